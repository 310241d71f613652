package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Hefe" look: rich warm colour, strong contrast, dark corners.
 */
public class IFHefeFilter extends ColorLookFilter
{
	public IFHefeFilter(Context context)
	{
		super(1.3f, 1.25f, new float[] { 1.08f, 1.0f, 0.85f }, new float[] { 0.0f, 0.0f, 0.0f }, 0.35f);
	}
}
