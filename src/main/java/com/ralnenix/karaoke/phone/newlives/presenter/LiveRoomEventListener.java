package com.ralnenix.karaoke.phone.newlives.presenter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.MicMediaModel;
import com.ralnenix.karaoke.impls.prefs.AppConfig;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.IFreeGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.phone.live.AudienceActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.newlives.LiveRoomView;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.QualityReporter;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

/**
 * 监听器回调，界面更改（message,礼物等）
 */

public class LiveRoomEventListener implements ILiveRoomServiceListener {

    LiveRoomPresenter presenter;

    public LiveRoomEventListener(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceiveAudienceList(ArrayList<ILiveUserModel> mlist, boolean f) {
        Logger.log("LiveRoomPresenter", "onReceiveAudienceList" + "listsize:" + (mlist == null ? "null" : mlist.size()));
        if (presenter.view != null) {
            presenter.view.updateUserList(mlist, f);
        }
    }

    @Override
    public void onReceiveAudienceNumber(int usrCount) {
        Logger.log("LiveRoomPresenter", "onReceiveAudienceNumber" + usrCount);
        if (presenter.view != null) {
            presenter.view.updateGiftCount(usrCount);
        }
    }

    @Override
    public void onFreeAction(int userId, int count) {
        if (presenter.enterModel == null) {
            return;
        }
        Logger.log("LiveRoomPresenter", "==1onFreeAction1" + userId + "--" + count);
        boolean isSelf = userId == presenter.enterModel.getUserId();
        if (isSelf && !presenter.freeGiftStarted) {
            presenter.roomService.startFreeGift(presenter.freeGiftInfo);
            presenter.freeGiftStarted = true;
            Logger.log("LiveRoomPresenter", "==1onFreeAction2" + userId + "--" + count);
        }
        presenter.view.showFreeAction(isSelf, count);
    }

    @Override
    public void onReceiveManagerList(ArrayList<ILiveUserModel> mlist) {
        Logger.log("LiveRoomPresenter", "onReceiveManagerList" + "listsize:" + (mlist == null ? "null" : mlist.size()));
        presenter.view.appendUsers(mlist);
    }

    @Override
    public void onReceiveMicList(ArrayList<ILiveMicModel> mlist) {
        Logger.log("LiveRoomPresenter", "onReceiveMicList" + "listsize:" + (mlist == null ? "null" : mlist.size()));
        if (presenter.view != null) {
            presenter.view.updateMicList(mlist);
        }
    }

    @Override
    public void onMyMicStart(ILiveMicMediaModel model) {
        if (model == null) {
            return;
        }
        if (presenter.roomService != null) {
            presenter.initStatReporter(true);
            presenter.reportStat(QualityReporter.ReportEvent.common, "url", "" + model.getCoverImage());
            presenter.firstLoadStart = System.currentTimeMillis();
            presenter.micMediaModel = model;
            if (presenter.micMediaModel == null)
                return;
            LoginManager.getInstance().setUserModel((MicMediaModel) model);
            if (presenter.enterModel != null && presenter.enterModel.getProxyType() == 5
                    || presenter.enterModel != null && presenter.enterModel.getProxyType() == 6
                    || presenter.enterModel != null && presenter.enterModel.getProxyType() == 7) {
                presenter.handleGiveUpMic();
            } else {
                presenter.fetchLiveNode(presenter.micMediaModel, true);
            }
        }

    }

    long lastGiftTime = 0;

    //消息接收
    @Override
    public void onReceiveMessage(int index, ILiveMessageModel model) {
        if (model.getFansLevel() == 0) {
            presenter.view.showGiftMessage(model);
        } else {
            if (model.getFansLevel() != 1) {
                presenter.view.showGiftMessage(model);
            }
            presenter.view.addMessageAt(index, model);
        }
    }

    @Override
    public void onReceiveFreeGift(IFreeGiftModel model) {
        ILiveMessageModel message = new LiveMessageModel();
        message.setUserMessage(model.getUser().getId(), model.getUser().getName(), model.getUser().getImage(),
                model.getUser().getHeadPendantUrl(), model.getMessage(), model.getUser().getIdentity());
        presenter.view.showPrivateMessage(message);
    }

    @Override
    public void onReceiveNotice(ILiveMessageModel model) {
        presenter.view.showGiftMessage(model);
    }

    @Override
    public void onReceivePrivateMessage(ILiveMessageModel model) {
        presenter.view.showPrivateMessage(model);
    }

    @Override
    public void onReceivePrivateText(ILiveMessageModel message) {
        Logger.log("LiveRoomPresenter", "onReceivePrivateText");
        presenter.view.showLikeMessage(message);
    }


    @Override
    public void onReceiveGift(ILiveMessageModel message) {  //收到礼物
        Logger.log("LiveRoomPresenter", "onReceiveGift");
        long curTime = System.currentTimeMillis();
        if (message == null) return;
        try {
            if (presenter.view != null) {
                if (curTime - lastGiftTime > 5000) {
                    presenter.view.onUserKicked(message.getStatus());
                    lastGiftTime = curTime;
                }
            }
            boolean sourceIdEqual = false;
            //校验资源相同
            if (presenter.giftList != null && presenter.giftList.size() > 0) {
                Logger.debug("666666666_gift_list------" + presenter.giftList.size());
                for (int i = 0; i < presenter.giftList.size(); i++) {
                    ILiveGiftModel iGiftModel = presenter.giftList.get(i);
                    //根据sourceId获取对应的礼物资源
                    if (iGiftModel != null && message.getSourceId() == iGiftModel.getId()) {
                        if (iGiftModel.getContinuity() != 0) {
                            presenter.view.showPrivateMessage(message);
                        }
                        MicMediaModel micMediaModel = LoginManager.getInstance().getUserModel();
                        int userId = LoginManager.getInstance().getRetryCount();
                        Logger.debug("555555555555" + (micMediaModel == null ? 0 : micMediaModel.getUserId()) + "------" + userId);
                        if (micMediaModel != null && micMediaModel.getUser() != null && micMediaModel.getUser().getId() == userId) {
                            if (iGiftModel.getContinuity() == 0) {
                                message.setContent(iGiftModel.getImage());
                                presenter.view.addChatMessage(message);
                            } else {
                                message.setUserId(iGiftModel.getPlayType());
                                message.setUserName(iGiftModel.getZipPath());
                                message.setGiftCount(iGiftModel.getPrice());
                                presenter.view.showSystemMessage(message);
                            }
                        }
                        sourceIdEqual = true;
                        break;
                    }
                }
                //校验失败，重新加载礼物列表，继续播画动画
                if (!sourceIdEqual) {
                    presenter.loadGiftAnimation(message.getSourceId(), message);
                }
            } else {
                presenter.loadGiftAnimation(message.getSourceId(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveBarrage(ILiveMessageModel msg) {
        Logger.log("LiveRoomPresenter", "onReceiveBarrage" + msg.getExtra());
        UmengAnalytics.reportEvent(presenter.context, "");
        presenter.view.showWelcomeMessage(msg);
    }

    @Override
    public void onReceiveRedPacket(ILiveMessageModel msg) {
        presenter.view.showRedPacketMessage(msg);
    }

    @Override
    public void onDisconnect() {
        Log.v("onDisconnectp", "onDisconnect");
        Logger.log("LiveRoomPresenter", "onDisconnect");
        if (presenter.view != null) {
            presenter.view.onSettingsChanged();
        }
        presenter.stopLive(false);
    }

    @Override
    public void onReloginOrKickOff(String msg) {
        Logger.log("LiveRoomPresenter", "onReloginOrKickOff" + msg);
        presenter.view.showUserName(msg);
    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess(int seat, ILiveUserModel user) {
        if (user == null) return;
        //收到登录消息，重新加载礼物列表
        presenter.loadGiftList(false);
        //认证成功，发包
        if (presenter.roomInfo != null) {
            if (presenter.roomInfo.getUser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginInfo().getUser().getId()) { //目前针对主播端
                KaraokeFactory.getInstance().getBusinessFactory().getLiveBusiness().sendEntryRoomAuthMessages(presenter.roomId, null, null);
            }
        }
        presenter.audioLevel = seat;
        LiveRoomManager.getInstance(presenter.context.getApplicationContext()).setOrderIndex(seat);
        Logger.log("LiveRoomPresenter", "loginsuccess" + seat);

        presenter.view.onRoomEntered(presenter.enterModel);
        presenter.view.hideGiftPanel(seat);

        //设置播放的直播间数据
        if (presenter.playBusiness != null) {
            presenter.playBusiness.setRoomModel(presenter.enterModel);
        }
    }

    @Override
    public void onOrderMicSuccess(String msg) { //成功抱麦消息
        Logger.log("LiveRoomPresenter", "onOrderMicSuccess" + msg);
        if (AppHelper.getActivityCount() == 0) {
            LiveRoomView liveView = presenter.view;
        } else {
            Logger.debug("===================mic_success8");
            Intent intent = new Intent("successMic");
            presenter.context.sendBroadcast(intent);
        }
    }

    @Override
    public void onOrderMicFailed(String msg) {
        Logger.log("LiveRoomPresenter", "" + msg);
        if (!msg.isEmpty()) {
            if (AppHelper.getActivityCount() == 0) {
                if (presenter.view != null) {
                    presenter.view.showResultMessage(true, "" + msg);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("failmic");
                intent.putExtra("msg", msg);
                presenter.context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onGiveUpMicSuccess(String msg) {
        Logger.log("LiveRoomPresenter", "onGiveUpMicSuccess" + msg);
        if (presenter.micMediaModel != null && presenter.micMediaModel.getUser().getId() == presenter.loginManager.getUserId()) {
            if (presenter.view != null)
                presenter.view.onBackPressed();
        }
    }

    @Override
    public void onGiveUpMicFailed(String msg) {
        Logger.log("LiveRoomPresenter", "" + msg);
        if (!msg.isEmpty()) {
            presenter.view.showResultMessage(true, msg);
        }
    }

    @Override
    public void onDeleteMicSuccess(String msg) { //删除麦位
        Logger.log("LiveRoomPresenter", "onDeleteMicSuccess" + msg);
        if (presenter.roomService != null) {
            presenter.roomService.refreshMicList();
        }
        presenter.view.showResultMessage(true, msg);
    }

    @Override
    public void onDeleteMicFailed(String msg) {
        if (presenter.roomService != null) {
            presenter.roomService.refreshMicList();
        }
        Logger.log("LiveRoomPresenter", "onDeleteMicFailed" + msg);
        if (!msg.isEmpty()) {
            presenter.view.showResultMessage(true, msg);
        }
    }

    @Override
    public void onPromoteMicSuccess(String msg) {
        Logger.log("LiveRoomPresenter", "onPremoteMicSuccess" + msg);
        if (presenter.roomService != null) {
            presenter.roomService.refreshMicList();
        }
        presenter.view.showResultMessage(true, msg);
    }

    @Override
    public void onPromoteMicFailed(String msg) {
        Logger.log("LiveRoomPresenter", "onPremoteMicFailed" + msg);
        if (presenter.roomService != null) {
            presenter.roomService.refreshMicList();
        }
        if (!msg.isEmpty()) {
            presenter.view.showResultMessage(true, msg);
        }
    }

    @Override
    public void onMicStatusChanged(int micStatus, int status) {
        Logger.log("LiveRoomPresenter", "" + status + "|" + micStatus + "|" + (presenter.micMediaModel == null ? "" : presenter.micMediaModel.getMicStatus()) + "|" + System.currentTimeMillis());
        presenter.view.onResume2();
        if ((status == 2 || status == 3) && presenter.micMediaModel != null && micStatus == presenter.micMediaModel.getMicStatus()) {
            if (presenter.playOrStopDialog != null && presenter.playOrStopDialog.isShowing()) {
                presenter.dialogShowing = false;
                presenter.playOrStopDialog.dismiss();
            }
        }
        if (System.currentTimeMillis() - presenter.lastTime > 1000) {

            presenter.view.onPause2();
            presenter.lastTime = System.currentTimeMillis();
        } else {
            if (!presenter.micOpen && presenter.messageHandler != null) {
                presenter.micOpen = true;
                // 一秒内的重复通知延后处理
                presenter.messageHandler.sendEmptyMessageDelayed(8, 1000);
            }
        }
    }

    @Override
    public void onRoomNotice(int code, String msg) {
        presenter.handleRoomNotice(code, msg);
    }


    @Override
    public void onRequestFailed(String msg) {
        presenter.view.onResume2();
        if (!msg.isEmpty()) {
            presenter.view.showResultMessage(true, "" + msg);
        }
    }

    @Override
    public void onLoginFailed() {
        Logger.log("LiveRoomPresenter", "loginfailed");
        presenter.handleLoginFailed();
    }

    @Override
    public void onRequestError(String msg) {
        presenter.view.onResume2();
        presenter.view.showError(msg);
    }

    @Override
    public void onAuthChanged(int seat, String msg) {
        Logger.log("LiveRoomPresenter", "onauthchanged" + " auth:" + seat + "|text:" + msg);
        presenter.audioLevel = seat;
        LiveRoomManager.getInstance(presenter.context.getApplicationContext()).setOrderIndex(seat);
        presenter.view.showNotice(seat, msg);
    }

    @Override
    public void onSpeakChanged(String msg) {
        Logger.log("LiveRoomPresenter", "onSpeakChanged" + "text:" + msg);
    }

    @Override
    public void onAuthChangedMsg(String msg) {
        Logger.log("LiveRoomPresenter", "onAuthChangedMsg" + msg);
    }

    @Override
    public void onPrivateMessageSuccess(boolean isSuccess, String msg, ILiveMessageModel saysModel) {
        Logger.log("LiveRoomPresenter", "onPrivateMessageSuccess" + msg);
        if (isSuccess) {
            presenter.view.showLikeMessage(saysModel);
            Toasts.showToast((Activity) presenter.context, ResourceUtil.getString(R.string.send_red_packet_success), 164);
        } else {
            presenter.view.showResultMessage(true, msg == null ? ResourceUtil.getString(R.string.pillow_send_success) : msg);
        }
    }

    @Override
    public void onPrivateMessageFailed(String msg) {
        Logger.log("LiveRoomPresenter", "onPrivateMessageFailed" + msg);
        presenter.view.showResultMessage(true, msg == null ? ResourceUtil.getString(R.string.pillow_send_success) : msg);
    }

    /**
     * 麦控
     */
    @Override
    public void onOtherMicStart(ILiveMicMediaModel model) {
        Logger.log("LiveRoomPresenter", "onOtherMicStart");
        if (model == null) return;

        presenter.firstLoadStart = System.currentTimeMillis();
        if (model.getUser() != null) {
            if (model.getUser().getId() != presenter.loginManager.getUserId()) {    //判断是否自身
                presenter.releasePlayer();                                    //重新拉流前，清除原来的player

                presenter.initStatReporter(false);
                presenter.reportStat(QualityReporter.ReportEvent.common, "url", "" + model.getCoverImage());
            }
        }

        LoginManager.getInstance().setUserModel((MicMediaModel) model);
        if (presenter.view != null) {
            presenter.view.updateMicMedia(model);
        }
        presenter.micMediaModel = model;
        presenter.endNotified = false;

        if (presenter.enterModel != null && presenter.enterModel.getProxyType() == 5
                || presenter.enterModel != null && presenter.enterModel.getProxyType() == 6
                || presenter.enterModel != null && presenter.enterModel.getProxyType() == 7) {
            presenter.startMicPlay(presenter.micMediaModel);
        } else {
            if (model.getSingerName() == null || model.getSingerName().equals("")) {    //空白麦
                Logger.log("LiveRoomPresenter", "onOtherMicStart model is null");
                return;
            }
            presenter.fetchLiveNode(presenter.micMediaModel, false);  //拉流

        }
    }


    @Override
    public void onOtherMicStop() {
        Logger.log("LiveRoomPresenter", "onOtherMicStop");
        AppConfig.debugEnabled = true;
        presenter.releasePlayer();
    }

    /**
     * 踢人消息
     */
    @Override
    public void onKickUserComplete(String msg) {
        Logger.log("LiveRoomPresenter", "onKickUserComplete" + msg);
        if (AudienceActivity.getInstance() != null) {
            AudienceActivity.getInstance().showError(msg);
        }
    }

    @Override
    public void onKickUserFailed(String msg) {
        Logger.log("LiveRoomPresenter", "onKickUserFailed" + msg);
        if (!msg.isEmpty()) {
            presenter.view.showResultMessage(true, msg + "");
        }
    }

    @Override
    public void onReceiveTip(ILiveMessageModel msg) {
        Toasts.showToast((Activity) presenter.context, msg.getExtra(), 164);
    }

    @Override
    public void onSendGiftSuccess() {
        presenter.view.showResultMessage(true, ResourceUtil.getString(R.string.gift_send_success));
    }

    /* the server's refusal, such as 余额不足 */
    @Override
    public void onSendGiftRejected(String msg) {
        presenter.view.showResultMessage(false, msg);
    }

    @Override
    public void onSendGiftFailed(String msg) {
        presenter.view.showResultMessage(false, msg);
    }

    @Override
    public void onRoomLoading() {
        if (presenter.view != null) {
            presenter.view.showProgress();
        }
    }

}
