/*
 * Shows text with recognised emoji marked by EmojiSpan and, when ellipsized at the end, can
 * shorten the shown text around a cut emoji. setText keeps the caller's text in fullText, which
 * getText returns, and builds a spanned copy in displayText that TextView shows. On the first draw
 * after each layout, onDraw ellipsizes displayText to the measured width. If the char before the
 * last one carries an EmojiSpan, it shows the ellipsized text without its last char and skips
 * drawing that frame. The drawn flag, cleared by onLayout, limits this to one check per layout
 * pass.
 */
package com.ralnenix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以图片显示表情的TextView，末尾省略时会去掉被截断的表情。
 */
public class EmojiTextView extends TextView {
    private TextSizeListener sizeListener;
    /**
     * The text as passed to setText and returned by getText; the view itself shows displayText.
     */
    private CharSequence fullText;
    /**
     * Hidden inside applyEmojiSpans by a parameter of the same name; that method adds each new
     * span's getSize result to this field, across calls.
     */
    int spanHeight = 0;
    /**
     * Becomes true on every path out of onDraw, and onLayout clears it, so the ellipsis check runs
     * once per layout.
     */
    boolean drawn = false;
    /**
     * Spanned copy of fullText that is given to TextView, possibly replaced by a shortened copy in
     * onDraw. Its initializer runs after the parent constructor, wiping any value that setText
     * stored during that constructor.
     */
    SpannableStringBuilder displayText = null;
    /**
     * Buffer type from the last setText, reused when onDraw sets the shortened text.
     */
    BufferType bufferType;

    public EmojiTextView(Context context) {
        super(context);
        // Runs after field initializers, so displayText, reset to null by its initializer, is
        // rebuilt from fullText.
        reapplyText();
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reapplyText();
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reapplyText();
    }

    private void reapplyText() {
        CharSequence txt = getText();
        this.setText(txt);
    }

    /**
     * Uses the same single char, code point, keycap and flag recognition as EllipsizedTextView,
     * changing str in place, and also adds up the span sizes in the field.
     */
    private void applyEmojiSpans(Spannable str, int spanHeight) {
        int len = str.length();
        // Removing old EmojiSpans keeps repeated calls on the same builder from stacking spans.
        EmojiSpan[] spans = str.getSpans(0, len, EmojiSpan.class);
        for (int i = 0; i < spans.length; i++) {
            str.removeSpan(spans[i]);
        }
        String emojiStr = "";
        char charNow = 0;
        for (int index = 0; index < len; ) {
            charNow = str.charAt(index);
            int length = 0;

            if (EmojiHelper.isEmojiChar(charNow)) {
                emojiStr = EmojiHelper.getEmojiName(charNow);
                if (!isEmptyString(emojiStr)) {
                    length = 1;
                }
            } else {
                emojiStr = "";
            }

            if (isEmptyString(emojiStr)) {
                int unicodeChar = Character.codePointAt(str, index);
                length = Character.charCount(unicodeChar);
                if (unicodeChar > 0xFF) {
                    emojiStr = EmojiHelper.getEmojiName(getContext(), unicodeChar);
                }

                if (isEmptyString(emojiStr)) {
                    if (index + length < len) {
                        int nextChar = Character.codePointAt(str, index + length);
                        // 数字或#加键帽组合符
                        if (nextChar == 0x20E3) {
                            emojiStr = "";
                            int charnext = Character.charCount(nextChar);
                            // Example: "5" followed by U+20E3 gives emoji_0035 over 2 chars; a
                            // base outside 0 to 9 and '#' leaves the pair unmarked.
                            switch (unicodeChar) {
                                case 0x0030:
                                    emojiStr = "emoji_0030";
                                    length += charnext;
                                    break;
                                case 0x0031:
                                    emojiStr = "emoji_0031";
                                    length += charnext;
                                    break;
                                case 0x0032:
                                    emojiStr = "emoji_0032";
                                    length += charnext;
                                    break;
                                case 0x0033:
                                    emojiStr = "emoji_0033";
                                    length += charnext;
                                    break;
                                case 0x0034:
                                    emojiStr = "emoji_0034";
                                    length += charnext;
                                    break;
                                case 0x0035:
                                    emojiStr = "emoji_0035";
                                    length += charnext;
                                    break;
                                case 0x0036:
                                    emojiStr = "emoji_0036";
                                    length += charnext;
                                    break;
                                case 0x0037:
                                    emojiStr = "emoji_0037";
                                    length += charnext;
                                    break;
                                case 0x0038:
                                    emojiStr = "emoji_0038";
                                    length += charnext;
                                    break;
                                case 0x0039:
                                    emojiStr = "emoji_0039";
                                    length += charnext;
                                    break;
                                case 0x0023:
                                    emojiStr = "emoji_0023";
                                    length += charnext;
                                    break;
                            }
                        } else {
                            // 两个区域指示符组成的国旗
                            emojiStr = "";
                            int charnext = Character.charCount(nextChar);
                            switch (unicodeChar) {
                                case 0x1F1E8:
                                    if (nextChar == 0x1F1F3)
                                        emojiStr = "emoji_1f1e8_1f1f3";
                                    break;
                                case 0x1F1E9:
                                    if (nextChar == 0x1F1EA)
                                        emojiStr = "emoji_1f1e9_1f1ea";
                                    break;
                                case 0x1F1EA:
                                    if (nextChar == 0x1F1F8)
                                        emojiStr = "emoji_1f1ea_1f1f8";
                                    break;
                                case 0x1F1EB:
                                    if (nextChar == 0x1F1F7)
                                        emojiStr = "emoji_1f1eb_1f1f7";
                                    break;
                                case 0x1F1EC:
                                    if (nextChar == 0x1F1E7)
                                        emojiStr = "emoji_1f1ec_1f1e7";
                                    break;
                                case 0x1F1EE:
                                    if (nextChar == 0x1F1F9)
                                        emojiStr = "emoji_1f1ee_1f1f9";
                                    break;
                                case 0x1F1EF:
                                    if (nextChar == 0x1F1F5)
                                        emojiStr = "emoji_1f1ef_1f1f5";
                                    break;
                                case 0x1F1F0:
                                    if (nextChar == 0x1F1F7)
                                        emojiStr = "emoji_1f1f0_1f1f7";
                                    break;
                                case 0x1F1F7:
                                    if (nextChar == 0x1F1FA)
                                        emojiStr = "emoji_1f1f7_1f1fa";
                                    break;
                                case 0x1F1FA:
                                    if (nextChar == 0x1F1F8)
                                        emojiStr = "emoji_1f1fa_1f1f8";
                                    break;
                                default:
                                    charnext = 0;
                                    break;
                            }
                            // Without a listed pair, length stays at the first indicator's 2
                            // chars, and the next step examines the second indicator alone.
                            length += isEmptyString(emojiStr) ? 0 : charnext;
                        }
                    }
                }
            }

            if (!isEmptyString(emojiStr)) {
                EmojiSpan drawble = new EmojiSpan(getContext(), emojiStr,
                        spanHeight);
                str.setSpan(drawble, index, index + length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int w = drawble.getSize(getPaint(), str, index, index + length,
                        getPaint().getFontMetricsInt());
                // this. is needed here because the spanHeight parameter hides the field.
                this.spanHeight += w;
            }

            index += length;
        }
    }

    private boolean isEmptyString(String emojiStr) {
        return TextUtils.isEmpty(emojiStr);
    }

    /**
     * Returns the text as given to setText, without the spans added for display. It stays null
     * until setText first receives a non-null value.
     */
    @Override
    public CharSequence getText() {
        return fullText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs only for an end ellipsis and only once per layout, since drawn is set on every way
        // out of this method.
        if (!drawn && getEllipsize() == TextUtils.TruncateAt.END) {
            int width = getMeasuredWidth();
            if (width > 0) {
                // Fits the whole spanned text into one line of the measured width; the result is
                // shorter than displayText when something was cut.
                CharSequence ss = TextUtils.ellipsize(displayText, getPaint(), width, TextUtils.TruncateAt.END);
                Log.v("ss", "ssddd==" + ss + ",ss.size=" + ss.length() + " width=" + width + " len=" + displayText.length());
                if (!TextUtils.isEmpty(ss)) {
                    int position = ss.length();
                    // position < displayText.length() means something was cut, and position > 2
                    // keeps index position - 2 valid. Example: with 20 chars cut to 10, the last
                    // char at index 9 is the ellipsis, and index 8 is checked for an EmojiSpan.
                    if (position > 2 && position < displayText.length()) {
                        SpannableStringBuilder ps = (SpannableStringBuilder) ss.subSequence(position - 2, position - 1);
                        EmojiSpan[] spans = ps.getSpans(0, ps.length(), EmojiSpan.class);
                        if (spans != null && spans.length > 0) {
                            // Keeps chars 0 to position - 2 of the ellipsized text and drops only
                            // its last char.
                            displayText = (SpannableStringBuilder) ss.subSequence(0, position - 1);
                            // getText() returns fullText, so this compares against the caller's
                            // text; an equal result falls through to a normal draw.
                            if (!displayText.equals(getText())) {
                                ViewGroup.LayoutParams params = getLayoutParams();
                                // Sets both dimensions to the current size, but only when both
                                // differ, so setting the shorter text does not resize the view.
                                if (params.height != getHeight() && params.width != getWidth()) {
                                    params.height = getHeight();
                                    params.width = getWidth();
                                    setLayoutParams(params);
                                }
                                // super.setText skips this class's setText, so fullText and
                                // getText() keep the caller's text. The method returns without
                                // drawing, and the new text is drawn on a later pass.
                                super.setText(displayText, bufferType);
                                drawn = true;
                                return;
                            }
                        }
                    } else {
                        Log.v("EmojiText", "use text default  " + displayText);
                    }
                }
            }
        }
        drawn = true;
        super.onDraw(canvas);
    }

    /**
     * Each layout clears drawn so the next onDraw repeats the ellipsis check for the new size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        drawn = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener gets the new size after TextView has handled it.
        if (sizeListener != null) {
            sizeListener.onTextSizeChanged(w, h);
        }
    }

    public void setOnTextSizeChangeListener(TextSizeListener listener) {
        this.sizeListener = listener;
    }


    @Override
    public void setText(CharSequence s, BufferType type) {
        // bufferType is stored even for null input. Null input is otherwise ignored and leaves the
        // view showing its previous text.
        this.bufferType = type;
        if (s != null) {
            fullText = s;
            displayText = new SpannableStringBuilder(s);
            // Spans are added to the new builder, so the text kept in fullText is left without
            // them.
            applyEmojiSpans(displayText, (int) getLineHeight());
            displayText.getSpans(0, displayText.length(), EmojiSpan.class);
            super.setText(displayText, type);
        }
    }

}
