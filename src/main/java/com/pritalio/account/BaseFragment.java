package com.pritalio.account;

import android.app.Fragment;

/**
 * 帳號管理頁面的底層：按鈕事件交給宿主 Activity 的 FragmentListener。
 */
public class BaseFragment extends Fragment {
    protected FragmentListener listener;

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }
}
