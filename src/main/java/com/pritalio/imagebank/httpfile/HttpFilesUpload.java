/*
 * Turns RestGetJson's GET into a multipart POST and keeps its background thread, main-thread
 * callback and empty-object fallback. The constructor stores uid, roleId and timestamp as form
 * fields and the two paths as files. request() writes the fields, then smallFile, then bigFile,
 * then the closing boundary.
 */
package com.pritalio.imagebank.httpfile;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.http.RestGetJson;

import java.io.DataOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Map;

/**
 * 以 multipart/form-data 上傳小圖（smallFile）、大圖（bigFile）與 uid、roleId、timestamp 欄位，
 * 回呼伺服器回覆的 JSON（失敗時空物件）。
 */
public class HttpFilesUpload extends RestGetJson {
	/**
	 * This text separates the parts in the body, so part content must never contain it.
	 */
	private static final String BOUNDARY = "----PritalioImageBank";

	public interface Listener extends RestGetJson.Listener {
	}

	private final File smallFile;
	private final File bigFile;

	public HttpFilesUpload(String url, String uid, String roleId, String smallPath, String bigPath, long timestamp) {
		super(url);
		params.put("uid", uid);
		params.put("roleId", roleId);
		params.put("timestamp", String.valueOf(timestamp));
		this.smallFile = new File(smallPath);
		this.bigFile = new File(bigPath);
	}

	@Override
	protected String request() throws Exception {
		HttpURLConnection conn = EfunHttpUtil.open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> field : params.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
					+ "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
		}
		writeFile(out, "smallFile", smallFile);
		writeFile(out, "bigFile", bigFile);
		// The trailing "--" marks the last boundary; without it the server sees an unterminated
		// body.
		out.writeBytes("--" + BOUNDARY + "--\r\n");
		out.close();
		return EfunHttpUtil.read(conn);
	}

	private void writeFile(DataOutputStream out, String name, File file) throws Exception {
		out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
		// Reads the whole file into memory. A missing file throws here, and asyncExecute then
		// reports an empty JSON object.
		out.write(Files.readAllBytes(file.toPath()));
		out.writeBytes("\r\n");
	}
}
