package nortetec.drosteffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import nortetec.drosteffect.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.CollageHelper;

/**
 * Test support: opens the editor on a picture the test makes, as an image sent to the app, and
 * drives it as a user does; background tasks run at once.
 */
public class Editor {
	/** A picture whose every pixel differs: red across, green down, blue fixed. */
	public static Bitmap picture(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				bitmap.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, 96));
		return bitmap;
	}

	public static File save(Bitmap bitmap) throws IOException {
		File file = File.createTempFile("picture", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	public static MainActivity open(Bitmap picture) throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CollageHelper.currentBitmap = null;
		CollageHelper.instance = null;
		Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png")
			.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(save(picture)))
			.setClassName("nortetec.drosteffect", MainActivity.class.getName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Answers the settings screen the editor opened last as its OK button does, with the
	 * parameters it was given, or with parameters when not null.
	 */
	public static void returnSettings(MainActivity editor, String parameters) {
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		Intent result = new Intent().putExtra("PARAMETERS",
			parameters != null ? parameters : started.intent.getStringExtra("PARAMETERS"));
		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result);
		idle();
	}

	/** The picture being edited. */
	public static Bitmap current() {
		return CollageHelper.currentBitmap;
	}
}
