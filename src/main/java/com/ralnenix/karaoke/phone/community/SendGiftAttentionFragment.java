/*
 * Shows a paged list of community users that the signed-in user can pick from to receive a gift,
 * and records each sent gift locally as a chat message. onCreate reads the gift parameters from
 * the fragment arguments and builds the search bar, divider and list. It then hands paging and
 * gift sending to an AttentionFansController, whose callbacks fill the list or report errors. A
 * successful send flows through showSendGiftDialog, recordGiftSend, createGiftMessage and
 * saveGiftMessage into ChatDatabase, and ends with a ChatManager refresh. The gift fields read in
 * onCreate are reused unchanged for every send, and saveLetter and saveChatInfo both lock on the
 * fragment instance.
 */
package com.ralnenix.karaoke.phone.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.SearchUserDialog;
import com.ralnenix.karaoke.impls.controller.community.AttentionFansController;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.ChatInfoModle;
import com.ralnenix.karaoke.impls.model.LetterModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessageModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.SearchBarView;
import com.ralnenix.karaoke.impls.ui.widget.UserListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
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

public class SendGiftAttentionFragment extends BaseFragment {

    IUISearchView searchView;
    /**
     * Rows are ICommunityUserModel entries; refresh and load-more requests from this list go
     * through attentionController, which answers in onDataLoaded or onError.
     */
    RecyclerViewWithData<ICommunityUserModel> userList;

    AttentionFansController attentionController;
    /**
     * Empty-state views are swapped into userList by the controller callbacks: errorView after a
     * failed load with no rows, and noFriendsView when a first or refreshed page is empty.
     */
    IUIEmptyView noFriendsView;
    IUIEmptyView noPeopleView;
    IUIEmptyView errorView;

    int myUserId;
    /**
     * Rows requested per refresh or load-more call; load-more uses the current row count as its
     * offset, so after a first page of 4 rows the next request starts at 4.
     */
    int pageSize = 4;

    ActivityPageSwitcher sendGiftPresenter;
    /**
     * Gift parameters are read once from the arguments in onCreate and passed unchanged to every
     * sendGift call, from the list or from the search dialog.
     */
    int giveNum;
    int giftId;
    int giftBoxId;
    String endTime;

    /**
     * Builds the conversation-list entry for a gift message by parsing the message JSON into a
     * LetterModel and taking its name and picture from the recipient. It stores both the letter
     * and the message, then refreshes ChatManager so the stored conversation is reloaded. The
     * family flag is set only when the parsed chat type is 2.
     */
    private void saveGiftMessage(IIMMessageModel msg, ICommunityUserModel user) {
        ILetterModel letter = new LetterModel();
        letter.parseJson(msg.getJson());

        if (letter.getChatType() == 2) {
            letter.setIsFamily(true);
        }

        letter.setName(user.getName());
        letter.setImg(user.getImage());

        saveLetter(letter);

        saveChatInfo(msg, true);
        ChatManager.getInstance().refresh();
    }

    /**
     * Assembles the outgoing gift message as JSON and saves it locally before returning it. The
     * sender comes from the login manager, the recipient id goes in as chatid, the chat type is
     * fixed at 1 and the state at 2. giftType becomes rawType, and the two strings become content
     * and rawContent.
     */
    public IIMMessageModel createGiftMessage(ICommunityUserModel user, int giftType, String content, String text, boolean needReload) {
        IIMMessageModel msg = new ChatMessageModel();
        // A new random UUID per call gives each stored message its own cid, even when the same
        // gift goes to the same user twice.
        UUID uuid = UUID.randomUUID();
        IJson json = new RequestParams();
        json.put("cid", uuid);
        json.put("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
        json.put("chatid", user.getId());
        json.put("chattype", 1);
        json.put("rawType", giftType);
        json.put("content", content);
        json.put("rawContent", text);
        json.put("state", 2);
        // The timestamp is a local formatted string, not epoch milliseconds, so readers of this
        // message must parse that pattern.
        json.put("time", KaraokeFactory.getInstance().getUtilsFactory().getDateUtils().formatDate("yyyy-MM-dd HH:mm:ss"));
        msg.setJson(json);

        saveGiftMessage(msg, user);

        return msg;
    }

    /**
     * Turns a send result into a stored gift chat message. The visible content is the localized
     * tip filled with the gift name and count; sending a gift named Rose with a count of 3 formats
     * the tip with "Rose" and "3". rawContent is a JSON string that holds the wealth, a gift
     * object, the count and the description.
     */
    public void recordGiftSend(ISendGiftResult sendGiftResult, ICommunityUserModel user) {
        ISendGiftModel giftModel = sendGiftResult.getSendGiftModel();
        String content = String.format(ResourceUtil.getString(R.string.gift_local_tip), giftModel.getGiftModel().getName(), "" + giftModel.getNum());
        IJson giftJson = new RequestParams();//赠送礼物聊天属性
        giftJson.put("wealth", giftModel.getWealth());
        JSONObject data = new JSONObject();
        // JSONObject.put throws the checked JSONException; if it does, the trace is printed and
        // the partly filled object is still attached as "gift".
        try {
            data.put("id", giftModel.getGiftModel().getId());
            data.put("zip", giftModel.getGiftModel().getZipPath());
            data.put("continuity", giftModel.getGiftModel().getContinuity());
            data.put("price", giftModel.getGiftModel().getPrice());
            data.put("giftLable", giftModel.getGiftModel().getGiftLable());
            data.put("name", giftModel.getGiftModel().getName());
            data.put("limitTime", giftModel.getGiftModel().getLimitTime());
            data.put("payType", giftModel.getGiftModel().getPayType());
            data.put("image", giftModel.getGiftModel().getImage());
            data.put("playType", giftModel.getGiftModel().getPlayType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        giftJson.put("gift", data);
        giftJson.put("num", giftModel.getNum());
        giftJson.put("text", giftModel.getDes());
        // 38: raw type of a gift chat message
        createGiftMessage(user, 38, content, giftJson.toString(), true);
    }

    /**
     * Stamps the letter with the current time in milliseconds, sets unread to 0 and marks chat
     * type 2 as family before writing it to ChatDatabase. Locking on the fragment keeps this write
     * from interleaving with saveChatInfo or another saveLetter call on the same instance.
     */
    public void saveLetter(ILetterModel letterModel) {
        synchronized (SendGiftAttentionFragment.this) {
            Date date = new Date(System.currentTimeMillis());
            letterModel.setUpdateTime(date.getTime());


            // The letter describes a message this user just sent, so it is stored with no unread
            // count.
            letterModel.setUnread(0);

            if (letterModel.getChatType() == 2) {
                letterModel.setIsFamily(true);
            }
            ChatDatabase.saveLetter(letterModel);
        }
    }

    /**
     * Parses the message JSON into a ChatInfoModle and forces state 2 before storing it. Nothing
     * is written when needReload is false; saveGiftMessage always passes true.
     */
    public void saveChatInfo(IIMMessageModel chatMessageModel, boolean needReload) {
        synchronized (SendGiftAttentionFragment.this) {
            IChatInfoModel chatInfoModel = new ChatInfoModle();
            chatInfoModel.parseJson(chatMessageModel.getJson());
            chatInfoModel.setState(2);

            if (needReload) {
                ChatDatabase.saveChatMessage(chatInfoModel);
            }
        }
    }

    public void showToast(String msg) {
        Toasts.showDefaultToast(getActivity(), msg);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        Log.e("zhoujian", "111111111111111 onKeyDown");
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Stores the gift locally first, then asks what to do next. The left button ("继续赠送", continue
     * giving) opens the profile page. The right button ("马上查看", view now) opens the page for the
     * recipient using their id, name and image with the values 1 and 0. Because the dialog is
     * cancelable, it can also be dismissed with neither action.
     */
    public void showSendGiftDialog(ISendGiftResult info, final ICommunityUserModel user) {
        recordGiftSend(info, user);
        DialogHelper.showConfirmDialog(getActivity(), "礼物已经送给" + user.getName(), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {

                if (sendGiftPresenter != null)
                    sendGiftPresenter.showProfilePage();
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                if (sendGiftPresenter != null)
                    sendGiftPresenter.showPageWithNameIdRange(user.getId(), user.getName(), user.getImage(), 1, 0);
            }
        }, new String[]{"继续赠送", "马上查看"}).setCancelable(true);
    }

    @Override
    public boolean isAudioFocusEnabled() {
        Log.e("zhoujian", "1111111111111   onKeyBack");
        return super.isAudioFocusEnabled();
    }

    /**
     * Builds the view tree from top to bottom: the search background, the search bar inside it,
     * then a divider and the list below each other. The list and search callbacks read
     * attentionController only when they fire, so the controller is created after them, and
     * loadData runs last once every listener is attached.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        sendGiftPresenter = new ActivityPageSwitcher(getActivity());
        // getArguments() must be non-null here; a missing int key reads as 0 and a missing endTime
        // as null.
        giveNum = getArguments().getInt("giveNum");
        giftId = getArguments().getInt("giftId");
        giftBoxId = getArguments().getInt("giftBoxld");
        endTime = getArguments().getString("endTime");

        // Cached once and reused by every list row and by the controller listener's getUserId.
        myUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();


        UIRelativeLayout searchViewBg = new UIRelativeLayout(getContext());
        searchViewBg.setViewId(321);
        searchViewBg.setSize(-1, 132);
        searchViewBg.setVisibility(getResources().getColor(R.color.color_FBF9FE));

        rootView.addChild(searchViewBg);
        rootView.setVisibility(getContext().getResources().getColor(R.color.white));

        searchView = new SearchBarView(getContext(), true);
        searchView.setViewId(23);
        searchView.setSize(-2, -2);
        searchView.setSearchText(ResourceUtil.getString(R.string.attention_search_hint));
        // Tapping the search bar opens a checkable user-search dialog; a user picked there
        // receives the gift with the same arguments as a tap in the list.
        searchView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

                final SearchUserDialog dialog = new SearchUserDialog(getActivity(), ResourceUtil.getString(R.string.attention_search_hint), SearchUserDialog.SearchTarget.礼物);
                dialog.setCheckable(true);
                dialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                    @Override
                    public Activity getOwnerActivity() {
                        return getActivity();
                    }

                    @Override
                    public void onSearchClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSearchCancel() {

                    }
                });

                dialog.setUserClickListener(new SearchUserDialog.OnUserClickListener() {
                    @Override
                    public void onUserClicked(ICommunityUserModel model) {
                        attentionController.sendGift(model, giveNum, giftId, giftBoxId, endTime);
                    }
                });

                dialog.show();
                // The keyboard is toggled after show(), so it comes up once the dialog is on
                // screen.
                UtilsFactory.getInstance().getInputUtils().toggleSoftInput(getContext());
            }
        });
        searchViewBg.addChildAtOffset(searchView, -1, 13);

        DividerView divider = new DividerView(getContext());
        divider.setSize(-1, 1);
        divider.setViewId(11);
        divider.setVisibility(0xffdddddd);
        rootView.addChildWithMargins(divider, -1, 3, searchViewBg.getLeft2());

        userList = new RecyclerViewWithData<>(getContext());
        userList.setSize(-1, -2);
        // BOTH enables pull-to-refresh and load-more, which feed onRefresh and onLoadMore below.
        userList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(userList);
        userList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        errorView = LoadingViews.createDefaultEmptyView(getContext(), ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        noFriendsView = LoadingViews.createDefaultEmptyView(getContext(), ResourceUtil.getString(R.string.no_friends), false);
        noPeopleView = LoadingViews.createDefaultEmptyView(getContext(), ResourceUtil.getString(R.string.ty_search_no_people), false);

        // Tapping an empty view, including the error view, retries the full initial load.
        userList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                attentionController.loadData();
            }
        });

        userList.setLoadingView(LoadingViews.createLoadingView(getContext(), ResourceUtil.getString(R.string.activity_loading_data_tip)));
        userList.clear();
        userList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                attentionController.refresh(pageSize);
            }

            @Override
            public void onLoadMore() {
                attentionController.loadMore(userList.getData().size(), pageSize);
            }
        });

        // Creates each row as a checkable UserListItem. A tap on the content view or on the row
        // itself sends the gift to that row's user. The follow button instead opens that user's
        // page, passing the user's attest value as the chat type. item.getModel() is read at click
        // time, so a reused row acts on the user it currently shows.
        userList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<ICommunityUserModel> getListItem() {
                final IUIListItem<ICommunityUserModel> item = new UserListItem(getContext(), myUserId);
                final UserListItem userItem = (UserListItem) item;
                userItem.setCheckable(true);
                item.setViewId(987);
                userItem.getContentView().setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        attentionController.sendGift(item.getModel(), giveNum, giftId, giftBoxId, endTime);
                    }
                });
                userItem.getFollowButton().getNativeView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int chatId = item.getModel().getId();
                        int chattype = item.getModel().getAttest();
                        String chatName = item.getModel().getName();

                        attentionController.openUserPage(myUserId, chatId, chattype, chatName);

                    }
                });
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        attentionController.sendGift(item.getModel(), giveNum, giftId, giftBoxId, endTime);
                    }
                });
                return item;
            }
        });


        attentionController = new AttentionFansController();
        // Supplies the controller with a new ActivityPageSwitcher on each request and with the
        // cached user id.
        attentionController.setAttentionListener(new IAttentionOrFansController.IAttentionOrFansControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getUserId() {
                return myUserId;
            }
        });


        attentionController.setControllerListener(new AttentionFansController.ControllerListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSendGift(ISendGiftResult info, ICommunityUserModel user) {
                showSendGiftDialog(info, user);
            }

            // Ends any load-more spinner and shows errorView only when the list has no rows, so a
            // failed load-more leaves the rows already shown in place.
            @Override
            public void onError(String msg) {
                Toasts.showDefaultToast(getActivity(), msg);
                userList.completeLoadMore();
                if (userList.getData() == null || userList.getData().size() == 0) {
                    userList.setEmptyView(errorView);
                    userList.showLoading();
                }
            }

            @Override
            public void onDataLoaded(ArrayList<ICommunityUserModel> modelList, Object userInfo) {
                userList.completeLoadMore();

                if (userInfo.equals("load") || userInfo.equals("refresh")) {

                    if (modelList.size() == 0) {
                        MainThreadDispatcher.postTaskDelayed(new Runnable() {
                            @Override
                            public void run() {
                                userList.setEmptyView(noFriendsView);
                                userList.showLoading();
                            }
                        }, 200L);
                        return;
                    }
                    userList.setItems(modelList);
                } else {
                    userList.addItems(modelList);
                }
            }

            @Override
            public void onMessage(String msg) {
                showToast(msg);

            }
        });
        // The list is attached below the divider before the first load starts.
        rootView.addChildWithMargins(userList, -1, 3, divider.getLeft2());
        attentionController.loadData();
    }
}
