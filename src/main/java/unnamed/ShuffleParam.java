package unnamed;

/**
 * Fills the drawn shapes with shuffled pieces of the photo (Effect.applyShuffle).
 */
public class ShuffleParam extends BoolParam
{
	public ShuffleParam(boolean value)
	{
		super("Shuffle", value);
	}
}
