package unnamed;

/**
 * The opacity of an effect in percent, 0 to 100.
 */
public class OpacityParam extends IntParam
{
	public OpacityParam()
	{
		this(100, false);
	}

	public OpacityParam(int value, boolean locked)
	{
		super("Opacity", "%", value, 0, 100, locked);
	}
}
