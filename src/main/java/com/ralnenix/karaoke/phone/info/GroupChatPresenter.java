package com.ralnenix.karaoke.phone.info;

import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.karaoke.impls.business.chat.DiscussInviteResult;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupChatBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IDiscussInviteInfoModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

public class GroupChatPresenter {
    ChatCallback callback;
    public void setOnLoadDataComplateListener(ChatCallback callback) {
        this.callback = callback;
    }

    public interface ChatCallback{
        void onStartLoading();
        void onInviteInfoFailed(String meg);
        void onNoDisturbUpdated();
        void onNoDisturbMessage(String meg);
        void onInviteInfoLoaded(IDiscussInviteInfoModel respond);
    }

    IGroupChatBusiness business ;

    /**
     * 获取用户房间信息
     */
    public void fetchGroupData(int roomId, int useId) {
        if (business == null) {
            business = BusinessProvider.getGroupChatBusiness();
        }
        business.enterGroupRoom(roomId, useId, new IBusinessListener<DiscussInviteResult>() {
            @Override
            public void onLoading(Object loadParam) {
                if (callback != null) {
                    callback.onStartLoading();

                }
            }

            @Override
            public void onLoadComplete(DiscussInviteResult result, Object loadParam) {
                if (callback != null) {
                    callback.onInviteInfoLoaded(result.getInviteInfo());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object loadParam) {
                if (callback != null)
                    callback.onInviteInfoFailed(error.getErrorMessage());
            }
        }, "", true);
    }

    /**
     * 群屏蔽/不屏蔽
     */
    public void sendChatMessage( final int discusId, final int chatId, final IIMMessageModel.ChatType chatType) {

        if (business == null) {
            business = BusinessProvider.getGroupChatBusiness();
        }
        business.setNoDisturb(discusId, chatId, new IBusinessListener<IBaseBusinessResult>() {

            @Override
            public void onLoading(Object loadParam) {
                if (callback != null)
                    callback.onStartLoading();
            }

            @Override
            public void onLoadComplete(final IBaseBusinessResult result, Object loadParam) {
                TaskExecutor.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ChatDatabase.markAuditPassed(discusId, chatId, chatType);
                        if (callback != null)
                            MainThreadDispatcher.postTask(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onNoDisturbMessage(result.getText());
                                    callback.onNoDisturbUpdated();
                                }
                            });
                    }
                });
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object loadParam) {
                if (callback != null)
                    callback.onNoDisturbMessage(error.getErrorMessage());
            }
        }, "", true);
    }

}
