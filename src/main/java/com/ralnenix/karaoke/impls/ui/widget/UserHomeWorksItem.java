/*
 * Builds the row once in the constructor: a cover-and-titles row across the full width, plus a
 * menu image at the right edge. setModel fills that row from the work's community model. A tap on
 * the menu image goes to whatever listener is set when the tap happens, so setWorksListener may
 * come before or after the row is shown. setModel takes any IModel but draws only works models
 * that carry a community model.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIUserHomeWorksListItem;

/**
 * A works row of a user's home page: the cover, the work's name and the singer, and a button that
 * opens the work's menu. On the user's own page a pinned work is marked as such.
 */
public class UserHomeWorksItem extends BaseListItemView<IModel> {
    private final CoverTitleRow row;
    /**
     * Fixed for the row's life; only when true do pinned works get the prefix in setModel.
     */
    private final boolean isMyHomePage;
    /**
     * Stays null until setWorksListener is called; until then a tap on the menu image does
     * nothing.
     */
    private IUIUserHomeWorksListItem.IUIUserHomeWorksListItemListener worksListener;

    public UserHomeWorksItem(Context context, boolean isMyHomePage) {
        super(context);
        this.isMyHomePage = isMyHomePage;
        row = new CoverTitleRow(context, 150, 30, 30);
        addChildWithParams(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        UIImageView menuButton = new UIImageView(context);
        menuButton.setImageRes(R.drawable.k40_tongyong_dbbt_gd_wdj);
        menuButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (worksListener != null) {
                    worksListener.onWorkClick();
                }
            }
        });
        // Added after the row, so the menu image is drawn above the row's right end and centred on
        // its height.
        addChild(menuButton, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
    }

    public void setWorksListener(IUIUserHomeWorksListItem.IUIUserHomeWorksListItemListener worksListener) {
        this.worksListener = worksListener;
    }

    @Override
    public void setModel(IModel model) {
        // Stores the model first, so getModel holds it even when one of the early returns below
        // leaves the row untouched.
        super.setModel(model);
        if (!(model instanceof IWorksListModel)) {
            return;
        }
        IWorksListModel works = (IWorksListModel) model;
        ICommunityUgcModel ugc = works.getUgcModel();
        if (ugc == null) {
            return;
        }
        // A work with no user gets an empty singer; a pinned one on the owner's page then shows
        // only the prefix and a space.
        String singer = ugc.getUser() != null ? ugc.getUser().getName() : "";
        // Example: on the owner's page, a pinned work by a user named Ann shows the prefix string,
        // a space, then Ann; on anyone else's page it shows just Ann.
        if (isMyHomePage && works.isUgcTop()) {
            singer = ResourceUtil.getString(R.string.ty_zd) + " " + singer;
        }
        row.show(ugc.getImage(), R.drawable.k40_lyb_sy4_default, ugc.getName(), singer);
    }
}
