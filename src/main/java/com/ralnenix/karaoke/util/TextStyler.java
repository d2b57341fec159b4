/*
 * TextStyler maps a numeric style ID to a text size, an RGB colour and a typeface, then applies
 * them to a TextView, or to the TextView held by a BaseView wrapper. Every overload ends in the
 * three-argument TextView method. There the switch picks the values, the size is converted through
 * DensityUtil.toPx, and the opacity becomes the alpha byte of the colour. EditText views also get
 * a hint colour at about half that opacity. The class keeps no state, so calls can come in any
 * order.
 */
package com.ralnenix.karaoke.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.ui.base.BaseView;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.UIEllipsizedTextView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.views.EllipsizedTextView;

/**
 * 统一字体样式管理器
 * 根据预定义的样式 ID 设置文字大小、颜色和字重
 */
public class TextStyler {

    /**
     * 应用样式到 TextView
     */
    public static void applyStyle(TextView textView, int styleId) {
        // Opacity 255 gives a fully opaque text colour.
        applyStyle(textView, styleId, 255);
    }

    /**
     * Opacity is expected in the range 0..255, because it is shifted straight into the top byte of
     * the ARGB colour. A larger value would push bits past the int and corrupt the alpha. Sizes in
     * the table are the raw values handed to DensityUtil.toPx, not final pixel counts.
     */
    public static void applyStyle(TextView textView, int styleId, int opacity) {
        int size;
        int color;
        // The typeface is always set at the end, so applying a non-bold style to a view that was
        // bold (after style 2, 29 or 30) resets it to regular.
        Typeface typeface = Typeface.DEFAULT;

        // Colours in the cases are plain RGB with a zero alpha byte, and the alpha is added after
        // the switch. Any ID without a case, such as 41, 43, 47 to 57, 59, 0 or anything above 63,
        // falls through to the default of size 30 in white.
        switch (styleId) {
            case 1:
                size = 42;
                color = 0x444444;
                break;
            case 2:
                size = 42;
                color = 0x444444;
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                break;
            case 3:
                size = 32;
                color = 0x999999;
                break;
            case 4:
                size = 42;
                color = 0xFFFFFF;
                break;
            case 5:
                size = 48;
                color = 0xFFFFFF;
                break;
            case 6:
                size = 60;
                color = 0xFFFFFF;
                break;
            case 7:
                size = 32;
                color = 0xFFFFFF;
                break;
            case 8:
                size = 108;
                color = 0x666666;
                break;
            case 9:
                size = 42;
                color = 0x666666;
                break;
            case 10:
                size = 42;
                color = 0xCCCCCC;
                break;
            case 11:
                size = 42;
                color = 0x2FB8FC;
                break;
            case 12:
                size = 32;
                color = 0xCCCCCC;
                break;
            case 13:
                size = 32;
                color = 0x444444;
                break;
            case 14:
                size = 32;
                color = 0x666666;
                break;
            case 15:
                size = 32;
                color = 0x2FB8FC;
                break;
            case 16:
                size = 48;
                color = 0x2FB8FC;
                break;
            case 17:
                size = 48;
                color = 0x666666;
                break;
            case 18:
                size = 30;
                color = 0xFFFFFF;
                break;
            case 19:
                // keeps the current text size
                size = 0;
                color = 0xFF3333;
                break;
            case 20:
                size = 42;
                color = 0x999999;
                break;
            case 21:
                size = 48;
                color = 0x999999;
                break;
            case 22:
                size = 48;
                color = 0x444444;
                break;
            case 23:
                size = 42;
                color = 0xFF7711;
                break;
            case 24:
                size = 28;
                color = 0x444444;
                break;
            case 25:
                size = 22;
                color = 0x999999;
                break;
            case 26:
                size = 104;
                color = 0x2FB8FC;
                break;
            case 27:
                size = 172;
                color = 0xFFFFFF;
                break;
            case 28:
                size = 32;
                color = 0xF59F02;
                break;
            case 29:
                size = 32;
                color = 0x68D845;
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                break;
            case 30:
                size = 32;
                color = 0xFFFFFF;
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                break;
            case 31:
                size = 38;
                color = 0xFFFFFF;
                break;
            case 32:
                size = 28;
                color = 0x666666;
                break;
            case 33:
                size = 28;
                color = 0x999999;
                break;
            case 34:
                size = 36;
                color = 0x999999;
                break;
            case 35:
                size = 36;
                color = 0xCCCCCC;
                break;
            case 36:
                size = 48;
                color = 0x323232;
                break;
            case 37:
                size = 40;
                color = 0x323232;
                break;
            case 38:
                size = 44;
                color = 0x323232;
                break;
            case 39:
                size = 40;
                color = 0x444444;
                break;
            case 40:
                size = 36;
                color = 0x444444;
                break;
            case 42:
                size = 42;
                color = 0xFB832A;
                break;
            case 44:
                size = 36;
                color = 0xFFFFFF;
                break;
            case 45:
                size = 36;
                color = 0x666666;
                break;
            case 46:
                size = 28;
                color = 0xCCCCCC;
                break;
            case 58:
                size = 36;
                color = 0xFD9C55;
                break;
            case 60:
                size = 44;
                color = 0x2FB8FC;
                break;
            case 61:
                size = 28;
                color = 0xFFFFFF;
                break;
            case 62:
                size = 36;
                color = 0xFFFFFF;
                break;
            case 63:
                size = 38;
                color = 0x666666;
                break;
            default:
                size = 30;
                color = 0xFFFFFF;
                break;
        }

        // Zero is the marker for leaving the size alone, so only case 19 skips this call. The
        // converted value is set with COMPLEX_UNIT_PX, so Android does no second scaling.
        if (size != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.toPx(textView.getContext(), size));
        }
        // Worked example: style 1 with opacity 255 gives 0x444444 | (255 << 24) = 0xFF444444,
        // which is opaque grey. With opacity 128 the result is 0x80444444.
        textView.setTextColor(color | (opacity << 24));
        textView.setTypeface(typeface);

        // For EditText, also set hint color with reduced opacity
        if (textView instanceof EditText) {
            // Integer maths halves the opacity and rounds down: 255 * 5 / 10 = 127, so style 1
            // gets the hint colour 0x7F444444.
            textView.setHintTextColor(
                    color | ((opacity * 5 / 10) << 24));
        }
    }

    /**
     * 应用样式到 BaseView
     */
    public static void applyStyle(BaseView baseView, int styleId) {
        // Opacity 255 gives a fully opaque text colour.
        applyStyle(baseView, styleId, 255);
    }

    /**
     * Only UITextView and UIEllipsizedTextView wrappers are styled, by unwrapping the TextView
     * from getView. Any other BaseView returns quietly and nothing changes.
     */
    public static void applyStyle(BaseView baseView, int styleId, int opacity) {
        TextView textView;
        if (baseView instanceof UITextView) {
            textView = (TextView) baseView.getView();
        } else if (baseView instanceof UIEllipsizedTextView) {
            textView = (EllipsizedTextView) baseView.getView();
        } else {
            return;
        }
        applyStyle(textView, styleId, opacity);
    }
}
