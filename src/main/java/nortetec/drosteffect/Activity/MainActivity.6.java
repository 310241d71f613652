package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import nortetec.drosteffect.R;

import unnamed.ApiClient;
import unnamed.AppIndexApi;
import unnamed.BitmapUtils;
import unnamed.CategoryParam;
import unnamed.CollageHelper;
import unnamed.ColorParam;
import unnamed.BoolParam;
import unnamed.Effect;
import unnamed.EditMode;
import unnamed.EditState;
import unnamed.FileUtils;
import unnamed.HistoryManager;
import unnamed.IntParam;
import unnamed.TextParam;

public class MainActivity extends Activity {

    public static HashMap<Effect.EffectType, String> effectNames;
    public static HorizontalScrollView effectScrollView;
    public static HorizontalListView filterList;
    public static ToolsView toolsView;
    public static Effect.EffectType clipArtType;
    public static Bitmap currentBitmap;
    public static Bitmap originalBitmap;
    public static Uri cameraUri;
    public static Uri imageUri;
    public static Bitmap previewBitmap;
    public static Uri cameraUri2;
    public static TextView collageLabel;
    public static HistoryManager insertedImage;
    public static Effect activeEffect;
    public static Effect activeEffect2;
    public static int seekBarOffsets[];
    public static int defaultValues[];
    public static CheckBox checkBoxes[];
    public static EditText editTexts[];
    public static ButtonSeekBar seekBars[];
    public static Spinner spinners2[];
    public static int checkBoxIndices[];
    public static int colorSlotIndices[];
    public static CircularButton colorButtons[];
    public static ColorPaletteView colorPalette;
    public static PathListView pathList;
    public static boolean busy;
    public static boolean canUndo;
    public static boolean canEditBrush;
    public static RelativeLayout bottomLayout;
    public static RelativeLayout rootLayout;
    public static int lastSize;
    public static int defaultColorIndex;
    public static int minSize;
    public static int colorIndex;
    public static CircularButton activeButton = null;
    public static int contrastValue;
    public static int filterMode;

    private ApiClient apiClient;
    Dialog progressDialog;
    private int action;
    private int pageIndex = 0;

    private boolean isFreeVersion = false;
    private Effect.EffectType currentEffectType;

    private EditState editState = new EditState();

    private boolean bitmapChanged;

    private Bitmap backupBitmap2;
    private boolean pendingChange;
    private int thresholdValue;
    private boolean hasUnsavedChanges;
    private boolean isProcessing;
    private int buttonId;

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    class DialogDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    class ToolsActionListener implements ToolsView.SingleTapListener {
        @Override
        public void onSingleTap() {
            updateEffect();
        }
    }

    class ToolsEmptyListener implements ToolsView.OpenPictureListener {
        @Override
        public void onOpenPicture() {
        }
    }

    class ToolsShowListener implements ToolsView.ActionUpListener {
        @Override
        public void onActionUp() {
            MainActivity.this.actionButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Saves originalBitmap when one is held, otherwise the current bitmap, and records in
     * bitmapChanged whether a Uri came back.
     */
    class SaveImageTask extends AsyncTask {
        private SaveImageTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] paramArrayOfParams) {
            return runInBackground((String[]) paramArrayOfParams);
        }

        protected String runInBackground(String... paramVarArgs) {
            boolean saved = false;
            try {
                Bitmap bitmap = originalBitmap == null ? getCurrentBitmap() : originalBitmap;
                cameraUri2 = saveBitmapToUri(bitmap, true);
                if (cameraUri2 != null) {
                    saved = true;
                }
                bitmapChanged = saved;
            } catch (Exception e) {
                bitmapChanged = false;
            }
            // The result is "Executed" whether or not the save worked; callers read bitmapChanged
            // instead.
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Object[] paramArrayOfProgress) {
            updateProgress((Void[]) paramArrayOfProgress);
        }

        protected void updateProgress(Void... params) {
        }

        @Override
        protected void onPostExecute(Object paramObject) {
            finishSave((String) paramObject);
        }

        protected void finishSave(String result) {
            try {
                // The progress dialog is dismissed first, so it closes even when nothing was
                // saved.
                progressDialog.dismiss();
                if (bitmapChanged) {
                    startActivity(new Intent(MainActivity.this, SavedImageActivity.class));
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Applies the active effect off the UI thread. isProcessing is set here and cleared either on
     * failure or in finishApply.
     */
    class ApplyFilterTask extends AsyncTask {
        private ApplyFilterTask() {
        }

        @Override
        protected Object doInBackground(Object[] paramArrayOfParams) {
            return runInBackground((String[]) paramArrayOfParams);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] paramArrayOfProgress) {
            updateProgress((Void[]) paramArrayOfProgress);
        }

        protected String runInBackground(String... paramVarArgs) {
            try {
                isProcessing = true;
                bitmapChanged = false;
                String str;
                if (editState.mode == EditMode.INSERTED_IMAGE) {
                    // With no inserted image left, this falls back to DEFAULT mode and marks the
                    // bitmap changed so finishApply still redraws.
                    if (insertedImage == null) {
                        editState.mode = EditMode.DEFAULT;
                        bitmapChanged = true;
                    } else {
                        applyFilterToCanvas();
                    }
                    str = "Executed";
                    return str;
                }


                if (editState.mode == EditMode.COLLAGE) {
                    // The collage keeps its own bitmap. The current bitmap is the source only
                    // until the collage holds one.
                    Bitmap collageBitmap = CollageHelper.get().getBitmap();
                    if (collageBitmap == null) {
                        collageBitmap = getCurrentBitmap();
                    }
                    CollageHelper.get().setBitmap(activeEffect.applyTo(collageBitmap), false);
                    return "Executed";
                } else if (MainActivity.activeEffect != null) {
                    Bitmap bitmap = null;

                    // Brush mode renders through the filter; every other mode applies the effect
                    // to the whole bitmap.
                    if (editState.isBrushMode()) {
                        bitmap = renderWithFilter(getCurrentBitmap());
                    } else {
                        bitmap = applyEffect(getCurrentBitmap());
                    }
                    // A null result leaves the bitmap, the backup and the undo flags as they were.
                    if (bitmap != null) {
                        // The older backup is released before being replaced, so only one previous
                        // bitmap is kept. This gives a single undo step.
                        BitmapUtils.recycle(backupBitmap2);

                        backupBitmap2 = getCurrentBitmap();
                        setSharedBitmap(bitmap);
                        // Once a new result is shown, the held original is recycled, so a later
                        // save uses the current bitmap.
                        originalBitmap = BitmapUtils.recycle(originalBitmap);
                        hasUnsavedChanges = true;
                        canUndo = true;
                        canEditBrush = false;
                        bitmapChanged = true;
                    }
                }
            } catch (Exception e) {
                // On failure isProcessing is cleared here, because the null result is still passed
                // on to finishApply.
                isProcessing = false;
                return null;
            }
            String str = "Executed";
            return str;
        }

        protected void finishApply(String result) {
            try {
                if (editState.mode == EditMode.COLLAGE) {
                    toolsView.invalidate();
                } else {
                    // Outside collage mode the edit session ends, and the redraw happens only when
                    // the bitmap actually changed.
                    editState.setActive(false);

                    if (bitmapChanged) {
                        redraw();
                    }
                }
            } catch (Exception e) {
            }

            // The flag is cleared and the dialog dismissed after the try block, so a failing
            // redraw cannot leave them set.
            isProcessing = false;
            progressDialog.dismiss();
        }

        protected void updateProgress(Void... params) {
        }

        @Override
        protected void onPostExecute(Object paramObject) {
            finishApply((String) paramObject);
        }
    }

    class ReloadImageTask extends AsyncTask {
        private ReloadImageTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] paramArrayOfParams) {
            return runInBackground((String[]) paramArrayOfParams);
        }

        @Override
        protected void onProgressUpdate(Object[] paramArrayOfProgress) {
            updateProgress((Void[]) paramArrayOfProgress);
        }

        protected void updateProgress(Void... params) {
        }

        /**
         * Drops the active effect and reloads the picture: from imageUri when one is set,
         * otherwise from the saved bitmap. The camera file is deleted afterwards.
         */
        protected String runInBackground(String... params) {
            try {
                activeEffect = null;
                backupBitmap2 = getCurrentBitmap();
                originalBitmap = BitmapUtils.recycle(originalBitmap);
                if (imageUri != null) {
                    loadImageFromUri(imageUri);
                } else {
                    loadSavedBitmap();
                }

                FileUtils.deleteFile(MainActivity.cameraUri);
                // A reload disables both undo and redo, even though backupBitmap2 still holds the
                // previous bitmap.
                canUndo = false;
                canEditBrush = false;
            } catch (Exception e1) {

            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(Object paramObject) {
            finishReload((String) paramObject);
        }

        protected void finishReload(String result) {
            try {
                // The edit mode returns to DEFAULT before redrawing the reloaded image.
                editState.mode = EditMode.DEFAULT;
                redraw();
                progressDialog.dismiss();
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Rebuilds the active effect from its own type and strength, then refreshes the controls to
     * match.
     */
    public void onResetClicked(View paramView) {
        if (MainActivity.activeEffect2 != null) {
            setFilterType(MainActivity.activeEffect2.effectType, ((Effect) MainActivity.activeEffect2).strength);
            refreshControls();
        }
    }

    public void onSelectionClicked(View paramView) {
        this.openInsertedImageEditor();
    }

    /**
     * Redo swaps the backup with the current bitmap; canEditBrush acts as the redo flag. After one
     * swap only undo is enabled again.
     */
    public void onRedoClicked(View paramView) {
        try {
            if (canEditBrush && backupBitmap2 != null) {
                Bitmap lastBitmap = backupBitmap2;
                backupBitmap2 = getCurrentBitmap();
                setSharedBitmap(lastBitmap);
                canUndo = true;
                canEditBrush = false;
                redraw();
            }
        } catch (Exception ex) {

            Log.e("Error:", ex.toString());
        }
    }

    /**
     * Undo is the same swap in the other direction: it disables itself and enables redo, so the
     * two alternate over one stored bitmap.
     */
    public void onUndoClicked(View paramView) {
        Bitmap lastBitmap = null;
        try {
            if (canUndo && backupBitmap2 != null) {
                lastBitmap = backupBitmap2;
                backupBitmap2 = getCurrentBitmap();
                setSharedBitmap(lastBitmap);
                canUndo = false;
                canEditBrush = true;
                redraw();

            }
        } catch (Exception ex) {
            Log.e("Error:", ex.toString());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rVal = true;
        int itemId = item.getItemId();
        if (itemId == R.id.action_gallery) {
            this.openImagePicker();
        } else if (itemId == R.id.action_camera) {
            // 2 is the request code passed to the camera capture.
            this.startCameraCapture(2);
        } else if (itemId == R.id.action_random) {
            this.randomizeEffect();

            // The random action also passes the item to the superclass and returns its answer.
            rVal = super.onOptionsItemSelected(item);
        } else if (itemId == R.id.action_share) {

            // false means share and true means save.
            saveOrShare(false);
        } else if (itemId == R.id.action_save) {
            saveOrShare(true);
        } else if (itemId == R.id.action_insert) {
            // 6 is the request code for picking an image to insert.
            this.pickImage(6);
        } else if (itemId == R.id.action_copy) {
            this.refreshPreview();
        } else if (itemId == R.id.action_paste) {
            this.reloadOriginal();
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
            this.showAlertDialog(localResources, aboutText, message, d);

        } else {
            rVal = super.onOptionsItemSelected(item);
        }
        return rVal;
    }

    /**
     * The tools button sets CollageHelper.active before the shared id handler runs.
     */
    public void onMenuClicked(View sender) {
        if (sender.getId() == R.id.ButtonTools) {
            CollageHelper.active = true;
        }
        this.onMenuClicked(sender.getId());
    }


    public void onMenuClicked(int id) {
        // pendingChange survives only when it was already set and the id is ButtonRandom2; every
        // other id clears it.
        this.pendingChange = this.pendingChange && id == R.id.ButtonRandom2;
        this.editState.reset();
        this.updateMenuState(id);

        if (id == R.id.ButtonCollage) {
            this.onFilterClicked(Effect.EffectType.Collage);
        } else if (id == R.id.ButtonText) {
            this.onFilterClicked(this.currentEffectType);
        } else if (id == R.id.filterClipArt1) {
            this.onFilterClicked(MainActivity.clipArtType);
        } else if (id == R.id.ButtonSpeechBubble) {
            this.onFilterClicked(Effect.EffectType.SpeechBubble);
        } else if (id == R.id.ButtonEffectBrush) {
            this.onFilterClicked(Effect.EffectType.Effectbrush);
        } else if (id == R.id.ButtonColorAccent) {
            this.onFilterClicked(Effect.EffectType.ColorAccent);
        } else if (id == R.id.ButtonBack) {
            // Going back clears the collage singleton, hides the filter list and returns to the
            // gallery in the background.
            CollageHelper.active = true;
            MainActivity.filterList.setVisibility(View.GONE);
            CollageHelper.instance = null;
            new BackToGalleryTask().execute(new String[]{""});
            clearInsertedState(true);
        }
        if (this.pendingChange) {
            this.updateToolsButtons();
        }
        // 17 is View.FOCUS_LEFT, so the effect strip scrolls one page to the left after every menu
        // action.
        MainActivity.effectScrollView.pageScroll(17);
    }

    /**
     * Randomizes the active effect's parameters and refreshes the controls to show the new values.
     */
    public void onRandomClicked(View sender) {
        if (MainActivity.activeEffect2 != null) {
            MainActivity.activeEffect2.randomize(false);
            refreshControls();
        }
    }

    public void onReloadClicked(View sender) {
        try {
            progressDialog.show();
            new ReloadImageTask().execute(new String[]{""});
        } catch (Exception ex) {
            Log.e("Error.....111", ex.toString());
        }
    }


    /**
     * Copies every control value back into activeEffect2, then reports the parameters as a
     * RESULT_OK result.
     */
    public void onOkClicked(View paramView) {
        this.activeButton.setVisibility(View.VISIBLE);
        try {
            if (MainActivity.activeEffect2 != null) {
                // The path list's base and length are copied only when the effect has a path
                // parameter, meaning pathIndex is 0 or more.
                if (((Effect) MainActivity.activeEffect2).pathIndex >= 0 && MainActivity.pathList != null) {
                    MainActivity.activeEffect2.setPathBase(MainActivity.pathList.base);
                    MainActivity.activeEffect2.setPathLength(MainActivity.pathList.length);
                }

                // The palette replaces the colors only when the effect has colors and they are not
                // marked fixedColors.
                if (MainActivity.colorPalette != null && MainActivity.activeEffect2.colors != null && MainActivity.activeEffect2.colors.length > 0 && !((Effect) MainActivity.activeEffect2).fixedColors) {
                    MainActivity.activeEffect2.setColors(MainActivity.colorPalette.getColors());
                }

                // The slot index arrays map a control position to a parameter index. -1 ends the
                // list, and up to 5 color slots are read.
                for (int i1 = 0; i1 < 5; i1 += MainActivity.minSize) {
                    if (MainActivity.colorSlotIndices[i1] == -1) {
                        break;
                    }

                    ColorParam colorParam = ((Effect) MainActivity.activeEffect2).colorParams[MainActivity.colorSlotIndices[i1]];
                    if (colorParam != null && !colorParam.locked && MainActivity.colorButtons[i1] != null) {
                        colorParam.setColor(colorButtons[i1].getButtonColor());
                    }
                }


                for (int j = 0; j < 5; j += MainActivity.minSize) {
                    if (MainActivity.checkBoxIndices[j] == -1) {
                        break;
                    }

                    BoolParam boolParam = MainActivity.activeEffect2.boolParams[MainActivity.checkBoxIndices[j]];
                    if (boolParam != null && !boolParam.locked && MainActivity.checkBoxes[j] != null) {
                        boolParam.value = MainActivity.checkBoxes[j].isChecked();
                    }
                }


                for (int k = 0; k < MainActivity.minSize; k += MainActivity.minSize) {
                    TextParam textParam = MainActivity.activeEffect2.textParams[k];
                    if (textParam != null && !textParam.locked && MainActivity.editTexts[k] != null) {
                        textParam.setText(MainActivity.editTexts[k].getText().toString());
                    }
                }


                for (int l = 0; l < 4; l += MainActivity.minSize) {
                    if (MainActivity.defaultValues[l] == -1) {
                        break;
                    }
                    // Each seek bar stores its value with an offset. For example, offset -50 with
                    // progress 75 sets the value to 25.
                    IntParam intParam = MainActivity.activeEffect2.intParams[MainActivity.defaultValues[l]];
                    if (intParam != null && !intParam.locked && MainActivity.seekBars[l] != null) {
                        intParam.setValue(MainActivity.seekBarOffsets[l] + MainActivity.seekBars[l].getProgress());
                    }
                }


                for (int m = 0; m < 2; m += MainActivity.minSize) {
                    // the path category is applied from the path list above
                    if (m == ((Effect) MainActivity.activeEffect2).pathIndex && MainActivity.pathList != null) {
                        continue;
                    }
                    CategoryParam categoryParam = MainActivity.activeEffect2.categoryParams[m];
                    if (categoryParam != null && !categoryParam.locked && MainActivity.spinners2[m] != null) {
                        categoryParam.setSelection(MainActivity.spinners2[m].getSelectedItemPosition());
                    }
                }

                // The parameters are handed to onActivityResult directly, with lastSize as the
                // request code, in addition to setResult.
                Intent i = new Intent();
                i.putExtra("PARAMETERS", MainActivity.activeEffect2.getParameters());

                setResult(RESULT_OK, i);
                onActivityResult(MainActivity.lastSize, RESULT_OK, i);
            }
            // The editor panel is hidden and the effect strip shown again, whether or not an
            // effect was active.
            MainActivity.rootLayout.setVisibility(View.GONE);
            MainActivity.effectScrollView.setVisibility(View.VISIBLE);
        } catch (Exception exception1) {
            Log.e("Erorrrrrr11111:", exception1.toString());
        }
    }


    public void onPipetteClicked(View paramView) {
        int id = paramView.getId();
        // Starts at -1 so that an unknown button leaves no color selected and nothing happens.
        MainActivity.colorIndex = -1;

        if (id == R.id.buttonpipette1) {
            MainActivity.colorIndex = MainActivity.colorSlotIndices[0];
        } else if (id == R.id.buttonpipette2) {
            MainActivity.colorIndex = MainActivity.colorSlotIndices[1];
        } else if (id == R.id.buttonpipette3) {
            // The third pipette reads its slot through defaultColorIndex rather than a fixed
            // position.
            MainActivity.colorIndex = MainActivity.colorSlotIndices[MainActivity.defaultColorIndex];
        } else if (id == R.id.buttonpipette4) {
            MainActivity.colorIndex = MainActivity.colorSlotIndices[3];
        } else if (id == R.id.buttonpipette5) {
            MainActivity.colorIndex = MainActivity.colorSlotIndices[4];
        }

        if (MainActivity.colorIndex >= 0 && MainActivity.colorButtons[MainActivity.colorIndex] != null) {
            this.returnPipetteColor(false);
        }
    }

    public void onRotateLeftClicked(View sender) {
        try {
            // Turns the inserted image 10 units anticlockwise.
            insertedImage.setRotation(insertedImage.getRotation() - 10);
            toolsView.invalidate();
        } catch (Exception ex) {
        }
    }

    public void onRotateRightInClicked(View sender) {
        try {
            insertedImage.setRotation(insertedImage.getRotation() + 10);
            toolsView.invalidate();
        } catch (Exception ex) {
            Log.e("Error.....54555", ex.toString());
        }
    }

    public void onZoomInClicked2(View sender) {
        try {
            // Changes the inserted image's zoom by 10, and the view is redrawn.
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


    public void onZoomInClicked(View sender) {
        try {
            // 125 and 75 are not inverses. Zooming in and then out leaves 125 × 75 / 100 = 93.75 %
            // of the start.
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
        updateEffect();
    }

    public void onTipClicked(View sender) {
        if (MainActivity.activeEffect2 != null && MainActivity.activeEffect2.hasTip()) {
            Resources resources = this.getResources();
            String message = MainActivity.activeEffect2.getTip();
            String title = MainActivity.activeEffect2.tipTitle;
            this.showAlertDialog(resources, message, title, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // With no active effect, None is stored, so restoring never sees a null type.
        Effect.EffectType effectType = activeEffect == null ? Effect.EffectType.None : activeEffect.effectType;
        savedInstanceState.putSerializable("EFFECTTYPE", effectType);
        savedInstanceState.putSerializable("EFFECTPARAMS", effectNames);
        savedInstanceState.putInt("THRESHOLD", thresholdValue);
        savedInstanceState.putInt("CONTRAST", contrastValue);
        savedInstanceState.putParcelable("ORGIMG_URI", imageUri);
        savedInstanceState.putParcelable("DSTIMG_URI", cameraUri);
        savedInstanceState.putInt("BUTTONID", buttonId);
        // The superclass is called last, after every custom key is in the bundle.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client connects before the view action is registered. onStop undoes these steps in
        // reverse order.
        apiClient.connect();
        AppIndexApi.instance.register(apiClient, createViewAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndexApi.instance.unregister(apiClient, createViewAction());
        apiClient.disconnect();
    }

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

    /**
     * filterNames and filterTypes are parallel lists: addEntry appends to both, so entry i in one
     * matches entry i in the other.
     */
    static class EffectCatalog {
        public List<String> filterNames;
        public List<FilterType> filterTypes;

        private EffectCatalog() {
            this.filterNames = new LinkedList<String>();
            this.filterTypes = new LinkedList<FilterType>();
        }

        public void addEntry(final String filterName, final FilterType filterType) {
            this.filterNames.add(filterName);
            this.filterTypes.add(filterType);
        }
    }
}
