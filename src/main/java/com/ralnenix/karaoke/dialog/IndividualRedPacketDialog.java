package com.ralnenix.karaoke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.SoftKeyboardWatcher;
import com.ralnenix.karaoke.dialog.widget.IndividualRedPacketsView;
import com.ralnenix.karaoke.impls.prefs.InputMethodHelper;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import me.lxw.dtl.scale.ScreenAdapter;

public class IndividualRedPacketDialog extends Dialog implements View.OnClickListener {

	TextView titleText;
	ImageView closeButton;
	
	IndividualRedPacketsView individualView;
	OnSendIndividualListener sendListener;
	
	LinearLayout mainLayout;

	boolean busy = false;
	
	public IndividualRedPacketDialog(Context context, String title, String count, String yesterday, String today, String tip, String more) {
		super(context, R.style.dialog_center);
		
		View dialogView = ScreenAdapter.inflateView(
				R.layout.red_packet_peoson_dialog_layout, (ViewGroup) null);
		setContentView(dialogView);
		
		dialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(busy){
					busy = false;
					MainThreadDispatcher.postTask(new Runnable() {
						
						@Override
						public void run() {
							InputMethodHelper.getInstance().hideSoftInput(getContext(), dialogView);
						}
					});
				}else{
					if (isShowing()) {
						dismiss();
					}
				}
			}
		});
		
		mainLayout = (LinearLayout) dialogView.findViewById(R.id.main_layout);
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if(busy){
					busy = false;
					MainThreadDispatcher.postTask(new Runnable() {
						
						@Override
						public void run() {
							InputMethodHelper.getInstance().hideSoftInput(getContext(), dialogView);
						}
					});
				}
			}
		});
		
		titleText = (TextView) dialogView.findViewById(R.id.red_packet_title_tv);
		if(!TextUtils.isEmpty(title.trim())){
			titleText.setText(title);
		}
		
		closeButton = (ImageView) dialogView.findViewById(R.id.close_iv);
		closeButton.setOnClickListener(this);

		individualView = (IndividualRedPacketsView) dialogView.findViewById(R.id.individual_red_packets_view);
		individualView.bindData(new IndividualRedPacketsView.IndividualSendListener() {
			
			@Override
			public void onSend(int count, String text) {
				if(sendListener != null){
					sendListener.onSendIndividual(count, text);
				}
			}

			@Override
			public void onToggle(boolean enabled) {
				if (enabled) {
					busy = false;
					MainThreadDispatcher.postTask(new Runnable() {

						@Override
						public void run() {
							InputMethodHelper.getInstance().hideSoftInput(getContext(), dialogView);
						}
					});
				} else {
					MainThreadDispatcher.postTask(new Runnable() {
						@Override
						public void run() {

						}
					});
					busy = true;
				}
			}

			@Override
			public EditTextView getHeaderView() {
				EditTextView editTextView = new EditTextView(getContext());
				editTextView.setLayoutSize(-1, -1);
				TextStyler.applyStyle(editTextView, 1);
				editTextView.setMaxLength(40, new IUIInputLimitListener() {

					@Override
					public void onLimitReached() {
						Toasts.showToast(getContext(),
								ResourceUtil.getString(R.string.red_packet_leave_msg_length));
					}
				});
				editTextView.setHint(getContext().getResources().getString(R.string.red_packet_message));
				editTextView.setImeOptions(6);
				editTextView.setTextColor(getContext().getResources().getColor(R.color.red_packet_message_edit_color));
				editTextView.setPadding(28, 28, 40, 40);
				editTextView.setBackgroundResource(R.drawable.red_packet_item_bg);
				editTextView.setOnClickListener(new IUIViewBase.OnClickListener() {
					
					@Override
					public void onClick(IUIViewBase v) {
						busy = true;
					}
				});
				
				return editTextView;
			}

			@Override
			public void onLoginRequired() {
				
			}
		}, count, yesterday, today, tip, more);
		
		new SoftKeyboardWatcher(dialogView).addListener(new SoftKeyboardWatcher.KeyboardListener() {
			
			@Override
			public void onKeyboardShown(int height) {

			}
			
			@Override
			public void onKeyboardHidden() {
				MainThreadDispatcher.postTaskDelayed(new Runnable() {
					@Override
					public void run() {
						if (busy) {
							busy = false;
							InputMethodHelper.getInstance().hideSoftInput(getContext(), dialogView);
						}
					}
				}, 100);
			}
		});
		
		setOnKeyListener(keyListener);
	}
	
	OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(!busy && (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0)){
				if(isShowing()){
					dismiss();
				}
				return true;
			}
			return false;
		}
	};

	public void setSendButtonEnabled(boolean enabled){
		if(individualView != null){
			individualView.setSendBtnClick(enabled);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv:
			if(isShowing()){
				UmengAnalytics.reportEvent(getContext(), "");
				dismiss();
			}
			break;

		default:
			break;
		}
	}
	
	public void setOnSendRedRacketListener(OnSendIndividualListener l){
		sendListener = l;
	}
	
	public interface OnSendIndividualListener{
		void onSendIndividual(int count, String text);
	}
	
}
