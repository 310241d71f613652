/*
 * Recolours a picture by one colour type chosen at construction, which also sets up that type's
 * parameters. apply copies the pixels into an array, filter rewrites the array in place, and a new
 * bitmap is built from it; any exception gives null. Hue types go through toHsl and fromHsl, Sepia
 * and Threshold compute each pixel directly, NeonGlow and Glow screen a blurred copy over the
 * picture, and Invert, Posterize and Solarize fill one lookup table shared by all three channels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The Colors menu: invert, colorize, neon glow, invert luminance, posterize, sepia, threshold,
 * solarize, glow and rotate colours, one type each, computed on the picture's pixels.
 */
public class ColorsFilter extends Effect
{
	public ColorsFilter(EffectType type)
	{
		this.type = type;
		switch (type)
		{
			case Colorize:
				colorParams[0] = new ColorParam("Color", Color.rgb(255, 128, 0));
				break;
			case NeonGlow:
				intParams[0] = new IntParam("Width", "px", 3, 1, 20);
				intParams[1] = new IntParam("Brightness", "%", 300, 100, 1000);
				break;
			case Posterize:
				intParams[0] = new IntParam("Levels", "", 4, 2, 32);
				break;
			case Threshold:
				// The editor carries this value on to the next effects
				intParams[0] = new IntParam("Threshold", "", 128, 1, 255);
				// Marks slot 0 as the one setThreshold writes and applyThreshold reads.
				thresholdIndex = 0;
				break;
			case Solarize:
				intParams[0] = new IntParam("Threshold", "", 128, 0, 255);
				break;
			case Glow:
				intParams[0] = new IntParam("Radius", "px", 10, 1, 100);
				intParams[1] = new IntParam("Brightness", "%", 50, 0, 100);
				break;
			case RotateColors:
				intParams[0] = new IntParam("Angle", "°", 120, 0, 360);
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
			filter(pixels, w, h);
			return BitmapUtils.fromPixels(pixels, w, h);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private void filter(int[] pixels, int w, int h)
	{
		float[] hsl = new float[3], color = new float[3];
		int[] red = new int[256], green = new int[256], blue = new int[256];
		switch (type)
		{
			case Colorize:
				// The colour's hue and saturation with each pixel's lightness
				toHsl(colorParams[0].getColor(), color);
				for (int i = 0; i < pixels.length; i++)
				{
					toHsl(pixels[i], hsl);
					pixels[i] = fromHsl(pixels[i], color[0], color[1], hsl[2]);
				}
				return;
			case InvertLuminance:
			case RotateColors:
				// Hue runs in sixths of a turn, so degrees are divided by 60: 120 gives 2, taking
				// red (0) to green (2), and fromHsl wraps sums past 6.
				float hue = type == EffectType.RotateColors ? intParams[0].getValue() / 60f : 0;
				for (int i = 0; i < pixels.length; i++)
				{
					toHsl(pixels[i], hsl);
					// InvertLuminance keeps hue and saturation and mirrors lightness, so 0.2
					// becomes 0.8.
					pixels[i] = fromHsl(pixels[i], hsl[0] + hue, hsl[1], type == EffectType.InvertLuminance ? 1 - hsl[2] : hsl[2]);
				}
				return;
			case Sepia:
				for (int i = 0; i < pixels.length; i++)
				{
					int p = pixels[i], r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
					// The red and green weights sum above 1000, so white gives 344 and 306 before
					// clamping.
					pixels[i] = (p & 0xff000000) | AdjustFilter.clamp((r * 393 + g * 769 + b * 189) / 1000) << 16
						| AdjustFilter.clamp((r * 349 + g * 686 + b * 168) / 1000) << 8 | AdjustFilter.clamp((r * 272 + g * 534 + b * 131) / 1000);
				}
				return;
			case Threshold:
				int threshold = intParams[0].getValue();
				for (int i = 0; i < pixels.length; i++)
				{
					int p = pixels[i];
					// Rec. 601 luma per thousand: (200, 100, 50) gives 124, so that pixel turns
					// black at the default 128 and keeps its alpha.
					int grey = (((p >> 16) & 255) * 299 + ((p >> 8) & 255) * 587 + (p & 255) * 114) / 1000;
					pixels[i] = (p & 0xff000000) | (grey >= threshold ? 0xffffff : 0);
				}
				return;
			case NeonGlow:
				// The edges (each channel's difference from the mean of its 3 x 3 neighbourhood),
				// brightened, with a blurred halo of themselves, on black
				int gain = intParams[1].getValue();
				int[] edges = pixels.clone();
				BlurEffect.blur(edges, w, h, 1, 1);
				for (int i = 0; i < pixels.length; i++)
				{
					int p = pixels[i], q = edges[i];
					edges[i] = p & 0xff000000;
					// Shifts 0, 8 and 16 cover blue, green and red; a difference of 20 at 300%
					// becomes 60.
					for (int shift = 0; shift <= 16; shift += 8)
						edges[i] |= AdjustFilter.clamp(Math.abs(((p >> shift) & 255) - ((q >> shift) & 255)) * gain / 100) << shift;
				}
				// The sharp edges become the picture, and edges is then blurred three times into
				// the halo that is screened over them at full strength.
				System.arraycopy(edges, 0, pixels, 0, pixels.length);
				for (int pass = 0; pass < 3; pass++)
					BlurEffect.blur(edges, w, h, intParams[0].getValue(), intParams[0].getValue());
				screen(pixels, edges, 100);
				return;
			case Glow:
				int[] glow = pixels.clone();
				for (int pass = 0; pass < 3; pass++)
					BlurEffect.blur(glow, w, h, intParams[0].getValue(), intParams[0].getValue());
				screen(pixels, glow, intParams[1].getValue());
				return;
			default:
				break;
		}
		for (int c = 0; c < 256; c++)
		{
			if (type == EffectType.Invert)
				red[c] = 255 - c;
			else if (type == EffectType.Posterize)
			{
				int levels = intParams[0].getValue() - 1;
				// Rounds c to the nearest of the level steps: with 4 levels, 100 maps to 85 and
				// 200 to 170.
				red[c] = (c * levels + 127) / 255 * 255 / levels;
			}
			else if (type == EffectType.Solarize)
				red[c] = c > intParams[0].getValue() ? 255 - c : c;
			green[c] = blue[c] = red[c];
		}
		AdjustFilter.mapChannels(pixels, red, green, blue);
	}

	/** Lays light over the pixels in screen mode, at strength percent. */
	private static void screen(int[] pixels, int[] light, int strength)
	{
		for (int i = 0; i < pixels.length; i++)
		{
			int p = pixels[i], result = p & 0xff000000;
			for (int shift = 0; shift <= 16; shift += 8)
			{
				int c = (p >> shift) & 255, l = AdjustFilter.clamp(((light[i] >> shift) & 255) * strength / 100);
				// Screen blend: channel 100 under light 100 gives 255 - 155 * 155 / 255 = 161,
				// never darker than either.
				result |= (255 - (255 - c) * (255 - l) / 255) << shift;
			}
			pixels[i] = result;
		}
	}

	/** The hue (0 to 6, a sixth of the circle each), saturation and lightness (0 to 1) of c. */
	public static void toHsl(int c, float[] hsl)
	{
		float r = ((c >> 16) & 255) / 255f, g = ((c >> 8) & 255) / 255f, b = (c & 255) / 255f;
		float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), d = max - min;
		hsl[0] = 0;
		hsl[1] = 0;
		hsl[2] = (max + min) / 2;
		if (d > 0)
		{
			// The chroma d divided by 1 - |2L - 1|, since max + min is twice the lightness.
			hsl[1] = d / (1 - Math.abs(max + min - 1));
			// Sectors can be negative: (255, 0, 128) gives about -0.5, which fromHsl wraps to 5.5.
			hsl[0] = max == r ? (g - b) / d : max == g ? 2 + (b - r) / d : 4 + (r - g) / d;
		}
	}

	/** The colour of hue h (any turn), saturation s and lightness l (clamped to 0..1), with c's alpha. */
	public static int fromHsl(int c, float h, float s, float l)
	{
		h = ((h % 6) + 6) % 6;
		s = Math.max(0, Math.min(1, s));
		l = Math.max(0, Math.min(1, l));
		// chroma is the largest minus the smallest component, x is the middle one's share, and m
		// is the offset that lifts all three to lightness l.
		float chroma = (1 - Math.abs(2 * l - 1)) * s, x = chroma * (1 - Math.abs(h % 2 - 1)), m = l - chroma / 2;
		float r = 0, g = 0, b = 0;
		switch ((int) h)
		{
			case 0: r = chroma; g = x; break;
			case 1: r = x; g = chroma; break;
			case 2: g = chroma; b = x; break;
			case 3: g = x; b = chroma; break;
			case 4: r = x; b = chroma; break;
			// Sector 5 reaches default, since h lies from 0 up to 6 after wrapping.
			default: r = chroma; b = x; break;
		}
		return (c & 0xff000000) | Math.round((r + m) * 255) << 16 | Math.round((g + m) * 255) << 8 | Math.round((b + m) * 255);
	}
}
