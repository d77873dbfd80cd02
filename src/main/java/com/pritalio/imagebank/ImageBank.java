/*
 * Lets an activity pick, resize, upload and fetch head and wall pictures, each returned to the
 * caller through Listener as a small and a big local file. An upload runs from the platform picker
 * into uploadHead or uploadWall. These write a big and a small JPEG and send both, and on a 0000
 * reply they pass the returned URLs to getFileFromStore. A download first asks imageStore for a
 * cached pair, then asks the server for the URLs, and also ends in getFileFromStore. Every path
 * ends in success, cancel or fail on the caller's listener.
 */
package com.pritalio.imagebank;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.widget.Toast;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.http.RestGetJson;
import com.pritalio.imagebank.api.HeadImageDownload;
import com.pritalio.imagebank.api.HeadImageUpload;
import com.pritalio.imagebank.api.WallImageDownload;
import com.pritalio.imagebank.api.WallImageUpload;
import com.pritalio.imagebank.httpfile.HttpFilesUpload;
import com.pritalio.imagebank.image.PhotoSizeReduce;
import com.pritalio.mycallcrop.OnHandlePickResultCallBack;
import com.pritalio.mycallcrop.PhotoSource;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tools.ResourceUtil;

import java.io.File;

import org.json.JSONObject;

public class ImageBank {
	/**
	 * Folder passed to PhotoSizeReduce for both resized copies; uploadWall and uploadHead use the
	 * same fixed file names inside it on every call.
	 */
	private static final String DOWNLOAD_FOLDER_NAME = "/pritalio/imagebank/image/";
	private static final String TAG = ImageBank.class.getSimpleName();
	/**
	 * Long side of the small copy made by getSmallSize; the short side is scaled from it by the
	 * original aspect ratio.
	 */
	private static int SIZE_SMALL_IMAGE_LONG_SIDE = 128;
	
	public static String getUrlBase(){
		return ResourceUtil.getString("ImageBankPreferredUrl");
	}
	
	public static String getSpareUrlBase(){
		return ResourceUtil.getString("ImageBankSpareUrl");
	}
	
	 /**
	  * ImageStore.Key.getFilename appends the constant name, Big or Small, to the cache file name.
	  */
	 public enum ImageSizeType{
		 Big,Small
	 }
	 private Activity mActivity; 
	 private ImageStore imageStore = null;
	 
	 /**
	  * success carries the absolute paths of the small and big local files; cancel comes only from
	  * a picker result of -1; fail covers other picker errors, rejected server replies, caught
	  * exceptions and a null imageStore.
	  */
	 public static interface Listener {
		 void success(String smallImagePath, String bigImagePath);
		 void cancel();
		 void fail();
	 }
	 
	 /**
	  * If the ImageStore cannot be built, the error is only logged and imageStore stays null.
	  * Downloads, and uploads once sent, then report fail.
	  */
	 public ImageBank(Activity activity) {
		super();
		this.mActivity = activity;
		
		try {
			this.imageStore = new ImageStore(this.mActivity);
		} catch (Exception e) {
			PritalioLogUtil.logE(e);
		}
	 }

	 /**
	  * The picker is opened with true and cropRatio. Its callback maps resultCode -1 to cancel, 0
	  * to uploadHead with the chosen path, and any other value to fail.
	  */
	 public void picUploadHead(final String uid, final String roleId, 
				final long timestamp, PhotoSource fromType,float cropRatio,
				final Listener listener) {
		 
		 try {
			 PritalioPlatform platform = PritalioPlatform.getInstance();
			 
			 platform.openPhotoPicker(this.mActivity,true,cropRatio, fromType,
						new OnHandlePickResultCallBack() {
							public void done(int resultCode, String filePath) {
								if (resultCode == -1) {
									Log.i(TAG, "PickHandler, done, resultCode: "+ resultCode);
									listener.cancel();
								} else if(resultCode != 0){
									Log.i(TAG, "PickHandler, done, resultCode: "+ resultCode);
									listener.fail();
								} else{
									// The length is only logged, so an empty or missing file is
									// not rejected here and goes on to PhotoSizeReduce.
									long length = getFileLength(filePath);
									Log.i(TAG, "PickHandler, done, resultCode: "+ resultCode+" , filePath:["+filePath+"], filelength = "+length);
									
									uploadHead(filePath,uid, roleId, timestamp, listener);
								} 

							}
					});
		 } catch (Exception e) { 
			// Catches exceptions thrown while openPhotoPicker runs; if the callback runs later,
			// its exceptions do not reach this block.
			Log.e("pritalio", e.toString(), e);
			Toast.makeText(this.mActivity, "取得圖片失敗", Toast.LENGTH_SHORT).show();
			listener.fail();
		 }
	 }
	 
	/**
	 * Same flow as picUploadHead, but the picker gets false and no crop ratio, and a successful
	 * pick goes to uploadWall.
	 */
	public void picUploadWall(final String uid, final String roleId, 
			final long timestamp, PhotoSource fromType,
			final Listener listener) {	 
		
		 try {
			 PritalioPlatform platform = PritalioPlatform.getInstance();
			 platform.openPhotoPicker(this.mActivity,false, fromType,
				new OnHandlePickResultCallBack() {
					public void done(int resultCode, String filePath) {
						if (resultCode == -1) {
							Log.i(TAG, "PickHandler, done, resultCode: "+ resultCode);
							listener.cancel();
						} else if(resultCode != 0){
							Log.i(TAG, "PickHandler, done, resultCode: "+ resultCode);
							listener.fail();
						} else{
							long length = getFileLength(filePath);
							Log.i(TAG, "PickHandler, done, resultCode: "+ resultCode+" , filePath:["+filePath+"], filelength = "+length);
							
							uploadWall(filePath,uid, roleId, timestamp, listener);
						} 

					}
				});
		}catch (Exception e) { 
			Log.e("pritalio", e.toString(), e);
			Toast.makeText(this.mActivity, "取得圖片失敗", Toast.LENGTH_SHORT).show();
			listener.fail();
		}
	}
	 
	/**
	 * Two-stage lookup. imageStore.get(key, listener) answers from the cache only for keys
	 * recorded by a download that finished in this process. Otherwise its fail() asks the server
	 * for the pair's URLs, and getFileFromStore downloads them.
	 */
	public void picDownloadWall(final String uid, final String roleId, final long timestamp, final Listener listener) {
		// Without a store nothing can be cached or downloaded, so the call fails at once and never
		// reaches the server.
		if (this.imageStore == null) {
			listener.fail();
			return;
		}
		ImageStore.Key key = new ImageStore.Key(uid, roleId, timestamp);
		this.imageStore.get(key, new ImageStore.Listener() {
			public void got(File smallFile, File bigFile) {
				listener.success(smallFile.getAbsolutePath(), bigFile.getAbsolutePath());
			}

			public void fail() {
				try {
					WallImageDownload download = new WallImageDownload(uid, roleId, timestamp);
					download.asyncExecute(new RestGetJson.Listener() {
						public void done(JSONObject result) {
							Log.i(TAG, "downloadWall, result: ["+ result+"]");
							
							// Missing fields default to 9999 and -1, so a reply without them
							// counts as failure; only code 0000 together with status 1 goes on.
							String code = result.optString("code","9999");
							int status = result.optInt("status",-1);
							
							if(code.equals("0000") && status == 1){
								// Missing URLs become empty strings and are passed on unchecked;
								// if the key's files are already cached, they are returned before
								// the URLs are used.
								String smallurl = result.optString("smallUrl","");
								String bigurl = result.optString("bigUrl","");
								
								getFileFromStore(uid, roleId, timestamp, smallurl, bigurl, listener);
							} else{
								listener.fail();
							}
						}
					});
				} catch (Exception e) {
					Log.e("pritalio", e.toString(), e);
					Toast.makeText(ImageBank.this.mActivity, "下載圖片失敗", Toast.LENGTH_SHORT).show();
					listener.fail();
				}
			}
		});
	}

	/**
	 * Identical to picDownloadWall except that the server lookup uses HeadImageDownload. The key
	 * holds no image type, so a head and a wall picture with equal uid, roleId and timestamp map
	 * to the same cache files.
	 */
	public void picDownloadHead(final String uid, final String roleId, final long timestamp, final Listener listener) {	
		if (this.imageStore == null) {
			listener.fail();
			return;
		}
		ImageStore.Key key = new ImageStore.Key(uid, roleId, timestamp);
		this.imageStore.get(key, new ImageStore.Listener() {
			public void got(File smallFile, File bigFile) {
				listener.success(smallFile.getAbsolutePath(), bigFile.getAbsolutePath());
			}

			public void fail() {
				try {
					HeadImageDownload download = new HeadImageDownload(uid, roleId, timestamp);
					download.asyncExecute(new RestGetJson.Listener() {
						public void done(JSONObject result) {
							Log.i(TAG, "downloadHead, result: ["+ result+"]");
							
							String code = result.optString("code","9999");
							int status = result.optInt("status",-1);
							
							if(code.equals("0000") && status == 1){
								String smallurl = result.optString("smallUrl","");
								String bigurl = result.optString("bigUrl","");
								
								getFileFromStore(uid, roleId, timestamp, smallurl, bigurl, listener);
							} else{
								listener.fail();
							}
						}
					});
				} catch (Exception e) {
					Log.e("pritalio", e.toString(), e);
					Toast.makeText(ImageBank.this.mActivity, "下載圖片失敗", Toast.LENGTH_SHORT).show();
					listener.fail();
				}
			}
		});
	}
	
	/**
	 * Returns 0 for a file that does not exist; the value is only used in log output.
	 */
	private long getFileLength(String filePath){
		File f = new File(filePath);
		return f.length();
	}
	
	/**
	 * Scales the long side to SIZE_SMALL_IMAGE_LONG_SIDE and the short side by the aspect ratio,
	 * truncating to int. For example, 1024x768 gives ratio 0.75 and 128x96, 600x800 gives 96x128,
	 * and a square gives 128x128.
	 */
	private Point getSmallSize(Point orgSize){
		float ratio,height,width;
		Point newSize;
		
		if(orgSize.x==orgSize.y){
			newSize = new Point(SIZE_SMALL_IMAGE_LONG_SIDE, SIZE_SMALL_IMAGE_LONG_SIDE);
		}else if(orgSize.x>orgSize.y){
			//height適中，寬度縮小
			
			width = SIZE_SMALL_IMAGE_LONG_SIDE;
			
		    // The cast to float is needed, because integer division of the shorter side by the
		    // longer one would always give 0.
		    ratio = (float)orgSize.y/orgSize.x;
		    height = ratio*width;
			
			newSize = new Point((int)width, (int)height);
		}else if(orgSize.y>orgSize.x){
			//width適中，高度縮小
			
			height = SIZE_SMALL_IMAGE_LONG_SIDE;
			
			ratio = (float)orgSize.x/orgSize.y;
		    width = ratio*height;
		    
			
			newSize = new Point((int)width, (int)height);
		}else{
			//default
			newSize = new Point(SIZE_SMALL_IMAGE_LONG_SIDE, SIZE_SMALL_IMAGE_LONG_SIDE);
		}
		
		return newSize;
	}
	
	/**
	 * Writes a big and then a small copy of the picked file and uploads both with WallImageUpload.
	 * On code 0000 it loads the returned URLs into the cache under the same key, so the caller
	 * receives cache file paths, not the resized temporary files.
	 */
	private void uploadWall(String filePath,
		final String uid, final String roleId, 
		final long timestamp, final Listener listener) {
		
		try {
			PhotoSizeReduce PSR = new PhotoSizeReduce(filePath);
			
			String bigPath = PSR.photoReduceAndSaveToCatch(DOWNLOAD_FOLDER_NAME, "bigWall.jpg");
			Log.i(TAG, "PhotoSizeReduce, photoReduceAndSaveToCatch, path: ["+bigPath+"], length: "+getFileLength(bigPath));
			
			// The small size comes from PSR.getBitmapSize(), read after the big copy has been
			// written.
			Point smallSize = getSmallSize(PSR.getBitmapSize()); 
			String smallPath = PSR.photoReduceAndSaveToCatch(DOWNLOAD_FOLDER_NAME, "smallWall.jpg", smallSize.x, smallSize.y);
			Log.i(TAG, "PhotoSizeReduce, photoReduceAndSaveToCatch, path: ["+smallPath+"], length: "+getFileLength(smallPath));
			
			WallImageUpload upload = new WallImageUpload(uid, roleId, smallPath, bigPath, timestamp);
			upload.asyncExecute(new HttpFilesUpload.Listener() {
				public void done(JSONObject result) {
					
					Log.i(TAG, "uploadWall, result: ["+ result+"]");
					
					// Unlike the download lookup, an upload reply is judged by code alone; status
					// is not read.
					String code = result.optString("code","9999");
					
					if(code.equals("0000")){
						String smallurl = result.optString("smallUrl","");
						String bigurl = result.optString("bigUrl","");
						
						getFileFromStore(uid, roleId, timestamp, smallurl, bigurl, listener);
					} else{
						listener.fail();
					}
				}
			});
		} catch (Exception e) {
			// A resize failure or an exception while starting the upload shows a toast and reports
			// fail.
			Log.e("pritalio", e.toString(), e);
			Toast.makeText(this.mActivity, "上傳圖片失敗", Toast.LENGTH_SHORT).show();
			listener.fail();
		}
	}
	
	/**
	 * Same steps as uploadWall, using bigHead.jpg, smallHead.jpg and HeadImageUpload.
	 */
	private void uploadHead(String filePath,
			final String uid, final String roleId, 
			final long timestamp, final Listener listener) {
			
		try {
			PhotoSizeReduce PSR = new PhotoSizeReduce(filePath);
			String bigPath = PSR.photoReduceAndSaveToCatch(DOWNLOAD_FOLDER_NAME, "bigHead.jpg");
			Log.i(TAG, "PhotoSizeReduce, photoReduceAndSaveToCatch, path: ["+bigPath+"], length: "+getFileLength(bigPath));
			
			Point smallSize = getSmallSize(PSR.getBitmapSize()); 
			String smallPath = PSR.photoReduceAndSaveToCatch(DOWNLOAD_FOLDER_NAME, "smallHead.jpg", smallSize.x, smallSize.y);
			Log.i(TAG, "PhotoSizeReduce, photoReduceAndSaveToCatch, path: ["+smallPath+"], length: "+getFileLength(smallPath));
			
			HeadImageUpload upload = new HeadImageUpload(uid, roleId, smallPath, bigPath ,timestamp);
			upload.asyncExecute(new HttpFilesUpload.Listener() {
				public void done(JSONObject result) {
					
					Log.i(TAG, "uploadHead, result: ["+ result+"]");
					
					String code = result.optString("code","9999");
					
					if(code.equals("0000")){
						String smallurl = result.optString("smallUrl","");
						String bigurl = result.optString("bigUrl","");
						
						getFileFromStore(uid, roleId, timestamp, smallurl, bigurl, listener);
					} else{
						listener.fail();
					}
				}
			});
		} catch (Exception e) {
			Log.e("pritalio", e.toString(), e);
			Toast.makeText(this.mActivity, "上傳圖片失敗", Toast.LENGTH_SHORT).show();
			listener.fail();
		}
	}
	 
	/**
	 * When imageStore is null, the listener gets fail.
	 */
	private void getFileFromStore(final String uid, final String roleId,
			final long timestamp, final String smallUrl, final String bigUrl,
			final Listener listener) {
		
		if(imageStore != null){
			ImageStore.Key key = new ImageStore.Key(uid, roleId, timestamp);
			// This overload checks the cache files directly, without the CheckedList gate, and
			// downloads a missing pair from smallUrl and bigUrl.
			imageStore.get(key, smallUrl, bigUrl, new ImageStore.Listener() {
				public void got(File smallFile, File bigFile) {
					listener.success(smallFile.getAbsolutePath(), bigFile.getAbsolutePath());
				}

				public void fail() {
					listener.fail();
				}
			});
		} else {
			listener.fail();
		}
	}	 
}
