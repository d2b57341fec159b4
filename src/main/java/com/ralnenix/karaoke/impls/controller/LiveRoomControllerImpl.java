/*
 * Drives one live room for a control listener, which must be set through setListener before init.
 * init binds the room service, loads room info and loads the gift list. A first room-info load
 * then requests entry and connects the room service, and release undoes all of this and cancels
 * pending business calls. Server results and room-service events are passed on to the listener,
 * and room info, the entry model, the current mic and mic media are kept so that paid entry,
 * onResume and stopStreaming can reuse them. Lyrics go from fetchTrcUrls to probeTrcUrls on a
 * worker thread, then to trcHandler, which downloads the chosen file and switches the mic control
 * by the outcome.
 */
package com.ralnenix.karaoke.impls.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.impls.controller.login.LoginFlow;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.download.FileDownloadTask;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.community.IGetFamilyInfoResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSongUrlResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IKMusicBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveEnterRoomPayResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveEnterRoomResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetGiftListResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetRoomInfoResult;
import com.ralnenix.karaoke.interfaces.controller.ILiveRoomController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.model.IFreeGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class LiveRoomControllerImpl implements ILiveRoomController,
        ILoginManagerListener {

    /**
     * Most methods call this without a null check, so it must be set before init; only some
     * service callbacks and the send and order-mic methods check it for null.
     */
    ILiveRoomController.ILiveRoomControlListener listener;

    /**
     * Set only by bindRoomService, so it stays null if init ran without a listener; release,
     * onResume and stopStreaming call it directly.
     */
    ILiveRoomService roomService;

    /**
     * Filled by each successful loadRoomInfo; confirmPayEntry reads the price and id from it.
     */
    ILiveRoomInfoModel roomInfo;

    /**
     * The last model passed to joinRoom; onResume reuses it to reconnect.
     */
    ILiveRoomEnterModel enterModel;

    // 当前的麦
    ILiveMicModel currentMic;

    /**
     * Set by onMyMicStart; read by onMicStatusChanged and stopStreaming.
     */
    ILiveMicMediaModel micMedia;

    /**
     * Null until the gift list loads; onGiftMessage shows no effect while it is null.
     */
    ArrayList<ILiveGiftModel> giftList;

    /**
     * Business handles are kept so release can cancel them; each new call replaces the handle, so
     * only the latest request of each kind is cancelled.
     */
    ILiveBusiness roomInfoBusiness;

    private ILiveBusiness giftBusiness;

    private ILiveBusiness payBusiness;

    private ILiveBusiness enterBusiness;

    private IKMusicBusiness kMusicBusiness;

    /**
     * Compared by identity in trcHandler; replacing this list makes results from older probes be
     * ignored.
     */
    ArrayList<String> trcUrls = new ArrayList<String>();

    /**
     * True only after a lyric download succeeds; cleared when a download fails and when another
     * user's mic stops.
     */
    public boolean trcReady = false;

    private ICommunityBusiness flowerBusiness;

    private ICommunityBusiness giftSendBusiness;

    private ICommunityBusiness familyBusiness;

    /**
     * Counts retries of the gift-list request; init resets it before loadGiftList.
     */
    private int retryCount;

    public static interface RoomCallback {

    }

    RoomCallback callback;

    @Override
    public void init() {
        // Binding comes first because a first room-info load ends in enterRoom and joinRoom, which
        // call roomService.connect.
        bindRoomService();
        loadRoomInfo(false);
        // Resetting here, before loadGiftList starts, gives each init a fresh set of five retries.
        retryCount = 0;
        loadGiftList();
        // Registers for onLogin callbacks; release removes the registration.
        listener.getLoginManager().addListener(this);
    }

    @Override
    public void release() {
        // Leaving the room and clearing the service listener stop room events from reaching this
        // object.
        roomService.leaveRoom();
        roomService.setListener(null);
        // Drops queued probe results, and the new list below makes results from a probe still
        // running fail the identity check in trcHandler.
        trcHandler.removeCallbacksAndMessages(null);
        trcUrls = new ArrayList<String>();
        listener.getLoginManager().removeListener(this);
        if (giftBusiness != null) {
            giftBusiness.cancel();
        }
        if (roomInfoBusiness != null) {
            roomInfoBusiness.cancel();
        }
        if (payBusiness != null) {
            payBusiness.cancel();
        }
        if (enterBusiness != null) {
            enterBusiness.cancel();
        }
        if (kMusicBusiness != null) {
            kMusicBusiness.cancel();
        }
        if (giftSendBusiness != null) {
            giftSendBusiness.cancel();
        }
        if (flowerBusiness != null) {
            flowerBusiness.cancel();
        }
        if (familyBusiness != null) {
            familyBusiness.cancel();
        }
    }

    @Override
    public void onLogin() {
        // Reads the LoginManager singleton rather than the listener's login manager and starts a
        // LoginFlow only when logged in.
        if (LoginManager.getInstance().isLoggedIn()) {
            LoginFlow flow = new LoginFlow();
            flow.setCallback(new LoginFlow.Callback() {

            });
            flow.start();
        }
    }

    private void joinRoom(ILiveRoomEnterModel model) {
        // Stored before connecting so onResume can reconnect with the same model.
        enterModel = model;
        // The current user id is stamped only when logged in; otherwise the model connects with
        // the id it already carries.
        if (listener.getLoginManager().isLoggedIn()) {
            model.setUserid(listener.getLoginManager().getUserId());
        }
        roomService.connect(model);
    }

    private void showError(String text) {
        listener.showErrorMessage(text);
    }

    /**
     * The dialog appears only when hasPassword is true, showing the loaded room's price.
     * Confirming calls enterRoomWithPay with an empty password and the room's id; cancelling calls
     * showError with null. The only shown caller passes false and true.
     */
    private void confirmPayEntry(boolean needWait, boolean hasPassword) {
        if (hasPassword) {
            listener.showEnsureDialog(roomInfo.getPrice(), new IEnsureInputListener() {
                @Override
                public void onEnsureConfirmed() {
                    enterRoomWithPay("", roomInfo.getId());
                }

                @Override
                public void onEnsureCancelled() {
                    showError(null);
                }
            });
        }
    }

    private void enterRoom(int roomId) {
        // Unlike the other live requests, this handle comes from BusinessFactory and not from the
        // listener.
        enterBusiness = BusinessFactory.getInstance().getLiveBusiness();

        enterBusiness.enterRoom(roomId, "",
                new IBusinessListener<ILiveEnterRoomResult>() {
                    @Override
                    public void onLoadComplete(ILiveEnterRoomResult result,
                                               Object param) {
                        // Result 1 joins with the returned model, result 3 goes to the paid-entry
                        // confirmation, and any other result shows the server text.
                        if (result.getResult() == 1) {
                            joinRoom(result.getModel());
                        } else if (result.getResult() == 3) {
                            confirmPayEntry(false, true);
                        } else {
                            showError(result.getText());
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object param) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void onLoading(Object param) {

                    }

                }, "");
    }

    private void loadGiftList() {
        // Each retry replaces this handle with a new one from the listener.
        giftBusiness = listener.getLiveBusiness();
        giftBusiness.getGiftList(listener.getRoomState(),
                new IBusinessListener<ILiveGetGiftListResult>() {

                    @Override
                    public void onLoadComplete(ILiveGetGiftListResult result,
                                               Object param) {
                        giftList = result.getList();
                        listener.showGiftList(result.getList());
                        Log.e("live", "giftList:" + giftList.toString());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object param) {
                        // The retry starts at once inside the failure callback. With five failures
                        // in a row the count goes 0 to 5, so there are at most six requests per
                        // init; after that, failures are dropped silently.
                        if (retryCount < 5) {
                            retryCount++;
                            loadGiftList();
                        }
                    }

                    @Override
                    public void onLoading(Object param) {

                    }
                }, "load");
    }

    private void bindRoomService() {
        // Without a listener nothing is bound and roomService stays null.
        if (null == listener) {
            return;
        }

        roomService = listener.getLiveRoomService();
        // A single anonymous listener maps service events onto listener calls; the events with
        // empty bodies are ignored.
        roomService.setListener(new ILiveRoomServiceListener() {

            @Override
            public void onOtherMicStop() {
                // Clears the current mic and the lyric-ready flag, blanks the banner and media
                // view, and tells the listener to leave the room.
                currentMic = null;
                trcReady = false;
                if (listener != null) {
                    listener.showRoomBanner("");
                    listener.showMicMedia((ILiveMicMediaModel) null);
                    listener.leaveRoom();
                }
                // The mic list is refreshed even when the listener is null.
                roomService.refreshMicList();
            }

            @Override
            public void onOtherMicStart(ILiveMicMediaModel mic) {
                // The media model is stored as the current mic, so getCurrentMic returns it until
                // another mic stops.
                currentMic = mic;
                if (listener != null) {
                    listener.showMicMedia(mic);
                }
                roomService.refreshMicList();
            }

            @Override
            public void onReceiveNotice(ILiveMessageModel model) {
                if (listener != null) {
                    listener.appendChatMessage(model);
                }
            }

            @Override
            public void onPrivateMessageSuccess(boolean myKickout, String streamId, ILiveMessageModel model) {

            }

            @Override
            public void onReceivePrivateMessage(ILiveMessageModel model) {
                if (listener != null) {
                    listener.appendChatMessage(model);
                }
            }

            @Override
            public void onReceivePrivateText(ILiveMessageModel model) {
                if (listener != null) {
                    listener.appendChatMessage(model);
                }
            }

            @Override
            public void onGiftMessage(ILiveMessageModel model) {
                if (listener == null) {
                    return;
                }
                listener.appendChatMessage(model);
                // Only gift-type messages trigger an effect. The first loaded gift whose id equals
                // the message's source id is shown; if none matches, only the chat line appears.
                if (model.getMessageType() == ILiveMessageModel.LiveMessageType.message_gift) {
                    if (giftList == null) {
                        return;
                    }

                    // show the gift from the loaded list that matches the message
                    for (ILiveGiftModel image : giftList) {
                        if (image.getId() == model.getSourceId()) {
                            listener.showGiftEffect(image);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onReceiveFreeGift(IFreeGiftModel giftModel) {

            }

            @Override
            public void onReceiveBarrage(ILiveMessageModel model) {

            }

            @Override
            public void onReceiveRedPacket(ILiveMessageModel model) {

            }

            @Override
            public void onMyMicStart(final ILiveMicMediaModel mediaModel) {
                // Kept so that onMicStatusChanged and stopStreaming can act on this mic later.
                micMedia = mediaModel;
                if (listener != null) {
                    listener.showLeaveConfirm(mediaModel.getMicDuration(), new IEnsureInputListener() {
                        @Override
                        public void onEnsureConfirmed() {
                            // Song id 0 refreshes the user list, -1 shows loading, and any other
                            // id does nothing; onMicStatusChanged applies the same branches.
                            if (mediaModel.getSongId() == 0) {
                                listener.refreshUserList();
                            } else if (mediaModel.getSongId() == -1) {
                                listener.showLoading();
                            }
                        }

                        @Override
                        public void onEnsureCancelled() {
                            // Sets a shared static in AppConfig before stopping this user's own
                            // mic.
                            AppConfig.selectedIndex = 3;
                            roomService.stopMic(mediaModel);
                        }
                    });
                }
            }

            @Override
            public void onDisconnect() {

            }

            @Override
            public void onReceiveMessage(int userId, ILiveMessageModel message) {

            }

            @Override
            public void onReloginOrKickOff(String nickName) {
                if (listener != null) {
                    listener.refreshMicList();
                }
            }

            @Override
            public void onKickUserComplete(String userId) {
                if (listener != null) {
                    listener.showToast(userId);
                }
            }

            @Override
            public void onReconnected() {

            }

            @Override
            public void onOrderMicSuccess(String userId) {

            }

            @Override
            public void onLoginFailed() {

            }

            @Override
            public void onRoomLoading() {

            }

            @Override
            public void onReceiveTip(ILiveMessageModel model) {

            }

            @Override
            public void onRequestFailed(String memo) {
                // Failures go to the room notice, while errors (below) go to the error message;
                // neither of the two checks the listener for null.
                listener.showRoomNotice(memo);
            }

            @Override
            public void onRequestError(String memo) {
                listener.showErrorMessage(memo);
            }

            @Override
            public void onOrderMicFailed(String memo) {

            }

            @Override
            public void onGiveUpMicSuccess(String msg) {

            }

            @Override
            public void onGiveUpMicFailed(String userId) {

            }

            @Override
            public void onReceiveAudienceList(ArrayList<ILiveUserModel> list, boolean refresh) {
                if (listener != null) {
                    listener.updateUserList(list, refresh);
                }
            }

            @Override
            public void onReceiveManagerList(ArrayList<ILiveUserModel> list) {

            }

            @Override
            public void onLoginSuccess(int result, ILiveUserModel userModel) {
                // The login result code is passed on unchanged as the room mode.
                listener.setRoomMode(result);
            }

            @Override
            public void onRoomNotice(int result, String memo) {

            }

            @Override
            public void onDeleteMicSuccess(String memo) {

            }

            @Override
            public void onFreeAction(int result, int micIndex) {

            }

            @Override
            public void onDeleteMicFailed(String memo) {

            }

            @Override
            public void onAuthChanged(int result, String memo) {

            }

            @Override
            public void onPromoteMicSuccess(String memo) {

            }

            @Override
            public void onPromoteMicFailed(String memo) {

            }

            @Override
            public void onSpeakChanged(String memo) {

            }

            @Override
            public void onAuthChangedMsg(String memo) {

            }

            @Override
            public void onPrivateMessageFailed(String memo) {

            }

            @Override
            public void onKickUserFailed(String memo) {

            }

            @Override
            public void onMicStatusChanged(int result, int status) {

            }

            @Override
            public void onReceiveAudienceNumber(int mode) {
                // The number received from the service is passed on as the argument to
                // removeMicSeat.
                if (listener != null)
                    listener.removeMicSeat(mode);
            }

            @Override
            public void onReceiveMicList(ArrayList<ILiveMicModel> userVoice) {
                listener.updateMicList(userVoice);
            }
        });

    }

    public ILiveRoomInfoModel getRoomInfo() {
        return roomInfo;
    }

    public void fetchTrcUrls(final int currentMusicId) {
        // Stored so release can cancel it; a new call replaces the previous handle.
        kMusicBusiness = BusinessProvider.getKMusicBusiness();
        kMusicBusiness.getSongUrl(currentMusicId, 0, 11,
                new IBusinessListener<IGetSongUrlResult>() {
                    @Override
                    public void onLoadComplete(IGetSongUrlResult result, Object param) {
                        // Uses the URL list of the last returned entry. An empty result turns the
                        // mic control back on. The same list object is then probed and
                        // used by trcHandler, so the reported index points into it.
                        if (result.getSongUrls().size() == 0) {
                            listener.setMicEnabled(true);
                            return;
                        }
                        trcUrls = result.getSongUrls().get(result.getSongUrls().size() - 1).getList();
                        probeTrcUrls(trcUrls);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object param) {
                        Log.e("liveTrc1", "getTrcUrl" + error.getErrorMessage());
                        // A failed lookup only logs and turns the mic control back on, leaving
                        // trcUrls as it was.
                        listener.setMicEnabled(true);
                    }

                    @Override
                    public void onLoading(Object param) {

                    }

                }, "load");

    }

    /**
     * Whatever the user types is sent as an EverySay message; userId and text only seed the
     * dialog.
     */
    public void sendMessage(final int userId, final String text) {
        if (null == listener) {
            return;
        }

        // For the user's own id only the tip is shown. Otherwise whatever is typed is sent as
        // EverySay.
        if (userId == listener.getLoginManager().getAccount().getUser().getId()) {
            listener.showRoomMessage(0, "不能给自己发大家说");
            return;
        }

        listener.showSendMessageDialog(userId, text,
                new ISendMessageInputListener() {
                    @Override
                    public void onSendMessage(int type, String content) {
                        roomService.sendMessage(type, content,
                                ILiveRoomService.MessageType.EverySay);
                    }
                });
    }

    /**
     * Submits the notice with type 1 through the MoreUgc business; neither success nor failure
     * reaches the listener.
     */
    public void sendRoomNotice(Activity activity, String noticeText,
                               String noticeContent) {
        BusinessProvider.getMoreUgcBusiness().submitUgcComment(1, noticeText, noticeContent,
                new IBusinessListener<IBaseBusinessResult>() {
                    @Override
                    public void onLoadComplete(IBaseBusinessResult result,
                                               Object param) {

                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object param) {

                    }

                    @Override
                    public void onLoading(Object param) {

                    }
                }, "");
    }

    public void setCallback(RoomCallback callback) {
        this.callback = callback;
    }

    public void setListener(ILiveRoomControlListener listener) {
        this.listener = listener;
    }

    public void enterRoomWithPay(String password, int roomId) {
        // Result 1 joins with the returned model, 4 shows the text both as an error and as the
        // room title, 2 shows a user card with the text, and any other result shows the text as an
        // error.
        payBusiness = listener.getLiveBusiness();
        payBusiness.enterRoomPay(roomId, password,
                new IBusinessListener<ILiveEnterRoomPayResult>() {
                    @Override
                    public void onLoadComplete(
                            ILiveEnterRoomPayResult result, Object param) {
                        if (result.getResult() == 1) {
                            joinRoom(result.getModel());
                        } else if (result.getResult() == 4) {
                            showError(result.getText());
                            listener.showRoomTitle(result.getText());
                        } else if (result.getResult() == 2) {
                            listener.showUserCard(result.getText());
                        } else {
                            showError(result.getText());
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object param) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void onLoading(Object param) {

                    }

                }, "");
    }

    /**
     * Only sex and reply are passed to the dialog, as its first two arguments; content that comes
     * back null is not sent.
     */
    public void sendRoomMessage(final String uId, String uPic, final int sex,
                                int vipGrade, String reply, String atKey) {
        if (null == listener) {
            return;
        }

        listener.showSendMessageDialog(sex, reply, new ISendMessageInputListener() {
            @Override
            public void onSendMessage(int type, String content) {
                if (content != null) {
                    roomService.sendChatMessage(type, content);
                }
            }
        });
    }

    // Checks the lyric URLs in order on a background thread and reports the index to trcHandler
    public void probeTrcUrls(final ArrayList<String> match) {
        // The check runs on a new thread because the HTTP calls block; the result goes back
        // through trcHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                int validTrcPos = -1;
                boolean validServer = false;
                // The loop stops at the first URL that answers HTTP 200, and validTrcPos is set
                // only for that URL. With three URLs where the second answers 200, it is 1. If
                // none answer, it stays -1 and 4370 is sent. A URL that fails is skipped.
                for (int i = 0; i < match.size() && !validServer; i++) {
                    HttpURLConnection connection = null;
                    try {
                        String addr = match.get(i);
                        url = new URL(addr);
                        connection = (HttpURLConnection) url
                                .openConnection();
                        // Each URL can take up to 5 s to connect and another 5 s to read before
                        // the loop moves on.
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);

                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            validServer = true;
                            validTrcPos = i;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                if (validTrcPos >= 0 && validTrcPos < match.size()) {
                    // The list itself travels as msg.obj so the handler can tell whether it is
                    // still the current one.
                    Message msg = trcHandler.obtainMessage(
                            4369,
                            validTrcPos, 0, match);
                    trcHandler.sendMessage(msg);
                } else {
                    Message msg = trcHandler
                            .obtainMessage(
                                    4370,
                                    validTrcPos, 0, match);
                    trcHandler.sendMessage(msg);
                }

            }
        }).start();

    }

    // 4369: a lyric URL was found, 4370: no usable lyric URL
    Handler trcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != trcUrls) {
                return;
            }
            if (msg.what == 4369
                    && trcUrls.size() > 0) {
                // msg.arg1 carries the probed index into the list in msg.obj. Messages for a
                // list that a later fetchTrcUrls has replaced are ignored.
                int trcPos = msg.arg1;
                // A fixed name in the cache directory, so each download overwrites the previous
                // lyric file.
                String trcFileName = "tmp.trc";
                String url = trcUrls.get(trcPos);
                FileDownloadTask trcDownload = new FileDownloadTask();
                trcDownload.setUrl(url);
                File trcTmpFile = new File(StoragePaths.getCacheDir() + trcFileName);

                // An existing file is deleted and recreated empty before the download writes to
                // it.
                if (trcTmpFile.exists()) {
                    trcTmpFile.delete();
                    try {
                        trcTmpFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                trcDownload.setTargetFile(trcTmpFile.getAbsoluteFile());
                trcDownload.setListener(new com.lidroid.xutils.http.callback.RequestCallBack<File>() {

                    @Override
                    public void onFailure(
                            com.lidroid.xutils.exception.HttpException error, String param) {
                        Log.e("liveTrc1", "download fail");
                        trcReady = false;
                        listener.setMicEnabled(true);
                    }

                    @Override
                    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                        Log.e("liveTrc1", "download complete");
                        trcReady = true;
                        // A successful download marks the lyrics ready and turns the mic control
                        // off; a failure does the reverse.
                        listener.setMicEnabled(false);
                    }

                });
                trcDownload.start();

            } else if (msg.what == 4370) {
                Log.e("liveTrc1", "trc Url uneffective");
                listener.setMicEnabled(true);
            }
        }

    };

    boolean paused = false;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void sendGift(boolean isUgc, int userId) {
        // When isUgc is false, it calls deletefamilymember with the current user and userId and
        // mutes the room on success. When isUgc is true, it calls applyGroup with an empty string
        // and resumes the room on success. Failures on either path are ignored.
        if (!isUgc) {
            flowerBusiness = BusinessProvider.getCommunityBusiness();
            flowerBusiness.deletefamilymember(listener.getLoginManager().getUserId(), userId,
                    new IBusinessListener<IBaseBusinessResult>() {

                        @Override
                        public void onLoadComplete(IBaseBusinessResult result, Object param) {
                            listener.muteRoom();
                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object param) {

                        }

                        @Override
                        public void onLoading(Object param) {

                        }
                    }, "");
        } else {
            giftSendBusiness = BusinessProvider.getCommunityBusiness();
            giftSendBusiness.applyGroup(listener.getLoginManager().getUserId(), userId, "",
                    new IBusinessListener<IBaseBusinessResult>() {

                        @Override
                        public void onLoadComplete(IBaseBusinessResult result, Object param) {
                            listener.resumeRoom();
                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object param) {

                        }

                        @Override
                        public void onLoading(Object param) {

                        }
                    }, "");
        }
    }

    /**
     * For a stream, audienceCount 0, 1, 2 and 3 close the room, hide loading, refresh the gift
     * list and refresh room info, and other counts do nothing. Otherwise only streamStatus
     * matters: 2 reconnects and any other value pauses.
     */
    public void handleSeatAction(boolean isStream, int audienceCount,
                                 int streamStatus) {
        if (isStream) {
            if (audienceCount == 0) {
                listener.closeRoom();
            } else if (audienceCount == 1) {
                listener.hideLoading();
            } else if (audienceCount == 2) {
                listener.refreshGiftList();
            } else if (audienceCount == 3) {
                listener.refreshRoomInfo();
            }
        } else {
            if (streamStatus == 2) {
                listener.reconnectRoom();
            } else {
                listener.pauseRoom();
            }
        }
    }

    public void fetchFamilyInfo(int familyId) {
        familyBusiness = BusinessProvider.getCommunityBusiness();
        // On success the family info goes to the listener; a failure is dropped silently.
        familyBusiness.getFamilyInfo(familyId,
                new IBusinessListener<IGetFamilyInfoResult>() {

                    @Override
                    public void onLoadComplete(IGetFamilyInfoResult result, Object param) {
                        listener.showFamilyInfo(result.getFamilyInfo());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object param) {

                    }

                    @Override
                    public void onLoading(Object param) {

                    }

                }, "");
    }

    public void showOrderMic() {
        if (null == listener) {
            return;
        }

        listener.showOrderMicDialog(
                new IOrderMicInputListener() {
                    @Override
                    public void onOrderMicMedia(ILiveMicMediaModel selectedMic) {
                        // Lyrics are fetched only when a local accompaniment exists for the song
                        // id and has no video path; the room is unmuted in every case.
                        IMvLibSongModel song = BusinessProvider.getLocalAccompanyBusiness().getLocalAccompany(selectedMic.getSongId());
                        if (song != null && song.getVideoPath() == null) {
                            fetchTrcUrls(selectedMic.getSongId());
                        }
                        listener.unmuteRoom();
                    }

                    @Override
                    public void onOrderMicSong(IMvLibSongModel song, int micIndex) {
                        // The song counts as online when its id is neither 0 nor -1 and its upType
                        // is nonzero. For example, id 57 with upType 2 sends 1, while id -1 sends
                        // 0.
                        boolean isOnline = song.getId() != 0
                                && song.getId() != -1 && song.getUpType() != 0;
                        roomService.orderSong(song.getId(), micIndex, isOnline ? 1
                                : 0, 0, song.getName());

                    }
                });
    }

    public void clearService() {
        ILiveRoomService s = roomService;
    }

    public ILiveMicModel getCurrentMic() {
        return currentMic;
    }

    public void onResume() {
        // The room is always left first. It is reconnected only when the user is logged in and an
        // earlier joinRoom saved a model, and the reconnect uses the current user id.
        roomService.leaveRoom();
        if (listener.getLoginManager().isLoggedIn() && enterModel != null) {
            enterModel.setUserid(listener.getLoginManager().getUserId());
            roomService.connect(enterModel);
            // Passing true only refreshes roomInfo, without entering again.
            loadRoomInfo(true);
        }
    }

    public void showMicDialog() {
        // Requests the mic through the service returned by the listener, not through the stored
        // field.
        listener.getLiveRoomService().requestMic();
    }

    public void onMicStatusChanged(boolean isAngle) {
        // Acts only when isAngle is true and onMyMicStart has already stored a mic media.
        if (isAngle && micMedia != null) {
            if (micMedia.getSongId() == 0) {
                listener.refreshUserList();
            } else if (micMedia.getSongId() == -1) {
                listener.showLoading();
            }
        }
    }

    public void loadRoomInfo(final boolean isReconnect) {
        // A first load tells the listener the room is being entered before the request; a
        // reconnect skips this.
        if (!isReconnect) {
            listener.onRoomEnter();
        }
        roomInfoBusiness = listener.getLiveBusiness();
        roomInfoBusiness.getRoomInfo(listener.getRoomState(),
                new IBusinessListener<ILiveGetRoomInfoResult>() {
                    @Override
                    public void onLoadComplete(ILiveGetRoomInfoResult result,
                                               Object param) {
                        roomInfo = result.getLiveRoomInfoModel();

                        // onRoomExit is called after every successful load, in both modes.
                        listener.onRoomExit();
                        if (!isReconnect) {
                            // When the room owner is not the current user, entryLimit is applied
                            // to the room info before entry is requested with the loaded room id.
                            if (result.getLiveRoomInfoModel().getUser().getId() != listener
                                    .getLoginManager().getUserId()) {
                                roomInfo.entryLimit();
                            }
                            enterRoom(roomInfo.getId());
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object param) {
                        showError(error.getErrorMessage());
                    }

                    @Override
                    public void onLoading(Object param) {

                    }

                }, "");
    }

    public void stopStreaming() {
        // Stops the mic saved by onMyMicStart; before any such event micMedia is null, and that
        // null is passed on.
        roomService.stopMic(micMedia);
    }

}
