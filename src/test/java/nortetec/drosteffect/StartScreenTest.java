/*
 * Starts the app from the launcher with no picture and drives the start screen the editor opens:
 * its buttons, the permission prompt, app lists, ad, privacy link, my creations and exit. serve()
 * starts a stub HTTP server before each test, points every AppConfig URL at it, runs AsyncTasks
 * inline and clears the static lists and collage state so each test starts empty; stop() shuts the
 * server down. start() is the common path: it launches MainActivity, takes the request the editor
 * made for the start screen and builds SelectPhotoActivity from it, leaving the editor and the
 * request in fields for the test to answer. online() switches the network by swapping the active
 * NetworkInfo.
 */
package nortetec.drosteffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import nortetec.drosteffect.Activity.Exit;
import nortetec.drosteffect.Activity.MainActivity;
import nortetec.drosteffect.Activity.MyCreationActivity;
import nortetec.drosteffect.Activity.SavedImageActivity;
import nortetec.drosteffect.Activity.SelectPhotoActivity;
import nortetec.drosteffect.stubserver.AppListServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.CollageHelper;
import unnamed.FileUtils;

/**
 * The start screen the editor opens when started with no picture: open, camera, cancel, more apps,
 * the app-name ping, privacy, the ad, my creations and exit, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * The network present at construction is kept so that online(true) can put it back after
	 * online(false) has removed it.
	 */
	private final NetworkInfo network = connectivity.getActiveNetworkInfo();
	/**
	 * All three permissions are granted before each test, so the start screen skips its prompt, as
	 * the permission test confirms.
	 */
	private final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private AppListServer server;
	private MainActivity editor;
	/**
	 * Request the editor made for the start screen; tests answer it with the screen's result.
	 */
	private ShadowActivity.IntentForResult request;

	@Before
	public void serve() throws Exception {
		server = new AppListServer(0);
		// Every URL uses the port the server reports through getPort().
		AppConfig.baseUrl = "http://localhost:" + server.getPort();
		AppConfig.dataUrl = AppConfig.baseUrl + "/apps.json";
		AppConfig.privacyUrl = AppConfig.baseUrl + "/privacy";
		AppConfig.pingUrl = AppConfig.baseUrl + "/ping";
		// Robolectric now runs each AsyncTask on the calling thread, so any task the screens start
		// has finished before the next statement.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SelectPhotoActivity.appList.clear();
		SelectPhotoActivity.gridAppList.clear();
		CollageHelper.currentBitmap = null;
		CollageHelper.instance = null;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Starts the app from the launcher: with no picture the editor opens the start screen (request 15). */
	private SelectPhotoActivity start() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the editor through create, start and resume. Idling then runs queued
		// main-looper work before the request is read.
		editor = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Editor.idle();
		request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(15, request.requestCode);
		// A plain start the editor queued is dropped, so later reads of its queue see only new
		// starts.
		shadowOf(editor).getNextStartedActivity();
		SelectPhotoActivity screen = Robolectric.buildActivity(SelectPhotoActivity.class, request.intent).setup().get();
		Editor.idle();
		return screen;
	}

	private void online(boolean online) {
		// A null active NetworkInfo is what the app sees as offline.
		shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
	}

	@Test
	public void openCameraAndCancelReturnToTheEditor() throws Exception {
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Camera");
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		// A package-manager entry that answers IMAGE_CAPTURE in the default category lets the
		// camera intent resolve.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, capture);
		int[] buttons = {R.id.firstFileOpen, R.id.firstFileCamera, R.id.firstCancel};
		String[] next = {Intent.ACTION_PICK, MediaStore.ACTION_IMAGE_CAPTURE};
		// i = 0, 1 and 2 press Open, Camera and Cancel, and each round starts the app afresh.
		for (int i = 0; i < 3; i++) {
			SelectPhotoActivity screen = start();
			Editor.click(screen, buttons[i]);
			assertTrue(screen.isFinishing());
			ShadowActivity result = shadowOf(screen);
			// Open and Camera finish with RESULT_OK, Cancel with RESULT_CANCELED.
			assertEquals(i < 2 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result.getResultCode());
			shadowOf(editor).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
			ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
			if (i < 2) {
				// For i = 1 the result's ACTION extra is 2, and the editor starts
				// ACTION_IMAGE_CAPTURE with request code 2; for i = 0 both are 1, with
				// ACTION_PICK.
				assertEquals(i + 1, result.getResultIntent().getIntExtra("ACTION", 0));
				assertEquals(next[i], opened.intent.getAction());
				assertEquals(i + 1, opened.requestCode);
			} else {
				// Cancel leaves the editor open, with nothing started.
				assertNull(opened);
				assertTrue(!editor.isFinishing());
			}
		}
	}

	@Test
	public void asksForCameraAndStorageAndToastsTheAnswer() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
		SelectPhotoActivity screen = start();
		ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		// The screen asks for all three permissions at once under request code 1.
		assertEquals(1, asked.requestCode);
		assertEquals(Arrays.asList(permissions), Arrays.asList(asked.requestedPermissions));
		// A grant result of 0 is PERMISSION_GRANTED; a single -1, PERMISSION_DENIED, is enough for
		// the denied toast.
		screen.onRequestPermissionsResult(1, permissions, new int[] {0, 0, 0});
		assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
		screen.onRequestPermissionsResult(1, permissions, new int[] {0, -1, 0});
		assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
		// Once the permissions are granted, a new start asks for nothing.
		assertNull(shadowOf(start()).getLastRequestedPermission());
	}

	@Test
	public void moreAppsComeFromTheServerAndFromTheCacheOffline() {
		SelectPhotoActivity screen = start();
		AdapterView<?> strip = screen.findViewById(R.id.gridview1);
		// The strip holds the 10 apps served. loadAppList reads the cached copies: 10 for the
		// strip and 4 for the grid.
		assertEquals(10, strip.getAdapter().getCount());
		assertEquals(10, SelectPhotoActivity.loadAppList(screen, "applistmain").size());
		assertEquals(4, SelectPhotoActivity.loadAppList(screen, "appgridmain").size());
		AppItem third = (AppItem) strip.getAdapter().getItem(2);
		// Tapping item 2 opens its link with ACTION_VIEW.
		strip.performItemClick(null, 2, 2);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(third.getLink(), view.getDataString());

		// the next start, offline: the lists are gone with the process, the cache shows
		SelectPhotoActivity.appList.clear();
		SelectPhotoActivity.gridAppList.clear();
		// With the static lists empty and no network, only the saved cache can fill the strip.
		online(false);
		screen = start();
		strip = screen.findViewById(R.id.gridview1);
		assertEquals(10, strip.getAdapter().getCount());
		assertEquals(third.getName(), ((AppItem) strip.getAdapter().getItem(2)).getName());
		strip.performItemClick(null, 2, 2);
		// Offline, tapping an app starts nothing and shows a toast asking for a connection.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkEventsFetchTheAppsOnceAndNoneReachAClosedScreen() {
		// Starting offline leaves the strip to be filled after the broadcasts below.
		online(false);
		SelectPhotoActivity screen = start();
		online(true);
		screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		screen.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		// Five seconds of looper time run any delayed work the two broadcasts scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(10, ((AdapterView<?>) screen.findViewById(R.id.gridview1)).getAdapter().getCount());
		int listening = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		// Building and destroying a second screen must leave the receiver count unchanged, so
		// whatever the screen registers it also unregisters.
		Robolectric.buildActivity(SelectPhotoActivity.class, request.intent).setup().destroy();
		assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void appNameIsSentOnce() {
		SharedPreferences prefs = context.getSharedPreferences(AppConfig.prefsName, 0);
		online(false);
		start();
		// While offline, the gm flag stays "0" and no ping reaches the server.
		assertEquals("0", prefs.getString("gm", ""));
		assertTrue(server.pings.isEmpty());
		online(true);
		start();
		// The first online start sends the app name once and sets gm to "1"; the third start sends
		// nothing more.
		assertEquals("1", prefs.getString("gm", ""));
		assertEquals(Collections.singletonList(context.getString(R.string.app_name)), server.pings);
		start();
		assertEquals(1, server.pings.size());
	}

	@Test
	public void privacyLinkOpensThePolicyOnlineOnly() {
		SelectPhotoActivity screen = start();
		TextView link = screen.findViewById(R.id.txtPrivacy);
		// The privacy link is drawn underlined.
		assertTrue((link.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		link.performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(AppConfig.privacyUrl, view.getDataString());
		online(false);
		// Offline, the same click starts nothing and shows a toast instead.
		link.performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nativeAdFillsItsContainer() {
		SelectPhotoActivity screen = start();
		// The second ad container stays hidden, while the first holds one inflated ad with a title
		// and one ad-choices view.
		assertEquals(View.GONE, screen.findViewById(R.id.native_ad_container1).getVisibility());
		ViewGroup ad = screen.findViewById(R.id.native_ad_container);
		assertEquals(1, ad.getChildCount());
		assertTrue(((TextView) ad.findViewById(R.id.native_ad_title)).getText().length() > 0);
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ad_choices_container)).getChildCount());
	}

	@Test
	public void myCreationsShowsSavedPicturesAndBackLeadsToExit() throws Exception {
		File older = new File(FileUtils.getFolder(), "older.png");
		File newer = new File(FileUtils.getFolder(), "newer.png");
		for (File file : new File[] {newer, older}) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				Editor.picture(file == newer ? 30 : 50, 40).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// newer is written at 30 by 40 and older at 50 by 40; older's timestamp is then set 60000
		// ms before newer's, so the grid must list the newest first.
		older.setLastModified(newer.lastModified() - 60000);
		SelectPhotoActivity screen = start();
		Editor.click(screen, R.id.firstMyCreation);
		MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		AdapterView<?> grid = creations.findViewById(R.id.creationGrid);
		assertEquals(Arrays.asList(newer, older), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
		grid.performItemClick(null, 0, 0);
		SavedImageActivity shown = Robolectric.buildActivity(SavedImageActivity.class, shadowOf(creations).getNextStartedActivity()).setup().get();
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.savedImage)).getDrawable()).getBitmap();
		// The 30 px width shows that item 0 opened the newer picture.
		assertEquals(30, bitmap.getWidth());

		screen.onBackPressed();
		// Back on the start screen opens the Exit screen, whose grid holds 4 apps, the same count
		// as the cached grid list.
		Exit exit = Robolectric.buildActivity(Exit.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals(4, ((AdapterView<?>) exit.findViewById(R.id.exitAppGrid)).getAdapter().getCount());
		// Yes finishes the Exit screen.
		Editor.click(exit, R.id.exitYes);
		assertTrue(exit.isFinishing());
	}
}
