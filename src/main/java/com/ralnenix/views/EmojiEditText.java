/*
 * Edit field that checks the whole text on every change, removes new input that breaks a rule and
 * marks recognised emoji with EmojiSpan. onTextChanged runs checkLimit, which scans the text into
 * pendingEmojis and a weighted length in countedLength and returns the first rule broken. A broken
 * rule deletes the inserted chars and calls the matching listener; otherwise applyEmojiSpans turns
 * pendingEmojis into spans. checkLimit must run before applyEmojiSpans because they share
 * pendingEmojis. The weighted length goes to inputCountListener after each change, and a key
 * listener can take key-down events before the input method.
 */
package com.ralnenix.views;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;

public class EmojiEditText extends EditText {
    private CharFilter charFilter;
    private String filterChars;
    private LimitListener limitListener;
    private EmojiLimitListener emojiLimitListener;
    private ChineseLimitListener chineseLimitListener;
    private KeyDownListener keyDownListener;
    /**
     * Ceiling on the weighted length that checkLimit computes; the default of -1 means no ceiling.
     */
    private int limitCount = -1;
    /**
     * False while the parent constructor runs, before field initializers have set limitCount.
     */
    private boolean constructed = true;
    /**
     * Weighted length from the last checkLimit scan: 4 per emoji, 2 per other code point above
     * 0xFF and 1 for anything else. Example: "ab" plus one Chinese char weighs 1 + 1 + 2 = 4.
     */
    private int countedLength = 0;
    /**
     * Emoji found by the last checkLimit scan, with their char ranges. applyEmojiSpans reads this
     * list, so it is valid only until the next scan. It is still null while the parent constructor
     * runs, because field initializers have not run yet.
     */
    private ArrayList<EmojiMatch> pendingEmojis = new ArrayList<>();
    InputCountListener inputCountListener;

    public EmojiEditText(Context context) {
        // The cast selects the two-argument constructor. This class does not chain to the
        // three-argument one, so each of those constructors calls refreshText itself.
        this(context, (AttributeSet) null);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // refreshText runs after field initializers, so the text passes through onTextChanged
        // again with constructed true and limitCount in force.
        refreshText(attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshText(attrs);
    }

    /**
     * Scans all of s, not only the changed range, and returns the first rule broken. For each char
     * it checks, in this order: a char listed in filterChars, a Chinese char when a Chinese
     * listener is set, and an emoji when an emoji listener is set. Emoji recognition follows the
     * same single char, code point, keycap and flag steps as the view classes. If nothing is
     * broken, the weighted total is compared with countLimit. An early return leaves countedLength
     * and pendingEmojis covering only the chars before the rejected one.
     */
    private LimitResult checkLimit(CharSequence s, int start, int lengthAfter, int countLimit) {
        // When this runs from the parent constructor the list has not been initialized yet, so it
        // is created here; otherwise it is cleared.
        if (pendingEmojis != null) {
            pendingEmojis.clear();
        }
        if (pendingEmojis == null) {
            pendingEmojis = new ArrayList<>();
        }

        countedLength = 0;
        int len = s.length();
        int index = 0;
        while (index < len) {
            EmojiMatch match = new EmojiMatch();
            char charNow = s.charAt(index);
            // This filter applies only when both charFilter and filterChars are set; a char found
            // anywhere in filterChars rejects the change.
            if (charFilter != null && filterChars != null) {
                if (filterChars.indexOf(charNow) != -1) {
                    return LimitResult.LIMIT_FILTER_OTHER;
                }
            }

            // isChineseChar also covers general punctuation, CJK punctuation and the half- and
            // full-width forms block. With this listener set, chars such as a full-width comma are
            // rejected as well.
            if (chineseLimitListener != null && isChineseChar(charNow)) {
                return LimitResult.LIMIT_FILTER_CHINESE;
            }

            String emojiStr = "";
            int length = 0;

            // A single-char emoji named here skips the code point block and is counted by the
            // final else branch below.
            if (EmojiHelper.isEmojiChar(charNow)) {
                emojiStr = EmojiHelper.getEmojiName(charNow);
                if (!isEmptyString(emojiStr)) {
                    length = 1;
                }
            }

            if (isEmptyString(emojiStr)) {
                int unicodeChar = Character.codePointAt(s, index);
                length = Character.charCount(unicodeChar);
                if (unicodeChar > 0xFF) {
                    emojiStr = EmojiHelper.getEmojiName(getContext(),
                            unicodeChar);
                }

                if (isEmptyString(emojiStr)) {
                    // Only the keycap and flag pairs below can join the next code point; the last
                    // code point of the text is always taken alone.
                    if (index + length < len) {
                        int nextChar = Character.codePointAt(s, index + length);
                        // 数字或#加键帽组合符
                        if (nextChar == 0x20E3) {
                            emojiStr = "";
                            int charnext = Character.charCount(nextChar);
                            // Example: "#" followed by U+20E3 is named emoji_0023 and consumes 1 +
                            // 1 = 2 chars. Any other base keeps length at 1 and is counted as a
                            // plain char.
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
                            int charnext = Character.charCount(nextChar);
                            // emojiStr is still empty on entry here. An unlisted pair therefore
                            // leaves it empty, and the first indicator is counted as a plain code
                            // point above 0xFF, with weight 2.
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
                            if (!isEmptyString(emojiStr)) {
                                length += charnext;
                            }
                        }
                    }
                }

                // An emoji weighs 4 however many chars it spans, so a 4-char flag counts the same
                // as a one-char emoji.
                if (!isEmptyString(emojiStr)) {
                    if (emojiLimitListener != null) {
                        return LimitResult.LIMIT_FILTER_EMOJI;
                    }
                    countedLength = countedLength + 4;
                    match.text = emojiStr;
                    match.start = index;
                    match.length = length;
                    pendingEmojis.add(match);
                } else {
                    // unicodeChar is the full code point, so a supplementary char that is not an
                    // emoji weighs 2, the same as a Chinese char.
                    if (unicodeChar > 0xFF) {
                        countedLength++;
                    }
                    countedLength++;
                }
            } else {
                if (emojiLimitListener != null) {
                    return LimitResult.LIMIT_FILTER_EMOJI;
                }
                countedLength = countedLength + 4;
                match.text = emojiStr;
                match.start = index;
                match.length = length;
                pendingEmojis.add(match);
            }

            index += length;
        }

        // The ceiling is broken only by a strictly greater weight: with countLimit 10, a weight of
        // exactly 10 is allowed.
        if (countLimit != -1 && countedLength > countLimit) {
            return LimitResult.LIMIT_COUNT;
        } else {
            return LimitResult.LIMIT_NONE;
        }
    }

    /**
     * Removes the lengthAfter chars inserted at start. A zero or negative count, as after a
     * deletion, or a range that runs past the end does nothing, and any exception from the
     * Editable is dropped.
     */
    private void deleteRange(Editable editable, int start, int lengthAfter) {
        try {
            if (lengthAfter > 0 && lengthAfter + start <= editable.length()) {
                editable.delete(start, start + lengthAfter);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Removes every EmojiSpan and adds one for each entry in pendingEmojis over the whole text, so
     * it must follow a checkLimit run on this same text.
     */
    private void applyEmojiSpans(Spannable str, int start, int lengthAfter, int spanHeight) {
        int len = str.length();
        EmojiSpan[] spans = (EmojiSpan[]) str.getSpans(0, len, EmojiSpan.class);

        for (int i = 0; i < spans.length; ++i) {
            str.removeSpan(spans[i]);
        }

        for (int index = 0; index < this.pendingEmojis.size(); ++index) {
            EmojiMatch match = this.pendingEmojis.get(index);
            if (!this.isEmptyString(match.text)) {
                EmojiSpan drawble = new EmojiSpan(this.getContext(), match.text, spanHeight);
                // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, the flag the view classes
                // use.
                str.setSpan(drawble, match.start, match.start + match.length, 33);
            }
        }

    }

    /**
     * Sets the current text again so it passes through onTextChanged after the object is fully
     * built; attrs is not read.
     */
    private void refreshText(AttributeSet attrs) {
        CharSequence txt = this.getText();
        this.setText(txt);
    }

    private boolean isChineseChar(char c) {
        Character.UnicodeBlock ub = UnicodeBlock.of(c);
        return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    private boolean isEmptyString(String emojiStr) {
        return TextUtils.isEmpty(emojiStr);
    }

    /**
     * countlen is compared with the weighted length from checkLimit, not with the char count, and
     * -1 removes the ceiling. The new limit applies from the next change; text already present is
     * not checked again.
     */
    public void setLimit(int countlen, LimitListener listener) {
        this.limitListener = listener;
        this.limitCount = countlen;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Action 0 is KeyEvent.ACTION_DOWN. With a key listener set, its return value replaces
        // normal pre-IME dispatch for key-down events, while other events still go to the parent.
        if (event.getAction() == 0 && this.keyDownListener != null) {
            int keyCode = event.getKeyCode();
            return this.keyDownListener.onKeyDown(keyCode);
        } else {
            return super.dispatchKeyEventPreIme(event);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (text != null) {
            // The inserted size is taken as lengthAfter - lengthBefore. Replacing 1 char with
            // "xyz" at 5 gives 2, so a rejection deletes the 2 chars at 5 and 6. While constructed
            // is false, during the parent constructor, passing -1 turns the ceiling off.
            EmojiEditText.LimitResult limitRet = this.checkLimit(text, start, lengthAfter - lengthBefore, this.constructed ? this.limitCount : -1);
            if (limitRet != EmojiEditText.LimitResult.LIMIT_NONE) {
                // Deleting from the Editable raises a new text change, which runs this method
                // again on the shortened text and applies spans there.
                this.deleteRange(this.getText(), start, lengthAfter - lengthBefore);
                // Only the count, emoji and Chinese results reach a listener; LIMIT_FILTER_OTHER
                // removes the input without any callback.
                if (limitRet == EmojiEditText.LimitResult.LIMIT_COUNT && this.limitListener != null) {
                    this.limitListener.onLimitReached();
                } else if (limitRet == EmojiEditText.LimitResult.LIMIT_FILTER_EMOJI && this.emojiLimitListener != null) {
                    this.emojiLimitListener.onEmojiLimit();
                } else if (limitRet == EmojiEditText.LimitResult.LIMIT_FILTER_CHINESE && this.chineseLimitListener != null) {
                    this.chineseLimitListener.onChineseLimit();
                }
            } else {
                this.applyEmojiSpans(this.getText(), start, lengthAfter - lengthBefore, this.getLineHeight());
            }

            if (this.inputCountListener != null) {
                // Reports the weight from the scan just made, floored at 0. After an early return,
                // it covers only the chars before the rejected one.
                int secLimit = this.countedLength < 0 ? 0 : this.countedLength;
                this.inputCountListener.onInputCount(secLimit);
            }

            // The parent is told of the change after the deletion or span update, with the
            // original arguments.
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    /**
     * checkLimit is run only to fill pendingEmojis from the hint; its result is ignored, and the
     * scan also overwrites countedLength without notifying inputCountListener. With an emoji
     * listener set, the scan returns at the first emoji before recording it, so the hint gets no
     * emoji spans.
     */
    public void setHint(String str) {
        SpannableString span = new SpannableString(str);
        this.checkLimit(str, 0, str.length(), 0);
        this.applyEmojiSpans(span, 0, str.length(), this.getLineHeight());
        super.setHint(span);
    }

    public void setOnChineseLimitListener(ChineseLimitListener chineseLimitListener) {
        this.chineseLimitListener = chineseLimitListener;
    }

    public void setOnEmojiLimitListener(EmojiLimitListener listener) {
        this.emojiLimitListener = listener;
    }

    public void setOnInputCountListener(InputCountListener inputCountListener) {
        this.inputCountListener = inputCountListener;
    }

    public void setOnKeyDownInputMethodListener(KeyDownListener keyDownInputMethodListener) {
        this.keyDownListener = keyDownInputMethodListener;
    }

    /**
     * One emoji found by checkLimit: its name, its first char index and its char count.
     */
    class EmojiMatch {
        String text;
        int start;
        int length;
    }

    /**
     * Result of checkLimit; any value other than LIMIT_NONE makes onTextChanged delete the
     * inserted chars.
     */
    enum LimitResult {
        LIMIT_NONE,
        LIMIT_COUNT,
        LIMIT_FILTER_EMOJI,
        LIMIT_FILTER_CHINESE,
        LIMIT_FILTER_OTHER
    }
}
