package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import nortetec.drosteffect.R;

import unnamed.ApiClient;
import unnamed.ParameterHolder;
import unnamed.AppConfig;
import unnamed.EditState;
import unnamed.EditMode;
import unnamed.CollageEffect;
import unnamed.CollageEffect2;
import unnamed.HistoryManager;
import unnamed.Effect;
import unnamed.CollageHelper;
import unnamed.ShapeClipArtEffect;
import unnamed.ShapePathRenderer;
import unnamed.BrushEffect;
import unnamed.TextStyle;
import unnamed.MediaUtils;
import unnamed.Filter;
import unnamed.FilterEffect;
import unnamed.FileUtils;
import unnamed.BitmapUtils;

public class MainActivity extends Activity {

	class ToolsEmptyListener implements
			ToolsView.OpenPictureListener {

		@Override
		public void onOpenPicture() {
		}
	}

	class ToolsActionListener implements
			ToolsView.SingleTapListener {
		@Override
		public void onSingleTap() {
			MainActivity.this.updateEffect();
		}
	}

	class ToolsShowListener implements
			ToolsView.ActionUpListener {
		@Override
		public void onActionUp() {
			MainActivity.this.toolsButton.setVisibility(View.VISIBLE);
		}
	}

	class DialogDismissListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface paramAnonymousDialogInterface,
				int paramAnonymousInt) {

		}
	}

	class CollageDeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View paramAnonymousView) {
			// 8 is View.GONE, so the list also gives up its layout space.
			MainActivity.filterList.setVisibility(8);
			CollageHelper.deleteButton = MainActivity.this.findViewById(R.id.filterCollageDelete);


			new BackToGalleryTask()
					.execute(new String[]{""});

			MainActivity.collageMode = true;
			MainActivity.collageLabel.setVisibility(View.VISIBLE);

			CollageEffect2 ce = CollageHelper.getCollage();
			// toString is called on each of the first 8 images, so each of them must be non-null.
			for(int i=0;i<8;i++){
				Log.e("Bitmap:"+i, ""+ce.getImage(i).toString());
			}
			MainActivity.selectedCollage = ce.selectedIndex;

		}
	}

	class CancelClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface paramAnonymousDialogInterface,
				int paramAnonymousInt) {

		}
	}

	static class EffectCatalog {
		public List<String> filterNames = new LinkedList<String>();
		public List<FilterType> filterTypes = new LinkedList<MainActivity.FilterType>();

		private EffectCatalog() {
		}

		/**
		 * Names and types are added together so that index i in both lists refers to the same
		 * entry.
		 */
		public void addEntry(String paramString,
				FilterType paramFilterType) {
			this.filterNames.add(paramString);
			this.filterTypes.add(paramFilterType);
		}
	}

	public static Bitmap.CompressFormat saveFormat;
	public static Bitmap previewBitmap;
	public static Canvas sharedCanvas;
	public static PointF touchPoint;
	public static Uri savedImageUri;
	public static HorizontalScrollView filterScrollView;
	public static RelativeLayout mainLayout;
	public static TextView collageLabel;
	public static HistoryManager insertedImage;
	public static Effect.EffectType currentObjectType;
	public static Effect previousEffect;
	public static ShapeClipArtEffect shapeClipArtEffect;
	public static ShapePathRenderer shapePathRenderer;
	public static BrushEffect brushEffect;
	public static String currentText;
	public static HashMap<Effect.EffectType, String> savedEffectSettings;
	public static List<Object> objectList;
	public static ColorPaletteView colorPalette;
	public static HorizontalListView filterList;
	public static MainActivity instance;
	public static PathListView pathListView;
	public static ToolsView toolsView;
	public static boolean firstRun;
	public static int[] checkBoxIds;
	public static CheckBox[] checkBoxes;
	public static EditText[] editTexts;
	public static Spinner[] seekBarSpinners;
	public static TextView[] colorLabels;
	public static String[] seekBarTitles;
	public static ButtonSeekBar[] seekBars;
	public static CircularButton[] colorButtons;
	public static Bitmap originalBitmap;
	public static Uri inputImageUri;
	public static ImageView imageView;
	public static LinearLayout toolsLayout;
	public static RelativeLayout canvasLayout;
	public static Effect activeEffect;
	public static boolean imageSaved;
	public static int[] collageButtonIds;
	public static Spinner[] spinners;
	public static TextView[] seekBarLabels;
	public static String[] seekBarUnits;
	public static Bitmap tempBitmap;
	public static Uri shareUri;
	public static ImageView backgroundImage;
	public static RelativeLayout effectLayout;
	public static Effect pendingEffect;
	public static boolean imageModified;
	public static int[] colorButtonIds;
	public static TextView[] spinnerLabels;
	public static RelativeLayout rootLayout;
	public static boolean optionsVisible;
	public static int[] seekBarIds;
	public static boolean newImageRequested;
	public static int[] seekBarValues;
	public static int selectedCollage;
	public static int selectedFilter;
	public static int selectedEffectIndex;
	public static int collageFilterCount;
	public static int currentColor;
	public static ImageView selectedIcon = null;
	public static CircularButton selectedButton = null;
	public static LinearLayout optionsLayout = null;
	public static int checkBoxCount = 0;
	public static int colorCount = 0;
	public static int seekBarCount = 0;
	public static int spinnerCount = 0;
	public static int editTextCount = 0;
	public static int defaultEditTextCount;
	public static int defaultSpinnerCount;
	public static boolean collageMode;
	public static boolean filterActive;
	public static boolean objectMode;
	public static boolean textMode;
	public static final Integer[] filterIconIds;
	public static Boolean initialized;
	public static int maxImageSize;
	private ApiClient apiClient;
	Dialog dialog;
	SharedPreferences preferences;
	Filter filter;
	private TimerTask hideTask;
	DiscreteSeekBar intensitySeekBar;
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
	private EditState editState = new EditState();
	private boolean firstLoad;
	private Bitmap savedBitmap;
	private CollageEffect collageEffect;
	private ParameterHolder effectRenderer;
	private boolean isProcessing;
	private boolean editingText;
	private boolean erasing;
	private int brushAlpha;
	private boolean shapeMode;
	private Effect lastEffect;
	private Effect.EffectType currentEffectType;
	private String imagePath;
	private Bitmap undoBitmap;
	private boolean[] toolStates;
	private CircularButton saveButton;
	private CircularButton toolsButton;
	private CircularButton effectButton;
	private CircularButton shareButton;
	private CircularButton textButton;
	private CircularButton filterButton;
	private CircularButton collageButton;
	private CircularButton stickerButton;
	private CircularButton openButton;
	private boolean unsavedChanges;
	private int selectedTool;
	MainActivity activity;

	static {
		defaultEditTextCount = 0;
		defaultSpinnerCount = 0;
		collageMode = false;
		filterActive = false;
		objectMode = false;
		textMode = false;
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
		defaultEditTextCount = 1;
		defaultSpinnerCount = 2;
		initialized = false;
		maxImageSize = 720;
	}

	/**
	 * These static fields are reassigned on every construction, so a new instance resets state
	 * shared with the previous one and becomes the instance.
	 */
	public MainActivity() {
		saveFormat = FileUtils.defaultFormat;
		firstLoad = true;
		activeEffect = null;
		insertedImage = null;
		savedBitmap = null;
		optionsVisible = false;
		// Eight ids, matching collageFilterCount set below.
		collageButtonIds = new int[]{R.id.ButtonCollageTip, R.id.filterCollageChe, R.id.filterCollageTenMarilyns,
				R.id.filterCollageMao, R.id.filterCollageColorize, R.id.filterCollageThreshold,
				R.id.filterCollageGrayscale, R.id.filterCollageSepia};
		collageEffect = null;
		effectRenderer = new ParameterHolder();
		isProcessing = false;
		editingText = false;
		erasing = false;
		brushAlpha = 128;
		collageFilterCount = 8;
		shapeMode = false;
		lastEffect = null;
		previousEffect = null;
		savedEffectSettings = new HashMap<>();
		currentEffectType = Effect.EffectType.Text;
		currentObjectType = Effect.EffectType.ClipArt1;
		inputImageUri = null;
		savedImageUri = null;
		shareUri = null;
		imagePath = null;
		newImageRequested = false;
		originalBitmap = null;
		undoBitmap = null;
		previewBitmap = null;
		toolStates = new boolean[4];
		toolsView = null;
		saveButton = null;
		toolsButton = null;
		effectButton = null;
		shareButton = null;
		textButton = null;
		filterButton = null;
		collageButton = null;
		stickerButton = null;
		openButton = null;
		imageModified = false;
		imageSaved = false;
		unsavedChanges = false;
		selectedTool = -1;
		activity = this;
		pendingEffect = null;
		currentText = "";
		selectedEffectIndex = -1;
		instance = this;
		// Each count must equal the length of its arrays, since loops elsewhere may use either
		// one.
		seekBarCount = 4;
		seekBarIds = new int[4];
		seekBarTitles = new String[4];
		seekBarUnits = new String[4];
		seekBarValues = new int[4];
		seekBarLabels = new TextView[4];
		seekBars = new ButtonSeekBar[4];
		seekBarSpinners = new Spinner[4];
		checkBoxCount = 5;
		checkBoxIds = new int[5];
		checkBoxes = new CheckBox[5];
		colorPalette = null;
		colorCount = 5;
		colorButtonIds = new int[5];
		colorLabels = new TextView[5];
		colorButtons = new CircularButton[5];
		spinnerCount = defaultSpinnerCount;
		spinnerLabels = new TextView[defaultSpinnerCount];
		spinners = new Spinner[defaultSpinnerCount];
		editTextCount = defaultEditTextCount;
		editTexts = new EditText[defaultEditTextCount];
		pathListView = null;
		firstRun = true;
		shapeClipArtEffect = null;
		shapePathRenderer = null;
		brushEffect = null;
		objectList = new ArrayList<>();
		sharedCanvas = new Canvas();
	}

	private Bitmap getCurrentBitmap() {
		Bitmap current = CollageHelper.currentBitmap;
		if (current == null && newImageRequested) {
			// no image loaded yet: start from a blank white canvas
			Bitmap bitmap = BitmapUtils.createBitmap(800, 600, -1, false);
			// The stored original is a separate mutable copy, so drawing on the shared bitmap
			// leaves it unchanged.
			CollageHelper.originalBitmap = bitmap.copy(bitmap.getConfig(), true);
			setSharedBitmap(bitmap);
			current = null;
		}
		return current;
	}

	public static Bitmap flipHorizontal(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Scaling x by -1 mirrors left to right. The source bitmap is not modified; a new one is
		// returned.
		matrix.preScale(-1.0F, 1.0F);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private Bitmap loadBitmap(Uri uri) {
		File file;
		try {
			file = MediaUtils.getFile(this, getContentResolver(), uri);
		} catch (Throwable t) {
			t.printStackTrace();
			file = null;
		}
		// If the file lookup above failed, file is null and getAbsolutePath throws here. The catch
		// below turns that into a null return, as it does for any decode failure.
		try {
			String absolutePath = file.getAbsolutePath();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass reads only the width and height without allocating pixels. The flag must
			// be cleared again before the real decode, or that decode also returns no bitmap.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(absolutePath, options);
			int outWidth = options.outWidth;
			int outHeight = options.outHeight;
			options.inJustDecodeBounds = false;
			int maxSize = CollageHelper.getMaxSize();
			Bitmap bitmap;
			if (outWidth <= maxSize && outHeight <= maxSize) {
				bitmap = BitmapFactory.decodeFile(absolutePath, options);
			} else {
				// round the sample size up to a power of two
				int sampleSize = Math.max(2, outWidth / BitmapUtils.getScaledSize(outWidth, outHeight).x);
				if (sampleSize > 2 && sampleSize <= 4) {
					sampleSize = 4;
				} else if (sampleSize > 4 && sampleSize <= 8) {
					sampleSize = 8;
				} else if (sampleSize > 8 && sampleSize <= 16) {
					sampleSize = 16;
				}
				options.inSampleSize = sampleSize;
				bitmap = BitmapFactory.decodeFile(absolutePath, options);
			}
			if (bitmap != null) {
				int rotation = MediaUtils.getRotation(file);
				// Rotation is applied only when non-zero. createBitmap returns a new rotated
				// bitmap in that case.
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

	private Uri saveBitmap(Bitmap bitmap, boolean temporary) {
		Uri uri;
		try {
			File file = getOutputFile(temporary, "", saveFormat);
			FileOutputStream stream = new FileOutputStream(file);
			try {
				bitmap.compress(saveFormat, 100, stream);
				// Only a real save clears the unsaved-changes flag. Temporary files, such as those
				// written for sharing, leave it set.
				if (!temporary) {
					unsavedChanges = false;
				}
				// The media scanner broadcast makes the new file visible to the gallery and other
				// apps.
				sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
				// The format is reset after every save attempt, so a format chosen for one save
				// applies only to that save.
				saveFormat = FileUtils.defaultFormat;
				uri = Uri.fromFile(file);
				MediaUtils.closeQuietly(stream);
			} catch (Exception e) {
				Log.e("Error.....123432", e.toString());
				handleError(e);
				MediaUtils.closeQuietly(stream);
				if (!temporary) {
					unsavedChanges = false;
				}
				saveFormat = FileUtils.defaultFormat;
				uri = null;
			} catch (Throwable t) {
				t.printStackTrace();
				uri = null;
			}
		} catch (Exception e) {
			handleError(e);
			MediaUtils.closeQuietly((FileOutputStream) null);
			if (temporary) {
				unsavedChanges = false;
			}
			saveFormat = FileUtils.defaultFormat;
			uri = null;
		}
		return uri;
	}

	private Effect createEffect(Effect.EffectType type, Bitmap bitmap) {
		return Effect.create(this, type, 0, bitmap);
	}

	private static Filter createFilter(Context context, Class<? extends FilterEffect> filterClass) {
		FilterEffect filterEffect;
		try {
			// newInstance needs an accessible no-argument constructor. Any failure here, including
			// decoding the background, returns null.
			filterEffect = filterClass.newInstance();
			filterEffect.setBackground(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg));
		} catch (Exception e) {
			e.printStackTrace();
			filterEffect = null;
		}
		return filterEffect;
	}

	private File getOutputFile(boolean temporary, String name, Bitmap.CompressFormat format) {
		File file;
		// A non-temporary save reuses the file from the first save and deletes it before
		// rewriting. Temporary files always get a fresh name and are never recorded in
		// savedImageUri.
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

	private void updatePreview() {
		Bitmap bitmap = null;
		// Source order: the inserted image in its own mode, then the collage result, then
		// originalBitmap, then the current bitmap.
		if (editState.mode == EditMode.INSERTED_IMAGE && insertedImage != null) {
			bitmap = insertedImage.getCurrentImage();
		} else if (editState.isCollageEffect() && collageEffect != null) {
			bitmap = collageEffect.apply(originalBitmap == null ? getCurrentBitmap() : originalBitmap);
		}
		if (bitmap == null) {
			if (originalBitmap == null) {
				bitmap = getCurrentBitmap();
			} else {
				bitmap = originalBitmap;
			}
		}
		if (bitmap != null) {
			// The old preview is recycled before it is replaced. The new preview is a copy, so
			// later changes to the source do not reach it.
			BitmapUtils.recycle(previewBitmap);
			previewBitmap = BitmapUtils.copy(bitmap);
			if (previewBitmap != null) {
				updateMenuState(1);
			}
		}
	}

	private void pickImage(int requestCode) {
		// The picked image comes back through onActivityResult with this request code.
		Intent intent = new Intent("android.intent.action.PICK");
		intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.getPath()), "image/*");
		startActivityForResult(intent, requestCode);
		AppConfig.onPickStarted(this);
	}

	private void setVisibleIfEqual(int value, int selected, int[] ids) {
		setViewsVisible(selected == value, ids);
	}

	private void setViewVisible(int id, boolean visible) {
		View view = findViewById(id);
		if (view != null) {
			// 0 is View.VISIBLE and 8 is View.GONE. A missing id is ignored.
			view.setVisibility(visible ? 0 : 8);
		}
	}

	private void applyResultBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			// Only one undo step is kept: the older undo bitmap is recycled and the bitmap being
			// replaced takes its place.
			BitmapUtils.recycle(undoBitmap);
			undoBitmap = getCurrentBitmap();
			setSharedBitmap(bitmap);
			originalBitmap = BitmapUtils.recycle(originalBitmap);
			unsavedChanges = true;
			imageModified = true;
			imageSaved = false;
			// A finished result always returns the editor to the default mode.
			editState.mode = EditMode.DEFAULT;
			refreshImage();
		}
	}

	private void insertImage(Bitmap bitmap, int stickerId) {
		boolean missing = false;
		if (bitmap != null) {
			// Editing state is reset before the new inserted image is created and shown.
			resetEditing();
			// A stickerId of -1 marks an image inserted from a file. Any other value marks a
			// sticker.
			insertedImage = new HistoryManager(stickerId != -1 ? Effect.EffectType.Sticker : Effect.EffectType.FileInsert);
			insertedImage.stickerId = stickerId;
			insertedImage.setImage(bitmap);
			insertedImage.setBaseImage(getCurrentBitmap());
			showInsertedImage();
			Log.e("fileInsert.getCurImg()", new StringBuilder().append("").append(insertedImage.getCurrentImage() == null).toString());
			Log.e("fileInsert.getOrgImg()",
					new StringBuilder().append("").append(insertedImage.getOriginalImage() == null ? true : missing).toString());
		}
	}

	private void showBitmap(Bitmap bitmap, boolean resetScale) {
		toolsView.setBitmap(bitmap);
		// The scale is reset to 100 only on request, so an unchanged image keeps the user's zoom.
		if (resetScale) {
			toolsView.setScale(100.0F);
		}
		refreshToolsView();
	}

	private void preparePendingEffect(Effect.EffectType type, int value) {
		pendingEffect = Effect.create(this, type, value, null);
	}

	private void selectObjectTool(Effect.EffectType type, Effect.EffectType previousType) {
		try {
			if (preferences.getBoolean("bool", false)) {}
			objectMode = true;
			editState.mode = EditMode.OBJECT;
			MainActivity.currentObjectType = type;
			activeEffect = createEffect(type, getCurrentBitmap());
			if (activeEffect != null) {
				// Picking the same object type again keeps the effect already in the tools view,
				// so the one just created is replaced.
				if (previousType == type) {
					activeEffect = toolsView.getPathBase();
					setupEffectTools();
					updateEffect();
				} else {
					// All clip-art variants share the settings stored under ClipArt1, matching how
					// saveEffectSettings files them.
					activeEffect.setSettings(savedEffectSettings.get(Effect.EffectType.ClipArt1));
					// After an instant effect the canvas already holds the image. Otherwise the
					// bitmap is reloaded at 100% scale before the new effect is attached.
					if (Effect.isInstant(previousType)) {
						setupEffectTools();
						updateEffect();
					} else {
						showBitmap(getCurrentBitmap(), true);
						setupEffectTools();
						toolsView.reset();
						toolsView.setEffect(activeEffect, true, Effect.EffectType.ClipArt1);
					}
				}
			}
		} catch (Exception e) {}
	}

	private void saveEffectSettings(Effect effect) {
		Log.e(".....aFilter != null", new StringBuilder().append(effect != null).append(".........").toString());
		if (effect != null) {
			// Text is tested first, so an effect that is both text and something else is filed
			// under Text. Every text, bubble, clip-art or shape variant shares one slot per group,
			// so its settings carry over when switching variants.
			if (effect.isText()) {
				Log.e(".....aFilter.isText()", effect.isText() + ".........");
				savedEffectSettings.put(Effect.EffectType.Text, effect.getSettings());
			} else if (effect.isSpeechBubble()) {
				savedEffectSettings.put(Effect.EffectType.SpeechBubble, effect.getSettings());
			} else if (effect.isClipArt()) {
				savedEffectSettings.put(Effect.EffectType.ClipArt1, effect.getSettings());
			} else if (effect.isShape()) {
				savedEffectSettings.put(Effect.EffectType.Shape1, effect.getSettings());
			} else {
				savedEffectSettings.put(effect.type, effect.getSettings());
			}
		}
	}

	private void applyTextStyle(TextStyle style, Effect.EffectType type) {
		if (style != null) {
			if (preferences.getBoolean("bool", false)) {}
			// Glow is cleared first, so only TextGlowEffect ends with glow on. The other flags are
			// only ever switched on here, never off.
			style.setGlow(false);
			if (type == Effect.EffectType.TextShadow) {
				style.setShadow(true);
			} else if (type == Effect.EffectType.TextOutline) {
				style.setOutline(true);
			} else if (type == Effect.EffectType.TextOutlineTool) {
				style.setOutlineTool(true);
			} else if (type == Effect.EffectType.TextD3Effect) {
				if (preferences.getBoolean("bool", false)) {}
				style.set3DEffect(true);
			} else if (type == Effect.EffectType.TextGlowEffect) {
				style.setGlow(true);
			}
		}
	}

	private void handleError(Exception e) {
		getString(R.string.error_unexpected);
	}

	private void showTip(String message) {
		try {
			Resources resources = getResources();
			showMessageDialog(resources, resources.getString(R.string.tip), message, resources.getDrawable(R.drawable.tip_icon));
		} catch (Exception e) {
			Log.e("Error....7777.", e.toString());
			handleError(e);
		}
	}

	private void setViewsVisible(boolean visible, int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			setViewVisible(ids[i], visible);
		}
	}

	private boolean isCanvasEffect() {
		// True only when no inserted image is active and the active effect is one of these four
		// canvas-level types.
		return activeEffect != null && insertedImage == null && (activeEffect.type == Effect.EffectType.FileNew
				|| activeEffect.type == Effect.EffectType.CanvasSize
				|| activeEffect.type == Effect.EffectType.Resize || activeEffect.type == Effect.EffectType.ImageFill);
	}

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

	private boolean loadImage(Uri uri) {
		boolean loaded = false;
		try {
			Bitmap bitmap = loadBitmap(uri);
			if (bitmap != null) {
				// In collage mode the bitmap is added to the collage and the method still returns
				// false. It returns true only when the main image was replaced.
				if (editState.mode == EditMode.COLLAGE) {
					CollageHelper.getCollage().addImage(bitmap, false);
					toolsView.invalidate();
				} else {
					// The previous image is recycled before the new one is stored. No reference to
					// it may be used after this.
					BitmapUtils.recycle(getCurrentBitmap());
					imageModified = false;
					imageSaved = false;
					setSharedBitmap(bitmap);
					originalBitmap = BitmapUtils.recycle(originalBitmap);
					loaded = true;
				}
			}
		} catch (Exception e) {}
		return loaded;
	}

	private Bitmap applyEffect(Bitmap bitmap) {
		Bitmap resultBitmap;
		// The renderer is used only while processing. Otherwise activeEffect must be non-null,
		// since its type is read for the log.
		if (effectRenderer != null && isProcessing) {
			resultBitmap = effectRenderer.render(bitmap, activeEffect);
		} else {
			Log.e("EffectType:", "" + activeEffect.type);
			resultBitmap = activeEffect.apply(bitmap);
		}
		return resultBitmap;
	}
}
