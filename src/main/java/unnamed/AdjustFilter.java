/*
 * The constructor fills the Effect parameter slots for one adjustment type. apply copies the
 * bitmap's ARGB pixels into an int array, rewrites them in filter, and builds a new bitmap from
 * them. Any exception makes apply return null. Sharpening, HSL, opacity and noise work on each
 * pixel directly. The other types fill three 256-entry lookup tables, which mapChannels clamps and
 * then applies while keeping alpha.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * The Adjust menu: sharpening, brightness and contrast, colour balance, gamma, opacity and noise,
 * one type each, computed on the picture's pixels.
 */
public class AdjustFilter extends Effect
{
	public AdjustFilter(EffectType type)
	{
		this.type = type;
		switch (type)
		{
			case Sharpen:
				intParams[0] = new IntParam("Amount", "%", 100, 0, 500);
				break;
			case UnsharpMask:
				intParams[0] = new IntParam("Amount", "%", 150, 0, 500);
				intParams[1] = new IntParam("Radius", "px", 3, 1, 100);
				intParams[2] = new IntParam("Threshold", "", 0, 0, 255);
				break;
			case BrightnessContrast:
				intParams[0] = new IntParam("Brightness", "", 0, -100, 100);
				// 100 keeps the contrast; the editor carries this value on to the next effects
				intParams[1] = new IntParam("Contrast", "%", 100, 1, 300);
				// Records which intParams slot holds the contrast.
				contrastIndex = 1;
				break;
			case HSLCorrection:
				intParams[0] = new IntParam("Hue", "°", 0, -180, 180);
				intParams[1] = new IntParam("Saturation", "", 0, -100, 100);
				intParams[2] = new IntParam("Lightness", "", 0, -100, 100);
				break;
			case RedGreenBlue:
				intParams[0] = new IntParam("Red", "", 0, -100, 100);
				intParams[1] = new IntParam("Green", "", 0, -100, 100);
				intParams[2] = new IntParam("Blue", "", 0, -100, 100);
				break;
			case CyanMagentaYellowKey:
				intParams[0] = new IntParam("Cyan", "", 0, -100, 100);
				intParams[1] = new IntParam("Magenta", "", 0, -100, 100);
				intParams[2] = new IntParam("Yellow", "", 0, -100, 100);
				intParams[3] = new IntParam("Black", "", 0, -100, 100);
				break;
			case GammaCorrection:
				// In hundredths: 100 keeps the picture, higher values brighten the mid tones
				intParams[0] = new IntParam("Gamma", "", 100, 10, 500);
				break;
			case Opacity:
				intParams[0] = new OpacityParam(50, false);
				break;
			case AddNoise:
				intParams[0] = new IntParam("Amount", "%", 25, 0, 100);
				boolParams[0] = new BoolParam("Color noise", true);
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
		int[] red = new int[256], green = new int[256], blue = new int[256];
		switch (type)
		{
			case Sharpen:
				// One blur pass at radius 1 with threshold 0, so any nonzero difference from the
				// blur is boosted.
				sharpen(pixels, w, h, intParams[0].getValue(), 1, 1, 0);
				return;
			case UnsharpMask:
				// Three blur passes at the chosen radius. A channel changes only when its
				// difference from the blur is strictly greater than the threshold.
				sharpen(pixels, w, h, intParams[0].getValue(), intParams[1].getValue(), 3, intParams[2].getValue());
				return;
			case HSLCorrection:
				float[] hsl = new float[3];
				// Saturation becomes a factor: -100 gives 0 (grey), 0 gives 1, and +100 gives 2.
				float hue = intParams[0].getValue() / 60f, saturation = 1 + intParams[1].getValue() / 100f;
				float lightness = intParams[2].getValue() / 100f;
				for (int i = 0; i < pixels.length; i++)
				{
					ColorsFilter.toHsl(pixels[i], hsl);
					// Positive lightness moves l toward 1 by that fraction, and negative lightness
					// scales it toward 0. With l 0.4, +50 gives 0.4 + 0.6 × 0.5 = 0.7, and -50
					// gives 0.2.
					float l = lightness > 0 ? hsl[2] + (1 - hsl[2]) * lightness : hsl[2] * (1 + lightness);
					pixels[i] = ColorsFilter.fromHsl(pixels[i], hsl[0] + hue, hsl[1] * saturation, l);
				}
				return;
			case Opacity:
				int opacity = intParams[0].getValue();
				for (int i = 0; i < pixels.length; i++)
					pixels[i] = ((pixels[i] >>> 24) * opacity / 100) << 24 | (pixels[i] & 0xffffff);
				return;
			case AddNoise:
				// Converts the percent to a channel offset: 25% gives 25 × 255 / 100 = 63.
				int amount = intParams[0].getValue() * 255 / 100;
				for (int i = 0; i < pixels.length; i++)
				{
					int p = pixels[i], n = noise(amount);
					// With colour noise, each channel draws its own offset. Without it, all three
					// share n, so the noise is grey.
					int ng = boolParams[0].value ? noise(amount) : n, nb = boolParams[0].value ? noise(amount) : n;
					pixels[i] = (p & 0xff000000) | clamp(((p >> 16) & 255) + n) << 16 | clamp(((p >> 8) & 255) + ng) << 8 | clamp((p & 255) + nb);
				}
				return;
			default:
				break;
		}
		// The other types change each channel through a table
		for (int c = 0; c < 256; c++)
		{
			if (type == EffectType.BrightnessContrast)
				red[c] = green[c] = blue[c] = (c - 128) * intParams[1].getValue() / 100 + 128 + intParams[0].getValue() * 255 / 100;
			else if (type == EffectType.RedGreenBlue)
			{
				// An offset of +100 adds 255, which turns the channel full on after clamping.
				red[c] = c + intParams[0].getValue() * 255 / 100;
				green[c] = c + intParams[1].getValue() * 255 / 100;
				blue[c] = c + intParams[2].getValue() * 255 / 100;
			}
			else if (type == EffectType.CyanMagentaYellowKey)
			{
				// Cyan takes away red, magenta green and yellow blue; black darkens all three
				red[c] = c - (intParams[0].getValue() + intParams[3].getValue()) * 255 / 100;
				// For example, cyan 20 and black 10 give red c − 30 × 255 / 100 = c − 76.
				green[c] = c - (intParams[1].getValue() + intParams[3].getValue()) * 255 / 100;
				blue[c] = c - (intParams[2].getValue() + intParams[3].getValue()) * 255 / 100;
			}
			else if (type == EffectType.GammaCorrection)
				red[c] = green[c] = blue[c] = (int) Math.round(255 * Math.pow(c / 255.0, 100.0 / intParams[0].getValue()));
		}
		mapChannels(pixels, red, green, blue);
	}

	/** A random offset from -amount to amount. */
	private int noise(int amount)
	{
		// nextInt needs a positive bound; amount 0 gives nextInt(1), which always yields 0.
		return random.nextInt(2 * amount + 1) - amount;
	}

	/**
	 * Adds amount percent of each channel's difference from its blurred value, where that
	 * difference is above threshold.
	 */
	private static void sharpen(int[] pixels, int w, int h, int amount, int radius, int passes, int threshold)
	{
		// The blur runs on a copy, so each original pixel is still there to compare against.
		int[] blurred = pixels.clone();
		for (int pass = 0; pass < passes; pass++)
			BlurEffect.blur(blurred, w, h, radius, radius);
		for (int i = 0; i < pixels.length; i++)
		{
			int p = pixels[i], q = blurred[i], result = p & 0xff000000;
			// Shifts 0, 8 and 16 visit blue, green and red; alpha is kept from the original pixel.
			for (int shift = 0; shift <= 16; shift += 8)
			{
				int c = (p >> shift) & 255, d = c - ((q >> shift) & 255);
				// For example, c 100 with blurred 90 gives d 10, and at amount 150 the result is
				// 100 + 15 = 115.
				result |= clamp(Math.abs(d) > threshold ? c + d * amount / 100 : c) << shift;
			}
			pixels[i] = result;
		}
	}

	/** Replaces each colour channel by its entry in the channel's table (clamped), keeping alpha. */
	public static void mapChannels(int[] pixels, int[] red, int[] green, int[] blue)
	{
		// Clamps the caller's tables in place, so the lookups below always yield 0–255.
		for (int c = 0; c < 256; c++)
		{
			red[c] = clamp(red[c]);
			green[c] = clamp(green[c]);
			blue[c] = clamp(blue[c]);
		}
		for (int i = 0; i < pixels.length; i++)
		{
			int p = pixels[i];
			pixels[i] = (p & 0xff000000) | red[(p >> 16) & 255] << 16 | green[(p >> 8) & 255] << 8 | blue[p & 255];
		}
	}

	public static int clamp(int c)
	{
		return c < 0 ? 0 : c > 255 ? 255 : c;
	}
}
