package unnamed;

/**
 * Stand-in for the mobile ads service's ad request: carries nothing.
 */
public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
