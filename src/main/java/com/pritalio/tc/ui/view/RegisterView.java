/*
 * Builds the registration screen by inflating the rohysea_create layout into a transparent,
 * centered LinearLayout scaled to the screen, the same way as the login screen. Getters fetch the
 * account, two password, email and terms-checkbox inputs plus the buttons by id on every call,
 * returning null if an id is absent from the layout.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.gp_test.sdk.R;

@SuppressWarnings("deprecation")
public class RegisterView extends LinearLayout{

	public RegisterView(Context context) {
		super(context);
		init();
	}

	/**
	 * Both constructors run init, so a view created with XML attributes also gets the inflated
	 * content; either way the context must be an Activity for the casts in init.
	 */
	public RegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
    	EfunScreenUtil mScreen = EfunScreenUtil.getInStance((Activity)getContext());
    	boolean isPortrait = mScreen.isPortrait((Activity)getContext());
    	int mWidth = mScreen.getPxWidth();	//螢幕寬
    	int mHeight = mScreen.getPxHeight();	//螢幕高
    	PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);
    	mScreen.isPhone(getContext());

    	double resizeRatio;			//依照不同螢幕大小及直橫式調整控制項大小
    	if (isPortrait)	//直式

		{
			// Example: a portrait width of 1080 pixels gives ratio 1.0 and content 979 pixels
			// wide; in landscape a 720-pixel height gives 0.667 and 652 pixels.
			resizeRatio = mWidth / 1080.0;
		}
		else {
			resizeRatio = mHeight / 1080.0;
		}
    	
    	//設定本身範圍
    	this.setBackgroundColor(Color.parseColor("#00000000"));
    	this.setGravity(Gravity.CENTER);
    	
    	//設置內容物件
    	Context mContext = this.getContext();
    	LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View mView = inflater.inflate(R.layout.rohysea_create, null);

    	LinearLayout.LayoutParams params = new LayoutParams((int)(979 * resizeRatio),mHeight-20 );
    params.gravity = Gravity.CENTER;
    	this.addView(mView, params);

	}
	
	public Button getRegisterBtn(){
		return (Button)findViewById(R.id.btn_account);
	}
	public Button getBackBtn(){
		return (Button)findViewById(R.id.btn_back);
	}
	public TextView getTermAndPrivacyBtn(){
		return (TextView) findViewById(R.id.btn_term_and_privacy);
	}




	/**
	 * login_acc and login_pwd reuse the ids of the login layout, but findViewById searches only
	 * this view's own tree, so these lookups stay within this screen.
	 */
	public EditText getAccInput() {
		return (EditText) findViewById(R.id.login_acc);
	}

	public EditText getPwdInput() {
		return (EditText) findViewById(R.id.login_pwd);
	}

	public EditText getPwd2Input() {
		return (EditText) findViewById(R.id.login_pwd_2);
	}

	public EditText getEmailInput() {
		return (EditText) findViewById(R.id.login_email);
	}

	public CheckBox getCheckCB() {
		return (CheckBox) findViewById(R.id.login_accept_term);
	}
}
