/*
 * A white list row that shows a song's name and a checked or unchecked mark that follows the
 * model's selected flag. A size of -1 here equals ViewGroup.LayoutParams.MATCH_PARENT.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.IExportSongModle;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of the export page: the work's song name and a check mark for whether it is picked.
 */
public class UIExportSongItem extends BaseListItemView<IExportSongModle> {
    private final UITextView nameView;
    private final UIImageView checkIcon;

    public UIExportSongItem(Context context) {
        super(context);
        setSize(-1, 150);
        setBackgroundColor(Color.WHITE);

        checkIcon = new UIImageView(context);
        checkIcon.setSize(60, 60);
        checkIcon.setRightMargin(36);
        checkIcon.setViewId(1);
        // These numbers equal RelativeLayout's CENTER_VERTICAL (15) and ALIGN_PARENT_RIGHT (11)
        // rules, which UIMenuItemView passes by name; the 12 used for the divider equals
        // ALIGN_PARENT_BOTTOM.
        addChild(checkIcon, 15, 11, 1);

        nameView = new UITextView(context);
        nameView.setSize(-2, -2);
        nameView.setLeftMargin(36);
        nameView.setSingleLine();
        TextStyler.applyStyle(nameView, 13);
        addChild(nameView, 15);

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        addChild(divider, 12);
    }

    @Override
    public void setModel(IExportSongModle model) {
        // The song name comes from the wrapped model's getModel(). Each call sets both the text
        // and the icon, so a reused row keeps nothing from its former model.
        super.setModel(model);
        nameView.setText(model.getModel().getSongName());
        checkIcon.setImageResource(model.isSelected() ? R.drawable.k40_tongyong_gxtb_dj : R.drawable.k40_tongyong_gxtb_wdj);
    }
}
