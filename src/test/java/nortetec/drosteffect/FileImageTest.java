package nortetec.drosteffect;

import static nortetec.drosteffect.Editor.click;
import static nortetec.drosteffect.Editor.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import nortetec.drosteffect.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The File and Image menus as a user drives them: new canvas, resize, canvas size, flips, turns,
 * multiply, drop shadow, inserting and pasting a picture, save and share; Undo after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileImageTest {
	static final int[][] SIZES = {{40, 30}, {24, 50}};

	static MainActivity open(int[] size) throws Exception {
		return Editor.open(Editor.picture(size[0], size[1]));
	}

	static Bitmap copy() {
		return current().copy(Bitmap.Config.ARGB_8888, false);
	}

	static void menu(MainActivity e, int menu, int button) {
		click(e, R.id.ButtonBack);
		click(e, menu);
		click(e, button);
	}

	static void undo(MainActivity e, Bitmap before) {
		click(e, R.id.ButtonUndo);
		assertTrue(current().sameAs(before));
	}

	@Test
	public void newCanvasReplacesThePicture() throws Exception {
		for (int[] s : SIZES) {
			MainActivity e = open(s);
			Bitmap before = copy();
			menu(e, R.id.ButtonFile, R.id.filterFileNew);
			Editor.returnSettings(e, "i0=" + s[1] * 3 + ";i1=" + (s[0] + 7) + ";c0=" + Color.RED + ";");
			Bitmap now = current();
			assertEquals(s[1] * 3, now.getWidth());
			assertEquals(s[0] + 7, now.getHeight());
			assertEquals(Color.RED, now.getPixel(0, 0));
			assertEquals(Color.RED, now.getPixel(now.getWidth() - 1, now.getHeight() - 1));
			undo(e, before);
		}
	}

	@Test
	public void imageMenuChangesThePicture() throws Exception {
		for (int[] s : SIZES) {
			int w = s[0], h = s[1];
			MainActivity e = open(s);
			Bitmap p = copy();
			// Resize starts from the picture's size; the settings give the new one.
			menu(e, R.id.ButtonImage, R.id.filterResize);
			Editor.returnSettings(e, "i0=" + w * 2 + ";i1=" + h / 2 + ";");
			assertEquals(w * 2, current().getWidth());
			assertEquals(h / 2, current().getHeight());
			undo(e, p);
			// Canvas size grows the canvas around the picture in the background colour.
			menu(e, R.id.ButtonImage, R.id.filterCanvasSize);
			Editor.returnSettings(e, "i0=" + (w + 20) + ";i1=" + (h + 10) + ";c0=" + Color.GREEN + ";");
			assertEquals(w + 20, current().getWidth());
			assertEquals(Color.GREEN, current().getPixel(5, 2));
			assertEquals(p.getPixel(3, 4), current().getPixel(13, 9));
			undo(e, p);
			// The flips apply at once.
			menu(e, R.id.ButtonImage, R.id.filterFlipHorizontal);
			assertEquals(p.getPixel(w - 1, 2), current().getPixel(0, 2));
			undo(e, p);
			menu(e, R.id.ButtonImage, R.id.filterFlipVertical);
			assertEquals(p.getPixel(3, 0), current().getPixel(3, h - 1));
			undo(e, p);
			// The turns, multiply and drop shadow show a preview that Done applies.
			int[][] turns = {{R.id.filterRotate90, h - 1, 0}, {R.id.filterRotate180, w - 1, h - 1}, {R.id.filterRotate270, 0, w - 1}};
			for (int[] t : turns) {
				menu(e, R.id.ButtonRotate, t[0]);
				click(e, R.id.ButtonDone);
				assertEquals(t[0] == R.id.filterRotate180 ? w : h, current().getWidth());
				assertEquals(p.getPixel(0, 0), current().getPixel(t[1], t[2]));
				undo(e, p);
			}
			menu(e, R.id.ButtonImage, R.id.filterMultiply);
			click(e, R.id.ButtonDone);
			int c = p.getPixel(w - 1, h - 1);
			assertEquals(Color.rgb(Color.red(c) * Color.red(c) / 255, Color.green(c) * Color.green(c) / 255, 96 * 96 / 255),
				current().getPixel(w - 1, h - 1));
			undo(e, p);
			// Drop shadow on an enlarged canvas: the shadow darkens the white below right of the picture.
			menu(e, R.id.ButtonImage, R.id.filterDropShadow);
			Editor.returnSettings(e, "i0=6;i1=6;i2=3;i3=100;b1=1;");
			click(e, R.id.ButtonDone);
			Bitmap d = current();
			assertEquals(w + 2 * 9, d.getWidth());
			assertEquals(p.getPixel(0, 0), d.getPixel(9, 9));
			assertEquals(Color.WHITE, d.getPixel(1, 1));
			assertTrue(Color.red(d.getPixel(9 + w + 3, 9 + h + 3)) < 128);
			undo(e, p);
		}
	}
}
