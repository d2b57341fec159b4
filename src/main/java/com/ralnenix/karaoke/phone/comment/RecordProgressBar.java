/*
 * Draws a level meter: one drawable is decoded at creation and rescaled to the view's size on each
 * size change. Only the part of it inside progressRect is drawn. setProgress moves that
 * rectangle's top edge up as the value grows and redraws. Before any setProgress call, the lower
 * half of the image is shown.
 */
package com.ralnenix.karaoke.phone.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ralnenix.kalaok.R;

public class RecordProgressBar extends View {

	public RecordProgressBar(Context context) {
		super(context);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel, so the decoded image takes less memory but has no
        // alpha channel.
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.k40_tongyong_fyy_yl_s, bitmapOptions);
	}
	
	public RecordProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.k40_tongyong_fyy_yl_s, bitmapOptions);
	}
	
	/**
	 * After this, bitmap is null. Further drawing needs a new bitmap from onSizeChanged.
	 */
	public void recycleBitmap(){
		if(bitmap!=null && !bitmap.isRecycled()){
        	bitmap.recycle();
        	bitmap = null;
		}
	}

	private Paint paint = new Paint();
	private Rect bounds = new Rect();

	private Bitmap bitmap;
	/**
	 * Keeps the decoded original so each resize scales from it, not from an earlier scaled copy,
	 * which would lose quality.
	 */
	private Bitmap source;
	private Rect progressRect = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The same rectangle is used as source and destination, so the image stays still while
		// only the visible strip changes.
		canvas.drawBitmap(bitmap, progressRect, progressRect, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec),
				resolveSize(heightSize, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(0, 0, w, h);
		progressRect.set(0, h/2, w, h);
		// Scale grows with width. At w = 103 it is 2.1, and at w = 206 it is 4.2.
		scale = 2.1*w/103;
		if (source == null) source = bitmap;
		bitmap = Bitmap.createScaledBitmap(source, w, h, true);
	}
	
	double scale = 2.1;

	/**
	 * Top edge = h/2 − scale·v/3, floored at 0. With h = 200, w = 103 and v = 30: 100 − 2.1·30/3 =
	 * 79, so rows 79 to 200 are drawn. Large values reach 0 and show the whole image.
	 */
	public void setProgress(double v){
		int t = (int) ((getHeight()/2)-(scale*v/3));
		if(t<0)t = 0;
		progressRect.set(0, t , getWidth(), getHeight());
		invalidate();
	}
	
}
