package unnamed;

import android.graphics.Bitmap;

/**
 * The Reflection menu: one half of the picture mirrored onto the other, mirrored tiles, or the
 * picture standing above its reflection in rippling water or on a wet floor.
 */
public class ReflectionFilter extends Effect
{
	public ReflectionFilter(EffectType type)
	{
		this.type = type;
		switch (type)
		{
			case Mirror:
				boolParams[0] = new BoolParam("Vertical", false);
				boolParams[1] = new BoolParam("Mirror the other half", false);
				break;
			case TileReflection:
				intParams[0] = new IntParam("Tiles", "", 2, 2, 10);
				break;
			case WaterReflection:
				intParams[0] = new IntParam("Size", "%", 50, 10, 100);
				intParams[1] = new IntParam("Amplitude", "px", 4, 0, 50);
				intParams[2] = new IntParam("Wavelength", "px", 20, 2, 200);
				intParams[3] = new IntParam("Darkness", "%", 30, 0, 100);
				break;
			default:
				intParams[0] = new IntParam("Size", "%", 40, 10, 100);
				intParams[1] = new IntParam("Opacity", "%", 50, 0, 100);
				boolParams[0] = new BackgroundParam(false);
				colorParams[0] = new BackgroundColorParam();
				break;
		}
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			boolean below = type == EffectType.WaterReflection || type == EffectType.WetFloorReflection;
			// A reflection below the picture adds its height to the result.
			int rh = below ? Math.max(1, h * intParams[0].getValue() / 100) : 0, oh = h + rh;
			int[] in = BitmapUtils.getPixels(src), out = new int[w * oh];
			System.arraycopy(in, 0, out, 0, w * h);
			if (type == EffectType.Mirror)
			{
				boolean vertical = boolParams[0].value, other = boolParams[1].value;
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++)
					{
						int my = y, mx = x;
						if (vertical)
							my = other ? Math.max(y, h - 1 - y) : Math.min(y, h - 1 - y);
						else
							mx = other ? Math.max(x, w - 1 - x) : Math.min(x, w - 1 - x);
						out[y * w + x] = in[my * w + mx];
					}
			}
			else if (type == EffectType.TileReflection)
			{
				// n x n small copies, every other column and row of them mirrored.
				int n = intParams[0].getValue();
				float tw = (float) w / n, th = (float) h / n;
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++)
					{
						int col = (int) (x / tw), row = (int) (y / th);
						float sx = (x + 0.5f - col * tw) * n - 0.5f, sy = (y + 0.5f - row * th) * n - 0.5f;
						out[y * w + x] = DistortFilter.sample(in, w, h, col % 2 == 0 ? sx : w - 1 - sx, row % 2 == 0 ? sy : h - 1 - sy);
					}
			}
			else if (type == EffectType.WaterReflection)
			{
				// Row j of the reflection mirrors row h-1-j, shifted sideways by the waves.
				float amplitude = intParams[1].getValue(), k = (float) (2 * Math.PI / intParams[2].getValue());
				float dark = -intParams[3].getValue() / 100f;
				for (int j = 0; j < rh; j++)
				{
					float shift = amplitude * (float) Math.sin(j * k);
					for (int x = 0; x < w; x++)
						out[(h + j) * w + x] = Shape3DFilter.shade(DistortFilter.sample(in, w, h, x + shift, h - 1 - j), dark);
				}
			}
			else
			{
				// The mirrored picture fades into the floor colour.
				boolean transparent = boolParams[0].value;
				int floor = colorParams[0].getColor();
				for (int j = 0; j < rh; j++)
				{
					float alpha = intParams[1].getValue() / 100f * (1 - (float) j / rh);
					for (int x = 0; x < w; x++)
					{
						int c = in[(h - 1 - j) * w + x];
						out[(h + j) * w + x] = transparent ? ((int) ((c >>> 24) * alpha) << 24) | (c & 0xFFFFFF) : blend(floor, c, alpha);
					}
				}
			}
			Bitmap dst = BitmapUtils.createBitmap(w, oh);
			dst.setPixels(out, 0, w, 0, 0, w, oh);
			return dst;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Colour c laid over base with opacity alpha. */
	private static int blend(int base, int c, float alpha)
	{
		int result = 0xFF000000;
		for (int shift = 0; shift < 24; shift += 8)
			result |= (int) ((base >> shift & 255) * (1 - alpha) + (c >> shift & 255) * alpha) << shift;
		return result;
	}
}
