package unnamed;

/**
 * Colour helpers.
 */
public class ColorUtil
{
	/** The colour with its alpha replaced. */
	public static int withAlpha(int alpha, int color)
	{
		return (alpha << 24) | (color & 0x00FFFFFF);
	}
}
