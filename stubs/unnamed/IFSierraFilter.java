package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Sierra" look: faded, low contrast, slightly warm, soft corners.
 */
public class IFSierraFilter extends ColorLookFilter
{
	public IFSierraFilter(Context context)
	{
		super(0.85f, 0.85f, new float[] { 1.05f, 1.0f, 0.95f }, new float[] { 0.06f, 0.05f, 0.04f }, 0.3f);
	}
}
