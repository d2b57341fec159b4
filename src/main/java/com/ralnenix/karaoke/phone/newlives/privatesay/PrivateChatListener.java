package com.ralnenix.karaoke.phone.newlives.privatesay;

import android.view.View;
import android.widget.PopupWindow;

import com.ralnenix.karaoke.impls.model.PrivateChatModel;
import com.ralnenix.karaoke.interfaces.json.IJson;

public interface PrivateChatListener {
    public void onRefresh();

    public void onClear();

    public void onChatSelected(PrivateChatModel privateChatModel);

    public void onMessage(String msg);

    public void onClose();

    public void onPopupShown(PopupWindow pw, View anchor, boolean isShowRedPoint);

    public void onStateChanged(boolean empty, boolean newlyCreated);

    public void onJsonResult(IJson json);

    public void onLoadFinished();
}
