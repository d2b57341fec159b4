/*
 * Draws one row of a chat conversation list from an IChatInfoModel. The constructor builds the
 * whole view tree once, for the own side when viewType is 0 and for the other side otherwise.
 * setModel then fills that tree for each message: it resets the row, sets timestamp and sender,
 * and switches on the message type to show the text, image, voice, emoji, card, gift or red packet
 * views, or a centered notice through showNoticeLayout. Clicks reach the host through listener
 * interfaces; setModel stores the values they need as view tags, and the anonymous click listeners
 * read them back. Voice playback uses a shared AudioPlayer whose stream type holds the list
 * position of the row that started it, and a proximity sensor, registered while the row is
 * attached, switches the speakerphone and replays.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnenix.karaoke.impls.model.AppointerModel;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.phone.comment.AudioPlayer;
import com.ralnenix.karaoke.phone.me.chat.ChatFragment;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.EmojiDownloader;
import com.ralnenix.karaoke.phone.util.GiftZipDownloader;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.views.EmojiTextView;
import me.lxw.dtl.scale.ScreenAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 私信详情列表项
 */
public class ChatItemView extends BaseListItemView<IChatInfoModel> {

    /**
     * Fetched lazily from the application context in registerSensor, and also in unregisterSensor
     * if that runs first, so the manager and sensor exist only after the row has been attached or
     * detached once.
     */
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private SensorEventListener sensorListener;
    /**
     * Latch pair for the proximity listener: each accepted reading sets one flag and clears the
     * other, so a run of identical near or far readings triggers the speakerphone switch and
     * replay only once.
     */
    boolean isProximityNear = false;
    boolean isProximityFar = false;
    /**
     * Receives most clicks and long presses of the row and is set through
     * setOnChatItemActionListener. Several handlers check it for null, but giftClickListener,
     * giftDetailClickListener, redPacketOpenClickListener and the share-card click call it
     * directly, so it must be set before such messages can be tapped.
     */
    OnChatItemActionListener chatItemListener;

    public interface OnAvatarClickListener {

        /**
         * Called only from avatar taps in GROUP chats; self is true when the tap comes from the
         * own-side layout and false from the other side, and the model passed is
         * chatInfo.getSenduser().
         */
        public void onAvatarClick(ICommunityUserModel model, boolean self);
    }

    public interface OnChatItemLongClickListener {

        /**
         * Called only from a long press on the other side's avatar in GROUP chats; its return
         * value becomes the long-click result, so returning true consumes the press.
         */
        public boolean onItemLongClick(IChatInfoModel model);
    }

    public interface OnChatItemClickListener {}

    public interface OnRedPacketActionListener {
        /**
         * Called by redPacketDetailClickListener with the four values setModel tags onto
         * statusText for type 64 notices: the bound model, statusText itself, the audit title and
         * the audit id.
         */
        public void onRedPacketClicked(IChatInfoModel infoModel, UITextView redPacketOpen, String charId, int opentype);

        /**
         * Called by joinGroupClickListener, which setModel attaches to statusText for type 67
         * notices; no data is passed.
         */
        public void onRedPacketOpened();
    }

    public interface OnVoicePlayListener {
        /**
         * Each callback is forwarded from voicePlayListener when the shared AudioPlayer reports
         * the matching event to this row.
         */
        public void onPlayStarted();

        public void onPlayCompleted();

        public void onPlayInterrupted();

        public void onPlayStopped();
    }

    public interface OnChatItemActionListener {
        /**
         * onItemClick receives the row's list position; onItemViewLongClick receives the
         * long-pressed view, which for the text, image, voice and emoji views is their enclosing
         * bubble.
         */
        void onItemClick(final int position);

        void onItemViewLongClick(View v);

        /**
         * Receives the isSelf flag and the red packet id that setModel tags onto redPacketLayout
         * for type 100 messages.
         */
        void onRedPacketOpenClick(boolean ifOtherOpenRedPacket, int bhbId);

        /**
         * onGiftClick receives the values tagged for type 38 messages; onGiftSendClick receives
         * those tagged for type 62, with the recipient chosen by giftDetailClickListener.
         */
        void onGiftClick(boolean currentViewIsSelf, int bottomLinePosition, ILiveGiftModel mode);

        void onGiftSendClick(ICommunityUserModel user, final int giftCounts, ILiveGiftModel mode);
    }

    /**
     * Model from the latest setModel call; the avatar handlers, the long-press listener and the
     * resend dialog read it, so they act on the message currently shown.
     */
    IChatInfoModel chatInfo = null;
    /**
     * True when the constructor got viewType 0; it selects createRightLayout over createLeftLayout
     * and mirrors paddings, margins, bubble backgrounds and the status icon logic in setModel.
     */
    boolean isSelf = false;
    /**
     * Fixed by the constructor. GROUP and FAMILY enable nicknames and badges, GROUP alone also
     * routes avatar taps to avatarClickListener, and confirmResend copies its value onto the
     * message before resending.
     */
    IIMMessageModel.ChatType chatType = IIMMessageModel.ChatType.PRIVATE;

    private Context context;
    /**
     * Sender identity refreshed on every setModel, from the login manager for own messages or from
     * the sender user otherwise; the avatar click handlers pass senderId and senderName to the
     * page switcher.
     */
    String senderName = "";
    String senderAvatarUrl = "";
    int senderId = 0;
    UIRelativeLayout contentLayout;
    UITextView timeText;
    UITextView statusText;
    AvatarImageView avatarView;
    RemoteImageView avatarPendantView;
    RemoteImageView senderPendantView;
    UIRelativeLayout avatarLayout;
    UIRelativeLayout pendantView;
    UIRelativeLayout textContentView;
    UITextView textContentView2;
    RemoteImageView imageContent;
    UIImageView imageFrame;
    UIRelativeLayout voiceLayout;
    RemoteImageView badgeView;
    UIImageView statusIcon;
    UIImageView voiceIcon;
    /**
     * Obtained lazily from AudioPlayer.getInstance the first time playVoice runs.
     */
    AudioPlayer voicePlayer;
    /**
     * Set from the "file" field of a type 32 message; playVoice treats it as a local path first
     * and downloads it when no file exists there.
     */
    String voicePath;
    /**
     * Built by createLeftLayout or createRightLayout and handed to the shared player on every
     * playVoice call, so player events reach the row that started playback last.
     */
    AudioPlayer.PlayerListener voicePlayListener;
    private OnChatItemClickListener itemClickListener;
    private OnAvatarClickListener avatarClickListener;
    private OnChatItemLongClickListener longClickListener;
    private OnRedPacketActionListener redPacketListener;
    OnVoicePlayListener voiceListener;
    UIRelativeLayout messageContainer;
    ContentCardView contentView;
    UITextView voiceDuration;
    DividerView emojiClickView;
    UIWebView emojiWebView;
    UIRelativeLayout cardLayout;
    UITextView cardTitleText;
    RemoteImageView cardImage;
    UITextView cardSubTitleText;
    UITextView cardInfoText;
    UITextView nickNameText;
    UIRelativeLayout giftLayout;
    UILinearLayout giftContentLayout;
    UIRelativeLayout giftBoxLayout;
    RemoteImageView giftImage;
    UILinearLayout giftRowLayout;
    UITextView giftMultiplyText;
    UITextView giftCountText;
    UILinearLayout giftInfoLayout;
    UITextView giftNameText;
    UIImageView giftCoinIcon;
    UITextView giftPriceText;
    UITextView contributeText;
    UITextView wealthText;
    UITextView giftTextView;
    /**
     * voiceAnimation runs on the voice icon while audio plays; selfVoiceAnimation is the loading
     * animation put into statusIcon while a message is being sent, both by setModel for state 2
     * and by confirmResend.
     */
    AnimationDrawable voiceAnimation;
    AnimationDrawable selfVoiceAnimation;

    UIRelativeLayout redPacketLayout;
    UITextView redPacketGetText;
    RemoteImageView redPacketIcon;
    UITextView redPacketMsgText;

    IPageSwitcher pageSwitcher;
    /**
     * Copy of info.getState() taken at bind time; confirmResend opens its dialog only when this is
     * 0, the same state for which setModel shows the resend icon.
     */
    int messageState = 1;
    /**
     * Reset to 0 at the start of every setModel, so a type 64 notice without a "status" key is
     * drawn with the status 0 text.
     */
    int redPacketStatus = 0;
    /**
     * Filled from notice JSON only when the matching keys exist; setModel does not reset these
     * fields between messages.
     */
    String auditTitle;
    int auditId;
    int ownerId;
    String ownerName;
    int inviterId;
    String inviterName;
    /**
     * Taken from the "bhbid" and "num" JSON keys and stored as view tags so the click listeners
     * can pass them on.
     */
    int redPacketId = 0;
    int giftCount = 0;

    /**
     * Attached to giftLayout for type 38 messages. It reads back the three tags setModel wrote
     * there, the isSelf flag, the gift count and the parsed gift model, and passes them to
     * onGiftClick; the tap is ignored while AppHelper.isRapidClickLong() returns true.
     */
    IUIViewBase.OnClickListener giftClickListener = new IUIViewBase.OnClickListener() {
        @Override
        public void onClick(IUIViewBase view) {
            if (!AppHelper.isRapidClickLong()) {
                boolean adapter_position = (Boolean) view.getView().getTag(com.ralnenix.kalaok.R.id.gift_adapter_position);
                int bottomLinePosition = (Integer) view.getView().getTag(com.ralnenix.kalaok.R.id.gift_bottom_line);
                ILiveGiftModel mode = (ILiveGiftModel) view.getView().getTag(com.ralnenix.kalaok.R.id.gift_box_gridView);
                chatItemListener.onGiftClick(adapter_position, bottomLinePosition, mode);
            }
        }
    };
    /**
     * Attached to giftLayout for type 62 messages; it reads the bound model, the gift count and
     * the gift model from the tags. The recipient is the logged-in user for own messages and the
     * message sender otherwise.
     */
    IUIViewBase.OnClickListener giftDetailClickListener = new IUIViewBase.OnClickListener() {
        @Override
        public void onClick(IUIViewBase iuiViewBase) {
            if (!AppHelper.isRapidClickLong()) {
                IChatInfoModel infoModel = (IChatInfoModel) iuiViewBase.getView().getTag(com.ralnenix.kalaok.R.id.gift_box_tv);
                int giftCounts = (Integer) iuiViewBase.getView().getTag(com.ralnenix.kalaok.R.id.gift_continue_img);
                ILiveGiftModel giftModel = (ILiveGiftModel) iuiViewBase.getView().getTag(com.ralnenix.kalaok.R.id.gift_count_tv);
                ICommunityUserModel toUser = isSelf
                        ? KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserInfo().getUser()
                        : infoModel.getSenduser();
                chatItemListener.onGiftSendClick(toUser, giftCounts, giftModel);// 发礼物
            }
        }
    };
    /**
     * Set on statusText for type 64 notices; it reads the four tags written there and does nothing
     * while no OnRedPacketActionListener is set. Unlike the gift listeners it has no rapid-click
     * check.
     */
    IUIViewBase.OnClickListener redPacketDetailClickListener = new IUIViewBase.OnClickListener() {
        @Override
        public void onClick(IUIViewBase iuiViewBase) {
            if (redPacketListener != null) {
                IChatInfoModel infoModel = (IChatInfoModel) iuiViewBase.getView().getTag(com.ralnenix.kalaok.R.id.red_packet_count_et);
                UITextView statusText = (UITextView) iuiViewBase.getView().getTag(com.ralnenix.kalaok.R.id.red_packet_btn);
                String option_name = (String) iuiViewBase.getView().getTag(com.ralnenix.kalaok.R.id.red_packet_count_item);
                int option_id = (Integer) iuiViewBase.getView().getTag(com.ralnenix.kalaok.R.id.red_packet_count_tip_tv);
                redPacketListener.onRedPacketClicked(infoModel, statusText, option_name, option_id);
            }
        }
    };
    /**
     * Set on statusText for type 67 notices; it carries no data and only signals onRedPacketOpened
     * when a listener is present.
     */
    IUIViewBase.OnClickListener joinGroupClickListener = new IUIViewBase.OnClickListener() {
        @Override
        public void onClick(IUIViewBase iuiViewBase) {
            if (redPacketListener != null) {
                redPacketListener.onRedPacketOpened();
            }
        }
    };
    /**
     * Attached to redPacketLayout for type 100 messages whose red packet type is 1 or 4; it reads
     * the isSelf flag and red packet id tagged there, ignoring the tap while
     * AppHelper.isRapidClickLong() is true.
     */
    IUIViewBase.OnClickListener redPacketOpenClickListener = new IUIViewBase.OnClickListener() {
        @Override
        public void onClick(IUIViewBase iuiViewBase) {
            if (!AppHelper.isRapidClickLong()) {
                View v = iuiViewBase.getView();
                boolean ifOtherOpenRedPacket = (Boolean) v.getTag(com.ralnenix.kalaok.R.id.red_packet_btn);
                int bhbId = (Integer) v.getTag(com.ralnenix.kalaok.R.id.red_packet_count_et);
                chatItemListener.onRedPacketOpenClick(ifOtherOpenRedPacket, bhbId);
            }
        }
    };

    /**
     * viewType 0 builds the own-side layout and any other value the other side; the tree is built
     * once here and setModel only toggles and fills it. The context must be an Activity, since it
     * is cast for ActivityPageSwitcher and any other context throws ClassCastException.
     */
    public ChatItemView(final Context context, int viewType, IIMMessageModel.ChatType chatType) {
        super(context);
        this.context = context;
        this.chatType = chatType;
        // Created before the side layouts so that setModel and confirmResend can put it into
        // statusIcon as the sending indicator.
        selfVoiceAnimation = ChatHelper.createLoadingAnimation(context);
        pageSwitcher = new ActivityPageSwitcher((Activity) context);
        isSelf = viewType == 0;
        setPaddings(0, 0, 16, 44);

        // Timestamp pill at the top of the row; setModel and showNoticeLayout pass it to
        // ChatHelper together with the message time, and ChatHelper sets its content.
        timeText = new UITextView(context);
        timeText.setSize(-2, -2);
        timeText.setTextBold();
        timeText.setViewId(209);
        timeText.setGravity(Gravity.CENTER);
        timeText.setBackground(ResourceUtil.createRoundRectDrawable(context, -2960686, 0, -2960686, 12));
        timeText.setTopMargin(24);
        timeText.setPaddings(20, 20, 2, 2);
        TextStyler.applyStyle(timeText, 7);
        addView(timeText, 14);

        // Centered notice line anchored under timeText; it stays hidden until showNoticeLayout
        // shows it for notice types, whose switch cases then set or hide its text.
        statusText = new UITextView(context);
        statusText.setSize(-2, -2);
        statusText.setViewId(2090);
        statusText.setGravity(Gravity.CENTER);
        statusText.setBackground(ResourceUtil.createRoundRectDrawable(context, -3947581, 0, -3947581, 12));
        statusText.setTopMargin(0);
        statusText.setLeftMargin(140);
        statusText.setRightMargin(140);
        statusText.setPaddings(20, 20, 2, 2);
        statusText.setVisible(false);
        TextStyler.applyStyle(statusText, 31);
        statusText.addAnchorRule(3, timeText.getViewId());
        addView(statusText, 14);

        // Holds the avatar and the bubble for ordinary messages and is placed under timeText;
        // showNoticeLayout hides it entirely.
        contentLayout = new UIRelativeLayout(context);
        contentLayout.setViewId(300);
        contentLayout.setSize(-1, -2);
        addViewWithMargin(contentLayout, 0, 3, timeText.getViewId());

        // Created before the side layouts and hidden right after them; setModel positions and
        // reveals it for own messages in state 0 or 2. A tap goes to confirmResend, which ignores
        // it unless messageState is 0.
        statusIcon = new UIImageView(context);
        statusIcon.setSize(100, 100);
        statusIcon.setPaddings(23, 23, 31, 15);
        statusIcon.addRule(15);
        statusIcon.setImageResource(com.ralnenix.kalaok.R.drawable.k40_sx_cfxx);
        statusIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                confirmResend(context);
            }
        });

        if (viewType == 0) {
            createRightLayout(context);
        } else {
            createLeftLayout(context);
        }
        if (statusIcon != null) {
            statusIcon.setVisible(false);
        }
        // Sensor registration follows the attach state of contentLayout, so a detached row stops
        // receiving proximity events and registerSensor runs again on each reattach.
        contentLayout.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                registerSensor();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterSensor();
            }
        });
    }

    /**
     * Runs after the type switch in setModel and so sets the final bubble drawable. Own side:
     * types 38 and 62 get the gift bubble, 100 the red packet bubble, 33 no background, anything
     * else the default sent bubble. Other side: 100 gets the red packet bubble with a left padding
     * of 21 scaled units and the rest zeroed, 33 no background, all others, including 38 and 62,
     * the default received bubble.
     */
    private void updateBubbleBackground(int msgtype) {
        if (!isSelf) {
            if (msgtype == 100) {
                textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_jsqp_lrp);
                textContentView.getView().setPadding(ScreenAdapter.scale(21), 0, 0, 0);
            }
            else if (msgtype == 33) {
                textContentView.setBackgroundResource(0);
            }
            else {
                textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_jsqp);
            }
        }
        else {
            if (msgtype == 38 || msgtype == 62) {
                textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_fsqp_lw);
            }
            else if (msgtype == 100) {
                textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_fsqp_rrp);
            }
            else if (msgtype == 33) {
                textContentView.setBackgroundResource(0);
            }
            else {
                textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_fsqp);
            }
        }
    }

    /**
     * Used for type 34. It swaps the plain bubble for contentView, lets the card fill itself from
     * the model, then places statusIcon against textContentView with a 56 margin on the left for
     * own messages or on the right otherwise, and brings it to the front so the card does not draw
     * over it.
     */
    private void showContentCard(IChatInfoModel model, int type) {
        if (contentView != null) {
            textContentView.setVisible(false);
            contentView.setVisible(true);
            contentView.setChatInfo(model, type);
            if (isSelf) {
                contentLayout.addViewWithMargin(statusIcon, 0, 0, textContentView.getViewId());
                statusIcon.setLeftMargin(56);
            } else {
                contentLayout.addViewWithMargin(statusIcon, 0, 1, textContentView.getViewId());
                statusIcon.setRightMargin(56);
            }
            statusIcon.bringToFront();
        }
    }

    /**
     * Reached by tapping statusIcon or, on the own side, the bubble; the confirm dialog opens only
     * when messageState is 0, and its left button does nothing.
     */
    private void confirmResend(final Context context) {
        if (messageState == 0) {
            DialogHelper.showConfirmDialog(context, ResourceUtil.getString(com.ralnenix.kalaok.R.string.chat_qrcfcxxm), new ConfirmDialog.ButtonClickListener() {

                @Override
                public void onLeftClicked(IUIViewBase button) {

                }

                @Override
                public void onRightClicked(IUIViewBase button) {
                    // 重新发送
                    chatInfo.setChattype(chatType.getValue());
                    // Image and audio resends mark the message as state 2, show the spinner, push
                    // state 2 to MessageManager and upload the file again; type 38 only hides the
                    // icon; every other type gets the same state change and is then converted by
                    // parseToMessageModel and handed to MessageManager.updateMessage with the chat
                    // type.
                    if (chatInfo.getType() == 31) {
                        chatInfo.setState(2);
                        statusIcon.setImageDrawable(selfVoiceAnimation);
                        selfVoiceAnimation.start();
                        MessageManager.getInstance().sendMessage(chatInfo.getCid(), 2, chatInfo.getGroupId(), chatType);
                        ChatHelper.uploadChatImage(chatInfo);

                    } else if (chatInfo.getType() == 32) {
                        chatInfo.setState(2);
                        statusIcon.setImageDrawable(selfVoiceAnimation);
                        selfVoiceAnimation.start();
                        MessageManager.getInstance().sendMessage(chatInfo.getCid(), 2, chatInfo.getGroupId(), chatType);
                        ChatHelper.uploadChatAudio(chatInfo);
                    }
                    else if (chatInfo.getType() == 38) {
                        statusIcon.setVisible(false);
                    }
                    else {
                        chatInfo.setState(2);
                        statusIcon.setImageDrawable(selfVoiceAnimation);
                        selfVoiceAnimation.start();
                        MessageManager.getInstance().sendMessage(chatInfo.getCid(), 2, chatInfo.getGroupId(), chatType);
                        IIMMessageModel message = chatInfo.parseToMessageModel();
                        message.setChatType(chatType);
                        MessageManager.getInstance().updateMessage(message, chatInfo.getCid());
                    }
                }

            }, new String[]{ResourceUtil.getString(com.ralnenix.kalaok.R.string.ty_qx), ResourceUtil.getString(com.ralnenix.kalaok.R.string.ty_qd)});
        }

    }

    /**
     * Toggle logic around the shared AudioPlayer. If audio is playing and this row has a path,
     * playback stops, and when the playing stream type equals this row's position the call ends
     * there, so a second tap on a playing row only stops it. Example: row 4 playing, tapping row 4
     * stops and returns; tapping row 7 stops row 4, records 7 as the stream type and plays row 7's
     * clip.
     */
    private void playVoice() {
        if (voicePlayer == null) {
            voicePlayer = AudioPlayer.getInstance(getItemContext());
        }
        if (voicePath != null && AudioPlayer.isPlaying) {
            Logger.debug("zte playEngine============================55===");
            voicePlayer.stop();
            if (AudioPlayer.getStreamType() == getPosition()) {
                return;
            }
        }
        // Both stop calls come before setPlayerListener installs this row's listener, so a stop
        // event raised during them goes to the previously installed listener and resets that row's
        // icon.
        AudioPlayer.setStreamType(getPosition());
        Logger.debug("zte playEngine===========================团体====");
        voicePlayer.stop();
        // An empty or null path shows a toast and ends the call, after the stream type has already
        // been set to this row's position.
        if (TextUtils.isEmpty(voicePath)) {
            Toasts.showToast(getItemContext(), ResourceUtil.getString(com.ralnenix.kalaok.R.string.chat_wjbcz));
            return;
        }
        voicePlayer.setPlayerListener(voicePlayListener);
        String realPath = voicePath;
        File file = new File(realPath);
        // A path with no local file is treated as remote: without network a toast ends the call,
        // otherwise downloadAndPlay fetches and plays it.
        if (!file.exists()) {
            if (!DeviceInfo.isNetworkAvailable(getItemContext())) {
                Toasts.showDefaultToast(getItemContext(), getItemContext().getString(com.ralnenix.kalaok.R.string.the_network_isno_available));
                return;
            }
            voicePlayer.downloadAndPlay(voicePath);
            return;
        }
        // Local files play with the audio mode taken from ChatFragment.getChatMode().
        voicePlayer.setAudioMode(ChatFragment.getChatMode());
        voicePlayer.startPlayback(realPath);
    }

    /**
     * Share card used by type 99, hidden until setModel shows it; the bold title is ellipsized at
     * the end, the 282 by 210 image goes under the title, and the subtitle and info text are
     * placed relative to the image. A long press reports cardLayout itself to onItemViewLongClick.
     */
    private void createCardLayout(final Context context) {
        cardLayout = new UIRelativeLayout(context);
        cardLayout.setVisibility(View.GONE);
        cardLayout.setViewId(2080);
        cardLayout.setSize(-1, -1);
        cardLayout.setBackgroundColor(Color.TRANSPARENT);
        cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(cardLayout.getView());
                }
                return true;
            }

        });

        cardTitleText = new UITextView(context);
        cardTitleText.setPositionAndSize(0, 20, -1, -2);
        cardTitleText.setViewId(2081);
        TextStyler.applyStyle(cardTitleText, 1);
        cardTitleText.setTextBold();
        cardTitleText.setEllipsizeEnd();
        cardLayout.addChild(cardTitleText);

        cardImage = new RemoteImageView(context);
        cardImage.setPositionAndSize(0, 20, 282, 210);
        cardImage.setViewId(2082);
        cardLayout.addViewWithMargin(cardImage, -1, 3, cardTitleText.getViewId());

        cardSubTitleText = new UITextView(context);
        cardSubTitleText.setPositionAndSize(0, 98, -2, -2);
        cardSubTitleText.setViewId(2083);
        TextStyler.applyStyle(cardSubTitleText, 22);
        cardLayout.addViewWithMargin(cardSubTitleText, -1, 1, cardImage.getViewId());

        cardInfoText = new UITextView(context);
        cardInfoText.setViewId(2084);
        cardInfoText.setPositionAndSize(0, 0, -2, -2);
        TextStyler.applyStyle(cardInfoText, 3);
        cardLayout.addViewWithRules(cardInfoText, 1, cardImage.getViewId(), 3, cardSubTitleText.getViewId());

    }

    // 系统通知类消息只显示居中的提示文字
    private void showNoticeLayout() {
        // Hides contentLayout and every content view so only timeText and statusText remain; the
        // calling switch case then sets statusText's text or hides it when there is nothing to
        // show.
        contentLayout.setVisible(false);
        imageContent.setVisible(false);
        textContentView.setVisible(false);
        textContentView2.setVisible(false);
        voiceLayout.setVisible(false);
        statusIcon.setVisible(false);
        emojiWebView.setVisible(false);
        emojiClickView.setVisible(false);
        contentView.setVisible(false);
        giftLayout.setVisible(false);
        redPacketLayout.setVisible(false);
        messageContainer.setVisible(false);
        // Same timestamp rule as setModel: the first row always shows the session time, later rows
        // hand this and the previous model's time to ChatHelper.setConversationTime. This has to
        // run before the visibility check below, which depends on its outcome.
        if (getPosition() == 0) {
            timeText.setVisible(true);
            ChatHelper.setSessionTime(context, timeText, getModel().getTime(), true);
        } else {
            ChatHelper.setConversationTime(context, timeText, getModel().getTime(),
                    ((IChatInfoModel) getModels().get(getPosition() - 1)).getTime(), false);
        }
        statusText.setVisible(true);
        // 0 is View.VISIBLE: with a visible timestamp the notice gets a 36 top margin under the
        // pill, otherwise none.
        if (timeText.getVisibility() == 0) {
            statusText.setTopMargin(36);
        } else {
            statusText.setTopMargin(0);
        }
    }

    /**
     * Gift box used by types 38 and 62: the message text on top, then a horizontal row holding the
     * gift picture with a count badge and a column with name, price with currency icon, and the
     * contribution line. setModel only fills texts, image and icon; the structure is fixed here.
     */
    private void createGiftLayout(Context context) {
        giftLayout = new UIRelativeLayout(context);
        giftLayout.setVisibility(View.GONE);
        giftLayout.setViewId(1080);
        giftLayout.setSize(702, -2);
        giftLayout.setBackgroundColor(Color.TRANSPARENT);
        giftLayout.setPaddings(30, 30, 30, 30);
        giftLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(giftLayout.getView());
                }
                return true;
            }
        });

        giftTextView = new UITextView(context);
        giftTextView.setViewId(101);
        giftTextView.setSize(-1, 60);
        giftTextView.setGravity(Gravity.LEFT);
        TextStyler.applyStyle(giftTextView, 2);
        // Shows "text" for type 38; for type 62 "des" wins over "text" when both are present.
        giftLayout.addView(giftTextView, 10);

        giftContentLayout = new UILinearLayout(context);
        giftContentLayout.setViewId(102);
        giftContentLayout.setSize(-1, -2);
        giftContentLayout.setTopMargin(40);
        giftContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        giftContentLayout.addAnchorRule(3, giftTextView.getViewId());
        giftLayout.addView(giftContentLayout, 9);

        // 礼物区域
        giftBoxLayout = new UIRelativeLayout(context);
        giftBoxLayout.setViewId(103);
        giftBoxLayout.setGravity(Gravity.CENTER);
        giftBoxLayout.setSize(282, 188);
        giftBoxLayout.setBackgroundColor(-657931);
        giftContentLayout.addChild(giftBoxLayout);

        giftImage = new RemoteImageView(context);
        giftImage.setViewId(104);
        giftImage.setSize(180, 124);
        giftImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        giftBoxLayout.addView(giftImage, 13);

        // 礼物连击
        giftRowLayout = new UILinearLayout(context);
        giftRowLayout.setSize(-2, 42);
        giftRowLayout.setViewId(105);
        giftRowLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        giftRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        giftRowLayout.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_lwx_sygs_xiao1);
        giftRowLayout.setPaddings(28, 18, 0, 0);
        giftRowLayout.addAnchorRule(11, giftBoxLayout.getViewId());
        giftRowLayout.addAnchorRule(12, giftBoxLayout.getViewId());
        giftBoxLayout.addChild(giftRowLayout);

        giftMultiplyText = new UITextView(context);
        giftMultiplyText.setSize(-2, -1);
        giftMultiplyText.setBackgroundColor(Color.TRANSPARENT);
        giftMultiplyText.setGravity(Gravity.CENTER);
        giftMultiplyText.setTextStyle(0);
        giftMultiplyText.setViewId(106);
        giftMultiplyText.setText("×");
        TextStyler.applyStyle(giftMultiplyText, 18);
        giftRowLayout.addChild(giftMultiplyText);

        // Filled with the "num" value; giftMultiplyText keeps a fixed "×" in front of it, e.g. num
        // 3 reads "×3".
        giftCountText = new UITextView(context);
        giftCountText.setSize(-2, -1);
        giftCountText.setBackgroundColor(Color.TRANSPARENT);
        giftCountText.setGravity(Gravity.CENTER);
        giftCountText.setTextStyle(0);
        giftCountText.setViewId(107);
        giftCountText.setBottomMargin(2);
        TextStyler.applyStyle(giftCountText, 7);
        giftRowLayout.addChild(giftCountText);

        // 礼物说明
        giftInfoLayout = new UILinearLayout(context);
        giftInfoLayout.setOrientation(LinearLayout.VERTICAL);
        giftInfoLayout.setViewId(108);
        giftInfoLayout.setSize(-2, -1);
        giftInfoLayout.setLeftMargin(32);
        giftInfoLayout.setTopMargin(10);
        giftContentLayout.addChild(giftInfoLayout);

        giftNameText = new UITextView(context);
        giftNameText.setViewId(109);
        giftNameText.setSize(-2, -2);
        TextStyler.applyStyle(giftNameText, 9);

        giftInfoLayout.addChild(giftNameText);

        UILinearLayout pricelinear = new UILinearLayout(context);
        pricelinear.setSize(-2, -2);
        pricelinear.setGravity(Gravity.CENTER_VERTICAL);
        pricelinear.setViewId(1234);
        pricelinear.setTopMargin(15);
        pricelinear.setOrientation(LinearLayout.HORIZONTAL);
        giftInfoLayout.addChild(pricelinear);

        // Image chosen in setModel: payType 0 selects one icon, any other payType the other, and a
        // gift without payType keeps whatever was set before.
        giftCoinIcon = new UIImageView(context);
        giftCoinIcon.setViewId(110);
        giftCoinIcon.setSize(40, 40);
        giftCoinIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        pricelinear.addChild(giftCoinIcon);

        giftPriceText = new UITextView(context);
        giftPriceText.setBackgroundColor(Color.TRANSPARENT);
        giftPriceText.setViewId(112);
        giftPriceText.setSize(-2, -2);
        giftPriceText.setLeftMargin(14);
        TextStyler.applyStyle(giftPriceText, 3);
        pricelinear.addChild(giftPriceText);

        UILinearLayout wealthlinear = new UILinearLayout(context);
        wealthlinear.setSize(-2, -2);
        wealthlinear.setViewId(1212);
        wealthlinear.setTopMargin(15);
        wealthlinear.setOrientation(LinearLayout.HORIZONTAL);
        giftInfoLayout.addChild(wealthlinear);

        contributeText = new UITextView(context);
        contributeText.setBackgroundColor(Color.TRANSPARENT);
        contributeText.setViewId(113);
        contributeText.setSize(-2, -2);
        contributeText.setText(ResourceUtil.getString(com.ralnenix.kalaok.R.string.chat_contribute));
        TextStyler.applyStyle(contributeText, 3);
        wealthlinear.addChild(contributeText);

        // Starts with a default string and is replaced by "+" plus the "wealth" value, e.g. wealth
        // 20 shows "+20".
        wealthText = new UITextView(context);
        wealthText.setBackgroundColor(Color.TRANSPARENT);
        wealthText.setViewId(114);
        wealthText.setSize(-2, -2);
        wealthText.setText(ResourceUtil.getString(com.ralnenix.kalaok.R.string.default_text));
        TextStyler.applyStyle(wealthText, 3);
        wealthText.setLeftMargin(14);
        wealthlinear.addChild(wealthText);
    }

    /**
     * Red packet bubble used by type 100 when its red packet type is 1 or 4: the icon, then a
     * column with the marquee message and a single-line action text ellipsized at the end. A long
     * press reports redPacketLayout to onItemViewLongClick.
     */
    void createRedPacketLayout(final Context context) {
        redPacketLayout = new UIRelativeLayout(context);
        redPacketLayout.setVisibility(View.GONE);
        redPacketLayout.setViewId(2184);
        redPacketLayout.setSize(650, 190);
        redPacketLayout.setBackgroundColor(Color.TRANSPARENT);
        redPacketLayout.setPaddings(32, 20, 0, 0);
        redPacketLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(redPacketLayout.getView());
                }
                return true;
            }
        });

        redPacketIcon = new RemoteImageView(context);
        redPacketIcon.setViewId(2185);
        redPacketIcon.setSize(98, 120);
        // Default icon; setModel replaces it only when the message has a non-empty "icon" URL,
        // using the same drawable as fallback.
        redPacketIcon.setImageResource(com.ralnenix.kalaok.R.drawable.k40_qqh_hongbao);
        redPacketIcon.addAnchorRule(9, redPacketLayout.getViewId());
        redPacketLayout.addView(redPacketIcon, 15);

        UILinearLayout createRedPacket = new UILinearLayout(context);
        createRedPacket.setViewId(2194);
        createRedPacket.setSize(-1, -2);
        createRedPacket.setPaddings(28, 0, 0, 0);
        createRedPacket.setOrientation(LinearLayout.VERTICAL);
        createRedPacket.setGravity(Gravity.LEFT);
        createRedPacket.addAnchorRule(1, redPacketIcon.getViewId());
        redPacketLayout.addView(createRedPacket, 15);

        redPacketMsgText = new UITextView(context);
        redPacketMsgText.setViewId(2192);
        redPacketMsgText.setSize(-1, 60);
        redPacketMsgText.setSingleLine(true);
        // Single line with marquee keeps long messages on one line inside the fixed 190-unit
        // height of the layout.
        redPacketMsgText.enableMarquee();
        TextStyler.applyStyle(redPacketMsgText, 4);
        redPacketMsgText.setGravity(Gravity.LEFT);
        createRedPacket.addChild(redPacketMsgText);

        redPacketGetText = new UITextView(context);
        redPacketGetText.setViewId(2193);
        redPacketGetText.setSize(-1, -2);
        redPacketGetText.setSingleLine(true);
        redPacketGetText.setEllipsizeEnd();
        redPacketGetText.setTopMargin(22);
        TextStyler.applyStyle(redPacketGetText, 7);
        redPacketGetText.setText(ResourceUtil.getString(com.ralnenix.kalaok.R.string.red_packet_get));
        redPacketGetText.setGravity(Gravity.LEFT);

        createRedPacket.addChild(redPacketGetText);
    }

    /**
     * Only redPacketDetailClickListener and joinGroupClickListener use this listener, and both
     * skip their work while it is null.
     */
    public void setOnRedPacketActionListener(OnRedPacketActionListener onRedPacketActionListener) {
        this.redPacketListener = onRedPacketActionListener;
    }

    public void setOnChatItemActionListener(OnChatItemActionListener listener) {
        chatItemListener = listener;
    }

    public void setOnChatItemClickListener(OnChatItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnVoicePlayListener(OnVoicePlayListener listener) {
        voiceListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        avatarClickListener = listener;
    }

    public void setOnChatItemLongClickListener(OnChatItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setModel(IChatInfoModel info) {
        super.setModel(info);
        try {
            redPacketStatus = 0;
            // The state is copied now so that confirmResend later checks the state this row was
            // bound with.
            messageState = info.getState();
            chatInfo = info;
            // Notice types hide contentLayout in showNoticeLayout, so it is shown again here;
            // otherwise a row later bound to an ordinary message would stay empty.
            contentLayout.setVisible(true);
            // Mirrored default bubble padding: 22 left and 45 right for own messages, 45 left and
            // 22 right otherwise, 20 top and bottom, all through ScreenAdapter.scale; several type
            // cases override it.
            if (isSelf) {
                textContentView.getView().setPadding(ScreenAdapter.scale(22), ScreenAdapter.scale(20),
                        ScreenAdapter.scale(45), ScreenAdapter.scale(20));
            } else {
                textContentView.getView().setPadding(ScreenAdapter.scale(45), ScreenAdapter.scale(20),
                        ScreenAdapter.scale(22), ScreenAdapter.scale(20));
            }
            // Every optional view is hidden first so each case below only has to reveal what its
            // type needs.
            imageContent.setVisible(false);
            imageFrame.setVisible(false);
            textContentView.setVisible(true);
            textContentView2.setVisible(false);
            voiceLayout.setVisible(false);
            statusIcon.setVisible(false);
            emojiWebView.setVisible(false);
            emojiClickView.setVisible(false);
            contentView.setVisible(false);
            giftLayout.setVisible(false);
            cardLayout.setVisible(false);
            redPacketLayout.setVisible(false);
            statusText.setVisible(false);
            messageContainer.setVisible(false);
            // Own messages anchor statusIcon against the bubble, shift it by -100 scaled units on
            // the left and 15 on top, and add it to contentLayout.
            if (isSelf) {
                statusIcon.addAnchorRule(5, textContentView.getViewId());
                statusIcon.setLeftMargin(-ScreenAdapter.scale(100));
                statusIcon.setTopMargin(ScreenAdapter.scale(15));
                contentLayout.addChild(statusIcon);
            }
            // Later rows read the previous model from getModels(), so the list must hold a model
            // at getPosition() - 1 whenever the position is above 0.
            if (getPosition() == 0) {
                timeText.setVisible(true);
                ChatHelper.setSessionTime(context, timeText, getModel().getTime(),
                        true);
            } else {
                ChatHelper.setConversationTime(context, timeText, getModel().getTime(),
                        ((IChatInfoModel) getModels().get(getPosition() - 1)).getTime(), false);
            }
            String avatarUrlPendant;
            // Own messages take pendant URL, id, avatar and name from the logged-in user; the
            // pendant overlay appears only for a non-empty URL.
            if (isSelf) {
                avatarUrlPendant = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserInfo().getUser().getHeadPendantUrl();
                senderId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                senderAvatarUrl = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserInfo().getUser().getImage();
                senderName = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserInfo().getUser().getName();
                if (TextUtils.isEmpty(avatarUrlPendant)) {
                    avatarPendantView.setVisible(false);
                } else {
                    avatarPendantView.setVisible(true);
                    avatarPendantView.setImageUrl(avatarUrlPendant, 0);
                }
                avatarView.setSize(116, 116);
            }
            else {
                // For the other side the same data comes from info.getSenduser(), plus its badge
                // URL and nickname color.
                avatarUrlPendant = info.getSenduser().getHeadPendantUrl();
                String badgeUrl = info.getSenduser().getBadgeUrl();
                String nickNameColor = info.getSenduser().getNickNameColor();
                senderAvatarUrl = info.getSenduser().getImage();
                senderName = info.getSenduser().getName();
                senderId = info.getSenduser().getId();
                // Group and family chats show a nickname above the bubble, chosen in layers where
                // a later non-empty value wins: senderName; then, if logged in, the string cached
                // in AppHelper.cache under the sender id; then, in GROUP chats only,
                // AppHelper.getRemoteString for this chat and sender. Example: name "A", cached
                // "B", remote empty shows "B".
                if (chatType == IIMMessageModel.ChatType.GROUP || chatType == IIMMessageModel.ChatType.FAMILY) {
                    textContentView.setTopMargin(5);
                    nickNameText.setText(senderName);
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        if (AppHelper.cache.containsKey(info.getSenduser().getId())) {
                            String s = (String) AppHelper.cache.get(info.getSenduser().getId());
                            if (s != null && !"".equals(s)) {
                                nickNameText.setText(s);
                            }
                            else {
                                nickNameText.setText(senderName);
                            }
                        }
                        else {
                            nickNameText.setText(senderName);
                        }
                    }
                    else {
                        nickNameText.setText(senderName);
                    }
                    if (chatType == IIMMessageModel.ChatType.GROUP) {
                        // With no sender user the remote name is looked up for the logged-in user
                        // id instead.
                        String nameinfo = null;
                        if (info.getSenduser() != null) {
                            String tempNameInfo = AppHelper.getRemoteString(info.getChatid(), info.getSenduser().getId());
                            if (!TextUtils.isEmpty(tempNameInfo)) {
                                nameinfo = tempNameInfo;
                            }
                        }
                        else {
                            int memberId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                            String tempNameInfo = AppHelper.getRemoteString(info.getChatid(), memberId);
                            if (!TextUtils.isEmpty(tempNameInfo)) {
                                nameinfo = tempNameInfo;
                            }
                        }
                        if (!TextUtils.isEmpty(nameinfo)) {
                            nickNameText.setText(nameinfo);
                        }
                    }

                    // The badge is shown only for a non-empty badge URL, and only then is the
                    // nickname recolored: gray 102,102,102 without a color, else
                    // Color.parseColor(nickNameColor), which throws on an unparsable value and so
                    // ends binding through the outer catch.
                    nickNameText.setVisible(true);
                    badgeView.setVisible(true);
                    if (TextUtils.isEmpty(badgeUrl)) {
                        badgeView.setVisible(false);
                    } else {
                        badgeView.setVisible(true);
                        badgeView.setImageUrl(badgeUrl, 0);
                        if (TextUtils.isEmpty(nickNameColor)) {
                            nickNameText.setTextColor(Color.rgb(102, 102, 102));
                        } else {
                            nickNameText.setTextColor(Color.parseColor(nickNameColor));
                        }
                    }
                } else {
                    // Private chats show no nickname or badge and give the bubble a 30 top margin
                    // instead of 5.
                    badgeView.setVisible(false);
                    nickNameText.setVisible(false);
                    textContentView.setTopMargin(30);
                }
                // The pendant overlay on the sender's avatar appears only for a non-empty pendant
                // URL.
                if (TextUtils.isEmpty(avatarUrlPendant)) {
                    senderPendantView.setVisible(false);
                } else {
                    senderPendantView.setVisible(true);
                    senderPendantView.setImageUrl(avatarUrlPendant, 0);
                }
                avatarView.setSize(116, 116);
            }
            // The default avatar drawable is used until or unless senderAvatarUrl loads.
            avatarView.setImageUrl(senderAvatarUrl, com.ralnenix.kalaok.R.drawable.k40_tongyong_yhmrtx);
            String string;
            // Each case reveals and fills the views of one message type; many read JSON keys only
            // when present and end with an early break when a required key is missing, leaving the
            // remaining views hidden or as they were.
            switch (info.getType()) {
                case 38: {
                    // 收到的礼物
                    if (isSelf) {
                        // Gift bubbles sit 248 units in from the far side and use larger padding:
                        // 44 left for own messages, 61 left for the other side, 40 everywhere
                        // else.
                        textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_fsqp_lw);
                        textContentView.setLeftMargin(248);
                        textContentView.getView().setPadding(ScreenAdapter.scale(44), ScreenAdapter.scale(40),
                                ScreenAdapter.scale(40), ScreenAdapter.scale(40));
                    } else {
                        textContentView.setRightMargin(248);
                        textContentView.getView().setPadding(ScreenAdapter.scale(61), ScreenAdapter.scale(40),
                                ScreenAdapter.scale(40), ScreenAdapter.scale(40));
                    }
                    // Clears the 30-unit padding createGiftLayout gave the gift box.
                    giftLayout.setPaddings(0, 0, 0, 0);
                    // The content is a JSON object; "num", "wealth" and "text" are applied only
                    // when present, and "text" also fills redPacketMsgText.
                    IJson redName = new RequestParams(info.getContent());
                    giftLayout.setVisibility(View.VISIBLE);
                    if (redName.has("num")) {
                        giftCount = redName.getInt("num");
                        giftCountText.setText(String.valueOf(redName.getInt("num")));
                    }
                    if (redName.has("wealth")) {
                        wealthText.setText("+" + redName.getInt("wealth"));
                    }
                    if (redName.has("text")) {
                        giftTextView.setText(redName.getString("text"));
                        redPacketMsgText.setText(redName.getString("text"));
                    }
                    // Without a "gift" node the case ends here, before the gift fields, the
                    // downloader and the click tags are set.
                    if (!redName.has("gift")) {
                        break;
                    }
                    IJson giftNode = redName.getJson("gift");
                    if (giftNode.has("name")) {
                        giftNameText.setText(giftNode.getString("name"));
                    }
                    if (giftNode.has("price")) {
                        giftPriceText.setText("" + giftNode.getInt("price"));
                    }
                    if (giftNode.has("image")) {
                        giftImage.setImageUrl(giftNode.getString("image"), com.ralnenix.kalaok.R.drawable.k40_tongyong_zjfmmrt);
                    }
                    // payType 0 selects the first coin icon, any other value the second.
                    if (giftNode.has("payType")) {
                        int payType = giftNode.getInt("payType");
                        giftCoinIcon.setImageResource(payType == 0 ? com.ralnenix.kalaok.R.drawable.k40_zb_lw_kb_xiao : com.ralnenix.kalaok.R.drawable.k40_zb_lw_zs_xiao);
                    }
                    // The gift node is parsed into a LiveGiftModel, handed to
                    // GiftZipDownloader.execute, and tagged on giftLayout with isSelf and the
                    // count for giftClickListener.
                    ILiveGiftModel giftModel = new LiveGiftModel();
                    giftModel.parseJson(giftNode);
                    new GiftZipDownloader().execute(new ILiveGiftModel[]{giftModel});
                    giftLayout.getView().setTag(com.ralnenix.kalaok.R.id.gift_adapter_position, Boolean.valueOf(isSelf));
                    giftLayout.getView().setTag(com.ralnenix.kalaok.R.id.gift_bottom_line, Integer.valueOf(giftCount));
                    giftLayout.getView().setTag(com.ralnenix.kalaok.R.id.gift_box_gridView, giftModel);
                    giftLayout.setOnClickListener(giftClickListener);
                    break;
                }
                case 73: {
                    // Notice whose text depends on the current user's role; owner and appointee
                    // list come from "owner" and "appoint", and empty content hides statusText.
                    showNoticeLayout();
                    string = info.getContent();
                    if (TextUtils.isEmpty(string)) {
                        statusText.setVisibility(View.GONE);
                        break;
                    }
                    IJson jsonRed = new RequestParams(string);
                    if (jsonRed.has("owner")) {
                        IJson sendJson = jsonRed.getJson("owner");
                        if (sendJson.has("ownerId")) {
                            ownerId = sendJson.getInt("ownerId");
                        }
                        if (sendJson.has("ownerName")) {
                            ownerName = sendJson.getString("ownerName");
                        }
                    }
                    // Each "appoint" entry becomes an AppointerModel whose name and id are set
                    // only when present; AppHelper.getIds collects the ids for the membership
                    // checks below.
                    ArrayList<AppointerModel> geiciList = new ArrayList<AppointerModel>();
                    if (jsonRed.has("appoint")) {
                        IJson[] json3 = jsonRed.getJsonArray("appoint");

                        for (int i = 0; i < json3.length; i++) {
                            AppointerModel model = new AppointerModel();
                            if (json3[i].has("appointerName")) {
                                model.setName(json3[i].getString("appointerName"));
                            }
                            if (json3[i].has("appointerId")) {
                                model.setId(json3[i].getInt("appointerId"));
                            }
                            geiciList.add(model);
                        }
                    }
                    ArrayList<Integer> id = AppHelper.getIds(geiciList);
                    String beishu;
                    // Three outcomes: user and owner both appointed gives the two your_self
                    // strings; user appointed but owner not gives ownerName and your_self; user is
                    // the owner but not appointed gives your_self and the names joined by ",".
                    // Anyone else sees no notice. Example: owner 5, appointees 7 and 9, user 7
                    // gives the second form.
                    if (id.contains(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId())) {
                        if (id.contains(ownerId)) {
                            beishu = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.sb_receive_you_red_packet),
                                    ResourceUtil.getString(com.ralnenix.kalaok.R.string.your_self),
                                    ResourceUtil.getString(com.ralnenix.kalaok.R.string.your_self_red_packet));
                        } else {
                            beishu = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.sb_receive_you_red_packet), ownerName,
                                    ResourceUtil.getString(com.ralnenix.kalaok.R.string.your_self));
                        }
                    } else {
                        if (ownerId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                            statusText.setVisibility(View.GONE);
                            break;
                        }
                        String names = AppHelper.joinNames(geiciList, ",");
                        beishu = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.sb_receive_you_red_packet),
                                ResourceUtil.getString(com.ralnenix.kalaok.R.string.your_self), names);
                    }
                    // The last N characters are colored, N being the length of the
                    // diamond_red_packet_title string; a 20-character text with a 4-character
                    // title colors indices 16 to 20. A text shorter than N makes setSpan throw,
                    // which the outer catch turns into an early return.
                    SpannableStringBuilder style = new SpannableStringBuilder(beishu);
                    int length = ResourceUtil.getString(com.ralnenix.kalaok.R.string.diamond_red_packet_title).length();
                    style.setSpan(new ForegroundColorSpan(-294342), beishu.length() - length, beishu.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    statusText.setText(style);
                    break;
                }
                case 99: {
                    // 分享卡片
                    IJson json = new RequestParams(info.getContent());
                    // Share card padding is 24dp converted by DensityUtil plus 7 on top and
                    // bottom; the wide horizontal side gets the same plus 21 and is the right for
                    // own messages and the left otherwise, the other side 10 pixels.
                    if (isSelf) {
                        textContentView.getView().setPadding(10,
                                DensityUtil.dip2px(getItemContext(), 24) + 7,
                                DensityUtil.dip2px(getItemContext(), 24) + 21,
                                DensityUtil.dip2px(getItemContext(), 24) + 7);
                    } else {
                        textContentView.getView().setPadding(DensityUtil.dip2px(getItemContext(), 24) + 21,
                                DensityUtil.dip2px(getItemContext(), 24) + 7,
                                10,
                                DensityUtil.dip2px(getItemContext(), 24) + 7);
                    }
                    // Title, image, subtitle and info are copied straight from the JSON; tapping
                    // the card reports the row position through onItemClick.
                    cardLayout.setVisibility(View.VISIBLE);
                    cardTitleText.setText(json.getString("title"));
                    cardImage.setImageUrl(json.getString("image"), 0);
                    cardSubTitleText.setText(json.getString("subTitle"));
                    cardInfoText.setText(json.getString("info"));
                    cardLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase view) {
                            chatItemListener.onItemClick(getPosition());
                        }
                    });
                    break;
                }
                case 100: {
                    // 红包
                    if (isSelf) {
                        // The bubble drawable and padding are set here and set again to the same
                        // drawables by updateBubbleBackground after the switch.
                        textContentView.getView().setPadding(0, 0, 0, 0);
                        textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_fsqp_rrp);
                    } else {
                        textContentView.getView().setPadding(ScreenAdapter.scale(21), 0, 0, 0);
                        textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_jsqp_lrp);
                    }
                    // The red packet "type" chooses the form: 2 becomes a centered notice, 1 and 4
                    // show the red packet bubble, and any other value or a missing key leaves only
                    // the bubble background.
                    IJson json = new RequestParams(info.getContent());
                    if (!json.has("type")) {
                        break;
                    }
                    int redType = json.getInt("type");
                    // For type 2 the trailing part of "msg" with the length of the red_packet
                    // string is colored, e.g. a 12-character message and a 2-character string
                    // color indices 10 to 12.
                    if (redType == 2) {
                        showNoticeLayout();
                        if (json.has("msg")) {
                            String msg = json.getString("msg");
                            SpannableStringBuilder style = new SpannableStringBuilder(msg);
                            int length = ResourceUtil.getString(com.ralnenix.kalaok.R.string.red_packet).length();
                            style.setSpan(new ForegroundColorSpan(-294342), msg.length() - length, msg.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            statusText.setText(style);
                        }
                        break;
                    }
                    if (redType != 1 && redType != 4) {
                        break;
                    }
                    // Packet id, custom icon and message replace the defaults only when present
                    // and non-empty; the action text is reset each time, and isSelf and the id are
                    // tagged for redPacketOpenClickListener.
                    redPacketLayout.setVisibility(View.VISIBLE);
                    if (json.has("bhbid")) {
                        redPacketId = json.getInt("bhbid");
                    }
                    if (json.has("icon") && !TextUtils.isEmpty(json.getString("icon"))) {
                        redPacketIcon.setImageUrl(json.getString("icon"), com.ralnenix.kalaok.R.drawable.k40_qqh_hongbao);
                    }
                    if (json.has("msg")) {
                        String msg = json.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            redPacketMsgText.setText(msg);
                        }
                    }
                    redPacketGetText.setText(ResourceUtil.getString(com.ralnenix.kalaok.R.string.red_packet_get));
                    redPacketLayout.getView().setTag(com.ralnenix.kalaok.R.id.red_packet_btn, Boolean.valueOf(isSelf));
                    redPacketLayout.getView().setTag(com.ralnenix.kalaok.R.id.red_packet_count_et, Integer.valueOf(redPacketId));
                    redPacketLayout.setOnClickListener(redPacketOpenClickListener);
                    break;
                }
                case 30:
                    // Emoji text goes through AppHelper.setEmojiText; the cast requires the view
                    // behind textContentView2 to be an EmojiTextView.
                    if (textContentView2 != null) {
                        textContentView2.setVisible(true);
                        String rawText = info.getContent();
                        AppHelper.setEmojiText(getItemContext(), (EmojiTextView) textContentView2.getView(), rawText);
                    }
                    break;
                case 31:
                    // Image size comes from JSON "width" and "height", 400 by 300 when missing,
                    // and the longer side is scaled to 400 with integer division: 1200x800 gives
                    // 400x266, 600x900 gives 266x400, a square 500x500 gives 400x400. Both zero
                    // divides by zero; the inner catch swallows that and any parse error, so
                    // binding still reaches the second stage.
                    try {
                        IJson json = new RequestParams(info.getContent());
                        if (imageContent != null) {
                            int width = 400;
                            int height = 300;
                            if (json.has("width")) {
                                width = json.getInt("width");
                            }
                            if (json.has("height")) {
                                height = json.getInt("height");
                            }
                            int newWidth;
                            int newHeight;
                            if (width > height) {
                                newHeight = height * 400 / width;
                                newWidth = 400;
                            } else {
                                newWidth = width * 400 / height;
                                newHeight = 400;
                            }
                            Log.i("jdkasajk", "w=" + newWidth + "    h=" + newHeight);
                            imageContent.setSize(newWidth, newHeight);
                            imageFrame.setSize(newWidth, newHeight);
                            imageContent.setVisible(true);
                            imageFrame.setVisible(true);
                            if (isSelf) {
                                textContentView.getView().setPadding(ScreenAdapter.scale(12), ScreenAdapter.scale(13),
                                        ScreenAdapter.scale(33), ScreenAdapter.scale(13));
                            } else {
                                textContentView.getView().setPadding(ScreenAdapter.scale(33), ScreenAdapter.scale(13),
                                        ScreenAdapter.scale(12), ScreenAdapter.scale(13));
                            }
                            // Landscape results get the k40_w400 frame; portrait and square ones
                            // get the k40_w300 frame.
                            if (newWidth > newHeight) {
                                imageFrame.setImageResource(com.ralnenix.kalaok.R.drawable.k40_w400);
                            } else {
                                imageFrame.setImageResource(com.ralnenix.kalaok.R.drawable.k40_w300);
                            }
                            // The "smallimage" URL is loaded into the bubble, with no placeholder
                            // drawable.
                            imageContent.setImageUrl(json.getString("smallimage"), 0);
                        }
                    } catch (Exception e) {
                        // 图片消息解析失败时保持默认显示
                    }
                    break;
                case 32:
                    // "file" is stored for playVoice and "time" shown in seconds with a trailing
                    // quote, e.g. 7 shows 7". The time is then capped at 15 and multiplied by 20
                    // as padding on voiceDuration: 8 seconds gives 160, 40 seconds shows 40" but
                    // pads 300. Own messages get it as top padding, others as left; errors are
                    // swallowed by the inner catch.
                    try {
                        IJson json = new RequestParams(info.getContent());
                        textContentView.getView().setPadding(ScreenAdapter.scale(45), ScreenAdapter.scale(13), ScreenAdapter.scale(48),
                                ScreenAdapter.scale(13));
                        if (voiceLayout != null) {
                            voicePath = json.getString("file");
                            voiceLayout.setVisible(true);
                            int time2 = json.getInt("time");
                            voiceDuration.setText(time2 + "\"");
                            if (time2 > 15) {
                                time2 = 15;
                            }
                            if (isSelf) {
                                voiceDuration.setPaddings(0, time2 * 20, 0, 0);
                            } else {
                                voiceDuration.setPaddings(time2 * 20, 0, 0, 0);
                            }

                        }
                    } catch (Exception e) {
                        // 语音消息解析失败时保持默认显示
                    }
                    break;
                case 33: {
                    IJson json = new RequestParams(info.getContent());
                    textContentView.getView().setPadding(ScreenAdapter.scale(33), ScreenAdapter.scale(13),
                            ScreenAdapter.scale(33), ScreenAdapter.scale(13));
                    if (emojiWebView != null) {
                        int emojiid = json.getInt("emojiid");
                        int index = json.getInt("index");
                        if (EmojiDownloader.isEmojiReady(getItemContext(), emojiid)) {
                            ChatHelper
                                    .loadGifImage((WebView) emojiWebView.getView(), "file:///" + EmojiDownloader.getSmallPicPath(emojiid, index),
                                            "file:///" + EmojiDownloader.getGifPath(emojiid, index),
                                            ScreenAdapter.scale(300),
                                            ScreenAdapter.scale(300));
                        } else if (json.has("pngfile") && json.has("file")) {
                            ChatHelper.loadGifImage((WebView) emojiWebView.getView(), json.getString("pngfile"),
                                    json.getString("file"),
                                    ScreenAdapter.scale(300),
                                    ScreenAdapter.scale(300));
                        }
                        emojiWebView.setVisible(true);
                        emojiClickView.setVisible(true);
                    }
                    break;
                }
                case 34:
                    // Content cards are drawn by contentView through showContentCard with type 0.
                    showContentCard(info, 0);
                    break;
                case 61:
                case 68:
                case 69:
                case 70: {
                    // Notices that show the JSON "title": an empty title hides statusText, and a
                    // missing key leaves it as showNoticeLayout left it.
                    showNoticeLayout();
                    string = info.getContent();
                    IJson jsonTitle = new RequestParams(string);
                    if (jsonTitle.has("title")) {
                        string = jsonTitle.getString("title");
                        if (!TextUtils.isEmpty(string)) {
                            statusText.setText(string);
                        } else {
                            statusText.setVisible(false);
                        }
                    }
                    break;
                }
                case 62: {
                    // 送出的礼物
                    if (isSelf) {
                        // Same bubble geometry as type 38.
                        textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_fsqp_lw);
                        textContentView.setLeftMargin(248);
                        textContentView.getView().setPadding(ScreenAdapter.scale(44), ScreenAdapter.scale(40),
                                ScreenAdapter.scale(40), ScreenAdapter.scale(40));
                    } else {
                        textContentView.setRightMargin(248);
                        textContentView.getView().setPadding(ScreenAdapter.scale(61), ScreenAdapter.scale(40),
                                ScreenAdapter.scale(40), ScreenAdapter.scale(40));
                    }
                    // As in type 38, except that "des" overrides "text" and the tags are the bound
                    // model, the count and the gift model for giftDetailClickListener; all gift
                    // fields and the listener depend on a "gift" node.
                    giftLayout.setPaddings(0, 0, 0, 0);
                    IJson redName = new RequestParams(info.getContent());
                    giftLayout.setVisibility(View.VISIBLE);
                    if (redName.has("num")) {
                        giftCount = redName.getInt("num");
                        giftCountText.setText(String.valueOf(redName.getInt("num")));
                    }
                    if (redName.has("wealth")) {
                        wealthText.setText("+" + redName.getInt("wealth"));
                    }

                    if (redName.has("text")) {
                        giftTextView.setText(redName.getString("text"));
                    }
                    if (redName.has("des")) {
                        giftTextView.setText(redName.getString("des"));
                    }

                    if (redName.has("gift")) {
                        IJson giftNode = redName.getJson("gift");
                        if (giftNode.has("name")) {
                            giftNameText.setText(giftNode.getString("name"));
                        }
                        if (giftNode.has("price")) {
                            giftPriceText.setText("" + giftNode.getInt("price"));
                        }
                        if (giftNode.has("image")) {
                            giftImage.setImageUrl(giftNode.getString("image"), com.ralnenix.kalaok.R.drawable.k40_tongyong_zjfmmrt);
                        }
                        if (giftNode.has("payType")) {
                            int payType = giftNode.getInt("payType");
                            giftCoinIcon.setImageResource(payType == 0 ? com.ralnenix.kalaok.R.drawable.k40_zb_lw_kb_xiao : com.ralnenix.kalaok.R.drawable.k40_zb_lw_zs_xiao);
                        }
                        ILiveGiftModel giftModel = new LiveGiftModel();
                        giftModel.parseJson(giftNode);
                        new GiftZipDownloader().execute(new ILiveGiftModel[]{giftModel});
                        giftLayout.getView().setTag(com.ralnenix.kalaok.R.id.gift_box_tv, info);
                        giftLayout.getView().setTag(com.ralnenix.kalaok.R.id.gift_continue_img, Integer.valueOf(giftCount));
                        giftLayout.getView().setTag(com.ralnenix.kalaok.R.id.gift_count_tv, giftModel);
                        giftLayout.setOnClickListener(giftDetailClickListener);
                    }
                    break;
                }
                case 63: {
                    // Invitation notice: inviter from "owner", invitees from "appoint", names
                    // joined with "、". The inviter sees you_invite_sb_join with all invitees. An
                    // invitee is removed from the list: if nobody is left the text is
                    // sb_invite_sb_join with inviterName and your_self, else
                    // mngr_invite_you_join_geoup with inviterName and the others. Anyone else sees
                    // sb_invite_sb_join with inviterName and all names; empty names hide
                    // statusText.
                    showNoticeLayout();
                    string = info.getContent();
                    if (!TextUtils.isEmpty(string)) {
                        IJson jsonInvite = new RequestParams(string);
                        if (jsonInvite.has("owner")) {
                            IJson sendJson = jsonInvite.getJson("owner");
                            if (sendJson.has("ownerId")) {
                                inviterId = sendJson.getInt("ownerId");
                            }
                            if (sendJson.has("ownerName")) {
                                inviterName = sendJson.getString("ownerName");
                            }
                        }
                        ArrayList<AppointerModel> geiciList = new ArrayList<AppointerModel>();
                        if (jsonInvite.has("appoint")) {
                            IJson[] json3 = jsonInvite.getJsonArray("appoint");

                            for (int i = 0; i < json3.length; i++) {
                                AppointerModel model = new AppointerModel();
                                if (json3[i].has("appointerName")) {
                                    model.setName(json3[i].getString("appointerName"));
                                }
                                if (json3[i].has("appointerId")) {
                                    model.setId(json3[i].getInt("appointerId"));
                                }
                                geiciList.add(model);
                            }
                        }
                        ArrayList<Integer> id = AppHelper.getIds(geiciList);
                        if (inviterId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                            if (!TextUtils.isEmpty(AppHelper.joinNames(geiciList, "、"))) {
                                string = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.you_invite_sb_join),
                                        AppHelper.joinNames(geiciList, "、"));
                                statusText.setText(string);
                            } else {
                                statusText.setVisible(false);
                            }
                        } else if (id != null && id.contains(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId())) {
                            // 被邀请人里去掉自己
                            for (int i = 0; i < geiciList.size(); i++) {
                                // The break stops at the first matching entry, so only one entry
                                // for the user is dropped. Example: invitees 3 and 9, user 9:
                                // entry 9 goes, one name stays, and the mngr_invite_you_join_geoup
                                // form is used.
                                if (geiciList.get(i).getId() == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                                    geiciList.remove(i);
                                    break;
                                }
                            }
                            if (geiciList.size() == 0) {
                                string = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.sb_invite_sb_join),
                                        inviterName, ResourceUtil.getString(com.ralnenix.kalaok.R.string.your_self));
                                statusText.setText(string);
                            } else if (!TextUtils.isEmpty(AppHelper.joinNames(geiciList, "、"))) {
                                string = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.mngr_invite_you_join_geoup),
                                        inviterName, AppHelper.joinNames(geiciList, "、"));
                                statusText.setText(string);
                            } else {
                                statusText.setVisible(false);
                            }
                        } else {
                            if (!TextUtils.isEmpty(AppHelper.joinNames(geiciList, "、"))) {
                                string = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.sb_invite_sb_join),
                                        inviterName, AppHelper.joinNames(geiciList, "、"));
                                statusText.setText(string);
                            } else {
                                statusText.setVisible(false);
                            }
                        }
                    } else {
                        statusText.setVisible(false);
                    }
                    break;
                }
                case 64: {
                    // Audit notice, shown only when "title" exists. Status 0 uses
                    // view_immediately_apand and status 1 view_immediately_over, each coloring the
                    // trailing part as long as its length_view_* string; both tag statusText with
                    // the model, itself, the title and auditId and attach
                    // redPacketDetailClickListener. Status 0 with an empty title sets nothing.
                    showNoticeLayout();
                    string = info.getContent();
                    IJson jsonRed = new RequestParams(string);
                    if (jsonRed.has("title")) {
                        auditTitle = jsonRed.getString("title");
                        if (jsonRed.has("auditId")) {
                            auditId = jsonRed.getInt("auditId");
                        }
                        if (jsonRed.has("status")) {
                            redPacketStatus = jsonRed.getInt("status");
                        }
                        if (redPacketStatus == 0) {
                            if (!TextUtils.isEmpty(auditTitle)) {
                                String title0 = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.view_immediately_apand), auditTitle);
                                SpannableStringBuilder style0 = new SpannableStringBuilder(title0);
                                String title1 = ResourceUtil.getString(com.ralnenix.kalaok.R.string.length_view_immediately);
                                int length = title1.length();
                                style0.setSpan(new ForegroundColorSpan(-13649668), title0.length() - length, title0.length(),
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                statusText.setText(style0);
                                statusText.getView().setTag(com.ralnenix.kalaok.R.id.red_packet_count_et, info);
                                statusText.getView().setTag(com.ralnenix.kalaok.R.id.red_packet_btn, statusText);
                                statusText.getView().setTag(com.ralnenix.kalaok.R.id.red_packet_count_item, auditTitle);
                                statusText.getView().setTag(com.ralnenix.kalaok.R.id.red_packet_count_tip_tv, Integer.valueOf(auditId));
                                statusText.setOnClickListener(redPacketDetailClickListener);
                            }
                        } else if (redPacketStatus == 1 && !TextUtils.isEmpty(auditTitle)) {
                            String title0 = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.view_immediately_over), auditTitle);
                            SpannableStringBuilder style0 = new SpannableStringBuilder(title0);
                            String title1 = ResourceUtil.getString(com.ralnenix.kalaok.R.string.length_view_over);
                            int length = title1.length();
                            style0.setSpan(new ForegroundColorSpan(-13649668), title0.length() - length, title0.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            statusText.setText(style0);
                            statusText.getView().setTag(com.ralnenix.kalaok.R.id.red_packet_count_et, info);
                            statusText.getView().setTag(com.ralnenix.kalaok.R.id.red_packet_btn, statusText);
                            statusText.getView().setTag(com.ralnenix.kalaok.R.id.red_packet_count_item, auditTitle);
                            statusText.getView().setTag(com.ralnenix.kalaok.R.id.red_packet_count_tip_tv, Integer.valueOf(auditId));
                            statusText.setOnClickListener(redPacketDetailClickListener);
                        }
                    } else {
                        statusText.setVisible(false);
                    }
                    break;
                }
                case 65: {
                    // Removal notice with the same owner and list parsing: the owner sees
                    // you_have_kickout_sb with names joined by ","; a listed user sees
                    // mngr_have_kickout_you with the name from info.getGroup(); anyone else sees
                    // kickout_memb_msg with the names. Empty names or group name hide statusText.
                    showNoticeLayout();
                    string = info.getContent();
                    if (!TextUtils.isEmpty(string)) {
                        IJson jsonRedKick = new RequestParams(string);

                        if (jsonRedKick.has("owner")) {
                            IJson sendJson = jsonRedKick.getJson("owner");
                            if (sendJson.has("ownerId")) {
                                ownerId = sendJson.getInt("ownerId");
                            }
                            if (sendJson.has("ownerName")) {
                                ownerName = sendJson.getString("ownerName");
                            }
                        }
                        ArrayList<AppointerModel> geiciList = new ArrayList<AppointerModel>();
                        if (jsonRedKick.has("appoint")) {
                            IJson[] json3 = jsonRedKick.getJsonArray("appoint");

                            for (int i = 0; i < json3.length; i++) {
                                AppointerModel model = new AppointerModel();
                                if (json3[i].has("appointerName")) {
                                    model.setName(json3[i].getString("appointerName"));
                                }
                                if (json3[i].has("appointerId")) {
                                    model.setId(json3[i].getInt("appointerId"));
                                }
                                geiciList.add(model);
                            }
                        }
                        ArrayList<Integer> id = AppHelper.getIds(geiciList);
                        if (ownerId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                            if (!TextUtils.isEmpty(AppHelper.joinNames(geiciList, ","))) {
                                string = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.you_have_kickout_sb),
                                        AppHelper.joinNames(geiciList, ","));
                                statusText.setText(string);
                            } else {
                                statusText.setVisible(false);
                            }
                        } else if (id != null && id.contains(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId())) {
                            String initname = info.getGroup().getName();
                            if (!TextUtils.isEmpty(initname)) {
                                string = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.mngr_have_kickout_you), initname);
                                statusText.setText(string);
                            } else {
                                statusText.setVisible(false);
                            }

                        } else {
                            if (!TextUtils.isEmpty(AppHelper.joinNames(geiciList, ","))) {
                                string = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.kickout_memb_msg),
                                        AppHelper.joinNames(geiciList, ","));
                                statusText.setText(string);
                            } else {
                                statusText.setVisible(false);
                            }
                        }
                    } else {
                        statusText.setVisible(false);
                    }
                    break;
                }
                case 66: {
                    // Only the appointee names joined by "," are used, in transfer_sb_to_mngr;
                    // empty content or no names hide statusText.
                    showNoticeLayout();
                    string = info.getContent();
                    if (!TextUtils.isEmpty(string)) {
                        IJson jsonRedKick = new RequestParams(string);

                        if (jsonRedKick.has("owner")) {
                            IJson sendJson = jsonRedKick.getJson("owner");
                            if (sendJson.has("ownerId")) {
                                ownerId = sendJson.getInt("ownerId");
                            }
                            if (sendJson.has("ownerName")) {
                                ownerName = sendJson.getString("ownerName");
                            }
                        }
                        ArrayList<AppointerModel> geiciList = new ArrayList<AppointerModel>();
                        if (jsonRedKick.has("appoint")) {
                            IJson[] json3 = jsonRedKick.getJsonArray("appoint");

                            for (int i = 0; i < json3.length; i++) {
                                AppointerModel model = new AppointerModel();
                                if (json3[i].has("appointerName")) {
                                    model.setName(json3[i].getString("appointerName"));
                                }
                                if (json3[i].has("appointerId")) {
                                    model.setId(json3[i].getInt("appointerId"));
                                }
                                geiciList.add(model);
                            }
                        }

                        String names = AppHelper.joinNames(geiciList, ",");
                        if (!TextUtils.isEmpty(names)) {
                            string = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.transfer_sb_to_mngr), names);
                            statusText.setText(string);
                        } else {
                            statusText.setVisible(false);
                        }
                    } else {
                        statusText.setVisible(false);
                    }
                    break;
                }
                case 67: {
                    // A non-empty "title" goes into sb_entry_into_karake_room, the trailing part
                    // as long as join_immediately is colored, and a tap goes to onRedPacketOpened
                    // through joinGroupClickListener; otherwise statusText is hidden.
                    showNoticeLayout();
                    string = info.getContent();
                    IJson jsonEnter = new RequestParams(string);
                    if (jsonEnter.has("title")) {
                        String title = jsonEnter.getString("title");
                        if (!TextUtils.isEmpty(title)) {
                            String title0 = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.sb_entry_into_karake_room), title);
                            SpannableStringBuilder style0 = new SpannableStringBuilder(title0);
                            String title1 = ResourceUtil.getString(com.ralnenix.kalaok.R.string.join_immediately);
                            int length = title1.length();
                            style0.setSpan(new ForegroundColorSpan(-13649668), title0.length() - length, title0.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            statusText.setText(style0);
                            statusText.setOnClickListener(joinGroupClickListener);
                        } else {
                            statusText.setVisible(false);
                        }
                    } else {
                        statusText.setVisible(false);
                    }
                    break;
                }
                default:
                    // Any other type is shown as text: a non-empty JSON "text" field if present,
                    // otherwise the raw content, so {"text":""} falls back to the whole string.
                    if (textContentView2 != null) {
                        textContentView2.setVisible(true);
                        string = info.getContent();

                        IJson userjson = new RequestParams(string);
                        if (userjson.has("text")) {
                            if (!TextUtils.isEmpty(userjson.getString("text"))) {
                                textContentView2.setText(userjson.getString("text"));
                            } else {
                                textContentView2.setText(string);
                            }
                        } else {
                            textContentView2.setText(string);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // An exception in the first stage skips the bubble and status icon stage, so the row
            // keeps its reset state with statusIcon hidden.
            e.printStackTrace();
            return;
        }
        try {
            updateBubbleBackground(info.getType());
            if (isSelf) {
                // Own gift and red packet messages never show a status icon; other own messages
                // show the resend icon in state 0, the running loading animation in state 2, and
                // nothing for other states.
                if (info.getType() != 38 && info.getType() != 100 && info.getType() != 62) {
                    if (info.getState() == 0) {
                        statusIcon.setVisible(true);
                        statusIcon.setImageResource(com.ralnenix.kalaok.R.drawable.k40_sx_cfxx);
                    } else if (info.getState() == 2) {
                        statusIcon.setVisible(true);
                        statusIcon.setImageDrawable(selfVoiceAnimation);
                        selfVoiceAnimation.start();
                    } else {
                        statusIcon.setVisible(false);
                    }
                } else {
                    statusIcon.setVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the other-side row: divider, avatar block with pendant overlay, name row with badge
     * and nickname, and the bubble textContentView holding the text, image, voice, emoji, gift,
     * red packet and share card views; contentView and messageContainer sit beside the avatar as
     * siblings of the bubble. The received-voice animation is created once here.
     */
    void createLeftLayout(Context context) {
        if (voiceAnimation == null) {
            voiceAnimation = ChatHelper.createJsyyAnimation(getItemContext());
        }

        // 分割线
        DividerView dividerView = new DividerView(context);
        dividerView.setSize(-1, 24);
        dividerView.setViewId(401);
        contentLayout.addChild(dividerView);

        avatarLayout = new UIRelativeLayout(getItemContext());
        avatarLayout.setSize(140, 152);
        avatarLayout.setViewId(151);
        avatarLayout.setLeftMargin(36);
        contentLayout.addViewWithMargin(avatarLayout, 9, 3, dividerView.getViewId());

        // 用户头像
        avatarView = new AvatarImageView(context);
        avatarView.setSize(116, 116);
        avatarView.setLeftMargin(36);
        avatarView.setRightMargin(24);
        avatarView.setViewId(313);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        avatarView.addRule(13);
        avatarLayout.addChild(avatarView);
        avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                // With no sender user the tap does nothing. GROUP chats hand the sender to
                // avatarClickListener with self false; other chats open the user page through
                // pageSwitcher with senderId, senderName and "ta_mx" when getAttest() is 1, else
                // "ta_pt".
                if (chatInfo.getSenduser() == null) {
                    return;
                }
                String userType = chatInfo.getSenduser().getAttest() == 1 ? "ta_mx" : "ta_pt";
                if (chatType == IIMMessageModel.ChatType.GROUP) {
                    if (avatarClickListener != null) {
                        avatarClickListener.onAvatarClick(chatInfo.getSenduser(), false);
                    }
                } else {
                    pageSwitcher.showPageWithThreeStrings(senderId, senderName, userType, " letter_page");
                }
            }
        });
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns the listener's result in GROUP chats and false elsewhere, which leaves
                // the long press unconsumed.
                if (chatType == IIMMessageModel.ChatType.GROUP && longClickListener != null) {
                    return longClickListener.onItemLongClick(chatInfo);
                }
                return false;
            }
        });

        // Pendant frame, 140 by 152 like avatarLayout, centered over the 116-unit avatar; setModel
        // shows it only when the sender has a pendant URL.
        senderPendantView = new RemoteImageView(getItemContext());
        senderPendantView.setSize(140, 152);
        senderPendantView.setVisible(false);
        senderPendantView.addRule(13);
        avatarLayout.addChild(senderPendantView);

        // 昵称和徽章
        UIRelativeLayout nameLayout = new UIRelativeLayout(getItemContext());
        nameLayout.setPositionAndSize(21, 0, -2, -2);
        nameLayout.setViewId(2122);
        contentLayout.addViewWithRules(nameLayout, 1, avatarLayout.getViewId(), 3, dividerView.getViewId());

        // Badge and nickname start hidden; setModel shows them for GROUP and FAMILY chats and sets
        // the badge image from its URL.
        badgeView = new RemoteImageView(getItemContext());
        badgeView.setSize(40, 40);
        badgeView.setViewId(100);
        badgeView.setRightMargin(12);
        badgeView.setVisible(false);
        nameLayout.addChild(badgeView);

        nickNameText = new UITextView(context);
        nickNameText.setSize(-2, -2);
        TextStyler.applyStyle(nickNameText, 14);
        nickNameText.setTextBold();
        nickNameText.setVisible(false);
        nickNameText.setViewId(4533);
        nameLayout.addViewWithRules(nickNameText, 1, badgeView.getViewId(), 3, dividerView.getViewId());

        // 内容
        textContentView = new UIRelativeLayout(context);
        // Bubble with the received background and a 248 right margin, placed by rules relative to
        // the avatar block and the name row, so a shown nickname sits above it.
        textContentView.setSize(-2, -2);
        textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_jsqp);
        textContentView.setRightMargin(248);
        textContentView.getView().setPadding(ScreenAdapter.scale(45), ScreenAdapter.scale(20), ScreenAdapter.scale(22), ScreenAdapter.scale(20));
        textContentView.setViewId(169);
        contentLayout.addViewWithRules(textContentView, 1, avatarLayout.getViewId(), 3, nameLayout.getViewId());

        textContentView2 = new UITextView(context);
        textContentView2.setSize(-2, -2);
        textContentView2.setMaxEms(60);
        textContentView2.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(textContentView2, 1);
        textContentView.addView(textContentView2, 15);
        // Long presses on the text, image, voice and emoji views all report textContentView, so
        // the host receives the bubble in each case.
        textContentView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(textContentView.getView());
                }
                return true;
            }
        });

        imageFrame = new UIImageView(context);
        imageFrame.setSize(400, 300);
        imageFrame.setVisible(false);
        imageFrame.setScaleType(ImageView.ScaleType.CENTER);
        textContentView.addChild(imageFrame);

        // Sized per message by setModel together with imageFrame; a tap reports the row position
        // through onItemClick.
        imageContent = new RemoteImageView(context);
        imageContent.setSize(400, 300);
        imageContent.setBackground((Drawable) null);
        imageContent.setScaleType(ImageView.ScaleType.FIT_XY);
        textContentView.addChild(imageContent);
        imageContent.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (chatItemListener != null) {
                    chatItemListener.onItemClick(getPosition());
                }
            }
        });
        imageContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(textContentView.getView());
                }
                return true;
            }
        });

        // Voice row on this side: icon first, duration placed after it; the own side uses the
        // reverse order.
        voiceLayout = new UIRelativeLayout(context);
        voiceLayout.setSize(-2, 72);
        textContentView.addView(voiceLayout, 15);

        voiceIcon = new UIImageView(context);
        voiceIcon.setSize(72, 72);
        voiceIcon.setViewId(205);
        voiceIcon.setImageDrawable(voiceAnimation);
        voiceLayout.addView(voiceIcon, 15);

        voiceDuration = new UITextView(context);
        voiceDuration.setSize(-2, 72);
        voiceDuration.setText("10\"");
        voiceDuration.setViewId(302);
        voiceDuration.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(voiceDuration, 24);
        voiceLayout.addViewWithMargin(voiceDuration, 15, 1, voiceIcon.getViewId());
        // The static image replaces the animation drawable set just above; onPrepared puts the
        // animation back when playback starts.
        voiceIcon.setImageResource(com.ralnenix.kalaok.R.drawable.k40_sx_jsyy_mr);

        // Stop and completion restore the static received icon and stop the animation before
        // notifying voiceListener; onPrepared starts the animation; onInterrupted only forwards.
        voicePlayListener = new AudioPlayer.PlayerListener() {
            @Override
            public void onStopPlay() {
                Logger.debug("zte playEngine===============================");
                voiceIcon.setImageResource(com.ralnenix.kalaok.R.drawable.k40_sx_jsyy_mr);
                voiceAnimation.stop();
                Log.i("onStopPlay", "craetgeLeft");
                if (voiceListener != null) {
                    voiceListener.onPlayStopped();
                }
            }

            @Override
            public void onCompletion() {
                voiceIcon.setImageResource(com.ralnenix.kalaok.R.drawable.k40_sx_jsyy_mr);
                voiceAnimation.stop();
                Log.i("onCompletion", "craetgeLeft");

                if (voiceListener != null) {
                    voiceListener.onPlayCompleted();
                }

                // After a clip finishes, when ChatFragment.isMessageSound() is true and the chat
                // mode is 1, the speakerphone is switched back on, the opposite of what the
                // proximity listener does on a near reading.
                if (ChatFragment.isMessageSound() && ChatFragment.getChatMode() == 1) {
                    ChatFragment.setSpeakerphone(true);
                }
            }

            @Override
            public void onPrepared() {
                voiceIcon.setImageDrawable(voiceAnimation);
                voiceAnimation.start();
                Log.i("onPrepared", "craetgeLeft");

                if (voiceListener != null) {
                    voiceListener.onPlayStarted();
                }
            }

            @Override
            public void onInterrupted() {
                if (voiceListener != null) {
                    voiceListener.onPlayInterrupted();
                }
            }
        };
        // A tap plays this row's clip or stops it through playVoice.
        voiceLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                playVoice();
            }
        });
        voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(textContentView.getView());
                }
                return true;
            }
        });

        // EmojiText
        emojiWebView = new UIWebView(context);
        ((WebView) emojiWebView.getView()).getSettings().setJavaScriptEnabled(true);
        ((WebView) emojiWebView.getView()).getSettings().setLoadWithOverviewMode(true);
        ((WebView) emojiWebView.getView()).setVerticalScrollBarEnabled(false);
        ((WebView) emojiWebView.getView()).setHorizontalScrollBarEnabled(false);
        // The web view is transparent and 300 units square; on this side it has no click listener,
        // and taps are taken by emojiClickView above it.
        emojiWebView.setBackgroundColor(Color.TRANSPARENT);
        emojiWebView.setSize(300, 300);
        emojiWebView.setBackgroundColor(Color.TRANSPARENT);
        textContentView.addChild(emojiWebView);
        // Transparent overlay of the same size added after the web view, so it is drawn above it
        // and receives taps and long presses first.
        emojiClickView = new DividerView(context);
        emojiClickView.setSize(300, 300);
        emojiClickView.setBackgroundColor(Color.TRANSPARENT);
        emojiClickView.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemClick(getPosition());
                }
            }
        });
        emojiClickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(textContentView.getView());
                }
                return true;
            }
        });
        textContentView.addChild(emojiClickView);

        // Card view for type 34, created with false here and true on the own side; setModel hides
        // it for other types and it is placed beside the avatar like the bubble.
        contentView = new ContentCardView(context, false);
        contentView.setPositionAndSize(0, 30, -1, -2);
        contentView.setRightMargin(156);
        textContentView.setVisible(false);
        contentLayout.addViewWithRules(contentView, 1, avatarLayout.getViewId(), 3, nameLayout.getViewId());
        contentView.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemClick(getPosition());
                }
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(contentView.getView());
                }
                return true;
            }
        });

        messageContainer = new UIRelativeLayout(context);
        messageContainer.setSize(-1, -2);
        messageContainer.setRightMargin(248);
        textContentView.setVisible(false);
        contentLayout.addViewWithRules(messageContainer, 1, avatarLayout.getViewId(), 3, nameLayout.getViewId());

        // Gift, red packet and share card blocks are built and nested in the bubble; the null
        // checks pass because each create method assigns its field.
        createGiftLayout(context);
        if (giftLayout != null) {
            textContentView.addView(giftLayout, 9);
        }
        createRedPacketLayout(context);
        if (redPacketLayout != null) {
            textContentView.addView(redPacketLayout, 9);
        }
        createCardLayout(context);
        if (cardLayout != null) {
            textContentView.addView(cardLayout, 9);
        }
    }

    /**
     * Unregisters only when registerSensor has created a listener; the manager is fetched if this
     * runs before any registration.
     */
    void unregisterSensor() {
        if (sensorListener != null) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) getItemContext().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            }
            sensorManager.unregisterListener(sensorListener);
        }

    }

    /**
     * Own-side mirror of createLeftLayout: avatar inside pendantView with the sent-voice
     * animation, no name row, and the bubble aligned under the divider with 248 left and 176 right
     * margins. Tapping the bubble starts confirmResend, and avatar taps pass self true or open the
     * page with "wo".
     */
    void createRightLayout(final Context context) {

        if (voiceAnimation == null) {
            voiceAnimation = ChatHelper.createFsyyAnimation(getItemContext());
        }

        // 分割线
        DividerView dividerView = new DividerView(context);
        dividerView.setSize(-1, 24);
        dividerView.setViewId(401);
        contentLayout.addChild(dividerView);

        pendantView = new UIRelativeLayout(getItemContext());
        pendantView.setSize(140, 152);
        pendantView.setViewId(150);
        pendantView.setLeftMargin(24);
        pendantView.setRightMargin(36);

        contentLayout.addViewWithMargin(pendantView, 11, 3, dividerView.getViewId());

        // 用户头像
        avatarView = new AvatarImageView(context);
        avatarView.setSize(116, 116);
        avatarView.setViewId(312);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        avatarView.addRule(13);
        pendantView.addChild(avatarView);
        // GROUP chats hand the sender to avatarClickListener with self true; other chats open the
        // page for senderId with "wo".
        avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                if (chatType == IIMMessageModel.ChatType.GROUP) {
                    if (avatarClickListener != null) {
                        avatarClickListener.onAvatarClick(chatInfo.getSenduser(), true);
                    }
                } else {
                    pageSwitcher.showPageWithThreeStrings(senderId, senderName, "wo", "letter_page");
                }
            }
        });

        avatarPendantView = new RemoteImageView(getItemContext());
        avatarPendantView.setSize(140, 152);
        avatarPendantView.setVisible(false);
        avatarPendantView.addRule(13);
        pendantView.addChild(avatarPendantView);

        // 内容
        textContentView = new UIRelativeLayout(context);
        textContentView.setPositionAndSize(0, 25, -2, -2);
        textContentView.setBackgroundResource(com.ralnenix.kalaok.R.drawable.k40_sx_fsqp);
        textContentView.setRightMargin(176);
        textContentView.setLeftMargin(248);
        textContentView.getView().setPadding(ScreenAdapter.scale(22), ScreenAdapter.scale(20), ScreenAdapter.scale(45), ScreenAdapter.scale(20));
        textContentView.setViewId(169);
        contentLayout.addViewWithMargin(textContentView, 11, 3, dividerView.getViewId());
        // Tapping an own bubble calls confirmResend, which opens a dialog only for messages in
        // state 0.
        textContentView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                confirmResend(context);

            }
        });

        textContentView2 = new UITextView(context);
        textContentView2.setSize(-2, -2);
        textContentView2.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(textContentView2, 1);
        textContentView2.setMaxEms(60);
        textContentView.addView(textContentView2, 15);
        textContentView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(textContentView.getView());
                }
                return true;
            }
        });

        imageFrame = new UIImageView(context);
        imageFrame.setSize(400, 300);
        imageFrame.setVisible(false);
        imageFrame.setScaleType(ImageView.ScaleType.CENTER);
        textContentView.addChild(imageFrame);

        imageContent = new RemoteImageView(context);
        imageContent.setSize(400, 300);
        imageContent.setScaleType(ImageView.ScaleType.FIT_XY);
        textContentView.addChild(imageContent);
        imageContent.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (chatItemListener != null) {
                    chatItemListener.onItemClick(getPosition());
                }
            }
        });
        imageContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(textContentView.getView());
                }
                return true;
            }
        });

        // Voice row on this side: duration first, icon placed after it.
        voiceLayout = new UIRelativeLayout(context);
        voiceLayout.setSize(-2, 72);
        textContentView.addView(voiceLayout, 15);

        voiceDuration = new UITextView(context);
        voiceDuration.setSize(-2, 72);
        voiceDuration.setText("10\"");
        voiceDuration.setViewId(302);
        voiceDuration.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(voiceDuration, 24);
        voiceLayout.addView(voiceDuration, 15);

        voiceIcon = new UIImageView(context);
        voiceIcon.setSize(72, 72);
        voiceIcon.setViewId(205);
        voiceIcon.setImageDrawable(voiceAnimation);
        voiceLayout.addViewWithMargin(voiceIcon, 15, 1, voiceDuration.getViewId());
        voiceIcon.setImageResource(com.ralnenix.kalaok.R.drawable.k40_sx_fsyy_mr);

        // Same callbacks as the left layout, restoring the sent-voice icon instead.
        voicePlayListener = new AudioPlayer.PlayerListener() {
            @Override
            public void onStopPlay() {
                Logger.debug("zte playEngine===========================由于====");
                voiceIcon.setImageResource(com.ralnenix.kalaok.R.drawable.k40_sx_fsyy_mr);
                voiceAnimation.stop();
                Log.i("onStopPlay", "createRight");
                if (voiceListener != null) {
                    voiceListener.onPlayStopped();
                }
            }

            @Override
            public void onCompletion() {
                voiceIcon.setImageResource(com.ralnenix.kalaok.R.drawable.k40_sx_fsyy_mr);
                voiceAnimation.stop();
                Log.i("onCompletion", "createRight");

                if (voiceListener != null) {
                    voiceListener.onPlayCompleted();
                }

                if (ChatFragment.isMessageSound() && ChatFragment.getChatMode() == 1) {
                    ChatFragment.setSpeakerphone(true);
                }
            }

            @Override
            public void onPrepared() {
                voiceIcon.setImageDrawable(voiceAnimation);
                voiceAnimation.start();
                Log.i("onPrepared", "createRight");

                if (voiceListener != null) {
                    voiceListener.onPlayStarted();
                }
            }

            @Override
            public void onInterrupted() {
                if (voiceListener != null) {
                    voiceListener.onPlayInterrupted();
                }
            }
        };
        voiceLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                playVoice();
            }
        });
        voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(textContentView.getView());
                }
                return true;
            }
        });

        // EmojiText
        emojiWebView = new UIWebView(context);
        // Unlike the other side, the web view also forwards taps to onItemClick, even though
        // emojiClickView is added above it.
        emojiWebView.setSize(300, 300);
        ((WebView) emojiWebView.getView()).getSettings().setJavaScriptEnabled(true);
        ((WebView) emojiWebView.getView()).getSettings().setLoadWithOverviewMode(true);
        ((WebView) emojiWebView.getView()).setVerticalScrollBarEnabled(false);
        ((WebView) emojiWebView.getView()).setHorizontalScrollBarEnabled(false);
        emojiWebView.setBackgroundColor(Color.TRANSPARENT);
        emojiWebView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (chatItemListener != null) {
                    chatItemListener.onItemClick(getPosition());
                }
            }
        });
        textContentView.addChild(emojiWebView);
        emojiClickView = new DividerView(context);
        emojiClickView.setSize(300, 300);
        emojiClickView.setBackgroundColor(Color.TRANSPARENT);
        emojiClickView.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemClick(getPosition());
                }
            }
        });
        emojiClickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(textContentView.getView());
                }
                return true;
            }
        });
        textContentView.addChild(emojiClickView);

        // Card view with margins of 156 and 176, anchored under the divider like the bubble.
        contentView = new ContentCardView(context, true);
        contentView.setPositionAndSize(0, 30, -1, -2);
        contentView.setLeftMargin(156);
        contentView.setRightMargin(176);
        textContentView.setVisible(false);
        contentLayout.addViewWithMargin(contentView, 11, 3, dividerView.getViewId());
        contentView.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {

                if (chatItemListener != null) {
                    chatItemListener.onItemClick(getPosition());
                }

            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatItemListener != null) {
                    chatItemListener.onItemViewLongClick(contentView.getView());
                }
                return true;
            }
        });

        messageContainer = new UIRelativeLayout(context);
        messageContainer.setSize(-1, -2);
        messageContainer.setLeftMargin(248);
        messageContainer.setRightMargin(176);
        textContentView.setVisible(false);
        contentLayout.addViewWithMargin(messageContainer, 11, 3, dividerView.getViewId());

        // Gift, red packet and share card blocks nested in the bubble, as on the other side.
        createGiftLayout(context);
        if (giftLayout != null) {
            textContentView.addView(giftLayout, 9);
        }
        createRedPacketLayout(context);
        if (redPacketLayout != null) {
            textContentView.addView(redPacketLayout, 9);
        }
        createCardLayout(context);
        if (cardLayout != null) {
            textContentView.addView(cardLayout, 9);
        }
    }

    // 距离传感器：贴近耳朵时切换听筒并重新播放当前语音
    void registerSensor() {
        // Lazily fetches the manager and the default proximity sensor, builds the listener once,
        // and registers it at SENSOR_DELAY_NORMAL on every attach.
        if (sensorManager == null) {
            sensorManager = (SensorManager) getItemContext().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
        if (proximitySensor == null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        if (sensorListener == null) {
            sensorListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {}

                @Override
                public void onSensorChanged(SensorEvent se) {
                    float[] values = se.values;
                    // Events count only while message sound is on, something is playing, and the
                    // shared stream type equals this row's position; every attached row has a
                    // listener, but only the playing row reacts.
                    if (values != null && se.sensor.getType() == Sensor.TYPE_PROXIMITY && ChatFragment.isMessageSound()
                            && AudioPlayer.isPlaying) {
                        AudioPlayer.getInstance(getItemContext());
                        if (AudioPlayer.getStreamType() == ChatItemView.this.getPosition()) {
                            // A reading of 0 is near and turns the speakerphone off; any other
                            // value is far and turns it on. The latches make repeated readings of
                            // one kind return early, so near, near, far triggers two switches, not
                            // three.
                            if (values[0] == 0.0 && !isProximityNear) {
                                isProximityNear = true;
                                isProximityFar = false;
                                ChatFragment.setSpeakerphone(false);
                                Logger.debug("zte playEngine=======================黄河========");
                            } else if (values[0] != 0.0 && !isProximityFar) {
                                isProximityFar = true;
                                isProximityNear = false;
                                ChatFragment.setSpeakerphone(true);
                                Logger.debug("zte playEngine===============================");
                            } else {
                                return;
                            }
                            // After a switch the shared player is stopped and playVoice is called
                            // for this row's clip.
                            AudioPlayer.getInstance(getItemContext()).stop();
                            playVoice();
                        }
                    }
                }
            };
        }
        // Registered on every attach; unregisterSensor removes this same listener object on
        // detach.
        sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
