package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The 3D menu: the picture as raised blocks (Minecraft), with bevelled edges, or mapped onto a
 * cube or a cone standing on the background.
 */
public class Shape3DFilter extends Effect
{
	private static final float COS30 = 0.8660254f;

	public Shape3DFilter(EffectType type)
	{
		this.type = type;
		switch (type)
		{
			case Minecraft:
				intParams[0] = new IntParam("Block size", "px", 16, 4, 128);
				boolParams[0] = new BoolParam("3D", true);
				break;
			case BevelEdges:
				intParams[0] = new IntParam("Width", "%", 5, 1, 25);
				intParams[1] = new IntParam("Strength", "%", 50, 0, 100);
				break;
			default:
				intParams[0] = new IntParam("Size", "%", 90, 10, 100);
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
			int[] in = BitmapUtils.getPixels(src), out = new int[w * h];
			if (type == EffectType.Minecraft)
				blocks(in, out, w, h);
			else if (type == EffectType.BevelEdges)
				bevel(in, out, w, h);
			else
				shape(in, out, w, h);
			return BitmapUtils.fromPixels(out, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Each block takes its mean colour, lit at its top and left edges and shaded at the others. */
	private void blocks(int[] in, int[] out, int w, int h)
	{
		int b = intParams[0].getValue(), e = boolParams[0].value ? Math.max(1, b / 8) : 0;
		for (int by = 0; by < h; by += b)
			for (int bx = 0; bx < w; bx += b)
			{
				int bw = Math.min(b, w - bx), bh = Math.min(b, h - by);
				long r = 0, g = 0, bl = 0;
				for (int y = by; y < by + bh; y++)
					for (int x = bx; x < bx + bw; x++)
					{
						int c = in[y * w + x];
						r += (c >> 16) & 255;
						g += (c >> 8) & 255;
						bl += c & 255;
					}
				int n = bw * bh, mean = Color.rgb((int) (r / n), (int) (g / n), (int) (bl / n));
				for (int j = 0; j < bh; j++)
					for (int i = 0; i < bw; i++)
						out[(by + j) * w + bx + i] = i < e || j < e ? shade(mean, 0.3f) : i >= b - e || j >= b - e ? shade(mean, -0.3f) : mean;
			}
	}

	/** A band along the edges, lit at the top and left and shaded at the bottom and right. */
	private void bevel(int[] in, int[] out, int w, int h)
	{
		float e = Math.min(w, h) * intParams[0].getValue() / 100f, s = intParams[1].getValue() / 100f;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				int top = y, left = x, bottom = h - 1 - y, right = w - 1 - x;
				int m = Math.min(Math.min(top, left), Math.min(bottom, right));
				float k = m >= e ? 0 : m == top ? s : m == left ? s * 0.6f : m == bottom ? -s : -s * 0.6f;
				out[y * w + x] = shade(in[y * w + x], k);
			}
	}

	/** The cube's three faces seen from above, or the cone's front, each showing the picture. */
	private void shape(int[] in, int[] out, int w, int h)
	{
		float size = intParams[0].getValue() / 100f, cx = w / 2f, cy = h / 2f;
		int background = boolParams[0].value ? 0 : colorParams[0].getColor();
		// Cube: edge a; its corners project along (cos30, 1/2) a, (-cos30, 1/2) a and (0, -1) a.
		float a = size * Math.min(w / (2 * COS30), h / 2f);
		// Cone: base radius br, height ch, the base seen as an ellipse k times as high as wide.
		float br = size * Math.min(w, h) * 0.45f, ch = size * h * 0.75f, k = 0.3f, apex = cy - (ch + k * br) / 2;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				float dx = x + 0.5f - cx, dy = y + 0.5f - cy, u = -1, v = 0, light = 1;
				if (type == EffectType.Cube)
				{
					float p = dx / (COS30 * a), q = (dy + a) / (a / 2);
					float tx = (p + q) / 2, ty = (q - p) / 2, lx = (dx + COS30 * a) / (COS30 * a), rx = (COS30 * a - dx) / (COS30 * a);
					if (inside(tx) && inside(ty))
					{
						u = tx;
						v = ty;
					}
					else if (inside(lx) && inside(v = (dy - a / 2 - lx * a / 2) / a + 1))
					{
						u = lx;
						light = 0.8f;
					}
					else if (inside(rx) && inside(v = (dy - a / 2 - rx * a / 2) / a + 1))
					{
						u = 1 - rx;
						light = 0.6f;
					}
				}
				else
				{
					// The point at t of the way down from the apex, angle phi round from the
					// front: x = br t sin(phi), y = ch t + k br t cos(phi); solved for t.
					float d = y + 0.5f - apex, qa = k * k * br * br - ch * ch, qb = 2 * d * ch, qc = -(d * d + k * k * dx * dx);
					float disc = qb * qb - 4 * qa * qc;
					if (disc >= 0 && d > 0)
						for (int sign = -1; sign <= 1; sign += 2)
						{
							float t = (-qb + sign * (float) Math.sqrt(disc)) / (2 * qa);
							if (t <= 1 && t * br >= Math.abs(dx) && d - ch * t >= -0.01f)
							{
								double phi = Math.asin(t == 0 ? 0 : dx / (br * t));
								u = (float) (0.5 + phi / Math.PI);
								v = t;
								light = (float) (0.6 + 0.4 * Math.cos(phi + 0.6));
							}
						}
				}
				out[y * w + x] = u < 0 ? background : shade(DistortFilter.sample(in, w, h, u * w - 0.5f, v * h - 0.5f), light - 1);
			}
	}

	private static boolean inside(float t)
	{
		return t >= 0 && t <= 1;
	}

	/** The colour k of the way to white, or for a negative k that far to black. */
	static int shade(int c, float k)
	{
		int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
		if (k >= 0)
			return (c & 0xFF000000) | Color.rgb((int) (r + (255 - r) * k), (int) (g + (255 - g) * k), (int) (b + (255 - b) * k));
		return (c & 0xFF000000) | Color.rgb((int) (r * (1 + k)), (int) (g * (1 + k)), (int) (b * (1 + k)));
	}
}
