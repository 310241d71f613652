package unnamed;

/**
 * The opacity of an effect in percent, 0 to 100.
 */
public class MagicPenParam extends IntParam
{
	public MagicPenParam()
	{
		this(100, false);
	}

	public MagicPenParam(int value, boolean locked)
	{
		super("Opacity", "%", value, 0, 100, locked);
	}
}
