/*
 * Header view for a SwipeToLoadLayout that shows pull-to-refresh prompts and a looping frame
 * animation. onMove compares the downward drag distance with a threshold read from resources and
 * switches between the pull and release texts, with overThreshold recording which side was last
 * entered. onRefresh sets the updating text and starts the animation, and release, completion and
 * reset stop it. Views are bound in onFinishInflate, so no callback may come before it.
 */
package com.ralnenix.karaoke.impls.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.ralnenix.kalaok.R;

import me.lxw.dtl.scale.ScreenAdapter;

/**
 * 默认样式的下拉刷新头部
 */
public class TLSwipeRefreshHeaderLayout extends FrameLayout implements com.aspsine.swipetoloadlayout.SwipeRefreshTrigger, SwipeTrigger
{
    private ImageView refreshImage;
    private TextView statusText;
    /**
     * Set when the drag passes the threshold and cleared when it falls back below it.
     */
    private boolean overThreshold = false;
    private int triggerHeight;
    private AnimationDrawable loadingAnimation;

    public TLSwipeRefreshHeaderLayout(Context context)
    {
        super(context);
    }

    public TLSwipeRefreshHeaderLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        triggerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);

        // Six frames of 100 ms each repeat, for a 600 ms cycle.
        loadingAnimation = new AnimationDrawable();
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_load_1), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_load_2), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_load_3), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_load_4), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_load_5), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_load_6), 100);

        loadingAnimation.setOneShot(false);
    }

    @Override
    public void onRefresh()
    {
        statusText.setText("更新中...");
        loadingAnimation.start();
    }

    @Override
    public void onMove(int i, boolean swipingToRefresh, boolean returningToInitialPosition)
    {
        if (!swipingToRefresh)
        {
            // Downward drags are positive, and both comparisons are strict. With a threshold of
            // 120 px, i = 121 shows the release text, i = 119 the pull text, and i = 120 leaves
            // the current text unchanged.
            if (i > triggerHeight)
            {
                statusText.setText("松开更新");
                // The text is already set, so these early returns only skip setting a flag that
                // already holds the right value.
                if (overThreshold)
                {
                    return;
                }
                overThreshold = true;

            }
            else if (i < triggerHeight)
            {
                statusText.setText("下拉更新");
                if (!overThreshold)
                {
                    return;
                }
                overThreshold = false;
            }
        }

    }

    @Override
    public void onPrepare()
    {
    }

    @Override
    public void onRelease()
    {
        loadingAnimation.stop();
    }

    @Override
    public void onComplete()
    {
        statusText.setText("更新完成");
        loadingAnimation.stop();

    }

    @Override
    public void onReset()
    {
        loadingAnimation.stop();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        statusText = (TextView) findViewById(R.id.refresh_head_text);
        // Size is 32 scaled by ScreenAdapter and applied in pixel units, and the colour is opaque
        // grey.
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scale(32));
        statusText.setTextColor(0xFF999999);

        refreshImage = (ImageView) findViewById(R.id.refresh_head_img);
        refreshImage.setImageDrawable(loadingAnimation);
    }
}
