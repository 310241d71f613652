package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Earlybird" look: washed-out warm tones and dark corners.
 */
public class IFEarlybirdFilter extends ColorLookFilter
{
	public IFEarlybirdFilter(Context context)
	{
		super(0.7f, 1.0f, new float[] { 1.15f, 1.0f, 0.8f }, new float[] { 0.06f, 0.03f, 0.0f }, 0.45f);
	}
}
