package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Hudson" look: cool blue tint, bright, with dark corners.
 */
public class IFHudsonFilter extends ColorLookFilter
{
	public IFHudsonFilter(Context context)
	{
		super(1.0f, 1.1f, new float[] { 0.92f, 1.0f, 1.15f }, new float[] { 0.03f, 0.05f, 0.08f }, 0.3f);
	}
}
