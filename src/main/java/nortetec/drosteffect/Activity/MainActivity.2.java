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
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import nortetec.drosteffect.R;
import unnamed.AppConfig;
import unnamed.FilterHelper;
import unnamed.EditState;
import unnamed.EditMode;
import unnamed.CollageEffect;
import unnamed.ColorAccentFilter;
import unnamed.HistoryManager;
import unnamed.Effect;
import unnamed.CollageHelper;
import unnamed.GridEffect;
import unnamed.FilterGroup;
import unnamed.PresetFilter1;
import unnamed.PresetFilter2;
import unnamed.PresetFilter3;
import unnamed.PresetFilter4;
import unnamed.PresetFilter5;
import unnamed.PresetFilter6;
import unnamed.PresetFilter7;
import unnamed.PresetFilter8;
import unnamed.PresetFilter9;
import unnamed.PresetFilter10;
import unnamed.PresetFilter11;
import unnamed.PresetFilter12;
import unnamed.PresetFilter13;
import unnamed.PresetFilter14;
import unnamed.PresetFilter15;
import unnamed.PresetFilter16;
import unnamed.PresetFilter17;
import unnamed.PresetFilter18;
import unnamed.PresetFilter19;
import unnamed.PresetFilter20;
import unnamed.PresetFilter21;
import unnamed.PresetFilter22;
import unnamed.PresetFilter23;
import unnamed.PresetFilter24;
import unnamed.PresetFilter25;
import unnamed.PresetFilter26;
import unnamed.PresetFilter27;
import unnamed.PresetFilter28;
import unnamed.PresetFilter29;
import unnamed.PresetFilter30;
import unnamed.PresetFilter31;
import unnamed.PresetFilter32;
import unnamed.PresetFilter33;
import unnamed.PresetFilter34;
import unnamed.PresetFilter35;
import unnamed.PresetFilter36;
import unnamed.PresetFilter37;
import unnamed.PresetFilter38;
import unnamed.PresetFilter39;
import unnamed.PresetFilter40;
import unnamed.PresetFilter41;
import unnamed.PresetFilter42;
import unnamed.PresetFilter43;
import unnamed.PresetFilter44;
import unnamed.PresetFilter45;
import unnamed.PresetFilter46;
import unnamed.PresetFilter47;
import unnamed.PresetFilter48;
import unnamed.PresetFilter49;
import unnamed.PresetFilter50;
import unnamed.PresetFilter51;
import unnamed.PresetFilter52;
import unnamed.PresetFilter53;
import unnamed.PresetFilter54;
import unnamed.PresetFilter55;
import unnamed.PresetFilter56;
import unnamed.PresetFilter57;
import unnamed.PresetFilter58;
import unnamed.PresetFilter59;
import unnamed.ImageFilter;
import unnamed.FileUtils;
import unnamed.BitmapUtils;

public class MainActivity extends Activity {
    public static Bitmap currentBitmap;
    public static Bitmap originalBitmap;
    public static Bitmap previewBitmap;
    public static Uri imageUri;
    public static Effect activeEffect;
    private Effect editingFilter;
    public static ToolsView toolsView;
    public static PointF lastPoint;
    private CircularButton toolsButton;
    private EditState editState = new EditState();
    private CollageEffect collageEffect;
    public static HistoryManager insertedImage;
    public static RelativeLayout rootLayout;
    public static boolean filterApplied;
    public static Effect colorAccentFilter;
    private int action;
    public static HashMap<Effect.EffectType, String> effectNames;
    private boolean isFreeVersion = false;
    Dialog progressDialog;
    private boolean[] enabledButtons;
    private boolean isProcessing, pendingChange;
    SharedPreferences preferences;

    private Uri saveBitmapToUri(Bitmap bitmap, boolean autoSave) {
        Uri saveFolder = null;
        if (isFreeVersion) {
            return saveBitmap(bitmap, autoSave);
        } else {
            // The drawing targets a copy, so the caller's bitmap stays untouched; the copy is
            // recycled once saved.
            Bitmap combinedBitmap = BitmapUtils.copy(bitmap);
            // The names are swapped: h holds the width and w the height.
            int h = combinedBitmap.getWidth();
            int w = combinedBitmap.getHeight();

            Canvas canvas = new Canvas(combinedBitmap);

            Paint paint = new Paint();
            int alpha = 80;

            // Integer division runs before the float conversion, so a width of 1001 gives 500.0,
            // not 500.5.
            float x = h / 2;
            try {

                paint.setColor(Color.argb(alpha, 0, 0, 0));
                paint.setAntiAlias(true);
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                paint.setTextSize(100);

                // On a portrait bitmap (width less than height) x moves to a third of the width,
                // e.g. 300 for a width of 900.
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
                // Any failure while saving or recycling is reported to the caller as a null Uri.
                saveFolder = null;
            }
            return saveFolder;
        }
    }

    private static ImageFilter createFilter(Context context, FilterType filterType) {
        // The enum ordinal is mapped through FilterTypeIndex.ordinals, so case numbers follow that
        // table rather than the declaration order of FilterType. A type the table maps to no case
        // here ends at the exception below.
        switch (FilterTypeIndex.ordinals[filterType.ordinal()]) {
            case 1:
                return new PresetFilter1(1.0f);

            case 2:
                return new PresetFilter2(2.0f);

            case 3:
                return new PresetFilter3(1.0f);

            case 4:
                return new PresetFilter4();

            case 5:
                return new PresetFilter5();

            case 6:
                return new PresetFilter6(140.0f);

            case 7:
                return new PresetFilter7();

            case 8:
                return new PresetFilter8();

            case 9:
                PresetFilter9 ret = new PresetFilter9();
                ret.setStrength(2.0f);
                return ret;

            case 10:
                return new PresetFilter10();

            case 11:
                return new PresetFilter11();

            case 12:
                return new PresetFilter12();

            case 13:
                // The three filters are handed to FilterGroup in this list order: PresetFilter2,
                // PresetFilter13, then PresetFilter7.
                List<ImageFilter> filters = new LinkedList<>();
                filters.add(new PresetFilter2());
                filters.add(new PresetFilter13());
                filters.add(new PresetFilter7());
                return new FilterGroup(filters);

            case 14:
                return new PresetFilter14(1.0f);

            case 15:
                return new PresetFilter15(0.0f);

            case 16:
                return new PresetFilter16(0.0f, 1.0f);

            case 17:
                return new PresetFilter17(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});

            case 18:
                PointF icenter = new PointF();
                icenter.x = 0.5f;
                icenter.y = 0.5f;

                return new PresetFilter18(icenter, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);

            case 19:
                PresetFilter19 filter = new PresetFilter19();
                // Reads the tone curve from a raw resource on each call, so every filter of this
                // type starts from the same curve.
                filter.loadCurve(context.getResources().openRawResource(R.raw.tone_cuver_sample));
                return filter;

            case 20:
                return createEffect(context, PresetFilter20.class);

            case 21:
                return createEffect(context, PresetFilter21.class);

            case 22:
                return createEffect(context, PresetFilter22.class);

            case 23:
                return createEffect(context, PresetFilter23.class);

            case 24:
                return createEffect(context, PresetFilter24.class);

            case 25:
                return createEffect(context, PresetFilter25.class);

            case 26:
                return createEffect(context, PresetFilter26.class);

            case 27:
                return createEffect(context, PresetFilter27.class);

            case 28:
                return createEffect(context, PresetFilter28.class);

            case 29:
                return createEffect(context, PresetFilter29.class);

            case 30:
                return createEffect(context, PresetFilter30.class);

            case 31:
                return createEffect(context, PresetFilter31.class);

            case 32:
                return createEffect(context, PresetFilter32.class);

            case 33:
                return createEffect(context, PresetFilter33.class);

            case 34:
                return createEffect(context, PresetFilter34.class);

            case 35:
                return createEffect(context, PresetFilter35.class);

            case 36:
                return createEffect(context, PresetFilter36.class);

            case 37:
                return createEffect(context, PresetFilter37.class);

            case 38:
                return createEffect(context, PresetFilter38.class);

            case 39:
                return createEffect(context, PresetFilter39.class);

            case 40:
                return createEffect(context, PresetFilter40.class);

            case 41:
                return createEffect(context, PresetFilter41.class);

            case 42:
                PresetFilter42 amaro = new PresetFilter42();
                // The lookup bitmap is decoded fresh for each new filter instance.
                amaro.setLookup(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.lookup_amatorka));
                return amaro;

            case 43:
                return new PresetFilter43(context);

            case 44:
                return new PresetFilter44(context);

            case 45:
                return new PresetFilter45(context);

            case 46:
                return new PresetFilter46(context);

            case 47:
                return new PresetFilter47(context);

            case 48:
                return new PresetFilter48(context);

            case 49:
                return new PresetFilter49(context);

            case 50:
                return new PresetFilter50(context);

            case 51:
                return new PresetFilter51(context);

            case 52:
                return new PresetFilter52(context);

            case 53:
                return new PresetFilter53(context);

            case 54:
                return new PresetFilter54(context);

            case 55:
                return new PresetFilter55(context);

            case 56:
                return new PresetFilter56(context);

            case 57:
                return new PresetFilter57(context);

            case 58:
                return new PresetFilter58(context);

            case 59:
                return new PresetFilter59(context);
        }

        throw new IllegalStateException("No filter of that type!");
    }

    private void reloadOriginal() {
        if (currentBitmap != null) {
            // insertImage gets its own copy, so later changes to currentBitmap do not reach the
            // inserted image. Nothing happens when there is no current bitmap.
            insertImage(BitmapUtils.copy(currentBitmap), -1);
        }
    }

    private void startCameraCapture(int PIC_CROP) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without this check, startActivityForResult would throw ActivityNotFoundException on a
        // device with no camera app.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File file = FileUtils.createTempFile(Bitmap.CompressFormat.JPEG);

            // The path is stored with a "file:" prefix before the camera starts, so it can be read
            // back as a URI string once the result arrives.
            CollageHelper.imagePath = "file:" + file.getAbsolutePath();
            if (file != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, PIC_CROP);
            }
        }
        // This runs whether or not a camera activity was found.
        AppConfig.onCameraStarted(this);
    }

    private void setSharedBitmap(Bitmap result) {

        CollageHelper.sharedBitmap = result;
    }

    private void selectTool(Effect.EffectType currentFilter, Effect.EffectType selectedFilter) {
        // Selecting the tool that is already active reuses the existing tool object from the tools
        // view instead of building a new effect.
        if (selectedFilter == currentFilter) {
            try {
                if (currentFilter == Effect.EffectType.ToolsMagicPen) {
                    if (preferences.getBoolean("bool", false)) {
                    }
                    activeEffect = toolsView.getMagicPen();

                } else {
                    Effect arrow = toolsView.getLineBase();
                    if (arrow != null) {
                        // The line tool is only reused when its type matches. Otherwise
                        // activeEffect keeps its previous value.
                        if (arrow.type == currentFilter) {
                            activeEffect = arrow;
                        }
                    }
                }
                updateEffect();
            } catch (Exception e) {
                showError(e);
            }
        } else {

            // We hide the tools button
            toolsButton.setVisibility(View.GONE);

            Bitmap current = null;
            // An inserted image takes priority over the main image. If it has no bitmap, editing
            // falls back to the main bitmap and EDIT_IMAGE mode.
            if (editState.mode == EditMode.INSERTED_IMAGE && insertedImage != null) {
                current = insertedImage.getBitmap();
                editState.mode = EditMode.EDIT_INSERTED_IMAGE;
            }

            if (current == null) {
                current = getCurrentBitmap();
                editState.mode = EditMode.EDIT_IMAGE;
            }


            activeEffect = buildEffect(currentFilter, current);
            // When no effect can be built for this type, the tools button stays hidden and the
            // preview is left unchanged.
            if (activeEffect == null) {
                return;
            }
            assignEffectName();

            if (currentFilter == Effect.EffectType.Effectbrush) {


                // The sub-effect is built and loaded only once, then kept in editingFilter for
                // later brush selections. It is taken from the effect's second sub-effect, so
                // subEffects must hold at least two entries.
                if (editingFilter == null) {
                    editingFilter = activeEffect.getSubEffect(activeEffect.subEffects[1].getId());
                    editingFilter.load(effectNames.get(editingFilter.type));
                }


                // load effect bitmap


                if (editingFilter != null) {
                    Bitmap bb = editingFilter.apply(current);
                    toolsView.setEffectImg(bb);
                }
            }

            if (currentFilter == Effect.EffectType.ColorAccent) {


                // params[3] is set and the filter created only on first use; later selections
                // reuse the same colorAccentFilter.
                if (colorAccentFilter == null) {
                    activeEffect.params[3].value = true;
                    colorAccentFilter = new ColorAccentFilter();
                }


                // load effect bitmap


                if (colorAccentFilter != null) {
                    Bitmap bb = colorAccentFilter.apply(current);
                    toolsView.setEffectImg(bb);
                }
            }

            // The second argument is true only for the brush and colour-accent tools, the two that
            // set an effect image above.
            showPreview(current, currentFilter == Effect.EffectType.Effectbrush ||
                    currentFilter == Effect.EffectType.ColorAccent);

            toolsView.setFilter(activeEffect);
        }
    }





    // Loads the grid settings into the tools view.
    private void loadFilterFromString(String filterString) {
        Effect eff = new GridEffect();
        // A null string loads the stored grid defaults. A given string is loaded and also
        // registered.
        if (filterString == null) {
            eff.load(effectNames.get(Effect.EffectType.Grid));
        } else {
            eff.load(filterString);
            registerFilterText(eff);
        }

        toolsView.gridVisible = eff.params[0].value;
        toolsView.snapToGrid = eff.params[1].value;
        toolsView.gridSize = eff.sizes[0].getValue();
        toolsView.gridColor = eff.colors[0].getColor();
        // The grid fields are plain assignments, so the view is invalidated to redraw the grid
        // with them.
        toolsView.invalidate();
    }

    private void startProcessing(boolean isSave) {
        try {
            // While a task is running, further requests are ignored, so one tap cannot start two
            // tasks. The dialog is shown before the task starts.
            if (isProcessing == false) {
                progressDialog.show();
                if (isSave) {
                    new ApplyFilterTask().execute("");
                } else {
                    new FilterApplyTask().execute("");
                }
            }
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }

    }

    class DialogDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {


        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {


        }
    }

    private Bitmap renderWithFilter(Bitmap originalBitmap) {

        Bitmap filtered = null;
        // With no collage effect this returns null and resets the edit mode to DEFAULT. The
        // argument is never read; the current bitmap is used instead.
        if (collageEffect == null) {
            editState.mode = EditMode.DEFAULT;
        } else {
            filtered = collageEffect.apply(getCurrentBitmap(), null, activeEffect);
        }
        return filtered;
    }

    private void runSaveTask() {
        try {
            progressDialog.show();
            new SaveImageTask().execute("");
        } catch (Exception e) {
            Log.e("Error.....99999", e.toString());
        }
    }

    // Shows the message for the given button once.
    private void loadResourceAt(int index) {
        // Each index shows its message at most once, because the flag is cleared before the
        // message is shown. index must be within enabledButtons.
        Boolean state = enabledButtons[index];
        if (state) {
            enabledButtons[index] = false;

            Resources resources = getResources();

            String messageString = FilterHelper.messageForId(index);
            showMessage(resources, messageString);
        }
    }

    private void applyObjectTool(Effect.EffectType currentFilter, Effect.EffectType selectedFilter) {
        try {
            // filterApplied and OBJECT mode are set before the effect is built, so they stay set
            // even when building fails and the method returns early.
            filterApplied = true;
            editState.mode = EditMode.OBJECT;
            activeEffect = buildEffect(currentFilter, getCurrentBitmap());
            if (activeEffect == null) {
                return;
            }

            if (selectedFilter == currentFilter) {

                // Reselecting the same object tool swaps the freshly built effect for the path
                // already held by the tools view.
                activeEffect = toolsView.getPathBase();

                applyShapeOptions();
                updateEffect();
            } else {
                // changed from one object to another
                activeEffect.load(effectNames.get(Effect.EffectType.Shape1));

                // Moving between two shapes only updates the effect. Coming from any other tool
                // also refreshes the preview, resets the tools view and attaches the effect as the
                // edit target.
                if (Effect.isShape(selectedFilter)) {
                    applyShapeOptions();
                    updateEffect();
                } else {
                    showPreview(getCurrentBitmap(), true);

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
    private void refreshImage(boolean async) {
        try {
            // The original bitmap, when present, takes priority over the current one.
            if (originalBitmap != null) {
                showPreview(originalBitmap, async);
            } else {
                showPreview(getCurrentBitmap(), async);
            }
            updateToolbarVisibility();
        } catch (Exception e) {
            Log.e("Error:", e.toString());
        }
    }

    private void redraw() {
        refreshImage(false);
    }
}
