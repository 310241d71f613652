package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Where pictures are saved: the app's folder under the shared Pictures folder.
 */
public class FileUtils
{
	public static Bitmap.CompressFormat defaultCompressFormat = Bitmap.CompressFormat.PNG;

	public static File getFolder()
	{
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DrosteEffect");
		folder.mkdirs();
		return folder;
	}

	public static String getExtension(Bitmap.CompressFormat format)
	{
		return format == Bitmap.CompressFormat.JPEG ? "jpg" : "png";
	}

	/** A new file in the folder, named after name (or the time when empty). */
	public static File createImageFile(String name, Bitmap.CompressFormat format)
	{
		if (name == null || name.isEmpty())
			name = "IMG_" + System.currentTimeMillis();
		File file = new File(getFolder(), name + "." + getExtension(format));
		for (int i = 1; file.exists(); i++)
			file = new File(getFolder(), name + "_" + i + "." + getExtension(format));
		return file;
	}

	/** A new temporary file, such as the one the camera writes. */
	public static File createTempFile(Bitmap.CompressFormat format)
	{
		try
		{
			return File.createTempFile("IMG_", "." + getExtension(format));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Deletes the file a file: uri names; other uris are left alone. */
	public static void deleteFile(Uri uri)
	{
		if (uri != null && uri.getPath() != null && (uri.getScheme() == null || uri.getScheme().equals("file")))
			new File(uri.getPath()).delete();
	}
}
