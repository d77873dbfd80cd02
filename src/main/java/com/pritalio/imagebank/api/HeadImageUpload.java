/*
 * Sends a small and a big head image to head/upload under ImageBank's base URL, using
 * HttpFilesUpload's multipart POST and JSON callback.
 */
package com.pritalio.imagebank.api;

import com.pritalio.imagebank.ImageBank;
import com.pritalio.imagebank.httpfile.HttpFilesUpload;

/**
 * 上傳頭像的小圖與大圖。
 */
public class HeadImageUpload extends HttpFilesUpload {

	public HeadImageUpload(String uid, String roleId, String smallPath, String bigPath, long timestamp) {
		super(ImageBank.getUrlBase() + "head/upload", uid, roleId, smallPath, bigPath, timestamp);
	}
}
