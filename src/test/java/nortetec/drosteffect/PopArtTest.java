/*
 * Drives the editor's pop-art menu under Robolectric with native graphics, and checks each poster
 * against the effect's own palette, its tiling and the Undo button. Every poster goes through
 * apply(), which walks Back, Pop Art, the filter and Done and stores the chosen effect in the
 * static field effect, so that field only describes the last apply() call. colors(), set() and
 * share() reduce a bitmap or a palette to sets or fractions that the tests compare. tilesDiffer()
 * checks the tiled layouts. Each test opens its own editor, so they share nothing but that field.
 */
package nortetec.drosteffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import nortetec.drosteffect.Activity.MainActivity;
import nortetec.drosteffect.Activity.WarholColorsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.Effect;

/**
 * The pop-art menu: each button makes a poster of the photo in its colour set, Random and Warhol
 * colours change the set, Undo returns the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopArtTest {
	/** Button, then for tiled effects: columns, rows, 1 when each tile has its own colour set. */
	private static final int[][] BUTTONS = {{R.id.filterChe}, {R.id.filterTenMarilyns, 5, 2, 1}, {R.id.filterMarilyn},
		{R.id.filterMao}, {R.id.filterMercedes}, {R.id.filterSelfPortrait2, 2, 2, 1}, {R.id.filterColorizeMe},
		{R.id.filterNeonGlow2}, {R.id.filterPopArtGirls}, {R.id.filterCocaCola2, 4, 3, 0}, {R.id.filterMartini},
		{R.id.filterSpeedSkater1}, {R.id.filterBrooklynBridge1}, {R.id.filterBrooklynBridge2},
		{R.id.filterBrooklynBridge3}, {R.id.filterYesWeCan}, {R.id.filterSachiko1}, {R.id.filterSachiko2, 2, 2, 1},
		{R.id.filterGuns}};

	/**
	 * Effect that was active when the last apply() call pressed Done; the first test uses it to
	 * name failures and to fetch the palette.
	 */
	private static Effect effect;

	/**
	 * Returns the poster of the editor's current picture. Back comes first so that each call
	 * reaches the Pop Art menu from the same place. The active effect is read before Done is
	 * clicked. copy() makes a new immutable ARGB_8888 bitmap, so a kept result has its own pixels.
	 */
	private static Bitmap apply(MainActivity editor, int id) {
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonPopArt);
		Editor.click(editor, id);
		effect = MainActivity.activeEffect;
		Editor.click(editor, R.id.ButtonDone);
		return Editor.current().copy(Bitmap.Config.ARGB_8888, false);
	}

	/**
	 * Collects every distinct ARGB value in the bitmap; for example, a two-colour poster gives a
	 * set of size 2.
	 */
	private static Set<Integer> colors(Bitmap b) {
		Set<Integer> set = new HashSet<>();
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				set.add(b.getPixel(x, y));
		return set;
	}

	/**
	 * Turns a palette array into a set, so duplicate entries count once in the containsAll and
	 * equals checks.
	 */
	private static Set<Integer> set(int[] colors) {
		Set<Integer> set = new HashSet<>();
		for (int c : colors)
			set.add(c);
		return set;
	}

	/**
	 * Fraction of pixels exactly equal to color: for a 120 by 60 poster with 1800 such pixels, the
	 * result is 1800 / 7200 = 0.25.
	 */
	private static float share(Bitmap b, int color) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				n += b.getPixel(x, y) == color ? 1 : 0;
		return n / (float) (b.getWidth() * b.getHeight());
	}

	/** Every tile shows the first one's picture, colour for colour; returns whether their colours differ. */
	private static boolean tilesDiffer(Bitmap b, int cols, int rows) {
		// Integer division sets the tile size. For 120 by 60 in 5 columns and 2 rows, each tile is
		// 24 by 30, and tile k = 7 starts at (7 % 5 * 24, 7 / 5 * 30) = (48, 30).
		int tw = b.getWidth() / cols, th = b.getHeight() / rows;
		boolean differ = true;
		for (int k = 1; k < cols * rows; k++) {
			// to maps a first-tile colour to the colour at the same spot in tile k, and from maps
			// back. computeIfAbsent stores the first pairing, so the asserts fail as soon as
			// either mapping stops being one to one.
			Map<Integer, Integer> to = new HashMap<>(), from = new HashMap<>();
			for (int y = 0; y < th; y++)
				for (int x = 0; x < tw; x++) {
					int a = b.getPixel(x, y), c = b.getPixel(k % cols * tw + x, k / cols * th + y);
					assertEquals("tile " + k, (Integer) c, to.computeIfAbsent(a, key -> c));
					assertEquals("tile " + k, (Integer) a, from.computeIfAbsent(c, key -> a));
				}
			// The key sets are the first tile's colours and tile k's colours; differ stays true
			// only when every tile uses a colour set unlike the first tile's.
			differ &= !to.keySet().equals(from.keySet());
		}
		return differ;
	}

	@Test
	public void eachButtonPostersThePhotoInItsSetAndUndoReturnsIt() throws Exception {
		Bitmap photo = Editor.picture(120, 60);
		MainActivity editor = Editor.open(photo);
		// Posters of the first photo are kept so each can be compared with the poster of the
		// turned photo below.
		Bitmap[] results = new Bitmap[BUTTONS.length];
		for (int i = 0; i < BUTTONS.length; i++) {
			int[] b = BUTTONS[i];
			Bitmap result = results[i] = apply(editor, b[0]);
			String name = effect.type.name();
			Set<Integer> used = colors(result);
			// Each poster must use at least two colours, and all of them must come from the
			// palette the effect returns for createPalette(-1).
			assertTrue(name + " " + used, used.size() >= 2 && set(effect.createPalette(-1)).containsAll(used));
			// Only tiled rows carry columns, rows and the expected answer of tilesDiffer.
			if (b.length > 1)
				assertEquals(name, b[3] == 1, tilesDiffer(result, b[1], b[2]));
			// Undo must bring back the exact photo before the next button is tried.
			Editor.click(editor, R.id.ButtonUndo);
			assertTrue(name, Editor.current().sameAs(photo));
		}
		// Another photo, another poster
		editor = Editor.open(Bitmap.createBitmap(photo, 0, 0, 120, 60, new android.graphics.Matrix() {{ setScale(-1, -1); }}, false));
		for (int i = 0; i < BUTTONS.length; i++)
			assertFalse(Arrays.toString(BUTTONS[i]), apply(editor, BUTTONS[i][0]).sameAs(results[i]));
	}

	@Test
	public void randomAndWarholColoursGiveAnotherSet() throws Exception {
		MainActivity editor = Editor.open(Editor.picture(120, 60));
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonPopArt);
		Editor.click(editor, R.id.filterTenMarilyns);
		Effect marilyns = MainActivity.activeEffect;
		// Palette before Random; after Done it is compared with the colours the poster actually
		// uses.
		Set<Integer> before = set(marilyns.createPalette(-1));
		shadowOf(editor).clickMenuItem(R.id.action_random);
		Editor.idle();
		Set<Integer> random = set(marilyns.createPalette(-1));
		Editor.click(editor, R.id.ButtonDone);
		Set<Integer> used = colors(Editor.current());
		// The poster must use only the new palette, and at least one of its colours must lie
		// outside the old one.
		assertTrue(random.containsAll(used) && !before.containsAll(used));
		Editor.click(editor, R.id.ButtonUndo);

		// Settings, Warhol colours, a set chosen: the poster takes it
		Editor.click(editor, R.id.ButtonPopArt);
		Editor.click(editor, R.id.filterChe);
		Editor.click(editor, R.id.ButtonSettings);
		// Returning WARHOL_COLORS from settings makes the editor start WarholColorsActivity for a
		// result, passing the effect type and its parameter string.
		Editor.returnSettings(editor, "WARHOL_COLORS");
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(WarholColorsActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(Effect.EffectType.Che, started.intent.getSerializableExtra("EFFECT_TYPE"));
		// A separate Che effect reads the passed parameters, takes blue and yellow as its colours
		// and sends its parameter string back as the screen's result.
		Effect chosen = Effect.create(editor, Effect.EffectType.Che, 0, null);
		chosen.setParameters(started.intent.getStringExtra("PARAMETERS"));
		chosen.setColors(new int[] {Color.BLUE, Color.YELLOW});
		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("PARAMETERS", chosen.getParameters()));
		Editor.idle();
		Editor.click(editor, R.id.ButtonDone);
		// The Che poster then contains exactly blue and yellow.
		assertEquals(set(new int[] {Color.BLUE, Color.YELLOW}), colors(Editor.current()));
	}

	@Test
	public void theEditorsThresholdMakesThePoster() throws Exception {
		MainActivity editor = Editor.open(Editor.picture(120, 60));
		// Black shares under the default settings, used as baselines for the raised value.
		float marilyn = share(apply(editor, R.id.filterMarilyn), Color.BLACK);
		Editor.click(editor, R.id.ButtonUndo);
		float che = share(apply(editor, R.id.filterChe), Color.BLACK);
		Editor.click(editor, R.id.ButtonUndo);
		// A higher threshold gives more ink, and the next effect starts from it
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonPopArt);
		Editor.click(editor, R.id.filterChe);
		Editor.click(editor, R.id.ButtonSettings);
		// i0=200 is handed back as the settings string; the test name calls it the threshold.
		Editor.returnSettings(editor, "i0=200");
		Editor.click(editor, R.id.ButtonDone);
		// At least 0.2 more of the picture must turn black.
		assertTrue(share(Editor.current(), Color.BLACK) > che + .2f);
		Editor.click(editor, R.id.ButtonUndo);
		// Marilyn, applied again after Undo, must also gain more than 0.1 black, which shows the
		// value stays in the editor across effects.
		assertTrue(share(apply(editor, R.id.filterMarilyn), Color.BLACK) > marilyn + .1f);
	}
}
