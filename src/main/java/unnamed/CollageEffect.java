package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The collage: the cells of a layout, each showing a photo of its own (up to eight) or else the
 * collage's picture, on a background colour; selectedIndex is the selected cell, -1 for none.
 */
public class CollageEffect extends Effect
{
	/** Each layout gives the number of cells in each row, top to bottom. */
	private static final int[][] LAYOUTS = { { 1 }, { 2 }, { 1, 1 }, { 3 }, { 1, 2 }, { 2, 1 }, { 2, 2 },
		{ 1, 3 }, { 3, 3 }, { 2, 2, 2 }, { 4, 4 }, { 2, 3, 3 } };
	private static final String[] LAYOUT_NAMES = { "1", "2", "1 + 1", "3", "1 + 2", "2 + 1", "2 + 2",
		"1 + 3", "3 + 3", "2 + 2 + 2", "4 + 4", "2 + 3 + 3" };
	/** The longest side of a thumbnail, which the tools view draws instead of the photo. */
	private static final int THUMBNAIL_SIZE = 512;

	/** Each cell's own photo, null for a cell showing the collage's picture. */
	public Bitmap[] images = new Bitmap[8];
	public Bitmap[] thumbnails = new Bitmap[8];
	/** How far each photo is moved from the middle of its cell, in picture pixels. */
	private PointF[] offsets = new PointF[8];
	/** The collage's picture as effects on the whole collage made it; null until there is one. */
	private Bitmap bitmap = null;
	/** The move in progress, in view pixels, and the view pixels per picture pixel. */
	private float moveX = 0, moveY = 0, viewScale = 1;

	public CollageEffect()
	{
		type = EffectType.Collage;
		categoryParams[0] = new CategoryParam("Layout", 6, LAYOUT_NAMES, false);
		intParams[0] = new IntParam("Spacing", "%", 2, 0, 10);
		colorParams[0] = new ColorParam("Background", Color.WHITE);
		for (int i = 0; i < offsets.length; i++)
			offsets[i] = new PointF();
	}

	/** The collage's picture: the one effects made, else the current picture. */
	public Bitmap getCollageBitmap()
	{
		return bitmap != null ? bitmap : CollageHelper.currentBitmap;
	}

	/**
	 * Makes picture, an effect's result on the collage's picture, the collage's picture; unless
	 * keepPlaces is set (the size stayed) the photos are centred in their cells again.
	 */
	public void setBitmap(Bitmap picture, boolean keepPlaces)
	{
		if (picture == null)
			return;
		bitmap = picture;
		if (!keepPlaces)
			for (PointF offset : offsets)
				offset.set(0, 0);
	}

	/** What cell index shows; the collage's picture for index -1. */
	public Bitmap getCollageItem(int index)
	{
		return item(index, CollageHelper.currentBitmap);
	}

	/**
	 * Puts image in cell index, or makes it the collage's picture for index -1; unless keepPlace
	 * is set (image is the cell's photo changed) the photo is centred. A null image changes nothing.
	 */
	public void apply(int index, Bitmap image, boolean keepPlace)
	{
		if (image == null)
			return;
		if (index < 0)
		{
			setBitmap(image, keepPlace);
			return;
		}
		images[index] = image;
		float f = (float) THUMBNAIL_SIZE / Math.max(image.getWidth(), image.getHeight());
		thumbnails[index] = f >= 1 ? image : Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * f)),
			Math.max(1, Math.round(image.getHeight() * f)), true);
		if (!keepPlace)
			offsets[index].set(0, 0);
	}

	/**
	 * Applies effect to what the selected cell shows or, with none selected, to what each cell of
	 * the layout shows, each on its own; picture stands for the collage's picture until it has one.
	 */
	public void apply(Bitmap picture, Effect effect)
	{
		if (selectedIndex >= 0)
			apply(selectedIndex, effect.apply(item(selectedIndex, picture)), true);
		else
			for (int i = 0; i < cellCount(); i++)
				apply(i, effect.apply(item(i, picture)), true);
	}

	/** The collage drawn at the size of its picture; src stands for that until it has one. */
	@Override
	public Bitmap apply(Bitmap src)
	{
		Bitmap source = bitmap != null ? bitmap : src;
		Bitmap result = BitmapUtils.createBitmap(source.getWidth(), source.getHeight());
		draw(new Canvas(result), src, new Rect(0, 0, result.getWidth(), result.getHeight()), false, true);
		return result;
	}

	/**
	 * Puts image in the selected cell, or else in the first cell without a photo, or else in the
	 * last cell; with select set that cell becomes the selected one.
	 */
	public void addImage(Bitmap image, boolean select)
	{
		int index = selectedIndex;
		for (int i = 0; index < 0 && i < images.length; i++)
			if (images[i] == null)
				index = i;
		if (index < 0)
			index = images.length - 1;
		apply(index, image, false);
		if (select)
			selectedIndex = index;
	}

	/** The selected cell shows the collage's picture again, and no cell is selected. */
	public void deleteSelected()
	{
		if (selectedIndex < 0)
			return;
		images[selectedIndex] = null;
		thumbnails[selectedIndex] = null;
		offsets[selectedIndex].set(0, 0);
		selectedIndex = -1;
	}

	/** Drops every photo and the collage's own picture; the settings stay. */
	public void resetLayout()
	{
		for (int i = 0; i < images.length; i++)
		{
			images[i] = null;
			thumbnails[i] = null;
			offsets[i].set(0, 0);
		}
		bitmap = null;
		selectedIndex = -1;
	}

	/** Editing starts again with no cell selected, so effects go to every cell. */
	public void setEditing(boolean editing)
	{
		if (editing)
			selectedIndex = -1;
	}

	/** The cell of the layout at view point x, y of the collage drawn in rect; -1 outside rect. */
	public int indexAt(Rect rect, float x, float y)
	{
		if (!rect.contains((int) x, (int) y))
			return -1;
		int[] rows = LAYOUTS[categoryParams[0].getSelectedIndex()];
		int row = Math.min(rows.length - 1, (int) ((y - rect.top) * rows.length / rect.height()));
		int index = Math.min(rows[row] - 1, (int) ((x - rect.left) * rows[row] / rect.width()));
		for (int i = 0; i < row; i++)
			index += rows[i];
		return index;
	}

	/** Selects the cell at view point x, y of the collage drawn in rect, for moveBy to move. */
	public void selectAt(Rect rect, float x, float y)
	{
		selectedIndex = indexAt(rect, x, y);
		viewScale = (float) rect.width() / getCollageBitmap().getWidth();
		moveX = 0;
		moveY = 0;
	}

	/** Moves the selected photo in its cell by dx, dy view pixels from where the move began. */
	public void moveBy(float dx, float dy)
	{
		moveX = dx;
		moveY = dy;
	}

	/** Keeps the move, as far as the photo still covers its cell. */
	public void endMove()
	{
		if (selectedIndex >= 0)
		{
			Bitmap source = getCollageBitmap();
			RectF cell = cell(selectedIndex, new Rect(0, 0, source.getWidth(), source.getHeight()));
			PointF offset = offsets[selectedIndex];
			RectF placed = place(getCollageItem(selectedIndex), cell, offset.x + moveX / viewScale, offset.y + moveY / viewScale);
			offset.set(placed.centerX() - cell.centerX(), placed.centerY() - cell.centerY());
		}
		moveX = 0;
		moveY = 0;
	}

	/**
	 * Draws the collage into rect: the background, each cell's photo (or picture, until the
	 * collage has its own) filling its cell, with round corners when CollageHelper.roundCorner is
	 * on; outline marks the selected cell, and full draws the photos rather than the thumbnails.
	 */
	public void draw(Canvas canvas, Bitmap picture, Rect rect, boolean outline, boolean full)
	{
		Bitmap source = bitmap != null ? bitmap : picture;
		float scale = (float) rect.width() / source.getWidth();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		Paint background = new Paint();
		background.setColor(colorParams[0].getColor());
		canvas.drawRect(rect, background);
		for (int i = 0; i < cellCount(); i++)
		{
			RectF cell = cell(i, rect);
			float radius = CollageHelper.roundCorner ? Math.min(cell.width(), cell.height()) / 8 : 0;
			Path path = new Path();
			path.addRoundRect(cell, radius, radius, Path.Direction.CW);
			Bitmap photo = images[i] == null ? source : full ? images[i] : thumbnails[i];
			float dx = offsets[i].x * scale, dy = offsets[i].y * scale;
			if (i == selectedIndex)
			{
				dx += moveX;
				dy += moveY;
			}
			canvas.save();
			canvas.clipPath(path);
			canvas.drawBitmap(photo, null, place(photo, cell, dx, dy), paint);
			canvas.restore();
			if (outline && i == selectedIndex)
			{
				Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
				line.setStyle(Paint.Style.STROKE);
				line.setStrokeWidth(Math.max(2, rect.width() / 150f));
				line.setColor(0xff33b5e5);
				canvas.drawPath(path, line);
			}
		}
	}

	/** What cell index shows, picture standing for the collage's picture until it has one. */
	private Bitmap item(int index, Bitmap picture)
	{
		return index >= 0 && images[index] != null ? images[index] : bitmap != null ? bitmap : picture;
	}

	private int cellCount()
	{
		int count = 0;
		for (int cells : LAYOUTS[categoryParams[0].getSelectedIndex()])
			count += cells;
		return count;
	}

	/** Cell index of the layout in rect, the spacing being a percent of rect's shorter side. */
	private RectF cell(int index, Rect rect)
	{
		int[] rows = LAYOUTS[categoryParams[0].getSelectedIndex()];
		float s = Math.min(rect.width(), rect.height()) * intParams[0].getValue() / 100f;
		float h = (rect.height() - s * (rows.length + 1)) / rows.length;
		for (int row = 0; row < rows.length; index -= rows[row], row++)
			if (index < rows[row])
			{
				float w = (rect.width() - s * (rows[row] + 1)) / rows[row];
				float x = rect.left + s + index * (w + s), y = rect.top + s + row * (h + s);
				return new RectF(x, y, x + w, y + h);
			}
		return null;
	}

	/** Where photo goes to cover cell: centred, moved by dx, dy as far as it still covers it. */
	private static RectF place(Bitmap photo, RectF cell, float dx, float dy)
	{
		float k = Math.max(cell.width() / photo.getWidth(), cell.height() / photo.getHeight());
		float w = photo.getWidth() * k, h = photo.getHeight() * k;
		float mx = (w - cell.width()) / 2, my = (h - cell.height()) / 2;
		dx = Math.max(-mx, Math.min(mx, dx));
		dy = Math.max(-my, Math.min(my, dy));
		float left = cell.centerX() - w / 2 + dx, top = cell.centerY() - h / 2 + dy;
		return new RectF(left, top, left + w, top + h);
	}
}
