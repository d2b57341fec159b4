package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A work shown in a row: its cover on the left, its name over a second line on the right.
 */
public class CoverTitleRow extends LinearLayout {
    final NetworkImageView coverView;
    final TextView titleView;
    final TextView subTitleView;

    public CoverTitleRow(Context context, int coverSize, int padding, int gap) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);

        coverView = new NetworkImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LinearLayout.LayoutParams(coverSize, coverSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = gap;
        addView(texts, textsParams);

        titleView = singleLine(context, 0xff333333);
        texts.addView(titleView);
        subTitleView = singleLine(context, 0xff999999);
        texts.addView(subTitleView);
    }

    /** A one-line text that ends in an ellipsis when too long. */
    static TextView singleLine(Context context, int color) {
        TextView text = new TextView(context);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextColor(color);
        return text;
    }

    /** cover is the picture's address; defaultRes shows until it loads. */
    public void show(String cover, int defaultRes, String title, String subTitle) {
        coverView.loadImage(cover, defaultRes);
        titleView.setText(title);
        subTitleView.setText(subTitle);
    }
}
