package nortetec.drosteffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import nortetec.drosteffect.Activity.MainActivity;
import nortetec.drosteffect.Activity.ParametersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import unnamed.SpeechBubbleEffect;
import unnamed.Effect;
import unnamed.PathUtils;
import unnamed.ShapeEffects;

/** Text, speech bubbles, clip art and shapes placed on the picture, and the shape cutout, each shape picked from its own list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectsTest {
	private MainActivity editor;

	@Before
	public void open() throws Exception {
		MainActivity.activeEffect = null;
		MainActivity.filterApplied = false;
		Bitmap gray = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		gray.eraseColor(Color.GRAY);
		editor = Editor.open(gray);
	}

	/** The tools view as it shows now; drawing it also places the object on the picture. */
	private static Bitmap screen() {
		View view = MainActivity.toolsView;
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	/** The box of the pixels that are not gray; empty when there are none. */
	private static Rect drawn(Bitmap bitmap) {
		Rect box = new Rect(bitmap.getWidth(), bitmap.getHeight(), 0, 0);
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (bitmap.getPixel(x, y) != Color.GRAY)
					box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x + 1), Math.max(box.bottom, y + 1));
		return box;
	}

	/** Answers the settings screen with its parameters and the changes a user made there. */
	private void answer(String changes) {
		String parameters = shadowOf(editor).peekNextStartedActivityForResult().intent.getStringExtra("PARAMETERS");
		Editor.returnSettings(editor, parameters + changes);
		screen();
	}

	/** Settings, then the row of the real settings screen's shape list named row, then OK. */
	private void pick(String row) {
		Editor.click(editor, R.id.ButtonSettings);
		IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		ParametersActivity settings = Robolectric.buildActivity(ParametersActivity.class, started.intent).setup().get();
		ListView list = (ListView) settings.findViewById(R.id.pathList);
		@SuppressWarnings("unchecked") int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(row);
		assertTrue(row, position >= 0);
		list.performItemClick(null, position, position);
		Editor.click(settings, R.id.buttonOk);
		shadowOf(editor).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		Editor.idle();
		screen();
	}

	private void click(int... ids) {
		for (int id : ids)
			Editor.click(editor, id);
		screen();
	}

	/** One or two fingers (x0, y0[, x1, y1]) on the tools view, which then redraws. */
	private static void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		MainActivity.toolsView.onTouchEvent(MotionEvent.obtain(t, t, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		screen();
	}

	private static void drag(float x, float y, float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	private static ShapeEffects object() {
		return (ShapeEffects) MainActivity.activeEffect;
	}

	@Test
	public void textIsTypedPlacedMovedScaledAndDrawnIn() {
		click(R.id.ButtonBack, R.id.ButtonText, R.id.ButtonSettings);
		answer("t0=Hi;");
		Editor.click(editor, R.id.ButtonDone);
		Rect placed = drawn(Editor.current());
		assertTrue(placed.toString(), placed.contains(150, 100) && placed.width() < 150);
		Editor.click(editor, R.id.ButtonUndo);
		assertTrue(drawn(Editor.current()).isEmpty());
		// moved by a finger; the view shows the picture 320 / 300 times its size
		click(R.id.ButtonBack, R.id.ButtonText);
		float cx = MainActivity.toolsView.getWidth() / 2f, cy = MainActivity.toolsView.getHeight() / 2f;
		drag(cx, cy, 64, 32);
		Editor.click(editor, R.id.ButtonDone);
		Rect moved = drawn(Editor.current());
		assertEquals(placed.left + 60, moved.left, 1);
		assertEquals(placed.top + 30, moved.top, 1);
		assertEquals(placed.width(), moved.width());
		// scaled by two fingers drawn apart
		Editor.click(editor, R.id.ButtonUndo);
		click(R.id.ButtonBack, R.id.ButtonText);
		touch(MotionEvent.ACTION_DOWN, cx + 20, cy);
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx + 20, cy, cx - 20, cy);
		touch(MotionEvent.ACTION_MOVE, cx + 40, cy, cx - 20, cy);
		touch(MotionEvent.ACTION_UP, cx + 40, cy);
		Editor.click(editor, R.id.ButtonDone);
		Rect scaled = drawn(Editor.current());
		assertTrue(scaled.toString(), scaled.width() > placed.width() * 3 / 2 && scaled.contains(placed.centerX(), placed.centerY()));
		// an empty text draws nothing
		Editor.click(editor, R.id.ButtonUndo);
		click(R.id.ButtonBack, R.id.ButtonText, R.id.ButtonSettings);
		answer("t0=;");
		Editor.click(editor, R.id.ButtonDone);
		assertTrue(drawn(Editor.current()).isEmpty());
	}

	/** How many pixels of row y are not gray. */
	private static int across(Bitmap bitmap, int y) {
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			if (bitmap.getPixel(x, y) != Color.GRAY)
				count++;
		return count;
	}

	/**
	 * The object on the screen is a triangle standing on its base: much wider below than above. Clip
	 * art takes a random look, which may be an outline alone, so only shapes are measured.
	 */
	private static void assertTriangle(Bitmap bitmap, int cy) {
		if (object().isClipArt())
			return;
		assertTrue(across(bitmap, cy - 30) + " " + across(bitmap, cy + 30), across(bitmap, cy + 30) - across(bitmap, cy - 30) > 40);
	}

	/** Finger down, held for a while, then up where it went down. */
	private static void hold(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		Thread.sleep(200);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void aTouchBesideTheObjectOpensItsSettingsAndTheCornerOfAShapeMovesNothing() throws Exception {
		click(R.id.ButtonBack, R.id.ButtonText);
		float cx = MainActivity.toolsView.getWidth() / 2f, cy = MainActivity.toolsView.getHeight() / 2f;
		// held on the text: it is being moved, no settings
		hold(cx, cy);
		assertNull(shadowOf(editor).peekNextStartedActivityForResult());
		hold(cx, cy + 80);
		assertEquals(ParametersActivity.class.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// a shape is not sized from its corner handle: it stays as it is
		click(R.id.ButtonBack, R.id.ButtonClipArt, R.id.filterShape1);
		RectF box = PathUtils.getBounds(object().createPath(cx, cy, 320f / 300, false));
		Bitmap before = screen();
		drag(box.left, box.bottom, -20, 20);
		assertTrue(before.sameAs(screen()));
	}

	@Test
	public void eachTextStyleAddsItsLookAndTheLastIsRemembered() {
		click(R.id.ButtonBack, R.id.ButtonText);
		int[] styles = {R.id.filterTextShadow, R.id.filterTextOutlineTool, R.id.filterTextD3Effect, R.id.filterTextGlowEffect};
		Bitmap before = screen();
		for (int style : styles) {
			click(style);
			answer("");
			ShapeEffects text = object();
			boolean[] look = {text.isShadowEnabled(), text.isOutlineEffectEnabled(), text.is3DEnabled(), text.isGlowEnabled()};
			assertTrue(text.type.name(), look[java.util.Arrays.binarySearch(styles, style)]);
			// the shadow is there from the start; the others add to what shows
			assertEquals(style == R.id.filterTextShadow, before.sameAs(before = screen()));
		}
		Editor.click(editor, R.id.ButtonDone);
		assertFalse(drawn(Editor.current()).isEmpty());
		click(R.id.ButtonBack, R.id.ButtonText);
		assertEquals(Effect.EffectType.TextGlowEffect, object().type);
	}

	@Test
	public void speechBubbleWithItsTextAndTail() {
		click(R.id.ButtonBack, R.id.ButtonSpeechBubble);
		SpeechBubbleEffect bubble = (SpeechBubbleEffect) object();
		// the text style's settings open from the bubble's menu
		click(R.id.filterText);
		assertEquals(13, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
		answer("t0=Hello;");
		// the tail handle dragged 64 screen pixels right, 60 on the picture
		PointF tip = new PointF(bubble.tailPoint.x, bubble.tailPoint.y);
		drag(tip.x, tip.y, 64, 0);
		assertEquals(tip.x + 64, bubble.tailPoint.x, 0.5);
		Editor.click(editor, R.id.ButtonDone);
		Bitmap picture = Editor.current();
		Rect body = new Rect(120, 90, 180, 110);
		int dark = 0;
		for (int y = body.top; y < body.bottom; y++)
			for (int x = body.left; x < body.right; x++)
				if (Color.red(picture.getPixel(x, y)) < 64)
					dark++;
		assertTrue(dark > 20);
		assertTrue(Color.red(picture.getPixel(180, 168)) < 0x70);
		assertEquals(Color.GRAY, picture.getPixel(120, 168));
		// with two tails each handle moves its own tail
		click(R.id.ButtonBack, R.id.ButtonSpeechBubble, R.id.ButtonSettings);
		answer("b16=1;");
		bubble = (SpeechBubbleEffect) object();
		PointF first = new PointF(bubble.firstTailPoint.x, bubble.firstTailPoint.y);
		PointF second = new PointF(bubble.secondTailPoint.x, bubble.secondTailPoint.y);
		drag(second.x, second.y, 0, -20);
		drag(first.x, first.y, -30, 0);
		assertEquals(first.x - 30, bubble.firstTailPoint.x, 0.5);
		assertEquals(second.y - 20, bubble.secondTailPoint.y, 0.5);
		assertEquals(second.x, bubble.secondTailPoint.x, 0.5);
	}

	@Test
	public void clipArtAndShapesInEveryStyleWithTheChosenShape() {
		int[][] groups = {
			{R.id.filterClipArt1, R.id.filterClipArtOutline, R.id.filterClipArtShadow, R.id.filterClipArtOutlineTool, R.id.filterClipArtD3Effect, R.id.filterClipArtGlowEffect},
			{R.id.filterShape1, R.id.filterShapeOutline, R.id.filterShapeShadow, R.id.filterShapeOutlineTool, R.id.filterShapeD3Effect, R.id.filterShapeGlowEffect}};
		int cy = MainActivity.toolsView.getHeight() / 2;
		for (int[] group : groups) {
			click(R.id.ButtonBack, R.id.ButtonClipArt, group[0]);
			// each list shows its own catalogue: the first star, then the triangle, first of the
			// clip art's first set and third of the basic shapes
			boolean clipArt = group[0] == R.id.filterClipArt1;
			pick("Stars 1");
			assertEquals(clipArt ? 100 : 200, object().getCategory() * 100 + object().getShapeIndex());
			Bitmap star = screen();
			if (!clipArt) {
				// an alternating star has its own outline, not the rectangle's
				pick("Stars 8");
				Bitmap alternating = screen();
				pick("Basic 2");
				assertFalse(alternating.sameAs(screen()));
			}
			pick(clipArt ? "Basic 1" : "Basic 3");
			int triangle = clipArt ? 0 : 2;
			assertTriangle(screen(), cy);
			assertFalse(star.sameAs(screen()));
			for (int i = 1; i < group.length; i++) {
				click(group[i]);
				answer("");
				ShapeEffects shape = object();
				boolean[] look = {shape.isOutlineEnabled(), shape.isShadowEnabled(), shape.isOutlineEffectEnabled(), shape.is3DEnabled(), shape.isGlowEnabled()};
				assertTrue(shape.type.name(), look[i - 1]);
				// the group's settings carry over: the same shape in every style
				assertEquals(triangle, shape.getCategory() * 100 + shape.getShapeIndex());
				assertTriangle(screen(), cy);
			}
			Editor.click(editor, R.id.ButtonDone);
			assertFalse(drawn(Editor.current()).isEmpty());
			Editor.click(editor, R.id.ButtonUndo);
			assertTrue(drawn(Editor.current()).isEmpty());
		}
	}

	@Test
	public void cancelDropsTheObject() {
		Bitmap plain = screen();
		click(R.id.ButtonBack, R.id.ButtonClipArt, R.id.filterClipArt1);
		assertFalse(plain.sameAs(screen()));
		click(R.id.ButtonCancel);
		assertNull(MainActivity.activeEffect);
		assertTrue(plain.sameAs(screen()));
		Editor.click(editor, R.id.ButtonDone);
		assertTrue(drawn(Editor.current()).isEmpty());
	}

	@Test
	public void shapeCutoutShowsThePhotoOnlyInsideTheShape() throws Exception {
		Bitmap photo = Editor.picture(60, 40);
		editor = Editor.open(photo);
		// a circle (the first basic shape) on blue, then on transparent
		String[] backgrounds = {"b0=0;c0=" + Color.BLUE + ";", "b0=1;"};
		for (String background : backgrounds) {
			click(R.id.ButtonBack, R.id.ButtonTools, R.id.filterShapeCutout, R.id.ButtonSettings);
			answer("k0=0;i0=0;" + background);
			Editor.click(editor, R.id.ButtonDone);
			Bitmap cut = Editor.current();
			assertEquals(photo.getPixel(30, 20), cut.getPixel(30, 20));
			assertEquals(photo.getPixel(5, 20), cut.getPixel(5, 20));
			assertEquals(background.startsWith("b0=0") ? Color.BLUE : Color.TRANSPARENT, cut.getPixel(2, 2));
			Editor.click(editor, R.id.ButtonUndo);
			assertTrue(photo.sameAs(Editor.current()));
		}
		// the list's rows are the cutout's own shapes: the circle, then the first heart
		click(R.id.ButtonBack, R.id.ButtonTools, R.id.filterShapeCutout);
		pick("Basic 1");
		Editor.click(editor, R.id.ButtonDone);
		Bitmap circle = Editor.current().copy(Bitmap.Config.ARGB_8888, false);
		Editor.click(editor, R.id.ButtonUndo);
		click(R.id.ButtonBack, R.id.ButtonTools, R.id.filterShapeCutout);
		pick("Hearts 1");
		assertEquals(400, MainActivity.activeEffect.getCategory() * 100 + MainActivity.activeEffect.getShapeIndex());
		Editor.click(editor, R.id.ButtonDone);
		assertEquals(photo.getPixel(30, 20), Editor.current().getPixel(30, 20));
		assertFalse(circle.sameAs(Editor.current()));
	}
}
