/*
 * A colour parameter named Background, defaulting to opaque white (ARGB 0xFFFFFFFF) when no colour
 * is given.
 */
package unnamed;

/**
 * The background colour.
 */
public class BackgroundColorParam extends ColorParam
{
	public BackgroundColorParam()
	{
		this(0xFFFFFFFF);
	}

	public BackgroundColorParam(int color)
	{
		super("Background", color);
	}
}
