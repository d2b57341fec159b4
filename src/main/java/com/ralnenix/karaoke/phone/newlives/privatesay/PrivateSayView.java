package com.ralnenix.karaoke.phone.newlives.privatesay;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.RedPacketDialog;
import com.ralnenix.karaoke.impls.model.PrivateChatModel;
import com.ralnenix.karaoke.impls.model.RedPacketMessageModel;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketInfoResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.log.Logger;
import me.lxw.dtl.scale.ScreenAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PrivateSayView extends RelativeLayout {
    Context context;
    PrivateSay_Chat_View chatView;

    PrivateChatListener sayChatListener;
    PrivateSayListener privateChatListener;
    PrivateSay_Message_View messageView;

    ILiveMessageModel currentMessage;
    ArrayList<ILiveMessageModel> messageList;
    int position = 0;

    boolean fromInfo = false;

    int[] location = new int[2];

    // initial top of this view on screen
    int initialTop = -1;
    // top of this view on screen once it differs from the initial top
    int keyboardTop = -1;
    // how far the view moved up, initialTop - keyboardTop
    int keyboardHeight = -1;
    // initial visible bottom is the apparent visible view when there is no keyboard
    int initialBottom = -1;
    // first visible display frame bottom that differs from the initial one
    int visibleBottom = -1;
    // convenience to find out the difference between the initial visible bottom and the visible
    // bottom when the keyboard is open
    int keyboardHeightDelta = -1;
    // scaled height used when the keyboard is hidden
    int normalHeight = -1;
    // a flag indicating whether we have already taken into account the keyboard state
    boolean keyboardShown = false;
    boolean inputMethodShown = false;

    public PrivateSayView(Context context) {
        super(context);
        init(context);
    }

    public PrivateSayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View v = View.inflate(context, R.layout.view_privatesay, this);
        messageView = (PrivateSay_Message_View) v.findViewById(R.id.vp_privatemessage_view);
        chatView = (PrivateSay_Chat_View) v.findViewById(R.id.vp_chat_view);
        chatView.setVisibility(GONE);
        chatView.setListener(new PrivateSayListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int index, String msg) {
                if (currentMessage != null) {
                    PrivateChatModel privateChatModel = new PrivateChatModel();
                    privateChatModel.setChatType(PrivateChatModel.ChatType.RECEIVETEXT);
                    privateChatModel.setData(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId(), KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUser().getName(), KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUser().getImage(), msg);

                    boolean isShowChatTime = true;//是否显示当前发送的消息距离上一条消息的时间间隔
                    if (currentMessage != null && currentMessage.getPrivateChats() != null && currentMessage.getPrivateChats().size() > 0) {
                        PrivateChatModel pChatModel = (PrivateChatModel) currentMessage.getPrivateChats().get(currentMessage.getPrivateChats().size() - 1);
                        isShowChatTime = needsTimeDisplay(pChatModel, privateChatModel);
                    }
                    privateChatModel.setIsShowChatTime(isShowChatTime);
                    currentMessage.setTime(privateChatModel.getText());

                    currentMessage.getPrivateChats().add(privateChatModel);
                    messageView.addMessage(currentMessage);
                }
                chatView.setMessages(currentMessage.getPrivateChats());
                if (privateChatListener != null) {
                    privateChatListener.onSelected(index, msg);
                }
            }

            @Override
            public void onViewToggled(View componentView, boolean isShowing) {
                privateChatListener.onViewToggled(componentView, fromInfo);
            }
        });

        chatView.setOnRedPacketMsgClickListener(new PrivateSay_Chat_View.OnRedPacketMsgClickListener() {
            @Override
            public void onRedPacketClick(int messageId, boolean mine) {
                if (mine) {
                    if (redPacketListener != null) {
                        redPacketListener.onRedPacketClick(messageId);
                    }
                } else {
                    BusinessProvider.getRedPacketsBusiness().getRedPacketInfo(messageId, new IBusinessListener<IRedPacketInfoResult>() {
                        @Override
                        public void onLoading(Object args1) {
                        }

                        @Override
                        public void onLoadComplete(IRedPacketInfoResult iRedPacketInfoResult, Object args1) {
                            handleResult(iRedPacketInfoResult, args1);
                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object args1) {
                            if (sayChatListener != null) {
                                sayChatListener.onMessage(error.getErrorMessage());
                            }
                        }

                        public void handleResult(IRedPacketInfoResult result, Object args1) {
                            switch (result.getInfoModel().getRedStatus()) {
                                case BeOverdue:
                                    new RedPacketDialog(getContext(), result.getInfoModel()).show();
                                    break;
                                case AlreadyReceive:
                                    if (redPacketListener != null) {
                                        redPacketListener.onRedPacketOpened(result.getInfoModel());
                                    }
                                    break;
                                case Receive:
                                    UmengAnalytics.reportEvent(getContext(), "");
                                    new RedPacketDialog(getContext(), result.getInfoModel()).show();
                                    addRedPacketReceived(result.getInfoModel().getSender().getName());
                                    break;
                            }
                        }
                    }, "", false);
                }
            }
        });

        chatView.setOnSayChatListener(new PrivateChatListener() {
            @Override
            public void onRefresh() {
                sayChatListener.onRefresh();
            }

            @Override
            public void onPopupShown(PopupWindow window, View v, boolean isShowing) {
                sayChatListener.onPopupShown(window, v, isShowing);
            }

            @Override
            public void onChatSelected(PrivateChatModel msgModel) {
                sayChatListener.onChatSelected(msgModel);
            }

            @Override
            public void onJsonResult(IJson json) {
                sayChatListener.onJsonResult(json);
            }

            @Override
            public void onMessage(String msg) {
                sayChatListener.onMessage(msg);
            }

            @Override
            public void onStateChanged(boolean isShowing, boolean sendLayoutStatus) {
                inputMethodShown = isShowing;
                sayChatListener.onStateChanged(isShowing, sendLayoutStatus);
            }

            @Override
            public void onLoadFinished() {
                sayChatListener.onLoadFinished();
            }

            @Override
            public void onClear() {
                sayChatListener.onClear();
            }

            @Override
            public void onClose() {
                sayChatListener.onClose();
            }
        });
        messageView.setPsmViewListener(new PrivateSay_Message_View.MessageViewListener() {
            @Override
            public void onMessageRead() {
                chatView.hideSendLayout();
            }

            @Override
            public void onMessageClicked(ILiveMessageModel clickedMessage, int pos) {
                currentMessage = clickedMessage;
                clickedMessage.getMessageType();
                ILiveMessageModel.LiveMessageType privateType = ILiveMessageModel.LiveMessageType.message_private;
                position = pos;
                fromInfo = false;
                chatView.refreshChat(clickedMessage.getDuration(), clickedMessage.getRoomName(), clickedMessage.getPrivateChats());
                chatView.setVisibility(VISIBLE);
                chatView.setIsFromInfo(fromInfo);
                privateChatListener.onCancel();
            }

            @Override
            public void onMessageHandled() {
                chatView.showSendLayout();
            }

            @Override
            public void onMessageDeleted() {
                privateChatListener.onCancel();
            }
        });

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取当前视图在屏幕上的位置
                getLocationOnScreen(location);
                // record the top area where the content view starts
                if (initialTop == -1) {
                    initialTop = location[1];
                }
                else if (keyboardTop == -1 && initialTop != location[1]) {
                    keyboardTop = location[1];
                }
                if (keyboardHeight == -1 && keyboardTop != -1) {
                    keyboardHeight = initialTop - keyboardTop;
                }
                Rect r;
                if (initialBottom == -1) {
                    r = new Rect();
                    getWindowVisibleDisplayFrame(r);
                    initialBottom = r.bottom;
                } else if (visibleBottom == -1) {
                    r = new Rect();
                    getWindowVisibleDisplayFrame(r);
                    if (initialBottom != r.bottom) {
                        visibleBottom = r.bottom;
                    }
                }

                if (keyboardHeightDelta == -1 && visibleBottom != -1) {
                    keyboardHeightDelta = initialBottom - visibleBottom;
                }
                if (normalHeight == -1) {
                    normalHeight = ScreenAdapter.scale(1074);
                }

                if (inputMethodShown) {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = ScreenAdapter.scale(1674);
                    Logger.log("PrivateSayView", "PrivateSayView onLayout inputMethod is show height is=" + layoutParams.height);
                    setLayoutParams(layoutParams);
                } else {
                    //当键盘不弹出时，根据location的值来决定是否键盘弹出
                    if (location[1] < initialTop) {
                        if (keyboardShown) {
                            return;
                        }
                        keyboardShown = true;
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = normalHeight + keyboardHeight - keyboardHeightDelta;
                        Logger.log("PrivateSayView", "PrivateSayView onLayout inputMethod is show height is=" + layoutParams.height);
                        setLayoutParams(layoutParams);
                    } else {
                        if (!keyboardShown) {
                            return;
                        }
                        keyboardShown = false;
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = normalHeight;
                        setLayoutParams(layoutParams);
                        Logger.log("PrivateSayView", "PrivateSayView onLayout inputMethod is hidden height is=" + layoutParams.height);
                    }
                }
                invalidate();
            }
        });
    }

    public void showMessageView() {
        chatView.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
    }

    //点击红包后手动添加一条消息到私信页面
    public void addRedPacketReceived(String name) {
        if (currentMessage != null) {
            PrivateChatModel privateChatModel = new PrivateChatModel();
            privateChatModel.setChatType(PrivateChatModel.ChatType.RECEIVETEXT);
            privateChatModel.setData(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId(), KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUser().getName(), KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUser().getImage(), name);
            privateChatModel.setRedPacket(true);
            RedPacketMessageModel redPacketMessageModel = new RedPacketMessageModel();
            redPacketMessageModel.setType(2);
            privateChatModel.setRedPacketModel(redPacketMessageModel);
            boolean isShowChatTime = true;//是否显示当前红包领取聊天记录的时间
            if (currentMessage != null && currentMessage.getPrivateChats() != null && currentMessage.getPrivateChats().size() > 0) {
                PrivateChatModel pChatModel = (PrivateChatModel) currentMessage.getPrivateChats().get(currentMessage.getPrivateChats().size() - 1);
                isShowChatTime = needsTimeDisplay(pChatModel, privateChatModel);
            }
            privateChatModel.setIsShowChatTime(isShowChatTime);
            currentMessage.setTime(String.format("你领取了%1$s的红包", privateChatModel.getText()));
            currentMessage.getPrivateChats().add(privateChatModel);
            currentMessage.setChecked(false);
            messageView.addMessage(currentMessage);
        }
        chatView.setMessages(currentMessage.getPrivateChats());
    }

    //比较两条聊天记录的时间，判断是否显示时间
    private boolean needsTimeDisplay(PrivateChatModel pChatModel, PrivateChatModel cModel) {
        if (pChatModel == null) {
            return true;
        }
        boolean isDisplay = true;
        long diff = 0;
        long minutes = 0;
        SimpleDateFormat format = new SimpleDateFormat("");
        try {
            Date d1 = format.parse(pChatModel.getTime());
            Date d2 = format.parse(cModel.getTime());
            long pTime = d1.getTime();
            long nTime = d2.getTime();
            Logger.log("ptime------------------", pTime + "");
            Logger.log("ntime------------------", nTime + "");
            diff = nTime - pTime;

            minutes = diff / (1000 * 60);
            isDisplay = minutes > 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isDisplay;
    }

    /**
     * //打开私信聊天窗口
     *
     * @param fromInfo      是否来自于个人页面
     * @param iLiveMessgage 消息实例
     */
    public void showChat(boolean fromInfo, ILiveMessageModel iLiveMessgage) {
        if (chatView.getVisibility() == VISIBLE) {
            if (currentMessage.getDuration() == iLiveMessgage.getDuration()) {
                currentMessage = iLiveMessgage;
                iLiveMessgage.setType(0);
                this.fromInfo = fromInfo;
                chatView.refreshChat(iLiveMessgage.getDuration(), iLiveMessgage.getRoomName(), iLiveMessgage.getPrivateChats());
                chatView.setVisibility(VISIBLE);
                chatView.setIsFromInfo(fromInfo);
                if (this.currentMessage.getDuration() != 3) {
                    chatView.showSendLayout();
                }
            } else if (currentMessage.getDuration() == 0) {
                currentMessage = iLiveMessgage;
                this.fromInfo = fromInfo;
                chatView.refreshChat(iLiveMessgage.getDuration(), iLiveMessgage.getRoomName(), iLiveMessgage.getPrivateChats());
                chatView.setVisibility(VISIBLE);
                chatView.setIsFromInfo(fromInfo);
                chatView.showSendLayout();
            }
        } else {
            currentMessage = iLiveMessgage;
            this.fromInfo = fromInfo;
            chatView.refreshChat(iLiveMessgage.getDuration(), iLiveMessgage.getRoomName(), iLiveMessgage.getPrivateChats());
            chatView.setVisibility(VISIBLE);
            chatView.setIsFromInfo(fromInfo);
            chatView.showSendLayout();
        }
    }

    @Override
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
    }

    public boolean isChatVisible() {
        return chatView != null && chatView.getVisibility() == VISIBLE;
    }


    public EditText getEditText() {
        return chatView.getEditText();
    }

    PrivateSayView.RedPacketListener redPacketListener;

    public interface RedPacketListener {
        void onRedPacketClick(int messageId);

        void onRedPacketOpened(IRedPacketInfoModel messageItemModel);
    }

    public void setILivePrivateChatListener(PrivateSayListener privateChatListener) {
        this.privateChatListener = privateChatListener;
    }

    public void setIsFromInfo(boolean isFromInfo) {
        chatView.setIsFromInfo(isFromInfo);
        this.fromInfo = isFromInfo;
    }

    //设置回调
    public void setOnRedPacketMsgClickListener(RedPacketListener listener) {
        this.redPacketListener = listener;
    }

    public void setOnSayChatListener(PrivateChatListener sayChatListener) {
        this.sayChatListener = sayChatListener;
    }

    public void setPrivateChatViewVisible(boolean visible) {
        if (chatView != null) {
            chatView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    //设置私信消息列表
    public void setPrivateMessageList(ArrayList<ILiveMessageModel> messageList) {
        this.messageList = messageList;
        messageView.setData(messageList);
    }
}
