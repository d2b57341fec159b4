package com.ralnenix.karaoke.phone;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

/**
 * A page built in code under a title bar whose left button closes it; the page puts a column of
 * text rows or a list of texts below the bar.
 */
public class TitledPageActivity extends BaseActivity {
    protected TitleBarView titleView;

    /**
     * The title bar at the top, with the given id (0: one of its own, for the rows below it to
     * anchor to) and the left button's images (none hides the button).
     */
    protected void addTitleBar(IUIBaseTitleView.TITLE mode, String title, int viewId, int... backIcons) {
        titleView = new TitleBarView(this, mode);
        titleView.setViewId(viewId != 0 ? viewId : View.generateViewId());
        titleView.addImageButton(backIcons);
        titleView.setTitle(title);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
            }
        });
        root.addChild(titleView);
    }

    /** A column under the title bar. */
    protected UILinearLayout addColumn() {
        UILinearLayout column = new UILinearLayout(this);
        column.setSize(-1, -2);
        column.setVertical(true);
        root.addChild(column, -1, 3, titleView.getLeft2());
        return column;
    }

    /** A text row of the plain pages, added to the column. */
    protected UITextView addRow(UILinearLayout column, CharSequence text) {
        UITextView row = new UITextView(this);
        row.setPadding(36, 0, -2, 72);
        TextStyler.applyStyle(row, 22);
        row.setText(text);
        column.addChild(row);
        return row;
    }

    /** A list of texts filling the page under the title bar; a tap on a row goes to the listener. */
    protected ArrayAdapter<String> addTextList(AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, titleView.getNativeView().getId());
        root.addNativeView(list, params);
        list.setOnItemClickListener(listener);
        return adapter;
    }
}
