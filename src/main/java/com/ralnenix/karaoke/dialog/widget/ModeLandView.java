/*
 * A landscape mode-selection panel that inflates mode_land_view_layout into itself and binds the
 * chorus icon and selfie label. onClick maps view ids to ModeListener callbacks, and setMvStatus
 * and setStatus change the label text and the icon drawable. Both constructors bind chorusIcon and
 * selfMvText, so the setters rely on construction having finished.
 */
package com.ralnenix.karaoke.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;

public class ModeLandView extends RelativeLayout implements View.OnClickListener {
	TextView selfMvText;
	TextView statusText;
	ImageView chorusIcon;
	ModeListener listener;

	public ModeLandView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		bindViews(context);
	}

	public ModeLandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindViews(context);
	}

	private void bindViews(Context context) {
		// Inflating with this as the root attaches the layout's children directly to this view, so
		// the findViewById calls below search them.
		inflate(context, R.layout.mode_land_view_layout, this);
		chorusIcon = (ImageView) findViewById(R.id.land_lanch_chorus_iv);
		selfMvText = (TextView) findViewById(R.id.land_selfie_tv);
	}

	@Override
	public void onClick(View v) {
		// Each recognised id maps to one listener callback; other ids, or a null listener, do
		// nothing.
		switch (v.getId()) {
		case R.id.land_lanch_chorus_iv:
			if (listener != null) {
				listener.onChorusClick();
			}
			break;
		case R.id.land_selfie_iv:
			if (listener != null) {
				listener.onSelfieClick();
			}
			break;
		case R.id.mode_land_close_iv:
			if (listener != null) {
				listener.onCloseClick();
			}
			break;
		}
	}

	/**
	 * true selects the mode_close_self_mv string and false selects mode_self_mv; selfMvText must
	 * already be bound, which both constructors do.
	 */
	public void setMvStatus(boolean status) {
		if (status) {
			selfMvText.setText(ResourceUtil.getString(R.string.mode_close_self_mv));
		} else {
			selfMvText.setText(ResourceUtil.getString(R.string.mode_self_mv));
		}
	}

	public void setOnModeListenter(ModeListener listener) {
		this.listener = listener;
	}

	/**
	 * statusText is null-checked; chorusIcon is bound from mode_land_view_layout by the
	 * constructors. The label is the enum constant's name as written.
	 */
	public void setStatus(ModeView.ModeType type) {
		if (statusText != null) {
			statusText.setText(type.name());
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
