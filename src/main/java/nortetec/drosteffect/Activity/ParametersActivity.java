/*
 * Edits one effect's parameters on a settings screen and hands them back to the caller as an
 * activity result. onCreate builds the effect from the intent's EFFECT_TYPE and PARAMETERS and
 * shows controls for its unlocked parameters: up to four seek bars, five check boxes, five colour
 * rows, two spinners, one text field, a path list and a palette. It records in index arrays which
 * parameter each control slot edits. refreshControls copies the effect's values into those
 * controls, and does so again after reset or randomise. onOkClicked copies them back through the
 * same index arrays and returns effect.getParameters(), while the pipette and colours actions
 * return marker strings instead. All state lives in static fields that the constructor resets, and
 * colorIndex carries the chosen slot from a colour click to onActivityResult.
 */
package nortetec.drosteffect.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import nortetec.drosteffect.R;

import unnamed.BoolParam;
import unnamed.SpeechBubbleEffect;
import unnamed.CategoryParam;
import unnamed.ColorParam;
import unnamed.Effect;
import unnamed.IntParam;
import unnamed.ShapeClipArtEffect;
import unnamed.ShapePathRenderer;
import unnamed.ShapeStyle;
import unnamed.TextParam;

/**
 * The settings screen of an effect: shows its parameters, and returns them edited.
 */
public class ParametersActivity extends Activity {

	public static ColorPaletteView colorPalette;
	public static CheckBox[] checkBoxes;
	public static EditText[] editTexts;
	public static Spinner[] seekBarSpinners;
	public static TextView[] colorLabels;
	public static ButtonSeekBar[] seekBars;
	public static CircularButton[] colorButtons;
	public static TextView[] spinnerLabels;
	/**
	 * Counts of each kind of control slot; the constructor sets them to the lengths of the
	 * matching arrays: 4 seek bars, 5 check boxes, 5 colours, 2 spinners and 1 text field.
	 */
	public static int checkBoxCount = 0;
	public static int colorCount = 0;
	public static int seekBarCount = 0;
	public static int spinnerCount = 0;
	public static int editTextCount = 0;
	public static int defaultEditTextCount;
	public static int defaultSpinnerCount;

	/**
	 * Replaces the shared static effect with a new one from Effect.create for the given type and
	 * strength, passing null as the last argument; onCreate and onResetClicked both go through
	 * here.
	 */
	private void preparePendingEffect(Effect.EffectType type, int value) {
		effect = Effect.create(this, type, value, null);
	}

    public static Spinner[] spinners;

    /**
     * Name, unit and minimum of each shown int parameter, cached by refreshControls so the seek
     * bar listener can rebuild its label without reaching back into the effect.
     */
    public static String[] seekBarUnits;
    public static String[] seekBarNames;

    public static TextView[] seekBarLabels;

    public static int[] seekBarOffsets;

    public static Effect effect;

    public static PathListView pathList;

    /**
     * Slot-to-parameter maps: entry n holds the index in the effect's colorParams, boolParams or
     * intParams that control slot n edits, or -1 if the slot is unused; slots are filled from 0
     * upward, so every loop stops at the first -1.
     */
    public static int[] colorSlotIndices;
    public static int[] checkBoxIndices;

    /**
     * Step of the loops in onOkClicked and bound of its text loop; onCreate sets it to 1, and
     * those loops need it positive to advance.
     */
    public static int minSize;

    public static int[] seekBarIndices;

    /**
     * Slot of the third colour row, set to 2 in onCreate and used by both onColorClicked and
     * onPipetteClicked.
     */
    public static int defaultColorIndex;

    /**
     * Set by a colour, palette or pipette click and read again in onActivityResult or
     * returnPipetteClicked's result. It is a button slot for colour buttons, a swatch index for
     * the palette, and a colorSlotIndices entry for pipettes.
     */
    public static int colorIndex;

    /**
     * Pushes the effect's current values into every control that onCreate showed; any exception is
     * swallowed, so a failure part-way leaves the later controls unchanged.
     */
    private void refreshControls() {
        try {

            if (effect != null) {


                // The path list exists only when selectedIndex >= 0, as onCreate creates it under
                // that condition.
                if (effect.selectedIndex < 0 || pathList == null) {
                } else {
                    pathList.category = effect.getCategory();
                    pathList.shape = effect.getShapeIndex();
                }

                if (colorPalette == null) {
                } else {
                    if ((effect.palette == null) || (effect.palette.length <= 0)) {
                    } else {


                        // A locked effect keeps its palette out of the editor, matching onCreate,
                        // which shows no palette then.
                        if (effect.locked) {
                        } else {
                            colorPalette.setColors(effect.createPalette(-1));
                            colorPalette.invalidate();
                        }

                    }
                }

                for (int i = 0; i < 5; i++) {
                    if (colorSlotIndices[i] == -1) {
                        break;
                    }
                    // Colour slot i always maps to colorParams[i], because onCreate fills
                    // colorSlotIndices with i.
                    ColorParam colorParam = effect.colorParams[colorSlotIndices[i]];
                    if ((colorParam == null) || (colorButtons[i] == null)) {
                    } else {


                        colorButtons[i].setButtonColor(colorParam.getColor());
                    }
                }

                for (int i = 0; i < 5; i++) {
                    if (checkBoxIndices[i] == -1) {
                        break;
                    }
                    BoolParam param = effect.boolParams[checkBoxIndices[i]];
                    if ((param == null) || (checkBoxes[i] == null)) {
                    } else {

                        checkBoxes[i].setChecked(param.value);
                    }
                }

                // Only one text field exists, so only textParams[0] is read.
                for (int i = 0; i < 1; i++) {
                    TextParam textParam = effect.textParams[i];
                    if ((textParam == null) || (editTexts[i] == null)) {
                    } else {
                        String text = textParam.getText();

                        // The speech bubble's default text shows as an empty field, so on OK an
                        // untouched field writes back the empty string rather than the default.
                        if (text.equals(SpeechBubbleEffect.defaultText)) {
                            text = "";
                        }

                        editTexts[i].setText(text);
                    }
                }

                for (int i = 0; i < 4; i++) {
                    if (seekBarIndices[i] == -1) {
                        break;
                    }
                    IntParam intParam = effect.intParams[seekBarIndices[i]];
                    if ((intParam == null) || (seekBarLabels[i] == null) || (seekBars[i] == null)) {
                    } else {

                        // Progress is the value minus the minimum; for example, a minimum of 10
                        // and a value of 25 give progress 15 and a label ending in "25" plus the
                        // unit.
                        seekBarNames[i] = intParam.getName();
                        seekBarUnits[i] = intParam.getUnit();
                        seekBarOffsets[i] = intParam.getMin();
                        int value = intParam.getValue();
                        seekBarLabels[i].setText(seekBarNames[i] + " " + value + seekBarUnits[i]);
                        seekBars[i].setProgress(value - seekBarOffsets[i]);
                    }
                }

                for (int i = 0; i < 2; i++) {
                    CategoryParam categoryParam = effect.categoryParams[i];
                    // The spinner for selectedIndex was never created, so its null entry skips the
                    // path category here.
                    if ((categoryParam == null) || categoryParam.locked || (spinners[i] == null)) {
                    } else {

                        spinners[i].setSelection(categoryParam.getSelectedIndex());
                    }
                }

                refreshPathList();
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Ends the screen with PARAMETERS set to "PIPETTE", plus the colour slot and whether it came
     * from the palette. Unlike onOkClicked, it copies no control value into the effect and puts no
     * parameters in the result.
     */
    private void returnPipetteColor(boolean isPalette) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("PARAMETERS", "PIPETTE");
        resultIntent.putExtra("COLOR_INDEX", colorIndex);

        resultIntent.putExtra("IS_PALETTE", isPalette);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Read only by refreshPathList, which resets the colours of the first non-null one of these.
     */
    public static ShapePathRenderer shapeEffect;
    public static ShapeClipArtEffect clipArtEffect;
    public static SpeechBubbleEffect speechBubble;
    /**
     * Request codes that tell onActivityResult whether a colour came back for a colour button or
     * for a palette swatch.
     */
    public static int colorButtonRequest = 1;
    public static int paletteRequest = 2;

    private void refreshPathList() {
        // The effect must be non-null here because it is dereferenced before any check.
        if (effect.selectedIndex >= 0 && pathList != null) {
            // Nothing is reset for collages or while MainActivity.firstRun is set, but the log
            // line below still runs.
            if (effect.type != Effect.EffectType.Collage && !MainActivity.firstRun) {
                ShapeStyle style;
                // Style precedence is shapeEffect, then clipArtEffect, then speechBubble. If none
                // exists nothing is reset.
                if (shapeEffect != null) {
                    style = shapeEffect;
                } else if (clipArtEffect != null) {
                    style = clipArtEffect;
                } else {
                    style = speechBubble;
                }
                if (style == null) {
                    return;
                }
                // reset to white fill and black outline
                style.colorParams[0].setColor(Color.WHITE);
                style.colorParams[1].setColor(Color.BLACK);
                // Flag 14 of the chosen style follows the first check box, so it depends on
                // refreshControls having set that box first.
                style.boolParams[14].value = checkBoxes[0].isChecked();
            }
            Log.e("updatePathListView:", "updatePathListView:...............");
        }
    }

    /**
     * Either a colour's label or its button opens the picker with that slot's current colour;
     * onActivityResult later writes the picked colour into colorButtons[colorIndex].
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
        // Slots beyond the effect's colours have no button, so clicks on them do nothing.
        if (colorIndex >= 0 && colorButtons[colorIndex] != null) {
            Intent intent = new Intent(ParametersActivity.this, ColorPickerActivity.class);
            intent.putExtra("COLOR", colorButtons[colorIndex].getButtonColor());
            startActivityForResult(intent, colorButtonRequest);
        }
    }

    /**
     * Returns a fixed marker string under PARAMETERS instead of the parameters, and copies nothing
     * back into the effect.
     */
    public void onColorsClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra("PARAMETERS", "WARHOL_COLORS");
        setResult(RESULT_OK, intent);
        finish();
    }

    public static int lastSize;

    public void onResetClicked(View view) {
        if (effect != null) {
            // The new effect does not get the intent's PARAMETERS applied again; the controls
            // onCreate showed stay as they are and only their values change.
            preparePendingEffect(effect.type, effect.strength);
            refreshControls();
        }
    }

    public void onRandomClicked(View sender) {
        if (effect != null) {
            // Randomises the effect in place, then shows the new values in the same controls.
            effect.randomize(false);
            refreshControls();
        }
    }

    /**
     * Copies every control value back into the effect, then reports the parameters as a
     * RESULT_OK result.
     */
    public void onOkClicked(View view) {
        // If anything below throws, the error is logged and setResult and finish are never
        // reached, so the screen stays open.
        try {
            if (effect != null) {
                if (effect.selectedIndex >= 0 && pathList != null) {
                    // The path list's chosen row wins over the category spinner; the category loop
                    // below skips selectedIndex for this reason.
                    effect.setCategory(pathList.chosenCategory);
                    effect.setShape(pathList.chosenShape);
                }

                if (colorPalette != null && effect.palette != null && effect.palette.length > 0 && !effect.locked) {
                    effect.setColors(colorPalette.getColors());
                }

                // Locked parameters are skipped in every loop here, so their values stay as the
                // effect had them.
                for (int i = 0; i < 5; i += minSize) {
                    if (colorSlotIndices[i] == -1) {
                        break;
                    }

                    ColorParam colorParam = effect.colorParams[colorSlotIndices[i]];
                    if (colorParam != null && !colorParam.locked && colorButtons[i] != null) {
                        colorParam.setColor(colorButtons[i].getButtonColor());
                    }
                }


                for (int j = 0; j < 5; j += minSize) {
                    if (checkBoxIndices[j] == -1) {
                        break;
                    }

                    BoolParam boolParam = effect.boolParams[checkBoxIndices[j]];
                    if (boolParam != null && !boolParam.locked && checkBoxes[j] != null) {
                        boolParam.value = checkBoxes[j].isChecked();
                    }
                }


                // This runs once, for k = 0, while minSize is 1.
                for (int k = 0; k < minSize; k += minSize) {
                    TextParam textParam = effect.textParams[k];
                    if (textParam != null && !textParam.locked && editTexts[k] != null) {
                        textParam.setText(editTexts[k].getText().toString());
                    }
                }


                for (int l = 0; l < 4; l += minSize) {
                    if (seekBarIndices[l] == -1) {
                        break;
                    }
                    IntParam intParam = effect.intParams[seekBarIndices[l]];
                    if (intParam != null && !intParam.locked && seekBars[l] != null) {
                        // This reverses refreshControls: with offset 10 and progress 15, the value
                        // set is 25.
                        intParam.setValue(seekBarOffsets[l] + seekBars[l].getProgress());
                    }
                }


                for (int m = 0; m < 2; m += minSize) {
                    // the path category is applied from the path list above
                    if (m == effect.selectedIndex && pathList != null) {
                        continue;
                    }
                    CategoryParam categoryParam = effect.categoryParams[m];
                    if (categoryParam != null && !categoryParam.locked && spinners[m] != null) {
                        categoryParam.setSelectedIndex(spinners[m].getSelectedItemPosition());
                    }
                }

                // The parameters go back to the editor and the screen closes.
                Intent i = new Intent();
                // The caller receives the effect's serialised parameters under the same PARAMETERS
                // key the screen was started with.
                i.putExtra("PARAMETERS", effect.getParameters());

                setResult(RESULT_OK, i);
                finish();
            }
        } catch (Exception e) {
            Log.e("Erorrrrrr11111:", e.toString());
        }
    }

    /**
     * Pipette slots map through colorSlotIndices; since entry n is n or -1, an unused slot yields
     * -1 and nothing happens.
     */
    public void onPipetteClicked(View view) {
        int id = view.getId();
        colorIndex = -1;

        if (id == R.id.buttonpipette1) {
            colorIndex = colorSlotIndices[0];
        } else if (id == R.id.buttonpipette2) {
            colorIndex = colorSlotIndices[1];
        } else if (id == R.id.buttonpipette3) {
            colorIndex = colorSlotIndices[defaultColorIndex];
        } else if (id == R.id.buttonpipette4) {
            colorIndex = colorSlotIndices[3];
        } else if (id == R.id.buttonpipette5) {
            colorIndex = colorSlotIndices[4];
        }

        if (colorIndex >= 0 && colorButtons[colorIndex] != null) {
            this.returnPipetteColor(false);
        }
    }

    public void onTipClicked(View sender) {
        if (effect != null && effect.hasTip()) {
            String message = effect.getTip();
            String title = effect.tipTitle;
            // The dialog shows the effect's tip, with tipTitle as its title; its Ok button only
            // dismisses it.
            new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("Ok", null).show();
        }
    }

	static {
		// The later assignments win, giving one text field and two spinners; the constructor uses
		// these values to size editTexts and spinners.
		defaultEditTextCount = 0;
		defaultSpinnerCount = 0;
		defaultEditTextCount = 1;
		defaultSpinnerCount = 2;
	}

	/**
	 * Every construction replaces the shared static arrays and clears effect, pathList and
	 * colorPalette, so a new screen starts with empty slots until onCreate fills them.
	 */
	public ParametersActivity() {
		effect = null;
		seekBarCount = 4;
		seekBarIndices = new int[4];
		seekBarNames = new String[4];
		seekBarUnits = new String[4];
		seekBarOffsets = new int[4];
		seekBarLabels = new TextView[4];
		seekBars = new ButtonSeekBar[4];
		seekBarSpinners = new Spinner[4];
		checkBoxCount = 5;
		checkBoxIndices = new int[5];
		checkBoxes = new CheckBox[5];
		colorPalette = null;
		colorCount = 5;
		colorSlotIndices = new int[5];
		colorLabels = new TextView[5];
		colorButtons = new CircularButton[5];
		spinnerCount = defaultSpinnerCount;
		spinnerLabels = new TextView[defaultSpinnerCount];
		spinners = new Spinner[defaultSpinnerCount];
		editTextCount = defaultEditTextCount;
		editTexts = new EditText[defaultEditTextCount];
		pathList = null;
	}

    /**
     * Layout ids per slot: slot n of each control kind uses entry n of its table.
     */
    private static final int[] seekBarIds = { R.id.seekbar1, R.id.seekbar2, R.id.seekbar3, R.id.seekbar4 };
    private static final int[] seekBarLabelIds = { R.id.textviewseekbar1, R.id.textviewseekbar2, R.id.textviewseekbar3, R.id.textviewseekbar4 };
    private static final int[] checkBoxIds = { R.id.checkbox1, R.id.checkbox2, R.id.checkbox3, R.id.checkbox4, R.id.checkbox5 };
    private static final int[] colorLayoutIds = { R.id.layoutcolor1, R.id.layoutcolor2, R.id.layoutcolor3, R.id.layoutcolor4, R.id.layoutcolor5 };
    private static final int[] colorButtonIds = { R.id.buttoncolor1, R.id.buttoncolor2, R.id.buttoncolor3, R.id.buttoncolor4, R.id.buttoncolor5 };
    private static final int[] colorLabelIds = { R.id.textviewcolor1, R.id.textviewcolor2, R.id.textviewcolor3, R.id.textviewcolor4, R.id.textviewcolor5 };
    private static final int[] spinnerIds = { R.id.spinner1, R.id.spinner2 };
    private static final int[] spinnerLabelIds = { R.id.textviewspinner1, R.id.textviewspinner2 };

    /**
     * Builds the edited effect from "EFFECT_TYPE" and "PARAMETERS" and shows a control for each
     * parameter it has and does not lock.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameters);
        // The effect starts with strength 0; if the type yields no effect, the screen closes at
        // once.
        preparePendingEffect((Effect.EffectType) getIntent().getSerializableExtra("EFFECT_TYPE"), 0);
        if (effect == null) {
            finish();
            return;
        }
        effect.setParameters(getIntent().getStringExtra("PARAMETERS"));
        // These must be set before the loops in onOkClicked and the colour handlers run, since
        // they step by minSize and index by defaultColorIndex.
        minSize = 1;
        defaultColorIndex = 2;
        Arrays.fill(seekBarIndices, -1);
        Arrays.fill(checkBoxIndices, -1);
        Arrays.fill(colorSlotIndices, -1);
        // Seek bars and check boxes take the shown parameters in order.
        int n = 0;
        // For intParams {locked, a, null, b}, slot 0 edits index 1 and slot 1 edits index 3,
        // leaving slots 2 and 3 at -1 and hidden.
        for (int i = 0; i < effect.intParams.length && n < 4; i++) {
            IntParam intParam = effect.intParams[i];
            if (intParam != null && !intParam.locked) {
                // A final copy of the slot number is captured by the listener, which labels that
                // one bar.
                final int slot = n++;
                seekBarIndices[slot] = i;
                seekBarLabels[slot] = (TextView) show(seekBarLabelIds[slot]);
                seekBars[slot] = (ButtonSeekBar) show(seekBarIds[slot]);
                // A seek bar starts at 0, so its range is max - min and the minimum is added back
                // as seekBarOffsets.
                seekBars[slot].setMax(intParam.getMax() - intParam.getMin());
                seekBars[slot].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The label follows the thumb live, using the name and unit that
                        // refreshControls cached.
                        seekBarLabels[slot].setText(seekBarNames[slot] + " " + (seekBarOffsets[slot] + progress) + seekBarUnits[slot]);
                    }
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
        }
        n = 0;
        for (int i = 0; i < effect.boolParams.length && n < 5; i++) {
            BoolParam boolParam = effect.boolParams[i];
            if (boolParam != null && !boolParam.locked) {
                checkBoxIndices[n] = i;
                checkBoxes[n] = (CheckBox) show(checkBoxIds[n]);
                checkBoxes[n++].setText(boolParam.getName());
            }
        }
        // Colour button i shows colour slot i, so a pipette's slot is the same from either button.
        for (int i = 0; i < 5 && effect.colorParams[i] != null; i++) {
            colorSlotIndices[i] = i;
            colorButtons[i] = (CircularButton) findViewById(colorButtonIds[i]);
            colorLabels[i] = (TextView) findViewById(colorLabelIds[i]);
            colorLabels[i].setText(effect.colorParams[i].getName());
            // A locked colour keeps its slot mapping but hides its whole row; onOkClicked then
            // skips it because it is locked.
            findViewById(colorLayoutIds[i]).setVisibility(effect.colorParams[i].locked ? View.GONE : View.VISIBLE);
        }
        for (int i = 0; i < 2; i++) {
            CategoryParam categoryParam = effect.categoryParams[i];
            // The category that selectedIndex names is edited through the path list, so it gets no
            // spinner.
            if (categoryParam != null && !categoryParam.locked && i != effect.selectedIndex) {
                spinnerLabels[i] = (TextView) show(spinnerLabelIds[i]);
                spinnerLabels[i].setText(categoryParam.getName());
                spinners[i] = (Spinner) show(spinnerIds[i]);
                spinners[i].setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categoryParam.items));
            }
        }
        if (effect.textParams[0] != null && !effect.textParams[0].locked) {
            editTexts[0] = (EditText) show(R.id.edittext1);
        }
        if (effect.selectedIndex >= 0) {
            pathList = (PathListView) show(R.id.pathList);
            pathList.setEffect(effect);
        }
        if (effect.palette != null && effect.palette.length > 0 && !effect.locked) {
            colorPalette = (ColorPaletteView) show(R.id.colorPalette);
            colorPalette.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    // A tap on a swatch opens the picker for that palette colour.
                    int count = colorPalette.getColors().length;
                    if (event.getAction() == MotionEvent.ACTION_UP && count > 0) {
                        // The swatch is the touch's share of the width, clamped into range; for
                        // example, with width 500 and 5 colours, x = 230 gives 2.3, which becomes
                        // swatch 2, and x = 500 gives 5, clamped to 4.
                        colorIndex = Math.max(0, Math.min(count - 1, (int) (event.getX() * count / view.getWidth())));
                        Intent intent = new Intent(ParametersActivity.this, ColorPickerActivity.class);
                        intent.putExtra("COLOR", colorPalette.getColor(colorIndex));
                        startActivityForResult(intent, paletteRequest);
                    }
                    // Every touch is consumed, so only this listener reacts to the palette.
                    return true;
                }
            });
        }
        findViewById(R.id.buttonTip).setVisibility(effect.hasTip() ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonColors).setVisibility(effect.canOpenColors() ? View.VISIBLE : View.GONE);
        // This runs last because it needs every control and index array set up above.
        refreshControls();
    }

    /**
     * Makes a layout view visible and returns it; controls not passed here keep the visibility the
     * layout gives them.
     */
    private View show(int id) {
        View view = findViewById(id);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A colour returned for colorButtonRequest or paletteRequest is handled here.
        if (resultCode == RESULT_OK && intent != null) {
            String pipette = intent.getStringExtra("PIPETTE");
            // The colorIndex bound check keeps a stale or -1 index from reaching colorButtons.
            if (requestCode == colorButtonRequest && colorIndex >= 0 && colorIndex < colorButtons.length) {
                if (pipette.equals("YES")) {
                    returnPipetteColor(false);
                } else {
                    // If the result has no COLOR extra, the button keeps its current colour.
                    colorButtons[colorIndex].setButtonColor(intent.getIntExtra("COLOR", colorButtons[colorIndex].getButtonColor()));
                }
            } else if (requestCode == paletteRequest && colorPalette != null) {
                if (pipette.equals("YES")) {
                    returnPipetteColor(true);
                    return;
                }
                // The picked colour replaces swatch colorIndex, which the palette touch listener
                // set before it opened the picker.
                colorPalette.setColor(colorIndex, intent.getIntExtra("COLOR", colorPalette.getColor(colorIndex)));
                colorPalette.invalidate();
            }
        }
    }
}
