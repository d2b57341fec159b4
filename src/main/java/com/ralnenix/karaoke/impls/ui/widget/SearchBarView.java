/*
 * Draws a search bar that only looks like an input: a grey field holding a magnifier icon and a
 * single-line text, centred together. Nothing is edited here; the text is one the caller sets, and
 * taps are left to the caller's click listener on the bar.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISearchView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The search box at the top of a list: a rounded field with a magnifier and a hint. Tapping it
 * opens the search (the caller's click listener); rounded sets the round ends.
 */
public class SearchBarView extends UIRelativeLayout implements IUISearchView {
    private final UIRelativeLayout field;
    private final UITextView hintText;

    public SearchBarView(Context context) {
        this(context, true);
    }

    public SearchBarView(Context context, boolean rounded) {
        super(context);
        setSize(-1, 130);
        field = new UIRelativeLayout(context);
        field.setSize(-1, 86);
        field.setMargins(36, 0, 36, 0);
        // With rounded, the 43 corner radius is half the field's 86 height, which gives fully
        // round ends; otherwise 8 gives slightly rounded corners.
        field.setBackground(ResourceUtil.createShapeDrawable(context, 0xFFF2F2F2, 0, 0, rounded ? 43 : 8));
        addChild(field, RelativeLayout.CENTER_VERTICAL);

        UIRelativeLayout content = new UIRelativeLayout(context);
        // The icon and text sit in one group centred in the field, so they move together.
        field.addChild(content, RelativeLayout.CENTER_IN_PARENT);
        UIImageView icon = new UIImageView(context);
        icon.setSize(43, 43);
        icon.setViewId(1);
        icon.setImageResource(R.drawable.k40_tongyong_ssk_sstb);
        content.addChild(icon, RelativeLayout.CENTER_VERTICAL);
        hintText = new UITextView(context);
        hintText.setSingleLine();
        hintText.setGravity(Gravity.CENTER_VERTICAL);
        hintText.setMargins(16, 0, 0, 0);
        TextStyler.applyStyle(hintText, 3);
        content.addChild(hintText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 1);
    }

    public void setSearchText(String text) {
        hintText.setText(text);
    }

    public void setHint(String hint) {
        setSearchText(hint);
    }

    /**
     * Returns the text set on the bar, not user input, since the bar takes none.
     */
    public CharSequence getSearchText() {
        return hintText.getText();
    }

    /**
     * A bar that is not editable takes no taps, so it opens no search.
     */
    public void setEditable(boolean editable) {
        getView().setEnabled(editable);
    }

    public IUIViewBase addTextButton(String text) {
        setSearchText(text);
        // Sets the text and returns the text view itself, so the caller can attach a click to it.
        return hintText;
    }

    public void setTextSize(int size) {
        hintText.setTextSize(size);
    }

}
