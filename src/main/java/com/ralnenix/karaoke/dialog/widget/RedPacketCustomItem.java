/*
 * An input row for a red packet count. It inflates red_packet_custom_item and takes its hint,
 * length limit, min and max, title and unit text from a RedPacketConfig. Each text edit is parsed
 * to an int, checked against the max and then the min, and passed on through onCountChanged to a
 * RedPacketItemListener. Touches and the back key are reported as focus changes. setConfig must
 * run before editing for the callbacks to fire; until then, both limits are 0 and so unchecked.
 */
package com.ralnenix.karaoke.dialog.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;

/**
 * 自定义 普通红包 或者拼手气红包
 */
public class RedPacketCustomItem extends RelativeLayout {
	EditText countEdit;
	TextView unitText;
	TextView titleText;
	RedPacketItemListener listener;
	int maxCount;
	int minCount;
	RedPacketConfig config;

	public RedPacketCustomItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public RedPacketCustomItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RedPacketCustomItem(Context context) {
		super(context);
		initView(context);
	}

	private void initView(final Context context) {
		View view = View.inflate(context, R.layout.red_packet_custom_item, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		this.addView(view);

		titleText = (TextView) view.findViewById(R.id.count_title_tv);
		unitText = (TextView) view.findViewById(R.id.red_packet_ge_tv);
		countEdit = (EditText) view.findViewById(R.id.red_packet_count_et);
		countEdit.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes the back key for both key-down and key-up, so the
				// listener gets onEditFocusChanged(true) twice per press and default back handling does
				// not run here.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (listener != null) {
						listener.onEditFocusChanged(true);
					}
					return true;
				}
				return false;
			}
		});
		countEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus is requested on every touch event, and returning false lets the EditText
				// still handle the touch itself.
				countEdit.requestFocus();
				if (listener != null) {
					listener.onEditFocusChanged(false);
				}
				return false;
			}
		});

		countEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s == null || "".equals(s)) {
					return;
				}
				// Text that fails to parse leaves the count at 0, including out-of-int-range
				// digits. Listeners then get onCountChanged(0), and onMinStateChanged(false) when
				// minCount > 0.
				int redPacketCount = 0;
				try {
					redPacketCount = Integer.valueOf(s.toString());
				} catch (NumberFormatException e) {
				}

				// A cleared field also reaches this point: its empty text fails to parse, so the
				// count becomes 0 and fake bold is switched off.
				if (s.toString().length() > 0) {
					countEdit.getPaint().setFakeBoldText(true);
				} else {
					countEdit.getPaint().setFakeBoldText(false);
				}
				// A limit of 0 or less disables that check. Over-limit fires on every edit while
				// above max, and onCountChanged still follows.
				if (maxCount > 0 && redPacketCount > maxCount) {
					if (listener != null) {
						// The listener supplies the replacement text itself, so what the field
						// shows after an over-limit entry is up to the listener.
						String countStr = listener.getPresetText();
						listener.resetText(countStr);
					}
				}
				// Both min checks test the same parsed value after the max check. For example,
				// with minCount 3, a count of 2 reports false and 3 reports true.
				if (minCount > 0 && redPacketCount < minCount) {
					if (listener != null) {
						listener.onMinStateChanged(false);
					}
				}
				if (minCount > 0 && redPacketCount >= minCount) {
					if (listener != null) {
						listener.onMinStateChanged(true);
					}
				}
				if (listener != null) {
					listener.onCountChanged(redPacketCount);
				}
			}
		});
	}

	/**
	 * A null config still swaps the listener but keeps the earlier hint, filter, labels and
	 * limits. The new LengthFilter array replaces any input filters set before.
	 */
	public void setConfig(RedPacketConfig config, RedPacketItemListener listener) {
		this.listener = listener;
		this.config = config;
		if (config != null) {
			countEdit.setHint(config.getHint());
			countEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(config.getMaxLength()) });
			maxCount = config.getMaxCount();
			titleText.setText(config.getTitle());
			unitText.setText(config.getSubtitle());
			this.minCount = config.getMinCount();
		}
	}

	/**
	 * 红包个数
	 */
	public int getWriteCount() {
		// Unlike the text watcher, this parses only digit-only text. Empty text, or text with a
		// minus sign or other characters, returns 0.
		if (countEdit != null) {
			String countstr = countEdit.getText().toString();
			if (!TextUtils.isEmpty(countstr) && TextUtils.isDigitsOnly(countstr)) {
				return Integer.valueOf(countstr);
			}
		}
		return 0;
	}

	/**
	 * 普通红包回调
	 */
	public interface RedPacketItemListener {
		/**
		 * 数量超过范围回调的提示
		 * @param count
		 */
		void resetText(String count);

		/**
		 * 数量超过上限时提示的文字
		 */
		String getPresetText();

		/**
		 * 是否大于等于最少红包个数的通知
		 * 
		 * @param biggerThanMinCount
		 */
		void onMinStateChanged(boolean biggerThanMinCount);

		/**
		 * 焦点改变回调
		 */
		void onEditFocusChanged(boolean focusChange);

		/**
		 * 输入框输入回调
		 */
		void onCountChanged(int count);
	}
}
