/*
 * Maps file names to files in the app's internal files directory and writes byte arrays there,
 * through one shared instance.
 */
package kr.cysavik.photoping.android.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.cysavik.photoping.android.CentralRepository;

/**
 * Files in the app's internal files dir (CentralRepository.context).
 */
public class SimpleInternalStorage {
	private static final SimpleInternalStorage INSTANCE = new SimpleInternalStorage();

	public static SimpleInternalStorage getInstance() {
		return INSTANCE;
	}

	public File getFile(String fileName) {
		// Needs CentralRepository.context, which is set when the repository is built; before that
		// this call throws NullPointerException.
		return new File(CentralRepository.context.getFilesDir(), fileName);
	}

	public String getPathWithFileProtocol(String fileName) {
		return "file://" + getFile(fileName).getAbsolutePath();
	}

	public boolean exists(String fileName) {
		return getFile(fileName).exists();
	}

	public boolean save(String fileName, byte[] bytes) {
		FileOutputStream out = null;
		try {
			// Overwrites any existing file and returns false when opening or writing fails. A
			// failing close is ignored and does not change the result.
			out = new FileOutputStream(getFile(fileName));
			out.write(bytes);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
