package unnamed;

/**
 * A 2D vector.
 */
public class Vector2
{
	public float x, y;

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	/** Subtracts v from this vector in place. */
	public Vector2 subtract(Vector2 v)
	{
		x -= v.x;
		y -= v.y;
		return this;
	}

	/** The signed angle in radians that turns v onto this vector. */
	public double angleTo(Vector2 v)
	{
		return Math.atan2(y, x) - Math.atan2(v.y, v.x);
	}
}
