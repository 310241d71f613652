package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "1977" look: faded, with a pink-red cast and lifted blacks.
 */
public class IF1977Filter extends ColorLookFilter
{
	public IF1977Filter(Context context)
	{
		super(1.1f, 0.85f, new float[] { 1.12f, 0.95f, 1.0f }, new float[] { 0.08f, 0.03f, 0.06f }, 0.0f);
	}
}
