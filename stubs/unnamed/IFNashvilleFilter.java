package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Nashville" look: soft peach-pink, with bluish lifted blacks.
 */
public class IFNashvilleFilter extends ColorLookFilter
{
	public IFNashvilleFilter(Context context)
	{
		super(0.9f, 0.9f, new float[] { 1.08f, 0.98f, 0.9f }, new float[] { 0.08f, 0.04f, 0.12f }, 0.0f);
	}
}
