package tv.danmaku.ijk.media.player;

import java.util.List;

/**
 * Stand-in for the player interface the game engine ships (not rebuilt here): only the listeners
 * that CCPlayer implements.
 */
public interface IMediaPlayer {

	interface onGetVbrListListener {
		void setVbrList(List<String> vbr_list);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnRequestUpdateTexture {
		void onRequestUpdateTexture();
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface onReportStatics {
		void reportHttpStatics(String content);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}
}
