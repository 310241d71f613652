package unnamed;

import android.graphics.PointF;

/**
 * The points of one stroke or polyline: originalPoints in image coordinates, points on the screen
 * (set by transform), with an angle and size per point for stamped strokes.
 */
public class Stroke
{
	public int pointCount = 0;
	public PointF[] originalPoints = new PointF[16];
	public PointF[] points = new PointF[16];
	public int[] angles = new int[16];
	public float[] sizes = new float[16];
	private float dx = 0, dy = 0, zoom = 1;

	private void grow()
	{
		if (pointCount < originalPoints.length)
			return;
		int n = originalPoints.length * 2;
		originalPoints = java.util.Arrays.copyOf(originalPoints, n);
		points = java.util.Arrays.copyOf(points, n);
		angles = java.util.Arrays.copyOf(angles, n);
		sizes = java.util.Arrays.copyOf(sizes, n);
	}

	private void place(int i)
	{
		points[i] = new PointF(originalPoints[i].x * zoom + dx, originalPoints[i].y * zoom + dy);
	}

	/** Adds a point in image coordinates. */
	public void appendPoint(float x, float y)
	{
		addPoint(x, y, 0, 0);
	}

	/** Adds a point with the angle and size of its stamp. */
	public void addPoint(float x, float y, int angle, float size)
	{
		grow();
		originalPoints[pointCount] = new PointF(x, y);
		angles[pointCount] = angle;
		sizes[pointCount] = size;
		place(pointCount);
		pointCount++;
	}

	/** Moves every point by dx, dy in image coordinates. */
	public void addPoint(float dx, float dy)
	{
		for (int i = 0; i < pointCount; i++)
		{
			originalPoints[i].offset(dx, dy);
			place(i);
		}
	}

	/** Moves the last point to x, y. */
	public void appendEnd(float x, float y)
	{
		if (pointCount > 0)
			setHandle(new PointF(x, y), pointCount - 1);
	}

	/** Moves point i to p. */
	public void setHandle(PointF p, int i)
	{
		if (i < 0 || i >= pointCount)
			return;
		originalPoints[i] = new PointF(p.x, p.y);
		place(i);
	}

	/** Inserts p as point i. */
	public void setNode(PointF p, int i)
	{
		if (i < 0 || i > pointCount)
			return;
		grow();
		for (int k = pointCount; k > i; k--)
		{
			originalPoints[k] = originalPoints[k - 1];
			points[k] = points[k - 1];
			angles[k] = angles[k - 1];
			sizes[k] = sizes[k - 1];
		}
		pointCount++;
		setHandle(p, i);
	}

	/**
	 * The index at which x, y would be inserted when it lies within 20 image pixels of a segment,
	 * or -1.
	 */
	public int hitTest(float x, float y)
	{
		for (int i = 1; i < pointCount; i++)
		{
			PointF a = originalPoints[i - 1], b = originalPoints[i];
			float vx = b.x - a.x, vy = b.y - a.y;
			float len2 = vx * vx + vy * vy;
			float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * vx + (y - a.y) * vy) / len2));
			float px = a.x + t * vx - x, py = a.y + t * vy - y;
			if (px * px + py * py <= 400)
				return i;
		}
		return -1;
	}

	/** The last point on the screen, or null when empty. */
	public PointF getLastPoint()
	{
		return pointCount > 0 ? points[pointCount - 1] : null;
	}

	/** Keeps the first count points. */
	public void truncate(int count)
	{
		if (count >= 0 && count < pointCount)
			pointCount = count;
	}

	/** Screen position = image position * zoom + offset. */
	public void transform(float dx, float dy, float zoom)
	{
		this.dx = dx;
		this.dy = dy;
		this.zoom = zoom;
		for (int i = 0; i < pointCount; i++)
			place(i);
	}
}
