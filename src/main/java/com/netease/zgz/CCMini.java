/*
 * Wraps static CCVoiceEngine calls around one stored Activity: start passes it in, close takes no
 * argument, and the two query methods turn a null result from the returned JNIRetObject into an
 * empty string.
 */
package com.netease.zgz;

import android.app.Activity;

import com.netease.cc.voice.CCVoiceEngine;
import com.netease.cc.voice.JNIRetObject;

public class CCMini {
	
	private Activity m_context = null;

	public CCMini (Activity context)
	{
		this.m_context = context;
	}
	
	public void start()
	{
		CCVoiceEngine.StartCCMini(m_context , false);
	}
	
	public void close()
	{
		CCVoiceEngine.CloseCCMini();
	}
	
	public String control(String str , int action)
	{
		JNIRetObject jro = CCVoiceEngine.ControlMini(str, action);
		if (null != jro.result)
			return jro.result;
		else
			return "";
	}

	public String getJsonData()
	{
		JNIRetObject jro = CCVoiceEngine.GetJsonData();
		if (null != jro.result)
			return jro.result;
		else
			return "";
	}
}
