package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Inkwell" look: black and white with a little extra contrast.
 */
public class IFInkwellFilter extends ColorLookFilter
{
	public IFInkwellFilter(Context context)
	{
		super(0.0f, 1.15f, new float[] { 1.0f, 1.0f, 1.0f }, new float[] { 0.0f, 0.0f, 0.0f }, 0.1f);
	}
}
