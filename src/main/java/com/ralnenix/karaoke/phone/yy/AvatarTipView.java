/*
 * Shows an avatar image with a tip text beside it, each hidden until its setter is first called.
 * It can slide the whole view out or back in with a half-second animation.
 */
package com.ralnenix.karaoke.phone.yy;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.TipTextView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;

public class AvatarTipView extends UIRelativeLayout {
    private RemoteImageView avatar = new AvatarImageView(getContext());
    private TipTextView tipText;

    public AvatarTipView(Context context, int height, int h) {
        super(context);
        avatar.setVisible(false);
        avatar.setViewId(1);
        avatar.setPadding(36, 0, 148, 148);
        avatar.setImageResource(R.drawable.k40_tongyong_yhmrtx);
        addView(avatar,15);

        tipText = new TipTextView(getContext());
        tipText.setVisible(false);
        tipText.setPadding(36, 15, -1, -2);
        tipText.setTextStyle(50, 0xffffffff);
        addView(tipText,15,1,avatar.getLeft2());
    }

    public void setAvatar(String avatarUrl) {
        // The avatar becomes visible only once a URL is given; a drawable resource is passed to
        // loadImage along with the URL.
        avatar.setVisible(true);
        avatar.loadImage(avatarUrl, R.drawable.k40_tongyong_fxqd_qq);
    }

    public void setTip(String tip) {
        tipText.setVisible(true);
        tipText.setText(tip);
    }

    /**
     * hide and show each load a fresh animation and set its duration to 500 ms. They differ in the
     * layout weight they set, 8 for hide and 0 for show, and in which bottom animation they play.
     */
    public void hide() {
        setLayoutWeight(8);
        Animation mHiddenAction = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        mHiddenAction.setDuration(500);
        this.startAnimation(mHiddenAction);
    }

    public void show() {
        setLayoutWeight(0);
        Animation mShowAction = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        mShowAction.setDuration(500);
        this.startAnimation(mShowAction);
    }
}
