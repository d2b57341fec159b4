package com.ralnenix.karaoke.phone.comment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.RecordDialog;
import com.ralnenix.karaoke.impls.business.upload2.UploadFileResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadBusiness;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.Toasts;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * 封装录音流程的Audio record helper类.
 */
public class VoiceCommentRecorder implements VoiceRecordHandler.OnRecordListener {
	public static boolean recording = false;
	Context context;
	RecordUiCallback uiCallback;
	VoiceRecordHandler recorder;
	long lastClickTime;
	File outputFile = null;
	RecordListener listener;
	long recordTime = 0;
	int uploadRetries = 3;

	public VoiceCommentRecorder(Context context) {
		this.context = context;
	}

	private View.OnTouchListener createTouchListener() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn())) {
					new ActivityPageSwitcher((Activity) context).showSuccessPage();
					return true;
				}
				if (event.getPointerCount() > 1) {// (-_-|||)o有时候有两个手指同时在录音
													// 多个手指放弃录音处理
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 检查录音权限
					if (Build.VERSION.SDK_INT >= 23) {
						if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
							if (!((Activity) context).shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
								if (uiCallback != null) {
									uiCallback.onPermissionDenied();
								}
								Log.i("requestPermissions==", "requestPermissions1");

							} else {

								if (uiCallback != null) {
									uiCallback.onPermissionDenied();
								}
								Log.i("requestPermissions==", "requestPermissions2");

							}
							return true;

						}
					}
					if (Math.abs(lastClickTime - System.currentTimeMillis()) < 600) {
						lastClickTime = System.currentTimeMillis();
						event.setAction(MotionEvent.ACTION_UP);
						((Activity) context).dispatchTouchEvent(event);
						return true;
					}

					// 强制设置为按住录音模式
					recorder.setMode(1);
					lastClickTime = System.currentTimeMillis();
					if (uiCallback != null) {
						uiCallback.onRecordBegin();
					}
					// 只有手指按下时开始录制
					if (recorder.getMode() == 1) {
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat format = new SimpleDateFormat("");
						createOutputFile(format.format(calendar.getTime()));
					}
				}
				return recorder.onTouch(event, outputFile != null ? outputFile.getAbsolutePath() : "");
			}
		};
	}

	public void setupRecorder(RecordDialog dialog, UITextView voiceView) {
		recorder = new VoiceRecordHandler(context, dialog);
		recorder.setOnRecordListener(this);
		recorder.setTextView((TextView) voiceView.getNativeView());
		voiceView.setOnTouchListener(createTouchListener());
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	public void setUiCallback(RecordUiCallback uiCallback) {
		this.uiCallback = uiCallback;
	}

	protected void createOutputFile(String id) {
		outputFile = new File(StoragePaths.getCacheDir());
		if (!outputFile.isDirectory()) {
			if (outputFile.exists()) {
				outputFile.delete();
			}
			outputFile.mkdirs();
		}
		outputFile = new File(StoragePaths.getCacheDir() + id + "");
		if (outputFile.exists()) {
			outputFile.delete();
			outputFile = new File(StoragePaths.getCacheDir() + id + "");
		}
	}

	/**
	 * 回调：开始录音
	 */
	@Override
	public void onRecordStart() {
		recording = true;
		uiCallback.onRecordReset();
	}

	@Override
	public void onRecordAbort(int reason) {
		uiCallback.onRecordStop();
		if (listener != null) {
			listener.onRecordError(reason);
		}
		if (reason == 20) {
			Toasts.showToast(context, ResourceUtil.getString(R.string.record_time_in_one_minite));
		}
	}

	@Override
	public void onRecordComplete(int length) {
		recording = false;
		if (length <= 0) {
			return;
		}
		if (outputFile != null) {
			final UUID uploadTag = UUID.randomUUID();
			uploadRetries = 3;
			recordTime = length;
			final IJson result = new RequestParams();
			result.put("file", outputFile.getAbsolutePath() + "");
			result.put("time", Long.valueOf(recordTime));

			if (listener != null) {
				listener.onAudioReady(result.toString(), uploadTag);
			}

			HashMap<String, String> wparams = new HashMap<String, String>();
			wparams.put("m_fileName", outputFile.getName());
			wparams.put("uType", "audio");
			KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().uploadWithType(wparams, outputFile, IUploadBusiness.UploadType.AUDIO, new IBusinessListener() {

				public void handleUploadComplete(final IUploadFileResult businessResultJson, final Object tag2) {

					UploadFileResult server_recordInfo = new UploadFileResult();
					server_recordInfo.parseJson(businessResultJson.getJson());

					final IJson repl = new RequestParams();
					repl.put("file", server_recordInfo.getJson().getString("mv_url"));
					repl.put("time", Long.valueOf(recordTime));
					uiCallback.onUploadSucceeded(3, repl.toString(), tag2);

				}

				@Override
				public void onLoading(Object tag2) {

				}

				@Override
				public void onLoadComplete(Object businessResultJson, final Object tag2) {
					handleUploadComplete((IUploadFileResult) businessResultJson, tag2);
				}

				@Override
				public void onLoadFailed(IDataSourceError error, final Object tag2) {
					uiCallback.onUploadFailed(3, tag2);
					Toasts.showToast(context, error.getErrorMessage());

				}

			}, uploadTag);
		}
		uiCallback.onRecordEnd();
	}

	public interface RecordListener {
		public void onRecordError(int error);

		public void onAudioReady(String tag1, Object tag2);
	}

	public interface RecordUiCallback {

		public void onUploadSucceeded(int type, String result, Object tag2);

		public void onUploadFailed(int type, Object tag2);

		public void onRecordReset();

		public void onRecordBegin();

		public void onRecordEnd();

		public void onRecordStop();

		public void onPermissionDenied();

	}
}
