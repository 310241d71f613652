package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.HashMap;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import nortetec.drosteffect.R;
import unnamed.ParameterHolder;
import unnamed.FilterHelper;
import unnamed.EditState;
import unnamed.EditMode;
import unnamed.CollageEffect;
import unnamed.CollageEffect2;
import unnamed.HistoryManager;
import unnamed.Effect;
import unnamed.CollageHelper;
import unnamed.BoolParam;
import unnamed.ColorParam;
import unnamed.IntParam;
import unnamed.CategoryParam;
import unnamed.TextParam;
import unnamed.BrushEffect;
import unnamed.TextStyle;
import unnamed.FileUtils;
import unnamed.BitmapUtils;

public class MainActivity extends Activity {
    private ParameterHolder effectRenderer;
    public static Spinner[] spinners2;
    public static CheckBox[] checkBoxes;
    public static EditText[] editTexts;

    private boolean isFreeVersion = false;
    public static String[] collagePaths;
    public static String[] paths;

    private Effect.EffectType currentEffectType;

    public static TextView[] collageLabels;

    public static ButtonSeekBar[] seekBars;

    /**
     * Minimum of each seek bar's parameter, subtracted from the value to get the bar's progress.
     */
    public static int[] seekBarOffsets;

    public static Bitmap originalBitmap;
    private boolean bitmapChanged;

    Dialog progressDialog;
    private boolean pendingChange;


    public static int selectedCollage;

    public static Effect activeEffect;
    public static Effect activeEffect2;
    public static ColorPaletteView colorPalette;
    public static CircularButton[] colorButtons;

    public static Effect colorAccentFilter;

    public static Bitmap previewBitmap;
    public static RelativeLayout rootLayout;
    public static PathListView pathList;

    public static ToolsView toolsView;
    private int buttonId;
    private boolean hasChanges;

    public static HistoryManager insertedImage;
    private EditState editState = new EditState();
    public static Uri cameraUri;
    public static Uri cameraUri2;

    public static HashMap<Effect.EffectType, String> effectNames;

    DiscreteSeekBar intensitySeekBar;

    private CollageEffect collageEffect;
    /**
     * Index of the colour parameter shown by each colour button; the first -1 ends the list.
     */
    public static int[] colorSlotIndices;
    /**
     * Index of the boolean parameter shown by each check box; the first -1 ends the list.
     */
    public static int[] checkBoxIndices;
    public static int bitmapIndex;

    public static PointF lastPoint;

    public static int minSize;
    public static boolean busy;

    SharedPreferences preferences;
    MainActivity activityContext;
    public static boolean textEdited;
    public static Bitmap.CompressFormat compressFormat;

    /**
     * Index of the int parameter shown by each seek bar; the first -1 ends the list.
     */
    public static int[] defaultValues;

    public static int defaultColorIndex;

    public static int colorIndex;
    public static int[] collageButtonIds;

    public static int contrastValue;

    /**
     * Switches the visible button rows to the menu of the pressed button and remembers it as the
     * current menu.
     */
    private void updateMenuState(int id) {
        if (id == R.id.ButtonRandom2) {
            // The confirm button applies the pending edit and leaves the current menu unchanged.
            onConfirmClicked();
        } else {

            // The previous menu is kept so Back can work out the parent menu and a tip can restore
            // it.
            int lastButtonId = buttonId;
            buttonId = id;

            // Back from these sub menus goes to their parent. From any other menu the id stays
            // ButtonBack, which shows the top-level row.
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

                // Tips never change the menu, so the previous id is restored and the visibility
                // updates are skipped.
                String tip = FilterHelper.tipForId(buttonId);
                if (tip != null) {
                    showTip(tip);
                }
                buttonId = lastButtonId;
                return;
            }

            // The Back button is hidden only at the top level.
            setViewVisible(R.id.ButtonBack, buttonId != R.id.ButtonBack);

            // Confirm is offered while an edit is pending, or in menus whose edits place an object
            // that must be committed.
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

            int[] buttons = {R.id.ButtonFile, R.id.ButtonImage, R.id.ButtonTools, R.id.ButtonCollage, R.id.ButtonText, R.id.ButtonClipArt, R.id.ButtonSpeechBubble, R.id.ButtonAdjust, R.id.ButtonPopArt, R.id.ButtonStylize, R.id.ButtonColors, R.id.ButtonPolaroid, R.id.ButtonArtistic, R.id.ButtonDistort, R.id.ButtonReflection, R.id.Button3DEffects, R.id.ButtonRender};
            setVisibleIfMatch(buttonId, R.id.ButtonBack, buttons);

            // Shape sub tools are hidden on every menu change, whatever menu is opened.
            buttons = new int[]{R.id.filterShapeOutline, R.id.filterShapeShadow, R.id.filterShapeOutlineTool, R.id.filterShapeD3Effect, R.id.filterShapeGlowEffect};
            setViewsVisible(false, buttons);

            buttons = new int[]{R.id.filterFileNew, R.id.filterFileInsertImage, R.id.filterFileSave, R.id.filterFileCopy, R.id.filterFilePaste, R.id.filterFileCamera, R.id.filterFileCameraInsert, R.id.filterFileOpen, R.id.ButtonFileTip};
            setVisibleIfMatch(buttonId, R.id.ButtonFile, buttons);

            buttons = new int[]{R.id.filterResize, R.id.filterCanvasSize, R.id.filterFlipHorizontal, R.id.filterFlipVertical, R.id.filterMultiply, R.id.filterDropShadow};
            setVisibleIfMatch(buttonId, R.id.ButtonImage, buttons);

            buttons = new int[]{R.id.filterRotate270, R.id.filterRotate180, R.id.filterRotate90};
            setVisibleIfMatch(buttonId, R.id.ButtonRotate, buttons);

            buttons = new int[]{R.id.filterMagicPen, R.id.filterEraser, R.id.filterPencil, R.id.filterLine, R.id.ButtonGradient, R.id.filterRoundCorner, R.id.filterCircle, R.id.filterShapeCutout};
            setVisibleIfMatch(buttonId, R.id.ButtonTools, buttons);

            buttons = new int[]{R.id.filterGradient, R.id.filterRadialGradient, R.id.filterFourColorGradient};
            setVisibleIfMatch(buttonId, R.id.ButtonGradient, buttons);

            if (buttonId == R.id.ButtonEffectBrush) {
            } else if (buttonId == R.id.ButtonColorAccent) {
            }

            buttons = new int[]{R.id.filterClipArt1, R.id.filterShape1, R.id.filterClipArtOutline, R.id.filterClipArtShadow, R.id.filterClipArtOutlineTool, R.id.filterClipArtD3Effect, R.id.filterClipArtGlowEffect};
            setVisibleIfMatch(buttonId, R.id.ButtonClipArt, buttons);

            buttons = new int[]{R.id.filterSpeechBubble};
            setVisibleIfMatch(buttonId, R.id.ButtonSpeechBubble, buttons);
            buttons = new int[]{R.id.filterText, R.id.filterTextShadow, R.id.filterTextOutlineTool, R.id.filterTextD3Effect, R.id.filterTextGlowEffect};
            // The text sub tools are shared by the Text and SpeechBubble menus.
            setViewsVisible(buttonId == R.id.ButtonText || buttonId == R.id.ButtonSpeechBubble, buttons);

            buttons = new int[]{R.id.ButtonBlur, R.id.filterSharpen, R.id.filterUnsharpMask, R.id.filterBrightnessContrast, R.id.filterHSLCorrection, R.id.filterRedGreenBlue, R.id.filterCyanMagentaYellowKey, R.id.filterGammaCorrection, R.id.filterOpacity, R.id.filterAddNoise};
            setVisibleIfMatch(buttonId, R.id.ButtonAdjust, buttons);

            buttons = new int[]{R.id.filterGaussianBlur, R.id.filterMotionBlur, R.id.filterSpinBlur, R.id.filterZoomBlur, R.id.filterEdgePreservingBlur};
            setVisibleIfMatch(buttonId, R.id.ButtonBlur, buttons);

            buttons = new int[]{R.id.filterChe, R.id.filterTenMarilyns, R.id.filterMarilyn, R.id.filterMao, R.id.filterMercedes, R.id.filterSelfPortrait2, R.id.filterColorizeMe, R.id.filterNeonGlow2, R.id.filterPopArtGirls, R.id.filterCocaCola2, R.id.filterMartini, R.id.filterSpeedSkater1, R.id.filterBrooklynBridge1, R.id.filterBrooklynBridge2, R.id.filterBrooklynBridge3, R.id.filterYesWeCan, R.id.filterSachiko1, R.id.filterSachiko2, R.id.filterGuns};
            setVisibleIfMatch(buttonId, R.id.ButtonPopArt, buttons);

            buttons = new int[]{R.id.filterExtrude, R.id.filterGalatea, R.id.filterWovenPhoto, R.id.filterShatter, R.id.filterPixelate, R.id.filterReliefMap, R.id.filterEmboss, R.id.filterSandsOfTime, R.id.filterFrostedGlass, R.id.filterSlidingPuzzle};
            setVisibleIfMatch(buttonId, R.id.ButtonStylize, buttons);

            buttons = new int[]{R.id.ButtonColorAccent, R.id.filterInvert, R.id.filterGrayscale, R.id.filterColorize, R.id.filterMCGradientColorize, R.id.filterNeonGlow, R.id.filterInvertLuminance, R.id.filterPosterize, R.id.filterSepia, R.id.filterThreshold, R.id.filterSolarize, R.id.filterGlow, R.id.filterRotateColors};
            setVisibleIfMatch(buttonId, R.id.ButtonColors, buttons);

            buttons = new int[]{R.id.filterUrbanInk, R.id.filterPsychedelic, R.id.filterVignette, R.id.filterHolga1Left, R.id.filterHolga2Left, R.id.filterHolga1Right, R.id.filterHolga2Right, R.id.filterOilPainting, R.id.filterMondriaanMosaic};
            setVisibleIfMatch(buttonId, R.id.ButtonArtistic, buttons);

            buttons = new int[]{R.id.filterPolaroidPhoto, R.id.filterSnapshotFocus, R.id.filterSinglePhotoCollage, R.id.filterBigPicture, R.id.filterPolaroidDrosteEffect, R.id.ButtonPolaroidTip};
            setVisibleIfMatch(buttonId, R.id.ButtonPolaroid, buttons);

            buttons = new int[]{R.id.filterInsideOut, R.id.filterSwirl, R.id.filterTimeWarp, R.id.filterPolarInversion, R.id.filterRipple, R.id.filterTwist, R.id.filterCurls, R.id.filterGlass};
            setVisibleIfMatch(buttonId, R.id.ButtonDistort, buttons);

            buttons = new int[]{R.id.filterMinecraft, R.id.filterCube, R.id.filterSphere, R.id.filterCone, R.id.filterBevelEdges};
            setVisibleIfMatch(buttonId, R.id.Button3DEffects, buttons);

            buttons = new int[]{R.id.filterMirror, R.id.filterTileReflection, R.id.filterWaterReflection, R.id.filterWetFloorReflection};

            setVisibleIfMatch(buttonId, R.id.ButtonReflection, buttons);

            buttons = new int[]{R.id.filterStars, R.id.filterSnow, R.id.filterWaterDrops};
            setVisibleIfMatch(buttonId, R.id.ButtonRender, buttons);

            buttons = new int[]{R.id.ButtonCollageEffect, R.id.filterCollage, R.id.filterCollageOpen, R.id.filterCollageCamera, R.id.filterCollageDelete, R.id.filterCollageFlipHorizontal, R.id.filterCollageFlipVertical};
            setVisibleIfMatch(buttonId, R.id.ButtonCollage, buttons);

            // The collage effect buttons come from collageButtonIds rather than a fixed list.
            setVisibleIfMatch(buttonId, R.id.ButtonCollageEffect, collageButtonIds);
        }
    }

    /**
     * Creates the effect for a speech bubble. If the same type is picked again, the object already
     * being edited is reused instead of the new one. Exceptions are swallowed.
     */
    private void applyEffect(Effect.EffectType filterType, Effect.EffectType activeType) {
        try {
            editState.mode = EditMode.OBJECT;
            activeEffect = createFilter(filterType, getCurrentBitmap());
            if (activeEffect != null) {
                if (activeType == filterType) {

                    if (preferences.getBoolean("bool", false)) {
                    }

                    // The freshly created filter is replaced by the object held in the tools view.
                    activeEffect = toolsView.getPathBase();
                    updateToolbarVisibility();
                    updateEffect();
                } else {
                    activeEffect.setName(effectNames.get(Effect.EffectType.SpeechBubble));

                    // Coming from another bubble, the preview and tools view are kept; otherwise
                    // they are reset and the new effect becomes the edit target.
                    if (Effect.isBubbleType(activeType)) {
                        updateToolbarVisibility();
                        updateEffect();
                    } else {
                        showPreview(getCurrentBitmap(), true);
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
     * The dialog button closes the dialog on its own, so no action is needed.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * The dialog button closes the dialog on its own, so no action is needed.
     */
    class DialogDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Save and share both go through the file format screen; hasChanges records which one request
     * 5 belongs to.
     */
    private void saveOrShare(boolean forSave) {
        // When the flag is set, both functions only show an information dialog.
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

    class ToolsEmptyListener implements ToolsView.OpenPictureListener {
        @Override
        public void onOpenPicture() {
        }
    }

    /**
     * A single tap renders the active effect again.
     */
    class ToolsActionListener implements ToolsView.SingleTapListener {
        @Override
        public void onSingleTap() {
            updateEffect();
        }
    }

    /**
     * The tools button comes back once the finger is lifted.
     */
    class ToolsShowListener implements ToolsView.ActionUpListener {
        @Override
        public void onActionUp() {
            toolsButton.setVisibility(View.VISIBLE);
        }
    }

    private void refreshControls() {
        try {

            if (activeEffect2 != null) {


                // A negative index means the effect has no path to show, so the path list keeps
                // its old contents.
                if (((Effect) activeEffect2).index < 0 || pathList == null) {
                } else {
                    pathList.path = activeEffect2.getPath();
                    pathList.selection = activeEffect2.getSelectionIndex();
                }

                if (colorPalette == null) {
                } else {
                    if ((activeEffect2.colors == null) || (activeEffect2.colors.length <= 0)) {
                    } else {


                        // A locked effect keeps whatever colours the palette already shows.
                        if (((Effect) activeEffect2).locked) {
                        } else {
                            int selection = -1;

                            colorPalette.setColors(activeEffect2.getColors(selection));
                            colorPalette.invalidate();
                        }

                    }
                }

                // At most five colour buttons are filled; slots after the first -1 are left
                // untouched.
                for (int i = 0; i < 5; i++) {
                    if (colorSlotIndices[i] == -1) {
                        break;
                    }
                    ColorParam colorParam = ((Effect) activeEffect2).colorParams[colorSlotIndices[i]];
                    if ((colorParam == null) || (colorButtons[i] == null)) {
                    } else {


                        colorButtons[i].setButtonColor(colorParam.getColor());
                    }
                }

                // At most five check boxes, ending at the first -1 index like the colour buttons.
                for (int i = 0; i < 5; i++) {
                    if (checkBoxIndices[i] == -1) {
                        break;
                    }
                    BoolParam param = activeEffect2.boolParams[checkBoxIndices[i]];
                    if ((param == null) || (checkBoxes[i] == null)) {
                    } else {

                        checkBoxes[i].setChecked(param.value);
                    }
                }

                // Only the first text parameter has an edit field.
                for (int i = 0; i < 1; i++) {
                    TextParam textParam = activeEffect2.textParams[i];
                    if ((textParam == null) || (editTexts[i] == null)) {
                    } else {
                        String str2 = textParam.getText();

                        // The placeholder text is shown as an empty field, so the user types over
                        // nothing.
                        if (str2.equals(BrushEffect.defaultText)) {
                            str2 = "";
                        }

                        editTexts[i].setText(str2);
                    }
                }

                // At most four seek bars; each label reads name, a space, the value and the unit.
                for (int i = 0; i < 4; i++) {
                    if (defaultValues[i] == -1) {
                        break;
                    }
                    IntParam intParam = activeEffect2.intParams[defaultValues[i]];
                    if ((intParam == null) || (collageLabels[i] == null) || (seekBars[i] == null)) {
                    } else {

                        paths[i] = intParam.getName();
                        collagePaths[i] = intParam.getUnit();
                        seekBarOffsets[i] = intParam.getMin();
                        int value = intParam.getValue();
                        collageLabels[i].setText(paths[i] + " " + value + collagePaths[i]);
                        // Seek bars start at zero, so progress is the value minus the parameter's
                        // minimum; a minimum of -100 and a value of 20 give progress 120.
                        seekBars[i].setProgress(value - seekBarOffsets[i]);
                    }
                }

                // Only the first two category parameters have spinners; hidden ones leave their
                // spinner as it was.
                for (int i = 0; i < 2; i++) {
                    CategoryParam categoryParam = activeEffect2.categoryParams[i];
                    if ((categoryParam == null) || categoryParam.hidden || (spinners2[i] == null)) {
                    } else {

                        spinners2[i].setSelection(categoryParam.getSelected());
                    }
                }

                refreshPathList();
            }

            if ((activeEffect == null) || (activeEffect.intParams[0] == null)) {
            } else {
                IntParam intensityParam = activeEffect.intParams[0];

                int intensityParamValue = intensityParam.getValue();
                // Squaring and taking the root yields the magnitude, so an intensity of -30 and
                // one of 30 both set the seek bar to 30.
                intensitySeekBar.setProgress((int) Math.sqrt(intensityParamValue * intensityParamValue));
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Applies a text style either to the speech bubble being edited or to a text object, following
     * the same reuse rule as applyEffect.
     */
    private void applyTextEffect(Effect.EffectType type, Effect.EffectType lastType) {


        // Set before the try, so it stays set even when applying the style fails.
        textEdited = true;
        try {
            // Inside the speech bubble menu the style goes to the bubble's own text, and its
            // parameters are requested with code 13.
            if ((activeEffect != null) && activeEffect.isSpeechBubble() && (buttonId == R.id.ButtonSpeechBubble)) {
                TextStyle textStyle = ((BrushEffect) activeEffect).textStyle;
                applyTextStyle(textStyle, type);

                // Request parameters for the image filter.
                Intent intent = new Intent(activityContext, ParametersActivity.class);
                intent.putExtra("EFFECT_TYPE", type);
                intent.putExtra("PARAMETERS", textStyle.getParameters());
                startActivityForResult(intent, 13);
            } else {
                editState.mode = EditMode.OBJECT;

                currentEffectType = type;

                activeEffect = createFilter(type, getCurrentBitmap());
                if (activeEffect != null) {
                    if (lastType == type) {
                        activeEffect = toolsView.getPathBase();

                        // The reused object must be a TextStyle; any other type throws and ends up
                        // in the catch below.
                        applyTextStyle((TextStyle) activeEffect, type);

                        updateEffect();
                    } else {
                        activeEffect.setName(effectNames.get(Effect.EffectType.Text));

                        // Coming from another text object, the existing preview and edit target
                        // are kept.
                        if (Effect.isTextType(lastType)) {
                            applyTextStyle((TextStyle) activeEffect, type);

                            updateEffect();
                        } else {
                            showPreview(getCurrentBitmap(), true);

                            applyTextStyle((TextStyle) activeEffect, type);

                            toolsView.reset();
                            toolsView.setEditTarget(activeEffect, true, Effect.EffectType.Text);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Error....Text", ex.toString());
            showError(ex);
        }
    }

    private void openEffectParameters(boolean isBubble) {

            Intent intent = new Intent(activityContext, ParametersActivity.class);

            intent.putExtra("EFFECT_TYPE", activeEffect.type);
            intent.putExtra("PARAMETERS", activeEffect.getParameters());
            // Request code 3 returns the edited parameters of the active effect.
            startActivityForResult(intent, 3);


    }

    private void shareImage() {


        try {

            // The original bitmap is shared when present, otherwise the current one. If no URI is
            // produced, nothing is sent.
            cameraUri2 = saveBitmapToUri(originalBitmap == null ? getCurrentBitmap() : originalBitmap, true);
            if (cameraUri2 != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The MIME subtype follows the chosen compression format's file extension.
                intent.setType("image/" + FileUtils.getExtension(compressFormat));
                intent.putExtra(Intent.EXTRA_STREAM, cameraUri2);
                startActivity(Intent.createChooser(intent, null));
            }
        } catch (Exception ex) {
            Log.e("Error.....88888", ex.toString());
            showError(ex);
        }
    }

    /**
     * Hands the picked colour slot back to the caller under the "PIPETTE" marker and closes this
     * screen.
     */
    private void returnPipetteColor(boolean isPalette) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("PARAMETERS", "PIPETTE");
        resultIntent.putExtra("COLOR_INDEX", colorIndex);

        resultIntent.putExtra("IS_PALETTE", isPalette);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void applyFilterToCanvas() {
        if (insertedImage.getBitmap() != null) {
            Bitmap preview = insertedImage.getPreview();

            Bitmap image = insertedImage.getBitmap();

            // The filter runs on the preview when one exists, otherwise on the full bitmap.
            Bitmap filterImage = applyFilter(preview == null ? image : preview);
            if (filterImage != null) {

                boolean sameSize = (filterImage.getWidth() == image.getWidth()) && (filterImage.getHeight() == image.getHeight());

                // The offset is turned into a fraction of the old size before the old bitmap can
                // be recycled below; an offset of 50 on a width of 200 gives 0.25.
                float ratioWidth = sameSize ? 1 : ((float) insertedImage.offset.x) / image.getWidth();
                float ratioHeight = sameSize ? 1 : ((float) insertedImage.offset.y) / image.getHeight();

                if (preview == null) {
                    insertedImage.setBitmap(image);
                } else {
                    // The previous bitmap is recycled only when a preview replaced it; its
                    // dimensions were already read above.
                    BitmapUtils.recycle(image);
                }

                insertedImage.setPreview(filterImage);
                insertedImage.dirty = true;

                if (!sameSize) {
                    Bitmap filteredBitmap = getCurrentBitmap();

                    insertedImage.setCanvasBitmap(filteredBitmap);

                    // The same fractions are applied to the new size, so a 0.25 ratio on a
                    // filtered width of 400 moves the offset to 100. When the size is unchanged
                    // the offset is left as it was.
                    insertedImage.offset = new PointF(ratioWidth * filterImage.getWidth(), ratioHeight * filterImage.getHeight());
                }

                bitmapChanged = true;
            }
        }
    }

    /**
     * Builds a new selection when there is none or when apply is set; otherwise the existing one
     * is applied again to the current bitmap.
     */
    private void openSelectionTool(boolean apply) {
        editState.reset();

        if ((collageEffect == null) || apply) {
            // A new selection also resets the preview and the tools view; reusing one keeps them.
            collageEffect = (CollageEffect) createFilter(Effect.EffectType.Selection, getCurrentBitmap());
            collageEffect.apply(getCurrentBitmap(), true);
            showPreview(getCurrentBitmap(), true);
            toolsView.reset();
        } else {
            // Apply the existing filter.
            collageEffect.apply(getCurrentBitmap(), false);
        }

        toolsView.setFilter(collageEffect);

        updateView();
    }

    /**
     * Routes the active effect to the matching editor; kinds that are none of the listed ones are
     * rendered by startProcessing.
     */
    private void refreshActiveEffect() {
        try {
            if (activeEffect == null) {
            } else {


                if (activeEffect.type == Effect.EffectType.Collage) {
                    toolsView.setEditTarget(activeEffect, false, Effect.EffectType.Collage);
                } else if (activeEffect.type == Effect.EffectType.Effectbrush) {
                    // The brush preview is built off the UI thread, with the progress dialog shown
                    // first.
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
                    startProcessing(needsNewCanvas());
                }
            }
        } catch (Exception ex) {
            Log.e("Error:", ex.toString());
        }
    }

    /**
     * Clearing the field after release makes a second call do nothing.
     */
    private void releaseImageCanvas() {
        if (insertedImage != null) {
            insertedImage.release();
            insertedImage = null;
        }
    }

    /**
     * Makes the collage the active effect and requests its parameters with code 14.
     */
    private void openFilterParameters() {
        activeEffect = CollageHelper.getCollage();

        activeEffect = CollageHelper.getCollage();

        // Request parameters for the image filter.
        Intent intent = new Intent(activityContext, ParametersActivity.class);
        intent.putExtra("EFFECT_TYPE", activeEffect.type);
        intent.putExtra("PARAMETERS", activeEffect.getParameters());
        startActivityForResult(intent, 14);
    }

    /**
     * Starts a new instance of this activity on the renderer's effect, with request code 12. Does
     * nothing when there is no renderer.
     */
    private void reopenEditor() {
        if (effectRenderer != null) {

            // Reopen the editor activity.
            Intent intent = new Intent(activityContext, MainActivity.class);
            intent.putExtra("EFFECT_TYPE", effectRenderer.effectType);
            intent.putExtra("PARAMETERS", effectRenderer.getParameters());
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

            CollageHelper.CollageButtonsView = findViewById(R.id.filterCollageDelete);

            BackToGalleryTask collageTask = new BackToGalleryTask();
            collageTask.execute("");
            collageMode = true;
            collageLabel.setVisibility(View.VISIBLE);

            CollageEffect2 collageEffect2 = CollageHelper.getCollage();
            // Logs the first eight collage items.
            for (int i = 0; i < 8; i++) {
                Log.e("Bitmap:" + i, "" + collageEffect2.getCollageItem(i).toString());
            }

            selectedCollage = collageEffect2.selectedIndex;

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

            collageMode = false;
            collageLabel.setVisibility(View.GONE);


            CollageHelper.CollageButtonsView = findViewById(R.id.ButtonCollageEffect);

            BackToGalleryTask collageTask = new BackToGalleryTask();
            collageTask.execute("");
            filterList.setVisibility(View.VISIBLE);
            activeButton.setVisibility(View.GONE);

            filterButton.setVisibility(View.GONE);
        }
    }
}
