package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Brannan" look: hard contrast, muted colour, yellowish.
 */
public class IFBrannanFilter extends ColorLookFilter
{
	public IFBrannanFilter(Context context)
	{
		super(0.8f, 1.3f, new float[] { 1.05f, 1.03f, 0.85f }, new float[] { 0.02f, 0.02f, 0.0f }, 0.15f);
	}
}
