package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Rise" look: gentle warm glow.
 */
public class IFRiseFilter extends ColorLookFilter
{
	public IFRiseFilter(Context context)
	{
		super(1.0f, 0.95f, new float[] { 1.08f, 1.04f, 0.95f }, new float[] { 0.06f, 0.05f, 0.02f }, 0.1f);
	}
}
