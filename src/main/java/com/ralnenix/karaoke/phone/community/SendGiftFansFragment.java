/*
 * Shows a paged, refreshable list of the user's fans so that a gift already chosen can be given to
 * one of them. The chosen gift is described by a count, gift id, box id and end time taken from
 * the fragment arguments. Tapping a row, or picking a user in the search dialog, passes those
 * values to FansController, which reports back through its ControllerListener. A successful send
 * writes a local chat message of raw type 38 and shows a dialog with two follow-up buttons.
 * Loading, refreshing and paging also go through the controller, whose onDataLoaded either
 * replaces or appends rows.
 */
package com.ralnenix.karaoke.phone.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.FansSearchDialog;
import com.ralnenix.karaoke.dialog.SearchUserDialog;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.controller.community.AttentionFansController;
import com.ralnenix.karaoke.impls.controller.community.FansController;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.ChatInfoModle;
import com.ralnenix.karaoke.impls.model.LetterModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessageModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SearchBarView;
import com.ralnenix.karaoke.impls.ui.widget.UserListItem;
import com.ralnenix.karaoke.interfaces.business.gift.ISendGiftResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IAttentionOrFansController;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;
import com.ralnenix.karaoke.interfaces.model.ISendGiftModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftFansFragment extends BaseFragment {
    /**
     * Rows of community users; the number of rows it currently holds doubles as the offset for the
     * next load-more request.
     */
    RecyclerViewWithData<ICommunityUserModel> userList;
    /**
     * Shown in place of the list when a load or refresh returns no users; errorView below takes
     * its place when a request fails and no rows are shown.
     */
    IUIEmptyView noFriendsView;
    IUIEmptyView errorView;
    IUISearchView searchView;
    FansController fansController;
    /**
     * Page size for refresh and load-more. Load-more sends the current row count as the offset, so
     * with 4 rows loaded the next request asks for offset 4, size 4.
     */
    int pageSize = 4;
    /**
     * Id of the logged-in user, read once in onCreate; each UserListItem receives it, and the
     * controller gets it back through getUserId.
     */
    int userId;
    /**
     * giveNum, giftId, giftBoxId and endTime are copied from the arguments and passed unchanged to
     * every sendGift call; a missing int argument reads as 0 and a missing endTime as null.
     */
    int giveNum;
    int giftId;
    int giftBoxId;
    String endTime;
    /**
     * Created in onCreate from the host activity and used only by the buttons of the gift-sent
     * dialog.
     */
    ActivityPageSwitcher fansPageSwitcher;

    public SendGiftFansFragment() {
    }

    /**
     * Builds the conversation entry from the message JSON and gives it the recipient's name and
     * image. It saves that entry and the message itself, then asks ChatManager to refresh. Gift
     * messages are written with chattype 1, so the chat type 2 family branch is not taken for
     * them.
     */
    private void saveLetterForUser(IIMMessageModel messageModel, ICommunityUserModel userModel) {
        ILetterModel letterModel = new LetterModel();
        letterModel.parseJson(messageModel.getJson());
        if (letterModel.getChatType() == 2) {
            letterModel.setIsFamily(true);
        }

        letterModel.setName(userModel.getName());
        letterModel.setImg(userModel.getImage());
        this.saveLetter(letterModel);
        this.saveChatInfo(messageModel, true);
        ChatManager.getInstance().refresh();
    }

    /**
     * 创建发送礼物消息
     */
    public IIMMessageModel createGiftMessage(ICommunityUserModel userModel, int rawType, String content, String rawContent, boolean upDateChatList) {
        // The JSON carries a random cid, the logged-in user as sender, the recipient's id as
        // chatid, chat type 1 and state 2. The message is stored locally before it is returned.
        IIMMessageModel messageModel = new ChatMessageModel();
        UUID uuid = UUID.randomUUID();
        IJson json = new RequestParams();
        json.put("cid", uuid);
        json.put("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
        json.put("chatid", userModel.getId());
        json.put("chattype", 1);
        json.put("rawType", rawType);
        json.put("content", content);
        json.put("rawContent", rawContent);
        json.put("state", 2);
        // The timestamp is the current time formatted as text, not epoch milliseconds.
        json.put("time", KaraokeFactory.getInstance().getUtilsFactory().getDateUtils().formatDate("yyyy-MM-dd HH:mm:ss"));
        messageModel.setJson(json);
        saveLetterForUser(messageModel, userModel);
        return messageModel;
    }

    /**
     * 创建并在本地保存礼物消息
     */
    public void sendGiftMessage(ISendGiftResult sendGiftResult, ICommunityUserModel userModel) {
        // content is the readable line built from the gift_local_tip format; for example, 3 of a
        // gift named Rose fills it with "Rose" and "3". rawContent carries the structured details:
        // wealth, the gift object, num and text.
        ISendGiftModel sendGiftModel = sendGiftResult.getSendGiftModel();
        String content = String.format(ResourceUtil.getString(R.string.gift_local_tip), sendGiftModel.getGiftModel().getName(), "" + sendGiftModel.getNum());
        IJson json = new RequestParams();
        json.put("wealth", sendGiftModel.getWealth());
        // If any put throws JSONException, the stack trace is printed, the fields added so far are
        // kept, and the message is still created.
        JSONObject giftJson = new JSONObject();
        try {
            giftJson.put("id", sendGiftModel.getGiftModel().getId());
            giftJson.put("zip", sendGiftModel.getGiftModel().getZipPath());
            giftJson.put("continuity", sendGiftModel.getGiftModel().getContinuity());
            giftJson.put("price", sendGiftModel.getGiftModel().getPrice());
            giftJson.put("giftLable", sendGiftModel.getGiftModel().getGiftLable());
            giftJson.put("name", sendGiftModel.getGiftModel().getName());
            giftJson.put("limitTime", sendGiftModel.getGiftModel().getLimitTime());
            giftJson.put("payType", sendGiftModel.getGiftModel().getPayType());
            giftJson.put("image", sendGiftModel.getGiftModel().getImage());
            giftJson.put("playType", sendGiftModel.getGiftModel().getPlayType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.put("gift", giftJson);
        json.put("num", sendGiftModel.getNum());
        json.put("text", sendGiftModel.getDes());
        // rawContent is passed as the serialized string of json, so readers have to parse it
        // again. The returned model is not used here because createGiftMessage has already saved
        // it.
        createGiftMessage(userModel, 38, content, json.toString(), true);
    }

    /**
     * Synchronized on the fragment so that the letter and chat-info writes from this fragment do
     * not interleave. The update time is set to now in milliseconds, and unread is reset to 0
     * because the user sent this message.
     */
    public void saveLetter(ILetterModel model) {
        synchronized (this) {
            model.setUpdateTime(new Date(System.currentTimeMillis()).getTime());
            model.setUnread(0);
            if (model.getChatType() == 2) {
                model.setIsFamily(true);
            }

            ChatDatabase.saveLetter(model);
        }
    }

    /**
     * Parses the message JSON into a chat-info record and forces state 2. The record is written to
     * ChatDatabase only when save is true; with false nothing is stored.
     */
    public void saveChatInfo(IIMMessageModel messageModel, boolean save) {
        synchronized (this) {
            IChatInfoModel chatInfoModle = new ChatInfoModle();
            chatInfoModle.parseJson(messageModel.getJson());
            chatInfoModle.setState(2);
            if (save) {
                ChatDatabase.saveChatMessage(chatInfoModle);
            }
        }
    }

    public void showTip(String tip) {
        Toasts.showDefaultToast(getActivity(), tip);
    }

    /**
     * The message is recorded before the dialog appears, so it stays saved whichever button is
     * pressed. The left button, labeled with the first string, calls showProfilePage. The right
     * button opens a page for the recipient's id, name and image with the arguments 1 and 0. Each
     * button does nothing if fansPageSwitcher is null.
     */
    public void showGiftSentDialog(ISendGiftResult sendGiftResult, final ICommunityUserModel userModel) {
        sendGiftMessage(sendGiftResult, userModel);
        DialogHelper.showDialog(getActivity(), "礼物已经送给" + userModel.getName(), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {
                if (fansPageSwitcher != null) {
                    fansPageSwitcher.showProfilePage();
                }
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                if (fansPageSwitcher != null) {
                    fansPageSwitcher.showPageWithNameIdRange(userModel.getId(), userModel.getName(), userModel.getImage(), 1, 0);
                }
            }
        }, new String[]{"继续赠送", "马上查看"});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; SendGiftListActivity always supplies a bundle. The key
        // "giftBoxld" must match exactly the spelling the activity uses when writing it.
        this.userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        this.giveNum = getArguments().getInt("giveNum");
        this.giftId = getArguments().getInt("giftId");
        this.giftBoxId = getArguments().getInt("giftBoxld");
        this.endTime = getArguments().getString("endTime");
        fansPageSwitcher = new ActivityPageSwitcher(getActivity());
        // Header of width -1 and height 132 holding the search bar at offset 13. The divider and
        // then the list are stacked below it with a margin of 3.
        final UIRelativeLayout containerLayout = new UIRelativeLayout(getActivity());
        containerLayout.setViewId(321);
        containerLayout.setSize(-1, 132);
        containerLayout.setVisibility(getResources().getColor(R.color.color_FBF9FE));
        this.rootView.addChild(containerLayout);
        this.searchView = new SearchBarView(this.getActivity(), true);
        this.searchView.setViewId(23);
        this.searchView.setSize(-2, -2);
        this.searchView.setSearchText(ResourceUtil.getString(R.string.fan_search_hint));
        this.searchView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // The dialog is checkable, and choosing a user in it sends the gift with the same
                // values a row tap would use. The search button only hides the keyboard and closes
                // the dialog; cancel does nothing.
                final FansSearchDialog searchDialog = new FansSearchDialog(getActivity(), ResourceUtil.getString(R.string.fan_search_hint));
                searchDialog.setCheckable(true);
                searchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                    @Override
                    public Activity getOwnerActivity() {
                        return getActivity();
                    }

                    @Override
                    public void onSearchClick() {
                        KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().hideSoftInput(getOwnerActivity());
                        searchDialog.dismiss();
                    }

                    @Override
                    public void onSearchCancel() {
                    }
                });
                searchDialog.setSelectListener(new SearchUserDialog.OnUserClickListener() {
                    @Override
                    public void onUserClicked(ICommunityUserModel userModel) {
                        // fansController is assigned later in onCreate; this is safe only because
                        // the click can happen only after onCreate has finished.
                        fansController.sendGift(userModel, giveNum, giftId, giftBoxId, endTime);

                    }
                });
                searchDialog.show();
            }
        });
        containerLayout.addChildAtOffset(searchView, -1, 13);
        DividerView divider = new DividerView(this.getActivity());
        divider.setSize(-1, 1);
        divider.setViewId(11);
        divider.setVisibility(-2236963);
        this.rootView.addChildWithMargins(divider, -1, 3, containerLayout.getLeft2());
        this.userList = new RecyclerViewWithData<>(this.getContext());
        this.userList.setSize(-1, -1);
        // BOTH enables both pull-to-refresh and load-more, and both are routed to the refresh
        // listener set below.
        this.userList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(this.userList);
        this.userList.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false));
        this.errorView = LoadingViews.createDefaultEmptyView(getContext(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        this.noFriendsView = LoadingViews.createDefaultEmptyView(getContext(), ResourceUtil.getString(R.string.no_friends), false);
        // Tapping whichever empty view is showing reloads from the start through loadData.
        this.userList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                fansController.loadData();
            }
        });
        this.userList.setLoadingView(LoadingViews.createLoadingView(getContext(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        this.userList.clear();
        this.userList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                fansController.refresh(pageSize);
            }

            @Override
            public void onLoadMore() {
                // The offset is the number of rows already loaded, so the next page continues
                // where the current data ends.
                fansController.loadMore(userList.getData().size(), pageSize);
            }
        });
        this.userList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<ICommunityUserModel> getListItem() {
                // Each row has three click targets. The content view and the whole item send the
                // gift. The action view opens the user's page through the controller with the
                // logged-in user as from, the row's user as to, getAttest as level and the name as
                // levelStr.
                final IUIListItem<ICommunityUserModel> listItem = new UserListItem(getContext(), userId);
                ((UserListItem) listItem).setCheckable(true);
                listItem.setTag2(1);
                listItem.setViewId(963);
                ((UserListItem) listItem).getContentView().setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase ignored) {
                        // getModel() is read at click time, so a recycled row sends to whichever
                        // user it is currently bound to.
                        fansController.sendGift(listItem.getModel(), giveNum, giftId, giftBoxId, endTime);
                    }
                });
                ((UserListItem) listItem).getActionView().getNativeView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int from = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                        int to = listItem.getModel().getId();
                        int level = listItem.getModel().getAttest();
                        String levelStr = listItem.getModel().getName();
                        fansController.openUserPage(from, to, level, levelStr);

                    }
                });

                listItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase ignored) {
                        fansController.sendGift(listItem.getModel(), giveNum, giftId, giftBoxId, endTime);

                    }
                });
                return listItem;
            }
        });
        // Created after the list listeners because those reach it only when an event fires.
        this.fansController = new FansController();
        this.fansController.setAttentionListener(new IAttentionOrFansController.IAttentionOrFansControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                // Builds a new page switcher on every call instead of reusing fansPageSwitcher.
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getUserId() {
                return userId;
            }
        });
        this.fansController.setControllerListener(new AttentionFansController.ControllerListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSendGift(ISendGiftResult sendGiftResult, ICommunityUserModel userModel) {
                showGiftSentDialog(sendGiftResult, userModel);
            }

            // Shows the error as a toast and stops the load-more indicator. errorView is shown
            // only when no rows exist, so a failed load-more leaves the existing rows in place.
            @Override
            public void onError(String error) {
                Toasts.showDefaultToast(getActivity(), error);
                userList.completeLoadMore();
                if (userList.getData() == null || userList.getData().size() == 0) {
                    userList.setEmptyView(errorView);
                    userList.showLoading();
                }
            }

            @Override
            public void onDataLoaded(ArrayList<ICommunityUserModel> list, Object requestType) {
                userList.completeLoadMore();
                // "load" and "refresh" replace the rows, and any other request type appends them.
                // An empty first page shows noFriendsView, while an empty load-more adds nothing.
                if (requestType.equals("load") || requestType.equals("refresh")) {
                    if (list.size() == 0) {
                        // Switching to noFriendsView is posted to run 200 ms later through
                        // MainThreadDispatcher.
                        MainThreadDispatcher.postTaskDelayed(new Runnable() {
                            @Override
                            public void run() {
                                userList.setEmptyView(noFriendsView);
                                userList.showLoading();
                            }
                        }, 200);

                    } else {
                        userList.setItems(list);
                    }
                } else {
                    userList.addItems(list);
                }
            }

            @Override
            public void onMessage(final String error) {
                showTip(error);
            }
        });
        this.rootView.addChildWithMargins(this.userList, -1, 3, divider.getLeft2());
        // Starts the first page load, then ends any refresh indicator that is still running.
        this.fansController.loadData();
        this.userList.completeRefresh();
    }
}
