/*
 * Adapts the karaoke play-engine interface to a camera: engine calls are forwarded to an
 * IKaraokeCamera, and camera events are relayed to the engine listener. The constructor builds the
 * camera through initCamera and installs a listener adapter on it. The sing controls map onto
 * camera actions: startSing calls startPreview, pauseSing calls takePicture and stopSing calls
 * startRecord. isScoring reports the camera's isRecording.
 */
package com.ralnenix.karaoke.impls.play.camera;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.model.PlaybackModel;
import com.ralnenix.karaoke.impls.play.base.BaseMvPlayEngine;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokeCamera;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokeCameraListener;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngineListener;

public abstract class CameraPlayEngine extends BaseMvPlayEngine<IMvLibSongModel> implements IKaraokePlayEngine {
	protected IKaraokeCamera camera;
	private   Context    context;
	protected IKaraokePlayEngineListener engineListener;
	protected PlaybackModel              playbackModel;
	protected boolean                    overlay;
	private   int                        displayRotation;

	@Override
	public void setOriginalVolume(int value) {
		this.displayRotation = value;
	}

	@Override
	public void setEngineListener(IKaraokePlayEngineListener engineListener) {
		this.engineListener = engineListener;
	}

	@Override
	public void setReverb(boolean value) {
		// overlay is kept even while no camera exists; for KaraokeCamera, setFlashOn sets the
		// preview SurfaceView's media-overlay Z order rather than a flash.
		this.overlay = value;
		if (camera != null)
			camera.setFlashOn(value);
	}

	@Override
	public void setAccompanimentVolume(int vol) {
		// For KaraokeCamera, setZoom has an empty body, so this call changes nothing there.
		if (camera != null)
			camera.setZoom(vol);
	}

	protected void notifyStatus(PlayStatus status) {
		// Status is set before notifying because onPlayStatusChanged carries no value and listeners
		// must read the new status back.
		setStatus(status);
		if (engineListener != null) {
			engineListener.onPlayStatusChanged();
		}
	}

	public CameraPlayEngine(Context context) {
		this.context = context;
		initCamera();

	}

	protected void initCamera() {
		// A positive status bar height selects KaraokeCamera2, and a height of zero or less
		// selects KaraokeCamera.
		if (UtilsFactory.getInstance().getCommonUtils().getStatusBarHeight(context) > 0) {
			camera = new KaraokeCamera2(context);
		} else {
			camera = new KaraokeCamera(context);
		}
		// Four of the six callbacks call engineListener without a null check, so setEngineListener
		// must come before the camera fires onCameraSwitched, onViewReady, onRecordStop or
		// onPictureTaken.
		camera.setCameraListener(new IKaraokeCameraListener() {
			@Override
			public void onCameraSwitched() {
				engineListener.onCameraSwitched();
			}

			@Override
			public void onPreviewStart() {
				if (engineListener != null)
					engineListener.onPreviewStart();
			}

			@Override
			public void onViewReady(View v) {
				engineListener.onOverlayAdded(v);
			}

			@Override
			public void onRecordStart() {
				if (engineListener != null)
					engineListener.onRecordStarted();
			}

			@Override
			public void onRecordStop() {
				engineListener.onRecordStop();
			}

			@Override
			public void onPictureTaken() {
				engineListener.onPictureTaken();
			}
		});

	}

	public Context getContext() {
		return context;
	}

	@Override
	public void startSing() {
		// On KaraokeCamera, the first startPreview only creates and announces the preview view,
		// and each later call switches between the front and back cameras.
		if (camera != null)
			camera.startPreview();

	}

	@Override
	public void pauseSing() {
		// Unlike startSing, this method and the two below assume the camera is non-null.
		camera.takePicture();
	}

	@Override
	public void stopSing() {
		// On KaraokeCamera, startRecord stops any recording, releases the camera and clears the
		// flag that isScoring reads.
		camera.startRecord();
	}

	@Override
	public boolean isScoring() {
		return camera.isRecording();
	}

    @Override
    public void stopRecording() {
    }




}
