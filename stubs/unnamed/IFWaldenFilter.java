package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Walden" look: yellow-washed and brightened.
 */
public class IFWaldenFilter extends ColorLookFilter
{
	public IFWaldenFilter(Context context)
	{
		super(0.85f, 0.95f, new float[] { 1.1f, 1.1f, 0.85f }, new float[] { 0.06f, 0.06f, 0.0f }, 0.15f);
	}
}
