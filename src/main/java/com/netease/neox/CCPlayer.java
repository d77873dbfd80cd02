/*
 * Wraps an IjkMediaPlayer so that native code can play live or on-demand video and read each frame
 * from a texture. The player is created only when needed, by initPlayer, with this object
 * registered as every listener; stop, destroy, onDestroy or a bitrate change release it, and the
 * next play call builds a new one. Player callbacks go to the static native methods along with
 * m_handle. Each such call is made under this object's lock and only while m_handle is nonzero, so
 * setHandle(0) stops every report. Login, user and extra info outlive stop and are sent again with
 * each live start.
 */
package com.netease.neox;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CCPlayer
	implements IMediaPlayer.onGetVbrListListener,
			   IMediaPlayer.OnErrorListener,
			   IMediaPlayer.OnRequestUpdateTexture,
			   IMediaPlayer.OnCompletionListener,
			   IMediaPlayer.onReportStatics,
			   IMediaPlayer.OnSeekCompleteListener {

	/**
	 * Used only to reach TelephonyManager when no device id has been set.
	 */
	private Activity		 m_context = null;
	private IjkMediaPlayer   m_player  = null;
	/**
	 * Set by login. When null or empty, playLive falls back to the fixed game and user defaults.
	 */
	private String			 m_src	   = null;
	private String			 m_urs     = null;
	private int				 m_game_uid	  = 0;
	private String           m_device_id      = null;
	private String			 m_extra_info     = "";
	private int              m_width   = 0;
	private int				 m_height  = 0;
	/**
	 * Passed to StartPlay on each live start. Overwritten by setVbr, or by setVbrList with the
	 * player's current bitrate.
	 */
	private String           m_curVbr  = "";
	/**
	 * Stays null until the player reports its list. While it is null, setVbr accepts any non-empty
	 * value.
	 */
	private List<String>	 m_vbrList = null;
	/**
	 * The last source passed to playLive or playVOD. setVbr replays it through playLive.
	 */
	private String           m_url     = null;

	/**
	 * Set by the player's texture callback and cleared by updateExternal, both under the lock, so
	 * each request triggers at most one updateTextureContent.
	 */
	private boolean 	 	m_update_texture = false;
	/**
	 * Zero means no native receiver. Every native callback checks it under the lock.
	 */
	private long		   	m_handle         = 0;

	/**
	 * Nothing here ever sets it back to false, so nativeOnVideoReady fires at most once per
	 * CCPlayer.
	 */
	private boolean			m_is_video_ready = false;

	/* 本地文件循环次数 */
	private int             m_loop_count     = 1;			

	public CCPlayer(Activity context) {
		this.m_context = context;
	}

	/* 离开时使用 */
	void destroy() {
		// The handle is cleared before release, so callbacks raised during teardown find 0 and are
		// dropped.
		setHandle(0);
		if (m_player != null) {
			m_player.release();
			m_player = null;
		}
	}

	/**
	 * 获取纹理名字
	 *
	 * @return 纹理的名字
	 */
	public int getTextureName() {
		if (m_player != null) {
			return m_player.getTextureName();
		}
		return 0;
	}

	/**
	 * 播放器不存在时创建并设置监听
	 */
	private void initPlayer() {
		// Loop count is applied at creation, so a value set with setLoopCount while no player
		// exists still takes effect.
		if (m_player == null) {
			m_player = new IjkMediaPlayer();
			m_player.setDevMode(false);
			String h264_decoder = m_player.getPreferH264Decoder();
			// Hardware MediaCodec decoding is turned on only when the player names a preferred
			// H.264 decoder; otherwise decoding falls back to software.
			if ( h264_decoder!=null && !h264_decoder.isEmpty() )
			{
				m_player.setMediaCodecEnabled( true );
			}
			else
			{
				m_player.setMediaCodecEnabled( false );
			}
		

			m_player.setOnGetVbrListListener(this);
			m_player.setOnErrorListener(this);
			m_player.setOnReUpdateTextureListener(this);
			m_player.setOnCompletionListener(this);
			m_player.setOnReportStatics(this);
			m_player.setOnSeekCompleteListener(this);
			//本地播放用
			m_player.setLoopLocalFileNumber(m_loop_count);
		}
	}

	/**
	 * 播放直播
	 *
	 * @param src
	 */
	public void playLive(String src) {
		m_url = src;
		initPlayer();
		// When the player is already playing, nothing restarts, but m_url has already been
		// replaced above.
		if (!m_player.isPlaying()) {
			String userGame, userName;
			
			if (this.m_src == null || this.m_src.isEmpty()) {
				userGame = "xyq";
			}
			else {
				userGame = this.m_src;
			}

			if (m_urs == null || m_urs.isEmpty()) {
				userName = "player@mail.example";
			}
			else {
				userName = this.m_urs;
			}
			String device_id = null;
			if( this.m_device_id==null || this.m_device_id.isEmpty() )
			{
				// An empty stored id falls back to the telephony device id, and then to a fixed
				// string if that returns null.
				device_id = ((TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				if(device_id==null)
					device_id = "whatever";
			}
			else
			{
				device_id = this.m_device_id;
			}

			/*
			 * 从这里启动直播播放
			 */
			if (m_player.StartPlay(src, userGame, userName, this.m_game_uid, device_id, m_curVbr, this.m_extra_info) != 0) {
				// A nonzero StartPlay result is reported once as an error. The player is not
				// released.
				synchronized (this) {
					if (m_handle != 0)
						nativeOnError(m_handle);
				}
			}
		}
	}

	/**
	 * 播放点播
	 *
	 * @param src
	 */
	public void playVOD(String src) {
		m_url = src;
		initPlayer();
		if (!m_player.isPlaying()) {
			/*
			 * 从这里启动点播播放
			 */
			if (m_player.StartPlay(src) != 0) {
				synchronized (this) {
					if (m_handle != 0)
						nativeOnError(m_handle);
				}
			}
		}
	}

	/**
	 * 保存来源和用户名，密码不使用
	 *
	 * @param src
	 * @param urs
	 * @param password
	 */
	public void login(String src, String urs, String password) {
		m_src = src;
		m_urs = urs;
	}

	public void setUserInfo( int game_uid, String device_id ) {
		m_game_uid = game_uid;
		m_device_id = device_id;
	}

	public void setExtraInfo( String extra_info ) {
		// Null is stored as an empty string, so StartPlay never receives null extra info.
		if( extra_info == null )
		{
			m_extra_info = "";
		}
		else
		{
			m_extra_info = extra_info;
		}

	}

	/**
	 * 关闭播放器,但不关闭用户信息,
	 * 上层每次stop完之后还是可以start的
	 */
	public void stop() {
		// Listeners are detached before stop and release. m_handle is kept, so a later play
		// reports to the same native receiver.
		if (m_player != null) {
			m_player.setOnGetVbrListListener(null);
			m_player.setOnErrorListener(null);
			m_player.setOnReUpdateTextureListener(null);
			m_player.setOnCompletionListener(null);
			m_player.setOnReportStatics(null);
			m_player.setOnSeekCompleteListener(null);
			m_player.stop();
			m_player.release();
			m_player = null;
		}
	}

	/**
	 * 设置音量
	 *
	 * @param volume
	 */
	public void setVolume(float volume) {
		if (m_player != null) {
			m_player.setVolume(volume, volume);
		}
	}

	/**
	 * 设置码率，码率变化时释放播放器，
	 * 若当前正在播放则用新码率重新播放
	 *
	 * @param vbr
	 */
	public void setVbr(String vbr) {
		// For example, with list [hd, sd] and current sd, setVbr(hd) releases and, if the player
		// was playing, restarts live. setVbr(sd) or setVbr(xx) does nothing. With no list yet, any
		// value switches.
		boolean need_play = false;
		boolean need_release = false;
		if (vbr == null || vbr.isEmpty())
			return;

		if (this.m_vbrList == null) {
			this.m_curVbr = vbr;
			need_release = true;
			if (m_player != null) {
				if (m_player.isPlaying()) {
					need_play = true;
				}
			}
		}
		else if (!this.m_curVbr.equals(vbr)) {
			if (this.m_vbrList.contains(vbr)) {
				this.m_curVbr = vbr;
				need_release = true;
				if (this.m_player != null) {
					if (this.m_player.isPlaying()) {
						need_play = true;
					}
				}
			}
		}

		// The player is released without stop, and the next playLive creates a fresh one that uses
		// the new m_curVbr.
		if (need_release) {
			if (m_player != null) {
				m_player.release();
				m_player = null;
			}
		}

		if (need_play) {
			playLive(m_url);
		}
	}

	public int getWidth() {
		return m_width;
	}

	public int getHeight() {
		return m_height;
	}

	/**
	 * 更新播放器的内容（用于texture）
	 */
	public void updateExternal() {
		// Meant to run on the thread that owns the texture, after onRequestUpdateTexture has set
		// the flag.
		synchronized (this) {
			if (m_update_texture && m_player != null) {
				m_update_texture = false;
				m_player.updateTextureContent();
			}
		}
	}

	public void setHandle(long handle) {
		synchronized (this) {
			this.m_handle = handle;
		}
	}

	public long getDuration() {

		// Returns 0 while no player exists.
		return m_player != null ? m_player.getDuration() : 0;
	}

	public long getCurrentPosition() {

		return m_player != null ? m_player.getCurrentPosition() : 0;
	}

	public void pause() {
		if (m_player != null) {
			// An IllegalStateException from a player in the wrong state is turned into
			// nativeOnError rather than thrown.
			try {
				m_player.pause();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				synchronized (this) {
					if (m_handle != 0)
						nativeOnError(m_handle);
				}
			}
		}
	}

	public void resume() {
		if (m_player != null) {
			try {
				m_player.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				synchronized (this) {
					if (m_handle != 0)
						nativeOnError(m_handle);
				}
			}
		}
	}

	public void seekTo(long pos) {
		if (m_player != null) {
			try {
				m_player.seekTo(pos);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				synchronized (this) {
					if (m_handle != 0)
						nativeOnError(m_handle);
				}
			}
		}
	}

	/*
	 * 设置本地文件循环次数，默认1
	 */
	public void setLoopCount(int count) {
		// Stored even with no player, so the next initPlayer uses it.
		m_loop_count = count;
		if (m_player != null) {
			m_player.setLoopLocalFileNumber(count);
		}
	}

	public int getLoopCount() {
		return m_loop_count;
	}

	public void onResume() {
		if (m_player != null) {
			// Display and sound resume together. setMuted(0) unmutes, and onPause mirrors this
			// with 1.
			m_player.resumeVideoDisplay();
			m_player.setMuted(0);
		}
	}

	public void onPause() {
		if (m_player != null) {
			m_player.pauseVideoDisplay();
			m_player.setMuted(1);
		}
	}

	public void onDestroy() {
		setHandle(0);
		if (m_player != null) {
			m_player.release();
			m_player = null;
		}
	}

	@Override
	public void setVbrList(List<String> vbr_list) {
		// The list is stored even when no player exists, but the current bitrate and the native
		// report need a live player.
		this.m_vbrList = vbr_list;
		if (m_player != null) {
			this.m_curVbr = m_player.getCurrentPlayVbr();
			synchronized (this) {
				if (m_handle != 0) {
					String[] result = new String[vbr_list.size()];
					nativeOnGetVbrList(m_handle, this.m_curVbr, vbr_list.toArray(result));
				}
			}
		}
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		Log.e("NeoXCCPlayer", "Error: " + what + "," + extra);
		synchronized (this) {
			if (m_handle != 0)
				nativeOnError(m_handle);
		}
		// Returns true, which by the MediaPlayer listener convention marks the error as handled.
		return true;
	}

	@Override
	public void onRequestUpdateTexture() {
		// Video size is refreshed on every texture request, so getWidth and getHeight follow the
		// latest frame.
		synchronized (this) {
			if (m_player != null) {
				m_width = m_player.getVideoWidth();
				m_height = m_player.getVideoHeight();
			}
			m_update_texture = true;
			if( !m_is_video_ready && m_player != null && m_handle != 0 )
			{
				m_is_video_ready = true;
				nativeOnVideoReady( m_handle );
			}
		}
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {

		synchronized (this) {
			if (m_player != null) {
				if( m_handle != 0 )
				{
					// Also marks video as ready, so a completion that comes before any texture
					// request blocks a later nativeOnVideoReady.
					m_is_video_ready = true;
					nativeOnVideoComplete( m_handle );
				}
			}
		}
	}

	@Override
	public void reportHttpStatics(String content) {

		synchronized (this) {
			if (m_handle != 0) {
				nativeOnReportStat(m_handle, content);
			}
		}
	}

	@Override
	public void onSeekComplete(IMediaPlayer mp) {
		synchronized (this) {
			if (m_player != null) {
				if( m_handle != 0 )
				{				
					nativeOnSeekComplete( m_handle );
				}
			}
		}
	}

	/**
	 * Static receivers on the native side. The handle picks the target, and callers pass only
	 * nonzero handles.
	 */
	public static native void  nativeOnError(long handle);
	public static native void  nativeOnReportStat(long handle, String statics);
	public static native void  nativeOnGetVbrList(long handle, String curVbr, String vbr_list[]);
	public static native void  nativeOnVideoReady(long handle);
	public static native void  nativeOnVideoComplete(long handle);
	public static native void  nativeOnSeekComplete(long handle);
}
