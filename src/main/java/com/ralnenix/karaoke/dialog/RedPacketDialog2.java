package com.ralnenix.karaoke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.SoftKeyboardWatcher;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.widget.GroupOfRedPacketsView;
import com.ralnenix.karaoke.dialog.widget.IndividualRedPacketsView;
import com.ralnenix.karaoke.impls.prefs.InputMethodHelper;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetAmountResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

public class RedPacketDialog2 extends Dialog implements View.OnClickListener{

    LinearLayout mainLayout;
    LinearLayout sendAnchorLayout;
    LinearLayout groupRedPacketLayout;
    TextView sendAnchorTitle;
    TextView groupRedPacketTitle;
    View sendAnchorTitleBar;
    View groupRedPacketTitleBar;
    ImageView closeButton;
    IndividualRedPacketsView individualView;
    GroupOfRedPacketsView groupView;
    public ICommunityUserModel user;
    public int totalPeople;

    int diamondCount;

    OnRedPacketSendListener listener;

    public RedPacketDialog2(Context context) {
        super(context, R.style.dialog_center);
        initViews(context);
        loadDiamondCount();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                user = null;
                totalPeople = 0;
            }
        });
    }

    View contentView;
    private void initViews(Context context) {

        contentView = ScreenAdapter.inflateView(R.layout.red_packet_with_tab_layout, null);
        setContentView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyboardShown) {
                    keyboardShown = false;
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodHelper.getInstance().hideSoftInput(getContext(), contentView);
                        }
                    });
                } else {
                    dismiss();
                }
            }
        });

        mainLayout = (LinearLayout) contentView.findViewById(R.id.redpacket_main_layout);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyboardShown) {
                    keyboardShown = false;
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodHelper.getInstance().hideSoftInput(getContext(), contentView);
                        }
                    });
                }
            }
        });

        sendAnchorLayout = (LinearLayout) contentView.findViewById(R.id.send_anchor_ll);
        sendAnchorLayout.setOnClickListener(this);
        sendAnchorTitle = (TextView) contentView.findViewById(R.id.send_anchor_title);
        sendAnchorTitleBar = contentView.findViewById(R.id.send_anchor_title_bar);

        groupRedPacketLayout = (LinearLayout) contentView.findViewById(R.id.group_red_packet_ll);
        groupRedPacketLayout.setOnClickListener(this);
        groupRedPacketTitle = (TextView) contentView.findViewById(R.id.group_red_packet_title);
        groupRedPacketTitleBar = contentView.findViewById(R.id.group_red_packet_title_bar);

        closeButton = (ImageView) contentView.findViewById(R.id.close_tab_dialog_iv);
        closeButton.setOnClickListener(this);

        individualView = (IndividualRedPacketsView) contentView.findViewById(R.id.send_anchor_main_view);
        groupView = (GroupOfRedPacketsView) contentView.findViewById(R.id.group_red_packet_main_view);

        new SoftKeyboardWatcher(contentView).addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int i) {
            }

            @Override
            public void onKeyboardHidden() { //键盘隐藏
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (keyboardShown) {
                            keyboardShown = false;
                            InputMethodHelper.getInstance().hideSoftInput(getContext(), contentView);
                        }
                    }
                },100);

            }
        });

        setOnKeyListener(keyListener);
    }

    public void resetPackets(){
        if(groupView != null){
            groupView.refreshButton();
        }
        if(individualView != null){
            individualView.refreshButton();
        }
    }

    public void show(ICommunityUserModel user,int totalPeople,OnRedPacketSendListener listener) {
        if(this.user == null){
            this.user = user;
            this.totalPeople = totalPeople;
            if(individualView != null){
                individualView.setUserInfo(user);
            }
            if(groupView != null){
                groupView.setTotalPeople(totalPeople);
            }
        }
        onClick(groupRedPacketLayout);
        setOnRedPacketWithTabListener(listener);

    }

    OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            if (!keyboardShown) {
                if (KeyEvent.KEYCODE_BACK == keyCode && keyEvent.getRepeatCount() == 0) {
                    if (isShowing()) {
                        dismiss();
                    }
                    return true;
                }
            }
            return false;
        }
    };

    boolean keyboardShown = false;

    GroupOfRedPacketsView.RedPacketSendListener groupListener = new GroupOfRedPacketsView.RedPacketSendListener() {
        @Override
        public void onSend(int count,int diamond, String message) {
            if (diamond > diamondCount){
                if (listener != null){
                    groupView.setSendRedPacketBtn(true);
                    listener.onInsufficientBalance();
                }
            } else{
                if (listener != null){
                    listener.onGroupRedPacketSend(count,diamond,message);
                }
            }
        }

        @Override
        public void onLoginRequired() {
            Toasts.showToast(RedPacketDialog2.this,getContext().getString(R.string.net_error_empty_text), 120);
        }

        @Override
        public EditTextView getHeaderView() {
            EditTextView edit = new EditTextView(getContext());
            edit.setSize(-1, -1);
            TextStyler.applyStyle(edit, 1);
            edit.setInputLimit(40, new IUIInputLimitListener() { //40长度
                @Override
                public void onLimitReached() {
                    Toasts.showToast(getContext(), (ResourceUtil.getString(R.string.red_packet_leave_msg_length)));
                }
            });
            edit.setHint(getContext().getResources().getString(R.string.red_packet_message));
            edit.setMaxLines(6);
            edit.setTextColor(getContext().getResources().getColor(R.color.red_packet_message_edit_color));
            edit.setMargins(28,28,40,40);
            edit.setBackgroundResource(R.drawable.red_packet_item_bg);

            edit.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    keyboardShown = true;
                }
            });
            return edit;
        }

        @Override
        public void onToggle(boolean show) {
            if (show){
                keyboardShown = false;
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodHelper.getInstance().hideSoftInput(getContext(), contentView);
                    }
                });
            } else{
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                keyboardShown = true;
            }
        }

        @Override
        public int getTotalPeople() {
            return totalPeople;
        }

        @Override
        public boolean isSingleChat() {
            return true;
        }
    };

    public void resetGroupPackets(){
        if(groupView != null){
            groupView.refreshButton();
            if(groupListener != null){
                groupListener.onLoginRequired();
            }
        }
    }

    public void loadDiamondCount() {
        IBusinessListener businessListener = new IBusinessListener<IUserGetAmountResult>() {

            @Override
            public void onLoading(Object loadingContext) {
                if (groupView != null){
                    groupView.setEnableClickSend(false);
                }
            }

            @Override
            public void onLoadComplete(IUserGetAmountResult amountResult, Object loadContext) {

                if (amountResult!=null && amountResult.getAmount()!=null){
                    diamondCount = amountResult.getAmount().getDiamond();
                    if (groupView != null){
                        groupView.setEnableClickSend(true);
                    }
                    if (individualView != null){
                        individualView.setEnableClickSend(true);
                    }
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object loadContext) {
                if(isShowing()){
                    loadDiamondCount();
                    if (groupView != null){
                        groupView.setEnableClickSend(false);
                    }
                    if (individualView != null){
                        individualView.setEnableClickSend(false);
                    }
                }
            }
        };
        KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().getAmount(businessListener,"loadAmount");


    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_anchor_ll:
                if(user == null){
                    groupView.showTip(getContext().getResources().getString(R.string.send_red_packet_no_one_on_mic),true);
                }else{
                    sendAnchorTitle.setTextColor(0xffffffff);
                    groupRedPacketTitle.setTextColor(0x66ffffff);
                    sendAnchorTitleBar.setVisibility(View.VISIBLE);
                    groupRedPacketTitleBar.setVisibility(View.INVISIBLE);

                    individualView.setVisibility(View.VISIBLE);
                    groupView.setVisibility(View.GONE);
                }

                break;
            case R.id.group_red_packet_ll:
                sendAnchorTitle.setTextColor(0x66ffffff);
                groupRedPacketTitle.setTextColor(0xffffffff);
                sendAnchorTitleBar.setVisibility(View.INVISIBLE);
                groupRedPacketTitleBar.setVisibility(View.VISIBLE);

                individualView.setVisibility(View.GONE);
                groupView.setVisibility(View.VISIBLE);

                break;
            case R.id.close_tab_dialog_iv:
                if (isShowing()) {
                    UmengAnalytics.reportEvent(getContext(),"");
                    dismiss();
                }
                break;
        }
    }

    public void setOnRedPacketWithTabListener(OnRedPacketSendListener listener){
        this.listener = listener;
        if(individualView != null){
            if(user != null){
                individualView.bindData(new IndividualRedPacketsView.IndividualSendListener() {
                    @Override
                    public void onSend(int price, String message) {
                        if (price > diamondCount){
                            if (RedPacketDialog2.this.listener != null){
                                individualView.setSendBtnClick(true);
                                RedPacketDialog2.this.listener.onInsufficientBalance();
                            }
                        } else{
                            if (RedPacketDialog2.this.listener != null){
                                RedPacketDialog2.this.listener.onIndividualRedPacketSend(price, message,user.getId());
                            }
                        }
                    }

                    @Override
                    public EditTextView getHeaderView() {
                        EditTextView edit = new EditTextView(getContext());
                        edit.setSize(-1, -1);
                        TextStyler.applyStyle(edit, 1);
                        edit.setInputLimit(40, new IUIInputLimitListener() { //40长度
                            @Override
                            public void onLimitReached() {
                                Toasts.showToast(getContext(), (ResourceUtil.getString(R.string.red_packet_leave_msg_length)));
                            }
                        });
                        edit.setHint(getContext().getResources().getString(R.string.red_packet_message));
                        edit.setMaxLines(6);
                        edit.setTextColor(getContext().getResources().getColor(R.color.red_packet_message_edit_color));
                        edit.setMargins(28,28,40,40);
                        edit.setBackgroundResource(R.drawable.red_packet_item_bg);
                        return edit;
                    }

                    @Override
                    public void onToggle(boolean show) {
                        if (show){
                            keyboardShown = false;
                            MainThreadDispatcher.postTask(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodHelper.getInstance().hideSoftInput(getContext(), contentView);
                                }
                            });
                        } else{
                            MainThreadDispatcher.postTask(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            keyboardShown = true;
                        }
                    }

                    @Override
                    public void onLoginRequired() {
                        Toasts.showToast(RedPacketDialog2.this,getContext().getString(R.string.net_error_empty_text), 120);
                    }
                },user.getImage(),user.getName(),user.getBadgeUrl(),user.getNickNameColor(),user.getHeadPendantUrl());
            }
        }
        if(groupView != null){
            groupView.setOnSendRedRacketListener(groupListener);
        }
    }

    public interface OnRedPacketSendListener {
        void onIndividualRedPacketSend(int price, String message,int toUserId);
        void onGroupRedPacketSend(int count,int price, String message);

        void onInsufficientBalance();
    }

}
