/*
 * Holds grid settings: a cell size in pixels, toggles for showing and snapping, and a grey line
 * colour; randomize changes only the colour.
 */
package unnamed;

import android.graphics.Color;

public class GridEffect extends Effect 
{
	public GridEffect()
	{
		type = EffectType.Grid;
		intParams[0] = new IntParam("Size", "px", 50, 5, 400);
		boolParams[0] = new BoolParam("Show grid", false);
		boolParams[1] = new BoolParam("Snap to grid", false);
		colorParams[0] = new ColorParam("Color", Color.rgb(128, 128, 128));
	}
	
	@Override
	public void randomize(boolean fullRandom) 
	{		
		colorParams[0].setColor(RandomColors.randomColor(random));
	}	
}
