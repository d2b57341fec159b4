/*
 * A pitch-shift popup. The four-argument constructor inflates rising_falling_tone_view, places its
 * panel using the given margins, and adds it as this view's child. Taps on the rise or fall area
 * or icon step the number in rf_value_tv by one, within -5 to 5, and report the new value through
 * ToneChangeListener. A tap outside the panel reports onClose. The label text is the only record
 * of the current value, so it must hold an integer string before a rise or fall tap.
 */
package com.ralnenix.karaoke.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import me.lxw.dtl.scale.ScreenAdapter;

/**
 * 升降调
 */
public class RisingFallingToneView extends RelativeLayout implements View.OnClickListener {
	ToneChangeListener listener;
	ImageView risingIcon;
	ImageView fallingIcon;
	TextView valueText;

	public RisingFallingToneView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RisingFallingToneView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * With isTrans, the backdrop is dimmed and the margins are used as given. Otherwise, the
	 * margins act as an anchor point that the panel is positioned above.
	 */
	public RisingFallingToneView(Context context, boolean isTrans, int leftmargin, int topmargin) {
		super(context);
		initView(context, isTrans, leftmargin, topmargin);
	}

	private void initView(Context context, boolean isTrans, int leftmargin, int topmargin) {
		View view = ScreenAdapter.inflateView(R.layout.rising_falling_tone_view, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		if (isTrans) {
			// These are ARGB ints: black at alpha 0x66 for the dimmed backdrop, or fully
			// transparent.
			view.setBackgroundColor(0x66000000);
		} else {
			view.setBackgroundColor(0x00000000);
		}
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClose();
				}
			}
		});

		RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.rising_falling_main_layout);

		// Consuming every touch on the panel keeps it from reaching the full-screen view behind,
		// so taps inside the panel never fire onClose.
		mainLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		RelativeLayout riseRl = (RelativeLayout) view.findViewById(R.id.rising_rl);
		RelativeLayout fallRl = (RelativeLayout) view.findViewById(R.id.falling_rl);
		riseRl.setOnClickListener(this);
		fallRl.setOnClickListener(this);
		risingIcon = (ImageView) view.findViewById(R.id.rising_iv);
		risingIcon.setOnClickListener(this);

		fallingIcon = (ImageView) view.findViewById(R.id.falling_iv);
		fallingIcon.setOnClickListener(this);

		valueText = (TextView) view.findViewById(R.id.rf_value_tv);

		if (!isTrans) {
			mainLayout.setBackgroundResource(R.drawable.k40_tongyong_ly_sjd);
			// The panel is 150 by 338 scaled units, centred horizontally on leftmargin, with its
			// bottom 30 units above topmargin. For example, if scale returned its argument,
			// leftmargin 400 and topmargin 900 would give left 325 and top 532.
			int marginLeft = leftmargin - ScreenAdapter.scale(150) / 2;
			int marginTop = topmargin - ScreenAdapter.scale(30) - ScreenAdapter.scale(338);
			RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
					ScreenAdapter.scale(150), ScreenAdapter.scale(338));
			mainParams.topMargin = marginTop;
			mainParams.leftMargin = marginLeft;
			mainLayout.setLayoutParams(mainParams);
		} else {
			// Here the size is in dp converted to pixels, and the margins are applied unchanged.
			RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
					(int) DensityUtil.dpToPx(context, 150), (int) DensityUtil.dpToPx(context, 338));
			mainParams.topMargin = topmargin;
			mainParams.leftMargin = leftmargin;
			mainLayout.setLayoutParams(mainParams);
			mainLayout.setBackgroundResource(R.drawable.k40_hply_sjd);
		}

		this.addView(view);
	}

	@Override
	public void onClick(View v) {
		// At 5, a rise changes nothing and notifies no one, and the same holds for a fall at -5.
		// For example, 4 rises to 5, the label shows 5, and onRise(5) is called.
		int value = 0;
		switch (v.getId()) {
		case R.id.rising_rl:
		case R.id.rising_iv:
			value = Integer.valueOf(valueText.getText().toString());
			if (value < 5) {
				value = value + 1;
				valueText.setText(value + "");
				if (listener != null) {
					listener.onRise(value);
				}
			}
			break;
		case R.id.falling_rl:
		case R.id.falling_iv:
			value = Integer.valueOf(valueText.getText().toString());
			if (value > -5) {
				value = value - 1;
				valueText.setText(value + "");
				if (listener != null) {
					listener.onFall(value);
				}
			}
			break;

		}
	}

	/**
	 * The null check matters because valueText exists only after the four-argument constructor;
	 * rise and fall later parse whatever string is set here.
	 */
	public void setValueTv(String value) {
		if (valueText != null) {
			valueText.setText(value);
		}
	}

	public void setOnRisingFallingToneChangeListener(ToneChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 升降调接口
	 */
	public interface ToneChangeListener {
		void onRise(int value);// 升调

		void onFall(int value);// 降调

		void onClose(); // 关闭
	}

}
