package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the banner ad view of the mobile ads service: an empty view that loads nothing.
 */
public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest adRequest)
	{
	}
}
