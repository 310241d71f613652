package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Drop shadow: a blurred dark copy of the picture's shape, moved by dx, dy, under the picture, on
 * the background colour or on transparency.
 */
public class DropShadowEffect extends Effect
{
	public DropShadowEffect()
	{
		type = EffectType.DropShadow;
		intParams[0] = new IntParam("dx", "px", 10, -200, 200);
		intParams[1] = new IntParam("dy", "px", 10, -200, 200);
		intParams[2] = new IntParam("Blur", "px", 10, 0, 200);
		intParams[3] = new IntParam("Strength", "%", 50, 0, 100);
		boolParams[0] = new BackgroundParam(false);
		boolParams[1] = new BoolParam("Enlarge canvas", false);
		colorParams[0] = new BackgroundColorParam();
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int dx = intParams[0].getValue(), dy = intParams[1].getValue(), blur = intParams[2].getValue();
			int w = src.getWidth(), h = src.getHeight();
			// An enlarged canvas leaves room for the shadow and its blur on every side.
			int margin = boolParams[1].value ? Math.max(Math.abs(dx), Math.abs(dy)) + blur : 0;
			int W = w + 2 * margin, H = h + 2 * margin;
			int[] shadow = new int[W * H];
			int[] pixels = BitmapUtils.getPixels(src);
			int strength = intParams[3].getValue() * 255 / 100;
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					int sx = x + margin + dx, sy = y + margin + dy;
					if (sx >= 0 && sy >= 0 && sx < W && sy < H)
						shadow[sy * W + sx] = ((pixels[y * w + x] >>> 24) * strength / 255) << 24;
				}
			for (int pass = 0; pass < 3 && blur > 0; pass++)
				BlurEffect.blur(shadow, W, H, blur / 3 + 1, blur / 3 + 1);
			Bitmap dst = BitmapUtils.createBitmap(W, H, colorParams[0].getColor(), boolParams[0].value);
			Bitmap shadowBitmap = Bitmap.createBitmap(shadow, W, H, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dst);
			canvas.drawBitmap(shadowBitmap, 0, 0, null);
			canvas.drawBitmap(src, margin, margin, null);
			shadowBitmap.recycle();
			return dst;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
