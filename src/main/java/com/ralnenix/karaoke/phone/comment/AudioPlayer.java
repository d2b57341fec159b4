package com.ralnenix.karaoke.phone.comment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.BaseAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 音频管理实现类
 */
public class AudioPlayer {

	private MediaPlayer mediaPlayer;
	static AudioPlayer instance;
	PlayerCallbacks playerCallbacks = new PlayerCallbacks();

	private Context context;

	private AudioPlayer(Context paramContext) {
		this.context = paramContext;
	}

	public static AudioPlayer getInstance(Context paramContext) {
		if (instance == null) {
			synchronized (AudioPlayer.class) {
				if (instance == null) {
					instance = new AudioPlayer(paramContext.getApplicationContext());
				}
			}
		}
		return instance;
	}

	protected DownloadTask downloadTask;

	// 设置监听器
	private PlayerListener playerListener;
	// 是否开启听筒模式
	boolean voiceCallMode = false;
	int audioMode = 0;// 0是不适用听筒,1适用听筒

	// 是否正在播放
	public static boolean isPlaying = false;
	// 音频播放类型
	static int streamType;

	public static int getStreamType() {
		return streamType;
	}

	public static void setStreamType(int type) {
		streamType = type;
	}

	public void setPlayerListener(PlayerListener l) {
		playerListener = l;
	}

	class PlayerCallbacks implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mediaPlayer == mp) {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
					if (playerListener != null) {
						playerListener.onCompletion();
					}
				}
			}
			isPlaying = false;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			if (mediaPlayer == mp) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
			isPlaying = false;

			return false;
		}

		@Override
		public void onPrepared(MediaPlayer player) {
			if (mediaPlayer == player) {
				if (mediaPlayer != null) {
					mediaPlayer.start();
					if (playerListener != null) {
						playerListener.onPrepared();
					}
				}
			}
			isPlaying = true;
		}
	}

	public void startPlayback(String filePath) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(filePath);
			if ((voiceCallMode) && (audioMode == 1)) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			} else {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			}
			mediaPlayer.setOnCompletionListener(playerCallbacks);
			mediaPlayer.setOnErrorListener(playerCallbacks);
			mediaPlayer.setOnPreparedListener(playerCallbacks);

			mediaPlayer.prepareAsync();

		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
			isPlaying = false;
		}
	}

	public void stop() {
		try {
			if (playerListener != null) {
				playerListener.onStopPlay();
			}
			if (downloadTask != null) {
				downloadTask.cancel(true);
				downloadTask = null;
			}
			release();
			isPlaying = false;
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void setAudioMode(int audioMode) {
		this.voiceCallMode = true;
		this.audioMode = audioMode;
	}

	/**
	 * 下载并播放.
	 */
	public void downloadAndPlay(String urlStr) {

		downloadTask = new DownloadTask();
		downloadTask.execute(urlStr);
	}

	class DownloadTask extends BaseAsyncTask<Object, Object, Object> {
		boolean cancelled = false;

		@Override
		protected Object doInBackground(Object... params) {
			if (cancelled) {
				return null;
			}

			String url = (String) params[0];
			String filePath = StoragePaths.getMusicDir() + KaraokeFactory.getInstance().getUtilsFactory().getMd5Utils().md5(url) + AppHelper.getFileExtension(url);
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				InputStream inStream = conn.getInputStream();
				OutputStream outStream = new FileOutputStream(new File(filePath));
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buffer, 0, 1024)) != -1) {

					outStream.write(buffer, 0, len);
				}
				outStream.flush();
				outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return filePath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (cancelled) {
				return;
			}
			if (result == null) {
				return;
			}
			if (playerListener != null) {
				playerListener.onInterrupted();
			}
			startPlayback((String) result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			cancelled = true;
		}
	}

	public interface PlayerListener {
		public void onPrepared();

		public void onStopPlay();

		public void onCompletion();

		public void onInterrupted();

	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}
