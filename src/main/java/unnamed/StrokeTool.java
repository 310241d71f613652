/*
 * Collects and draws strokes: freehand paths for Pencil and round-cap types, straight segments for
 * Line, and one polyline or polygon. Each stroke is kept in image coordinates and, after
 * applyTransform(), in view coordinates. drawStrokes() renders in image coordinates when
 * drawOriginal is true, which is how apply() bakes the strokes into a copy of the source;
 * otherwise it renders in view coordinates at the given zoom. Paths and lines live in fixed arrays
 * of 100, and an Eraser clears pixels through a CLEAR paint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class StrokeTool extends Effect
{
	protected Paint strokePaint = new Paint();
	protected Paint erasePaint = new Paint();
	
	public int pathCount = 0;
	/**
	 * Fixed capacity: addPath and addLine stop adding at 100, and clear() replaces the arrays.
	 */
	private Stroke[] paths = new Stroke[100];
	
	public int lineCount = 0;
	private LineSegment[] lines = new LineSegment[100];
	
	public Stroke polyline = new Stroke();	
			
	public Bitmap patternBitmap = null;
	public Bitmap overlayBitmap = null;
	
	public StrokeTool(EffectType type, Bitmap image)
	{
		this.type = type;		
		// The stroke and fill options are passed as locked for every type except Pencil and
		// Polygon, the only types drawStrokes fills.
		boolean fillOptionsLocked = (type != EffectType.Pencil && type != EffectType.Polygon);
		int lineWidth = 40;
		if (image != null)
		{
			// The width is a fifteenth of the shorter side, at least 10, and a quarter of that
			// without round caps. A 1500 x 900 image gives 60, or 15; with no image it is 40.
			lineWidth = Math.max(10, Math.min(image.getWidth(), image.getHeight()) / 15);
			if (!hasRoundCaps())
				lineWidth /= 4;	
		}
		intParams[0] = new IntParam("Width", "", lineWidth, 1, 200);
		intParams[1] = new OpacityParam();
		intParams[1].locked = (type == EffectType.Effectbrush || type == EffectType.Eraser);
		boolParams[0] = new BoolParam("Round caps", hasRoundCaps());
		boolParams[1] = new BoolParam("Stroke", true, fillOptionsLocked);
		boolParams[2] = new BoolParam("Fill", type == EffectType.Polygon, fillOptionsLocked);
		boolParams[3] = new BoolParam("Draw original", false, type != EffectType.Effectbrush);
		colorParams[0] = new ColorParam("Line color", Color.BLACK, type == EffectType.Effectbrush || type == EffectType.Eraser);
		colorParams[1] = new ColorParam("Fill color", Color.WHITE, fillOptionsLocked);
		categoryParams[0] = new CategoryParam("Pattern", 0, new String[] { "Solid", "Dashed", "Dotted" }, hasRoundCaps());
		if (type == EffectType.Effectbrush)
			categoryParams[1] = new CategoryParam("Effect", effectIndex(EffectType.Pixelate), effectNames(false), false);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setAntiAlias(true); 
    erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));		
	}	
	
	private boolean isEraser()
	{
		return type == EffectType.Eraser;
	}
	
	private boolean isFreehand()
	{
		return type == EffectType.Pencil || hasRoundCaps();
	}
	
	public int hitTest(PointF p)
	{
		return polyline.hitTest(p.x, p.y);
	}
	
	@Override
	public Bitmap apply(Bitmap src)
	{
		Bitmap bmp = null;
		try
	  {
			if (patternBitmap != null)
				PaintFactory.applyPattern(strokePaint, patternBitmap);			
			// The colour accent draws the original back over the grey version of the picture
			bmp = type == EffectType.ColorAccent && boolParams[3].value ? new ColorAccentFilter().apply(src) : BitmapUtils.copy(src);
			Canvas c = new Canvas(bmp);
			// Drawn at zoom 1 in image coordinates so the strokes line up with the source pixels.
			drawStrokes(c, true, 1f);
			
			if (isEraser())
			{				 
				// The erased copy is drawn onto a new transparent bitmap, so the cleared areas
				// stay transparent. The copy is then recycled.
				Bitmap mask = BitmapUtils.createFilled(bmp, Color.BLACK, true);
				Canvas maskCanvas = new Canvas(mask);
				maskCanvas.drawBitmap(bmp, 0, 0, null);
				BitmapUtils.recycle(bmp);
				bmp = mask;
			}
		}
		catch (Exception e) { bmp = null; }
		return bmp;
	}
	
	public PointF getLastLineMidpoint()
	{
		// Requires lineCount > 0, as do translateLastLine, setLastLine and setLastLineNode;
		// getLastLine returns null instead when there are no lines.
		return lines[lineCount - 1].getMidpoint();
	}
	
	public LineSegment getLastLine()
	{
		return lineCount > 0 ? lines[lineCount - 1] : null; 
	}
	
	public void addLine()
	{
		if (lineCount < lines.length)
		{
			lines[lineCount] = new LineSegment();
			lineCount++;
		}
	}
	
	public void translateLastLine(float dx, float dy)
	{
		lines[lineCount - 1].translate(dx, dy);
	}
	
	/**
	 * Must run after the view moves or zooms and before drawStrokes is called with drawOriginal
	 * false, which reads the view coordinates.
	 */
	public void applyTransform(float dx, float dy, float zoom)
	{
		// Freehand paths
		if (pathCount > 0)
			for (int i = 0; i < pathCount; i++)
				paths[i].transform(dx, dy, zoom);
		// Straight lines
		if (lineCount > 0)
			for (int i = 0; i < lineCount; i++)
				lines[i].transform(dx, dy, zoom);
		// Polyline
		polyline.transform(dx, dy, zoom);
	}
	
	public void setOverlayBitmap(Bitmap img, float translateX, float translateY)
	{
		if (img != null)
		{
			// The previous overlay is recycled before being replaced, and a null image changes
			// nothing.
			BitmapUtils.recycle(overlayBitmap);
			PaintFactory.applyPattern(strokePaint, img, translateX, translateY);
			overlayBitmap = img;
		}		
	}
	
	public void setPatternBitmap(Bitmap img, Bitmap patternTile, float translateX, float translateY)
	{
		// Only the first pattern is taken: while patternBitmap is set, later calls are ignored,
		// and clear() does not reset it.
		if (patternBitmap == null && img != null && patternTile != null)
		{
			PaintFactory.applyPattern(strokePaint, patternTile, translateX, translateY);
			patternBitmap = img;
		}		
	}
	
	public void drawStrokes(Canvas canvas, boolean drawOriginal, float zoom)
	{
		try
	  {
			if ( (isFreehand() && pathCount == 0) || 
					 (type == EffectType.Line && lineCount == 0) )
				return;
			
			// The width scales with zoom, so a 20 px stroke is drawn 10 px wide at zoom 0.5.
			float strokeWidth = intParams[0].getValue() * zoom;
			
			Paint fillPaint = null;
			final int opacity = intParams[1].getValue();
			boolean roundCaps = boolParams[0].value;
			boolean strokeable = boolParams[1].value;
			boolean fillable = 
					boolParams[2].value && 
					(type == EffectType.Pencil || type == EffectType.Polygon);
			
			// Only baking uses the clearing paint; when not baking, an eraser's strokes are drawn
			// with strokePaint instead.
			if (drawOriginal && isEraser())
			{
				erasePaint.setStrokeWidth(strokeWidth);
				erasePaint.setStrokeCap(roundCaps ? Paint.Cap.ROUND : Paint.Cap.SQUARE);				
			}
			else
			{
				strokePaint.setStrokeWidth(strokeWidth);
				strokePaint.setStrokeCap(roundCaps ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
				if (roundCaps || isFreehand())
					strokePaint.setStrokeJoin(Paint.Join.ROUND);
				else
					strokePaint.setStrokeJoin(Paint.Join.MITER);
				
				// Below 100 the alpha is opacity * 255 / 100, so 60 gives 153.
				if (opacity == 100)
	  			strokePaint.setColor(colorParams[0].getColor());
	  		else
	  			strokePaint.setColor(ColorUtil.withAlpha(opacity * 255 / 100, colorParams[0].getColor()));
				
				if (fillable)
				{
			  	fillPaint = new Paint();
			  	fillPaint.setStyle(Paint.Style.FILL);
			  	fillPaint.setAntiAlias(true);
			  	
			  	if (opacity == 100)
			  		fillPaint.setColor(colorParams[1].getColor());
			  	else
			  		fillPaint.setColor(ColorUtil.withAlpha(opacity * 255 / 100, colorParams[1].getColor()));
				}
			}
		
			DashPathEffect effect = null;			
			int pattern = categoryParams[0].getSelectedIndex();
			// Dash lengths scale with width: at width 10, Dashed is 20 on and 30 off, and Dotted
			// is 10 on and 20 off. Only strokePaint gets the effect.
			if (pattern > 0)
			{
				if (pattern == 1)
			  	effect = new DashPathEffect(new float[] { 2 * strokeWidth, 3 * strokeWidth }, 0);
				else if (pattern == 2)
			  	effect = new DashPathEffect(new float[] { strokeWidth, 2 * strokeWidth }, 0);		 
				strokePaint.setPathEffect(effect);
			}
			else
				strokePaint.setPathEffect(null);
			
			if (isFreehand())
		  {
				for (int polyIndex = 0; polyIndex < pathCount; polyIndex++)
		  	{
					int numPoints = paths[polyIndex].pointCount;
		  		PointF[] pts = drawOriginal ? paths[polyIndex].originalPoints : paths[polyIndex].points;
		  		Path path = new Path();
		  		path.setFillType(Path.FillType.EVEN_ODD);
		  		
		  		// Smooth the path through the midpoints of consecutive points
		  		path.moveTo(pts[0].x, pts[0].y);
		  		// Each segment uses point i as control and ends halfway to point i + 1, so the
		  		// path stops at the midpoint of the last two points, not at the last point.
		  		for (int i = 0; i < numPoints - 1; i++)
		  			path.quadTo(pts[i].x, pts[i].y, 
		  					(pts[i].x + pts[i + 1].x) / 2, (pts[i].y + pts[i + 1].y) / 2);
		  		
					if (!isEraser())
		  		{
		  			// A fill closes the path. The stroke is drawn afterwards so the outline sits
		  			// on top, and it is skipped only when a fill exists and Stroke is off.
		  			if (fillPaint != null) 
		  			{
		  				path.close();
		  				canvas.drawPath(path, fillPaint);
		  			}		  			
		  			if (fillPaint == null || strokeable)
		  				canvas.drawPath(path, strokePaint);
		  		}		  		
		  		else
		  		{
		  			if (drawOriginal)
		  				canvas.drawPath(path, erasePaint);
		  			else
		  				canvas.drawPath(path, strokePaint);
		  		}
		  	}
		  } 
		  else // Line or polyline
		  {
		  	if (type == EffectType.Line)
		  	{
		  		for (int i = 0; i < lineCount; i++)
		  			if (drawOriginal)
		  				canvas.drawLine(lines[i].origStartX, lines[i].origStartY, lines[i].origEndX, lines[i].origEndY, strokePaint);
		  			else
		  				canvas.drawLine(lines[i].startX, lines[i].startY, lines[i].endX, lines[i].endY, strokePaint);
		  	}		  	
			  else
			  {
			  	int numPoints = polyline.pointCount;
			  	PointF[] points = drawOriginal ? polyline.originalPoints : polyline.points;
			  	Path path = new Path();
			  	path.setFillType(Path.FillType.WINDING);
			  	path.moveTo(points[0].x, points[0].y);
			  	for (int i = 1; i < numPoints; i++)
			  		path.lineTo(points[i].x, points[i].y);
			  	if (type == EffectType.Polygon)
			  		path.close();
			  	// fillable implies Pencil or Polygon, never the eraser, so fillPaint was created
			  	// above.
			  	if (fillable)
			  		canvas.drawPath(path, fillPaint);
			  	if (!fillable || strokeable)
			  		canvas.drawPath(path, strokePaint);
			  }
		  }
	  }
	  catch (Exception e) {	}
	}
	
	public void addPolylinePoint(PointF p)
	{
		polyline.appendPoint(p.x, p.y);
	}
	
	public void setPolylineNode(PointF p, int selectedHandle)
	{
		polyline.setNode(p, selectedHandle);
	}
	
	public void setLastLine(PointF start, PointF end)
	{
		// Handle 1 means the end is the moved point, so any snapping keeps the start's coordinate.
		lines[lineCount - 1].setLine(start.x, start.y, end.x, end.y, 1);
	}
	
	@Override
	public void randomize(boolean fullRandom)
	{
		colorParams[0].setColor(RandomColors.randomColor(random));
		colorParams[1].setColor(RandomColors.randomColor(random));
	}
	
	public PointF getPolylineLastPoint()
	{
		return polyline.getLastPoint();
	}	
	
	public void addPath()
	{
		if (pathCount < paths.length)
		{
			paths[pathCount] = new Stroke();
			pathCount++;
		}
	}
	
	public void appendPolylinePoint(float x, float y)
	{
		polyline.addPoint(x,  y);
	}
	
	public void appendPathPoint(PointF p)
	{
		// Points go to the newest path, and the first point creates one if the caller has not.
		if (pathCount == 0)
			addPath();
		
		paths[pathCount - 1].appendPoint(p.x, p.y);
	}
	
	public void setLastLineNode(PointF p, int selectedHandle)
	{
		lines[lineCount - 1].setEndpoint(p, selectedHandle);
	}
	
	public void clear()
	{
		// All strokes are dropped, but patternBitmap and overlayBitmap are kept.
		pathCount = 0;
		paths = new Stroke[100];
		lineCount = 0;
		lines = new LineSegment[100];
		polyline = new Stroke();
	}
	
	public void truncatePolyline(int count)
	{
		polyline.truncate(count);
	}
	
	public void appendPolylineEnd(PointF p)
	{
		polyline.appendEnd(p.x, p.y);
	}
	
	public void setPolylineHandle(PointF p, int selectedHandle)
	{
		polyline.setHandle(p, selectedHandle);
	}	
}
