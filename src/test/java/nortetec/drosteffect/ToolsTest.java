/*
 * Drives the editor's Tools menu under Robolectric with native graphics: open starts an editor on
 * a generated bitmap and goes to the Tools menu, then each test clicks buttons, dispatches touches
 * mapped from picture to view coordinates, answers settings screens and reads pixels of
 * Editor.current(). The fields editor, view and screen are set by open and used by every helper,
 * so open must come first in each test. After each click, touch or settings step the view draws
 * into screen, which the grid and zoom tests read as the displayed picture. The effect helper
 * applies an effect directly, giving the expected output to compare against.
 */
package nortetec.drosteffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;

import nortetec.drosteffect.Activity.MainActivity;
import nortetec.drosteffect.Activity.ToolsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Effect;
import unnamed.FilterHelper;

/** The Tools menu, each tool drawn on the tools view with touches and applied with Done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
	/**
	 * Picture size; plain and Editor.picture(W, H) build bitmaps of this size, and at() maps from
	 * it, so they must agree.
	 */
	static final int W = 160, H = 120;
	MainActivity editor;
	ToolsView view;
	Bitmap screen;

	void open(Bitmap photo) throws Exception {
		editor = Editor.open(photo);
		view = MainActivity.toolsView;
		// createBitmap needs a positive size, so the tools view must already be laid out when
		// Editor.open returns.
		screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		click(R.id.ButtonBack, R.id.ButtonTools);
	}

	static Bitmap plain(int color) {
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** Clicks the buttons in turn; the view redraws after each, as the screen does. */
	void click(int... ids) {
		for (int id : ids) {
			Editor.click(editor, id);
			view.draw(new Canvas(screen));
		}
	}

	/** Where picture pixel x, y shows in the view (the picture is fitted and centred). */
	float[] at(float x, float y) {
		// Example: a 320 x 480 view gives f = min(2, 4) = 2, the picture shows as 320 x 240 with a
		// top offset of 120, and pixel (40, 60) lands at (80, 240).
		float f = Math.min(view.getWidth() / (float) W, view.getHeight() / (float) H);
		return new float[] { (view.getWidth() - Math.round(W * f)) / 2 + x * f, (view.getHeight() - Math.round(H * f)) / 2 + y * f };
	}

	/** A finger goes down at the first picture point, through the others and up at the last. */
	void drag(float... xy) {
		for (int i = 0; i < xy.length; i += 2) {
			float[] p = at(xy[i], xy[i + 1]);
			// A single point gives DOWN then UP at the same place; every later point is a MOVE,
			// and the last is followed by UP.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
			if (i == xy.length - 2)
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[0], p[1], 0));
			view.draw(new Canvas(screen));
		}
	}

	/** A stroke across the picture at height y. */
	void across(float y) {
		// 17 points at x = 0, 10, ... 160, so the stroke crosses the whole 160-pixel width.
		float[] xy = new float[34];
		for (int i = 0; i < 17; i++) {
			xy[2 * i] = 10 * i;
			xy[2 * i + 1] = y;
		}
		drag(xy);
	}

	void settings(String parameters) {
		// The string is key=value pairs, each ended by a semicolon, handed back as the settings
		// screen's answer.
		Editor.returnSettings(editor, parameters);
		view.draw(new Canvas(screen));
	}

	static int px(int x, int y) {
		return Editor.current().getPixel(x, y);
	}

	static boolean near(int a, int b) {
		// Allows up to 3 per channel, alpha included, so blended values such as 127 against 128
		// still match.
		return Math.abs(Color.alpha(a) - Color.alpha(b)) <= 3 && Math.abs(Color.red(a) - Color.red(b)) <= 3
			&& Math.abs(Color.green(a) - Color.green(b)) <= 3 && Math.abs(Color.blue(a) - Color.blue(b)) <= 3;
	}

	static boolean grey(int c) {
		return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
	}

	static Bitmap copy() {
		return Editor.current().copy(Bitmap.Config.ARGB_8888, false);
	}

	static Bitmap effect(Effect.EffectType type, String parameters, Bitmap src) {
		// Built outside the editor with null context and arguments, only to produce reference
		// output from a given bitmap.
		Effect e = Effect.create(null, type, 0, null);
		e.setParameters(parameters);
		return e.apply(src);
	}

	@Test
	public void pencilLineEraserAndMagicPenDrawWhereTouched() throws Exception {
		open(plain(Color.WHITE));
		// Clicked twice before settings, as apply does for a tool whose first click brings no
		// settings; the tool must stay marked as chosen.
		click(R.id.filterPencil, R.id.filterPencil);
		assertEquals(editor.getColor(R.color.colorPrimaryDarkSelect), ((ColorDrawable) editor.findViewById(R.id.filterPencil).getBackground()).getColor());
		settings("i0=6;c0=" + Color.RED + ";");
		drag(20, 30, 50, 30, 80, 30, 110, 30, 140, 30);
		click(R.id.ButtonDone);
		// A width-6 red stroke at y = 30: rows 30 and 32 are red, row 36 and the far row 90 stay
		// white.
		assertEquals(Color.RED, px(80, 30));
		assertEquals(Color.RED, px(80, 32));
		assertEquals(Color.WHITE, px(80, 36));
		assertEquals(Color.WHITE, px(80, 90));

		click(R.id.filterLine, R.id.filterLine);
		settings("i0=4;c0=" + Color.BLUE + ";");
		drag(100, 10, 100, 60, 100, 110);
		click(R.id.ButtonDone);
		assertEquals(Color.BLUE, px(100, 60));
		// A width-4 vertical line at x = 100 covers x = 101 but not x = 104.
		assertEquals(Color.BLUE, px(101, 100));
		assertEquals(Color.WHITE, px(104, 60));

		click(R.id.filterEraser);
		drag(20, 90, 80, 90, 140, 90);
		click(R.id.ButtonDone);
		// The eraser clears to transparent along y = 90 and leaves y = 80, ten pixels away,
		// untouched.
		assertEquals(Color.TRANSPARENT, px(80, 90));
		assertEquals(Color.WHITE, px(80, 80));

		click(R.id.filterMagicPen);
		drag(10, 60, 40, 60, 70, 60, 100, 60, 130, 60);
		click(R.id.ButtonDone);
		// Each of the five drag points must have more than 10 pen-coloured pixels in a 17 x 30 box
		// around it, while (55, 20), far from the stroke, stays white.
		int pen = 0xFFD00000;
		for (int x : new int[] { 10, 40, 70, 100, 130 }) {
			int stamp = 0;
			for (int y = 45; y < 75; y++)
				for (int dx = -8; dx <= 8; dx++)
					stamp += px(x + dx, y) == pen ? 1 : 0;
			assertTrue("stamp at " + x, stamp > 10);
		}
		assertEquals(Color.WHITE, px(55, 20));
	}

	@Test
	public void aToolChosenWhileAFingerIsDownDrawsFromItsNextMove() throws Exception {
		open(plain(Color.WHITE));
		for (int id : new int[] { R.id.filterPencil, R.id.filterMagicPen }) {
			Bitmap before = copy();
			float[] p = at(20, 60);
			// The finger goes down before the tool is chosen; the picture must still change, so
			// the moves after the click have to draw.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
			click(id);
			for (int x = 60; x <= 140; x += 40) {
				p = at(x, 60);
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, x < 140 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, p[0], p[1], 0));
			}
			click(R.id.ButtonDone);
			assertFalse(before.sameAs(copy()));
		}
	}

	/** Applies a Tools-menu effect, its settings answered with parameters when not null. */
	void apply(int id, String parameters) {
		click(id);
		if (parameters != null) {
			// A tool whose first click opens no settings needs a second click before its settings
			// can be answered.
			if (!FilterHelper.hasSettings(MainActivity.activeEffect))
				click(id);
			settings(parameters);
		}
		click(R.id.ButtonDone);
	}

	@Test
	public void gradientsRoundCornerAndCircle() throws Exception {
		open(plain(Color.BLACK));
		click(R.id.ButtonGradient);
		apply(R.id.filterGradient, "i0=50;i1=0;c0=" + Color.RED + ";c1=" + Color.BLUE + ";");
		assertTrue(near(Color.rgb(127, 0, 0), px(2, 60)));
		assertTrue(near(Color.rgb(0, 0, 127), px(157, 60)));
		click(R.id.ButtonUndo);
		apply(R.id.filterRadialGradient, "i0=100;c0=" + Color.GREEN + ";c1=" + Color.WHITE + ";");
		assertTrue(near(Color.GREEN, px(80, 60)));
		assertEquals(Color.WHITE, px(0, 0));
		click(R.id.ButtonUndo);
		apply(R.id.filterFourColorGradient, "i0=100;i1=0;i2=4;p0=" + Color.RED + ";p1=" + Color.GREEN + ";p2=" + Color.BLUE + ";p3=" + Color.WHITE + ";");
		assertEquals(Color.RED, px(2, 60));
		assertEquals(Color.WHITE, px(157, 60));
		assertTrue(Color.green(px(57, 60)) > 200 && Color.blue(px(103, 60)) > 200);

		open(Editor.picture(W, H));
		Bitmap photo = copy();
		// With i0=25 both corners become transparent while (15, 15) and the top edge's middle keep
		// the photo's colour.
		apply(R.id.filterRoundCorner, "i0=25;");
		assertEquals(Color.TRANSPARENT, px(5, 5));
		assertEquals(Color.TRANSPARENT, px(154, 114));
		assertEquals(photo.getPixel(15, 15), px(15, 15));
		assertEquals(photo.getPixel(80, 0), px(80, 0));
		click(R.id.ButtonUndo);
		// The checked points fit a circle centred at (80, 60) with radius 60: (21, 60) is 59 away
		// and kept, (20, 5) about 81 away and cleared.
		apply(R.id.filterCircle, null);
		assertEquals(Color.TRANSPARENT, px(20, 5));
		assertEquals(photo.getPixel(80, 60), px(80, 60));
		assertEquals(photo.getPixel(80, 1), px(80, 1));
		assertEquals(photo.getPixel(21, 60), px(21, 60));
	}

	@Test
	public void effectBrushPaintsItsEffectWhereDrawn() throws Exception {
		open(Editor.picture(W, H));
		click(R.id.ButtonEffectBrush, R.id.ButtonEffectBrushTip);
		// The tip button shows a dialog whose message is FilterHelper's tip for that button.
		assertEquals(FilterHelper.tipForId(R.id.ButtonEffectBrushTip), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		Bitmap before = copy();
		across(60);
		click(R.id.ButtonDone);
		// The default Pixelate applied to the earlier picture is the reference for the painted row
		// y = 60, while row 20 must stay as it was.
		Bitmap pixelated = effect(Effect.EffectType.Pixelate, null, before);
		for (int x = 20; x < 130; x++) {
			assertTrue(near(pixelated.getPixel(x, 60), px(x, 60)));
			assertEquals(before.getPixel(x, 20), px(x, 20));
		}

		// the sub-effect's own settings: bigger blocks
		before = copy();
		click(R.id.filterEffectBrush, R.id.filterEffectBrushSettings);
		// The sub-effect's settings screen is started with EFFECT_TYPE Pixelate in its intent.
		assertEquals(Effect.EffectType.Pixelate, shadowOf(editor).peekNextStartedActivityForResult().intent.getSerializableExtra("EFFECT_TYPE"));
		settings("i0=40;");
		across(20);
		click(R.id.ButtonDone);
		pixelated = effect(Effect.EffectType.Pixelate, "i0=40;", before);
		for (int x = 20; x < 130; x++)
			assertTrue(near(pixelated.getPixel(x, 20), px(x, 20)));

		// the brush's settings choose another effect
		before = copy();
		click(R.id.filterEffectBrush, R.id.filterEffectBrush);
		// k1 takes the brush's index of Emboss, which turns painted pixels grey.
		settings("k1=" + MainActivity.activeEffect.effectIndex(Effect.EffectType.Emboss) + ";");
		across(100);
		click(R.id.ButtonDone);
		for (int x = 20; x < 130; x++) {
			assertTrue(grey(px(x, 100)));
			assertEquals(before.getPixel(x, 80), px(x, 80));
		}

		// "Draw original": the effect everywhere, the earlier picture painted back
		click(R.id.filterEffectBrush, R.id.filterEffectBrush);
		// b3=1 inverts the brush: Emboss everywhere, the earlier picture painted back along y =
		// 60, and row 10 grey.
		settings("b3=1;");
		across(60);
		click(R.id.ButtonDone);
		for (int x = 20; x < 130; x++) {
			assertTrue(near(before.getPixel(x, 60), px(x, 60)));
			assertTrue(grey(px(x, 10)));
		}
	}

	@Test
	public void selectionLimitsTheNextEffectToItsInside() throws Exception {
		open(Editor.picture(W, H));
		Bitmap photo = copy();
		// the new selection is the middle half; its corner handle is at the bottom left
		click(R.id.filterSelection);
		// The first drag draws the selection; the second moves its bottom-left corner handle from
		// (80, 60) to (50, 40).
		drag(40, 90, 60, 80);
		drag(80, 60, 50, 40);
		click(R.id.ButtonBack, R.id.ButtonStylize, R.id.filterEmboss, R.id.ButtonDone);
		// Inside 32..67 by 22..57 must be grey and beyond 3 pixels outside it unchanged; the band
		// between is left unchecked for edge pixels.
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if (x >= 32 && x < 68 && y >= 22 && y < 58)
					assertTrue(grey(px(x, y)));
				else if (x < 29 || x >= 71 || y < 19 || y >= 61)
					assertEquals(photo.getPixel(x, y), px(x, y));
		click(R.id.ButtonUndo);

		// a second click opens its settings (request 9): an oval
		click(R.id.ButtonBack, R.id.ButtonTools, R.id.filterSelection, R.id.filterSelection);
		assertEquals(9, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
		settings("b0=1;");
		click(R.id.ButtonBack, R.id.ButtonStylize, R.id.filterEmboss, R.id.ButtonDone);
		// The oval's centre and points on its axes are embossed, while (43, 33), in its bounding
		// box's corner, and (10, 60), outside, keep the photo.
		assertTrue(grey(px(80, 60)) && grey(px(42, 60)) && grey(px(80, 32)));
		assertEquals(photo.getPixel(43, 33), px(43, 33));
		assertEquals(photo.getPixel(10, 60), px(10, 60));
	}

	@Test
	public void gridShowsAndSnapsAndImageFillFills() throws Exception {
		open(plain(Color.WHITE));
		click(R.id.filterLine, R.id.filterGrid);
		settings("i0=20;b0=1;b1=1;c0=" + Color.BLACK + ";");
		assertTrue(view.gridVisible && view.snapToGrid && view.gridSize == 20);
		// Screen row for picture y = 70; across a 20-pixel grid between 5 and 19 non-white pixels
		// are expected on it.
		int lines = 0, row = (int) at(0, 70)[1];
		for (int x = 0; x < screen.getWidth(); x++)
			lines += screen.getPixel(x, row) != Color.WHITE ? 1 : 0;
		assertTrue(lines >= 5 && lines < 20);
		// With snapping, (23, 36) moves to (20, 40) and (97, 58) to (100, 60), so both are drawn
		// while (20, 44) stays white.
		drag(23, 36, 60, 50, 97, 58);
		click(R.id.ButtonDone);
		assertNotEquals(Color.WHITE, px(20, 40));
		assertNotEquals(Color.WHITE, px(100, 60));
		assertEquals(Color.WHITE, px(20, 44));

		click(R.id.filterImageFill);
		settings("i0=50;b0=0;c0=" + Color.BLACK + ";");
		// The fill makes the picture uniform, about mid-grey, from corner to corner.
		assertTrue(near(Color.rgb(128, 128, 128), px(5, 5)) && near(px(5, 5), px(150, 110)));
	}

	/** One or two fingers on the view at view points x0, y0[, x1, y1]; the view then redraws. */
	void fingers(int action, float... xy) {
		FileImageTest.touch(view, action, xy);
		view.draw(new Canvas(screen));
	}

	/** How high the picture shows down the middle of the view; it fills the view's width. */
	int shown() {
		// The picture is plain red, so red pixels down the centre column measure its shown height,
		// which grows as it zooms in.
		int n = 0;
		for (int y = 0; y < screen.getHeight(); y++)
			n += screen.getPixel(screen.getWidth() / 2, y) == Color.RED ? 1 : 0;
		return n;
	}

	@Test
	public void twoFingersDrawnApartZoomInAtEveryStep() throws Exception {
		open(plain(Color.RED));
		float[] a = at(40, 60), b = at(80, 60);
		fingers(MotionEvent.ACTION_DOWN, a[0], a[1]);
		// Second finger down, pointer index 1 packed into the action bits.
		fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, a[0], a[1], b[0], b[1]);
		int last = shown();
		for (int i = 1; i <= 3; i++) {
			// Only the second finger moves, 10 more pixels right each step, so the fingers spread
			// and each step must enlarge the picture.
			fingers(MotionEvent.ACTION_MOVE, a[0], a[1], b[0] + 10 * i, b[1]);
			assertTrue(shown() > last);
			last = shown();
		}
	}

	@Test
	public void doneWithoutAStrokeLeavesThePicture() throws Exception {
		open(Editor.picture(W, H));
		Bitmap photo = copy();
		for (int id : new int[] { R.id.filterPencil, R.id.filterLine, R.id.filterEraser, R.id.filterMagicPen, R.id.ButtonEffectBrush }) {
			// Done with no stroke must leave the picture identical for each tool.
			click(id, R.id.ButtonDone);
			assertTrue(Editor.current().sameAs(photo));
		}
	}
}
