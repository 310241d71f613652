package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * State the editor's parts share: the current picture, the collage and the highlighted button.
 */
public class CollageHelper
{
	/** The picture being edited. */
	public static Bitmap currentBitmap = null;
	public static Bitmap originalBitmap = null;
	/** The "file:" path the camera writes its picture to. */
	public static String cameraImagePath = null;
	public static Bitmap collageResult = null;
	public static int mode = 0;
	public static int defaultMode = 0;
	public static boolean active = false;
	public static boolean roundCorner = false;
	/** The filter button last pressed, and its id. */
	public static View selectedView = null;
	public static int selectedViewId = 0;
	public static CollageEffect instance = null;
	private static ShapeSet[] shapeSets = null;

	/** The collage, made on first use. */
	public static CollageEffect getCollage()
	{
		if (instance == null)
			instance = new CollageEffect();
		return instance;
	}

	/** The clip-art shape sets, built once. */
	public static ShapeSet[] getShapeSets()
	{
		if (shapeSets == null)
			shapeSets = ShapeClipArtEffect.buildShapeSets();
		return shapeSets;
	}

	/** The width of the colour lookup strips. */
	public static int getSize()
	{
		return 1024;
	}

	/** The starting size of a clip-art object in the tools view. */
	public static int defaultSize()
	{
		return 200;
	}
}
