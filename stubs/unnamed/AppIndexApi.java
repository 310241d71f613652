package unnamed;

/**
 * Stand-in for the app-indexing service: registering and unregistering a view action does nothing.
 */
public class AppIndexApi
{
	public static final AppIndexApi instance = new AppIndexApi();

	public void register(ApiClient client, ViewAction action)
	{
	}

	public void unregister(ApiClient client, ViewAction action)
	{
	}
}
