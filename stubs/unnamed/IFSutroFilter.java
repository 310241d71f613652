package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Sutro" look: dark, muted purple-brown, deep corners.
 */
public class IFSutroFilter extends ColorLookFilter
{
	public IFSutroFilter(Context context)
	{
		super(0.6f, 1.1f, new float[] { 1.0f, 0.9f, 1.0f }, new float[] { -0.03f, -0.05f, -0.03f }, 0.55f);
	}
}
