/*
 * Builds a fixed 180-high white row for one song-list entry and forwards two kinds of taps. The
 * avatar tap reports the work's user through onAvatarClick, and the sing button reports the row's
 * position through onItemActionClick. setModel fills the rank from the model's type and, when the
 * entry has a work, the avatar, name, and flower and play counts. Views are placed by ids 1 to 3,
 * with the rank first so the avatar can sit to its right.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A work on the song play screen: its place for the ranked rows (types 1 to 6), the singer's
 * picture, which leads to the singer's page, the singer's name, the flowers and plays, and a button
 * to sing the same song.
 */
public class PreviewItemView extends BaseListItemView<SongListItemModel> {
    private final UITextView rankView;
    private final AvatarImageView avatarView;
    private final UITextView nameView;
    private final UITextView infoView;
    private ItemActionListener itemActionListener;

    public enum ItemType {
        预览
    }

    public interface ItemActionListener {
        void onAvatarClick(int type, String userId, String ugcId);

        void onItemActionClick(int position);
    }

    public PreviewItemView(Context context, int style, ItemType itemType) {
        super(context);
        setSize(-1, 180);
        setBackgroundColor(Color.WHITE);

        rankView = new UITextView(context);
        rankView.setSize(80, -2);
        rankView.setGravity(Gravity.CENTER);
        rankView.setViewId(1);
        TextStyler.applyStyle(rankView, 16);
        addChild(rankView, 15);

        avatarView = new AvatarImageView(context);
        avatarView.setSize(116, 116);
        avatarView.setRightMargin(24);
        avatarView.setViewId(2);
        avatarView.setCircle(true);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                SongListItemModel model = getModel();
                // The model is read at tap time, so a reused row reports the work it shows now; a
                // row without a listener, model or work ignores the tap.
                if (itemActionListener == null || model == null || model.getUgc() == null) {
                    return;
                }
                ICommunityUserModel user = model.getUgc().getUser();
                if (user != null) {
                    // Nothing is sent when the work has no user; the last argument passed here is
                    // an empty string.
                    itemActionListener.onAvatarClick(user.getId(), user.getName(), "");
                }
            }
        });
        addChild(avatarView, 15, 1, rankView.getViewId());

        UITextView singButton = AvatarNameRow.placeButton(this, 160, 72, ResourceUtil.getString(R.string.ugc_yc), 0xff2fb8fc);
        singButton.setViewId(3);
        singButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (itemActionListener != null) {
                    // getPosition is read at tap time, so it gives the row's current place in the
                    // list.
                    itemActionListener.onItemActionClick(getPosition());
                }
            }
        });

        nameView = new UITextView(context);
        nameView.setSize(-2, -2);
        nameView.setTopMargin(36);
        nameView.setSingleLine();
        TextStyler.applyStyle(nameView, 13);
        addChild(nameView, 1, avatarView.getViewId());

        infoView = new UITextView(context);
        infoView.setSize(-2, -2);
        // Top margins of 36 and 100 stack the name above the info line, both right of the avatar,
        // without a BELOW rule.
        infoView.setTopMargin(100);
        TextStyler.applyStyle(infoView, 12);
        addChild(infoView, 1, avatarView.getViewId());

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        addChild(divider, 12);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    @Override
    public void setModel(SongListItemModel model) {
        super.setModel(model);
        int type = model.getType();
        // Types 1 to 3 and 4 to 6 both number 1, 2, 3; for example, type 5 gives (5 − 1) % 3 + 1 =
        // 2. Any other type leaves the rank blank. The rank is set before the work check, so it
        // changes even when there is no work.
        rankView.setText(type >= 1 && type <= 6 ? String.valueOf((type - 1) % 3 + 1) : "");
        ICommunityUgcModel ugc = model.getUgc();
        if (ugc == null) {
            return;
        }
        ICommunityUserModel user = ugc.getUser();
        if (user != null) {
            avatarView.setAvatar(user.getImage(), R.drawable.k40_tongyong_yhmrtx);
            nameView.setText(user.getName());
        }
        // Flowers and plays are joined by two spaces, e.g. 12 and 340 show as "12  340".
        infoView.setText(ugc.getFlowerNumber() + "  " + ugc.getPlayNumber());
    }
}
