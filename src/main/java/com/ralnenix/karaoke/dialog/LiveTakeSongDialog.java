package com.ralnenix.karaoke.dialog;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveTakeSongDialog;
import com.ralnenix.karaoke.util.TextStyler;

public class LiveTakeSongDialog extends BaseDialog implements ILiveTakeSongDialog {
    ILiveClickListener clickListener;

    public LiveTakeSongDialog(Context context) {
        super(context);
        contentLayout.setVisibility(0x7F000000);
        contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sourceView) {
                dismiss();
            }
        });
        UIRelativeLayout uiRelativeLayout = new UIRelativeLayout(context);
        uiRelativeLayout.setClickable(true);
        uiRelativeLayout.setSize(857, 576);
        uiRelativeLayout.setBackground(ResourceUtil.createBackground(context, 0xffffffff, 0, 0, 68));
        contentLayout.addView(uiRelativeLayout, 13);

        UITextView textView = new UITextView(context);
        textView.setPadding(0, 76, -2, -2);
        TextStyler.applyStyle(textView, 22);
        textView.setText(getContext().getResources().getString(R.string.live_pmxz));
        textView.setViewId(100);
        uiRelativeLayout.addView(textView, 14);

        UIRelativeLayout uiRelativeLayout2 = new UIRelativeLayout(context);
        uiRelativeLayout2.setPadding(0, 92, 687, 122);
        uiRelativeLayout2.setBackground(ResourceUtil.createBackground(context, 0xffffffff, 3, 0xff2fb8fc, 60));
        uiRelativeLayout2.setViewId(200);
        uiRelativeLayout2.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sourceView) {
                clickListener.onCancelClick();
                dismiss();
            }
        });
        uiRelativeLayout.addView(uiRelativeLayout2, 14, 3, textView.getLeft2());

        UIImageView uiImageView = new UIImageView(context);
        uiImageView.setPadding(192, 0, 72, 72);
        uiImageView.setImageResource(R.drawable.k40_tongyong_zb_byzxx_sppm);
        uiImageView.setViewId(300);
        uiRelativeLayout2.addView(uiImageView, 15);

        UITextView textView2 = new UITextView(context);
        textView2.setPadding(36, 0, -2, -2);
        textView2.setText(ResourceUtil.getString(R.string.video_frequency_line));
        TextStyler.applyStyle(textView2, 16);
        uiRelativeLayout2.addView(textView2, 15, 1, uiImageView.getLeft2());

        UIRelativeLayout uiRelativeLayout3 = new UIRelativeLayout(context);
        uiRelativeLayout3.setPadding(0, 36, 687, 122);
        uiRelativeLayout3.setBackground(ResourceUtil.createBackground(context, 0xffffffff, 3, 0xff2fb8fc, 60));
        uiRelativeLayout3.setViewId(400);
        uiRelativeLayout3.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase sourceView) {
                clickListener.onTakeSongClick();
                dismiss();
            }
        });
        uiRelativeLayout.addView(uiRelativeLayout3, 14, 3, uiRelativeLayout2.getLeft2());

        UIImageView uiImageView2 = new UIImageView(context);
        uiImageView2.setPadding(192, 0, 72, 72);
        uiImageView2.setImageResource(R.drawable.k40_tongyong_zb_byzxx_yppm);
        uiImageView2.setViewId(500);
        uiRelativeLayout3.addView(uiImageView2, 15);

        UITextView textView3 = new UITextView(context);
        textView3.setPadding(36, 0, -2, -2);
        textView3.setText(ResourceUtil.getString(R.string.mic_order_song));
        TextStyler.applyStyle(textView3, 16);
        uiRelativeLayout3.addView(textView3, 15, 1, uiImageView2.getLeft2());

    }

    @Override
    public void setClickListener(ILiveClickListener listener) {
        clickListener = listener;
    }

}
