package unnamed;

/**
 * An angle in degrees, 0 to 360.
 */
public class AngleParam extends IntParam
{
	public AngleParam()
	{
		this(false);
	}

	public AngleParam(boolean locked)
	{
		super("Angle", "°", 0, 0, 360, locked);
	}
}
