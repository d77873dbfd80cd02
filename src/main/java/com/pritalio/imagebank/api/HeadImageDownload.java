/*
 * Asks the head/download endpoint under ImageBank's base URL about one upload; uid, roleId and
 * timestamp become the GET query string.
 */
package com.pritalio.imagebank.api;

import com.pritalio.http.RestGetJson;
import com.pritalio.imagebank.ImageBank;

/**
 * 查詢某 uid、roleId、timestamp 上傳過的頭像網址（smallUrl、bigUrl）。
 */
public class HeadImageDownload extends RestGetJson {

	public HeadImageDownload(String uid, String roleId, long timestamp) {
		super(ImageBank.getUrlBase() + "head/download");
		params.put("uid", uid);
		params.put("roleId", roleId);
		params.put("timestamp", String.valueOf(timestamp));
	}
}
