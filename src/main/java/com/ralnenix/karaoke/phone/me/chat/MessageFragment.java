/*
 * Shows the signed-in user's list of chats and system notices, with a top-right pop-up menu, a
 * search entry, and an edit mode for selecting, marking read and deleting rows. onCreate builds
 * the views, registers with MessageManager, LoginManager and ChatManager, and starts the first
 * load. Loading runs ChatMessageHelper.getChatMessages on TaskExecutor and posts the result to
 * updateMessages on the main thread, which fills messageItems and hands it to messageList. Change
 * callbacks reload at once only while the fragment is resumed (visible); otherwise they set
 * needRefresh, and onResume performs the deferred reload. Logged-out users see loginEmptyView
 * instead of data, and every change to the list or its selection is reported outward through
 * RefreshListener.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.SearchFriendDialog;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.chatdb.RefreshCallback;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.chatdb.ChatListCallback;
import com.ralnenix.karaoke.impls.chatdb.ClearCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener.NotificationType;
import com.ralnenix.karaoke.impls.model.FirstMessageModel;
import com.ralnenix.karaoke.impls.model.MessageModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.MessageItemView2;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchFriendDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.newlives.zego.SignKeyProvider;
import com.ralnenix.karaoke.phone.newlives.zego.ZegoLiveRoomManager;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener for the search and edit-bar buttons,
 * AdapterView.OnItemClickListener for the pop-up menu rows, and RefreshCallback so ChatManager can
 * ask for a reload.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshCallback {

    /**
     * True while the bottom edit bar is shown; each MessageItemView2 reads it through its
     * ChooseModeProvider, so a row click toggles selection instead of opening the chat.
     */
    boolean editMode = false;
    ArrayList<FirstMessageModel> firstMessages = new ArrayList<>();
    NotifyListener notifyListener;
    IUIEmptyView emptyView;
    IUIEmptyView loginEmptyView;
    /**
     * Taken from the login switch model; when false the first menu entry is left out and the
     * second entry uses the family title.
     */
    boolean showGroupChat;
    /**
     * Reacts to login changes by posting UI work to the main thread: a logged-out user gets the
     * login prompt, a logged-in user gets listeners re-registered and a fresh load.
     */
    private ILoginManagerListener loginListener = new ILoginManagerListener() {
        @Override
        public void onLoginStateChange() {
            Logger.debug("MessageFragment", "onLoginStatusChanged");
            Runnable task = null;
            if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                // No list view yet means onCreate has not built the UI, so there is nothing to
                // update.
                if (messageList == null) {
                    return;
                }

                if(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    task = new Runnable() {
                        @Override
                        public void run() {
                            if (emptyView != null) {
                                messageList.showEmptyView(emptyView);
                            }
                        }
                    };

                } else {
                    task = new Runnable() {
                        @Override
                        public void run() {
                            if (loginEmptyView != null) {
                                messageList.showEmptyView(loginEmptyView);
                            }
                        }
                    };
                }
            } else {
                task = new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("MessageFragment", "isShowGroupChat=" + showGroupChat);
                        // The switch is read again here because it can differ after a new login;
                        // the menu built in initMenu is not rebuilt, but onRightClick rebuilds its
                        // entries each time it opens.
                        ILoginSwitchModel switchModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
                        if (switchModel != null) {
                            showGroupChat = switchModel.getMsgVersionSwitch();
                        }
                        // Re-registering first drops any earlier listeners, so a second login does
                        // not leave duplicate callbacks with MessageManager.
                        registerListeners();
                        loadMessages();
                    }
                };

            }

            MainThreadDispatcher.postTask(task);
        }

        @Override
        public void onLogin() {

        }
    };

    private ActivityPageSwitcher messageNotifier;
    private NotificationListener systemMsgListener;

    /**
     * Receives refresh() after every change to list contents or selection state; stays null until
     * setRefreshListener is called.
     */
    private RefreshListener refreshListener;

    public void setEditModeListener(EditModeListener editListener) {
        this.editModeListener = editListener;
    }

    private void initTitleBar(RelativeLayout titleLayout) {
        // The right side holds either the add icon (an UIImageView) or, during edit mode, a cancel
        // text button (a UITextView); onRightClick tells them apart by view type.
        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setTitleHeight(66);
        titleView.addTextButton(getResources().getString(R.string.message));
        titleView.addRightButtons(new int[]{R.drawable.k40_tongyongy_titleadd_wdj});
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase view) {
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                // A text button only exists while edit mode is on, and its label is compared
                // against the cancel string set in onItemClick case 3.
                if (view instanceof UITextView) {
                    if (getResources().getString(R.string.cancel).equals(
                            ((UITextView) view).getText())) {
                        exitEditMode();
                        titleView.addRightButtons(new int[]{R.drawable.k40_tongyongy_titleadd_wdj});
                    }
                } else if (view instanceof UIImageView) {
                    // Skips the click if the menu was never built or the tap follows too closely
                    // on the previous one, which stops a double tap from opening and closing the
                    // dialog.
                    if (menuDialog == null || AppHelper.isRapidClick()) {
                        return;
                    }
                    if (menuDialog.isShowing()) {
                        menuDialog.dismiss();
                    } else {
                        ILoginSwitchModel switchModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
                        if (switchModel != null) {
                            showGroupChat = switchModel.getMsgVersionSwitch();
                        }
                        // Each menu row is 126 scaled units high (see MenuAdapter.getView), so 409
                        // leaves room for three rows and 532 for four.
                        int dialogHeight = 0;
                        if (!showGroupChat) {
                            menuItems.clear();
                            // menuTitles is shared with initMenu, so slot 1 is rewritten in both
                            // branches to keep its title in step with the current switch value.
                            menuTitles[1] = ResourceUtil.getString(R.string.family_my_title);
                            dialogHeight = 409;
                            for (int i = 0; i < menuTitles.length; i++) {
                                MenuItem item = new MenuItem();
                                item.setIconRes(menuIcons[i]);
                                item.setTitle(menuTitles[i]);
                                // The type is the row's original index in menuTitles and
                                // menuIcons; onItemClick switches on it, so removing an entry does
                                // not change what the other rows do.
                                item.setType(i);
                                menuItems.add(item);
                            }
                            // without group chat the first menu entry is dropped
                            for (int i = 0; i < menuItems.size(); i++) {
                                MenuItem item = menuItems.get(i);
                                if (item.getType() == 0) {
                                    menuItems.remove(item);
                                }
                            }
                        } else {
                            menuItems.clear();
                            menuTitles[1] = ResourceUtil.getString(R.string.message_my_group);
                            dialogHeight = 532;
                            for (int i = 0; i < menuTitles.length; i++) {
                                MenuItem item = new MenuItem();
                                item.setIconRes(menuIcons[i]);
                                item.setTitle(menuTitles[i]);
                                item.setType(i);
                                menuItems.add(item);
                            }
                        }
                        // The content view is set again so the dialog height matches the row count
                        // chosen above.
                        if (popupView != null && menuDialog != null) {
                            menuDialog.setContentView(popupView, new LinearLayout.LayoutParams(ScreenAdapter.scale(400), ScreenAdapter.scale(dialogHeight)));
                        }
                        menuAdapter.notifyDataSetChanged();
                        menuDialog.show();
                    }
                }
            }
        });
        titleLayout.addView(titleView.getNativeView());
    }

    /**
     * Opens one row; getIsSystemMsg 0 routes to a chat page, 1 to a system notice page, and any
     * other value does nothing apart from recording the row.
     */
    private void openMessage(final MessageModel model) {
        if (model == null) {
            return;
        }

        // Remembered so onChatListLoaded can skip a reload caused only by the chat the user just
        // opened; onResume clears it.
        lastMessage = model;

        switch (model.getIsSystemMsg()) {
            case 0:
                if (messageNotifier == null) {
                    messageNotifier = new ActivityPageSwitcher(getActivity());
                }
                messageNotifier.showPageWithExtra(1536, model.getChatId(), model.getTitle(), model.getMsgIcon(), model.getMsgType());
                // The database check and update run on TaskExecutor, off the main thread; only the
                // repaint is posted back.
                TaskExecutor.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        int newStatus = model.getMsgType();
                        boolean updated = false;
                        // A group "at" status is reset only when the message type is 3, the user
                        // is logged in and AppHelper reports statusShow for this chat; the list is
                        // repainted only if that update happened.
                        if (newStatus == 3 && KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                            if (AppHelper.getShowStatus(model.getChatId()) == AppHelper.ShowStatus.statusShow) {
                                ChatDatabase.updateGroupAtStatus(model.getChatId(), 0);
                                updated = true;
                            }

                        }
                        if (updated) {
                            MainThreadDispatcher.postTask(new Runnable() {
                                @Override
                                public void run() {
                                    messageList.completeRefresh();
                                }
                            });
                        }
                    }
                });
                break;
            case 1:
                if (messageNotifier == null) {
                    messageNotifier = new ActivityPageSwitcher(getActivity());
                }
                int msgType = model.getMsgType();
                // The systems_new type always uses the fixed system title; any other notice type
                // passes the row's own title.
                if (msgType == NotificationType.systems_new.getType()) {
                    messageNotifier.showPageIdStr(msgType, ResourceUtil.getString(R.string.system_item_xt));

                } else {
                    messageNotifier.showPageIdStr(msgType, model.getTitle());
                }

                // Clears the matching system notification and zeroes the local unread count so the
                // badge disappears before any reload.
                MessageManager.getInstance().clearNotification(NotificationType.forValue(msgType));

                model.setUnread(0);
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        messageList.completeRefresh();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Builds the recycler view with a vertical layout, pull refresh, a loading view, and two empty
     * views: emptyView for a logged-in user with no messages and loginEmptyView for a logged-out
     * user.
     */
    private void initMessageList() {
        LinearLayout layout = (LinearLayout) rootView6.findViewById(R.id.listView_layout);
        messageList = new RecyclerViewWithData<MessageModel>(getContext());
        messageList.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(linearLayoutManager);
        messageList.setScrollToEnd(false);
        // Set to DISABLED, so the list's own pull and load-more mode is switched off;
        // LoadingViews.setupRefresh is applied next.
        messageList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        LoadingViews.setupRefresh(messageList);
        layout.addView(messageList.getNativeView());
        messageList.setLoadingView(LoadingViews.createLoadingView(getContext(), ResourceUtil.getString(R.string.loading_tip)));

        String emptyDesc = ResourceUtil.getString(R.string.no_rec_message);

        emptyView = LoadingViews.createRetryEmptyView(getContext(), emptyDesc, false, "",
                R.drawable.k40_tongyong_tstp_wlbt);

        loginEmptyView = LoadingViews
                .createRetryEmptyView(getContext(), ResourceUtil.getString(R.string.have_not_login),
                        true, ResourceUtil.getString(R.string.login),
                        R.drawable.k40_tongyong_tstp_wlbt);

        // The retry button on the logged-out empty view carries the login label; it calls
        // showSuccessPage only if the user is still logged out when tapped.
        loginEmptyView.setRetryBtnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    new ActivityPageSwitcher(getActivity()).showSuccessPage();
                }
            }
        });

        messageList.setEmptyView(loginEmptyView);

        // This second call leaves emptyView as the default; loginEmptyView is shown explicitly
        // through showEmptyView wherever the user is logged out.
        messageList.setEmptyView(emptyView);

        messageList.setItemWithTypeListener(new IListViewItemWithTypeListener<MessageModel>() {
            @Override
            public int getItemTypeCount() {
                return 0;
            }

            @Override
            public int getItemType(MessageModel model) {
                return 0;
            }

            @Override
            public IUIListItem<MessageModel> createItem(int type) {
                // Each row asks the provider on every check instead of copying editMode, so
                // toggling edit mode takes effect after a repaint without rebuilding the rows.
                final MessageItemView2 item = new MessageItemView2(getContext(), new MessageItemView2.ChooseModeProvider() {
                    @Override
                    public boolean isChooseMode() {
                        return editMode;
                    }
                });
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode a tap flips the row's selection flag in place on its model,
                        // passes the row position to setPageSize, and reports the change.
                        if (editMode) {
                            item.getModel().setChooseStatus(!item.getModel().isChooseStatus());
                            messageList.setPageSize(item.getPosition());
                            notifyRefresh();
                        } else {
                            openMessage(item.getModel());
                        }
                    }
                });
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The flag stops a second long press from stacking another confirm dialog;
                        // it is set after the dialog is shown and cleared by either button.
                        if (!deleting) {
                            final MessageModel pressed = item.getModel();
                            DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.delete_current_msg), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase view) {
                                    deleting = false;
                                }

                                @Override
                                public void onRightClicked(IUIViewBase view) {
                                    // Confirming passes the item to ChatMessageHelper.deleteChat
                                    // and then reloads the list from the helper.
                                    deleting = false;
                                    if (pressed != null) {
                                        ChatMessageHelper.deleteChat(pressed);
                                    }
                                    notifyRefresh();

                                    loadMessages();
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                            deleting = true;
                        }
                        // Returning true consumes the long press, so the normal click handler does
                        // not also fire.
                        return true;
                    }
                });
                item.setItemListener(new MessageItemView2.ItemListener() {
                });
                return item;
            }
        });

        if (messageList != null) {
            // messageItems is the same list object that updateMessages later clears and refills,
            // so setItems is given the list that later loads reuse.
            messageList.setItems(messageItems);
        }
        if (firstMessages == null || firstMessages.size() == 0) {
            // With nothing loaded yet, a logged-in user sees an emptied list while loadMessages
            // runs, and a logged-out user sees the login prompt.
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                messageList.clear();
            } else {
                messageList.showEmptyView(loginEmptyView);
            }
        }
    }


    /**
     * Forwards to the outer RefreshListener if one is set; a null listener makes this a no-op.
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.refresh();
        }
    }

    RecyclerViewWithData<MessageModel> messageList;
    ChatListCallback chatListener;
    /**
     * The last row the user opened through openMessage; reset to null in onResume.
     */
    MessageModel lastMessage;
    ClearCallback connectListener;
    public void setNotifyListener(NotifyListener listener) {
        this.notifyListener = listener;
    }
    public interface NotifyListener {
        void onNewMessage();
    }
    TitleBarView titleView;
    View popupView;
    ListView functionList;
    MenuAdapter menuAdapter;
    String[] menuTitles;
    Dialog menuDialog;
    /**
     * Indexed in parallel with menuTitles, so the string array in
     * R.array.message_top_right_function needs at least four entries.
     */
    int[] menuIcons = new int[]{R.drawable.k40_message_more_groupchat, R.drawable.k40_message_more_mygroup, R.drawable.k40_message_more_addfriend, R.drawable.k40_message_more_bianji};
    ArrayList<MenuItem> menuItems = new ArrayList<>();

    View rootView6;

    /**
     * Builds the top-right menu once from menuTitles and menuIcons, then wraps it in a Dialog
     * anchored to the window's top right, with an outside tap closing it.
     */
    private void initMenu() {
        popupView = ScreenAdapter.inflateView(R.layout.top_right_layout, null);
        functionList = (ListView) popupView.findViewById(R.id.list_function);
        menuItems.clear();
        for (int i = 0; i < menuTitles.length; i++) {
            // without group chat the first entry is skipped and the second one shows the family title
            if (!showGroupChat && i == 0) {
                menuTitles[1] = ResourceUtil.getString(R.string.family_my_title);
            } else {
                MenuItem item = new MenuItem();
                item.setIconRes(menuIcons[i]);
                item.setTitle(menuTitles[i]);
                // As in onRightClick, the type keeps the original index, so item positions and
                // types differ by one when the first entry is skipped.
                item.setType(i);
                menuItems.add(item);
            }
        }
        menuAdapter = new MenuAdapter(getActivity(), menuItems);
        functionList.setAdapter(menuAdapter);
        // Row taps go to this fragment's onItemClick, which dismisses the dialog before acting.
        functionList.setOnItemClickListener(this);
        menuDialog = new Dialog(getActivity(), R.style.dialog_style);
        int dialogHeight = 0;
        if (!showGroupChat) {
            dialogHeight = 409;
        } else {
            dialogHeight = 532;
        }
        menuDialog.setContentView(popupView, new LinearLayout.LayoutParams(ScreenAdapter.scale(400), ScreenAdapter.scale(dialogHeight)));
        popupView.setBackgroundDrawable(getResources().getDrawable(R.drawable.k40_message_more));
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.getWindow().setWindowAnimations(R.style.alertWindowAnim);
        Window dialogWindow = menuDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.x = ScreenAdapter.scale(10); // 新位置X坐标
        lp.y = ScreenAdapter.scale(150); // 新位置Y坐标
        dialogWindow.setAttributes(lp);
    }

    private void initSearch() {
        // Search taps arrive in onClick under R.id.msg_search_layout.
        rootView6.findViewById(R.id.msg_search_layout).setOnClickListener(this);
    }

    private boolean deleting = false;

    View bottomBar;
    LinearLayout chooseAllLayout;
    LinearLayout revChooseLayout;
    LinearLayout ydChooseLayout;
    LinearLayout delChooseLayout;

    /**
     * Looks up the edit bar and its four actions (select all, invert, mark read, delete) and
     * routes all of them to onClick.
     */
    private void initBottomBar() {
        bottomBar = rootView6.findViewById(R.id.msg_bottom_layout);
        chooseAllLayout = (LinearLayout) rootView6.findViewById(R.id.ll_choose_all);
        revChooseLayout = (LinearLayout) rootView6.findViewById(R.id.ll_rev_choose);
        ydChooseLayout = (LinearLayout) rootView6.findViewById(R.id.ll_yd_choose);
        delChooseLayout = (LinearLayout) rootView6.findViewById(R.id.ll_del_choose);
        chooseAllLayout.setOnClickListener(this);
        revChooseLayout.setOnClickListener(this);
        ydChooseLayout.setOnClickListener(this);
        delChooseLayout.setOnClickListener(this);
    }

    /**
     * Holds the most recently loaded rows; updateMessages replaces its contents only when a
     * non-null list arrives.
     */
    ArrayList<MessageModel> messageItems = new ArrayList<>();

    /**
     * Logged out, it shows the login prompt and returns without touching the database; logged in,
     * the fetch runs on a worker and the result is applied on the main thread.
     */
    private void loadMessages() {
        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
            if (loginEmptyView != null) {
                messageList.showEmptyView(loginEmptyView);
            }
            return;
        }

        TaskExecutor.executor.submit(new Runnable() {
            @Override
            public void run() {
                // getActivity() is read on the worker thread, so the fetch can start after the
                // fragment has been detached from its activity.
                final ArrayList<MessageModel> list = ChatMessageHelper.getChatMessages(getActivity());
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        updateMessages(list);
                    }
                });

            }
        });
    }

    /**
     * Removes any earlier listeners before adding new ones, so calling this again after login
     * keeps one listener of each kind registered.
     */
    private void registerListeners() {
        if (systemMsgListener != null) {
            MessageManager.getInstance().removeMessageHandler(systemMsgListener);
        }
        if (chatListener != null) {
            MessageManager.getInstance().removeFamilyListener(chatListener);
        }
        if (connectListener != null) {
            MessageManager.getInstance().removeGroupListener(connectListener);
        }

        systemMsgListener = new NotificationListener() {

            @Override
            public void onNotificationType(NotificationType type) {
                // Reloads for the all_new type or for any notification whose numeric type is at
                // most 5; larger values are ignored by this list.
                if (type == NotificationType.all_new || type.getType() <= 5) {
                    loadMessages();
                }
            }
        };
        MessageManager.getInstance().addMessageHandler(systemMsgListener);

        chatListener = new ChatListCallback() {
            @Override
            public void onMessageUpdated(ChatMessage message) {

            }

            @Override
            public void onChatListLoaded(ArrayList<IChatInfoModel> list) {
                // Reloads unless every loaded chat has the same id as lastMessage; for example,
                // ids 5 and 7 with lastMessage on chat 5 reload, a list of only 5 does not, and an
                // empty list never reloads once lastMessage is set.
                boolean needNotify = false;
                if (lastMessage == null) {
                    needNotify = true;
                } else {
                    for (IChatInfoModel model : list) {
                        if (model.getChatid() != lastMessage.getChatId()) {
                            needNotify = true;
                        }
                    }
                }
                if (needNotify) {
                    // While paused the reload is deferred through needRefresh and performed by
                    // onResume.
                    if (visible) {
                        reloadData();
                    } else {
                        needRefresh = true;
                    }
                }
            }
        };

        MessageManager.getInstance().addFamilyListener(chatListener);

        connectListener = new ClearCallback() {

            @Override
            public void onClear() {
                if(!visible) {
                    needRefresh = true;
                } else {
                    reloadData();
                }
            }
        };

        MessageManager.getInstance().addGroupListener(connectListener);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Does nothing before initBottomBar and initMessageList have run; otherwise it hides the bar,
     * clears every selection flag, repaints, reports the change and restores the add icon.
     */
    private void exitEditMode() {
        if (bottomBar == null || messageList == null) {
            return;
        }
        editMode = false;
        bottomBar.setVisibility(View.GONE);
        clearSelection();
        messageList.completeRefresh();
        notifyRefresh();
        if (editModeListener != null) {
            editModeListener.onEditModeChanged(false);
        }
        titleView.addRightButtons(new int[]{R.drawable.k40_tongyongy_titleadd_wdj});
    }

    /**
     * Selection lives on the MessageModel objects themselves, so clearing it here also affects any
     * other holder of the same models.
     */
    private void clearSelection() {
        if (messageList != null) {
            ArrayList<MessageModel> list = messageList.getData();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    MessageModel item = list.get(i);
                    if (item != null && item.isChooseStatus()) {
                        item.setChooseStatus(false);
                    }
                }
            }
        }
    }

    /**
     * Called by ChatManager; follows the same visible/needRefresh rule as the MessageManager
     * callbacks.
     */
    @Override
    public void onRefresh() {
        if(visible) {
            reloadData();
        } else {
            needRefresh = true;
        }
    }

    public interface EditModeListener {
        void onEditModeChanged(boolean editMode);
    }

    public interface RefreshListener {
        void refresh();
    }

    EditModeListener editModeListener;

    @Override
    public void onClick(View v) {
        // A logged-out user is sent to showSuccessPage instead of search, but only if
        // messageNotifier exists; otherwise the search dialog opens anyway.
        if (v.getId() == R.id.msg_search_layout) {
            if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                if (messageNotifier != null) {
                    messageNotifier.showSuccessPage();
                    return;
                }
            }
            // Opens the search dialog in searchChat mode with the name-or-id hint; the search
            // callback only closes the dialog.
            final ISearchFriendDialog searchDialog = new SearchFriendDialog(getContext(), ResourceUtil.getString(R.string.input_name_id), SearchFriendDialog.SearchMode.searchChat, null);
            searchDialog.setSearchFriendDialogListener(new ISearchFriendDialog.ISearchFriendDialogListener() {
                @Override
                public void onFriendSearchClick() {
                    searchDialog.dismiss();
                }
            });

            searchDialog.show();
        } else if (v.getId() == R.id.ll_choose_all) {

            // Only rows not yet selected are changed and passed to setPageSize; the whole adapter
            // is then redrawn once, without calling notifyRefresh.
            ArrayList<MessageModel> list = messageList.getData();
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isChooseStatus()) {
                    list.get(i).setChooseStatus(true);
                    messageList.setPageSize(i);
                }
            }
            messageList.getRecyclerView().getAdapter().notifyDataSetChanged();

        } else if (v.getId() == R.id.ll_rev_choose) {
            ArrayList<MessageModel> list = messageList.getData();
            for (int i = 0; i < list.size(); i++) {
                // Inverts every row; for example, rows selected as yes, no, no become no, yes,
                // yes.
                list.get(i).setChooseStatus(!list.get(i).isChooseStatus());
                messageList.setPageSize(i);
            }
            notifyRefresh();
        } else if (v.getId() == R.id.ll_yd_choose) {
            try {
                // The work is posted as a task to the main thread, so the selection is read when
                // the task runs rather than at the moment of the tap.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<MessageModel> list = messageList.getData();
                        ArrayList<MessageModel> markReadlist = new ArrayList<MessageModel>();

                        for (int i = 0; i < list.size(); i++) {
                            MessageModel item = list.get(i);
                            if (item != null && item.isChooseStatus()) {
                                markReadlist.add(item);
                            }
                        }

                        // With nothing selected a toast is shown and edit mode stays on.
                        if (markReadlist.size() == 0) {
                            Toasts.showDefaultToast(getActivity(), ResourceUtil.getString(R.string.not_choose_read_size));
                            return;
                        }
                        for (int j = 0; j < markReadlist.size(); j++) {
                            // Only selected rows with unread messages are written through
                            // ChatMessageHelper; their local count is zeroed so the badge clears
                            // without a reload.
                            if (markReadlist.get(j) != null && markReadlist.get(j).getUnread() > 0) {
                                ChatMessageHelper.markChatRead(markReadlist.get(j));
                                markReadlist.get(j).setUnread(0);
                            }
                        }
                        notifyRefresh();
                        exitEditMode();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.ll_del_choose) {
            int deleteSize = 0;

            ArrayList<MessageModel> list = messageList.getData();
            // Each selected row is deleted through ChatMessageHelper as it is found; deleteSize
            // counts them so an empty selection can be reported after the loop.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChooseStatus()) {
                    deleteSize++;
                    ChatMessageHelper.deleteChat(list.get(i));
                }
            }
            if (deleteSize == 0) {
                Toasts.showDefaultToast(getActivity(), ResourceUtil.getString(R.string.not_choose_size));
                return;
            }
            // Lets ChatManager notify its refresh listeners, this fragment among them, which leads
            // to a reload through onRefresh.
            ChatManager.getInstance().notifyChanged();
            messageList.completeRefresh();
            notifyRefresh();
            // If nothing remains in the list, the matching empty view is shown according to login
            // state.
            if (messageList.getData() == null || messageList.getData().size() <= 0) {
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    messageList.showEmptyView(emptyView);
                } else {
                    messageList.showEmptyView(loginEmptyView);
                }
            }
            exitEditMode();
        }
    }

    /**
     * True only between onResume and onPause; callbacks check it to decide between an immediate
     * reload and a deferred one.
     */
    boolean visible = false;
    /**
     * Starts true, so the first onResume reloads even though onCreate has already started a load.
     */
    boolean needRefresh = true;

    /**
     * Applies a loaded list on the main thread. It carries selection across the reload, shows the
     * right empty view when nothing arrives, and fires onNewMessage when the activity is alive and
     * the msg preference allows it.
     */
    void updateMessages(ArrayList<MessageModel> list) {
        // A null list leaves the previous messageItems in place; an empty list clears it.
        if (list != null) {
            messageItems.clear();
            messageItems.addAll(list);
        }

        if (messageList == null || list == null
                || list.size() <= 0) {
            if(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                if (emptyView != null) {
                    if (messageList != null) {
                        messageList.showEmptyView(emptyView);
                    }
                }
            } else {
                if (loginEmptyView != null) {
                    if (messageList != null) {
                        messageList.showEmptyView(loginEmptyView);
                    }
                }
            }
        } else {
            if(messageList.getData() != null && messageList.getData().size() > 0) {
                ArrayList<MessageModel> lastList = messageList.getData();
                for (int i = 0; i < lastList.size(); i++) {
                    MessageModel lastModel = lastList.get(i);
                    if(lastModel != null) {
                        if(lastModel.isChooseStatus()) {
                            // Selection is matched on message type, system flag and chat id,
                            // because the reload creates new model objects; for example, a
                            // selected chat 42 of type 1 stays selected if the new list holds a
                            // row with the same three values.
                            for (int j = 0; j < messageItems.size(); j++) {
                                MessageModel newModel = messageItems.get(j);
                                if (newModel != null
                                        && lastModel.getMsgType() == newModel.getMsgType()
                                        && lastModel.getIsSystemMsg() == newModel
                                        .getIsSystemMsg()
                                        && lastModel.getChatId() == newModel.getChatId()) {
                                    newModel.setChooseStatus(true);
                                }
                            }
                        }
                    }
                }
            }

            if(messageList != null) {
                messageList.setItems(messageItems);
            }
        }
        // The msg preference defaults to true, so onNewMessage fires unless the preference was
        // saved as false.
        if (getActivity() != null && !getActivity().isFinishing()
                && AppHelper.getAppPrefs(getActivity()).getBoolean("msg", true)) {
            if (notifyListener != null) {
                notifyListener.onNewMessage();
            }
        }

        // Runs on every path, including the empty-list one, so the outer RefreshListener hears
        // about each load.
        notifyRefresh();

    }

    /**
     * A logged-out user gets the login prompt and no load; a logged-in user goes through
     * loadMessages.
     */
    void reloadData() {
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {

        } else {
            if(messageList != null) {
                messageList.showEmptyView(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn() ? emptyView : loginEmptyView);
            }
            return;
        }
        loadMessages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: menuTitles and showGroupChat must be set before initMenu reads them, and the
     * list must exist before registerListeners and loadMessages, whose callbacks write into it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("MessageFragment", "onCreate");
        rootView6 = ScreenAdapter.inflateView(R.layout.activity_message, null);

        // The inflated layout is attached to rootView, which is not declared here and is used as
        // given.
        rootView.addNativeView(rootView6);

        menuTitles = getResources().getStringArray(R.array.message_top_right_function);

        ILoginSwitchModel switchModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
        if (switchModel != null) {
            showGroupChat = switchModel.getMsgVersionSwitch();
        }
        Logger.info("MessageFragment", "isShowGroupChat=" + showGroupChat);

        initTitleBar((RelativeLayout) rootView6.findViewById(R.id.title_msg_rl));

        messageNotifier = new ActivityPageSwitcher(getActivity());

        initMenu();
        initMessageList();
        initSearch();
        initBottomBar();
        registerListeners();
        loadMessages();

        SignKeyProvider.init();


        try {
            // Registration is wrapped so a failure to add the login listener does not stop the
            // fragment from being created.
            LoginManager.getInstance().addListener(loginListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers this fragment as the RefreshCallback that ChatManager calls, which lands in
        // onRefresh.
        ChatManager.getInstance().addRefreshListener(this);
    }

    /**
     * Undoes every registration made in onCreate and registerListeners so the managers no longer
     * call into a destroyed fragment, then releases the live-room manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        ChatManager.getInstance().removeRefreshListener(this);

        try {
            LoginManager.getInstance().removeListener(loginListener);
            if (systemMsgListener != null) {
                MessageManager.getInstance().removeMessageHandler(systemMsgListener);
            }
            if (chatListener != null) {
                MessageManager.getInstance().removeFamilyListener(chatListener);
            }
            MessageManager.getInstance().removeGroupListener(connectListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ZegoLiveRoomManager.getInstance().release();
    }

    /**
     * The dialog is closed first on every path; a logged-out user is sent to showSuccessPage and
     * no menu action runs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menuDialog.dismiss();

        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
            new ActivityPageSwitcher(getActivity()).showSuccessPage();
            return;
        }
        // The row is looked up by list position, and the action is chosen by its stored type,
        // which stays the original array index when the first entry is hidden.
        MenuItem item = menuItems.get(position);
        if (item == null) {
            return;
        }
        switch (item.getType()) {
            case 0:
                if (messageNotifier != null) {
                    messageNotifier.openChooseContacts();
                }
                break;
            case 1:
                if (messageNotifier != null) {
                    messageNotifier.openMyGroups(false, null);
                }
                break;
            case 2:
                if (messageNotifier == null) {
                    messageNotifier = new ActivityPageSwitcher(getActivity());
                }
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    messageNotifier.showSuccessPage();
                } else {
                    // Loading starts only for a logged-in user; the login check is repeated here
                    // even though it already ran at the top of the method.
                    messageNotifier.startLoadingAt(1);
                }
                break;
            case 3:
                if (bottomBar == null) {
                    return;
                }
                // Replaces the add icon with a cancel text button; onRightClick recognises that
                // label and calls exitEditMode.
                titleView.addRightTextButton(getResources().getString(R.string.cancel));
                if (bottomBar.getVisibility() == View.GONE) {
                    editMode = true;
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    editMode = false;
                    bottomBar.setVisibility(View.GONE);
                }
                // Repaints the rows so each one re-reads editMode through its ChooseModeProvider.
                messageList.completeRefresh();
                if (editModeListener != null) {
                    editModeListener.onEditModeChanged(true);
                }
                break;
        }

    }

    @Override
    public void onPause() {
        // From here on, callbacks set needRefresh instead of reloading.
        super.onPause();
        visible = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("MessageFragment", "onResume");
        // Clearing lastMessage makes the next onChatListLoaded reload for any non-empty list,
        // since it can no longer match the chat opened before leaving.
        lastMessage = null;
        visible = true;

        // The flag is cleared before reloading, so a callback arriving during the reload can set
        // it again for the next resume.
        if (needRefresh) {
            needRefresh = false;
            reloadData();
        }
    }

    /**
     * Backs the menu ListView with the shared menuItems list; since it holds that same list
     * object, changes made in onRightClick appear after notifyDataSetChanged.
     */
    class MenuAdapter extends BaseAdapter {
        private ArrayList<MenuItem> items;
        private Context context;

        public MenuAdapter(Context context, ArrayList<MenuItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list is treated as an empty menu.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuViewHolder holder;
            MenuItem item = items.get(position);
            // Reuses recycled rows through a holder stored in the view tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new MenuViewHolder();
                convertView = ScreenAdapter.inflateView(R.layout.top_right_list_item, null);
                // Each row is given a fixed height of 126 scaled units; the dialog heights in
                // initMenu and onRightClick are sized for rows of this height.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenAdapter.scale(126));
                convertView.setLayoutParams(params);
                holder.icon = (ImageView) convertView.findViewById(R.id.msg_iv_icon);
                holder.desc = (TextView) convertView.findViewById(R.id.msg_tv_desc);
                convertView.setTag(holder);
            } else {
                holder = (MenuViewHolder) convertView.getTag();
            }
            holder.desc.setText(item.getTitle());
            holder.icon.setImageResource(item.getIconRes());
            return convertView;
        }

        class MenuViewHolder {
            ImageView icon;
            TextView desc;

        }
    }

    /**
     * One menu row: an icon resource, a title, and a type that is the entry's original index and
     * selects the action in onItemClick.
     */
    class MenuItem {
        private int iconRes;
        private String title;
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
