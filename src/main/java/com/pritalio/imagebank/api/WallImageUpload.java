/*
 * Sends a small and a big wall image to wall/upload under ImageBank's base URL, using
 * HttpFilesUpload's multipart POST and JSON callback.
 */
package com.pritalio.imagebank.api;

import com.pritalio.imagebank.ImageBank;
import com.pritalio.imagebank.httpfile.HttpFilesUpload;

/**
 * 上傳牆圖的小圖與大圖。
 */
public class WallImageUpload extends HttpFilesUpload {

	public WallImageUpload(String uid, String roleId, String smallPath, String bigPath, long timestamp) {
		super(ImageBank.getUrlBase() + "wall/upload", uid, roleId, smallPath, bigPath, timestamp);
	}
}
