package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Snapshot focus: a framed snapshot of part of the picture, sharp and in colour, lying tilted on
 * the rest of it, which is blurred and, when Grayscale is set, gray.
 */
public class SnapshotFocusEffect extends Effect
{
	public SnapshotFocusEffect()
	{
		this.type = EffectType.SnapshotFocus;
		intParams[0] = new IntParam("Size", "%", 50, 10, 100);
		intParams[1] = new IntParam("Horizontal", "%", 50, 0, 100);
		intParams[2] = new IntParam("Vertical", "%", 50, 0, 100);
		intParams[3] = new IntParam("Angle", "°", -8, -45, 45);
		intParams[4] = new IntParam("Blur", "%", 2, 0, 10);
		boolParams[0] = new BoolParam("Grayscale", true);
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] in = BitmapUtils.getPixels(src), back = new int[w * h];
			System.arraycopy(in, 0, back, 0, in.length);
			int radius = Math.min(w, h) * intParams[4].getValue() / 100;
			for (int pass = 0; radius > 0 && pass < 3; pass++)
				BlurEffect.blur(back, w, h, radius, radius);
			// The snapshot: a square window of half side s, a border b and a wider bottom strip.
			float s = Math.min(w, h) * intParams[0].getValue() / 200f, b = s / 7, shadow = b / 2;
			float px = w * intParams[1].getValue() / 100f, py = h * intParams[2].getValue() / 100f;
			double angle = Math.toRadians(intParams[3].getValue());
			float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					int i = y * w + x, c = back[i];
					float dx = x + 0.5f - px, dy = y + 0.5f - py, u = dx * cos + dy * sin, v = dy * cos - dx * sin;
					if (Math.abs(u) <= s && Math.abs(v) <= s)
					{
						back[i] = in[i];
						continue;
					}
					if (boolParams[0].value)
					{
						int gray = (((c >> 16) & 255) * 30 + ((c >> 8) & 255) * 59 + (c & 255) * 11) / 100;
						c = (c & 0xFF000000) | Color.rgb(gray, gray, gray);
					}
					if (inFrame(u, v, s, b))
						c = 0xFFF8F8F8;
					else if (inFrame(u - shadow, v - shadow, s, b))
						c = Shape3DFilter.shade(c, -0.4f);
					back[i] = c;
				}
			return BitmapUtils.fromPixels(back, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static boolean inFrame(float u, float v, float s, float b)
	{
		return Math.abs(u) <= s + b && v >= -s - b && v <= s + 3 * b;
	}
}
