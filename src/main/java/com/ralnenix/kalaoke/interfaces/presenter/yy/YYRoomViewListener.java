/*
 * Declares the two-way contract between the YY room presenter and its screen. The getters are what
 * the presenter reads from the screen: sids, open id and token, nick and the video surface. The
 * callbacks are how it pushes results back: loading state, room info, chat, gifts, flowers, counts
 * and the guardian, noble, consumer and vip lists.
 */
package com.ralnenix.kalaoke.interfaces.presenter.yy;

import android.view.SurfaceHolder;

import com.ralnenix.kalaoke.interfaces.callback.yy.IYYGiftOrderCallback;
import com.ralnenix.kalaoke.interfaces.model.yy.GiftModel2;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYChatModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYComboBcModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowersModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGiftModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGuardiansModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYNoblesModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYPlainModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The YY room screen as its presenter sees it: what the room needs from the screen and what it
 * shows there.
 */
public interface YYRoomViewListener {

    String getSubSid();

    String getTopSid();

    String getOpenId();

    String getOpenToken();

    String getNickName();

    /**
     * The surface the room video is drawn on; the video's dimensions come back through
     * onVideoSizeChanged.
     */
    SurfaceHolder getSurfaceHolder();

    void onVideoSizeChanged(int width, int height);

    void onBalanceChanged(int points);

    void showLoading();

    void hideLoading();

    void onTitleChanged(String title);

    void onAvatar(String url);

    void onNotice(String content);

    void onFlowers(IYYFlowersModel flowers);

    void onCountChanged(int count, int seconds);

    void onCombo(IYYComboBcModel combo);

    void onGuardians(List<IYYGuardiansModel> guards);

    void onNobles(List<IYYNoblesModel> nobles);

    void onConsumes(List<IYYConsumesModel> consumes);

    void onVips(List<Integer> vips);

    void onStateChanged(int state);

    void onIdle();

    void onEmpty();

    /**
     * The gift panel's entries; YYRoomView.sendGift later takes one of these same GiftModel2
     * objects with a count.
     */
    void onGiftList(List<GiftModel2> gifts);

    void onRankList(ArrayList<IYYPlainModel> rankList);

    /**
     * Passes the gift to send together with the callback that receives the order result: the order
     * id, the result code and the server's text.
     */
    void onGiftSend(IYYGiftModel gift, IYYGiftOrderCallback orderCallback);

    void onRequestRefresh();

    void showGiftResult(boolean pending, String errorMsg);

    void onChatMessage(IYYChatModel chat, String xids);

    void onChat(IYYChatModel chat);
}
