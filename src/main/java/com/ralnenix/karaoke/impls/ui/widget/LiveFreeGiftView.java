/*
 * Moves a gift image from a start point to an end point, then removes it from its parent. The
 * image is either picked by index from giftDrawables or chosen at random. startAnimation builds a
 * PointEvaluator around a control point and runs the path animation together with a grow-in scale.
 * On each path frame the view moves and fades according to its height compared with the start
 * height. Both points must be set before startAnimation, and an optional listener hears when the
 * path starts and ends.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import me.lxw.dtl.scale.ScreenAdapter;

public class LiveFreeGiftView extends ImageView implements ValueAnimator.AnimatorUpdateListener {

    int[] giftDrawables = {R.drawable.k40_zb_lw_k,R.drawable.k40_zb_lw_cm,R.drawable.k40_zb_lw_hg,R.drawable.k40_zb_lw_jd,R.drawable.k40_zb_lw_zs,R.drawable.k40_zb_lw_mkf,R.drawable.k40_zb_lw_xtq,R.drawable.k40_zb_lw_yf};

    private Point startPosition;
    private Point endPosition;

    AnimationListener listener = null;


    public LiveFreeGiftView(Context context, boolean goTop, int tagGift) {
        this(context, null,goTop,tagGift);
    }

    public LiveFreeGiftView(Context context, AttributeSet attrs, boolean goTop, int tagGift) {
        this(context, attrs, 0,goTop,tagGift);
    }

    /**
     * With goTop the image is giftDrawables[tagGift], so tagGift must be from 0 to 7. Without
     * goTop, tagGift is unused and a random image is shown.
     */
    public LiveFreeGiftView(Context context, AttributeSet attrs, int defStyleAttr, boolean goTop, int tagGift) {
        super(context, attrs, defStyleAttr);
        if(goTop) {
            this.setImageDrawable(getResources().getDrawable(giftDrawables[tagGift]));
        }else {
            this.setImageDrawable(getRandomDrawable());
        }
    }


    /**
     * speedTime is the path duration in milliseconds, while the grow-in always takes 500 ms.
     */
    public void startAnimation(int speedTime) {
        Log.d("startAnimation",speedTime+"+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        // Both points are needed, because the control point reads them and the fade divides by the
        // start y.
        if (startPosition == null || endPosition == null) {
            throw new IllegalArgumentException("mStartPoint is not null or mEndPoint is not null");
        }

        // 控制点：横坐标随机，纵坐标取起点和终点的中间
        int rad = ScreenAdapter.scale((int)(Math.random()*330+660));
        // A start y of 1000 and an end y of 200 put the control point's y at 600.
        int h = (startPosition.y + endPosition.y) / 2;
        Point mControllPoint = new Point(rad, h);
        PointEvaluator evaluator = new PointEvaluator(mControllPoint);

        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0, 1);

        // The view sits at the start point until the first animation frame moves it.
        this.setX(startPosition.x);
        this.setY(startPosition.y);
        showAnimator.setDuration(500);
        showAnimator.setInterpolator(new AccelerateInterpolator());

        ValueAnimator anim = ValueAnimator.ofObject(evaluator, startPosition, endPosition);
        anim.addUpdateListener(this);
        anim.setDuration(speedTime);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The parent must be a ViewGroup. Once the path ends, the view is hidden and
                // leaves the layout before the listener is told.
                ViewGroup viewGroup =(ViewGroup) getParent();
                setAlpha(0);
                viewGroup.removeView(LiveFreeGiftView.this);
                if(listener!=null){
                    listener.onAnimationEnd2();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(listener!=null){
                    listener.onAnimationStart2();
                }
            }
        });

        anim.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(anim).with(showAnimator);
        set.start();
    }

    /**
     * The random value times the array length, truncated, gives an index from 0 to 7, so any of
     * the eight images can be picked.
     */
    public Drawable getRandomDrawable(){ return getResources().getDrawable( giftDrawables[(int)(Math.random()*giftDrawables.length) ]);}

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Point point = (Point) animation.getAnimatedValue();
        this.setX(point.x);
        this.setY(point.y);
        // Alpha is the current y divided by the start y, so moving up from y 1000 to 500 gives
        // 0.5. A start y of 0 gives an infinite or NaN alpha rather than an exception.
        this.setAlpha(point.y*1.0f/ startPosition.y);
    }

    public void setEndPosition(Point endPosition) {
        this.endPosition = endPosition;
    }


    public void setListener(AnimationListener listener){
        this.listener = listener;
    }

    /**
     * Each scaleX change, including every frame of the scaleX animator, also sets scaleY, so the
     * grow-in scales both axes evenly.
     */
    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        setScaleY(scaleX);
    }

    public void setStartPosition(Point startPosition) {
        this.startPosition = startPosition;
    }


    /**
     * onAnimationStart2 fires when the path animation starts, and onAnimationEnd2 fires after the
     * view has removed itself at the end.
     */
    public interface AnimationListener{
        void onAnimationStart2();

        void onAnimationEnd2();
    }

}
