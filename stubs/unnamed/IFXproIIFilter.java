package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "XproII" look: strong contrast, yellow-green highlights, blue shadows, dark corners.
 */
public class IFXproIIFilter extends ColorLookFilter
{
	public IFXproIIFilter(Context context)
	{
		super(1.2f, 1.4f, new float[] { 1.0f, 1.05f, 0.85f }, new float[] { 0.0f, 0.0f, 0.06f }, 0.4f);
	}
}
