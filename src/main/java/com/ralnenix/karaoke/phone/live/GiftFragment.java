/*
 * Shows the live room's gift messages in an auto-scrolling list that has no pull-to-refresh or
 * load-more. Messages passed to addMessage are buffered in one list and pushed to the view only
 * while the fragment is ready and its activity is not finishing; setReady(true) flushes the
 * buffer, and onCreate shows whatever arrived before the view existed. Each row is built with the
 * gift list given to setGifts, and its taps either forward the row's message to the listener or
 * open a user dialog whose tab actions are forwarded too.
 */
package com.ralnenix.karaoke.phone.live;

import android.os.Bundle;

import com.ralnenix.karaoke.dialog.UserInfoDialog;
import com.ralnenix.karaoke.impls.ui.PullRefreshListLayout;
import com.ralnenix.karaoke.impls.ui.widget.LiveGiftItemView;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.ui.dialog.IUserInfoDialogListener;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;

import java.util.ArrayList;

public class GiftFragment extends BaseFragment {
    /**
     * Holds every message received, shown or not; the whole list is handed to setItems on each
     * redraw, and nothing here removes entries.
     */
    ArrayList<ILiveMessageModel> messages = new ArrayList<ILiveMessageModel>();
    /**
     * Read only when a row is created in getListItem, so the value set before a row is built is
     * the one that row gets.
     */
    ArrayList<ILiveGiftModel> gifts;
    PullRefreshListLayout<ILiveMessageModel> chatList;
    /**
     * While false, addMessage only buffers and nothing is drawn.
     */
    boolean ready = false;
    EverySayFragment.MessageActionListener listener;

    public void addMessage(ILiveMessageModel message) {

        // Both branches add a non-null message; only the first also redraws, and only when the
        // list exists, ready is true and the activity is not finishing. A null message is ignored.
        if (message != null && chatList != null) {
            messages.add(message);
            if (ready && getActivity() != null && !getActivity().isFinishing()) {
                chatList.setItems(messages);
            }
        }else if (message != null){
            messages.add(message);
        }
    }

    public void setListener(EverySayFragment.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setGifts(ArrayList<ILiveGiftModel> gifts) {
        this.gifts = gifts;
    }

    public void setReady(boolean val) {
        // Switching to ready shows any buffered messages at once if the list exists. The flag is
        // stored even when there is nothing to show.
        if (messages != null && chatList != null && getActivity() != null && !getActivity().isFinishing() && messages.size() > 0) {

            if (val) {
                chatList.setItems(messages);
            }
        }
        ready = val;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView.setVisibility(-1);

        chatList = new PullRefreshListLayout<ILiveMessageModel>(getActivity());
        chatList.setSize(-1, -1);
        chatList.setAutoScroll(true);
        chatList.setTranscriptMode2(2);
        // DISABLED turns off refresh and load-more, so rows come only from addMessage, setReady
        // and onCreate.
        chatList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        rootView.addChild(chatList);

        chatList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?extends Object> getListItem() {

                // A new row and its own click listener are created on each call, so the listener
                // can look up that row's current position.
                final LiveGiftItemView item = new LiveGiftItemView(getActivity());
                item.setGifts(gifts);
                item.setClickListener(new ILiveItemListener.ILiveItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // The row's current position picks its message from the list's items, so
                        // the forwarded message is the one that was tapped.
                        if (listener != null) listener.onMessageAction(chatList.getListItems().get(item.getPosition()));
                    }

                    @Override
                    public void onItemSelected(int userId) {

                        final UserInfoDialog dialog = new UserInfoDialog(getActivity());
                        dialog.loadUserInfo(userId);
                        dialog.setTabClickListener(new IUserInfoDialogListener.IUserInfoTabClickListener() {
                            @Override
                            public void onTabClick(int tag, String id) {
                                // Each action dismisses only a dialog still showing and skips
                                // forwarding when no listener is set.
                                if (dialog.isShowing()) dialog.dismiss();
                                if (listener != null) listener.onUserIdAction(tag, id);
                            }

                            @Override
                            public void onTabSelect(String id, int tag) {
                                if (dialog.isShowing()) dialog.dismiss();
                                if (listener != null) listener.onUserNameAction(id, tag);
                            }

                            @Override
                            public void onTabExtraClick(String id, int tag, String extra) {
                                if (dialog.isShowing()) dialog.dismiss();
                                if (listener != null) listener.onUserExtraAction(id, tag, extra);
                            }
                        });
                        dialog.show();
                    }
                });
                return item;
            }
        });

        // Shows messages buffered before the list existed, whatever the ready flag is.
        if (messages.size() != 0) {

            chatList.setItems(messages);
        }
    }
}
