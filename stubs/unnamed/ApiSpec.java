package unnamed;

/**
 * Stand-in for the app-indexing service's API key handed to ApiClient.Builder.addApi.
 */
public class ApiSpec
{
	public static final ApiSpec API = new ApiSpec();
}
