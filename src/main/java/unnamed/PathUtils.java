package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Paths from shape outlines, and their bounds, rotation and mirroring.
 */
public class PathUtils
{
	/**
	 * The shape scaled to w x h and centred on cx, cy, mirrored as asked. With keepAspect the
	 * height follows the width in the shape's own ratio and h is not used.
	 */
	public static Path createPath(PathParser shape, float cx, float cy, float w, float h,
		boolean flipH, boolean flipV, boolean keepAspect)
	{
		Path source = shape.getPath();
		if (source == null)
			return null;
		Path path = new Path(source);
		RectF bounds = getBounds(path);
		float sx = bounds.width() > 0 ? w / bounds.width() : 1;
		float sy = keepAspect ? sx : (bounds.height() > 0 ? h / bounds.height() : 1);
		Matrix matrix = new Matrix();
		matrix.setTranslate(-bounds.centerX(), -bounds.centerY());
		matrix.postScale(flipH ? -sx : sx, flipV ? -sy : sy);
		matrix.postTranslate(cx, cy);
		path.transform(matrix);
		return path;
	}

	public static RectF getBounds(Path path)
	{
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		return bounds;
	}

	/** Turns the path in place by angle degrees about the centre of rect; returns it. */
	public static Path rotate(Path path, RectF rect, int angle)
	{
		Matrix matrix = new Matrix();
		matrix.setRotate(angle, rect.centerX(), rect.centerY());
		path.transform(matrix);
		return path;
	}

	/** Mirrors the path in place about its own centre. */
	public static void applyFlags(Path path, boolean flipH, boolean flipV)
	{
		if (!flipH && !flipV)
			return;
		RectF bounds = getBounds(path);
		Matrix matrix = new Matrix();
		matrix.setScale(flipH ? -1 : 1, flipV ? -1 : 1, bounds.centerX(), bounds.centerY());
		path.transform(matrix);
	}
}
