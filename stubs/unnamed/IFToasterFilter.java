package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Toaster" look: burnt red-orange with dark corners.
 */
public class IFToasterFilter extends ColorLookFilter
{
	public IFToasterFilter(Context context)
	{
		super(1.2f, 1.15f, new float[] { 1.25f, 0.95f, 0.8f }, new float[] { 0.05f, 0.0f, -0.02f }, 0.5f);
	}
}
