/*
 * Lets the user pick one person, either from a sortable, paged list loaded by
 * AttentionFansController or through a search dialog, and then acts on that choice according to
 * the "type" extra. Type 1 opens a page for the chosen user. Type 8 sends shareContent as a chat
 * message through sendMessage. Any other type returns the chosen id, name, image and the carried
 * ugc model to the caller as an OK result. When started from the "ugc" source, an extra row opens
 * MyGroupsActivity, and its OK result also closes this screen. onCreate reads the extras,
 * initViews builds the layout, and setupListeners wires the controller, whose listener fills the
 * list.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.SearchUserDialog;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.controller.community.AttentionFansController;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LetterModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.model.im.ChatMessageModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UserListItem;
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
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialogCancelListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;
import com.ralnenix.karaoke.phone.me.chat.MyGroupsActivity;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.UUID;

public class UgcSelectFriendActivity extends BaseActivity {
    RecyclerViewWithData<ICommunityUserModel> friendList;
    TitleBarView titleView;

    IUIEmptyView networkErrorView;
    IUIEmptyView emptyFollowingView;
    IUIEmptyView emptyFansView;
    /**
     * Stays -1 until onCreate reads the type extra. A value of 1 opens a user page, 8 sends
     * shareContent as a message, and any other value returns the choice as an activity result.
     */
    int sendType = -1;
    int userId;
    String userName;
    /**
     * Passed unchanged as a Parcelable in the result intent and to MyGroupsActivity. It is null
     * when the caller gave no sModel extra.
     */
    CommunityUgcModel ugcModel;
    String sourceFrom;
    AttentionFansController friendController;
    String myAvatar;
    MenuListDialog sortDialog;
    UIRelativeLayout groupRow;
    UIRelativeLayout followingRow;
    DividerView divider;
    /**
     * Read only when sendType is 8, to fill the title, info, image, url and subTitle fields of the
     * JSON that is sent.
     */
    IContentJson shareContent;
    /**
     * The order of these entries fixes the dialog indexes handled in onItemSelected: index 0 is
     * the default qd-up sort, 1 is time up, 2 is time down and 3 is grade.
     */
    String[] sortOptions = {
            ResourceUtil.getString(R.string.rank_by_qd_up),
            ResourceUtil.getString(R.string.rank_by_time_up),
            ResourceUtil.getString(R.string.rank_by_time_down),
            ResourceUtil.getString(R.string.rank_by_grade)};
    /**
     * Holds a controller sort code, not a dialog index: code 4 pairs with dialog index 0, while
     * codes 1, 2 and 3 pair with the same indexes. It is passed to refresh and loadMore so later
     * pages keep the chosen order.
     */
    int sortType = 4;

    /**
     * Rebuilds a letter from the message JSON and flags chat type 2 as family. It stamps the
     * letter with the receiver's name and image, stores it in MessageManager, and marks the
     * message as read.
     */
    private void saveLetter(IIMMessageModel message, ICommunityUserModel userInfo) {
        ILetterModel letterModel = new LetterModel();
        letterModel.parseJson(message.getJson());

        if (letterModel.getChatType() == 2) {
            letterModel.setIsFamily(true);
        }
        letterModel.setName(userInfo.getName());
        letterModel.setImg(userInfo.getImage());
        MessageManager.getInstance().addLetter(letterModel);
        MessageManager.getInstance().setMessageRead(message, true);
    }

    /**
     * Builds the screen from top to bottom. Each child is anchored with addChildWithMargins to the
     * view added just before it, so the order of these calls sets the stack: title bar, search
     * row, divider, the optional group and following rows, and then the list.
     */
    private void initViews() {
        titleView = new TitleBarView(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        // Only the title text differs between the "ugc" source and other sources.
        if ("ugc".equals(sourceFrom))
            titleView.addTextButton(getResources().getString(R.string.share_send_to));
        else
            titleView.addTextButton(ResourceUtil.getString(R.string.addBlackActivity_title));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_dj});
        titleView.addRightTextButton(ResourceUtil.getString(R.string.rank_name));
        titleView.setViewId(131);
        root.addChild(titleView);

        UIRelativeLayout searchLayout = new UIRelativeLayout(this);
        searchLayout.setViewId(321);
        searchLayout.setSize(-1, 128);
        searchLayout.setVisibility(-1);
        root.addChildWithMargins(searchLayout, -1, 3, titleView.getLeft2());

        UITextView searchIcon = new UITextView(this);
        searchIcon.setViewId(369);
        searchIcon.setSize(40, 40);
        searchIcon.setGravity(32);
        searchIcon.setBackgroundResource(R.drawable.k40_message_search_icon);
        searchIcon.setRotation(15);
        searchIcon.setRotation(9);
        searchLayout.addChild(searchIcon);

        UITextView searchText = new UITextView(this);
        searchText.setViewId(368);
        searchText.setSize(-2, -1);
        searchText.setGravity(14);
        searchText.setElevation(17);
        searchText.setRotation(15);
        searchText.setPosition(1, searchIcon.getLeft2());
        searchText.setText(ResourceUtil.getString(R.string.search_contants));
        TextStyler.applyStyle(searchText, 20);
        searchLayout.addChild(searchText);

        // A pick from the search dialog goes through the same three sendType branches as a tap on
        // a list row, but it also dismisses the search dialog before acting.
        searchLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase vbase) {
                final ISearchDialog searchDialog = new SearchUserDialog(UgcSelectFriendActivity.this, ResourceUtil.getString(R.string.addBlackActivity_zqbgzzss), SearchUserDialog.SearchTarget.天籁私聊选择好友);

                searchDialog.setSearchDialogListener(new ISearchDialog.ISearchDialogListener() {
                    @Override
                    public Activity getOwnerActivity() {
                        return UgcSelectFriendActivity.this;
                    }

                    @Override
                    public void onSearchClick() {
                        searchDialog.dismiss();
                    }

                    @Override
                    public void onSearchCancel() {
                    }
                });

                ((SearchUserDialog) searchDialog).setFriendSelectListener(new SearchUserDialog.OnFriendSelectListener() {
                    @Override
                    public void onFriendSelected(int userId, String userName, String userImage, ICommunityUserModel userInfo) {
                        if (sendType == 1) {
                            ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher(UgcSelectFriendActivity.this);
                            // Opens a page for the chosen user at once, with no confirmation, and
                            // leaves this screen open.
                            activityPageSwitcher.showPageWithNameIdRange(userId, userName, userImage, 1, 2);
                        } else if (sendType == 8) {
                            DialogHelper.showConfirmDialog(UgcSelectFriendActivity.this, ResourceUtil.getString(R.string.sure_send), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase vbase) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase vbase) {
                                    // The search result supplies plain fields, so a
                                    // CommunityUserModel is rebuilt for sendMessage. That method
                                    // uses the model's id, and saveLetter uses its name and image.
                                    ICommunityUserModel talkedUser = new CommunityUserModel();
                                    talkedUser.setId(userId);
                                    talkedUser.setName(userName);
                                    talkedUser.setImage(userImage);

                                    IJson json = new RequestParams();

                                    json.put("title", shareContent.getTitle());
                                    json.put("info", shareContent.getInfo());
                                    json.put("image", shareContent.getImage());
                                    json.put("url", shareContent.getUrl());
                                    json.put("subTitle", shareContent.getSubTitle());
                                    // The dialog is dismissed first because sendMessage finishes
                                    // the activity.
                                    searchDialog.dismiss();
                                    sendMessage(json.toString(), 99, UUID.randomUUID(), talkedUser);
                                }
                            }, new String[]{"取消", "确定"});
                        } else {
                            DialogHelper.showConfirmDialog(UgcSelectFriendActivity.this, ResourceUtil.getString(R.string.sure_send), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase vbase) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase vbase) {
                                    Intent intent = new Intent();
                                    intent.putExtra("receiverid", userId);
                                    intent.putExtra("userName", userName);
                                    intent.putExtra("userImage", userImage);
                                    // Unlike the list-tap branch, the search path also returns the
                                    // full userInfo model.
                                    intent.putExtra("userInfo", userInfo);
                                    intent.putExtra("sModel", (Parcelable) ugcModel);
                                    // -1 is Activity.RESULT_OK.
                                    UgcSelectFriendActivity.this.setResult(-1, intent);
                                    searchDialog.dismiss();
                                    finish();
                                }
                            }, new String[]{"取消", "确定"});
                        }
                    }
                });
                searchDialog.show();
            }
        });

        divider = new DividerView(this);
        divider.setSize(-1, 1);
        divider.setViewId(11);
        divider.setVisibility(Color.rgb(221, 221, 221));
        root.addChildWithMargins(divider, -1, 3, searchLayout.getLeft2());

        // The group and following rows exist only for the "ugc" source, and the list's anchor
        // further down depends on whether they were built.
        if ("ugc".equals(sourceFrom)) {
            //我的群组
            groupRow = new UIRelativeLayout(context);
            groupRow.setViewId(121122);
            groupRow.setSize(-1, 126);
            groupRow.setVisibility(-1);
            root.addChildWithMargins(groupRow, -1, 3, divider.getLeft2());
            groupRow.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase vbase) {
                    Intent intent = new Intent(UgcSelectFriendActivity.this, MyGroupsActivity.class);
                    intent.putExtra("isShare", true);
                    intent.putExtra("ugcModel", (Parcelable) ugcModel);
                    // Request code 580 is matched in onActivityResult, which closes this screen
                    // after an OK result from the group screen.
                    startActivityForResult(intent, 580);
                }
            });
            UITextView groupText = new UITextView(context);
            groupText.setPadding(32, 0, -2, -2);
            groupText.setText(context.getResources().getString(R.string.message_my_group));
            TextStyler.applyStyle(groupText, 1);
            groupRow.addChildAtRule(groupText, 15);
            UIImageView groupLine = new UIImageView(context);
            groupLine.setSize(72, 72);
            groupLine.setScaleType(ImageView.ScaleType.FIT_XY);
            groupLine.setImageResource(R.drawable.k40_ljzc_yjt);
            groupRow.addChildAtOffset(groupLine, 11, 15);


            followingRow = new UIRelativeLayout(context);
            followingRow.setViewId(121123);
            followingRow.setSize(-1, 64);
            followingRow.setVisibility(context.getResources().getColor(R.color.app_bg));
            root.addChildWithMargins(followingRow, -1, 3, groupRow.getLeft2());

            UITextView followingText = new UITextView(context);
            followingText.setPadding(32, 0, -2, -2);
            followingText.setText(context.getResources().getString(R.string.my_attention));
            TextStyler.applyStyle(followingText, 14);
            followingRow.addChildAtRule(followingText, 15);
        }

        friendList = new RecyclerViewWithData<ICommunityUserModel>(context);
        friendList.setSize(-1, -1);
        // BOTH mode works with the refresh listener set in setupListeners, which supplies both
        // onRefresh and onLoadMore.
        friendList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(friendList);
        friendList.setLayoutManager(new LinearLayoutManager(this, android.support.v7.widget.LinearLayoutManager.VERTICAL, false));
        // The empty views are built once here. onError shows the network view, and an empty first
        // page shows emptyFollowingView.
        networkErrorView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.net_error_empty_text), true);
        emptyFollowingView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_you_no_attention_other), false);
        emptyFansView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_ta_no_attention_other), false);

        friendList.setLoadingView(LoadingViews.createLoadingView(context, ResourceUtil.getString(R.string.loading_tip)));

        friendList.clear();
        if ("ugc".equals(sourceFrom)) {
            // Guards the anchor used on the next line. In the "ugc" branch above, followingRow has
            // just been created.
            if (followingRow == null) return;
            root.addChildWithMargins(friendList, -1, 3, followingRow.getLeft2());
        } else {
            root.addChildWithMargins(friendList, -1, 3, divider.getLeft2());
        }
    }

    /**
     * Creates the controller and wires up the title bar, sort menu, list refresh and load-more,
     * item taps and controller callbacks. It calls loadData last, so results can only arrive after
     * the listener that fills the list has been set.
     */
    public void setupListeners() {

        friendController = new AttentionFansController();

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase vbase) {
                // Back is passed to the controller rather than finishing this activity directly.
                friendController.back();
            }

            @Override
            public void onRightClick(IUIViewBase vbase) {
                // The dialog is created once and reused. Its selected index, items and listeners
                // are set again each time it opens.
                if (sortDialog == null) {
                    sortDialog = new MenuListDialog(UgcSelectFriendActivity.this);
                }
                // Translates the stored sort code back into a dialog index. For example, the
                // default sortType 4 highlights item 0.
                if (sortType == 1)
                    sortDialog.setSelectedIndex(1);
                else if (sortType == 2)
                    sortDialog.setSelectedIndex(2);
                else if (sortType == 3)
                    sortDialog.setSelectedIndex(3);
                else if (sortType == 4)
                    sortDialog.setSelectedIndex(0);
                sortDialog.setCancelListener(new IDialogCancelListener() {
                    @Override
                    public void onCancel() {
                        sortDialog.dismiss();
                    }
                });
                sortDialog.setItems(sortOptions);
                sortDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int arg0) {

                        // Each choice calls the matching controller sort and records its code for
                        // later refresh and loadMore calls. An index outside 0..3 changes nothing,
                        // but the dialog is still dismissed.
                        switch (arg0) {
                            case 0:
                                friendController.sortByQdUp();
                                sortType = 4;
                                break;
                            case 1:
                                friendController.sortByTimeUp();
                                sortType = 1;
                                break;
                            case 2:
                                friendController.sortByTimeDown();
                                sortType = 2;
                                break;
                            case 3:
                                friendController.sortByGrade();
                                sortType = 3;
                                break;
                        }
                        sortDialog.dismiss();
                    }
                });

                sortDialog.show();
            }
        });

        friendList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view retries the first load.
                friendController.loadData();
            }
        });

        friendList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {
                friendController.refresh(sortType);
            }

            @Override
            public void onLoadMore() {
                // The current item count is the offset for the next page. For example, with 20
                // items loaded, the controller is asked for items from 20 onward in the current
                // sort.
                friendController.loadMore(friendList.getData().size(), sortType);
            }
        });

        friendList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<ICommunityUserModel> getListItem() {

                // Each row keeps its own item reference, so a click reads the model bound to that
                // row at the moment of the tap.
                final IUIListItem<ICommunityUserModel> item = new UserListItem(context, 0);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase vBase) {
                        // The model fields are copied into finals at tap time for use by the
                        // confirm callbacks below.
                        final int id = item.getModel().getId();
                        final String name = item.getModel().getName();
                        final String image = item.getModel().getImage();
                        if (sendType == 1) {
                            ActivityPageSwitcher activityPageSwitcher = new ActivityPageSwitcher(UgcSelectFriendActivity.this);
                            activityPageSwitcher.showPageWithNameIdRange(id, name, image, 1, 2);
                        } else if (sendType == 8) {
                            DialogHelper.showConfirmDialog(UgcSelectFriendActivity.this, ResourceUtil.getString(R.string.sure_send), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase vbase) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase vbase) {
                                    IJson json = new RequestParams();

                                    json.put("title", shareContent.getTitle());
                                    json.put("info", shareContent.getInfo());
                                    json.put("image", shareContent.getImage());
                                    json.put("url", shareContent.getUrl());
                                    json.put("subTitle", shareContent.getSubTitle());
                                    // cmd 99 is neither 31 nor 32, so sendMessage also saves a
                                    // local letter for this share.
                                    sendMessage(json.toString(), 99, UUID.randomUUID(), item.getModel());
                                }
                            }, new String[]{"取消", "确定"});
                        } else {
                            DialogHelper.showConfirmDialog(UgcSelectFriendActivity.this, ResourceUtil.getString(R.string.sure_send), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase vbase) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase vbase) {
                                    if (sendType != 1) {
                                        Intent intent = new Intent();
                                        intent.putExtra("receiverid", id);
                                        intent.putExtra("userName", name);
                                        intent.putExtra("userImage", image);
                                        intent.putExtra("sModel", (Parcelable) ugcModel);
                                        UgcSelectFriendActivity.this.setResult(-1, intent);
                                        finish();
                                    }
                                }
                            }, new String[]{"取消", "确定"});
                        }
                    }
                });
                return item;
            }
        });
        // Supplies the controller on request with a page switcher and with the userid taken from
        // the extras.
        friendController.setAttentionListener(new IAttentionOrFansController.IAttentionOrFansControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(UgcSelectFriendActivity.this);
            }

            @Override
            public int getUserId() {
                return userId;
            }
        });
        friendController.setControllerListener(new AttentionFansController.ControllerListener() {
            @Override
            public void onSendGift(ISendGiftResult result, ICommunityUserModel item) {

            }

            @Override
            public void onDataLoaded(ArrayList<ICommunityUserModel> data, Object type) {
                // "load" and "refresh" replace the list, and any other type appends to it. An
                // empty replacement ends any pending load-more and switches the list to the
                // empty-following view.
                if (type.equals("load") || type.equals("refresh")) {
                    if (data.size() == 0) {
                        friendList.completeLoadMore();
                        friendList.setEmptyView(emptyFollowingView);
                        friendList.showLoading();
                    }
                    friendList.setItems(data);
                } else {
                    friendList.addItems(data);
                }
            }

            @Override
            public void onError(String data) {
                // The toast is offset by the title bar height plus 24. The list also ends any
                // load-more and switches to the network-error empty view, where a tap calls
                // loadData again.
                Toasts.showToast(UgcSelectFriendActivity.this, data, titleView.getTitleHeight() + 24);
                friendList.completeLoadMore();
                friendList.setEmptyView(networkErrorView);
                friendList.showLoading();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onMessage(String data) {

            }
        });
        friendController.loadData();
    }

    /**
     * Builds two messages that share one cid. messageModel is the one handed to MessageManager.
     * letterLocalModel adds a formatted time and the receiver id, and it is the one saved locally
     * and broadcast. Both carry chattype 1 and use cmd as both type and rawType. The activity
     * finishes in every case, whether the send was accepted or not.
     */
    public void sendMessage(final String message, final int cmd, final UUID cid, ICommunityUserModel userInfo) {
        IIMMessageModel messageModel = new ChatMessageModel();

        IJson json = new RequestParams();
        json.put("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());// 发送者ID（发送者是自己）
        json.put("cid", cid);
        json.put("chatid", userInfo.getId());
        json.put("chattype", 1);// 好友聊天信息
        json.put("type", cmd);
        json.put("content", message);
        json.put("rawType", cmd);
        messageModel.setJson(json);
        messageModel.setCmdType(IBaseHeader.CmdType.SEND_LEAVE_WORD);


        IIMMessageModel letterLocalModel = new ChatMessageModel();
        IJson localJson = new RequestParams();


        localJson.put("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());// 发送者ID（发送者是自己）
        localJson.put("cid", cid);
        localJson.put("chatid", userInfo.getId());// 接收者的ID
        localJson.put("chattype", 1);// 好友聊天信息
        localJson.put("type", cmd);
        localJson.put("rawType", cmd);
        localJson.put("content", message);
        localJson.put("time", KaraokeFactory.getInstance().getUtilsFactory().getDateUtils().formatDate("yyyy-MM-dd HH:mm:ss"));
        letterLocalModel.setJson(localJson);
        letterLocalModel.setCmdType(IBaseHeader.CmdType.SEND_LEAVE_WORD);

        // setLen stores the receiver id here, and it is read back later as the broadcast's
        // groupID.
        letterLocalModel.setLen(userInfo.getId());
        String mMessageTips;
        // Messages with cmd 31 or 32 are not saved as local letters. The share path uses 99, so it
        // is saved.
        if (cmd != 31 && cmd != 32) {
            saveLetter(letterLocalModel, userInfo);
        }
        // An encoded message longer than 1024 bytes is not handed on. Instead, the message with
        // this cid is removed through the callback, if one is registered, and the failure text is
        // shown. Otherwise the message goes to updateMessage under its cid string.
        if (messageModel.getBytes().array().length > 1024) {
            ChatMessage removeMessage = new ChatMessage();
            removeMessage.setChatId(userInfo.getId());
            removeMessage.setCid(cid.toString());
            ChatMessageCallback chatMessageCallback = MessageManager.getInstance().getMessageCallback();
            if (chatMessageCallback != null) {
                chatMessageCallback.onMessageRemoved(removeMessage);
            }
            mMessageTips = "发送失败";
        } else {
            MessageManager.getInstance().updateMessage(messageModel, cid.toString());
            mMessageTips = "发送成功";
        }


        Toasts.showToast(UgcSelectFriendActivity.this, mMessageTips);
        ChatManager.getInstance().notifyChanged();
        // The chatMessage broadcast carries the receiver id as groupID and the local JSON. It is
        // sent whether or not the size check passed.
        Intent intent2 = new Intent();
        intent2.setAction("chatMessage");
        intent2.putExtra("groupID", letterLocalModel.getLen());
        intent2.putExtra("json", letterLocalModel.getJson().toString());
        sendBroadcast(intent2);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 580 is the MyGroupsActivity request. Its OK result is passed on, so the caller also sees
        // this screen as done.
        if (requestCode == 580 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private Context context;
    boolean fromGiftBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews because every view built there is created with this context.
        context = this;
        // getExtras() must not be null. Missing int extras read as 0 and missing objects as null,
        // so a missing type gives sendType 0, which falls into the return-result branch.
        sourceFrom = getIntent().getExtras().getString("from");
        sendType = getIntent().getExtras().getInt("type");
        userId = getIntent().getExtras().getInt("userid");
        userName = getIntent().getExtras().getString("username");
        ugcModel = getIntent().getExtras().getParcelable("sModel");
        shareContent = (IContentJson) getIntent().getExtras().getSerializable("shareModel");
        myAvatar = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getAccount().getUser().getImage();
        fromGiftBox = getIntent().getExtras().getBoolean("fromGiftBox");
        // initViews must run first, because setupListeners attaches to titleView and friendList,
        // which initViews creates.
        initViews();
        setupListeners();
    }
}
