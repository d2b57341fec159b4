package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.util.Toasts;

public class DayFreeFlowerDialog extends BaseDialog {
    UIImageView closeButton;
    UIImageView confirmButton;
    int flowerCount = 0;
    DayFreeFlowerClickListener clickListener;
    Context context;
    RotateAnimation rotateAnimation;

    public DayFreeFlowerDialog(Context context, int viewId) {
        super(context, R.style.dialog2, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        contentLayout.setSize(-1, -1);
        this.context = context;
        setRootColor(Integer.MIN_VALUE);
        this.flowerCount = viewId;
        UIRelativeLayout uiRelativeLayout = new UIRelativeLayout(context);
        uiRelativeLayout.setSize(850, 1042);
        uiRelativeLayout.setRotation(13);
        contentLayout.addView(uiRelativeLayout);

        UIImageView header = new UIImageView(context);
        header.setSize(-1, -1);
        header.setScaleType(ImageView.ScaleType.FIT_XY);
        header.setImageResource(R.drawable.k40_qdlj_dt);
        uiRelativeLayout.addView(header);

        final UIImageView uiImageView = new UIImageView(context);
        uiImageView.setPadding(0, 200, 850, 850);
        uiImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        uiImageView.setImageResource(R.drawable.k40_qdlj_g);
        uiRelativeLayout.addView(uiImageView);

        UIImageView uiImageView4 = new UIImageView(context);
        uiImageView4.setSize(-1, -1);
        uiImageView4.setScaleType(ImageView.ScaleType.FIT_XY);
        uiImageView4.setImageResource(R.drawable.k40_qdlj_bx);
        uiRelativeLayout.addView(uiImageView4);


        closeButton = new UIImageView(context);
        closeButton.setSize(80, 80);
        closeButton.setRotation(10);
        closeButton.setRotation(11);
        closeButton.setMinHeight(126);
        closeButton.setMinWidth(34);
        closeButton.setImageDrawable(ResourceUtil.createStateDrawable(R.drawable.k40_qdlj_gb_wdj, R.drawable.k40_qdlj_gb_dj));
        uiRelativeLayout.addView(closeButton);

        confirmButton = new UIImageView(context);
        confirmButton.setSize(550, 116);
        confirmButton.setRotation(12);
        confirmButton.setViewId(60);
        confirmButton.setImageDrawable(ResourceUtil.createStateDrawable(R.drawable.k40_qdlj_an_wdj, R.drawable.k40_qdlj_an_dj));
        uiRelativeLayout.addView(confirmButton, 14);
        bindClickListeners();

        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(4000);
        rotateAnimation.setFillBefore(false);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        uiImageView.startAnimation(rotateAnimation);
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sourceView) {
                if (clickListener != null) {
                    clickListener.onConfirmClick();
                }
            }
        });
        closeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sourceView) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        if (rotateAnimation != null)
            rotateAnimation.cancel();
        super.dismiss();
    }

    public void setOnClickListener(DayFreeFlowerClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void show() {
        super.show();
        Toasts.showToast(this, String.format(context.getResources().getString(R.string.day_free_flower_tip), flowerCount), 225);

        if (rotateAnimation != null)
            rotateAnimation.start();
    }


    public interface DayFreeFlowerClickListener {

        void onConfirmClick();

    }
}
