package com.ralnenix.karaoke.phone.kmusicnew;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The entry above the chosen-song lists: a row that leads to singing without accompaniment. The
 * fragment handles its click.
 */
public class HeaderView extends UIRelativeLayout {

    public HeaderView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);

        UITextView title = new UITextView(context);
        title.setSize(-2, 144);
        title.setLeftMargin(36);
        title.setViewId(1);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText(ResourceUtil.getString(R.string.kg_qc));
        TextStyler.applyStyle(title, 13);
        addChild(title);

        // under the row, so that the header wraps its row when the fragment sets its height to -2
        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        addChild(divider, RelativeLayout.BELOW, 1);
    }
}
