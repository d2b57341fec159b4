package com.ralnenix.karaoke.phone.me.chat;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.BaseDialog;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.GiftVerifyDialog;
import com.ralnenix.karaoke.dialog.GroupRedPacketDialog;
import com.ralnenix.karaoke.dialog.IndividualRedPacketDialog;
import com.ralnenix.karaoke.dialog.LiveGiftDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.RedPacketDialog;
import com.ralnenix.karaoke.dialog.RedPacketGrabDialog;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.chatdb.ChatListCallback;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.controller.chat.ChatController;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.AppointerModel;
import com.ralnenix.karaoke.impls.model.ChatInfoModle;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.CreateRedPacketModel;
import com.ralnenix.karaoke.impls.model.GroupMessageModel;
import com.ralnenix.karaoke.impls.model.LetterModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.LoginResultModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.ChatViewAdapter;
import com.ralnenix.karaoke.impls.ui.PullRefreshListLayout;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.Dynamic_Num_View;
import com.ralnenix.karaoke.impls.ui.widget.LiveGiftFullScreenView;
import com.ralnenix.karaoke.impls.ui.widget.StaticGiftView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.ChatCommentPanel;
import com.ralnenix.karaoke.impls.ui.widget.ChatItemView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.chat.IChatActivityController;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ICreateRedPacketModel;
import com.ralnenix.karaoke.interfaces.model.IGroupMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;
import com.ralnenix.karaoke.interfaces.model.ISendGiftModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel.ChatType;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.interfaces.utils.ISharedPreferencesUtils;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.comment.AudioPlayer;
import com.ralnenix.karaoke.phone.comment.CommentPanel;
import com.ralnenix.karaoke.phone.comment.CommentPanel2;
import com.ralnenix.karaoke.phone.comment.CommentEmojiView;
import com.ralnenix.karaoke.phone.comment.CommentPopup;
import com.ralnenix.karaoke.phone.comment.VoiceCommentRecorder;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.newlives.LiveGiftPlayFragment;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.notification.tongzhilan.ChatNotifier;
import com.ralnenix.karaoke.umeng.UmengAnalytics;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends BaseFragment {

    private static int chatMode = 2;

    private static boolean messageSound = true;

    /**
     * 音频设备管理，区分听筒模式和扬声器模式
     */
    static AudioManager audioManager14;

    ChatCommentPanel commentBar;
    private BroadcastReceiver chatMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("chatMessage")) {
                if (intent.getIntExtra("groupID", 0) != chatId) {
                    return;
                }

                String json = intent.getStringExtra("json");
                IChatInfoModel model = new ChatInfoModle();
                model.parseJson(new RequestParams(json));
                model.setState(2);

                if (adapter != null) {
                    adapter.addItem(model);
                    adapter.notifyDataSetChanged();
                }

            }
        }
    };
    private PopupWindow popupWindow;
    private ChatMessageMenu messageMenu;
    private LiveGiftFullScreenView fullScreenGiftView;
    private Dynamic_Num_View dynamicNumView;
    private LiveGiftDialog giftDialog;
    private StaticGiftView staticGiftView;
    private int giftType;
    private ILiveGiftModel currentGift;
    private GiftVerifyDialog giftInsuffDialog;
    private UserActionDialog messageDialog;
    private UITextView pendingInput;
    private String pendingSenderName;
    private IChatInfoModel pendingMessage;
    PermissionListener permissionListener;

    private int selectedUserId;
    private String selectedUserName;
    GroupRedPacketDialog redPacketDialog;
    int chatId;
    ChatType chatType = ChatType.PRIVATE;
    PullRefreshListLayout<IChatInfoModel> chatListView;
    ChatViewAdapter<IChatInfoModel> adapter;
    ChatListCallback messageListener;
    TitleBarView titleView;
    String chatName = "";
    String chatAvatarUrl = "";
    String headPendantUrl = "";
    String badgeUrl = "";
    String nickNameColor = "";
    LoginModel giftReceiver;
    IPageSwitcher pageSwitcher;
    LoadingDialog2 loadingDialog;
    ChatController chatController;
    private int keyboardThreshold = 0;

    ArrayList<IChatInfoModel> chatMessages = new ArrayList<>();
    /**
     * 礼物数量
     */
    private int giftCount = 1;
    private int giftStock = 1;
    IndividualRedPacketDialog redPacketSendDialog;
    SparseArray<ICommunityUserModel> userCache = new SparseArray<>();
    int fromSource;
    boolean showUserActions = true;
    int clickedPosition;

    public static void setChatMode(int chatMode) {
        ChatFragment.chatMode = chatMode;
    }

    int chatTypeValue = 0;

    /**
     * 显示礼物不足的提示对话框
     */
    private void showGiftInsufficientDialog(int giftTotal, int giftNum, ILiveGiftModel model,
                                            int type, boolean isCanSend, int firstPrice, int payPrice) {
        this.currentGift = model;
        this.giftCount = giftTotal;
        this.giftType = type;
        this.giftStock = giftNum;

        if (giftInsuffDialog == null) {
            giftInsuffDialog = new GiftVerifyDialog(getActivity(), 4);

            giftInsuffDialog.setOnDialogItemClickListener(new GiftVerifyDialog.GiftVerifyClickListener() {
                @Override
                public void onRechargeClick() {
                    if (pageSwitcher != null) {
                        pageSwitcher.closePageAt(0);
                    }
                }

                @Override
                public void onGiftSend(int goodNum) {
                    sendGift(currentGift, giftStock, 1, giftType);
                }

                @Override
                public void onQuietSend() {
                    sendGift(currentGift, giftCount, 0, giftType);
                }

                @Override
                public void onSendClick() {
                    sendGift(currentGift, giftCount, 1, giftType);
                }
            });

        }

        String msg = "";
        if (isCanSend) {
            if (giftType == 1) {
                msg = String.format(getString(R.string.gift_enough_ugcshopcontent), "" + giftTotal, model.getName());
                sendGift(currentGift, giftCount, 1, giftType);
                return;
            } else if (giftType == 2) {
                if (firstPrice > 0 || payPrice > 0) {
                    if (model.getPayType() == 0) {
                        if (payPrice > 0) {
                            msg = String.format(getString(R.string.gift_insuffkAd_content), model.getName(), giftNum, giftTotal, giftTotal - giftNum, firstPrice, payPrice);
                        } else {
                            msg = String.format(getString(R.string.gift_insuffk_content), model.getName(), giftNum, giftTotal, giftTotal - giftNum, firstPrice);
                        }
                    } else if (model.getPayType() == 1) {
                        msg = String.format(getString(R.string.gift_insuffd_content), model.getName(), giftNum, giftTotal, giftTotal - giftNum, payPrice);
                    }
                } else {
                    msg = String.format(getString(R.string.gift_enough_content), "" + giftTotal, model.getName(), chatName);
                    if (model.getStauts() == 0) {
                        if (giftTotal > model.getNum()) {
                            giftCount = model.getNum();
                            msg = String.format(getString(R.string.xj_gift_toast), "" + model.getNum());
                        }
                    }
                }
            } else {
                return;
            }
            giftInsuffDialog.setContentText(msg);
            giftInsuffDialog.setRechargeMode(false);
            giftInsuffDialog.updateQueueText(false, 0, giftType);


        } else {//礼物不足
            if (giftType == 1) {
                msg = getString(R.string.gift_shop_insuff);
            } else if (giftType == 2) {
                msg = String.format(getString(R.string.gift_insuff_content), model.getName(), "" + giftNum, "" + giftTotal, "" + (giftTotal - giftNum));
            }
            giftInsuffDialog.setContentText(msg);
            giftInsuffDialog.setRechargeMode(true);
            giftInsuffDialog.updateQueueText(true, giftNum, giftType);

        }
        giftInsuffDialog.show();
    }

    IListViewItemWithTypeListener itemTypeListener = new IListViewItemWithTypeListener<IChatInfoModel>() {

        @Override
        public int getItemTypeCount() {
            return 2;
        }

        @Override
        public int getItemType(IChatInfoModel model) {

            if (model.getSenduser() == null || model.getSenduser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public IUIListItem<IChatInfoModel> createItem(int type) {

            ArrayList<IChatInfoModel> list = chatListView.getListItems();
            final ChatItemView item = new ChatItemView(getContext(), type, chatType);
            IChatInfoModel model = null;
            for (int i = 0; i < list.size(); i++) {
                model = (IChatInfoModel) list.get(i);
            }
            if (model != null) {
                if (model.getSenduser() != null) {
                    headPendantUrl = model.getSenduser().getHeadPendantUrl();
                    badgeUrl = model.getSenduser().getBadgeUrl();
                    nickNameColor = model.getSenduser().getNickNameColor();
                }
            }

            item.setModelList(list);
            item.setOnVoicePlayListener(new ChatItemView.OnVoicePlayListener() {
                @Override
                public void onPlayStarted() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getActivity().sendBroadcast(new Intent("live_start_mute_action"));
                    getActivity().sendBroadcast(new Intent(""));
                }

                @Override
                public void onPlayCompleted() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getActivity().sendBroadcast(new Intent("live_stop_mute_action"));
                    getActivity().sendBroadcast(new Intent("resumeUgc"));
                }

                @Override
                public void onPlayInterrupted() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getActivity().sendBroadcast(new Intent("live_stop_mute_action"));
                }

                @Override
                public void onPlayStopped() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getActivity().sendBroadcast(new Intent("live_stop_mute_action"));
                    getActivity().sendBroadcast(new Intent("resumeUgc"));

                }


            });
            item.setOnAvatarClickListener(new ChatItemView.OnAvatarClickListener() {
                @Override
                public void onAvatarClick(ICommunityUserModel user, boolean isFavor) {//头像点击事件
                    if (commentBar != null) {
                        commentBar.closePanels();
                        commentBar.emojiPanel.dismiss();
                    }
                    if (messageDialog != null && messageDialog.isShowing()) {
                        return;
                    }

                    final boolean isFamily = chatType == ChatType.FAMILY;

                    if (isFavor) {
                        if (!LoginManager.getInstance().isLoggedIn()) {
                            pageSwitcher.showSuccessPage();
                            return;
                        }
                        messageDialog = new UserActionDialog(getActivity(), isFamily, chatId, LoginManager.getInstance().getUserId());
                    } else {
                        messageDialog = new UserActionDialog(getActivity(), isFamily, chatId, user.getId());
                    }
                    messageDialog.setActionListener(new UserActionDialog.OnActionSelectedListener() {
                        @Override
                        public void onActionSelected(int id, String name) {
                            commentBar.closePanels();
                            selectedUserId = id;
                            selectedUserName = name;
                            showGiftDialog(id);
                        }
                    });
                    messageDialog.show();
                }
            });

            item.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase v) {
                    if (commentBar != null) {
                        commentBar.closePanels();
                        commentBar.emojiPanel.dismiss();
                    }
                }
            });

            item.setOnChatItemActionListener(new ChatItemView.OnChatItemActionListener() {
                @Override
                public void onGiftSendClick(ICommunityUserModel selectedMember, int quantity, ILiveGiftModel selectedGift) {

                    if (quantity <= 0 || selectedGift == null || selectedMember == null) {
                        return;
                    }

                    currentGift = selectedGift;
                    giftCount = quantity;

                    giftReceiver = new LoginResultModel();

                    giftReceiver.getUserModel().setId(selectedMember.getId());
                    giftReceiver.getUserModel().setName(selectedMember.getName());
                    giftReceiver.getUserModel().setImage(selectedMember.getImage());

                    playGift();
                    giftReceiver = null;
                }


                @Override
                public void onRedPacketOpenClick(boolean t, int redPacketId) {//拆红包点击事件
                    if (chatController != null) {
                        if (chatType == ChatType.PRIVATE) {
                            chatController.openPrivateRedPacket(redPacketId);
                        } else if (chatType == ChatType.FAMILY || chatType == ChatType.GROUP) {
                            chatController.openGroupRedPacket(redPacketId);
                        }
                    }
                }

                @Override
                public void onGiftClick(boolean isBroadcastGift, int broadcastGiftNum, ILiveGiftModel currentGift) {
                    if (broadcastGiftNum <= 0 || currentGift == null) {
                        return;
                    }
                    if (isBroadcastGift) {
                        ChatFragment.this.currentGift = currentGift;
                        ChatFragment.this.giftCount = broadcastGiftNum;
                        playGift();


                    } else {

                        ChatFragment.this.currentGift = currentGift;
                        ChatFragment.this.giftCount = broadcastGiftNum;
                        giftReceiver = new LoginResultModel();
                        giftReceiver.getUserModel().setId(chatId);
                        giftReceiver.getUserModel().setName(chatName);
                        giftReceiver.getUserModel().setImage(chatAvatarUrl);
                        playGift();
                        giftReceiver = null;

                    }


                }

                @Override
                public void onItemClick(int action) {

                    IChatInfoModel clickMode = (IChatInfoModel) chatListView.getListItems().get(action);
                    if (clickMode == null) {
                        return;
                    }
                    if (clickMode.getType() == 31) {

                        try {
                            ArrayList<IChatInfoModel> list = ChatDatabase.loadTextContents(chatId, chatType);

                            if (list == null) {
                                return;
                            }

                            ArrayList<String> imageList = new ArrayList<String>();
                            int clickPosition = 0;
                            for (int i = 0; i < list.size(); i++) {
                                IChatInfoModel model = list.get(i);
                                if (model.getContent() != null && !model.getContent().isEmpty()) {
                                    RequestParams requestParams = new RequestParams(model.getContent());
                                    imageList.add(requestParams.getString("file"));

                                    if (clickMode.getContent().equals(model.getContent())) {
                                        clickPosition = i;
                                    }
                                }
                            }

                            pageSwitcher.showPageListIndex(imageList, clickPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (clickMode.getType() == 33) {
                        RequestParams json = new RequestParams(clickMode.getContent());
                        int index = json.getInt("index");
                        int type = json.getInt("");
                        if (type == 3) {
                            return;
                        }
                        pageSwitcher.resumePagePair(type, index);
                    } else if (clickMode.getType() == 34) {//点击想唱跳转ugc

                        ArrayList<ICommunityUgcModel> list = new ArrayList<>();
                        int thisClick = 0;
                        for (int i = 0; i < chatListView.getListItems().size(); i++) {//将消息中的mv加入数组
                            IChatInfoModel model = (IChatInfoModel) chatListView.getListItems().get(i);
                            if (model.getType() != 34) {
                                continue;
                            }
                            if (model.getContent() == null || model.getContent().isEmpty()) {
                                continue;
                            }
                            ICommunityUgcModel ugcModel = new CommunityUgcModel();

                            RequestParams params = new RequestParams(model.getContent());
                            int ugcId = params.getInt("mvId");//UgcId
                            String mvName = params.getString("mvName");//名字
                            params.getString("userName");
                            params.getString("mvImage");

                            ugcModel.setId(ugcId);

                            RequestParams jsonObject2 = new RequestParams();
                            jsonObject2.put("", ugcId);
                            jsonObject2.put("name", mvName);

                            ugcModel.parseJson(jsonObject2);
                            list.add(ugcModel);
                            if (i == action) {
                                thisClick = list.size() - 1;
                            }
                        }

                        if (LiveRoomManager.getInstance(getActivity()).isOrdered()) {
                            RequestParams params = new RequestParams(clickMode.getContent());
                            String userName = params.getString("userName");
                            String msg = String.format(getActivity().getResources().getString(R.string.live_to_ugc_tips), userName);
                            final int thisClick1 = thisClick;
                            final ArrayList<ICommunityUgcModel> list1 = list;
                            DialogHelper.showConfirmDialog(getActivity(), msg, new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase v) {
                                }

                                @Override
                                public void onRightClicked(IUIViewBase v) {
                                    Intent intent = new Intent("cloase_live_action");
                                    getContext().sendBroadcast(intent);
                                    pageSwitcher.showPageListRange(list1, thisClick1, 0);
                                }
                            }, new String[]{"", ""});
                        } else {
                            pageSwitcher.showPageListRange(list, thisClick, 0);
                        }


                    } else if (clickMode != null && clickMode.getType() == 99) {
                        RequestParams json = new RequestParams(clickMode.getContent());
                        String url = json.getString("url");

                        pageSwitcher.showPageUrlTitleRange("", url, 0, 0);

                    }
                }

                @Override
                public void onItemViewLongClick(View view) {
                    showMessageMenu(view, (IChatInfoModel) chatListView.getListItems().get(item.getPosition()), item.getPosition());
                }

            });
            item.setOnChatItemLongClickListener(new ChatItemView.OnChatItemLongClickListener() {
                @Override
                public boolean onItemLongClick(IChatInfoModel model) {

                    if (model == null) {
                        return false;
                    }
                    int id = model.getSenduser().getId();
                    String name = model.getSenduser().getName();
                    String remarkName = ChatDatabase.getGroupRemark(chatId, id);


                    if (commentBar != null) {
                        boolean insert = false;
                        if (!TextUtils.isEmpty(remarkName)) {
                            insert = commentBar.insertText("@" + remarkName + " ");
                        } else {
                            insert = commentBar.insertText("@" + name + " ");
                        }
                        if (insert) {
                            AppointerModel atModel = new AppointerModel();
                            atModel.setId(id);
                            if (!TextUtils.isEmpty(remarkName)) {
                                atModel.setName(remarkName);
                            } else {
                                atModel.setName(name);
                            }
                            mentionedUsers.add(atModel);
                            return true;
                        }
                    }
                    return false;
                }
            });

            item.setOnChatItemClickListener(new ChatItemView.OnChatItemClickListener() {
            });

            item.setOnRedPacketActionListener(new ChatItemView.OnRedPacketActionListener() {
                @Override
                public void onRedPacketOpened() {

                    if (!LoginManager.getInstance().isLoggedIn()) {
                        if (pageSwitcher == null) {
                            pageSwitcher = new ActivityPageSwitcher(getActivity());
                        }
                        pageSwitcher.showSuccessPage();
                        return;
                    }
                    if (chatType == ChatType.GROUP || chatType == ChatType.FAMILY) {
                        boolean family = chatType == ChatType.FAMILY;
                        chatController.enterGroupRoom(family, chatId);
                    }
                }

                @Override
                public void onRedPacketClicked(IChatInfoModel model, UITextView contentTv, String userName, int hbId) {//红包点击事件
                    if (chatType == ChatType.GROUP) {//群聊
                        if (pageSwitcher == null) {
                            pageSwitcher = new ActivityPageSwitcher(getActivity());
                        }
                        pendingInput = contentTv;
                        pendingSenderName = userName;
                        pendingMessage = model;
                        pageSwitcher.showChatPage(1025, chatId, hbId, ChatType.forValue(model.getChattype()));
                    }
                }
            });
            return item;
        }
    };
    private ArrayList<AppointerModel> mentionedUsers = new ArrayList<>();
    /**
     * 是否位于底部
     */
    boolean atBottom = false;
    /**
     * 拖动列表时关闭面板，并记录是否滚动到底部
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                if (commentBar != null) {
                    commentBar.closePanels();
                    commentBar.emojiPanel.dismiss();
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //是否位于最底端
            atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
        }

    };
    boolean firstLoad = true;

    private void sendRedPacketLocalMessage(int num, String icon, String msg) {
        RequestParams jsonObject = new RequestParams();
        jsonObject.put("bhbid", num);
        jsonObject.put("icon", icon);
        jsonObject.put("msg", msg);
        jsonObject.put("type", 4);
        String content = jsonObject.toString();
        String tip = String.format(ResourceUtil.getString(R.string.red_packet_local_tip), msg);
        IIMMessageModel model = chatController.createTipMessage(100, tip, content);
        IChatInfoModel letterModel = new ChatInfoModle();
        letterModel.parseJson(model.getJson());
        if (adapter != null) {
            adapter.addItem(letterModel);
            adapter.notifyDataSetChanged();
        }
        ChatManager.getInstance().notifyUpdate();
    }

    private void showPopup(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(messageMenu.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setSoftInputMode(49);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int height = location[1] - messageMenu.getTopOffset();
        int top = AppHelper.getStatusBarHeight();

        if (height < top) {
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], top);
        } else {
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], height);
        }
    }


    private void showMessageMenu(View view, IChatInfoModel messageItem, int clickPosition) {
        clickedPosition = clickPosition;
        if (messageMenu == null) {
            messageMenu = new ChatMessageMenu(getContext(), new ChatMessageMenu.MenuActionListener() {
                @Override
                public void onMenuAction(final IChatInfoModel item, int actionType) {
                    popupWindow.dismiss();
                    item.setChattype(chatType.getValue());

                    if (actionType == 0) {//重发
                        if (item.getType() == 31) {
                            item.setState(2);
                            chatListView.refresh();
                            MessageManager.getInstance().sendMessage(item.getCid(), 2, item.getGroupId(), chatType);
                            ChatHelper.uploadChatImage(item);
                        } else if (item.getType() == 32) {
                            item.setState(2);
                            chatListView.refresh();
                            MessageManager.getInstance().sendMessage(item.getCid(), 2, item.getGroupId(), chatType);
                            ChatHelper.uploadChatAudio(item);
                        } else {
                            item.setState(2);
                            chatListView.refresh();
                            MessageManager.getInstance().sendMessage(item.getCid(), 2, item.getGroupId(), chatType);
                            IIMMessageModel temp = item.parseToMessageModel();
                            temp.setChatType(ChatType.forValue(item.getChattype()));

                            if (temp.getBytes().array().length > 1024) {//超过1k
                                ChatMessage se = new ChatMessage();
                                se.setCid(item.getCid());
                                se.setChatId(chatId);
                                se.chatType = chatType.getValue();
                                ChatMessageCallback sendMessageListener = MessageManager.getInstance().getMessageCallback();
                                if (sendMessageListener != null) {
                                    sendMessageListener.onMessageRemoved(se);
                                }
                            } else {
                                MessageManager.getInstance().updateMessage(temp, item.getCid());
                            }
                        }


                    } else if (actionType == 1) {
                        String content = item.getContent();
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(content.trim());
                        Toasts.showDefaultToast(getActivity(), ResourceUtil.getString(R.string.aboutUsActivity_yfznrdjqb));
                    } else if (actionType == 2) {//删除
                        MainThreadDispatcher.postTask(new Runnable() {
                            @Override
                            public void run() {
                                if (commentBar != null && commentBar.emojiPanel != null) {
                                    commentBar.emojiPanel.dismiss();
                                }
                                String title = ResourceUtil.getString(chatType == ChatType.PRIVATE ? R.string.letter_dialog_djqdscsx : R.string.letter_dialog_group_del);
                                DialogHelper.showConfirmDialog(getContext(), title, new ConfirmDialog.ButtonClickListener() {
                                    @Override
                                    public void onLeftClicked(IUIViewBase v) {
                                    }

                                    @Override
                                    public void onRightClicked(IUIViewBase v) {

                                        boolean isMe;
                                        if (item.getSenduser() == null) {
                                            isMe = true;
                                        } else if (item.getSenduser() != null && item.getSenduser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                                            isMe = true;
                                        } else {
                                            isMe = false;
                                        }

                                        boolean firstModel = false;
                                        if (clickedPosition + 1 == chatListView.getListItems().size()) {
                                            firstModel = true;
                                        }

                                        ChatDatabase.deleteMessages(isMe ? (item.getCid()) : (item.getId()) + "", isMe, item.getChatid(), firstModel, ChatType.forValue(item.getChattype()));
                                        if (adapter != null) {
                                            adapter.removeItem(item);
                                            adapter.notifyDataSetChanged();
                                        }
                                        ChatManager.getInstance().notifyUpdate();
                                    }
                                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                            }
                        });

                    } else if (actionType == 5) {//听筒模式
                        setSpeakerphone(false);
                        setMessageSound(false);
                        Toasts.showDefaultToast(getActivity(), ResourceUtil.getString(R.string.switch_to_the_receiver_mode));
                    } else if (actionType == 6) {//扬声器模式
                        setSpeakerphone(true);
                        setMessageSound(true);
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.switch_to_speaker_mode), titleView.getTitleHeight() + 24);
                    }
                }
            });
        }

        ChatMessageMenu.MessagePosition position;
        if (messageItem.getSenduser() == null || (messageItem.getSenduser() != null && messageItem.getSenduser().getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()))//自己的消息
        {
            if (messageItem.getState() == 0) {//失败
                position = messageItem.getType() == 30 ? ChatMessageMenu.MessagePosition.meTxt : ChatMessageMenu.MessagePosition.meOther;

            } else {//成功
                position = messageItem.getType() == 30 ? ChatMessageMenu.MessagePosition.senderTxt : ChatMessageMenu.MessagePosition.senderOther;
            }
            if (messageItem.getType() == 38 || messageItem.getType() == 100 || messageItem.getType() == 62) {
                position = ChatMessageMenu.MessagePosition.senderOther;
            }
        } else {//别人给自己的消息
            position = messageItem.getType() == 30 ? ChatMessageMenu.MessagePosition.senderTxt : ChatMessageMenu.MessagePosition.senderOther;
            if (messageItem.getType() == 38 || messageItem.getType() == 100 || messageItem.getType() == 62) {
                position = ChatMessageMenu.MessagePosition.senderOther;
            }
        }

        messageMenu.bind(messageItem, position);
        showPopup(view);
    }


    private void showGiftAnimation(ILiveGiftModel giftModel, int giftCount) {
        if (staticGiftView == null) {
            staticGiftView = new StaticGiftView(getActivity(), true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = me.lxw.dtl.scale.ScreenAdapter.scale(500);
            this.rootView.addChildWithParams(staticGiftView, lp);
        }
        ILiveMessageModel liveMessage = this.buildLiveMessage(giftModel, giftCount);
        if (liveMessage != null) {
            this.staticGiftView.addMessage(liveMessage, true);
        }
    }

    //礼物面板中发送礼物调用
    private void sendGift(ILiveGiftModel giftModel, int giftCount, int paySource, int giftType) {
        this.giftCount = giftCount;
        if (this.chatController != null) {
            if (chatType == ChatType.FAMILY || chatType == ChatType.GROUP) {
                this.chatController.sendGift(giftModel.getId(),
                        giftType, 2, selectedUserId + "", giftCount, paySource, false, chatType, chatId, giftModel.getBoxId());
            } else if (chatType == ChatType.PRIVATE) {
                this.chatController.sendGift(giftModel.getId(), giftType, 2, chatId + "", giftCount, paySource, false, chatType, chatId, giftModel.getBoxId());
            } else {
                return;
            }
        }
    }

    private void showRedPacketDialog(IRedPacketInfoModel redPacketInfoModel) {
        final RedPacketGrabDialog redPacketGrabDialog = new RedPacketGrabDialog(getActivity(), redPacketInfoModel);
        redPacketGrabDialog.setWantSendListener(new RedPacketGrabDialog.OnWantSendListener() {
            @Override
            public void onWantSend() {
                redPacketGrabDialog.dismiss();
                showGroupRedPacket();//发送群红包
            }
        });
        redPacketGrabDialog.show();
    }

    public static void setSpeakerphone(boolean on) {
        if (on) {//使用扬声器模式
            audioManager14.setSpeakerphoneOn(true);
            audioManager14.setMode(AudioManager.MODE_NORMAL);
            setChatMode(2);
        } else {//使用听筒模式
            audioManager14.setSpeakerphoneOn(false);
            audioManager14.setMode(AudioManager.MODE_IN_COMMUNICATION);
            setChatMode(1);
        }
    }

    private void sendLocalGiftMessage(boolean isRedressInsuff, ISendGiftModel result) {
        if (result == null) {
            return;
        }
        RequestParams jsonObject = new RequestParams();
        jsonObject.put("wealth", result.getWealth());

        JSONObject gift = new JSONObject();
        try {
            gift.put("", result.getGiftModel().getId());
            gift.put("zip", result.getGiftModel().getZipPath());
            gift.put("continuity", result.getGiftModel().getContinuity());
            gift.put("price", result.getGiftModel().getPrice());
            gift.put("giftLable", result.getGiftModel().getGiftLable());
            gift.put("name", result.getGiftModel().getName());
            gift.put("limitTime", result.getGiftModel().getLimitTime());
            gift.put("payType", result.getGiftModel().getPayType());
            gift.put("image", result.getGiftModel().getImage());
            gift.put("playType", result.getGiftModel().getPlayType());
            gift.put("playSubType", result.getGiftModel().getSubPlayType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonObject.put("gift", gift);
        jsonObject.put("num", result.getNum());
        jsonObject.put("text", result.getDes());
        jsonObject.put("des", result.getDes());


        String content = jsonObject.toString();
        String msg = String.format(ResourceUtil.getString(R.string.gift_local_tip),
                result.getGiftModel().getName(), "" + result.getNum());
        int type = 38;

        if (chatType != ChatType.PRIVATE) {//群聊
            if (chatType == ChatType.GROUP) {
                msg = content;
                type = 62;
            }
        }

        IIMMessageModel model = chatController.createMessage(type, msg, content, isRedressInsuff);
        IChatInfoModel letterModel = new ChatInfoModle();
        letterModel.parseJson(model.getJson());
        if (adapter != null) {
            adapter.addItem(letterModel);
            adapter.notifyDataSetChanged();
        }

        ChatManager.getInstance().notifyUpdate();
    }

    private ILiveMessageModel buildLiveMessage(ILiveGiftModel model, int giftCount) {
        if (this.giftReceiver == null) {
            this.giftReceiver = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel();
        }
        if (this.giftReceiver == null) {
            return null;
        }

        ILiveMessageModel messageModel = new LiveMessageModel();
        messageModel.setUserName(this.giftReceiver.getUserModel().getName());
        messageModel.setImage(this.giftReceiver.getUserModel().getImage());
        messageModel.setMicIndex(giftCount);
        messageModel.setContent(model.getImage());
        messageModel.setText(model.getName());
        return messageModel;
    }

    public static void setMessageSound(boolean messageSound) {
        ChatFragment.messageSound = messageSound;
    }

    public static int getChatMode() {
        return chatMode;
    }

    public static boolean isMessageSound() {
        return messageSound;
    }

    public interface PermissionListener {
        void onPermissionRequired();
    }

    private void loadGroupTitle() {
        if (chatType == ChatType.GROUP) {

            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {

                    final GroupMessageModel group = ChatDatabase.getGroupInfo(chatId);
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (group == null) {
                                return;
                            }
                            if (TextUtils.isEmpty(group.getName()) || group.getMembernum() <= 0) {
                                return;
                            }
                            titleView.addTextButton(group.getName() + "(" + group.getMembernum() + ")");
                        }
                    });

                }
            });
        }

    }

    /**
     * 显示或隐藏礼物数量动画的view，首次创建时隐藏
     */
    private void showDynamicNumView() {
        Dynamic_Num_View view = dynamicNumView;
        int visibility;
        if (view == null) {
            dynamicNumView = new Dynamic_Num_View(getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.scale(getActivity(), 1080),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = me.lxw.dtl.scale.ScreenAdapter.scale(500);
            this.rootView.addChildWithParams(dynamicNumView, lp);
            view = dynamicNumView;
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        view.setVisibility(visibility);
    }

    private void playGift() {
        if (currentGift == null) {
            return;
        }
        AppHelper.hideKeyboardForActivity(getActivity());
        if (currentGift.getContinuity() == 0) {
            showGiftAnimation(currentGift, giftCount);
        } else if (currentGift.getContinuity() == 1) {
            if (currentGift.getPlayType() == 1) {
                String path = AppHelper.getGiftPath(currentGift.getZipPath());
                if (path != null && !path.trim().equals("")) {
                    fullScreenGiftView.play(currentGift.getSubPlayType(), path, giftCount);
                }
            } else {
                String path = AppHelper.getGiftPathIfExists(currentGift.getZipPath());
                if (path != null && !path.trim().equals("")) {
                    showDynamicNumView();
                    showGiftPlayFragment(path);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("baidu", ResourceUtil.getString(R.string.private_letter));
        Logger.d("ChatFragment", "onCreate");
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        rootView.setBackgroundColor(-1315861);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.chatId = bundle.getInt("id", -1);
            this.chatName = bundle.getString("name");
            this.chatType = ChatType.forValue(bundle.getInt("type", 1));
            this.chatAvatarUrl = bundle.getString("img");
            fromSource = bundle.getInt("from");
            if (fromSource == 1 || fromSource == 2) {
                showGiftDialog(chatId);
            }

            badgeUrl = bundle.getString("badgeUrl");
            nickNameColor = bundle.getString("colorName");
            headPendantUrl = bundle.getString("headPendantUrl");

        }

        chatTypeValue = chatType.getValue();
        if (chatId == 52902866) {
            showUserActions = false;
        }

        int screenH = AppHelper.getScreenHeight(getActivity());
        keyboardThreshold = screenH / 3;

        initChatView();
        //加载礼物动画的view
        this.fullScreenGiftView = new LiveGiftFullScreenView(getActivity());
        this.rootView.addChildWithParams(this.fullScreenGiftView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Logger.d("ChatFragment", "");
        IntentFilter filter = new IntentFilter();
        filter.addAction("chatMessage");
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(chatMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(chatMessageReceiver, filter);
        }

        chatController = new ChatController();
        chatController.setActivityListener(new IChatActivityController.IChatActivityListener() {
            @Override
            public final int getChatId() {
                return chatId;
            }

            @Override
            public final ChatType getChatType() {
                return chatType;
            }

            @Override
            public String getDisplayName() {
                String remark = null;
                if (chatType == ChatType.GROUP) {
                    remark = AppHelper.getRemoteString(chatId, KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
                }
                return !TextUtils.isEmpty(remark) ? remark : KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
            }

            @Override
            public String getName() {
                return chatName;
            }

            @Override
            public String getImage() {
                return chatAvatarUrl;
            }

            @Override
            public String getBadgeUrl() {
                return badgeUrl;
            }

            @Override
            public String getHeadPendantUrl() {
                return headPendantUrl;
            }

            @Override
            public String getColorName() {
                return nickNameColor;
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public IMessageManager getMessageManager() {
                return MessageManager.getInstance();
            }

            @Override
            public void onChatInit() {

            }

            @Override
            public void onChatDestroy() {

            }
        });

        chatController.setGiftSendListener(new ChatController.GiftSendListener() {

            @Override
            public void onGiftConfirm(final int giftId, final int boxId, final int giftTypeSource, final String otherId, final int giftQuality, final int paySource) {
                String content;
                if (currentGift != null) {
                    String typeMoney = "";
                    if (currentGift.getPayType() == 0) {
                        typeMoney = getResources().getString(R.string.live_kb);
                    } else {
                        typeMoney = getResources().getString(R.string.live_zs);
                    }

                    content = String.format(getResources().getString(R.string.send_gfit_switch_text), currentGift.getPrice() * giftQuality + typeMoney, chatName, giftQuality, currentGift.getName());
                } else {
                    content = String.format(getResources().getString(R.string.gift_send_confirm));
                }
                final String message = content;
                DialogHelper.showConfirmDialog(getActivity(), message, new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase v) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase v) {
                        chatController.sendGift(giftId, boxId, giftTypeSource, otherId, giftQuality, paySource, true, chatType, chatId, currentGift.getBoxId());
                    }
                }, new String[]{getResources().getString(R.string.cancel), getResources().getString(R.string.live_send)});

            }

            @Override
            public void onGiftError(String msg) {
                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                }
                Toasts.showDefaultToast(getActivity(), "" + msg);
            }

            @Override
            public void onGiftSent(boolean result, ISendGiftModel model) {
                if (!result) {
                    playGift();
                }

                giftDialog.resetGifts();
                if (chatType == ChatType.PRIVATE || chatType == ChatType.GROUP) {
                    sendLocalGiftMessage(true, model);
                }
            }
        });

        chatController.setRedPacketListener(new ChatController.RedPacketListener() {
            @Override
            public void onRedPacketLoading() {//加载
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity());
                }
                if (!loadingDialog.isShowing() && !getActivity().isFinishing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onRedPacketInfo(IRedPacketInfoModel redPacketInfoModel) {//红包具体信息
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity());
                }
                if (loadingDialog.isShowing() && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
                if (chatType == ChatType.PRIVATE) {//个人
                    switch (redPacketInfoModel.getRedStatus()) {
                        case Receive:
                            if (redPacketInfoModel.getUserId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                                if (pageSwitcher == null) {
                                    pageSwitcher = new ActivityPageSwitcher(getActivity());
                                }
                                pageSwitcher.showRedPacketDetail(redPacketInfoModel);
                            } else {
                                UmengAnalytics.reportEvent(getContext(), "");
                                RedPacketDialog redPacketDialog = new RedPacketDialog(getActivity(), redPacketInfoModel);//可领取
                                redPacketDialog.show();
                            }

                            break;
                        case AlreadyReceive:
                            if (pageSwitcher == null) {
                                pageSwitcher = new ActivityPageSwitcher(getActivity());
                            }
                            pageSwitcher.showRedPacketDetail(redPacketInfoModel);
                            break;
                        case BeOverdue:
                            RedPacketDialog redPacketDialog = new RedPacketDialog(getActivity(), redPacketInfoModel);//过期
                            redPacketDialog.show();
                            break;
                        default:
                            break;
                    }
                } else if (chatType == ChatType.FAMILY || chatType == ChatType.GROUP)//群聊和家族聊
                {
                    if ((redPacketInfoModel.getStatus() == 2) || (redPacketInfoModel.getStatus() == 1 && redPacketInfoModel.getPrice() > 0)) {//弹出详情
                        if (redPacketInfoModel.getPrice() > 0) {
                            pageSwitcher.showRedPacketPage(redPacketInfoModel.getHbId(), redPacketInfoModel);
                            return;
                        }
                    }
                    showRedPacketDialog(redPacketInfoModel);//弹出抢红包
                }
            }

            @Override
            public void onRedPacketError(String msg) {//红包出错回调
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity());
                }
                if (loadingDialog.isShowing() && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(msg)) {
                    Toasts.showDefaultToast(getActivity(), msg);
                }
            }
        });

        chatController.setRedPacketGrabListener(new ChatController.RedPacketGrabListener() {
            @Override
            public void onRedPacketGrabStart() {

            }

            @Override
            public void onRedPacketGrabbed(int num, String icon, String msg, String tip) {

                Logger.i("asmith=====", num + " ;icon==" + icon + "; leaveMsg" + msg);

                if (chatType == ChatType.PRIVATE) {
                    if (redPacketSendDialog != null && redPacketSendDialog.isShowing()) {
                        redPacketSendDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(msg)) {
                        sendRedPacketLocalMessage(num, icon, msg);//拼接红包消息
                    }
                } else if (chatType == ChatType.FAMILY || chatType == ChatType.GROUP) {
                    if (redPacketDialog != null && redPacketDialog.isShowing()) {
                        redPacketDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(msg)) {
                        sendRedPacketLocalMessage(num, icon, msg);//拼接红包消息
                    }
                }
                if (!TextUtils.isEmpty(tip)) {
                    Toasts.showDefaultToast(getActivity(), tip);
                }

            }

            @Override
            public void onRedPacketGrabError(boolean recharge, final String msg) {//红包出错回调
                if (redPacketSendDialog != null && redPacketSendDialog.isShowing()) {
                    redPacketSendDialog.setSendButtonEnabled(true);
                }
                if (!TextUtils.isEmpty(msg)) {
                    if (recharge) {
                        DialogHelper.showConfirmDialog(getActivity(), msg, new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase v) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase v) {
                                UmengAnalytics.reportEvent(getContext(), "");
                                if (pageSwitcher == null) {
                                    pageSwitcher = new ActivityPageSwitcher(getActivity());
                                }
                                pageSwitcher.closePageAt(5);
                            }
                        }, new String[]{getString(R.string.ty_qx), getString(R.string.emojis_text_qxz)});
                    } else {
                        Toasts.showDefaultToast(getActivity(), msg);
                    }


                }
            }

        });

        //发送红包回调
        chatController.setRedPacketSendListener(new ChatController.RedPacketSendListener() {

            @Override
            public void onRedPacketInsufficient() {//余额不足
                if (redPacketDialog != null && redPacketDialog.isShowing()) {
                    redPacketDialog.setSendButtonEnabled(true);
                }

                DialogHelper.showConfirmDialog(getActivity(), getString(R.string.live_yebz), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase v) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase v) {
                        UmengAnalytics.reportEvent(getContext(), "");
                        if (pageSwitcher == null) {
                            pageSwitcher = new ActivityPageSwitcher(getActivity());
                        }
                        pageSwitcher.closePageAt(5);
                    }
                }, new String[]{getString(R.string.ty_qx), getString(R.string.emojis_text_qxz)});
            }

            @Override
            public void onRedPacketSendError(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    Toasts.showDefaultToast(getActivity(), msg);
                }

                if (redPacketDialog != null && redPacketDialog.isShowing()) {
                    redPacketDialog.setSendButtonEnabled(true);
                }
            }
        });

        chatController.setRoomEnterListener(new ChatController.RoomEnterListener() {
            @Override
            public void onRoomEnterLoading() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity());
                }
                if (loadingDialog.isShowing()) {
                    return;
                }
                loadingDialog.show();
            }

            @Override
            public void onRoomEnterReady(ILiveRoomEnterModel model) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity());
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                int roomId = model.getRoomId();
                String ownerName = model.getName();
                int ownerId = model.getNumber();
                if (chatType == ChatType.FAMILY) {
                    ActivityPageSwitcher pageSwtich = new ActivityPageSwitcher(getActivity());
                    pageSwtich.showPageWithNameFlags(roomId, ownerName, ownerId, true, -1, chatId);
                } else if (chatType == ChatType.GROUP) {
                    ActivityPageSwitcher pageSwtich = new ActivityPageSwitcher(getActivity());
                    pageSwtich.showPageWithNameFlags(roomId, ownerName, ownerId, false, -1, -1);
                } else {
                    return;
                }


            }

            @Override
            public void onRoomEnterError(String msg) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity());
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toasts.showDefaultToast(getActivity(), msg);
            }
        });

        messageListener = new ChatListCallback() {
            @Override
            public void onMessageUpdated(final ChatMessage message) {
                if (message == null) {
                    return;
                }
                if (message.getResult() != 1) {//发送失败
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            Toasts.showDefaultToast(getActivity(), !TextUtils.isEmpty(message.getText()) ? (message.getText()) : ResourceUtil.getString(R.string.net_error_empty_text));
                        }
                    });
                }
                if (message.getChatId() != chatId && message.getChatId() != -1) {
                    return;
                }

                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {

                        ArrayList<IChatInfoModel> list = adapter.getItems();
                        int size = list.size();
                        for (int i = size - 1; i >= 0; i--) {
                            IChatInfoModel item = list.get(i);

                            if (!item.getCid().equals(message.getCid())) {
                                continue;
                            }
                            item.setState(message.getResult() == 1 ? 1 : 0);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                });

            }

            @Override
            public void onChatListLoaded(final ArrayList<IChatInfoModel> list) {

                for (IChatInfoModel model : list) {
                    ICommunityUserModel user = model.getSenduser();
                    ICommunityUserModel exisitingUser = userCache.get(user.getId());
                    if (exisitingUser == null) {
                        userCache.put(user.getId(), user);
                    } else {
                        exisitingUser.setName(user.getName());
                        exisitingUser.setImage(user.getImage());
                        exisitingUser.setAttest(user.getAttest());
                        exisitingUser.setAttestUrl(user.getAttestUrl());
                        exisitingUser.setBadgeUrl(user.getBadgeUrl());
                        exisitingUser.setConstellation(user.getConstellation());
                        exisitingUser.setHeadPendantUrl(user.getHeadPendantUrl());
                        model.setSenduser(exisitingUser);
                    }

                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<IChatInfoModel> filtered = new ArrayList<IChatInfoModel>();
                        boolean isChange = false;
                        for (IChatInfoModel model : list) {

                            if (model.getChatid() != chatId) {//是否是当前聊天对象
                                continue;
                            }
                            filtered.add(model);
                            int type = model.getType();
                            if (type == 61 || type == 63 || type == 65 || type == 68) {
                                final IGroupMessageModel group = model.getGroup();

                                if (chatType == ChatType.GROUP && group != null) {
                                    chatName = group.getName();
                                    chatAvatarUrl = group.getImage();

                                    MainThreadDispatcher.postTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (TextUtils.isEmpty(chatName) || group.getMembernum() <= 0) {
                                                return;
                                            }
                                            titleView.addTextButton(chatName + "(" + group.getMembernum() + ")");
                                        }
                                    });

                                }
                            }


                            if (model.getListAt().size() != 0) {
                                AppHelper.ShowStatus show = AppHelper.getShowStatus(model.getGroupId());
                                switch (show) {
                                    case statusShow:
                                        ChatDatabase.updateGroupAtStatus(model.getGroupId(), 0);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            isChange = true;
                        }
                        if (filtered.size() > 0) {
                            if (adapter != null) {
                                adapter.addItemsAtEnd(filtered);
                                adapter.notifyDataSetChanged();
                            }
                            ChatManager.getInstance().notifyUpdate();
                        }

                        if (isChange) {
                            TaskExecutor.executor.submit(new Runnable() {
                                @Override
                                public void run() {
                                    MessageManager.getInstance().markRead(chatId);
                                }
                            });
                        }
                    }
                });


            }
        };
        this.chatController.init();

        audioManager14 = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        setSpeakerphone(true);
        setMessageSound(true);
        ChatNotifier.getInstance().onChatRead(chatId, NotificationListener.NotificationType.chat_new);
        needsResumeRefresh = true;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    public void setPermissionListener(PermissionListener listener) {
        this.permissionListener = listener;
    }

    @Override
    public boolean isAudioFocusEnabled() {
        if (commentBar.closePanels()) {
            return true;
        }
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int userId = data.getIntExtra("", 0);
                String nickName = data.getStringExtra("markname");

                ChatCommentPanel panel = this.commentBar;
                if (panel != null && panel.insertText(nickName + " ")) {
                    AppointerModel model = new AppointerModel();
                    model.setId(userId);
                    model.setName(nickName);
                    mentionedUsers.add(model);
                }
            }
        } else if (requestCode == 1025 && resultCode == Activity.RESULT_OK) {
            if (pendingInput != null && !TextUtils.isEmpty(pendingSenderName) && pendingMessage != null) {
                String content = pendingMessage.getContent();
                RequestParams jsonObject = new RequestParams(content);
                jsonObject.put("status", 1);
                pendingMessage.setContent(jsonObject.toString());
                ChatDatabase.updateMessageContent(pendingMessage);
                String tipStr = String.format(ResourceUtil.getString(R.string.view_immediately_over), pendingSenderName);

                SpannableStringBuilder spannable = new SpannableStringBuilder(tipStr);
                int length = ResourceUtil.getString(R.string.length_view_over).length();
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(-13649668);
                spannable.setSpan(foregroundColorSpan, tipStr.length() - length, tipStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                pendingInput.setText(spannable);
            }
        } else if (requestCode == 1027 && Activity.RESULT_OK == resultCode) {
            getActivity().finish();
        }
    }

    public void showGiftPlayFragment(final String path) {

        if (TextUtils.isEmpty(path)) {
            return;
        }

        ILiveMessageModel liveMessage = this.buildLiveMessage(this.currentGift, this.giftCount);
        if (liveMessage != null) {
            this.dynamicNumView.setVisibility(View.VISIBLE);
            this.dynamicNumView.setModel(liveMessage);
        }
        LiveGiftPlayFragment fragment = new LiveGiftPlayFragment();
        Bundle args = new Bundle();
        args.putString("playPath", path);
        fragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        transaction.add(this.rootView.getLeft2(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The page closed the gift's animation, or is leaving a group: the gift's banner hides. The
     * controller lets go of the chat in onDestroy, as the page finishes.
     */
    public void onExit() {
        hideDynamicNum();
    }

    public void hideDynamicNum() {
        if (dynamicNumView != null) {
            dynamicNumView.setVisibility(View.GONE);
        }

    }

    boolean needsResumeRefresh;

    @Override
    public void onDestroy() {
        if (messageListener != null) {
            MessageManager.getInstance().removeFamilyListener(messageListener);
        }
        try {
            getActivity().unregisterReceiver(chatMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chatController != null) {
            chatController.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (commentBar != null && commentBar.emojiPanel != null) {
            commentBar.emojiPanel.dismiss();
        }
        AudioPlayer.getInstance(getActivity());
        if (AudioPlayer.isPlaying) {
            AudioPlayer.getInstance(getActivity()).stop();
        }
    }

    private void showGuideDialog(final int typeValue) {
        boolean isGuide;
        if (typeValue == 2) {

            isGuide = PreferenceUtils.getInstance(getContext()).getBoolean("family", true);
        } else {

            isGuide = PreferenceUtils.getInstance(getContext()).getBoolean("group", true);
        }

        if (!isGuide) {
            return;
        }
        ChatGuideDialog guideDialog = new ChatGuideDialog(getContext());
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ISharedPreferencesUtils utils = PreferenceUtils.getInstance(getContext());
                if (typeValue == 2) {
                    utils.putBoolean("family", false);
                } else {
                    utils.putBoolean("group", false);
                }
            }
        });
        guideDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsResumeRefresh) {
            if (this.chatType == ChatType.FAMILY || this.chatType == ChatType.GROUP) {
                showGuideDialog(this.chatType.getValue());
            }
            loadMessages();
            MessageManager.getInstance().addFamilyListener(messageListener);
        }
        if (titleView != null) {
            titleView.setLiveState(LiveRoomManager.getInstance(getContext().getApplicationContext()).isOrdered());
        }

        needsResumeRefresh = false;
    }

    /**
     * 刚进入读取本地上次聊天记录
     */
    private void loadMessages() {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                MessageManager.getInstance().loadMessagesPage(chatId, messageResultListener, chatType);
            }
        });

    }

    IMessageManager.IMessageListResultListener messageResultListener = new IMessageManager.IMessageListResultListener() {
        @Override
        public void onResult(ArrayList<IChatInfoModel> result, Object tag) {
            if (result == null) {
                return;
            }
            Logger.d("ChatFragment", "onCompleted   list.size=" + chatMessages.size());
            chatMessages = result;
            if (result.size() == 0) {
                if (chatId == 52902866) {
                    IChatInfoModel letterModel = new ChatInfoModle();
                    ICommunityUserModel user = new CommunityUserModel();
                    user.setId(chatId);
                    user.setImage(chatAvatarUrl);
                    letterModel.setSenduser(user);

                    RequestParams jsonObject = new RequestParams();
                    jsonObject.put("", chatId);
                    jsonObject.put("nickname", chatName);
                    jsonObject.put("headImage", chatAvatarUrl);
                    jsonObject.put("attest", "");
                    jsonObject.put("attestUrl", "");

                    letterModel.setSenderStr(jsonObject.toString());
                    letterModel.setChatid(chatId);
                    letterModel.setChattype(1);
                    letterModel.setType(30);
                    String time = AppHelper.getCurrentDate();
                    letterModel.setTime(time);
                    letterModel.setContent(ResourceUtil.getString(R.string.private_service));//私信服务提示语
                    ChatDatabase.saveChatMessage(letterModel);

                    chatMessages.add(chatMessages.size(), letterModel);
                }
            }

            for (int i = chatMessages.size() - 1; i >= 0; i--) {
                IChatInfoModel model = chatMessages.get(i);
                ICommunityUserModel user = model.getSenduser();
                if (user == null) {
                    continue;
                }

                ICommunityUserModel existingUser = userCache.get(user.getId());
                if (existingUser == null) {
                    userCache.put(user.getId(), user);
                    continue;
                }
                model.setSenduser(existingUser);
            }//取出缓存用户数据 并赋值

            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    showMessages(chatMessages);
                }
            }, 200L);
            //将这个人的所有消息标记为已读
            MessageManager.getInstance().markRead(chatId);
            ChatManager.getInstance().notifyUpdate();
        }
    };

    void showMessages(ArrayList<IChatInfoModel> msgs) {
        if (chatListView != null) {
            adapter = new ChatViewAdapter<IChatInfoModel>();
            adapter.setTypeListener(itemTypeListener);
            chatListView.setAdapter2(adapter);
            chatListView.setItems(msgs);
            if (firstLoad) {
                chatListView.scrollToLast();
                firstLoad = false;
            } else {
                chatListView.scrollToLast();//滚到底部
            }
        }
    }

    void initChatView() {
        rootView.getNativeView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 键盘收起时关闭弹出菜单
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom <= keyboardThreshold
                        && bottom - oldBottom > keyboardThreshold) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                }
            }
        });
        titleView = new TitleBarView(getContext(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        if (chatType == ChatType.FAMILY || chatType == ChatType.GROUP) {//群聊和家族
            titleView.addRightButtons(new int[]{R.drawable.k40_tongyong_title_group_wdj});
            titleView.setButtonMargin(132, 132);
        }

        if (AppHelper.cache.containsKey(chatId)) {
            String remask = (String) AppHelper.cache.get(chatId);
            if (!remask.equals("")) {
                titleView.addTextButton(remask);
            } else {
                titleView.addTextButton(chatName);
            }
        } else {
            titleView.addTextButton(chatName);
        }

        loadGroupTitle();

        titleView.setTitleWidth(100);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                chatController.closeChat();
            }

            @Override
            public void onRightClick(IUIViewBase v) {

                if (chatType == ChatType.FAMILY) {
                    if (pageSwitcher != null) {
                        pageSwitcher.showPageWithFlags(chatId, true, 1027, true);
                    }
                } else if (chatType == ChatType.GROUP) {//群聊
                    if (pageSwitcher != null) {
                        pageSwitcher.showPageWithTwoStrings(1026, chatId, chatName, LoginManager.getInstance().getLoginModel().getUserModel().getName());
                    }
                }

            }
        });
        rootView.addChildAtRule(titleView, 10);

        commentBar = new ChatCommentPanel<IChatInfoModel>(getContext(),
                getActivity().getWindow(), true, true, true, chatType != ChatType.PRIVATE ? CommentEmojiView.ChatType.群聊 : CommentEmojiView.ChatType.私聊, showUserActions, chatType.getValue(), new CommentPanel2.PanelBinder() {
            @Override
            public void onPanelsCreated(CommentPanel pp, CommentEmojiView emojiPanel, CommentPopup popup, VoiceCommentRecorder vp) {
                if (showUserActions) {
                    emojiPanel.getGiftButton().setLayoutWeight(chatType == ChatType.PRIVATE ? 0 : 8);
                }

                emojiPanel.setImageSentListener(new CommentEmojiView.OnImageSentListener() {
                    @Override
                    public void onImageSent(RequestParams data, Object item) {

                        IIMMessageModel message = chatController.sendLetter(data.toString(), 31, (UUID) item);
                        ILetterModel model = new LetterModel();
                        model.parseJson(message.getJson());
                        ChatType t = message.getChatType();
                        if (t == null) {
                            t = ChatType.PRIVATE;
                        }

                        model.setChatType(t.getValue());

                        if (model.getChatType() == 2) {
                            model.setIsFamily(true);
                        }
                        model.setName(chatName);
                        model.setImg(chatAvatarUrl);
                        model.setBadgeUrl(badgeUrl);
                        model.setHeadPendantUrl(headPendantUrl);
                        MessageManager.getInstance().addLetter(model);

                        MessageManager.getInstance().setMessageRead(message, true);

                        final IChatInfoModel letterModel = new ChatInfoModle();
                        letterModel.setState(2);
                        letterModel.parseJson(message.getJson());
                        letterModel.setChattype(model.getChatType());
                        MainThreadDispatcher.postTask(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.addItem(letterModel);
                                    adapter.notifyDataSetChanged();
                                }
                                ChatManager.getInstance().notifyUpdate();
                            }
                        });

                    }
                });
                vp.setListener(new VoiceCommentRecorder.RecordListener() {
                    @Override
                    public void onRecordError(int code) {
                    }

                    @Override
                    public void onAudioReady(String localPath, Object item) {
                        IIMMessageModel message = chatController.sendLetter(localPath.toString(), 32, (UUID) item);

                        ILetterModel model = new LetterModel();
                        model.parseJson(message.getJson());
                        ChatType t = message.getChatType();
                        if (t == null) {
                            t = ChatType.PRIVATE;
                        }
                        model.setChatType(t.getValue());
                        if (model.getChatType() == 2) {
                            model.setIsFamily(true);
                        }
                        model.setName(chatName);
                        model.setImg(chatAvatarUrl);
                        model.setBadgeUrl(badgeUrl);
                        model.setChatType(t.getValue());
                        model.setHeadPendantUrl(headPendantUrl);


                        MessageManager.getInstance().addLetter(model);

                        MessageManager.getInstance().setMessageRead(message, true);

                        final IChatInfoModel letterModel = new ChatInfoModle();
                        letterModel.setState(2);
                        letterModel.parseJson(message.getJson());
                        MainThreadDispatcher.postTask(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.addItem(letterModel);
                                    adapter.notifyDataSetChanged();
                                }
                                ChatManager.getInstance().notifyUpdate();
                            }
                        });
                    }
                });


                emojiPanel.setGiftListener(new CommentEmojiView.OnGiftListener() {
                    @Override
                    public void onGift() {
                        commentBar.closePanels();
                        showGiftDialog(chatId);
                    }

                });
                emojiPanel.setRedPacketListener(new CommentEmojiView.OnRedPacketListener() {
                    @Override
                    public void onRedPacket() {
                        commentBar.closePanels();
                        showGroupRedPacket();
                    }

                });
                emojiPanel.setGoRoomListener(new CommentEmojiView.OnGoRoomListener() {
                    @Override
                    public void onGoRoom() {

                        String content = ResourceUtil.getString(R.string.to_room_song_or_chat);

                        DialogHelper.showConfirmDialog(getActivity(), content, new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase v) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase v) {

                                if (!LoginManager.getInstance().isLoggedIn()) {
                                    if (pageSwitcher == null) {
                                        pageSwitcher = new ActivityPageSwitcher(getActivity());
                                    }
                                    pageSwitcher.showSuccessPage();
                                    return;
                                }
                                if (chatType == ChatType.FAMILY || chatType == ChatType.GROUP) {
                                    boolean family = chatType == ChatType.FAMILY;
                                    chatController.enterGroupRoom(family, chatId);
                                }
                            }
                        }, new String[]{ResourceUtil.getString(R.string.cancel), ResourceUtil.getString(R.string.confirm)});
                    }
                });
                emojiPanel.setGroupChatListener(new CommentEmojiView.OnGroupChatListener() {
                    @Override
                    public void onGroupChat() {

                        if (commentBar != null) {
                            commentBar.closePanels();
                        }
                        if (chatType == ChatType.PRIVATE) {//单人红包
                            if (!TextUtils.isEmpty(chatName) && !TextUtils.isEmpty(chatAvatarUrl)) {
                                redPacketSendDialog = new IndividualRedPacketDialog(getActivity(), ResourceUtil.getString(R.string.diamond_red_packet_title), chatAvatarUrl, chatName, badgeUrl, nickNameColor, headPendantUrl);
                                redPacketSendDialog.setOnSendRedRacketListener(new IndividualRedPacketDialog.OnSendIndividualListener() {
                                    @Override
                                    public void onSendIndividual(int price, String message) {//发送个人红包
                                        if (chatController != null) {
                                            if (!message.equals(ResourceUtil.getString(R.string.red_packet_message))) {
                                                UmengAnalytics.reportEvent(getContext(), "");
                                            }
                                            ICreateRedPacketModel redPacket = new CreateRedPacketModel();
                                            redPacket.setPrice(price);
                                            redPacket.setNumber(1);
                                            redPacket.setUserId(chatId);
                                            redPacket.setMessage(message);
                                            redPacket.setHbSource(2);
                                            redPacket.setUserStatus(2);
                                            redPacket.setSourceId(0);

                                            chatController.sendRedPacket(redPacket);

                                            UmengAnalytics.reportEvent(getContext(), "");

                                        }
                                    }
                                });
                                redPacketSendDialog.show();
                            }
                        }
                    }
                });
                rootView.addChildAtRule(pp, 12);
                rootView.addChildAtRule(emojiPanel, 12);
                rootView.addChildWithMargins(popup, 0, 3, titleView.getBarHeight());
            }
        });


        commentBar.setPanelChangeListener(new CommentPanel2.PanelChangeListener() {
            @Override
            public void onPanelChanged() {
                if (!atBottom) {
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d("ChatFragment", "!onBottom");
                            chatListView.getListView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0));
                            chatListView.getListView().setSelection(chatListView.getListItems().size() - 1);
                        }
                    }, 200L);
                }
            }
        });
        commentBar.setSendListener(new CommentPanel2.SendListener() {
            @Override
            public void onSend(int type, Object something) {

                ChatMessage se = new ChatMessage();
                se.setCid(something.toString());
                se.setChatId(chatId);
                se.chatType = chatType.getValue();
                if (type == 2) {
                    ChatMessageCallback sendMessageListener = MessageManager.getInstance().getMessageCallback();
                    if (sendMessageListener != null) {
                        sendMessageListener.onMessageRemoved(se);
                    }
                } else if (type == 3) {
                    ChatMessageCallback sendMessageListener2 = MessageManager.getInstance().getMessageCallback();
                    if (sendMessageListener2 != null) {
                        sendMessageListener2.onMessageRemoved(se);
                    }
                }
            }

            @Override
            public void onSendText(int type, String text, Object tag) {//发送消息
                Logger.d("ChatFragment", "setComment--> type=" + type + "   text=" + text);
                if (type == 2 || type == 3) {
                    chatController.sendTextMessage(type, text, null, (UUID) tag);
                } else {
                    JSONArray array = null;
                    if (mentionedUsers != null) {
                        array = new JSONArray();
                        for (int i = 0; i < mentionedUsers.size(); i++) {
                            JSONObject temp = new JSONObject();
                            try {
                                temp.put("", mentionedUsers.get(i).getId());
                                temp.put("nickname", mentionedUsers.get(i).getName());
                                array.put(temp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        mentionedUsers.clear();
                    }
                    IIMMessageModel message = chatController.sendTextMessage(type, text, array, (UUID) tag);

                    final IChatInfoModel letterModel = new ChatInfoModle();
                    letterModel.parseJson(message.getJson());
                    letterModel.setState(2);
                    if (adapter != null) {
                        adapter.addItem(letterModel);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onDismissed() {

            }
        });
        commentBar.setRequestCode(201);
        commentBar.setSize(-1, -1);
        if (chatId == 52902866) {
            commentBar.setHint(ResourceUtil.getString(R.string.chat_ytlkflx));
        }

        chatListView = commentBar.getChatList();
        chatListView.getListView().setOnScrollListener(scrollListener);
        chatListView.showLoading();
        commentBar.setPanelLayout(3, titleView.getBarHeight());

        rootView.addChild(commentBar);

        commentBar.setActionListener(new CommentPanel2.ActionListener() {

            @Override
            public void onPanelOpened() {
                Log.e("voice", "");
                Logger.e("jdoe", "startRecord");
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (AudioPlayer.isPlaying) {
                    AudioPlayer.getInstance(getActivity()).stop();
                }
                getActivity().sendBroadcast(new Intent("live_start_mute_action"));
                getActivity().sendBroadcast(new Intent(""));
            }

            @Override
            public void onVoiceStart() {
                Logger.e("jdoe", "recordComplete");
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().sendBroadcast(new Intent("live_stop_mute_action"));
                getActivity().sendBroadcast(new Intent("resumeUgc"));

            }

            @Override
            public void onVoiceStop() {
                Logger.e("jdoe", "recordError");
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().sendBroadcast(new Intent("live_stop_mute_action"));
                getActivity().sendBroadcast(new Intent("resumeUgc"));
            }

            @Override
            public void requestPermissions() {

                Logger.e("jdoe", "requestPermissions");
                getActivity().sendBroadcast(new Intent("live_stop_mute_action"));
                if (permissionListener != null) {
                    permissionListener.onPermissionRequired();
                }

            }
        });
        this.commentBar.setInputListener(new CommentPanel2.InputListener() {
            @Override
            public void onAtInput(EditTextView inputView) {
                if (pageSwitcher != null) {
                    if (chatType == ChatType.GROUP) {
                        pageSwitcher.showFragmentPage(ChatFragment.this, chatId, 1, true, 1024);
                    } else if (chatType == ChatType.FAMILY) {
                        pageSwitcher.showFragmentWithFlag(ChatFragment.this, chatId, true, 1024);
                    }
                }
            }

            @Override
            public boolean onDeleteKey(EditTextView inputView) {
                if (mentionedUsers == null || !(mentionedUsers.size() >= 0)) {
                    return false;
                }
                int cursorPosition = inputView.getCursorPosition();
                String preText = inputView.getEditable().toString().substring(0, cursorPosition);
                for (int i = 0; i < mentionedUsers.size(); i++) {
                    String name = "@" + mentionedUsers.get(i).getName();
                    if (preText.endsWith(name)) {
                        inputView.getEditable().delete(cursorPosition - name.length(), cursorPosition);
                        mentionedUsers.remove(i);
                        return true;
                    }

                }
                return false;
            }
        });
        this.chatListView.setTypeListener(this.itemTypeListener);
        this.chatListView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessages();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    void refreshMessages() {
        MessageManager.getInstance().loadMessages(chatId, chatListView.getListItems().size(), new IMessageManager.IMessageListResultListener() {
            @Override
            public void onResult(ArrayList<IChatInfoModel> result, Object tag) {
                if (result == null) {
                    return;

                }

                chatListView.completeRefresh();
                if (adapter != null) {
                    adapter.prependItems(result);
                    adapter.notifyDataSetChanged();
                }

                chatListView.getListView().setSelection(result.size());


            }
        }, chatType);
    }

    public void showGiftDialog(int receiverId) {
        if (giftDialog != null && giftDialog.isShowing()) {
            return;
        }

        if (this.giftDialog == null) {
            this.giftDialog = new LiveGiftDialog(getActivity(), 4, null, false, receiverId, new LiveGiftDialog.GiftSendListener() {
                @Override
                public void sendFreeGift(int flowerStock, int dayFreeGiftTotal, boolean giftSender, ILiveGiftModel giftModel, boolean isShop) {

                    if (giftDialog != null && giftDialog.isShowing()) {
                        giftDialog.dismiss();
                    }

                    currentGift = giftModel;
                    giftCount = dayFreeGiftTotal;
                    giftType = 2;
                    sendGift(currentGift, giftCount, 1, 2);
                }

                //礼物面板中发送礼物调用
                @Override
                public void sendGiftWithCosts(int giftId, int giftNum, int flowerStock, ILiveGiftModel giftModel, int giftType, boolean isRechargeSuccess, int liveGiftKBNum, int liveGiftDotagemNum) {
                    if (giftDialog != null && giftDialog.isShowing()) {
                        giftDialog.dismiss();
                    }
                    ChatFragment.this.giftType = giftType;
                    if (isRechargeSuccess && liveGiftKBNum == 0 && liveGiftDotagemNum == 0) {//如果充值完成，则直接赠送
                        currentGift = giftModel;
                        giftCount = giftNum;

                        if (giftType != 2 || giftNum <= flowerStock || giftModel.getStauts() != 0) {
                            if (chatType == ChatType.PRIVATE) {
                                chatController.sendGift(currentGift.getId(), giftType, 2, "" + chatId, giftCount, 1, false, chatType, chatId, giftModel.getBoxId());
                            } else if (chatType == ChatType.GROUP || chatType == ChatType.FAMILY) {
                                chatController.sendGift(giftModel.getId(), ChatFragment.this.giftType, 2, "" + selectedUserId, giftCount, 1, false, chatType, chatId, giftModel.getBoxId());
                            }
                            return;
                        }
                    }

                    showGiftInsufficientDialog(giftNum, flowerStock, giftModel, ChatFragment.this.giftType, isRechargeSuccess, liveGiftKBNum, liveGiftDotagemNum);
                }

                @Override
                public void sendGiftWithSource(int giftId, int giftNum, int costNum, ILiveGiftModel liveGiftModel, boolean isDismiss) {

                }

                @Override
                public void showMessage(String msg) {
                    Toasts.showDefaultToast(getActivity(), msg);
                }

                @Override
                public void onRechargeRequested(boolean isRechargeSuccess, final int rechargeNum) {

                    if (AppHelper.isRapidClick()) {
                        return;
                    }

                    UmengAnalytics.reportEvent(getContext(), "");

                    if (!TextUtils.isEmpty(chatName) && !TextUtils.isEmpty(chatAvatarUrl)) {
                        redPacketSendDialog = new IndividualRedPacketDialog(getActivity(), ResourceUtil.getString(R.string.diamond_red_packet_title), chatAvatarUrl, chatName, badgeUrl, nickNameColor, headPendantUrl);
                        redPacketSendDialog.setOnSendRedRacketListener(new IndividualRedPacketDialog.OnSendIndividualListener() {
                            @Override
                            public void onSendIndividual(int price, String message) {//发送个人红包
                                if (price > rechargeNum) {
                                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.live_yebz), new ConfirmDialog.ButtonClickListener() {
                                        @Override
                                        public void onLeftClicked(IUIViewBase v) {
                                        }

                                        @Override
                                        public void onRightClicked(IUIViewBase v) {

                                            UmengAnalytics.reportEvent(getContext(), "");
                                            if (pageSwitcher == null) {
                                                pageSwitcher = new ActivityPageSwitcher(getActivity());
                                            }
                                            pageSwitcher.closePageAt(5);
                                        }

                                    }, new String[]{getString(R.string.ty_qx), getString(R.string.emojis_text_qxz)});

                                    if (redPacketSendDialog != null && redPacketSendDialog.isShowing()) {
                                        redPacketSendDialog.setSendButtonEnabled(true);
                                    }

                                } else {
                                    if (chatController != null) {
                                        if (!message.equals(ResourceUtil.getString(R.string.red_packet_message))) {
                                            UmengAnalytics.reportEvent(getContext(), "");
                                        }
                                        ICreateRedPacketModel redPacket = new CreateRedPacketModel();
                                        redPacket.setPrice(price);
                                        redPacket.setNumber(1);
                                        redPacket.setUserId(chatId);
                                        redPacket.setMessage(message);
                                        redPacket.setHbSource(2);
                                        redPacket.setUserStatus(2);
                                        redPacket.setSourceId(0);

                                        chatController.sendRedPacket(redPacket);

                                        UmengAnalytics.reportEvent(getContext(), "");

                                    }
                                }

                            }
                        });
                        redPacketSendDialog.show();
                    }
                }
            });
        }
        this.giftDialog.show();
        this.giftDialog.resetGifts();
    }

    /**
     * 群红包
     */
    private void showGroupRedPacket() {

        if (AppHelper.isRapidClick()) {
            return;
        }

        int num = ChatDatabase.getGroupNumbers(chatId);
        redPacketDialog = new GroupRedPacketDialog(getActivity(), num, ResourceUtil.getString(R.string.diamond_red_packet_title), false);
        redPacketDialog.setOnSendRedRacketListener(new GroupRedPacketDialog.OnSendRedPacketListener() {
            @Override
            public void onSendRedPacket(int price, int number, String message) {
                if (chatController != null) {
                    ChatController.RedPacketType type = null;
                    if (chatType == ChatType.FAMILY) {
                        type = ChatController.RedPacketType.JzRedPacket;
                    } else if (chatType == ChatType.GROUP) {
                        type = ChatController.RedPacketType.DisRedPacket;
                    }

                    redPacketDialog.setSendButtonEnabled(false);
                    chatController.sendGroupRedPacket(price, number, message, type, chatId);
                }


            }
        });
        redPacketDialog.show();

    }

    public class ChatGuideDialog extends BaseDialog {

        public ChatGuideDialog(Context context) {
            super(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
            View msgGuide = me.lxw.dtl.scale.ScreenAdapter.inflateView(R.layout.msg_family_guide_layout, (ViewGroup) null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            msgGuide.setLayoutParams(params);
            this.contentLayout.addNativeView(msgGuide);

            TextView textView = (TextView) msgGuide.findViewById(R.id.tip_msg_tv);
            if (chatType == ChatType.FAMILY) {
                textView.setText(getContext().getResources().getString(R.string.chat_family_tip));
            } else if (chatType == ChatType.GROUP) {
                textView.setText(getContext().getResources().getString(R.string.chat_group_tip));
            }

            msgGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }

    }

}
