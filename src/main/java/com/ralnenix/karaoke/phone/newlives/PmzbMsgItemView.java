package com.ralnenix.karaoke.phone.newlives;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.views.EmojiTextView;
import me.lxw.dtl.scale.ScreenAdapter;

public class PmzbMsgItemView extends BaseListItem<ILiveMessageModel> {

    CircleImageView headIcon;
    //挂件
    NetworkImageView pendantImage;
    //免费礼物
    private ImageView freeGiftIcon;
    RelativeLayout redPacketLayout;
    NetworkImageView redPacketIcon;
    EmojiTextView redPacketText;
    private EmojiTextView msgText;
    private Context context;

    public PmzbMsgItemView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        View view = ScreenAdapter.inflateView(R.layout.msg_danmu_gift_list_item,
                null);
        addView(view);
        headIcon = (CircleImageView) view.findViewById(R.id.iv_audience_icon);
        pendantImage = (NetworkImageView) view
                .findViewById(R.id.iv_audience_icon_guajian);
        freeGiftIcon = (ImageView) view.findViewById(R.id.free_gift_iv);
        msgText = ((EmojiTextView) view.findViewById(R.id.tv_msg));
        headIcon.setVisibility(View.VISIBLE);
        pendantImage.setVisibility(View.VISIBLE);
        redPacketIcon = (NetworkImageView) view.findViewById(R.id.iv_audience_icon_redpacket);
        redPacketText = ((EmojiTextView) view.findViewById(R.id.iv_audience_tv_hbconetent));
        redPacketLayout = ((RelativeLayout) view.findViewById(R.id.iv_audience_hb_layout));

    }

    @Override
    public void setData(ILiveMessageModel data) {
        super.setData(data);
        if (headIcon != null) {

            headIcon.setImageUrl(data.getRoomImage(), R.drawable.k40_tongyong_yhmrtx);
        }
        freeGiftIcon.setVisibility(GONE);
        redPacketLayout.setVisibility(GONE);
        if (null != msgText) {
            msgText.setText("");
            redPacketIcon.setVisibility(GONE);
            if (data.getMessageType() == null) {
                freeGiftIcon.setVisibility(GONE);
                headIcon.setVisibility(VISIBLE);
                setHeadPendantUrl(data);
                msgText.setTextColor(context.getResources().getColor(
                        R.color.font11_color));
            } else {
                switch (data.getMessageType()) {
                    case message_system:
                        if (data.getFansLevel() == 1 && data.getRedPacket() != null) {
                            redPacketLayout.setVisibility(VISIBLE);
                            if (data.getRedPacket().user != null) {
                                headIcon.setImageUrl(data.getRedPacket().user.getImage(), R.drawable.k40_tongyong_yhmrtx);
                                headIcon.setVisibility(VISIBLE);
                                setHeadPendantUrl(data);
                                redPacketIcon.setVisibility(VISIBLE);
                                redPacketIcon.setImageUrl(data.getRedPacket().icon, R.drawable.k40_hongbao_zzhb);
                                LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) msgText.getLayoutParams();
                                lp.setMargins(0, ScreenAdapter.scale(27), ScreenAdapter.scale(32), ScreenAdapter.scale(27));
                                msgText.setLayoutParams(lp);
                                msgText.setTextColor(context.getResources().getColor(R.color.font01_color));
                                msgText.setText(data.getRedPacket().user.getName() + "");
                                redPacketText.setText(data.getRedPacket().msg + "");
                            }
                        } else {
                            freeGiftIcon.setVisibility(GONE);
                            headIcon.setVisibility(GONE);
                            pendantImage.setVisibility(GONE);
                            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) msgText.getLayoutParams();
                            lp.setMargins(ScreenAdapter.scale(44), ScreenAdapter.scale(27), ScreenAdapter.scale(44), ScreenAdapter.scale(27));
                            msgText.setLayoutParams(lp);
                            msgText.setTextColor(context.getResources().getColor(R.color.font42_color));
                            AppHelper.setEmojiText(context, msgText, data.getExtra());
                        }
                        break;
                    case message_public:
                        freeGiftIcon.setVisibility(GONE);
                        LinearLayout.LayoutParams lp_public = (android.widget.LinearLayout.LayoutParams) msgText.getLayoutParams();
                        lp_public.setMargins(0, ScreenAdapter.scale(27), ScreenAdapter.scale(32), ScreenAdapter.scale(27));
                        msgText.setLayoutParams(lp_public);
                        headIcon.setVisibility(VISIBLE);
                        setHeadPendantUrl(data);
                        msgText.setTextColor(context.getResources().getColor(
                                R.color.font01_color));
                        if (data.getPriority() == 2) {
                            msgText.setTextColor(context.getResources().getColor(
                                    R.color.font11_color));
                            AppHelper
                                    .setEmojiText(context, msgText, data.getRoomName() + ResourceUtil.getString(R.string.say_to_all) + data.getExtra());
                        } else {
                            msgText.setTextColor(context.getResources().getColor(
                                    R.color.font01_color));
                            AppHelper.setEmojiText(context, msgText, data.getExtra());
                        }
                        break;
                    case message_private:
                        break;
                    case message_user_come:
                        freeGiftIcon.setVisibility(GONE);
                        LinearLayout.LayoutParams lp2 = (android.widget.LinearLayout.LayoutParams) msgText.getLayoutParams();
                        lp2.setMargins(0, ScreenAdapter.scale(27), ScreenAdapter.scale(32), ScreenAdapter.scale(27));
                        msgText.setLayoutParams(lp2);
                        pendantImage.setVisibility(VISIBLE);
                        headIcon.setVisibility(VISIBLE);
                        setHeadPendantUrl(data);
                        msgText.setTextColor(context.getResources().getColor(
                                R.color.font11_color));
                        msgText.setText(data.getExtra() + "");
                        break;
                    case message_gift:
                        freeGiftIcon.setVisibility(GONE);
                        LinearLayout.LayoutParams lp3 = (android.widget.LinearLayout.LayoutParams) msgText.getLayoutParams();
                        lp3.setMargins(0, ScreenAdapter.scale(27), ScreenAdapter.scale(32), ScreenAdapter.scale(27));
                        msgText.setLayoutParams(lp3);
                        headIcon.setVisibility(VISIBLE);
                        setHeadPendantUrl(data);
                        msgText.setTextColor(context.getResources().getColor(
                                R.color.font11_color));
                        msgText.setText(data.getNickName());
                        break;
                    case message_free_action:
                        LinearLayout.LayoutParams lp4 = (android.widget.LinearLayout.LayoutParams) msgText.getLayoutParams();
                        lp4.setMargins(0, ScreenAdapter.scale(27), ScreenAdapter.scale(32), ScreenAdapter.scale(27));
                        msgText.setLayoutParams(lp4);
                        headIcon.setVisibility(VISIBLE);
                        setHeadPendantUrl(data);
                        msgText.setTextColor(context.getResources().getColor(
                                R.color.font11_color));
                        msgText.setText(data.getExtra() + "");

                        Drawable drawable = AppHelper.getGiftDrawable(context, data.getSourceType());
                        if (drawable != null) {
                            freeGiftIcon.setVisibility(VISIBLE);
                            freeGiftIcon.setImageDrawable(drawable);
                        }
                        break;
                    default:
                        freeGiftIcon.setVisibility(GONE);
                        LinearLayout.LayoutParams lp1 = (android.widget.LinearLayout.LayoutParams) msgText.getLayoutParams();
                        lp1.setMargins(0, ScreenAdapter.scale(27), ScreenAdapter.scale(32), ScreenAdapter.scale(27));
                        msgText.setLayoutParams(lp1);
                        headIcon.setVisibility(VISIBLE);
                        setHeadPendantUrl(data);
                        msgText.setTextColor(context.getResources().getColor(
                                R.color.font11_color));
                        AppHelper.setEmojiText(context, msgText, data.getRoomName() + data.getExtra());
                        break;
                }
            }

        }

    }


    public void setHeadClickListener(OnLongClickListener l) {
        if (headIcon != null) {
            headIcon.setOnLongClickListener(l);
        }
    }

    public void setHeadInfoClick(OnClickListener l) {
        if (null != headIcon) {
            headIcon.setOnClickListener(l);
        }
    }

    public void setHeadPendantUrl(ILiveMessageModel data) {
        if (null == pendantImage || null == data) {
            return;
        }
        if (TextUtils.isEmpty(data.getRoomImage())) {
            pendantImage.setVisibility(View.GONE);
        } else {
            pendantImage.setVisibility(View.VISIBLE);
            pendantImage.setImageUrl(data.getRoomImage(), 0);
        }
    }

    public void setMsgClickListener(OnClickListener l) {
        if (null != msgText) {
            msgText.setOnClickListener(l);
        }
        if (null != redPacketLayout) {
            UmengAnalytics.reportEvent(getContext(), "");
            redPacketLayout.setOnClickListener(l);
        }
    }

    public void setOnItemLongClick(OnLongClickListener l) {
        if (null != msgText) {
            msgText.setOnLongClickListener(l);
        }
    }

}
