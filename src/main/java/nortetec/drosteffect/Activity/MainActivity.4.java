package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import nortetec.drosteffect.R;
import unnamed.BrushEffect;
import unnamed.ClipArtEffect;
import unnamed.CollageHelper;
import unnamed.EditMode;
import unnamed.EditState;
import unnamed.Effect;
import unnamed.EffectRenderer;
import unnamed.EffectRules;
import unnamed.FileUtils;
import unnamed.GridEffect;
import unnamed.InsertedImageEffect;
import unnamed.SelectionEffect;
import unnamed.ShapeEffect;
import unnamed.ShapeStyle;
import unnamed.ViewAction;
import unnamed.WebPage;

public class MainActivity extends Activity {
    public static Bitmap.CompressFormat compressFormat;
    public static Bitmap originalBitmap;
    public static Canvas drawCanvas;
    public static PointF lastPoint;
    public static Uri cameraUri;
    public static RelativeLayout rootLayout;
    public static TextView infoText;
    public static InsertedImageEffect insertedImage;
    public static Effect colorAccentFilter;
    public static ShapeEffect shapeEffect;
    public static ClipArtEffect clipArtEffect;
    public static BrushEffect brushTool;
    public static HashMap<Effect.EffectType, String> effectNames;
    public static ColorPaletteView colorPalette;
    public static PathListView pathList;
    public static ToolsView toolsView;
    public static boolean firstRun;
    public static CheckBox[] checkBoxes;
    public static CircularButton[] colorButtons;
    public static Bitmap currentBitmap;
    public static Uri imageUri;
    public static Effect activeEffect;
    public static boolean canRedo;
    public static Bitmap previewBitmap;
    public static Effect activeEffect2;
    public static boolean canUndo;
    public static RelativeLayout bottomLayout;
    public static boolean imageMissing;
    public static int selectedTool;
    public static int colorIndex;
    public static int contrastValue;
    public static CircularButton activeButton = null;
    public static int colorButtonRequest;
    public static int paletteRequest;
    public static int menuMode;
    Dialog loadingDialog;
    SharedPreferences preferences;
    DiscreteSeekBar intensitySeekBar;
    LinearLayout footerLayout;
    private int action;
    private int out = 0;
    private EditState editState = new EditState();
    private boolean hasChanges;
    private SelectionEffect selectionEffect;
    private EffectRenderer effectRenderer;
    private boolean isProcessing;
    private int thresholdValue;
    private boolean brushEditMode;
    private Effect editingFilter;
    private String pendingUrl;
    private CircularButton toolsButton;
    private CircularButton filterButton;
    private CircularButton collage2Button;
    private CircularButton undoButton;
    private CircularButton redoButton;
    private CircularButton deleteButton;
    private CircularButton flipButton;
    private CircularButton pasteButton;
    private int selectedButtonId;
    MainActivity activityContext;

    /**
     * labels and options are kept parallel by add, so index i in one matches index i in the other.
     */
    static class OptionList {
        public List<String> labels = new LinkedList<>();
        public List<Option> options = new LinkedList<>();

        private OptionList() {}

        public void add(String label, Option option) {
            labels.add(label);
            options.add(option);
        }
    }

    class EditStartListener implements ToolsView.OnEditStartListener {
        @Override
        public void onEditStart() {
            // The tools button is shown whenever an edit starts in the tools view.
            MainActivity.this.toolsButton.setVisibility(View.VISIBLE);
        }
    }

    class EditEndListener implements ToolsView.OnEditEndListener {
        @Override
        public void onEditEnd() {}
    }

    class EditRequestListener implements ToolsView.OnEditRequestListener {
        @Override
        public void onEditRequest() {
            MainActivity.this.showEffectParameters();
        }
    }

    class OkClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {}
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {}
    }

    class CollageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (MainActivity.this.preferences.getBoolean("bool", false)) {}
            MainActivity.infoVisible = false;
            MainActivity.infoText.setVisibility(View.GONE);
            // The collage button is looked up before the task starts.
            CollageHelper.collageButton = MainActivity.this.findViewById(R.id.ButtonCollageEffect);
            new CollageTask().execute(new String[]{""});
            // Progress is shown, and the active and filter buttons are hidden, while the collage
            // task runs.
            MainActivity.progressView.setVisibility(View.VISIBLE);
            MainActivity.activeButton.setVisibility(View.GONE);
            MainActivity.this.filterButton.setVisibility(View.GONE);
        }
    }

    private void openGrid() {
        GridEffect gridEffect = new GridEffect();
        gridEffect.setParameters(effectNames.get(Effect.EffectType.Grid));
        gridEffect.options[0].enabled = true;
        Intent intent = new Intent(activityContext, MainActivity.class);
        // The grid result returns as request 10 and is read back through loadFilterFromString.
        intent.putExtra("EFFECT_TYPE", gridEffect.effectType);
        intent.putExtra("PARAMETERS", gridEffect.getParameters());
        startActivityForResult(intent, 10);
    }

    private void openPhotoSelector() {
        startActivityForResult(new Intent(activityContext, SelectPhotoActivity.class), 15);
    }

    private void openFromUrl() {}

    private void openGallery() {
        pickImage(1);
    }

    private void onCollageClicked(Effect.EffectType effectType, Effect.EffectType previousType) {
        try {
            editState.mode = EditMode.COLLAGE;
            activeEffect = CollageHelper.currentCollage();
            // Follows the same rule as the filter path: a change to a non-instant collage updates
            // the tools, and anything else opens the collage editor.
            if (previousType != activeEffect.effectType && !EffectRules.isInstant(activeEffect)) {
                toolsView.setFilter(activeEffect);
                updateToolbarVisibility();
            } else {
                if (preferences.getBoolean("bool", false)) {}
                openCollageEditor();
            }
        } catch (Exception e1) {
            handleError(e1);
        }
    }

    private void onFilterClicked(Effect.EffectType effectType) {
        activeButton.setVisibility(View.VISIBLE);
        try {
            Effect.EffectType previousType;
            // With no active effect the previous type is None, so the first click on any type
            // counts as a change of effect.
            if (activeEffect == null) {
                previousType = Effect.EffectType.None;
            } else {
                previousType = activeEffect.effectType;
            }
            Log.e("effectType;;;;;;;;", "" + effectType);
            if (effectType == Effect.EffectType.CollageOpen) {
                openGallery();
            } else if (effectType == Effect.EffectType.CollageCamera) {
                startCameraCapture(2);
            } else if (effectType == Effect.EffectType.CollageDelete) {
                CollageHelper.currentCollage().deleteSelected();
                toolsView.invalidate();
            } else if (effectType == Effect.EffectType.Grid) {
                openGrid();
            } else if (effectType == Effect.EffectType.FileInsert) {
                // Clicking FileInsert again while it is already active opens its parameters
                // instead of picking another image.
                if (effectType == previousType) {
                    showEffectParameters();
                } else {
                    pickImage(6);
                }
            } else if (effectType == Effect.EffectType.Selection) {
                if (editState.isEditingSelection() && selectionEffect != null) {
                    openSelectionParameters();
                } else {
                    openSelectionTool(true);
                }
            } else if (effectType == Effect.EffectType.FileOpen) {
                openGallery();
            } else if (effectType == Effect.EffectType.FileSave) {
                saveOrShare(true);
            } else if (effectType == Effect.EffectType.EditCopy) {
                copyImage();
            } else if (effectType == Effect.EffectType.EditPaste) {
                pasteImage();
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
                    setButtonsVisible(effectType == Effect.EffectType.ClipArt1,
                            new int[]{R.id.filterClipArtOutline, R.id.filterClipArtShadow,
                            R.id.filterClipArtOutlineTool, R.id.filterClipArtD3Effect, R.id.filterClipArtGlowEffect});
                    setButtonsVisible(effectType == Effect.EffectType.Shape1,
                            new int[]{R.id.filterShapeOutline, R.id.filterShapeShadow, R.id.filterShapeOutlineTool,
                            R.id.filterShapeD3Effect, R.id.filterShapeGlowEffect});
                }
                // This runs before activeEffect is replaced further down, so it acts on the effect
                // that was active before this click.
                applyActiveEffect();
                if (effectType == Effect.EffectType.Collage) {
                    onCollageClicked(effectType, previousType);
                } else if (Effect.isFilterType(effectType)) {
                    applyFilterType(effectType, previousType);
                } else if (Effect.isObjectType(effectType)) {
                    applyObjectTool(effectType, previousType);
                } else if (Effect.isTextType(effectType)) {
                    applyTextEffect(effectType, previousType);
                } else if (Effect.isToolType(effectType)) {
                    selectTool(effectType, previousType);
                } else if (Effect.isTransformType(effectType)) {
                    applyEffect(effectType, previousType);
                } else if (insertedImage == null
                        && (effectType == Effect.EffectType.FlipHorizontal || effectType == Effect.EffectType.FlipVertical)) {
                    activeEffect = createEffect(effectType, getCurrentBitmap());
                    commitEffect(true);
                } else {
                    if (preferences.getBoolean("bool", false) && new Random().nextInt(2) + 1 == 2) {}
                    Log.e("elseeeeeeeeeeeeee", "Clipart");
                    activeEffect = createEffect(effectType, getCurrentBitmap());
                    if (activeEffect != null) {
                        Log.e("aaaaaaaaaaaaa", "........");
                        assignEffectName();
                        activeEffect.setThreshold(thresholdValue);
                        activeEffect.setContrast(contrastValue);
                        // Resize and CanvasSize start from the current bitmap size. For example, a
                        // 1024x768 image opens with 1024 and 768.
                        if (activeEffect.effectType == Effect.EffectType.Resize) {
                            activeEffect.settings[0].setValue(getCurrentBitmap().getWidth());
                            activeEffect.settings[1].setValue(getCurrentBitmap().getHeight());
                        } else if (activeEffect.effectType == Effect.EffectType.CanvasSize) {
                            activeEffect.settings[0].setValue(getCurrentBitmap().getWidth());
                            activeEffect.settings[1].setValue(getCurrentBitmap().getHeight());
                        }
                        // A newly chosen effect that is not instant is just refreshed. Clicking
                        // the same or an instant effect opens its parameters, unless an active
                        // selection is being edited.
                        if (previousType != activeEffect.effectType && !EffectRules.isInstant(activeEffect)) {
                            Log.e("bbbbbbbbb", "........");
                            refreshActiveEffect();
                        } else if (editState.isEditingSelection() && selectionEffect != null && selectionEffect.isActive()) {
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

    private void showEffectParameters() {
        openEffectParameters(false);
    }

    private void openSelectionParameters() {
        // In INSERTED_IMAGE mode the inserted image's parameters open as request 11. Otherwise the
        // selection's open as request 9. With neither, nothing opens.
        if (editState.mode == EditMode.INSERTED_IMAGE) {
            Intent intent = new Intent(activityContext, MainActivity.class);
            intent.putExtra("EFFECT_TYPE", insertedImage.effectType);
            intent.putExtra("PARAMETERS", insertedImage.getParameters());
            startActivityForResult(intent, 11);
        } else if (selectionEffect != null) {
            Intent intent = new Intent(activityContext, MainActivity.class);
            intent.putExtra("EFFECT_TYPE", selectionEffect.effectType);
            intent.putExtra("PARAMETERS", selectionEffect.getParameters());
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
                        setOriginalBitmap(bitmap);
                        currentBitmap = null;
                        loaded = 1;
                    }
                }
                attempt++;
            } catch (Exception e1) {}
        }
        // If no bitmap was loaded, or none is current, both URIs are cleared and imageMissing is
        // set before the photo selector opens.
        if (loaded == 0 || getCurrentBitmap() == null) {
            imageUri = null;
            cameraUri = null;
            imageMissing = true;
            openPhotoSelector();
        }
    }

    private void assignEffectName() {
        if (activeEffect != null) {
            // Loads the parameter string stored for this effect type, if one exists.
            activeEffect.setParameters(effectNames.get(activeEffect.effectType));
        }
    }

    private void onConfirmClicked() {
        // Clicks are ignored while processing. A brush effect is not applied from this button.
        if (!isProcessing) {
            if (selectedButtonId == R.id.ButtonCollage) {
                CollageHelper.currentCollage().setEditing(true);
                refreshActiveEffect();
            } else if (activeEffect == null) {
                showMessage(getResources(), getString(R.string.error_select_effect));
            } else if (activeEffect.effectType != Effect.EffectType.Effectbrush) {
                activeEffect.setEditing(true);
                applyActiveEffect();
                refreshActiveEffect();
            }
        }
    }

    private void applyActiveEffect() {
        applyEffectToImage(activeEffect);
    }

    private void updateToolbarVisibility() {
        // These modes show the tools button. The editing set adds the image-edit modes and
        // selection editing, and hides undo, redo and paste while it holds.
        boolean showTools = editState.mode == EditMode.COLLAGE || editState.mode == EditMode.EFFECT_APPLIED
                || editState.mode == EditMode.EFFECT_APPLIED_SELECTION
                || editState.mode == EditMode.INSERTED_IMAGE || editState.mode == EditMode.OBJECT;
        boolean editing = showTools || editState.mode == EditMode.EDIT_IMAGE
                || editState.mode == EditMode.EDIT_INSERTED_IMAGE || editState.isEditingSelection();
        boolean hasSettings = activeEffect != null && activeEffect.hasSettings();
        toolsButton.setVisibility(showTools ? View.VISIBLE : View.GONE);
        filterButton.setVisibility(hasSettings ? View.VISIBLE : View.GONE);
        collage2Button.setVisibility(View.VISIBLE);
        if (editing) {
            undoButton.setVisibility(View.GONE);
            redoButton.setVisibility(View.GONE);
            pasteButton.setVisibility(View.GONE);
        } else {
            // Undo and redo appear only when their flags allow and no edit is in progress.
            undoButton.setVisibility(canUndo ? View.VISIBLE : View.GONE);
            redoButton.setVisibility(canRedo ? View.VISIBLE : View.GONE);
            pasteButton.setVisibility(View.VISIBLE);
        }
        // Delete and flip are hidden only in COLLAGE mode.
        deleteButton.setVisibility(editState.mode == EditMode.COLLAGE ? View.GONE : View.VISIBLE);
        flipButton.setVisibility(editState.mode != EditMode.COLLAGE ? View.VISIBLE : View.GONE);
        toolsView.invalidate();
    }

    private void startBrushEdit() {
        if (activeEffect != null && activeEffect.effectType == Effect.EffectType.Effectbrush) {
            // Edit modes are kept if already set. Otherwise INSERTED_IMAGE becomes
            // EDIT_INSERTED_IMAGE and any other mode becomes EDIT_IMAGE.
            if (editState.mode != EditMode.EDIT_IMAGE && editState.mode != EditMode.EDIT_INSERTED_IMAGE) {
                editState.mode = editState.mode == EditMode.INSERTED_IMAGE ? EditMode.EDIT_INSERTED_IMAGE : EditMode.EDIT_IMAGE;
            }
            // The sub-filter is the one at the index selected in choices[1]. A null result opens
            // nothing.
            editingFilter = activeEffect.getFilterAt(activeEffect.choices[1].getSelectedIndex());
            if (editingFilter != null) {
                editingFilter.setParameters(effectNames.get(editingFilter.effectType));
                openEffectParameters(true);
            }
        }
    }

    private void showInsertedImage() {
        Log.e("OOOOOOOOOO,", "0000000000");
        editState.mode = EditMode.INSERTED_IMAGE;
        activeEffect = insertedImage;
        showPreview(getCurrentBitmap(), true);
        toolsView.reset();
        toolsView.setFilter(insertedImage);
    }

    private void applyShapeOptions() {
        if (activeEffect != null) {
            // activeEffect must implement ShapeStyle, or this cast throws ClassCastException.
            ShapeStyle style = (ShapeStyle) activeEffect;
            Effect.EffectType effectType = activeEffect.effectType;
            // Glow is cleared first, so it stays on only for the glow types. The other flags are
            // only ever switched on here.
            style.setGlowEffect(false);
            if (effectType == Effect.EffectType.ClipArtShadow || effectType == Effect.EffectType.ShapeShadow) {
                style.setShadowEnabled(true);
            } else if (effectType == Effect.EffectType.ClipArtOutline || effectType == Effect.EffectType.ShapeOutline) {
                style.setOutlineEnabled(true);
            } else if (effectType == Effect.EffectType.ClipArtOutlineTool || effectType == Effect.EffectType.ShapeOutlineTool) {
                style.setOutlineToolEnabled(true);
            } else if (effectType == Effect.EffectType.ClipArtD3Effect || effectType == Effect.EffectType.ShapeD3Effect) {
                style.set3DEffect(true);
            } else if (effectType == Effect.EffectType.ClipArtGlowEffect || effectType == Effect.EffectType.ShapeGlowEffect) {
                style.setGlowEffect(true);
            }
        }
    }

    private void refreshPathList() {
        // activeEffect2 must be non-null here because it is dereferenced before any check.
        if (activeEffect2.index >= 0 && pathList != null) {
            if (activeEffect2.effectType != Effect.EffectType.Collage && !firstRun) {
                ShapeStyle style;
                // Style precedence is shapeEffect, then clipArtEffect, then brushTool. If none
                // exists nothing is reset.
                if (shapeEffect != null) {
                    style = shapeEffect;
                } else if (clipArtEffect != null) {
                    style = clipArtEffect;
                } else {
                    style = brushTool;
                }
                if (style == null) {
                    return;
                }
                // reset to white fill and black outline
                style.colorSlots[0].setColor(-1);
                // In ARGB, -1 is 0xFFFFFFFF and -16777216 is 0xFF000000.
                style.colorSlots[1].setColor(-16777216);
                // Option 14 follows the first check box.
                style.options[14].enabled = checkBoxes[0].isChecked();
            }
            Log.e("updatePathListView:", "updatePathListView:...............");
        }
    }

    public void OpenCamera(View view) {
        startCameraCapture(2);
    }

    public void OpenImage(View view) {
        openGallery();
    }

    public void SaveImage(View view) {
        saveOrShare(true);
    }

    public ViewAction getIndexApiAction() {
        return new ViewAction.Builder("http://schema.org/ViewAction")
                .setObject(new WebPage.Builder().setName("Main Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build())
                .setActionStatus("http://schema.org/CompletedActionStatus").build();
    }

    public void showMessage(Resources resources, String message) {
        showDialog(resources, resources.getString(R.string.app_name), message, null);
    }

    public void showDialog(Resources resources, String title, String message, Drawable icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(message).setPositiveButton("Ok", new OkClickListener());
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
        dialog.show();
    }

    public void resetInsertedMode(boolean unused) {
        // INSERTED_IMAGE mode without an inserted image falls back to DEFAULT.
        if (editState.mode == EditMode.INSERTED_IMAGE && insertedImage == null) {
            editState.mode = EditMode.DEFAULT;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        activeButton.setVisibility(View.VISIBLE);
        Log.e("requestCode:", "" + requestCode);
        Log.e("resultCode:", "" + resultCode);
        // A gallery pick that returns no data, or a camera capture that returns RESULT_CANCELED
        // (0), sends the user back to the photo selector.
        if (requestCode == 1 && intent == null) {
            openPhotoSelector();
        }
        if (requestCode == 2 && resultCode == 0) {
            Log.e("Camera......null", "" + (intent == null));
            openPhotoSelector();
        }
        // RESULT_OK is -1. A colour returned for colorButtonRequest or paletteRequest is handled
        // here, before the request-code dispatch below.
        if (resultCode == -1 && intent != null) {
            String pipette = intent.getStringExtra("PIPETTE");
            // colorIndex must lie within colorButtons, so a stale -1 or an out-of-range index is
            // ignored.
            if (requestCode == colorButtonRequest && colorIndex >= 0 && colorIndex < colorButtons.length) {
                if (pipette.equals("YES")) {
                    returnPipetteColor(false);
                } else {
                    colorButtons[colorIndex].setButtonColor(intent.getIntExtra("COLOR", colorButtons[colorIndex].getButtonColor()));
                }
            } else if (requestCode == paletteRequest && colorPalette != null) {
                if (pipette.equals("YES")) {
                    returnPipetteColor(true);
                    // The pipette path for the palette returns early, which skips the cancel and
                    // request-code handling below and the seek bar update.
                    return;
                }
                colorPalette.setColor(colorIndex, intent.getIntExtra("COLOR", colorPalette.getColor(colorIndex)));
                colorPalette.invalidate();
            }
        }
        // Any result other than RESULT_OK hides the footer. Only RESULT_OK results reach the
        // request-code dispatch.
        if (resultCode != -1) {
            footerLayout.animate().alpha(0.0F);
            footerLayout.setVisibility(View.GONE);
        } else {
            // JPEG is used only when the returned format is "jpg" in any letter case. Otherwise
            // FileUtils.defaultCompressFormat applies. Unsaved changes go through the save task;
            // without changes the image is shared directly.
            if (requestCode == 5) {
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
                if (selectionEffect != null) {
                    selectionEffect.setParameters(intent.getStringExtra("PARAMETERS"));
                    openSelectionTool(false);
                }
            } else if (requestCode == 15) {
                if (intent != null) {
                    action = intent.getIntExtra("ACTION", 0);
                    if (action == 1) {
                        openGallery();
                    } else if (action == 2) {
                        startCameraCapture(2);
                    }
                }
            } else if (requestCode == 14) {
                if (intent != null) {
                    CollageHelper.currentCollage().setParameters(intent.getStringExtra("PARAMETERS"));
                    refreshActiveEffect();
                }
            } else if (requestCode == 12) {
                if (intent != null && effectRenderer != null) {
                    effectRenderer.setParameters(intent.getStringExtra("PARAMETERS"));
                    refreshActiveEffect();
                }
            } else if (requestCode == 10) {
                if (intent != null) {
                    loadFilterFromString(intent.getStringExtra("PARAMETERS"));
                }
            } else if (requestCode == 11) {
                Log.e("2222222", ".................");
                if (intent != null) {
                    insertedImage.setParameters(intent.getStringExtra("PARAMETERS"));
                    toolsView.invalidate();
                }
            } else if (requestCode == 13) {
                if (intent != null) {
                    ((BrushEffect) activeEffect).brushSettings.setParameters(intent.getStringExtra("PARAMETERS"));
                    toolsView.invalidate();
                }
            } else if (requestCode == 5) {
                loadingDialog.show();
                pendingUrl = intent.getStringExtra("URL");
                (new String[1])[0] = "";
            } else if (requestCode == 4) {
                handleCollageResult(CollageHelper.collageResult);
            } else if (requestCode != 3 && requestCode != 8) {
                if (requestCode == 1 || requestCode == 6 || requestCode == 2 || requestCode == 7) {
                    Log.e("4444444", ".................");
                    Uri uri;
                    // Codes 1 and 6 take the image from the returned intent data. Codes 2 and 7
                    // take it from CollageHelper.cameraImagePath and ignore the intent.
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
                    // Codes 1 and 2 replace the main image. Codes 6 and 7 load the picture and
                    // insert it on top of the current one.
                    if (requestCode != 6 && requestCode != 7) {
                        if (loadImageFromUri(uri)) {
                            Log.e(">>>>>>>>>>>>>>>>>>>>", "<<<<<<<<<<<<<<<<<");
                            Log.e("999999999", ".................");
                            imageUri = uri;
                            FileUtils.deleteFile(cameraUri);
                            // Drops the per-type parameter strings. Effects opened on the new
                            // image no longer get, through assignEffectName, the ones stored for
                            // the previous image.
                            effectNames.clear();
                            CollageHelper.currentCollage().resetLayout();
                            // A Collage effect stays active across a new image. Any other effect
                            // is dropped, and for the brush or colour accent the sub-filter and
                            // accent filter are dropped too.
                            if (activeEffect != null && activeEffect.effectType != Effect.EffectType.Collage) {
                                if (activeEffect.effectType != Effect.EffectType.Effectbrush
                                        && activeEffect.effectType != Effect.EffectType.ColorAccent) {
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
                        insertBitmap(loadBitmap(uri), -1);
                        Log.e("<<<<<<<<<<<", ">>>>>>>>>>>>>");
                    }
                }
            } else if (intent != null && activeEffect != null) {
                String parameters = intent.getStringExtra("PARAMETERS");
                // The Warhol colours screen opens only for request 3, and only when the effect
                // allows it. Its result comes back as request 8.
                if (requestCode == 3 && parameters.equals("WARHOL_COLORS")) {
                    if (activeEffect.canOpenColors()) {
                        Intent colorsIntent = new Intent(activityContext, WarholColorsActivity.class);
                        colorsIntent.putExtra("EFFECT_TYPE", activeEffect.effectType);
                        colorsIntent.putExtra("PARAMETERS", activeEffect.getParameters());
                        startActivityForResult(colorsIntent, 8);
                    }
                } else if (parameters.equals("PIPETTE")) {
                    // A colour index of -1 means no slot was chosen. The index and palette flag go
                    // into editState before the picker opens, so the picker result can find its
                    // target.
                    action = intent.getIntExtra("COLOR_INDEX", -1);
                    editState.pipetteColorIndex = action;
                    editState.isPalette = intent.getBooleanExtra("IS_PALETTE", false);
                    if (action != -1) {
                        openColorPicker(2);
                    }
                } else {
                    // In brush edit mode the parameters go to the sub-filter selected in
                    // choices[1], not to the brush. Its threshold and contrast become the current
                    // values.
                    if (brushEditMode && activeEffect.effectType == Effect.EffectType.Effectbrush) {
                        editingFilter = activeEffect.getFilterAt(activeEffect.choices[1].getSelectedIndex());
                        if (editingFilter != null) {
                            editingFilter.setParameters(parameters);
                            thresholdValue = editingFilter.applyThreshold(thresholdValue);
                            contrastValue = editingFilter.applyContrast(contrastValue);
                            applyEffectToImage(editingFilter);
                        }
                    } else {
                        Log.e("3333333", ".................");
                        activeEffect.setParameters(parameters);
                        // Threshold and contrast are read back from the effect after its
                        // parameters are applied, so later effects start from them.
                        thresholdValue = activeEffect.applyThreshold(thresholdValue);
                        contrastValue = activeEffect.applyContrast(contrastValue);
                        applyActiveEffect();
                    }
                    refreshActiveEffect();
                }
            }
            if (activeEffect != null && activeEffect.settings[0] != null) {
                // The value is squared and then square-rooted, so the bar gets its magnitude,
                // truncated to an int. For example, a first setting of -30 sets progress 30.
                intensitySeekBar.setProgress((int) Math.sqrt(activeEffect.settings[0].getValue() * activeEffect.settings[0].getValue()));
            }
        }
    }
}
