package nortetec.drosteffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import nortetec.drosteffect.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Stylize and Artistic menus: each button changes the picture as its name says, Undo brings it back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StylizeArtisticTest {
	static final int W = 160, H = 120;

	interface Check {
		boolean ok(int[] in, int[] out);
	}

	/** The test photo: a noisy gradient, alike on the left and right, with a light square in the middle. */
	static Bitmap photo() {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		Random random = new Random(1);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++) {
				int c = x >= 60 && x < 100 && y >= 40 && y < 80 ? Color.rgb(230, 230, 230)
					: Color.rgb(255 - Math.abs(2 * x + 1 - W) * 255 / W, y * 255 / H, 96);
				int n = random.nextInt(31) - 15;
				bitmap.setPixel(x, y, Color.rgb(clamp(Color.red(c) + n), clamp(Color.green(c) + n), clamp(Color.blue(c) + n)));
			}
		return bitmap;
	}

	static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}

	static int[] pixels(Bitmap b) {
		int[] p = new int[W * H];
		b.getPixels(p, 0, W, 0, 0, W, H);
		return p;
	}

	static int sum(int c) {
		return Color.red(c) + Color.green(c) + Color.blue(c);
	}

	static boolean grey(int c) {
		return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
	}

	/** The mean of red+green+blue over the rectangle. */
	static double mean(int[] p, int x0, int y0, int x1, int y1) {
		double s = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				s += sum(p[y * W + x]);
		return s / ((x1 - x0) * (y1 - y0));
	}

	static int count(int[] p, java.util.function.IntPredicate test) {
		int n = 0;
		for (int c : p)
			if (test.test(c))
				n++;
		return n;
	}

	/** Corners darker than the photo's by a third, the middle nearly as it was. */
	static boolean darkCorners(int[] in, int[] out) {
		return mean(out, 0, 0, 10, 10) < 0.67 * mean(in, 0, 0, 10, 10) && mean(out, W - 10, H - 10, W, H) < 0.67 * mean(in, W - 10, H - 10, W, H)
			&& mean(out, 70, 50, 90, 70) > 0.85 * mean(in, 70, 50, 90, 70);
	}

	/** How much more light the right tenth gained than the left tenth. */
	static double leakRight(int[] in, int[] out) {
		return mean(out, W - W / 10, 0, W, H) - mean(in, W - W / 10, 0, W, H) - mean(out, 0, 0, W / 10, H) + mean(in, 0, 0, W / 10, H);
	}

	/** A light leak on the side (1 right, -1 left), the corners of the other side dark, the grey middle warm or cool. */
	static Check holga(int side, int warm) {
		int x = side > 0 ? 0 : W - 10;
		return (in, out) -> leakRight(in, out) * side > 20 && (Color.red(out[60 * W + 80]) - Color.blue(out[60 * W + 80])) * warm > 20 && mean(out, x, 0, x + 10, 10) < 0.67 * mean(in, x, 0, x + 10, 10)
			&& mean(out, x, H - 10, x + 10, H) < 0.67 * mean(in, x, H - 10, x + 10, H);
	}

	static final Check pixelate = (in, out) -> {
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if (out[y * W + x] != out[(y - y % 16) * W + x - x % 16])
					return false;
		return out[5 * W + 5] != in[5 * W + 5];
	};

	/** Gives every button of a menu with its check; Undo must bring back the photo after each. */
	void menu(int menuButton, Object... buttonsAndChecks) throws Exception {
		Bitmap photo = photo();
		MainActivity editor = Editor.open(photo);
		Bitmap before = Editor.current().copy(Bitmap.Config.ARGB_8888, false);
		int[] in = pixels(before);
		for (int i = 0; i < buttonsAndChecks.length; i += 2) {
			Editor.click(editor, R.id.ButtonBack);
			Editor.click(editor, menuButton);
			Editor.click(editor, (Integer) buttonsAndChecks[i]);
			Editor.click(editor, R.id.ButtonDone);
			String name = editor.getResources().getResourceEntryName((Integer) buttonsAndChecks[i]);
			assertTrue(name, ((Check) buttonsAndChecks[i + 1]).ok(in, pixels(Editor.current())));
			Editor.click(editor, R.id.ButtonUndo);
			assertTrue(name + " undone", Editor.current().sameAs(before));
		}
	}

	@Test
	public void stylizeButtons() throws Exception {
		menu(R.id.ButtonStylize,
			R.id.filterPixelate, pixelate,
			// front faces are the photo moved up and left; the sides are darker than any of it
			R.id.filterExtrude, (Check) (in, out) -> {
				int raised = 0;
				for (int y = 0; y < H - 12; y++)
					for (int x = 0; x < W - 12; x++)
						for (int d = 1; d <= 12; d++)
							if (out[y * W + x] == in[(y + d) * W + x + d]) {
								raised++;
								break;
							}
				return raised > W * H / 3 && count(out, c -> Color.blue(c) < 75) > W * H / 20;
			},
			// spheres: the background at each cell's corner, lit toward its middle
			R.id.filterGalatea, (Check) (in, out) -> out[0] == Color.BLACK && out[24 * W + 24] == Color.BLACK
				&& sum(out[9 * W + 9]) > sum(in[9 * W + 9]) / 2 && sum(out[9 * W + 9]) > 2 * sum(out[17 * W + 17]),
			// strips with gaps, rounded: their middle as it was, their edges darker
			R.id.filterWovenPhoto, (Check) (in, out) -> out[0] == Color.BLACK && out[48] == Color.BLACK
				&& Math.abs(sum(out[16 * W + 16]) - sum(in[16 * W + 16])) < 6 && sum(out[16 * W + 1]) < 0.7 * sum(in[16 * W + 1]),
			// white cracks between moved pieces
			R.id.filterShatter, (Check) (in, out) -> count(out, c -> c == Color.WHITE) > W * H / 100
				&& count(in, c -> c == Color.WHITE) == 0,
			R.id.filterReliefMap, (Check) StylizeArtisticTest::greyRelief,
			R.id.filterEmboss, (Check) StylizeArtisticTest::greyRelief,
			// sand colours (red over green over blue), grainy, trickling down
			R.id.filterSandsOfTime, (Check) (in, out) -> count(out, c -> Color.red(c) >= Color.green(c) && Color.green(c) >= Color.blue(c)) == W * H
				&& Color.red(out[0]) > Color.blue(out[0]),
			// every pixel is one of the photo's from nearby, most moved
			R.id.filterFrostedGlass, (Check) (in, out) -> {
				int moved = 0;
				for (int y = 0; y < H; y++)
					for (int x = 0; x < W; x++) {
						boolean near = false;
						for (int dy = -8; dy <= 8 && !near; dy++)
							for (int dx = -8; dx <= 8 && !near; dx++)
								near = x + dx >= 0 && x + dx < W && y + dy >= 0 && y + dy < H && in[(y + dy) * W + x + dx] == out[y * W + x];
						if (!near)
							return false;
						if (in[y * W + x] != out[y * W + x])
							moved++;
					}
				return moved > W * H / 2;
			},
			// 4 x 4 tiles of 40 x 30: one empty, each other the photo's tile from elsewhere
			R.id.filterSlidingPuzzle, (Check) (in, out) -> {
				int empty = 0, moved = 0;
				for (int p = 0; p < 16; p++) {
					int c = out[((p / 4) * 30 + 15) * W + (p % 4) * 40 + 20], from = -1;
					for (int q = 0; q < 16; q++)
						if (in[((q / 4) * 30 + 15) * W + (q % 4) * 40 + 20] == c)
							from = q;
					if (c == Color.DKGRAY)
						empty++;
					else if (from < 0)
						return false;
					else if (from != p)
						moved++;
				}
				return empty == 1 && moved >= 2;
			});
	}

	/** Grey everywhere; lit from the top left, the light square's top edge is lighter than its bottom edge. */
	static boolean greyRelief(int[] in, int[] out) {
		return count(out, StylizeArtisticTest::grey) == W * H && mean(out, 62, 37, 98, 43) > mean(out, 62, 76, 98, 82) + 60;
	}

	@Test
	public void artisticButtons() throws Exception {
		menu(R.id.ButtonArtistic,
			// ink and paper only
			R.id.filterUrbanInk, (Check) (in, out) -> count(out, c -> c == Color.BLACK) > W * H / 10
				&& count(out, c -> c == Color.WHITE) > W * H / 10 && count(out, c -> c == Color.BLACK || c == Color.WHITE) == W * H,
			// fully saturated colours that cycle
			R.id.filterPsychedelic, (Check) (in, out) -> count(out, c -> Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) == 255
				&& Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) == 0) == W * H && colors(out).size() > 20,
			R.id.filterVignette, (Check) StylizeArtisticTest::darkCorners,
			R.id.filterHolga1Left, holga(-1, 1), R.id.filterHolga2Left, holga(-1, -1),
			R.id.filterHolga1Right, holga(1, 1), R.id.filterHolga2Right, holga(1, -1),
			// the noise painted over in patches, the square's edge as sharp as before
			R.id.filterOilPainting, (Check) (in, out) -> roughness(out) < roughness(in) / 2
				&& sum(out[60 * W + 61]) > 600 && sum(out[60 * W + 58]) < 600,
			// a few flat colours in black lines
			R.id.filterMondriaanMosaic, (Check) (in, out) -> colors(out).size() <= 6 && colors(out).size() >= 3
				&& count(out, c -> c == Color.BLACK) > W * H / 20);
	}

	static Set<Integer> colors(int[] p) {
		Set<Integer> set = new HashSet<>();
		for (int c : p)
			set.add(c);
		return set;
	}

	/** The mean difference between neighbours across the gradient outside the square. */
	static double roughness(int[] p) {
		double s = 0;
		for (int y = 0; y < 30; y++)
			for (int x = 0; x < W - 1; x++)
				s += Math.abs(sum(p[y * W + x]) - sum(p[y * W + x + 1]));
		return s / (30 * (W - 1));
	}

	/** Moves the intensity bar as a finger does: touch, slide to progress, lift. */
	static void slide(MainActivity editor, int progress) {
		SeekBar bar = editor.findViewById(R.id.seekbarSpacing);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onStopTrackingTouch(bar);
		Editor.idle();
	}

	@Test
	public void holgaIntensityBarSetsStrengthAndSide() throws Exception {
		MainActivity editor = Editor.open(photo());
		Bitmap before = Editor.current().copy(Bitmap.Config.ARGB_8888, false);
		int[] in = pixels(before);
		View footer = editor.findViewById(R.id.seekbarSpacingLayout);
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonArtistic);
		Editor.click(editor, R.id.filterVignette);
		assertEquals(View.GONE, footer.getVisibility());
		Editor.click(editor, R.id.filterHolga1Right);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(50, ((SeekBar) editor.findViewById(R.id.seekbarSpacing)).getProgress());
		slide(editor, 20);
		assertEquals(20, MainActivity.activeEffect.intParams[0].getValue());
		double weak = leakRight(in, pixels(MainActivity.originalBitmap));
		slide(editor, 90);
		assertEquals(90, MainActivity.activeEffect.intParams[0].getValue());
		double strong = leakRight(in, pixels(MainActivity.originalBitmap));
		assertTrue(weak + " < " + strong, weak > 0 && strong > 2 * weak);
		// the Left button keeps the side when the bar moves: the value turns negative
		Editor.click(editor, R.id.filterHolga2Left);
		slide(editor, 90);
		assertEquals(-90, MainActivity.activeEffect.intParams[0].getValue());
		assertTrue(leakRight(in, pixels(MainActivity.originalBitmap)) < -strong / 2);
		Editor.click(editor, R.id.ButtonDone);
		assertFalse(Editor.current().sameAs(before));
		Editor.click(editor, R.id.ButtonUndo);
		assertTrue(Editor.current().sameAs(before));
	}
}
