package unnamed;

import android.content.Context;

/**
 * Stand-in for the collage strip's "Valencia" look: faded warm, barely darkened corners.
 */
public class IFValenciaFilter extends ColorLookFilter
{
	public IFValenciaFilter(Context context)
	{
		super(0.9f, 0.95f, new float[] { 1.08f, 1.03f, 0.92f }, new float[] { 0.04f, 0.03f, 0.02f }, 0.05f);
	}
}
