/*
 * Builds effects through Effect.create with a null context and a picture from Editor.picture. Each
 * test sets int, bool and color parameters by index, applies the effect, and checks the result's
 * size and chosen pixels. countColor looks for exact colours, while near allows 11 per channel for
 * blended values. The last three tests cover the parameter string's round trip, randomizing, and
 * the clamping of IntParam to its range.
 */
package nortetec.drosteffect;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.Effect;
import unnamed.Effect.EffectType;
import unnamed.IntParam;

/**
 * The effects of the first commit, built as the app builds them (Effect.create), and the rules of
 * their parameters.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectCoreTest {
	private static Effect create(EffectType type, Bitmap source) {
		// Uses the same null context and mode 0 throughout; fails with the type's name when the
		// factory returns null.
		Effect effect = Effect.create(null, type, 0, source);
		assertNotNull(type.name(), effect);
		return effect;
	}

	private static int countColor(Bitmap b, int color) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) == color)
					n++;
		return n;
	}

	private static boolean near(int a, int b) {
		// Alpha is ignored, so only red, green and blue must each lie within 11.
		return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
			&& Math.abs(Color.blue(a) - Color.blue(b)) < 12;
	}

	@Test
	public void polaroidFramesThePhoto() {
		Bitmap photo = Editor.picture(80, 80);
		Bitmap framed = create(EffectType.PolaroidPhoto, photo).apply(photo);
		// The frame is wider than the photo, taller than it is wide, and white at (1,1).
		assertTrue(framed.getWidth() > 80 && framed.getHeight() > framed.getWidth());
		assertEquals(Color.WHITE, framed.getPixel(1, 1));
		// The side border is (W - 80) / 2 for a frame W wide; the photo's centre is looked for
		// that far in on both axes, so the top border must equal the side border.
		int border = (framed.getWidth() - 80) / 2;
		assertEquals(photo.getPixel(40, 40), framed.getPixel(border + 40, border + 40));
	}

	@Test
	public void drosteNestsFramedCopiesInsideThePicture() {
		Bitmap photo = Editor.picture(120, 120);
		Effect droste = create(EffectType.PolaroidDrosteEffect, photo);
		droste.intParams[0].setValue(3);
		Bitmap result = droste.apply(photo);
		// The width stays 120, so the copies nest inside the picture's own size.
		assertEquals(120, result.getWidth());
		// The corners keep the photo; white frames of the copies stand in the middle.
		assertEquals(photo.getPixel(0, 0), result.getPixel(0, 0));
		// More than 200 exactly white pixels come from the copies' frames.
		assertTrue(countColor(result, Color.WHITE) > 200);
		assertNotEquals(photo.getPixel(60, 60), result.getPixel(60, 60));
	}

	@Test
	public void stackAndBigPictureLayFramedPhotos() {
		Bitmap photo = Editor.picture(100, 80);
		Effect stack = create(EffectType.PolaroidStack, photo);
		stack.boolParams[0].value = false;
		Bitmap stacked = stack.apply(photo);
		assertEquals(stacked.getWidth(), stacked.getHeight());
		assertEquals(photo.getPixel(0, 0), stacked.getPixel(0, 0));
		assertTrue(countColor(stacked, Color.WHITE) > 500);
		// three turned photos leave less of the background than one
		stack.intParams[0].setValue(1);
		// After int 0 is set to 1, the new result must show over 500 more pixels of the photo's
		// corner colour than the stacked one.
		assertTrue(countColor(stacked, photo.getPixel(0, 0)) + 500 < countColor(stack.apply(photo), photo.getPixel(0, 0)));
		Effect grid = create(EffectType.BigPicture, photo);
		grid.boolParams[2].value = false;
		grid.intParams[0].setValue(4);
		Bitmap tiles = grid.apply(photo);
		assertTrue(tiles.getWidth() > 100);
		// With int 0 at 4 and bool 2 off, the result is wider than the photo and has over 400
		// white pixels.
		assertTrue(countColor(tiles, Color.WHITE) > 4 * 100);
		// the shadow pass, on by default, lays the background colour
		assertEquals(photo.getPixel(0, 0), tiles.getPixel(0, 0));
	}

	@Test
	public void waterDropsChangeOnlyWhereDropsFall() {
		Bitmap photo = Editor.picture(90, 60);
		Bitmap result = create(EffectType.WaterDrops, photo).apply(photo);
		int changed = 0;
		for (int y = 0; y < 60; y++)
			for (int x = 0; x < 90; x++)
				if (result.getPixel(x, y) != photo.getPixel(x, y))
					changed++;
		// At least one pixel changes and at least one stays unchanged.
		assertTrue(changed > 0 && changed < 90 * 60);
	}

	@Test
	public void gradientsRunBetweenTheirColours() {
		Bitmap photo = Editor.picture(100, 40);
		Effect linear = create(EffectType.Gradient, photo);
		linear.intParams[1].setValue(0);
		Bitmap g = linear.apply(photo);
		// With int 1 at 0, the left edge of the middle row is near colour 0 and the right edge
		// near colour 1; bool 0 true swaps them.
		assertTrue(near(linear.colorParams[0].getColor(), g.getPixel(0, 20)));
		assertTrue(near(linear.colorParams[1].getColor(), g.getPixel(99, 20)));
		linear.boolParams[0].value = true;
		assertTrue(near(linear.colorParams[1].getColor(), linear.apply(photo).getPixel(0, 20)));
		Effect radial = create(EffectType.RadialGradient, photo);
		Bitmap r = radial.apply(photo);
		assertTrue(near(radial.colorParams[0].getColor(), r.getPixel(50, 20)));
		Effect mc = create(EffectType.MCGradient, photo);
		mc.intParams[1].setValue(0);
		Bitmap m = mc.apply(photo);
		assertTrue(near(mc.palette[0].getColor(), m.getPixel(0, 20)));
		// palette[9] is expected at the right edge, x = 99.
		assertTrue(near(mc.palette[9].getColor(), m.getPixel(99, 20)));
		mc.intParams[0].setValue(50);
		assertNotEquals(m.getPixel(50, 20), mc.apply(photo).getPixel(50, 20));
	}

	@Test
	public void colorizeFollowsLuminance() {
		Bitmap grey = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		grey.setPixel(0, 0, Color.BLACK);
		grey.setPixel(1, 0, Color.WHITE);
		Effect colorize = create(EffectType.MCGradientColorize, grey);
		Bitmap c = colorize.apply(grey);
		// int 2 is read as the palette count: black maps to palette[0] and white to palette[count
		// - 1].
		int count = colorize.intParams[2].getValue();
		assertTrue(near(colorize.palette[0].getColor(), c.getPixel(0, 0)));
		assertTrue(near(colorize.palette[count - 1].getColor(), c.getPixel(1, 0)));
	}

	@Test
	public void imageFillCoversOrTints() {
		Bitmap photo = Editor.picture(30, 30);
		Effect fill = create(EffectType.ImageFill, photo);
		fill.colorParams[0].setColor(Color.RED);
		assertEquals(30 * 30, countColor(fill.apply(photo), Color.RED));
		fill.intParams[0].setValue(50);
		int tinted = fill.apply(photo).getPixel(0, 29);
		// At 50 the fill tints, not covers: at (0,29) Editor.picture's red is 0 × 255 / 30 = 0, so
		// any rise in red shows the tint, and the pixel is still not pure red.
		assertTrue(Color.red(tinted) > Color.red(photo.getPixel(0, 29)) && tinted != Color.RED);
		fill.boolParams[0].value = true;
		// bool 0 true leaves (5,5) transparent.
		assertEquals(Color.TRANSPARENT, fill.apply(photo).getPixel(5, 5));
	}

	@Test
	public void cutoutKeepsThePhotoInsideTheShape() {
		Bitmap photo = Editor.picture(80, 80);
		Effect cutout = create(EffectType.ShapeCutout, photo);
		cutout.setCategory(0);
		cutout.setShape(0);
		cutout.boolParams[0].value = false;
		cutout.colorParams[0].setColor(Color.BLUE);
		Bitmap c = cutout.apply(photo);
		// With category 0 and shape 0, the centre keeps the photo and the corner takes colour 0,
		// or becomes transparent once bool 0 is true.
		assertEquals(photo.getPixel(40, 40), c.getPixel(40, 40));
		assertEquals(Color.BLUE, c.getPixel(1, 1));
		cutout.boolParams[0].value = true;
		assertEquals(Color.TRANSPARENT, cutout.apply(photo).getPixel(1, 1));
	}

	@Test
	public void patternsDrawStripesTilesAndScatteredShapes() {
		Bitmap photo = Editor.picture(100, 60);
		Effect stripes = create(EffectType.ValentineStripes, photo);
		stripes.intParams[0].setValue(10);
		Bitmap s = stripes.apply(photo);
		assertEquals(100, s.getWidth());
		// With int 0 at 10, x = 5 and x = 15 lie in bands next to each other on row 1 and take
		// colours 0 and 1.
		assertEquals(stripes.colorParams[0].getColor(), s.getPixel(5, 1));
		assertEquals(stripes.colorParams[1].getColor(), s.getPixel(15, 1));
		Effect tiles = create(EffectType.ClipArt2, photo);
		tiles.intParams[0].setValue(3);
		Bitmap t = tiles.apply(photo);
		assertEquals(60, t.getHeight());
		// The expected width is 100 / 20 * 20 = 100 in integer arithmetic, and the height stays
		// 60.
		assertEquals(100 / 20 * 20, t.getWidth());
		Effect scatter = create(EffectType.ClipArtBackground, photo);
		scatter.boolParams[0].value = false;
		Bitmap b = scatter.apply(photo);
		int background = scatter.colorParams[1].getColor();
		int bg = countColor(b, background);
		// The background colour must cover some pixels but not all 6000.
		assertTrue(bg > 0 && bg < 100 * 60);
	}

	@Test
	public void gridRandomizeKeepsSizeAndToggles() {
		Effect grid = create(EffectType.Grid, null);
		grid.intParams[0].setValue(77);
		grid.boolParams[0].value = true;
		// randomize(false) must keep int 0 at 77 and bool 0 true.
		grid.randomize(false);
		assertEquals(77, grid.intParams[0].getValue());
		assertTrue(grid.boolParams[0].value);
	}

	@Test
	public void settingsStringRoundTripsAndNullKeepsDefaults() {
		Effect a = create(EffectType.MCGradient, null);
		a.randomize(false);
		Effect b = create(EffectType.MCGradient, null);
		// Reading a randomized string back into a fresh effect gives the same string.
		b.setParameters(a.getParameters());
		assertEquals(a.getParameters(), b.getParameters());
		String defaults = create(EffectType.Gradient, null).getParameters();
		Effect c = create(EffectType.Gradient, null);
		c.setParameters(null);
		// Null, a bad value, an unknown key and a part with no '=' must all leave the defaults
		// unchanged.
		c.setParameters("i0=oops;x9=1;nonsense");
		assertEquals(defaults, c.getParameters());
	}

	@Test
	public void unknownTypesBuildNothingAndValuesStayInRange() {
		assertNull(Effect.create(null, EffectType.None, 0, null));
		// With the argument order name, unit, value, min, max, the value 500 is clamped to the
		// maximum 400, and a later -3 to the minimum 5.
		IntParam p = new IntParam("Size", "px", 500, 5, 400);
		assertEquals(400, p.getValue());
		p.setValue(-3);
		assertEquals(5, p.getValue());
		Effect grid = create(EffectType.Grid, null);
		// With min 30 above max 10 the value becomes 30; with the range 10 to 12, all twenty draws
		// land within it, both ends included.
		grid.randomizeParam(0, 30, 10);
		assertEquals(30, grid.intParams[0].getValue());
		for (int i = 0; i < 20; i++) {
			grid.randomizeParam(0, 10, 12);
			assertTrue(grid.intParams[0].getValue() >= 10 && grid.intParams[0].getValue() <= 12);
		}
	}
}
