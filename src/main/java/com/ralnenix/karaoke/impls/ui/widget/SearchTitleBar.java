package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISearchTitleView;

/**
 * A title bar whose middle is a one-line search input with a hint. The keyboard's search key (or
 * enter) hands the input to the search listener. The mode is the title bar's: 1 covers the status
 * bar, as TITLE.USE_NOTIFICATION does.
 */
public class SearchTitleBar extends TitleBarView implements IUISearchTitleView {
    private final EditTextView searchInput;
    private onSearchViewClickListener searchListener;

    public SearchTitleBar(Context context, String hint, int mode) {
        super(context, mode == 1 ? TITLE.USE_NOTIFICATION : TITLE.NO_USE_NOTIFICATION);
        titleText.setVisible(false);
        searchInput = new EditTextView(context);
        searchInput.setSize(700, 88);
        searchInput.setSingleLine();
        searchInput.setHint(hint);
        searchInput.setHintColor(Color.GRAY);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setBackground(ResourceUtil.createRoundRect(context, Color.WHITE, 0, 0, 44));
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchListener == null)
                    return false;
                searchListener.onSearchSubmit(searchInput);
                return true;
            }
        });
        bar.addChild(searchInput, RelativeLayout.CENTER_IN_PARENT);
    }

    public void setSearchText(String text) {
        searchInput.setText(text == null ? "" : text);
    }

    public void setSearchViewClickListener(onSearchViewClickListener listener) {
        searchListener = listener;
    }
}
