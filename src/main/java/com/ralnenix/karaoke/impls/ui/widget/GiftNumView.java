/*
 * Shows a number as a row of digit images. setGiftNum splits the number into decimal digits,
 * rebuilds the inner LinearLayout with one ImageView per digit and maps each digit to its
 * drawable.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import me.lxw.dtl.scale.ScreenAdapter;

public class GiftNumView extends RelativeLayout
{
	RelativeLayout giftNumLayout;
	LinearLayout numLayout;
	ImageView xImage;
	int digits[];
	int digitIndex=0;
	ImageView []digitViews;
	public GiftNumView(Context context)
	{
		super(context);
		init(context);
	}
	public GiftNumView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	/**
	 * Recurses down to the leading digit before writing, so digits fill most-significant first:
	 * 305 gives [3,0,5]. For 0 nothing is written, and the single slot keeps its default 0.
	 */
	public void splitDigits(int num)
	{
		if(num<=0)return;
		splitDigits(num/10);
		digits[digitIndex++]=num%10;
	}
	public void init(Context context)
	{
		View view= LayoutInflater.from(context).inflate(R.layout.gift_num_layout,null);
		addView(view);
		giftNumLayout=(RelativeLayout)view.findViewById(R.id.gift_num_layout);
		numLayout=(LinearLayout)view.findViewById(R.id.num_layout);
		xImage=(ImageView)view.findViewById(R.id.x_img);
	}
	public int getDigitDrawable(int digit)
	{
		switch(digit)
		{
			case 0:
				return R.drawable.k40_zb_lw_0;
			case 1:
				return R.drawable.k40_zb_lw_1;
			case 2:
				return R.drawable.k40_zb_lw_2;
			case 3:
				return R.drawable.k40_zb_lw_3;
			case 4:
				return R.drawable.k40_zb_lw_4;
			case 5:
				return R.drawable.k40_zb_lw_5;
			case 6:
				return R.drawable.k40_zb_lw_6;
			case 7:
				return R.drawable.k40_zb_lw_7;
			case 8:
				return R.drawable.k40_zb_lw_8;
			case 9:
				return R.drawable.k40_zb_lw_9;
		}
		// Any value outside 0 to 9 returns 0, which is not a drawable id.
		return 0;
	}
	public void setGiftNum(int num)
	{
		// digitIndex must restart at 0 because splitDigits writes through it. The array length
		// comes from the decimal string, so for positive numbers it matches the count of digits
		// splitDigits produces.
		digitIndex=0;
		int digitNum=String.valueOf(num).length();
		numLayout.removeAllViews();
		digits =new int[digitNum];
		digitViews =new ImageView[digitNum];
		splitDigits(num);
		for(int i = 0; i< digitNum; i++)
		{
			digitViews[i]=new ImageView(getContext());
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ScreenAdapter.scale(67),ScreenAdapter.scale(96));
			digitViews[i].setLayoutParams(layoutParams);
			numLayout.addView(digitViews[i]);
			digitViews[i].setImageResource(getDigitDrawable(digits[i]));
		}
	}
	@Override
	public void setScaleX(float scaleX)
	{
		// Every X scale is copied to Y so the digits scale evenly in both directions.
		super.setScaleX(scaleX);
		setScaleY(scaleX);
	}
}
