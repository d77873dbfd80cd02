/*
 * Resolves file names inside one subfolder of the app's cache directory, and creates that folder
 * on construction. exists and read only build paths. write hands an open stream to a WriteListener
 * and closes it afterwards.
 */
package com.pritalio.imagebank.filecache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * App 快取資料夾下某個子資料夾裡的檔案。
 */
public class CacheManager {

	public interface WriteListener {
		void write(File file, FileOutputStream fos) throws IOException;
	}

	private final File dir;

	public CacheManager(String folder, Context context) {
		this.dir = new File(context.getCacheDir(), folder);
		this.dir.mkdirs();
	}

	public boolean exists(String name) throws IOException {
		return new File(dir, name).exists();
	}

	public File read(String name) throws IOException {
		File file = new File(dir, name);
		if (!file.exists()) {
			throw new IOException("快取中沒有 " + name);
		}
		return file;
	}

	/**
	 * 開啟（並清空）該檔交給 listener 寫入，回來後關閉串流。
	 */
	public void write(String name, WriteListener listener) throws IOException {
		File file = new File(dir, name);
		// FileOutputStream truncates an existing file, so a listener that writes nothing leaves
		// the file empty.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			listener.write(file, fos);
		} finally {
			fos.close();
		}
	}
}
