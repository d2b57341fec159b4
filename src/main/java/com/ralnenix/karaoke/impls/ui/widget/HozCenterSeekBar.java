/*
 * Draws a horizontal bar whose zero sits at the middle, with a filled segment running from the
 * middle to a draggable thumb, so progress covers -maxValue to maxValue. A drag moves thumbX, and
 * valueFromPosition turns it into a fraction from -1 to 1, which is multiplied by maxValue and
 * truncated to an int. setProgress works the other way, from a value to thumbX. Both paths store
 * progress and notify the listener, with isUpUI false only for drag moves. onDraw paints the
 * background, the progress and the thumb in that order, using the shared sizes, thumbX and paint.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.kalaok.R;
import com.ralnenix.log.Logger;

public class HozCenterSeekBar extends View
{

	/**
	 * isUpUI is false for drag moves, and true for touch release, cancel and setProgress calls.
	 */
	public interface OnProgressChangedListener
	{
		public void onProgressChanged(int progress,boolean isUpUI);
	}

	float viewHeight;

	float strokeWidth;

	float viewWidth =800;
	// 最大值
	float maxValue = 10;

	// 矩形
	RectF clipRect = new RectF();
	RectF bgRect = new RectF();
	RectF progressRect = new RectF();

	// 进度条的颜色
	int progressColor = Color.rgb(47, 184, 254);
	// 背景颜色
	int bgColor = Color.rgb(170,170,170);

	// 滑块中心的横坐标
	float thumbX = 0;

	// 文字也是的绘图的部分
	boolean drawProgressText = true;

	Context context;

	
	Paint paint;

	public HozCenterSeekBar(Context context)
	{

		super(context);
		this.context = context;
		init(context);

	}

	/**
	 * Both assignments scale it to a thumbSize square, so drawThumb can center it using thumbSize
	 * alone.
	 */
	Bitmap thumbBitmap;


	/**
	 * Holds the last value from a drag or from setProgress, already truncated to an int between
	 * -maxValue and maxValue.
	 */
	int progress;
	private OnProgressChangedListener progressListener;
	int thumbSize;

	/**
	 * Only stores the height, with no redraw: the bar and thumb use it at the next draw, and the
	 * clip rectangle only at the next measure.
	 */
	public void setHeight(int height)
	{
		this.viewHeight = height;
	}
	public void setSeekDrawable(int drawableRid)
	{
		Bitmap mThumb = BitmapFactory.decodeResource(getResources(), drawableRid);

		// The drawable is scaled with the current thumbSize, so a new image keeps the thumb's size
		// and its centering.
		thumbBitmap = Bitmap.createScaledBitmap(mThumb, thumbSize, thumbSize, true);
	}

	// 初始化尺寸、滑块图片和画笔
	private void init(Context context)
	{
		this.strokeWidth = DensityUtil.dip2px(context, 8.0f);
		this.viewHeight= DensityUtil.dip2px(context,  (int)120);
		viewWidth = DensityUtil.dip2px(context,  (int)800);
		thumbSize = DensityUtil.dip2px(context,  (int)65);
		
		// setWidth also puts thumbX at the middle, which matches a progress of 0.
		this.setWidth((int)viewWidth);
		this.setHeight((int)viewHeight);

				Bitmap mThumb = BitmapFactory.decodeResource(getResources(), R.drawable.k40_yx_tjd);

				thumbBitmap = Bitmap.createScaledBitmap(mThumb, thumbSize, thumbSize, true);

		// drawBackground recomputes this rectangle on every draw from the current sizes, so later
		// size changes still take effect.
		bgRect.set(thumbSize/2, (viewHeight - strokeWidth) / 2, viewWidth-thumbSize/2.0f, (viewHeight + strokeWidth) / 2);
		thumbX = viewWidth / 2;

		paint=new Paint();
		paint.setAntiAlias(true);

	}

	private void drawBackground(Canvas canvas)
	{
		canvas.save();
		paint.setColor(bgColor);
		paint.setStrokeWidth(strokeWidth);
		bgRect.set(thumbSize/2, (viewHeight - strokeWidth) / 2, viewWidth-thumbSize/2.0f, (viewHeight + strokeWidth) / 2);
		canvas.drawRect(bgRect, paint);
		canvas.restore();
	}

	/**
	 * Within 9 px of the middle the result snaps to 0, and within half a thumb of either end it
	 * snaps to -1 or 1. Any other position gives its signed distance from the middle divided by
	 * half the width. With viewWidth 800 and thumbSize 65, position 600 gives 200 / 400 = 0.5,
	 * which onTouchEvent turns into 5 when maxValue is 10.
	 */
	private float valueFromPosition(float position)
	{
		// 最大的宽度
		float resMaxValue = (viewWidth / 2);
		// 最小值－resMaxValue 最大值resMaxValue
		float thumbW = thumbSize /2.0f ;
		Logger.log("onProgressChanged_Y",position+ "**************************" + thumbSize + "|" + thumbSize/2.0f + "|" + viewHeight + "|" + resMaxValue);
		if (position < (resMaxValue+9) && position > (resMaxValue-9))
		{
			return 0;
		} else if (position <=thumbW)
		{
			// 已经不在正值位置(因为左右两边按钮设置的圆半径大小)
			return -1;
		} else if (position >= (viewWidth - thumbW))
		{
			// 已经不在正值位置(因为左右两边按钮设置的圆半径大小)
			return 1;
		}
		float p = 0;
		if (position > resMaxValue)
		{
			p = (position - resMaxValue);
		} else if (position < resMaxValue)
		{
			p = -(resMaxValue - position);
		} else
		{
			return 0;
		}
		// Near the ends this stays below 1: position 767 gives 367 / 400 ≈ 0.92, which truncates
		// to 9, so only the snap above reaches the full maxValue.
		return p / resMaxValue;
	}

	// 判断触点是否在控件高度内，并把滑块限制在两端之间
	private boolean handleTouch(float x, float y)
	{

		// A touch above or below the view is ignored, and thumbX, progress and the listener are
		// left untouched.
		if (y < 0 || y > viewHeight)
		{
			return false;
		}
		thumbX = x;
		// The clamp halves thumbSize with integer division, so with thumbSize 65 the thumb stops
		// at 32 and at viewWidth - 32, and both fall inside the end snaps of valueFromPosition.
		if (thumbX > viewWidth - thumbSize / 2)
		{
			thumbX = viewWidth - thumbSize / 2;
		} else if (thumbX < thumbSize / 2)
		{
			thumbX = thumbSize / 2;
		}
		return true;

	}

	/**
	 * On the left the fill runs from thumbX to the middle. On the right it runs from the middle to
	 * thumbX, but its end is held at viewWidth minus one full thumb width: with width 800, thumbW
	 * 32 and thumbX 768, thumbRight is clamped to 768 and the fill ends at 736.
	 */
	private void drawProgress(Canvas canvas)
	{
		canvas.save();
		paint.setColor(progressColor);
		paint.setStrokeWidth(strokeWidth);
		float thumbW = thumbSize / 2;
		float thumbRight = 0;
		float viewCenterX = viewWidth / 2;
		if (thumbX > viewCenterX)
		{

			thumbRight = thumbW + thumbX;

			if (thumbRight > viewWidth - thumbW)
			{
				thumbRight = viewWidth - thumbW;

			}
			progressRect.set(viewWidth / 2, (viewHeight - strokeWidth) / 2, thumbRight - thumbW, (viewHeight + strokeWidth) / 2);
		} else
		{
			progressRect.set(thumbX, (viewHeight - strokeWidth) / 2, viewWidth / 2, (viewHeight + strokeWidth) / 2);
		}

		canvas.drawRect(progressRect, paint);
		canvas.restore();

	}

	private void drawThumb(Canvas canvas)
	{
		canvas.save();
		// The bitmap is centered on thumbX horizontally and on the view height vertically.
		canvas.drawBitmap(thumbBitmap,  thumbX-thumbSize/2, (viewHeight-thumbSize) / 2, paint);
		canvas.restore();

	}

	@Override
	public int getDrawingCacheQuality()
	{
		return super.getDrawingCacheQuality();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The clip rectangle comes from onMeasure, so nothing is drawn outside the configured
		// width and height.
		canvas.clipRect(clipRect);
		drawBackground(canvas);
		drawProgress(canvas);
		// The thumb is drawn last so it sits on top of both bars.
		drawThumb(canvas);
	}

	// 获得设置的最大值，进度范围是 -maxValue 到 maxValue
	public float getMaxValue()
	{

		return maxValue;
	}

	/**
	 * Returns the current progress value.
	 */
	public float getProgress()
	{
		return progress;
	}


	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The clip uses the configured width and height, not the measured size.
		clipRect.set(0f, 0f, viewWidth, viewHeight);

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		  // Keeps parent views from taking over the drag once this view gets a touch.
		  getParent().requestDisallowInterceptTouchEvent(true);

		  int action = event.getAction();
		  switch (action) {
		  case MotionEvent.ACTION_DOWN:
		   // Returning true for the down event keeps the move and up events coming. The down event
		   // itself does not move the thumb.
		   return true;
		  case MotionEvent.ACTION_MOVE:
		   if (handleTouch(event.getX(), event.getY()))
		   {
		    // The cast truncates toward zero, so a fraction of 0.55 with maxValue 10 gives 5, and
		    // -0.55 gives -5.
		    progress = (int) (valueFromPosition(thumbX) * maxValue);
		    if (progressListener != null)
		    {
		    progressListener.onProgressChanged(progress, false);
		    }
		    invalidate();
		   }
		  // A move event falls through to this break.
		  case MotionEvent.ACTION_POINTER_DOWN:
		   break;
		  case MotionEvent.ACTION_POINTER_UP:
		   break;
		  case MotionEvent.ACTION_UP:
		  case MotionEvent.ACTION_CANCEL:

		   // Release and cancel report the final value with isUpUI true.
		   if (handleTouch(event.getX(), event.getY()))
		   {
		    progress = (int) (valueFromPosition(thumbX) * maxValue);
		    if (progressListener != null)
		    {
		    progressListener.onProgressChanged(progress, true);
		    }
		    invalidate();
		   }

		   break;
		  }
		 return super.onTouchEvent(event);

		 }


	public void setDrawProgressText(boolean drawProgressText)
	{
		this.drawProgressText = drawProgressText;

	}

	/**
	 * 设置该进度条的最大值,最小值范围是－maxValue－maxValue
	 * 
	 * @param maxValue
	 */
	public void setMaxValue(int maxValue)
	{
		this.maxValue = maxValue;
	}

	public void setOnProgressChangedListener(OnProgressChangedListener progressListener)
	{
		this.progressListener = progressListener;
	}

	/**
	 * 根据传入进度设置相应进度的surface
	 * 
	 * @param progress
	 * 需要设置的进度
	 */
	public void setProgress(int progress)
	{
		// Values out of range are dropped, with no change and no callback.
		if (progress > maxValue || progress < -maxValue)
		{
			return;
		}

		this.progress = progress;
		float halfWidth = viewWidth / 2;
		float thumbW = thumbSize / 2.0f;
		// 当在最大时
		if (progress == -maxValue)
		{
			thumbX = thumbW;
		} else if (progress == maxValue)
		{
			thumbX = viewWidth - thumbW;
		} else
		{
			// 从左半部开始来计算位置
			if (progress == 0)
			{
				thumbX = halfWidth;
			} else
			{
				// 每份值
				float p = (progress * 1.0f / maxValue);
				// This is the inverse of valueFromPosition without the snaps: progress 5 with
				// maxValue 10 and width 800 gives 400 * 1.5 = 600.
				thumbX = halfWidth * (1 + p);
				if (thumbX > (viewWidth - thumbW))
				{
					thumbX = viewWidth - thumbW;
				} else if (thumbX < thumbW)
				{
					thumbX = thumbW;
				}
			}
		}
		// postInvalidate lets this be called off the UI thread. The listener hears isUpUI true
		// even when the value is unchanged.
		postInvalidate();
		if (progressListener != null)
		{
			progressListener.onProgressChanged(this.progress,true);
		}
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param progressColor
	 * 背景颜色
	 */
	public void setProgressBgColor(int progressColor)
	{

		bgColor = progressColor;
	}

	/**
	 * 设置绘制进度的颜色
	 * 
	 * @param progressColor
	 * 进度颜色
	 */
	public void setProgressColor(int progressColor)
	{

		this.progressColor = progressColor;
	}

	/**
	 * 设置绘制的线宽
	 * 
	 * @param width
	 */
	public void setProgressWidth(int width)
	{
		// 绘制的线宽不能大于其总的宽度
		float drawW = width;
		// strokeWidth is the bar thickness, because both rectangles span it around the vertical
		// middle. Widths larger than the view are ignored.
		if (drawW > (viewWidth))
		{
			return;
		}
		this.strokeWidth = drawW;

	}

	/**
	 * Moves the thumb to the middle but leaves progress as it was. The clip rectangle follows only
	 * after the next measure.
	 */
	public void setWidth(int width)
	{
		this.viewWidth = width;
		thumbX = width / 2;
		postInvalidate();
	}

}
