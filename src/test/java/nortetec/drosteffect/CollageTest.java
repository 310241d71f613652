/*
 * Opens the editor on a 120 by 80 picture, enters the Collage menu and adds solid 40 by 30 photos
 * through the gallery result path, then reads back what the tools view draws. Positions are given
 * as fractions of the collage and mapped to view pixels with BitmapUtils.fitRect over the view's
 * padded area, so cells() samples the four centres of a 2 by 2 grid. Settings screens run as real
 * activities: settings() stores the started request in the static field started and answer() hands
 * the finished screen's result back, so the two are called in that order.
 */
package nortetec.drosteffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import nortetec.drosteffect.Activity.MainActivity;
import nortetec.drosteffect.Activity.ParametersActivity;
import nortetec.drosteffect.Activity.ToolsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.BitmapUtils;
import unnamed.CollageEffect;
import unnamed.CollageHelper;
import unnamed.EditMode;

/** The collage, its settings screen, buttons and effects, flattening it, and the filter strip's filters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
	/**
	 * Cell centres as fractions of the collage, read in the order top left, top right, bottom
	 * left, bottom right.
	 */
	static final float[][] GRID = { { .25f, .25f }, { .75f, .25f }, { .25f, .75f }, { .75f, .75f } };

	static Bitmap solid(int color) {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** The editor on a picture, in the Collage menu, with red, green and blue photos added from files. */
	static MainActivity collage() throws Exception {
		MainActivity editor = Editor.open(Editor.picture(120, 80));
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonCollage);
		// Three photos for four cells, so the fourth keeps showing the picture.
		for (int color : new int[] { Color.RED, Color.GREEN, Color.BLUE })
			add(editor, solid(color));
		return editor;
	}

	/** Open in the Collage menu, then the photo's file from the gallery (request 1). */
	static void add(MainActivity editor, Bitmap photo) throws Exception {
		Editor.click(editor, R.id.filterCollageOpen);
		// The pick request is answered with a file Uri of the saved photo; idling lets the editor
		// finish loading it.
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Editor.save(photo))));
		Editor.idle();
	}

	/** Where the tools view shows the point at fractions fx, fy of the collage. */
	static float[] at(float fx, float fy) {
		ToolsView v = MainActivity.toolsView;
		// Fitted rectangle of the collage bitmap inside the padded view; if r were 10, 20, 110,
		// 80, then fx = .25 would give x = 10 + .25 * 100 = 35.
		Rect r = BitmapUtils.fitRect(CollageHelper.getCollage().getCollageBitmap(), v.getPaddingLeft(), v.getPaddingTop(),
			v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(), v.getHeight() - v.getPaddingTop() - v.getPaddingBottom(), true);
		return new float[] { r.left + fx * r.width(), r.top + fy * r.height() };
	}

	/** The colour the tools view shows at fractions fx, fy of the collage. */
	static int shown(float fx, float fy) {
		ToolsView v = MainActivity.toolsView;
		Bitmap screen = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(screen));
		float[] p = at(fx, fy);
		return screen.getPixel((int) p[0], (int) p[1]);
	}

	static void tap(float fx, float fy) {
		shown(fx, fy);
		float[] p = at(fx, fy);
		// A down and an up at the same point and time make the tap.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			MainActivity.toolsView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
	}

	static int[] cells() {
		int[] colors = new int[GRID.length];
		for (int i = 0; i < GRID.length; i++)
			colors[i] = shown(GRID[i][0], GRID[i][1]);
		return colors;
	}

	static void assertNear(int expected, int actual) {
		// Blue, green and red must each be within 2; alpha is not compared.
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(expected >> shift & 255, actual >> shift & 255, 2);
	}

	static EditMode mode() {
		return MainActivity.toolsView.editState.mode;
	}

	@Test
	public void threePhotosFromFilesFillTheLayoutAndAnotherLayoutRearrangesThem() throws Exception {
		MainActivity editor = collage();
		assertEquals(EditMode.COLLAGE, mode());
		int[] cells = cells();
		assertEquals(Color.RED, cells[0]);
		assertEquals(Color.GREEN, cells[1]);
		assertEquals(Color.BLUE, cells[2]);
		// The empty fourth cell must show about the picture's middle pixel.
		assertNear(Editor.current().getPixel(60, 40), cells[3]);
		// the settings screen (request 14) shows the collage's settings; OK with three in a row
		ParametersActivity settings = settings(editor, R.id.ButtonCollage2);
		assertEquals("Spacing 2%", ((TextView) settings.findViewById(R.id.textviewseekbar1)).getText().toString());
		assertEquals("Background", ((TextView) settings.findViewById(R.id.textviewcolor1)).getText().toString());
		((Spinner) settings.findViewById(R.id.spinner1)).setSelection(3);
		Editor.click(settings, R.id.buttonOk);
		answer(editor, settings);
		assertEquals(Color.RED, shown(1 / 6f, .5f));
		assertEquals(Color.GREEN, shown(.5f, .5f));
		assertEquals(Color.BLUE, shown(5 / 6f, .5f));
	}

	/** The settings screen that the button opens, started as the system would. */
	static ParametersActivity settings(MainActivity editor, int button) {
		Editor.click(editor, button);
		// Kept in a static field so that answer() can return the result on the same request.
		started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(14, started.requestCode);
		// Builds the settings screen from the started intent and runs it through setup; it must
		// not finish on start.
		ParametersActivity settings = Robolectric.buildActivity(ParametersActivity.class, started.intent).setup().get();
		assertFalse(settings.isFinishing());
		return settings;
	}

	static IntentForResult started;

	/** Hands the settings screen's result to the editor. */
	static void answer(MainActivity editor, Activity settings) {
		// The screen must have finished, by OK or Back, before its result is handed over.
		assertTrue(settings.isFinishing());
		shadowOf(editor).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		Editor.idle();
	}

	@Test
	public void theTopRowCollageButtonThenTheCollageMenuLeaveTheCollageToTouch() throws Exception {
		MainActivity editor = Editor.open(Editor.picture(120, 80));
		ParametersActivity settings = settings(editor, R.id.ButtonCollage2);
		// Back without OK; after the Collage menu's screen is closed the same way the editor must
		// be in collage mode.
		settings.onBackPressed();
		answer(editor, settings);
		Editor.click(editor, R.id.ButtonBack);
		settings = settings(editor, R.id.ButtonCollage);
		settings.onBackPressed();
		answer(editor, settings);
		assertEquals(EditMode.COLLAGE, mode());
		// the tapped cell is selected and shown so; a photo added goes into it
		shadowOf(MainActivity.toolsView).clearWasInvalidated();
		tap(.75f, .75f);
		// Index 3 is the bottom right cell, the fourth in GRID order.
		assertEquals(3, CollageHelper.getCollage().selectedIndex);
		assertTrue(shadowOf(MainActivity.toolsView).wasInvalidated());
		add(editor, solid(Color.RED));
		assertEquals(Color.RED, cells()[3]);
	}

	@Test
	public void cellsAreSelectedByTouchDeletedFlippedAndSwapped() throws Exception {
		MainActivity editor = collage();
		CollageEffect collage = CollageHelper.getCollage();
		tap(.25f, .25f);
		assertEquals(0, collage.selectedIndex);
		// Delete: the cell shows the picture again
		Editor.click(editor, R.id.filterCollageRemove);
		assertEquals(-1, collage.selectedIndex);
		assertNotEquals(Color.RED, cells()[0]);
		assertEquals(EditMode.COLLAGE, mode());
		// swap: green's cell selected, the swap button, then a tap on blue's cell
		tap(.75f, .25f);
		// With green's cell selected this button starts a swap and shows the hint text; the next
		// tap swaps and hides it.
		Editor.click(editor, R.id.filterCollageDelete);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.hideText).getVisibility());
		tap(.25f, .75f);
		assertEquals(Color.BLUE, cells()[1]);
		assertEquals(Color.GREEN, cells()[2]);
		assertEquals(View.GONE, editor.findViewById(R.id.hideText).getVisibility());
		// with no cell selected (green's deleted) the first tap picks the cell, the second swaps
		Editor.click(editor, R.id.filterCollageRemove);
		Editor.click(editor, R.id.filterCollageDelete);
		tap(.75f, .25f);
		assertEquals(Color.BLUE, cells()[1]);
		tap(.25f, .75f);
		assertEquals(Color.BLUE, cells()[2]);
		// flip: the selected cell only is mirrored
		Bitmap half = solid(Color.RED);
		Paint yellow = new Paint();
		yellow.setColor(Color.YELLOW);
		new Canvas(half).drawRect(20, 0, 40, 30, yellow);
		// Selecting the top right cell first makes the added photo go into it.
		tap(.75f, .25f);
		add(editor, half);
		int before = cells()[0];
		// At .6 the left part of the top right cell shows red; after the flip it shows yellow and
		// .9 shows red, while cell 0 keeps its colour.
		assertEquals(Color.RED, shown(.6f, .25f));
		Editor.click(editor, R.id.filterCollageFlipHorizontal);
		assertEquals(Color.YELLOW, shown(.6f, .25f));
		assertEquals(Color.RED, shown(.9f, .25f));
		assertEquals(before, cells()[0]);
	}

	@Test
	public void collageEffectsChangeEveryCellOrTheSelectedOne() throws Exception {
		MainActivity editor = collage();
		Editor.click(editor, R.id.ButtonCollageEffect);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.filterCollageGrayscale).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.filterCollageSepia).getVisibility());
		int[] before = cells();
		// no cell selected: every cell takes the panel's effect
		Editor.click(editor, R.id.filterCollageSepia);
		int[] all = cells();
		for (int i = 0; i < before.length; i++)
			assertNotEquals(before[i], all[i]);
		assertEquals(EditMode.COLLAGE, mode());
		// a selected cell takes it alone
		tap(.75f, .25f);
		Editor.click(editor, R.id.filterCollageChe);
		int[] one = cells();
		assertNotEquals(all[1], one[1]);
		assertEquals(all[0], one[0]);
		assertEquals(all[2], one[2]);
		assertEquals(all[3], one[3]);
		assertEquals(EditMode.COLLAGE, mode());
		assertTrue(MainActivity.collageSelected);
	}

	@Test
	public void doneFlattensTheCollageOnceWarnedAndUndoReturnsToIt() throws Exception {
		MainActivity editor = collage();
		Bitmap picture = Editor.current();
		// Done with a collage shows a dialog that mentions flattening, and the picture is
		// flattened already while it shows.
		Editor.click(editor, R.id.ButtonDone);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("flatten"));
		Bitmap flat = Editor.current();
		// GRID fractions times 120 by 80 give the cell centres (30, 20), (90, 20) and (30, 60).
		assertEquals(120, flat.getWidth());
		assertEquals(Color.RED, flat.getPixel(30, 20));
		assertEquals(Color.GREEN, flat.getPixel(90, 20));
		assertEquals(Color.BLUE, flat.getPixel(30, 60));
		assertEquals(EditMode.DEFAULT, mode());
		Editor.click(editor, R.id.ButtonUndo);
		// Undo returns the picture from before flattening; the Collage button then shows the cells
		// again.
		assertTrue(picture.sameAs(Editor.current()));
		Editor.click(editor, R.id.filterCollage);
		assertEquals(EditMode.COLLAGE, mode());
		assertEquals(Color.GREEN, cells()[1]);
		// the message comes once
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		Editor.click(editor, R.id.ButtonDone);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(Color.GREEN, Editor.current().getPixel(90, 20));
	}

	@Test
	public void theFilterStripShows59IconsAndEachEntryBuildsItsFilter() throws Exception {
		MainActivity editor = collage();
		Editor.click(editor, R.id.ButtonCollageEffect);
		View strip = editor.findViewById(R.id.horizontalListView);
		assertEquals(View.VISIBLE, strip.getVisibility());
		android.widget.Adapter icons = ((android.widget.AdapterView<?>) strip).getAdapter();
		assertEquals(59, icons.getCount());
		// Each icon needs a click listener and a drawable.
		for (int i = 0; i < 59; i++) {
			View item = icons.getView(i, null, (android.view.ViewGroup) strip);
			assertTrue(item.hasOnClickListeners());
			assertTrue(((ImageView) item.findViewById(R.id.imageView_filter)).getDrawable() != null);
		}
		// the catalog's 59 entries, as FilterClickListener builds them for GPUImage
		Field catalogField = MainActivity.class.getDeclaredField("effectCatalog");
		catalogField.setAccessible(true);
		Object catalog = catalogField.get(editor);
		Field namesField = catalog.getClass().getField("filterNames"), typesField = catalog.getClass().getField("filterTypes");
		namesField.setAccessible(true);
		typesField.setAccessible(true);
		List<?> names = (List<?>) namesField.get(catalog), types = (List<?>) typesField.get(catalog);
		// The enum class comes from the first entry; createFilter is static, so it is invoked with
		// null.
		Class<?> filterType = types.get(0).getClass();
		Method create = MainActivity.class.getDeclaredMethod("createFilter", Context.class, filterType);
		create.setAccessible(true);
		String[] basic = { "Opacity", "Contrast", "ColorInvert", "Pixelation", "Hue", "Gamma", "SepiaTone", "Grayscale",
			"Sharpen", "SobelEdgeDetection", "Emboss", "Posterize", "FilterGroup", "Saturation", "Exposure",
			"HighlightShadow", "Monochrome", "Vignette", "ToneCurve" };
		assertEquals(59, types.size());
		for (int i = 0; i < 59; i++) {
			GPUImageFilter filter = (GPUImageFilter) create.invoke(null, editor, types.get(i));
			String name = (String) names.get(i), expected;
			// Entries 1 to 17 map to IF plus the enum name without its first two characters; a
			// name like Blend (Soft Light) gives GPUImageSoftLightBlendFilter.
			if (i >= 1 && i <= 17)
				expected = "IF" + ((Enum<?>) types.get(i)).name().substring(2) + "Filter";
			else if (name.startsWith("Blend ("))
				expected = "GPUImage" + name.substring(7, name.length() - 1).replace(" ", "") + "BlendFilter";
			else if (name.startsWith("Lookup"))
				expected = "GPUImageLookupFilter";
			else
				expected = "GPUImage" + basic[i == 0 ? 0 : i - 17] + (i == 29 ? "" : "Filter");
			// Compared upper-cased, so only letter case may differ.
			assertEquals(name, expected.toUpperCase(), filter.getClass().getSimpleName().toUpperCase());
			// Two-input filters must already hold their second bitmap.
			if (filter instanceof GPUImageTwoInputFilter)
				assertTrue(name, ((GPUImageTwoInputFilter) filter).getBitmap() != null);
		}
		GPUImageFilterGroup group = (GPUImageFilterGroup) create.invoke(null, editor, types.get(names.indexOf("Grouped filters")));
		assertEquals(3, group.getFilters().size());
		// a type the strip does not offer has no filter
		try {
			create.invoke(null, editor, Enum.valueOf(filterType.asSubclass(Enum.class), "BRIGHTNESS"));
			throw new AssertionError();
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof IllegalStateException);
		}
	}
}
