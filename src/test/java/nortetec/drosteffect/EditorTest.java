/*
 * Drives MainActivity under Robolectric with native graphics, either from a launcher start or from
 * a picture handed in by Editor.open. It checks the request codes and intents the activity starts,
 * the picture it loads, its menu panels, canvas buttons, state across recreation and options menu.
 * The tests share static state: CollageHelper's current bitmap and instance, and MainActivity's
 * URIs, active effect, toolsView and clipboard. For that reason reset runs before each test, and
 * one test calls it again before building a second activity. Every step that can post work is
 * followed by an idle of the main looper, so assertions see finished results.
 */
package nortetec.drosteffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import nortetec.drosteffect.Activity.MainActivity;
import nortetec.drosteffect.Activity.SelectPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.CollageHelper;
import unnamed.Effect;
import unnamed.FilterHelper;

/** The editor's start, the picture it opens, its menus, canvas buttons, state and options menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
	/**
	 * Runs before each test and is also called directly in
	 * picturesOpenFromGalleryCameraAndOtherApps, so every activity built here starts from the same
	 * static state.
	 */
	@Before
	public void reset() {
		// AsyncTask work then runs synchronously on the calling thread, so a click or result has
		// finished loading or filtering before the next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CollageHelper.currentBitmap = null;
		CollageHelper.instance = null;
		// MainActivity keeps these as statics; clearing them gives each test the same starting
		// state whatever ran before.
		MainActivity.imageUri = null;
		MainActivity.cameraUri = null;
		MainActivity.activeEffect = null;
	}

	/** The launcher start, as a user starts the app. */
	private static ActivityController<MainActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		// The package's launcher intent carries no picture, so the editor starts empty;
		// startOpensThePhotoSelectorAndItsChoices shows that it then starts the photo selector.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start, resume and first layout, so views have
		// sizes when they are drawn into bitmaps later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		Editor.idle();
		return controller;
	}

	/** Gives the screen started last the answer a user's choice there gives. */
	private static ShadowActivity.IntentForResult answer(Activity activity, int result, Intent data) {
		// Takes the next pending start-for-result off the shadow's list; if none is pending,
		// started is null and the next line throws a NullPointerException.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// receiveResult delivers the answer to onActivityResult under that start's own request
		// code, as the system would.
		shadowOf(activity).receiveResult(started.intent, result, data);
		// Idling lets work posted by onActivityResult finish before the caller looks, including
		// the next screen it starts.
		Editor.idle();
		return started;
	}

	/** The screen started last; those before it are dropped. */
	private static ShadowActivity.IntentForResult last(Activity activity) {
		ShadowActivity.IntentForResult last = null;
		// Drains the list: each pass keeps the newer entry and the loop ends on null, so earlier
		// starts are discarded and later getNext calls see only starts made afterwards; returns
		// null when nothing was pending.
		for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; )
			last = next;
		return last;
	}

	private static void registerCamera() {
		// The capture intent only resolves once an activity with this filter is known; DEFAULT is
		// needed because implicit startActivity intents match only activities that declare that
		// category.
		ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Compares size, config and pixel data with Bitmap.sameAs, not object identity; JUnit's
	 * assertSame is not imported, so this one is used throughout.
	 */
	private static void assertSame(Bitmap expected, Bitmap actual) {
		assertTrue(expected.sameAs(actual));
	}

	@Test
	public void startOpensThePhotoSelectorAndItsChoices() {
		MainActivity editor = launch().get();
		// peek leaves the start queued, so the answer call below still finds the selector.
		ShadowActivity.IntentForResult selector = shadowOf(editor).peekNextStartedActivityForResult();
		assertEquals(15, selector.requestCode);
		assertEquals(SelectPhotoActivity.class.getName(), selector.intent.getComponent().getClassName());
		// Open: the gallery pick; coming back with nothing returns to the selector
		answer(editor, Activity.RESULT_OK, new Intent().putExtra("ACTION", 1));
		// Cancelling the gallery pick returns that pick's record, checked for code 1 and
		// ACTION_PICK; the selector started again afterwards is what the next answer consumes.
		ShadowActivity.IntentForResult pick = answer(editor, Activity.RESULT_CANCELED, null);
		assertEquals(1, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Camera: the capture into a file of ours; cancelling it returns to the selector
		registerCamera();
		// ACTION 2 in the selector's result chooses the camera, which only starts now that
		// registerCamera has made the capture intent resolvable.
		answer(editor, Activity.RESULT_OK, new Intent().putExtra("ACTION", 2));
		ShadowActivity.IntentForResult camera = answer(editor, Activity.RESULT_CANCELED, null);
		assertEquals(2, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The capture carries an EXTRA_OUTPUT uri for the shot;
		// picturesOpenFromGalleryCameraAndOtherApps writes a JPEG to that path.
		assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Cancel in the selector leaves the editor as it is
		assertEquals(15, answer(editor, Activity.RESULT_CANCELED, null).requestCode);
		// After a cancel in the selector, no further start is queued.
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
		// the Back key opens it again, and its Open still reaches the editor
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(editor, Activity.RESULT_OK, new Intent().putExtra("ACTION", 1));
		assertEquals(1, shadowOf(editor).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void picturesOpenFromGalleryCameraAndOtherApps() throws Exception {
		MainActivity editor = launch().get();
		Bitmap picture = Editor.picture(60, 40);
		answer(editor, Activity.RESULT_OK, new Intent().putExtra("ACTION", 1));
		// The pick answers with a file: uri of a saved PNG; PNG is lossless, so sameAs can match
		// the original pixels exactly.
		answer(editor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Editor.save(picture))));
		assertSame(picture, Editor.current());
		// The canvas view's bitmap is compared too, so the edited picture and the displayed one
		// agree.
		assertSame(picture, MainActivity.toolsView.getBitmap());
		// a content: uri, as a gallery gives
		Uri content = Uri.parse("content://media/external/images/1");
		// registerInputStream makes the shadow content resolver open this stream for that uri; the
		// 30-pixel width tells this picture apart from the earlier 60-pixel one.
		shadowOf(editor.getContentResolver()).registerInputStream(content, new FileInputStream(Editor.save(Editor.picture(30, 20))));
		// onActivityResult is called directly with code 1, the gallery pick's request code,
		// without going through a started screen.
		editor.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(content));
		assertEquals(30, MainActivity.toolsView.getBitmap().getWidth());
		// the camera writes its shot to the file it was given
		registerCamera();
		// Back, File and Camera reach the capture through the menus; last() then drops any queued
		// starts and returns the newest one, the capture.
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonFile);
		Editor.click(editor, R.id.filterFileCamera);
		Uri output = last(editor).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes where a camera would, at the path of the EXTRA_OUTPUT file uri.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Editor.picture(50, 70).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Code 2 comes with null data, so the picture must be read from the output file; height 70
		// shows the 50 by 70 shot loaded without turning.
		editor.onActivityResult(2, Activity.RESULT_OK, null);
		assertEquals(70, Editor.current().getHeight());
		// a picture another app shows with us
		reset();
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(Editor.save(picture)), "image/png")
			.setClassName(editor, MainActivity.class.getName());
		// An ACTION_VIEW intent with image data opens straight into the editor; the assertNull
		// below checks that no selector start is queued.
		MainActivity viewer = Robolectric.buildActivity(MainActivity.class, view).setup().get();
		Editor.idle();
		assertSame(picture, MainActivity.toolsView.getBitmap());
		assertNull(shadowOf(viewer).getNextStartedActivityForResult());
	}

	@Test
	public void largeAndTurnedPicturesAreScaledAndRotated() throws Exception {
		// A 2100-pixel-wide picture comes back 1050 wide, half its width, while the narrow
		// 30-pixel side needs no change.
		MainActivity editor = Editor.open(Editor.picture(2100, 30));
		assertEquals(1050, Editor.current().getWidth());
		File shot = File.createTempFile("shot", ".jpg");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Editor.picture(80, 20).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(shot.getAbsolutePath());
		// ROTATE_90 marks the 80 by 20 JPEG as turned a quarter; a height of 80 after loading
		// shows width and height were swapped.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		editor.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
		assertEquals(80, Editor.current().getHeight());
	}

	@Test
	public void backAndTheTopRowOpenEveryMenu() throws Exception {
		MainActivity editor = Editor.open(Editor.picture(60, 40));
		// menu button, an item of its panel, the parent menu Back returns to (0: the top row)
		int[][] menus = {
			{R.id.ButtonFile, R.id.filterFileOpen, 0}, {R.id.ButtonImage, R.id.filterResize, 0},
			{R.id.ButtonTools, R.id.ButtonEffectBrush, 0}, {R.id.ButtonClipArt, R.id.filterClipArt1, 0},
			{R.id.ButtonSpeechBubble, R.id.filterSpeechBubble, 0}, {R.id.ButtonText, R.id.filterText, 0},
			{R.id.ButtonAdjust, R.id.filterSharpen, 0}, {R.id.ButtonPopArt, R.id.filterChe, 0},
			{R.id.ButtonStylize, R.id.filterEmboss, 0}, {R.id.ButtonColors, R.id.filterInvert, 0},
			{R.id.ButtonArtistic, R.id.filterVignette, 0}, {R.id.ButtonPolaroid, R.id.filterPolaroidPhoto, 0},
			{R.id.ButtonDistort, R.id.filterSwirl, 0}, {R.id.Button3DEffects, R.id.filterCube, 0},
			{R.id.ButtonReflection, R.id.filterMirror, 0}, {R.id.ButtonRender, R.id.filterSnow, 0},
			{R.id.ButtonCollage, R.id.filterCollageOpen, 0}, {R.id.ButtonRotate, R.id.filterRotate90, R.id.ButtonImage},
			{R.id.ButtonGradient, R.id.filterGradient, R.id.ButtonTools},
			{R.id.ButtonEffectBrush, R.id.filterEffectBrushSettings, R.id.ButtonTools},
			{R.id.ButtonBlur, R.id.filterGaussianBlur, R.id.ButtonAdjust},
			{R.id.ButtonColorAccent, R.id.ButtonBack, R.id.ButtonColors}};
		// Each pass presses Back, then opens the parent menu when menu[2] is not 0, and checks
		// four things: the menu button shows, clicking it shows the sample item, that click hides
		// File and the button itself, and Back hides the item and shows the button again.
		for (int[] menu : menus) {
			Editor.click(editor, R.id.ButtonBack);
			if (menu[2] != 0)
				Editor.click(editor, menu[2]);
			assertTrue(shown(editor, menu[0]));
			Editor.click(editor, menu[0]);
			assertTrue(shown(editor, menu[1]));
			assertTrue(!shown(editor, R.id.ButtonFile) && !shown(editor, menu[0]));
			Editor.click(editor, R.id.ButtonBack);
			// For the ColorAccent row the sample item is Back itself, which stays visible, so the
			// check does not apply there.
			assertTrue(!shown(editor, menu[1]) || menu[1] == R.id.ButtonBack);
			// ButtonRotate is exempt and need not be visible again after Back from its menu.
			assertTrue(shown(editor, menu[0]) || menu[0] == R.id.ButtonRotate);
		}
		// the pressed button is highlighted, the one before reset
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonPolaroid);
		Editor.click(editor, R.id.filterPolaroidPhoto);
		Editor.click(editor, R.id.filterPolaroidDrosteEffect);
		// After DrosteEffect is clicked, it carries the select colour, and PolaroidPhoto, clicked
		// before it, is back to the plain dark colour.
		assertEquals(editor.getColor(R.color.colorPrimaryDarkSelect), background(editor, R.id.filterPolaroidDrosteEffect));
		assertEquals(editor.getColor(R.color.colorPrimaryDark), background(editor, R.id.filterPolaroidPhoto));
		// a tip button shows its tip and leaves the menu open
		Editor.click(editor, R.id.ButtonPolaroidTip);
		// The dialog message must equal FilterHelper.tipForId for the tip button's id.
		assertEquals(FilterHelper.tipForId(R.id.ButtonPolaroidTip), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(shown(editor, R.id.filterPolaroidPhoto));
	}

	private static int background(Activity activity, int id) {
		// A button whose background is not a ColorDrawable makes this throw a ClassCastException.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	/** How many pixels of the canvas's middle row show the picture (Editor.picture: blue 96). */
	private static int pictureWidth() {
		View view = MainActivity.toolsView;
		// Draws the view into an offscreen bitmap of its own size and then scans only its middle
		// row.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		int count = 0;
		for (int x = 0; x < shot.getWidth(); x++)
			if (Math.abs(Color.blue(shot.getPixel(x, shot.getHeight() / 2)) - 96) < 3)
				count++;
		return count;
	}

	@Test
	public void zoomReloadUndoAndRedo() throws Exception {
		MainActivity editor = Editor.open(Editor.picture(40, 200));
		// A copy keeps the pixels as opened, for comparison after the effect, undo, redo and
		// reload.
		Bitmap picture = Editor.current().copy(Bitmap.Config.ARGB_8888, false);
		// Width the picture covers at the fitted zoom, the baseline for both checks below.
		int fit = pictureWidth();
		Editor.click(editor, R.id.ButtonZoomIn);
		// One zoom-in gives 1.25 times the fitted width, within 2 pixels; the zoom-out then gives
		// 0.9375 = 1.25 × 0.75, so each step scales the current zoom rather than the fitted one.
		assertEquals(fit * 1.25, pictureWidth(), 2);
		Editor.click(editor, R.id.ButtonZoomOut);
		assertEquals(fit * 0.9375, pictureWidth(), 2);
		// an effect, undone and redone
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonPolaroid);
		Editor.click(editor, R.id.filterPolaroidPhoto);
		Editor.click(editor, R.id.ButtonDone);
		Bitmap polaroid = Editor.current();
		// After Done the picture differs, Undo shows and Redo is hidden; Undo swaps those two.
		assertTrue(!picture.sameAs(polaroid) && shown(editor, R.id.ButtonUndo) && !shown(editor, R.id.ButtonRedo));
		Editor.click(editor, R.id.ButtonUndo);
		assertSame(picture, Editor.current());
		assertTrue(!shown(editor, R.id.ButtonUndo) && shown(editor, R.id.ButtonRedo));
		Editor.click(editor, R.id.ButtonRedo);
		assertSame(polaroid, Editor.current());
		// Reload brings back the picture as it was opened
		Editor.click(editor, R.id.ButtonReload);
		assertSame(picture, Editor.current());
		assertSame(picture, MainActivity.toolsView.getBitmap());
	}

	@Test
	public void theStartScreenShowsTheEditorWithThePicture() throws Exception {
		MainActivity editor = Editor.open(Editor.picture(40, 200));
		// Draws the whole window and reads the pixel at toolsView's centre in window coordinates;
		// a blue near 96 shows the picture is drawn there and not covered.
		View root = editor.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		int[] at = new int[2];
		MainActivity.toolsView.getLocationInWindow(at);
		int centre = shot.getPixel(at[0] + MainActivity.toolsView.getWidth() / 2, at[1] + MainActivity.toolsView.getHeight() / 2);
		assertEquals(96, Color.blue(centre), 3);
		assertTrue(shown(editor, R.id.ButtonFile) && shown(editor, R.id.ButtonZoomIn));
	}

	@Test
	public void recreatingKeepsThePictureAndTheEffect() throws Exception {
		ActivityController<MainActivity> controller = launch();
		MainActivity editor = controller.get();
		answer(editor, Activity.RESULT_OK, new Intent().putExtra("ACTION", 1));
		answer(editor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Editor.save(Editor.picture(60, 40)))));
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonPolaroid);
		Editor.click(editor, R.id.filterPolaroidPhoto);
		Editor.click(editor, R.id.ButtonDone);
		Bitmap polaroid = Editor.current();
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonRender);
		Editor.click(editor, R.id.filterWaterDrops);
		// A randomized WaterDrops effect supplies parameters that are sent back through the
		// settings screen, so the values compared after recreation are ones the user set.
		Effect drops = Effect.create(editor, Effect.EffectType.WaterDrops, 0, null);
		drops.randomize(false);
		Editor.click(editor, R.id.ButtonSettings);
		Editor.returnSettings(editor, drops.getParameters());
		// recreate() destroys the activity and builds a new one; the picture, effect type and
		// parameters must survive, and no selector may be started.
		MainActivity recreated = controller.recreate().get();
		Editor.idle();
		assertNotEquals(editor, recreated);
		assertSame(polaroid, Editor.current());
		assertEquals(Effect.EffectType.WaterDrops, MainActivity.activeEffect.type);
		assertEquals(drops.getParameters(), MainActivity.activeEffect.getParameters());
		assertNotNull(MainActivity.toolsView.getBitmap());
		assertNull(shadowOf(recreated).getNextStartedActivityForResult());
	}

	@Test
	public void optionsMenuReachesTheButtonsCode() throws Exception {
		MainActivity editor = Editor.open(Editor.picture(60, 40));
		// Clears the starts queued by open, so each getNext below sees only the start its menu
		// item made.
		last(editor);
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_gallery));
		assertEquals(1, shadowOf(editor).getNextStartedActivityForResult().requestCode);
		registerCamera();
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_camera));
		assertEquals(2, shadowOf(editor).getNextStartedActivityForResult().requestCode);
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_insert));
		// Insert starts with code 6, while save and share below both start with code 5.
		assertEquals(6, shadowOf(editor).getNextStartedActivityForResult().requestCode);
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
		assertEquals(5, shadowOf(editor).getNextStartedActivityForResult().requestCode);
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
		assertEquals(5, shadowOf(editor).getNextStartedActivityForResult().requestCode);
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_copy));
		// Copy must fill MainActivity.clipboardBitmap with the same pixels as the current picture.
		assertSame(Editor.current(), MainActivity.clipboardBitmap);
		Editor.click(editor, R.id.ButtonBack);
		Editor.click(editor, R.id.ButtonRender);
		Editor.click(editor, R.id.filterWaterDrops);
		String parameters = MainActivity.activeEffect.getParameters();
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_random));
		// Random must change the active WaterDrops effect's parameter string.
		assertNotEquals(parameters, MainActivity.activeEffect.getParameters());
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		// The About title is the app name and the version name joined by one space.
		assertEquals(editor.getString(R.string.app_name) + " " + editor.getString(R.string.app_versionname),
			shadowOf(about).getTitle().toString());
		assertEquals(editor.getString(R.string.dialog_message_settings), shadowOf(about).getMessage().toString());
	}
}
