/*
 * Wraps a platform EditText, with its default background removed, behind the framework's text view
 * type and the IUIEditText interface. Calls go through getEditText to the field itself, and the
 * helpers build on each other: the input-type helpers set type flags, setInputLimit installs a
 * length filter that reports cut input, and setOnInputCountListener adds a watcher that reports
 * the length after each change.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.ui.base.IUIEditText;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.views.InputCountListener;

/**
 * An EditText of the framework.
 */
public class EditTextView extends UITextView implements IUIEditText {

    public EditTextView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        EditText edit = new EditText(getContext());
        // Clearing the background drops the theme's default field background, so the field draws
        // no underline of its own.
        edit.setBackgroundDrawable(null);
        return edit;
    }

    public EditText getEditText() {
        // The cast holds because createView above makes an EditText; every method that reaches the
        // field goes through here.
        return (EditText) view;
    }

    @Override
    public Editable getText() {
        return getEditText().getText();
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        getEditText().setOnEditorActionListener(listener);
    }

    /**
     * Tells the listener the length of the text after each change.
     */
    @Override
    public void setOnInputCountListener(final InputCountListener listener) {
        // Each call adds another watcher and none is removed, so calling it twice reports every
        // change twice.
        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs once per edit with the final text, so typing one letter
                // into "ab" reports 3.
                listener.onInputCount(s.length());
            }
        });
    }

    public void addTextChangedListener(TextWatcher watcher) {
        getEditText().addTextChangedListener(watcher);
    }

    public void setSelection(int index) {
        getEditText().setSelection(index);
    }

    public int getSelectionStart() {
        return getEditText().getSelectionStart();
    }

    public int getSelectionEnd() {
        return getEditText().getSelectionEnd();
    }

    public void setInputType(int type) {
        getEditText().setInputType(type);
    }

    public void setNumberInput() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setPasswordInput() {
        // Text class with the password variation, so characters are masked; showPassword swaps in
        // the visible-password variation.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public EditText getEditView() {
        return getEditText();
    }

    public Editable getEditable() {
        return getEditText().getText();
    }

    public String getInputText() {
        return getEditText().getText().toString();
    }

    public String getTextContent() {
        return getInputText();
    }

    public void setHintColor(int color) {
        setHintTextColor(color);
    }

    public void setImeOptions(int options) {
        getEditText().setImeOptions(options);
    }

    /**
     * Keeps the text to maxLength characters; the listener is told when an input is cut.
     */
    public void setInputLimit(final int maxLength, final IUIInputLimitListener listener) {
        // setFilters replaces every filter on the field, so a later call replaces this limit and
        // drops any filter set before.
        getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // LengthFilter returns null when the whole input fits and a shorter or empty
                // replacement when it does not, so a non-null result means input was cut: with
                // maxLength 5 and "abcd" present, typing "xy" keeps only "x".
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                // With a null listener the limit is still enforced, which setMaxLength(int) relies
                // on.
                if (result != null && listener != null) {
                    listener.onLimitReached();
                }
                return result;
            }
        }});
    }

    public void setMaxLength(int maxLength, IUIInputLimitListener listener) {
        setInputLimit(maxLength, listener);
    }

    public void setMaxLength(int maxLength) {
        setInputLimit(maxLength, null);
    }

    /**
     * Shows the text of a password input in plain characters.
     */
    public void showPassword() {
        // The caret position is read before the type changes and set back after, since changing
        // the input type can move the caret.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        setSelection(selection);
    }

    public CharSequence getHint() {
        return getEditText().getHint();
    }

    public void clearFocus() {
        getEditText().clearFocus();
    }

    /**
     * 1 while the soft keyboard is serving this field, else 0.
     */
    public int getKeyboardState() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive is true only while this field is the input method's current target; a missing
        // manager counts as 0.
        return imm != null && imm.isActive(getEditText()) ? 1 : 0;
    }

    public int getCursorPosition() {
        return getSelectionEnd();
    }

    public void setNumericInput() {
        setNumberInput();
    }

    /**
     * Whether the text can be typed into.
     */
    public void setEditable(boolean editable) {
        // The three flags go together: without focus the keyboard cannot open, and the hidden
        // cursor matches a field that takes no typing.
        getEditText().setFocusable(editable);
        getEditText().setFocusableInTouchMode(editable);
        getEditText().setCursorVisible(editable);
    }
}
