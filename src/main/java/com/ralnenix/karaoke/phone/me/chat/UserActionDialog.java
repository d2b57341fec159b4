/*
 * Builds a card dialog in code: an avatar, a name and a gift button. The constructor starts the
 * member lookup at once with the tag "userInfo", and its result fills the avatar and the name. The
 * gift button dismisses the dialog, then passes the member's id and the current userName to the
 * listener set through setActionListener. The name stays empty until a lookup succeeds; on failure
 * the name view shows the error text while userName is unchanged.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IGetUserInfoResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IChatUserInfoModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The card of a chat member opened from their picture: the member as the group knows them, and
 * a button to send them a gift, which hands the member's id and name to the listener.
 */
public class UserActionDialog extends Dialog {

    public interface OnActionSelectedListener {
        void onActionSelected(int id, String name);
    }

    private final int userId;
    /**
     * Starts empty; the loaded nickname replaces it, and a non-empty remark name replaces that in
     * turn.
     */
    private String userName = "";
    /**
     * May be null; it is set after construction, and while null a gift tap only dismisses the
     * dialog.
     */
    private OnActionSelectedListener actionListener;
    private final CircleImageView avatarView;
    private final TextView nameView;

    /**
     * isFamily picks the family's member lookup over the group chat's; chatId is the family or
     * group.
     */
    public UserActionDialog(Activity activity, boolean isFamily, int chatId, final int userId) {
        super(activity);
        this.userId = userId;
        // Must come before setContentView below, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(48, 48, 48, 48);
        card.setBackground(ResourceUtil.createBackground(activity, 0xffffffff, 0, 0, 30));

        avatarView = new CircleImageView(activity);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default avatar stays if the lookup fails or returns no user.
        avatarView.setImageResource(R.drawable.k40_tongyong_yhmrtx);
        card.addView(avatarView, new LinearLayout.LayoutParams(200, 200));

        nameView = new TextView(activity);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(0xff333333);
        nameView.setPadding(0, 24, 0, 24);
        card.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView giftButton = new TextView(activity);
        giftButton.setGravity(Gravity.CENTER);
        giftButton.setTextColor(0xffffffff);
        giftButton.setPadding(60, 20, 60, 20);
        giftButton.setBackground(ResourceUtil.createBackground(activity, 0xff2fb8fc, 0, 0, 40));
        giftButton.setText(ResourceUtil.getString(R.string.send_gift_ta));
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener may open another
                // page or dialog.
                dismiss();
                if (actionListener != null) {
                    // userName is still "" if the lookup has not finished or has failed.
                    actionListener.onActionSelected(userId, userName);
                }
            }
        });
        card.addView(giftButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(card);
        setCanceledOnTouchOutside(true);

        IBusinessListener<IGetUserInfoResult> listener = new IBusinessListener<IGetUserInfoResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetUserInfoResult result, Object tag) {
                IChatUserInfoModel info = result.getChatUserInfo();
                // A null info leaves the default avatar and the empty name.
                if (info == null) {
                    return;
                }
                if (info.getUser() != null) {
                    avatarView.loadImage(info.getUser().getHeadImage(), R.drawable.k40_tongyong_yhmrtx);
                    userName = info.getUser().getNickname();
                }
                // A non-empty remark name wins over the nickname; for example, nickname A with
                // remark B shows B.
                if (!TextUtils.isEmpty(info.getRemarkname())) {
                    userName = info.getRemarkname();
                }
                nameView.setText(userName);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                // The error text takes the name's place, but userName keeps its value.
                nameView.setText(error.getErrorMessage());
            }
        };
        if (isFamily) {
            BusinessProvider.getGroupChatBusiness().getUserInfoByTarget(chatId, userId, listener, "userInfo", false);
        } else {
            BusinessProvider.getGroupChatBusiness().getUserInfo(chatId, userId, listener, "userInfo", false);
        }
    }

    public void setActionListener(OnActionSelectedListener listener) {
        // Can be called after the dialog is shown, because the gift tap reads the field only when
        // clicked.
        this.actionListener = listener;
    }
}
