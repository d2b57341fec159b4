/*
 * Shows a selectable list of fans loaded by an InviteLetterController and sends the ids of the
 * chosen fans, or of every loaded fan, to the target id passed in the launching intent. onCreate
 * reads the intent extras, creates the controller (whose init starts the first load), builds the
 * views, wires the listeners and then allocates the lists. Controller callbacks fill fansList,
 * item clicks toggle each model's Boolean tag and keep selectedList in step, and sendInvitation
 * turns those into a JSONArray of ids for one of three controller calls. While LiveRoomManager
 * reports an order, the activity also listens for mic broadcasts and can be closed through
 * AppHelper.
 */
package com.ralnenix.karaoke.phone.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.FansSearchDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.controller.InviteLetterController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.FriendListItem;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFansResult;
import com.ralnenix.karaoke.interfaces.controller.IInviteLetterController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.ISearchDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.notification.MessageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The selection state lives in two places that must agree: the tag of each ICommunityUserModel,
 * always set to a Boolean before use, and the selectedList of ticked models, matched by id when a
 * list is redrawn.
 */
public class CallFriendActivity extends BaseActivity {
    EditTextView searchView;
    private TitleBarView titleBar;
    IUIEmptyView fanEmptyView;
    IUIEmptyView notExistEmptyView;
    UIRelativeLayout bottomLayout;

    IPageSwitcher pageSwitcher;

    private InviteLetterController friendManager;
    private RecyclerViewWithData listView;

    /**
     * All fans delivered so far, in load order; its size is the offset for the next page, and the
     * "all fans" invitation sends only these loaded entries.
     */
    private ArrayList<ICommunityUserModel> fansList;
    /**
     * Models ticked by item clicks; it survives switching between the full list and a search
     * result list, so ticks can be restored by id.
     */
    private ArrayList<ICommunityUserModel> selectedList;
    private ArrayList<ICommunityUserModel> pendingList;

    /**
     * Kept so onPause can dismiss a dialog still on screen.
     */
    LivePlayOrStopDialog micDialog;

    /**
     * Read from the intent extra "id" (default 0) and passed unchanged to every send call.
     */
    private int targetId = 0;
    //type：0表示分享，其余为邀请
    private int type;
    /**
     * Makes the empty-view setup in showFans run only on the first delivery of fans.
     */
    private boolean firstLoad = true;
    /**
     * Guards register and unregister, because onResume can run many times while the receiver only
     * needs one registration.
     */
    private boolean micReceiverRegistered = false;

    /**
     * 邀请
     * flag=sel:邀请选中的人
     * 其他值:邀请全部粉丝
     */
    private void sendInvitation(String flag) {
        // Only ids go to the controller.
        JSONArray ids = new JSONArray();
        JSONArray names = new JSONArray();
        // The flag must not be null. With "sel", only entries whose tag is true are sent: for
        // selectedList [A tag true, B tag false], ids is [A].
        if (flag.equals("sel")) {
            for (int i = 0; i < selectedList.size(); i++) {
                if ((Boolean) selectedList.get(i).getTag()) {
                    ids.put(selectedList.get(i).getId());
                }
                names.put(selectedList.get(i).getName());
            }
        } else {
            // Any other flag, such as "all_new" from the bottom row, sends every fan in fansList,
            // so fans from pages not yet loaded are not included.
            for (int i = 0; i < fansList.size(); i++) {
                ids.put(fansList.get(i).getId());
            }
        }
        // The selection is cleared before the send call, whatever the controller later reports.
        selectedList.clear();
        // Type 0 shares, 1 and 2 use the two invite calls, and any other type value sends nothing
        // although the selection has already been cleared.
        switch (type) {
            case 0:
                friendManager.sendInvite(targetId, ids);
                break;
            case 1:
                friendManager.sendInviteRequest(targetId, ids);
                break;
            case 2:
                friendManager.sendInviteMessage(targetId, ids, "");
                break;
        }
    }

    private void setListeners() {
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
                // The right button sends only if at least one selected entry still has a true tag;
                // otherwise it closes the activity like the left button.
                if (selectedList.size() > 0) {
                    for (int i = 0; i < selectedList.size(); i++) {
                        if ((Boolean) selectedList.get(i).getTag()) {
                            // Returning here keeps the activity open after the send.
                            sendInvitation("sel");
                            return;
                        }
                    }
                }
                finish();
            }
        });
        friendManager.setListener(new IInviteLetterController.IInviteLetterListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void showSendFailed(String msg) {
                Toasts.showToast(CallFriendActivity.this, msg);
            }

            @Override
            public IMessageManager getMessageManager() {
                return MessageManager.getInstance();
            }

            // Flag 0 replaces the list with a fresh first page; any other flag appends a further
            // page.
            @Override
            public void showFans(IUserGetFansResult result, int flag) {
                ArrayList<ICommunityUserModel> fansTempList = null;
                ArrayList<ICommunityUserModel> userModelList = result.getFans();
                // Every fetched model gets a false tag, so the (Boolean) casts in the click and
                // invite code always unbox a value.
                for (int i = 0; i < userModelList.size(); i++) {
                    userModelList.get(i).setTag(false);
                }
                if (flag == 0) {
                    if (userModelList != null) {
                        fansList = userModelList;
                        listView.setItems(fansList);
                    }
                } else {
                    // fansTempList is the same object as fansList, so the new page is appended in
                    // place, and only the new page is handed to the adapter.
                    fansTempList = fansList;
                    for (ICommunityUserModel fansModel : userModelList) {
                        fansTempList.add(fansModel);
                    }
                    fansList = fansTempList;
                    listView.addItems(userModelList);
                }

                // The bottom row's visibility follows the refresh state: hidden while the
                // list is still refreshing.
                if (listView.isRefreshing()) {
                    bottomLayout.setVisible(false);
                } else {
                    bottomLayout.setVisible(true);
                }
                // Runs once: if the list is still refreshing on the first delivery, the "no one
                // follows you" empty view is given the weight and shown with the loading state.
                if (firstLoad) {
                    firstLoad = false;
                    if (listView.isRefreshing()) {
                        fanEmptyView.setLayoutWeight(0);
                        notExistEmptyView.setLayoutWeight(8);
                        listView.setEmptyView(fanEmptyView);
                        listView.showLoading();
                    }
                }
            }

            @Override
            public void onRefresh() {
                // A result code of -1 is Activity.RESULT_OK; the caller gets "success" under the
                // "result" extra before the profile page is shown.
                Intent intent = new Intent();
                intent.putExtra("result", "success");
                CallFriendActivity.this.setResult(-1, intent);

                pageSwitcher.showProfilePage();
            }

            @Override
            public void showToast(String error) {
                // The text "invite" is ignored; any other text is returned as the result and the
                // profile page is shown, the same as showError.
                if(!"invite".equals(error)) {
                    Intent intent = new Intent();
                    intent.putExtra("result", error);
                    CallFriendActivity.this.setResult(-1, intent);
                    pageSwitcher.showProfilePage();
                }
            }

            @Override
            public void showError(String error) {
                Intent intent = new Intent();
                intent.putExtra("result", error);
                CallFriendActivity.this.setResult(-1, intent);

                pageSwitcher.showProfilePage();
            }
        });

        // Pull-to-refresh reloads through init; load-more asks for the next page at the current
        // count, for example loadFans(20, "loadmore") after 20 fans are loaded.
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                friendManager.init();
            }

            @Override
            public void onLoadMore() {
                friendManager.loadFans(fansList.size(), "loadmore");
            }
        });

        listView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The clicked model comes from the adapter's current data, which may be a search
                // result list set by setFansData rather than fansList.
                ICommunityUserModel communityUserModel = (ICommunityUserModel) listView.getData().get(pos);
                // tempList is a reused buffer, so it is cleared before it collects the entries to
                // remove.
                tempList.clear();
                //更改条目的状态
                communityUserModel.setTag(((Boolean) communityUserModel.getTag()) ? false : true);
                //取消选中时从已选列表中移除
                if (selectedList.size() > 0 && !(Boolean) communityUserModel.getTag()) {
                    for (ICommunityUserModel model : selectedList) {
                        if (model.getId() == communityUserModel.getId()) {
                            tempList.add(model);
                        }
                    }
                    selectedList.removeAll(tempList);
                }
                //存储在选择list里
                if ((Boolean) communityUserModel.getTag()) {
                    selectedList.add(communityUserModel);
                }
                listView.setPageSize(pos);
            }
        });

    }

    /**
     * Builds, top to bottom, the title bar, the search row, the "all fans" row and the list, each
     * added to root and placed using the previous view's getLeft2().
     */
    private void initViews() {
        titleBar = new TitleBarView(this);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setViewId(88);
        titleBar.addTextButton(ResourceUtil.getString(R.string.addBlackActivity_title));
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        root.addChild(titleBar);

        //搜索框
        UIRelativeLayout searchLayout = new UIRelativeLayout(this);
        searchLayout.setViewId(103);
        searchLayout.setSize(-1, 132);
        searchLayout.setVisibility(this.getResources().getColor(R.color.color_FBF9FE));

        //搜索输入框背景
        UIImageView searchBg = new UIImageView(this);
        searchBg.setBackground(ResourceUtil.createDrawable(this, 0xffebe9ed, 0, 0, 90));
        searchBg.setSize(-1, -1);
        searchBg.setGravity(36);
        searchBg.setMinWidth(36);
        searchBg.setMinHeight(24);
        searchBg.setViewId(24);
        searchLayout.addChild(searchBg);

        //搜索的输入框
        searchView = new EditTextView(this);
        searchView.setHint(ResourceUtil.getString(R.string.fan_search_hint));
        searchView.setSize(-2, -2);
        searchView.setViewId(146);
        searchView.setMargins(0, 0, 0, 0);
        searchView.setRotation(13);
        searchView.setVisibility(0);
        searchView.setEditable(true);
        searchView.setSelected(false);
        TextStyler.applyStyle(searchView, 3);
        searchLayout.addChild(searchView);

        UIImageView image1 = new UIImageView(this);
        image1.setSize(37, 37);
        image1.setPosition(0, searchView.getLeft2());
        image1.setMinWidth(20);
        image1.setImageResource(R.drawable.k40_kg_ss);
        image1.setRotation(15);
        searchLayout.addChild(image1);

        //搜索框下面的线
        DividerView divider1 = new DividerView(this);
        divider1.setVisibility(-2236963);
        divider1.setSize(-1, 1);
        divider1.setRotation(12);
        searchLayout.addChild(divider1);

        // Clicking the search box or its row opens a FansSearchDialog seeded with the box's
        // current text, or with "" when the box is empty.
        IUIViewBase.OnClickListener searchClickListener = new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                String title = CallFriendActivity.this.getString(R.string.search_all_friends);
                String keyword = TextUtils.isEmpty(searchView.getText().toString()) ? "" : searchView.getText().toString();
                final FansSearchDialog fansSearchDialog = new FansSearchDialog(CallFriendActivity.this, title, keyword);
                fansSearchDialog.enableCallFriendMode();
                fansSearchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                    @Override
                    public Activity getOwnerActivity() {
                        return CallFriendActivity.this;
                    }

                    @Override
                    public void onSearchCancel() {

                    }

                    @Override
                    public void onSearchClick() {
                        // Confirming the search dismisses the dialog and puts the keyboard back on
                        // the activity's search box.
                        KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().showSoftInput(CallFriendActivity.this, searchView.getNativeView());
                        fansSearchDialog.dismiss();
                    }
                });
                fansSearchDialog.show();
                // The keyboard is hidden after the dialog is shown, so the activity's own box does
                // not keep it open behind the dialog.
                UtilsFactory.getInstance().getInputUtils().hideSoftInput(getApplicationContext());

            }
        };
        searchView.setMaxLines(3);
        searchView.setOnClickListener(searchClickListener);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only clearing the box has an effect: the full fansList comes back with ticks
                // restored by id, for example selectedList holding id 7 ticks the fan with id 7
                // and unticks the rest.
                if (s.length() == 0) {
                    if (selectedList.size() > 0) {
                        for (ICommunityUserModel fansModel : fansList) {
                            fansModel.setTag(false);
                            for (ICommunityUserModel userModel : selectedList) {
                                if (userModel.getId() == fansModel.getId()) {
                                    fansModel.setTag(true);
                                }
                            }
                        }
                    } else {
                        for (ICommunityUserModel fansModel1 : fansList) {
                            fansModel1.setTag(false);
                        }
                    }

                    // These weights mirror the ones setFansData sets for a search, so the "no
                    // fans" empty view takes the place of the "not found" one again.
                    fanEmptyView.setLayoutWeight(0);
                    notExistEmptyView.setLayoutWeight(8);
                    searchView.setSelected(false);
                    searchView.setHint(ResourceUtil.getString(R.string.fan_search_hint));
                    listView.completeRefresh();
                    listView.setItems(fansList);
                    KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().showSoftInput(CallFriendActivity.this, searchView.getNativeView());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The whole search row opens the same dialog as the box.
        searchLayout.setOnClickListener(searchClickListener);
        root.addChildWithMargins(searchLayout, 0, 3, titleBar.getLeft2());

        //全部朋友
        bottomLayout = new UIRelativeLayout(this);
        bottomLayout.setSize(-1, 172);
        bottomLayout.setViewId(405);
        bottomLayout.setVisibility(0xffffffff);
        bottomLayout.setPosition(3, searchLayout.getLeft2());

        UITextView fansView = new UITextView(this);
        fansView.setSize(-2, -2);
        // The label reads as sharing when type is 0 and as inviting for any other type, matching
        // the switch in sendInvitation.
        fansView.setText(ResourceUtil.getString(type == 0 ? R.string.share_all_fans : R.string.invitation_all_fans));
        TextStyler.applyStyle(fansView, 22);
        fansView.setRotation(15);
        fansView.setGravity(40);
        bottomLayout.addChild(fansView);

        DividerView divider2 = new DividerView(this);
        divider2.setSize(-1, 1);
        divider2.setVisibility(-2236963);
        divider2.setRotation(12);
        divider2.setGravity(40);
        bottomLayout.addChild(divider2);

        UIImageView imageView = new UIImageView(this);
        imageView.setSize(-2, -2);
        imageView.setRotation(15);
        imageView.setRotation(11);
        imageView.setMinWidth(36);
        imageView.setImageResource(R.drawable.k40_tongyong_xyjt_wdj);
        bottomLayout.addChild(imageView);
        root.addChild(bottomLayout);

        // The "all fans" row asks for confirmation first; only the right button sends, and it
        // sends to every loaded fan, not to the ticked ones.
        bottomLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(CallFriendActivity.this);
                confirmDialog.setMessage(ResourceUtil.getString(type == 0 ? R.string.sure_share_fans : R.string.sure_invitation_fans));
                confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        sendInvitation("all_new");
                    }
                });
                confirmDialog.show();
            }
        });

        listView = new RecyclerViewWithData<>(this);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setSize(-1, -1);
        // Each row is a FriendListItem with its name, time and avatar views hidden.
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<ICommunityUserModel> getListItem() {
                FriendListItem item = new FriendListItem(CallFriendActivity.this);
                item.getNameView().setVisible(false);
                item.getTimeView().setVisible(false);
                item.getAvatarView().setVisible(false);
                item.getActionView().setElevation(16);
                return item;
            }
        });


        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.share_invite_zzjz)));
        // The list starts empty; the first rows arrive through showFans.
        listView.clear();
        root.addChildWithMargins(listView, -1, 3, bottomLayout.getLeft2());
    }

    /**
     * Scratch list used by the item click handler to collect entries before removing them from
     * selectedList, so that list is not changed while it is iterated.
     */
    List<ICommunityUserModel> tempList = new ArrayList<>();

    /**
     * init starts the first load and is also what pull-to-refresh calls; onCreate calls this
     * before setListeners.
     */
    private void initManager() {
        friendManager = new InviteLetterController();
        friendManager.init();
    }

    //注册广播接收麦的信息
    public void registerMicReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("successMic");
        filter.addAction("turntoMic");
        filter.addAction("failmic");
        registerReceiver(micReceiver, filter);
        micReceiverRegistered = true;
    }

    /**
     * "successMic" and "failmic" only show a toast, the latter with the "msg" extra; "turntoMic"
     * asks the user whether to take the mic.
     */
    private BroadcastReceiver micReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("successMic")) {
                Toasts.showToast(CallFriendActivity.this, getResources().getString(R.string.mic_success), 252);
            } else if (action.equals("turntoMic")) {
                micDialog = new LivePlayOrStopDialog(CallFriendActivity.this);
                micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        Intent intent = new Intent();
                        intent.setAction("okTurntoMic");
                        sendBroadcast(intent);
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        sendBroadcast(intent);
                    }
                });
                micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                micDialog.show();
            } else if (action.equals("failmic")) {
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(CallFriendActivity.this, msg, 252);
            }
        }
    };

    /**
     * Shows a given list, such as search results, in place of fansList, with ticks restored by id
     * from selectedList; the list must not be null.
     */
    public void setFansData(ArrayList<ICommunityUserModel> list, String keyword) {
        pendingList = list;
        if (keyword != null && keyword.length() > 0) {
            // Only a non-empty keyword is written, so the TextWatcher's empty-text branch does not
            // run and fansList is not put back over this list.
            searchView.setText(keyword);
        }
        if (selectedList.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setTag(false);
                for (ICommunityUserModel userModel : selectedList) {
                    if (userModel.getId() == list.get(i).getId()) {
                        list.get(i).setTag(true);
                    }
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setTag(false);
            }
        }
        listView.completeRefresh();
        listView.setItems(list);
        // While still refreshing, the "not found" empty view gets the weight and is shown with the
        // loading state, the reverse of the first-load setup in showFans.
        if (listView.isRefreshing()) {
            bottomLayout.setVisible(false);
            notExistEmptyView.setLayoutWeight(0);
            fanEmptyView.setLayoutWeight(8);
            listView.setEmptyView(notExistEmptyView);
            listView.showLoading();
        } else {
            bottomLayout.setVisible(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(CallFriendActivity.this);

        // Missing extras default to 0, which makes targetId 0 and selects the share mode.
        targetId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);

        fanEmptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.fan_no_one_attention_you), false);
        notExistEmptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.find_fans_not_exist), false);
        initManager();
        initViews();
        setListeners();
        // The listeners read these lists only when an event arrives, so they only need to exist
        // before the first callback.
        fansList = new ArrayList<>();
        selectedList = new ArrayList<>();
        pendingList = new ArrayList<>();
        // Tracking the activity lets AppHelper.finishAllActivities close it when the user accepts
        // the mic.
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here once and unregistered in onStop only when registered,
        // so the two calls pair up.
        if (!micReceiverRegistered && LiveRoomManager.getInstance(this).isOrdered()) {
            // Registration also depends on an active order, so without an order no mic broadcasts
            // are received here.
            registerMicReceiver();
        }
    }

    @Override
    protected void onPause() {
        // Closing the mic dialog on pause keeps it from staying attached to an activity that is
        // leaving the screen.
        if (micDialog != null) {
            micDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (micReceiver != null && micReceiverRegistered) {
            // Registered in onResume.
            unregisterReceiver(micReceiver);
            micReceiverRegistered = false;
        }
    }
}
