/*
 * Builds a row of equal-size dots inside a given LinearLayout and recolours them to mark one
 * position as current. The constructor creates and adds every dot once. The three public methods
 * then only change the background or alpha of the stored views, so each needs an index below the
 * dot count or it does nothing.
 */
package com.ralnenix.karaoke.phone.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;

public class PageIndicator {
    LinearLayout container;

    /**
     * One view per page, filled in index order by the constructor; its length equals the count
     * passed in.
     */
    View[] dots;

    public PageIndicator(LinearLayout view, int count) {
        container = view;
        dots = new View[count];
        // Size 18 and margin 13 are scaled to the screen, so the dots keep their proportions
        // across devices.
        int indicatorMargin = AppHelper.scaleByScreen(view.getContext(), 13);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppHelper.scaleByScreen(view.getContext(), 18),
                AppHelper.scaleByScreen(view.getContext(), 18));
        // One LayoutParams instance is shared by every dot because all dots use the same size and
        // margins.
        lp.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(view.getContext());
            dots[i].setBackgroundDrawable(ShapeDrawables.createRoundedRect(18, 0xffececec));
            // With a single page there is nothing to switch between, so the lone dot is still
            // added but set to GONE and takes no space.
            if (count == 1)
                dots[i].setVisibility(View.GONE);
            view.addView(dots[i], lp);
        }
    }

    public void selectDot(int index) {
        // An index at or past the dot count leaves every dot unchanged; with 3 dots, selectDot(3)
        // returns at once.
        if (dots == null || dots.length <= index)
            return;
        for (int i = 0; i < dots.length; i++) {
            if (dots[i] == null)
                continue;
            if (i == index) {
                dots[i].setBackgroundDrawable(ShapeDrawables.createRoundedRect(18, 0xffcccccc));
            } else {
                dots[i].setBackgroundDrawable(ShapeDrawables.createRoundedRect(18, 0xffececec));
            }
        }
    }

    /**
     * Gives every dot the same colour and marks the current one by alpha instead; index 1 with
     * alpha 0.3 and selectedAlpha 1.0 leaves dot 1 opaque and the others at 30%.
     */
    public void setDotAlpha(int index, int color, float alpha, float selectedAlpha) {
        if (dots == null || dots.length <= index)
            return;
        for (int i = 0; i < dots.length; i++) {
            if (dots[i] == null)
                continue;
            dots[i].setBackgroundDrawable(ShapeDrawables.createRoundedRect(18, color));
            if (i == index) {
                dots[i].setAlpha(selectedAlpha);
            } else {
                dots[i].setAlpha(alpha);
            }
        }
    }

    /**
     * Same walk as selectDot but with caller colours: color2 for the current dot and color1 for
     * all others.
     */
    public void setDotColor(int index, int color1, int color2) {
        if (dots == null || dots.length <= index)
            return;
        for (int i = 0; i < dots.length; i++) {
            if (dots[i] == null)
                continue;
            if (i == index) {
                dots[i].setBackgroundDrawable(ShapeDrawables.createRoundedRect(18, color2));
            } else {
                dots[i].setBackgroundDrawable(ShapeDrawables.createRoundedRect(18, color1));
            }
        }
    }
}
