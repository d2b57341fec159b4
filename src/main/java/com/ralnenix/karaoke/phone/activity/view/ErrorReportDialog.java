package com.ralnenix.karaoke.phone.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;

import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class ErrorReportDialog extends Dialog{

	
	private Activity activity;
	private ViewPager viewPager;
	
	private TextView lyricTab,reportTab;
	private View contentView;
	private View lyricIndicator,reportIndicator;
	private ArrayList<View> pages = new ArrayList<>();
	private View anchorView;
	public ILiveMicMediaModel liveMicModel;

	private int songId;
	private int singerId;
	private int lyricId;
	private int pageCount;

	public ErrorReportDialog(Activity activity, View anchorView, int songId, int singerId, int lyricId, int pageCount,Object liveMicModel) {
		super(activity, R.style.dialog_style);
		this.activity = activity;
		this.anchorView = anchorView;
		this.songId = songId;
		this.singerId = singerId;
		this.lyricId = lyricId;
		this.pageCount = pageCount;
		this.liveMicModel = (ILiveMicMediaModel) liveMicModel;

		contentView = ScreenAdapter.inflateView(R.layout.error_popupwindow, null);
		lyricTab = (TextView) contentView.findViewById(R.id.error_lyric);
		reportTab = (TextView) contentView.findViewById(R.id.error_report);
		lyricIndicator  = contentView.findViewById(R.id.indicate_line);
		reportIndicator  = contentView.findViewById(R.id.indicate_line_2);
		viewPager = (ViewPager) contentView.findViewById(R.id.error_vp);
		bindListeners();
		initPages();
		configureWindow();

	}

	private void configureWindow() {
		setContentView(contentView,new ViewGroup.LayoutParams(ScreenAdapter.getPortraitWidth(), ScreenAdapter.scale(1126)));
		contentView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popwindow_bg));
		setCanceledOnTouchOutside(true);
		getWindow().setWindowAnimations(R.style.pw_anim_style);
		getWindow().setGravity(Gravity.BOTTOM);
	}
	
	public void showDialog(){
		show();
	}
	public void bindListeners(){
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageSelected(int index) {
				updateTabs();
				
				if(index == 0){
					viewPager.setCurrentItem(0);
					lyricIndicator.setVisibility(View.VISIBLE);
					reportIndicator.setVisibility(View.INVISIBLE);
				}else if(index == 1){
					viewPager.setCurrentItem(1);
					lyricIndicator.setVisibility(View.INVISIBLE);
					reportIndicator.setVisibility(View.VISIBLE);

				}
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		lyricTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
				lyricIndicator.setVisibility(View.VISIBLE);
				reportIndicator.setVisibility(View.INVISIBLE);
			}
		});
		reportTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);
				lyricIndicator.setVisibility(View.INVISIBLE);
				reportIndicator.setVisibility(View.VISIBLE);
			}
		});
	}
	
	protected void updateTabs() {
	
		int currentItem = viewPager.getCurrentItem();
		lyricTab.setTextColor((currentItem == 0) ? activity.getResources().getColor(
				R.color.label_bg0) : activity.getResources().getColor(R.color.passWord_hint));
		
		reportTab.setTextColor((currentItem == 1) ? activity.getResources().getColor(
				R.color.label_bg0) : activity.getResources().getColor(R.color.passWord_hint));
		
		com.nineoldandroids.view.ViewPropertyAnimator.animate(lyricTab).scaleX(1.0f).setDuration(200L);
		com.nineoldandroids.view.ViewPropertyAnimator.animate(lyricTab).scaleY(1.0f).setDuration(200L);
		com.nineoldandroids.view.ViewPropertyAnimator.animate(reportTab).scaleX(1.0f).setDuration(200L);
		com.nineoldandroids.view.ViewPropertyAnimator.animate(reportTab).scaleY(1.0f).setDuration(200L);
		
	}
	
	protected void initPages() {
		
		// In this mode only the report page is shown
		if(pageCount == 2){
			lyricTab.setVisibility(View.GONE);
			lyricIndicator .setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 128);
			layoutParams.setMargins(32, 0, 0, 0);
			reportTab.setLayoutParams(layoutParams);
		}else{
			pages.add(new ErrorLyricPage(activity,this,songId,singerId,liveMicModel).createView());

		}
		pages.add(new ErrorReportPage(activity,this,songId,singerId, lyricId,pageCount,liveMicModel).createView());
		
		ErrorPagerAdapter adapter = new ErrorPagerAdapter();
		viewPager.setAdapter(adapter);
		updateTabs();
	}

	
	
	private class ErrorPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return addPage(container, position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public View addPage(ViewGroup container, int index) {
			View page = pages.get(index);
			container.addView(page);
			return page;
		}
	}
}
