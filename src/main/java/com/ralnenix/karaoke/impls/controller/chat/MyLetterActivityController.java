package com.ralnenix.karaoke.impls.controller.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IAdBusinessResult;
import com.ralnenix.karaoke.interfaces.controller.chat.IMyLetterActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Loads the adverts above the private-letter list (the letters themselves come from the message
 * manager) and opens a letter's chat. setListener comes before loadData.
 */
public class MyLetterActivityController {

    /** The advert list of the message pages. */
    static final int AD_TYPE = 2;

    /** The request code the chat page is opened with from a list of chats. */
    static final int CHAT_REQUEST = 1536;

    IMyLetterActivityController.IMyLetterActivityListener listener;

    public void setListener(IMyLetterActivityController.IMyLetterActivityListener listener) {
        this.listener = listener;
    }

    public void loadData() {
        BusinessProvider.getMeBusiness().getAdList(AD_TYPE, new IBusinessListener<IAdBusinessResult>() {
            @Override
            public void onLoading(Object attachObject) {
            }

            @Override
            public void onLoadComplete(IAdBusinessResult result, Object attachObject) {
                listener.onAdvertsLoaded(result.getAdvertList());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object attachObject) {
                listener.onLoadFailed();
            }
        }, null);
    }

    public void goBack() {
        listener.getPageSwitcher().back();
    }

    public void openChat(int chatId, String name, String img, int chatType) {
        listener.getPageSwitcher().showPageWithExtra(CHAT_REQUEST, chatId, name, img, chatType);
    }
}
