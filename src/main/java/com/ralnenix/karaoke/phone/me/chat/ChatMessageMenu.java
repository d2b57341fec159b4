package com.ralnenix.karaoke.phone.me.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;

/**
 * The row of actions shown over a long-pressed chat message. Which actions it holds follows the
 * message: 0 send again, 1 copy, 2 delete, 5 play through the receiver, 6 play through the
 * speaker. The chosen action goes to the listener with the message.
 */
public class ChatMessageMenu {

    /** me: the user's own message that failed; sender: any other. Txt: a text message. */
    public enum MessagePosition {
        meTxt, meOther, senderTxt, senderOther
    }

    public interface MenuActionListener {
        void onMenuAction(IChatInfoModel item, int actionType);
    }

    private static final int ROW_HEIGHT = 120;
    private final Context context;
    private final MenuActionListener listener;
    private final LinearLayout contentView;
    private IChatInfoModel item;

    public ChatMessageMenu(Context context, MenuActionListener listener) {
        this.context = context;
        this.listener = listener;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setBackground(ResourceUtil.createBackground(context, 0xe6333333, 0, 0, 12));
    }

    public View getContentView() {
        return contentView;
    }

    /** How far above the message the menu is shown. */
    public int getTopOffset() {
        return ROW_HEIGHT;
    }

    public void bind(IChatInfoModel item, MessagePosition position) {
        this.item = item;
        contentView.removeAllViews();
        if (position == MessagePosition.meTxt || position == MessagePosition.meOther) {
            addAction(ResourceUtil.getString(R.string.reSend), 0);
        }
        if (position == MessagePosition.meTxt || position == MessagePosition.senderTxt) {
            addAction(ResourceUtil.getString(R.string.chat_menu_copy), 1);
        }
        // Voice messages (type 32) offer the other way of playing them.
        if (item.getType() == 32) {
            if (ChatFragment.isMessageSound()) {
                addAction(ResourceUtil.getString(R.string.chat_menu_receiver), 5);
            } else {
                addAction(ResourceUtil.getString(R.string.chat_menu_speaker), 6);
            }
        }
        addAction(ResourceUtil.getString(R.string.delete), 2);
    }

    private void addAction(String text, final int actionType) {
        TextView action = new TextView(context);
        action.setText(text);
        action.setTextColor(0xffffffff);
        action.setGravity(Gravity.CENTER);
        action.setPadding(36, 0, 36, 0);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item != null) {
                    listener.onMenuAction(item, actionType);
                }
            }
        });
        contentView.addView(action, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ROW_HEIGHT));
    }
}
