/*
 * A mode-selection panel built in code for either landscape or portrait. The three-argument
 * constructor stores a ModeType, inflates the matching layout through ScreenAdapter, binds icons
 * and labels, and adds that layout as its child. Before display, the stored mode is swapped for
 * its paired mode, so setStatus receives the counterpart of the mode that was passed in. Clicks on
 * the chorus, selfie and close views map to ModeListener callbacks, and in portrait a background
 * tap is reported as well. The two AttributeSet constructors inflate nothing, so the view fields
 * stay null after them.
 */
package com.ralnenix.karaoke.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import me.lxw.dtl.scale.ScreenAdapter;

public class ModeView extends RelativeLayout implements View.OnClickListener {
	ImageView selfieIcon;
	ImageView chorusIcon;
	ImageView closeIcon;
	TextView chorusText;
	TextView selfieText;
	ModeListener listener;
	/**
	 * Holds the mode passed to the constructor until initView overwrites it with the paired mode;
	 * after that, it names the mode whose name labels the chorus button.
	 */
	ModeType status;

	public enum ModeType {
		独唱, 发起合唱, 加入合唱, 发起多人合唱
	}

	public ModeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ModeView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * islandscape chooses between mode_land_view_layout and mode_view_layout, and with them which
	 * ids are bound.
	 */
	public ModeView(Context context, ModeType status, boolean islandscape) {
		super(context);
		this.status = status;
		initView(context, islandscape);
	}

	private void initView(Context context, boolean islandscape) {
		View view;
		if (islandscape) {
			view = ScreenAdapter.inflateView(R.layout.mode_land_view_layout, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);

			selfieIcon = (ImageView) view.findViewById(R.id.land_selfie_iv);
			selfieIcon.setOnClickListener(this);

			selfieText = (TextView) view.findViewById(R.id.land_selfie_tv);

			LinearLayout iconLayout = (LinearLayout) view.findViewById(R.id.icon_layout_ll);
			chorusIcon = (ImageView) view.findViewById(R.id.land_lanch_chorus_iv);
			chorusIcon.setOnClickListener(this);
			chorusText = (TextView) view.findViewById(R.id.land_lanch_chorus_tv);

			// The pairs swap both ways: 独唱 and 发起合唱 trade places, as do 加入合唱 and 发起多人合唱. For
			// example, building with 独唱 calls setStatus(发起合唱), which labels the chorus button 发起合唱
			// and gives it lanch_a_chorus_btn.
			if (status == ModeType.独唱) {
				status = ModeType.发起合唱;
			} else if (status == ModeType.加入合唱) {
				status = ModeType.发起多人合唱;
			} else if (status == ModeType.发起合唱) {
				status = ModeType.独唱;
			} else if (status == ModeType.发起多人合唱) {
				status = ModeType.加入合唱;
			}

			setStatus(status);

			closeIcon = (ImageView) view.findViewById(R.id.mode_land_close_iv);
			closeIcon.setOnClickListener(this);
			// Only the landscape branch applies the per-device size overrides, and it runs after
			// every view they touch has been bound.
			applyLayoutParams(iconLayout, context);
		} else {
			view = ScreenAdapter.inflateView(R.layout.mode_view_layout, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			selfieIcon = (ImageView) view.findViewById(R.id.selfie_iv);
			selfieIcon.setOnClickListener(this);

			chorusIcon = (ImageView) view.findViewById(R.id.lanch_chorus_iv);
			chorusIcon.setOnClickListener(this);

			chorusText = (TextView) view.findViewById(R.id.lanch_chorus_tv);

			// This is the same pairing as the landscape branch; keep the two copies identical so
			// both orientations show the same counterpart.
			if (status == ModeType.独唱) {
				status = ModeType.发起合唱;
			} else if (status == ModeType.加入合唱) {
				status = ModeType.发起多人合唱;
			} else if (status == ModeType.发起合唱) {
				status = ModeType.独唱;
			} else if (status == ModeType.发起多人合唱) {
				status = ModeType.加入合唱;
			}

			setStatus(status);

			closeIcon = (ImageView) view.findViewById(R.id.mode_close_iv);
			closeIcon.setOnClickListener(this);

			// Only the portrait layout reports a tap on its background, as onBackgroundClick.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onBackgroundClick();
					}
				}
			});
		}
		// The inflated layout, with MATCH_PARENT params, becomes this view's child and fills it.
		this.addView(view);
	}

	/**
	 * Replaces the inflated sizes with fixed values on matching devices. The two checks are
	 * independent ifs, so a device matching both would end with the second block's values. The
	 * first block uses raw pixel numbers, while the second multiplies each one by scale.
	 */
	private void applyLayoutParams(LinearLayout iconLayout, Context context) {
		if (DeviceUtilsImpl.getInstance(context).isVivoX5L() || DeviceUtilsImpl.getInstance(context).isVivoX5()
				|| DeviceUtilsImpl.getInstance(context).isVivoX5Sl()) {
			// 选择演唱方式页面的图标尺寸
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
			chorusIcon.setLayoutParams(params);
			selfieIcon.setLayoutParams(params);

			// 关闭按钮位置
			LayoutParams closeParams = new LayoutParams(42, 42);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			closeParams.bottomMargin = 38;
			closeIcon.setLayoutParams(closeParams);

			// 图标布局位置
			LayoutParams iconlayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			iconlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			iconlayoutParams.leftMargin = 333;
			iconlayoutParams.rightMargin = 333;
			iconlayoutParams.bottomMargin = 120;
			iconLayout.setLayoutParams(iconlayoutParams);
			// 字体大小变更为12
			chorusText.setTextSize(12);
			selfieText.setTextSize(12);
		}
		if (DeviceUtilsImpl.getInstance(getContext()).isVivoX5Max()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150 * scale, 150 * scale);
			chorusIcon.setLayoutParams(params);
			selfieIcon.setLayoutParams(params);

			LayoutParams closeParams = new LayoutParams(64 * scale, 64 * scale);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			closeParams.bottomMargin = 58 * scale;
			closeIcon.setLayoutParams(closeParams);

			LayoutParams iconlayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			iconlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			iconlayoutParams.leftMargin = 500 * scale;
			iconlayoutParams.rightMargin = 500 * scale;
			iconlayoutParams.bottomMargin = 180 * scale;
			iconLayout.setLayoutParams(iconlayoutParams);

			chorusText.setTextSize(12 * scale);
			selfieText.setTextSize(12 * scale);
		}
	}

	@Override
	public void onClick(View v) {
		// Landscape and portrait ids share the same cases, so one handler serves either layout.
		switch (v.getId()) {
		case R.id.land_lanch_chorus_iv:
		case R.id.lanch_chorus_iv:
			if (listener != null) {
				listener.onChorusClick();
			}
			break;
		case R.id.land_selfie_iv:
		case R.id.selfie_iv:
			if (listener != null) {
				listener.onSelfieClick();
			}
			break;
		case R.id.mode_land_close_iv:
		case R.id.mode_close_iv:
			if (listener != null) {
				listener.onCloseClick();
			}
			break;
		}
	}

	public void setMvStatus(boolean status) {
		// selfieText is bound only in the landscape branch, so in portrait, or after an
		// AttributeSet constructor, this call does nothing.
		if (selfieText == null) {
			return;
		}
		if (status) {
			selfieText.setText(ResourceUtil.getString(R.string.mode_close_self_mv));
		} else {
			selfieText.setText(ResourceUtil.getString(R.string.mode_self_mv));
		}
	}

	public void setOnModeListenter(ModeListener listener) {
		this.listener = listener;
	}

	/**
	 * Computed once when the class loads, using integer division. For example, a height of 2160
	 * gives 2, so 150 becomes 300, while 1920 gives 1 because the division truncates.
	 */
	private static final int scale = ScreenAdapter.getPortraitHeight() / 1080;

	/**
	 * The chorus label shows the constant's name unchanged, and 发起合唱 and 加入合唱 share one drawable.
	 * chorusIcon must already be bound.
	 */
	public void setStatus(ModeType type) {
		if (chorusText != null) {
			chorusText.setText(type.name());
		}
		switch (type) {
		case 独唱:
			chorusIcon.setBackgroundResource(R.drawable.lanch_a_duchang_btn);
			break;
		case 发起合唱:
			chorusIcon.setBackgroundResource(R.drawable.lanch_a_chorus_btn);
			break;
		case 加入合唱:
			chorusIcon.setBackgroundResource(R.drawable.lanch_a_chorus_btn);
			break;
		case 发起多人合唱:
			chorusIcon.setBackgroundResource(R.drawable.lanch_many_people_chorus_btn);
			break;

		default:
			break;
		}
	}

}
