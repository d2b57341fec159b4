package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;

/**
 * The card of a shared work in a chat: its cover, its name and who sang it, read from the
 * message's JSON content ("mvImage", "mvName", "userName"). self puts the card on the sender's
 * side colours.
 */
public class ContentCardView extends UIRelativeLayout {
    private final NetworkImageView coverView;
    private final TextView nameView;
    private final TextView singerView;

    public ContentCardView(Context context, boolean self) {
        super(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(24, 24, 24, 24);
        card.setBackground(ResourceUtil.createBackground(context, self ? 0xffd9f1fe : 0xffffffff, 0, 0, 20));

        coverView = new NetworkImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(coverView, new LinearLayout.LayoutParams(160, 160));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = 24;
        card.addView(texts, textsParams);

        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(0xff333333);
        texts.addView(nameView);

        singerView = new TextView(context);
        singerView.setSingleLine(true);
        singerView.setEllipsize(TextUtils.TruncateAt.END);
        singerView.setTextColor(0xff999999);
        texts.addView(singerView);

        addChildWithParams(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** type is the kind of card; 0 is a shared work. */
    public void setChatInfo(IChatInfoModel model, int type) {
        if (model == null || TextUtils.isEmpty(model.getContent())) {
            return;
        }
        RequestParams content = new RequestParams(model.getContent());
        coverView.loadImage(content.has("mvImage") ? content.getString("mvImage") : null, R.drawable.k40_lyb_sy4_default);
        nameView.setText(content.has("mvName") ? content.getString("mvName") : "");
        singerView.setText(content.has("userName") ? content.getString("userName") : "");
    }
}
