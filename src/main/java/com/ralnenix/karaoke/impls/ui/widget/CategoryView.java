package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ralnenix.karaoke.impls.model.KMusicCommonTypeModel;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChooseSongSimpleModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The categories at the top of the song-choosing page, four to a row. A tap on one hands the
 * listener the category as the server sent it; while the view is disabled taps do nothing.
 */
public class CategoryView extends UILinearLayout {
    private static final int COLUMNS = 4;
    private IChooseSongSimpleModel category;
    private CategoryItemListener itemListener;

    public interface CategoryItemListener {
        void onItemClick(IJson json);
    }

    public CategoryView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    /** The K-song home enables and disables the categories while its lists load; they stay stacked. */
    @Override
    public void setEnabled(boolean enabled) {
        getNativeView().setEnabled(enabled);
    }

    public void setCategoryItemListener(CategoryItemListener listener) {
        this.itemListener = listener;
    }

    public void setCategory(IChooseSongSimpleModel category) {
        this.category = category;
        refresh();
    }

    public void clearCategories() {
        category = null;
        clearChildren();
    }

    /** Builds the rows again from the category last set. */
    public void refresh() {
        clearChildren();
        if (category == null || category.getList() == null) {
            return;
        }
        UILinearLayout row = null;
        int index = 0;
        for (IModel entry : category.getList()) {
            if (!(entry instanceof KMusicCommonTypeModel)) {
                continue;
            }
            if (index % COLUMNS == 0) {
                row = new UILinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setSize(-1, 0);
                addChild(row, 1, Gravity.CENTER);
            }
            final KMusicCommonTypeModel item = (KMusicCommonTypeModel) entry;
            UITextView cell = new UITextView(getContext());
            cell.setSize(0, -1);
            cell.setGravity(Gravity.CENTER);
            cell.setText(item.getName());
            TextStyler.applyStyle(cell, 13);
            cell.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    if (isEnabled() && itemListener != null) {
                        itemListener.onItemClick(item.getJson());
                    }
                }
            });
            row.addChild(cell, 1, Gravity.CENTER);
            index++;
        }
    }
}
