/*
 * Turns a picked picture's uri into a local file and reads its EXIF turn. A file: or schemeless
 * uri maps straight to its path; other uris are copied into a new temporary file in the app cache,
 * which getRotation can then read.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opening picked pictures.
 */
public class MediaUtils
{
	/**
	 * The file behind the uri: a file: uri names it; content is copied to a temporary file.
	 */
	public static File getFile(Context context, ContentResolver resolver, Uri uri) throws IOException
	{
		if (uri.getScheme() == null || uri.getScheme().equals("file"))
			return new File(uri.getPath());
		// Each call makes a new cache file that nothing here deletes.
		File file = File.createTempFile("pick", ".img", context.getCacheDir());
		InputStream in = resolver.openInputStream(uri);
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
		}
		finally
		{
			// Both streams close even when the copy throws; the exception still reaches the
			// caller.
			closeQuietly(in);
			closeQuietly(out);
		}
		return file;
	}

	/** The turn in degrees that the file's EXIF orientation asks for. */
	public static int getRotation(File file)
	{
		try
		{
			int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				return 90;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				return 180;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				return 270;
		}
		catch (Exception e) { }
		// Other orientations, such as mirrored ones, and any read error give 0.
		return 0;
	}

	public static void closeQuietly(Closeable stream)
	{
		try
		{
			if (stream != null)
				stream.close();
		}
		catch (IOException e) { }
	}
}
