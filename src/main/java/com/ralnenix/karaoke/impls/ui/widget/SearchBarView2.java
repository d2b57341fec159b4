/*
 * Builds a white search row of a rounded input field with a text button on its right, and reports
 * to one listener: each text change, the keyboard's action key, and button taps. The button is
 * added first with id 2 so the field can be placed LEFT_OF it and take the width that remains.
 * Many accessors are pairs of names that reach the same input or button. resetState switches the
 * button's text to the search label, while a tap on the button always calls onClearClick.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.ICommonTopSearchView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A search row with an input: each change of the text and the keyboard's search key go to the
 * listener, and so does a tap on the button at the right, whose text the caller sets.
 */
public class SearchBarView2 extends UIRelativeLayout implements ICommonTopSearchView {
    private final EditTextView input;
    private final UITextView button;
    /**
     * Null until setSearchListener or setListener; each callback checks it first, so events before
     * then are dropped.
     */
    private ICommonTopSearchViewListener listener;

    public SearchBarView2(Context context, String hint) {
        super(context);
        setSize(-1, 132);
        setBackgroundColor(0xFFFFFFFF);

        button = new UITextView(context);
        // Wraps its text in width and fills the 132 row in height, so the whole right end is
        // tappable; the 36 padding on each side widens it.
        button.setSize(-2, -1);
        button.setTextPadding(36, 0, 36, 0);
        button.setGravity(Gravity.CENTER);
        button.setViewId(2);
        button.setText(ResourceUtil.getString(R.string.ty_qx));
        TextStyler.applyStyle(button, 11);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (listener != null) {
                    listener.onClearClick();
                }
            }
        });
        addChild(button, RelativeLayout.ALIGN_PARENT_RIGHT);

        UIRelativeLayout field = new UIRelativeLayout(context);
        field.setSize(-1, 86);
        // No right margin: the button's own padding spaces the field from the button text.
        field.setMargins(36, 0, 0, 0);
        // A corner of 43 is half of the 86 height, which gives round ends.
        field.setBackground(ResourceUtil.createShapeDrawable(context, 0xFFF2F2F2, 0, 0, 43));
        addChild(field, RelativeLayout.CENTER_VERTICAL, RelativeLayout.LEFT_OF, 2);

        UIImageView icon = new UIImageView(context);
        icon.setSize(43, 43);
        icon.setMargins(30, 0, 0, 0);
        // Id 1 anchors the input's RIGHT_OF rule inside the field.
        icon.setViewId(1);
        icon.setImageResource(R.drawable.k40_tongyong_ssk_sstb);
        field.addChild(icon, RelativeLayout.CENTER_VERTICAL);

        input = new EditTextView(context);
        input.setSize(-1, -1);
        input.setMargins(16, 0, 30, 0);
        // without its background the field keeps the background's padding, which clips the text in 86 px
        input.setTextPadding(0, 0, 0, 0);
        input.setSingleLine();
        input.setHint(hint);
        input.setGravity(Gravity.CENTER_VERTICAL);
        // Shows a search key on the keyboard; the editor-action listener below handles it.
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        TextStyler.applyStyle(input, 1);
        field.addChild(input, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, 1);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Runs for changes made in code too, so setSearchText and clearText also
                    // report the new text; clearText, for example, sends an empty string.
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null) {
                    // Called for any action id, not only the search key. Returning true consumes
                    // the action, so the editor's default handling does not run.
                    listener.onSearchClick();
                }
                return true;
            }
        });
    }

    public void setSearchListener(ICommonTopSearchViewListener listener) {
        this.listener = listener;
    }

    public EditTextView getSearchInput() {
        return input;
    }

    public EditTextView getInputView() {
        return input;
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public String getButtonText() {
        return button.getText().toString();
    }

    /**
     * After the text changed: the button offers to search for it.
     */
    public void resetState() {
        // Only the text changes; a tap still goes to onClearClick.
        setButtonText(ResourceUtil.getString(R.string.kmusic_home_ss));
    }

    public void setListener(ICommonTopSearchViewListener listener) {
        setSearchListener(listener);
    }

    public EditTextView getEditView() {
        return input;
    }

    public String getSearchText() {
        return input.getInputText();
    }

    public String getText() {
        return getSearchText();
    }

    public void setSearchText(String text) {
        input.setText(text);
    }

    public void clearText() {
        input.setText("");
    }

    public void setRightText(String text) {
        setButtonText(text);
    }

    public String getRightText() {
        return getButtonText();
    }

    public void setActionText(String text) {
        setButtonText(text);
    }

    public String getActionText() {
        return getButtonText();
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the input's window token, so it acts on the window the input
        // is attached to.
        manager.hideSoftInputFromWindow(input.getNativeView().getWindowToken(), 0);
    }

    public void hideSoftInput() {
        hideKeyboard();
    }
}
