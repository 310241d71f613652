package unnamed;

/**
 * The background colour.
 */
public class ColorIndexParam extends ColorParam
{
	public ColorIndexParam()
	{
		this(0xFFFFFFFF);
	}

	public ColorIndexParam(int color)
	{
		super("Background", color);
	}
}
