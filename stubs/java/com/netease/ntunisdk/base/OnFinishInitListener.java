package com.netease.ntunisdk.base;

/**
 * Stand-in for the game-side UniSDK framework's init listener (the framework is not to be had):
 * the channel reports the end of its init here.
 */
public interface OnFinishInitListener {
	void finishInit(int code);
}
