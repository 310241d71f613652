package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Lomo" look: saturated, contrasty, heavy dark corners.
 */
public class IFLomoFilter extends ColorLookFilter
{
	public IFLomoFilter(Context context)
	{
		super(1.45f, 1.35f, new float[] { 1.0f, 1.05f, 0.95f }, new float[] { 0.0f, 0.0f, 0.0f }, 0.6f);
	}
}
