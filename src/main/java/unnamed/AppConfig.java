package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * The app's settings: the addresses of its server, its preference file, its ad ids and the ad hooks.
 */
public class AppConfig
{
	/** The server the start screen talks to: the system property drosteffect.server, by default this machine. */
	public static String baseUrl = System.getProperty("drosteffect.server", "http://localhost:18765");
	/** The "more apps" list. */
	public static String dataUrl = baseUrl + "/apps.json";
	public static String privacyUrl = baseUrl + "/privacy";
	/** Where AppNameTask sends the app name. */
	public static String pingUrl = baseUrl + "/ping";
	public static String prefsName = "drosteffect";
	public static String nativeAdId = "drosteffect_native";
	public static String adUnitId = "drosteffect_banner";

	public static boolean isOnline(Context context)
	{
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Ads show from the day R.string.ad_date names, which MainActivity records as the "bool" preference. */
	public static boolean isAdEnabled(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bool", false);
	}

	/** Hook for an ad when "My creations" opens; the app shows none there. */
	public static void markCreationOpened(Activity activity)
	{
	}

	/** Hook for an ad when the gallery opens; the app shows none there. */
	public static void onPickStarted(Activity activity)
	{
	}

	/** Hook for an ad when the camera opens; the app shows none there. */
	public static void onCameraStarted(Activity activity)
	{
	}
}
