/*
 * Renders a vertical index of A to Z and # in equal bands and reports which letter a finger is
 * over. dispatchTouchEvent maps the touch's y position to a band and notifies the listener and
 * optional text view when the band changes. It hides that view on release; lastIndex carries the
 * last band between events.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;

public class UISideBar extends View {
	public static String[] LETTERS = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener letterListener;
	private Paint paint = new Paint();
	private UITextView textView;
	public Context context;
	int lastIndex = -1;

	public UISideBar(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (LETTERS == null || LETTERS.length <= 0)
			return false;
		int action = event.getAction();
		float y = event.getY();

		int lastPosition = lastIndex;
		OnTouchingLetterChangedListener listener = letterListener;

		// With a height of 540 and y 100, 100 / 540 * 27 = 5, so "F"; the cast truncates toward
		// zero, so y just above the top still gives 0, and y at or past the bottom fails the range
		// check.
		int pos = (int) (y / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
			// Clearing the last band makes the next touch report its letter even if it is the one
			// just released.
			lastIndex = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			if ((lastPosition != pos) && (pos >= 0) && (pos < LETTERS.length)) {
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[pos]);
				}
				if (textView != null) {
					textView.setText(LETTERS[pos]);
					textView.setVisibility(View.VISIBLE);
				}
				lastIndex = pos;
				invalidate();
			}
			break;
		}
		// Every event is consumed, so this view keeps receiving the whole gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((LETTERS == null) || (LETTERS.length <= 0))
			return;
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(0xff878787);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(DensityUtil.dpToPx(context, 36));
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2.0F;
			// Each baseline sits on the bottom of its integer-height band; paint.reset below
			// clears every setting, which is why colour, typeface and size are set again each
			// pass.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			paint.reset();
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.letterListener = listener;
	}

	public void setTextView(UITextView mTextDialog) {
		this.textView = mTextDialog;
	}

	public interface OnTouchingLetterChangedListener {
		public abstract void onTouchingLetterChanged(String paramString);
	}
}
