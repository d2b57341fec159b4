/*
 * Draws a rounded progress bar with optional centred text as a custom View. Sizes are given in dp
 * and turned into pixel bounds by computeBounds, which every constructor and the size setters run.
 * setProgress clamps the value against total and resizes progressDrawable to the matching share of
 * the width. onDraw clips the canvas to the rounded bounds and paints the fill, a foreground
 * drawable and the text inside it. setTotal has to come before setProgress, because both the clamp
 * and the fraction use total.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;

public class UIProgressButton extends View {

	/** 背景控件的位置-距离顶部添加 */
	private int offsetX = 0;

	/** 背景控件的位置-距离左边添加 */
	private int offsetY = 0;

	/** 进度控件的宽 */
	private int progressWidth;

	/** 进度控件的高 */
	private int progressHeight;
	/** 进度控件的绘制的坐标 */
	private RectF bounds;

	/** 进度控件的背景颜色 */
	private int progressColor = 0xff81d135;

	/** 总的进度值 */
	private int total;

	/** 前景图 */
	Drawable foregroundDrawable;

	/** 进度 */
	private int progress;

	/** 进度控件的drawable */
	Drawable progressDrawable;

	/** 进度控件圆角的弧度 */
	private int cornerRadius;

	Context context;

	private Path clipPath;

	private String text;
	private Paint paint;
	private int textSize = 32;
	private int textColor = 0xFFFFFFFF;

	private int widthDp, heightDp;

	public UIProgressButton(Context context) {
		super(context);
		this.context = context;
		computeBounds();
		initPaint();
	}

	
	public UIProgressButton(Context context, int w, int h) {
		super(context);
		this.context = context;
		this.widthDp = w;
		this.heightDp = h;
		computeBounds();
		initPaint();
	}

	public UIProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		computeBounds();
		initPaint();
	}

	public UIProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		computeBounds();

		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void updateProgressDrawable(float progress) {
		// progressColor is applied when the drawable is first created. Later setProgressColor
		// calls reapply it to the existing drawable.
		if (progressDrawable == null) {
			// A ShapeDrawable with no shape fills its bounds with its default black paint; the ADD
			// filter sums progressColor onto black, so the fill shows exactly progressColor.
			ShapeDrawable shapeDrawable = new ShapeDrawable();
			progressDrawable = shapeDrawable;
			progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.ADD);
		}
		if (progress == 0.99f && progress >= 1.0f) {
			setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(30, Color.WHITE, 2, 0xff2fb8fc));
		} else {
			// The fill starts at x 0 and spans the fraction of progressWidth: with progressWidth
			// 200 px and a fraction of 0.25 it is 50 px wide.
			progressDrawable.setBounds(0, 0, (int) (progressWidth * progress), progressHeight);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void computeBounds() {
		// Draws through a software layer, where the canvas.clipPath used in onDraw works on every
		// API level.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		progressWidth = DensityUtil.dpToPx(context, widthDp);
		progressHeight = DensityUtil.dpToPx(context, heightDp);
		// Half the height makes the ends semicircles: an 80 px tall bar gets a radius of 40.
		cornerRadius = progressHeight / 2;

		// offsetY sets the left edge and offsetX the top, while right and bottom stay at the pixel
		// width and height, so the offsets shrink the rect rather than shift it.
		bounds = new RectF(offsetY, offsetX, progressWidth, progressHeight);

	}

	public void setSize(int width, int height) {
		this.widthDp = width;

		this.heightDp = height;
		computeBounds();
		postInvalidate();
	}

	public void setLayout(int offsetY, int offsetX, int widith, int height) {
		this.widthDp = widith;
		this.heightDp = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		computeBounds();
		postInvalidate();
	}

	/**
	 * 取出当前文字.
	 *
	 * @return 当前文字
	 */
	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bounds != null) {
			canvas.save();
			canvas.clipRect(bounds);

			canvas.restore();
		}
		// Rebuilt at every draw, so later changes to bounds or cornerRadius are followed.
		if (clipPath == null) {
			clipPath = new Path();
		}
		clipPath.reset();
		clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);

		canvas.clipPath(clipPath);

		if (progressDrawable != null) {
			progressDrawable.draw(canvas);
		}

		if (foregroundDrawable != null) {
			foregroundDrawable.draw(canvas);
		}

		if (text != null && bounds != null) {
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Ascent is negative, so this centres the glyphs vertically: with ascent -30 and
			// descent 8 the baseline sits 11 px below the centre.
			float baseline = bounds.centerY() - (fm.ascent + fm.descent) / 2;
			canvas.drawText(text, bounds.centerX(), baseline, paint);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	/**
	 * 设置当前进度值
	 * 
	 * @param progressValue
	 */
	public void setProgress(int progressValue) {
		// Clamps into 0..total; with total still 0 the value becomes 0, and 0f / 0 is NaN, which
		// casts to a fill width of 0.
		if (progressValue < 0)
			progressValue = 0;
		if (progressValue > this.total)
			progressValue = this.total;
		this.progress = progressValue;
		updateProgressDrawable(Float.valueOf(progress).floatValue() / total);
		postInvalidate();
	}

	/**
	 * 设置进度颜色
	 * 
	 * @param progressColor
	 *            进度颜色
	 */
	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		if (progressDrawable != null) {
			progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.ADD);
			postInvalidate();
		}
	}

	/**
	 * 设置圆角的弧度
	 * 
	 * @param roundAngle
	 */
	public void setRoundAngle(int roundAngle) {
		// Holds only until the next computeBounds, from setSize or setLayout, which resets the
		// radius to half the height; no redraw is requested, so it shows on the next draw.
		this.cornerRadius = roundAngle;
	}

	/**
	 * 设置当前文字.
	 *
	 * @param text
	 *            需要显示的文字
	 */
	public void setText(String text) {
		// Like the colour and size setters, this does not invalidate; the new text appears on the
		// next draw.
		this.text = text;
	}

	/**
	 * 设置当前文字颜色.
	 *
	 * @param textColor
	 *            当前文字颜色
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * 设置当前文字大小.
	 *
	 * @param textSize
	 *            设置显示文字的大小
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 设置总的进度值
	 * 
	 * @param total
	 */
	public void setTotal(int total) {
		this.total = total;
	}

}
