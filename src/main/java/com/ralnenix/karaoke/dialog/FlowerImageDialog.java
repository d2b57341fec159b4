package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;

/**
 * 鲜花初始提示
 */
public class FlowerImageDialog extends BaseDialog {

    int number = 0;
    FlowerImageClickListener clickListener;
    Context context;
    UIImageView flowerImage;

    public FlowerImageDialog(Context context, int viewId) {
        super(context, R.style.dialog2, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        contentLayout.setSize(-1, -1);
        this.context = context;
        setRootColor(Integer.MIN_VALUE);
        this.number = viewId;


        flowerImage = new UIImageView(context);
        flowerImage.setSize(650, 834);
        flowerImage.setMinHeight(504);
        flowerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        flowerImage.setImageResource(R.drawable.first_page_flower);
        contentLayout.addView(flowerImage, 14);
        UITextView numberText = new UITextView(context);
        numberText.setPadding(500, 1060, 200, 80);
        numberText.setElevation(17);
        numberText.setTextColor(0xfff4febb);
        numberText.setTextSize(54);
        numberText.setText(number + "");
        contentLayout.addView(numberText, 14);
        bindClickListeners();
    }


    private void bindClickListeners() {
        contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sourceView) {
                clickListener.onImageClick();
            }
        });
        flowerImage.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sourceView) {
                clickListener.onMessage(getContext().getResources().getString(R.string.lqcg));
                clickListener.onImageClick();
            }
        });
    }

    public void setFlowerImageOnclickListener(FlowerImageClickListener listener) {
        clickListener = listener;
    }

    public interface FlowerImageClickListener {

        void onImageClick();

        void onMessage(String positive);
    }
}
