package com.netease.cc.voice;

/**
 * Stand-in for the native voice engine's result holder (the engine is native and not rebuilt
 * here): result is null when there is nothing to give.
 */
public class JNIRetObject {
	public String result;
}
