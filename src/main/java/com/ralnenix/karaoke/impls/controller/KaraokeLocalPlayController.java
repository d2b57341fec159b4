/*
 * Drives playback of a list of recorded works for a local play screen, using a play engine and a
 * work list supplied by the controller listener. init pulls the list, the starting index and the
 * engine from the listener. It then installs an engine listener that forwards view, surface and
 * state events back to the screen, and starts the current work. next, previous and toggleLike move
 * currentIndex and restart playback through resume and playPath. setPath uploads a chosen image
 * and writes the returned cover URL onto the WorkManager entry at currentIndex. setListener must
 * precede init, because init and every engine callback dereference controllerListener.
 */
package com.ralnenix.karaoke.impls.controller;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.controller.IKaraokeLocalPlayActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngine;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngineListener;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class KaraokeLocalPlayController implements IKaraokeLocalPlayActivityController {

	IWorkPlayEngine playEngine;

	IKaraokeLocalPlayActivityControllerListener controllerListener;

	IKaraokeLocalPlayActivityController.ImageOperationCallBackListener imageCallback;

	ArrayList<WorkModel> workList;

	/**
	 * Indexes workList for playback and also WorkManager's getAllWorks list for cover and path
	 * updates; the same value is used for both lists.
	 */
	int currentIndex;

	boolean initialized = false;

	IRecordFinishModel recordModel;

	int timeCounter = 0;

	String timestampA, timestampB, timestampC, timestampD;

	private int mode = 0;

	private void initPlayEngine() {
		this.playEngine = this.controllerListener.getPlayEngine();
		this.playEngine.setListener(new IWorkPlayEngineListener() {

			@Override
			public void onStart() {
				controllerListener.onPlayComplete();
			}

			@Override
			public void onViewReady(View v) {
				// A value of -1 for both dimensions is MATCH_PARENT, and rule 13 is
				// CENTER_IN_PARENT, so the engine's view fills and centres in its RelativeLayout
				// parent before it is attached.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
				lp.addRule(13);
				v.setLayoutParams(lp);
				controllerListener.attachView(v);
			}

			@Override
			public void onStop() {

			}

			@Override
			public void onComplete() {
				controllerListener.setPlayMode(4);
			}

			@Override
			public void onSurfaceLayout(SurfaceView surface, int w, int h, int seek, int extra) {

				if (controllerListener != null)
					controllerListener.attachSurface(surface, w, h);

			}

			@Override
			public void onViewClick(View v) {
				controllerListener.detachView(v);
			}

			@Override
			public void onPause() {
				controllerListener.setVideoSize(playEngine.getPosition(), playEngine.getDuration());

			}

		});

	}

	@Override
	public void play() {
			Logger.log("acme playEngine=====acme playEngine224");
			this.playEngine.release();
			return;
	}

	@Override
	public void toggleLike() {
			Logger.log("acme playEngine=====acme playEngine27");
			this.playEngine.release();
			Random r = new Random();
			// Picks any index from 0 to size minus one. An empty workList makes nextInt throw
			// IllegalArgumentException.
			currentIndex = r.nextInt(workList.size());
			controllerListener.showProgress(currentIndex);
			resume();
	}

	@Override
	public void init() {

		workList = new ArrayList<WorkModel>();
		this.workList = controllerListener.getWorkList();
		this.currentIndex = this.controllerListener.getCurrentPosition();
		controllerListener.showProgress(currentIndex);
		initialized = false;

		// Four successive calls from a fresh counter give now, now plus 1s, now plus 2s and now
		// plus 3s. The counter is not reset here, so a second init without release continues from
		// an offset of 4 seconds.
		timestampA = nextTimestamp();
		timestampB = nextTimestamp();
		timestampC = nextTimestamp();
		timestampD = nextTimestamp();

		recordModel = controllerListener.getRecordFinishModel();
		// The engine must be obtained and given its listener before resume, because resume reaches
		// playPath, which calls into playEngine.
		initPlayEngine();
		resume();

	}

	@Override
	public void shareWork(Activity act, String audioUrl, String coverUrl) {
		// None of these business callbacks report back to controllerListener or imageCallback, so
		// the caller gets no result from this call.
		BusinessProvider.getMoreUgcBusiness().submitUgcComment(1, audioUrl, coverUrl, new IBusinessListener() {

			@Override
			public void onLoading(Object o) {
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object fail) {
			}

			@Override
			public void onLoadComplete(Object data, Object from) {
				final IBaseBusinessResult result = (IBaseBusinessResult) data;
			}

		}, "");
	}

	@Override
	public void setPath(String path) {
		File file = new File(path);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("m_fileName", file.getName());
		map.put("uType", "image");
		map.put("imagetype", "albumimage");
		// The map tags the upload as an album image named after the file. The listener below
		// receives the server response.
		KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(map, file, new IBusinessListener() {

			@Override
			public void onLoading(Object o) {
				if (imageCallback != null) {
					imageCallback.onCancel();
				}
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object fail) {
				if (imageCallback != null) {
					imageCallback.onImageFailed(error.getErrorMessage());
				}
			}

			@Override
			public void onLoadComplete(Object data, Object from) {
				handleUploadResult((IUploadFileResult) data, from);
			}

			public void handleUploadResult(IUploadFileResult result, Object o) {
				System.out.println("onUpLoadImage=" + result.getJson());
				if (imageCallback != null) {
					if (result.getJson() != null) {
						try {
							// The response JSON is reparsed from its string form, and its
							// albumimage field is taken as the new cover URL. A missing field
							// throws JSONException, which is only printed, so neither the callback
							// nor the stored work changes.
							JSONObject objPic = new JSONObject(result.getJson().toString());
							String coverUrl = objPic.getString("albumimage");
							imageCallback.onImageSaved(coverUrl);
							((WorkModel) WorkManager.getInstance().getAllWorks().get(currentIndex)).setCoverUrl(coverUrl);
							// The cover is set on the WorkManager entry at currentIndex and then
							// persisted through updateCoverUrl with that same entry.
							WorkManager.getInstance().updateCoverUrl((WorkModel) WorkManager.getInstance().getAllWorks().get(currentIndex));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			}

		}, null);
	}

	@Override
	public void renameWork(String workname) {
		((WorkModel) WorkManager.getInstance().getAllWorks().get(currentIndex)).setCoverUrl(workname);
	}

	@Override
	public void deleteWork(String path) {
		((WorkModel) WorkManager.getInstance().getAllWorks().get(currentIndex)).setVideoPath(path);
	}

	@Override
	public void setListener(IKaraokeLocalPlayActivityControllerListener listener) {
		this.controllerListener = listener;

	}

	@Override
	public void setImageOperationListener(ImageOperationCallBackListener listener) {
		this.imageCallback = listener;

	}

	public void playPath(String path, boolean isAutoPlay) {

		// A playing engine is released before setMedia so the old work stops. An engine in any
		// other status is reused without release.
		if (this.playEngine.getPlayStatus() == PlayStatus.play) {
			Logger.log("acme playEngine=====acme playEngine23");
			this.playEngine.release();
		}
		this.playEngine.setMedia(path);

		this.playEngine.setAutoPlay(isAutoPlay);
		this.playEngine.play();
	}

	@Override
	public void release() {
	
			timeCounter = 0;
			stopIfPlaying();
	}

	@Override
	public void pause() {
			this.playEngine.pause();
	}

	@Override
	public void resume() {
		WorkModel work = workList.get(currentIndex);
		// Work types 0, 2 and 4 start playing as soon as media is set. Types 1 and 3, for example,
		// load with autoplay off.
		boolean isAutoPlay = (work.getWorkType() == 0 || work.getWorkType() == 2 || work.getWorkType() == 4);

		playPath(work.getMediaPath(), isAutoPlay);
	}

	@Override
	public void stop() {
		this.playEngine.resume();
	}

	@Override
	public void next() {

			Logger.log("acme playEngine=====acme playEngine25");
			this.playEngine.release();
			// Wraps around: with five works, index 4 advances to 5, which resets to 0.
			currentIndex++;
			if (currentIndex >= workList.size())
				currentIndex = 0;
			controllerListener.showProgress(currentIndex);
			resume();
	}

	@Override
	public void previous() {

		Logger.log("acme playEngine======acme playEngine236");
			this.playEngine.release();
			currentIndex--;
			// Wraps the other way: index 0 becomes -1 and then size minus one, for example 4 with
			// five works.
			if (currentIndex < 0)
				currentIndex = workList.size() - 1;
			controllerListener.showProgress(currentIndex);
			resume();

	}

	@Override
	public PlayStatus getPlayStatus() {

		return this.playEngine.getPlayStatus();
	}

	/**
	 * Releases only when the engine reports play status. Otherwise the engine is left as it is.
	 */
	public void stopIfPlaying() {
		if (this.playEngine.getPlayStatus() == PlayStatus.play) {
			Logger.log("acme playEngine=====acme playEngine28");
			this.playEngine.release();
		}
	}

	// Each call yields a time one second later than the previous one.
	public String nextTimestamp() {

		Date d = new Date();
		Date nd = new Date(d.getTime() + (timeCounter++) * 1000);
		String t = "";
		// If formatting throws, the exception is swallowed and the initial empty string is
		// returned.
		try {
			t = DateFormat.format("yyyy-MM-dd HH:mm:ss", nd).toString();
		} catch (Exception e) {

		}
		return t;

	}

	@Override
	public void toggleMute() {
		// The current work's type picks the share labels. Types 0 and 3 get two entries, type 4
		// gets three, type 1 gets one and type 2 gets two. Any other type leaves entries null,
		// which is still passed to showOptions along with the type.
		int shareDialog = workList.get(currentIndex).getWorkType();
        String[] entries = null;
        Logger.i("shareDialog", "index=" + currentIndex + ",shareDialog:" + shareDialog);
        switch (shareDialog) {
            case 0:
            case 3:
                entries = new String[] {
                        "分享音频版",
                        "分享视频版"
                };
                break;
            case 4:
                entries = new String[] {
                        "分享音频版",
                        "分享视频版",
                        "分享自拍MV"
                };
                break;
            case 1:
                entries = new String[] {
                        "分享音频版"
                };
                break;
            case 2:
                entries = new String[] {
                        "分享音频版",
                        "分享自拍MV"
                };
                break;
        }
		controllerListener.showOptions(entries,shareDialog);

	}
}
