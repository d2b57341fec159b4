package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A room's cell in a room ranking: its cover, its name and its owner with the room number. The
 * top cell has a tall cover; a column cell shares its row with another.
 */
public class LiveRoomRankItem extends BaseListItemView<ILiveRoomModel> {
    private final RemoteImageView coverImage;
    private final UITextView nameText;
    private final UITextView ownerText;

    public LiveRoomRankItem(Context context, boolean top) {
        this(context, top, !top);
    }

    /** column: the cell shares its row with another cell instead of spanning it. */
    public LiveRoomRankItem(Context context, boolean top, boolean column) {
        super(context);
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(column ? 492 : -1, top ? 520 : 420);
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

        ownerText = new UITextView(context);
        ownerText.setLayout(24, 8, -2, -2);
        ownerText.setSingleLine();
        TextStyler.applyStyle(ownerText, 3);
        content.addChild(ownerText, 3, nameText.getLeft2());
        setRootView(content);
    }

    @Override
    public void setModel(ILiveRoomModel model) {
        super.setModel(model);
        coverImage.loadImage(model.getImage(), 0);
        nameText.setText(model.getName());
        String owner = model.getUser() == null ? "" : model.getUser().getName();
        ownerText.setText(owner + "  " + model.getNumber());
    }
}
