/*
 * Builds the reset-password screen in code rather than from a layout: a background panel holds a
 * vertical container with a title bar and back image, four input fields and a modify button. init
 * computes a scale ratio from the screen once, and the sizes and margins below multiply 1080-based
 * design values by it. genTopBar and initButtonViews create the back image and the button as side
 * effects, and the getters expose them along with the input view so a caller can read the fields
 * and attach click listeners.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.ui.view.base.V2_BaseInputView;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

@SuppressWarnings("deprecation")
public class ResetPasswordView extends LinearLayout {
    /**
     * Width / 1080 in portrait, height / 1080 in landscape; set by init and read by each sizing
     * step after it, including genTopBar.
     */
    public double resizeRatio;      //依照不同螢幕大小及直橫式調整控制項大小
    protected int mHeight;          //螢幕高
    protected int mWidth;           //螢幕寬
    protected EfunScreenUtil mScreen;
    protected boolean isPhone, isPortrait;
    /**
     * Scratch params reused throughout init; each child gets a fresh instance assigned before its
     * addView, so the field ends up holding the button's params.
     */
    protected LinearLayout.LayoutParams params = null;
    protected Context mContext;
    protected LinearLayout mContainerLayout;

    protected int index;
    protected int marginSize;


    private V2_BaseInputView mInputLayoutView;
    private ImageView mResetPasswordBtn;
    private ImageView closeIV;


    public ResetPasswordView(Context context) {
        super(context);
        // mContext is stored before init because init and its helpers read it instead of
        // getContext(); it must be an Activity for the casts.
        this.mContext = context;
        init();
    }

    public ResetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init(){
        mScreen = EfunScreenUtil.getInStance((Activity)mContext);
        isPortrait = mScreen.isPortrait((Activity)mContext);
        mWidth = mScreen.getPxWidth();	//螢幕寬
        mHeight = mScreen.getPxHeight();	//螢幕高
        PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);
        isPhone = mScreen.isPhone(mContext);



        if (isPortrait)	//直式
        {
            resizeRatio = mWidth / 1080.0;
        }
        else {
            resizeRatio = mHeight / 1080.0;
        }

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);



        //背景
        LinearLayout base = new LinearLayout(this.getContext());
        base.setOrientation(LinearLayout.VERTICAL);
        // The portrait panel is 983×990 design pixels with a 150 top margin, and the landscape
        // panel is 981×815 with 60; a 540-pixel landscape height (ratio 0.5) gives 490×407 pixels
        // and a 30-pixel margin.
        if(isPortrait){
            params = new LayoutParams((int)(983*resizeRatio), (int)(990*resizeRatio));
            params.topMargin = (int) (150 * resizeRatio);
            // createDrawable yields a resource id for the named drawable, which
            // setBackgroundResource applies.
            base.setBackgroundResource( BitmapUtil.createDrawable(mContext, "pic_background"));
        }else {
            params = new LayoutParams((int)(981*resizeRatio), (int)(815*resizeRatio));
            params.topMargin = (int) (60 * resizeRatio);
            base.setBackgroundResource( BitmapUtil.createDrawable(mContext, "pic_background"));
        }

        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(base,params);


        mContainerLayout = new LinearLayout(mContext);
        mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);
        params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity =Gravity.CENTER_HORIZONTAL;
        // The container fills the panel, so the children below are laid out over the background
        // image.
        base.addView(mContainerLayout,params);



        //創建 TopBar
        RelativeLayout topLayout = genTopBar();
        params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int)(20*resizeRatio);
        mContainerLayout.addView(topLayout,params);


        //輸入欄位
        mInputLayoutView = getInputLayout();
        params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity =Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, (int) (20 * resizeRatio),0 ,0);
        mContainerLayout.addView(mInputLayoutView,params);





        //ButtonView
        initButtonViews();
        params = new LayoutParams((int)(810*resizeRatio), (int)(90*resizeRatio));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin =   (int)(115*resizeRatio) ;
        mContainerLayout.addView(mResetPasswordBtn, params);


    }

    private void initButtonViews() {
        mResetPasswordBtn = new ImageView(mContext);
        mResetPasswordBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_modify"));

    }

    /**
     * An anonymous subclass configures four fields, with one array entry per field in the order
     * account, old password, new password, confirm; only the first is plain text, and only the
     * last uses the Done action while the others move to the next field.
     */
    private V2_BaseInputView getInputLayout() {
        return new V2_BaseInputView(mContext) {
            @Override
            public int inputNums(){return 4;}
            @Override
            public int[] setInputImeOptions(){
                return new int[]{EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE };
            }
            @Override
            public String[] setInputHints(){
                return new String[]{
                        "hint_account_v2", "hint_old_password", "hint_new_password", "hint_confirm_new_password"
                };
            }
            @Override
            public boolean[] passwordTypes(){
                return new boolean[]{ false, true, true, true};
            }

        };
    }


    private RelativeLayout genTopBar(){
        RelativeLayout rtn = new RelativeLayout(mContext);
        rtn.setBackgroundColor(0x00000000);
        //title
        TextView textTitle = new TextView(mContext);
        textTitle.setText(EfunResourceUtil.findStringIdByName(mContext, "btn_title_reset_password"));
        textTitle.setTextColor(Color.parseColor("#FE9A2C"));
        // setTextSize with one argument uses scaled pixels, so the title size is not multiplied by
        // resizeRatio.
        textTitle.setTextSize(18);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rtn.addView(textTitle, params);
        closeIV = new ImageView(mContext);
        closeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_back"));
        // The back image is 74×73 design pixels, vertically centered at the left edge with a
        // scaled 40-pixel margin, while the title stays centered across the whole bar.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)(74*resizeRatio), (int)(73*resizeRatio));
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.setMargins((int)(40*resizeRatio), 0, 0, 0);
        rtn.addView(closeIV, params1);

        return rtn;
    }


    /******************************************************************************
     Getter
     ******************************************************************************/
    public V2_BaseInputView getInputLayoutView() {return mInputLayoutView;}

    public ImageView getResetPasswordBtn(){
        return mResetPasswordBtn;
    }

    public ImageView getBackIV(){
        return closeIV;
    }



}
