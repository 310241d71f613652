package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import nortetec.drosteffect.R;
import unnamed.BitmapUtils;
import unnamed.CollageEffect2;
import unnamed.CollageHelper;
import unnamed.Effect;
import unnamed.Effect.EffectType;
import unnamed.EditMode;
import unnamed.EditState;
import unnamed.HistoryManager;

/**
 * The shared state lives in static fields, so it outlives any one activity instance and is read
 * and written by the background task below.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

    public static Bitmap originalBitmap;
    public static Bitmap previewBitmap;
    public static Bitmap currentBitmap;
    public static int bitmapIndex;
    public static int minSize;

    public static boolean canEditBrush = false;
    public static boolean canUndo;
    public static boolean busy = false;

    public static int filterMode = 0;
    public static int defaultColorIndex = 0;
    public static int colorIndex = 0;
    public static int selectedCollage;

    public static String currentFilePath;
    public static ToolsView toolsView;
    public static HistoryManager insertedImage;
    public static Canvas canvas;
    public static Effect activeEffect;
    public static Effect.EffectType clipArtType;
    public static Bitmap.CompressFormat compressFormat;
    public static Uri imageUri;
    public static ImageView previewImage;
    public static RelativeLayout rootLayout;

    Dialog progressDialog;

    private Bitmap resultImage;
    private Bitmap backupBitmap;
    private Bitmap backupBitmap2;

    private EditState editState = new EditState();

    private boolean hasChanges = false;
    private boolean isProcessing;

    class ToolsShowListener implements ToolsView.ActionUpListener {
        @Override
        public void onActionUp() {
            // Brings the tools button back once the finger lifts from the tools view.
            toolsButton.setVisibility(View.VISIBLE);
        }
    }

    class ToolsEmptyListener implements ToolsView.OpenPictureListener {
        @Override
        public void onOpenPicture() {
        }
    }

    class ToolsActionListener implements ToolsView.SingleTapListener {
        @Override
        public void onSingleTap() {
            updateEffect();
        }
    }

    class DialogDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface diag, int id) {
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface diag, int id) {
        }
    }

    ;

    class CollageDeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MainActivity.filterList.setVisibility(View.GONE);
            CollageHelper.view = findViewById(R.id.filterCollageDelete);
            // CollageHelper.view is set first so the task started here sees the delete button as
            // its view.
            new BackToGalleryTask().execute("");
            collageMode = true;
            collageLabel.setVisibility(View.VISIBLE);
            CollageEffect2 carousell = CollageHelper.getInstance();
            // Logs the first eight carousel items, so the carousel must hold at least eight; a
            // null item throws when converted to text.
            for (int i = 0; i < 8; i++) {
                Log.e("Bitmap:" + i, "" + carousell.getItem(i).toString());
            }
            MainActivity.selectedCollage = carousell.itemCount;
        }
    }


    class CollageButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (preferences.getBoolean("bool", false)) {

            }
            collageMode = false;
            collageLabel.setVisibility(View.GONE);
            CollageHelper.view = findViewById(R.id.ButtonCollageEffect);
            new BackToGalleryTask().execute("");
            filterList.setVisibility(View.VISIBLE);
            activeButton.setVisibility(View.GONE);
            filterButton.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * The apply step runs in doInBackground, off the UI thread; the result is handled in
     * onPostExecute on the UI thread.
     */
    class ImageApplyTask extends AsyncTask {

        private Context context = null;

        public ImageApplyTask(Context context) {
            this.context = context;
        }

        protected String processImage(final String... params) {
            Bitmap effectBitmap = null;
            try {
                if (editState.mode == EditMode.COLLAGE) {
                    // The old original is recycled only when the collage produced a result, so a
                    // failed apply keeps the previous bitmap.
                    resultImage = CollageHelper.getInstance().apply(getCurrentBitmap());
                    if (resultImage != null) {
                        Log.e("Aplyyyyyyy: ", "333333333");
                        BitmapUtils.recycle(originalBitmap);
                        originalBitmap = resultImage;
                        Log.e("Aplyyyyyyy: ", "333333333");
                    }
                }
                if (editState.mode == EditMode.EDIT_IMAGE) {
                    resultImage = CollageHelper.getInstance().apply(getCurrentBitmap());
                    Log.e("Aplyyyyyyy: ", "7777777");
                    if (activeEffect.effectType != EffectType.Effectbrush) {

                        Log.e("Aplyyyyyyy: ", "888888888888");

                        // When drawing is active, the current bitmap goes through the filter
                        // renderer; otherwise the active effect is applied to it directly.
                        resultImage = editState.isDrawing() ? renderWithFilter(getCurrentBitmap()) : applyEffect(getCurrentBitmap());

                        originalBitmap = resultImage;
                    }

                }
                // Any mode that produced a new original commits it here. The backup is recycled
                // first, and the reference is cleared afterwards so this field no longer holds the
                // shared bitmap.
                if (originalBitmap != null) {
                    Log.e("Aplyyyyyyy: ", "444444444444");
                    BitmapUtils.recycle(backupBitmap2);
                    setSharedBitmap(originalBitmap);
                    originalBitmap = null;
                    MainActivity.activeEffect = null;
                    // A committed result enables undo and ends brush editing until a new effect is
                    // chosen.
                    MainActivity.canUndo = true;
                    MainActivity.canEditBrush = false;
                }
                new StringBuilder();
                // The mode is reset only on the success path. After an exception the mode is left
                // as it was, which is what onResultReceived branches on.
                editState.mode = EditMode.DEFAULT;
            } catch (Exception error) {
                // the direct apply failed: fall back to the inserted image history
                if (insertedImage.canCommit) {
                    Log.e("canCommit ", "canCommit");
                    insertedImage.commit();
                } else {
                    Log.e("Aplyyyyyyy: ", "666666666");
                    insertedImage.record(getCurrentBitmap());
                    if (editState.mode == EditMode.EDIT_INSERTED_IMAGE) {
                        Bitmap tempBitmap = insertedImage.getLatestBitmap();

                        Bitmap bitmap5;
                        Log.e("Aplyyyyyyy: ", "7777777");


                        if (activeEffect.effectType != EffectType.Effectbrush) {
                            Bitmap bitmap2 = insertedImage.getLatestBitmap();
                            Log.e("Aplyyyyyyy: ", "888888888888");
                            bitmap5 = activeEffect.apply(bitmap2);
                        } else {
                            bitmap5 = null;
                        }

                        while (bitmap5 != null) {
                            Log.e("Aplyyyyyyy: ", "1313131313");
                            // subEffects must have at least four entries; entry 3 decides whether
                            // the image drawn in the tools view is used instead of the latest
                            // inserted bitmap.
                            if (activeEffect.subEffects[3].enabled) {
                                final Bitmap bitmap3 = toolsView.getEffectImg();
                                if (bitmap3 != null) {
                                    Log.e("Aplyyyyyyy: ", "101010101010");
                                    bitmap5 = activeEffect.apply(bitmap3);
                                } else {
                                    bitmap5 = null;
                                }
                            } else {
                                Log.e("Aplyyyyyyy: ", "1212121212");
                                bitmap5 = activeEffect.apply(tempBitmap);
                            }
                        }
                    }

                    if (activeEffect.hasMask() || activeEffect.hasText() || activeEffect.hasOverlay() || activeEffect.hasBorder()) {
                        if (activeEffect.effectType != EffectType.Effectbrush) {
                            if (activeEffect.effectType != EffectType.ColorAccent) {
                            }
                        } else if (activeEffect.subEffects[3].enabled) {
                            // effectBitmap is set only for a brush effect whose sub-effect 3 is
                            // enabled and whose tools image exists; in every other case the
                            // current bitmap is used.
                            final Bitmap bitmap4 = toolsView.getEffectImg();
                            if (bitmap4 != null) {
                                effectBitmap = activeEffect.apply(bitmap4);
                                Log.e("Aplyyyyyyy: ", "00000000");
                            }
                        }

                        if (effectBitmap == null) {
                            Log.e("Aplyyyyyyy: ", "11111111");
                            activeEffect.apply(getCurrentBitmap());
                        }
                    } else if (!activeEffect.hasFrame()) {
                    }
                }
            }
            // onPostExecute casts this value to String, so every path returns a String.
            return "Executed";
        }

        protected void onResultReceived(final String result) {

            try {
                if (editState.mode == EditMode.INSERTED_IMAGE) {
                    if (insertedImage != null && insertedImage.hasPending) {
                        // The flag is cleared before loading so the pending resource is loaded
                        // only once.
                        insertedImage.hasPending = false;
                        loadResourceAt(0);
                    }

                    editState.mode = EditMode.DEFAULT;
                } else if (editState.mode == EditMode.EDIT_INSERTED_IMAGE) {
                    insertImage(backupBitmap, -1);
                } else {
                    editState.update(false);

                }
                redraw();
                progressDialog.dismiss();


            } catch (Exception e) {
            }

            // This runs even if redraw or the dismiss throws, so a failure in the handler above
            // does not leave the activity marked as processing.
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

    class BackToGalleryTask extends AsyncTask<String, Void, String> {

        private BackToGalleryTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            // No background work is done; the task exists only to be executed after
            // CollageHelper.view is set.
            return "Executed";
        }

    }
}
