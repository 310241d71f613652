/*
 * Holds a font's display name, asset path and naming details, and loads its Typeface from the app
 * assets on demand, keeping the result so later calls reuse it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class FontInfo {
    public String name = "";
    private String assetPath = "";
    private String family = "";
    private String style = "";
    private String variant = "";
    /**
     * Filled by loadTypeface and reused by each later call instead of reading the asset again.
     */
    private Typeface cachedTypeface = null;
    private Typeface boldTypeface = null;
    private Typeface italicTypeface = null;
    private Typeface boldItalicTypeface = null;

    public FontInfo(String displayName) {
        name = displayName;
    }

    public FontInfo(String displayName, String assetLocation) {
        name = displayName;
        assetPath = assetLocation;
    }

    public FontInfo(String displayName, String assetLocation, String familyName, String styleName, String variantName) {
        name = displayName;
        assetPath = assetLocation;
        family = familyName;
        style = styleName;
        variant = variantName;
    }

    /**
     * The first call reads the asset at assetPath and later calls return the stored typeface. If
     * loading fails, the error is logged, this call returns null and Typeface.DEFAULT is stored,
     * so the next call returns the default without retrying the asset.
     */
    public Typeface loadTypeface(Context context) {
        Typeface selectedTypeface = null;

        if (null == selectedTypeface) {
            try {
                if (cachedTypeface == null) {
                    cachedTypeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                }
                selectedTypeface = cachedTypeface;
            } catch (Exception exception) {
                Log.e("Error:FontInfo", "" + exception.toString());
            }

            if (selectedTypeface == null) {
                cachedTypeface = Typeface.DEFAULT;
            }
        } else if (null == selectedTypeface) {
            cachedTypeface = Typeface.DEFAULT;
        }

        return selectedTypeface;
    }
}
