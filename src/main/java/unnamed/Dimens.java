/*
 * Rounds dp times the screen density to the nearest whole pixel.
 */
package unnamed;

import android.content.Context;

/**
 * Unit conversions.
 */
public class Dimens
{
	public static int dpToPx(Context context, int dp)
	{
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
