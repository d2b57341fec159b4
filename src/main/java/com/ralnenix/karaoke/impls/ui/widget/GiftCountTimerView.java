/*
 * Shows a TextView with the time left until an end date, refreshed once a minute on the main
 * thread. updateEndTime parses the end date along with a cached current time, draws the text and
 * starts a Handler message that re-posts itself. Each tick adds one minute to currentTime and
 * redraws; it does not read the clock again. countDownType picks the wording: 0 gives the limit
 * strings and any other value gives the expiration strings. type controls the permanent and
 * expired cases, and the chain stops through stopTimer, on detach, or when updateEndTime starts a
 * new one.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.kalaok.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("AppCompatCustomView")
public class GiftCountTimerView extends TextView
{
	/**
	 * Epoch milliseconds of the end date; every displayed value comes from its difference with
	 * currentTime.
	 */
	long endTime;
	Context context;
	private long currentTime;
	boolean countingDown=false;
	/**
	 * With type 1, an end date starting with "2100-" shows the permanent text. With type 0, an
	 * expired time shows an empty string instead of the expired text.
	 */
	int type=1;
	public GiftCountTimerView(Context context)
	{
		super(context);
		init(context);
	}
	public GiftCountTimerView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	private void setEndTime(long endTime)
	{
		this.endTime=endTime;
	}
	private void setEndTime(String endTimeStr)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			// Both instants pass through the same formatting and parser. If the first parse
			// throws, neither field changes; if only the second throws, currentTime is already
			// updated while endTime keeps its old value.
			Date currentTimeDate=formatter.parse(AppHelper.formatDefaultDate((Object) AppHelper.getCachedDate()));
			currentTime = currentTimeDate.getTime();
			Date date = formatter.parse(AppHelper.formatDefaultDate((Object) endTimeStr));
			if(date!=null) endTime = date.getTime();
			else endTime = 0l;
			formatTime(endTime);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}
	public String formatTime(long endTime)
	{
		if (countDownType==0)
		{
			return formatLimitTime(endTime);
		}
		else
		{
			return formatExpirationTime(endTime);
		}
	}
	int countDownType=0;
	public void stopTimer()
	{
		if(timerHandler!=null)
		{
			timerHandler.removeCallbacksAndMessages(null);
		}
	}
	public void init(Context context)
	{
		this.context = context;
		setGravity(Gravity.CENTER);
	}
	public void updateEndTime(String endTimestamp)
	{
		// Clears any pending tick first, so repeated calls keep a single one-minute chain instead
		// of stacking several.
		timerHandler.removeCallbacksAndMessages(null);
		if (this.type==1&&endTimestamp!=null&&endTimestamp.startsWith("2100-"))
		{
			setText(context.getResources().getString(R.string.permanent));
			setTextColor(0xff2fb8fc);
			return;
		}
		setEndTime(endTimestamp);
		setText(formatTime(endTime));
		timerHandler.sendEmptyMessageDelayed(0, 1000 * 60);
	}
	// refreshes the remaining time once a minute
	Handler timerHandler=new Handler(Looper.getMainLooper(),new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			// Moves the stored current time forward by exactly one minute per tick instead of
			// re-reading the cached date.
			currentTime += 1000 * 60;
			setText(formatTime(endTime));
			// Posting again from inside the callback keeps the loop running until
			// removeCallbacksAndMessages clears it.
			timerHandler.sendEmptyMessageDelayed(0, 1000 * 60);
			return true;
		}
	});
	public String formatLimitTime(long endTime)
	{
		// Also sets the text color as a side effect: red when past the end, 0xff2fb8fc otherwise.
		// For example, 90,000,000 ms left gives day 1 and the day string, 5,400,000 ms gives day 0
		// and hour 1, and 30,000 ms gives minute 0, which is shown as 1.
		long time = endTime - currentTime;
		if (time < 0)
		{
			setTextColor(Color.RED);
			if (this.type==0)
			{
				return "";
			}
			return context.getResources().getString(R.string.gz_gq);
		}
		else setTextColor(0xff2fb8fc);
		long day = time / 86400000;
		// hour and minute are totals, not remainders. Each is only reached when the larger unit is
		// zero, so hour is then below 24 and minute below 60.
		long hour = time / 3600000;
		long minute = time / 60000;
		if (day > 0)
		{
			return String.format(context.getResources().getString(R.string.time_limit_day), day);
		}
		if (hour > 0)
		{
			return String.format(context.getResources().getString(R.string.time_limit_hour), hour);
		}
		if (0 == minute)
		{
			return String.format(context.getResources().getString(R.string.time_limit_minitue), 1);
		}
		if (minute == 0) minute = 1;
		return String.format(context.getResources().getString(R.string.time_limit_minitue), minute);
	}
	public String formatExpirationTime(long endTime)
	{
		long time = endTime - currentTime;
		if (time < 0)
		{
			setTextColor(Color.RED);
			if (this.type==0)
			{
				return "";
			}
			return context.getResources().getString(R.string.gz_gq);
		}
		else setTextColor(0xff2fb8fc);
		long day = time / 86400000;
		long hour = time / 3600000;
		long minute = time / 60000;
		if (day > 0)
		{
			return String.format(context.getResources().getString(R.string.expiration_day), day);
		}
		if (hour > 0)
		{
			return String.format(context.getResources().getString(R.string.expiration_hour), hour);
		}
		// When less than one minute is left, the text still shows 1, so a running count never
		// displays 0 minutes.
		long second = minute;
		if (minute == 0) second = 1;
		return String.format(context.getResources().getString(R.string.expiration_minitue), second);

	}
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if(timerHandler!=null)
		{
			timerHandler.removeCallbacksAndMessages(null);
		}
	}
	public void setCountDownType(int type)
	{
		this.countDownType = type;
	}
	public void setType(int type)
	{
		this.type=type;
	}
}
