/*
 * Makes opaque colours from a caller's Random, drawing red, green and blue in that order, each
 * channel uniform over its own range.
 */
package unnamed;

import android.graphics.Color;

import java.util.Random;

/**
 * Random opaque colours.
 */
public class RandomColors
{
	/**
	 * Each channel can take any value from 0 to 255.
	 */
	public static int randomColor(Random random)
	{
		return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
	}

	/** Every channel 128 or more. */
	public static int randomBright(Random random)
	{
		return Color.rgb(128 + random.nextInt(128), 128 + random.nextInt(128), 128 + random.nextInt(128));
	}

	/** Every channel below 96. */
	public static int randomDark(Random random)
	{
		return Color.rgb(random.nextInt(96), random.nextInt(96), random.nextInt(96));
	}
}
