package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.HashMap;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import nortetec.drosteffect.R;
import unnamed.BitmapUtils;
import unnamed.CollageEffect2;
import unnamed.CollageHelper;
import unnamed.Effect;
import unnamed.Effect.EffectType;
import unnamed.EditMode;
import unnamed.EditState;
import unnamed.HistoryManager;
import unnamed.ImageEffect;
import unnamed.ImageRenderer;
import unnamed.ShapeClipArtEffect;
import unnamed.StrokeTool;

public class MainActivity extends Activity {
    public static Bitmap.CompressFormat compressFormat;
    public static Bitmap previewBitmap;
    public static PointF lastPoint;
    public static TextView collageLabel;
    public static HistoryManager insertedImage;
    public static ShapeClipArtEffect collageTool;
    public static HashMap<EffectType, String> effectNames;
    public static HorizontalListView filterList;
    public static ToolsView toolsView;
    public static Bitmap originalBitmap;
    public static ImageView backButton;
    public static Effect activeEffect;
    public static Bitmap canvasBitmap;
    public static RelativeLayout rootLayout;
    public static boolean collageSelected;
    public static boolean eraserMode;
    public static int selectedCollage;
    public static int bitmapIndex;
    public static int colorIndex;
    public static int defaultColorIndex;
    public static CircularButton activeButton = null;
    public static int filterMode;
    public static int contrastValue;
    public static boolean collageMode;
    public static final Integer[] filterIconIds;
    public static int minSize;
    Dialog progressDialog; // The progress dialog
    SharedPreferences preferences;
    ImageEffect currentEffect;
    DiscreteSeekBar intensitySeekBar;
    EffectCatalog effectCatalog;
    private EditState editState = new EditState();
    private boolean isProcessing;
    private boolean bitmapChanged;
    private Effect editingFilter;
    private CircularButton toolsButton;
    private CircularButton filterButton;

    class BackToGalleryTask extends
            AsyncTask<String, Void, String> {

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
            return runPlaceholder(params);
        }

    }

    class ToolsShowListener implements ToolsView.OnActionUpListener {
        @Override
        public void onActionUp() {
            toolsButton.setVisibility(View.VISIBLE);

        }

    }

    class ToolsEmptyListener implements ToolsView.OnOpenPictureListener {
        @Override
        public void onOpenPicture() {
        }

    }

    class ToolsActionListener implements ToolsView.OnSingleTapListener {

        @Override
        public void onSingleTap() {
            updateEffect();

        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {

        }
    }

    class DialogDismissListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {

        }
    }

    /**
     * Runs the active effect off the UI thread and publishes the result in onPostExecute. A new
     * instance is needed for every run, because an AsyncTask can execute only once.
     */
    private class FilterApplyTask extends
            AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return applyFilter(params);
        }

        protected String applyFilter(String... params) {
            try {

                // isProcessing stays true until onPostExecute, or until the catch below clears it
                // on failure.
                isProcessing = true;
                bitmapChanged = false;

                if (editState.mode == EditMode.INSERTED_IMAGE) {

                    // With no inserted image, the mode falls back to DEFAULT. bitmapChanged is set
                    // so that onPostExecute still redraws.
                    if (insertedImage == null) {
                        Log.e("gfgfgfggfgfg:", "..........");
                        editState.mode = EditMode.DEFAULT;
                        bitmapChanged = true;
                        return "Executed";
                    }
                    Log.e("fsdfdsfdsfs:", "..........");
                    applyFilterToCanvas();
                    return "Executed";
                }

                if (editState.mode == EditMode.COLLAGE) {
                    CollageEffect2 collageEffect = CollageHelper
                            .getCollage();

                    // With a collage cell selected, the effect goes to the current bitmap.
                    // Otherwise it goes to the collage's existing output, so repeated filters
                    // stack on the previous result.
                    if (collageSelected) {

                        collageEffect
                                .apply(getCurrentBitmap(), activeEffect);

                    } else {
                        Bitmap currentBitmap = collageEffect.getOutputBitmap();
                        if (currentBitmap == null) {
                            currentBitmap = getCurrentBitmap();
                        }
                        collageEffect.apply(applyEffect(currentBitmap), true);
                    }
                    return "Executed";
                }

                if (activeEffect != null) {

                    Log.e("isSelection():", "...." + editState.isSelection());
                    // Selection mode renders through renderWithFilter; otherwise the whole current
                    // bitmap is processed.
                    Bitmap newBitmap = null;
                    if (editState.isSelection()) {
                        newBitmap = renderWithFilter(getCurrentBitmap());
                    } else {
                        newBitmap = applyEffect(getCurrentBitmap());
                    }
                    // A null result leaves originalBitmap untouched. The old bitmap is recycled
                    // only when a replacement exists, and before the field is overwritten, so it
                    // is not leaked.
                    if (newBitmap != null) {
                        Log.e("oooooooooo:", "..........");
                        BitmapUtils.recycle(originalBitmap);
                        originalBitmap = newBitmap;
                        bitmapChanged = true;
                    }
                }
            } catch (Exception e) {
                // A failure returns null. onPostExecute does not check the result, so the dialog
                // is still dismissed there.
                isProcessing = false;
                return null;
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // In collage and inserted-image modes the result is drawn by toolsView, so
                // invalidating it is enough to show the change.
                if (editState.mode == EditMode.COLLAGE
                        || editState.mode == EditMode.INSERTED_IMAGE) {
                    toolsView.invalidate();
                    isProcessing = false;
                    progressDialog.dismiss();
                }
                // The edit state must learn whether the bitmap changed before the redraw reads it.
                editState.updateState(bitmapChanged);
                if (bitmapChanged) {
                    redraw();
                }
                isProcessing = false;
                progressDialog.dismiss();
            } catch (Exception e) {

            }

            if (activeEffect != null) {
                // sqrt(v*v) is the absolute value. Left-side Holga types store the progress
                // negated, so -30 shows as 30 on the seek bar.
                if (activeEffect.params[0] != null)
                    intensitySeekBar
                            .setProgress((int) Math.sqrt(activeEffect.params[0]
                                    .getValue() * activeEffect.params[0]
                                    .getValue()));
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown and made non-cancelable before work starts, which keeps further
            // input out while the bitmap is replaced.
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
     * Builds the preview image for the sub-effect chosen by activeEffect's second child.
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
                int index = activeEffect.children[1].getIndex();
                EffectType type = activeEffect.getEffectType(index);

                // Fetch the filter to edit, if its different from before
                if (editingFilter == null || editingFilter.type != type) {
                    // Fetch the filter in the filter bank based on the index
                    editingFilter = activeEffect.getChildEffect(index);
                    editingFilter.setName(effectNames.get(editingFilter.type));
                }

                // Apply and preview the effect
                if (editingFilter != null) {

                    // When editing an inserted image, the preview is built from the tools view's
                    // own bitmap instead of the main image.
                    toolsView.setEffectImg(editingFilter.apply(
                            editState.mode == EditMode.EDIT_INSERTED_IMAGE ?
                                    toolsView.getBitmap() : getCurrentBitmap()));
                    ((StrokeTool) activeEffect).patternBitmap = null;

                }
            } catch (Exception e) {

            }
            // Always returns "Executed", even after an exception, so onPostExecute still runs and
            // dismisses the dialog.
            return "Executed";
        }

        protected void handleProgress(Void... values) {
        }
    }

    class FilterListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Positions come from filterIconIds, so effectCatalog.filterTypes must hold at least
            // as many entries in the same order.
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
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.imageView_filter);
            imageView.setImageResource(filterIconIds[position]);
            convertView.setOnClickListener(new FilterClickListener(position));
            return convertView;
        }

        class FilterClickListener implements View.OnClickListener {

            final int position;

            FilterClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // Builds the filter for the tapped position and applies it only to the currently
                // selected collage cell.
                currentEffect = MainActivity.createFilter(MainActivity.this,
                        effectCatalog.filterTypes.get(position));
                ImageRenderer imageRenderer = new ImageRenderer(
                        MainActivity.this);

                imageRenderer.setEffect(currentEffect);
                CollageEffect2 collageEffect = CollageHelper.getCollage();

                collageEffect.apply(collageEffect.selectedIndex,
                        imageRenderer.render(collageEffect.getCollageItem(collageEffect.selectedIndex)), true);

                toolsView.invalidate();
            }
        }
    }

    class SeekBarChangeListener implements DiscreteSeekBar.OnProgressChangeListener {

        @Override
        public void a(DiscreteSeekBar arg0) {

        }

        @Override
        public void onProgressChanged(DiscreteSeekBar arg0, int arg1, boolean arg2) {

        }

        @Override
        public void b(DiscreteSeekBar arg0) {
            // Right-side Holga types store the progress as is, and left-side types store it
            // negated. Both then reapply through a fresh FilterApplyTask.
            if (activeEffect.type == EffectType.Holga2Right
                    || activeEffect.type == EffectType.Holga1Right) {
                activeEffect.params[0].setValue(arg0.getProgress());
                FilterApplyTask task = new FilterApplyTask();
                task.execute("");
            } else if (activeEffect.type == EffectType.Holga1Left
                    || activeEffect.type == EffectType.Holga2Left) {
                activeEffect.params[0].setValue(-arg0.getProgress());
                FilterApplyTask task = new FilterApplyTask();
                task.execute("");
            } else if (activeEffect.type == EffectType.FileInsert) {
                activeEffect.params[0].setValue(arg0.getProgress());
                toolsView.setFilter(activeEffect);
                toolsView.invalidate();
            }
        }
    }

    class CollageDeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            filterList.setVisibility(View.GONE);
            // collageView must be assigned before the task runs, because its onPostExecute passes
            // the result to resetFilterButtonColors.
            CollageHelper.collageView = findViewById(R.id.filterCollageDelete);
            BackToGalleryTask task = new BackToGalleryTask();
            task.execute("");
            collageMode = true;
            collageLabel.setVisibility(View.VISIBLE);
            CollageEffect2 collageEffect = CollageHelper.getCollage();

            // The first eight collage items are logged, so getCollageItem must return non-null for
            // indices 0 to 7.
            for (int i = 0; i < 8; i++) {
                Log.e("Bitmap:" + i, collageEffect.getCollageItem(i).toString()
                        + "");
            }

            // The selected cell index is captured after the task is started.
            selectedCollage = collageEffect.selectedIndex;

        }
    }

    class CollageButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            if (preferences.getBoolean("bool", false)) {
            }
            collageMode = false;
            collageLabel.setVisibility(View.GONE);
            // As with the delete button, collageView is set before the task starts.
            CollageHelper.collageView = findViewById(R.id.ButtonCollageEffect);
            BackToGalleryTask task = new BackToGalleryTask();
            task.execute("");
            filterList.setVisibility(View.VISIBLE);
            activeButton.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);

        }
    }

}
