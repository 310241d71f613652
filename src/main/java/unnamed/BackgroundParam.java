/*
 * An on/off setting named Transparent background, starting at the given value.
 */
package unnamed;

/**
 * The transparent-background switch.
 */
public class BackgroundParam extends BoolParam
{
	public BackgroundParam(boolean value)
	{
		super("Transparent background", value);
	}
}
