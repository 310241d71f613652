/*
 * Lays a photo out as a grid of framed tiles cut from it, optionally rotated, scattered and
 * shadowed. apply calls layout to derive the tile and cell sizes that drawTile later reads from
 * shared fields, so layout must run before any tile is drawn. It runs a second time on a
 * scaled-down copy when the canvas would exceed BitmapUtils.getMaxSize(). Each tile is cropped,
 * framed by the inner PolaroidPhotoEffect and placed by drawTile. The finished sheet can then go
 * through a DropShadowEffect whose remaining settings are fixed in the constructor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class PolaroidGridEffect extends Effect
{
	private PolaroidPhotoEffect polaroidEffect = new PolaroidPhotoEffect();
	private DropShadowEffect shadowEffect = new DropShadowEffect();
	private int tileSize;
	private int rows, cols;
	private int cellWidth, cellHeight;
	private int extraColumns, extraRows;
	private int padding, gap, border;
	private int totalWidth, totalHeight;
	
	public PolaroidGridEffect(Bitmap sourceBitmap)
	{
		this.type = EffectType.BigPicture;
		this.intParams[0] = new IntParam("Count", "", 6, 1, 20);
		this.intParams[1] = new IntParam("Border width", "", 6, 1, 12);
		this.boolParams[0] = new BoolParam("Shadow", true);
		this.boolParams[1] = new BackgroundParam(false);
		this.boolParams[2] = new BoolParam("Rotate", true);
		this.boolParams[3] = new BoolParam("Remove randomly some photos", false);
		// The default background colour is the photo's top-left pixel, or mid grey when no photo
		// is given.
		this.colorParams[0] = new BackgroundColorParam(sourceBitmap == null ? Color.rgb(128, 128, 128) : sourceBitmap.getPixel(0, 0));
		this.shadowEffect.intParams[2].setValue(50);
		this.shadowEffect.intParams[3].setValue(20);
		this.shadowEffect.boolParams[1].value = true;
	}
	
	private void drawTile(Bitmap photoBitmap, Canvas canvas, Paint paint, int col, int row, int[] columnOffsets, int[] rowOffsets, int[] columnWidths, int[] rowHeights, boolean rotate, boolean randomness)
	{
		try
		{
			Bitmap bitmap = BitmapUtils.crop(photoBitmap, columnOffsets[col], rowOffsets[row], columnWidths[col], rowHeights[row]);
			Bitmap framedBitmap = polaroidEffect.apply(bitmap);
			bitmap.recycle();
			// As a grid position, cell (2,1) with padding 51, cellWidth 220, cellHeight 240 and
			// gap 10 lands at x=511, y=301.
			int x = padding + col * (cellWidth + gap), y = padding + row * (cellHeight + gap);
			if (randomness)
			{
				// randomly placed tiles are sometimes skipped entirely
				if (chance(33))
					return;
				// With a single column or row the bound here is zero, so nextInt throws and the
				// empty catch drops the tile without drawing it.
				x= padding + random.nextInt((this.cols - 1) * (cellWidth + gap));
				y= padding + random.nextInt((this.rows - 1) * (cellHeight + gap));
			}
			if (rotate)
			{
				canvas.save();
				// angle is -10..10 degrees and scattered tiles triple it to -30..30, turned about the
				// cell centre. The restore below keeps the rotation from carrying over to the next
				// tile.
				int angle = random.nextInt(21) - 10;
				canvas.rotate(randomness ? angle * 3 : angle, x + cellWidth / 2, y + cellHeight / 2);
			}
			canvas.drawBitmap(framedBitmap, x, y, paint);
			if (rotate)
				canvas.restore();
			framedBitmap.recycle();
		}
		catch (Exception e) {}
	}
	
	private void layout(int width, int height)
	{
		// Count sets how many tiles fit across the width. When the width is below Count, tileSize
		// is 0, the division for cols throws, and apply turns that into null.
		this.tileSize = width / this.intParams[0].getValue();
		// Border is tileSize/20, the same formula PolaroidPhotoEffect uses for a square of that
		// side, so cell sizes follow the framed tile size. With width 1200, height 900, Count 6
		// and Border width 6, this gives tileSize 200, border 10, cells of 220x240, 6 columns, 4
		// rows, 100 spare pixel rows, padding 51 and a 1472x1092 canvas.
		this.border = Math.max(1, 2 * (this.tileSize + this.tileSize) / 80);
		int photoFrameHeightMultiplier = (this.intParams[1].getValue() + 1) / 2;
		this.cellWidth = tileSize + 2 * border;
		this.cellHeight = tileSize + border + photoFrameHeightMultiplier * border;
		this.cols = width / this.tileSize;
		this.rows = height / this.tileSize;
		this.extraColumns = width % this.tileSize;
		this.extraRows = height % this.tileSize;
		this.gap = border;
		this.padding = this.tileSize / 4 + 1;
		this.totalWidth = this.padding * 2 + this.cols * cellWidth + (this.cols - 1) * this.gap;
		this.totalHeight = this.padding * 2 + this.rows * cellHeight + (this.rows - 1) * this.gap;
	}
	
	@Override
	public Bitmap apply(Bitmap photoBitmap)
	{
		try
		{
			int width = photoBitmap.getWidth(), height = photoBitmap.getHeight();
			this.polaroidEffect.intParams[0].setValue(this.intParams[1].getValue());
			boolean shadow = this.boolParams[0].value;
			boolean background = this.boolParams[1].value;
			boolean rotate = this.boolParams[2].value;
			boolean randomness = this.boolParams[3].value;
			int maxSize;
			layout(width, height);
			maxSize = BitmapUtils.getMaxSize();
			boolean usesScaledDownPhotoBitmap = totalWidth > maxSize || totalHeight > maxSize;
			if (usesScaledDownPhotoBitmap)
			{
				photoBitmap = BitmapUtils.scaleDown(photoBitmap);
				layout(photoBitmap.getWidth(), photoBitmap.getHeight());
			}
			Bitmap bitmap = BitmapUtils.createBitmap(totalWidth, totalHeight, this.colorParams[0].getColor(), shadow || background);
			{
				int[] columnWidths = new int[cols];
				int[] rowHeights = new int[rows];
				int[] columnOffsets = new int[cols];
				int[] rowOffsets = new int[rows];
				for (int i = 0; i < cols; i++)
				{
					// The first extraColumns columns (and extraRows rows below) take one spare
					// pixel each, and each offset follows on from the previous tile. When there
					// are more spare pixels than tiles, as with 100 spare rows over 4 rows, every
					// tile grows by one and the leftover strip of the photo is not used.
					columnWidths[i] = i < this.extraColumns ? tileSize + 1 : tileSize;
					columnOffsets[i] = i == 0 ? 0 : columnOffsets[i - 1] + columnWidths[i - 1];
				}
				for (int i = 0; i < rows; i++)
				{
					rowHeights[i] = i < this.extraRows ? tileSize + 1 : tileSize;
					rowOffsets[i] = i == 0 ? 0 : rowOffsets[i - 1] + rowHeights[i - 1];
				}
				Canvas canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				// Smoothing is switched on only for rotated tiles.
				if (rotate)
				{
					paint.setAntiAlias(true);
					paint.setFilterBitmap(true);
				}
				if (randomness)
				{
					// A cell is picked only when both its column and row are above 0 and
					// chance(10) succeeds, up to 100 cells. Picked cells are drawn again,
					// scattered, on top of the full grid.
					Point[] points = new Point[100];
					int pointIndex = 0;
					for (int col = 0; col < cols; col++)
						for (int row = 0; row < rows; row++)
							if (pointIndex != points.length && col > 0 && row > 0 && chance(10))
								points[pointIndex++] = new Point(col, row);
					if (pointIndex == 0)
					{
						points[0] = new Point(random.nextInt(cols), random.nextInt(rows));
						pointIndex = 1;
						{
							for (int col = 0; col < cols; col++)
								for (int row = 0; row < rows; row++)
								{
									// skip tiles sharing the row of the randomly placed one
									boolean okay = true;
									for (int i = 0; i < pointIndex; i++)
									{
										if (col != points[i].x && row == points[i].y)
										{
											okay = false;
											break;
										}
									}
									if (okay)
										drawTile(photoBitmap, canvas, paint, col, row, columnOffsets, rowOffsets, columnWidths, rowHeights, rotate, false);
								}
							for (int i = 0; i < pointIndex; i++)
								drawTile(photoBitmap, canvas, paint, points[i].x, points[i].y, columnOffsets, rowOffsets, columnWidths, rowHeights, rotate, true);
						}
					}
					else
					{
						for (int col = 0; col < cols; col++)
							for (int row = 0; row < rows; row++)
								drawTile(photoBitmap, canvas, paint, col, row, columnOffsets, rowOffsets, columnWidths, rowHeights, rotate, false);
						for (int i = 0; i < pointIndex; i++)
							drawTile(photoBitmap, canvas, paint, points[i].x, points[i].y, columnOffsets, rowOffsets, columnWidths, rowHeights, rotate, true);
					}
				}
				else
					for (int col = 0; col < cols; col++)
						for (int row = 0; row < rows; row++)
							drawTile(photoBitmap, canvas, paint, col, row, columnOffsets, rowOffsets, columnWidths, rowHeights, rotate, false);
				if (usesScaledDownPhotoBitmap)
					BitmapUtils.recycle(photoBitmap);
			}
			// Without a shadow the sheet is returned as it is. Otherwise it goes through the
			// shadow pass, with the tile border as its first two settings, and is then recycled.
			if (!shadow)
				return bitmap;
			this.shadowEffect.intParams[0].setValue(this.border);
			this.shadowEffect.intParams[1].setValue(this.border);
			this.shadowEffect.boolParams[0].value = background;
			this.shadowEffect.colorParams[0].setColor(this.colorParams[0].getColor());
			Bitmap result = this.shadowEffect.apply(bitmap);
			bitmap.recycle();
			return result;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	@Override
	public void randomize(boolean fullRandom)
	{
		super.randomize(fullRandom);
		this.boolParams[2].value = true;
		// The grey level runs from 64 to 255, since nextInt(192) yields 0 to 191. Rotation is
		// always switched back on.
		int grayLevel = 64 + random.nextInt(192);
		this.colorParams[0].setColor(Color.rgb(grayLevel, grayLevel, grayLevel));
	}
}
