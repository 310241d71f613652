/*
 * Drives the editor's File and Image menus under Robolectric with native graphics, and checks the
 * picture bitmap after each action and after Undo. Most tests open the editor on a generated
 * picture of each size in SIZES. They then use menu() to go Back, pick a menu and press an item,
 * and answer any settings screen with Editor.returnSettings and a parameter string such as
 * "i0=..;i1=..;c0=..;". The inserted-picture tests work on the static MainActivity.insertedImage
 * through touches on the tools view and the footer buttons. The save and share tests answer the
 * format screen through chooseFormat, then check the written file with saved().
 */
package nortetec.drosteffect;

import static nortetec.drosteffect.Editor.click;
import static nortetec.drosteffect.Editor.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import nortetec.drosteffect.Activity.FileFormatActivity;
import nortetec.drosteffect.Activity.MainActivity;
import nortetec.drosteffect.Activity.SavedImageActivity;
import nortetec.drosteffect.Activity.SegmentedGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.FileUtils;
import unnamed.InsertedImage;

/**
 * The File and Image menus as a user drives them: new canvas, resize, canvas size, flips, turns,
 * multiply, drop shadow, inserting and pasting a picture, save and share; Undo after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileImageTest {
	/**
	 * One landscape and one portrait size. Turns and canvas changes therefore run with width and
	 * height unequal, where a swap would show.
	 */
	static final int[][] SIZES = {{40, 30}, {24, 50}};

	/**
	 * size is {width, height}, as the tests read it: s[0] is compared with widths and s[1] with
	 * heights.
	 */
	static MainActivity open(int[] size) throws Exception {
		return Editor.open(Editor.picture(size[0], size[1]));
	}

	/**
	 * An immutable ARGB_8888 copy of the current picture, kept as the reference that undo() and
	 * the pixel checks compare against.
	 */
	static Bitmap copy() {
		return current().copy(Bitmap.Config.ARGB_8888, false);
	}

	/**
	 * Back comes first so the top-level menu row is shown whatever the previous step left, then
	 * the menu button, then its item.
	 */
	static void menu(MainActivity e, int menu, int button) {
		click(e, R.id.ButtonBack);
		click(e, menu);
		click(e, button);
	}

	/**
	 * A single Undo must give back exactly the reference bitmap; sameAs compares size and every
	 * pixel.
	 */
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
			// Width and height are swapped and changed so the new canvas differs from the picture:
			// for 40x30 it is 90 wide and 47 high, filled red, which both opposite corners
			// confirm.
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
			// Resize starts from the picture's size; the settings give the new one. The menu has
			// Rotate and no Crop, which the code has no effect for.
			menu(e, R.id.ButtonImage, R.id.filterResize);
			assertEquals(View.VISIBLE, e.findViewById(R.id.ButtonRotate).getVisibility());
			assertEquals(View.GONE, e.findViewById(R.id.filterCrop).getVisibility());
			// For 40x30 the picture becomes 80x15; for 24x50 it becomes 48x25.
			Editor.returnSettings(e, "i0=" + w * 2 + ";i1=" + h / 2 + ";");
			assertEquals(w * 2, current().getWidth());
			assertEquals(h / 2, current().getHeight());
			undo(e, p);
			// Canvas size grows the canvas around the picture in the background colour.
			menu(e, R.id.ButtonImage, R.id.filterCanvasSize);
			Editor.returnSettings(e, "i0=" + (w + 20) + ";i1=" + (h + 10) + ";c0=" + Color.GREEN + ";");
			assertEquals(w + 20, current().getWidth());
			// The extra 20 and 10 are split evenly, so the picture sits 10 right and 5 down. Pixel
			// (5,2) is border in the green colour, and picture pixel (3,4) lands at (13,9).
			assertEquals(Color.GREEN, current().getPixel(5, 2));
			assertEquals(p.getPixel(3, 4), current().getPixel(13, 9));
			undo(e, p);
			// The flips apply at once.
			menu(e, R.id.ButtonImage, R.id.filterFlipHorizontal);
			// A horizontal flip sends the last column to column 0 on the same row.
			assertEquals(p.getPixel(w - 1, 2), current().getPixel(0, 2));
			undo(e, p);
			menu(e, R.id.ButtonImage, R.id.filterFlipVertical);
			// A vertical flip sends row 0 to the last row.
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
			// Multiply combines each channel with itself as c*c/255. Blue is given as the constant
			// 96, so it expects 96*96/255 = 36 there.
			assertEquals(Color.rgb(Color.red(c) * Color.red(c) / 255, Color.green(c) * Color.green(c) / 255, 96 * 96 / 255),
				current().getPixel(w - 1, h - 1));
			undo(e, p);
			// Drop shadow on an enlarged canvas: the shadow darkens the white below right of the picture.
			menu(e, R.id.ButtonImage, R.id.filterDropShadow);
			Editor.returnSettings(e, "i0=6;i1=6;i2=3;i3=100;b1=1;");
			click(e, R.id.ButtonDone);
			Bitmap d = current();
			// These settings grow the canvas by 9 on every side: the width gains 18 and the
			// picture's first pixel moves to (9,9).
			assertEquals(w + 2 * 9, d.getWidth());
			assertEquals(p.getPixel(0, 0), d.getPixel(9, 9));
			assertEquals(Color.WHITE, d.getPixel(1, 1));
			// The point 3 right and 3 below the picture's bottom-right corner lies inside the
			// shadow. For 40x30 that is (52,42) on a 58x48 canvas, and its red must drop below
			// half.
			assertTrue(Color.red(d.getPixel(9 + w + 3, 9 + h + 3)) < 128);
			undo(e, p);
		}
	}

	static Bitmap blue(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// An opaque blue bitmap, easy to tell apart from the generated pictures when inserted.
		b.eraseColor(Color.BLUE);
		return b;
	}

	/** Sends the tools view a touch with one or two fingers, then lets it draw. */
	static void touch(View v, int action, float... xy) {
		// Coordinates come in x,y pairs, one pair per finger; a trailing odd value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// With no coordinates, as in touch(tv, 0), no event is sent and the view is only drawn.
		// That drawing is what lays out the inserted picture's bounds before its handles are used.
		if (n > 0)
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	static void near(int expected, int actual) {
		// Compares the blue, green and red bytes (shifts 0, 8, 16) within 4 each, leaving alpha
		// out. 0xFF806040 against 0xFF826343 passes with differences of 2, 3 and 3.
		for (int shift = 0; shift < 24; shift += 8)
			assertTrue(Math.abs((expected >> shift & 255) - (actual >> shift & 255)) <= 4);
	}

	@Test
	public void insertedPictureMovesScalesTurnsFadesAndIsDrawnIn() throws Exception {
		for (int[] s : SIZES) {
			MainActivity e = open(s);
			Bitmap before = copy();
			menu(e, R.id.ButtonFile, R.id.filterFileInsertImage);
			IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
			assertEquals(6, pick.requestCode);
			// Request 6 is answered with a saved 20x10 blue file, as a gallery pick would return
			// it.
			shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Editor.save(blue(20, 10)))));
			InsertedImage h = MainActivity.insertedImage;
			View tv = e.findViewById(R.id.ToolsViewMain);
			touch(tv, 0);
			// Its corner handle, below left, sizes it: out to half as big again, then back.
			for (float f : new float[] {1.5f, 2 / 3f}) {
				RectF c = new RectF(h.bounds);
				touch(tv, MotionEvent.ACTION_DOWN, c.left, c.bottom);
				touch(tv, MotionEvent.ACTION_MOVE, c.centerX() - c.width() * f / 2, c.centerY() + c.height() * f / 2);
				touch(tv, MotionEvent.ACTION_UP, c.centerX() - c.width() * f / 2, c.centerY() + c.height() * f / 2);
				assertEquals(f > 1 ? 150 : 100, h.getZoom());
			}
			// One finger moves it 5 and 3 picture pixels; two fingers size and turn it.
			RectF b = new RectF(h.bounds);
			// px is screen pixels per canvas pixel. w/40 and h/20 are w/2 over 20 and h/2 over 10,
			// the scale fitting the 20x10 picture into half the canvas. For 40x30 that is min(1,
			// 1.5) = 1.
			float x = b.centerX(), y = b.centerY(), px = b.width() / 20 / Math.min(s[0] / 40f, s[1] / 20f);
			touch(tv, MotionEvent.ACTION_DOWN, x, y);
			touch(tv, MotionEvent.ACTION_MOVE, x + 5 * px, y + 3 * px);
			touch(tv, MotionEvent.ACTION_UP, x + 5 * px, y + 3 * px);
			// The offset starts at the canvas centre and moves by exactly 5 and 3 canvas pixels:
			// (25, 18) for 40x30.
			assertEquals(s[0] / 2 + 5, h.offset.x, 0.01);
			assertEquals(s[1] / 2 + 3, h.offset.y, 0.01);
			x = h.bounds.centerX() + b.width() * 0.75f;
			y = h.bounds.centerY() + b.height() * 0.75f;
			touch(tv, MotionEvent.ACTION_DOWN, x, y);
			// The second finger is 50 left of and 50 above the first, a line at 45 degrees.
			touch(tv, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x - 50, y - 50);
			touch(tv, MotionEvent.ACTION_MOVE, x, y, x - 50, y - 50);
			touch(tv, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x - 50, y - 50);
			touch(tv, MotionEvent.ACTION_UP, x, y);
			assertEquals(45, h.getAngle());
			assertEquals(150, h.getZoom());
			// The footer's buttons: zoom in, zoom out, left, right, settings (request 11).
			ViewGroup footer = (ViewGroup) ((ViewGroup) e.findViewById(R.id.seekbarSpacingLayout)).getChildAt(1);
			// Zoom in adds 10 percent: 150 becomes 160.
			footer.getChildAt(0).performClick();
			assertEquals(160, h.getZoom());
			footer.getChildAt(1).performClick();
			// Zoom out undoes the step. Two right turns and one left leave one net step, so the
			// angle goes from 45 to 55 and the zoom back to 150.
			footer.getChildAt(3).performClick();
			footer.getChildAt(3).performClick();
			footer.getChildAt(2).performClick();
			assertEquals(150, h.getZoom());
			assertEquals(55, h.getAngle());
			footer.getChildAt(4).performClick();
			// Only peeked, so the started request stays in place for the settings answer that
			// follows.
			assertEquals(11, shadowOf(e).peekNextStartedActivityForResult().requestCode);
			Editor.returnSettings(e, "i0=30;");
			assertEquals(30, h.intParams[0].getValue());
			// The intensity bar sets the opacity.
			SeekBar bar = e.findViewById(R.id.seekbarSpacing);
			bar.setProgress(50);
			// setProgress alone does not call onStopTrackingTouch, so the listener is called by
			// hand to commit the opacity.
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
			click(e, R.id.ButtonDone);
			assertNull(MainActivity.insertedImage);
			int under = before.getPixel(s[0] / 2 + 5, s[1] / 2 + 3);
			// At 50 percent opacity over the picture, the blue picture halves red and green and
			// averages blue: (96+255)/2 = 175, within near()'s rounding allowance.
			near(Color.rgb(Color.red(under) / 2, Color.green(under) / 2, (96 + 255) / 2), current().getPixel(s[0] / 2 + 5, s[1] / 2 + 3));
			assertEquals(before.getPixel(0, 0), current().getPixel(0, 0));
			undo(e, before);
		}
	}

	@Test
	public void effectsOnAnInsertedPictureAreKeptThenDrawnIn() throws Exception {
		MainActivity e = open(SIZES[0]);
		Bitmap before = copy();
		menu(e, R.id.ButtonFile, R.id.filterFileInsertImage);
		shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
			new Intent().setData(Uri.fromFile(Editor.save(blue(20, 10)))));
		InsertedImage h = MainActivity.insertedImage;
		// The inserted picture's own bitmap, checked below to be still intact and blue after the
		// effects.
		Bitmap inserted = h.getOriginalImage();
		// Two effects in a row: the second runs on the first one's preview.
		menu(e, R.id.ButtonColors, R.id.filterInvert);
		click(e, R.id.filterGrayscale);
		// The effects run on a preview, so the kept original is neither recycled nor changed.
		assertTrue(!inserted.isRecycled() && inserted.getPixel(1, 1) == Color.BLUE);
		// Done makes the effects part of the picture and says so; Done again draws it in.
		click(e, R.id.ButtonDone);
		// The first Done only fixes the effects into the picture and shows a message; the picture
		// stays active.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("press a second time"));
		assertEquals(h, MainActivity.insertedImage);
		click(e, R.id.ButtonDone);
		assertNull(MainActivity.insertedImage);
		int grey = current().getPixel(20, 15);
		// Inverting blue gives yellow, whose grey is bright with equal channels. It is checked at
		// the canvas centre (20,15), where the picture lies.
		assertTrue(Color.red(grey) > 200 && Color.red(grey) == Color.blue(grey));
		assertEquals(before.getPixel(0, 0), current().getPixel(0, 0));
	}

	@Test
	public void cameraPictureOpensItsSettingsAndCancelDropsIt() throws Exception {
		for (int[] s : SIZES) {
			MainActivity e = open(s);
			Bitmap before = copy();
			ResolveInfo camera = new ResolveInfo();
			camera.activityInfo = new ActivityInfo();
			camera.activityInfo.packageName = "camera";
			camera.activityInfo.name = "Camera";
			// Registers a camera activity so the capture intent resolves and the camera item can
			// start it.
			shadowOf(e.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
			menu(e, R.id.ButtonFile, R.id.filterFileCameraInsert);
			IntentForResult shot = shadowOf(e).getNextStartedActivityForResult();
			assertEquals(7, shot.requestCode);
			Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try (FileOutputStream f = new FileOutputStream(out.getPath())) {
				// The test writes the shot itself to the output URI before answering, with width
				// and height swapped to show the file is read.
				blue(s[1], s[0]).compress(Bitmap.CompressFormat.PNG, 100, f);
			}
			// The data intent is null: the result is taken from the output file, not from extras.
			shadowOf(e).receiveResult(shot.intent, Activity.RESULT_OK, null);
			assertEquals(s[1], MainActivity.insertedImage.getOriginalImage().getWidth());
			// Insert again while the picture is active opens its settings.
			click(e, R.id.filterFileInsertImage);
			IntentForResult settings = shadowOf(e).peekNextStartedActivityForResult();
			assertEquals("FileInsert", settings.intent.getSerializableExtra("EFFECT_TYPE").toString());
			Editor.returnSettings(e, "i0=40;");
			assertEquals(40, MainActivity.insertedImage.intParams[0].getValue());
			// A draw with no touch gives the picture its bounds.
			touch(e.findViewById(R.id.ToolsViewMain), 0);
			assertTrue(MainActivity.insertedImage.bounds.width() > 0);
			click(e, R.id.ButtonCancel);
			assertNull(MainActivity.insertedImage);
			click(e, R.id.ButtonDone);
			// Cancel drops the picture, so the following Done leaves the original unchanged.
			assertTrue(current().sameAs(before));
		}
	}

	@Test
	public void pasteInsertsTheCopiedPicture() throws Exception {
		for (int[] s : SIZES) {
			MainActivity e = open(s);
			Bitmap copied = copy();
			menu(e, R.id.ButtonFile, R.id.filterFileCopy);
			AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(message).getMessage().toString().contains("copied to the clipboard"));
			menu(e, R.id.ButtonImage, R.id.filterFlipHorizontal);
			Bitmap flipped = copy();
			menu(e, R.id.ButtonFile, R.id.filterFilePaste);
			assertTrue(MainActivity.insertedImage.getOriginalImage().sameAs(copied));
			click(e, R.id.ButtonDone);
			// The copy lies in the middle at half size, unflipped.
			int at = current().getPixel(s[0] / 4 + 1, s[1] / 4 + 1), was = copied.getPixel(2, 2);
			assertTrue(Math.abs(Color.red(at) - Color.red(was)) + Math.abs(Color.green(at) - Color.green(was)) < 30);
			// The corner lies outside the pasted copy, so it keeps the flipped picture.
			assertEquals(flipped.getPixel(0, 0), current().getPixel(0, 0));
			undo(e, flipped);
			// The message shows once.
			click(e, R.id.filterFileCopy);
			// A second Copy shows no new dialog: the latest one is still the first.
			assertEquals(message, ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	/** Answers the format screen the editor opened by choosing a format and OK there. */
	static void chooseFormat(MainActivity e, int format) {
		IntentForResult started = shadowOf(e).getNextStartedActivityForResult();
		assertEquals(5, started.requestCode);
		// Builds the real format screen from the started intent, and feeds its result back to the
		// editor before the checks.
		FileFormatActivity f = Robolectric.buildActivity(FileFormatActivity.class, started.intent).setup().get();
		f.findViewById(format).performClick();
		f.findViewById(R.id.formatOk).performClick();
		shadowOf(e).receiveResult(started.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		Editor.idle();
	}

	static Bitmap saved(File file, String extension, Bitmap picture) throws Exception {
		assertTrue(file.getName().endsWith("." + extension));
		assertEquals(FileUtils.getFolder(), file.getParentFile());
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(file)) {
			in.read(head);
		}
		// The first byte follows the well-known file signatures, 0x89 for PNG and 0xFF for JPEG; &
		// 255 turns the signed byte into 0 to 255.
		assertEquals(extension.equals("png") ? 0x89 : 0xFF, head[0] & 255);
		Bitmap b = BitmapFactory.decodeFile(file.getPath());
		assertEquals(picture.getWidth(), b.getWidth());
		assertEquals(picture.getHeight(), b.getHeight());
		return b;
	}

	@Test
	public void formatButtonsShowTheOneChosen() {
		FileFormatActivity f = Robolectric.buildActivity(FileFormatActivity.class).setup().get();
		f.findViewById(R.id.formatPng).performClick();
		// Each background is drawn, the looper is moved on a second, and it is drawn again. A
		// drawable that changes over time has then reached its final look before its centre colour
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int id : new int[] {R.id.formatJpg, R.id.formatPng}) {
			Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
			Drawable d = f.findViewById(id).getBackground().getCurrent();
			d.setBounds(0, 0, 20, 20);
			d.draw(new Canvas(b));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			d.draw(new Canvas(b));
			assertEquals(f.getColor(id == R.id.formatPng ? R.color.radio_button_selected_color : R.color.radio_button_unselected_color), b.getPixel(10, 10));
		}
		// a group made in code loses a button before it is styled
		SegmentedGroup group = new SegmentedGroup(f);
		// The button is added and removed at once, before the group styles it; the test passes if
		// neither step throws.
		group.addView(new RadioButton(f));
		group.removeViewAt(0);
	}

	@Test
	public void saveAsJpgAndPngThenShare() throws Exception {
		for (int[] s : SIZES) {
			MainActivity e = open(s);
			Bitmap p = copy();
			for (String format : new String[] {"jpg", "png"}) {
				menu(e, R.id.ButtonFile, R.id.filterFileSave);
				chooseFormat(e, format.equals("jpg") ? R.id.formatJpg : R.id.formatPng);
				File file = new File(MainActivity.exportedImageUri.getPath());
				Bitmap b = saved(file, format, p);
				if (format.equals("png"))
					assertTrue(b.sameAs(p));
				else
					near(p.getPixel(s[0] / 2, s[1] / 2), b.getPixel(s[0] / 2, s[1] / 2));
				Intent scan = shadowOf(e.getApplication()).getBroadcastIntents().get(0);
				assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
				// The broadcasts are cleared so the next format's scan request is again the first
				// one.
				shadowOf(e.getApplication()).clearBroadcastIntents();
				Intent show = shadowOf(e).getNextStartedActivity();
				assertEquals(SavedImageActivity.class.getName(), show.getComponent().getClassName());
				SavedImageActivity shown = Robolectric.buildActivity(SavedImageActivity.class, show).setup().get();
				Bitmap v = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.savedImage)).getDrawable()).getBitmap();
				// The saved-image screen shows the picture at its full width.
				assertEquals(s[0], v.getWidth());
			}
			// shared as a JPG file of type image/jpg
			shadowOf(e).clickMenuItem(R.id.action_share);
			chooseFormat(e, R.id.formatJpg);
			// The started activity is a chooser; the send intent it wraps is read from
			// EXTRA_INTENT.
			Intent send = shadowOf(e).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpg", send.getType());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			saved(new File(stream.getPath()), "jpg", p);
		}
	}
}
