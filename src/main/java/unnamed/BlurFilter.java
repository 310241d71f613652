package unnamed;

import android.graphics.Bitmap;

/**
 * The blurs of the Blur menu besides the Gaussian one (BlurEffect): along a direction, around a
 * centre, towards a centre, and a blur that keeps the edges.
 */
public class BlurFilter extends Effect
{
	public BlurFilter(EffectType type)
	{
		this.type = type;
		switch (type)
		{
			case MotionBlur:
				intParams[0] = new AngleParam();
				intParams[1] = new IntParam("Distance", "px", 20, 1, 100);
				break;
			case SpinBlur:
			case ZoomBlur:
				intParams[0] = type == EffectType.SpinBlur ? new IntParam("Angle", "°", 10, 1, 90) : new IntParam("Amount", "%", 20, 1, 100);
				intParams[1] = new IntParam("Center X", "%", 50, 0, 100);
				intParams[2] = new IntParam("Center Y", "%", 50, 0, 100);
				break;
			case EdgePreservingBlur:
				intParams[0] = new IntParam("Radius", "px", 3, 1, 10);
				intParams[1] = new IntParam("Tolerance", "", 40, 1, 255);
				break;
			default:
				break;
		}
	}

	@Override
	public Bitmap apply(Bitmap src)
	{
		try
		{
			int w = src.getWidth(), h = src.getHeight();
			int[] pixels = BitmapUtils.getPixels(src);
			if (type == EffectType.EdgePreservingBlur)
				edgePreservingBlur(pixels, w, h);
			else
				pixels = spreadBlur(pixels, w, h);
			return BitmapUtils.fromPixels(pixels, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Motion: the mean along a line of Distance pixels at Angle; spin: along an arc of Angle
	 * degrees around the centre; zoom: along the ray from the centre, scaled Amount percent. Each
	 * pass averages two copies moved half the remaining spread either way, so k passes give the
	 * mean of 2^k samples spread evenly; passes go on until neighbouring samples are a pixel apart.
	 */
	private int[] spreadBlur(int[] in, int w, int h)
	{
		float cx = 0, cy = 0, spread, size = 1;
		double angle = Math.toRadians(intParams[0].getValue());
		if (type == EffectType.MotionBlur)
			spread = intParams[1].getValue() / 2f;
		else
		{
			cx = w * intParams[1].getValue() / 100f;
			cy = h * intParams[2].getValue() / 100f;
			spread = (type == EffectType.SpinBlur ? (float) angle : intParams[0].getValue() / 100f) / 2;
			size = (float) Math.hypot(Math.max(cx, w - cx), Math.max(cy, h - cy));
		}
		int[] out = new int[in.length];
		boolean roundUp = false;
		for (float step = spread / 2; step * size >= 0.5f; step /= 2)
		{
			// Sample i is at centre + k R(turn) (pixel - centre) + (tx, ty)
			float[][] m = new float[2][];
			for (int i = 0; i < 2; i++)
			{
				float s = i == 0 ? step : -step, turn = type == EffectType.SpinBlur ? s : 0;
				float k = type == EffectType.ZoomBlur ? (float) Math.exp(s) : 1;
				float tx = type == EffectType.MotionBlur ? s * (float) Math.cos(angle) : 0;
				float ty = type == EffectType.MotionBlur ? s * (float) Math.sin(angle) : 0;
				m[i] = new float[] { k * (float) Math.cos(turn), -k * (float) Math.sin(turn), k * (float) Math.sin(turn), k * (float) Math.cos(turn), tx, ty };
			}
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					float vx = x - cx, vy = y - cy;
					int p = sample(in, w, h, m[0], vx, vy, cx, cy), q = sample(in, w, h, m[1], vx, vy, cx, cy);
					// The mean of each channel, rounded down and up in turn so that passes do not darken
					int half = ((p ^ q) & 0xfefefefe) >>> 1;
					out[y * w + x] = roundUp ? (p | q) - half : (p & q) + half;
				}
			roundUp = !roundUp;
			int[] t = in;
			in = out;
			out = t;
		}
		return in;
	}

	/** The colour at centre + m (v), clamped to the picture, mixed from its four nearest pixels. */
	private static int sample(int[] in, int w, int h, float[] m, float vx, float vy, float cx, float cy)
	{
		float fx = Math.max(0, Math.min(w - 1, cx + m[0] * vx + m[1] * vy + m[4]));
		float fy = Math.max(0, Math.min(h - 1, cy + m[2] * vx + m[3] * vy + m[5]));
		int x = (int) fx, y = (int) fy, right = x < w - 1 ? 1 : 0, down = y < h - 1 ? w : 0;
		int ax = (int) ((fx - x) * 256), ay = (int) ((fy - y) * 256), i = y * w + x, result = 0;
		for (int shift = 0; shift <= 24; shift += 8)
		{
			int top = ((in[i] >>> shift) & 255) * (256 - ax) + ((in[i + right] >>> shift) & 255) * ax;
			int bottom = ((in[i + down] >>> shift) & 255) * (256 - ax) + ((in[i + down + right] >>> shift) & 255) * ax;
			result |= ((top * (256 - ay) + bottom * ay) >> 16) << shift;
		}
		return result;
	}

	/**
	 * A blur across rows, then down columns, that averages only the neighbours within Radius that
	 * differ from the pixel by at most Tolerance in every channel: smooth areas are smoothed and
	 * edges stay sharp.
	 */
	private void edgePreservingBlur(int[] pixels, int w, int h)
	{
		int[] tmp = new int[pixels.length];
		sigmaPass(pixels, tmp, w, h, 1, w);
		sigmaPass(tmp, pixels, h, w, w, 1);
	}

	/** Blurs n lines of length len; step is the distance between neighbours, lineStep between lines. */
	private void sigmaPass(int[] in, int[] out, int len, int n, int step, int lineStep)
	{
		int r = intParams[0].getValue(), tolerance = intParams[1].getValue();
		for (int line = 0; line < n; line++)
			for (int i = 0; i < len; i++)
			{
				int c = in[line * lineStep + i * step], a = 0, red = 0, g = 0, b = 0, count = 0;
				for (int j = Math.max(0, i - r); j <= Math.min(len - 1, i + r); j++)
				{
					int q = in[line * lineStep + j * step];
					if (Math.abs(((q >> 16) & 255) - ((c >> 16) & 255)) <= tolerance
						&& Math.abs(((q >> 8) & 255) - ((c >> 8) & 255)) <= tolerance && Math.abs((q & 255) - (c & 255)) <= tolerance)
					{
						a += q >>> 24; red += (q >> 16) & 255; g += (q >> 8) & 255; b += q & 255;
						count++;
					}
				}
				out[line * lineStep + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
			}
	}
}
