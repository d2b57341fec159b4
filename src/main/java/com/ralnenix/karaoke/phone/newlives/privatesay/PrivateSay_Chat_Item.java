/*
 * A chat list row that renders one private message, picking a receiver or sender layout once at
 * construction and binding the same set of child views from either one. setData chooses one
 * presentation per message: a plain notice line for type 2, a gift card for types 3 and 4 when a
 * gift model is present, a red packet card or notice, or emoji text checked against the sensitive
 * word filter. A tap on the red packet card goes through onClick to a RedPacketClickListener with
 * the packet id. A tap on the message text goes to whatever listener setMsgClickListener attached.
 * Rows can be bound again with new data, so the branches in setData show and hide sections rather
 * than relying on the layout defaults.
 */
package com.ralnenix.karaoke.phone.newlives.privatesay;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.prefs.SensitiveWordFilter;
import com.ralnenix.karaoke.impls.model.PrivateChatModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.views.EmojiTextView;
import me.lxw.dtl.scale.ScreenAdapter;

public class PrivateSay_Chat_Item extends BaseListItem<PrivateChatModel> implements View.OnClickListener {
    Context context;
    private LinearLayout numberLayout;
    private TextView timeTv;
    private EmojiTextView messageTv;
    private CircleImageView headIv;
    private RelativeLayout messageLayoutRl;
    TextView redPacketTv;
    RelativeLayout messageLayout;
    private RelativeLayout redPacketMsgLayout;
    private RelativeLayout giftMsgLayout;
    private TextView sendGiftTitle;
    private NetworkImageView giftImageIv;
    private TextView giftCountTv;
    private TextView giftNameTv;
    private TextView coinCountTv;
    private ImageView coinCountIv;
    /**
     * Decides which of the two layouts is inflated; it is read only during construction.
     */
    boolean isReceiver; //是否接收

    private TextView redPacketMsgTv;
    private NetworkImageView redPacketIconIv;
    TextView contributionTv;
    RedPacketClickListener redPacketClickListener;

    /**
     * The side is fixed here, so a row built for one side keeps that layout for its whole life.
     */
    public PrivateSay_Chat_Item(Context context, boolean isReceiver) {
        super(context);
        this.isReceiver = isReceiver;
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        if (isReceiver) {
            bindReceiverViews();
        } else {
            bindSenderViews();
        }
    }

    /**
     * Both layouts must define every id looked up here, because setData uses most of these views
     * without null checks. The red packet card is the only view wired to this row's onClick.
     */
    private void bindReceiverViews() {
        View view = ScreenAdapter.inflateView(R.layout.item_privatesay_recerver, null);
        addView(view);


        numberLayout = (LinearLayout) view.findViewById(R.id.number_layout);
        timeTv = (TextView) view.findViewById(R.id.ips_time_tv);
        messageTv = (EmojiTextView) view.findViewById(R.id.ips_message_tv);
        headIv = (CircleImageView) view.findViewById(R.id.ips_header_iv);
        messageLayoutRl = (RelativeLayout) view.findViewById(R.id.message_layout_rl);
        redPacketTv = (TextView) view.findViewById(R.id.get_redpakage_tv);
        messageLayout = (RelativeLayout) view.findViewById(R.id.layout_message);

        redPacketMsgLayout = (RelativeLayout) view.findViewById(R.id.red_packet_msg_rl);
        redPacketMsgLayout.setOnClickListener(this);
        redPacketMsgTv = (TextView) view.findViewById(R.id.red_packet_msg_tv);
        redPacketIconIv = (NetworkImageView) view.findViewById(R.id.red_packet_icon_iv);

        giftMsgLayout = (RelativeLayout) view.findViewById(R.id.gift_msg_rl);
        sendGiftTitle = (TextView) view.findViewById(R.id.send_gift_title);
        giftImageIv = (NetworkImageView) view.findViewById(R.id.gift_img_iv);
        giftCountTv = (TextView) view.findViewById(R.id.gift_count_tv);
        giftNameTv = (TextView) view.findViewById(R.id.gift_name_tv);
        coinCountTv = (TextView) view.findViewById(R.id.coin_count_tv);
        coinCountIv = (ImageView) view.findViewById(R.id.coin_count_iv);
        contributionTv = (TextView) view.findViewById(R.id.contribution_tv);
    }

    /**
     * Same id lookups as bindReceiverViews against the sender layout, so setData can treat both
     * sides the same way.
     */
    private void bindSenderViews() {
        View view = ScreenAdapter.inflateView(R.layout.item_privatesay_sender, null);
        addView(view);

        //已发送
        numberLayout = (LinearLayout) view.findViewById(R.id.number_layout);
        timeTv = (TextView) view.findViewById(R.id.ips_time_tv);
        messageTv = (EmojiTextView) view.findViewById(R.id.ips_message_tv);
        headIv = (CircleImageView) view.findViewById(R.id.ips_header_iv);
        messageLayoutRl = (RelativeLayout) view.findViewById(R.id.message_layout_rl);
        redPacketTv = (TextView) view.findViewById(R.id.get_redpakage_tv);
        messageLayout = (RelativeLayout) view.findViewById(R.id.layout_message);

        redPacketMsgLayout = (RelativeLayout) view.findViewById(R.id.red_packet_msg_rl);
        redPacketMsgLayout.setOnClickListener(this);
        redPacketMsgTv = (TextView) view.findViewById(R.id.red_packet_msg_tv);
        redPacketIconIv = (NetworkImageView) view.findViewById(R.id.red_packet_icon_iv);

        giftMsgLayout = (RelativeLayout) view.findViewById(R.id.gift_msg_rl);
        sendGiftTitle = (TextView) view.findViewById(R.id.send_gift_title);
        giftImageIv = (NetworkImageView) view.findViewById(R.id.gift_img_iv);
        giftCountTv = (TextView) view.findViewById(R.id.gift_count_tv);
        giftNameTv = (TextView) view.findViewById(R.id.gift_name_tv);
        coinCountTv = (TextView) view.findViewById(R.id.coin_count_tv);
        coinCountIv = (ImageView) view.findViewById(R.id.coin_count_iv);
        contributionTv = (TextView) view.findViewById(R.id.contribution_tv);
    }

    public CircleImageView getHeadIv() {
        if (headIv != null) return headIv;
        else return null;
    }

    public TextView getMessageTv() {
        if (messageTv != null) {
            // Every call also makes the text selectable, so the getter has a side effect on the
            // view.
            messageTv.setTextIsSelectable(true);
            return messageTv;
        } else return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_packet_msg_rl: {
                // The id comes from the red packet model of the item most recently passed to
                // setData.
                int dhbid = getData().getRedPacketModel().dhbid;
                if (redPacketClickListener != null) {
                    redPacketClickListener.onRedPacketClick(dhbid);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void setData(PrivateChatModel model) {
        super.setData(model);
        // super.setData runs first, so getData reflects the call even when the model is null and
        // nothing else is bound.
        if (model == null) return;

        // Restores the content area that the type 2 and red packet type 2 branches hide, since a
        // reused row may still carry that state.
        if (messageLayoutRl != null) {
            messageLayoutRl.setVisibility(View.VISIBLE);
        }

        if (model.getIsShowChatTime()) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(model.getTime());
        } else {
            timeTv.setVisibility(View.GONE);
        }

        // Type 2 shows only the notice line and returns before the avatar is set. The last N
        // characters are tinted, where N is the length of the red_packet string: text of 20
        // characters with a 2 character label gives a span of 18 to 20.
        if (model.getMsgType() == 2) {
            messageLayoutRl.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);

            String contentStr = model.getText();
            SpannableStringBuilder contentSB = new SpannableStringBuilder(contentStr);
            int start = ResourceUtil.getString(R.string.red_packet).length();
            // The text must be at least as long as the label; a shorter one gives a negative
            // start, which setSpan rejects.
            contentSB.setSpan(new ForegroundColorSpan(0xFFfb823a), model.getText().length() - start, model.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            redPacketTv.setText(contentSB);
            return;
        }
        if (model.getIsShowChatTime()) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(model.getTime());
        } else {
            timeTv.setVisibility(View.GONE);
        }


        // A non-empty URL loads the avatar over the network with a placeholder; a null or empty
        // one uses a fixed drawable instead.
        if (model.getHead() != null && !"".equals(model.getHead())) {
            headIv.setImageUrl(model.getHead(), R.drawable.k40_tongyong_yhmrtx);
        } else {
            headIv.setImageResource(R.drawable.k40_tongyong_fxqd_tlkg);
        }
        // Both conditions are needed: a type 3 or 4 message without a gift model falls through to
        // the red packet or text handling below.
        if (model.getGiftModel() != null && (model.getMsgType() == 3 || model.getMsgType() == 4)) { // 礼物
            messageLayoutRl.setVisibility(View.VISIBLE);

            messageTv.setVisibility(View.GONE);
            redPacketMsgLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            giftMsgLayout.setVisibility(View.VISIBLE);

            ILiveGiftModel liveGiftModel = model.getGiftModel();
            giftNameTv.setText(liveGiftModel.getName());
            // Type 3 takes its title from a string resource and replaces the avatar with the
            // logged-in user's image. Type 4 uses the message text as title and the model's own
            // avatar.
            if (model.getMsgType() == 3) {

                sendGiftTitle.setText(ResourceUtil.getString(R.string.send_gift_to_you));
                headIv.setImageUrl(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getImage(), R.drawable.k40_lyb_sy4_default);
            } else {
                sendGiftTitle.setText(model.getText());
                headIv.setImageUrl(model.getHead(), R.drawable.k40_lyb_sy4_default);
            }
            if (giftImageIv != null) {
                giftImageIv.setImageUrl(liveGiftModel.getImage(), R.drawable.k40_lyb_sy4_default);
            }

            int price = liveGiftModel.getPrice();
            int num = liveGiftModel.getNum();
            // The count badge widens for three or more digits: num 100 gives a scaled width of 118
            // and the large background, while num 99 gives 90 and the small one.
            ViewGroup.LayoutParams layoutParams = numberLayout.getLayoutParams();
            if (numberLayout != null) {
                if (num > 99) {
                    layoutParams.width = ScreenAdapter.scale(118);
                    numberLayout.setBackgroundResource(R.drawable.k40_lwx_sygs_da);
                } else {
                    layoutParams.width = ScreenAdapter.scale(90);
                    numberLayout.setBackgroundResource(R.drawable.k40_lwx_sygs_xiao);
                }
            }
            if (giftCountTv != null) {
                // The width was changed on the params object only; setting it back here is what
                // makes the new width take effect.
                numberLayout.setLayoutParams(layoutParams);


                giftCountTv.setText("" + num);
            }

            if (coinCountTv != null) {
                coinCountTv.setText("" + price);
            }
            if (contributionTv != null) {
                // Shows the contribution label, then " + ", then the model's contribution value.
                contributionTv.setText(ResourceUtil.getString(R.string.activity_create_item_gxz) + " + " + model.getContribution());
            }


            // Only pay types 0 and 1 set an icon; any other value leaves whatever background an
            // earlier binding put there.
            if (model.getGiftModel().getPayType() == 0) {
                coinCountIv.setBackgroundResource(R.drawable.k40_zb_lw_kb_xiao);
            } else if (model.getGiftModel().getPayType() == 1) {
                coinCountIv.setBackgroundResource(R.drawable.k40_zb_lw_zs_xiao);
            }
            // Returning here keeps the red packet and text handling from overriding the gift
            // card's visibility settings.
            return;
        }
        boolean isRedPacket = model.isRedPacket();
        if (isRedPacket) {
            // Type 1 shows the tappable card with the packet message and icon. Red packet types
            // other than 1 and 2 change no visibility, leaving the content area shown by the reset
            // above.
            if (model.getRedPacketModel().type == 1) {
                messageTv.setVisibility(View.GONE);
                redPacketMsgLayout.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.GONE);
                giftMsgLayout.setVisibility(View.GONE);

                redPacketMsgTv.setText(model.getRedPacketModel().msg);
                redPacketIconIv.setImageUrl(model.getRedPacketModel().icon,R.drawable.k40_qqh_hongbao);
            } else if (model.getRedPacketModel().type == 2) {
                messageLayoutRl.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);

                // Type 2 formats the receive tip around the message text and tints its last N
                // characters, N being the red_packet label length. A 15 character result with a 2
                // character label tints 13 to 15.
                String textStr = String.format(ResourceUtil.getString(R.string.red_packet_recerive_tip), model.getText());
                SpannableStringBuilder textSB = new SpannableStringBuilder(textStr);
                int start = textStr.length() - ResourceUtil.getString(R.string.red_packet).length();
                textSB.setSpan(new ForegroundColorSpan(0xFFfb823a), start, textStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                redPacketTv.setText(textSB);
            }
        } else {
            // A non-null result is the matched word. The row then toasts it and hides every
            // content section, so only the time and avatar remain visible.
            String word = SensitiveWordFilter.getInstance().matchSensitiveWord(context, model.getText());
            if (word != null) {
                Toasts.showDefaultToast(context, String.format(ResourceUtil.getString(R.string.sensitve_word_success), word));

                messageTv.setVisibility(View.GONE);
                redPacketMsgLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
                giftMsgLayout.setVisibility(View.GONE);

            } else {
                messageTv.setVisibility(View.VISIBLE);
                redPacketMsgLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
                giftMsgLayout.setVisibility(View.GONE);

                // Clean text goes through AppHelper so emoji sequences render inside the
                // EmojiTextView.
                AppHelper.setEmojiText(context, messageTv, model.getText());
            }
        }

    }

    /**
     * Only the plain text view gets this listener; gift and red packet cards do not.
     */
    public void setMsgClickListener(OnClickListener listener) {
        if (messageTv != null) {
            messageTv.setOnClickListener(listener);
        }
    }

    /**
     * A null listener is allowed; onClick checks for it before calling.
     */
    public void setOnRedPacketMsgClickListener(RedPacketClickListener listener) {
        this.redPacketClickListener = listener;
    }

    /**
     * Callback fired when the red packet card is tapped, receiving the dhbid of the bound red
     * packet model.
     */
    public interface RedPacketClickListener {
        void onRedPacketClick(int dhbid);
    }
}
