package unnamed;

import android.graphics.Bitmap;

/**
 * The Distort menu: each pixel of the result takes the colour of the picture at a point the type
 * works out from its place (swirl, twist, time warp, polar inversion, inside out, curls, glass).
 */
public class DistortFilter extends Effect
{
	public DistortFilter(EffectType type)
	{
		this.type = type;
		switch (type)
		{
			case Swirl:
				intParams[0] = new IntParam("Angle", "°", 180, -720, 720);
				intParams[1] = new IntParam("Radius", "%", 100, 10, 100);
				break;
			case Twist:
				intParams[0] = new IntParam("Angle", "°", 90, -360, 360);
				break;
			case TimeWarp:
				intParams[0] = new IntParam("Strength", "%", 100, -90, 300);
				break;
			case PolarInversion:
				intParams[0] = new IntParam("Radius", "%", 50, 10, 200);
				break;
			case InsideOut:
				boolParams[0] = new BoolParam("Round", false);
				break;
			case Curls:
				intParams[0] = new IntParam("Angle", "°", 360, -720, 720);
				intParams[1] = new IntParam("Size", "px", 60, 10, 400);
				break;
			default:
				intParams[0] = new IntParam("Size", "px", 40, 4, 400);
				intParams[1] = new IntParam("Zoom", "%", 200, 25, 400);
				break;
		}
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] in = BitmapUtils.getPixels(src), out = new int[w * h];
			float cx = w / 2f, cy = h / 2f, half = (float) Math.hypot(cx, cy);
			float a = (float) Math.toRadians(intParams[0] == null ? 0 : intParams[0].getValue());
			float[] p = new float[2];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					float dx = x + 0.5f - cx, dy = y + 0.5f - cy, d = (float) Math.sqrt(dx * dx + dy * dy);
					p[0] = dx;
					p[1] = dy;
					switch (type)
					{
						case Swirl:
						{
							// The turn grows toward the centre and ends at the radius.
							float r = half * intParams[1].getValue() / 100, f = 1 - d / r;
							if (f > 0)
								rotate(p, a * f * f);
							break;
						}
						case Twist:
							// The turn grows toward the rim.
							rotate(p, a * d / half);
							break;
						case TimeWarp:
						{
							// Distance d shows the point at half * (d / half)^power: the middle
							// is drawn in for a positive strength and pushed out for a negative.
							float f = d == 0 ? 0 : (float) Math.pow(d / half, intParams[0].getValue() / 100f);
							p[0] = dx * f;
							p[1] = dy * f;
							break;
						}
						case PolarInversion:
						{
							// Inversion in the circle of the radius: inside and outside swap.
							float r = Math.min(cx, cy) * intParams[0].getValue() / 100, f = r * r / Math.max(d * d, 0.01f);
							p[0] = dx * f;
							p[1] = dy * f;
							break;
						}
						case InsideOut:
						{
							// The rim comes to the middle and the middle goes out to the rim.
							float nx = Math.abs(dx / cx), ny = Math.abs(dy / cy);
							float m = boolParams[0].value ? (float) Math.sqrt(nx * nx + ny * ny) : Math.max(nx, ny);
							float f = (1 - m) / Math.max(m, 0.001f);
							p[0] = dx * f;
							p[1] = dy * f;
							break;
						}
						case Curls:
						{
							// A small swirl in every cell, turning the other way in the next.
							int s = intParams[1].getValue(), col = x / s, row = y / s;
							p[0] = x + 0.5f - (col + 0.5f) * s;
							p[1] = y + 0.5f - (row + 0.5f) * s;
							float f = 1 - 2 * (float) Math.sqrt(p[0] * p[0] + p[1] * p[1]) / s;
							if (f > 0)
								rotate(p, ((col + row) % 2 == 0 ? a : -a) * f * f);
							p[0] += (col + 0.5f) * s - cx;
							p[1] += (row + 0.5f) * s - cy;
							break;
						}
						default:
						{
							// Glass blocks: each magnifies the picture about its own middle.
							int s = intParams[0].getValue();
							float mx = (x / s + 0.5f) * s, my = (y / s + 0.5f) * s, f = 100f / intParams[1].getValue();
							p[0] = mx + (x + 0.5f - mx) * f - cx;
							p[1] = my + (y + 0.5f - my) * f - cy;
							break;
						}
					}
					out[y * w + x] = sample(in, w, h, p[0] + cx - 0.5f, p[1] + cy - 0.5f);
				}
			return BitmapUtils.fromPixels(out, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static void rotate(float[] p, float angle)
	{
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle), x = p[0];
		p[0] = x * c - p[1] * s;
		p[1] = x * s + p[1] * c;
	}

	/** The colour at x, y (pixel indices, between them blended), the picture mirrored beyond its edges. */
	public static int sample(int[] in, int w, int h, float x, float y)
	{
		int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y);
		float fx = x - x0, fy = y - y0;
		int r0 = fold(y0, h) * w, r1 = fold(y0 + 1, h) * w, c0 = fold(x0, w), c1 = fold(x0 + 1, w);
		int a = in[r0 + c0], b = in[r0 + c1], c = in[r1 + c0], d = in[r1 + c1], result = 0;
		for (int shift = 0; shift < 32; shift += 8)
		{
			float top = (a >>> shift & 255) * (1 - fx) + (b >>> shift & 255) * fx;
			float bottom = (c >>> shift & 255) * (1 - fx) + (d >>> shift & 255) * fx;
			result |= (int) (top * (1 - fy) + bottom * fy + 0.5f) << shift;
		}
		return result;
	}

	/** Index i folded into 0..n-1, as in a mirror at each end. */
	public static int fold(int i, int n)
	{
		i %= 2 * n;
		if (i < 0)
			i += 2 * n;
		return i < n ? i : 2 * n - 1 - i;
	}
}
