package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * Stand-in for the media player the game engine ships (not rebuilt here), with the members that
 * CCPlayer calls. It decodes nothing: it keeps the state those calls set (what is playing and
 * with which user info and vbr, volume, mute, loop count, texture updates, listeners), so it has
 * no texture, no video size and no duration. Like a player, it calls back on the main looper: a
 * texture request once a play starts, the vbr list (the vbr it was started with) for a live play,
 * and seek complete after a seek.
 */
public class IjkMediaPlayer implements IMediaPlayer {

	private boolean devMode;
	private boolean mediaCodecEnabled;
	// 播放地址；直播时另有 userGame, userName, gameUid, deviceId, vbr, extraInfo
	private String source;
	private String[] liveInfo;
	private String curVbr = "";
	private boolean playing;
	private boolean released;
	private boolean displayPaused;
	private int muted;
	private int loopNumber = 1;
	private float leftVolume = 1f;
	private float rightVolume = 1f;
	private long position;
	private int textureUpdates;

	private onGetVbrListListener vbrListListener;
	private OnErrorListener errorListener;
	private OnRequestUpdateTexture textureListener;
	private OnCompletionListener completionListener;
	private onReportStatics staticsListener;
	private OnSeekCompleteListener seekCompleteListener;

	public void setDevMode(boolean devMode) {
		this.devMode = devMode;
	}

	/** 没有硬件解码器 */
	public String getPreferH264Decoder() {
		return null;
	}

	public void setMediaCodecEnabled(boolean enabled) {
		mediaCodecEnabled = enabled;
	}

	public void setOnGetVbrListListener(onGetVbrListListener l) {
		vbrListListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void setOnReUpdateTextureListener(OnRequestUpdateTexture l) {
		textureListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnReportStatics(onReportStatics l) {
		staticsListener = l;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		seekCompleteListener = l;
	}

	public void setLoopLocalFileNumber(int number) {
		loopNumber = number;
	}

	/** 直播；0 成功，没有地址时 -1 */
	public int StartPlay(String src, String userGame, String userName, int gameUid, String deviceId, String vbr, String extraInfo) {
		int ret = StartPlay(src);
		if (ret == 0) {
			liveInfo = new String[] {userGame, userName, Integer.toString(gameUid), deviceId, vbr, extraInfo};
			curVbr = vbr;
			post(() -> {
				if (vbrListListener != null)
					vbrListListener.setVbrList(Collections.singletonList(vbr));
			});
		}
		return ret;
	}

	/** 点播；0 成功，没有地址时 -1 */
	public int StartPlay(String src) {
		if (src == null || src.isEmpty())
			return -1;
		source = src;
		liveInfo = null;
		playing = true;
		position = 0;
		// 第一帧就绪
		post(() -> {
			if (textureListener != null)
				textureListener.onRequestUpdateTexture();
		});
		return 0;
	}

	public String getCurrentPlayVbr() {
		return curVbr;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void start() {
		checkStarted();
		playing = true;
	}

	public void pause() {
		checkStarted();
		playing = false;
	}

	public void seekTo(long pos) {
		checkStarted();
		position = pos;
		post(() -> {
			if (seekCompleteListener != null)
				seekCompleteListener.onSeekComplete(this);
		});
	}

	public void stop() {
		playing = false;
	}

	public void release() {
		playing = false;
		released = true;
	}

	public long getDuration() {
		return 0;
	}

	public long getCurrentPosition() {
		return position;
	}

	public void setVolume(float left, float right) {
		leftVolume = left;
		rightVolume = right;
	}

	/** 1 静音，0 取消 */
	public void setMuted(int muted) {
		this.muted = muted;
	}

	public void pauseVideoDisplay() {
		displayPaused = true;
	}

	public void resumeVideoDisplay() {
		displayPaused = false;
	}

	public void updateTextureContent() {
		textureUpdates++;
	}

	public int getTextureName() {
		return 0;
	}

	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}

	// 释放后不再回调
	private void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!released)
				callback.run();
		});
	}

	// 没有开始播放的播放器不能暂停、继续或跳转
	private void checkStarted() {
		if (source == null || released)
			throw new IllegalStateException("not started");
	}
}
