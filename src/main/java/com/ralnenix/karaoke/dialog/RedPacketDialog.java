/*
 * Shows a received red packet. The constructor inflates a scaled layout and fills the sender's
 * avatar, name colour, badge, pendant and leave message from the model. It then styles the amount
 * area by the packet's status. A received packet gets a spinning image and a large amount, and an
 * expired one gets a formatted expiry message on that line instead. Taps on the close image or the
 * outer frame dismiss the dialog.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.RedPacketInfoModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;
import me.lxw.dtl.scale.ScreenAdapter;

/**
 * 接收红包弹框
 */

public class RedPacketDialog extends Dialog implements View.OnClickListener {

    FrameLayout rootFrame;//整体布局
    RelativeLayout backgroundLayout;//背景布局
    ImageView closeImage;//关闭按钮
    ImageView rotateImage;//旋转图片
    CircleImageView iconImage;//头像
    TextView nameText;//名称
    NetworkImageView badgeImage;//标识
    NetworkImageView pendantImage;//挂件

    TextView promptText;//提示文字
    TextView diamondsText;//红包数量

    /**
     * Keeps the model exactly as passed, null included, while the constructor reads only its local
     * parameter, which may be swapped for a new RedPacketInfoModel.
     */
    private IRedPacketInfoModel redPacketInfo;

    public RedPacketDialog(Context context, IRedPacketInfoModel redPacketInfoModel) {
        super(context, R.style.red_packet_dialog);
        getWindow().setWindowAnimations(R.style.red_packet_show_hide);
        redPacketInfo = redPacketInfoModel;
        // A null model is replaced locally by a new RedPacketInfoModel so the getters below can be
        // called, but the field above still holds null.
        if (null == redPacketInfoModel) {
            redPacketInfoModel = new RedPacketInfoModel();
        }
        View view = ScreenAdapter.inflateView(R.layout.personal_receive_red_packet_layout, (ViewGroup) null);
        setContentView(view);

        rootFrame = (FrameLayout) view.findViewById(R.id.frame_root);
        rootFrame.setOnClickListener(this);

        backgroundLayout = (RelativeLayout) view.findViewById(R.id.hongbao_bg_layout);
        // Registering a listener makes the packet background clickable, and onClick has no case
        // for its id. A tap on the card is therefore taken up there without dismissing, and only
        // the surrounding frame or the close image closes the dialog.
        backgroundLayout.setOnClickListener(this);

        closeImage = (ImageView) view.findViewById(R.id.close_image);
        rotateImage = (ImageView) view.findViewById(R.id.rotate_iv);
        closeImage.setOnClickListener(this);

        iconImage = (CircleImageView) view.findViewById(R.id.icon_image);
        nameText = (TextView) view.findViewById(R.id.name_tv);
        badgeImage = (NetworkImageView) view.findViewById(R.id.name_iv_biaoshi);
        pendantImage = (NetworkImageView) view.findViewById(R.id.icon_image_guajian);

        promptText = (TextView) view.findViewById(R.id.prompt_name);
        diamondsText = (TextView) view.findViewById(R.id.diamonds_num);

        // The amount text's params are cast to LinearLayout params, changed per status below and
        // set back so the new top margin takes effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) diamondsText.getLayoutParams();


        // Without a sender, the avatar, name, badge, pendant and leave message all keep what the
        // inflated layout defines.
        if (null != redPacketInfoModel.getSender()) {

            String headPendant = redPacketInfoModel.getSender().getHeadPendantUrl();
            String nickNameColor = redPacketInfoModel.getSender().getNickNameColor();
            String badgeUrl = redPacketInfoModel.getSender().getBadgeUrl();// 标识的图片

            if (TextUtils.isEmpty(headPendant)) {
                pendantImage.setVisibility(View.GONE);
            } else {
                pendantImage.setVisibility(View.VISIBLE);
                pendantImage.setImageUrl(headPendant, 0);
            }
            // An empty or unparsable colour string, such as a misspelled colour name, falls back
            // to opaque 0xffffeebb, the same colour the amount text uses.
            if (TextUtils.isEmpty(nickNameColor)) {
                nameText.setTextColor(0xffffeebb);
            } else {
                try {
                    nameText.setTextColor(Color.parseColor(nickNameColor));
                } catch (IllegalArgumentException e) {
                    nameText.setTextColor(0xffffeebb);
                }
            }
            if (TextUtils.isEmpty(badgeUrl)) {
                badgeImage.setVisibility(View.GONE);
            } else {
                badgeImage.setVisibility(View.VISIBLE);
                badgeImage.setImageUrl(badgeUrl, 0);
            }

            // The avatar is requested only when the sender has an image URL, and a drawable
            // resource is passed along with it.
            if (!TextUtils.isEmpty(redPacketInfoModel.getSender().getImage())) {
                iconImage.loadImage(redPacketInfoModel.getSender().getImage(), R.drawable.k40_tongyong_yhmrtx);
            }
            if (!TextUtils.isEmpty(redPacketInfoModel.getSender().getName())) {
                nameText.setText(redPacketInfoModel.getSender().getName());
            }
            if (!TextUtils.isEmpty(redPacketInfoModel.getLeaveMsg())) {
                promptText.setText(redPacketInfoModel.getLeaveMsg());
            }
        }

        // Any status other than BeOverdue and Receive matches no case, leaving the amount area as
        // inflated.
        IRedPacketInfoModel.RedPacketStatus redPacketStatus = redPacketInfoModel.getRedStatus();

        switch (redPacketStatus){

            case BeOverdue://"失效的红包"

                backgroundLayout.setBackgroundResource(R.drawable.k40_hongbao_sb);
                rotateImage.setBackgroundColor(Color.TRANSPARENT);
                // The margin values go through ScreenAdapter.scale, like the text size below.
                // Overdue uses a top margin of 168, against 214 for a
                // received packet.
                layoutParams.setMargins(0,(int) ScreenAdapter.scale(168),0,0);
                diamondsText.setLayoutParams(layoutParams);
                diamondsText.setTextColor(0xffffeebb);
                diamondsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapter.scale(56));
                // The expiry text is set only when the model has an hb time, filling the
                // red_packet_overdue format string; otherwise the amount text keeps its inflated
                // content.
                if (!TextUtils.isEmpty(redPacketInfoModel.getHbTime()) ){
                    String content = ResourceUtil.getString(R.string.red_packet_overdue);
                    String formatContent = String.format(content,redPacketInfoModel.getHbTime());
                    diamondsText.setText(formatContent);
                }
                break;

            case Receive://领取红包

                rotateImage.setBackgroundResource(R.drawable.k40_hongbao_g);
                backgroundLayout.setBackgroundResource(R.drawable.k40_hongbao_cg);
                // A linear interpolator makes the rotation keep an even speed instead of easing in
                // and out.
                Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.red_packet_get_anim);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                rotateImage.startAnimation(operatingAnim);
                layoutParams.setMargins(0, (int) ScreenAdapter.scale(214), 0, 0);
                diamondsText.setLayoutParams(layoutParams);
                diamondsText.setTextColor(0xffffeebb);
                // Received amounts use scaled size 104, nearly twice the expiry message's 56.
                diamondsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapter.scale(104));
                // The price fills the red_packet_zuanshi_number format string.
                diamondsText.setText(String.format(ResourceUtil.getString(R.string.red_packet_zuanshi_number), redPacketInfoModel.getPrice()));
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.close_image:
                // isShowing keeps a second tap from calling dismiss on a dialog that is already
                // closed.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.frame_root:
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

}
