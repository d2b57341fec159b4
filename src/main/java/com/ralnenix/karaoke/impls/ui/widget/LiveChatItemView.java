/*
 * Shows a live message as a name text and a body text, and forwards taps on each to the one
 * listener set through setClickListener. The body comes from getMessageText, which subclasses
 * override to render their own kind of message.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveItemListener;

/**
 * A row of the live room's message list: the sender's name and the message text. A tap on the name
 * selects the sender, a tap on the text reports the row.
 */
public class LiveChatItemView extends BaseListItemView<ILiveMessageModel> {
    protected final UITextView nameText;
    protected final UITextView messageText;
    private ILiveItemListener.ILiveItemClickListener clickListener;

    public LiveChatItemView(Context context) {
        super(context);
        nameText = new UITextView(context);
        messageText = new UITextView(context);
        addChild(nameText);
        addChild(messageText);
        nameText.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase currentView) {
                // The model check covers a tap before the first setModel; without a listener, taps
                // are dropped.
                if (clickListener != null && getModel() != null) {
                    clickListener.onItemSelected(getModel().getUserId());
                }
            }
        });
        messageText.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase currentView) {
                // A body tap passes no user, so unlike the name it fires even before a model is
                // set.
                if (clickListener != null) {
                    clickListener.onItemClick();
                }
            }
        });
    }

    public void setClickListener(ILiveItemListener.ILiveItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setModel(ILiveMessageModel model) {
        super.setModel(model);
        // A null name leaves the name text empty with no separator; otherwise, e.g., "Ann" shows
        // as "Ann: ".
        nameText.setText(model.getUserName() == null ? "" : model.getUserName() + ": ");
        messageText.setText(getMessageText(model));
    }

    /**
     * Null text becomes empty; LiveGiftItemView overrides this to show a gift's name and count
     * instead.
     */
    protected CharSequence getMessageText(ILiveMessageModel model) {
        return model.getText() == null ? "" : model.getText();
    }
}
