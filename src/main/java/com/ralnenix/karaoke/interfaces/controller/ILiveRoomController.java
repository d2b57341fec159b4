/*
 * Declares the callbacks a live room controller uses to drive its room screen: room lifecycle,
 * refreshing user, mic and gift lists, loading state, messages and dialogs. The listener also
 * gives access to the services the controller needs. Dialog methods take small listener
 * interfaces, declared below, that the screen calls back with the user's choice: a confirmation,
 * an ordered mic item or song, or a message to send.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.business.live.ILiveBusiness;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface ILiveRoomController extends IBaseController {

    interface ILiveRoomControlListener {
        void onRoomEnter();
        void onRoomExit();

        void refreshUserList();
        void refreshMicList();
        void refreshGiftList();
        void refreshRoomInfo();

        void showLoading();
        void hideLoading();

        void closeRoom();
        void reconnectRoom();
        void pauseRoom();
        void resumeRoom();
        void muteRoom();
        void unmuteRoom();
        void leaveRoom();

        /**
         * Nothing is returned. The typed text comes back only through listener.onSendMessage, with
         * the message type as an int.
         */
        void showSendMessageDialog(int sendType, String toUserId, ISendMessageInputListener listener);

        void showOrderMicDialog(IOrderMicInputListener listener);

        /**
         * The room state is a bare int, and this interface names none of its values.
         */
        int getRoomState();
        IPageSwitcher getPageSwitcher();
        ILiveBusiness getLiveBusiness();
        ILoginManager getLoginManager();
        IDownloadManager getDownloadManager();
        ILiveRoomService getLiveRoomService();

        void showRoomMessage(int roomId, String message);

        void appendChatMessage(ILiveMessageModel messageModel);

        void showToast(String message);

        void showErrorMessage(String errorMessage);

        void showRoomNotice(String notice);
        void showRoomTitle(String title);
        void showRoomBanner(String bannerUrl);

        void showGiftList(ArrayList<ILiveGiftModel> gifts);
        void showGiftEffect(ILiveGiftModel gift);

        void showUserCard(String userId);
        void showFamilyInfo(IFamilyAllInfoModel family);
        void showLeaveConfirm(int type, IEnsureInputListener listener);


        void setRoomMode(int mode);

        void setMicEnabled(boolean enabled);

        void removeMicSeat(int seatIndex);

        /**
         * Takes the same int-plus-IEnsureInputListener pair as showLeaveConfirm. The answer
         * arrives as onEnsureConfirmed or onEnsureCancelled.
         */
        void showEnsureDialog(int type, IEnsureInputListener listener);

        void showMicMedia(ILiveMicMediaModel micModel);

        void updateUserList(ArrayList<ILiveUserModel> users, boolean isEnter);

        void updateMicList(ArrayList<ILiveMicModel> mics);

    }

    /**
     * Called back by the screen for a dialog opened through showEnsureDialog or showLeaveConfirm.
     */
    interface IEnsureInputListener {
        void onEnsureConfirmed();
        void onEnsureCancelled();
    }

    /**
     * Result of the order-mic dialog: either a media item, or a song together with an int
     * position.
     */
    interface IOrderMicInputListener {
        void onOrderMicMedia(ILiveMicMediaModel mediaModel);
        void onOrderMicSong(IMvLibSongModel songModel, int position);
    }


    interface ISendMessageInputListener {
        void onSendMessage(int type, String content);
    }

    interface ISendGiftInputListener {
    }

    interface IPasswordInputListener {
    }
}
