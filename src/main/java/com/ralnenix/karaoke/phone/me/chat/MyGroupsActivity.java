/*
 * Lists the signed-in user's families and discussion groups in one list that can be refreshed and
 * paged, and either opens a chat for a tapped entry or, when started for sharing, sends a shared
 * item to it. MyGroupsPresenter loads pages and runs quit, dissolve and exit actions, then reports
 * back through the IMyGroupsView callbacks, which replace or append rows, drop a row or reload
 * from the start. Taps and long taps go through onGroupClicked, onFamilyClicked and
 * onGroupLongClicked, which open confirm dialogs guarded by the pending flags and the family
 * selection dialog. In share mode, sendShareMessage builds a message with ChatMessageSender and
 * broadcasts it as an Intent.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.common.zdyView.IListViewItemWithTypeListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.SearchFriendDialog;
import com.ralnenix.karaoke.dialog.ShowGroupsSelectDialog;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.controller.chat.ChatMessageSender;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.GroupInfo;
import com.ralnenix.karaoke.impls.ui.widget.GroupfamilyItem;
import com.ralnenix.karaoke.impls.ui.widget.GroupfamilyWithHeadItem;
import com.ralnenix.karaoke.impls.ui.widget.MyGroupsItem;
import com.ralnenix.karaoke.impls.ui.widget.MyGroupsWithHeadItem;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.chat.IChatActivityController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchFriendDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.me.chat.presenter.MyGroupsPresenter;
import com.ralnenix.karaoke.phone.me.chat.view.IMyGroupsView;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself with ChatManager in onCreate and removes itself in onDestroy, so that
 * listener only lives as long as the activity.
 */
public class MyGroupsActivity extends UIBaseActivity implements View.OnClickListener, IMyGroupsView, ChatUnreadListener {
    BaseTitleView titleView;
    /**
     * Rows are GroupInfo values; the item listener in initList picks one of four row views for
     * each row from its joinable and visible flags.
     */
    RecycleViewWithData<GroupInfo> listView;
    IUIEmptyView netErrorView;
    IUIEmptyView emptyView;
    RelativeLayout searchLayout;
    /**
     * Created in onCreate before initList, and released in onDestroy; callbacks still check it for
     * null before calling loadGroups or the group actions.
     */
    MyGroupsPresenter controller;
    /**
     * Holds the total reported by the last onDataLoaded call; load-more and the row-removal
     * callbacks use it as an offset into the list.
     */
    private int loadedCount;
    /**
     * Read from the login switch model in onCreate before the title and list are built, because
     * both the title text and the empty-list text depend on it; it also decides whether the search
     * bar is shown.
     */
    boolean msgVersionSwitch;
    /**
     * Set from the "isShare" intent extra; when true, taps confirm and send a share message
     * instead of opening a chat page.
     */
    boolean isShare = false;
    ICommunityUgcModel ugcModel;
    /**
     * Raw share payload from the "ugcJson" extra, used when no ugcModel is supplied; either one or
     * both may be present.
     */
    String ugcJson;
    /**
     * Set just before a share is sent or a chat page is opened, and read later by the sender
     * listener in getChatType and getDisplayName.
     */
    IIMMessageModel.ChatType chatType;
    /**
     * True while a quit or dissolve confirm dialog is open; cleared by either dialog button and
     * checked so a second confirm dialog is not stacked on top.
     */
    boolean quitPending;
    /**
     * Same role as quitPending, but for the family exit dialog opened by showRemoveMemberDialog.
     */
    boolean removePending;
    IPageSwitcher pageSwitcher;
    ISearchFriendDialog searchDialog;

    /**
     * Kept as a field so later taps can test isShowing and skip opening confirm dialogs while the
     * family selection dialog is up.
     */
    ShowGroupsSelectDialog groupsDialog;

    /**
     * Removes the row at a list position and redraws; a position at or past the end is ignored, so
     * an out-of-date index leaves the list unchanged.
     */
    private void removeItem(int index) {
        if (listView.getData() != null && listView.getData().size() > index) {
            listView.getData().remove(index);
            listView.refresh();
        }
    }

    /**
     * Opens the family exit confirm dialog, with msg used as a format string that receives the
     * family name, and on confirm asks the presenter to exit family id for list row index.
     */
    private void showRemoveMemberDialog(final int id, String msg, String name, final int index) {
        // Does nothing while the family selection dialog is showing, so only one dialog is on
        // screen at a time.
        if (groupsDialog == null || !groupsDialog.isShowing()) {

            if (quitPending || removePending) {
                return;
            }

            DialogHelper.showConfirmDialog(this, String.format(msg, name),
                    new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public void onLeftClicked(IUIViewBase dialogObj) {
                            removePending = false;
                        }

                        @Override
                        public void onRightClicked(IUIViewBase dialogObj) {
                            if (controller != null) {
                                controller.exitFamily(id, index);
                            }
                            removePending = false;
                        }
                    }, new String[]{getResources().getString(R.string.cancel),
                            getResources().getString(R.string.confirm)});
            // Set after the dialog is opened; both buttons reset it, so until the user answers,
            // further calls return early at the pending check.
            removePending = true;
        }
    }

    /**
     * Sends the shared item to one group or family chat: id and name name the target, content is
     * the value the listener returns as message content, and exactly one of ugcModel and ugcJson
     * is passed by the callers in this class.
     */
    private void sendShareMessage(int id, final String name, String content, ICommunityUgcModel ugcModel, String ugcJson) {

        // With neither a model nor raw JSON there is nothing to share, so no sender is created and
        // nothing is broadcast.
        if (ugcModel == null && ugcJson == null) return;

        final ChatMessageSender chatSender = new ChatMessageSender();
        chatSender.reset();

        // Builds a one-element array holding the target id and nickname, passed to createMessage
        // together with the payload.
        JSONArray data = new JSONArray();
        JSONObject jData = new JSONObject();
        try {
            jData.put("id", id);
            jData.put("nickname", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.put(jData);
        final RequestParams params = new RequestParams();
        // When a model is given, its image, name, trimmed content, author name and id go into the
        // request params whose string form becomes the payload; with only ugcJson these params
        // stay empty and are not used.
        if (ugcModel != null) {
            params.put("mvImage", ugcModel.getImage());
            params.put("mvName", ugcModel.getName());
            params.put("mood", ugcModel.getContent().trim());
            params.put("userName", ugcModel.getUser().getName());
            params.put("mvId", ugcModel.getId());
        }

        // The listener supplies the chat id, type, names and content the sender needs, and
        // receives the share outcome; it captures chatType by reference, so the value set just
        // before this call is the one it reads.
        chatSender.setListener(new IChatActivityController.IChatActivityListener() {
            @Override
            public int getChatId() {
                return id;
            }

            @Override
            public IIMMessageModel.ChatType getChatType() {
                return chatType;
            }

            @Override
            public String getDisplayName() {
                // For group chats, a name looked up through AppHelper.getRemoteString with the
                // user id is preferred; when that gives an empty value, or for other chat types,
                // the profile name from the login model is used.
                String namesMine = null;
                if (chatType == IIMMessageModel.ChatType.GROUP) {
                    namesMine = AppHelper.getRemoteString(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId(), KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
                }

                return !TextUtils.isEmpty(namesMine) ? namesMine : KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getContent() {
                return content.toString();
            }

            @Override
            public String getImageUrl() {
                return null;
            }

            @Override
            public String getVideoUrl() {
                return null;
            }

            @Override
            public String getExtra() {
                return null;
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(MyGroupsActivity.this);
            }

            @Override
            public IMessageManager getMessageManager() {
                return MessageManager.getInstance();
            }

            // Success messages are only acted on in share mode: the toast is shown, RESULT_OK is
            // set for the caller and the sender is released, while the activity stays open.
            @Override
            public void onShareSuccess() {
                if (isShare) {
                    Toasts.showDefaultToast(MyGroupsActivity.this, getString(R.string.share_completed));
                    setResult(RESULT_OK);
                    chatSender.release();
                }
            }

            // In share mode a failure shows a toast and closes the activity; outside share mode
            // both outcomes are ignored.
            @Override
            public void onShareFailed() {
                if (isShare) {
                    Toasts.showDefaultToast(MyGroupsActivity.this, getString(R.string.ssdk_oks_share_failed));
                    finish();
                }
            }
        });

        // The model branch uses the params string as payload and the JSON branch the raw ugcJson
        // string; both pass the same type code 6 and a fresh random UUID for each message.
        IIMMessageModel body = null;
        if (ugcModel != null) {
            body = chatSender.createMessage(6, params.toString(), data, UUID.randomUUID());
        } else {
            body = chatSender.createMessage(6, ugcJson, data, UUID.randomUUID());
        }

        // The message is handed on as a broadcast with action "chatMessage" carrying the session
        // id as "groupID" and the message JSON as "json", so whichever receiver handles that
        // action does the sending.
        Intent intent = new Intent();
        intent.setAction("chatMessage");
        intent.putExtra("groupID", body.getSessionId());
        intent.putExtra("json", body.getJson().toString());
        sendBroadcast(intent);
    }


    /**
     * Shows a dialog listing the given families so the user picks one; the pick goes through
     * onFamilyClicked, the same path as a direct tap on a family row.
     */
    private void showFamilySelect(ArrayList<IFamilyAllInfoModel> familyAllInfoModels) {
        if (groupsDialog == null || !groupsDialog.isShowing()) {

            // A pending quit or remove confirm dialog blocks opening this one.
            if (quitPending || removePending) {
                return;
            }

            // The presenter is handed to the dialog as well, so the dialog can talk to it
            // directly.
            groupsDialog = new ShowGroupsSelectDialog(this, familyAllInfoModels, controller);
            groupsDialog.setOnSelectFamilyListener(new ShowGroupsSelectDialog.OnFamilySelectedListener() {
                @Override
                public void onFamilySelected(IFamilyAllInfoModel familyAllInfoModel) {
                    onFamilyClicked(familyAllInfoModel);
                }
            });
            groupsDialog.show();

            // The window layout can only be set after show, once the dialog window exists.
            groupsDialog.getWindow().setGravity(Gravity.CENTER);
            // Height grows by 94 scaled units for each family beyond two: with three families the
            // height before scaling is 690 + (3 - 2) * 94 = 784, and the width is always 874
            // before scaling.
            groupsDialog.getWindow().setLayout(ScreenAdapter.scale(874), ScreenAdapter.scale(690 + (familyAllInfoModels.size() - 2) * 94));
        }
    }

    /**
     * Handles a tap on a discussion group, from a list row or from the search dialog: in share
     * mode it asks to confirm and sends the shared item, otherwise it opens the group chat page.
     */
    private void onGroupClicked(final IDiscussGroupModel group) {
        if (group == null) return;

        if (isShare) {
            DialogHelper.showConfirmDialog(this, String.format(getResources().getString(R.string.confirm_send_to_group), group.getName()),
                    new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public void onLeftClicked(IUIViewBase dialogObj) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase dialogObj) {
                            // chatType is set before sendShareMessage so the sender listener
                            // reports a group chat; the group record is saved on a background
                            // executor so the database write stays off the UI thread.
                            chatType = IIMMessageModel.ChatType.GROUP;
                            TaskExecutor.executor.submit(new Runnable() {
                                @Override
                                public void run() {
                                    ChatDatabase.saveGroupRecord(group.getId(), group.getMemberNum(), group.getName(), group.getImg());
                                }
                            });

                            // Model and raw JSON are checked separately, so when both were passed
                            // in the intent, two share messages are sent; the first group image is
                            // passed as content.
                            if (ugcModel != null) {
                                sendShareMessage(group.getId(), group.getName(), (String) group.getGroupImg().get(0), ugcModel, null);
                            }

                            if (!TextUtils.isEmpty(ugcJson)) {
                                sendShareMessage(group.getId(), group.getName(), (String) group.getGroupImg().get(0), null, ugcJson);
                            }
                        }
                    }, new String[]{getResources().getString(R.string.cancel),
                            getResources().getString(R.string.confirm)});
        } else {
            if (group != null) {
                // pageSwitcher is created lazily here as well as in onCreate, so this branch still
                // works if the field is null.
                if (pageSwitcher == null) pageSwitcher = new ActivityPageSwitcher(this);
                chatType = IIMMessageModel.ChatType.GROUP;
                // Opens the chat page with the group id, name, image list and the numeric value of
                // the GROUP chat type, then records the group on the background executor.
                pageSwitcher.showPageWithList(group.getId(), group.getName(), group.getGroupImg(), chatType.getValue());
                TaskExecutor.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        ChatDatabase.saveGroupRecord(group.getId(), group.getMemberNum(), group.getName(), group.getImg());
                    }
                });
            }
        }
    }

    /**
     * Offers to dissolve the group when the current user's id equals the group's getOpinionator
     * value, and to quit it otherwise; isFriendSearch tells the presenter, and later the result
     * callbacks, whether index refers to the search dialog or to this list.
     */
    private void onGroupLongClicked(final IDiscussGroupModel group, final int index, final boolean isFriendSearch) {
        if (group == null)
            return;

        // Blocks a second confirm dialog while one is waiting for an answer.
        if (removePending || quitPending) {
            return;
        }

        if (groupsDialog == null || !groupsDialog.isShowing()) {

            // Both values are compared with ==, so they are compared as numbers, not as objects.
            if (group.getOpinionator() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                DialogHelper.showConfirmDialog(this, getResources().getString(R.string.sure_to_dissolve_this_group),
                        new ConfirmDialog.ButtonClickListener() {

                            @Override
                            public void onLeftClicked(IUIViewBase dialogObj) {
                                quitPending = false;
                            }

                            @Override
                            public void onRightClicked(IUIViewBase dialogObj) {
                                if (controller != null) {
                                    controller.dissolveGroup(group.getId(), index, isFriendSearch);
                                }
                                quitPending = false;
                            }
                        }, new String[]{getResources().getString(R.string.cancel),
                                getResources().getString(R.string.confirm)});
            } else {
                DialogHelper.showConfirmDialog(this, getResources().getString(R.string.sure_to_quit_this_group),
                        new ConfirmDialog.ButtonClickListener() {

                            @Override
                            public void onLeftClicked(IUIViewBase dialogObj) {
                                quitPending = false;
                            }

                            @Override
                            public void onRightClicked(IUIViewBase dialogObj) {
                                if (controller != null) {
                                    controller.quitGroup(group.getId(), index, isFriendSearch);
                                }
                                quitPending = false;
                            }
                        }, new String[]{getResources().getString(R.string.cancel),
                                getResources().getString(R.string.confirm)});
            }
            // Set after either dialog is opened; each dialog button clears it again.
            quitPending = true;
        }
    }

    /**
     * Handles a chosen family: in share mode it asks to confirm and sends the shared item to the
     * family chat, otherwise it opens the family page.
     */
    private void onFamilyClicked(final IFamilyAllInfoModel family) {
        if (family == null) return;

        if (isShare) {
            DialogHelper.showConfirmDialog(this, String.format(getResources().getString(R.string.confirm_send_to_group), family.getName()),
                    new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public void onLeftClicked(IUIViewBase dialogObj) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase dialogObj) {
                            // The family order is the reverse of onGroupClicked: raw JSON is sent
                            // first, then the model, and each present source sends its own
                            // message, with the family image as content.
                            chatType = IIMMessageModel.ChatType.FAMILY;
                            if (!TextUtils.isEmpty(ugcJson)) {
                                sendShareMessage(family.getId(), family.getName(), family.getImage(), null, ugcJson);
                            }

                            if (ugcModel != null) {
                                sendShareMessage(family.getId(), family.getName(), family.getImage(), ugcModel, null);
                            }
                        }
                    }, new String[]{getResources().getString(R.string.cancel),
                            getResources().getString(R.string.confirm)});
        } else {
            if (pageSwitcher == null) pageSwitcher = new ActivityPageSwitcher(this);
            chatType = IIMMessageModel.ChatType.FAMILY;
            // Opens the family page with request code 819; onActivityResult reloads the list when
            // that page returns RESULT_OK.
            pageSwitcher.showPageWithExtra(819, family.getId(), family.getName(), family.getImage(), chatType.getValue());
        }
    }

    /**
     * Finds the list views and sets up paging, the two empty views, refresh handling and the four
     * row types; it must run before the first loadGroups call, since results are written into
     * listView.
     */
    private void initList() {
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        listView = (RecycleViewWithData) findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // BOTH turns on pull-to-refresh and load-more, which call onRefresh and onLoadMore below.
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);

        LoadingViews.setupRefresh(listView);
        listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
        netErrorView = LoadingViews.createRetryEmptyView(this,
                ResourceUtil.getString(R.string.net_error_empty_text), false,
                "", R.drawable.k40_tongyong_tstp_wlbt);
        // The empty-list text depends on msgVersionSwitch, which is why onCreate reads that switch
        // before calling initList.
        emptyView = LoadingViews.createRetryEmptyView(this,
                ResourceUtil.getString(msgVersionSwitch ? R.string.my_group_no_message : R.string.my_group_no), false,
                "", R.drawable.k40_tongyong_tstp_wlbt);

        // Both empty views are registered; updateEmptyState later picks which one to show from the
        // network state.
        listView.setEmptyView(netErrorView);
        listView.setEmptyView(emptyView);
        // Tapping the empty view retries by reloading from offset 0 with the "refresh" tag, which
        // makes onDataLoaded replace the data.
        listView.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                if (controller != null) {
                    controller.loadGroups(0, "refresh", 0);
                }
            }
        });

        listView.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onLoadMore() {
                if (controller != null && listView != null) {
                    ArrayList<GroupInfo> data = listView.getData();
                    IDiscussGroupModel last = data.get(data.size() - (loadedCount > 0 ? loadedCount : 1)).getDiscussGroup();
                    if (last != null) {
                        int lastId = last.getReqId();
                        controller.loadGroups(lastId, "loadMore", lastId);
                    } else {
                        listView.onComplete();
                    }

                }
            }

            @Override
            public void onRefresh() {
                if (controller != null) {
                    controller.loadGroups(0, "refresh", 0);
                }
            }
        });
        listView.showLoadingView();
        listView.setItemListener(new IListViewItemWithTypeListener() {

            @Override
            public int getItemViewType(Object obj) {
                GroupInfo info = (GroupInfo) obj;
                return getTypeOf(info);
            }

            // Maps a row to its view type: joinable and visible gives 0, joinable only gives 1,
            // visible only gives 2, and neither gives 3; types 0 and 1 are handled as family rows
            // and 2 and 3 as discussion group rows.
            private int getTypeOf(GroupInfo info) {

                if (info.isJoinable()) {
                    if (info.isVisible()) {
                        return 0;
                    } else {
                        return 1;
                    }

                } else {
                    if (info.isVisible()) {
                        return 2;
                    } else {
                        return 3;
                    }
                }
            }

            @Override
            public BaseListItem<GroupInfo> getListItem(int type) {
                BaseListItem<GroupInfo> baseListItem = null;
                View.OnLongClickListener longClickListener;
                switch (type) {
                    case 0:
                        // Tapping a family row collects the family info of every joinable row: two
                        // or more families open the selection dialog, and a single one is handled
                        // directly by onFamilyClicked.
                        baseListItem = new GroupfamilyWithHeadItem(MyGroupsActivity.this);
                        baseListItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<IFamilyAllInfoModel> familyList = new ArrayList<>();
                                familyList.clear();
                                for (int i = 0; i < listView.getData().size(); i++) {
                                    if (listView.getData().get(i).isJoinable() && listView.getData().get(i).getFamilyInfo() != null) {
                                        familyList.add(listView.getData().get(i).getFamilyInfo());
                                    }
                                }

                                if (familyList.size() >= 2) {
                                    showFamilySelect(familyList);
                                } else {
                                    onFamilyClicked(familyList.get(0));
                                }
                            }
                        });
                        // The final copy lets the long-click listener read the row's current data
                        // and position when it fires, since items are reused for different rows.
                        final BaseListItem finalBaseListItem = baseListItem;
                        longClickListener = new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                GroupInfo data = (GroupInfo) finalBaseListItem.getData();
                                if (data != null && data.getFamilyInfo() != null) {
                                    ArrayList<IFamilyAllInfoModel> familyList = new ArrayList<>();
                                    familyList.clear();
                                    for (int i = 0; i < listView.getData().size(); i++) {
                                        if (listView.getData().get(i).isJoinable() && listView.getData().get(i).getFamilyInfo() != null) {
                                            familyList.add(listView.getData().get(i).getFamilyInfo());
                                        }
                                    }

                                    // With several families the selection dialog is shown again;
                                    // with one, getIsManager decides the outcome: 0 shows a toast
                                    // placed below the title bar (title height plus 24), 1 uses
                                    // the break-up message and other values use the sign-out
                                    // message.
                                    if (familyList.size() >= 2) {
                                        showFamilySelect(familyList);
                                    } else {
                                        if (data.getFamilyInfo().getIsManager() == 0) {
                                            Toasts.showToast(MyGroupsActivity.this, ResourceUtil.getString(R.string.you_not_family_group), titleView.getHeight() + 24);
                                        } else {
                                            showRemoveMemberDialog(data.getFamilyInfo().getIsManager() == 1 ? data.getFamilyInfo().getId() : data.getFamilyInfo().getId(), data.getFamilyInfo().getIsManager() == 1 ? ResourceUtil.getString(R.string.break_up_the_family) : ResourceUtil.getString(R.string.sign_out_the_family), data.getFamilyInfo().getName(), finalBaseListItem.getIndex());
                                        }
                                    }
                                    // Returning true marks the long press as handled; false, for a
                                    // row without family info, leaves it unhandled.
                                    return true;
                                }
                                return false;
                            }
                        };
                        break;
                    case 1:
                        // Same handling as type 0, with the row view without a header.
                        baseListItem = new GroupfamilyItem(MyGroupsActivity.this);
                        baseListItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<IFamilyAllInfoModel> familyList = new ArrayList<>();
                                familyList.clear();
                                for (int i = 0; i < listView.getData().size(); i++) {
                                    if (listView.getData().get(i).isJoinable() && listView.getData().get(i).getFamilyInfo() != null) {
                                        familyList.add(listView.getData().get(i).getFamilyInfo());
                                    }
                                }

                                if (familyList.size() >= 2) {
                                    showFamilySelect(familyList);
                                } else {
                                    onFamilyClicked(familyList.get(0));
                                }
                            }
                        });
                        final BaseListItem finalBaseListItem1 = baseListItem;
                        longClickListener = new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                GroupInfo data = (GroupInfo) finalBaseListItem1.getData();
                                if (data != null && data.getFamilyInfo() != null) {
                                    ArrayList<IFamilyAllInfoModel> familyList = new ArrayList<>();
                                    familyList.clear();
                                    for (int i = 0; i < listView.getData().size(); i++) {
                                        if (listView.getData().get(i).isJoinable() && listView.getData().get(i).getFamilyInfo() != null) {
                                            familyList.add(listView.getData().get(i).getFamilyInfo());
                                        }
                                    }

                                    if (familyList.size() >= 2) {
                                        showFamilySelect(familyList);
                                    } else {
                                        if (data.getFamilyInfo().getIsManager() == 0) {
                                            Toasts.showToast(MyGroupsActivity.this, ResourceUtil.getString(R.string.you_not_family_group), titleView.getHeight() + 24);
                                        } else {
                                            showRemoveMemberDialog(data.getFamilyInfo().getIsManager() == 1 ? data.getFamilyInfo().getId() : data.getFamilyInfo().getId(), data.getFamilyInfo().getIsManager() == 1 ? ResourceUtil.getString(R.string.break_up_the_family) : ResourceUtil.getString(R.string.sign_out_the_family), data.getFamilyInfo().getName(), finalBaseListItem1.getIndex());
                                        }
                                    }
                                    return true;
                                }
                                return false;
                            }
                        };
                        break;

                    case 2:
                        // Discussion group rows: a tap opens or shares to the group, and a long
                        // press starts quit or dissolve with isFriendSearch false, so the index is
                        // a position in this list.
                        baseListItem = new MyGroupsWithHeadItem(MyGroupsActivity.this);
                        final BaseListItem finalBaseListItem2 = baseListItem;
                        baseListItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupInfo data = (GroupInfo) finalBaseListItem2.getData();
                                if (data != null && data.getDiscussGroup() != null) {
                                    onGroupClicked(data.getDiscussGroup());
                                }
                            }
                        });
                        longClickListener = new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                GroupInfo data = (GroupInfo) finalBaseListItem2.getData();
                                if (data != null && data.getDiscussGroup() != null) {
                                    onGroupLongClicked(data.getDiscussGroup(), finalBaseListItem2.getIndex(), false);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        };
                        break;
                    case 3:
                        // Same handling as type 2, with the row view without a header.
                        baseListItem = new MyGroupsItem(MyGroupsActivity.this);
                        final BaseListItem finalBaseListItem3 = baseListItem;
                        baseListItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupInfo data = (GroupInfo) finalBaseListItem3.getData();
                                if (data != null && data.getDiscussGroup() != null) {
                                    onGroupClicked(data.getDiscussGroup());
                                }
                            }
                        });
                        longClickListener = new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                GroupInfo data = (GroupInfo) finalBaseListItem3.getData();
                                if (data != null && data.getDiscussGroup() != null) {
                                    onGroupLongClicked(data.getDiscussGroup(), finalBaseListItem3.getIndex(), false);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        };
                        break;
                    // Unknown types get no row view; the return here also skips the long-click
                    // setup below, which has no listener to attach.
                    default:
                        return null;
                }
                baseListItem.setOnLongClickListener(longClickListener);
                return baseListItem;
            }

            @Override
            public int getViewTypeCount() {
                // Must match the four values getTypeOf can return.
                return 4;
            }
        });

    }

    /**
     * Stops any running refresh or load-more indicator and, when the list has no rows, shows the
     * network-error view if offline or the plain empty view otherwise; the offline toast is shown
     * whether or not there are rows.
     */
    private void updateEmptyState() {
        if (!AppHelper.isNetworkConnected(MyGroupsActivity.this)) {
            Toasts.showDefaultToast(MyGroupsActivity.this, ResourceUtil.getString(R.string.the_network_isno_available));
            if (listView == null) {
                return;
            }
            this.listView.onComplete();

            if (listView.getData() != null && listView.getData().size() != 0) {
                return;
            }

            this.listView.showEmptyView(netErrorView);
        } else if (listView == null) {
            return;
        } else {
            this.listView.onComplete();
            if (listView.getData() != null && listView.getData().size() != 0) {
                return;
            }
            this.listView.showEmptyView(emptyView);
        }
    }

    /**
     * Only called when msgVersionSwitch is on, so the search bar only responds to taps in that
     * mode.
     */
    public void bindSearchLayout() {
        findViewById(R.id.search_layout).setOnClickListener(this);
    }

    /**
     * Shows the error text and then updates the empty state, which also stops the loading
     * indicator.
     */
    @Override
    public void onLoadError(String msg) {
        showMessage(true, msg);
        updateEmptyState();
    }

    @Override
    public void onRemoveResult(String msg, int familyId) {
        if (familyId == -1) {
            if (controller != null) {
                controller.loadGroups(0, "refresh", 0);
            }
        } else {
            showMessage(true, msg);
            removeItem(familyId);
            if (searchDialog != null && searchDialog.isShowing()) {
                searchDialog.setFriendCount(familyId);
            }
        }

    }

    @Override
    public void onGroupRemoved(String msg, int index, boolean isFriendSearch) {
        showMessage(true, msg);
        if (isFriendSearch) {
            if (searchDialog != null && searchDialog.isShowing()) {
                searchDialog.setFriendCount(index);
            }
        } else {
            if (index - loadedCount > 1) {
                removeItem(index);
            } else {
                if (controller != null) {
                    controller.loadGroups(0, "refresh", 0);
                }
            }
        }
    }

    @Override
    public void onDataLoaded(ArrayList<GroupInfo> data, int total, Object segCode) {
        loadedCount = total;

        if (data != null && listView != null) {
            if (((String) segCode).equals("refresh")) {
                this.listView.setData(data);
            } else {
                this.listView.appendData(data);
            }
        }

        updateEmptyState();
    }

    @Override
    public void onEmpty() {
    }

    /**
     * Toasts only when asked to and the message is non-empty, so callbacks may pass null or empty
     * text.
     */
    public void showMessage(boolean isToast, String message) {
        if (isToast && !TextUtils.isEmpty(message)) {
            Toasts.showDefaultToast(MyGroupsActivity.this, message);
        }
    }

    public void initTitle() {
        titleView = (BaseTitleView) findViewById(R.id.title_view);
        // Share mode takes priority for the title; otherwise msgVersionSwitch picks between the
        // message and family titles.
        titleView.setTitle(isShare ? getString(R.string.share_send_to) : (msgVersionSwitch ? getString(R.string.message_my_group) : getString(R.string.family_my_title)));
        titleView.setRightButtonVisibile(View.GONE);
        titleView.setLeftBtn(R.drawable.k40_tongyong_dbbt_fh_wdj);
        titleView.setLeftBtnCenter();
        titleView.setListener(new BaseTitleView.IBaseTitleListener() {

            @Override
            public void onRightClick(View v) {

            }

            // The back button opens the profile page rather than finishing the activity;
            // pageSwitcher is set in onCreate before this listener can fire.
            @Override
            public void onLeftClick(View v) {
                pageSwitcher.showProfilePage();

            }
        });
    }

    @Override
    public void onOperationError(String msg) {
        showMessage(true, msg);
    }

    @Override
    public void onGroupDeleted(String msg, int index, boolean isFriendSearch) {
        showMessage(true, msg);
        if (isFriendSearch) {
            if (searchDialog != null && searchDialog.isShowing()) {
                searchDialog.setFriendCount(index);
            }
        } else {
            if (index - loadedCount > 1) {
                removeItem(index);
            } else {
                if (controller != null) {
                    controller.loadGroups(0, "refresh", 0);
                }
            }
        }
    }

    @Override
    public void onMessageError(String msg) {
        showMessage(true, msg);
    }

    @Override
    public void refreshList() {
        if (controller != null) {
            controller.loadGroups(0, "refresh", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 819 is the request code used by onFamilyClicked to open the family page, so a successful
        // return from that page reloads the list.
        if (requestCode == 819 && resultCode == RESULT_OK) {
            refreshList();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_layout) {
            // A new search dialog is created on every tap and kept in searchDialog, so the result
            // callbacks update the one currently open.
            searchDialog = new SearchFriendDialog(this, ResourceUtil.getString(R.string.search_contants), SearchFriendDialog.SearchMode.searchGroup, 0, 20);
            ((SearchFriendDialog) searchDialog)
                    .setOnSearchGroupListener(new SearchFriendDialog.OnSearchGroupListener() {
                        @Override
                        public void onGroupClick(IDiscussGroupModel groupModel) {
                            onGroupClicked(groupModel);
                        }

                        @Override
                        public void onGroupLongClick(IDiscussGroupModel groupModel, int index) {
                            // Long presses in the search dialog pass isFriendSearch true, so
                            // result callbacks update the dialog instead of removing rows here.
                            onGroupLongClicked(groupModel, index, true);
                        }
                    });

            ((SearchFriendDialog) searchDialog).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the search dialog always reloads the list, so groups left or
                    // dissolved from the dialog disappear here too.
                    if (controller != null) {
                        controller.loadGroups(0, "refresh", 0);
                    }
                }
            });
            searchDialog.setSearchFriendDialogListener(new ISearchFriendDialog.ISearchFriendDialogListener() {
                @Override
                public void onFriendSearchClick() {
                    searchDialog.dismiss();
                }
            });
            searchDialog.show();
            // Toggles the soft keyboard after showing the dialog, so it opens for typing the
            // search text.
            UtilsFactory.getInstance().getInputUtils().toggleSoftInput(getApplicationContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygroups);
        // Intent extras are read first because initTitle, initList and the click handlers depend
        // on isShare and the share payload.
        isShare = getIntent().getBooleanExtra("isShare", false);
        ugcModel = (ICommunityUgcModel) getIntent().getParcelableExtra("ugcModel");
        ugcJson = getIntent().getStringExtra("ugcJson");
        controller = new MyGroupsPresenter(this, this);
        pageSwitcher = new ActivityPageSwitcher(MyGroupsActivity.this);
        ILoginSwitchModel loginSwitchModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel();
        if (loginSwitchModel != null) {
            msgVersionSwitch = loginSwitchModel.getMsgVersionSwitch();
        }
        initTitle();
        initList();

        if (msgVersionSwitch) {
            bindSearchLayout();
            searchLayout.setVisibility(View.VISIBLE);
        }

        // First load: offset 0 with the "refresh" tag, after initList has set up the list that
        // receives the result.
        controller.loadGroups(0, "refresh", 0);
        ChatManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the chat listener added in onCreate and releases the presenter, so no
        // callbacks reach this activity after it is destroyed.
        ChatManager.getInstance().removeListener(this);

        if (controller != null) {
            controller.release();
        }
    }
}
