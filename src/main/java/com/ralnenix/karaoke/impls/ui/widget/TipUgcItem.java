/*
 * Builds a 180-unit-high row from left to right: the place in a fixed 90-unit column (id 1), a
 * 120-unit avatar right of it (id 2), a column of work name over singer name right of the avatar,
 * and the flower count at the right edge. setModel fills every text from the model and the row's
 * position. setModel reads recommendMode, so setRecommendMode must come first for the place to be
 * left blank. The avatar's click reads the model at tap time, not when the listener is set.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of a work ranking (charm, flowers) or of the editor's picks: the place, the singer's
 * avatar, the work's name and singer, and its flower count. In recommend mode the place
 * is not shown. Tapping the avatar hands the singer's id, name and avatar to the listener.
 */
public class TipUgcItem extends BaseListItemView<ICommunityUgcModel> {

    public interface TipUgcItemListener {
        void onItemAction(int userId, String name, String avatar);
    }

    private final UITextView placeText;
    private final AvatarImageView avatarView;
    private final UITextView nameText;
    private final UITextView singerText;
    private final UITextView countText;
    private TipUgcItemListener listener;
    private boolean recommendMode;

    public TipUgcItem(Context context, int type, int mode) {
        super(context);
        setSize(-1, 180);

        placeText = new UITextView(context);
        placeText.setSize(90, -2);
        // 17 is Gravity.CENTER, which centres the place number in its 90-unit column.
        placeText.setGravity(17);
        placeText.setViewId(1);
        TextStyler.applyStyle(placeText, 1);
        addChild(placeText, RelativeLayout.CENTER_VERTICAL);

        avatarView = new AvatarImageView(context);
        avatarView.setSize(120, 120);
        avatarView.setViewId(2);
        addChild(avatarView, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 1);
        avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // The model is read when the tap happens, so the listener gets the work the row
                // shows now; with no model, or a work without a user, nothing is called.
                ICommunityUgcModel model = getModel();
                if (listener != null && model != null && model.getUser() != null) {
                    listener.onItemAction(model.getUser().getId(), model.getUser().getName(), model.getUser().getImage());
                }
            }
        });

        UILinearLayout contentView = new UILinearLayout(context);
        contentView.setVertical(true);
        contentView.setSize(-2, -2);
        contentView.setMargins(30, 0, 0, 0);
        addChild(contentView, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 2);
        nameText = new UITextView(context);
        nameText.setSingleLine();
        nameText.setEllipsize();
        // One line capped at 520 units, so a long work name is cut off with an ellipsis.
        nameText.setMaxWidth(520);
        TextStyler.applyStyle(nameText, 1);
        contentView.addChild(nameText);
        singerText = new UITextView(context);
        TextStyler.applyStyle(singerText, 3);
        contentView.addChild(singerText);

        countText = new UITextView(context);
        countText.setMargins(0, 0, 36, 0);
        TextStyler.applyStyle(countText, 3);
        addChild(countText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, 1);
    }

    public void setListener(TipUgcItemListener listener) {
        this.listener = listener;
    }

    public void setRecommendMode(boolean recommendMode) {
        this.recommendMode = recommendMode;
        // Only the visibility changes here; the place text itself is blanked by the next setModel
        // call.
        placeText.setVisible(!recommendMode);
    }

    @Override
    public void setModel(ICommunityUgcModel model) {
        super.setModel(model);
        // On null nothing below runs, so the row keeps the texts of the work it showed before.
        if (model == null) {
            return;
        }
        // Place is the position plus one: getPosition() of 0 shows "1" and 9 shows "10".
        placeText.setText(recommendMode ? "" : String.valueOf(getPosition() + 1));
        nameText.setText(model.getName());
        // Without a user, the avatar and singer text are left untouched and keep what an earlier
        // model set.
        if (model.getUser() != null) {
            avatarView.loadImage(model.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
            singerText.setText(model.getUser().getName());
        }
        countText.setText(String.valueOf(model.getFlowerNumber()));
    }
}
