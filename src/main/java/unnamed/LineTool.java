/*
 * A StrokeTool fixed to the Line type; all behaviour is inherited.
 */
package unnamed;

import android.graphics.Bitmap;

public class LineTool extends StrokeTool
{
	public LineTool(Bitmap image)
	{
		super(EffectType.Line, image);		
	}
}
