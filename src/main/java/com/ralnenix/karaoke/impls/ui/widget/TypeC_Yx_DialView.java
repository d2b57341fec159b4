/*
 * Draws a horizontal dial of tickCount tick marks over a black bar, with a yellow bar from the
 * centre tick to the selected tick and a thumb on that tick. The selection comes from currentX,
 * set by touch or by setValue through updatePosition; every onDraw snaps it to a tick, derives a
 * signed even value and reports it to the listener, adding onProgressStopped after a finished
 * touch. onMeasure recomputes the tick spacing and on the first measure reapplies an earlier
 * setValue.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.kalaok.R;

public class TypeC_Yx_DialView extends View {
    /*view 宽高*/
    int viewWidth = 900;
    int viewHeight = 200;

    RectF bounds = new RectF();//存储view的data对象，包含矩形的四个顶点坐标
    /*拖动条*/
    Drawable yellowBar;
    Drawable blackBar;

    /*刻度盘*/
    Drawable dialTicks;
    int tickCount = 11;
    /**
     * Empty space between tick marks, from computeItemWidth; each tick is itemGap pixels wide, so
     * tick i starts at startOffset + i * (itemWidth + itemGap).
     */
    int itemWidth;

    /*刻度*/
    int itemGap = 4;/*单位像素*/

    /*起点偏移*/
    int startOffset;

    /*thumb*/
    Drawable thumbDrawable;

    /*View坐标-当前x*/
    float currentX;
    /*当前值*/
    private final int maxValue = 10;
    private int value = 0;
    /*value转点击点*/
    int seekOffset;
    int barHeight;
    int thumbSize;
    Context context;
    /*左/右*/
    boolean seekPositive;
    /**
     * Set when a touch ends so the next draw also reports onProgressStopped; drawIndicator clears
     * it after that draw.
     */
    private boolean touchEnded = false;
    Boolean seekEnabled = true;
    private ProgressListener listener;
    boolean enabledFlag = true;

    public TypeC_Yx_DialView(Context context) {
        super(context);
        initResources(context);
    }

    public TypeC_Yx_DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    /*与刻度对应的索引*/
    private int valueToIndex(float xProgress) {
        //边界保护
        if (xProgress < 0) {
            xProgress = 0;
        }
        if (xProgress > viewWidth) {
            xProgress = viewWidth;
        }
        //无需计算value的临界值
        int tempIndex = 0;
        boolean needCalculate = true;
        // Any x within one item width of the centre snaps to the centre tick, e.g. viewWidth 900
        // and itemWidth 81 send x from 369 to 531 to index 5.
        if (xProgress >= viewWidth / 2 - itemWidth && xProgress <= viewWidth / 2 + itemWidth) {
            tempIndex = tickCount / 2;
            needCalculate = false;
        }
        if (needCalculate) {
            // Otherwise the index is the truncated count of spacings from startOffset: with
            // startOffset 20 and spacing 85, x 300 gives 280 / 85 = 3.3, so 3; x below startOffset
            // truncates toward zero to 0.
            tempIndex = (int) ((xProgress - startOffset) / (itemGap + itemWidth));
        }
        if (tempIndex >= tickCount) {
            tempIndex = tickCount - 1;
        }
        return tempIndex;
    }

    /*计算刻度高度*/
    private int colorForIndex(int index) {
        // Returns a tick height, converted from dp to px: 94 at both ends, shrinking by 10 per
        // step to 54 next to the centre, with the centre tick back at 94.
        int colorLevel = 94;
        if (index == tickCount / 2) {//刻度中间
            colorLevel = 94;
        } else if (index < tickCount / 2) {//刻度左边
            colorLevel = 94 - 10 * index;
        } else if (index > tickCount / 2) {//刻度右边
            colorLevel = 44 + 10 * (index - tickCount / 2);
        }
        return DensityUtil.dpToPx(context, colorLevel);
    }

    private void computeItemWidth() {
        if (viewWidth <= 0)
            viewWidth = DensityUtil.dpToPx(getContext(), 670);
        // Spreads the space left after both offsets and all tick widths over tickCount - 1 gaps,
        // e.g. (900 - 40 - 44) / 10 = 81.6, truncated to 81.
        itemWidth = (int) ((viewWidth - 2 * startOffset - itemGap * tickCount) * 1.0f / (tickCount - 1));
        Log.d("calculatorDis", itemWidth +"|"+viewWidth+"|"+itemGap+"|"+startOffset);
    }

    /*画拖动条*/
    private void drawThumb(int x, Canvas canvas) {
        Rect bounds = new Rect();
        // The thumb is a fixed 60 by 96 dp rectangle centred on x and on the view's vertical
        // middle.
        bounds.set(x - DensityUtil.dpToPx(context, 30), viewHeight / 2 - DensityUtil.dpToPx(context, 48),
                x + DensityUtil.dpToPx(context, 30), viewHeight / 2 + DensityUtil.dpToPx(context, 48));
        thumbDrawable.setBounds(bounds);
        thumbDrawable.draw(canvas);
    }

    private void initResources(Context context) {
        this.context = context;
        yellowBar = ContextCompat.getDrawable(getContext(), R.drawable.tpc_seek_yellow);
        blackBar = ContextCompat.getDrawable(getContext(), R.drawable.tpc_seek_black);
        dialTicks = ContextCompat.getDrawable(getContext(), R.drawable.typec_yx_dial);
        thumbDrawable = ContextCompat.getDrawable(context, R.drawable.tpc_hk_s);
        startOffset = DensityUtil.dpToPx(context, 20);
        itemGap = DensityUtil.dpToPx(context, 4);
        barHeight = DensityUtil.dpToPx(context, 20);
        thumbSize = DensityUtil.dpToPx(context, 96);
        viewWidth = DensityUtil.dpToPx(getContext(), 670);
    }

    /*画背景：黑色条*/
    private void drawBackground(Canvas canvas) {
        blackBar.setBounds(0, (viewHeight - barHeight) / 2, viewWidth, (viewHeight + barHeight) / 2);
        blackBar.draw(canvas);
    }

    /*画 Y 进度*/
    private void drawProgress(Canvas canvas, float mX) {
        if (mX > viewWidth / 2) {/*右边*/
            // Right of centre the bar runs from the centre tick's left edge to mX; left of centre
            // it runs from mX to the centre tick's middle.
            yellowBar.setBounds(tickCount / 2 * (itemWidth + itemGap) + startOffset, (viewHeight - barHeight) / 2, (int) mX, (viewHeight + barHeight) / 2);
        } else if (mX < viewWidth / 2) {/*左边*/
            yellowBar.setBounds((int) mX, (viewHeight - barHeight) / 2, tickCount / 2 * (itemWidth + itemGap) + startOffset + itemGap / 2, (viewHeight + barHeight) / 2);
        }
        yellowBar.draw(canvas);
    }

    /*点击x，y是否有效*/
    private boolean isInRange(float x, float y) {
        return y >= 0 && y <= viewHeight && x > 0 && seekEnabled;
    }

    private void drawTicks(Canvas canvas) {
        Rect rect;
        int color;
        canvas.save();
        for (int i = 0; i < tickCount; i++) {
            rect = new Rect();
            color = colorForIndex(i);
            rect.set(i * (itemWidth + itemGap) + startOffset, (viewHeight - color) / 2, i * (itemWidth + itemGap) + startOffset + itemGap, (viewHeight + color) / 2);
            dialTicks.setBounds(rect);
            dialTicks.draw(canvas);
        }
        canvas.restore();
    }

    /*画指示器：进度和拖动thumb*/
    private void drawIndicator(Canvas canvas, float mX) {
        canvas.save();
        Rect rect;

        int index = valueToIndex(mX);
        // The bar is drawn to the snapped tick's left edge rather than to mX, so it always ends on
        // a tick.
        drawProgress(canvas, index * (itemWidth + itemGap) + startOffset);

        rect = new Rect();
        rect.set(index * (itemWidth + itemGap) + startOffset,
                (viewHeight - barHeight) / 2,
                index * (itemWidth + itemGap) + itemGap + startOffset,
                (viewHeight + barHeight) / 2);

        /*拖动方块*/
        drawThumb(rect.left + rect.width() / 2, canvas);

        // Index 0 gives -10, the centre 0 and index 10 gives 10; with 21 ticks the range would be
        // -20 to 20.
        value = (index - tickCount / 2) * 2;

        // The side comes from the raw mX, not the index, and the listener runs on every draw,
        // including redraws after setValue; it receives the signed value, e.g. false and -6 for
        // index 2.
        if (listener != null && mX > viewWidth / 2) {//大于一半为右边
            seekPositive = true;
            listener.onProgressChanged(true, (index - tickCount / 2) * 2);
            if (touchEnded) {
                listener.onProgressStopped(true, (index - tickCount / 2) * 2);
            }

        } else if (listener != null) {//否则为左边
            seekPositive = false;
            listener.onProgressChanged(false, (index - tickCount / 2) * 2);
            if (touchEnded) {
                listener.onProgressStopped(false, (index - tickCount / 2) * 2);
            }

        }
        touchEnded = false;
        canvas.restore();

    }

    boolean hasValue = false;

    /*设置不同值*/
    public void setValue(boolean seekPositive, int value) {
        hasValue = true;
        if (value < 0 || value > maxValue)
            return;
        this.value = value;
        updatePosition(seekPositive, value);
        invalidate();
    }

    /*更新拖动条偏移*/
    public void updatePosition(boolean seekPositive, int value) {
        // Stored so onMeasure can reapply the same value once itemWidth is known.
        this.seekOffset = value;
        this.seekPositive = seekPositive;
        int targetX;
        if (value == 0) {
            targetX = viewWidth / 2;
        } else {
            if (seekPositive) {
                if (tickCount == 11) {
                    // With 11 ticks one tick is 2 units: value 6 gives 450 + 3 * 85 = 705, which
                    // valueToIndex maps to index 8 and value 6 again. An odd value rounds down, 5
                    // acting as 4.
                    targetX = viewWidth / 2 + value / 2 * (itemWidth + itemGap);
                } else if (tickCount == 21) {
                    targetX = viewWidth / 2 + value * (itemWidth + itemGap);
                } else {
                    return;
                }
            } else {
                if (tickCount == 11) {
                    targetX = viewWidth / 2 - value / 2 * (itemWidth + itemGap);
                } else if (tickCount == 21) {
                    targetX = viewWidth / 2 - value * (itemWidth + itemGap);
                } else {
                    return;
                }
            }
        }
        currentX = targetX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTicks(canvas);
        drawBackground(canvas);
        drawIndicator(canvas, currentX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = width;
        viewHeight = height;
        // A currentX of zero or below, including the starting 0, is reset to the centre.
        if (currentX <= 0) {
            currentX = viewWidth / 2;
        }
        boolean firstMeasure = itemWidth == 0;
        computeItemWidth();
        // A value set before the first measure was positioned with itemWidth 0, so it is placed
        // again with the real spacing.
        if (firstMeasure && hasValue) {
            updatePosition(seekPositive, seekOffset);
        }
        bounds.set(0, 0, width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchEnded = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isInRange(event.getX(), event.getY())) {
                    currentX = event.getX();
                    invalidate();
                    return super.onTouchEvent(event);
                }
                // 超出范围时按抬起处理
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // When seeking is off, the position stays put and no stop is reported.
                if (seekEnabled) {
                    // The release x, even outside the range, becomes the final position;
                    // valueToIndex clamps it and the next draw reports the stop.
                    touchEnded = true;
                    currentX = event.getX();
                    invalidate();
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * With seeking off, isInRange rejects every move, so moves fall through to the release branch,
     * which also does nothing.
     */
    public void setEnableSeek(boolean b) {
        seekEnabled = b;
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        /**
         * The value is (index - centre index) * 2 and can be negative; seekPositive tells which
         * side of the centre the raw x lay.
         */
        void onProgressChanged(boolean seekPositive, int value);

        void onProgressStopped(boolean seekPositive, int value);
    }
}
