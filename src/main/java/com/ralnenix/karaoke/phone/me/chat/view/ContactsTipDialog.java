package com.ralnenix.karaoke.phone.me.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;

/**
 * The first-time hint over the contact list: a dimmed area as high as the rows it covers, with
 * the guide picture; any tap closes it.
 */
public class ContactsTipDialog extends Dialog {

    public interface OnShowViewListener {
        /** Height in px of the list part the hint covers. */
        int getViewHeight();
    }

    private OnShowViewListener showViewListener;

    public ContactsTipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView guide = new ImageView(context);
        guide.setImageResource(R.drawable.k40_ydy);
        guide.setScaleType(ImageView.ScaleType.FIT_CENTER);
        guide.setBackgroundColor(0x99000000);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(guide);
        setCanceledOnTouchOutside(true);
    }

    public void setOnShowViewListener(OnShowViewListener listener) {
        this.showViewListener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            int height = showViewListener == null ? ViewGroup.LayoutParams.WRAP_CONTENT : showViewListener.getViewHeight();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }
}
