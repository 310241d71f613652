package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "LordKelvin" look: strong orange warmth.
 */
public class IFLordKelvinFilter extends ColorLookFilter
{
	public IFLordKelvinFilter(Context context)
	{
		super(1.1f, 1.05f, new float[] { 1.25f, 1.0f, 0.7f }, new float[] { 0.05f, 0.02f, 0.0f }, 0.2f);
	}
}
