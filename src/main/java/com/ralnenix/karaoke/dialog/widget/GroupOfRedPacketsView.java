package com.ralnenix.karaoke.dialog.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.phone.util.AppHelper;

import java.util.ArrayList;

public class GroupOfRedPacketsView extends LinearLayout implements View.OnClickListener {

    TextView totalPeopleView;

    TextView countTipView;

    RedPacketCustomItem countItem;

    RedPacketCustomItem diamondCountItem;

    Button sendButton;

    TextView sendDiamondCountView;

    LinearLayout msgLayout;

    EditTextView headerView;

    RedPacketSendListener listener;

    boolean countEnabled = false;
    boolean diamondEnabled = false;
    private boolean sendEnabled = false;

    ArrayList<RedPacketConfig> items = new ArrayList<>();

    String[] titles = new String[]{getContext().getResources().getString(R.string.red_packet_count), getContext().getResources().getString(R.string.red_packet_total_diamond)};
    String[] hints = new String[]{getContext().getResources().getString(R.string.red_packet_ge), getContext().getResources().getString(R.string.red_packet_diamond)};
    String[] writeHints = new String[]{getContext().getResources().getString(R.string.red_packet_write_count), getContext().getResources().getString(R.string.red_packet_write_diamond_count)};
    int[] counts = new int[]{3, 5};
    int[] maxValues = new int[]{100, 10000};
    int[] diamondDefaults = new int[]{1, 1};
    boolean[] diamondFlags = new boolean[]{false, true};

    TextView diamondMinTip;
    TextView diamondMaxTip;
    int itemCount = 2;
    // 0 禁用发送按钮, 1 两项有效时启用, 2 超出上限提示, 3 隐藏上限提示, 4 恢复上限提示文字
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    sendButton.setBackgroundResource(R.drawable.red_packet_btn_noselect_bg);
                    sendButton.setClickable(false);
                    sendEnabled = false;
                    break;
                case 1:
                    if (countEnabled && diamondEnabled) {
                        sendButton.setClickable(true);
                        sendButton.setBackgroundResource(R.drawable.red_packet_btn_select_bg);
                        sendEnabled = true;
                    } else {
                        sendButton.setBackgroundResource(R.drawable.red_packet_btn_noselect_bg);
                        sendButton.setClickable(false);
                        sendEnabled = false;
                    }
                    break;
                case 4:
                    if (diamondMaxTip != null) {
                        diamondMaxTip.setText((String) message.obj);
                    }
                    break;
                case 3:
                    if (diamondMaxTip != null && diamondMaxTip.getVisibility() == View.VISIBLE) {
                        diamondMaxTip.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    RedPacketConfig config = (RedPacketConfig) message.obj;
                    boolean isDiamond = config.isEnabled();
                    int writeCount = 0;
                    if (!isDiamond)
                        writeCount = countItem.getWriteCount();
                    else
                        writeCount = diamondCountItem.getWriteCount();
                    if (config.getMaxCount() > 0 && writeCount > 0) {
                        if (writeCount > config.getMaxCount()) {
                            if (listener != null) {
                                Bundle bundle = message.getData();
                                if (!isDiamond) {
                                    countTipView.setVisibility(View.VISIBLE);
                                    countTipView.setText(getContext().getResources().getString(R.string.red_packet_max_count_tip));
                                } else {
                                    diamondMaxTip.setVisibility(View.VISIBLE);
                                    diamondMaxTip.setText(getContext().getResources().getString(R.string.red_packet_max_diamonds_tip));
                                }

                            }
                        }
                    }

                    break;
            }
            return false;
        }
    });

    public GroupOfRedPacketsView(Context context) {
        super(context);
        initView(context);
    }

    public GroupOfRedPacketsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupOfRedPacketsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.group_of_red_packet_view_layout, null);
        addView(view);
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        diamondMinTip = (TextView) view.findViewById(R.id.diamond_min_tip);
        diamondMaxTip = (TextView) view.findViewById(R.id.diamond_max_tip);
        diamondMaxTip.setVisibility(GONE);
        countItem = (RedPacketCustomItem) view.findViewById(R.id.red_packet_count_item);
        diamondCountItem = (RedPacketCustomItem) view.findViewById(R.id.diamond_count_item);
        totalPeopleView = (TextView) view.findViewById(R.id.total_people_tv);
        countTipView = (TextView) view.findViewById(R.id.red_packet_count_tip_tv);
        countTipView.setVisibility(View.GONE);
        msgLayout = (LinearLayout) view.findViewById(R.id.msg_layout_ll);
        sendDiamondCountView = (TextView) view.findViewById(R.id.send_diamond_count_tv);
        sendButton = (Button) view.findViewById(R.id.red_packet_btn);
        sendButton.setOnClickListener(this);
        sendButton.setClickable(false);
    }

    public void refreshButton(){
        if(handler != null){
            handler.sendEmptyMessage(1);
        }
    }

    public void showTip(String tip,boolean isHide){
        String tempTip = "";
        if(diamondMaxTip != null&&diamondMaxTip.getVisibility()==View.VISIBLE){
            tempTip = diamondMaxTip.getText().toString();
        }else{
            diamondMaxTip.setVisibility(View.VISIBLE);
        }
        diamondMaxTip.setText(tip);
        if(isHide){
            if(tempTip == null||"".equals(tempTip.trim())){
                handler.sendEmptyMessageDelayed(3,3000);
            }else{
                //提示文字继续替换
                Message msg = new Message();
                msg.what = 4;
                msg.obj = tempTip;
                handler.sendMessage(msg);
            }
        }      
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_packet_btn:
                if (sendEnabled && listener != null) {
                    if (!AppHelper.isNetworkConnected(getContext())) {
                        listener.onLoginRequired();
                        return;
                    }
                    String sendMsg = "";
                    if(headerView != null&&headerView.getText() != null){
                        sendMsg = headerView.getText().toString().trim();
                        if(sendMsg == null||"".equals(sendMsg)){
                            //使用默认文字
                            sendMsg = headerView.getHint().toString();
                        }
                    }
                    handler.sendEmptyMessage(0);
                    listener.onSend(countItem.getWriteCount(), diamondCountItem.getWriteCount(), sendMsg);
                }
                break;
        }
    }

    public void setEnableClickSend(boolean enable){
        sendEnabled = enable;
    }

    public void setOnSendRedRacketListener(final RedPacketSendListener listener) {
        this.listener = listener;
        for (int i = 0; i < itemCount; i++) {
            RedPacketConfig config = new RedPacketConfig(titles[i], hints[i], writeHints[i], counts[i], maxValues[i], diamondDefaults[i], diamondFlags[i]);
            items.add(config);
        }
        if (listener != null) {
            if(listener.isSingleChat()){
                totalPeopleView.setText(String.format(getContext().getResources().getString(R.string.red_packet_total_people), listener.getTotalPeople()));
            }else{
                totalPeopleView.setText(String.format(getContext().getResources().getString(R.string.red_packet_total_people_group), listener.getTotalPeople()));
            }
        }
        if (null != listener) {
            headerView = listener.getHeaderView();
            if (headerView != null) {
                msgLayout.addView(headerView.getView());
            }
        }

        if (items != null && items.size() > 1) {
            countItem.setConfig(items.get(0), new RedPacketCustomItem.RedPacketItemListener() {
                @Override
                public String getPresetText() {
                    return getContext().getResources().getString(R.string.red_packet_max_count_tip);
                }

                @Override
                public void onCountChanged(int count) {

                    if (count <= 0 || items == null || items.size() <= 0||items.get(0)==null||count>items.get(0).getMaxCount()) {
                        if (count == 0) {
                            //红包个数为0
                            countTipView.setVisibility(View.VISIBLE);
                            countTipView.setText(getContext().getResources().getString(R.string.red_packet_count_zero_tip));
                        }
                        countEnabled = false;
                    } else {
                        countTipView.setVisibility(View.GONE);
                        countEnabled = true;
                    }
                    handler.sendEmptyMessage(countEnabled ? 1 : 0);
                }

                @Override
                public void onMinStateChanged(boolean isVisible) {

                }

                @Override
                public void onEditFocusChanged(boolean isFocus) {
                    if (GroupOfRedPacketsView.this.listener != null)
                        GroupOfRedPacketsView.this.listener.onToggle(isFocus);
                }

                @Override
                public void resetText(String text) {
                    if (text != null) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = items.get(0);
                        Bundle bundle = new Bundle();
                        bundle.putString("text", text);
                        bundle.putBoolean("isDiamond", items.get(0).isEnabled());
                        message.setData(bundle);
                        handler.sendMessageDelayed(message, 50);
                    }
                }
            });
            diamondCountItem.setConfig(items.get(1), new RedPacketCustomItem.RedPacketItemListener() {
                @Override
                public String getPresetText() {
                    return getContext().getResources().getString(R.string.red_packet_max_diamonds_tip);
                }

                @Override
                public void onCountChanged(int count) {
                    if (sendDiamondCountView != null)
                        sendDiamondCountView.setText("" + count);
                    if (count <= 0 || items == null || items.size() <= 1||items.get(1)==null||count>items.get(1).getMaxCount()||count<items.get(1).getMinCount()) {
                        diamondEnabled = false;
                        handler.sendEmptyMessage(0);
                    } else {
                        diamondEnabled = true;
                        diamondMaxTip.setVisibility(View.GONE);
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onMinStateChanged(boolean isVisible) {
                    diamondMinTip.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onEditFocusChanged(boolean isFocus) {
                    if (GroupOfRedPacketsView.this.listener != null)
                        GroupOfRedPacketsView.this.listener.onToggle(isFocus);
                }

                @Override
                public void resetText(String text) {
                    if (text != null) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = items.get(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("text", text);
                        bundle.putBoolean("isDiamond", items.get(1).isEnabled());
                        message.setData(bundle);
                        handler.sendMessageDelayed(message, 50);
                    }
                }
            });
        }
    }

    public void setSendRedPacketBtn(boolean isEnable) {
        handler.sendEmptyMessage(isEnable ? 1 : 0);
    }

    public void setTotalPeople(int totalPeople) {
        if (totalPeopleView != null)
            totalPeopleView.setText(String.format(getContext().getResources().getString(R.string.red_packet_total_people), totalPeople));
    }

    public interface RedPacketSendListener {
        void onLoginRequired();

        void onSend(int count, int diamondCount, String msg);

        void onToggle(boolean isHide);

        boolean isSingleChat();
        int getTotalPeople();

        EditTextView getHeaderView();
    }
}
