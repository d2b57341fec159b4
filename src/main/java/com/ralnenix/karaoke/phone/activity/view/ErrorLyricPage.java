package com.ralnenix.karaoke.phone.activity.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.phone.activity.presenter.ErrorSubmitter;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.Toasts;

import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class ErrorLyricPage implements OnClickListener,ActivityViewMarker{

	
	public Activity activity;
	private String[] items;
	private ListView lyricList;
	private Button cancelButton,submitButton;
	public int mode;
	public int tabIndex;
	public ILiveMicMediaModel liveMicModel;

	
	private boolean cancelSelected,submitSelected;
	public boolean canSubmit;
	private boolean submitEmpty;
	private ArrayList<String> selectedItems = new ArrayList<String>();
	private int errorType = 0;
	private final ErrorSubmitter submitter;
	
	private void showToast(Activity activity, String text) {
		if (DeviceUtilsImpl.getInstance(activity).isOppo()) {
			Toasts.showToast(activity,text,164); 
		} else {
			Toasts.showDefaultToast(activity,text);
		}
	}
	
	
	public ArrayList getSelectedItems(){
		return selectedItems;
	}
	public void showSubmitEmpty(boolean b){
		
		showToast(activity, activity.getResources().getString(R.string.error_submit_empty));
		
		submitEmpty = b;
	}
	public void showSubmitSuccess(){
		showToast(activity, activity.getResources().getString(R.string.error_submit_sucess));
	}
	ErrorReportDialog dialog;

	private View rootView;
	public ErrorLyricPage(Activity acivity,ErrorReportDialog dialog,int mode,int tabIndex,ILiveMicMediaModel liveMicModel) {
		this.dialog = dialog;
		this.activity = acivity;
		this.mode = mode;
		this.tabIndex = tabIndex;
		this.liveMicModel = liveMicModel;
		rootView = createView();
		submitter = new ErrorSubmitter(this);
		
	}
	private class ErrorLyricHolder {
		RelativeLayout row;
		ImageView icon;
		TextView label;
	}
	public View createView() {
		View container = ScreenAdapter.inflateView(R.layout.pager_error_lyric, null);
		lyricList = (ListView) container.findViewById(R.id.error_lyric_lv);
		cancelButton = (Button) container.findViewById(R.id.error_lyric_cancle);
		submitButton = (Button) container.findViewById(R.id.error_lyric_submit);
		items = new String[]{activity.getResources().getString(R.string.error_lyric_item1) , 
				activity.getResources().getString(R.string.error_lyric_item2),
				activity.getResources().getString(R.string.error_lyric_item3),
				activity.getResources().getString(R.string.error_lyric_item4),
				activity.getResources().getString(R.string.error_lyric_item5),
				activity.getResources().getString(R.string.error_lyric_item6)};
		ErrorLyricAdapter adapter = new ErrorLyricAdapter();
		lyricList.setAdapter(adapter);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		return container;
	}
	private class ErrorLyricAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ErrorLyricHolder holder;
			if(convertView == null){
				convertView = ScreenAdapter.inflateView(R.layout.item_error_lyric, null);
				holder = new ErrorLyricHolder();
				holder.label = (TextView) convertView.findViewById(R.id.item_error_lyric_tv);
				holder.icon = (ImageView) convertView.findViewById(R.id.item_error_lyric_iv);
				holder.row = (RelativeLayout) convertView.findViewById(R.id.error_lyric_rl);
				convertView.setTag(holder);
			}else{
				holder = (ErrorLyricHolder) convertView.getTag();
			}
			holder.label.setText(items[position]);
			// Each row toggles its own selection state
			holder.row.setOnClickListener(new OnClickListener() {
				boolean isSelected = false;

				@Override
				public void onClick(View v) {
				if(!isSelected){
					holder.icon.setImageResource(R.drawable.k40_zb_bc_xz);
					holder.label.setTextColor(activity.getResources().getColor(R.color.label_bg0));
					selectedItems.add(items[position]);
					isSelected = true;
				}else if(isSelected){
					holder.icon.setImageResource(R.drawable.k40_zb_bc_wxz);
					holder.label.setTextColor(activity.getResources().getColor(R.color.passWord_hint));
					selectedItems.remove(items[position]);
					isSelected = false;
				}		
					
				}
			});
			return convertView;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_lyric_cancle:
			UmengAnalytics.reportEvent(activity,"");
			if(!cancelSelected){
				
					cancelButton.setTextColor(activity.getResources().getColor(R.color.label_bg0));
					dismissDialog();
					cancelSelected = true;	
				
			}else{
				cancelButton.setTextColor(activity.getResources().getColor(R.color.passWord_hint));
				cancelSelected = false;
			}
			break;
		case R.id.error_lyric_submit:
			UmengAnalytics.reportEvent(activity,"");
			if(!submitSelected){
				submitter.submit(errorType,0,1);

				if (!canSubmit) return;

				submitButton.setTextColor(activity.getResources().getColor(R.color.label_bg0));
				submitSelected = true;	
			}else{
				submitButton.setTextColor(activity.getResources().getColor(R.color.passWord_hint));
				submitSelected = false;
			}
			break;

		default:
			break;
		}
	}
	public void dismissDialog(){
		dialog.dismiss();
	}

	
}
