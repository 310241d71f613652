package unnamed;

/**
 * Stand-in for the mobile ads service's banner size.
 */
public class AdSize
{
	public static final AdSize BANNER = new AdSize();
}
