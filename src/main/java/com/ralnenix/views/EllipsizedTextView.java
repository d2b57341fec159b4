/*
 * Shows text with recognised emoji marked by EmojiSpan and cuts it with an ending ellipsis to fit
 * a budget of the view's width times the line limit. Each setText call copies the text into a
 * SpannableStringBuilder, strips old EmojiSpans and scans it to add new ones. Once the view has a
 * width, it ellipsizes the result before handing it to TextView. onSizeChanged sets the current
 * text again when the width changes, so the cut is redone for the new width. setMaxLines keeps the
 * field used for the budget in step with TextView.
 */
package com.ralnenix.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class EllipsizedTextView extends TextView {
    /**
     * Used only for the ellipsis budget in setText. It is read from android:maxLines at
     * construction, is 1 when that attribute is absent, and is updated by setMaxLines. While the
     * TextView constructor runs it is still 0, so text set during construction is never cut.
     */
    private int maxLines; // 通过解析自定义属性，获取该属性的值

    public EllipsizedTextView(Context context) {
        this(context, null);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 解析maxLines属性
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines}, defStyleAttr, 0);
        // Index 0 is android.R.attr.maxLines, the only entry in the array passed to
        // obtainStyledAttributes. The TypedArray is recycled right away because nothing else is
        // read from it.
        this.maxLines = a.getInteger(0, 1); // 默认值为1
        a.recycle();
    }

    /**
     * Walks the text once from left to right and marks each recognised emoji with an EmojiSpan
     * over the chars it occupies. At each index it tries the single char through
     * EmojiHelper.isEmojiChar, then the whole code point, then a pair made of this code point and
     * the next. length is the number of chars consumed and is at least 1 on every path, so the
     * loop always advances. The Spannable is changed in place and returned.
     */
    private Spannable applyEmojiSpans(Spannable str, int spanHeight) {
        int len = str.length();
        // Removing old EmojiSpans first keeps a second setText of the same text from stacking two
        // spans on each emoji.
        EmojiSpan[] spans = str.getSpans(0, len, EmojiSpan.class);
        for (int i = 0; i < spans.length; i++) {
            str.removeSpan(spans[i]);
        }
        String emojiStr = "";
        char charNow = 0;
        for (int index = 0; index < len; ) {
            charNow = str.charAt(index);
            int length = 0;

            // A char that isEmojiChar accepts but getEmojiName cannot name falls through to the
            // code point checks below.
            if (EmojiHelper.isEmojiChar(charNow)) {
                emojiStr = EmojiHelper.getEmojiName(charNow);
                if (!isEmptyString(emojiStr)) {
                    length = 1;
                }
            } else {
                emojiStr = "";
            }

            if (isEmptyString(emojiStr)) {
                // codePointAt joins a surrogate pair, so charCount gives 2 for a supplementary
                // code point and 1 otherwise.
                int unicodeChar = Character.codePointAt(str, index);
                length = Character.charCount(unicodeChar);
                // Only code points above 0xFF are looked up by value; Latin-1 chars such as digits
                // and '#' are left for the pair check below.
                if (unicodeChar > 0xFF) {
                    emojiStr = EmojiHelper.getEmojiName(getContext(), unicodeChar);
                }

                if (isEmptyString(emojiStr)) {
                    // A pair needs a following code point, so the last code point of the text
                    // never starts one.
                    if (index + length < len) {
                        int nextChar = Character.codePointAt(str, index + length);
                        // 数字或#加键帽组合符
                        if (nextChar == 0x20E3) {
                            emojiStr = "";
                            int charnext = Character.charCount(nextChar);
                            // Only the digits 0 to 9 and '#' take a keycap name; any other base
                            // leaves emojiStr empty and length unchanged. Example: "1" followed by
                            // U+20E3 gives emoji_0031 with length 1 + 1 = 2.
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
                            // Each listed first indicator accepts exactly one second indicator.
                            // Both are supplementary code points, so a matching pair spans 2 + 2 =
                            // 4 chars.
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
                            // For an unlisted pair, length stays at the first code point's char
                            // count, so the second indicator is examined on its own at the next
                            // step.
                            length += isEmptyString(emojiStr) ? 0 : charnext;
                        }
                    }
                }
            }

            // The span covers index to index + length and is exclusive at both ends, so text
            // inserted right next to it is not taken into the span.
            if (!isEmptyString(emojiStr)) {
                EmojiSpan drawble = new EmojiSpan(getContext(), emojiStr,
                        spanHeight);
                str.setSpan(drawble, index, index + length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                drawble.getSize(getPaint(), str, index, index + length,
                        getPaint().getFontMetricsInt());
            }

            index += length;
        }

        return str;
    }

    private boolean isEmptyString(String emojiStr) {
        return TextUtils.isEmpty(emojiStr);
    }

    /**
     * A width change sets the current text again, so setText recomputes the cut with the new
     * width. The budget depends on width alone, so a height-only change or a width of 0 is
     * skipped.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && oldw != w) {
            // 重新设置文本以刷新截取逻辑
            setText(getText());
        }
    }

    /**
     * The value is stored as given, so 0 or a negative count turns off the cut in setText.
     */
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines); // 调用父类方法保持原生功能

        // 更新自定义的maxLines值
        this.maxLines = maxlines;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is ignored, and the view keeps what it showed before.
        if (text != null) {
            try {
                // Spans are built on a new SpannableStringBuilder, so adding and removing spans
                // leaves the caller's CharSequence unchanged.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                CharSequence displayed = spannableStringBuilder;
                applyEmojiSpans(spannableStringBuilder, (int) getLineHeight());
                spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), EmojiSpan.class);
                // The cut needs a laid-out width and a positive line limit. Before the first
                // layout getWidth() is 0, and onSizeChanged sets the text again once a width
                // exists.
                if (getWidth() != 0 && maxLines > 0) {
                    // All lines are measured as one long line: with a width of 300 px and maxLines
                    // 2, the text may measure up to 600 px before its end is replaced with an
                    // ellipsis.
                    float maxWidth = getWidth() * maxLines;
                    // preserveLength false lets the result be shorter than the input, and the null
                    // callback means the cut range is not reported.
                    displayed = TextUtils.ellipsize(displayed, getPaint(), maxWidth, TextUtils.TruncateAt.END, false, null);
                }
                super.setText(displayed, type);
            } catch (Exception e) {
                // If building the spans throws, the original text is ellipsized to the same budget
                // and shown without emoji spans.
                if (getWidth() != 0 && maxLines > 0) {
                    float maxWidth = getWidth() * maxLines;
                    text = TextUtils.ellipsize(text, getPaint(), maxWidth, TextUtils.TruncateAt.END, false, null);
                }
                super.setText(text, type);
            }
        }
    }

}
