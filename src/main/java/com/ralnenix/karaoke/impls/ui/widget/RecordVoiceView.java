/*
 * Draws a recording-volume meter as a column of fixed-size bars rising from the bottom edge.
 * setMaxValue turns an input level into a bar count and requests a redraw, and onDraw lazily
 * builds one gradient paint and fills that many bars with it.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量动态显示
 * 
 * 
 */
public class RecordVoiceView extends View {
	public RecordVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	Paint fillPaint;
	Paint gradientPaint;
	/**
	 * Each bar is 15 px tall and bars are 10 px apart, so one bar plus its gap takes 25 px of
	 * height.
	 */
	private final int barHeight = 15;
	private final int barSpacing = 10;
	int barCount;
	LinearGradient gradient = null;

	public RecordVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The gradient spans the view height measured at the first draw and is kept afterwards, so
		// it is not rebuilt if the view is later resized.
		if (gradient == null) {
			int[] colors = { 0xffffff00, 0xff2fb8fc };
			float[] positions = new float[] { 0, 1 };
			gradient = new LinearGradient(0, 0, 0, getHeight(), colors,
					positions, Shader.TileMode.MIRROR);
		}

		if (fillPaint == null) {
			fillPaint = new Paint();
			fillPaint.setColor(Color.BLUE);
			fillPaint.setStyle(Paint.Style.FILL);
		}
		if (gradientPaint == null) {
			gradientPaint = new Paint();
			gradientPaint.setColor(Color.BLUE);
			gradientPaint.setStyle(Paint.Style.FILL);
			gradientPaint.setShader(gradient);
		}
		// Bar i covers y-(i+1)*15-i*10 to y-i*15-i*10 across x 0..90. With a view height of 200
		// and 3 bars, the bars cover 185..200, 160..175 and 135..150.
		for (int i = 0; i < barCount; i++) {
			int y = getHeight();
			canvas.drawRect(0, y - (i + 1) * barHeight - i * barSpacing, 90, y
					- i * barHeight - i * barSpacing, gradientPaint);
		}
	}

	/**
	 * 根据传入的值计算显示的格数
	 * 
	 * @param num
	 */
	void setMaxValue(int num) {
		// Integer division by the spacing gives the bar count: 35 gives 3 bars and 9 gives 0. A
		// zero or negative count draws nothing.
		barCount = num / barSpacing;
		invalidate();
	}
}
