/*
 * Holds a live chat list that grows as addMessage appends models, passing the whole list to the
 * view each time unless setMessageFlushEnabled(false) has paused flushing. Messages keep
 * collecting while paused, and turning flushing back on pushes the collected list in one call.
 * Tapping a row forwards its model to the MessageActionListener. Selecting a user in a row opens a
 * UserInfoDialog, whose tab callbacks close the dialog and forward to the same listener.
 */
package com.ralnenix.karaoke.phone.live;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnenix.karaoke.dialog.UserInfoDialog;
import com.ralnenix.karaoke.impls.ui.PullRefreshListLayout;
import com.ralnenix.karaoke.impls.ui.widget.LiveChatItemView;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.ui.dialog.IUserInfoDialogListener;
import com.ralnenix.karaoke.interfaces.ui.widget.ILiveItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;

import java.util.ArrayList;

public class EverySayFragment extends BaseFragment {
    PullRefreshListLayout<ILiveMessageModel> listView;
    MessageActionListener actionListener;
    /**
     * Only grows. Every message that addMessage accepts stays here, and the full list goes to
     * setItems each time.
     */
    ArrayList<ILiveMessageModel> messages = new ArrayList<>();

    public void addMessage(ILiveMessageModel message) {
        // Messages that arrive before onCreate creates listView are dropped. So the list can only
        // be non-empty once listView exists.
        if (message == null || listView == null) {
            return;
        }
        messages.add(message);
        // While flushing is paused, the message is stored but not shown.
        if (flushEnabled) {
            listView.setItems(messages);
        }
    }

    boolean flushEnabled = true;

    public void setActionListener(MessageActionListener listener) {
        this.actionListener = listener;
    }

    public void setMessageFlushEnabled(boolean enabled) {
        // The size check relies on that rule: if any messages are stored, listView is already set,
        // so the call cannot hit a missing view.
        if (messages != null && messages.size() > 0 && enabled) {
            listView.setItems(messages);
        }
        flushEnabled = enabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.setBackgroundColor(Color.WHITE);
        listView = new PullRefreshListLayout<>(getActivity());
        listView.setAutoScroll(true);
        listView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Auto-scroll and the always-scroll transcript mode keep the newest message in view as
        // items are added.
        listView.setTranscriptMode2(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        rootView.addChild(listView);
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // Each row gets its own click listener, which captures that row so a click can
                // look up its current position.
                final LiveChatItemView listItem = new LiveChatItemView(getActivity());
                listItem.setClickListener(new ILiveItemListener.ILiveItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // Reads the model at the row's current position from the list's items.
                        // setActionListener must have been called before any tap.
                        actionListener.onMessageAction(listView.getListItems().get(listItem.getPosition()));
                    }

                    @Override
                    public void onItemSelected(int userId) {
                        // A new dialog is built for each selection and loaded with the selected
                        // user's id.
                        final UserInfoDialog dialog = new UserInfoDialog(getActivity());
                        dialog.loadUserInfo(userId);
                        dialog.setTabClickListener(new IUserInfoDialogListener.IUserInfoTabClickListener() {
                            @Override
                            public void onTabClick(int userId, String userName) {
                                dialog.dismiss();
                                actionListener.onUserIdAction(userId, userName);
                            }

                            @Override
                            public void onTabSelect(String userName, int userId) {
                                dialog.dismiss();
                                actionListener.onUserNameAction(userName, userId);
                            }

                            @Override
                            public void onTabExtraClick(String userName, int userId, String extra) {
                                dialog.dismiss();
                                actionListener.onUserExtraAction(userName, userId, extra);
                            }
                        });
                        dialog.show();
                    }
                });
                return listItem;
            }
        });
    }

    public interface MessageActionListener {
        void onUserIdAction(int userId, String userName);

        void onMessageAction(ILiveMessageModel model);

        void onUserNameAction(String userName, int userId);

        void onUserExtraAction(String userName, int userId, String extra);
    }
}
