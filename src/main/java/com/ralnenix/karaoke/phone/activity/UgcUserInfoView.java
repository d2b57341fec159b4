/*
 * Shows a community UGC entry as a row with a remote cover image, the work name and the uploader's
 * name in a column to its right, and a status group pinned to the right edge. That group holds a
 * status icon with the formatted score below it. setModel fills the image and the texts. The
 * status icon is set separately through setStatusIcon, so callers need both calls to fully bind a
 * row.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * UGC用户信息条目视图
 */
public class UgcUserInfoView extends BaseListItemView<ICommunityUgcModel> {

    RemoteImageView avatar;
    UITextView nameText;
    UITextView userNameText;
    UIImageView rankIcon;
    UITextView scoreText;

    public UgcUserInfoView(Context context) {
        super(context);
        initViews();
    }

    /**
     * 根据状态设置状态图标，未知状态不做处理
     */
    public void setStatusIcon(int status) {
        // Guards against calls made before initViews has created the icon.
        if (rankIcon == null) {
            return;
        }
        // Maps known status codes to icons, and codes 3 and 4 share one icon. Any other code, such
        // as 0 or 7, returns early and leaves the previous icon in place, which on a recycled row
        // may belong to another entry.
        int resId = 0;
        if (status == 1) {
            resId = R.drawable.k40_hdtp_bfcs_da;
        } else if (status == 2) {
            resId = R.drawable.k40_hdtp_sh_da;
        } else if (status == 3 || status == 4) {
            resId = R.drawable.k40_hdtp_shrc_da;
        } else if (status == 5) {
            resId = R.drawable.k40_hdtp_gxz_da;
        } else if (status == 6) {
            resId = R.drawable.k40_hdtp_slrc_da;
        } else {
            return;
        }
        rankIcon.setImageResource(resId);
    }


    @Override
    public void setModel(ICommunityUgcModel m) {
        super.setModel(m);
        // Shows the default avatar drawable while the remote image loads or if it has none.
        avatar.loadImage(m.getImage(), R.drawable.k40_tongyong_yhmrtx);
        nameText.setText(m.getName());
        // Assumes the model always has a user, since getUser() is dereferenced without a check.
        userNameText.setText(m.getUser().getName());
        // The raw score goes through AppHelper.formatCount, so large counts show in its compact
        // form.
        scoreText.setText(AppHelper.formatCount(m.getScore()));
    }


    public void initViews() {
        // Width -2 wraps the content, unlike the list row's -1 full width, and the height is fixed
        // at 200.
        UIRelativeLayout container = new UIRelativeLayout(getItemContext());
        container.setSize(-2, 200);
        container.setBackgroundColor(-1);

        setRootView(container);

        avatar = new RemoteImageView(getItemContext());
        avatar.setLayout(32, 20, 216, 160);
        avatar.setScaleType(ImageView.ScaleType.FIT_XY);
        avatar.setViewId(100);
        container.addChild(avatar);

        // A vertical column placed to the right of the avatar, stacking the work name over the
        // user name.
        UILinearLayout userInfoView = new UILinearLayout(getItemContext());
        userInfoView.setLayout(32, 0, -2, -2);
        userInfoView.setVertical(true);
        container.addChildInLine(userInfoView, 15, 1, avatar.getLeft2());

        nameText = new UITextView(getItemContext());
        nameText.setSize(-2, -2);
        TextStyler.applyStyle(nameText, 1);

        nameText.setViewId(200);
        userInfoView.addChild(nameText);

        userNameText = new UITextView(getItemContext());
        userNameText.setSize(-2, -2);
        userNameText.setMarginTop(28);
        TextStyler.applyStyle(userNameText, 3);

        userNameText.setViewId(300);
        userInfoView.addChild(userNameText);

        // Groups the icon and the score so the two are right-aligned together, 40 in from the
        // edge.
        UIRelativeLayout statusView = new UIRelativeLayout(getItemContext());
        statusView.setSize(-2, -2);
        statusView.setMarginRight(40);
        statusView.setGravity(Gravity.CENTER_VERTICAL);
        container.addChildInLine(statusView, 15, 11);

        rankIcon = new UIImageView(getItemContext());
        rankIcon.setSize(62, 58);

        rankIcon.setViewId(400);
        statusView.addChild(rankIcon);

        scoreText = new UITextView(getItemContext());
        scoreText.setSize(-2, -2);
        scoreText.setMarginTop(20);
        TextStyler.applyStyle(scoreText, 3);

        // The score is positioned below the icon inside the status group.
        statusView.addChildInLine(scoreText, 14, 3, rankIcon.getLeft2());

        DividerView divider = new DividerView(getItemContext());
        // Starts at 280 from the left, so the line sits under the text column and not under the
        // avatar.
        divider.setLayout(280, 0, -2, 1);
        divider.setBackgroundColor(0xFFDDDDDD);
        container.addChildInLine(divider, 12);
    }
}
