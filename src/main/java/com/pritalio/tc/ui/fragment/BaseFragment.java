/*
 * Gives login pages a fixed setup order. The context is captured and the view built in
 * onCreateView. Once the view exists, subclasses fill in views, data and listeners. Each page also
 * gets its own SdkManager and small helpers for going back and showing toasts.
 */
package com.pritalio.tc.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.tc.control.SdkManager;

/**
 * 登入相關頁面的底層：建好畫面後依序呼叫 initViews、initDatas、initListeners。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    protected View mView;
    protected SdkManager mManager = new SdkManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before getContentView is called, so subclasses can build their views with mContext.
        mContext = getActivity();
        mView = getContentView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three steps run in this order after mView is assigned; initListeners may rely on
        // views found in initViews.
        initViews();
        initDatas();
        initListeners();
    }

    protected abstract View getContentView();

    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void initListeners();

    /**
     * 回到上一頁。
     */
    protected void finishFragment() {
        // Pops the fragment back stack; on a page pushed by LoginFragment this shows the login
        // page again.
        getFragmentManager().popBackStack();
    }

    protected void toast(String stringName) {
        Toast.makeText(mContext, EfunResourceUtil.findStringIdByName(mContext, stringName), Toast.LENGTH_SHORT).show();
    }
}
