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
import com.ralnenix.karaoke.dialog.widget.GroupOfRedPacketsView;
import com.ralnenix.karaoke.impls.prefs.InputMethodHelper;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.base.IUIInputLimitListener;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import me.lxw.dtl.scale.ScreenAdapter;

public class GroupRedPacketDialog extends Dialog implements View.OnClickListener {

	TextView titleText;
	ImageView closeButton;
	
	GroupOfRedPacketsView groupView;
	OnSendRedPacketListener sendListener;
	
	int packetCount;
	View dialogView;

	boolean sending = false;
	private boolean allowDismiss = true;
	
	public GroupRedPacketDialog(Context context, int packetCount, String title, boolean allowDismiss) {
		super(context, R.style.dialog_center);
		
		this.allowDismiss = allowDismiss;
		
		this.packetCount = packetCount;
		
		dialogView = ScreenAdapter.inflateView(
				R.layout.red_packet_dialog_layout, (ViewGroup) null);
		setContentView(dialogView);
		
		dialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sending){
					sending = false;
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
		
		LinearLayout mainLayout = (LinearLayout) dialogView.findViewById(R.id.main_layout);
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if(sending){
					sending = false;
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
		if(title != null && !TextUtils.isEmpty(title.trim())){
			titleText.setText(title);
		}
		
		closeButton = (ImageView) dialogView.findViewById(R.id.close_iv);
		closeButton.setOnClickListener(this);

		groupView = (GroupOfRedPacketsView) dialogView.findViewById(R.id.group_red_packet_view);
		groupView.setOnSendRedRacketListener(new GroupOfRedPacketsView.RedPacketSendListener() {
			
			@Override
			public void onSend(int count, int m, String text) {
				if(sendListener != null){
					sendListener.onSendRedPacket(m, count, text);
				}
			}
			
			@Override
			public int getTotalPeople() {
				return packetCount;
			}
			
			@Override
			public EditTextView getHeaderView() {
				EditTextView editTextView = new EditTextView(getContext());
				editTextView.setLayoutSize(-1, -1);
				TextStyler.applyStyle(editTextView, 1);
				editTextView.setMaxLength(40, new IUIInputLimitListener() {

					@Override
					public void onLimitReached() {
						Toasts.showDefaultToast(context,
								ResourceUtil.getString(R.string.red_packet_leave_msg_length));
					}
				});
				editTextView.setHint(getContext().getResources().getString(R.string.red_packet_message));
				editTextView.setImeOptions(6);
				editTextView.setTextColor(getContext().getResources().getColor(R.color.red_packet_message_edit_color));
				editTextView.setPadding(28, 28, 40, 40);
				editTextView.setBackgroundResource(R.drawable.red_packet_item_bg);
				return editTextView;
			}

			@Override
			public void onToggle(boolean enable) {				
				if(!enable){
					sending = true;
				}
			}

			@Override
			public void onLoginRequired() {
				Toasts.showDefaultToast(context, getContext().getString(R.string.net_error_empty_text));
			}

			@Override
			public boolean isSingleChat() {
				return allowDismiss;
			}
		});
		
		new SoftKeyboardWatcher(dialogView).addListener(new SoftKeyboardWatcher.KeyboardListener() {
			
			@Override
			public void onKeyboardShown(int height) {

			}
			
			@Override
			public void onKeyboardHidden() {
				MainThreadDispatcher.postTaskDelayed(new Runnable() {
					@Override
					public void run() {
						if(sending){
							sending = false;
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
			if(!sending && (keyCode == KeyEvent.KEYCODE_BACK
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
		if(groupView != null){
			groupView.setSendRedPacketBtn(enabled);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv:
			if(isShowing()){
				dismiss();
			}
			break;

		default:
			break;
		}
	}
	
	public void setOnSendRedRacketListener(OnSendRedPacketListener l){
		sendListener = l;
	}
	
	public interface OnSendRedPacketListener{
		void onSendRedPacket(int m, int count, String text);
	}
	
}
