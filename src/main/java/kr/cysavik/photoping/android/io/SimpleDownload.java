/*
 * Downloads a URL fully into memory with HttpURLConnection, then writes the bytes to a file in the
 * public Pictures/photoping directory named after the URL's last path segment. It returns that
 * file, or null on any failure.
 */
package kr.cysavik.photoping.android.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Saves a photo into the device's Pictures/photoping dir. Blocking: call it from a background method.
 */
@EBean
public class SimpleDownload {
	@RootContext
	Context context;

	public File download(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// Query and fragment are not part of the path segment. When there is no segment, a
		// timestamp name without extension is used.
		String name = Uri.parse(url).getLastPathSegment();
		if (name == null || name.length() == 0) {
			name = "photo_" + System.currentTimeMillis();
		}
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photoping");
		// Returns null when the directory is missing and cannot be created.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		try {
			// The bytes are read before the file is opened, so a failed download creates no file.
			// An existing file with the same name is overwritten.
			byte[] bytes = readBytes(url);
			File file = new File(dir, name);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Copies the body in 8 KB chunks into a growing buffer, so the whole response sits in memory.
	 * disconnect runs in finally on every path.
	 */
	static byte[] readBytes(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
