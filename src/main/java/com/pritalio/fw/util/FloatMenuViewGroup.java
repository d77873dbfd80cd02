package com.pritalio.fw.util;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 懸浮選單用的容器。
 */
public class FloatMenuViewGroup extends FrameLayout {

    public FloatMenuViewGroup(Context context) {
        super(context);
    }
}
