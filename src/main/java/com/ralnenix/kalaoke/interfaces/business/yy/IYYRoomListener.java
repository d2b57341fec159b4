/*
 * Callbacks of the room gateway, one per kind of push or reply: chat, the mic order, top
 * consumers, user counts and info, flowers, gifts and combos, guardian and noble changes, kicks,
 * the room name and the HLS address.
 */
package com.ralnenix.kalaoke.interfaces.business.yy;

import com.ralnenix.kalaoke.interfaces.model.yy.IYYChatModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYComboBcModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesConfirmModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowerConfigModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowersModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGiftModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGuardiansModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYKickoffModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYNoblesModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYUserInfoModel;

import java.util.List;

/**
 * Events of the YY room the user is in, told on the thread that built the room business.
 */
public interface IYYRoomListener {

    void onJoinFailed();

    void onChat(IYYChatModel chat);

    void onSongListUpdate(ISongListResult songList);

    void onTopConsumes(IYYTopConsumesMessage consumes);

    void onTopConsumesSub(IYYTopConsumesMessage consumes);

    void onConnectFailed();

    void onUserInfo(IYYUserInfoMessage userInfos);

    void onUserCount(int count);

    void onTotalFlowers(int flowers);

    void onFlowerBroadcast(List<IYYFlowersModel> flowers);

    void onPhoto(String photo);

    void onGiftBroadcast(List<IYYGiftModel> gifts);

    void onGiftConfig(String url);

    void onChatRestriction(ISpeakRestrictionResult restriction);

    void onSendGiftResult(IGiftSendResult result);

    void onConsumeConfirmRequest(IYYConsumesConfirmModel model);

    void onKickoff(IYYKickoffModel model);

    void onHlsUrl(String url);

    /**
     * A YYComboBcModel arrives without an image, since its parseJson reads none; setImage is where
     * it gets one.
     */
    void onComboBroadcast(IYYComboBcModel model);

    void onRoomName(String name);

    /**
     * Takes a boxed Boolean rather than a boolean, so an implementation must allow for null.
     */
    void onFlowerChannelConfig(Boolean allowed);

    /**
     * FlowerController.setConfig takes a config of this type and counts the flowers held and the
     * regain timer from it.
     */
    void onFlowerConfig(IYYFlowerConfigModel config);

    void onUserInfoBroadcast(IYYUserInfoModel userInfo);

    void onGuardianAdded(List<IYYGuardiansModel> guardians);

    void onNobleAdded(List<IYYNoblesModel> nobles);

    void onMembersRemoved(List<Integer> uids);
}
