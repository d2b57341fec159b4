/*
 * Builds a 160-high white row in its own relative layout and fills it from UgcRankItemData on each
 * setModel. The rank mark's text and visibility come from the data's rank and getRankType. A tap
 * on the mark reports the row position to OnRankItemListener, and a tap on the picture reports the
 * singer's id, name and image. The listener is read only at tap time.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A cover's row in a song's cover ranking: the singer's picture, the cover's name and singer, and a
 * rank mark on rows that head a section. Tapping the mark opens that section's ranking, tapping the
 * picture the singer's page.
 */
public class UgcRankListItem extends BaseListItemView<UgcRankItemData> {

    public enum Style {
        翻唱排名
    }

    /**
     * onRankClick gets the list position; onUserClick gets the fields of the work's user and is
     * never called without one.
     */
    public interface OnRankItemListener {
        void onRankClick(int position);

        void onUserClick(int userID, String userName, String userImg);
    }

    private final RemoteImageView userImage;
    private final UITextView nameText;
    private final UITextView singerText;
    private final UITextView rankText;
    private OnRankItemListener rankItemListener;

    public UgcRankListItem(Context context, int type, Style style) {
        super(context);
        UIRelativeLayout content = new UIRelativeLayout(context);
        content.setSize(-1, 160);
        content.setBackgroundColor(Color.WHITE);

        userImage = new RemoteImageView(context);
        userImage.setLayout(24, 20, 120, 120);
        userImage.setViewId(1);
        content.addChild(userImage);

        nameText = new UITextView(context);
        nameText.setLayout(24, 28, -2, -2);
        nameText.setViewId(2);
        nameText.setSingleLine();
        TextStyler.applyStyle(nameText, 1);
        // Rule 1, RelativeLayout.RIGHT_OF, with the picture's id puts the name to its right.
        content.addChild(nameText, 1, userImage.getViewId());

        singerText = new UITextView(context);
        // The 168 left margin is the picture's 24 margin plus its 120 width plus the name's 24
        // margin, so the singer line starts where the name does.
        singerText.setLayout(24 + 120 + 24, 8, -2, -2);
        singerText.setSingleLine();
        TextStyler.applyStyle(singerText, 3);
        content.addChild(singerText, 3, nameText.getLeft2());

        rankText = new UITextView(context);
        rankText.setLayout(0, 28, -2, -2);
        TextStyler.applyStyle(rankText, 3);
        // 11 equals RelativeLayout.ALIGN_PARENT_RIGHT.
        content.addChild(rankText, 11, -1);
        setRootView(content);

        rankText.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (rankItemListener != null) {
                    rankItemListener.onRankClick(getPosition());
                }
            }
        });
        userImage.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // If the data, its work or the work's user is null, the tap does nothing.
                ICommunityUserModel user = getModel() == null || getModel().getModel() == null ? null : getModel().getModel().getUser();
                if (rankItemListener != null && user != null) {
                    rankItemListener.onUserClick(user.getId(), user.getName(), user.getImage());
                }
            }
        });
    }

    public void setOnRankItemListener(OnRankItemListener listener) {
        this.rankItemListener = listener;
    }

    @Override
    public void setModel(UgcRankItemData data) {
        super.setModel(data);
        // Expects both the data and its work to be non-null, since neither is checked here.
        ICommunityUgcModel model = data.getModel();
        ICommunityUserModel user = model.getUser();
        // Without a user, the picture falls back to the work's own image.
        userImage.loadImage(user == null ? model.getImage() : user.getImage(), 0);
        nameText.setText(model.getName());
        singerText.setText(user == null ? "" : user.getName());
        // Rank 5 shows "5" and, with rank type 4, is visible; rank 0 is visible with empty text;
        // rank -1 has type -1 and is hidden.
        rankText.setText(data.getRank() > 0 ? String.valueOf(data.getRank()) : "");
        rankText.setVisible(data.getRankType() >= 0);
    }
}
