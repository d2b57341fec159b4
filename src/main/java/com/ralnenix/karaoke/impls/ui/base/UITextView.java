/*
 * Wraps an EmojiTextView and forwards text, colour, size, typeface, line and ellipsis settings to
 * it, many under more than one name. Sizes, widths and paddings pass through px before they reach
 * the TextView, except in setTextSizePx, which uses its value as pixels. setBold and the style
 * setters replace the typeface, and hideIfEmpty hooks a TextWatcher so visibility follows the
 * text.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.ui.base.IUITextView;
import com.ralnenix.views.EmojiTextView;

/**
 * A TextView of the framework, one that shows emoji as pictures (the chat rows hand its view to
 * the emoji text helper); text sizes are in layout units like every other size.
 */
public class UITextView extends BaseView implements IUITextView {

    public UITextView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new EmojiTextView(getContext());
    }

    public TextView getTextView() {
        return (TextView) view;
    }

    @Override
    public void setText(CharSequence text) {
        getTextView().setText(text);
    }

    public void setText(int resId) {
        getTextView().setText(resId);
    }

    @Override
    public CharSequence getText() {
        return getTextView().getText();
    }

    public void setTextColor(int color) {
        getTextView().setTextColor(color);
    }

    public void setTextSize(int size) {
        // The result is set with COMPLEX_UNIT_PX, so the system font-scale setting does not resize
        // it further as it would with sp.
        getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, px(size));
    }

    /**
     * Size in layout units and colour.
     */
    public void setTextStyle(int size, int color) {
        setTextSize(size);
        setTextColor(color);
    }

    public void setBold(boolean bold) {
        // DEFAULT_BOLD and DEFAULT replace the whole typeface, so a font set earlier with
        // setTypeface is lost.
        getTextView().setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setTypeface(Typeface typeface) {
        getTextView().setTypeface(typeface);
    }

    @Override
    public void setGravity(int gravity) {
        getTextView().setGravity(gravity);
    }

    public void setSingleLine() {
        getTextView().setSingleLine();
    }

    public void setSingleLine(boolean singleLine) {
        getTextView().setSingleLine(singleLine);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        getTextView().setEllipsize(where);
    }

    public void setMaxLines(int lines) {
        getTextView().setMaxLines(lines);
    }

    public void setLines(int lines) {
        getTextView().setLines(lines);
    }

    public void setMaxWidth(int width) {
        // The maximum width passes through px first, unlike the count given to setMaxEms below.
        getTextView().setMaxWidth(px(width));
    }

    public void setMaxEms(int ems) {
        getTextView().setMaxEms(ems);
    }

    public void setHint(CharSequence hint) {
        getTextView().setHint(hint);
    }

    public void setHintTextColor(int color) {
        getTextView().setHintTextColor(color);
    }

    public void setLineSpacing(float add, float mult) {
        getTextView().setLineSpacing(add, mult);
    }

    public void setTextContent(CharSequence text) {
        setText(text);
    }

    public void setContentText(CharSequence text) {
        setText(text);
    }

    public void a_(CharSequence text) {
        setText(text);
    }

    public void setFontColor(int color) {
        setTextColor(color);
    }

    public void setTextGravity(int gravity) {
        setGravity(gravity);
    }

    /**
     * Size in pixels, not in layout units.
     */
    public void setTextSizePx(int size) {
        getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Typeface style: Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC (higher bits are ignored).
     */
    public void setTextStyle(int typefaceStyle) {
        // Masking keeps the two low style bits: 5 becomes 1 (BOLD) and 6 becomes 2 (ITALIC); the
        // default family replaces any typeface set before.
        getTextView().setTypeface(Typeface.defaultFromStyle(typefaceStyle & Typeface.BOLD_ITALIC));
    }

    /**
     * Typeface style, then size in layout units and colour.
     */
    public void setTextStyle(int typefaceStyle, int size, int color) {
        // Size and colour do not touch the typeface, so setting the style first or last gives the
        // same result.
        setTextStyle(typefaceStyle);
        setTextStyle(size, color);
    }

    public void setBold() {
        setBold(true);
    }

    public void setTextBold() {
        setBold(true);
    }

    public void setEllipsize() {
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setEllipsizeEnd() {
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setDrawablePadding(int padding) {
        getTextView().setCompoundDrawablePadding(px(padding));
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        getTextView().setShadowLayer(radius, dx, dy, color);
    }

    public void setTextValue(CharSequence text) {
        setText(text);
    }

    public void setSingleLineMode(boolean singleLine) {
        setSingleLine(singleLine);
    }

    public void setLabel(CharSequence text) {
        setText(text);
    }

    public void enableEllipsize() {
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * A text longer than the view scrolls along it, on one line.
     */
    public void enableMarquee() {
        TextView text = getTextView();
        // MARQUEE scrolls only on a single-line view, and the text moves only while the view is
        // selected, which setSelected(true) below sets.
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll without end.
        text.setMarqueeRepeatLimit(-1);
        text.setSelected(true);
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        setShadow(radius, dx, dy, color);
    }

    /**
     * Shows at most maxLength characters.
     */
    public void setMaxLength(int maxLength) {
        // setFilters replaces any filters set before, and the length filter trims text set
        // afterwards: with maxLength 5, "abcdefg" shows as "abcde".
        getTextView().setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Keeps the text out of the layout while it is empty, now and after every change.
     */
    public void hideIfEmpty() {
        final TextView text = getTextView();
        // The watcher fires only on later changes, so the current text is checked here once; GONE,
        // unlike INVISIBLE, gives up the space in the layout.
        text.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        // Each call adds one more watcher; the watcher holds the TextView itself, not this
        // wrapper.
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each setText or edit, so setting "" hides the view and any non-empty
                // text shows it again.
                text.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
