/*
 * Declares the callbacks a live room screen must implement. They cover room entry, playback,
 * retry, close and start of a live stream, and progress, loading, error, prompt and toast display.
 * Other callbacks update room info, title, online and gift counts, duration, the mic and user
 * lists, song and search results, image lists and offer users. Chat, system, gift, like, welcome,
 * red packet and private messages each have their own entry, alongside gift panel, gift animation
 * and banner updates, share, mute, and activity-style pause, resume, stop and finish hooks.
 */
package com.ralnenix.karaoke.phone.newlives;

import com.ralnenix.karaoke.impls.model.UserActionInfo;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IOfferUserModel;

import java.util.ArrayList;

/**
 * 直播房间视图接口
 */
public interface LiveRoomView {
    void onRoomEntered(ILiveRoomEnterModel enterModel);

    void onPlay();

    void onRetry();

    void showPlayerUrl(String url);

    void onLiveClosed();

    void onStartLive(ILiveMicMediaModel media);

    void onUserKicked(int userId);

    void showUserInfo(UserActionInfo user, boolean isPrivate);

    void showPrompt(boolean success, int type, String message);

    void showProgress();

    void hideProgress();

    void setLoadingState(boolean isLoading);

    void showError(String message);

    void showResultMessage(boolean success, String message);

    void showRankingState(boolean isAdmin, int ranking);

    void setControlsEnabled(boolean camera, boolean mic);

    void setMicOn(boolean on);

    void setScreenOn(boolean on);

    void hideKeyboard();

    void dismissLoading();

    void onSettingsChanged();

    void onReconnect();

    void onRefresh();

    void updateRoomInfo(ILiveRoomInfoModel roomInfo);

    void showTitle(String title);

    void showUserName(String userName);

    void showNotice(int type, String notice);

    void showMessage(String message, int type);

    void setOnlineCount(int count);

    void updateGiftCount(int giftCount);

    void updateDuration(long duration, long total);

    void updateMicList(ArrayList<ILiveMicModel> list);

    void updateMicMedia(ILiveMicMediaModel data);

    void updateUserList(ArrayList<ILiveUserModel> list, boolean isRefresh);

    void appendUsers(ArrayList<ILiveUserModel> list);

    void showSongList(String kId, ArrayList<IMvLibSongModel> list);

    void showSearchResult(String kId, ArrayList<IMvLibSongModel> list);

    void showImageList(ArrayList<String> urls);

    void showOfferUsers(String number, ArrayList<IOfferUserModel> users, String keyword);

    void updateGiftList(ArrayList<ILiveGiftModel> list);

    void hideGiftPanel(int type);

    void addChatMessage(ILiveMessageModel msg);

    /**
     * Inserts at pos, whereas addChatMessage and addMessage take no position.
     */
    void addMessageAt(int pos, ILiveMessageModel msg);

    void showSystemMessage(ILiveMessageModel msg);

    void showGiftMessage(ILiveMessageModel msg);

    void showLikeMessage(ILiveMessageModel msg);

    void showWelcomeMessage(ILiveMessageModel msg);

    void showRedPacketMessage(ILiveMessageModel msg);

    void showPrivateMessage(ILiveMessageModel msg);

    void showGiftAnimation(int position, ILiveGiftModel gift, int count, int type, int id, boolean isSelfSend);

    void showBanner(String url);

    void onShare();

    void onMute();

    void onUnmute();

    void onPause2();

    void onResume2();

    void onStop2();

    void onFinish2();

    void onBackPressed();

    /**
     * Overload of showNotice(int, String) without the type; any implementation must supply both.
     */
    void showNotice(String notice);

    /**
     * Overload of showError(String) that carries no message.
     */
    void showError();

    void showToast(String text);

    /**
     * Overload of hideGiftPanel(int) without the type argument.
     */
    void hideGiftPanel();

    void showMessageWithCode(String message, int code);

    void addMessage(ILiveMessageModel msg);

    void showLoading();

    void exitRoom();

    void onHideProgressSafe();

    void showFreeAction(boolean isSelf, int count);
}
