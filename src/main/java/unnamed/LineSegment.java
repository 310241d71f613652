/*
 * Stores a straight line twice: the orig fields in image coordinates, which editing changes, and
 * start and end in view coordinates, which transform() derives from them. translate() and
 * setLine() touch only the orig fields, so transform() must run again before the view fields, used
 * by getMidpoint(), match.
 */
package unnamed;

import android.graphics.PointF;

public class LineSegment
{
	public float origStartX;
	public float origStartY;
	public float origEndX;
	public float origEndY;
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	
	public PointF getMidpoint() 
	{
		return new PointF((endX + startX) / 2, (endY + startY) / 2);
	}
	
	public void translate(float dx, float dy)
	{
		origStartX += dx;
		origStartY += dy;
		origEndX += dx;
		origEndY += dy;
	}
	
	public void transform(float dx, float dy, float zoom)
	{
		startX = (origStartX * zoom) + dx;
		startY = (origStartY * zoom) + dy;
		endX = (origEndX * zoom) + dx;
		endY = (origEndY * zoom) + dy;		
	}
	
	// Nearly vertical or horizontal lines snap to the coordinate of the handle not being moved
	public void setLine(float x0, float y0, float x1, float y1, int selectedHandle)
	{		
  	// Vertical snapping wins over horizontal. For example, moving the start (handle 0) to (103,
  	// 50) with the end at (100, 300) gives a vertical line at x = 100.
  	if (Math.abs(x0 - x1) < 10)
  	{
  		float x = selectedHandle == 1 ? x0 : x1;
  		origStartX = x;
  		origStartY = y0;
  		origEndX = selectedHandle != 1 ? x1 : x0;
  		origEndY = y1;  		
  	}
  	else if (Math.abs(y0 - y1) < 10)
  	{
  		float y = selectedHandle == 1 ? y0 : y1;
  		origStartX = x0;
  		origStartY = y;
  		origEndX = x1;
  		origEndY = selectedHandle != 1 ? y1 : y0;  		
  	}
  	else
  	{
  		origStartX = x0;
  		origStartY = y0;
  		origEndX = x1;
  		origEndY = y1;
  	}  	
	}

	/**
	 * Handles other than 0 and 1 are ignored.
	 */
	public void setEndpoint(PointF p, int selectedHandle) 
	{
		if (selectedHandle == 0)
			setLine(p.x, p.y, origEndX, origEndY, selectedHandle);
		else if (selectedHandle == 1)
			setLine(origStartX, origStartY, p.x, p.y, selectedHandle);
	}
}
