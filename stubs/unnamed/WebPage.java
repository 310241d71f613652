package unnamed;

import android.net.Uri;

/**
 * Stand-in for the app-indexing service's description of a web page; it keeps nothing.
 */
public class WebPage
{
	public static class Builder
	{
		public Builder setName(String name)
		{
			return this;
		}

		public Builder setUrl(Uri url)
		{
			return this;
		}

		public WebPage build()
		{
			return new WebPage();
		}
	}
}
