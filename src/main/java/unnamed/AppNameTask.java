/*
 * Makes one GET request on a background thread, carrying the first argument URL-encoded as the
 * app_name query value. The connect and read waits are ten seconds each; only the status code is
 * requested, and the body is never read.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the app's name to AppConfig.pingUrl in the background; a failure is dropped.
 */
public class AppNameTask extends AsyncTask<String, Void, Void>
{
	public AppNameTask(Context context)
	{
	}

	@Override
	protected Void doInBackground(String... names)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.pingUrl + "?app_name=" + URLEncoder.encode(names[0], "UTF-8")).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Asking for the response code is what actually sends the request.
			connection.getResponseCode();
			connection.disconnect();
		}
		catch (Exception e)
		{
		}
		return null;
	}
}
