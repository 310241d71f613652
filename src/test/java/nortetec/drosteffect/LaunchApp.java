package nortetec.drosteffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import nortetec.drosteffect.stubserver.AppListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start command: starts the stub server, then the launcher activity as a user starts it, and
 * writes a PNG of the window on top, the start screen (-Dlaunch.png, default target/launch.png).
 * With -Dlaunch.picture=FILE the editor opens that picture, as an image sent to it would, and the
 * PNG shows the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		AppListServer server = AppListServer.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			String picture = System.getProperty("launch.picture");
			if (picture != null) {
				intent.setAction(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picture)));
			}
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).peekNextStartedActivity();
			if (picture == null && next != null && next.getComponent() != null) {
				// with no picture the editor opens the start screen at once: it shows on top
				cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(cls, shadowOf(activity).getNextStartedActivity()).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
			}
			View root = activity.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File png = new File(System.getProperty("launch.png", "target/launch.png")).getAbsoluteFile();
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Launched " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight()
				+ "), next screen: " + shadowOf(activity).peekNextStartedActivity() + ", screenshot: " + png);
		} finally {
			server.stop();
		}
	}
}
