/*
 * Keeps a small and a big image file for each uid, roleId and timestamp key in a CacheManager
 * folder, and fills it from URLs using HttpFileDownload. The two-argument get answers only from
 * the cache, and only for keys in the static CheckedList. The URL overload returns cached files if
 * both exist; otherwise it downloads small then big through downIntoCache and records the key once
 * both succeed.
 */
package com.pritalio.imagebank;

import android.content.Context;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.imagebank.filecache.CacheManager;
import com.pritalio.imagebank.httpfile.HttpFileDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageStore {
	private static final String STORE_FOLDER_NAME = "imageCache";
	/**
	 * Shared by all instances for as long as the class is loaded; it is never cleared, and a key
	 * may be added again by a later download.
	 */
	private static List<String>CheckedList = new ArrayList<String>();
	private CacheManager cacheManager;

	public static class Key {
		public String uid;
		public String roleId;
		public long timestamp;

		public Key(String uid, String roleId, long timestamp) {
			super();
			this.uid = uid;
			this.roleId = roleId;
			this.timestamp = timestamp;
		}

		/**
		 * A key of u1, r2 and 42 gives u1_r2_42, and getFilename turns that into
		 * u1_r2_42_Small.jpg and u1_r2_42_Big.jpg.
		 */
		public String toString() {
			return uid + "_" + roleId + "_" + timestamp;
		}
		
		public String getFilename(ImageBank.ImageSizeType sizeType) {
			return this.toString() + "_" + sizeType.toString() + ".jpg";
		}
	}

	public static interface Listener {
		void got(File smallFile, File bigFile);
		void fail();
	}

	private static interface DownIntoCacheListener {
		void got(File file);
		void fail();
	}

	public ImageStore(Context context) throws Exception {
		this.cacheManager = new CacheManager(STORE_FOLDER_NAME, context);
	}

	public void get(Key key, Listener listener) {
		
		String smallFilename = key.getFilename(ImageBank.ImageSizeType.Small);
		String bigFilename = key.getFilename(ImageBank.ImageSizeType.Big);

		// An unrecorded key fails even if its files are already in the cache, which sends callers
		// on to the URL overload.
		if(!CheckedList.contains(key.toString())){
			listener.fail();
		}else{
			try {
				if (cacheManager.exists(smallFilename) && cacheManager.exists(bigFilename)) {
					File smallFile = cacheManager.read(smallFilename);
					File bigFile = cacheManager.read(bigFilename);

					listener.got(smallFile, bigFile);
				} else {
					listener.fail();
				}
			} catch (IOException e) {
				PritalioLogUtil.logE(e);
				listener.fail();
			}
		}
	}

	public void get(Key key, String smallUrl, String bigUrl, Listener listener) {
		String smallFilename = key.getFilename(ImageBank.ImageSizeType.Small);
		String bigFilename = key.getFilename(ImageBank.ImageSizeType.Big);

		try {
			if (cacheManager.exists(smallFilename) && cacheManager.exists(bigFilename)) {
				File smallFile = cacheManager.read(smallFilename);
				File bigFile = cacheManager.read(bigFilename);

				listener.got(smallFile, bigFile);
			} else {
				// The shared array lets the nested callbacks pass the small file to the final
				// listener. The big download starts only after the small one succeeds, so a failed
				// small download skips it.
				final File[] files = new File[2];
				
				downIntoCache(smallUrl, smallFilename, new DownIntoCacheListener() {
					public void got(File file) {
						files[0] = file;
						
						downIntoCache(bigUrl, bigFilename, new DownIntoCacheListener() {
								public void got(File file) {
									files[1] = file;
									CheckedList.add(key.toString());
									listener.got(files[0],files[1]);
								}

								public void fail() {
									listener.fail();
								}
							});
					}

					public void fail() {
						listener.fail();
					}
				});
			}
		} catch (IOException e) {
			PritalioLogUtil.logE(e);
			listener.fail();
		}
	}

	/**
	 * A download result string of 200 is the only success; CacheManager write errors and any other
	 * exception report fail.
	 */
	private void downIntoCache(final String url, final String filename, final DownIntoCacheListener listener) {
		try {
			this.cacheManager.write(filename, new CacheManager.WriteListener(){
					public void write(final File file, FileOutputStream fos)
							throws IOException {
						HttpFileDownload download = new HttpFileDownload();
						download.setUrl(url);
						download.setOutputFile(file);
						download.asyncExecute(new HttpFileDownload.Listener() {
								public void done(String result) {
									if(result.equals("200")){
										listener.got(file);
									}else{
										listener.fail();
									}
								}
							});				
					}
				});
		} catch(IOException e){
			PritalioLogUtil.logE(e);
			listener.fail();
		}
		catch (Exception e) {
			PritalioLogUtil.logE(e);
			listener.fail();
		}
	}
}
