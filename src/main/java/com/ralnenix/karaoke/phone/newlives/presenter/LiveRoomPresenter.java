package com.ralnenix.karaoke.phone.newlives.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.live.play.LiveRoomPlayBusiness;
import com.ralnenix.karaoke.impls.business.live.model.LiveOrderMicResult;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.impls.download.FileDownloadTask;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.impls.model.UserActionInfo;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.impls.play.live.agora.AgoraLivePlayBusiness;
import com.ralnenix.karaoke.impls.play.live.agora.TlkgBufferCamera;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionStatusResult;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftBusiness;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetAcquireColumnResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSearchSongResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSongUrlResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IKMusicBusiness;
import com.ralnenix.karaoke.interfaces.business.live.IGetEndLiveResult;
import com.ralnenix.karaoke.interfaces.business.live.IGetGiftResult;
import com.ralnenix.karaoke.interfaces.business.live.IGetUserDataResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveEnterRoomPayResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveEnterRoomResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetGiftListResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetRoomInfoResult;
import com.ralnenix.karaoke.interfaces.business.live.IOfferBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetPhotoListResult;
import com.ralnenix.karaoke.interfaces.controller.ILiveRoomController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomPlayBusiness;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.IFreeGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IOfferUserModel;
import com.ralnenix.karaoke.interfaces.model.ISongUrl;
import com.ralnenix.karaoke.interfaces.model.IUserPhotoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.newlives.LiveRoomView;
import com.ralnenix.karaoke.phone.newlives.NewLiveRoomActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.QualityReporter;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.log.Logger;
import com.squareup.okhttp.Request;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import io.agora.rtc.RtcEngine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LiveRoomPresenter {

    Context context;
    int roomId;
    LiveRoomView view;
    ILiveRoomService roomService;
    ILiveRoomPlayBusiness playBusiness;
    ILiveBusiness liveBusiness;
    ILiveRoomInfoModel roomInfo;
    GLSurfaceView cameraGlView;
    private AspectFrameLayout frameLayout;
    SurfaceView cameraSurfaceView;
    TextureView cameraTextureView;
    IGiftBusiness giftBusiness;
    ILoginManager loginManager;
    String localIp;
    ILiveMicMediaModel micMediaModel;
    ILiveRoomEnterModel enterModel;
    // The own first free action starts the free gift once per presenter.
    boolean freeGiftStarted;
    IFreeGiftModel freeGiftInfo;
    int audioLevel;
    private GLSurfaceView qiniuGlView;
    private PLVideoTextureView plTextureView;
    private RtcEngine agoraEngine;
    private SurfaceView agoraSurface;
    final String emptyString = "";
    ActivityPageSwitcher dialogHelper;
    QualityReporter statReporter;
    TlkgBufferCamera camera;
    private int retryCount = 0;
    final int maxRetry = 8;
    boolean pendingStart = false;
    boolean endNotified = false;
    private final int songUrlCount = 11;
    private int trcRetryCount = 0;
    private boolean trcLoaded;
    private boolean active = true;
    IKMusicBusiness kMusicBusiness;
    IMvLibSongModel currentSong = null;
    ArrayList<ILiveGiftModel> giftList = new ArrayList<ILiveGiftModel>();

    long firstLoadStart = 0l;
    long playStartTime = 0l;

    Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (currentSong != null) {
                        if (currentSong.getUpType() != 0) {
                            currentSong.getResourceId();
                        } else {
                            currentSong.getId();
                        }
                    }
                    int id = msg.arg1;
                    String path = (String) msg.obj;
                    view.showPrompt(true, id, path);
                    trcLoaded = true;
                    break;
                case 2:
                    int songId = msg.arg1;
                    trcLoaded = false;
                    view.showPrompt(false, songId, null);
                    break;
                case 3:
                    ArrayList<String> list = (ArrayList<String>) msg.obj;
                    if (list != null && list.size() >= 0) {
                        view.showImageList(list);
                    }
                    break;
                case 5:
                    try {
                        if (micMediaModel == null)
                            return;
                        if ((Boolean) msg.obj) {
                            //推流
                            handleGiveUpMic();
                        } else {
                            //拉流
                            startMicPlay(micMediaModel);
                        }
                        //上报q数据
                        if (micMediaModel != null && micMediaModel.getMediaUrl() != null) {
                            reportStat(QualityReporter.ReportEvent.common, "url", micMediaModel.getMediaUrl());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try {
                        if (micMediaModel == null)
                            return;
                        if ((Boolean) msg.obj) {
                            //推流
                            handleGiveUpMic();
                        } else {
                            //拉流
                            startMicPlay(micMediaModel);
                        }
                        //上报q数据
                        if (micMediaModel != null && micMediaModel.getMediaUrl() != null) {
                            reportStat(QualityReporter.ReportEvent.common, "url", micMediaModel.getMediaUrl());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    if(pendingCheck) {
                        Message message = messageHandler.obtainMessage();
                        if(System.currentTimeMillis() - requestTime < 2000) {
                            message.what = 7;
                            message.obj = msg.obj;
                            messageHandler.sendMessageDelayed(message,5);
                        } else {
                            pendingCheck = false;
                            message.what = 5;
                            message.obj = msg.obj;
                            messageHandler.sendMessage(message);
                        }
                    }
                    break;
                case 8:
                    if(view != null && roomService != null) {
                        view.onPause2();
                    }
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };


    public LiveRoomPresenter(Context context, int roomId, LiveRoomView view, int roomType) {
        this.context = context;
        this.roomId = roomId;
        this.roomType = roomType;
        this.view = view;
        liveBusiness = KaraokeFactory.getInstance()
                .getBusinessFactory().getLiveBusiness();

        dialogHelper = new ActivityPageSwitcher((Activity) context);
        loginManager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();

        fetchLocalIp();
    }

    private void setAgoraCamera(TlkgBufferCamera camera) {
        this.camera = camera;
        ((AgoraLivePlayBusiness)playBusiness).setAgora(agoraEngine, agoraSurface, camera);
    }

    private void startRoomPlay(ILiveRoomEnterModel model) {
        this.enterModel = model;
        if (this.enterModel == null)
            return;
        this.roomService = KaraokeFactory.getInstance()
                .getBusinessFactory().createLiveRoomService(model.getProxyType());

        registerServiceListener();
        //初始化播放器
        initPlayBusiness(this.enterModel.getProxyType());
        Logger.debug("","startPlay ");
        if (roomService != null) {
            Logger.debug("","startPlay ");
            roomService.enterRoom(this.enterModel);
        }
    }

    private void showTip(String text) {
        view.showTitle(text);
    }

    private void showSongList(String name, ArrayList<IMvLibSongModel> list) {
        view.showSongList(name, list);
    }

    private void showOfferList(String name, ArrayList<IOfferUserModel> list, String ranking) {
        view.showOfferUsers(name, list, ranking);
    }
    private void loadFirstReachableUrl(final ArrayList<String> urls, final int songId) {
        if (urls == null) {
            return;
        }
        if (urls.size() == 0) {
            return;
        }
        final String defaultUrl = urls.get(0);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String reachableUrl = defaultUrl;
                try {
                    // Use the first url that answers with HTTP 200, otherwise the last one tried
                    for (int i = 0; i < urls.size(); i++) {
                        reachableUrl = urls.get(i);
                        URL url = new URL(reachableUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        if(conn.getResponseCode() == 200){
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                downloadTrcFile(reachableUrl, songId);
            }
        }).start();
    }

    private void showPrice(boolean isAnchor, boolean isSuccess) {
        if (isSuccess) {
            view.setOnlineCount(roomInfo.getPrice());
        }
    }

    private IMvLibSongModel getCachedSong(ILiveMicMediaModel model) {
        return DownloadManagerImpl.getInstance(context).getSongAt(model.getSongId());
    }

    private void followUser(final int userId, final int songId) {
        UmengAnalytics.reportEvent(context, "");
        BusinessProvider.getCommunityBusiness().getAttentionStatus(userId, new IBusinessListener<IGetAttentionStatusResult>() {
            @Override
            public void onLoading(Object requestCookie) {
            }

            public void onComplete(IGetAttentionStatusResult result, Object requestCookie) {
                loadUserInfo(userId, songId);
                if (view != null && result != null) {
                    view.showResultMessage(true, "" + result.getText());
                }
            }

            @Override
            public void onLoadComplete(IGetAttentionStatusResult result, Object requestCookie) {
                onComplete(result, requestCookie);
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                if (view != null) {
                    view.showResultMessage(true, "" + dataSourceError.getErrorMessage());
                    view.showUserInfo(null, true);
                }
            }
        }, null);
    }

    void handleRoomNotice(int code, String msg) {
        // a manager made or taken back (SET_MANAGER) tells the user their new seat as its code (1 a
        // viewer, 2 the owner, 3 a manager), as onLoginSuccess gives it; a gag's codes (11, 21) are none
        if (code >= 1 && code <= 3) {
            audioLevel = code;
        }
        view.showNotice(code, msg);
    }

    void handleLoginFailed() {
        showLoadError();
    }

    private void showNotice(String text) {
        view.showNotice(text);
    }


    private void searchSong(String model, int start, int songType, final String songName) {
        BusinessProvider.getKMusicBusiness().searchSongs(model, start, songType, new IBusinessListener<IGetSearchSongResult>() {
            @Override
            public void onLoading(Object requestCookie) {
            }

            public void onComplete(IGetSearchSongResult result, Object requestCookie) {
                showSearchResult(songName, result.getSongs());
            }

            @Override
            public void onLoadComplete(IGetSearchSongResult result, Object requestCookie) {
                onComplete(result, requestCookie);
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                if (view != null) {
                    view.showResultMessage(false, "" + dataSourceError.getErrorMessage());
                }
            }
        }, songName);
    }

    private void showSearchResult(String name, ArrayList<IMvLibSongModel> list) {
        view.showSearchResult(name, list);
    }

    private void adjustVideoLayout(ILiveMicMediaModel model) {
        getCachedSong(model);
        final int fullWidth = DensityUtil.getScreenWidth(context);
        int trcHeight = fullWidth * 3 / 4;
        int margin = (trcHeight - trcHeight) / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth, trcHeight);
        params.topMargin = margin;
        if (enterModel != null && enterModel.getProxyType() == 5) {
            if (cameraTextureView != null) {
                cameraTextureView.setLayoutParams(params);
            }
        } else if(enterModel != null && enterModel.getProxyType() == 6){
            if (qiniuGlView != null) {
                qiniuGlView.setLayoutParams(params);
            }
        } else {
            if (cameraGlView != null) {
                cameraGlView.setLayoutParams(params);
            }
        }
    }

    private void downloadTrcFile(final String url, final int songId) {

        Toasts.ignore("开始下载歌词 " + songId);
        FileDownloadTask downloader = new FileDownloadTask(false);
        downloader.setUrl(url);
        Logger.e("NewLiveRoomActivity", "downTrcFile:" + url);
        File dest = null;
        if (url.toLowerCase().contains(emptyString)) {
            dest = new File(StoragePaths.getCacheDir() + emptyString);
        } else {
            dest = new File(StoragePaths.getCacheDir() + emptyString);
        }
        if (dest.exists()) {
            dest.delete();
            try {
                dest.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        downloader.setTargetFile(dest.getAbsoluteFile());
        downloader.setListener(new com.lidroid.xutils.http.callback.RequestCallBack<File>() {

            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> arg0) {
                Toasts.ignore("download trcfile complete");
                trcRetryCount = 0;
                Message completeMsg = messageHandler.obtainMessage();
                completeMsg.what = 1;
                completeMsg.obj = url;
                completeMsg.arg1 = songId;
                messageHandler.sendMessage(completeMsg);
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException exception, String arg1) {
                Toasts.ignore("download trcfile onFailure,HttpException" + exception.toString()
                        + arg1);
                if (micMediaModel != null && micMediaModel.getSongId() == songId && trcRetryCount < 2) {
                    downloadTrcFile(url, songId);
                    trcRetryCount++;
                } else {
                    trcRetryCount = 0;
                    Message failMsg = messageHandler.obtainMessage();
                    failMsg.what = 2;
                    failMsg.arg1 = songId;
                    messageHandler.sendMessage(failMsg);
                }
            }
        });
        downloader.start();
    }

    private void enterRoom(int roomId) {

        liveBusiness.enterRoom(roomId, "", new IBusinessListener<ILiveEnterRoomResult>() {

            @Override
            public void onLoading(Object o) {
            }

            public void onComplete(ILiveEnterRoomResult result, Object o) {
                if (result.getResult() == 1) { //正常进入房间，则可以看到视频画面
                    startRoomPlay(result.getModel());
                } else if (result.getResult() == 3) {
                    showPrice(false, true);
                } else {
                    showTip(result.getText());
                }

                roomGiftOff = KaraokeFactory.getInstance()
                        .getLoginFactory().getLoginManager().getLoginSwitchModel().getRoom_live_gift_off();
            }

            @Override
            public void onLoadComplete(ILiveEnterRoomResult iLiveEnterRoomResult, Object o) {
                onComplete(iLiveEnterRoomResult, o);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                showTip(iDataSourceError.getErrorMessage());
            }
        }, "");
    }

    private void loadUserPhotos(int userId) {

        BusinessFactory.getInstance().getUserBusiness().getPhotoList(userId, 0, 1000, new IBusinessListener<IUserGetPhotoListResult>() {
            @Override
            public void onLoading(Object requestCookie) {
            }

            public void onComplete(IUserGetPhotoListResult result, Object requestCookie) {
                Logger.write("LiveRoomPresenter", "onLoadUserImgComplete" + result.getPhotos());
                if (result == null || result.getPhotos() == null)
                    return;
                ArrayList<String> images = new ArrayList<>();
                for (IUserPhotoModel photoModel : result.getPhotos()) {
                    images.add(photoModel.getImage());
                }
                Message message = messageHandler.obtainMessage();
                message.obj = images;
                message.what = 3;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onLoadComplete(IUserGetPhotoListResult result, Object requestCookie) {
                onComplete(result, requestCookie);
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
            }
        }, "");
    }

    private void releaseStatReporter() {
        if (statReporter != null) {
            statReporter.reportQuality();
            statReporter = null;
        }
    }

    private void registerPlayListener() {
        Logger.e("NewLiveRoomActivity", "LiveRoomPresenter registerPlayStateListener");
        playBusiness.setLivePlayStateListener(new ILivePlayStateListener() {

            @Override
            public void onPrepare(boolean isFirst) {
                Logger.write("LiveRoomPresenter", "play_onPrePare");
                if (isFirst) {
                    //上报开始播放时间
                    playStartTime = System.currentTimeMillis();
                    reportStat(QualityReporter.ReportEvent.play, "now", "" + System.currentTimeMillis());
                }
                if (view != null)
                    view.onFinish2();
            }

            @Override
            public void onStart(final boolean started) {
                Logger.write("LiveRoomPresenter", "play_onStart");
                if (playStartTime > 0) {
                    reportStat(QualityReporter.ReportEvent.play, "time", (System.currentTimeMillis() - playStartTime) + "");
                    playStartTime = 0;
                }
                if (micMediaModel != null && micMediaModel.getUser() != null && micMediaModel.getUser().getId() == loginManager.getUserId() && currentSong == null) {
                    startMic();
                }
                if (micMediaModel != null && micMediaModel.getSongId() == 0) {
                    if(view != null) {
                        view.onStop2();
                    }
                } else if(micMediaModel != null){
                    micMediaModel.getSongId();
                }

                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null)
                            view.setLoadingState(started);
                    }
                }, 200);
            }

            @Override
            public void onPrepared() {
                Logger.write("LiveRoomPresenter", "play_onPrePared");
                reportStat(QualityReporter.ReportEvent.firstloadtime, "time", (System.currentTimeMillis() - firstLoadStart) + "");
                firstLoadStart = System.currentTimeMillis();
            }

            @Override
            public void onSongChanged(final int songId, final boolean sameSong) {
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (trcLoaded && sameSong) {
                            ((NewLiveRoomActivity) view).setSameSong(sameSong);
                            Toasts.ignore("\u58f0\u7f51\u65e0\u9650\u5531 \u62c9\u6d41\u7aef\u548c\u4e0a\u4e00\u6b21\u662f\u540c\u4e00\u9996\u6b4c\u4e0d\u53bb\u4e0b\u8f7d\u6b4c\u8bcd\u4e86");
                        } else {
                            ((NewLiveRoomActivity) view).setSameSong(sameSong);
                            loadTrcFile(songId);
                        }
                    }
                }, 50);
            }

            @Override
            public void onComplete() {
                Logger.write("LiveRoomPresenter", "play_onComplete");
                if (micMediaModel != null && micMediaModel.getSongId() == -1) {
                    currentSong = null;
                    LiveRoomManager.getInstance(context).setSongModel(null);
                    if (null != view) {
                        view.onUnmute();
                    }
                } else {
                    reportStat(QualityReporter.ReportEvent.firstloadtime, "time", (System.currentTimeMillis() - firstLoadStart) + "");
                    if (micMediaModel != null && micMediaModel.getUser().getId() == loginManager.getUserId()) {
                        Logger.debug("================onComplete--" + micMediaModel);
                        AppConfig.selectedIndex = 1;
                        changeMic();
                    } else
                        releasePlayer();
                }
            }

            @Override
            public void onPositionChanged(long duration, long position) {
                if (view != null) {
                    view.updateDuration(duration, position);
                }
                if(micMediaModel!=null && micMediaModel.getUser()!=null && micMediaModel.getUser().getId()==loginManager.getUserId()) {
                    if(micMediaModel.getSongId()==0 && position>=600000) {
                        Logger.debug("================onPositionChanged--"+micMediaModel);
                        AppConfig.selectedIndex =1;
                        changeMic();
                    }
                    if (!endNotified && micMediaModel != null && micMediaModel.getSongId() != -1 && (duration - position <= 15000)) {
                        endNotified = true;
                        if (roomService != null) {
                            Logger.debug("LiveRoomPresenter", "liveRoomService.beforeMicEnd()");
                            roomService.notifyBeforeEndMic(micMediaModel);
                        }
                    }
                }
            }

            @Override
            public void onError(ERRORTYPE errortype) {
                Logger.write("LiveRoomPresenter", "play_onError" + errortype);
                if (errortype == ERRORTYPE.FRONT_CAMERA_ERROR) {
                    if (view == null)
                        return;
                    view.showResultMessage(true, context.getString(R.string.live_front_cameraerror));
                } else if (errortype == ERRORTYPE.BACK_CAMERA_ERROR) {
                    if (view == null)
                        return;
                    view.showResultMessage(true, context.getString(R.string.live_back_cameraerror));
                } else if (errortype == ERRORTYPE.PLAY_ERROR) {
                    if (view == null)
                        return;
                    view.onPlay();
                    reportStat(QualityReporter.ReportEvent.playerror, "now", "" + System.currentTimeMillis());
                } else if (errortype == ERRORTYPE.OTHER_ERROR) {
                    reportStat(QualityReporter.ReportEvent.push, "time", "" + (System.currentTimeMillis() - firstLoadStart));
                    firstLoadStart = System.currentTimeMillis();
                    Logger.debug("===========onError--" + errortype);
                    AppConfig.selectedIndex = 1;
                    changeMic();
                } else if (errortype == ERRORTYPE.NET_ERROR) {
                    reportStat(QualityReporter.ReportEvent.push, "time", "" + (System.currentTimeMillis() - firstLoadStart));
                } else if (errortype == ERRORTYPE.PLAY) {
                    reportStat(QualityReporter.ReportEvent.play, "now", "" + System.currentTimeMillis());
                }
            }
        });
    }

    private void registerServiceListener() {
        Logger.trace("LiveRoomPresenter",
                "registerServiceListener liveRoomService is null[" + (roomService == null) + "]");
        if (roomService == null) {
            return;
        }
        roomService.setListener(new LiveRoomEventListener(this));

    }

    private void initGiftBusiness() {
        if (giftBusiness == null) {
            giftBusiness = KaraokeFactory.getInstance()
                    .getBusinessFactory().getGiftBusiness();
        }
    }

    private void startMic() {
        if (enterModel == null || micMediaModel == null) {
            return;
        }
        liveBusiness.startMic(enterModel.getRoomId(), micMediaModel.getMicId(), new IBusinessListener<LiveOrderMicResult>() {
            @Override
            public void onLoading(Object requestCookie) {

            }

            public void onComplete(LiveOrderMicResult result, Object requestCookie) {

                Logger.trace("LiveRoomPresenter", "startMai_onLoadComplete");
            }

            @Override
            public void onLoadComplete(LiveOrderMicResult result, Object requestCookie) {
                onComplete(result, requestCookie);
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                String detail = dataSourceError.getErrorDetail();
                RequestParams jsonMic = new RequestParams(detail);
                LiveOrderMicResult micResult = new LiveOrderMicResult();
                micMediaModel = micResult.micModel;
                micResult.parseJson(jsonMic);
                Logger.debug("====" + micResult.getErrorCode());
                if (("").equals(micResult.getErrorCode())) {
                    startRoomMic();
                } else {
                    Logger.debug("====" + micResult.getErrorCode());
                    stopPlaySong();
                    if (playBusiness != null) {
                        try {
                            playBusiness.stopPlay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (messageHandler != null) {
                        messageHandler.removeCallbacks(onlineNoticeTask);
                    }
                }
            }
        }, "");
    }

    private void showLoadError() {
        view.showError();
    }

    public int sendRoomCommand(int command, String param) {
        if (roomService != null) {
            return roomService.sendText(command, param);
        }
        return 0;
    }

    public int sendTypedRoomCommand(int command, String param, ILiveRoomService.MessageType type) {
        if (roomService != null) {
            roomService.sendRoomMessage(command, param, type);
        }
        return 0;
    }

    public File resolveFile(String unziproot, String entryName) {
        String newEntryName = "";
        String[] nameSplited = entryName.split("/");
        File targetFile = new File(unziproot);
        if (nameSplited.length > 1) {
            // dir
            for (int i = 0; i < nameSplited.length - 1; ++i) {
                newEntryName = nameSplited[i];
                try {
                    newEntryName = new String(newEntryName.getBytes("8859_1"), emptyString);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                targetFile = new File(targetFile, newEntryName);
            }
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            newEntryName = nameSplited[nameSplited.length - 1];
            try {
                newEntryName = new String(newEntryName.getBytes("8859_1"), emptyString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            targetFile = new File(targetFile, newEntryName);
        } else {
            targetFile = new File(targetFile, entryName);
        }
        return targetFile;
    }

    public void initPlayBusiness(int proxyType) {
        Logger.e("NewLiveRoomActivity", "LiveRoomPresenter initPlayBusiness");
        if (null == playBusiness) {
            playBusiness = KaraokeFactory.getInstance()
                    .getBusinessFactory().createLiveRoomPlayBusiness(proxyType, qiniuGlView);
            registerPlayListener();
        }
    }

    public void loadUserInfo(final int userId, final int songId) {
        BusinessProvider.getActivityDeleteBusiness().getUserData(userId, songId, new IBusinessListener<IGetUserDataResult>() {

            @Override
            public void onLoading(Object requestCookie) {
            }

            public void onComplete(IGetUserDataResult result, Object requestCookie) {

                RequestParams userJson = result.getUserInfo();
                int id = 0;
                String name = null;
                int status = result.getStatus();
                if (userJson.has("")) {
                    id = userJson.getInt("");
                }
                if (userJson.has("nickname")) {
                    name = userJson.getString("nickname");
                }

                UserInfoModel userInfo = new UserInfoModel();
                userInfo.setStatus(status);
                userInfo.setId(id);
                userInfo.setNickname(name);
                UserActionInfo actionInfo = new UserActionInfo();
                actionInfo.userId = userId;
                actionInfo.nickname = name;
                actionInfo.status = userInfo.getStatus();
                actionInfo.flag = songId;
                if (null != view)
                    view.showUserInfo(actionInfo, false);
            }

            @Override
            public void onLoadComplete(IGetUserDataResult result, Object requestCookie) {
                onComplete(result, requestCookie);
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                if (null != view)
                    view.showUserInfo(null, true);
                Logger.write("LiveRoomPresenter", "" + dataSourceError);
            }
        }, null);
    }

    public void applyRoomAction(UserActionInfo action) {
        if (action.status == 0 || action.status == 4) {
            followUser(action.userId, action.flag);
        } else if (action.status == 2 || action.status == 6) {
            confirmCancelAttention(action.userId, action.nickname, action.flag);
        } else if (action.status == 8) {
            confirmBlockUser(action.userId, action.flag, action.nickname);
        }
    }

    private void confirmBlockUser(final int userId, final int songId, String name) {

        String format = String.format(ResourceUtil.getString(R.string.ugc_add_black_tip), name);
        DialogHelper.showConfirmDialog(context, format, new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase userControl) {
            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                BusinessProvider.getCommunityBusiness().leaveFamily(userId, new IBusinessListener<IBaseBusinessResult>() {
                    @Override
                    public void onLoading(Object requestCookie) {
                    }

                    public void onComplete(IBaseBusinessResult result, Object requestCookie) {
                        loadUserInfo(userId, songId);
                        if (view != null && result != null) {
                            view.showResultMessage(true, "" + result.getText());
                        }
                    }

                    @Override
                    public void onLoadComplete(IBaseBusinessResult result, Object requestCookie) {
                        onComplete(result, requestCookie);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                        if (view != null) {
                            if (dataSourceError != null && dataSourceError.getErrorMessage() != null) {
                                view.showResultMessage(true, "" + dataSourceError.getErrorMessage());
                            }

                            view.showUserInfo(null, true);
                        }
                    }
                }, "");
            }
        }, new String[]{ResourceUtil.getString(R.string.title_cancle), ResourceUtil.getString(R.string.title_sure)});

    }

    private void confirmCancelAttention(final int userId, String name, final int songId) {
        DialogHelper.showConfirmDialog(context, ResourceUtil.getString(R.string.cancle_attention) + name + ResourceUtil.getString(R.string.cancle_attention_de), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase userControl) {
                if (view != null) {
                    view.showUserInfo(null, true);
                }
            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                BusinessProvider.getCommunityBusiness().cancelAttention(userId, new IBusinessListener<IBaseBusinessResult>() {

                    @Override
                    public void onLoading(Object requestCookie) {
                    }

                    public void onComplete(IBaseBusinessResult result, Object requestCookie) {
                        loadUserInfo(userId, songId);
                        if (view != null && result != null) {
                            view.showResultMessage(true, "" + result.getText());
                        }
                    }

                    @Override
                    public void onLoadComplete(IBaseBusinessResult result, Object requestCookie) {
                        onComplete(result, requestCookie);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                        if (view != null) {
                            view.showResultMessage(true, "" + dataSourceError.getErrorMessage());
                            view.showUserInfo(null, true);
                        }
                    }
                }, null);
            }
        }, new String[]{ResourceUtil.getString(R.string.title_cancle), ResourceUtil.getString(R.string.title_sure)});
    }

    public void loadWealthRank(int flag, int offset, int limit, int userId, final String songName) {

        BusinessProvider.getLiveBusiness().topWealthAll(flag, offset, limit, userId, new IBusinessListener<IOfferBusinessResult>() {

            @Override
            public void onLoading(Object requestCookie) {
            }

            public void onComplete(IOfferBusinessResult result, Object requestCookie) {
                if (result != null) {
                    Logger.i("offerlist", result.toString());
                    showOfferList(songName, result.getList(), result.getText());
                }
            }

            @Override
            public void onLoadComplete(IOfferBusinessResult result, Object requestCookie) {
                onComplete(result, requestCookie);
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                showNotice(dataSourceError.getErrorMessage());
            }
        }, songName);
    }

    public void showMicMenu(final int type, final RecycleViewWithData<ILiveMicModel> micList, final ArrayList<ILiveUserModel> audiences, final int songId, final int index, final int monitorStatus) {

        MenuListDialog dialog = new MenuListDialog(context);
        if (monitorStatus == 1)
            dialog.setItems(new String[]{ResourceUtil.getString(R.string.delete_mic)});
        else if (monitorStatus == 2)
            dialog.setItems(new String[]{ResourceUtil.getString(R.string.first_mic), ResourceUtil.getString(R.string.delete_mic)});

        if (index >= micList.getData().size()) {
            return;
        }
        ILiveMicModel temp = null;
        try {
            temp = micList.getData().get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temp == null) {
            return;
        }
        final ICommunityUserModel user = micList.getData().get(index).getUser();
        if (user == null) {
            return;
        }

        dialog.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                if (monitorStatus == 1) {
                    ConfirmDialog dlg = new ConfirmDialog(context);
                    String stopString = "";
                    if (user.getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                        stopString = ResourceUtil.getString(R.string.sure_want_stop_live);
                    } else {
                        stopString = ResourceUtil.getString(R.string.sure_to_delete_mic);
                    }
                    dlg.setMessage(stopString);
                    dlg.show();
                    dlg.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public void onRightClicked(IUIViewBase v) {
                            ILiveMicModel temp = null;
                            try {
                                temp = micList.getData().get(index);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (temp == null) {
                                return;
                            }
                            roomService.leaveMic(songId);
                            micList.getData().remove(temp);
                            if (index == 0) {
                                Logger.debug("================onRightClicked--" + songId);
                                AppConfig.selectedIndex = 1;
                                changeMic();
                            }
                            LiveRoomManager.getInstance(context).setMic(null);
                            micList.refresh();
                        }

                        @Override
                        public void onLeftClicked(IUIViewBase v) {
                        }
                    });
                } else {
                    if (position == 0) {//将此麦主持为首麦
                        ILiveMicModel temp = null;
                        try {
                            temp = micList.getData().get(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (temp == null) {
                            return;
                        }
                        roomService.setFirstMic(songId);
                    } else {
                        ConfirmDialog dlg = new ConfirmDialog(context);
                        String stopString = "";
                        if (user.getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                            stopString = ResourceUtil.getString(R.string.sure_want_stop_live);
                        } else {
                            stopString = ResourceUtil.getString(R.string.sure_to_delete_mic);
                        }
                        dlg.setMessage(stopString);
                        dlg.show();
                        dlg.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                            @Override
                            public void onRightClicked(IUIViewBase v) {
                                roomService.leaveMic(songId);
                            }

                            @Override
                            public void onLeftClicked(IUIViewBase v) {
                            }
                        });
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void sendGift(int coin, ILiveGiftModel gift, int sId, int type, int giftId, int sendType, boolean system, int giftNum, boolean joinGift) {
        if (!joinGift && (micMediaModel == null || coin == 0)) {
            view.showToast(context.getResources().getString(R.string.send_gift_no_user));
            return;
        }
        if (roomGiftOff == 1 && !system) {
            view.showGiftAnimation(coin, gift, sId, giftId, giftNum, joinGift);
        } else {
            if (joinGift)
                roomService.giveGift(coin, gift.getId(), sId, type, sendType, giftId, giftNum, 0, gift.getBoxId());
            else
                roomService.giveGift(coin, gift.getId(), sId, type, sendType, giftId, giftNum, 1, gift.getBoxId());
            if (gift.getContinuity() == 0) {
                if (giftNum == 1 && !joinGift) {
                    view.hideGiftPanel();
                }
            }
        }
    }

    void loadGiftAnimation(final int id, final ILiveMessageModel model) {

        initGiftBusiness();
        if (giftBusiness != null) {
            giftBusiness.getGift(id, new IBusinessListener<IGetGiftResult>() {

                @Override
                public void onLoading(Object requestCookie) {

                }

                public void onComplete(IGetGiftResult result, Object requestCookie) {
                    if (result != null) {
                        ILiveGiftModel gift = result.getGift();
                        GiftAnimTask task = new GiftAnimTask(model, gift);
                        task.execute(gift);
                    }
                }

                @Override
                public void onLoadComplete(IGetGiftResult result, Object requestCookie) {
                    onComplete(result, requestCookie);
                }

                @Override
                public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {

                }

            }, null);

        }
    }

    public void setCameraGlView(GLSurfaceView cameraGlView) {
        this.cameraGlView = cameraGlView;
    }

    public void setCameraSurfaceView(SurfaceView surfaceView) {
        this.cameraSurfaceView = surfaceView;
    }

    public void setCameraTextureView(TextureView textureView) {
        this.cameraTextureView = textureView;
    }

    public void applyEffect(RoomConfig model) {
        if (playBusiness != null)
            playBusiness.setEffect(model);
    }


    void startMicPlay(final ILiveMicMediaModel micMedia) {

        releaseStatReporter();
        MainThreadDispatcher.postTaskDelayed(new Runnable() {

            @Override
            public void run() {
                if (micMedia != null && micMedia.getUser() != null && micMedia.getUser().getId() != loginManager.getUserId()) {
                    if (micMedia.isVideo() == true) {
                        view.setControlsEnabled(false, true);
                        if (playBusiness != null) {
                            if (enterModel != null && enterModel.getProxyType() == 5) {
                                if (cameraTextureView != null) {
                                    if (playBusiness != null) {
                                        adjustVideoLayout(micMedia);
                                        playBusiness.setCameraTextureView(cameraTextureView);
                                    }
                                }
                            } else if(enterModel != null && enterModel.getProxyType() == 6){
                                playBusiness.setPlTextureView(plTextureView);
                            } else if(enterModel != null && enterModel.getProxyType() == 7){
                                playBusiness.setAgora(agoraEngine, agoraSurface, camera);
                            } else {
                                if (cameraSurfaceView != null) {
                                    if (playBusiness != null)
                                        playBusiness.setSurfaceHolder(cameraSurfaceView.getHolder());
                                }
                            }
                            playBusiness.setCameraSurfaceView(null);
                            playBusiness.startPlay(false, micMedia);
                        }
                    } else {
                        view.setControlsEnabled(false, true);
                        if (playBusiness != null) {
                            playBusiness.setSurfaceHolder(null);
                            playBusiness.setCameraSurfaceView(null);
                            if(enterModel != null && enterModel.getProxyType() == 6)
                                playBusiness.setPlTextureView(plTextureView);
                            playBusiness.startPlay(false, micMedia);
                            loadUserPhotos(micMedia.getUser().getId());
                        }
                    }

                    IMvLibSongModel model = getCachedSong(micMedia);
                    if (model != null) {
                        int id;
                        if (model.getUpType() != 0) {
                            id = model.getResourceId();
                        } else {
                            id = model.getId();
                        }
                        loadTrcFile(id);
                    } else {
                        loadTrcFile(micMedia.getSongId());
                    }
                }
                if (roomService != null) {
                    roomService.refreshMicList();
                }
            }
        }, 200);
    }

    private boolean pendingCheck = false;
    private long requestTime;

    public void fetchLiveNode(ILiveMicMediaModel media, final boolean pushOrPlay) {
        requestTime = System.currentTimeMillis();
        pendingCheck = true;
        Message msg = messageHandler.obtainMessage();
        msg.obj = pushOrPlay;
        msg.what = 7;
        messageHandler.sendMessage(msg);
        if(media == null)
            return;
        if(!ipReady) return;
        String url = null;
        if(pushOrPlay) {
            url = media.getPushUrl();
        } else  {
            url = media.getPlayUrl();
        }
        if(url == null || url.trim().equals("")) return;
        com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
        client.setConnectTimeout(10000L,TimeUnit.MILLISECONDS);
        try {
            Request.Builder builder = new Request.Builder()
                    .url("http://sdkoptedge.chinanetcenter.com")
                    .tag((Object) "getlivenode");
            builder.header("WS_URL",url);
            builder.header("WS_RETIP_NUM","1");
            builder.header("WS_URL_TYPE","3");
            client.newCall(builder.build()).enqueue(new com.squareup.okhttp.Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    if(System.currentTimeMillis() - requestTime > 2000)
                        return;
                    pendingCheck = false;
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 5;
                    msg.obj = pushOrPlay;
                    messageHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                    if(System.currentTimeMillis() - requestTime > 2000){
                        Logger.e("jsmith", "");
                        return;
                    }
                    Message msg = null;
                    if(response != null && response.isSuccessful()) {
                        Logger.e("jsmith", "");
                        pendingCheck = false;
                        String backUrl = response.body().string();
                        if(backUrl != null && backUrl.endsWith("\n")){
                            backUrl = backUrl.replace("\n","");
                        }
                        if(backUrl != null && !backUrl.trim().equals("")) {
                            if(micMediaModel != null) {
                                micMediaModel.setMediaUrl(backUrl);
                                msg = messageHandler.obtainMessage();
                                msg.what = 6;
                            } else {
                                pendingCheck = false;
                                msg = messageHandler.obtainMessage();
                                msg.what = 5;
                            }
                        } else {
                            return;
                        }
                    }else{
                        Logger.e("jsmith", "" + response.toString());
                        pendingCheck = false;
                        msg = messageHandler.obtainMessage();
                        msg.what = 5;
                    }
                    msg.obj = pushOrPlay;
                    messageHandler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            pendingCheck = false;
            msg = messageHandler.obtainMessage();
            msg.what = 5;
            msg.obj = pushOrPlay;
            messageHandler.sendMessage(msg);
        }
    }

    public void playSong(IMvLibSongModel song) {
        if (this.micMediaModel == null) {
            return;
        }
        currentSong = song;
        LiveRoomManager.getInstance(context).setSongModel(currentSong);

        if (song == null && this.micMediaModel.getSongId() != 0 && this.micMediaModel.getSongId() != -1) {
            return;
        }

        String videoPath = null;
        if (null != song)
            videoPath = song.getVideoPath();
        //拉流的时候有视频 没有视频则显示个人图片
        if (!this.micMediaModel.isVideo()) {
            if (null != videoPath && !videoPath.trim().equals(emptyString)) {
                view.setControlsEnabled(false, true);
            } else {
                view.setControlsEnabled(false, false);
                loadUserPhotos(this.micMediaModel.getUser().getId());
            }
        }

        if (null != cameraSurfaceView)
            playBusiness.setSurfaceHolder(cameraSurfaceView.getHolder());
        playBusiness.startPlaySong(song);
        int id;
        if (!TextUtils.isEmpty(videoPath)) {
            if (null != micMediaModel && micMediaModel.isVideo() == true) {
                if (null == song) {
                    id = this.micMediaModel.getSongId();
                } else {
                    if (song.getUpType() != 0) {
                        id = song.getResourceId();
                    } else {
                        id = song.getId();
                    }
                }

                loadTrcFile(id);
            }
        } else {
            if (null == song) {
                id = this.micMediaModel.getSongId();
            } else {
                if (song.getUpType() != 0) {
                    id = song.getResourceId();
                } else {
                    id = song.getId();
                }
            }

            loadTrcFile(id);
        }
        messageHandler.postDelayed(onlineNoticeTask, 5000);
    }

    public Runnable onlineNoticeTask = new Runnable() {
        @Override
        public void run() {
            if (micMediaModel == null)
                return;
            liveBusiness.onlineNotice(micMediaModel.getMicId(), new IBusinessListener() {
                @Override
                public void onLoading(Object requestCookie) {

                }

                public void onComplete(Object result, Object requestCookie) {
                    Logger.debug("------" + ((BaseBusinessResult) result).getText());
                }

                @Override
                public void onLoadComplete(Object result, Object requestCookie) {
                    onComplete(result, requestCookie);
                }

                @Override
                public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                    Logger.debug("------" + dataSourceError.getErrorMessage());
                }
            }, "");
            messageHandler.postDelayed(this, 5000);
        }
    };

    int offlineMessageRes = R.string.you_have_out_room;

    public void reportStat(QualityReporter.ReportEvent event, String key, String value) {
        if (statReporter != null) {
            statReporter.recordEvent(event, key, value);
        }
    }

    public void setPlTextureView(PLVideoTextureView plTextureView) {
        this.frameLayout = frameLayout;
        this.plTextureView = plTextureView;
    }

    public void setQiniuView(AspectFrameLayout frameLayout, GLSurfaceView qiniuGlView) {
        this.frameLayout = frameLayout;
        this.qiniuGlView = qiniuGlView;
    }

    public void setAgoraView(RtcEngine agoraEngine, SurfaceView agoraSurface, TlkgBufferCamera camera) {
        this.agoraEngine = agoraEngine;
        this.agoraSurface = agoraSurface;
        setAgoraCamera(camera);
    }

    public void enterRoomPay(String payInfo, int roomId) {
        liveBusiness.enterRoomPay(roomId, payInfo, new IBusinessListener<ILiveEnterRoomPayResult>() {

            @Override
            public void onLoading(Object o) {
            }

            public void onComplete(ILiveEnterRoomPayResult result, Object o) {
                if (result.getResult() == 1) {
                    startRoomPlay(result.getModel());
                } else if (result.getResult() == 4) {
                    showTip(result.getText());
                    dialogHelper.showSuccessPage();
                } else if (result.getResult() == 2) {
                    view.showMessageWithCode(result.getText(), 10);
                } else {
                    showTip(result.getText());
                }
            }

            @Override
            public void onLoadComplete(ILiveEnterRoomPayResult result, Object o) {
                onComplete(result, o);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                showTip(iDataSourceError.getErrorMessage());
            }
        }, "");
    }

    public void search(String keyword, int start, int songType, String songName) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchSong(keyword, start, songType, songName);
    }

    public void initStatReporter(boolean isPush) {
        statReporter = new QualityReporter(context, roomId, isPush);
        if (localIp != null) {
            statReporter.setIp(localIp);
        }
    }

    public class GiftAnimTask extends AsyncTask<ILiveGiftModel, Void, Boolean> {

        ILiveMessageModel message;
        ILiveGiftModel gift;

        public GiftAnimTask(ILiveMessageModel msgModel, ILiveGiftModel gModel) {
            super();
            this.message = msgModel;
            this.gift = gModel;
        }

        @Override
        protected Boolean doInBackground(ILiveGiftModel... params) {
            return downloadGiftZip(params);
        }

        protected Boolean downloadGiftZip(ILiveGiftModel... params) {
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection connection =null;
            if (params == null)
                return false;
            if (params[0].getContinuity() != 1)
                return true;
            ILiveGiftModel model = params[0];
            File destFile = new File(AppHelper.getGiftDir());
            try {
                URL apkUrl = new URL(model.getZipPath());
                connection= (HttpURLConnection) apkUrl.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.connect();
                is = connection.getInputStream();
                String name = String.valueOf(model.getId());
                int len = connection.getContentLength();

                File dest = new File(AppHelper.getGiftDir() + File.separator + name + ".zip");
                if (dest.exists() == false) {
                    dest.setReadable(true);
                    dest.setWritable(true);
                    dest.setExecutable(true);
                    fos = new FileOutputStream(dest);
                    byte[] buf = new byte[256];
                    int ch = -1;
                    while ((ch = is.read(buf)) != -1) {
                        fos.write(buf, 0, ch);
                    }
                    is.close();
                    fos.flush();
                    fos.close();
                    connection.disconnect();
                    if (len >= 0 && len != dest.length()) {
                        return false;
                    }
                }
                unzipGift(dest, destFile.getAbsolutePath());
                return true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeDownload(is, fos, connection);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                if (gift == null)
                    return;
                if (gift.getContinuity() != 0) {
                    view.showPrivateMessage(message);
                }
                if (gift.getContinuity() == 0) {
                    message.setContent(gift.getImage());
                    view.addMessage(message);
                } else {
                    message.setUserId(gift.getPlayType());
                    message.setUserName(gift.getZipPath());
                    message.setGiftCount(gift.getPrice());
                    view.showGiftMessage(message);
                }
            }
        }
    }

    public void unzipGift(File zipFile, String dest) throws
            IOException {
        ZipFile zf = null;
        zf = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entries = zf
                .entries();
        int chunk = 1024;
        byte[] buffer = new byte[1024];
        ZipEntry entry = null;
        File file = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                if (entry.isDirectory()) {
                    String str = dest + entry.getName();
                    str = new String(str.getBytes("8859_1"), emptyString);
                    file = new File(str);
                    continue;

                }
                File destDir = new File(dest);
                if (!isInsideDir(destDir, new File(dest, entry.getName()))) {
                    continue;
                }
                file = resolveFile(dest, entry.getName());
                if (!isInsideDir(destDir, file)) {
                    continue;
                }
                if (file.exists()) {
                    continue;
                }
                os = new BufferedOutputStream(new FileOutputStream(file));
                is = new BufferedInputStream(zf.getInputStream(entry));
                int readCount = -1;
                while ((readCount = is.read(buffer, 0, chunk)) != -1) {
                    os.write(buffer, 0, readCount);
                }
                is.close();
                os.close();
            }
        } finally {
            closeDownload(is, os, null);
            zf.close();
        }
    }

    private void closeDownload(InputStream is, OutputStream os, HttpURLConnection connection) {
        try {
            if (is != null)
                is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (os != null)
                os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (connection != null)
            connection.disconnect();
    }

    private boolean isInsideDir(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    public class GiftDownloadTask extends
            AsyncTask<ArrayList<ILiveGiftModel>, Void, Boolean> {
        @Override
        protected Boolean doInBackground(ArrayList<ILiveGiftModel>... params) {
            ArrayList<ILiveGiftModel> arrayList = params[0];
            deleteRecursive(new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "gift/"));
            InputStream is = null;
            FileOutputStream fos = null;
            File destFile = new File(AppHelper.getGiftDir());
            if (!destFile.isDirectory()) {
                if (destFile.exists()) {
                    destFile.delete();
                }
                destFile.mkdirs();
            }
            int retryIndex = -1;
            int retries = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                ILiveGiftModel model = arrayList.get(i);
                if (model == null) {
                    continue;
                }
                int type = model.getContinuity();
                if (type == 1) {
                    HttpURLConnection connection = null;
                    try {
                        URL apkUrl = new URL(model.getZipPath());
                        connection = (HttpURLConnection) apkUrl.openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        connection.connect();
                        is = connection.getInputStream();
                        String name = String.valueOf(model.getId());
                        int len = connection.getContentLength();
                        File dest = new File(AppHelper.getGiftDir() + File.separator + name + ".zip");
                        if (dest.exists() == false) {
                            dest.setReadable(true);
                            dest.setWritable(true);
                            dest.setExecutable(true);
                            fos = new FileOutputStream(dest);
                            byte[] buf = new byte[256];
                            int ch = -1;
                            while ((ch = is.read(buf)) != -1) {
                                fos.write(buf, 0, ch);
                            }
                            is.close();
                            fos.flush();
                            fos.close();
                            connection.disconnect();
                            if (len >= 0 && len != dest.length()) {
                                dest.delete();
                                if (retryIndex != i) {
                                    retryIndex = i;
                                    retries = 0;
                                }
                                if (retries < 3) {
                                    retries++;
                                    i--;
                                }
                                continue;
                            }
                            unzipGift(dest, destFile.getAbsolutePath());
                        } else {
                            unzipGift(dest, destFile.getAbsolutePath());
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        closeDownload(is, fos, connection);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            finishGiftDownload(result);
        }

        public void deleteRecursive(File fileOrDirectory) {

            if (!fileOrDirectory.exists()) {
                return;
            }
            if (fileOrDirectory.isDirectory()) {
                File[] innerFiles = fileOrDirectory.listFiles();
                if (null == innerFiles || innerFiles.length == 0) {
                    fileOrDirectory.delete();
                }
                if (innerFiles != null) {
                    for (int i = 0; i < innerFiles.length; i++)
                        deleteRecursive(innerFiles[i]);
                }
            }

            fileOrDirectory.delete();
        }

        protected void finishGiftDownload(Boolean result) {
            super.onPostExecute(result);
        }
    }

    public boolean isPublishing() {
        if (playBusiness instanceof LiveRoomPlayBusiness) {
            return ((LiveRoomPlayBusiness) playBusiness)
                    .isLivePlaying();
        }
        return false;
    }

    public void loadRoomInfo() {
        Logger.write("LiveRoomPresenter", "loadRoomInfo" + System.currentTimeMillis());
        liveBusiness.getRoomInfo(roomId, new IBusinessListener<ILiveGetRoomInfoResult>() {
            @Override
            public void onLoading(Object requestCookie) {
                view.showLoading();
            }

            public void onComplete(ILiveGetRoomInfoResult result, Object requestCookie) {

                roomInfo = result.getLiveRoomInfoModel();
                if (roomInfo == null)
                    return;
                if (view != null) {
                    view.updateRoomInfo(roomInfo);
                }
                if (roomInfo.getUser().getId() == loginManager.getUserId()) {
                    enterRoom(roomInfo.getId());
                    if (view != null)
                        view.setMicOn(true);
                } else {
                    roomInfo.entryLimit();
                    enterRoom(roomInfo.getId());
                }
            }

            @Override
            public void onLoadComplete(ILiveGetRoomInfoResult iLiveGetRoomInfoResult, Object requestCookie) {
                onComplete(iLiveGetRoomInfoResult, requestCookie);
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                showTip(dataSourceError.getErrorMessage());
            }
        }, "");
    }

    public void loadTrcFile(final int songId) {
        if (songId == -1)
            return;
        Toasts.ignore("getTrcFile:" + songId);
        kMusicBusiness = BusinessProvider.getKMusicBusiness();
        kMusicBusiness.getSongUrl(songId, 0, songUrlCount, new IBusinessListener<IGetSongUrlResult>() {

            @Override
            public void onLoading(Object requestCookie) {
            }

            public void onComplete(IGetSongUrlResult result, Object requestCookie) {
                if (result != null) {
                    ArrayList<ISongUrl> urls = result.getSongUrls();
                    if (urls == null || urls.size() <= 0)
                        return;
                    trcRetryCount = 0;
                    Toasts.ignore("getTrcFile 已经获取到歌词的下载链接:" + songId);
                    ISongUrl url = urls.get(urls.size() - 1);
                    final ArrayList<String> trcUrls = url.getList();
                    loadFirstReachableUrl(trcUrls, songId);
                }
            }

            @Override
            public void onLoadComplete(IGetSongUrlResult result, Object requestCookie) {
                onComplete(result, requestCookie);
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                Toasts.ignore("" + trcRetryCount + "" + songId + dataSourceError.getErrorMessage());
                int curPlayId = 0;
                if (currentSong != null) {
                    if (currentSong.getUpType() != 0) {
                        curPlayId = currentSong.getResourceId();
                    } else {
                        curPlayId = currentSong.getId();
                    }
                } else {
                    curPlayId = -5;
                }
                if (micMediaModel != null && (micMediaModel.getSongId() == songId || curPlayId == songId) && trcRetryCount < 2) {
                    loadTrcFile(songId);
                    trcRetryCount++;
                } else {
                    trcRetryCount = 0;
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 2;
                    msg.arg1 = songId;
                    messageHandler.sendMessage(msg);
                }
            }
        }, "load");
    }

    public void onPlayError(int errorCode, String message) {

        Runnable task = null;
        if (errorCode == 2 || errorCode == 3) {
            //被强制提下麦
            if (errorCode == 3) {
                offlineMessageRes = R.string.forcedOffLine;
            }
            if (!LoginManager.getInstance().isLoggedIn()) {
                return;
            }

            task = new Runnable() {
                @Override
                public void run() {
                    DialogHelper.createTipDialog(context, context.getString(offlineMessageRes), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase userControl) {
                            view.exitRoom();
                        }

                        @Override
                        public void onRightClicked(IUIViewBase v) {
                            view.exitRoom();
                        }
                    }, ResourceUtil.getString(R.string.ty_qd)).show();
                }
            };
        } else {

            if (!playBusiness.isPublishing())
                return;
            Logger.debug("" + playBusiness.isPublishing() + "---" + errorCode + "---" + message);
            AppConfig.selectedIndex = 1;
            changeMic();
            task = new Runnable() {
                @Override
                public void run() {
                    DialogHelper.createTipDialog(context, context.getString(R.string.play_error), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase userControl) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase v) {
                        }
                    }, ResourceUtil.getString(R.string.ty_qd)).show();
                }
            };
        }

        MainThreadDispatcher.postTask(task);
    }

    public void loadAcquireColumn(final String songName, final int channelSecondId) {
        BusinessProvider.getKMusicBusiness().getAcquireColumn(51387, 0, channelSecondId, 20, new IBusinessListener<IGetAcquireColumnResult>() {
            @Override
            public void onLoading(Object requestCookie) {
            }

            public void onComplete(IGetAcquireColumnResult iGetAcquireColumnResult, Object requestCookie) {
                if (requestCookie.equals("new") || requestCookie.equals("hot")) {
                    KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils().putString(requestCookie + "Cache", iGetAcquireColumnResult.getColumnName());
                }
                showSongList(songName, iGetAcquireColumnResult.getSongs());
            }

            @Override
            public void onLoadComplete(IGetAcquireColumnResult iGetAcquireColumnResult, Object requestCookie) {
                onComplete(iGetAcquireColumnResult, requestCookie);
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                showLoadError();
            }
        }, songName);

    }

    public void setLiveState(boolean state) {
        if (roomService != null) {
            if (state) {
                roomService.setMicState(1);
            } else {
                roomService.setMicState(0);
            }
        }
    }

    public void stopService() {
        if (roomService != null) {
            roomService.refreshMicList();
        }
    }

    public void setTone(int value) {
        if (null != playBusiness) {
            playBusiness.setTone(value);
        }
    }

    public void stopLive(boolean isInterupt) {
        if (playOrStopDialog != null && playOrStopDialog.isShowing()) {
            playOrStopDialog.dismiss();
        }
        if (playBusiness != null) {
            try {
                playBusiness.stopPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }

            playBusiness.logOutRoom();
            try {
                playBusiness.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playBusiness = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacks(onlineNoticeTask);
        }
        if (roomService != null) {
            roomService.exitRoom();
            roomService = null;
        }
    }

    public void registerMicListener() {
        LiveRoomManager.getInstance(context.getApplicationContext())
                .setOrdered(true);
        LiveRoomManager.getInstance(context.getApplicationContext())
                .setMicIndex(roomInfo.getUploadLimit());
        LiveRoomManager.getInstance(context.getApplicationContext())
                .setOrderIndex(audioLevel);
        LiveRoomManager.getInstance(context.getApplicationContext())
                .setOrderListener(new ILiveRoomController.IOrderMicInputListener() {
                    @Override
                    public void onOrderMicMedia(ILiveMicMediaModel model) {

                        Logger.write("LiveRoomPresenter", "tacksongmanager startLive");
                        IMvLibSongModel songModel = KaraokeFactory.getInstance().getDownloadFactory()
                                .getDownloadManager().getSongAt(model.getSongId());

                        if (currentSong != null) {
                            stopPlaySong();
                        }
                        playSong(songModel);
                    }

                    @Override
                    public void onOrderMicSong(IMvLibSongModel model, int songId) {
                        Logger.write("LiveRoomPresenter", "tacksongmanager onderMic");
                        if (view != null) {
                            view.onShare();
                        }
                        boolean isbenSong;
                        if (model.getId() != 0 && model.getId() != -1 && model.getUpType() != 0) {
                            isbenSong = true;
                        } else {
                            isbenSong = false;
                        }
                        if (roomService != null)
                            roomService.orderMic(model.getId(), songId, isbenSong ? 1 : 0, model.getVideoPath() == null ? 0 : 1, model.getName());
                    }
                });
    }

    public void loadGiftList(final boolean showLoading) {
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness()
                .getLiveGiftsByType(3, new IBusinessListener<ILiveGetGiftListResult>() {

                    @Override
                    public void onLoading(Object requestCookie) {

                    }

                    public void onComplete(ILiveGetGiftListResult result, Object requestCookie) {

                        retryCount = 0;
                        giftList = result.getList();
                        view.updateGiftList(giftList);
                        if (showLoading)
                            view.dismissLoading();

                        GiftDownloadTask downloadGifts = new GiftDownloadTask();
                        downloadGifts.execute(giftList);
                    }

                    @Override
                    public void onLoadComplete(ILiveGetGiftListResult result, Object requestCookie) {
                        onComplete(result, requestCookie);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                        if (retryCount < 3) {
                            retryCount++;
                            loadGiftList(showLoading);
                        }
                    }

                }, "load");
    }

    public void loadEndLiveInfo(int roomId) {

        BusinessProvider.getActivityDeleteBusiness().getEndLiveInfo(roomId, new IBusinessListener<IGetEndLiveResult>() {
            @Override
            public void onLoading(Object requestCookie) {
            }

            public void onComplete(IGetEndLiveResult result, Object requestCookie) {
                result.getUserInfo();
                result.getRoomInfo();
                int type = result.getType();
                result.getSingNum();
                result.getLiveTime();
                int giftSum = result.getCoinNum();
                int beanSum = result.getDiamondNum();
                if (type == 2 && (giftSum > 0 || beanSum > 0)) {
                    view.setScreenOn(true);
                } else {
                    view.setScreenOn(false);
                }
            }

            @Override
            public void onLoadComplete(IGetEndLiveResult result, Object requestCookie) {
                onComplete(result, requestCookie);
            }


            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object requestCookie) {
                view.setScreenOn(false);
            }
        }, null);
    }

    public void releasePlayer() {
        try {
            Logger.write("LiveRoomPresenter", "release*********************************");
            if (playBusiness != null) {
                playBusiness.stopPlay();
            }

            releaseStatReporter();
            cameraSurfaceView = null;
            cameraGlView = null;


            if (null != cameraTextureView) {
                cameraTextureView = null;
            }
            if (messageHandler != null) {
                messageHandler
                        .removeCallbacks(onlineNoticeTask);
            }
            if (view != null)
                view.onHideProgressSafe();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            currentSong = null;
            LiveRoomManager.getInstance(context).setSongModel(null);
            LiveRoomManager.getInstance(context).setMic(null);
            if (!releasing) {
                releaseStatReporter();
            }
        }
    }

    boolean releasing;

    public void setHeadsetConnected(boolean isHeadsetConnected) {
        if (playBusiness != null) {
            playBusiness.onHeadSetChanged(isHeadsetConnected);
        }
    }

    public LivePlayOrStopDialog playOrStopDialog = null;

    void handleGiveUpMic() {
        releasing = true;
        releasePlayer();
        releasing = false;

        if (AppHelper.getActivityCount() != 0) {
            context.sendBroadcast(new Intent("turntoMic"));
        } else {
            if (playOrStopDialog != null && playOrStopDialog.isShowing()) {
                playOrStopDialog.dismiss();
            }

            playOrStopDialog = new LivePlayOrStopDialog(context);
            playOrStopDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                @Override
                public void onPlayClick() {
                    if(context instanceof NewLiveRoomActivity) {
                        ((NewLiveRoomActivity)context).resetLrcState();
                    }
                    startRoomMic();
                }

                @Override
                public void onStopClick() {
                    if (roomService != null && micMediaModel != null) {
                        AppConfig.selectedIndex = 2;
                    }

                    roomService.closeMic(micMediaModel.getMicId());
                }
            });
            playOrStopDialog.setCountdownText(context.getString(R.string.giveup_mic));
            playOrStopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            playOrStopDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dlg) {
                    dialogShowing = true;
                }
            });
            playOrStopDialog.show();
        }
    }

    public void setHeadsetInserted(boolean isHeadsetInserted) {
        if (playBusiness != null) {
            playBusiness.onHeadSetChanged(isHeadsetInserted);
        }
    }

    int roomGiftOff = 0;
    long lastTime = 0L;
    boolean micOpen = false;
    boolean dialogShowing = false;
    int roomType;

    public void startRoomMic() {
        releaseStatReporter();
        if (this.micMediaModel == null) {
            return;
        }
        dialogShowing = false;
        IMvLibSongModel song = getCachedSong(micMediaModel);
        if (song == null && this.micMediaModel.getSongId() != 0 && this.micMediaModel.getSongId() != -1) {
            return;
        }
        String videoPath = null;
        if (null != song) {
            videoPath = song.getVideoPath();
        }

        view.onStartLive(this.micMediaModel);
        if (this.micMediaModel.isVideo() == true) {
            Logger.debug("","startPlay ");
            view.setControlsEnabled(true, false);

            adjustVideoLayout(micMediaModel);

            if (enterModel != null && enterModel.getProxyType() == 5) {
                playBusiness.setCameraTextureView(cameraTextureView);
            } else if(enterModel != null && enterModel.getProxyType() == 6) {
                playBusiness.setQiniuView(frameLayout, qiniuGlView);
            } else if(enterModel != null && enterModel.getProxyType() == 7) {
                playBusiness.setAgora(agoraEngine, agoraSurface, camera);
            } else {
                playBusiness.setCameraSurfaceView(cameraGlView);
            }
        } else {
            if (null != videoPath && !videoPath.trim().equals(emptyString)) {
                view.setControlsEnabled(false, true);
            } else {
                view.setControlsEnabled(false, false);
                loadUserPhotos(this.micMediaModel.getUser().getId());
            }
        }
        if (null != cameraSurfaceView)
            playBusiness.setSurfaceHolder(cameraSurfaceView.getHolder());
        playBusiness.startPlay(true, micMediaModel);
        endNotified = false;
        int id;
        if (!TextUtils.isEmpty(videoPath)) {
            if (null != micMediaModel && micMediaModel.isVideo() == true) {
                if (null == song) {
                    id = this.micMediaModel.getSongId();
                } else {
                    if (song.getUpType() != 0) {
                        id = song.getResourceId();
                    } else {
                        id = song.getId();
                    }
                }

                loadTrcFile(id);
            }
        } else {
            if (null == song) {
                id = this.micMediaModel.getSongId();
            } else {

                if (song.getUpType() != 0) {
                    id = song.getResourceId();
                } else {
                    id = song.getId();
                }
            }

            loadTrcFile(id);
        }
        messageHandler.postDelayed(onlineNoticeTask, 5000);
    }

    public void refreshMicList() {
        if (roomService != null) {
            roomService.refreshMicList();
        }
    }

    public void loadMembers() {
        if (roomService != null) {
            roomService.loadMemberList();
        }
    }

    public void sendPrivateMessage(int userId, String msg) {
        if (roomService != null) {
            roomService.sendPrivateMessage(userId, msg);
        }
    }

    public void setMute(boolean isMute) {
        if (playBusiness != null) {
            playBusiness.setMute(isMute);
        }
    }

    public void leaveRoom() {
        if (roomService != null)
            roomService.exitRoom();
        if (playBusiness != null) {
            playBusiness.logOutRoom();
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacks(onlineNoticeTask);
        }
    }

    public void stopPlaySong() {
        if (view != null) {
            view.onRetry();
        }
        if (null != playBusiness) {
            playBusiness.stopPlaySong();
        }
        currentSong = null;
        LiveRoomManager.getInstance(context).setSongModel(null);
        if (messageHandler != null) {
            messageHandler.removeCallbacks(onlineNoticeTask);
        }
    }

    public void switchCamera() {
        if (playBusiness != null) {
            playBusiness.changeCamera();
        }
    }

    public void toggleFace() {
        if (playBusiness != null) {
            playBusiness.changeFace();
        }
    }

    public boolean getFaceState() {
        if (playBusiness != null) {
            return playBusiness.getFaceState();
        }
        return true;
    }

    public void changeMic() {
        releaseStatReporter();
        Logger.write("LiveRoomPresenter", "changCurMic************************************");
        if (micMediaModel != null && roomService != null) {
            releasePlayer();
            if (roomService != null) {
                roomService.closeMic(micMediaModel.getMicId());
            }
            Logger.debug("================changCurMic" + micMediaModel.getMicId());
        }
        micMediaModel = null;
        view.onMute();
        messageHandler.removeCallbacks(onlineNoticeTask);
    }

    public void checkStartMic() {
        if (loginManager.isLogin()) {
            view.onRefresh();
        } else {
            dialogHelper.showSuccessPage();
        }
    }

    public int getMicType() {
        if (micMediaModel != null) {
            return micMediaModel.getSongId();
        }
        return 0;
    }

    public int getTone() {
        if (playBusiness != null) {
            return playBusiness.getTone();
        }
        return 0;
    }

    public void preparePlay() {
        if (playBusiness != null) {
            playBusiness.prePare();
        }
    }

    public void pausePlay() {
        if (playBusiness != null) {
            playBusiness.pauseVedioPlay();
        }
    }

    public void resumePlay() {
        if (playBusiness != null) {
            playBusiness.resumeVedioPlay();
        }
    }

    boolean ipReady = false;
    public void fetchLocalIp(){
        new Thread(){
            @Override
            public void run() {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                localIp = inetAddress.getHostAddress();
                                ipReady = true;
                            }
                        }
                    }
                } catch (SocketException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
