/*
 * Builds a 64 px test picture, opens the editor on it and, through run, clicks the menu buttons
 * and an effect's button, answers a settings screen only when one was started, applies with Done,
 * and then undoes. Each case passes a Check that compares the whole pixel array before and after.
 * The checks are built from helpers that sum neighbour differences, test greyness, sum channels or
 * look only at cell interiors away from the white lines. Each undo must restore the exact starting
 * pixels, so all cases in one run share one starting picture.
 */
package nortetec.drosteffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

import nortetec.drosteffect.Activity.MainActivity;
import nortetec.drosteffect.Activity.ToolsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.FilterHelper;

/**
 * The Adjust, Blur and Colors menus and the colour-accent brush, driven as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustBlurColorsTest {
	/**
	 * Side of the square test picture; the index maths i % W and i / W assumes the picture is
	 * exactly W by W.
	 */
	static final int W = 64;

	/**
	 * Compares whole row-major pixel arrays taken before and after an effect.
	 */
	interface Check {
		boolean ok(int[] before, int[] after);
	}

	/** White lines every 16 px over a colour gradient with a fine dither. */
	static Bitmap picture() {
		Bitmap b = Bitmap.createBitmap(W, W, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < W; y++)
			for (int x = 0; x < W; x++) {
				// d is 8 where x + y is odd and 0 elsewhere, a checkerboard: (5, 3) gets rgb(15,
				// 9, 96) and its neighbour (5, 4) gets rgb(23, 20, 104).
				int d = (x + y) % 2 * 8;
				// Lines fall on x or y equal to 0, 16, 32 and 48; the brightest gradient channel
				// is 63 * 3 + 8 = 197.
				b.setPixel(x, y, x % 16 == 0 || y % 16 == 0 ? Color.WHITE : Color.rgb(x * 3 + d, y * 3 + d, 96 + d));
			}
		return b;
	}

	static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	static int ch(int p, int shift) {
		return (p >> shift) & 255;
	}

	/** Summed channel differences between each pixel and its neighbour dx, dy away. */
	static long contrast(int[] p, int dx, int dy) {
		// The loops stop early so that the neighbour dx, dy away stays in the picture; s runs over
		// 0, 8 and 16, that is blue, green and red, so alpha never counts.
		long sum = 0;
		for (int y = 0; y + dy < W; y++)
			for (int x = 0; x + dx < W; x++)
				for (int s = 0; s <= 16; s += 8)
					sum += Math.abs(ch(p[y * W + x], s) - ch(p[(y + dy) * W + x + dx], s));
		return sum;
	}

	static long contrast(int[] p) {
		return contrast(p, 1, 0) + contrast(p, 0, 1);
	}

	/** True for the pixels 3 or more away from the lines. */
	static boolean inside(int i) {
		// Position within the pixel's 16 px cell; 3 to 13 keeps it 3 px from the line at 0 and
		// from the next one at 16, so index 5 * 64 + 20 gives 4, 5 and is inside.
		int x = i % W % 16, y = i / W % 16;
		return x >= 3 && x <= 13 && y >= 3 && y <= 13;
	}

	/** The green differences between neighbours inside the lines, and their summed brightness. */
	static long[] inside(int[] p) {
		long[] s = new long[2];
		for (int i = 0; i < p.length; i++)
			if (inside(i)) {
				// A pair counts only when the right neighbour is inside too, so no pair straddles
				// a line or wraps onto the next row, and p[i + 1] is read only then.
				s[0] += inside(i + 1) ? Math.abs(ch(p[i], 8) - ch(p[i + 1], 8)) : 0;
				// Adds the brightest channel of each inside pixel.
				s[1] += max(p[i]);
			}
		return s;
	}

	/** True when every pixel passes. */
	interface PixelCheck {
		boolean ok(int b, int a);
	}

	/**
	 * Stops at the first pixel that fails; before and after are taken to have the same length.
	 */
	static Check each(PixelCheck c) {
		return (before, after) -> {
			for (int i = 0; i < before.length; i++)
				if (!c.ok(before[i], after[i]))
					return false;
			return true;
		};
	}

	static boolean grey(int p) {
		return ch(p, 16) == ch(p, 8) && ch(p, 8) == ch(p, 0);
	}

	static long sum(int[] p) {
		long s = 0;
		for (int c : p)
			s += ch(c, 16) + ch(c, 8) + ch(c, 0);
		return s;
	}

	/**
	 * Needs the total over all channels to rise and no pixel to lose red or blue; green may fall
	 * per pixel.
	 */
	static Check brighter = (b, a) -> sum(a) > sum(b) && each((x, y) -> ch(y, 16) >= ch(x, 16) && ch(y, 0) >= ch(x, 0)).ok(b, a);
	/**
	 * Long integer maths: sharper needs over 5/4 of the contrast before, softer under 3/4.
	 */
	static Check sharper = (b, a) -> contrast(a) > contrast(b) * 5 / 4;
	static Check softer = (b, a) -> contrast(a) < contrast(b) * 3 / 4;

	/** The editor on the picture, past the photo selector its start asks for. */
	static MainActivity open(Bitmap picture) throws Exception {
		MainActivity editor = Editor.open(picture);
		// Pops each pending activity started for result until none remain, so the peek in run sees
		// only a screen the effect itself starts.
		while (shadowOf(editor).getNextStartedActivityForResult() != null)
			;
		return editor;
	}

	/**
	 * Case tuple read back by position in run: button id, settings string or null, and check.
	 */
	static Object[] c(int button, String settings, Check check) {
		return new Object[] { button, settings, check };
	}

	/**
	 * Opens the picture and, for each case, picks the menus and the button, answers the settings
	 * screen when the effect opens it first, applies with Done, checks the result, and undoes.
	 */
	static void run(int[] menus, Object[]... cases) throws Exception {
		MainActivity editor = open(picture());
		// Taken once; each case ends with an exact undo back to it, so every case starts from the
		// same pixels.
		int[] before = pixels(Editor.current());
		for (Object[] c : cases) {
			// Each case clicks the whole menu path again before its button.
			for (int id : menus)
				Editor.click(editor, id);
			Editor.click(editor, (int) c[0]);
			String name = MainActivity.activeEffect.type.name();
			// Peek leaves the started activity in place; whether one was started must agree with
			// FilterHelper.hasSettings.
			boolean settings = shadowOf(editor).peekNextStartedActivityForResult() != null;
			assertEquals(name + " opens its settings", FilterHelper.hasSettings(MainActivity.activeEffect), settings);
			if (settings)
				Editor.returnSettings(editor, (String) c[1]);
			Editor.click(editor, R.id.ButtonDone);
			assertTrue(name, ((Check) c[2]).ok(before, pixels(Editor.current())));
			Editor.click(editor, R.id.ButtonUndo);
			assertArrayEquals(name + " undone", before, pixels(Editor.current()));
		}
	}

	@Test
	public void adjustMenu() throws Exception {
		// With i0=50 Red Green Blue must raise red by 127 up to 255, so 200 becomes 255, and leave
		// green and blue as they were; Cyan Magenta Yellow Key lowers red by 127 down to 0;
		// Opacity must leave alpha 127.
		run(new int[] { R.id.ButtonBack, R.id.ButtonAdjust },
			c(R.id.filterSharpen, null, sharper),
			c(R.id.filterUnsharpMask, null, sharper),
			c(R.id.filterBrightnessContrast, "i0=40;i1=100;", brighter),
			c(R.id.filterHSLCorrection, "i1=-100;", each((b, a) -> grey(a))),
			c(R.id.filterRedGreenBlue, "i0=50;", each((b, a) -> ch(a, 16) == Math.min(255, ch(b, 16) + 127) && ch(a, 8) == ch(b, 8) && ch(a, 0) == ch(b, 0))),
			c(R.id.filterCyanMagentaYellowKey, "i0=50;", each((b, a) -> ch(a, 16) == Math.max(0, ch(b, 16) - 127) && ch(a, 8) == ch(b, 8) && ch(a, 0) == ch(b, 0))),
			c(R.id.filterGammaCorrection, "i0=200;", brighter),
			c(R.id.filterOpacity, null, each((b, a) -> a >>> 24 == 127)),
			c(R.id.filterAddNoise, null, (b, a) -> {
				// Distinct green offsets: a constant shift gives very few, so over 20 shows a
				// spread.
				Set<Integer> offsets = new HashSet<>();
				for (int i = 0; i < b.length; i++)
					offsets.add(ch(a[i], 8) - ch(b[i], 8));
				return offsets.size() > 20;
			}));
	}

	@Test
	public void blurMenu() throws Exception {
		// Motion blur along its angle: across the rows at 0°, down the columns at 90°
		Check horizontal = (b, a) -> contrast(a, 1, 0) * 3 < contrast(b, 1, 0) && contrast(a, 0, 1) * 3 > contrast(b, 0, 1);
		Check vertical = (b, a) -> contrast(a, 0, 1) * 3 < contrast(b, 0, 1) && contrast(a, 1, 0) * 3 > contrast(b, 1, 0);
		// The Blur menu is reached through Adjust; the edge-preserving case needs inside green
		// differences under a quarter and every white pixel still exactly white.
		run(new int[] { R.id.ButtonBack, R.id.ButtonAdjust, R.id.ButtonBlur },
			c(R.id.filterGaussianBlur, null, softer),
			c(R.id.filterMotionBlur, "i0=0;i1=20;", horizontal),
			c(R.id.filterMotionBlur, "i0=90;i1=20;", vertical),
			c(R.id.filterSpinBlur, null, softer),
			c(R.id.filterZoomBlur, null, softer),
			// The dither goes, the white lines keep their edges
			c(R.id.filterEdgePreservingBlur, null, (b, a) -> inside(a)[0] < inside(b)[0] / 4
				&& each((x, y) -> x != Color.WHITE || y == Color.WHITE).ok(b, a)));
	}

	@Test
	public void colorsMenu() throws Exception {
		// Invert compares the low 24 bits with the complement; Invert Luminance wants max plus min
		// near 510 minus the old sum, within 2; Solarize mirrors green above 128, so 200 gives 55
		// and 128 stays.
		run(new int[] { R.id.ButtonBack, R.id.ButtonColors },
			c(R.id.filterInvert, null, each((b, a) -> (a & 0xffffff) == (~b & 0xffffff))),
			c(R.id.filterGrayscale, null, each((b, a) -> grey(a))),
			c(R.id.filterColorize, null, each((b, a) -> ch(a, 16) >= ch(a, 8) && ch(a, 8) >= ch(a, 0))),
			c(R.id.filterMCGradientColorize, null, (b, a) -> sum(a) != sum(b)),
			// Edges light up on black
			c(R.id.filterNeonGlow, null, (b, a) -> inside(a)[1] < inside(b)[1] * 3 / 4 && each((x, y) -> x != Color.WHITE || max(y) > 200).ok(b, a)),
			c(R.id.filterInvertLuminance, null, each((b, a) -> Math.abs(max(a) + min(a) - (510 - max(b) - min(b))) <= 2)),
			c(R.id.filterPosterize, null, (b, a) -> {
				// Distinct red values; at most four passes as posterized.
				Set<Integer> levels = new HashSet<>();
				for (int p : a)
					levels.add(ch(p, 16));
				return levels.size() <= 4;
			}),
			c(R.id.filterSepia, null, each((b, a) -> ch(a, 16) >= ch(a, 8) && ch(a, 8) >= ch(a, 0) && ch(a, 16) > ch(a, 0))),
			c(R.id.filterThreshold, null, each((b, a) -> a == Color.WHITE || a == Color.BLACK)),
			c(R.id.filterSolarize, null, each((b, a) -> ch(a, 8) == (ch(b, 8) > 128 ? 255 - ch(b, 8) : ch(b, 8)))),
			c(R.id.filterGlow, null, (b, a) -> brighter.ok(b, a) && contrast(a) < contrast(b)),
			// Hue turned by 120°: red becomes green, green blue, blue red
			c(R.id.filterRotateColors, null, each((b, a) -> Math.abs(ch(a, 8) - ch(b, 16)) <= 1 && Math.abs(ch(a, 0) - ch(b, 8)) <= 1)));
	}

	/**
	 * Brightest of the three colour channels, alpha left out.
	 */
	static int max(int p) {
		return Math.max(ch(p, 16), Math.max(ch(p, 8), ch(p, 0)));
	}

	static int min(int p) {
		return Math.min(ch(p, 16), Math.min(ch(p, 8), ch(p, 0)));
	}

	/** A changed threshold or contrast in the settings carries on to the next such effect. */
	@Test
	public void thresholdAndContrastCarryOn() throws Exception {
		MainActivity editor = open(picture());
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonColors);
		Editor.click(editor, R.id.filterThreshold);
		Editor.click(editor, R.id.ButtonSettings);
		// Sets Threshold to 200 through its Settings button.
		Editor.returnSettings(editor, "i0=200;");
		Editor.click(editor, R.id.ButtonAdjust);
		Editor.click(editor, R.id.filterBrightnessContrast);
		// Answered straight after the button, as run does for effects whose settings screen starts
		// at once.
		Editor.returnSettings(editor, "i1=150;");
		Bundle state = new Bundle();
		// The saved state must carry both values under the keys THRESHOLD and CONTRAST.
		editor.onSaveInstanceState(state);
		assertEquals(200, state.getInt("THRESHOLD"));
		assertEquals(150, state.getInt("CONTRAST"));
		Editor.click(editor, R.id.ButtonColors);
		Editor.click(editor, R.id.filterThreshold);
		// Reopening Threshold must start from 200 with no settings screen answered.
		assertEquals(200, MainActivity.activeEffect.intParams[0].getValue());
		int[] before = pixels(Editor.current());
		Editor.click(editor, R.id.ButtonDone);
		// Counts pixels that became white without being white before.
		int white = 0;
		for (int i = 0; i < before.length; i++)
			if (Editor.current().getPixel(i % W, i / W) == Color.WHITE && before[i] != Color.WHITE)
				white++;
		assertEquals("only the white lines pass a threshold of 200", 0, white);
	}

	@Test
	public void colorAccentBringsColourBackOnlyWhereDrawn() throws Exception {
		MainActivity editor = open(Editor.picture(W, W));
		int[] before = pixels(Editor.current());
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonColors);
		Editor.click(editor, R.id.ButtonColorAccent);
		ToolsView view = editor.findViewById(R.id.ToolsViewMain);
		// The tools view is drawn into a bitmap to read what the screen shows.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		assertTrue("the screen shows the grey picture", grey(screen.getPixel(view.getWidth() / 2, view.getHeight() / 2)));
		// A short stroke across the middle of the picture
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, d = Math.min(x, y) / 8;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - d, y, 0));
		for (int i = -3; i <= 4; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + i * d / 4, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + d, y, 0));
		view.draw(new Canvas(screen));
		assertTrue("the stroke shows the colours", !grey(screen.getPixel((int) x, (int) y)));
		Editor.click(editor, R.id.ButtonDone);
		int[] after = pixels(Editor.current());
		// Row 32, column 32: 32 * 64 + 32 = 2080.
		int mid = W / 2 * W + W / 2;
		assertEquals(before[mid], after[mid]);
		// Rows more than 8 from the middle row must be grey.
		for (int i = 0; i < after.length; i++)
			if (Math.abs(i / W - W / 2) > 8)
				assertTrue("grey away from the stroke", grey(after[i]));
		Editor.click(editor, R.id.ButtonUndo);
		assertArrayEquals(before, pixels(Editor.current()));
	}
}
