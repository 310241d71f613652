package unnamed;

import android.graphics.Bitmap;

/**
 * Grey reliefs that read the brightness of the photo as height: Emboss (the slope toward the light
 * around middle grey) and Relief map (the smoothed height map lit from the angle's side).
 */
public class ReliefFilter extends Effect
{
	public ReliefFilter(EffectType type)
	{
		this.type = type;
		intParams[0] = new AngleParam();
		intParams[0].setValue(135);
		intParams[0].defaultValue = 135;
		if (type == EffectType.Emboss)
			intParams[1] = new IntParam("Depth", "", 3, 1, 20);
		else
		{
			intParams[1] = new IntParam("Height", "", 4, 1, 20);
			intParams[2] = new IntParam("Smoothness", "px", 2, 0, 20);
		}
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] pixels = BitmapUtils.getPixels(src), height = new int[w * h];
			for (int i = 0; i < pixels.length; i++)
			{
				int c = pixels[i];
				height[i] = (((c >> 16) & 255) * 77 + ((c >> 8) & 255) * 150 + (c & 255) * 29) >> 8;
			}
			double angle = Math.toRadians(intParams[0].getValue());
			float lx = (float) Math.cos(angle), ly = (float) -Math.sin(angle);
			int depth = intParams[1].getValue();
			if (type == EffectType.ReliefMap && intParams[2].getValue() > 0)
				for (int pass = 0; pass < 2; pass++)
					BlurEffect.blur(height, w, h, intParams[2].getValue(), intParams[2].getValue());
			// one pixel toward the light
			int ox = Math.round(lx), oy = Math.round(ly);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					int grey;
					if (type == EffectType.Emboss)
						grey = 128 + depth * (at(height, w, h, x - ox, y - oy) - at(height, w, h, x + ox, y + oy));
					else
					{
						// the surface normal of the height map, lit from 45 degrees above the angle's side
						float nx = depth * (at(height, w, h, x - 1, y) - at(height, w, h, x + 1, y)) / 255f;
						float ny = depth * (at(height, w, h, x, y - 1) - at(height, w, h, x, y + 1)) / 255f;
						float light = (nx * lx + ny * ly + 1) * 0.707f / (float) Math.sqrt(nx * nx + ny * ny + 1);
						grey = (int) (255 * light);
					}
					grey = Math.max(0, Math.min(255, grey));
					pixels[y * w + x] = (pixels[y * w + x] & 0xFF000000) | grey << 16 | grey << 8 | grey;
				}
			return BitmapUtils.fromPixels(pixels, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The height at x, y, the nearest edge pixel outside the picture. */
	private static int at(int[] height, int w, int h, int x, int y)
	{
		return height[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))] & 255;
	}
}
