package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A work's cell in an activity's ranking: its cover, its name and the singer with the score. The
 * top cell spans the row and has a wide cover; the others share a row.
 */
public class UgcRankItem extends BaseListItemView<ICommunityActivityUgcModel> {
    private final RemoteImageView coverImage;
    private final UITextView nameText;
    private final UITextView singerText;

    public UgcRankItem(Context context, boolean top) {
        super(context);
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(top ? -1 : 492, top ? 520 : 420);
        content.setBackgroundColor(Color.WHITE);

        coverImage = new RemoteImageView(context);
        coverImage.setSize(-1, top ? 400 : 300);
        coverImage.setViewId(1);
        content.addChild(coverImage);

        nameText = new UITextView(context);
        nameText.setLayout(24, 12, -2, -2);
        nameText.setViewId(2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        content.addChild(nameText, 3, coverImage.getLeft2());

        singerText = new UITextView(context);
        singerText.setLayout(24, 8, -2, -2);
        singerText.setSingleLine();
        TextStyler.applyStyle(singerText, 3);
        content.addChild(singerText, 3, nameText.getLeft2());
        setRootView(content);
    }

    @Override
    public void setModel(ICommunityActivityUgcModel model) {
        super.setModel(model);
        coverImage.loadImage(model.getImage(), 0);
        nameText.setText(model.getName());
        String singer = model.getUser() == null ? "" : model.getUser().getName();
        singerText.setText(singer + "  " + model.getScore());
    }
}
