package unnamed;

/**
 * Stand-in for the app-indexing service's view action; it keeps nothing.
 */
public class ViewAction
{
	public static class Builder
	{
		public Builder(String type)
		{
		}

		public Builder setObject(WebPage page)
		{
			return this;
		}

		public Builder setActionStatus(String status)
		{
			return this;
		}

		public ViewAction build()
		{
			return new ViewAction();
		}
	}
}
