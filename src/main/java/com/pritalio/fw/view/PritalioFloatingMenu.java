/*
 * Vertical LinearLayout that inflates the platform menu layout, keeps or removes each button
 * according to a list of MenuConfig entries, and sizes the result from a 1080-pixel short-side
 * baseline. The constructor reads screen size and orientation once and derives resizeRatio, which
 * genNewLayout and the close button use for every size. Button clicks go to the listener in each
 * config, while a click on the menu area outside them is forwarded as a click on
 * FloatingWindowManager's floatBtn. setListener wires a close button and an Item list to their own
 * listeners.
 */
package com.pritalio.fw.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.fw.bean.MenuConfig;
import com.pritalio.fw.util.FloatMenuViewGroup;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PritalioFloatingMenu extends LinearLayout {
    private ImageView closeIV;
    
    protected Context mContext;
    protected EfunScreenUtil mScreen;
    protected int marginSize;
    
    protected int mWidth;
    protected int mHeight;
    protected boolean isPortrait;
    protected boolean isPhone;

    /**
     * Example: a 720x1280 portrait screen gives 720/1080 = 0.667, so genNewLayout sizes the menu
     * 720x1280. In landscape the 720 px height gives the same ratio and a 1280x720 menu.
     */
    public double resizeRatio;
    protected int index;

    private String userId;
    private String roleId;
    private String serverCode;
    
    public PritalioFloatingMenu(Context context,String userId, String roleId, String serverCode) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        mScreen = EfunScreenUtil.getInStance((Activity)context);
        isPortrait = mScreen.isPortrait((Activity)context);
        mWidth = mScreen.getPxWidth(); 
        mHeight = mScreen.getPxHeight();
        isPhone = mScreen.isPhone(context);
        mContext = context;    
        // scale relative to a 1080px short side
        if (isPortrait) {
            resizeRatio = mWidth/1080.0;
        } else {
            resizeRatio = mHeight/1080.0;
        }
        
        this.userId = userId;
        this.roleId = roleId;
        this.serverCode = serverCode;
    }
    
    public void addItem(Item item) {
        itemList.add(item);
    }
    
    /**
     * closeIV must already be set by addCloseBtn before this runs, and items must be added first,
     * since only items present at this point get a listener.
     */
    private void setListener() {

        closeIV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (closeBtnListener != null) {
                    closeBtnListener.onClick();
                }
            }
            
        });
        for (int ii=0; ii<itemList.size(); ii++) {
            final Item item = itemList.get(ii);
            item.view.setOnClickListener(new android.view.View.OnClickListener() {
                // Each anonymous listener keeps its own item, and a null item listener makes the
                // click do nothing.
                public Item itemRef = item;
                @Override
                public void onClick(View v) {
                    if (itemRef.listener != null) {
                        itemRef.listener.onClick();
                    }
                }
            });
        }
        
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatingWindowManager.getInstance().floatBtn.performClick();
                
            }
        });

    }

    private void addCloseBtn(FloatMenuViewGroup main) {
        closeIV = new ImageView(getContext());
        // A square 190 baseline pixels wide, for example 126 px at a ratio of 0.667.
        LayoutParams params = new LayoutParams((int) (190 * resizeRatio), (int) (190 * resizeRatio));

        closeIV.setImageResource(EfunResourceUtil.findDrawableIdByName(
                mContext, "v2_menu_close"));
        main.addView(closeIV, params);
    }
    
    /**
     * Both sizes come from FloatingWindowManager's static screen fields, not from the mWidth and
     * mHeight measured in the constructor.
     */
    public int getMenuWidth() {
        return FloatingWindowManager.screenWidth;
    }
    public int getMenuHeight() {
        return FloatingWindowManager.screenHeight;
    }
    
    public static class Item {
        public String tag;
        private View view;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        private int drawableId;
        private int width;
        private int height;
        private PritalioFloatingMenuItemClickListener listener;
        public int getDrawableId() {
            return drawableId;
        }
        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }
        public PritalioFloatingMenuItemClickListener getListener() {
            return listener;
        }
        public void setListener(PritalioFloatingMenuItemClickListener listener) {
            this.listener = listener;
        }
        public int getWidth() {
            return width;
        }
        public void setWidth(int width) {
            this.width = width;
        }
        public int getHeight() {
            return height;
        }
        public void setHeight(int height) {
            this.height = height;
        }
        
    }
    public PritalioFloatingMenuItemClickListener getCloseBtnListener() {
        return closeBtnListener;
    }

    public void setCloseBtnListener(PritalioFloatingMenuItemClickListener closeBtnListener) {
        this.closeBtnListener = closeBtnListener;
    }

    public static interface PritalioFloatingMenuItemClickListener {
        public void onClick();
    }
    private PritalioFloatingMenuItemClickListener closeBtnListener = null;
    private List<Item> itemList = new ArrayList<Item>();


    public void genNewLayout(ArrayList<MenuConfig> btnConfig) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so explicit LayoutParams are set below.
        View view = inflater.inflate(R.layout.rohysea_platform, null);
        Iterator<MenuConfig> configsIte = btnConfig.iterator();
        while (configsIte.hasNext()) {
            MenuConfig config = configsIte.next();
            // A config whose tag matches no button is skipped for enabling. A disabled one has its
            // whole root container removed, so rootLayout must name a view that has a parent
            // inside the inflated tree.
            Button btn = (Button) view.findViewById(config.getTag());

            View layout = view.findViewById(config.getRootLayout());

            if (btn != null) {
                if (config.getEnable()) {
                    btn.setOnClickListener(config.getClickListener());
                } else {
                    ViewGroup viewGroup = (ViewGroup) layout.getParent();
                    viewGroup.removeView(layout);
                }
            }
            // The badge is shown whether or not the button is enabled, and imageNewIcon must name
            // an ImageView in this layout because the lookup result is cast and used directly.
            if (config.isNewMessage()) {
                ImageView imageView = (ImageView) view.findViewById(config.getImageNewIcon());
                imageView.setVisibility(VISIBLE);
            }
        }

        // Fixes the menu to a 1080x1920 baseline in portrait or 1920x1080 in landscape, scaled by
        // resizeRatio.
        if (isPortrait) {
            ViewGroup.LayoutParams r_params = new ViewGroup.LayoutParams((int) (1080 * resizeRatio), (int) (1920 * resizeRatio));
            view.setLayoutParams(r_params);
        } else {
            ViewGroup.LayoutParams r_params = new ViewGroup.LayoutParams((int) (1920 * resizeRatio), (int) (1080 * resizeRatio));
            view.setLayoutParams(r_params);
        }

        // Taps that reach this layout instead of a button replay a click on the floating button,
        // so that button's own handler decides what happens.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatingWindowManager.getInstance().floatBtn.performClick();

            }
        });
        addView(view);

    }

}
