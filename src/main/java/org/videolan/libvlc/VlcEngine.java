/*
 * Drives one LibVLC instance and its MediaPlayer through static state, drawing into a SurfaceView
 * and sizing the picture to the window. createPlayer first calls releasePlayer, then builds LibVLC
 * with the current network_cache, attaches the surface and starts playback. VLC layout callbacks
 * call setSize, and setVideoAspectRatio calls resetSize. Both turn the video and window sizes into
 * a display size for the currentSize mode and pass it to the Context, which must be an Activity
 * implementing VideoInterface. Player events and setBrcUp requests go to the Handler given to
 * createPlayer as messages with what 1. The constructor only records the Context, so it must run
 * before any resizing.
 */
package org.videolan.libvlc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tortetec.nvtkit.ae;
import com.tortetec.util.Util;

import java.util.ArrayList;

public class  VlcEngine {

	private static Context mContext;

	// display surface
	private static SurfaceView mSurface;

	private static SurfaceHolder holder;

	private static LibVLC libvlc;

	private static String media;

	static int mVideoWidth;

	static int mVideoHeight;

	/**
	 * Read only when createPlayer builds its options, so setNetwork_cache takes effect on the next
	 * createPlayer.
	 */
	private static int network_cache = 300;

	static Handler videoHandler;

	/**
	 * Set true only where isAlive is passed as true, in createPlayer or getAlive.
	 */
	public static boolean isPlay;

	/**
	 * 0 fits the video inside the window, 1 keeps the window size, 2 uses the video's own size;
	 * any other value logs and keeps the window size.
	 */
	private static int currentSize;

	// resizes the display whenever the video layout changes
	private static IVLCVout.Callback mIVLCVoutCallback = new IVLCVout.Callback() {
		@Override
		public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
				int sarNum, int sarDen) {
			setSize(width, height);
		}

		@Override
		public void onSurfacesCreated(IVLCVout vlcVout) {
		}

		@Override
		public void onSurfacesDestroyed(IVLCVout vlcVout) {
		}
	};

	public static final String TAG = "VideoEngine";

	public static void createPlayer(String media, SurfaceHolder holder, boolean isAlive, Handler handler, SurfaceView mSurface) {
		// Tearing down first means a second createPlayer never leaves two players attached to the
		// surface.
		releasePlayer();
		isPlay = false;
		videoHandler = handler;
		if (isAlive) { // 控制端请求
			ae.k();
			isPlay = true;
		}
		VlcEngine.holder = holder;
		VlcEngine.media = media;
		try {
			ArrayList<String> options = new ArrayList<String>();
			options.add("--aout=opensles");
			options.add("--audio-time-stretch");
			options.add("-vvv");
			options.add("--network-caching="+network_cache);
			options.add("--clock-jitter=0");
			Log.e("options", options.toString());
			libvlc = new LibVLC(options);
			VlcEngine.holder.setKeepScreenOn(true);

			// Create media player
			mMediaPlayer = new MediaPlayer(libvlc);
			mMediaPlayer.setEventListener(mPlayerListener);

			// Set up video output
			
			final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
			vlcVout.setVideoView(mSurface);
			vlcVout.addCallback(mIVLCVoutCallback);
			vlcVout.attachViews();

			Media m = null;
			// A string containing "://" is parsed as a Uri; anything else is passed to Media as a
			// plain path.
			if(Util.isContainExactWord(VlcEngine.media, "://")){
				m = new Media(libvlc, Uri.parse(VlcEngine.media));
			}else{
				m = new Media(libvlc, VlcEngine.media);
			}
			
			mMediaPlayer.setMedia(m);
			mMediaPlayer.play();
		} catch (Exception e) {
			// A player that could not be built is reported to the caller, not taken as playing.
			throw new IllegalStateException(e);
		}
	}

	public VlcEngine(Context context) {
		mContext = context;
	}

	/**
	 * 释放播放器
	 */
	public static void releasePlayer() {
		// Nothing has been built yet, and a second call returns here because libvlc is set to null
		// below.
		if (libvlc == null) {
			return;
		}
		// The player is stopped, its views detached and it is released before libvlc is.
		mMediaPlayer.stop();
		final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
		vlcVout.removeCallback(mIVLCVoutCallback);
		vlcVout.detachViews();
		mMediaPlayer.release();
		holder = null;
		libvlc.release();
		libvlc = null;

		// With the sizes at 0, resetSize returns early until VLC reports a new layout.
		mVideoWidth = 0;
		mVideoHeight = 0;
	}

	/**
	 * 获取VLC实例
	 * @return LibVLC
	 */
	public LibVLC getVlc() {
		return libvlc;
	}

	/**
	 * 设置画面显示比
	 * @param index
	 */
	public static void setVideoAspectRatio(int index) {
		currentSize = index;
		resetSize();
	}
	
	protected static void setSize(int mVideoWidth, int mVideoHeight) {
		VlcEngine.mVideoWidth = mVideoWidth;
		VlcEngine.mVideoHeight = mVideoHeight;
		// Guards the division below; a 0x0 or 1x1 size is stored but not applied.
		if (mVideoWidth * mVideoHeight <= 1) return;

		// get screen size
		int w = ((Activity)mContext).getWindow().getDecorView().getWidth();
		int h = ((Activity)mContext).getWindow().getDecorView().getHeight();
		Log.e(TAG, "w = " + w + " , h = " + h);
		// getWindow().getDecorView() should always be correct
		boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// Swaps the sides so w and h match the orientation; for example, w=1920 and h=1080 in
		// portrait become 1080 and 1920.
		if (w > h && isPortrait || w < h && !isPortrait) {
			int i = w;
			w = h;
			h = i;
		}

		switch (currentSize) {
		case 0: // best fit
			// Example: video 1920x1080 (ratio 1.78) in a 1080x1920 window (ratio 0.56): the window
			// is narrower, so h = 1080/1.78 = 607 and w stays 1080.
			float videoAspectRatio = VlcEngine.mVideoWidth / (float) VlcEngine.mVideoHeight;
			float windowAspectRatio = w / (float) h;
			if (windowAspectRatio < videoAspectRatio)
				h = (int) (w / videoAspectRatio);
			else
				w = (int) (h * videoAspectRatio);
			break;
		case 1: // FILL_PARENT
			break;
		case 2: // 真实的尺寸
			w = VlcEngine.mVideoWidth;
			h = VlcEngine.mVideoHeight;
			break;
		default:
			Log.e(TAG, "wrong size , use fullscreen");
		}
		// The surface buffer takes the video's own size; only the view is given the computed w and
		// h.
		holder.setFixedSize(VlcEngine.mVideoWidth, VlcEngine.mVideoHeight);
		((VideoInterface) mContext).setSize(w, h);
	}

	/**
	 * 重置画面显示比
	 */
	protected static void resetSize() {
		// get video size
		if (mVideoWidth * mVideoHeight <= 1) return;

		// get screen size
		int w = ((Activity)mContext).getWindow().getDecorView().getWidth();
		int h = ((Activity)mContext).getWindow().getDecorView().getHeight();

		// getWindow().getDecorView() should always be correct
		boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		if (w > h && isPortrait || w < h && !isPortrait) {
			int i = w;
			w = h;
			h = i;
		}

		// Same mode logic as setSize, but it reuses the last stored video size; it runs when the
		// mode changes.
		switch (currentSize) {
		case 0: // best fit
			float videoAspectRatio = mVideoWidth / (float) mVideoHeight;
			float windowAspectRatio = w / (float) h;
			if (windowAspectRatio < videoAspectRatio)
				h = (int) (w / videoAspectRatio);
			else
				w = (int) (h * videoAspectRatio);
			break;
		case 1: // FILL_PARENT
			break;
		case 2: // 真实的尺寸
			w = mVideoWidth;
			h = mVideoHeight;
			break;
		default:
			Log.e(TAG, "wrong size , use fullscreen");
		}
		holder.setFixedSize(mVideoWidth, mVideoHeight);
		((VideoInterface) mContext).setSize(w, h);
	}

	/*************
	 * Player
	 *************/

	
	static MediaPlayer mMediaPlayer;
	
	/**
	 * 获取媒体播放器对象
	 */
	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	/**
	 * 设置是否播放
	 * @param isPlay
	 */
	protected void setIsPlay(boolean isPlay) {
		VlcEngine.isPlay = isPlay;
	}
	
	/**
	 * 是否播放
	 */
	public static boolean isPlay() {
		return isPlay;
	}

    private static MediaPlayer.EventListener mPlayerListener = new MyPlayerListener();

	static class MyPlayerListener implements MediaPlayer.EventListener {
		@Override
		public void onEvent(MediaPlayer.Event event) {
			switch (event.type) {
				case MediaPlayer.Event.EndReached:
					// Rewinds to the start before the Handler hears of the end; the message obj is
					// the event type int.
					mMediaPlayer.setPosition(0);
					videoHandler.sendMessage(videoHandler.obtainMessage(1, MediaPlayer.Event.EndReached));
					break;
				case MediaPlayer.Event.PositionChanged:
					videoHandler.sendMessage(videoHandler.obtainMessage(1, MediaPlayer.Event.PositionChanged));
					break;
			}
		}
	}

	/**
	 * 调整视频缓冲
	 * @param isUp
	 */
	public static void setBrcUp(boolean isUp) {
		String brc_action;
		if(isUp){
			brc_action = "BRC_LEVEL_UP";
		}else{
			brc_action = "BRC_LEVEL_DOWN";
		}
		// Uses the same what 1 as player events, so the Handler can tell a request apart only by
		// its String obj.
		VlcEngine.videoHandler.sendMessage(VlcEngine.videoHandler.obtainMessage(1, brc_action));
	}

	/**
	 * 获取网络缓冲
	 */
	public static int getNetwork_cache() {
		return network_cache;
	}

	/**
	 * 设置是否存活
	 * @param isAlive
	 */
	public static void getAlive(boolean isAlive) {
		try {
			// Waits 60 ms, then sets isPlay by the same rule createPlayer uses.
			Thread.sleep(60);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		isPlay = false;
		if (isAlive) { // 控制端请求
			ae.k();
			isPlay = true;
		}
	}

	/**
	 * 设置网络缓冲
	 * @param level
	 */
	public static void setNetwork_cache(int level) {
		network_cache = level;
	}

	/**
	 * 重启播放器
	 */
	public static void restartPlayer() {
		// Stops and replays the current media; mMediaPlayer is null until createPlayer has run.
		mMediaPlayer.stop();
		mMediaPlayer.play();
	}

	/**
	 * 设置AndroidWindow窗口颜色
	 * @param chroma
	 */
	public static void setAndroidWindowChroma(String chroma) {
		// Writes the static LibVLC.chroma field.
		LibVLC.chroma = chroma;
	}

}
