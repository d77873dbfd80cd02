/*
 * PickHandler reports every pick through this single method, whatever the outcome.
 */
package com.pritalio.mycallcrop;

/**
 * 選圖結果：resultCode 0 附檔案路徑，-1 使用者取消，其他為失敗（filePath 為 null）。
 */
public interface OnHandlePickResultCallBack {
    void done(int resultCode, String filePath);
}
