/*
 * Builds the retrieve-password screen that RetrievePasswordFragment shows, by inflating the
 * rohysea_forgot_pass layout into a transparent, centered LinearLayout. The content is 979 design
 * pixels wide scaled to the screen and the screen height less 20 pixels tall. The getters look up
 * the account and email fields and the retrieve and back controls by id, and the fragment reads
 * the fields and compares clicked views against the controls.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.gp_test.sdk.R;

@SuppressWarnings("deprecation")
public class RetrievePasswordView extends LinearLayout {

	public RetrievePasswordView(Context context) {
		super(context);
		init();
	}

	public RetrievePasswordView(Context context, AttributeSet attrs) {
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
			// Portrait scales by width and landscape by height: a 540-pixel landscape height gives
			// 0.5 and a content area 489 pixels wide.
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
    	View mView = inflater.inflate(R.layout.rohysea_forgot_pass, null);

    	LinearLayout.LayoutParams params = new LayoutParams((int)(979 * resizeRatio),mHeight-20 );
    	params.gravity = Gravity.CENTER;
    	this.addView(mView, params);


	}

	public EditText getAccInput(){
		return (EditText) findViewById(R.id.login_acc);
	}

	public EditText getEmailInput() {
		return (EditText) findViewById(R.id.login_email);
	}

	/**
	 * Typed as TextView; the fragment only sets a click listener on it and compares identity in
	 * onClick.
	 */
	public TextView getRetrieveBtn(){
		return (TextView)findViewById(R.id.forgot_btn);
	}


	public Button getBackIV(){

		return (Button)findViewById(R.id.btn_back);
	}
}
