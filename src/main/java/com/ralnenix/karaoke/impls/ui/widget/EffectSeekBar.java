package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;

/***
 * 声效定制
 */
public class EffectSeekBar extends View {

	int arcPadding = 3;
	float downX, downY, moveX, moveY;
	/**
	 * 最小值
	 */
	private int minValue;
	/**
	 * 最大值:
	 */
	private int maxValue;
	/**
	 * 当前值
	 */
	private int curValue;
	// 画笔
	private Paint paint;
	// 设置边界
	private RectF bounds = new RectF();
	// 宽和高
	private int width, height;
	// 圆形半径
	private int radius;
	// 圆弧距离
	private int arcDistance = DensityUtil
			.dpToPx(getContext(), 16);
	// 画圆的颜色
	private int circleColor = 0xFFFFFFFF;
	// 画圆弧的颜色
	private int arcColor = 0xFF2B292D;
	// 设置第二条弧的颜色
	private int secondArcColor = 0xFF2FB8FC;
	// 当前旋转的角度
	private float curAngle = 58;
	// 画笔的宽度
	private int arcStrokeWidth = DensityUtil.dpToPx(getContext(),
			8);
	// 设置画弧的矩形
	private RectF arcRect;
	// 设置 中心点 的X轴位置
	private int centerX;
	// 中心点Y轴的坐标
	private int centerY;
	// 中心圆的半径
	private int circleRadius;
	// 设置圆弧旋转角度
	private float startAngle = 148;
	// 圆弧扫过的角度
	private int arcSweep = 244;
	/**
	 * 滑动进度监听器
	 */
	private ProgressChangedListener progressListener;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.clipRect(bounds);
		drawCircleBackground(canvas);
		drawArcTrack(canvas);
		drawProgressArc(canvas);
		drawThumb(canvas);

	}

	/***
	 * 滑动的监听器
	 *
	 */
	public interface ProgressChangedListener {

		void onProgressMoved(float progress);

		void onProgressSet(float progress);
	}

	/***
	 * 获取实所点中的点相对视图中心点所在象限
	 *
	 * @param x
	 * @param y
	 * @return
	 */
	private int quadrantOf(double x, double y) {
		if (centerX - x >= 0 && centerY - y >= 0) {
			return 2;// 第2象限
		} else if (centerX - x <= 0 && centerY - y >= 0) {
			return 1;// 第1象限 ,右上角
		} else if (centerX - x >= 0 && centerY - y <= 0) {
			return 3;// 第3象限
		} else if (centerX - x <= 0 && centerY - y <= 0) {
			return 4;// 第4象限
		}
		return 0;
	}

	public EffectSeekBar(Context context, int mWidthSize) {
		super(context);
		// 设置最大宽和高
		setLayoutParams(new ViewGroup.LayoutParams(mWidthSize, mWidthSize));

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(arcStrokeWidth);

		width = mWidthSize;
		height = mWidthSize;

		centerX = width / 2;
		centerY = height / 2;
		radius = (width > height ? centerY : centerX) - 2;

	}

	/***
	 * 设置进度的监听器
	 *
	 * @param listener
	 */
	public void setOnProgressChangedListener(ProgressChangedListener listener) {
		progressListener = listener;
	}

	/**
	 * 画中心圆
	 *
	 * @param canvas
	 */
	private void drawCircleBackground(Canvas canvas) {
		canvas.save();
		paint.setStyle(Paint.Style.STROKE);
		if (radius > 16) {
			circleRadius = radius - arcDistance - arcStrokeWidth;
			paint.setColor(circleColor);
			canvas.drawCircle(width / 2, height / 2, circleRadius, paint);
		}
		canvas.restore();
	}

	/**
	 * 画轨迹 圆弧
	 *
	 * @param canvas
	 */
	private void drawArcTrack(Canvas canvas) {
		canvas.save();
		paint.setColor(arcColor);
		paint.setStyle(Paint.Style.STROKE);
		if (arcRect == null) {
			arcRect = new RectF();
			arcRect.top = centerX - (radius - arcPadding);
			arcRect.left = centerX - (radius - arcPadding);
			arcRect.right = centerX + (radius - arcPadding);
			arcRect.bottom = centerX + (radius - arcPadding);
		}
		canvas.drawArc(arcRect, startAngle, arcSweep, false, paint);
		canvas.restore();
	}

	/**
	 * 画进度 圆弧
	 *
	 */
	private void drawProgressArc(Canvas canvas) {
		canvas.save();
		paint.setColor(secondArcColor);
		if (curAngle < 58) {
			curAngle = 58;
		}
		if (curAngle > 302) {
			curAngle = 302;
		}
		if (curAngle != 0) {
			canvas.drawArc(arcRect, startAngle, curAngle - 58, false, paint);
		} else {
			canvas.drawArc(arcRect, startAngle, curAngle, false, paint);
		}
		canvas.restore();
	}

	/**
	 * 画thumb的圆 位置
	 *
	 */
	private void drawThumb(Canvas canvas) {
		if (curAngle < 58) {
			canvas.rotate(58, centerX, centerY);
		} else {
			canvas.rotate(curAngle, centerX, centerY);
		}
		paint.setColor(secondArcColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerX, centerY + DensityUtil.dpToPx(getContext(), 80), DensityUtil.dpToPx(
				getContext(), 16), paint);
	}

	// 判断点是否在视图范围内
	private boolean isInside(float x, float y) {
		if (x < 0 || x > width) {
			return false;
		}
		if (y < 0 || y > height) {
			return false;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		bounds.set(0, 0, width + 2, height + 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		getParent().requestDisallowInterceptTouchEvent(true);

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				moveX = event.getX();
				moveY = event.getY();

				if (Math.abs(downY - moveY) < 20 && Math.abs(downX - moveX) < Math.abs(downY - moveY)) {
					Logger.debug("effect===", "ACTION_MOVE Math.abs(downX - moveX) < Math.abs(downY - moveY)");
					getParent().requestDisallowInterceptTouchEvent(false);
					return true;
				}

				if (isInside(moveX, moveY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
					Logger.debug("effect===", "ACTION_MOVE enInvalidate");
					curAngle = (float) angleFromPoint(moveX, moveY);
					if (curAngle > 0 && curAngle < 58) {
						curAngle = 58;
					}
					if (curAngle > 302 && curAngle < 360) {
						curAngle = 302;
					}

					if (progressListener != null) {
						progressListener.onProgressMoved((curAngle - 58) / 244f);
					}

					invalidate();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (Math.abs(downY - moveY) < 20 && Math.abs(downX - moveX) < Math.abs(downY - moveY)) {

					getParent().requestDisallowInterceptTouchEvent(false);
					Logger.debug("effect===", "ACTION_UP Math.abs(downX - moveX) < Math.abs(downY - moveY)");
					return true;
				}
				if (isInside(moveX, moveY)) {
					Logger.debug("effect===", "ACTION_UP enInvalidate");
					getParent().requestDisallowInterceptTouchEvent(false);
					invalidate();
				}
				break;
		}

		return super.onTouchEvent(event);

	}

	/**
	 * 计算点相对中心点的角度
	 *
	 * @param x
	 * @param y
	 */
	private double angleFromPoint(double x, double y) {
		double angle = Math.atan2(Math.abs(centerX - x), Math.abs(centerY - y)) * 180 / Math.PI;
		int quadrant = quadrantOf(x, y);
		switch (quadrant) {
			case 1:
				angle += 180.0;
				break;
			case 2:
				angle = 180.0 - angle;
				break;
			case 3:
				break;
			case 4:
				angle = 360 - angle;
				break;
			default:
				break;
		}

		return angle;
	}

	/**
	 * 设置圆弧路径颜色
	 *
	 * @param arcColor
	 */
	public void setArcColor(int arcColor) {
		this.arcColor = arcColor;
		postInvalidate();
	}

	/**
	 * 设置圆的颜色
	 *
	 * @param circleColor
	 */
	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
		postInvalidate();
	}

	/**
	 * 设置圆弧到背景转置外径的距离
	 *
	 * @param arcDistance
	 */
	public void setArcDistance(int arcDistance) {
		this.arcDistance = DensityUtil.dpToPx(getContext(), arcDistance);
		postInvalidate();
	}

	/**
	 * 设置圆弧的宽度
	 *
	 * @param width
	 */
	public void setArcBload(int width) {
		this.arcStrokeWidth = DensityUtil
				.dpToPx(getContext(), width);
		paint.setStrokeWidth(arcStrokeWidth);
		postInvalidate();
	}

	/**
	 * 设置第二段圆弧的颜色
	 *
	 * @param color
	 */
	public void setSecondArcColor(int color) {
		this.secondArcColor = color;
		postInvalidate();
	}

	public void setCurAngle(float curAngle) {
		this.curAngle = curAngle;
		if (progressListener != null) {
			progressListener.onProgressSet((curAngle - 58) / 244f);
		}
		postInvalidate();

	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setCurValue(int curValue) {
		this.curValue = curValue;
	}

}
