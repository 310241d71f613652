/*
 * A StrokeTool fixed to the Pencil type; all behaviour is inherited.
 */
package unnamed;

import android.graphics.Bitmap;

public class PencilTool extends StrokeTool
{
	public PencilTool(Bitmap image)
	{
		super(EffectType.Pencil, image);
	}
}
