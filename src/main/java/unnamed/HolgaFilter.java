package unnamed;

import android.graphics.Bitmap;

/**
 * The look of a Holga toy camera: dark, blurred corners, a colour cast (warm for Holga 1, cool for
 * Holga 2) and a light leak on one side. Intensity is the strength in percent; a negative intensity
 * puts the leak on the left.
 */
public class HolgaFilter extends Effect
{
	public HolgaFilter(EffectType type)
	{
		this.type = type;
		boolean left = type == EffectType.Holga1Left || type == EffectType.Holga2Left;
		// set by the intensity bar, which keeps the sign of the side
		intParams[0] = new IntParam("Intensity", "%", left ? -50 : 50, -100, 100, true);
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] pixels = BitmapUtils.getPixels(src);
			int intensity = intParams[0].getValue();
			float s = Math.abs(intensity) / 100f;
			boolean warm = type == EffectType.Holga1Left || type == EffectType.Holga1Right;
			int[] blurred = pixels.clone();
			int radius = Math.max(1, (int) (Math.min(w, h) * 0.02f * s));
			for (int pass = 0; pass < 2; pass++)
				BlurEffect.blur(blurred, w, h, radius, radius);
			float cx = w / 2f, cy = h / 2f;
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					int i = y * w + x, c = pixels[i], b = blurred[i];
					float dx = (x - cx) / cx, dy = (y - cy) / cy, d2 = (dx * dx + dy * dy) / 2;
					// sharp in the middle, blurred and darker toward the corners
					float t = Math.min(1, d2 * 1.5f) * s, f = 1 - 0.9f * s * d2;
					float red = (((c >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t) * f;
					float green = (((c >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t) * f;
					float blue = ((c & 255) * (1 - t) + (b & 255) * t) * f;
					if (warm)
					{
						red *= 1 + 0.15f * s;
						green *= 1 + 0.05f * s;
						blue *= 1 - 0.3f * s;
					}
					else
					{
						red *= 1 - 0.25f * s;
						green *= 1 + 0.08f * s;
						blue *= 1 + 0.2f * s;
					}
					// the leak: orange light from the edge of the side, over the first 40 % of the width
					float edge = intensity < 0 ? x / (float) w : 1 - (x + 1) / (float) w;
					float leak = edge < 0.4f ? s * (1 - edge / 0.4f) * (1 - edge / 0.4f) : 0;
					red += (255 - Math.min(255, red)) * leak * 0.9f;
					green += (255 - Math.min(255, green)) * leak * 0.45f;
					blue += (255 - Math.min(255, blue)) * leak * 0.1f;
					pixels[i] = (c & 0xFF000000) | clamp(red) << 16 | clamp(green) << 8 | clamp(blue);
				}
			return BitmapUtils.fromPixels(pixels, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static int clamp(float v)
	{
		return v < 0 ? 0 : v > 255 ? 255 : (int) v;
	}
}
