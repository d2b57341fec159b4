/*
 * Builds the footer row shown under a list while more items load: a centered horizontal layout,
 * 180 pixels tall, holding a looping frame animation and a tip text. initView builds both children
 * and attaches the animation without starting it. setState then either shows the footer and starts
 * the animation, or hides it and stops the animation, or only shows it.
 */
package com.ralnenix.karaoke.phone.homerecyclerview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.util.TextStyler;

public class XLoadingMoreFooter extends LinearLayout {
    UIImageView loadingView;
    private UITextView tipView;

    public XLoadingMoreFooter(Context context) {
        super(context);
        initView(context);


    }

    public XLoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Six frames at 100 ms each give a 600 ms cycle that repeats because one-shot is off. The
     * drawable is only attached here; setState(0) is what starts it.
     */
    public void startLoadingAnimation() {

        final AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_1),
                100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_2),
                100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_3),
                100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_4),
                100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_5),
                100);
        animationDrawable.addFrame(getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_6),
                100);
        animationDrawable.setOneShot(false);
        loadingView.setImageDrawable(animationDrawable);


    }

    public void initView(Context context) {
        setGravity(Gravity.CENTER);
        // These layout params are in pixels: full parent width and a fixed height of 180.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180));
        loadingView = new UIImageView(context);
        loadingView.setSize(52, 52);
        loadingView.setRotation(15);

        addView(loadingView.getNativeView());
        // loadingView must already exist here, since the animation drawable is attached to it.
        startLoadingAnimation();
        tipView = new UITextView(context);
        tipView.setPadding(24, 0, -1, -2);
        TextStyler.applyStyle(tipView,12);
        tipView.setTextColor(0xff999999);
        tipView.setText(ResourceUtil.getString(R.string.zzjz));
        tipView.setRotation(1);
        addView(tipView.getNativeView());
    }

    /**
     * State 0 resets the tip and starts the animation. State 1 stops it and sets GONE, so the
     * footer takes no space. State 2 only makes the footer visible, leaving text and animation as
     * they were, and any other value changes nothing. The casts rely on loadingView still holding
     * the AnimationDrawable from startLoadingAnimation.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                tipView.setText(ResourceUtil.getString(R.string.zzjz));
                setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
                animationDrawable.start();
                break;
            case 1:
                tipView.setText(ResourceUtil.getString(R.string.zzjz));
                ((AnimationDrawable) loadingView.getDrawable()).stop();
                setVisibility(View.GONE);
                break;
            case 2:
                setVisibility(View.VISIBLE);
                break;
        }
    }

}
