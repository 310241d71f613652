package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Amaro" look: brighter and a little warm, with soft corners.
 */
public class IFAmaroFilter extends ColorLookFilter
{
	public IFAmaroFilter(Context context)
	{
		super(1.15f, 1.05f, new float[] { 1.05f, 1.02f, 0.95f }, new float[] { 0.04f, 0.03f, 0.0f }, 0.25f);
	}
}
