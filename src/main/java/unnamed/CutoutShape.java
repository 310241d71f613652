/*
 * Cuts a selected outline shape out of a bitmap. A category plus an index picks the outline.
 * buildPath turns the current parameters into a Path sized to the bitmap. apply then paints the
 * source through that path onto a new bitmap of the same size. The shape catalog supplies the
 * category names, the per-category counts and the shape tables that buildPath indexes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

public class CutoutShape extends Effect
{
	private ShapeCatalog catalog = new ShapeCatalog();

	public CutoutShape()
	{
		type = EffectType.ShapeCutout;
		// The shape range runs from 0 up to the largest count of any category, so one parameter
		// covers every category; randomize narrows it to the current category.
		intParams[0] = new IntParam("Shape", "", 0, 0, getDefaultShape(), true);
		boolParams[0] = new BackgroundParam(true);
		boolParams[1] = new BoolParam("Flip Horizontal", false);
		boolParams[2] = new BoolParam("Flip Vertical", false);
		colorParams[0] = new BackgroundColorParam();
		categoryParams[0] = new CategoryParam("Category", 4, getCategoryNames(), false);
		selectedIndex = 0;
	}

	@Override
	public int getCategory() {
		return categoryParams[0].getSelectedIndex();
	}

	@Override
	public void setCategory(int nVal) {
		categoryParams[0].setSelectedIndex(nVal);
	}

	@Override
	public void setShape(int nVal) {
		intParams[0].setValue(nVal);
	}

	@Override
	public int getShapeIndex() {
		return intParams[0].getValue();
	}

	@Override
	public void randomize(boolean fullRandom)
	{
		// auto randomize
		colorParams[0].setColor(RandomColors.randomColor(random));
		resetParam(0);
		// Upper bound is count - 1 of the selected category; for Stars (21 entries) the shape
		// lands in 0..20.
		randomizeParam(0, 0, getShapeCount(getCategory()) - 1);
	}

	public String[] getCategoryNames() {
		return catalog.getCategories(); 
	}

	public int getDefaultShape() {
		return catalog.getMaxCount(); 
	}

	public int getShapeCount(int cat) {
		return catalog.getCount(cat);
	}

	/**
	 * Categories 4 and 5 read from ShapeSet tables; 0 to 3 map the index to a ShapeType. Any
	 * exception, such as an index past a category's end, is logged and yields null. Example:
	 * category 1 with shape 11 overruns the 11 arrows (0..10), so apply returns a plain copy.
	 */
	private Path buildPath(Bitmap bitmap)
	{
		Path path = null;
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		try
		{
			float cx = w / 2.0f, cy = h / 2.0f;
			boolean hReverse = boolParams[1].value;
			boolean vReverse = boolParams[2].value;

			int category = getCategory();
			int shape = getShapeIndex();

			if (category == 4)
				path = PathUtils.createPath(catalog.heartTable.shapes[shape], cx, cy, w, h,
					hReverse, vReverse, false);
			else if (category == 5)
				path = PathUtils.createPath(catalog.variousTable.shapes[shape], cx, cy, w, h,
					hReverse, vReverse, false);
			else
			{
				// Any category other than 0 to 3 keeps this circle.
				ShapeType shapeType = ShapeType.Circles1;
				if (category == 0)
					shapeType = ShapeCatalog.basicShapes[shape];
				else if (category == 1)
					shapeType = ShapeCatalog.arrowShapes[shape];
				else if (category == 2)
					shapeType = ShapeCatalog.starShapes[shape];
				else if (category == 3)
					shapeType = ShapeCatalog.crossShapes[shape];

				path = ShapeGeometry.createPath(shapeType, cx - cx, cy - cy, w, h, hReverse, vReverse);
			}
		}
		catch (Exception e) {
			Log.e("Error:ShapeCutout:", e.toString());
			path = null;
		}

		return path;
	}

	@Override
	public Bitmap apply(Bitmap bitmap)
	{
		Bitmap output = null;

		if (bitmap != null)
		{
			try
			{
				int width = bitmap.getWidth(), height = bitmap.getHeight();
				// A null path here means the shape could not be built, not that the input was
				// empty.
				Path path = buildPath(bitmap);

				if (path == null)
					output = BitmapUtils.copy(bitmap);
				else
				{
					Paint paint = PaintFactory.createBitmapPaint(bitmap);
					// Enables bilinear filtering when the bitmap is sampled under a transform.
					paint.setFilterBitmap(true);
					Bitmap cutout = BitmapUtils.createBitmap(width, height, colorParams[0].getColor(), boolParams[0].value);
					Canvas canvas = new Canvas(cutout);
					canvas.drawPath(path, paint);
					output = cutout;
				}
			}
			catch (Exception e) {
			}
		}

		// Null when the input is null or when any step above throws.
		return output;
	}
}
