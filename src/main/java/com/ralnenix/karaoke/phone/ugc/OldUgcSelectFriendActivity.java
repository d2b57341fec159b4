/*
 * Shows the users that a given user follows, fetched through AttentionFansController, and lets the
 * viewer pick one either from the list or through a search dialog. The intent extra "type" decides
 * what a pick does: 1 opens a page through ActivityPageSwitcher, 8 sends shareContent as a chat
 * message through sendMessage, and any other value hands the chosen user and ugcModel back to the
 * caller with setResult and finishes. onCreate reads the extras, then initViews builds the view
 * tree and setupListeners wires the controller and list and starts the first load. The sort chosen
 * from the title bar menu is kept in sortType and passed on every refresh and load-more.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.SearchUserDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.community.AttentionFansController;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LetterModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.model.im.ChatMessageModel;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.widget.UserListItem;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SearchBarView;
import com.ralnenix.karaoke.interfaces.business.gift.ISendGiftResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IAttentionOrFansController;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;
import com.ralnenix.karaoke.interfaces.model.im.IContentJson;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialogCancelListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.UUID;

public class OldUgcSelectFriendActivity extends BaseActivity {
    TitleBarView titleBar;
    private Context context;
    DividerView divider;
    RecyclerViewWithData<ICommunityUserModel> recyclerView;
    /**
     * Empty views that are swapped into recyclerView: no followed users, network error, and one
     * built but not set by the shown code.
     */
    IUIEmptyView youNoAttentionView, taNoAttentionView, netErrorView;
    /**
     * Set from the "type" extra in onCreate; Bundle.getInt returns 0 when the extra is missing,
     * which takes the return-result branch on pick.
     */
    int type = -1;
    AttentionFansController attentionController;
    IUISearchView searchBar;
    String from;
    int userId;
    String userName;
    /**
     * Labels in menu order; the index the menu reports in onItemSelected selects the matching sort
     * call. They are resolved when the activity object is built, before onCreate runs.
     */
    String[] sortItems = {ResourceUtil.getString(R.string.rank_by_qd_up), ResourceUtil.getString(R.string.rank_by_time_up), ResourceUtil.getString(R.string.rank_by_time_down),ResourceUtil.getString(R.string.rank_by_grade)};
    /**
     * Sort code passed to refresh and loadMore: 4 stands for menu index 0 and 1 to 3 for indices 1
     * to 3. The start value 4 matches the first menu entry.
     */
    int sortType = 4;
    /**
     * Created on the first tap of the right title button and reused after that.
     */
    MenuListDialog menuDialog;
    /**
     * Read from the "sModel" extra and returned unchanged under the same key when a user is
     * picked.
     */
    CommunityUgcModel ugcModel;
    String myAvatar;
    boolean fromGiftBox;
    /**
     * Read from the "shareModel" extra; only the type 8 paths read it, copying its five fields
     * into the message JSON.
     */
    IContentJson shareContent;

    /**
     * Turns the stored copy of a sent message into a letter entry: the JSON gives its ids and chat
     * type, while name and image come from the user model because the message JSON holds neither.
     */
    private void saveLetter(IIMMessageModel model1, ICommunityUserModel model) {
        ILetterModel model2 = new LetterModel();
        model2.parseJson(model1.getJson());

        if(model2.getChatType() == 2){
            model2.setIsFamily(true);
        }

        model2.setName(model.getName());
        model2.setImg(model.getImage());

        // The letter is registered before the message itself is added to MessageManager.
        MessageManager.getInstance().addLetter(model2);
        MessageManager.getInstance().addMessage(model1, true);
    }

    /**
     * Builds the view tree into root. Each child after the title bar is placed below the view id
     * of the one before it (titleBar, then searchContainer, then divider, then the list), so every
     * setViewId call must come before the getViewId that anchors the next child and the ids must
     * differ.
     */
    private void initViews() {
        titleBar = new TitleBarView(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        // The "from" extra only picks the title text; the behaviour on pick is decided by type.
        if ("ugc".equals(from)) {
            titleBar.setTitle(getResources().getString(R.string.share_send_to));
        } else {
            titleBar.setTitle(ResourceUtil.getString(R.string.addBlackActivity_title));
        }

        titleBar.setLeftImages(new int[]{R.drawable.k40_tongyong_dbbt_fh_dj});
        // The right title text opens the sort menu set up in setupListeners.
        titleBar.setRightText(ResourceUtil.getString(R.string.rank_name));
        titleBar.setViewId(131);

        root.addChild(titleBar);

        UIRelativeLayout searchContainer = new UIRelativeLayout(this);
        searchContainer.setViewId(321);
        searchContainer.setSize(-1, 132);
        searchContainer.setBgColor(getResources().getColor(R.color.color_FBF9FE));

        // 3: placed below the anchor view
        root.addChild(searchContainer, -1, 3, titleBar.getViewId());

        searchBar = new SearchBarView(this, true);
        searchBar.setViewId(23);
        searchBar.setSize(-2, -2);
        searchBar.setHint(ResourceUtil.getString(R.string.attention_search_hint));

        // The search bar acts as a button: a tap opens a separate search dialog instead of
        // filtering this list.
        searchBar.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {

                // A new dialog is built on every tap, so its listeners never carry state from an
                // earlier search.
                final ISearchDialog searchDialog = new SearchUserDialog(OldUgcSelectFriendActivity.this, ResourceUtil.getString(R.string.addBlackActivity_zqbgzzss), SearchUserDialog.SearchTarget.天籁私聊选择好友);

                searchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                    @Override
                    public Activity getOwnerActivity() {
                        return OldUgcSelectFriendActivity.this;
                    }

                    @Override
                    public void onSearchClick() {
                        // Tapping search inside the dialog closes it; onSearchCancel does nothing.
                        searchDialog.dismiss();
                    }

                    @Override
                    public void onSearchCancel() {

                    }
                });
                ((SearchUserDialog) searchDialog).setFriendSelectListener(new SearchUserDialog.OnFriendSelectListener() {
                    @Override
                    public void onFriendSelected(int id, String name, String image, ICommunityUserModel icommunityUserModel) {
                        // Same three branches as the list item click in setupListeners, driven by
                        // the user the search returned.
                        if (type == 1) {
                            // Opens the page without asking for confirmation and leaves this
                            // activity and the dialog open.
                            new ActivityPageSwitcher(OldUgcSelectFriendActivity.this).showPageWithNameIdRange(id, name, image, 1, 2);
                            return;
                        }else if (type == 8) {
                            // The left button handler is empty; only the right button acts.
                            DialogHelper.showConfirmDialog(OldUgcSelectFriendActivity.this, ResourceUtil.getString(R.string.sure_send), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase iuiViewBase) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase iuiViewBase) {
                                    // The search result is wrapped in a new user model holding
                                    // only id, name and image, which is all sendMessage and
                                    // saveLetter read. The search dialog is dismissed before
                                    // sendMessage finishes the activity.
                                    ICommunityUserModel model = new CommunityUserModel();
                                    model.setId(id);
                                    model.setName(name);
                                    model.setImage(image);
                                    IJson json = new RequestParams();
                                    json.put("title", shareContent.getTitle());
                                    json.put("info", shareContent.getInfo());
                                    json.put("image", shareContent.getImage());
                                    json.put("url", shareContent.getUrl());
                                    json.put("subTitle", shareContent.getSubTitle());
                                    searchDialog.dismiss();
                                    // A new UUID per send becomes the cid of both message models
                                    // and the key given to MessageManager.send.
                                    sendMessage(json.toString(), 99, UUID.randomUUID(), model);
                                }
                            }, new String[]{"取消", "确定"});
                        } else {
                            DialogHelper.showConfirmDialog(OldUgcSelectFriendActivity.this, ResourceUtil.getString(R.string.sure_send), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase iuiViewBase) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase iuiViewBase) {
                                    Intent intent = new Intent();
                                    intent.putExtra("receiverid", id);
                                    intent.putExtra("userName", name);
                                    intent.putExtra("userImage", image);
                                    intent.putExtra("userInfo", icommunityUserModel);
                                    // The cast picks the Parcelable overload of putExtra; ugcModel
                                    // may be null when the "sModel" extra was absent.
                                    intent.putExtra("sModel", (Parcelable) ugcModel);
                                    setResult(RESULT_OK, intent);
                                    // The dialog is dismissed before the activity finishes so it
                                    // does not outlive its window.
                                    searchDialog.dismiss();
                                    OldUgcSelectFriendActivity.this.finish();
                                }
                            }, new String[]{"取消", "确定"});
                        }


                    }
                });
                searchDialog.show();
            }
        });

        // 13: centered in the parent
        searchContainer.addChild(searchBar, -1, 13);

        divider = new DividerView(this);
        divider.setSize(-1, 1);
        divider.setViewId(11);
        divider.setBgColor(Color.rgb(221, 221, 221));

        // The divider sits below the search container and above the list.
        root.addChild(divider, -1, 3, searchContainer.getViewId());

        recyclerView = new RecyclerViewWithData<ICommunityUserModel>(context);
        recyclerView.setSize(-1, -1);
        // Both the refresh and load-more callbacks set in setupListeners are used with this mode.
        recyclerView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The empty views are built once here and reused each time the controller reports an empty
        // page or an error.
        netErrorView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.net_error_empty_text), true);
        youNoAttentionView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_you_no_attention_other), false);
        taNoAttentionView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_ta_no_attention_other), false);

        // The loading view shows until the first result replaces it with a
        // data list, the no-attention view or the error view.
        recyclerView.setLoadingView(LoadingViews.createLoadingView(context, ResourceUtil.getString(R.string.loading_tip)));
        recyclerView.clear();

        // The list is added last, anchored below the divider, and fills the rest of the screen.
        root.addChild(recyclerView, -1, 3, divider.getViewId());
    }

    /**
     * Must run after initViews because it uses titleBar and recyclerView. It creates the
     * controller, attaches every listener, and calls loadData only at the end, so no result can
     * arrive before the list callbacks are in place.
     */
    public void setupListeners() {
        attentionController = new AttentionFansController();
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase base) {
                // Back navigation is handled by the controller, not by finishing here.
                attentionController.back();
            }

            @Override
            public void onRightClick(IUIViewBase base) {
                // The dialog is reused, but its selection, items and listeners are set again on
                // every open.
                if (menuDialog == null) {
                    menuDialog = new MenuListDialog(OldUgcSelectFriendActivity.this);
                }
                // the "default" sort (type 4) is the first list entry
                if (sortType == 1){
                    menuDialog.setSelectedIndex(1);
                }else if (sortType == 2){
                    menuDialog.setSelectedIndex(2);
                }else if (sortType == 3){
                    menuDialog.setSelectedIndex(3);
                }else if (sortType == 4){
                    menuDialog.setSelectedIndex(0);
                }

                menuDialog.setCancelListener(new IDialogCancelListener() {
                    @Override
                    public void onCancel() {
                        menuDialog.dismiss();
                    }
                });
                menuDialog.setItems(sortItems);
                menuDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int id) {

                        // Each choice calls the matching sort on the controller and stores its
                        // code, so the next open highlights it and later refresh and load-more
                        // calls use it.
                        if (id == 0) {
                            attentionController.sortByQdUp();
                            sortType = 4;
                        } else if (id == 1) {
                            attentionController.sortByTimeUp();
                            sortType = 1;
                        } else if (id == 2) {
                            attentionController.sortByTimeDown();
                            sortType = 2;
                        } else if (id == 3) {
                            attentionController.sortByGrade();
                            sortType = 3;
                        }
                        menuDialog.dismiss();
                    }
                });
                menuDialog.show();
            }
        });

        recyclerView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping an empty view, such as the network error view, starts a fresh load.
                attentionController.loadData();
            }
        });

        recyclerView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads with the current sort.
                attentionController.refresh(sortType);
            }

            @Override
            public void onLoadMore() {
                // The offset of the next page is the number of items already shown; with 20 users
                // loaded this asks for loadMore(20, sortType).
                attentionController.loadMore(recyclerView.getData().size(), sortType);
            }
        });

        recyclerView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<ICommunityUserModel> getListItem() {
                // A new item is built per call. Its click listener reads listItem.getModel() at
                // click time, so the user acted on is the one the item shows when tapped.
                final IUIListItem<ICommunityUserModel> listItem = new UserListItem(context, 0);
                listItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase base) {
                        // Copied into finals so the confirm dialog callbacks below can use them.
                        final int id = listItem.getModel().getId();
                        final String name = listItem.getModel().getName();
                        final String image = listItem.getModel().getImage();
                        if (type == 1) {
                            new ActivityPageSwitcher(OldUgcSelectFriendActivity.this).showPageWithNameIdRange(id, name, image, 1, 2);
                            return;
                        }else if (type == 8) {
                            DialogHelper.showConfirmDialog(OldUgcSelectFriendActivity.this, ResourceUtil.getString(R.string.sure_send), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase iuiViewBase) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase iuiViewBase) {
                                    IJson json = new RequestParams();
                                    json.put("title", shareContent.getTitle());
                                    json.put("info", shareContent.getInfo());
                                    json.put("image", shareContent.getImage());
                                    json.put("url", shareContent.getUrl());
                                    json.put("subTitle", shareContent.getSubTitle());
                                    // The item's current model is the recipient; only its id, name
                                    // and image are read by sendMessage and saveLetter.
                                    sendMessage(json.toString(), 99, UUID.randomUUID(), listItem.getModel());
                                }
                            }, new String[]{"取消", "确定"});
                        } else {
                            DialogHelper.showConfirmDialog(OldUgcSelectFriendActivity.this, ResourceUtil.getString(R.string.sure_send), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase iuiViewBase) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase iuiViewBase) {
                                    if (type != 1) {
                                        Intent intent = new Intent();
                                        intent.putExtra("receiverid", id);
                                        intent.putExtra("userName", name);
                                        intent.putExtra("userImage", image);
                                        // The model is cast so the Parcelable overload of putExtra
                                        // is chosen.
                                        intent.putExtra("userInfo", (Parcelable) listItem.getModel());
                                        intent.putExtra("sModel", (Parcelable) ugcModel);
                                        setResult(RESULT_OK, intent);
                                        OldUgcSelectFriendActivity.this.finish();
                                    }
                                }
                            }, new String[]{"取消", "确定"});
                        }
                    }
                });
                return listItem;
            }
        });

        attentionController.setAttentionListener(new IAttentionOrFansController.IAttentionOrFansControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                // A new page switcher bound to this activity is returned on every call.
                return new ActivityPageSwitcher(OldUgcSelectFriendActivity.this);
            }

            @Override
            public int getUserId() {
                // The controller asks for this id to know whose followed users to load; it comes
                // from the "userid" extra.
                return userId;
            }
        });
        attentionController.setControllerListener(new AttentionFansController.ControllerListener() {
            @Override
            public void onDataLoaded(ArrayList<ICommunityUserModel> data, Object flag) {
                // The flags "load" and "refresh" append the page with addItems; any other flag, such
                // as a load-more page, replaces the list with setItems. The flag must not be null.
                // On an empty first page the empty view is shown and addItems still runs with the
                // empty list.
                if (flag.equals("load") || flag.equals("refresh")) {
                    // An empty first page clears the list and switches to the no-attention view.
                    if (data.size() == 0) {
                        recyclerView.clearData();
                        recyclerView.setEmptyView(youNoAttentionView);
                        recyclerView.showLoading();
                    }
                    recyclerView.addItems(data);
                } else {
                    // Replaces the whole list with the delivered data.
                    recyclerView.setItems(data);
                }

            }

            @Override
            public void onError(String msg) {
                // On error a toast is shown at the title bar height plus 24, the list is cleared,
                // and the network error view is shown; tapping it calls loadData again.
                Toasts.showToast(OldUgcSelectFriendActivity.this, msg, titleBar.getViewHeight() + 24);
                recyclerView.clearData();
                recyclerView.setEmptyView(netErrorView);
                recyclerView.showLoading();
            }

            // onMessage, onStart and onSendGift are left empty here.
            @Override
            public void onMessage(String msg) {

            }


            @Override
            public void onStart() {

            }

            @Override
            public void onSendGift(ISendGiftResult result, ICommunityUserModel user) {

            }
        });
        // The first request, made only after every listener above is attached.
        attentionController.loadData();
    }

    /**
     * Builds two message models with the same fields: sendModel is sent, and saveModel also
     * carries a local "time" stamp and is used for the letter and the broadcast. After the size
     * check it toasts the outcome, refreshes ChatManager, broadcasts "chatMessage" and finishes,
     * whether the send went ahead or not. Both callers in this activity pass messageType 99.
     */
    public void sendMessage(String content, int messageType, UUID guid, ICommunityUserModel communityUserModel) {

        final IIMMessageModel sendModel = new ChatMessageModel();

        IJson contentJson = new RequestParams();
        // The sender is the logged-in user, chatid is the recipient's id, and chattype is fixed at
        // 1 for every message built here.
        contentJson.put("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
        contentJson.put("cid", guid);
        contentJson.put("chatid", communityUserModel.getId());
        contentJson.put("chattype", 1);
        contentJson.put("type", messageType);
        contentJson.put("content", content);
        contentJson.put("rawType", messageType);

        sendModel.setJson(contentJson);
        sendModel.setCmdType(IBaseHeader.CmdType.SEND_LEAVE_WORD);

        IIMMessageModel saveModel = new ChatMessageModel();
        IJson saveJosn = new RequestParams();
        saveJosn.put("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
        saveJosn.put("cid", guid);
        saveJosn.put("chatid", communityUserModel.getId());
        saveJosn.put("chattype", 1);
        saveJosn.put("type", messageType);
        saveJosn.put("rawType", messageType);
        saveJosn.put("content", content);
        // Only the saved copy is stamped with the current local time, formatted as shown.
        saveJosn.put("time", KaraokeFactory.getInstance().getUtilsFactory().getDateUtils().formatDate("yyyy-MM-dd HH:mm:ss"));
        saveModel.setJson(saveJosn);
        saveModel.setCmdType(IBaseHeader.CmdType.SEND_LEAVE_WORD);
        // With messageType 99 from this activity the condition holds, so the letter is always
        // saved, and it is saved before the size check below.
        if (messageType != 31 && messageType != 32) {
            saveLetter(saveModel, communityUserModel);
        }

        String result = "发送成功";
        // messages larger than 1024 bytes are not sent and are reported as failed
        if (sendModel.getBytes().array().length > 1024) {
            result = "发送失败";
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setChatId(communityUserModel.getId());
            chatMessage.setCid(guid.toString());
            ChatMessageCallback callback = MessageManager.getInstance().getMessageCallback();
            // When no callback is registered the removal report is skipped.
            if (callback != null) {
                callback.onMessageRemoved(chatMessage);
            }
        } else {
            // The message is handed to MessageManager keyed by the same cid string used in both
            // models.
            MessageManager.getInstance().send(sendModel, guid.toString());
        }
        Toasts.showToast(this, result);
        // The refresh and broadcast run after both outcomes, so listeners receive the saved JSON
        // even when the message was over the limit.
        ChatManager.getInstance().refresh();
        Intent intent = new Intent();
        intent.setAction("chatMessage");
        intent.putExtra("groupID", communityUserModel.getId());
        // The broadcast carries saveModel's JSON, including the time stamp, under the recipient's
        // id as "groupID".
        intent.putExtra("json", saveModel.getJson().toString());
        sendBroadcast(intent);
        // No setResult is called on this path, so the caller gets Activity's default
        // RESULT_CANCELED.
        this.finish();
    }

    /**
     * The activity must be started with extras, since getExtras() is dereferenced before any
     * check; missing int and boolean extras read as 0 and false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews, which builds its views and empty views with this context.
        context = this;
        from = getIntent().getExtras().getString("from");
        type = getIntent().getExtras().getInt("type");
        userId = getIntent().getExtras().getInt("userid");
        userName = getIntent().getExtras().getString("username");
        ugcModel = getIntent().getExtras().getParcelable("sModel");
        shareContent = (IContentJson) getIntent().getExtras().getSerializable("shareModel");
        // Reads the logged-in user's image through the profile chain, which needs a loaded
        // profile.
        myAvatar = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getProfile().getUser().getImage();
        fromGiftBox = getIntent().getExtras().getBoolean("fromGiftBox");
        // The views must exist before setupListeners attaches listeners to them and starts
        // loading.
        initViews();
        setupListeners();
    }
}
