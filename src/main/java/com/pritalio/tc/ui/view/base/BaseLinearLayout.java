/*
 * Base layout for input screens: the constructors store only the context. mScreen, isPortrait,
 * mWidth and mHeight keep their defaults (null, false, 0) until a subclass assigns them.
 */
package com.pritalio.tc.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pritalio.core.tools.EfunScreenUtil;

/**
 * 輸入畫面的底層：保存 Context 與子類別算出的螢幕資訊。
 */
public class BaseLinearLayout extends LinearLayout {
    protected Context mContext;
    protected EfunScreenUtil mScreen;
    protected boolean isPortrait;
    protected int mWidth;
    protected int mHeight;

    public BaseLinearLayout(Context context) {
        super(context);
        mContext = context;
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
}
