package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

/**
 * A row of the works to pick for a chat: the cover, the song's name and the singer.
 */
public class UgcListItem extends BaseListItemView<IWorksListModel> {
    private final NetworkImageView coverView;
    private final TextView nameView;
    private final TextView singerView;

    public UgcListItem(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(36, 20, 36, 20);

        coverView = new NetworkImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(coverView, new LinearLayout.LayoutParams(150, 150));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = 30;
        row.addView(texts, textsParams);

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

        addChildWithParams(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setModel(IWorksListModel model) {
        super.setModel(model);
        ICommunityUgcModel ugc = model == null ? null : model.getUgcModel();
        if (ugc == null) {
            return;
        }
        coverView.loadImage(ugc.getImage(), R.drawable.k40_lyb_sy4_default);
        nameView.setText(ugc.getName());
        singerView.setText(ugc.getUser() != null ? ugc.getUser().getName() : "");
    }
}
