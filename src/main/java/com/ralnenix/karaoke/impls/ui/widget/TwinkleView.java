/*
 * Animates a few star bitmaps that appear at random spots around the view's centre, then grow,
 * spin and fade. An endlessly repeating ValueAnimator acts only as a frame clock: each update
 * invalidates the view, and onDraw draws every star and steps it once, respawning any that has
 * faded out or grown too large. Becoming visible runs setCurShowStarNum, which decodes the bitmap,
 * rebuilds the stars around the centre from onMeasure and starts the animator; detaching cancels
 * it, and the cancel listener clears the stars and recycles the bitmap.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralnenix.kalaok.R;

import java.util.ArrayList;

public class TwinkleView extends View {
    /**
     * Set in onMeasure to half the measured size; new and respawned stars are scattered around
     * this point.
     */
    int centerX, centerY;
    Bitmap starBitmap;
    Paint paint;
    int viewWidth, viewHeight;
    int starCount = 3;
    ArrayList<Star> stars = null;
    ValueAnimator animator;
    public TwinkleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        setWillNotDraw(false);
        stars = new ArrayList<Star>(10);
        paint = new Paint();
        paint.setAntiAlias(true);
        // The animated fraction is never read; each 2000 ms cycle simply produces update
        // callbacks, and each callback triggers one redraw.
        animator = ValueAnimator.ofFloat(0.0f,1.0f).setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("twinkle_view","onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.e("twinkle_view","onAnimationCancel");
                // Stars and bitmap are dropped together; setCurShowStarNum decodes a new bitmap
                // before it builds stars again.
                stars.clear();
                starBitmap.recycle();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Each star is drawn with its current state before being stepped, so a star respawned here
     * first shows at its new place on the next frame.
     */
    public void drawStars(Canvas canvas){
        for(int i=0; i< stars.size(); i++) {
            Star star = stars.get(i);
            star.draw(canvas);
            if(star.advanceFrame()) {
                star.respawn(centerX, centerY);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("twinkle_view","onDetachedFromWindow");
        animator.cancel();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStars(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        viewWidth = widthSize;
        viewHeight = heightSize;

        // An AT_MOST spec gives a fixed 150 px side whatever the bound is; EXACTLY and UNSPECIFIED
        // keep the spec size.
        if(widthModel == MeasureSpec.AT_MOST) {
            viewWidth = 150;
        }
        if(heightMode == MeasureSpec.AT_MOST) {
            viewHeight = 150;
        }
        centerX = viewWidth/2;
        centerY = viewHeight/2;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.e("twinkle_view","onVisibilityChanged");
        if(visibility == VISIBLE) {
            setCurShowStarNum(starCount);
        }
    }

    public void setCurShowStarNum(int count){
        // Star construction reads the bitmap size, so the bitmap has to be decoded before the loop
        // below.
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xinxin);
        stars.clear();
        starCount = count;
        for(int i=0; i<starCount; i++) {
            Star star = new Star(centerX, centerY);
            stars.add(star);
        }
        animator.start();
    }

    private class Star{
        Point position;
        int rotation;
        float scale;
        int alpha;
        Matrix matrix;

        public Star(float centerX, float centerY){
            rotation = 0;
            scale = 0.5f;
            position = new Point();
            // The random offset lies in [-w/2, w/2) around the centre; with width 300 and centerX
            // 150, x falls in [0, 300).
            position.x = (int) (centerX + (Math.random()*viewWidth - viewWidth/2));
            position.y = (int) (centerY + (Math.random()*viewHeight - viewHeight/2));
            // A star whose bitmap would cross the right or bottom edge moves back by one bitmap
            // size, e.g. width 300, bitmap 40 and x 280 becomes 240.
            if(position.x + starBitmap.getWidth() > viewWidth){
                position.x = position.x - starBitmap.getWidth();
            }
            if(position.y + starBitmap.getHeight() > viewHeight){
                position.y = position.y - starBitmap.getHeight();
            }
            // Starting alpha lies in [155, 255), and the random scale in [0, 1) replaces the 0.5
            // set above.
            alpha = (int) (155 + Math.random()*100);
            scale = (float) Math.random();
            matrix = new Matrix();
        }

        public void respawn(float centerX, float centerY){
            position.x = (int) (centerX + (Math.random()*viewWidth - viewWidth/2));
            position.y = (int) (centerY + (Math.random()*viewHeight - viewHeight/2));
            if(position.x + starBitmap.getWidth() > viewWidth){
                position.x = position.x - starBitmap.getWidth();
            }
            if(position.y + starBitmap.getHeight() > viewHeight){
                position.y = position.y - starBitmap.getHeight();
            }
            alpha = (int) (155 + Math.random()*100);
            scale = (float) Math.random();
            rotation = 0;
        }

        public void draw(Canvas canvas){
            matrix.reset();
            // Translate first, then rotate and scale about the bitmap's centre at its placed
            // position, so the star spins and grows in place rather than around the canvas origin.
            matrix.postTranslate(position.x,position.y);
            matrix.postRotate(rotation, position.x + starBitmap.getWidth()/2,
                    position.y + starBitmap.getHeight()/2);
            matrix.postScale(scale,scale, position.x + starBitmap.getWidth()/2,
                    position.y + starBitmap.getHeight()/2);
            // The paint is shared by all stars, so each star sets its alpha right before drawing.
            paint.setAlpha(alpha);
            canvas.drawBitmap(starBitmap, matrix, paint);
        }

        /**
         * Per frame alpha drops by 2, scale rises by 0.01 and rotation steps by 4, wrapping to 0
         * once past 360. Returns true when the star has expired: from alpha 155 that takes 78
         * frames, from scale 0.2 about 131, whichever comes first.
         */
        public boolean advanceFrame(){
            alpha -= 2;
            scale += 0.01;
            if(rotation > 360){
                rotation = 0;
            }else{
                rotation += 4;
            }
            return alpha < 0 || scale > 1.5f;
        }
    }

}
