/*
 * Settings for one floating-menu button, read by PritalioFloatingMenu.genNewLayout. tag is the
 * button's view id, rootLayout is the id of the container removed when enable is false, and
 * imageNewIcon is the id of the badge shown when isNewMessage is set.
 */
package com.pritalio.fw.bean;

import android.support.annotation.IdRes;
import android.view.View;

public class MenuConfig {

    private View.OnClickListener clickListener;
    private boolean enable;
    private boolean isNewMessage = false;
    /**
     * The ids default to 0 and enable defaults to false, so an entry that is never configured
     * counts as disabled.
     */
    private int tag;
    private int rootLayout =0;
    private int imageNewIcon = 0;


    public MenuConfig(){
        isNewMessage=false;
    }

    public int getImageNewIcon() {
        return imageNewIcon;
    }

    public void setImageNewIcon(@IdRes int imageNewIcon) {
        this.imageNewIcon = imageNewIcon;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public void setNewMessage(boolean newMessage) {
        isNewMessage = newMessage;
    }

    public int getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(@IdRes int rootLayoutId) {
        this.rootLayout = rootLayoutId;
    }
}
