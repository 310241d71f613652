package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import nortetec.drosteffect.R;

/**
 * Shows each app of a "more apps" list as its icon over its name; icons are fetched in the background.
 */
public class AppListAdapter extends BaseAdapter
{
	private static final HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();
	private final Context context;
	private final ArrayList<AppItem> apps;

	/** apps may be null (nothing cached yet): the list is then empty. */
	public AppListAdapter(Context context, ArrayList<AppItem> apps)
	{
		this.context = context;
		this.apps = apps == null ? new ArrayList<AppItem>() : apps;
	}

	@Override
	public int getCount()
	{
		return apps.size();
	}

	@Override
	public AppItem getItem(int position)
	{
		return apps.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
		AppItem app = apps.get(position);
		((TextView) view.findViewById(R.id.itemAppName)).setText(app.getName());
		ImageView icon = view.findViewById(R.id.itemAppIcon);
		// The tag names the icon the view waits for, so a recycled view ignores an older download.
		icon.setTag(app.getIconUrl());
		if (icons.containsKey(app.getIconUrl()))
			icon.setImageBitmap(icons.get(app.getIconUrl()));
		else
		{
			icon.setImageDrawable(null);
			new IconTask(icon).execute(app.getIconUrl());
		}
		return view;
	}

	/** Downloads one icon and shows it in its view. */
	private static class IconTask extends AsyncTask<String, Void, Bitmap>
	{
		private final ImageView view;
		private String url;

		IconTask(ImageView view)
		{
			this.view = view;
		}

		@Override
		protected Bitmap doInBackground(String... urls)
		{
			url = urls[0];
			try
			{
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				InputStream in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				connection.disconnect();
				return bitmap;
			}
			catch (Exception e)
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			if (bitmap == null)
				return;
			icons.put(url, bitmap);
			if (url.equals(view.getTag()))
				view.setImageBitmap(bitmap);
		}
	}
}
