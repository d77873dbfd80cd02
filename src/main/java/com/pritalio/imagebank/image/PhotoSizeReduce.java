/*
 * Decodes the image once, at reduced size, in the constructor. The save methods write it as JPEG
 * into a cache subfolder, either as is or scaled to a given size, and return the absolute path of
 * the written file.
 */
package com.pritalio.imagebank.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.pritalio.core.AppCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 讀入圖片（長邊縮到 MAX_SIDE 以內，以 2 的倍數取樣），再以 JPEG 存到 App 快取資料夾下。
 */
public class PhotoSizeReduce {
	private static final int MAX_SIDE = 1024;
	private static final int JPEG_QUALITY = 85;
	private final Bitmap bitmap;

	public PhotoSizeReduce(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the long side fits. For a 4000x3000 image the long side goes
		// 4000, 2000, then 1000, so sample is 4. An unreadable file leaves outWidth at -1 and
		// sample at 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("無法讀取圖片: " + path);
		}
	}

	/** 縮小後的寬高。 */
	public Point getBitmapSize() {
		return new Point(bitmap.getWidth(), bitmap.getHeight());
	}

	public String photoReduceAndSaveToCatch(String folder, String name) throws IOException {
		return save(bitmap, folder, name);
	}

	/**
	 * Scales to exactly width by height, so the aspect ratio is kept only if the caller passes
	 * matching values.
	 */
	public String photoReduceAndSaveToCatch(String folder, String name, int width, int height) throws IOException {
		return save(Bitmap.createScaledBitmap(bitmap, width, height, true), folder, name);
	}

	private String save(Bitmap image, String folder, String name) throws IOException {
		File dir = new File(AppCore.getInstance().getContext().getCacheDir(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			image.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
