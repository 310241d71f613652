/*
 * Float length of vector x, y; the squares are summed in float.
 */
package unnamed;

/**
 * Math helpers.
 */
public class MathUtils
{
	public static float hypot(float x, float y)
	{
		return (float) Math.sqrt(x * x + y * y);
	}
}
