/*
 * List card for a video category. setModel lets the base class store the model, widens the layout
 * for positions 2 and 3, and then fills the cover and title. Position 0 gets a fixed local cover
 * and a string resource title, while every other position takes its picture URL and name from the
 * model.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;

public class MvCardItem extends BaseListItemView<IMvLibCategoryModel> {

    /**
     * Cover image, filled either from a local drawable or from the model's picture URL.
     */
    RemoteImageView coverView;

    /**
     * Card title, taken from a string resource at position 0 and from the model name elsewhere.
     */
    UITextView titleView;

    /**
     * Layout that receives the minimum width for positions 2 and 3.
     */
    private UIRelativeLayout itemLayout;

    /**
     * Calls super first, so the base class records the model before getPosition and the rest of
     * this method run.
     */
    @Override
    public void setModel(IMvLibCategoryModel model) {
        super.setModel(model);

        // 位置2和3的条目
        if (getPosition() / 2 == 1) {
            // Integer division puts positions 2 and 3 in this branch, since 2/2 = 1 and 3/2 = 1,
            // while 1/2 = 0 and 4/2 = 2 do not.
            itemLayout.setMinWidth(28);
        }

        // Position 0 ignores the model's URL and name and shows fixed content instead.
        if (getPosition() == 0) {
            coverView.setImageRes(R.drawable.k40_zzmvkp_wdzp);
            titleView.setText(ResourceUtil.getString(R.string.ugc_setting_myWork_name));
        } else {
            // Loads the picture from the model's URL and also passes a drawable resource with it.
            coverView.loadImage(model.getPictureUrl(), R.drawable.k40_tongyong_zjfmmrt);
            titleView.setText(model.getName());
        }

    }

    /**
     * Passes null to the base constructor.
     */
    protected MvCardItem() {
        super(null);
    }
}
