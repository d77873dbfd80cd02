/*
 * Builds the login screen by inflating the rohysea_login layout into a transparent, centered
 * LinearLayout sized to the device screen. The getters find the layout's account and password
 * fields and its buttons by id, searching the inflated tree on each call, so callers can read
 * input and attach listeners through them.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.gp_test.sdk.R;

@SuppressWarnings("deprecation")
public class LoginView extends LinearLayout {

	/**
	 * The context must be an Activity, because init casts getContext() to Activity.
	 */
	public LoginView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
    	EfunScreenUtil mScreen = EfunScreenUtil.getInStance((Activity)getContext());
    	boolean isPortrait = mScreen.isPortrait((Activity)getContext());
    	int mWidth = mScreen.getPxWidth();	//螢幕寬
    	int mHeight = mScreen.getPxHeight();	//螢幕高
    	PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);

    	// Design sizes assume a 1080-pixel base, measured along the width in portrait and the
    	// height in landscape: a 720-pixel-wide portrait screen gives 720 / 1080.0 ≈ 0.667.
    	double resizeRatio;			//依照不同螢幕大小及直橫式調整控制項大小
    	if (isPortrait)	//直式

		{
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
    	// Inflated with a null root, so size attributes on the layout's root are not applied; the
    	// params below set the size instead.
    	View mView = inflater.inflate(R.layout.rohysea_login, null);

    	// Width is 979 design pixels scaled, e.g. (int)(979 * 0.667) = 652; height is the full
    	// screen height less 20 pixels.
    	LinearLayout.LayoutParams params = new LayoutParams((int)(979 * resizeRatio),mHeight-20 );
    	params.gravity = Gravity.CENTER;
    	this.addView(mView, params);
	}

	public EditText getEditAccount(){
		return (EditText) findViewById(R.id.login_acc);

	}

	public EditText getEditPassword(){
		return (EditText) findViewById(R.id.login_pwd);

	}

	public TextView getLoginBtn(){

		return (TextView)findViewById(R.id.login_btn);
	}

	public TextView getGoogleBtn(){


		return (Button)findViewById(R.id.login_btn_google);
	}


	public Button getFacebookBtn(){
		return (Button)findViewById(R.id.login_btn_facebook);

	}

	public Button getRetrieveIV(){

		return (Button)findViewById(R.id.login_forgot_pass);
	}

	public Button getRegisterIV(){

		return (Button)findViewById(R.id.login_create_acc);
	}



	public Button getFreeBtn(){
		return (Button)findViewById(R.id.login_btn_mac);
	}


}
