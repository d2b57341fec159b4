/*
 * Footer view for a SwipeToLoadLayout that shows a load-more prompt and a looping frame animation.
 * The library reports drag distance through onMove, where the text switches between the pull and
 * release prompts against a threshold read from resources. onLoadMore sets the loading text and
 * starts the animation, and the later callbacks stop it. The text and image views are found in
 * onFinishInflate, so no callback may arrive before inflation ends.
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
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;

/**
 * 默认样式的上拉加载尾部
 */
public class TLSwipeLoadMoreLayout extends FrameLayout implements com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger, SwipeTrigger
{
    private ImageView footerImage;
    private TextView footerText;
    /**
     * Six frames of 100 ms each loop without end, so one cycle lasts 600 ms.
     */
    AnimationDrawable loadingAnimation;
    private boolean loadReady = false;
    /**
     * Drag distance in pixels past which letting go starts loading.
     */
    private int headerHeight;

    public TLSwipeLoadMoreLayout(Context context)
    {
        super(context);
    }

    /**
     * The XML inflation path; it builds the animation that onFinishInflate later hands to the
     * footer image.
     */
    public TLSwipeLoadMoreLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);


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
    public void onLoadMore()
    {
        footerText.setText("正在加载");
        loadingAnimation.start();
    }

    @Override
    public void onMove(int i, boolean swipingToLoadMore, boolean returningToInitialPosition)
    {
        if (!swipingToLoadMore)
        {
            // Upward drags arrive as negative offsets, so the sign is flipped. With a threshold of
            // 120 px, i = -130 gives 130 and shows the release prompt, while i = -50 shows the
            // pull prompt; reaching exactly the threshold counts as ready.
            if (-i >= headerHeight)
            {
                if (!loadReady)
                {
                    loadReady = true;
                }
                footerText.setText("松手加载");
            }
            else
            {
                if (loadReady)
                {
                    loadReady = false;
                }
                footerText.setText("上拉加载");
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

    /**
     * onComplete() shows the finished text and stops the loop; onRelease() and onReset() only stop it.
     */
    @Override
    public void onComplete()
    {
        footerText.setText("加载完成");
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
        footerText = (TextView) findViewById(R.id.load_footer_text);
        // Font size is 32 dp converted to pixels, and the colour is opaque grey.
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(getContext(), 32));
        footerText.setTextColor(0xFF999999);

        footerImage = (ImageView) findViewById(R.id.load_footer_img);
        footerImage.setImageDrawable(loadingAnimation);
    }
}
