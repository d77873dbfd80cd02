/*
 * Downloads one URL into one file off the main thread. Callers must set url and outputFile before
 * asyncExecute. download() runs on a new thread, and its status string is posted back through a
 * main-looper Handler.
 */
package com.pritalio.imagebank.httpfile;

import android.os.Handler;
import android.os.Looper;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;

/**
 * 下載一個檔案到 outputFile；在背景執行，於主執行緒回呼 HTTP 狀態碼（"200" 表示已存檔，連線失敗為 "-1"）。
 * 沒有存成功時刪掉 outputFile。
 */
public class HttpFileDownload {

	public interface Listener {
		void done(String result);
	}

	private String url;
	private File outputFile;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	public void asyncExecute(final Listener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = download();
				// This covers both non-200 statuses and "-1". If the copy fails after a 200,
				// download returns "-1", so the partly written file is removed too.
				if (!"200".equals(result)) {
					outputFile.delete();
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.done(result);
					}
				});
			}
		}).start();
	}

	private String download() {
		try {
			HttpURLConnection conn = EfunHttpUtil.open(url);
			int code = conn.getResponseCode();
			if (code == 200) {
				EfunHttpUtil.copy(conn.getInputStream(), new FileOutputStream(outputFile));
			}
			return String.valueOf(code);
		} catch (Exception e) {
			PritalioLogUtil.logE(e);
			return "-1";
		}
	}
}
