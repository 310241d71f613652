/*
 * Hosts the main editing screen of a picture editor. The working picture lives in
 * CollageHelper.currentBitmap, with a one-step undo/redo pair and an uncommitted preview in
 * originalBitmap. Menu buttons choose an Effect, and onFilterClicked routes each choice by family
 * to a handler that either lets the user place it on the ToolsView or asks ParametersActivity for
 * settings. Those settings return through onActivityResult by request code and are stored per type
 * in effectParams, so the next choice of that type starts from them. Heavy work runs in AsyncTask
 * subclasses that show progressDialog, write into originalBitmap or the shared picture, and redraw
 * on the UI thread. A separate GPUImage filter strip (FilterType, createFilter, FilterListAdapter)
 * filters the selected collage cell directly.
 */
package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage;

import nortetec.drosteffect.R;

import unnamed.ApiClient;
import unnamed.FrameEffect;
import unnamed.AppConfig;
import unnamed.EditState;
import unnamed.EditMode;
import unnamed.SelectionEffect;
import unnamed.CollageEffect;
import unnamed.InsertedImage;
import unnamed.Effect;
import unnamed.Effect.EffectType;
import unnamed.CollageHelper;
import unnamed.ShapeClipArtEffect;
import unnamed.ShapePathRenderer;
import unnamed.SpeechBubbleEffect;
import unnamed.TextStyle;
import unnamed.MediaUtils;
import unnamed.FileUtils;
import unnamed.BitmapUtils;
import unnamed.FilterHelper;
import unnamed.ColorAccentFilter;
import unnamed.GridEffect;
import unnamed.BoolParam;
import unnamed.ColorParam;
import unnamed.IntParam;
import unnamed.CategoryParam;
import unnamed.TextParam;
import unnamed.ShapeStyle;
import unnamed.ViewAction;
import unnamed.WebPage;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.ApiSpec;
import unnamed.AppIndexApi;
import unnamed.StrokeTool;
import unnamed.IF1977Filter;
import unnamed.IFAmaroFilter;
import unnamed.IFBrannanFilter;
import unnamed.IFEarlybirdFilter;
import unnamed.IFHefeFilter;
import unnamed.IFHudsonFilter;
import unnamed.IFInkwellFilter;
import unnamed.IFLomoFilter;
import unnamed.IFLordKelvinFilter;
import unnamed.IFNashvilleFilter;
import unnamed.IFRiseFilter;
import unnamed.IFSierraFilter;
import unnamed.IFSutroFilter;
import unnamed.IFToasterFilter;
import unnamed.IFValenciaFilter;
import unnamed.IFWaldenFilter;
import unnamed.IFXproIIFilter;

/**
 * Most state is static, so other screens and views can reach it; the constructor points instance
 * and activityContext at this object and resets the shared fields each time an instance is built.
 */
public class MainActivity extends Activity {

	/**
	 * Registered in onCreate as the ToolsView's open-picture listener; the callback body is empty,
	 * so that gesture does nothing on this screen.
	 */
	class ToolsEmptyListener implements
			ToolsView.OpenPictureListener {

		@Override
		public void onOpenPicture() {
		}
	}

	/**
	 * A single tap on the ToolsView opens the settings screen for the current activeEffect through
	 * showEffectParameters, which reads activeEffect's type and parameters.
	 */
	class ToolsActionListener implements
			ToolsView.SingleTapListener {
		@Override
		public void onSingleTap() {
			MainActivity.this.showEffectParameters();
		}
	}

	/**
	 * When a touch on the ToolsView ends, the Done button is shown again; selectTool hides it when
	 * a new tool starts, so it returns after the first stroke with that tool.
	 */
	class ToolsShowListener implements
			ToolsView.ActionUpListener {
		@Override
		public void onActionUp() {
			MainActivity.this.doneButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Positive-button handler for showDialog; AlertDialog closes itself when a button is pressed,
	 * so the empty body just closes the dialog.
	 */
	class DialogDismissListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	}

	/**
	 * Used for the single button of the saveOrShare notice; as with DialogDismissListener,
	 * pressing it only closes the dialog.
	 */
	class CancelClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	}

	/**
	 * Two parallel lists that addEntry keeps in step, so filterNames at index i labels filterTypes
	 * at the same index. FilterListAdapter's click listener reads filterTypes by strip position,
	 * and the private constructor means only this activity builds the catalog.
	 */
	static class EffectCatalog {
		public List<String> filterNames = new LinkedList<String>();
		public List<FilterType> filterTypes = new LinkedList<MainActivity.FilterType>();

		private EffectCatalog() {
		}

		public void addEntry(String name, FilterType type) {
			this.filterNames.add(name);
			this.filterTypes.add(type);
		}
	}

	/**
	 * Bitmap that copy fills and paste reads. copyToClipboard recycles the old copy before storing
	 * a new one, and onCreate seeds it with a built-in drawable.
	 */
	public static Bitmap clipboardBitmap;
	/**
	 * File that a non-temporary save overwrites; getOutputFile sets it on the first such save and
	 * reuses its path after that.
	 */
	public static Uri savedImageUri;
	public static RelativeLayout mainLayout;
	public static TextView collageLabel;
	/**
	 * The picture placed over the current picture with the insert, paste or sticker commands; at
	 * most one exists, because insertImage releases the previous one first.
	 */
	public static InsertedImage insertedImage;
	public static Effect.EffectType currentObjectType;
	public static Effect previousEffect;
	public static ShapeClipArtEffect shapeClipArtEffect;
	public static ShapePathRenderer shapePathRenderer;
	public static SpeechBubbleEffect speechBubble;
	public static String currentText;
	public static List<Object> objectList;
	public static HorizontalListView filterList;
	public static MainActivity instance;
	public static ToolsView toolsView;
	public static boolean firstRun;
	/**
	 * Uncommitted result, shown in place of the current picture whenever it is non-null (see
	 * refreshImage). FilterApplyTask writes previews here, and ImageApplyTask installs a non-null
	 * value as the new current picture when Done is pressed.
	 */
	public static Bitmap originalBitmap;
	public static ImageView imageView;
	public static LinearLayout toolsLayout;
	public static RelativeLayout canvasLayout;
	/**
	 * The effect being previewed or edited. It is set by the selection handlers and cleared after
	 * Done commits, on reload, when a new picture opens, and when an object is cancelled.
	 */
	public static Effect activeEffect;
	/**
	 * Ids of the collage-effect submenu buttons; isCollageButton tests membership, and
	 * updateMenuState shows exactly these ids for ButtonCollageEffect.
	 */
	public static int[] collageButtonIds;
	public static Bitmap tempBitmap;
	public static ImageView backgroundImage;
	public static RelativeLayout effectLayout;
	public static RelativeLayout rootLayout;
	public static boolean optionsVisible;
	public static boolean newImageRequested;
	public static int selectedCollage;
	public static int selectedFilter;
	public static int selectedEffectIndex;
	public static int collageFilterCount;
	public static int currentColor;
	public static ImageView selectedIcon = null;
	public static CircularButton selectedButton = null;
	public static LinearLayout optionsLayout = null;
	public static boolean collageMode;
	public static boolean filterActive;
	public static boolean textMode;
	/**
	 * Icons for the GPUImage strip, one per position; its length (59) is the strip's item count,
	 * and position i is paired with effectCatalog entry i.
	 */
	public static final Integer[] filterIconIds;
	public static Boolean initialized;
	public static int maxImageSize;
	private ApiClient apiClient;
	SharedPreferences preferences;
	GPUImageFilter filter;
	private TimerTask hideTask;
	DiscreteSeekBar intensitySeekBar;
	/**
	 * Built in onCreate; the order of its entries decides which FilterType each strip position
	 * applies.
	 */
	EffectCatalog effectCatalog;
	private TimerTask updateTask;
	LinearLayout filterLayout;
	private TimerTask refreshTask;
	private Bitmap scaledBitmap;
	private int selectedIndex;
	private int toolIndex = 0;
	private Timer refreshTimer = null;
	private Timer hideTimer = null;
	private Timer updateTimer = null;
	private Boolean firstResume = true;
	private BaseAdapter filterAdapter = new FilterListAdapter();
	private boolean backPressed = false;
	/**
	 * The same object is handed to the ToolsView in onCreate, so a mode change made here is seen
	 * by the view without further calls.
	 */
	private EditState editState = new EditState();
	private boolean firstLoad;
	private Bitmap savedBitmap;
	/**
	 * Selection built by openSelectionTool. It is kept between uses, so its settings can be
	 * reopened (request 9) and applied again to the current picture.
	 */
	private SelectionEffect selection;
	/**
	 * Only assigned here, so it is never null; applyEffect renders through it whenever
	 * isProcessing is set.
	 */
	private FrameEffect frame;
	/**
	 * True while ApplyFilterTask or FilterApplyTask is running. It blocks new starts in
	 * startProcessing, onConfirmClicked and onDoneClicked, and makes applyEffect go through frame.
	 */
	private boolean isProcessing;
	private boolean editingText;
	private boolean erasing;
	private int brushAlpha;
	private boolean shapeMode;
	private Effect lastEffect;
	private Effect.EffectType currentEffectType;
	private String imagePath;
	private boolean[] toolStates;
	private CircularButton saveButton;
	private CircularButton doneButton;
	private CircularButton effectButton;
	private CircularButton shareButton;
	private CircularButton textButton;
	private CircularButton settingsButton;
	private CircularButton collageButton;
	private CircularButton stickerButton;
	private CircularButton openButton;
	private boolean unsavedChanges;
	private int selectedTool;

	static {
		collageMode = false;
		filterActive = false;
		filterApplied = false;
		textMode = false;
		// Icon order must match the effectCatalog entries added in onCreate. Example: index 18 is
		// the contrast icon and catalog entry 18 is CONTRAST; both lists hold 59 entries.
		filterIconIds = new Integer[]{R.drawable.ifnashvillefilter, R.drawable.if1977filter, R.drawable.ifamarofilter,
				R.drawable.ifbrannanfilter, R.drawable.ifearlybirdfilter, R.drawable.ifhefefilter,
				R.drawable.ifhudsonfilter, R.drawable.ifinkwellfilter, R.drawable.iflomofilter,
				R.drawable.iflordkelvinfilter, R.drawable.ifnashvillefilter, R.drawable.ifrisefilter,
				R.drawable.ifsierrafilter, R.drawable.ifsutrofilter, R.drawable.iftoasterfilter,
				R.drawable.ifvalenciafilter, R.drawable.ifwaldenfilter, R.drawable.ifxprollfilter,
				R.drawable.contrastfilter, R.drawable.colorinvertfilter, R.drawable.pixelationfilter,
				R.drawable.huefilter, R.drawable.gammafilter, R.drawable.sepiafilter, R.drawable.grayscalefilter,
				R.drawable.sharpenfilter, R.drawable.sobeledgedetection, R.drawable.embossfilter,
				R.drawable.posterizefilter, R.drawable.filtergroup, R.drawable.saturationfilter,
				R.drawable.exposurefilter, R.drawable.highlightshadowfilter, R.drawable.monochromefilter,
				R.drawable.vignettefilter, R.drawable.tonecurvefilter, R.drawable.differenceblendfilter,
				R.drawable.colorburnblendfilter, R.drawable.colordodgeblendfilter, R.drawable.darkenblendfilter,
				R.drawable.dissolveblendfilter, R.drawable.exclusionblendfilter, R.drawable.hardlightblendfilter,
				R.drawable.lightenblendfilter, R.drawable.addblendfilter, R.drawable.divideblendfilter,
				R.drawable.multiplyblendfilter, R.drawable.overlayblendfilter, R.drawable.screenblendfilter,
				R.drawable.alphablendfilter, R.drawable.colorblendfilter, R.drawable.hueblendfilter,
				R.drawable.saturationblendfilter, R.drawable.luminosityblendfilter, R.drawable.linearburnblendfilter,
				R.drawable.softlightblendfilter, R.drawable.subtractblendfilter, R.drawable.chromakeyblendfilter,
				R.drawable.lookupfilter};
		initialized = false;
		maxImageSize = 720;
	}

	/**
	 * Resets the shared static state on every construction, so a new screen starts with no effect,
	 * no undo or redo, an empty objectList and no clipboard, whatever an earlier instance left
	 * behind.
	 */
	public MainActivity() {
		compressFormat = FileUtils.defaultCompressFormat;
		firstLoad = true;
		activeEffect = null;
		insertedImage = null;
		savedBitmap = null;
		optionsVisible = false;
		// Entry 0 is the collage tip button. isCollageButton also matches it, and
		// onFilterClicked(int) maps it to EffectType.None.
		collageButtonIds = new int[]{R.id.ButtonCollageTip, R.id.filterCollageChe, R.id.filterCollageTenMarilyns,
				R.id.filterCollageMao, R.id.filterCollageColorize, R.id.filterCollageThreshold,
				R.id.filterCollageGrayscale, R.id.filterCollageSepia};
		selection = null;
		frame = new FrameEffect();
		isProcessing = false;
		editingText = false;
		erasing = false;
		brushAlpha = 128;
		// Matches the eight ids in collageButtonIds.
		collageFilterCount = 8;
		shapeMode = false;
		lastEffect = null;
		previousEffect = null;
		// Parameter strings keyed by effect type, or by family key as saveEffectSettings chooses.
		// onCreate may replace this map with the one saved in the bundle.
		effectParams = new HashMap<>();
		currentEffectType = Effect.EffectType.Text;
		currentObjectType = Effect.EffectType.ClipArt1;
		imageUri = null;
		savedImageUri = null;
		exportedImageUri = null;
		imagePath = null;
		newImageRequested = false;
		originalBitmap = null;
		undoBitmap = null;
		clipboardBitmap = null;
		toolStates = new boolean[4];
		toolsView = null;
		saveButton = null;
		doneButton = null;
		effectButton = null;
		shareButton = null;
		textButton = null;
		settingsButton = null;
		collageButton = null;
		stickerButton = null;
		openButton = null;
		canUndo = false;
		canRedo = false;
		unsavedChanges = false;
		selectedTool = -1;
		activityContext = this;
		currentText = "";
		selectedEffectIndex = -1;
		instance = this;
		firstRun = true;
		shapeClipArtEffect = null;
		shapePathRenderer = null;
		speechBubble = null;
		objectList = new ArrayList<>();
		canvas = new Canvas();
	}

	/**
	 * Returns the shared working picture. Only when there is none and newImageRequested is set
	 * does it make an 800 x 600 white picture, store it as current and keep a mutable copy in
	 * CollageHelper.originalBitmap; otherwise a missing picture comes back as null, which
	 * restoreImage and onCreate test for.
	 */
	private Bitmap getCurrentBitmap() {
		Bitmap current = CollageHelper.currentBitmap;
		if (current == null && newImageRequested) {
			// no image loaded yet: start from a blank white canvas
			Bitmap bitmap = BitmapUtils.createBitmap(800, 600, Color.WHITE, false);
			// A separate mutable copy, so later edits to the shared picture leave this starting
			// canvas as it was.
			CollageHelper.originalBitmap = bitmap.copy(bitmap.getConfig(), true);
			setSharedBitmap(bitmap);
			current = bitmap;
		}
		return current;
	}

	/**
	 * Mirrors left to right by scaling x by -1 through a Matrix. Bitmap.createBitmap with a
	 * non-identity matrix returns a new bitmap of the same size and leaves the input as it was.
	 */
	public static Bitmap flipHorizontal(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.preScale(-1.0F, 1.0F);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Decodes the image behind a URI at a size the device can hold. It first reads only the
	 * bounds, decodes at full size when both sides fit within BitmapUtils.getMaxSize(), and
	 * otherwise decodes with an inSampleSize; the result is then turned by the file's stored
	 * rotation. Any exception, including a URI that resolves to no file, returns null.
	 */
	private Bitmap loadBitmap(Uri uri) {
		File file;
		try {
			// If the lookup throws, file stays null and the getAbsolutePath call below throws,
			// which the outer catch turns into a null result.
			file = MediaUtils.getFile(this, getContentResolver(), uri);
		} catch (Throwable t) {
			t.printStackTrace();
			file = null;
		}
		try {
			String absolutePath = file.getAbsolutePath();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only pass: BitmapFactory fills outWidth and outHeight without allocating any
			// pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(absolutePath, options);
			int outWidth = options.outWidth;
			int outHeight = options.outHeight;
			// Cleared so the next decodeFile returns pixels; the same options object is reused, so
			// inSampleSize keeps its default of 1 unless the else branch sets it.
			options.inJustDecodeBounds = false;
			int maxSize = BitmapUtils.getMaxSize();
			Bitmap bitmap;
			if (outWidth <= maxSize && outHeight <= maxSize) {
				bitmap = BitmapFactory.decodeFile(absolutePath, options);
			} else {
				// round the sample size up to a power of two
				int sampleSize = Math.max(2, outWidth / BitmapUtils.getScaledSize(outWidth, outHeight).x);
				// Integer division gives the shrink ratio, e.g. 4000 / 1000 = 4 when getScaledSize
				// gives a width of 1000. A ratio of 3 becomes 4, 5 to 8 becomes 8, 9 to 16 becomes
				// 16, a ratio of 2 or less becomes 2 through Math.max, and ratios above 16 pass
				// through unchanged, e.g. 20.
				if (sampleSize > 2 && sampleSize <= 4) {
					sampleSize = 4;
				} else if (sampleSize > 4 && sampleSize <= 8) {
					sampleSize = 8;
				} else if (sampleSize > 8 && sampleSize <= 16) {
					sampleSize = 16;
				}
				// BitmapFactory divides each side by inSampleSize, so 4 decodes a 4000 x 3000 file
				// to about 1000 x 750, a sixteenth of the pixels.
				options.inSampleSize = sampleSize;
				bitmap = BitmapFactory.decodeFile(absolutePath, options);
			}
			if (bitmap != null) {
				// A nonzero angle from MediaUtils.getRotation is applied by creating a rotated
				// copy, so the returned picture already carries that turn and callers never rotate
				// it again.
				int rotation = MediaUtils.getRotation(file);
				if (rotation != 0) {
					Matrix matrix = new Matrix();
					matrix.setRotate(rotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
				return bitmap;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the bitmap at quality 100 in compressFormat to the file getOutputFile picks, asks the
	 * media scanner to index it and returns the file URI, or null on failure. A non-temporary save
	 * clears unsavedChanges on success and sets it on an Exception. compressFormat returns to the
	 * default after success or an Exception, so a JPEG choice from the format screen lasts for one
	 * save.
	 */
	private Uri saveBitmap(Bitmap bitmap, boolean temporary) {
		Uri uri;
		try {
			// For a non-temporary save with an earlier savedImageUri, the same path is returned,
			// so repeated saves overwrite one file; temporary saves always get a fresh name.
			File file = getOutputFile(temporary, "", compressFormat);
			FileOutputStream stream = new FileOutputStream(file);
			try {
				// Quality 100 matters for JPEG; PNG ignores the quality value.
				bitmap.compress(compressFormat, 100, stream);
				if (!temporary) {
					unsavedChanges = false;
				}
				// MEDIA_SCANNER_SCAN_FILE makes the new file appear in gallery apps without
				// waiting for a full scan.
				sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
				compressFormat = FileUtils.defaultCompressFormat;
				uri = Uri.fromFile(file);
				MediaUtils.closeQuietly(stream);
			} catch (Exception e) {
				Log.e("Error.....123432", e.toString());
				handleError(e);
				MediaUtils.closeQuietly(stream);
				// A failed real save leaves the picture unsaved; the file may already be deleted.
				if (!temporary) {
					unsavedChanges = true;
				}
				compressFormat = FileUtils.defaultCompressFormat;
				uri = null;
			} catch (Throwable t) {
				t.printStackTrace();
				uri = null;
			}
		} catch (Exception e) {
			// Reached when getOutputFile or the FileOutputStream constructor throws; nothing has
			// been written, so the stream passed to closeQuietly is null.
			handleError(e);
			MediaUtils.closeQuietly(null);
			if (!temporary) {
				unsavedChanges = true;
			}
			compressFormat = FileUtils.defaultCompressFormat;
			uri = null;
		}
		return uri;
	}

	/**
	 * Delegates to the Effect factory with 0 as the third argument. Callers such as selectTool and
	 * selectShape treat a null result as nothing to do.
	 */
	private Effect createEffect(Effect.EffectType type, Bitmap bitmap) {
		return Effect.create(this, type, 0, bitmap);
	}

	/**
	 * Builds a two-input blend filter by reflection and sets R.drawable.bg as its second input, so
	 * each blend in the strip mixes the picture with that fixed image. A reflection or decode
	 * failure is printed and yields null.
	 */
	private static GPUImageFilter createFilter(Context context, Class<? extends GPUImageTwoInputFilter> filterClass) {
		GPUImageTwoInputFilter filterEffect;
		try {
			filterEffect = filterClass.newInstance();
			filterEffect.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg));
		} catch (Exception e) {
			e.printStackTrace();
			filterEffect = null;
		}
		return filterEffect;
	}

	/**
	 * Chooses the file a save writes to. A non-temporary save with an earlier savedImageUri
	 * deletes that file and returns the same path so it is rewritten. Otherwise FileUtils makes a
	 * new image file, and a non-temporary save records its URI in savedImageUri; temporary saves
	 * never touch savedImageUri.
	 */
	private File getOutputFile(boolean temporary, String name, Bitmap.CompressFormat format) {
		File file;
		if (!temporary && savedImageUri != null) {
			file = new File(savedImageUri.getPath());
			if (file.exists()) {
				file.delete();
			}
		} else {
			file = FileUtils.createImageFile(name, format);
			if (!temporary) {
				savedImageUri = Uri.fromFile(file);
			}
		}
		return file;
	}

	/**
	 * Puts a copy of what the user is working on into the static clipboardBitmap for
	 * pasteFromClipboard, and shows one-time message 1 after the first copy that succeeds.
	 */
	private void copyToClipboard() {
		Bitmap bitmap = null;
		// Source order: the inserted image in its own mode, then the selection's result, then
		// originalBitmap, then the current bitmap.
		if (editState.mode == EditMode.INSERTED_IMAGE && insertedImage != null) {
			bitmap = insertedImage.getCurrentImage();
		} else if (editState.isSelectionMode() && selection != null) {
			// When a preview exists, the selection's cut-out is taken from it, so a copy made
			// during an edit matches what is on screen.
			bitmap = selection.apply(originalBitmap == null ? getCurrentBitmap() : originalBitmap);
		}
		if (bitmap == null) {
			if (originalBitmap == null) {
				bitmap = getCurrentBitmap();
			} else {
				bitmap = originalBitmap;
			}
		}
		if (bitmap != null) {
			// The old copy is recycled before it is replaced. The new one is a copy, so
			// later changes to the source do not reach it.
			BitmapUtils.recycle(clipboardBitmap);
			clipboardBitmap = BitmapUtils.copy(bitmap);
			if (clipboardBitmap != null) {
				showMessageOnce(1);
			}
		}
	}

	/**
	 * Opens the system picker for images, with the public Pictures folder as the data URI. The
	 * answer arrives in onActivityResult under requestCode: 1 replaces the picture and 6 inserts
	 * it on top.
	 */
	private void pickImage(int requestCode) {
		Intent intent = new Intent("android.intent.action.PICK");
		intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.getPath()), "image/*");
		startActivityForResult(intent, requestCode);
		AppConfig.onPickStarted(this);
	}

	/**
	 * Shows the listed views when value equals selected and hides them otherwise; updateMenuState
	 * calls it once per submenu, so only the chosen submenu remains visible.
	 */
	private void setVisibleIfEqual(int value, int selected, int[] ids) {
		setViewsVisible(selected == value, ids);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so hidden buttons take no room in their row.
	 */
	private void setViewVisible(int id, boolean visible) {
		View view = findViewById(id);
		if (view != null) {
			// A missing id is ignored.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Commits a finished picture. The old undo bitmap is recycled, the current picture becomes the
	 * undo bitmap, the new one becomes current and any preview in originalBitmap is dropped. Undo
	 * is then on and redo off, matching the swap in onUndoClicked and onRedoClicked; a null
	 * argument changes nothing.
	 */
	private void applyResultBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			// Recycled before it is overwritten, because after the next line nothing here refers
			// to the old undo picture.
			BitmapUtils.recycle(undoBitmap);
			undoBitmap = getCurrentBitmap();
			setSharedBitmap(bitmap);
			originalBitmap = BitmapUtils.recycle(originalBitmap);
			unsavedChanges = true;
			canUndo = true;
			canRedo = false;
			editState.mode = EditMode.DEFAULT;
			redraw();
		}
	}

	/**
	 * Replaces any inserted picture with a new one placed over the current picture. stickerId -1
	 * marks a file or clipboard insert, and any other value a sticker. showInsertedImage then
	 * makes it activeEffect in INSERTED_IMAGE mode; a null bitmap leaves everything as it was.
	 */
	private void insertImage(Bitmap bitmap, int stickerId) {
		boolean missing = false;
		if (bitmap != null) {
			// Releases the previous inserted picture first and clears activeEffect if it pointed
			// there, so only one inserted picture exists at a time.
			releaseInsertedImage();
			insertedImage = new InsertedImage(stickerId != -1 ? Effect.EffectType.Sticker : Effect.EffectType.FileInsert);
			insertedImage.stickerId = stickerId;
			insertedImage.setImage(bitmap);
			insertedImage.setBaseImage(getCurrentBitmap());
			showInsertedImage();
			Log.e("fileInsert.getCurImg()", new StringBuilder().append("").append(insertedImage.getCurrentImage() == null).toString());
			Log.e("fileInsert.getOrgImg()",
					new StringBuilder().append("").append(insertedImage.getOriginalImage() == null ? true : missing).toString());
		}
	}

	/**
	 * Puts a bitmap on the ToolsView. resetScale sets the view's scale back to 100 when a new
	 * picture or layered tool starts, while plain redraws keep the user's zoom; the toolbar is
	 * refreshed afterwards because its buttons depend on editState.mode.
	 */
	private void showBitmap(Bitmap bitmap, boolean resetScale) {
		toolsView.setBitmap(bitmap);
		if (resetScale) {
			toolsView.setScale(100.0F);
		}
		updateToolbarVisibility();
	}

	/**
	 * Starts or continues placing a clip-art object. Choosing the same type again edits the object
	 * already on the ToolsView and opens its settings. Switching from another clip-art type
	 * restyles the object in place. Coming from any other effect resets the view and places a
	 * fresh object loaded with the last clip-art settings. Exceptions are swallowed.
	 */
	private void selectClipArt(Effect.EffectType type, Effect.EffectType previousType) {
		try {
			if (preferences.getBoolean("bool", false)) {}
			filterApplied = true;
			editState.mode = EditMode.OBJECT;
			MainActivity.currentObjectType = type;
			// A new effect is built even for a repeat choice; in that case it serves only for the
			// null test and is then replaced by the object on the view.
			activeEffect = createEffect(type, getCurrentBitmap());
			if (activeEffect != null) {
				if (previousType == type) {
					activeEffect = toolsView.getPathBase();
					// applyShapeOptions turns on the one style flag named by the variant, e.g.
					// ClipArtShadow turns on the shadow.
					applyShapeOptions();
					showEffectParameters();
				} else {
					// Every clip-art variant stores its settings under ClipArt1 (see
					// saveEffectSettings), so the last style carries over between variants.
					activeEffect.setParameters(effectParams.get(Effect.EffectType.ClipArt1));
					if (Effect.isClipArtType(previousType)) {
						applyShapeOptions();
						showEffectParameters();
					} else {
						showBitmap(getCurrentBitmap(), true);
						applyShapeOptions();
						toolsView.reset();
						// The third argument tells the ToolsView which object family it is
						// editing; all clip-art variants use ClipArt1.
						toolsView.setEditTarget(activeEffect, true, Effect.EffectType.ClipArt1);
					}
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Stores an effect's parameter string in effectParams, so the next effect of the same family
	 * starts from it. Text, speech bubbles, clip art and shapes each share one key across their
	 * variants (Text, SpeechBubble, ClipArt1, Shape1); any other effect is stored under its own
	 * type. A null effect is ignored.
	 */
	private void saveEffectSettings(Effect effect) {
		Log.e(".....aFilter != null", new StringBuilder().append(effect != null).append(".........").toString());
		if (effect != null) {
			if (effect.isText()) {
				Log.e(".....aFilter.isText()", effect.isText() + ".........");
				effectParams.put(Effect.EffectType.Text, effect.getParameters());
			} else if (effect.isSpeechBubble()) {
				effectParams.put(Effect.EffectType.SpeechBubble, effect.getParameters());
			} else if (effect.isClipArt()) {
				effectParams.put(Effect.EffectType.ClipArt1, effect.getParameters());
			} else if (effect.isShape()) {
				effectParams.put(Effect.EffectType.Shape1, effect.getParameters());
			} else {
				effectParams.put(effect.type, effect.getParameters());
			}
		}
	}

	/**
	 * Turns on one text decoration chosen by the variant: shadow, outline, outline effect, 3D or
	 * glow. Glow is cleared first so only the glow variant keeps it; the other flags are only ever
	 * set here, so a style keeps decorations from earlier variants. A null style is ignored.
	 */
	private void applyTextStyle(TextStyle style, Effect.EffectType type) {
		if (style != null) {
			if (preferences.getBoolean("bool", false)) {}
			style.setGlowEffect(false);
			if (type == Effect.EffectType.TextShadow) {
				style.setShadowEnabled(true);
			} else if (type == Effect.EffectType.TextOutline) {
				style.setOutlineEnabled(true);
			} else if (type == Effect.EffectType.TextOutlineTool) {
				style.setOutlineEffect(true);
			} else if (type == Effect.EffectType.TextD3Effect) {
				if (preferences.getBoolean("bool", false)) {}
				style.set3DEffect(true);
			} else if (type == Effect.EffectType.TextGlowEffect) {
				style.setGlowEffect(true);
			}
		}
	}

	private void handleError(Exception e) {
		getString(R.string.error_unexpected);
	}

	/**
	 * Shows a tip dialog under the tip title from resources; a failure to build it is logged.
	 */
	private void showTip(String message) {
		try {
			Resources resources = getResources();
			showDialog(resources, resources.getString(R.string.tip), message, resources.getDrawable(R.drawable.tip_icon));
		} catch (Exception e) {
			Log.e("Error....7777.", e.toString());
			handleError(e);
		}
	}

	/**
	 * Applies setViewVisible to each id in turn; ids missing from the layout are skipped there.
	 */
	private void setViewsVisible(boolean visible, int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			setViewVisible(ids[i], visible);
		}
	}

	/**
	 * True when the active effect sets the size or the whole canvas (new file, canvas size,
	 * resize, image fill) and no inserted picture is present. refreshActiveEffect passes this to
	 * startProcessing, so such effects are committed at once by ApplyFilterTask instead of
	 * previewed by FilterApplyTask.
	 */
	private boolean isCanvasEffect() {
		return activeEffect != null && insertedImage == null && (activeEffect.type == Effect.EffectType.FileNew
				|| activeEffect.type == Effect.EffectType.CanvasSize
				|| activeEffect.type == Effect.EffectType.Resize || activeEffect.type == Effect.EffectType.ImageFill);
	}

	/**
	 * Linear search over collageButtonIds that stops at the first match.
	 */
	private boolean isCollageButton(int id) {
		boolean found = false;
		for (int i = 0; i < collageButtonIds.length; i++) {
			if (collageButtonIds[i] == id) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Decodes uri and either adds it to the collage (COLLAGE mode, returns false) or makes it the
	 * new current picture (returns true). The new-picture path recycles the old picture, drops any
	 * preview and turns undo and redo off. A decode failure or exception returns false and changes
	 * nothing.
	 */
	private boolean loadImage(Uri uri) {
		boolean loaded = false;
		try {
			Bitmap bitmap = loadBitmap(uri);
			if (bitmap != null) {
				if (editState.mode == EditMode.COLLAGE) {
					CollageHelper.getCollage().addImage(bitmap, false);
					toolsView.invalidate();
				} else {
					// The old picture is recycled before the new one replaces it; canUndo is
					// cleared below, so the stale undoBitmap is not offered.
					BitmapUtils.recycle(getCurrentBitmap());
					canUndo = false;
					canRedo = false;
					setSharedBitmap(bitmap);
					originalBitmap = BitmapUtils.recycle(originalBitmap);
					loaded = true;
				}
			}
		} catch (Exception e) {}
		return loaded;
	}

	/**
	 * Runs the active effect on a bitmap. While isProcessing is set, frame renders the result with
	 * activeEffect passed in; otherwise activeEffect.apply runs directly. ApplyFilterTask and
	 * FilterApplyTask set isProcessing first, so their results go through frame, while
	 * ImageApplyTask, started only when isProcessing is false, applies directly.
	 */
	private Bitmap applyEffect(Bitmap bitmap) {
		Bitmap resultBitmap;
		if (frame != null && isProcessing) {
			resultBitmap = frame.render(bitmap, activeEffect);
		} else {
			Log.e("EffectType:", "" + activeEffect.type);
			resultBitmap = activeEffect.apply(bitmap);
		}
		return resultBitmap;
	}

    public static Bitmap currentBitmap;
    /**
     * URI of the picture last opened. It is saved in onSaveInstanceState and reloaded by
     * ReloadImageTask.
     */
    public static Uri imageUri;
    /**
     * Sub-effect chosen inside the effect brush through categoryParams[1]; its output on the
     * picture is the layer the brush paints from.
     */
    private Effect editingFilter;
    public static PointF lastPoint;
    public static boolean filterApplied;
    public static Effect colorAccentFilter;
    private int action;
    /**
     * Cleared when a new picture opens, so effects chosen afterwards start without the settings
     * used on the previous picture.
     */
    public static HashMap<Effect.EffectType, String> effectParams;
    /**
     * Only set here, so saveOrShare always opens FileFormatActivity and saveBitmapToUri always
     * saves a copy.
     */
    private boolean isFreeVersion = false;
    /**
     * One progress dialog shared by every background task; onCreate makes it non-cancellable, and
     * each task dismisses it when it finishes.
     */
    Dialog progressDialog;
    /**
     * One flag per one-time message, indexes 0 to 3. onCreate sets all of them, and
     * showMessageOnce clears each on first use.
     */
    private boolean[] messagePending = new boolean[4];
    private boolean pendingChange;

    /**
     * Saves a bitmap and returns its URI, or null. The second branch saves a copy and recycles it
     * afterwards, so the caller's bitmap stays usable; autoSave is passed to saveBitmap as its
     * temporary flag.
     */
    private Uri saveBitmapToUri(Bitmap bitmap, boolean autoSave) {
        Uri saveFolder = null;
        if (isFreeVersion) {
            return saveBitmap(bitmap, autoSave);
        } else {
            Bitmap combinedBitmap = BitmapUtils.copy(bitmap);
            int h = combinedBitmap.getWidth();
            int w = combinedBitmap.getHeight();

            Canvas canvas = new Canvas(combinedBitmap);

            Paint paint = new Paint();
            int alpha = 80;

            float x = h / 2;
            try {

                paint.setColor(Color.argb(alpha, 0, 0, 0));
                paint.setAntiAlias(true);
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                paint.setTextSize(100);

                if (h < w) {
                    x = h / 3;
                }
            } catch (Exception e) {
            }
            Rect textBounds = new Rect();

            try {
                saveFolder = saveBitmap(combinedBitmap, autoSave);
                BitmapUtils.recycle(combinedBitmap);
            } catch (Exception e) {
                saveFolder = null;
            }
            return saveFolder;
        }
    }

    /**
     * Maps a FilterType to a new GPUImage filter through FilterTypeIndex: the type's ordinal
     * selects a case number, and each case builds its filter with fixed starting values. Example:
     * CONTRAST has ordinal 1, ordinals[1] is 2, and case 2 returns a contrast filter at 2.0. Types
     * whose entry is 0 match no case and reach the exception at the end.
     */
    private static GPUImageFilter createFilter(Context context, FilterType filterType) {
        switch (FilterTypeIndex.ordinals[filterType.ordinal()]) {
            case 1:
                // An opacity of 1.0 leaves the picture unchanged, so NORMAL is the pass-through
                // entry of the strip.
                return new GPUImageOpacityFilter(1.0f);

            case 2:
                // 1.0 would leave contrast unchanged; 2.0 gives a visibly stronger picture.
                return new GPUImageContrastFilter(2.0f);

            case 3:
                // A gamma of 1.0 leaves tones unchanged until the value is edited.
                return new GPUImageGammaFilter(1.0f);

            case 4:
                return new GPUImageColorInvertFilter();

            case 5:
                return new GPUImagePixelationFilter();

            case 6:
                // Hue is turned by 140 degrees around the colour wheel.
                return new GPUImageHueFilter(140.0f);

            case 7:
                return new GPUImageGrayscaleFilter();

            case 8:
                return new GPUImageSepiaToneFilter();

            case 9:
                // 0 is the library's neutral sharpness; 2.0 gives a strong sharpening.
                GPUImageSharpenFilter ret = new GPUImageSharpenFilter();
                ret.setSharpness(2.0f);
                return ret;

            case 10:
                return new GPUImageSobelEdgeDetectionFilter();

            case 11:
                return new GPUImageEmbossFilter();

            case 12:
                return new GPUImagePosterizeFilter();

            case 13:
                // The three filters are handed to GPUImageFilterGroup in this list order:
                // GPUImageContrastFilter, GPUImageDirectionalSobelEdgeDetectionFilter, then
                // GPUImageGrayscaleFilter.
                List<GPUImageFilter> filters = new LinkedList<>();
                filters.add(new GPUImageContrastFilter());
                filters.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                filters.add(new GPUImageGrayscaleFilter());
                return new GPUImageFilterGroup(filters);

            case 14:
                // Saturation 1.0, exposure 0.0 and highlight/shadow (0.0, 1.0) are the library's
                // neutral values, so these three leave the picture unchanged.
                return new GPUImageSaturationFilter(1.0f);

            case 15:
                return new GPUImageExposureFilter(0.0f);

            case 16:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);

            case 17:
                // Intensity 1.0 fully tints the picture with the given RGBA colour.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});

            case 18:
                PointF center = new PointF();
                center.x = 0.5f;
                center.y = 0.5f;

                // Centre (0.5, 0.5) is the middle of the picture in texture coordinates; darkening
                // to black starts at distance 0.3 from it and is complete at 0.75.
                return new GPUImageVignetteFilter(center, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);

            case 19:
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                // The curve points are read from the raw tone_cuver_sample resource.
                filter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.tone_cuver_sample));
                return filter;

            case 20:
                // Cases 20 to 41 are blends built by createFilter(Context, Class), each mixing the
                // picture with R.drawable.bg.
                return createFilter(context, GPUImageDifferenceBlendFilter.class);

            case 21:
                return createFilter(context, GPUImageColorBurnBlendFilter.class);

            case 22:
                return createFilter(context, GPUImageColorDodgeBlendFilter.class);

            case 23:
                return createFilter(context, GPUImageDarkenBlendFilter.class);

            case 24:
                return createFilter(context, GPUImageDissolveBlendFilter.class);

            case 25:
                return createFilter(context, GPUImageExclusionBlendFilter.class);

            case 26:
                return createFilter(context, GPUImageHardLightBlendFilter.class);

            case 27:
                return createFilter(context, GPUImageLightenBlendFilter.class);

            case 28:
                return createFilter(context, GPUImageAddBlendFilter.class);

            case 29:
                return createFilter(context, GPUImageDivideBlendFilter.class);

            case 30:
                return createFilter(context, GPUImageMultiplyBlendFilter.class);

            case 31:
                return createFilter(context, GPUImageOverlayBlendFilter.class);

            case 32:
                return createFilter(context, GPUImageScreenBlendFilter.class);

            case 33:
                return createFilter(context, GPUImageAlphaBlendFilter.class);

            case 34:
                return createFilter(context, GPUImageColorBlendFilter.class);

            case 35:
                return createFilter(context, GPUImageHueBlendFilter.class);

            case 36:
                return createFilter(context, GPUImageSaturationBlendFilter.class);

            case 37:
                return createFilter(context, GPUImageLuminosityBlendFilter.class);

            case 38:
                return createFilter(context, GPUImageLinearBurnBlendFilter.class);

            case 39:
                return createFilter(context, GPUImageSoftLightBlendFilter.class);

            case 40:
                return createFilter(context, GPUImageSubtractBlendFilter.class);

            case 41:
                return createFilter(context, GPUImageChromaKeyBlendFilter.class);

            case 42:
                // The lookup table comes from the R.drawable.lookup_amatorka resource.
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.lookup_amatorka));
                return lookupFilter;

            case 43:
                // Cases 43 to 59 construct the IF filter classes, each given the context.
                return new IF1977Filter(context);

            case 44:
                return new IFAmaroFilter(context);

            case 45:
                return new IFBrannanFilter(context);

            case 46:
                return new IFEarlybirdFilter(context);

            case 47:
                return new IFHefeFilter(context);

            case 48:
                return new IFHudsonFilter(context);

            case 49:
                return new IFInkwellFilter(context);

            case 50:
                return new IFLomoFilter(context);

            case 51:
                return new IFLordKelvinFilter(context);

            case 52:
                return new IFNashvilleFilter(context);

            case 53:
                return new IFRiseFilter(context);

            case 54:
                return new IFSierraFilter(context);

            case 55:
                return new IFSutroFilter(context);

            case 56:
                return new IFToasterFilter(context);

            case 57:
                return new IFValenciaFilter(context);

            case 58:
                return new IFWaldenFilter(context);

            case 59:
                return new IFXproIIFilter(context);
        }

        // Reached for BRIGHTNESS, OPACITY, RGB, WHITE_BALANCE, BLEND_SOURCE_OVER and BLEND_NORMAL,
        // whose index entry is 0.
        throw new IllegalStateException("No filter of that type!");
    }

    /**
     * Maps a FilterType ordinal to its case in createFilter(Context, FilterType); 0 for the types the
     * filter strip does not offer (BRIGHTNESS, OPACITY, RGB, WHITE_BALANCE, BLEND_SOURCE_OVER, BLEND_NORMAL).
     */
    static class FilterTypeIndex {
        /**
         * Sized to the enum, so every ordinal has a slot; types not listed below keep Java's
         * default of 0.
         */
        static final int[] ordinals = new int[FilterType.values().length];

        static {
            // The case numbers here must stay in step with the case labels in createFilter;
            // renumbering one without the other builds the wrong filter. Because the table is
            // keyed by ordinal, reordering the FilterType constants does not break it.
            ordinals[FilterType.NORMAL.ordinal()] = 1;
            ordinals[FilterType.CONTRAST.ordinal()] = 2;
            ordinals[FilterType.GAMMA.ordinal()] = 3;
            ordinals[FilterType.INVERT.ordinal()] = 4;
            ordinals[FilterType.PIXELATION.ordinal()] = 5;
            ordinals[FilterType.HUE.ordinal()] = 6;
            ordinals[FilterType.GRAYSCALE.ordinal()] = 7;
            ordinals[FilterType.SEPIA.ordinal()] = 8;
            ordinals[FilterType.SHARPEN.ordinal()] = 9;
            ordinals[FilterType.SOBEL_EDGE_DETECTION.ordinal()] = 10;
            ordinals[FilterType.EMBOSS.ordinal()] = 11;
            ordinals[FilterType.POSTERIZE.ordinal()] = 12;
            ordinals[FilterType.FILTER_GROUP.ordinal()] = 13;
            ordinals[FilterType.SATURATION.ordinal()] = 14;
            ordinals[FilterType.EXPOSURE.ordinal()] = 15;
            ordinals[FilterType.HIGHLIGHT_SHADOW.ordinal()] = 16;
            ordinals[FilterType.MONOCHROME.ordinal()] = 17;
            ordinals[FilterType.VIGNETTE.ordinal()] = 18;
            ordinals[FilterType.TONE_CURVE.ordinal()] = 19;
            ordinals[FilterType.BLEND_DIFFERENCE.ordinal()] = 20;
            ordinals[FilterType.BLEND_COLOR_BURN.ordinal()] = 21;
            ordinals[FilterType.BLEND_COLOR_DODGE.ordinal()] = 22;
            ordinals[FilterType.BLEND_DARKEN.ordinal()] = 23;
            ordinals[FilterType.BLEND_DISSOLVE.ordinal()] = 24;
            ordinals[FilterType.BLEND_EXCLUSION.ordinal()] = 25;
            ordinals[FilterType.BLEND_HARD_LIGHT.ordinal()] = 26;
            ordinals[FilterType.BLEND_LIGHTEN.ordinal()] = 27;
            ordinals[FilterType.BLEND_ADD.ordinal()] = 28;
            ordinals[FilterType.BLEND_DIVIDE.ordinal()] = 29;
            ordinals[FilterType.BLEND_MULTIPLY.ordinal()] = 30;
            ordinals[FilterType.BLEND_OVERLAY.ordinal()] = 31;
            ordinals[FilterType.BLEND_SCREEN.ordinal()] = 32;
            ordinals[FilterType.BLEND_ALPHA.ordinal()] = 33;
            ordinals[FilterType.BLEND_COLOR.ordinal()] = 34;
            ordinals[FilterType.BLEND_HUE.ordinal()] = 35;
            ordinals[FilterType.BLEND_SATURATION.ordinal()] = 36;
            ordinals[FilterType.BLEND_LUMINOSITY.ordinal()] = 37;
            ordinals[FilterType.BLEND_LINEAR_BURN.ordinal()] = 38;
            ordinals[FilterType.BLEND_SOFT_LIGHT.ordinal()] = 39;
            ordinals[FilterType.BLEND_SUBTRACT.ordinal()] = 40;
            ordinals[FilterType.BLEND_CHROMA_KEY.ordinal()] = 41;
            ordinals[FilterType.LOOKUP_AMATORKA.ordinal()] = 42;
            ordinals[FilterType.I_1977.ordinal()] = 43;
            ordinals[FilterType.I_AMARO.ordinal()] = 44;
            ordinals[FilterType.I_BRANNAN.ordinal()] = 45;
            ordinals[FilterType.I_EARLYBIRD.ordinal()] = 46;
            ordinals[FilterType.I_HEFE.ordinal()] = 47;
            ordinals[FilterType.I_HUDSON.ordinal()] = 48;
            ordinals[FilterType.I_INKWELL.ordinal()] = 49;
            ordinals[FilterType.I_LOMO.ordinal()] = 50;
            ordinals[FilterType.I_LORDKELVIN.ordinal()] = 51;
            ordinals[FilterType.I_NASHVILLE.ordinal()] = 52;
            ordinals[FilterType.I_RISE.ordinal()] = 53;
            ordinals[FilterType.I_SIERRA.ordinal()] = 54;
            ordinals[FilterType.I_SUTRO.ordinal()] = 55;
            ordinals[FilterType.I_TOASTER.ordinal()] = 56;
            ordinals[FilterType.I_VALENCIA.ordinal()] = 57;
            ordinals[FilterType.I_WALDEN.ordinal()] = 58;
            ordinals[FilterType.I_XPROII.ordinal()] = 59;
        }
    }

    private void pasteFromClipboard() {
        if (clipboardBitmap != null) {
            // insertImage gets its own copy, so later changes to clipboardBitmap do not reach the
            // inserted image. Nothing happens when there is no copied bitmap.
            insertImage(BitmapUtils.copy(clipboardBitmap), -1);
        }
    }

    /**
     * Asks a camera app to write a JPEG into a new temporary file, and stores that path as a file:
     * URI string in CollageHelper.cameraImagePath. onActivityResult parses it for request 2 (open)
     * and 7 (insert). Nothing is started when no camera app resolves the intent or the file cannot
     * be created.
     */
    private void startCameraCapture(int requestCode) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File file = FileUtils.createTempFile(Bitmap.CompressFormat.JPEG);

            if (file != null) {
                CollageHelper.cameraImagePath = "file:" + file.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, requestCode);
            }
        }
        AppConfig.onCameraStarted(this);
    }

    /**
     * Every change of the current picture in this class goes through here. The picture lives in
     * CollageHelper.currentBitmap so other classes share it, and getCurrentBitmap reads it back.
     */
    private void setSharedBitmap(Bitmap bitmap) {

        CollageHelper.currentBitmap = bitmap;
    }

    /**
     * Starts a drawing tool. Choosing the same tool again picks up the view's magic pen, or its
     * line object if that has the same type, and opens its settings. A new tool works on the
     * inserted picture in INSERTED_IMAGE mode and on the current picture otherwise, setting
     * editState.mode to EDIT_INSERTED_IMAGE or EDIT_IMAGE. It loads stored parameters, prepares
     * the effect layer for the effect brush and colour accent, and hands the effect to the
     * ToolsView.
     */
    private void selectTool(Effect.EffectType type, Effect.EffectType previousType) {
        if (previousType == type) {
            try {
                if (type == Effect.EffectType.ToolsMagicPen) {
                    if (preferences.getBoolean("bool", false)) {
                    }
                    activeEffect = toolsView.getMagicPen();

                } else {
                    Effect lineTool = toolsView.getLineBase();
                    if (lineTool != null) {
                        if (lineTool.type == type) {
                            activeEffect = lineTool;
                        }
                    }
                }
                // When neither branch replaced it, activeEffect is still the previous effect of
                // this same type, so the settings shown are its own.
                showEffectParameters();
            } catch (Exception e) {
                handleError(e);
            }
        } else {

            // We hide the Done button
            doneButton.setVisibility(View.GONE);

            Bitmap current = null;
            if (editState.mode == EditMode.INSERTED_IMAGE && insertedImage != null) {
                current = insertedImage.getCurrentImage();
                editState.mode = EditMode.EDIT_INSERTED_IMAGE;
            }

            if (current == null) {
                current = getCurrentBitmap();
                editState.mode = EditMode.EDIT_IMAGE;
            }


            activeEffect = createEffect(type, current);
            // When no effect can be built for this type, the Done button stays hidden and the
            // preview is left unchanged.
            if (activeEffect == null) {
                return;
            }
            // loadStoredParameters reads activeEffect, so it must follow the assignment and the
            // null check above.
            loadStoredParameters();

            if (type == Effect.EffectType.Effectbrush) {


                // The sub-effect is built only when none is cached, so a changed category choice
                // is picked up by EffectPreviewTask or startBrushEdit, not here.
                if (editingFilter == null) {
                    editingFilter = activeEffect.getSubEffect(activeEffect.categoryParams[1].getSelectedIndex());
                    editingFilter.setParameters(effectParams.get(editingFilter.type));
                }


                // load effect bitmap


                if (editingFilter != null) {
                    // The sub-effect's result on the whole working picture becomes the ToolsView's
                    // effect layer for the brush.
                    toolsView.setEffectImg(editingFilter.apply(current));
                }
            }

            if (type == Effect.EffectType.ColorAccent) {


                // Every new tool draws the original; the filter is created only on first use and
                // later selections reuse the same colorAccentFilter.
                activeEffect.boolParams[3].value = true;
                // colorAccentFilter is static, so it stays alive for later selections until a
                // newly opened picture clears it in onActivityResult.
                if (colorAccentFilter == null) {
                    colorAccentFilter = new ColorAccentFilter();
                }


                // load effect bitmap


                if (colorAccentFilter != null) {
                    toolsView.setEffectImg(colorAccentFilter.apply(current));
                }
            }

            // Only the two layered tools reset the view scale; every other tool keeps the current
            // zoom.
            showBitmap(current, type == Effect.EffectType.Effectbrush ||
                    type == Effect.EffectType.ColorAccent);

            // setFilter comes last, after the bitmap and the effect layer are in place on the
            // view.
            toolsView.setFilter(activeEffect);
        }
    }

    // Loads the grid settings into the tools view.
    private void loadGridSettings(String parameters) {
        Effect gridEffect = new GridEffect();
        // With null, the stored grid settings are read. A string from the grid screen (request 10)
        // is applied and stored as well, so it is used the next time.
        if (parameters == null) {
            gridEffect.setParameters(effectParams.get(Effect.EffectType.Grid));
        } else {
            gridEffect.setParameters(parameters);
            saveEffectSettings(gridEffect);
        }

        // boolParams[0] is visibility, boolParams[1] snapping, intParams[0] the cell size and
        // colorParams[0] the line colour, as copied into these ToolsView fields.
        toolsView.gridVisible = gridEffect.boolParams[0].value;
        toolsView.snapToGrid = gridEffect.boolParams[1].value;
        toolsView.gridSize = gridEffect.intParams[0].getValue();
        toolsView.gridColor = gridEffect.colorParams[0].getColor();
        toolsView.invalidate();
    }

    /**
     * Starts one background apply after showing progressDialog. ApplyFilterTask commits to the
     * picture with undo, while FilterApplyTask only writes a preview into originalBitmap. A call
     * while isProcessing is set does nothing.
     */
    private void startProcessing(boolean applyToPicture) {
        try {
            if (isProcessing == false) {
                progressDialog.show();
                if (applyToPicture) {
                    new ApplyFilterTask().execute(new String[]{""});
                } else {
                    new FilterApplyTask().execute("");
                }
            }
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }

    }

    private Bitmap applyInSelection(Bitmap unused) {

        Bitmap filtered = null;
        // With no selection this returns null and resets the edit mode to DEFAULT. The
        // argument is never read; the current bitmap is used instead.
        if (selection == null) {
            editState.mode = EditMode.DEFAULT;
        } else {
            // The selection decides which part of the current picture takes activeEffect; its
            // result replaces the whole picture in the caller.
            filtered = selection.apply(getCurrentBitmap(), null, activeEffect);
        }
        return filtered;
    }

    /**
     * Shows progressDialog and saves in the background; SaveImageTask dismisses it and opens
     * SavedImageActivity when the save produced a URI.
     */
    private void runSaveTask() {
        try {
            progressDialog.show();
            new SaveImageTask().execute(new String[]{""});
        } catch (Exception e) {
            Log.e("Error.....99999", e.toString());
        }
    }

    // Shows the one-time message with the given index, the first time only.
    private void showMessageOnce(int index) {
        // Each index shows its message at most once, because the flag is cleared before the
        // message is shown. index must be within messagePending.
        if (messagePending[index]) {
            messagePending[index] = false;

            // From the callers in this class: message 0 is shown for a pending inserted picture, 1
            // after a copy, 2 before a pipette colour pick and 3 when Done is pressed in collage
            // mode.
            showMessage(getResources(), FilterHelper.messageForId(index));
        }
    }

    /**
     * Same flow as selectClipArt for shapes: settings are shared under Shape1, and Effect.isShape
     * decides whether the previous effect was a shape whose object can be restyled in place.
     * Errors are logged.
     */
    private void selectShape(Effect.EffectType type, Effect.EffectType previousType) {
        try {
            filterApplied = true;
            editState.mode = EditMode.OBJECT;
            activeEffect = createEffect(type, getCurrentBitmap());
            if (activeEffect == null) {
                return;
            }

            // Choosing the same shape again edits the shape already on the ToolsView, not the one
            // just built.
            if (previousType == type) {

                activeEffect = toolsView.getPathBase();

                applyShapeOptions();
                showEffectParameters();
            } else {
                // changed from one object to another
                activeEffect.setParameters(effectParams.get(Effect.EffectType.Shape1));

                if (Effect.isShape(previousType)) {
                    applyShapeOptions();
                    showEffectParameters();
                } else {
                    showBitmap(getCurrentBitmap(), true);

                    applyShapeOptions();
                    toolsView.reset();

                    toolsView.setEditTarget(activeEffect, true, Effect.EffectType.Shape1);
                }
            }
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }

    }

    // Shows the original image if there is one, else the current image.
    private void refreshImage(boolean resetScale) {
        try {
            if (originalBitmap != null) {
                showBitmap(originalBitmap, resetScale);
            } else {
                showBitmap(getCurrentBitmap(), resetScale);
            }
            updateToolbarVisibility();
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    /**
     * Redraw that keeps the current zoom; used after every commit, undo, redo and reload.
     */
    private void redraw() {
        refreshImage(false);
    }

    /**
     * Set by the background tasks so their UI-thread completion knows whether to redraw, or, for
     * SaveImageTask, whether the save produced a URI.
     */
    private boolean bitmapChanged;

    /**
     * Id of the menu now open. updateMenuState uses it to pick the visible submenu and the target
     * of Back, and it is saved across restarts as BUTTONID.
     */
    private int buttonId;
    /**
     * Set by saveOrShare: true means the format screen's answer (request 5) saves the picture, and
     * false means it shares it.
     */
    private boolean hasChanges;

    public static Uri cameraUri;
    /**
     * URI of the last temporary file written for a save or a share.
     */
    public static Uri exportedImageUri;

    public static int bitmapIndex;

    public static boolean busy;

    MainActivity activityContext;
    public static boolean textEdited;
    /**
     * Format for the next save; the format screen's answer sets it to JPEG only for jpg, and
     * saveBitmap resets it to the FileUtils default after each attempt.
     */
    public static Bitmap.CompressFormat compressFormat;

    /**
     * Shared contrast value: each settings result passes it through applyContrast, and the next
     * effect created in onFilterClicked receives it through setContrast; thresholdValue works the
     * same way.
     */
    public static int contrastValue;

    /**
     * Opens the menu for id and shows only that menu's buttons; Random2 confirms the current
     * effect instead. Back moves from a submenu to its parent, or to the top level otherwise, and
     * tip buttons show a tip while the open menu stays. Each visibility call below shows one group
     * of buttons for its own menu and hides it for any other.
     */
    private void updateMenuState(int id) {
        if (id == R.id.ButtonRandom2) {
            onConfirmClicked();
        } else {

            int lastButtonId = buttonId;
            buttonId = id;

            // Back normally returns to the top level, where buttonId equals ButtonBack and the
            // main category buttons show. Only the submenus below go to a parent instead, e.g.
            // Back from ButtonBlur opens the Adjust submenu.
            if (buttonId == R.id.ButtonBack) {

                // Back returns to the parent menu of the current sub menu.
                if (lastButtonId == R.id.ButtonCollageEffect) {
                    buttonId = R.id.ButtonCollage;
                } else if (lastButtonId == R.id.ButtonEffectBrush) {
                    buttonId = R.id.ButtonTools;
                } else if (lastButtonId == R.id.ButtonColorAccent) {
                    buttonId = R.id.ButtonColors;
                } else if (lastButtonId == R.id.ButtonGradient) {
                    buttonId = R.id.ButtonTools;
                } else if (lastButtonId == R.id.ButtonBlur) {
                    buttonId = R.id.ButtonAdjust;
                }

            } else if (buttonId == R.id.ButtonFileTip || buttonId == R.id.ButtonCollageTip || buttonId == R.id.ButtonEffectBrushTip || buttonId == R.id.ButtonPolaroidTip) {

                String tip = FilterHelper.tipForId(buttonId);
                if (tip != null) {
                    showTip(tip);
                }
                // Restored so that showing a tip leaves the open menu unchanged.
                buttonId = lastButtonId;
                return;
            }

            // The Back button hides itself at the top level, where there is nowhere to go back to;
            // onKeyDown tests this visibility to tell the top level apart.
            setViewVisible(R.id.ButtonBack, buttonId != R.id.ButtonBack);

            // The confirm button (Random2) is shown only in these menus.
            setViewVisible(R.id.ButtonRandom2,
                    pendingChange ||
                            buttonId == R.id.ButtonCollage ||
                            buttonId == R.id.ButtonCollageEffect ||
                            buttonId == R.id.ButtonText ||
                            buttonId == R.id.ButtonClipArt ||
                            buttonId == R.id.ButtonSpeechBubble ||
                            buttonId == R.id.ButtonGradient ||
                            buttonId == R.id.ButtonColors ||
                            buttonId == R.id.ButtonStylize ||
                            buttonId == R.id.ButtonArtistic ||
                            buttonId == R.id.ButtonPopArt);

            // At the top level every main category button is shown; in any submenu all of them are
            // hidden.
            int[] buttons = {R.id.ButtonFile, R.id.ButtonImage, R.id.ButtonTools, R.id.ButtonCollage, R.id.ButtonText, R.id.ButtonClipArt, R.id.ButtonSpeechBubble, R.id.ButtonAdjust, R.id.ButtonPopArt, R.id.ButtonStylize, R.id.ButtonColors, R.id.ButtonPolaroid, R.id.ButtonArtistic, R.id.ButtonDistort, R.id.ButtonReflection, R.id.Button3DEffects, R.id.ButtonRender};
            setVisibleIfEqual(buttonId, R.id.ButtonBack, buttons);

            // Shape style buttons are hidden on every menu change; onFilterClicked shows them when
            // a shape is chosen.
            buttons = new int[]{R.id.filterShapeOutline, R.id.filterShapeShadow, R.id.filterShapeOutlineTool, R.id.filterShapeD3Effect, R.id.filterShapeGlowEffect};
            setViewsVisible(false, buttons);

            buttons = new int[]{R.id.filterFileNew, R.id.filterFileInsertImage, R.id.filterFileSave, R.id.filterFileCopy, R.id.filterFilePaste, R.id.filterFileCamera, R.id.filterFileCameraInsert, R.id.filterFileOpen, R.id.ButtonFileTip};
            setVisibleIfEqual(buttonId, R.id.ButtonFile, buttons);

            buttons = new int[]{R.id.filterResize, R.id.filterCanvasSize, R.id.filterFlipHorizontal, R.id.filterFlipVertical, R.id.ButtonRotate, R.id.filterMultiply, R.id.filterDropShadow};
            setVisibleIfEqual(buttonId, R.id.ButtonImage, buttons);

            buttons = new int[]{R.id.filterRotate270, R.id.filterRotate180, R.id.filterRotate90};
            setVisibleIfEqual(buttonId, R.id.ButtonRotate, buttons);

            buttons = new int[]{R.id.filterMagicPen, R.id.filterEraser, R.id.filterPencil, R.id.filterLine, R.id.ButtonGradient, R.id.filterRoundCorner, R.id.filterCircle, R.id.filterShapeCutout, R.id.ButtonEffectBrush, R.id.filterSelection, R.id.filterGrid, R.id.filterImageFill};
            setVisibleIfEqual(buttonId, R.id.ButtonTools, buttons);

            buttons = new int[]{R.id.filterGradient, R.id.filterRadialGradient, R.id.filterFourColorGradient};
            setVisibleIfEqual(buttonId, R.id.ButtonGradient, buttons);

            if (buttonId == R.id.ButtonEffectBrush) {
            } else if (buttonId == R.id.ButtonColorAccent) {
            }
            buttons = new int[]{R.id.filterEffectBrush, R.id.filterEffectBrushSettings, R.id.ButtonEffectBrushTip};
            setVisibleIfEqual(buttonId, R.id.ButtonEffectBrush, buttons);

            buttons = new int[]{R.id.filterClipArt1, R.id.filterShape1, R.id.filterClipArtOutline, R.id.filterClipArtShadow, R.id.filterClipArtOutlineTool, R.id.filterClipArtD3Effect, R.id.filterClipArtGlowEffect};
            setVisibleIfEqual(buttonId, R.id.ButtonClipArt, buttons);

            buttons = new int[]{R.id.filterSpeechBubble};
            setVisibleIfEqual(buttonId, R.id.ButtonSpeechBubble, buttons);
            buttons = new int[]{R.id.filterText, R.id.filterTextShadow, R.id.filterTextOutlineTool, R.id.filterTextD3Effect, R.id.filterTextGlowEffect};
            // Text style buttons belong to both the text and the speech bubble menus, so either
            // one shows them.
            setViewsVisible(buttonId == R.id.ButtonText || buttonId == R.id.ButtonSpeechBubble, buttons);

            buttons = new int[]{R.id.ButtonBlur, R.id.filterSharpen, R.id.filterUnsharpMask, R.id.filterBrightnessContrast, R.id.filterHSLCorrection, R.id.filterRedGreenBlue, R.id.filterCyanMagentaYellowKey, R.id.filterGammaCorrection, R.id.filterOpacity, R.id.filterAddNoise};
            setVisibleIfEqual(buttonId, R.id.ButtonAdjust, buttons);

            buttons = new int[]{R.id.filterGaussianBlur, R.id.filterMotionBlur, R.id.filterSpinBlur, R.id.filterZoomBlur, R.id.filterEdgePreservingBlur};
            setVisibleIfEqual(buttonId, R.id.ButtonBlur, buttons);

            buttons = new int[]{R.id.filterChe, R.id.filterTenMarilyns, R.id.filterMarilyn, R.id.filterMao, R.id.filterMercedes, R.id.filterSelfPortrait2, R.id.filterColorizeMe, R.id.filterNeonGlow2, R.id.filterPopArtGirls, R.id.filterCocaCola2, R.id.filterMartini, R.id.filterSpeedSkater1, R.id.filterBrooklynBridge1, R.id.filterBrooklynBridge2, R.id.filterBrooklynBridge3, R.id.filterYesWeCan, R.id.filterSachiko1, R.id.filterSachiko2, R.id.filterGuns};
            setVisibleIfEqual(buttonId, R.id.ButtonPopArt, buttons);

            buttons = new int[]{R.id.filterExtrude, R.id.filterGalatea, R.id.filterWovenPhoto, R.id.filterShatter, R.id.filterPixelate, R.id.filterReliefMap, R.id.filterEmboss, R.id.filterSandsOfTime, R.id.filterFrostedGlass, R.id.filterSlidingPuzzle};
            setVisibleIfEqual(buttonId, R.id.ButtonStylize, buttons);

            buttons = new int[]{R.id.ButtonColorAccent, R.id.filterInvert, R.id.filterGrayscale, R.id.filterColorize, R.id.filterMCGradientColorize, R.id.filterNeonGlow, R.id.filterInvertLuminance, R.id.filterPosterize, R.id.filterSepia, R.id.filterThreshold, R.id.filterSolarize, R.id.filterGlow, R.id.filterRotateColors};
            setVisibleIfEqual(buttonId, R.id.ButtonColors, buttons);

            buttons = new int[]{R.id.filterUrbanInk, R.id.filterPsychedelic, R.id.filterVignette, R.id.filterHolga1Left, R.id.filterHolga2Left, R.id.filterHolga1Right, R.id.filterHolga2Right, R.id.filterOilPainting, R.id.filterMondriaanMosaic};
            setVisibleIfEqual(buttonId, R.id.ButtonArtistic, buttons);

            buttons = new int[]{R.id.filterPolaroidPhoto, R.id.filterSnapshotFocus, R.id.filterSinglePhotoCollage, R.id.filterBigPicture, R.id.filterPolaroidDrosteEffect, R.id.ButtonPolaroidTip};
            setVisibleIfEqual(buttonId, R.id.ButtonPolaroid, buttons);

            buttons = new int[]{R.id.filterInsideOut, R.id.filterSwirl, R.id.filterTimeWarp, R.id.filterPolarInversion, R.id.filterRipple, R.id.filterTwist, R.id.filterCurls, R.id.filterGlass};
            setVisibleIfEqual(buttonId, R.id.ButtonDistort, buttons);

            buttons = new int[]{R.id.filterMinecraft, R.id.filterCube, R.id.filterSphere, R.id.filterCone, R.id.filterBevelEdges};
            setVisibleIfEqual(buttonId, R.id.Button3DEffects, buttons);

            buttons = new int[]{R.id.filterMirror, R.id.filterTileReflection, R.id.filterWaterReflection, R.id.filterWetFloorReflection};

            setVisibleIfEqual(buttonId, R.id.ButtonReflection, buttons);

            buttons = new int[]{R.id.filterStars, R.id.filterSnow, R.id.filterWaterDrops};
            setVisibleIfEqual(buttonId, R.id.ButtonRender, buttons);

            buttons = new int[]{R.id.ButtonCollageEffect, R.id.filterCollage, R.id.filterCollageOpen, R.id.filterCollageCamera, R.id.filterCollageDelete, R.id.filterCollageRemove, R.id.filterCollageFlipHorizontal, R.id.filterCollageFlipVertical};
            setVisibleIfEqual(buttonId, R.id.ButtonCollage, buttons);

            // The collage-effect submenu shows the same ids that isCollageButton tests.
            setVisibleIfEqual(buttonId, R.id.ButtonCollageEffect, collageButtonIds);
        }
    }

    /**
     * Same flow as selectShape for speech bubbles, keyed by SpeechBubble in effectParams. Where
     * the other object handlers call applyShapeOptions, this one refreshes the toolbar. Exceptions
     * are ignored.
     */
    private void selectSpeechBubble(Effect.EffectType type, Effect.EffectType previousType) {
        try {
            editState.mode = EditMode.OBJECT;
            activeEffect = createEffect(type, getCurrentBitmap());
            if (activeEffect != null) {
                if (previousType == type) {

                    if (preferences.getBoolean("bool", false)) {
                    }

                    activeEffect = toolsView.getPathBase();
                    updateToolbarVisibility();
                    showEffectParameters();
                } else {
                    activeEffect.setParameters(effectParams.get(Effect.EffectType.SpeechBubble));

                    if (Effect.isBubbleType(previousType)) {
                        updateToolbarVisibility();
                        showEffectParameters();
                    } else {
                        showBitmap(getCurrentBitmap(), true);
                        updateToolbarVisibility();
                        toolsView.reset();
                        toolsView.setEditTarget(activeEffect, true, Effect.EffectType.SpeechBubble);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * With isFreeVersion false, it records in hasChanges whether the format screen's answer should
     * save or share, then opens FileFormatActivity as request 5; the other branch only shows a
     * notice dialog.
     */
    private void saveOrShare(boolean forSave) {
        if (isFreeVersion) {
            Resources resources = getResources();

            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setIcon(resources.getDrawable(R.drawable.info_icon));
            builder.setTitle(resources.getString(R.string.app_name));
            builder.setMessage("The " +
                    (forSave ? "Save" : "Share") +
                    " function is disabled in the free version. Please support future development of this app by purchasing Pop Art Studio Pro.");
            builder.setPositiveButton(R.string.ok, new CancelClickListener());
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            hasChanges = forSave;
            Intent intent = new Intent(activityContext, FileFormatActivity.class);
            startActivityForResult(intent, 5);
        }
    }

    /**
     * Applies a text style either to the speech bubble being edited or to a text object, following
     * the same reuse rule as selectSpeechBubble.
     */
    private void applyTextEffect(Effect.EffectType type, Effect.EffectType lastType) {


        textEdited = true;
        try {
            editState.mode = EditMode.OBJECT;
            // While a speech bubble is edited from the speech bubble menu, the style goes to the
            // bubble's text (subRenderer), and its settings come back as request 13; otherwise a
            // text object is created or reused.
            if ((activeEffect != null) && activeEffect.isSpeechBubble() && (buttonId == R.id.ButtonSpeechBubble)) {
                TextStyle textStyle = ((SpeechBubbleEffect) activeEffect).subRenderer;
                applyTextStyle(textStyle, type);

                // Request parameters for the image filter.
                Intent intent = new Intent(activityContext, ParametersActivity.class);
                intent.putExtra("EFFECT_TYPE", type);
                intent.putExtra("PARAMETERS", textStyle.getParameters());
                startActivityForResult(intent, 13);
            } else {
                // Remembers the text variant, so ButtonText in onMenuClicked reopens the same one.
                currentEffectType = type;

                activeEffect = createEffect(type, getCurrentBitmap());
                if (activeEffect != null) {
                    if (lastType == type) {
                        activeEffect = toolsView.getPathBase();

                        // Text effects are treated as TextStyle here, which applyTextStyle needs
                        // in order to set their flags.
                        applyTextStyle((TextStyle) activeEffect, type);

                        showEffectParameters();
                    } else {
                        activeEffect.setParameters(effectParams.get(Effect.EffectType.Text));

                        if (Effect.isTextType(lastType)) {
                            applyTextStyle((TextStyle) activeEffect, type);

                            showEffectParameters();
                        } else {
                            showBitmap(getCurrentBitmap(), true);

                            applyTextStyle((TextStyle) activeEffect, type);

                            toolsView.reset();
                            toolsView.setEditTarget(activeEffect, true, Effect.EffectType.Text);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Error....Text", ex.toString());
            handleError(ex);
        }
    }

    /**
     * Opens ParametersActivity for activeEffect, or for the brush's sub-effect when
     * forBrushSubEffect is set. The answer returns as request 3, and brushEditMode tells
     * onActivityResult which effect it belongs to. A colour still waiting from a pipette pick is
     * written into its slot first, so the screen opens with it.
     */
    private void openEffectParameters(boolean forBrushSubEffect) {
            // A colour the pipette picked on the canvas goes into the slot it was opened for.
            if (editState.pipetteColorIndex != -1) {
                (editState.isPalette ? activeEffect.palette : activeEffect.colorParams)[editState.pipetteColorIndex].setColor(editState.pickedColor);
                // Reset to -1 so the same picked colour is not written again the next time
                // settings open.
                editState.pipetteColorIndex = -1;
            }

            Intent intent = new Intent(activityContext, ParametersActivity.class);
            // For the effect brush's sub-effect (startBrushEdit) the answer goes to that effect.
            brushEditMode = forBrushSubEffect;
            Effect effect = forBrushSubEffect ? editingFilter : activeEffect;

            intent.putExtra("EFFECT_TYPE", effect.type);
            intent.putExtra("PARAMETERS", effect.getParameters());
            startActivityForResult(intent, 3);


    }

    private void shareImage() {


        try {

            // The original bitmap is shared when present, otherwise the current one. If no URI is
            // produced, nothing is sent. The MIME subtype follows the chosen compression format's
            // file extension, taken before the save resets the format.
            String type = "image/" + FileUtils.getExtension(compressFormat);
            exportedImageUri = saveBitmapToUri(originalBitmap == null ? getCurrentBitmap() : originalBitmap, true);
            if (exportedImageUri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(type);
                intent.putExtra(Intent.EXTRA_STREAM, exportedImageUri);
                startActivity(Intent.createChooser(intent, null));
            }
        } catch (Exception ex) {
            Log.e("Error.....88888", ex.toString());
            handleError(ex);
        }
    }

    /**
     * Previews the active effect on the inserted picture. The effect runs on the existing preview
     * if there is one, else on the picture itself, and the result becomes the new preview with
     * canCommit set, so Done commits it. When the size changes, the offset is rescaled: offset
     * (50, 40) on a 200 x 100 picture that becomes 400 x 200 gives ratios 0.25 and 0.4 and a new
     * offset of (100, 80).
     */
    private void applyToInsertedImage() {
        if (insertedImage.getCurrentImage() != null) {
            Bitmap preview = insertedImage.getPreview();

            Bitmap image = insertedImage.getCurrentImage();

            Bitmap filterImage = applyEffect(preview == null ? image : preview);
            if (filterImage != null) {

                boolean sameSize = (filterImage.getWidth() == image.getWidth()) && (filterImage.getHeight() == image.getHeight());

                float ratioWidth = sameSize ? 1 : insertedImage.offset.x / image.getWidth();
                float ratioHeight = sameSize ? 1 : insertedImage.offset.y / image.getHeight();

                if (preview == null) {
                    insertedImage.setImage(image);
                } else {
                    BitmapUtils.recycle(image);
                }

                insertedImage.setPreview(filterImage);
                insertedImage.canCommit = true;

                if (!sameSize) {
                    insertedImage.setBaseImage(getCurrentBitmap());

                    insertedImage.offset = new PointF(ratioWidth * filterImage.getWidth(), ratioHeight * filterImage.getHeight());
                }

                // Tells the running task's completion to redraw.
                bitmapChanged = true;
            }
        }
    }

    /**
     * Builds a new selection when there is none or when createNew is set; otherwise the existing
     * one is applied again to the current bitmap.
     */
    private void openSelectionTool(boolean createNew) {
        editState.reset();
        editState.mode = EditMode.EFFECT_APPLIED_SELECTION;

        if ((selection == null) || createNew) {
            selection = (SelectionEffect) createEffect(Effect.EffectType.Selection, getCurrentBitmap());
            // The boolean given to apply is true for a new selection, and false when the existing
            // one is applied again after its settings change (request 9).
            selection.apply(getCurrentBitmap(), true);
            showBitmap(getCurrentBitmap(), true);
            toolsView.reset();
        } else {
            // Apply the existing filter.
            selection.apply(getCurrentBitmap(), false);
        }

        // From here the ToolsView edits the selection itself rather than activeEffect.
        toolsView.setFilter(selection);

        updateToolbarVisibility();
    }

    /**
     * Shows the active effect by kind. Collage and the object families are handed to the ToolsView
     * for direct editing, the effect brush rebuilds its layer in EffectPreviewTask, and
     * direct-draw effects and inserted pictures go to setFilter. Anything else is rendered in the
     * background by startProcessing. A null activeEffect does nothing.
     */
    private void refreshActiveEffect() {
        try {
            if (activeEffect == null) {
            } else {


                if (activeEffect.type == Effect.EffectType.Collage) {
                    toolsView.setEditTarget(activeEffect, false, Effect.EffectType.Collage);
                } else if (activeEffect.type == Effect.EffectType.Effectbrush) {
                    progressDialog.show();
                    new EffectPreviewTask().execute("");
                } else if (activeEffect.isDirect() || (activeEffect.type == Effect.EffectType.FileInsert) || (activeEffect.type == Effect.EffectType.Sticker)) {
                    toolsView.setFilter(activeEffect);
                } else if (activeEffect.isText()) {
                    toolsView.setEditTarget(activeEffect, true, Effect.EffectType.Text);
                } else if (activeEffect.isSpeechBubble()) {
                    toolsView.setEditTarget(activeEffect, true, Effect.EffectType.SpeechBubble);
                } else if (activeEffect.isClipArt()) {
                    toolsView.setEditTarget(activeEffect, true, Effect.EffectType.ClipArt1);
                } else if (activeEffect.isShape()) {
                    toolsView.setEditTarget(activeEffect, true, Effect.EffectType.Shape1);
                } else {
                    // Canvas effects are committed at once; any other effect becomes a preview in
                    // originalBitmap, which Done later installs as the picture.
                    startProcessing(isCanvasEffect());
                }
            }
        } catch (Exception ex) {
            Log.e("Error:", ex.toString());
        }
    }

    /**
     * Frees the inserted picture and clears activeEffect if it was that picture, so nothing keeps
     * working on a released object; does nothing when there is none.
     */
    private void releaseInsertedImage() {
        if (insertedImage != null) {
            if (activeEffect == insertedImage) {
                activeEffect = null;
            }
            insertedImage.release();
            insertedImage = null;
        }
    }

    /**
     * Makes the shared collage the active effect and asks ParametersActivity for its settings; the
     * answer, request 14, is set on the collage and shown.
     */
    private void openCollageParameters() {
        activeEffect = CollageHelper.getCollage();

        activeEffect = CollageHelper.getCollage();

        // Request parameters for the image filter.
        Intent intent = new Intent(activityContext, ParametersActivity.class);
        intent.putExtra("EFFECT_TYPE", activeEffect.type);
        intent.putExtra("PARAMETERS", activeEffect.getParameters());
        startActivityForResult(intent, 14);
    }

    /**
     * Opens the frame's settings; the answer, request 12, is set on the frame and the active
     * effect is shown again.
     */
    private void reopenEditor() {
        if (frame != null) {

            // Reopen the editor activity.
            Intent intent = new Intent(activityContext, ParametersActivity.class);
            intent.putExtra("EFFECT_TYPE", frame.type);
            intent.putExtra("PARAMETERS", frame.getParameters());
            startActivityForResult(intent, 12);
        }
    }

    /**
     * Switches the collage view into collage mode and hides the filter list.
     */
    class CollageDeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            filterList.setVisibility(View.GONE);

            CollageHelper.selectedView = findViewById(R.id.filterCollageDelete);

            new HighlightButtonTask().execute("");
            collageMode = true;
            collageLabel.setVisibility(View.VISIBLE);

            CollageEffect collage = CollageHelper.getCollage();
            for (int i = 0; i < 8; i++) {
                Log.e("Bitmap:" + i, "" + collage.getCollageItem(i).toString());
            }

            // selectedCollage copies the collage's own selected cell index into the static field
            // for other code.
            selectedCollage = collage.selectedIndex;

        }
    }

    /**
     * Leaves collage mode and shows the filter list.
     */
    class CollageButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (preferences.getBoolean("bool", false)) {
            }
            // Opens the collage-effect submenu before the filter strip is shown under it.
            updateMenuState(R.id.ButtonCollageEffect);

            collageMode = false;
            collageLabel.setVisibility(View.GONE);


            CollageHelper.selectedView = findViewById(R.id.ButtonCollageEffect);

            new HighlightButtonTask().execute("");
            filterList.setVisibility(View.VISIBLE);
            // In this submenu the strip applies its filter on tap, so the confirm and settings
            // buttons are hidden.
            confirmButton.setVisibility(View.GONE);

            settingsButton.setVisibility(View.GONE);
        }
    }

    /**
     * canUndo and canRedo are never both true: every commit turns undo on and redo off, undo and
     * redo flip the pair, and loading a picture turns both off.
     */
    public static boolean canUndo;
    public static RelativeLayout topLayout;
    public static boolean imageMissing;
    /**
     * The Random2 confirm button; onCreate finds it, and updateMenuState and onActivityResult show
     * it.
     */
    public static CircularButton confirmButton = null;
    LinearLayout footerLayout;
    private int out = 0;
    /**
     * Shared threshold value, passed through applyThreshold on each settings result and into each
     * new effect through setThreshold in onFilterClicked.
     */
    private int thresholdValue;
    /**
     * True when the last settings screen was opened for the brush's sub-effect; while it is set,
     * onActivityResult sends request 3 and 8 results to that sub-effect.
     */
    private boolean brushEditMode;
    private String pendingUrl;
    private CircularButton collageSettingsButton;
    private CircularButton undoButton;
    private CircularButton redoButton;
    private CircularButton zoomOutButton;
    private CircularButton reloadButton;
    private CircularButton zoomInButton;

    private void openGrid() {
        GridEffect gridEffect = new GridEffect();
        gridEffect.setParameters(effectParams.get(Effect.EffectType.Grid));
        // Visibility is switched on before the screen opens, so the grid settings start with the
        // grid shown even if it was off.
        gridEffect.boolParams[0].value = true;
        Intent intent = new Intent(activityContext, ParametersActivity.class);
        // The grid result returns as request 10 and is read back through loadGridSettings.
        intent.putExtra("EFFECT_TYPE", gridEffect.type);
        intent.putExtra("PARAMETERS", gridEffect.getParameters());
        startActivityForResult(intent, 10);
    }

    /**
     * SelectPhotoActivity answers as request 15, with ACTION 1 for the gallery and 2 for the
     * camera.
     */
    private void openPhotoSelector() {
        startActivityForResult(new Intent(activityContext, SelectPhotoActivity.class), 15);
    }

    private void openFromUrl() {}

    /**
     * Request 1 means the picked image replaces the current picture, or joins the collage in
     * COLLAGE mode.
     */
    private void openGallery() {
        pickImage(1);
    }

    /**
     * Enters COLLAGE mode with the shared collage as activeEffect. A first choice of a collage
     * without settings is simply shown; otherwise its settings screen also opens.
     */
    private void onCollageClicked(Effect.EffectType effectType, Effect.EffectType previousType) {
        try {
            editState.mode = EditMode.COLLAGE;
            activeEffect = CollageHelper.getCollage();
            if (previousType != activeEffect.type && !FilterHelper.hasSettings(activeEffect)) {
                toolsView.setFilter(activeEffect);
                updateToolbarVisibility();
            } else {
                if (preferences.getBoolean("bool", false)) {}
                toolsView.setFilter(activeEffect);
                openCollageParameters();
            }
        } catch (Exception e1) {
            handleError(e1);
        }
    }

    /**
     * Dispatches every effect choice. File, camera, clipboard, grid, selection and collage-cell
     * commands act at once. Other types first save the outgoing effect's settings and then go to
     * the handler for their family. Flips without an inserted picture are committed immediately.
     * Any other type is created with its stored parameters plus the shared threshold and contrast,
     * then shown at once or given its settings screen. previousType is read before anything
     * replaces activeEffect, so handlers can tell a repeat choice from a new one.
     */
    private void onFilterClicked(Effect.EffectType effectType) {
        confirmButton.setVisibility(View.VISIBLE);
        try {
            Effect.EffectType previousType;
            if (activeEffect == null) {
                previousType = Effect.EffectType.None;
            } else {
                previousType = activeEffect.type;
            }
            Log.e("effectType;;;;;;;;", "" + effectType);
            if (effectType == Effect.EffectType.CollageOpen) {
                openGallery();
            } else if (effectType == Effect.EffectType.CollageCamera) {
                startCameraCapture(2);
            } else if (effectType == Effect.EffectType.CollageDelete) {
                CollageHelper.getCollage().deleteSelected();
                toolsView.invalidate();
            } else if (effectType == Effect.EffectType.Grid) {
                openGrid();
            } else if (effectType == Effect.EffectType.FileInsert) {
                // A second tap on insert reopens the inserted picture's settings instead of
                // picking another file.
                if (effectType == previousType) {
                    editState.mode = EditMode.INSERTED_IMAGE;
                    showEffectParameters();
                } else {
                    pickImage(6);
                }
            } else if (effectType == Effect.EffectType.Selection) {
                // With a selection already active, the selection tool opens its settings;
                // otherwise a new selection starts.
                if (editState.isSelectionMode() && selection != null) {
                    openSelectionParameters();
                } else {
                    openSelectionTool(true);
                }
            } else if (effectType == Effect.EffectType.FileOpen) {
                openGallery();
            } else if (effectType == Effect.EffectType.FileSave) {
                saveOrShare(true);
            } else if (effectType == Effect.EffectType.EditCopy) {
                copyToClipboard();
            } else if (effectType == Effect.EffectType.EditPaste) {
                pasteFromClipboard();
            } else if (effectType == Effect.EffectType.FileCamera) {
                startCameraCapture(2);
            } else if (effectType == Effect.EffectType.FileCameraInsert) {
                startCameraCapture(7);
            } else if (effectType == Effect.EffectType.FileOpenFromURL) {
                openFromUrl();
            } else if (effectType == Effect.EffectType.FileShare) {
                if (preferences.getBoolean("bool", false)) {}
                saveOrShare(false);
            } else {
                if (effectType == Effect.EffectType.Crop) {}
                if (effectType == Effect.EffectType.ClipArt1 || effectType == Effect.EffectType.Shape1) {
                    if (preferences.getBoolean("bool", false)) {}
                    // Only the style buttons of the chosen family are shown: clip-art styles for
                    // ClipArt1 and shape styles for Shape1.
                    setViewsVisible(effectType == Effect.EffectType.ClipArt1,
                            new int[]{R.id.filterClipArtOutline, R.id.filterClipArtShadow,
                            R.id.filterClipArtOutlineTool, R.id.filterClipArtD3Effect, R.id.filterClipArtGlowEffect});
                    setViewsVisible(effectType == Effect.EffectType.Shape1,
                            new int[]{R.id.filterShapeOutline, R.id.filterShapeShadow, R.id.filterShapeOutlineTool,
                            R.id.filterShapeD3Effect, R.id.filterShapeGlowEffect});
                }
                // The outgoing effect's settings are stored before any handler replaces
                // activeEffect.
                saveActiveEffectSettings();
                if (effectType == Effect.EffectType.Collage) {
                    onCollageClicked(effectType, previousType);
                } else if (Effect.isClipArtType(effectType)) {
                    selectClipArt(effectType, previousType);
                } else if (Effect.isShape(effectType)) {
                    selectShape(effectType, previousType);
                } else if (Effect.isTextType(effectType)) {
                    applyTextEffect(effectType, previousType);
                } else if (Effect.isToolType(effectType)) {
                    selectTool(effectType, previousType);
                } else if (Effect.isBubbleType(effectType)) {
                    selectSpeechBubble(effectType, previousType);
                } else if (insertedImage == null
                        && (effectType == Effect.EffectType.FlipHorizontal || effectType == Effect.EffectType.FlipVertical)) {
                    // Flips need no settings or preview, so they are committed straight away with
                    // undo.
                    activeEffect = createEffect(effectType, getCurrentBitmap());
                    startProcessing(true);
                } else {
                    if (preferences.getBoolean("bool", false) && new Random().nextInt(2) + 1 == 2) {}
                    Log.e("elseeeeeeeeeeeeee", "Clipart");
                    activeEffect = createEffect(effectType, getCurrentBitmap());
                    if (activeEffect != null) {
                        Log.e("aaaaaaaaaaaaa", "........");
                        loadStoredParameters();
                        activeEffect.setThreshold(thresholdValue);
                        activeEffect.setContrast(contrastValue);
                        // Resize and canvas size start from the current picture's width and height
                        // in intParams[0] and [1], replacing stored values. Example: an 800 x 600
                        // picture opens with 800 and 600.
                        if (activeEffect.type == Effect.EffectType.Resize) {
                            activeEffect.intParams[0].setValue(getCurrentBitmap().getWidth());
                            activeEffect.intParams[1].setValue(getCurrentBitmap().getHeight());
                        } else if (activeEffect.type == Effect.EffectType.CanvasSize) {
                            activeEffect.intParams[0].setValue(getCurrentBitmap().getWidth());
                            activeEffect.intParams[1].setValue(getCurrentBitmap().getHeight());
                        }
                        // A newly chosen effect without settings is shown at once, and any effect
                        // is shown at once while an active selection exists; otherwise the
                        // settings screen opens.
                        if (previousType != activeEffect.type && !FilterHelper.hasSettings(activeEffect)) {
                            Log.e("bbbbbbbbb", "........");
                            refreshActiveEffect();
                        } else if (editState.isSelectionMode() && selection != null && selection.isActive()) {
                            Log.e("cccccccccc", "........");
                            refreshActiveEffect();
                        } else {
                            showEffectParameters();
                        }
                    }
                }
            }
        } catch (Exception e1) {
            handleError(e1);
        }
    }

    /**
     * Opens settings for activeEffect itself, never for the brush's sub-effect.
     */
    private void showEffectParameters() {
        openEffectParameters(false);
    }

    /**
     * Gives the active effect random settings and shows the result (options menu Random).
     */
    private void randomizeEffect() {
        if (activeEffect != null) {
            activeEffect.randomize(false);
            refreshActiveEffect();
        }
    }

    /**
     * Turns on the colour pick on the canvas for the slot in editState, with its one-time hint.
     */
    private void openColorPicker(int messageId) {
        // Only the one-time hint is shown here; the slot index and palette flag were already
        // stored in editState by onActivityResult, and openEffectParameters writes the picked
        // colour into it.
        showMessageOnce(messageId);
    }

    /**
     * In INSERTED_IMAGE mode this opens the inserted picture's settings (request 11); otherwise it
     * opens the selection's settings (request 9). With no selection nothing opens.
     */
    private void openSelectionParameters() {
        if (editState.mode == EditMode.INSERTED_IMAGE) {
            Intent intent = new Intent(activityContext, ParametersActivity.class);
            intent.putExtra("EFFECT_TYPE", insertedImage.type);
            intent.putExtra("PARAMETERS", insertedImage.getParameters());
            startActivityForResult(intent, 11);
        } else if (selection != null) {
            Intent intent = new Intent(activityContext, ParametersActivity.class);
            intent.putExtra("EFFECT_TYPE", selection.type);
            intent.putExtra("PARAMETERS", selection.getParameters());
            startActivityForResult(intent, 9);
        }
    }

    private void restoreImage() {
        int loaded = 0;
        int attempt = 0;
        while (attempt < 5 && loaded == 0) {
            try {
                if (0 != 0) {
                    InputStream stream = new FileInputStream((File) null);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                    stream.close();
                    if (bitmap == null) {
                        ((File) null).delete();
                    } else {
                        setSharedBitmap(bitmap);
                        currentBitmap = null;
                        loaded = 1;
                    }
                }
                attempt++;
            } catch (Exception e1) {}
        }
        // If no bitmap was loaded and none is current, both URIs are cleared and imageMissing is
        // set before the photo selector opens.
        if (loaded == 0 && getCurrentBitmap() == null) {
            imageUri = null;
            cameraUri = null;
            imageMissing = true;
            openPhotoSelector();
        }
    }

    /**
     * Reads the string stored under activeEffect's exact type. Family keys such as Text or
     * ClipArt1 are not consulted here, which is why the object handlers load them themselves.
     */
    private void loadStoredParameters() {
        if (activeEffect != null) {
            activeEffect.setParameters(effectParams.get(activeEffect.type));
        }
    }

    /**
     * Confirm button, ignored while a task runs. In the collage menu it switches the collage into
     * editing and shows it. Otherwise the active effect is marked editing, its settings are stored
     * and it is shown; the effect brush is left out.
     */
    private void onConfirmClicked() {
        if (!isProcessing) {
            if (buttonId == R.id.ButtonCollage) {
                CollageHelper.getCollage().setEditing(true);
                refreshActiveEffect();
            } else if (activeEffect == null) {
                showMessage(getResources(), getString(R.string.error_select_effect));
            } else if (activeEffect.type != Effect.EffectType.Effectbrush) {
                activeEffect.setEditing(true);
                saveActiveEffectSettings();
                refreshActiveEffect();
            }
        }
    }

    private void saveActiveEffectSettings() {
        saveEffectSettings(activeEffect);
    }

    private void updateToolbarVisibility() {
        // These modes show the Done button. The editing set adds the image-edit modes and
        // selection editing, and hides undo, redo and zoom in while it holds.
        boolean showTools = editState.mode == EditMode.COLLAGE || editState.mode == EditMode.EFFECT_APPLIED
                || editState.mode == EditMode.EFFECT_APPLIED_SELECTION
                || editState.mode == EditMode.INSERTED_IMAGE || editState.mode == EditMode.OBJECT;
        boolean editing = showTools || editState.mode == EditMode.EDIT_IMAGE
                || editState.mode == EditMode.EDIT_INSERTED_IMAGE || editState.isSelectionMode();
        // The settings button appears only for an effect that has settings to open.
        boolean hasSettings = activeEffect != null && activeEffect.hasSettings();
        doneButton.setVisibility(showTools ? View.VISIBLE : View.GONE);
        settingsButton.setVisibility(hasSettings ? View.VISIBLE : View.GONE);
        // The collage settings button stays visible in every mode.
        collageSettingsButton.setVisibility(View.VISIBLE);
        if (editing) {
            undoButton.setVisibility(View.GONE);
            redoButton.setVisibility(View.GONE);
            zoomInButton.setVisibility(View.GONE);
        } else {
            undoButton.setVisibility(canUndo ? View.VISIBLE : View.GONE);
            redoButton.setVisibility(canRedo ? View.VISIBLE : View.GONE);
            zoomInButton.setVisibility(View.VISIBLE);
        }
        // Zoom out and reload are hidden only in COLLAGE mode.
        zoomOutButton.setVisibility(editState.mode == EditMode.COLLAGE ? View.GONE : View.VISIBLE);
        reloadButton.setVisibility(editState.mode != EditMode.COLLAGE ? View.VISIBLE : View.GONE);
        toolsView.invalidate();
    }

    /**
     * Opens the settings of the sub-effect chosen inside the effect brush. The mode becomes
     * EDIT_INSERTED_IMAGE from INSERTED_IMAGE and EDIT_IMAGE otherwise, unless an edit mode is
     * already set. The sub-effect is loaded with its stored parameters first, and the answer comes
     * back as request 3 with brushEditMode set.
     */
    private void startBrushEdit() {
        if (activeEffect != null && activeEffect.type == Effect.EffectType.Effectbrush) {
            if (editState.mode != EditMode.EDIT_IMAGE && editState.mode != EditMode.EDIT_INSERTED_IMAGE) {
                editState.mode = editState.mode == EditMode.INSERTED_IMAGE ? EditMode.EDIT_INSERTED_IMAGE : EditMode.EDIT_IMAGE;
            }
            editingFilter = activeEffect.getSubEffect(activeEffect.categoryParams[1].getSelectedIndex());
            if (editingFilter != null) {
                editingFilter.setParameters(effectParams.get(editingFilter.type));
                openEffectParameters(true);
            }
        }
    }

    /**
     * Enters INSERTED_IMAGE mode with the inserted picture as activeEffect, shows the current
     * picture at default scale beneath it, and hands the inserted picture to the ToolsView.
     */
    private void showInsertedImage() {
        Log.e("OOOOOOOOOO,", "0000000000");
        editState.mode = EditMode.INSERTED_IMAGE;
        activeEffect = insertedImage;
        showBitmap(getCurrentBitmap(), true);
        toolsView.reset();
        toolsView.setFilter(insertedImage);
    }

    /**
     * Clip-art and shape counterpart of applyTextStyle: the active effect is treated as a
     * ShapeStyle, glow is cleared and one flag is set from the variant, e.g. ShapeD3Effect turns
     * on 3D.
     */
    private void applyShapeOptions() {
        if (activeEffect != null) {
            ShapeStyle style = (ShapeStyle) activeEffect;
            Effect.EffectType effectType = activeEffect.type;
            style.setGlowEffect(false);
            if (effectType == Effect.EffectType.ClipArtShadow || effectType == Effect.EffectType.ShapeShadow) {
                style.setShadowEnabled(true);
            } else if (effectType == Effect.EffectType.ClipArtOutline || effectType == Effect.EffectType.ShapeOutline) {
                style.setOutlineEnabled(true);
            } else if (effectType == Effect.EffectType.ClipArtOutlineTool || effectType == Effect.EffectType.ShapeOutlineTool) {
                style.setOutlineEffect(true);
            } else if (effectType == Effect.EffectType.ClipArtD3Effect || effectType == Effect.EffectType.ShapeD3Effect) {
                style.set3DEffect(true);
            } else if (effectType == Effect.EffectType.ClipArtGlowEffect || effectType == Effect.EffectType.ShapeGlowEffect) {
                style.setGlowEffect(true);
            }
        }
    }

    /**
     * Layout click handlers: the camera opens as request 2, the gallery as request 1, and save
     * goes through the format screen.
     */
    public void OpenCamera(View view) {
        startCameraCapture(2);
    }

    public void OpenImage(View view) {
        openGallery();
    }

    public void SaveImage(View view) {
        saveOrShare(true);
    }

    /**
     * Builds the view action that onStart registers and onStop removes; each call builds a new
     * object from the same values.
     */
    public ViewAction getIndexApiAction() {
        return new ViewAction.Builder("http://schema.org/ViewAction")
                .setObject(new WebPage.Builder().setName("Main Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build())
                .setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    /**
     * Uses the app name as the dialog title.
     */
    public void showMessage(Resources resources, String message) {
        showDialog(resources, resources.getString(R.string.app_name), message, null);
    }

    /**
     * Builds an alert with a single Ok button and a colorPrimaryDark window background, and shows
     * it at once.
     */
    public void showDialog(Resources resources, String title, String message, Drawable icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(message).setPositiveButton("Ok", new DialogDismissListener());
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        dialog.show();
    }

    /**
     * Leaves INSERTED_IMAGE mode once the inserted picture is gone, so later tasks and the toolbar
     * do not treat the picture as having one.
     */
    public void resetInsertedMode(boolean unused) {
        if (editState.mode == EditMode.INSERTED_IMAGE && insertedImage == null) {
            editState.mode = EditMode.DEFAULT;
        }
    }

    /**
     * Receives every child-screen result, told apart by request code: 1 and 2 open from gallery or
     * camera, 6 and 7 insert from them, 3 and 8 effect settings, 4 the collage result, 5 file
     * format, 9 selection, 10 grid, 11 inserted picture, 12 frame, 13 speech bubble text, 14
     * collage, and 15 the photo selector. A result other than RESULT_OK only hides the intensity
     * footer. After an OK result the intensity bar is synced to the active effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        confirmButton.setVisibility(View.VISIBLE);
        Log.e("requestCode:", "" + requestCode);
        Log.e("resultCode:", "" + resultCode);
        // A gallery pick that returns no data, or a camera capture that returns RESULT_CANCELED,
        // sends the user back to the photo selector.
        if (requestCode == 1 && intent == null) {
            openPhotoSelector();
        }
        if (requestCode == 2 && resultCode == RESULT_CANCELED) {
            Log.e("Camera......null", "" + (intent == null));
            openPhotoSelector();
        }
        if (resultCode != RESULT_OK) {
            footerLayout.animate().alpha(0.0F);
            footerLayout.setVisibility(View.GONE);
        } else {
            if (requestCode == 5) {
                // Reset first, so any answer other than jpg saves in the default format.
                compressFormat = FileUtils.defaultCompressFormat;
                if (intent != null) {
                    String format = intent.getStringExtra("COMPRESSFORMAT");
                    if (format != null && format.equalsIgnoreCase("jpg")) {
                        compressFormat = Bitmap.CompressFormat.JPEG;
                    }
                    if (hasChanges) {
                        runSaveTask();
                    } else {
                        shareImage();
                    }
                }
            } else if (requestCode == 9) {
                Log.e("1111111111", ".................");
                if (intent == null) {
                    return;
                }
                if (selection != null) {
                    selection.setParameters(intent.getStringExtra("PARAMETERS"));
                    // false applies the existing selection again with its new parameters.
                    openSelectionTool(false);
                }
            } else if (requestCode == 15) {
                if (intent != null) {
                    // ACTION 1 opens the gallery and 2 the camera; any other value does nothing.
                    action = intent.getIntExtra("ACTION", 0);
                    if (action == 1) {
                        openGallery();
                    } else if (action == 2) {
                        startCameraCapture(2);
                    }
                }
            } else if (requestCode == 14) {
                if (intent != null) {
                    CollageHelper.getCollage().setParameters(intent.getStringExtra("PARAMETERS"));
                    refreshActiveEffect();
                }
            } else if (requestCode == 12) {
                if (intent != null && frame != null) {
                    frame.setParameters(intent.getStringExtra("PARAMETERS"));
                    refreshActiveEffect();
                }
            } else if (requestCode == 10) {
                if (intent != null) {
                    loadGridSettings(intent.getStringExtra("PARAMETERS"));
                }
            } else if (requestCode == 11) {
                Log.e("2222222", ".................");
                if (intent != null) {
                    insertedImage.setParameters(intent.getStringExtra("PARAMETERS"));
                    toolsView.invalidate();
                }
            } else if (requestCode == 13) {
                if (intent != null) {
                    ((SpeechBubbleEffect) activeEffect).subRenderer.setParameters(intent.getStringExtra("PARAMETERS"));
                    toolsView.invalidate();
                }
            } else if (requestCode == 5) {
                progressDialog.show();
                pendingUrl = intent.getStringExtra("URL");
                (new String[1])[0] = "";
            } else if (requestCode == 4) {
                // Installs the collage result as an ordinary commit with undo.
                applyResultBitmap(CollageHelper.collageResult);
            } else if (requestCode != 3 && requestCode != 8) {
                if (requestCode == 1 || requestCode == 6 || requestCode == 2 || requestCode == 7) {
                    Log.e("4444444", ".................");
                    Uri uri;
                    // Gallery requests (1 and 6) take the picked URI from the intent; camera
                    // requests (2 and 7) use the path stored before the camera started.
                    if (requestCode != 1 && requestCode != 6) {
                        if (requestCode != 2 && requestCode != 7) {
                            uri = null;
                        } else {
                            Log.e("6666666", ".................");
                            uri = Uri.parse(CollageHelper.cameraImagePath);
                        }
                    } else {
                        Log.e("5555555", ".................");
                        uri = intent.getData();
                    }
                    if (uri == null) {
                        Log.e("7777777777", ".................");
                        return;
                    }
                    // Requests 1 and 2 replace the picture; 6 and 7 add it as an inserted picture.
                    if (requestCode != 6 && requestCode != 7) {
                        if (loadImage(uri)) {
                            Log.e(">>>>>>>>>>>>>>>>>>>>", "<<<<<<<<<<<<<<<<<");
                            Log.e("999999999", ".................");
                            // The new URI is kept for reload and restart, and the file at
                            // cameraUri is deleted.
                            imageUri = uri;
                            FileUtils.deleteFile(cameraUri);
                            // Drops the per-type parameter strings. Effects opened on the new
                            // image no longer get, through loadStoredParameters, the ones stored for
                            // the previous image.
                            effectParams.clear();
                            CollageHelper.getCollage().resetLayout();
                            // For the effect brush and colour accent, their cached layer sources
                            // are also dropped, and two Back steps take the menu from their
                            // submenu through its parent (Tools or Colors) to the top level.
                            if (activeEffect != null && activeEffect.type != Effect.EffectType.Collage) {
                                if (activeEffect.type != Effect.EffectType.Effectbrush
                                        && activeEffect.type != Effect.EffectType.ColorAccent) {
                                    activeEffect = null;
                                } else {
                                    activeEffect = null;
                                    editingFilter = null;
                                    colorAccentFilter = null;
                                    updateMenuState(R.id.ButtonBack);
                                    updateMenuState(R.id.ButtonBack);
                                }
                            }
                            refreshImage(true);
                        }
                    } else {
                        Log.e("88888888", ".................");
                        insertImage(loadBitmap(uri), -1);
                        Log.e("<<<<<<<<<<<", ">>>>>>>>>>>>>");
                    }
                }
            } else if (intent != null && activeEffect != null) {
                String parameters = intent.getStringExtra("PARAMETERS");
                // WARHOL_COLORS is a marker from the settings screen asking for the colour set
                // screen, which answers as request 8 when the effect allows it.
                if (requestCode == 3 && parameters.equals("WARHOL_COLORS")) {
                    if (activeEffect.canOpenColors()) {
                        Intent colorsIntent = new Intent(activityContext, WarholColorsActivity.class);
                        colorsIntent.putExtra("EFFECT_TYPE", activeEffect.type);
                        colorsIntent.putExtra("PARAMETERS", activeEffect.getParameters());
                        startActivityForResult(colorsIntent, 8);
                    }
                } else if (parameters.equals("PIPETTE")) {
                    action = intent.getIntExtra("COLOR_INDEX", -1);
                    editState.pipetteColorIndex = action;
                    editState.isPalette = intent.getBooleanExtra("IS_PALETTE", false);
                    if (action != -1) {
                        openColorPicker(2);
                    }
                } else {
                    // While brushEditMode is set, the result belongs to the brush's sub-effect,
                    // fetched again from the current category choice.
                    if (brushEditMode && activeEffect.type == Effect.EffectType.Effectbrush) {
                        editingFilter = activeEffect.getSubEffect(activeEffect.categoryParams[1].getSelectedIndex());
                        if (editingFilter != null) {
                            editingFilter.setParameters(parameters);
                            // Threshold and contrast pass through each result, so the next effect
                            // created in onFilterClicked inherits them.
                            thresholdValue = editingFilter.applyThreshold(thresholdValue);
                            contrastValue = editingFilter.applyContrast(contrastValue);
                            saveEffectSettings(editingFilter);
                        }
                    } else {
                        Log.e("3333333", ".................");
                        activeEffect.setParameters(parameters);
                        thresholdValue = activeEffect.applyThreshold(thresholdValue);
                        contrastValue = activeEffect.applyContrast(contrastValue);
                        saveActiveEffectSettings();
                    }
                    refreshActiveEffect();
                }
            }
            if (activeEffect != null && activeEffect.intParams[0] != null) {
                // sqrt(v * v) is the absolute value of v, so the negative values that the Left
                // variants store show as a positive bar position. Example: -30 gives sqrt(900) =
                // 30.
                intensitySeekBar.setProgress((int) Math.sqrt(activeEffect.intParams[0].getValue() * activeEffect.intParams[0].getValue()));
            }
        }
    }

    public static Bitmap editedBitmap;
    public static Canvas canvas;
    public static HorizontalScrollView effectScrollView;
    public static ImageView backButton;
    public static LinearLayout buttonsLayout;
    public static RelativeLayout buttonsContainer;
    public static boolean canRedo;
    public static ImageView collageDeleteButton;
    public static boolean collageSelected;
    public static ImageView collageEffectButton = null;
    public static LinearLayout scrollLayout = null;
    public static boolean brushMode;
    public static boolean effectApplied;
    public static int displayWidth;
    private TimerTask animationTask;
    private TimerTask blinkTask;
    private TimerTask autoSaveTask;
    private int pageIndex = 0;
    private Timer animationTimer = null;
    private Timer autoSaveTimer = null;
    private Timer autoSaveTimer2 = null;
    /**
     * The picture before the last commit. Undo and redo swap it with the current picture, so it
     * holds the other side of a single-step history.
     */
    private Bitmap undoBitmap;
    private CircularButton cancelButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Toast.makeText(this, "Hii", Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancel hides the footer, clears button highlights, leaves collage mode and the filter strip,
     * and drops any inserted picture.
     */
    public void onCancelClicked(View view) {
        footerLayout.animate().alpha(0).setDuration(500).translationY(0);
        footerLayout.setVisibility(View.GONE);
        CollageHelper.selectedView = null;
        new HighlightButtonTask().execute(new String[]{""});
        collageMode = false;
        collageLabel.setVisibility(View.GONE);
        filterList.setVisibility(View.GONE);
        releaseInsertedImage();
        resetInsertedMode(false);
        // The object being placed is dropped, and the picture stays as it was.
        if (editState.mode == EditMode.OBJECT) {
            editState.mode = EditMode.DEFAULT;
            activeEffect = null;
            updateToolbarVisibility();
        }
    }

    public void onCollageClicked(View view) {
        openCollageParameters();
    }

    /**
     * Builds the screen. It records the date-based preference flag, adds a banner when allowed,
     * finds the views and wires the ToolsView listeners, and fills the GPUImage catalog. It then
     * restores a picture from the saved bundle or from a VIEW or SEND intent, falling back to
     * restoreImage when none loads.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // Sets the bool preference to true when the date in R.string.ad_date is on or before
            // today and to false otherwise; both dates go through the same dd/MM/yyyy format, and
            // a parse failure leaves the stored value as it was.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date1 = simpleDateFormat.parse(getResources().getString(R.string.ad_date));
            Date date2 = simpleDateFormat.parse(new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()));
            if (date1.compareTo(date2) <= 0) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("bool", true);
                edit.apply();
            } else {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("bool", false);
                edit.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);

        // A banner is added to R.id.adView only when AppConfig allows it.
        if (AppConfig.isAdEnabled(this)) {
            final AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(AppConfig.adUnitId);
            final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView);
            adContainer.addView(mAdView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        scrollLayout = findViewById(R.id.LinearLayoutScrollView);
        collageEffectButton = findViewById(R.id.ButtonCollageEffect);
        buttonsContainer = findViewById(R.id.buttons);
        rootLayout = findViewById(R.id.paramsLayout);
        effectScrollView = findViewById(R.id.horizontalScrollView);
        // Setup toolsView
        toolsView = findViewById(R.id.ToolsViewMain);
        // The view and this activity now share one EditState, so mode changes made here reach the
        // view's drawing and touch handling.
        toolsView.editState = editState;
        toolsView.setSingleTapListener(new ToolsActionListener());
        toolsView.setOpenPictureListener(new ToolsEmptyListener());
        toolsView.setActionUpListener(new ToolsShowListener());
        cancelButton = findViewById(R.id.ButtonCancel);
        doneButton = findViewById(R.id.ButtonDone);
        settingsButton = findViewById(R.id.ButtonSettings);
        collageSettingsButton = findViewById(R.id.ButtonCollage2);
        undoButton = findViewById(R.id.ButtonUndo);
        redoButton = findViewById(R.id.ButtonRedo);

        reloadButton = findViewById(R.id.ButtonReload);
        zoomInButton = findViewById(R.id.ButtonZoomIn);
        zoomOutButton = findViewById(R.id.ButtonZoomOut);
        // Created once and reused by every task; the user cannot cancel it, so only a task's
        // completion dismisses it.
        progressDialog = new Dialog(MainActivity.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_alert);
        progressDialog.setCancelable(false);
        progressDialog.dismiss();
        backButton = findViewById(R.id.ButtonBack);
        mainLayout = findViewById(R.id.mainLayout);
        topLayout = findViewById(R.id.TopLayout);
        buttonsLayout = findViewById(R.id.LayoutButtons);
        confirmButton = findViewById(R.id.ButtonRandom2);
        collageDeleteButton = findViewById(R.id.filterCollageDelete);
        filterList = findViewById(R.id.horizontalListView);
        collageLabel = findViewById(R.id.hideText);
        filterList.setAdapter(filterAdapter);

        // The order here must match filterIconIds, because the strip shows icon i and applies
        // filterTypes[i]; the two lists have 59 entries each.
        effectCatalog = new EffectCatalog();
        effectCatalog.addEntry("normal", FilterType.NORMAL);
        effectCatalog.addEntry("1977", FilterType.I_1977);
        effectCatalog.addEntry("Amaro", FilterType.I_AMARO);
        effectCatalog.addEntry("Brannan", FilterType.I_BRANNAN);
        effectCatalog.addEntry("Earlybird", FilterType.I_EARLYBIRD);
        effectCatalog.addEntry("Hefe", FilterType.I_HEFE);
        effectCatalog.addEntry("Hudson", FilterType.I_HUDSON);
        effectCatalog.addEntry("Inkwell", FilterType.I_INKWELL);
        effectCatalog.addEntry("Lomo", FilterType.I_LOMO);
        effectCatalog.addEntry("LordKelvin", FilterType.I_LORDKELVIN);
        effectCatalog.addEntry("Nashville", FilterType.I_NASHVILLE);
        effectCatalog.addEntry("Rise", FilterType.I_RISE);
        effectCatalog.addEntry("Sierra", FilterType.I_SIERRA);
        effectCatalog.addEntry("sutro", FilterType.I_SUTRO);
        effectCatalog.addEntry("Toaster", FilterType.I_TOASTER);
        effectCatalog.addEntry("Valencia", FilterType.I_VALENCIA);
        effectCatalog.addEntry("Walden", FilterType.I_WALDEN);
        effectCatalog.addEntry("Xproll", FilterType.I_XPROII);
        effectCatalog.addEntry("Contrast", FilterType.CONTRAST);
        effectCatalog.addEntry("Invert", FilterType.INVERT);
        effectCatalog.addEntry("Pixelation", FilterType.PIXELATION);
        effectCatalog.addEntry("Hue", FilterType.HUE);
        effectCatalog.addEntry("Gamma", FilterType.GAMMA);
        effectCatalog.addEntry("Sepia", FilterType.SEPIA);
        effectCatalog.addEntry("Grayscale", FilterType.GRAYSCALE);
        effectCatalog.addEntry("Sharpness", FilterType.SHARPEN);
        effectCatalog.addEntry("Sobel Edge Detection", FilterType.SOBEL_EDGE_DETECTION);
        effectCatalog.addEntry("Emboss", FilterType.EMBOSS);
        effectCatalog.addEntry("Posterize", FilterType.POSTERIZE);
        effectCatalog.addEntry("Grouped filters", FilterType.FILTER_GROUP);
        effectCatalog.addEntry("Saturation", FilterType.SATURATION);
        effectCatalog.addEntry("Exposure", FilterType.EXPOSURE);
        effectCatalog.addEntry("Highlight Shadow", FilterType.HIGHLIGHT_SHADOW);
        effectCatalog.addEntry("Monochrome", FilterType.MONOCHROME);
        effectCatalog.addEntry("Vignette", FilterType.VIGNETTE);
        effectCatalog.addEntry("ToneCurve", FilterType.TONE_CURVE);
        effectCatalog.addEntry("Blend (Difference)", FilterType.BLEND_DIFFERENCE);
        effectCatalog.addEntry("Blend (Color Burn)", FilterType.BLEND_COLOR_BURN);
        effectCatalog.addEntry("Blend (Color Dodge)", FilterType.BLEND_COLOR_DODGE);
        effectCatalog.addEntry("Blend (Darken)", FilterType.BLEND_DARKEN);
        effectCatalog.addEntry("Blend (Dissolve)", FilterType.BLEND_DISSOLVE);
        effectCatalog.addEntry("Blend (Exclusion)", FilterType.BLEND_EXCLUSION);
        effectCatalog.addEntry("Blend (Hard Light)", FilterType.BLEND_HARD_LIGHT);
        effectCatalog.addEntry("Blend (Lighten)", FilterType.BLEND_LIGHTEN);
        effectCatalog.addEntry("Blend (Add)", FilterType.BLEND_ADD);
        effectCatalog.addEntry("Blend (Divide)", FilterType.BLEND_DIVIDE);
        effectCatalog.addEntry("Blend (Multiply)", FilterType.BLEND_MULTIPLY);
        effectCatalog.addEntry("Blend (Overlay)", FilterType.BLEND_OVERLAY);
        effectCatalog.addEntry("Blend (Screen)", FilterType.BLEND_SCREEN);
        effectCatalog.addEntry("Blend (Alpha)", FilterType.BLEND_ALPHA);
        effectCatalog.addEntry("Blend (Color)", FilterType.BLEND_COLOR);
        effectCatalog.addEntry("Blend (Hue)", FilterType.BLEND_HUE);
        effectCatalog.addEntry("Blend (Saturation)", FilterType.BLEND_SATURATION);
        effectCatalog.addEntry("Blend (Luminosity)", FilterType.BLEND_LUMINOSITY);
        effectCatalog.addEntry("Blend (Linear Burn)", FilterType.BLEND_LINEAR_BURN);
        effectCatalog.addEntry("Blend (Soft Light)", FilterType.BLEND_SOFT_LIGHT);
        effectCatalog.addEntry("Blend (Subtract)", FilterType.BLEND_SUBTRACT);
        effectCatalog.addEntry("Blend (Chroma Key)", FilterType.BLEND_CHROMA_KEY);
        effectCatalog.addEntry("Lookup (Amatorka)", FilterType.LOOKUP_AMATORKA);

        final int heightPixels;
        // The clipboard starts with a built-in picture, so paste has something to insert before
        // any copy.
        clipboardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.resize_w32);

        lastPoint = new PointF();

        // Get window dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        heightPixels = metrics.heightPixels;
        displayWidth = metrics.widthPixels;
        Effect.EffectType effectType = Effect.EffectType.None;

        // Every one-time message is still to be shown
        for (int i = 0; i < messagePending.length; i++) {
            messagePending[i] = true;
        }

        try {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            final String type = intent.getType();
            // With no MIME type on the intent, as on a normal start, a saved bundle restores the
            // effect type, parameter map, threshold, contrast, both picture URIs and the open
            // menu.
            if (type == null) {
                if (bundle != null) {
                    effectType = (Effect.EffectType) bundle.get("EFFECTTYPE");
                    effectParams = (HashMap<Effect.EffectType, String>) bundle.getSerializable("EFFECTPARAMS");

                    thresholdValue = bundle.getInt("THRESHOLD");
                    contrastValue = bundle.getInt("CONTRAST");
                    imageUri = bundle.getParcelable("ORGIMG_URI");
                    cameraUri = bundle.getParcelable("DSTIMG_URI");

                    buttonId = bundle.getInt("BUTTONID");
                }
                try {
                    // The camera picture is tried first and then the opened one; once one has
                    // loaded, the other is skipped because getCurrentBitmap is no longer null.
                    if (getCurrentBitmap() == null && cameraUri != null) {
                        loadImage(cameraUri);
                    }
                    if (getCurrentBitmap() == null && imageUri != null) {
                        loadImage(imageUri);
                        cameraUri = null;
                    }
                    updateToolbarVisibility();
                    loadGridSettings(null);

                    // Unless the saved id is -1, the menu opens at the top level through Back.
                    updateMenuState((buttonId != -1) ? R.id.ButtonBack : buttonId);
                    if (getCurrentBitmap() == null) {
                        restoreImage();
                        showBitmap(getCurrentBitmap(), true);
                    } else {
                        showBitmap(getCurrentBitmap(), true);

                        // An effect that was active before the restart is chosen again once the
                        // picture is back.
                        if (effectType != Effect.EffectType.None) {
                            onFilterClicked(effectType);
                        }
                    }
                } catch (final Exception exception) {
                }
                busy = true;
            } else {
                // Handles an image shown (data) or shared (EXTRA_STREAM). It replaces the image URIs and
                // turns off undo and redo.
                if (type.startsWith("image/")) {
                    final Uri uri = "android.intent.action.VIEW".equals(intentAction) ? intent.getData() : intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (uri != null) {
                        setSharedBitmap(loadBitmap(uri));
                        imageUri = uri;
                        cameraUri = null;
                        canUndo = false;
                        canRedo = false;
                    }
                }
                loadImage(cameraUri);
                loadImage(imageUri);
                cameraUri = null;
                updateToolbarVisibility();
                loadGridSettings(null);
                if (buttonId != -1) {}
                updateMenuState((buttonId != -1) ? R.id.ButtonBack : buttonId);
                if (getCurrentBitmap() != null) {
                    showBitmap(getCurrentBitmap(), true);
                    if (effectType != Effect.EffectType.None) {
                        onFilterClicked(effectType);
                    }
                } else {
                    restoreImage();
                    showBitmap(getCurrentBitmap(), true);
                }

                if (CollageHelper.mode == CollageHelper.defaultMode) {
                    restoreImage();
                }

                busy = true;

                Log.e("Back pressed:", "/////");
            }
        } catch (final Exception exception) {
        }

        collageEffectButton.setOnClickListener(new CollageButtonListener());

        collageDeleteButton.setOnClickListener(new CollageDeleteClickListener());
        backButton.performClick();

        intensitySeekBar = findViewById(R.id.seekbarSpacing);
        footerLayout = findViewById(R.id.seekbarSpacingLayout);
        footerLayout.animate().alpha(0).translationY(0);
        footerLayout.setVisibility(View.GONE);

        // Same absolute-value sync of the intensity bar as in onActivityResult.
        if (activeEffect != null && activeEffect.intParams[0] != null) {
            intensitySeekBar.setProgress((int) Math.sqrt(activeEffect.intParams[0].getValue() * activeEffect.intParams[0].getValue()));
        }

        intensitySeekBar.setOnProgressChangeListener(new SeekBarChangeListener());

        // Built here, connected in onStart and disconnected in onStop.
        apiClient = new ApiClient.Builder(this)
                .addApi(ApiSpec.API)
                .build();
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer is locked closed, so it cannot be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        findViewById(R.id.ivGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Releases the inserted picture and recycles originalBitmap, undoBitmap and editedBitmap; the
     * shared picture in CollageHelper is not recycled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseInsertedImage();
        BitmapUtils.recycle(originalBitmap);
        BitmapUtils.recycle(undoBitmap);
        BitmapUtils.recycle(editedBitmap);
        animationTask = null;
        autoSaveTask = null;
        blinkTask = null;
        animationTimer = null;
        autoSaveTimer = null;
        autoSaveTimer2 = null;
    }

    /**
     * Done commits what is on screen. Footer, highlights, collage mode and the filter strip are
     * cleared, then ImageApplyTask draws the inserted picture, collage, object or tool result into
     * the picture. It does nothing while a task runs or when no effect is active.
     */
    public void onDoneClicked(View view) {
        try {
            footerLayout.animate().alpha(0).setDuration(500).translationY(0);
            footerLayout.setVisibility(View.GONE);
            CollageHelper.selectedView = null;
            new HighlightButtonTask().execute(new String[]{""});
            collageMode = false;
            collageLabel.setVisibility(View.GONE);
            filterList.setVisibility(View.GONE);
            brushMode = false;
            effectScrollView.setVisibility(View.VISIBLE);
            filterActive = false;
            effectApplied = false;
            if (!isProcessing && activeEffect != null) {
                // In collage mode, message 3 is shown before the apply task starts.
                if (editState.mode == EditMode.COLLAGE) {
                    showMessageOnce(3);
                }
                progressDialog.show();
                new ImageApplyTask(this).execute(new String[]{""});
                toolsView.invalidate();
            }
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    public void onExchangeClicked(View view) {}

    /**
     * Maps a button id to an effect choice. The filter strip is shown only for the collage-effect
     * button, and collage mode ends unless the button is collage delete. Collage-effect buttons
     * map to their EffectType and set collageSelected, so FilterApplyTask applies the effect to
     * the selected cell; other ids go through FilterHelper.filterForId. The Holga buttons and the
     * insert-image button then show the intensity footer.
     */
    public void onFilterClicked(final int viewId) {
        if (viewId != R.id.ButtonCollageEffect) {
            filterList.setVisibility(View.GONE);
        } else {
            filterList.setVisibility(View.VISIBLE);
        }
        if( viewId != R.id.filterCollageDelete ) {
            collageMode = false;
            collageLabel.setVisibility(View.GONE);
        }

        // Edit state is reset before each new choice, so nothing from the previous tool carries
        // over; the collage menus keep COLLAGE mode, in which their buttons act.
        if (editState.mode != EditMode.COLLAGE) {
            this.editState.reset();
        }
        // Cleared for every button and set again only for the collage-effect buttons below.
        collageSelected = false;
        if (viewId == R.id.filterEffectBrushSettings) {
            startBrushEdit();
        } else {

            if (isCollageButton(viewId)) {
                Effect.EffectType effectValue = Effect.EffectType.None;
                if (viewId == R.id.filterCollageChe) {
                    effectValue = Effect.EffectType.Che;
                } else if (viewId == R.id.filterCollageTenMarilyns) {
                    effectValue = Effect.EffectType.TenMarilyns;
                } else if (viewId == R.id.filterCollageMao) {
                    effectValue = Effect.EffectType.Mao;
                } else if (viewId == R.id.filterCollageColorize) {
                    effectValue = Effect.EffectType.Colorize;
                } else if (viewId == R.id.filterCollageThreshold) {
                    effectValue = Effect.EffectType.Threshold;
                } else if (viewId == R.id.filterCollageGrayscale) {
                    effectValue = Effect.EffectType.Grayscale;
                } else if (viewId == R.id.filterCollageSepia) {
                    effectValue = Effect.EffectType.Sepia;
                }
                collageSelected = true;
                onFilterClicked(effectValue);
            } else {
                Log.e("Robin......",""+FilterHelper.filterForId(viewId));
                onFilterClicked(FilterHelper.filterForId(viewId));

            }

        }

        if( viewId == R.id.filterHolga1Right || viewId ==  R.id.filterHolga1Left  || viewId == R.id.filterHolga2Right || viewId == R.id.filterHolga2Left ) {
            footerLayout.animate().alpha(1).setDuration(500).translationY(0);
            footerLayout.setVisibility(View.VISIBLE);
            intensitySeekBar.setProgress((int)Math.sqrt(activeEffect.intParams[0].getValue()*activeEffect.intParams[0].getValue()));
        } else {
            footerLayout.animate().alpha(0).translationY(0);
            footerLayout.setVisibility(View.GONE);
        }

        if( viewId == R.id.filterFileInsertImage) {
            footerLayout.setVisibility(View.VISIBLE);
            footerLayout.animate().alpha(1).setDuration(500).translationY(0);
        }
    }

    public void onFilterClicked(View view) {
        filterList.setVisibility(View.GONE);

        // The id and view are recorded before HighlightButtonTask runs. The highlight is applied to
        // the view after the task is started.
        CollageHelper.selectedViewId = view.getId();
        CollageHelper.selectedView = view;
        new HighlightButtonTask().execute(new String[]{""});
        CollageHelper.selectedView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkSelect));
        // roundCorner stays true only while the round-corner tool was the last button tapped.
        if( view.getId() == R.id.filterRoundCorner ) {
            CollageHelper.roundCorner = true;
        } else {
            CollageHelper.roundCorner = false;
        }

        if( view.getId() == R.id.ButtonCollageEffect ) {
            filterList.setVisibility(View.GONE);
        } else {
            onFilterClicked(view.getId());
        }
    }

    public void onFrameClicked(View view) {
        reopenEditor();
    }

    /**
     * Back key: at the top level, where the Back button is hidden, onMenuClicked(ButtonBack) runs
     * first. The photo selector then opens as request 15, the preview and active effect are
     * dropped, undo is turned on and redo off. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final View view = findViewById(R.id.ButtonBack);
            if (view != null && view.getVisibility() == View.GONE) {
                onMenuClicked(R.id.ButtonBack);
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent(this, SelectPhotoActivity.class);
                startActivityForResult(intent, 15);
                MainActivity.originalBitmap = null;
                MainActivity.activeEffect = null;
                canUndo = true;
                canRedo = false;
            }

        } else {
            result = super.onKeyDown(keyCode, keyEvent);
        }

        return result;
    }

    /**
     * Saves the preview if one exists, else the current picture, off the UI thread. bitmapChanged
     * records whether a URI came back, so finishSave opens SavedImageActivity only then. The save
     * is written as temporary, so savedImageUri and unsavedChanges keep their values.
     */
    class SaveImageTask extends AsyncTask {
        private SaveImageTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask passes Object[]; the cast holds because every execute call in this
            // class passes a String[].
            return runInBackground((String[]) params);
        }

        protected String runInBackground(String... params) {
            boolean saved = false;
            try {
                Bitmap bitmap = originalBitmap == null ? getCurrentBitmap() : originalBitmap;
                exportedImageUri = saveBitmapToUri(bitmap, true);
                if (exportedImageUri != null) {
                    saved = true;
                }
                bitmapChanged = saved;
            } catch (Exception e) {
                bitmapChanged = false;
            }
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            updateProgress((Void[]) progress);
        }

        protected void updateProgress(Void... params) {
        }

        @Override
        protected void onPostExecute(Object result) {
            finishSave((String) result);
        }

        protected void finishSave(String result) {
            try {
                progressDialog.dismiss();
                if (bitmapChanged) {
                    startActivity(new Intent(MainActivity.this, SavedImageActivity.class));
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Commits the active effect in the background. An inserted picture gets a new preview, and a
     * collage applies the effect to the selected cell or to each cell. Otherwise the current
     * picture, or its selection, is replaced by the result, and the old picture becomes the undo
     * bitmap. finishApply then redraws, clears isProcessing and dismisses the dialog.
     */
    class ApplyFilterTask extends AsyncTask {
        private ApplyFilterTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((String[]) params);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            updateProgress((Void[]) progress);
        }

        protected String runInBackground(String... params) {
            try {
                // isProcessing makes applyEffect render through frame for this task; bitmapChanged
                // starts false so a no-op leaves the view as it is.
                isProcessing = true;
                bitmapChanged = false;
                if (editState.mode == EditMode.INSERTED_IMAGE) {
                    if (insertedImage == null) {
                        editState.mode = EditMode.DEFAULT;
                        bitmapChanged = true;
                    } else {
                        applyToInsertedImage();
                    }
                    return "Executed";
                }


                if (editState.mode == EditMode.COLLAGE) {
                    // The collage keeps its own bitmap. The current bitmap is the source only
                    // until the collage holds one. The selected cell, or each cell, takes the effect.
                    Bitmap collageBitmap = CollageHelper.getCollage().getCollageBitmap();
                    if (collageBitmap == null) {
                        collageBitmap = getCurrentBitmap();
                    }
                    CollageHelper.getCollage().apply(collageBitmap, activeEffect);
                    return "Executed";
                } else if (MainActivity.activeEffect != null) {
                    Bitmap bitmap = null;

                    // Selection mode renders through the selection; every other mode applies the effect
                    // to the whole bitmap.
                    if (editState.isSelectionMode()) {
                        bitmap = applyInSelection(getCurrentBitmap());
                    } else {
                        bitmap = applyEffect(getCurrentBitmap());
                    }
                    if (bitmap != null) {
                        BitmapUtils.recycle(undoBitmap);

                        // Same commit order as applyResultBitmap: recycle the old undo picture,
                        // keep the current one as undo, install the result, drop the preview.
                        undoBitmap = getCurrentBitmap();
                        setSharedBitmap(bitmap);
                        originalBitmap = BitmapUtils.recycle(originalBitmap);
                        unsavedChanges = true;
                        canUndo = true;
                        canRedo = false;
                        bitmapChanged = true;
                    }
                }
            } catch (Exception e) {
                // A failure clears isProcessing and returns null; finishApply still runs on the UI
                // thread and dismisses the dialog.
                isProcessing = false;
                return null;
            }
            return "Executed";
        }

        protected void finishApply(String result) {
            try {
                // A collage keeps its own output, so only the view is refreshed; otherwise the
                // edit state is marked inactive, and the picture is redrawn if it changed.
                if (editState.mode == EditMode.COLLAGE) {
                    toolsView.invalidate();
                } else {
                    editState.setActive(false);

                    if (bitmapChanged) {
                        redraw();
                    }
                }
            } catch (Exception e) {
            }

            isProcessing = false;
            progressDialog.dismiss();
        }

        protected void updateProgress(Void... params) {
        }

        @Override
        protected void onPostExecute(Object result) {
            finishApply((String) result);
        }
    }

    /**
     * Goes back to the picture at imageUri, or to whatever restoreImage finds. It drops the active
     * effect and any preview and deletes the camera file; finishReload returns to DEFAULT mode and
     * redraws.
     */
    class ReloadImageTask extends AsyncTask {
        private ReloadImageTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((String[]) params);
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            updateProgress((Void[]) progress);
        }

        protected void updateProgress(Void... params) {
        }

        protected String runInBackground(String... params) {
            try {
                activeEffect = null;
                undoBitmap = getCurrentBitmap();
                originalBitmap = BitmapUtils.recycle(originalBitmap);
                if (imageUri != null) {
                    loadImage(imageUri);
                } else {
                    restoreImage();
                }

                FileUtils.deleteFile(MainActivity.cameraUri);
                // A reload disables both undo and redo, even though undoBitmap still holds the
                // previous bitmap.
                canUndo = false;
                canRedo = false;
            } catch (Exception e1) {

            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(Object result) {
            finishReload((String) result);
        }

        protected void finishReload(String result) {
            try {
                editState.mode = EditMode.DEFAULT;
                redraw();
                progressDialog.dismiss();
            } catch (Exception ex) {

            }
        }
    }

    public void onSelectionClicked(View view) {
        openSelectionParameters();
    }

    /**
     * Redo swaps the undo bitmap with the current bitmap. After one
     * swap only undo is enabled again.
     */
    public void onRedoClicked(View view) {
        try {
            if (canRedo && undoBitmap != null) {
                // Example: after undo, undoBitmap holds the edited picture B and A is current;
                // redo makes B current and A the undo picture again.
                Bitmap lastBitmap = undoBitmap;
                undoBitmap = getCurrentBitmap();
                setSharedBitmap(lastBitmap);
                canUndo = true;
                canRedo = false;
                redraw();
            }
        } catch (Exception ex) {

            Log.e("Error:", ex.toString());
        }
    }

    /**
     * Undo swaps the current picture with undoBitmap and then allows only redo, so history is one
     * step deep: undo, redo, undo alternates between the same two pictures.
     */
    public void onUndoClicked(View view) {
        Bitmap lastBitmap = null;
        try {
            if (canUndo && undoBitmap != null) {
                lastBitmap = undoBitmap;
                undoBitmap = getCurrentBitmap();
                setSharedBitmap(lastBitmap);
                canUndo = false;
                canRedo = true;
                redraw();

            }
        } catch (Exception ex) {
            Log.e("Error:", ex.toString());
        }
    }

    /**
     * Options menu items reuse the button helpers: gallery as request 1, camera 2, insert 6, save
     * and share through the format screen, and copy and paste through the clipboard. Random also
     * passes the item to the platform and returns its answer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        if (itemId == R.id.action_gallery) {
            openGallery();
        } else if (itemId == R.id.action_camera) {
            this.startCameraCapture(2);
        } else if (itemId == R.id.action_random) {
            this.randomizeEffect();

            result = super.onOptionsItemSelected(item);
        } else if (itemId == R.id.action_share) {

            saveOrShare(false);
        } else if (itemId == R.id.action_save) {
            saveOrShare(true);
        } else if (itemId == R.id.action_insert) {
            this.pickImage(6);
        } else if (itemId == R.id.action_copy) {
            copyToClipboard();
        } else if (itemId == R.id.action_paste) {
            this.pasteFromClipboard();
        } else if (itemId == R.id.action_about) {
            Resources localResources = this.getResources();
            String aboutText = localResources.getString(R.string.app_name) + " " + localResources.getString(R.string.app_versionname);
            String message = localResources.getString(R.string.dialog_message_settings);
            Drawable d;
            if (this.isFreeVersion) {
                d = localResources.getDrawable(R.drawable.app_icon_pro);
            } else {
                d = localResources.getDrawable(R.drawable.app_icon);
            }
            showDialog(localResources, aboutText, message, d);

        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Layout handler; the Tools button also sets CollageHelper.active before the int version runs.
     */
    public void onMenuClicked(View sender) {
        if (sender.getId() == R.id.ButtonTools) {
            CollageHelper.active = true;
        }
        this.onMenuClicked(sender.getId());
    }

    /**
     * Opens the menu for id and, for menus that stand for one effect, chooses it at once: the
     * collage, the last text variant, the last object type, speech bubble, effect brush or colour
     * accent. Back also hides the filter strip, clears CollageHelper.instance, repaints the
     * highlights and leaves INSERTED_IMAGE mode if the picture is gone.
     */
    public void onMenuClicked(int id) {
        this.pendingChange = this.pendingChange && id == R.id.ButtonRandom2;
        this.editState.reset();
        this.updateMenuState(id);

        if (id == R.id.ButtonCollage) {
            this.onFilterClicked(Effect.EffectType.Collage);
        } else if (id == R.id.ButtonText) {
            this.onFilterClicked(this.currentEffectType);
        } else if (id == R.id.filterClipArt1) {
            this.onFilterClicked(MainActivity.currentObjectType);
        } else if (id == R.id.ButtonSpeechBubble) {
            this.onFilterClicked(Effect.EffectType.SpeechBubble);
        } else if (id == R.id.ButtonEffectBrush) {
            this.onFilterClicked(Effect.EffectType.Effectbrush);
        } else if (id == R.id.ButtonColorAccent) {
            this.onFilterClicked(Effect.EffectType.ColorAccent);
        } else if (id == R.id.ButtonBack) {
            CollageHelper.active = true;
            MainActivity.filterList.setVisibility(View.GONE);
            CollageHelper.instance = null;
            new HighlightButtonTask().execute(new String[]{""});
            resetInsertedMode(true);
        }
        if (this.pendingChange) {
            updateToolbarVisibility();
        }
        // The effect strip scrolls one page to the left after every menu action.
        MainActivity.effectScrollView.pageScroll(View.FOCUS_LEFT);
    }

    /**
     * ReloadImageTask dismisses the dialog when it finishes.
     */
    public void onReloadClicked(View sender) {
        try {
            progressDialog.show();
            new ReloadImageTask().execute(new String[]{""});
        } catch (Exception ex) {
            Log.e("Error.....111", ex.toString());
        }
    }

    /**
     * Each press turns the inserted picture by 10 (minus here, plus in onRotateRightInClicked);
     * with no inserted picture the exception is caught and nothing changes.
     */
    public void onRotateLeftClicked(View sender) {
        try {
            insertedImage.setAngle(insertedImage.getAngle() - 10);
            toolsView.invalidate();
        } catch (Exception ex) {
        }
    }

    public void onRotateRightInClicked(View sender) {
        try {
            insertedImage.setAngle(insertedImage.getAngle() + 10);
            toolsView.invalidate();
        } catch (Exception ex) {
            Log.e("Error.....54555", ex.toString());
        }
    }

    /**
     * Each press changes the inserted picture's zoom by 10, up here and down in onZoomOutClicked2,
     * and redraws the view.
     */
    public void onZoomInClicked2(View sender) {
        try {
            insertedImage.setZoom(insertedImage.getZoom() + 10);
            toolsView.invalidate();
        } catch (Exception ex) {
            Log.e("Error:", ex.toString());
        }
    }

    public void onZoomOutClicked2(View sender) {
        try {
            insertedImage.setZoom(insertedImage.getZoom() - 10);
            toolsView.invalidate();
        } catch (Exception ex) {
            Log.e("Error:", ex.toString());
        }
    }

    /**
     * Whole-view zoom: 125 enlarges and 75 shrinks, as percentages passed to zoomByPercent.
     */
    public void onZoomInClicked(View sender) {
        try {
            toolsView.zoomByPercent(125);
            toolsView.invalidate();
        } catch (Exception ex) {
            Log.e("Error:", ex.toString());
        }
    }

    public void onZoomOutClicked(View sender) {
        try {
            toolsView.zoomByPercent(75);
            toolsView.invalidate();
        } catch (Exception ex) {
            Log.e("Error:", ex.toString());
        }
    }

    public void onSettingsClicked(View sender) {
        showEffectParameters();
    }

    /**
     * Saves what onCreate reads back: the active effect type, the parameter map, threshold,
     * contrast, both picture URIs and the open menu. Only the URIs of the pictures are kept, so a
     * restart reloads them from their files.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Effect.EffectType effectType = activeEffect == null ? Effect.EffectType.None : activeEffect.type;
        savedInstanceState.putSerializable("EFFECTTYPE", effectType);
        savedInstanceState.putSerializable("EFFECTPARAMS", effectParams);
        savedInstanceState.putInt("THRESHOLD", thresholdValue);
        savedInstanceState.putInt("CONTRAST", contrastValue);
        savedInstanceState.putParcelable("ORGIMG_URI", imageUri);
        savedInstanceState.putParcelable("DSTIMG_URI", cameraUri);
        savedInstanceState.putInt("BUTTONID", buttonId);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The client is connected before the view action is registered; onStop unregisters first and
     * then disconnects.
     */
    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
        AppIndexApi.instance.register(apiClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndexApi.instance.unregister(apiClient, getIndexApiAction());
        apiClient.disconnect();
    }

    /**
     * Filter kinds for the GPUImage strip. FilterTypeIndex is keyed by ordinal, so a new constant
     * needs an entry there and a matching case in createFilter before the strip can use it.
     */
    enum FilterType {
        NORMAL(),
        CONTRAST(),
        GRAYSCALE(),
        SHARPEN(),
        SEPIA(),
        SOBEL_EDGE_DETECTION(),
        FILTER_GROUP(),
        EMBOSS(),
        POSTERIZE(),
        GAMMA(),
        BRIGHTNESS(),
        INVERT(),
        HUE(),
        PIXELATION(),
        SATURATION(),
        EXPOSURE(),
        HIGHLIGHT_SHADOW(),
        MONOCHROME(),
        OPACITY(),
        RGB(),
        WHITE_BALANCE(),
        VIGNETTE(),
        TONE_CURVE(),
        BLEND_COLOR_BURN(),
        BLEND_COLOR_DODGE(),
        BLEND_DARKEN(),
        BLEND_DIFFERENCE(),
        BLEND_DISSOLVE(),
        BLEND_EXCLUSION(),
        BLEND_SOURCE_OVER(),
        BLEND_HARD_LIGHT(),
        BLEND_LIGHTEN(),
        BLEND_ADD(),
        BLEND_DIVIDE(),
        BLEND_MULTIPLY(),
        BLEND_OVERLAY(),
        BLEND_SCREEN(),
        BLEND_ALPHA(),
        BLEND_COLOR(),
        BLEND_HUE(),
        BLEND_SATURATION(),
        BLEND_LUMINOSITY(),
        BLEND_LINEAR_BURN(),
        BLEND_SOFT_LIGHT(),
        BLEND_SUBTRACT(),
        BLEND_CHROMA_KEY(),
        BLEND_NORMAL(),
        LOOKUP_AMATORKA(),
        I_1977(),
        I_AMARO(),
        I_BRANNAN(),
        I_EARLYBIRD(),
        I_HEFE(),
        I_HUDSON(),
        I_INKWELL(),
        I_LOMO(),
        I_LORDKELVIN(),
        I_NASHVILLE(),
        I_RISE(),
        I_SIERRA(),
        I_SUTRO(),
        I_TOASTER(),
        I_VALENCIA(),
        I_WALDEN(),
        I_XPROII();
    }

    public static String currentFilePath;
    public static ImageView previewImage;

    private Bitmap resultImage;
    private Bitmap editedInsertedImage;

    /**
     * Runs when Done is pressed and turns what the user sees into the new picture. By
     * editState.mode it commits the inserted picture, applies the collage, draws the placed object
     * or runs the edit tool. A non-null originalBitmap then becomes the current picture, and the
     * old one is kept for undo. If a step throws, the catch works on the inserted picture instead.
     * onResultReceived redraws and clears isProcessing.
     */
    class ImageApplyTask extends AsyncTask {

        private Context context = null;

        public ImageApplyTask(Context context) {
            this.context = context;
        }

        protected String processImage(final String... params) {
            Bitmap effectBitmap = null;
            try {
                // Done draws the inserted picture in; an effect result waiting on it first
                // becomes the picture, and the mode stays for the message below.
                if (editState.mode == EditMode.INSERTED_IMAGE && insertedImage != null) {
                    if (insertedImage.canCommit) {
                        insertedImage.commit();
                        // Returning here keeps INSERTED_IMAGE mode, which onResultReceived needs
                        // to show message 0 or end that mode.
                        return "Executed";
                    }
                    // Otherwise the inserted picture is drawn onto the current picture; that
                    // result is committed below, and the inserted picture is released.
                    originalBitmap = insertedImage.apply(getCurrentBitmap());
                    releaseInsertedImage();
                }
                if (editState.mode == EditMode.COLLAGE) {
                    resultImage = CollageHelper.getCollage().apply(getCurrentBitmap());
                    if (resultImage != null) {
                        Log.e("Aplyyyyyyy: ", "333333333");
                        BitmapUtils.recycle(originalBitmap);
                        originalBitmap = resultImage;
                        Log.e("Aplyyyyyyy: ", "333333333");
                    }
                }
                // An object (text, bubble, clip art, shape) is drawn onto the picture where it stands.
                if (editState.mode == EditMode.OBJECT) {
                    originalBitmap = applyEffect(getCurrentBitmap());
                }
                if (editState.mode == EditMode.EDIT_IMAGE) {
                    resultImage = CollageHelper.getCollage().apply(getCurrentBitmap());
                    Log.e("Aplyyyyyyy: ", "7777777");
                    if (activeEffect.type != EffectType.Effectbrush) {

                        Log.e("Aplyyyyyyy: ", "888888888888");

                        // In selection mode the current bitmap goes through the selection;
                        // otherwise the active effect is applied to it directly.
                        resultImage = editState.isSelectionMode() ? applyInSelection(getCurrentBitmap()) : applyEffect(getCurrentBitmap());

                        originalBitmap = resultImage;
                    } else {
                        // The brush paints its effect on the picture, or with "Draw original" the
                        // picture on its effect.
                        originalBitmap = activeEffect.apply(activeEffect.boolParams[3].value ? toolsView.getEffectImg() : getCurrentBitmap());
                    }

                }
                if (originalBitmap != null) {
                    Log.e("Aplyyyyyyy: ", "444444444444");
                    BitmapUtils.recycle(undoBitmap);
                    undoBitmap = getCurrentBitmap();
                    setSharedBitmap(originalBitmap);
                    originalBitmap = null;
                    MainActivity.activeEffect = null;
                    // A committed result enables undo and turns off redo.
                    MainActivity.canUndo = true;
                    MainActivity.canRedo = false;
                }
                new StringBuilder();
                // On success the mode returns to DEFAULT, so onResultReceived takes its last
                // branch.
                editState.mode = EditMode.DEFAULT;
            } catch (Exception error) {
                // the direct apply failed: fall back to the inserted image history
                if (insertedImage.canCommit) {
                    Log.e("canCommit ", "canCommit");
                    insertedImage.commit();
                } else {
                    Log.e("Aplyyyyyyy: ", "666666666");
                    insertedImage.setBaseImage(getCurrentBitmap());
                    // For an edit tool on the inserted picture, the effect runs on that picture,
                    // or on the ToolsView's effect layer when boolParams[3] is set, the same flag
                    // selectTool sets for colour accent.
                    if (editState.mode == EditMode.EDIT_INSERTED_IMAGE) {
                        Bitmap insertedBitmap = insertedImage.getCurrentImage();

                        Bitmap resultBitmap;
                        Log.e("Aplyyyyyyy: ", "7777777");


                        if (activeEffect.type != EffectType.Effectbrush) {
                            Bitmap sourceBitmap = insertedImage.getCurrentImage();
                            Log.e("Aplyyyyyyy: ", "888888888888");
                            resultBitmap = activeEffect.apply(sourceBitmap);
                        } else {
                            resultBitmap = null;
                        }

                        if (resultBitmap != null) {
                            Log.e("Aplyyyyyyy: ", "1313131313");
                            if (activeEffect.boolParams[3].value) {
                                final Bitmap effectImage = toolsView.getEffectImg();
                                if (effectImage != null) {
                                    Log.e("Aplyyyyyyy: ", "101010101010");
                                    resultBitmap = activeEffect.apply(effectImage);
                                } else {
                                    resultBitmap = null;
                                }
                            } else {
                                Log.e("Aplyyyyyyy: ", "1212121212");
                                resultBitmap = activeEffect.apply(insertedBitmap);
                            }
                        }
                        // onResultReceived inserts the result as the new inserted picture.
                        editedInsertedImage = resultBitmap;
                    }

                    // Effects with a mask, text, overlay or border render over the whole current
                    // picture; for the brush with boolParams[3] set they render over its effect
                    // layer when there is one.
                    if (activeEffect.hasMask() || activeEffect.hasText() || activeEffect.hasOverlay() || activeEffect.hasBorder()) {
                        if (activeEffect.type != EffectType.Effectbrush) {
                            if (activeEffect.type != EffectType.ColorAccent) {
                            }
                        } else if (activeEffect.boolParams[3].value) {
                            final Bitmap effectImage = toolsView.getEffectImg();
                            if (effectImage != null) {
                                effectBitmap = activeEffect.apply(effectImage);
                                Log.e("Aplyyyyyyy: ", "00000000");
                            }
                        }

                        if (effectBitmap == null) {
                            Log.e("Aplyyyyyyy: ", "11111111");
                            effectBitmap = activeEffect.apply(getCurrentBitmap());
                        }
                        // Shown and saved in place of the picture, as a filter's result is.
                        originalBitmap = effectBitmap;
                    } else if (!activeEffect.hasFrame()) {
                    }
                }
            }
            return "Executed";
        }

        protected void onResultReceived(final String result) {

            try {
                if (editState.mode == EditMode.INSERTED_IMAGE) {
                    if (insertedImage != null && insertedImage.hasPending) {
                        // The flag is cleared before showing so the pending message is shown
                        // only once.
                        insertedImage.hasPending = false;
                        showMessageOnce(0);
                    } else {
                        editState.mode = EditMode.DEFAULT;
                    }
                } else if (editState.mode == EditMode.EDIT_INSERTED_IMAGE) {
                    // The result from the catch path becomes a new inserted picture; insertImage
                    // leaves things unchanged for null.
                    insertImage(editedInsertedImage, -1);
                } else {
                    editState.setActive(false);

                }
                redraw();
                progressDialog.dismiss();


            } catch (Exception e) {
            }

            isProcessing = false;
        }

        @Override
        protected void onPreExecute() {
        }

        protected void publishProgressUpdate(final Void... unused) {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return processImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResultReceived((String) result);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            publishProgressUpdate((Void[]) values);
        }

    }

    public static Bitmap canvasBitmap;
    public static boolean eraserMode;
    GPUImageFilter currentEffect;

    /**
     * Does no background work. Its onPostExecute runs on the UI thread after the caller has set
     * CollageHelper.selectedView. A null selectedView leaves every button plain, which is how Done
     * and Cancel clear the highlight.
     */
    class HighlightButtonTask extends
            AsyncTask<String, Void, String> {

        private HighlightButtonTask() {
        }

        // Resets every filter button to the default color and highlights the selected one.
        protected void resetFilterButtonColors(String result) {
            findViewById(R.id.filterFileNew).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileOpen).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileInsertImage).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileSave).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileCopy).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFilePaste).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileCamera).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFileCameraInsert).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterResize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCanvasSize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFlipHorizontal).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFlipVertical).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.ButtonRotate).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMultiply).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterDropShadow).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterEffectBrush).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterEffectBrushSettings).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMagicPen).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterEraser).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPencil).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterLine).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGradient).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterRadialGradient).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFourColorGradient).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterShapeCutout).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterRoundCorner).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCircle).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSelection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGrid).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterImageFill).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollage).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageOpen).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageCamera).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageFlipHorizontal).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageFlipVertical).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageRemove).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageDelete).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.ButtonCollageEffect).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageChe).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageTenMarilyns).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageMao).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageColorize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageThreshold).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageGrayscale).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCollageSepia).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSpeechBubble).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterText).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTextShadow).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTextOutlineTool).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTextD3Effect).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTextGlowEffect).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGaussianBlur).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMotionBlur).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSpinBlur).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterZoomBlur).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterEdgePreservingBlur).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSharpen).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterUnsharpMask).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBrightnessContrast).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterHSLCorrection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterRedGreenBlue).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCyanMagentaYellowKey).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGammaCorrection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterOpacity).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterAddNoise).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterChe).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMarilyn).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTenMarilyns).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMao).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMercedes).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSelfPortrait2).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterColorizeMe).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSpeedSkater1).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterYesWeCan).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPopArtGirls).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCocaCola2).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMartini).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterNeonGlow2).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBrooklynBridge1).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBrooklynBridge2).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBrooklynBridge3).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSachiko1).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSachiko2).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGuns).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterExtrude).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterShatter).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGalatea).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPixelate).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterReliefMap).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterEmboss).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSandsOfTime).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterFrostedGlass).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterWovenPhoto).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSlidingPuzzle).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterInvert).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGrayscale).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterColorize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSepia).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterThreshold).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMCGradientColorize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterNeonGlow).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterInvertLuminance).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterRotateColors).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGlow).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPosterize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSolarize).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMondriaanMosaic).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPolaroidPhoto).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSnapshotFocus).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSinglePhotoCollage).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBigPicture).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPolaroidDrosteEffect).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSwirl).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterInsideOut).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTimeWarp).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPolarInversion).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterRipple).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTwist).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCurls).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterGlass).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMirror).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterTileReflection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterWaterReflection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterWetFloorReflection).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMinecraft).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCube).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSphere).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterCone).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterBevelEdges).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterStars).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterSnow).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterWaterDrops).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterUrbanInk).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterPsychedelic).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterVignette).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterHolga1Right).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterHolga1Left).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterHolga2Right).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterHolga2Left).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterOilPainting).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            findViewById(R.id.filterMondriaanMosaic).setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            // Runs last, so the chosen button's highlight is not overwritten by the reset above.
            if (CollageHelper.selectedView!=null)
            CollageHelper.selectedView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkSelect));
        }

        protected void handleProgress(Void... values) {

        }

        // Called after doInBackground
        @Override
        protected void onPostExecute(String result) {
            resetFilterButtonColors(result);
        }

        // Called before execute
        @Override
        protected void onPreExecute() {

        }

        // Called to report progress
        @Override
        protected void onProgressUpdate(Void... values) {
            handleProgress(values);
        }

        // Background task
        @Override
        protected String doInBackground(String... params) {
            // No background work is done; the task exists only to be executed after
            // CollageHelper.selectedView is set.
            return "Executed";
        }

    }

    /**
     * Preview counterpart of ApplyFilterTask: the result goes into originalBitmap, and the current
     * picture and undo are left alone, so the preview shows until Done commits it or another
     * preview replaces it. onPreExecute shows the dialog, so the seek bar, which starts this task
     * directly, also gets one.
     */
    private class FilterApplyTask extends
            AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return applyFilter(params);
        }

        protected String applyFilter(String... params) {
            try {

                isProcessing = true;
                bitmapChanged = false;

                if (editState.mode == EditMode.INSERTED_IMAGE) {

                    if (insertedImage == null) {
                        Log.e("gfgfgfggfgfg:", "..........");
                        editState.mode = EditMode.DEFAULT;
                        bitmapChanged = true;
                        return "Executed";
                    }
                    Log.e("fsdfdsfdsfs:", "..........");
                    applyToInsertedImage();
                    return "Executed";
                }

                if (editState.mode == EditMode.COLLAGE) {
                    CollageEffect collageEffect = CollageHelper
                            .getCollage();

                    // A collage effect goes to the selected cell, or with none selected to each
                    // cell; any other effect does so on the collage's existing output, so repeated
                    // filters stack on the previous result.
                    if (collageSelected) {

                        collageEffect
                                .apply(getCurrentBitmap(), activeEffect);

                    } else {
                        Bitmap currentBitmap = collageEffect.getCollageBitmap();
                        if (currentBitmap == null) {
                            currentBitmap = getCurrentBitmap();
                        }
                        collageEffect.apply(currentBitmap, activeEffect);
                    }
                    return "Executed";
                }

                if (activeEffect != null) {

                    Log.e("isSelection():", "...." + editState.isSelectionMode());
                    // Selection mode renders through applyInSelection; otherwise the whole current
                    // bitmap is processed.
                    Bitmap newBitmap = null;
                    if (editState.isSelectionMode()) {
                        newBitmap = applyInSelection(getCurrentBitmap());
                    } else {
                        newBitmap = applyEffect(getCurrentBitmap());
                    }
                    if (newBitmap != null) {
                        Log.e("oooooooooo:", "..........");
                        // The previous preview is recycled before the new one replaces it, so only
                        // one preview bitmap is held.
                        BitmapUtils.recycle(originalBitmap);
                        originalBitmap = newBitmap;
                        bitmapChanged = true;
                    }
                }
            } catch (Exception e) {
                isProcessing = false;
                return null;
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                if (editState.mode == EditMode.COLLAGE
                        || editState.mode == EditMode.INSERTED_IMAGE) {
                    toolsView.invalidate();
                    isProcessing = false;
                    progressDialog.dismiss();
                }
                // The edit state must learn whether the bitmap changed before the redraw reads it;
                // the collage and the inserted picture keep their mode until Done draws them in.
                if (editState.mode != EditMode.COLLAGE && editState.mode != EditMode.INSERTED_IMAGE) {
                    editState.setActive(bitmapChanged);
                }
                if (bitmapChanged) {
                    redraw();
                }
                isProcessing = false;
                progressDialog.dismiss();
            } catch (Exception e) {

            }

            // Same absolute-value sync of the intensity bar as in onActivityResult; it runs after
            // a failed task too.
            if (activeEffect != null) {
                if (activeEffect.intParams[0] != null)
                    intensitySeekBar
                            .setProgress((int) Math.sqrt(activeEffect.intParams[0]
                                    .getValue() * activeEffect.intParams[0]
                                    .getValue()));
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            handleProgress(values);
        }

        protected void handleProgress(Void... values) {

        }
    }

    /**
     * Rebuilds the effect brush's layer off the UI thread. The sub-effect chosen in
     * categoryParams[1] is fetched again only when its type changed, then loaded with its stored
     * parameters. It runs on the view's bitmap in EDIT_INSERTED_IMAGE mode and on the current
     * picture otherwise, and the brush's pattern bitmap is then cleared.
     */
    private class EffectPreviewTask extends AsyncTask<String, Void, String> {

        // Called after doInBackground
        @Override
        protected void onPostExecute(String result) {
            try {

                toolsView.invalidate();

                progressDialog.dismiss();

            } catch (Exception e) {

            }

        }

        // Called before execute
        @Override
        protected void onPreExecute() {
        }

        // Called to report progress
        @Override
        protected void onProgressUpdate(Void... values) {
            handleProgress(values);
        }

        // Background task
        @Override
        protected String doInBackground(String... params) {
            return loadEffectPreview(params);
        }

        protected String loadEffectPreview(String... params) {
            try {

                // Select the effect type to edit
                int index = activeEffect.categoryParams[1].getSelectedIndex();
                EffectType type = activeEffect.getEffectType(index);

                // Fetch the filter to edit, if its different from before
                if (editingFilter == null || editingFilter.type != type) {
                    // Fetch the filter in the filter bank based on the index
                    editingFilter = activeEffect.getSubEffect(index);
                    editingFilter.setParameters(effectParams.get(editingFilter.type));
                }

                // Apply and preview the effect
                if (editingFilter != null) {

                    toolsView.setEffectImg(editingFilter.apply(
                            editState.mode == EditMode.EDIT_INSERTED_IMAGE ?
                                    toolsView.getBitmap() : getCurrentBitmap()));
                    ((StrokeTool) activeEffect).patternBitmap = null;

                }
            } catch (Exception e) {

            }
            return "Executed";
        }

        protected void handleProgress(Void... values) {
        }
    }

    /**
     * Feeds the filter strip: one icon per filterIconIds entry, with each item's position captured
     * in its click listener.
     */
    class FilterListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterIconIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.filter_item, null);
            ImageView imageView = convertView
                    .findViewById(R.id.imageView_filter);
            imageView.setImageResource(filterIconIds[position]);
            convertView.setOnClickListener(new FilterClickListener(position));
            return convertView;
        }

        /**
         * Applies the strip filter at this position to the selected collage cell at once.
         * createFilter builds it from effectCatalog.filterTypes, GPUImage renders the cell's
         * bitmap through it, and the result replaces that cell. Example: position 19 is INVERT,
         * case 4, a colour invert filter.
         */
        class FilterClickListener implements View.OnClickListener {

            final int position;

            FilterClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                currentEffect = MainActivity.createFilter(MainActivity.this,
                        effectCatalog.filterTypes.get(position));
                GPUImage imageRenderer = new GPUImage(
                        MainActivity.this);

                imageRenderer.setFilter(currentEffect);
                CollageEffect collageEffect = CollageHelper.getCollage();

                collageEffect.apply(collageEffect.selectedIndex,
                        imageRenderer.getBitmapWithFilterApplied(collageEffect.getCollageItem(collageEffect.selectedIndex)), true);

                toolsView.invalidate();
            }
        }
    }

    /**
     * Only the release of the intensity bar acts. Holga Right types store the bar value in
     * intParams[0] and Holga Left types store its negative, then FilterApplyTask renders a new
     * preview. An inserted picture takes the value and is handed to the ToolsView again. Example:
     * releasing at 30 on Holga1Left stores -30.
     */
    class SeekBarChangeListener implements DiscreteSeekBar.OnProgressChangeListener {

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            if (activeEffect.type == EffectType.Holga2Right
                    || activeEffect.type == EffectType.Holga1Right) {
                activeEffect.intParams[0].setValue(seekBar.getProgress());
                new FilterApplyTask().execute("");
            } else if (activeEffect.type == EffectType.Holga1Left
                    || activeEffect.type == EffectType.Holga2Left) {
                activeEffect.intParams[0].setValue(-seekBar.getProgress());
                new FilterApplyTask().execute("");
            } else if (activeEffect.type == EffectType.FileInsert) {
                activeEffect.intParams[0].setValue(seekBar.getProgress());
                toolsView.setFilter(activeEffect);
                toolsView.invalidate();
            }
        }
    }
}
