package unnamed;

import android.content.Context;

/**
 * Stand-in for the Google services client the app-indexing calls go through; it connects to nothing.
 */
public class ApiClient
{
	public static class Builder
	{
		public Builder(Context context)
		{
		}

		public Builder addApi(ApiSpec api)
		{
			return this;
		}

		public ApiClient build()
		{
			return new ApiClient();
		}
	}

	public void connect()
	{
	}

	public void disconnect()
	{
	}
}
