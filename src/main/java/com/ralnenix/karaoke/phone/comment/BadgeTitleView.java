/*
 * Builds a title label with an optional badge: white text on a drawn background inside a
 * fixed-height container, with a badge image placed to the right of the text and aligned to the
 * container top. The mode given at construction decides both whether the badge shows and whether
 * setListener makes the container clickable, and only the value 1 enables either.
 */
package com.ralnenix.karaoke.phone.comment;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.util.AppHelper;

public class BadgeTitleView extends UIRelativeLayout {


    UITextView titleText;

    RelativeLayout.LayoutParams layoutParams;

    UIImageView badgeImage;

    UIRelativeLayout titleLayout;

    /**
     * Set only by the constructor and read by setListener; setBadgeVisibility does not update it,
     * so a later badge change leaves clickability as first set.
     */
    int mode = 0;

    public BadgeTitleView(Context context2, String title, int style, int mode) {
        super(context2);
        this.mode = mode;

        // Outer container for both the text and the badge; setListener attaches clicks here, so
        // the whole title area responds, not the text alone.
        titleLayout = new UIRelativeLayout(context2);
        titleLayout.setViewId(1);
        titleLayout.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, 93);
        titleLayout.setGravity(Gravity.CENTER);
        addView(titleLayout);


        titleText = new UITextView(context2);
        titleText.setViewId(2);
        titleText.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, 72);
        titleText.setText(title);
        ((TextView) titleText.getView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.scaleSize(context2, 40));
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(0xffffffff);
        titleText.setBackground(ResourceUtil.createDrawable(context2, style, 3, style, 8));
        titleText.setPadding(36, 36, 8, 8);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleLayout.addView(titleText, -1, RelativeLayout.ALIGN_PARENT_BOTTOM, titleLayout.getViewId());

        badgeImage = new UIImageView(context2);
        badgeImage.setViewId(3);
        badgeImage.setLayout(-51, 0, 72, 72);
        badgeImage.setImageDrawable(context2.getResources().getDrawable(R.drawable.k40_jzbq_sc_wdj));
        // Starts hidden; the setBadgeVisibility call at the end of the constructor then applies
        // mode.
        badgeImage.setVisibility(View.INVISIBLE);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, titleText.getViewId());
        layoutParams.leftMargin = -AppHelper.scaleByScreen(context2, 36);
        layoutParams.topMargin = -AppHelper.scaleByScreen(context2, 12);

        // Anchored to the container top and, by id, to the right of titleText, which is why
        // titleText gets id 2 and is added first.
        titleLayout.addView(badgeImage, -1, RelativeLayout.ALIGN_PARENT_TOP, titleLayout.getViewId(), RelativeLayout.RIGHT_OF, titleText.getViewId());

        setBadgeVisibility(mode);

    }

    /**
     * Only 1 shows the badge; any other value uses INVISIBLE, which keeps the badge's space in the
     * layout so the title does not shift.
     */
    public void setBadgeVisibility(int mode) {
        if (mode == 1) {
            badgeImage.setVisibility(View.VISIBLE);
        } else {
            badgeImage.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * With a constructor mode of 1 the listener goes on titleLayout; otherwise the container is
     * made non-clickable and l is dropped.
     */
    public void setListener(IUIViewBase.OnClickListener l) {

        if (mode == 1) {
            titleLayout.setClickable(true);
            titleLayout.setOnClickListener(l);
        }else {
            titleLayout.setClickable(false);
        }

    }
}
