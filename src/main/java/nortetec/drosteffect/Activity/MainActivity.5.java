package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import nortetec.drosteffect.R;

import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.ApiClient;
import unnamed.ApiSpec;
import unnamed.AppConfig;
import unnamed.BitmapUtils;
import unnamed.CollageHelper;
import unnamed.CollageImages;
import unnamed.EditMode;
import unnamed.EditState;
import unnamed.Effect;
import unnamed.FilterHelper;

public class MainActivity extends Activity {

    /**
     * These fields are static, so they outlive this activity instance and are shared by any other
     * instance in the same process. Views stored here hold on to the layout that created them
     * until they are overwritten.
     */
    public static Bitmap editedBitmap;
    public static Canvas canvas;
    public static PointF lastPoint;
    public static Uri cameraUri;
    public static HorizontalScrollView effectScrollView;
    public static RelativeLayout bottomLayout;
    public static TextView collageLabel;
    public static Effect lastEffect;
    public static HashMap<Effect.EffectType, String> effectNames;
    public static HorizontalListView filterList;
    public static ToolsView toolsView;
    public static CircularButton[] colorButtons;
    public static Bitmap originalBitmap;
    public static Uri imageUri;
    public static ImageView backButton;
    public static LinearLayout buttonsLayout;
    public static RelativeLayout buttonsContainer;
    public static Effect activeEffect;
    public static boolean canEditBrush;
    public static Bitmap previewBitmap;
    public static ImageView collageDeleteButton;
    public static RelativeLayout mainLayout;
    public static boolean canUndo;
    public static RelativeLayout rootLayout;
    public static boolean collageSelected;
    public static boolean busy;
    public static int collageImageCount;
    public static int selectedIndex;
    public static int colorIndex;
    public static int contrastValue;
    public static ImageView arrowView = null;
    public static CircularButton activeButton = null;
    public static LinearLayout scrollLayout = null;
    public static int selectedFilter;
    public static int defaultColorIndex;
    public static boolean collageMode;
    public static boolean brushMode;
    public static boolean filterActive;
    public static boolean effectApplied;
    public static int filterMode;
    private ApiClient apiClient;
    Dialog progressDialog;
    SharedPreferences preferences;
    private TimerTask animationTask;
    DiscreteSeekBar intensitySeekBar;
    EffectCatalog effectCatalog;
    private TimerTask blinkTask;
    LinearLayout footerLayout;
    private TimerTask autoSaveTask;
    private int pageIndex = 0;
    private Timer animationTimer = null;
    private Timer autoSaveTimer = null;
    private Timer autoSaveTimer2 = null;
    private BaseAdapter filterAdapter = new FilterListAdapter();
    private EditState editState = new EditState();
    private boolean hasChanges;
    private boolean isProcessing;
    private int thresholdValue;
    private Bitmap backupBitmap2;
    private boolean[] enabledButtons;
    private CircularButton cancelButton;
    private CircularButton toolsButton;
    private CircularButton filterButton;
    private CircularButton collage2Button;
    private CircularButton undoButton;
    private CircularButton redoButton;
    private CircularButton pasteButton;
    private CircularButton deleteButton;
    private CircularButton flipButton;
    private int buttonId;

    /**
     * Keeps two parallel lists where filterNames[i] labels filterTypes[i]. Add entries only
     * through addEntry so the two lists keep the same length and order.
     */
    static class EffectCatalog {
        public List<String> filterNames = new LinkedList<>();
        public List<FilterType> filterTypes = new LinkedList<>();
        private EffectCatalog() {
            super();
        }
        public void addEntry(final String filterName, final FilterType filterType) {
            filterNames.add(filterName);
            filterTypes.add(filterType);
        }
    }

    /**
     * Brings the Done button back when a touch on the tools view ends.
     */
    class ToolsShowListener implements ToolsView.OnActionUpListener {
        @Override
        public void onActionUp() {
            MainActivity.this.toolsButton.setVisibility(View.VISIBLE);
        }
    }

    class ToolsEmptyListener implements ToolsView.OnOpenPictureListener {
        @Override
        public void onOpenPicture() {}
    }

    /**
     * A single tap on the image is handled by the activity.
     */
    class ToolsActionListener implements ToolsView.OnSingleTapListener {
        @Override
        public void onSingleTap() {
            MainActivity.this.onImageTapped();
        }
    }

    class DialogNegativeListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {}
    }

    class DialogPositiveListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {}
    }

    /**
     * Enters collage mode. It hides the filter list, marks the delete view as selected, and then
     * reads back the current collage images.
     */
    class CollageDeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int index = 0;
            MainActivity.filterList.setVisibility(View.GONE);
            CollageHelper.selectedView = MainActivity.this.findViewById(R.id.filterCollageDelete);
            new BackToGalleryTask().execute(new String[]{""});
            MainActivity.collageMode = true;
            MainActivity.collageLabel.setVisibility(View.VISIBLE);
            CollageImages collageImages = CollageHelper.getCollageImages();
            // Only slots 0 to 7 are logged. getImage must return non-null for each of them,
            // otherwise toString throws.
            for (; index < 8; index++) {
                Log.e("Bitmap:" + index, "" + collageImages.getImage(index).toString());
            }
            // The count is copied from the collage images, not from the eight slots logged above.
            MainActivity.collageImageCount = collageImages.count;
        }
    }

    /**
     * Leaves collage mode and shows the filter list. activeButton is assigned in onCreate, so this
     * must not run before it.
     */
    class CollageButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (MainActivity.this.preferences.getBoolean("bool", false)) {}
            MainActivity.collageMode = false;
            MainActivity.collageLabel.setVisibility(View.GONE);
            CollageHelper.selectedView = MainActivity.this.findViewById(R.id.ButtonCollageEffect);
            new BackToGalleryTask().execute(new String[]{""});
            MainActivity.filterList.setVisibility(View.VISIBLE);
            // activeButton is static and is assigned in onCreate, so onCreate must have run first.
            MainActivity.activeButton.setVisibility(View.GONE);
            MainActivity.this.filterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, but the toast is still shown afterwards.
        super.onBackPressed();
        Toast.makeText(this, "Hii", Toast.LENGTH_SHORT).show();
    }

    public void onCancelClicked(View view) {
        footerLayout.animate().alpha(0).setDuration(500).translationY(0);
        footerLayout.setVisibility(View.GONE);
        CollageHelper.selectedView = null;
        new BackToGalleryTask().execute(new String[]{""});
        collageMode = false;
        collageLabel.setVisibility(View.GONE);
        filterList.setVisibility(View.GONE);
        // Cancel clears inserted state with false. The Done path instead applies the active
        // effect.
        clearInsertedState(false);
    }

    public void onCollageClicked(View view) {
        openFilterParameters();
    }

    /**
     * Maps the label and button ids to a slot in colorButtons. The third slot is read from
     * defaultColorIndex rather than a fixed 2.
     */
    public void onColorClicked(View view) {
        final int id = view.getId();
        colorIndex = -1;
        if (id == R.id.textviewcolor1 || id == R.id.buttoncolor1) {
            colorIndex = 0;
        } else if (id == R.id.textviewcolor2 || id == R.id.buttoncolor2) {
            colorIndex = 1;
        } else if (id == R.id.textviewcolor3 || id == R.id.buttoncolor3) {
            colorIndex = defaultColorIndex;
        } else if (id == R.id.textviewcolor4 || id == R.id.buttoncolor4) {
            colorIndex = 3;
        } else if (id == R.id.textviewcolor5 || id == R.id.buttoncolor5) {
            colorIndex = 4;
        }
        // An id that matches no slot leaves colorIndex at -1, so no picker is opened.
        if (colorIndex >= 0 && colorButtons[colorIndex] != null) {
            Intent intent = new Intent(MainActivity.this, ColorPickerActivity.class);
            intent.putExtra("COLOR", colorButtons[colorIndex].getButtonColor());
            // Request code 1 identifies the color picker result.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Returns to the caller with RESULT_OK and PARAMETERS set to "WARHOL_COLORS", then closes.
     */
    public void onColorsClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra("PARAMETERS", "WARHOL_COLORS");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Both sides are parsed from dd/MM/yyyy text, which drops the time of day, so the
        // comparison is by calendar day. The flag becomes true on the configured day itself (<=
        // 0). If parsing fails, the flag keeps its value from the last run.
        try {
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

        // The banner is only created and requested when ad display is enabled. Otherwise the
        // adView container stays empty.
        if (AppConfig.isAdEnabled(this)) {
            final AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(AppConfig.adUnitId);
            final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView);
            adContainer.addView(mAdView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        scrollLayout = (LinearLayout) findViewById(R.id.LinearLayoutScrollView);
        arrowView = (ImageView) findViewById(R.id.ButtonCollageEffect);
        buttonsContainer = (RelativeLayout) findViewById(R.id.buttons);
        rootLayout = (RelativeLayout) findViewById(R.id.paramsLayout);
        effectScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        // Setup toolsView
        toolsView = (ToolsView) findViewById(R.id.ToolsViewMain);
        // The tools view shares this editState, so editState.reset() in onFilterClicked also
        // clears what the view sees.
        toolsView.itemInfo = editState;
        toolsView.setSingleTapListener(new ToolsActionListener());
        toolsView.setOpenPictureListener(new ToolsEmptyListener());
        toolsView.setActionUpListener(new ToolsShowListener());
        cancelButton = (CircularButton) findViewById(R.id.ButtonCancel);
        toolsButton = (CircularButton) findViewById(R.id.ButtonDone);
        filterButton = (CircularButton) findViewById(R.id.ButtonSettings);
        collage2Button = (CircularButton) findViewById(R.id.ButtonCollage2);
        undoButton = (CircularButton) findViewById(R.id.ButtonUndo);
        redoButton = (CircularButton) findViewById(R.id.ButtonRedo);

        flipButton = (CircularButton) findViewById(R.id.ButtonReload);
        pasteButton = (CircularButton) findViewById(R.id.ButtonZoomIn);
        deleteButton = (CircularButton) findViewById(R.id.ButtonZoomOut);
        // No title and a transparent background leave only the progress_alert layout visible.
        // Because it is not cancelable, the back key cannot dismiss it while ImageApplyTask runs.
        progressDialog = new Dialog(MainActivity.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_alert);
        progressDialog.setCancelable(false);
        progressDialog.dismiss();
        backButton = (ImageView) findViewById(R.id.ButtonBack);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.TopLayout);
        buttonsLayout = (LinearLayout) findViewById(R.id.LayoutButtons);
        activeButton = (CircularButton) findViewById(R.id.ButtonRandom2);
        collageDeleteButton = (ImageView) findViewById(R.id.filterCollageDelete);
        filterList = (HorizontalListView) findViewById(R.id.horizontalListView);
        collageLabel = (TextView) findViewById(R.id.hideText);
        filterList.setAdapter(filterAdapter);

        // Entries are added in this order, so the index of a name matches the index of its
        // FilterType.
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
        previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.resize_w32);

        lastPoint = new PointF();

        // Get window dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        heightPixels = metrics.heightPixels;
        // filterMode holds the display width in pixels, not a mode constant.
        filterMode = metrics.widthPixels;
        Effect.EffectType effectType = Effect.EffectType.None;

        // With no current bitmap, the photo selector is opened before any saved state is restored.
        if (getCurrentBitmap() == null) {
            openPhotoSelector();
        }

        // Enable all buttons
        for (int i = 0; i < enabledButtons.length; i++) {
            enabledButtons[i] = true;
        }

        // Any exception in this block skips the rest of the intent and state handling. The
        // listener setup after the catch still runs.
        try {
            final Intent intent = getIntent();
            final String action_intent = intent.getAction();
            final String type = intent.getType();
            if (!"android.intent.action.VIEW".equals(action_intent) || type == null) {
                // Restores the editing session saved under these keys. getInt returns 0 for a
                // missing key, so a missing BUTTONID gives 0, not -1.
                if (bundle != null) {
                    effectType = (Effect.EffectType) bundle.get("EFFECTTYPE");
                    effectNames = (HashMap<Effect.EffectType, String>) bundle.getSerializable("EFFECTPARAMS");

                    thresholdValue = bundle.getInt("THRESHOLD");
                    contrastValue = bundle.getInt("CONTRAST");
                    imageUri = bundle.getParcelable("ORGIMG_URI");
                    cameraUri = bundle.getParcelable("DSTIMG_URI");

                    buttonId = bundle.getInt("BUTTONID");
                }
                try {
                    // The camera (destination) URI is tried before the original one. If the
                    // original is loaded, cameraUri is cleared so it is not loaded again later.
                    if (getCurrentBitmap() == null && cameraUri != null) {
                        loadImageFromUri(cameraUri);
                    }
                    if (getCurrentBitmap() == null && imageUri != null) {
                        loadImageFromUri(imageUri);
                        cameraUri = null;
                    }
                    updateToolbarVisibility();
                    loadFilterFromString((String) null);

                    // Any buttonId other than -1 selects ButtonBack. Only -1 itself is passed
                    // through.
                    updateMenuState((buttonId != -1) ? R.id.ButtonBack : buttonId);
                    if (getCurrentBitmap() != null) {
                        loadSavedBitmap();
                        showPreview(getCurrentBitmap(), true);
                    } else {
                        showPreview(getCurrentBitmap(), true);

                        if (effectType != Effect.EffectType.None) {
                            onFilterClicked(effectType);
                        }
                    }
                } catch (final Exception exception) {
                }
                busy = true;
            }
            // Handles an image shared through EXTRA_STREAM. It replaces the image URIs and turns
            // off undo and brush editing.
            if (type.startsWith("image/")) {
                final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    setSharedBitmap(loadBitmap(uri));
                    imageUri = uri;
                    cameraUri = null;
                    canUndo = false;
                    canEditBrush = false;
                }
            }
            // Loads cameraUri first, then imageUri, and clears cameraUri afterwards.
            loadImageFromUri(cameraUri);
            loadImageFromUri(imageUri);
            cameraUri = null;
            updateToolbarVisibility();
            loadFilterFromString((String) null);
            if (buttonId != -1) {}
            updateMenuState((buttonId != -1) ? R.id.ButtonBack : buttonId);
            // With a bitmap, the restored effect is applied on top of it. Without one, the saved
            // bitmap is loaded first.
            if (getCurrentBitmap() != null) {
                showPreview(getCurrentBitmap(), true);
                if (effectType != Effect.EffectType.None) {
                    onFilterClicked(effectType);
                }
            } else {
                loadSavedBitmap();
                showPreview(getCurrentBitmap(), true);
            }

            // In the default collage mode, the saved bitmap is always loaded again.
            if (CollageHelper.mode == CollageHelper.defaultMode) {
                loadSavedBitmap();
            }

            busy = true;

            Log.e("Back pressed:", "/////");
        } catch (final Exception exception) {
        }

        arrowView.setOnClickListener(new CollageButtonListener());

        collageDeleteButton.setOnClickListener(new CollageDeleteClickListener());
        // Simulates a tap on Back so the startup UI matches the state after Back is pressed.
        backButton.performClick();

        intensitySeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarSpacing);
        footerLayout = (LinearLayout) findViewById(R.id.seekbarSpacingLayout);
        // The intensity footer starts hidden and is shown only by the Holga and insert-image
        // choices.
        footerLayout.animate().alpha(0).translationY(0);
        footerLayout.setVisibility(View.GONE);

        // sqrt(v*v) is |v| truncated to an int. For example, a value of -3.7 sets the progress to
        // 3.
        if (activeEffect != null && activeEffect.parameters[0] != null) {
            intensitySeekBar.setProgress((int) Math.sqrt(activeEffect.parameters[0].getValue() * activeEffect.parameters[0].getValue()));
        }

        intensitySeekBar.setOnProgressChangeListener(new SeekBarChangeListener());

        apiClient = new ApiClient.Builder(this)
                .addApi(ApiSpec.API)
                .build();
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is locked closed, so a swipe cannot open it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        findViewById(R.id.ivGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs before the bitmaps are recycled. After recycling, the static bitmap fields
        // must not be drawn again.
        cleanUp();
        BitmapUtils.recycle(originalBitmap);
        BitmapUtils.recycle(backupBitmap2);
        BitmapUtils.recycle(editedBitmap);
        animationTask = null;
        autoSaveTask = null;
        blinkTask = null;
        animationTimer = null;
        autoSaveTimer = null;
        autoSaveTimer2 = null;
    }

    /**
     * Closes all panels, then applies activeEffect in the background. isProcessing prevents
     * starting a second apply.
     */
    public void onDoneClicked(View view) {
        try {
            footerLayout.animate().alpha(0).setDuration(500).translationY(0);
            footerLayout.setVisibility(View.GONE);
            CollageHelper.selectedView = null;
            new BackToGalleryTask().execute(new String[]{""});
            collageMode = false;
            collageLabel.setVisibility(View.GONE);
            filterList.setVisibility(View.GONE);
            brushMode = false;
            effectScrollView.setVisibility(View.VISIBLE);
            filterActive = false;
            effectApplied = false;
            if (!isProcessing && activeEffect != null) {
                // In collage mode, resource 3 is loaded before the apply task starts.
                if (editState.mode == EditMode.COLLAGE) {
                    loadResourceAt(3);
                }
                // The dialog is shown before the task starts so it covers the whole apply.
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
     * Routes a view id to the matching effect. The filter list stays visible only for
     * ButtonCollageEffect, and collage mode is kept only for filterCollageDelete.
     */
    public void onFilterClicked(final int action) {
        if (action != R.id.ButtonCollageEffect) {
            filterList.setVisibility(View.GONE);
        } else {
            filterList.setVisibility(View.VISIBLE);
        }
        if( action != R.id.filterCollageDelete ) {
            collageMode = false;
            collageLabel.setVisibility(View.GONE);
        }

        // Edit state is reset before each new choice, so nothing from the previous tool carries
        // over.
        this.editState.reset();
        collageSelected = false;
        if (action == R.id.filterEffectBrushSettings) {
            startBrushEdit();
        } else {

            if (isCollageId(action)) {
                Effect.EffectType effectValue = Effect.EffectType.None;
                // A collage id that is not listed here falls through as EffectType.None.
                if (action == R.id.filterCollageChe) {
                    effectValue = Effect.EffectType.Che;
                } else if (action == R.id.filterCollageTenMarilyns) {
                    effectValue = Effect.EffectType.TenMarilyns;
                } else if (action == R.id.filterCollageMao) {
                    effectValue = Effect.EffectType.Mao;
                } else if (action == R.id.filterCollageColorize) {
                    effectValue = Effect.EffectType.Colorize;
                } else if (action == R.id.filterCollageThreshold) {
                    effectValue = Effect.EffectType.Threshold;
                } else if (action == R.id.filterCollageGrayscale) {
                    effectValue = Effect.EffectType.Grayscale;
                } else if (action == R.id.filterCollageSepia) {
                    effectValue = Effect.EffectType.Sepia;
                }
                collageSelected = true;
                onFilterClicked(effectValue);
            } else {
                Log.e("Robin......",""+FilterHelper.filterForId(action));
                onFilterClicked(FilterHelper.filterForId(action));

            }

        }

        // The Holga ids show the intensity bar and seed it from parameter 0. This expects
        // onFilterClicked to have set activeEffect.
        if( action == R.id.filterHolga1Right || action ==  R.id.filterHolga1Left  || action == R.id.filterHolga2Right || action == R.id.filterHolga2Left ) {
            footerLayout.animate().alpha(1).setDuration(500).translationY(0);
            footerLayout.setVisibility(View.VISIBLE);
            intensitySeekBar.setProgress((int)Math.sqrt(activeEffect.parameters[0].getValue()*activeEffect.parameters[0].getValue()));
        } else {
            footerLayout.animate().alpha(0).translationY(0);
            footerLayout.setVisibility(View.GONE);
        }

        // This runs after the else branch above has hidden the footer, so insert-image shows it
        // again. Keep this block after that branch.
        if( action == R.id.filterFileInsertImage) {
            footerLayout.setVisibility(View.VISIBLE);
            footerLayout.animate().alpha(1).setDuration(500).translationY(0);
        }
    }

    public void onFilterClicked(View view) {
        filterList.setVisibility(View.GONE);

        // The id and view are recorded before BackToGalleryTask runs. The highlight is applied to
        // the view after the task is started.
        CollageHelper.selectedViewId = view.getId();
        CollageHelper.selectedView = view;
        new BackToGalleryTask().execute(new String[]{""});
        CollageHelper.selectedView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkSelect));
        // Round corners are on only while filterRoundCorner is selected. Every other choice turns
        // them off.
        if( view.getId() == R.id.filterRoundCorner ) {
            CollageHelper.roundCorner = true;
        } else {
            CollageHelper.roundCorner = false;
        }

        // ButtonCollageEffect only hides the list and does not pick an effect.
        if( view.getId() == R.id.ButtonCollageEffect ) {
            filterList.setVisibility(View.GONE);
        } else {
            onFilterClicked(view.getId());
        }
    }

    public void onFrameClicked(View view) {
        reopenEditor();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean result = true;

        // Back always opens SelectPhotoActivity and clears the static originalBitmap and
        // activeEffect. When the Back button view is hidden, it is first handled as a Back menu
        // action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final View view = findViewById(R.id.ButtonBack);
            if (view != null && view.getVisibility() == View.GONE) {
                onMenuClicked(R.id.ButtonBack);
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent(this, SelectPhotoActivity.class);
                startActivity(intent);
                MainActivity.originalBitmap = null;
                MainActivity.activeEffect = null;
                canUndo = true;
                canEditBrush = false;
            }

        } else {
            result = super.onKeyDown(keyCode, keyEvent);
        }

        // True is returned for the back key without calling super, so the key is consumed here.
        return result;
    }
}
