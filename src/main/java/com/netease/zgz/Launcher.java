package com.netease.zgz;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's launching Activity: collects the device log's common fields at start.
 */
public class Launcher extends Activity {

	ConversionLog m_conversion_log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_conversion_log = new ConversionLog(this);
		m_conversion_log.init(this);
	}
}
