/*
 * Walks the effect settings screen and its sub-screens the way a user does, building each screen
 * from the intent the editor or the settings screen started for a result. screen() records that
 * request in the field started and builds the activity from it. answer() later feeds the finished
 * screen's result code and intent back to the requester under that same request. When a second
 * screen opens from the first, started is overwritten, so the tests save it and put it back before
 * answering the outer request. The tests cover the Gradient settings, the colour picker and
 * pipettes, palette and Warhol colours, the frame, and the error shown when no effect is chosen.
 */
package nortetec.drosteffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import nortetec.drosteffect.Activity.CircularButton;
import nortetec.drosteffect.Activity.ColorPaletteView;
import nortetec.drosteffect.Activity.ColorPickerActivity;
import nortetec.drosteffect.Activity.MainActivity;
import nortetec.drosteffect.Activity.ParametersActivity;
import nortetec.drosteffect.Activity.ToolsView;
import nortetec.drosteffect.Activity.WarholColorsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.Effect;

/**
 * The effect settings screen, its colour picker, pipette and Warhol colours, the frame and the
 * confirm button, driven as a user does from the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * Last request taken by screen(); answer() replies to it, so it must name the screen being
	 * answered.
	 */
	private IntentForResult started;

	/** The editor on a new picture, with the buttons clicked in turn. */
	private MainActivity editor(int... ids) throws Exception {
		// Each call opens a fresh 40 by 30 picture, so taps and pixel checks use that size.
		MainActivity editor = Editor.open(Editor.picture(40, 30));
		// Drains every start the editor queued while opening, so the next request screen() takes
		// is the one caused by the clicks below.
		while (shadowOf(editor).getNextStartedActivityForResult() != null || shadowOf(editor).getNextStartedActivity() != null) { }
		for (int id : ids)
			Editor.click(editor, id);
		return editor;
	}

	/** The editor with the Gradient effect chosen from the Tools menu, its preview showing. */
	private MainActivity gradient() throws Exception {
		// Back, Tools, Gradient and the filter, in this order, reach the Gradient preview.
		return editor(R.id.ButtonBack, R.id.ButtonTools, R.id.ButtonGradient, R.id.filterGradient);
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now. The looper is idled after dispatch so that any
		// work the touch posts has run before the caller checks.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		Editor.idle();
	}

	/** The picture the editor shows. */
	private static Bitmap shown(MainActivity editor) {
		return ((ToolsView) editor.findViewById(R.id.ToolsViewMain)).getBitmap();
	}

	/** Taps pixel (20, 15) of the picture shown; returns its colour. */
	private static int tapPicture(MainActivity editor) {
		ToolsView view = (ToolsView) editor.findViewById(R.id.ToolsViewMain);
		// The view is drawn once onto a throwaway bitmap before its private displayRect and
		// displayScale are read. The touch lands at the centre of picture pixel (20, 15): with
		// rect.left 10 and scale 2, x = 10 + 20.5 * 2 = 51.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		Rect rect = ReflectionHelpers.getField(view, "displayRect");
		float scale = ReflectionHelpers.getField(view, "displayScale");
		touch(view, MotionEvent.ACTION_DOWN, rect.left + 20.5f * scale, rect.top + 15.5f * scale);
		return view.getBitmap().getPixel(20, 15);
	}

	private static String message() {
		// Text of the most recent AlertDialog, used to check hints and errors.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The screen the activity started last for a result, started as the system would. */
	private <T extends Activity> T screen(Activity from, Class<T> cls) {
		// Takes the request off the shadow's queue, so each request reaches screen() once. The
		// class name check fails early when a different screen was started.
		started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started.intent).setup().get();
	}

	/** Hands the screen's result to the activity that started it. */
	private void answer(Activity from, Activity screen) {
		// Only a finished screen is answered. Its recorded result code and intent go back under
		// started's intent, and then the looper idles so the requester's reaction has run.
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Editor.idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsRedrawTheEffectResetAndRandom() throws Exception {
		MainActivity editor = gradient();
		Editor.click(editor, R.id.ButtonSettings);
		ParametersActivity settings = screen(editor, ParametersActivity.class);
		// Labels carry the current values, built from the label text and the unit.
		assertEquals("Opacity 100%", text(settings, R.id.textviewseekbar1));
		assertEquals("Swap Colors", text(settings, R.id.checkbox1));
		assertEquals(View.GONE, settings.findViewById(R.id.seekbar3).getVisibility());
		// Gradient has no tip and no colour sets.
		assertEquals(View.GONE, settings.findViewById(R.id.buttonTip).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.buttonColors).getVisibility());
		((SeekBar) settings.findViewById(R.id.seekbar2)).setProgress(90);
		assertEquals("Angle 90°", text(settings, R.id.textviewseekbar2));
		Editor.click(settings, R.id.checkbox1);
		Editor.click(settings, R.id.buttonOk);
		// OK finishes the settings screen with the new parameters, which the editor then applies
		// to its preview.
		answer(editor, settings);
		// Swapped and turned down: purple at the top, blue at the bottom, rows of one colour.
		Bitmap b = shown(editor);
		// Equal colours at both ends of row 0 mean the gradient now runs top to bottom.
		assertEquals(b.getPixel(0, 0), b.getPixel(39, 0));
		assertTrue(Color.red(b.getPixel(0, 0)) > 100 && Color.blue(b.getPixel(0, 29)) > 200);

		Editor.click(editor, R.id.ButtonSettings);
		settings = screen(editor, ParametersActivity.class);
		assertEquals("Angle 90°", text(settings, R.id.textviewseekbar2));
		// Reset restores the defaults on screen: angle 0 and Swap unchecked.
		Editor.click(settings, R.id.buttonReset);
		assertEquals("Angle 0°", text(settings, R.id.textviewseekbar2));
		assertFalse(((CheckBox) settings.findViewById(R.id.checkbox1)).isChecked());
		Editor.click(settings, R.id.buttonRandom);
		// Color.rgb(0, 128, 255) is the default left colour, the same value the picker receives in
		// colourButtonAndPipette, so Random has changed it.
		assertNotEquals(Color.rgb(0, 128, 255), ((CircularButton) settings.findViewById(R.id.buttoncolor1)).getButtonColor());
		Editor.click(settings, R.id.buttonOk);
		// The parameter string returned after Random must differ from the one the editor sent.
		assertNotEquals(started.intent.getStringExtra("PARAMETERS"), shadowOf(settings).getResultIntent().getStringExtra("PARAMETERS"));
	}

	@Test
	public void colourButtonAndPipette() throws Exception {
		MainActivity editor = gradient();
		Editor.click(editor, R.id.ButtonSettings);
		ParametersActivity settings = screen(editor, ParametersActivity.class);
		assertEquals("Left Color", text(settings, R.id.textviewcolor1));
		Editor.click(settings, R.id.buttoncolor1);
		// screen() below replaces started with the picker's request, so the settings request is
		// kept to answer the editor later.
		IntentForResult toSettings = started;
		ColorPickerActivity picker = screen(settings, ColorPickerActivity.class);
		// The picker receives the button's colour in the COLOR extra.
		assertEquals(Color.rgb(0, 128, 255), started.intent.getIntExtra("COLOR", 0));
		((SeekBar) picker.findViewById(R.id.colorRed)).setProgress(255);
		((SeekBar) picker.findViewById(R.id.colorBlue)).setProgress(0);
		// Raising red to 255 and lowering blue to 0 turns rgb(0, 128, 255) into rgb(255, 128, 0).
		Editor.click(picker, R.id.colorOk);
		answer(settings, picker);
		assertEquals(Color.rgb(255, 128, 0), ((CircularButton) settings.findViewById(R.id.buttoncolor1)).getButtonColor());
		started = toSettings;
		Editor.click(settings, R.id.buttonOk);
		answer(editor, settings);
		// Column 0 of the preview shows the left colour.
		assertEquals(Color.rgb(255, 128, 0), shown(editor).getPixel(0, 15));

		// The pipette of the second colour: the screen closes, a tap picks the colour for it.
		Editor.click(editor, R.id.ButtonSettings);
		settings = screen(editor, ParametersActivity.class);
		// The pipette finishes the settings screen, so that screen is answered to the editor
		// before the hint appears.
		Editor.click(settings, R.id.buttonpipette2);
		answer(editor, settings);
		assertEquals("Tap in the image to select the color. This message will only be displayed once.", message());
		// The tap picks the colour and reopens settings on its own, since screen() finds a new
		// request without another click.
		int picked = tapPicture(editor);
		settings = screen(editor, ParametersActivity.class);
		assertEquals(picked, ((CircularButton) settings.findViewById(R.id.buttoncolor2)).getButtonColor());
		// The picked value also appears in the returned parameters under c1.
		assertTrue(started.intent.getStringExtra("PARAMETERS").contains("c1=" + picked + ";"));
	}

	@Test
	public void paletteAndWarholColours() throws Exception {
		MainActivity editor = editor(R.id.ButtonBack, R.id.ButtonColors, R.id.filterMCGradientColorize, R.id.ButtonSettings);
		ParametersActivity settings = screen(editor, ParametersActivity.class);
		IntentForResult toSettings = started;
		// No effect offers colour sets yet, so the screen hides Colors.
		assertEquals(View.GONE, settings.findViewById(R.id.buttonColors).getVisibility());
		// The fourth palette swatch opens the picker; its pipette picks the colour on the canvas.
		View palette = settings.findViewById(R.id.colorPalette);
		// The picker request opened by this swatch carries request code 2.
		touch(palette, MotionEvent.ACTION_UP, palette.getWidth() * 0.35f, 5);
		assertEquals(2, shadowOf(settings).peekNextStartedActivityForResult().requestCode);
		ColorPickerActivity picker = screen(settings, ColorPickerActivity.class);
		Editor.click(picker, R.id.colorPipette);
		answer(settings, picker);
		// Using the picker's pipette makes settings finish with IS_PALETTE set, so the colour
		// tapped next lands in the palette, as the check below shows.
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("IS_PALETTE", false));
		// The settings request is restored before it is answered to the editor.
		started = toSettings;
		answer(editor, settings);
		int picked = tapPicture(editor);
		settings = screen(editor, ParametersActivity.class);
		assertEquals(picked, ((ColorPaletteView) settings.findViewById(R.id.colorPalette)).getColor(3));

		// Warhol colours, as the editor opens them for an effect with canOpenColors(): the chosen
		// set comes back as the effect's palette and recolours the preview.
		WarholColorsActivity warhol = Robolectric.buildActivity(WarholColorsActivity.class, new Intent()
			.putExtra("EFFECT_TYPE", Effect.EffectType.MCGradientColorize)
			.putExtra("PARAMETERS", started.intent.getStringExtra("PARAMETERS"))).setup().get();
		// Child 1 of the colour-set list is the second set offered; clicking it finishes the
		// Warhol screen with a result.
		ColorPaletteView set = (ColorPaletteView) ((ViewGroup) warhol.findViewById(R.id.colorSets)).getChildAt(1);
		set.performClick();
		assertTrue(warhol.isFinishing());
		Bitmap before = shown(editor).copy(Bitmap.Config.ARGB_8888, false);
		// The result is passed straight to onActivityResult with request code 8, not through a
		// started request.
		editor.onActivityResult(8, Activity.RESULT_OK, shadowOf(warhol).getResultIntent());
		Editor.idle();
		// The preview must change once the set arrives.
		assertFalse(before.sameAs(shown(editor)));
		Editor.click(editor, R.id.ButtonSettings);
		settings = screen(editor, ParametersActivity.class);
		// Settings then show the chosen set as the palette, colour for colour.
		assertArrayEquals(set.getColors(), ((ColorPaletteView) settings.findViewById(R.id.colorPalette)).getColors());
	}

	@Test
	public void frameIsDrawnAroundTheResult() throws Exception {
		MainActivity editor = editor(R.id.ButtonFrame);
		ParametersActivity settings = screen(editor, ParametersActivity.class);
		// Frame opens settings directly, starting at a width of 0 px.
		assertEquals("Width 0px", text(settings, R.id.textviewseekbar1));
		((SeekBar) settings.findViewById(R.id.seekbar1)).setProgress(4);
		// Width 4 is confirmed before any effect is applied, and it still holds for the result
		// made next.
		Editor.click(settings, R.id.buttonOk);
		answer(editor, settings);
		// A Gradient result is confirmed with Done to give a picture to frame.
		for (int id : new int[] { R.id.ButtonBack, R.id.ButtonTools, R.id.ButtonGradient, R.id.filterGradient, R.id.ButtonDone })
			Editor.click(editor, id);
		Bitmap b = Editor.current();
		// Pixels at x 0 to 3 lie in the 4 px frame and are white; x = 5 lies inside the frame and
		// is not white.
		assertEquals(Color.WHITE, b.getPixel(0, 0));
		assertEquals(Color.WHITE, b.getPixel(3, 15));
		assertNotEquals(Color.WHITE, b.getPixel(5, 15));
	}

	@Test
	public void confirmWithoutAnEffectShowsAnError() throws Exception {
		MainActivity editor = editor();
		Bitmap before = Editor.current().copy(Bitmap.Config.ARGB_8888, false);
		// With no effect chosen, the Settings button is hidden.
		assertEquals(View.GONE, editor.findViewById(R.id.ButtonSettings).getVisibility());
		Editor.click(editor, R.id.ButtonRandom2);
		// Confirming shows the select-effect error, and the test then checks that the picture is
		// unchanged and no screen was started.
		assertEquals(editor.getString(R.string.error_select_effect), message());
		assertTrue(before.sameAs(Editor.current()));
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
	}

	@Test
	public void screenWithoutAnEffectCloses() {
		// When settings receive EffectType.None, the screen finishes during setup.
		ParametersActivity settings = Robolectric.buildActivity(ParametersActivity.class,
			new Intent().putExtra("EFFECT_TYPE", Effect.EffectType.None)).setup().get();
		assertTrue(settings.isFinishing());
	}
}
