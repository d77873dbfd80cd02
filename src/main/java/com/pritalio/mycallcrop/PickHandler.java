/*
 * Runs a pick as a chain of activity results. pick starts the gallery or the camera, and
 * onActivityResult turns the result into a file. When isNeedCrop is set, onActivityResult starts
 * the crop activity and waits for a second result before it calls back. A new pick replaces the
 * listener of any pick still waiting. The file names are fixed, so each pick overwrites the files
 * of the one before.
 */
package com.pritalio.mycallcrop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.permission.MPermissionManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 從相簿選圖（257）或以相機拍照（258，相機權限經 MPermissionManager 請求），需要時再裁剪（259）。
 * 結果由宿主 Activity 的 onActivityResult 經 PritalioPlatform 轉交到 onActivityResult。
 * 檔案放在 App 的外部快取資料夾，讓相機與裁剪程式能寫入。
 */
public class PickHandler {
    private static final int REQUEST_PICK_IMAGE = 257;
    private static final int REQUEST_PHOTO_IMAGE = 258;
    private static final int REQUEST_GOTO_CROP = 259;
    /**
     * Sent for any non-OK result. Success is 0, and RESULT_FAIL covers all errors.
     */
    private static final int RESULT_CANCEL = -1;
    private static final int RESULT_FAIL = 1;

    private final Activity activity;
    private boolean isNeedCrop;
    private float cropRatio;
    private OnHandlePickResultCallBack callback;

    public PickHandler(Activity activity) {
        this.activity = activity;
    }

    public void setIsNeedCrop(boolean isNeedCrop) {
        this.isNeedCrop = isNeedCrop;
    }

    /** 裁剪框寬/高；未設定（0）時不限比例。 */
    public void setCropFrameWidthHeightRatio(float ratio) {
        this.cropRatio = ratio;
    }

    public void pick(PhotoSource source, final OnHandlePickResultCallBack callback) {
        this.callback = callback;
        if (source == PhotoSource.CAMERA) {
            // The camera request code doubles as the permission request code; without permission
            // the pick fails at once.
            MPermissionManager.getInstance().requestPermission(activity, REQUEST_PHOTO_IMAGE, Manifest.permission.CAMERA,
                    new MPermissionManager.Listener() {
                        @Override
                        public void result(boolean granted) {
                            if (!granted) {
                                callback.done(RESULT_FAIL, null);
                                return;
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // onActivityResult later reads photo.jpg by name, not from the result
                            // intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output("photo.jpg")));
                            activity.startActivityForResult(intent, REQUEST_PHOTO_IMAGE);
                        }
                    });
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This also applies to the crop step, so backing out of cropping reports a cancel, not the
        // uncropped file.
        if (resultCode != Activity.RESULT_OK) {
            callback.done(RESULT_CANCEL, null);
            return;
        }
        try {
            File picked;
            if (requestCode == REQUEST_PICK_IMAGE) {
                // The gallery returns a content URI, which is copied into picked.jpg so the crop
                // step and the caller get a plain file.
                picked = copy(data.getData(), file("picked.jpg"));
            } else if (requestCode == REQUEST_PHOTO_IMAGE) {
                picked = file("photo.jpg");
            } else {
                // Any other request code is taken to be the crop result.
                picked = file("crop.jpg");
            }
            // Example: a gallery pick with cropping on starts the crop and returns without calling
            // back. The 259 result then skips this branch and checks crop.jpg.
            if (requestCode != REQUEST_GOTO_CROP && isNeedCrop) {
                crop(picked);
            } else if (picked.length() > 0) {
                callback.done(0, picked.getAbsolutePath());
            } else {
                callback.done(RESULT_FAIL, null);
            }
        } catch (Exception e) {
            PritalioLogUtil.logE(e);
            callback.done(RESULT_FAIL, null);
        }
    }

    private void crop(File source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(source), "image/*");
        intent.putExtra("crop", "true");
        if (cropRatio > 0) {
            // The ratio is sent as integers over 100: a ratio of 1.5 gives aspectX 150 and aspectY
            // 100.
            intent.putExtra("aspectX", Math.round(cropRatio * 100));
            intent.putExtra("aspectY", 100);
        }
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output("crop.jpg")));
        activity.startActivityForResult(intent, REQUEST_GOTO_CROP);
    }

    private File file(String name) {
        return new File(activity.getExternalCacheDir(), name);
    }

    /** 由其他程式寫入的檔案：先刪掉上一次的，沒寫入時才不會誤用舊檔。 */
    private File output(String name) {
        File f = file(name);
        f.delete();
        return f;
    }

    private File copy(Uri uri, File to) throws Exception {
        EfunHttpUtil.copy(activity.getContentResolver().openInputStream(uri), new FileOutputStream(to));
        return to;
    }
}
