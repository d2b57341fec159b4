package com.ralnenix.karaoke.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public class IndividualRedPacketsView extends LinearLayout implements View.OnClickListener {

    CircleImageView avatarView;
    TextView nameView;
    NetworkImageView badgeView;
    NetworkImageView pendantView;
    Button sendButton;
    TextView sendDiamondCountView;
    LinearLayout msgLayout;

    RedPacketCustomItem countItem;

    EditTextView headerView;

    String totalDiamondLabel = getContext().getResources().getString(R.string.red_packet_total_diamond);
    String diamondLabel = getContext().getResources().getString(R.string.red_packet_diamond);
    String writeDiamondHint = getContext().getResources().getString(R.string.red_packet_write_diamond_count);
    int maxCount = 9;
    int defaultDiamond = -1;
    int minDiamond = 100;
    TextView diamondMinTip;
    private boolean sendEnabled = true;//是否可点击发送

    IndividualSendListener listener;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    sendButton.setBackgroundResource(R.drawable.red_packet_btn_noselect_bg);
                    sendButton.setClickable(false);

                    break;
                case 1:
                    sendButton.setClickable(true);
                    sendButton.setBackgroundResource(R.drawable.red_packet_btn_select_bg);
                    break;
            }
            return false;
        }
    });

    public IndividualRedPacketsView(Context context) {
        super(context);
        initView(context);
    }

    public IndividualRedPacketsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IndividualRedPacketsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.individual_red_packets_view_layout, null);
        addView(view);
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        avatarView = (CircleImageView) view.findViewById(R.id.user_image_civ);
        diamondMinTip = (TextView) view.findViewById(R.id.diamond_min_tip);


        nameView = (TextView) view.findViewById(R.id.user_name_tv);
        badgeView = (NetworkImageView) view.findViewById(R.id.user_name_iv_biaoshi);
        pendantView = (NetworkImageView) view.findViewById(R.id.user_image_guajian);
        sendButton = (Button) view.findViewById(R.id.red_packet_btn);
        sendButton.setOnClickListener(this);
        sendButton.setClickable(false);
        msgLayout = (LinearLayout) view.findViewById(R.id.msg_layout_ll);
        sendDiamondCountView = (TextView) view.findViewById(R.id.ind_send_diamond_count_tv);
        countItem = (RedPacketCustomItem) view.findViewById(R.id.ind_diamond_count_item);
    }

    public void refreshButton(){
        if(handler != null){
            handler.sendEmptyMessage(1);
        }
    }

    public void bindData(IndividualSendListener listener, String headImage, String userName, String badgeUrl, String nameColor, String pendantImage) {
        this.listener = listener;
        if (avatarView != null) {
            avatarView.loadImage(headImage, R.drawable.k40_tongyong_yhmrtx);
        }
        if (nameView != null) {
            nameView.setText(userName);
        }

        if (TextUtils.isEmpty(badgeUrl)) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.loadImage(badgeUrl, 0);
        }
        if (TextUtils.isEmpty(nameColor)) {
            nameView.setTextColor(Color.DKGRAY);
        } else {
            nameView.setTextColor(Color.parseColor(nameColor));
        }

        if (TextUtils.isEmpty(pendantImage)) {
            pendantView.setVisibility(View.GONE);
        } else {
            pendantView.setVisibility(View.VISIBLE);
            pendantView.loadImage(pendantImage, 0);
        }
        if (null != listener) {
            headerView = listener.getHeaderView();
            if (headerView != null) {
                msgLayout.addView(headerView.getView());
            }
        }

        RedPacketConfig config = new RedPacketConfig(totalDiamondLabel, diamondLabel, writeDiamondHint, maxCount, defaultDiamond, minDiamond, true);
        if (countItem != null) {
            countItem.setConfig(config, new RedPacketCustomItem.RedPacketItemListener() {
                @Override
                public String getPresetText() {
                    return null;
                }

                @Override
                public void onCountChanged(int count) {
                    if (sendDiamondCountView != null)//在此处更新发送总量
                        sendDiamondCountView.setText("" + count);
                    //钻石个数改变
                    if (count >= minDiamond) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onMinStateChanged(boolean isVisible) {
                    diamondMinTip.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onEditFocusChanged(boolean isFocus) {
                    if (IndividualRedPacketsView.this.listener != null)
                        IndividualRedPacketsView.this.listener.onToggle(isFocus);
                }

                @Override
                public void resetText(String text) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_packet_btn:
                if (sendEnabled) {
                    if (listener != null) {
                        String sendMsg = "";
                        if(headerView != null&&headerView.getText() != null){
                            sendMsg = headerView.getText().toString();
                            if(sendMsg == null||"".equals(sendMsg)){
                                //使用默认文字
                                sendMsg = headerView.getHint().toString();
                            }
                        }

                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                        listener.onSend(countItem.getWriteCount(), sendMsg);
                    }
                } else {
                    if (listener != null)
                        listener.onLoginRequired();
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessageDelayed(1,3000);
                }
                break;
        }
    }

    public void setEnableClickSend(boolean enable){
        sendEnabled = enable;
    }

    public void setSendBtnClick(boolean isClicked) {
        handler.sendEmptyMessage(isClicked ? 1 : 0);
    }

    public void setUserInfo(ICommunityUserModel model) {
        if (avatarView != null && model != null) {
            avatarView.loadImage(model.getImage(), R.drawable.k40_tongyong_yhmrtx);
        }
        if (nameView != null && model != null) {
            String badgeUrl = model.getBadgeUrl();
            String nameColor = model.getNickNameColor();
            String pendantImage = model.getHeadPendantUrl();
            nameView.setText(model.getName());
            if (TextUtils.isEmpty(badgeUrl)) {
                badgeView.setVisibility(View.GONE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.loadImage(badgeUrl, 0);
            }


            if (TextUtils.isEmpty(nameColor)) {
                nameView.setTextColor(Color.DKGRAY);
            } else {
                nameView.setTextColor(Color.parseColor(nameColor));
            }
            if (TextUtils.isEmpty(pendantImage)) {
                pendantView.setVisibility(View.GONE);
            } else {
                pendantView.setVisibility(View.VISIBLE);
                pendantView.loadImage(pendantImage, 0);
            }
        }
    }

    public interface IndividualSendListener {
        void onLoginRequired();

        void onSend(int count, String msg);

        void onToggle(boolean isHide);

        EditTextView getHeaderView();
    }
}
