package nortetec.drosteffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.function.Predicate;

import nortetec.drosteffect.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Distort, 3D, Reflection, Render and Polaroid menus, driven as a user does: each button
 * changes the picture as its name says, its settings change the result, and Undo brings back the
 * picture before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistortRenderTest {
	static final int W = 160, H = 120;
	MainActivity editor;
	Bitmap before;

	@Before
	public void open() throws Exception {
		editor = Editor.open(Editor.picture(W, H));
		before = Editor.current().copy(Bitmap.Config.ARGB_8888, false);
	}

	/** Applies a menu's button, answering its settings screen with parameters when not null; Undo must restore the picture. */
	Bitmap apply(int menu, int button, String parameters) {
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, menu);
		Editor.click(editor, button);
		if (button == R.id.filterSnapshotFocus) {
			Editor.returnSettings(editor, parameters);
		} else if (parameters != null) {
			Editor.click(editor, R.id.ButtonSettings);
			Editor.returnSettings(editor, parameters);
		}
		Editor.click(editor, R.id.ButtonDone);
		Bitmap after = Editor.current().copy(Bitmap.Config.ARGB_8888, false);
		assertFalse(after.sameAs(before));
		Editor.click(editor, R.id.ButtonUndo);
		assertTrue("undo", Editor.current().sameAs(before));
		return after;
	}

	void check(int menu, Object... table) {
		for (int i = 0; i < table.length; i += 2) {
			@SuppressWarnings("unchecked") Predicate<Bitmap> p = (Predicate<Bitmap>) table[i + 1];
			assertTrue(editor.getResources().getResourceEntryName((Integer) table[i]), p.test(apply(menu, (Integer) table[i], null)));
		}
	}

	/** Where in the picture the colour at x, y comes from, shading aside (its blue is 96 everywhere). */
	static float[] from(Bitmap b, int x, int y) {
		int c = b.getPixel(x, y);
		float k = 96f / Color.blue(c);
		return new float[] {(Color.red(c) * k + 0.5f) * W / 255 + 0.5f, (Color.green(c) * k + 0.5f) * H / 255 + 0.5f};
	}

	static boolean near(float[] p, double x, double y) {
		return Math.abs(p[0] - x) < 3 && Math.abs(p[1] - y) < 3;
	}

	/** The angle by which the pixel at x, y shows a point turned about cx, cy. */
	static double turn(Bitmap b, int x, int y, float cx, float cy) {
		float[] p = from(b, x, y);
		double t = Math.atan2(p[1] - cy, p[0] - cx) - Math.atan2(y + 0.5 - cy, x + 0.5 - cx);
		return Math.IEEEremainder(t, 2 * Math.PI);
	}

	static double dist(Bitmap b, int x, int y) {
		float[] p = from(b, x, y);
		return Math.hypot(p[0] - W / 2f, p[1] - H / 2f);
	}

	static int sum(int c) {
		return Color.red(c) + Color.green(c) + Color.blue(c);
	}

	static int count(Bitmap b, Predicate<Integer> p) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				n += p.test(b.getPixel(x, y)) ? 1 : 0;
		return n;
	}

	/** Pixels changed from the picture; with lighter, each must have become lighter. */
	int changed(Bitmap a, boolean lighter) {
		int n = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if (a.getPixel(x, y) != before.getPixel(x, y)) {
					assertTrue(!lighter || sum(a.getPixel(x, y)) >= sum(before.getPixel(x, y)) - 2);
					n++;
				}
		return n;
	}

	@Test
	public void distortMenu() {
		check(R.id.ButtonDistort,
			R.id.filterInsideOut, (Predicate<Bitmap>) a -> from(a, 85, 60)[0] > 140 && Math.abs(from(a, 157, 60)[0] - 80) < 6,
			// the turn grows toward the centre and fades out at the corners
			R.id.filterSwirl, (Predicate<Bitmap>) a -> turn(a, 100, 60, 80, 60) > turn(a, 130, 60, 80, 60) + 0.5
				&& turn(a, 130, 60, 80, 60) > 0.3 && Math.abs(turn(a, 2, 2, 80, 60)) < 0.1,
			R.id.filterTimeWarp, (Predicate<Bitmap>) a -> Math.abs(dist(a, 130, 60) - 25.5) < 3 && Math.abs(turn(a, 130, 60, 80, 60)) < 0.1,
			// the circle of the radius stays, points inside it go out
			R.id.filterPolarInversion, (Predicate<Bitmap>) a -> Math.abs(dist(a, 110, 60) - 30) < 2.5 && dist(a, 95, 60) > 50,
			R.id.filterRipple, (Predicate<Bitmap>) a -> near(from(a, 50, 10), 60.5, 20.5) && near(from(a, 50, 30), 40.5, 40.5),
			// the turn grows toward the rim
			R.id.filterTwist, (Predicate<Bitmap>) a -> turn(a, 130, 60, 80, 60) > turn(a, 100, 60, 80, 60) + 0.3 && turn(a, 100, 60, 80, 60) > 0.1,
			// neighbouring curls turn opposite ways
			R.id.filterCurls, (Predicate<Bitmap>) a -> turn(a, 40, 30, 30, 30) > 1 && turn(a, 100, 30, 90, 30) < -1,
			// each 40 px block magnifies about its own middle
			R.id.filterGlass, (Predicate<Bitmap>) a -> Math.abs(from(a, 30, 20)[0] - 25.5) < 2 && from(a, 39, 20)[0] < 32 && from(a, 40, 20)[0] > 48);
	}

	@Test
	public void threeDMenu() {
		check(R.id.Button3DEffects,
			// 16 px blocks of one colour, lit at the top left, shaded at the bottom right
			R.id.filterMinecraft, (Predicate<Bitmap>) a -> a.getPixel(20, 20) == a.getPixel(27, 27)
				&& sum(a.getPixel(16, 20)) > sum(a.getPixel(20, 20)) && sum(a.getPixel(20, 31)) < sum(a.getPixel(20, 20)),
			// three faces show the picture's middle, each lit differently, on white
			R.id.filterCube, (Predicate<Bitmap>) a -> near(from(a, 80, 32), 80, 60) && near(from(a, 56, 73), 80, 60) && near(from(a, 103, 73), 80, 60)
				&& Color.blue(a.getPixel(80, 32)) > Color.blue(a.getPixel(56, 73)) && Color.blue(a.getPixel(56, 73)) > Color.blue(a.getPixel(103, 73))
				&& a.getPixel(2, 2) == Color.WHITE,
			// a square as wide as the shorter side, its middle magnified
			R.id.filterSphere, (Predicate<Bitmap>) a -> a.getWidth() == H && a.getHeight() == H && Math.abs(from(a, 90, 60)[0] - 100) < 3,
			// wider row by row from the apex down, the picture's middle column down its front
			R.id.filterCone, (Predicate<Bitmap>) a -> width(a, 30) + 10 < width(a, 60) && width(a, 60) + 10 < width(a, 90)
				&& Math.abs(from(a, 80, 80)[0] - 80) < 3 && a.getPixel(2, 2) == Color.WHITE,
			R.id.filterBevelEdges, (Predicate<Bitmap>) a -> sum(a.getPixel(80, 1)) > sum(before.getPixel(80, 1))
				&& sum(a.getPixel(80, 118)) < sum(before.getPixel(80, 118)) && a.getPixel(80, 60) == before.getPixel(80, 60));
	}

	static int width(Bitmap a, int y) {
		int n = 0;
		for (int x = 0; x < a.getWidth(); x++)
			n += a.getPixel(x, y) != Color.WHITE ? 1 : 0;
		return n;
	}

	@Test
	public void reflectionMenu() {
		check(R.id.ButtonReflection,
			R.id.filterMirror, (Predicate<Bitmap>) a -> a.getPixel(10, 50) == before.getPixel(10, 50) && a.getPixel(149, 50) == before.getPixel(10, 50),
			// 2 x 2 small copies, each mirroring its neighbours
			R.id.filterTileReflection, (Predicate<Bitmap>) a -> near(from(a, 40, 30), 81, 61)
				&& a.getPixel(40, 30) == a.getPixel(119, 30) && a.getPixel(40, 30) == a.getPixel(40, 89),
			// the picture above its darker reflection, the rows shifted by the waves
			R.id.filterWaterReflection, (Predicate<Bitmap>) a -> a.getHeight() == H * 3 / 2 && a.getPixel(80, 100) == before.getPixel(80, 100)
				&& near(from(a, 80, 125), 85, 115) && near(from(a, 80, 135), 77, 105) && Color.blue(a.getPixel(80, 125)) < 96,
			// the reflection fades into the white floor
			R.id.filterWetFloorReflection, (Predicate<Bitmap>) a -> a.getHeight() == H + 48
				&& Math.abs(Color.green(a.getPixel(80, 120)) - (255 + Color.green(before.getPixel(80, 119))) / 2) < 2
				&& sum(a.getPixel(80, 167)) > 750);
	}

	@Test
	public void renderMenu() {
		check(R.id.ButtonRender,
			// light yellow stars, white snow flakes
			R.id.filterStars, (Predicate<Bitmap>) a -> changed(a, true) > 50 && count(a, c -> Color.blue(c) > 150) > 0 && count(a, c -> sum(c) > 720) == 0,
			R.id.filterSnow, (Predicate<Bitmap>) a -> changed(a, true) > 50 && count(a, c -> Color.blue(c) > 200) > 0,
			R.id.filterWaterDrops, (Predicate<Bitmap>) a -> a.getWidth() == W && changed(a, false) > W * H / 20);
	}

	static boolean white(int c) {
		return Color.red(c) > 230 && Color.green(c) > 230 && Color.blue(c) > 230;
	}

	@Test
	public void polaroidMenu() {
		check(R.id.ButtonPolaroid,
			// the square middle in a white frame with a taller bottom strip
			R.id.filterPolaroidPhoto, (Predicate<Bitmap>) a -> white(a.getPixel(2, 2)) && a.getHeight() > a.getWidth()
				&& near(from(a, a.getWidth() / 2, a.getWidth() / 2), 80, 60),
			// sharp in the snapshot, gray outside it
			R.id.filterSnapshotFocus, (Predicate<Bitmap>) a -> a.getPixel(80, 60) == before.getPixel(80, 60)
				&& Color.red(a.getPixel(1, 1)) == Color.blue(a.getPixel(1, 1)) && count(a, c -> c == 0xFFF8F8F8) > 200,
			R.id.filterSinglePhotoCollage, (Predicate<Bitmap>) a -> a.getWidth() == a.getHeight() && a.getWidth() > W && count(a, c -> white(c)) > 1000,
			R.id.filterBigPicture, (Predicate<Bitmap>) a -> count(a, c -> white(c)) > 1000,
			// white frames crossed twice from the edge to the middle: a copy within a copy
			R.id.filterPolaroidDrosteEffect, (Predicate<Bitmap>) a -> {
				int runs = 0;
				for (int x = 1; x < W / 2; x++)
					runs += white(a.getPixel(x, H / 2)) && !white(a.getPixel(x - 1, H / 2)) ? 1 : 0;
				return runs >= 2;
			});
		Editor.click(editor, R.id.ButtonPolaroidTip);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Polaroid effects"));
	}

	@Test
	public void settingsChangeTheResult() {
		Object[][] table = {
			{R.id.ButtonDistort, R.id.filterSwirl, "i0=-360;"}, {R.id.ButtonDistort, R.id.filterTimeWarp, "i0=-50;"},
			{R.id.ButtonDistort, R.id.filterPolarInversion, "i0=100;"}, {R.id.ButtonDistort, R.id.filterInsideOut, "b0=1;"},
			{R.id.ButtonDistort, R.id.filterRipple, "i1=10;"}, {R.id.ButtonDistort, R.id.filterTwist, "i0=-180;"},
			{R.id.ButtonDistort, R.id.filterCurls, "i1=20;"}, {R.id.ButtonDistort, R.id.filterGlass, "i1=50;"},
			{R.id.Button3DEffects, R.id.filterMinecraft, "b0=0;"}, {R.id.Button3DEffects, R.id.filterCube, "i0=50;"},
			{R.id.Button3DEffects, R.id.filterCone, "c0=-16777216;"}, {R.id.Button3DEffects, R.id.filterBevelEdges, "i1=100;"},
			{R.id.ButtonReflection, R.id.filterMirror, "b1=1;"}, {R.id.ButtonReflection, R.id.filterTileReflection, "i0=3;"},
			{R.id.ButtonReflection, R.id.filterWaterReflection, "i1=10;"}, {R.id.ButtonReflection, R.id.filterWetFloorReflection, "i1=90;"},
			{R.id.ButtonPolaroid, R.id.filterPolaroidPhoto, "i0=18;"}, {R.id.ButtonPolaroid, R.id.filterSnapshotFocus, "b0=0;"},
			{R.id.ButtonPolaroid, R.id.filterSinglePhotoCollage, "i0=1;"}, {R.id.ButtonPolaroid, R.id.filterPolaroidDrosteEffect, "i0=4;"}};
		for (Object[] row : table) {
			Bitmap first = apply((Integer) row[0], (Integer) row[1], null);
			assertFalse((String) row[2], first.sameAs(apply((Integer) row[0], (Integer) row[1], (String) row[2])));
		}
		// scattered at random: more of them change more pixels
		assertTrue(changed(apply(R.id.ButtonRender, R.id.filterStars, "i0=5;"), true) < changed(apply(R.id.ButtonRender, R.id.filterStars, "i0=200;"), true));
		assertTrue(changed(apply(R.id.ButtonRender, R.id.filterSnow, "i0=5;"), true) < changed(apply(R.id.ButtonRender, R.id.filterSnow, "i0=100;"), true));
		assertTrue(changed(apply(R.id.ButtonRender, R.id.filterWaterDrops, "i1=1;"), false) < changed(apply(R.id.ButtonRender, R.id.filterWaterDrops, "i1=100;"), false));
		// not turned, so that only the count differs
		assertFalse(apply(R.id.ButtonPolaroid, R.id.filterBigPicture, "b2=0;").sameAs(apply(R.id.ButtonPolaroid, R.id.filterBigPicture, "b2=0;i0=20;")));
	}
}
