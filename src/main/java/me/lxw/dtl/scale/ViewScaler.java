/*
 * Walks a view tree and rewrites each view's size-related properties in place, multiplying pixel
 * values by ScreenAdapter's base size divided by its design width. scaleViewTree visits a view
 * before its children, applyScale rewrites one view, and the scale overloads do the arithmetic.
 * Because values are overwritten, passing the same tree through twice scales it twice.
 */
package me.lxw.dtl.scale;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class ViewScaler {
    private static ViewScaler instance;

    /**
     * The second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ViewScaler getInstance() {
        if (instance == null) {
            synchronized (ViewScaler.class) {
                if (instance == null) {
                    instance = new ViewScaler();
                }
            }
        }
        return instance;
    }
    private void applyScale(View view) {
        if (view == null)
            return;
        Context context = view.getContext();
        if (view instanceof TextView) {
            // getMaxWidth and the minimum-size getters exist only from API 16, hence the version
            // checks here and below.
            if (Build.VERSION.SDK_INT > 15) {
                TextView textView = (TextView)view;
                textView.setMaxWidth(scale(textView.getMaxWidth(),view.getContext()));
            }
            TextView textView = (TextView)view;
            // getTextSize reports pixels; the value is truncated to int before scaling.
            setScaledTextSize(textView, (int)textView.getTextSize());
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            ViewGroup.MarginLayoutParams marginLp = null;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLp = (ViewGroup.MarginLayoutParams)layoutParams;
                marginLp.topMargin = scale(marginLp.topMargin, context);
                marginLp.leftMargin = scale(marginLp.leftMargin, context);
                marginLp.rightMargin = scale(marginLp.rightMargin, context);
                marginLp.bottomMargin = scale(marginLp.bottomMargin, context);
            }
            if (Build.VERSION.SDK_INT > 15) {
                view.setMinimumHeight(scale(view.getMinimumHeight(), context));
                view.setMinimumWidth(scale(view.getMinimumWidth(), context));
            }
            view.setPadding(scale(view.getPaddingLeft(), context), scale(view.getPaddingTop(), context),
                    scale(view.getPaddingRight(), context), scale(view.getPaddingBottom(), context));
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so scale leaves them
            // untouched.
            layoutParams.width = scale(layoutParams.width, context);
            layoutParams.height = scale(layoutParams.height, context);
        }
    }

    /**
     * For example 100 with a 720 base and 1080 design size gives 66.67; non-positive input is
     * returned as-is, and a non-positive result, as with a -1 base before init, becomes 1.
     */
    float scale(float paramFloat, Context paramContext) {
        if (paramFloat <= 0.0F)
            return paramFloat;
        float f;

        f = (paramFloat * ScreenAdapter.getBaseSize() * 1.0F) / ScreenAdapter.designWidth;
        if (f <= 0.0F)
            return 1.0F;
        return f;
    }

    /**
     * Only positive values are scaled and then truncated; zero and negatives pass through.
     */
    int scale(int paramInt, Context paramContext) {
        if (paramInt > 0)
            return (int)scale((float)paramInt, paramContext);
        return paramInt;
    }

    void scaleViewTree(View view) {
        if (view == null)
            return;
        applyScale(view);
        if ((view instanceof ViewGroup)) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
                scaleViewTree(((ViewGroup)view).getChildAt(i));
        }
    }

    public void setScaledTextSize(TextView paramTextView, int paramInt) {
        // The size is already scaled to pixels, so the pixel unit keeps the framework from
        // converting it again.
        paramTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(paramInt, paramTextView.getContext()));
    }
}
