/*
 * Implements a pull-to-refresh header whose visible height is the layout height of an inner
 * container, starting at 0. onMove grows or shrinks that height during a drag and switches between
 * STATE_NORMAL and STATE_RELEASE_TO_REFRESH around refreshHeight. onRelease either enters
 * STATE_REFRESHING and settles at refreshHeight or collapses to 0. onRefreshComplete marks
 * STATE_DONE and resets after a short delay. setState swaps the tip text and starts or stops a
 * frame animation, which setLoadingAnimation must install first.
 */
package com.ralnenix.karaoke.phone.homerecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.XRecyclerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.util.TextStyler;

public class XRefreshHeader extends LinearLayout {
    /**
     * Drag threshold in pixels for starting a refresh, and the height held while refreshing;
     * initView sets it to 180.
     */
    public int refreshHeight;
    private UIRelativeLayout container;
    private UIImageView loadingView;
    private UITextView tipView;
    /**
     * The codes rise from NORMAL to DONE, and onMove and onRelease compare them with <= and <, so
     * their order matters.
     */
    private int state = STATE_NORMAL;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    public XRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The Handler is made on the calling thread, which needs a Looper; 100 ms after DONE,
     * resetHeader collapses the header and returns to STATE_NORMAL.
     */
    public void onRefreshComplete() {
        setState(STATE_DONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetHeader();
            }
        }, 100);
    }

    private void initView(Context context) {

        container = new UIRelativeLayout(context);
        container.setSize(-1, 156);

        tipView = new UITextView(context);
        tipView.setViewId(120);

        tipView.setSize(-2, -2);
        tipView.setText(ResourceUtil.getString(R.string.pulltorefresh));
        TextStyler.applyStyle(tipView,3);
        tipView.setTextColor(0xff999999);
        tipView.setRotation(13);
        container.addChild(tipView);

        loadingView = new UIImageView(context);

        loadingView.setSize(52, 52);
        loadingView.setMinWidth(24);
        loadingView.setPosition(0, tipView.getLeft2());
        loadingView.setRotation(15);
        container.addChild(loadingView);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        setLayoutParams(params);
        setPadding(0, 0, 0, 0);

        // The container is added with LinearLayout params and height 0, which getVisiableHeight
        // and setVisiableHeight rely on, so the header starts collapsed.
        addView(container.getNativeView(), new LinearLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        refreshHeight = 180;

    }

    /**
     * Acts only when part of the header shows or the drag grows it. Example: height 150 plus delta
     * 40 gives 190, above 180, so the state becomes RELEASE_TO_REFRESH; a later delta of -20 gives
     * 170 and NORMAL again. Once refreshing or done, the height still follows the drag but the
     * state stays.
     */
    public void onMove(float delta) {
        if (getVisiableHeight() > 0 || delta > 0) {
            Log.i("delta", delta + "");
            Log.i("getVisiableHeight", getVisiableHeight() + "");
            setVisiableHeight((int) delta + getVisiableHeight());
            if (state <= STATE_RELEASE_TO_REFRESH) {
                if (getVisiableHeight() > refreshHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    /**
     * setState casts the loading view's drawable to AnimationDrawable, so this must run before the
     * first state change.
     */
    public void setLoadingAnimation(XRecyclerView xRecyclerView) {

        final AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(xRecyclerView.getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_1),
                100);
        animationDrawable.addFrame(xRecyclerView.getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_2),
                100);
        animationDrawable.addFrame(xRecyclerView.getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_3),
                100);
        animationDrawable.addFrame(xRecyclerView.getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_4),
                100);
        animationDrawable.addFrame(xRecyclerView.getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_5),
                100);
        animationDrawable.addFrame(xRecyclerView.getContext().getResources().getDrawable(R.drawable.k40_tongyong_load_6),
                100);
        animationDrawable.setOneShot(false);
        loadingView.setImageDrawable(animationDrawable);


    }

    /**
     * Returns true only on the release that starts a refresh: height above refreshHeight while
     * still NORMAL or RELEASE_TO_REFRESH. Releasing at 200 enters REFRESHING and settles at 180.
     * Releasing at 120 collapses to 0. A release during a refresh holds 180 and returns false.
     */
    public boolean onRelease() {
        getVisiableHeight();
        boolean isOnRefresh = false;
        int height = getVisiableHeight();
        if (height > refreshHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        int destHeight = 0;
        if (state == STATE_REFRESHING) {
            destHeight = refreshHeight;
        }
        destHeight = state == STATE_REFRESHING ? refreshHeight : 0;
        animateHeight(destHeight);
        return isOnRefresh;
    }

    /**
     * Moves the container height from its current value to destHeight over 300 ms, writing each
     * step through setVisiableHeight.
     */
    private void animateHeight(int destHeight) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(getVisiableHeight(), destHeight);
        valueAnimator.setDuration(300).start();
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        setVisiableHeight(value);
                    }
                }
        );

        valueAnimator.start();
    }

    public void resetHeader() {
        animateHeight(0);
        setState(STATE_NORMAL);

    }

    public int getState() {
        return state;
    }

    /**
     * Reads the height set on the container's params, not a measured one.
     */
    public int getVisiableHeight() {
        return ((LinearLayout.LayoutParams) container.getNativeView().getLayoutParams()).height;
    }

    /**
     * NORMAL and DONE show R.string.pulltorefresh and stop the animation. REFRESHING shows
     * R.string.being_update and starts it. RELEASE_TO_REFRESH shows R.string.release_update. The
     * new code is stored last.
     */
    public void setState(final int state) {
        ((AnimationDrawable) loadingView.getDrawable()).stop();
        if (state == this.state) {
            return;
        }
        int refreshStringResource = R.string.pulltorefresh;
        switch (state) {
            case STATE_NORMAL:
                tipView.setText(ResourceUtil.getString(R.string.pulltorefresh));
                ((AnimationDrawable) loadingView.getDrawable()).stop();

                break;
            case STATE_REFRESHING:
                tipView.setText(ResourceUtil.getString(R.string.being_update));
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
                animationDrawable.start();


                break;
            case STATE_RELEASE_TO_REFRESH:
                if (this.state == STATE_RELEASE_TO_REFRESH) {

                    break;
                }
                refreshStringResource = R.string.release_update;
                tipView.setText(ResourceUtil.getString(refreshStringResource));

                break;
            case STATE_DONE:

                ((AnimationDrawable) loadingView.getDrawable()).stop();
                refreshStringResource = R.string.pulltorefresh;
                tipView.setText(ResourceUtil.getString(refreshStringResource));
                break;
        }
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights clamp to 0, so a drag of -50 from 20 ends at 0 rather than -30.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getNativeView().getLayoutParams();
        layoutParams.height = height;
        container.getNativeView().setLayoutParams(layoutParams);
    }

}
