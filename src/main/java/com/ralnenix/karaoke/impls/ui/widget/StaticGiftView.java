/*
 * Shows queued live gift messages one at a time. Handler message 2 acts as a polling loop: it
 * shows the head of the queue, or checks again a second later. A fresh show slides the panel in
 * and then the gift image. A count update on a visible panel pulses the count instead. When either
 * animation ends, the head is removed and the next poll is scheduled 200 ms later. Separately,
 * hideRunnable hides the panel 2 s after the latest show. AppConfig.muted stays true from a show
 * until its animation ends. AppConfig.silent empties the queue.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.prefs.AppConfig;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StaticGiftView extends RelativeLayout {

	CircleImageView userImage;
	TextView senderName;
	TextView senderPub;
	ImageView giftImage;
	GiftNumView giftNumView;

	TranslateAnimation inAnimation;
	TranslateAnimation outAnimation;
	ObjectAnimator scaleAnimator;

	/**
	 * The head at index 0 is the message on screen. It stays in the queue until an animation-end
	 * listener removes it.
	 */
	ArrayList<ILiveMessageModel> messageQueue;

	/**
	 * Null while the panel is hidden. showGift reads it without a null check.
	 */
	ILiveMessageModel currentMessage;

	// 消息2：取队列中的下一条显示；其他消息：隐藏当前礼物
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Showing a message does not remove it from the queue, so the next poll is scheduled
			// only by the animation-end listeners.
			if (msg.what == 2) {
				if (messageQueue != null && messageQueue.size() > 0) {
					showMessage(messageQueue.get(0));

				} else {
                    StaticGiftView.this.handler.sendEmptyMessageDelayed(2, 1000);
				}

			} else {
				// Any other code hides the panel. hideRunnable sends 0.
				StaticGiftView.this.setVisibility(View.INVISIBLE);
				currentMessage = null;
			}
			return true;
		}
	});

	/**
	 * Set by the latest addMessage and passed to showGift on the next show.
	 */
	private boolean replaceCurrent = false;

	DisplayImageOptions.Builder displayOptions;

	public StaticGiftView(Context context) {
		super(context);
		initView(context, false);

	}

	public StaticGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, false);

	}

	public StaticGiftView(Context context, boolean scale) {
		super(context);
		initView(context, scale);
	}

	public void initAnimations() {
		// Slides the whole panel from ScreenAdapter.scale(-1080) to its place in 300 ms. On end it
		// reveals the gift image and slides that in with outAnimation.
		inAnimation = new TranslateAnimation(
				ScreenAdapter.scale(-1080), 0, 0, 0);
		inAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				giftImage.setVisibility(View.VISIBLE);
				giftImage.startAnimation(outAnimation);

			}
		});
		inAnimation.setDuration(300);

		// Uses the same horizontal slide, run on the gift image for 200 ms. Its end advances the
		// queue.
		outAnimation = new TranslateAnimation(
				ScreenAdapter.scale(-1080), 0, 0, 0);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (messageQueue != null && messageQueue.size() > 0) {
					messageQueue.remove(0);
				}
				handler.sendEmptyMessageDelayed(2, 200);
				// Clears the flag that showMessage set.
				AppConfig.muted = false;

				if (AppConfig.silent) {
					messageQueue.clear();
					AppConfig.silent = false;
				}

			}
		});
		outAnimation.setDuration(200);

		// Pulses the count's width with scaleX going 2, then 1, then 1.2, then 1, over 500 ms.
		scaleAnimator = ObjectAnimator.ofFloat(giftNumView, "scaleX", 2, 1, 1.2f, 1);
		scaleAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {

				if (messageQueue != null && messageQueue.size() > 0) {
					messageQueue.remove(0);
				}
				handler.sendEmptyMessageDelayed(2, 200);
				AppConfig.muted = false;
				if (AppConfig.silent) {
					messageQueue.clear();
					AppConfig.silent = false;
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// A cancelled pulse still advances the queue, but it leaves AppConfig.muted as it
				// was.
				messageQueue.remove(0);
				StaticGiftView.this.handler.sendEmptyMessageDelayed(2, 200);
			}
		});
		scaleAnimator.setDuration(500);
	}

	public void initView(Context context, boolean scale) {
		// The queue must exist before the polling message is sent below, because the handler reads
		// it.
		messageQueue = new ArrayList<ILiveMessageModel>();
		View view;
		if (scale) {
			view = ScreenAdapter.inflateView(R.layout.live_static_gift_layout, (ViewGroup) null);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.live_static_gift_layout, null);
		}
		addView(view);
		userImage = (CircleImageView) view.findViewById(R.id.user_image);
		userImage.setBorderWidth(2);
		userImage.setBorderColor(getResources().getColor(R.color.live_user_img_color));
		senderName = (TextView) view.findViewById(R.id.sender_name);
		senderPub = (TextView) view.findViewById(R.id.sender_pub);
		giftImage = (ImageView) view.findViewById(R.id.gift_img);
		giftNumView = (GiftNumView) view.findViewById(R.id.gift_num_view);

		displayOptions = new DisplayImageOptions.Builder();
		displayOptions.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);

		initAnimations();

		// Starts the polling loop.
		handler.sendEmptyMessage(2);
	}

	public void showMessage(ILiveMessageModel message) {
		// Drops any pending hide, so each show stays up for the full 2 s.
		this.handler.removeCallbacks(this.hideRunnable);
		this.currentMessage = message;
		AppConfig.muted = true;
		showGift(replaceCurrent);
	}

	Runnable hideRunnable = new Runnable() {

		@Override
		public void run() {
			handler.sendEmptyMessage(0); 
		}
	};

	public void addMessage(ILiveMessageModel message, boolean replaceCurrent) {
		messageQueue.add(message);
		this.replaceCurrent = replaceCurrent;
		// A head that is on screen stays first; the animation-end listeners remove it.
		final int from = messageQueue.get(0) == currentMessage ? 1 : 0;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sorts the entries after the on-screen head by ascending gift count. Example:
				// counts [5 shown, 9, 3] plus a new 7 give from=1 and a result of [5, 3, 7, 9].
				Collections.sort(messageQueue.subList(from, messageQueue.size()), new Comparator<ILiveMessageModel>() {

					@Override
					public int compare(ILiveMessageModel lhs, ILiveMessageModel rhs) {
						return compareGiftCount(lhs, rhs);
					}

					// Compares with < and > instead of subtracting, so extreme counts cannot
					// overflow.
					public int compareGiftCount(ILiveMessageModel lhs, ILiveMessageModel rhs) {

						if (lhs.getGiftCount() > rhs.getGiftCount()) {
							return 1;
						} else if (lhs.getGiftCount() < rhs.getGiftCount()) {
							return -1;
						} else {
							return 0;
						}
					}

				});
			}
		}).run();
	}

	public void showGift(boolean isOneMore) {
		if(AppConfig.silent){
			messageQueue.clear();
			AppConfig.silent = false;
		}
		// A hidden panel is filled and slid in. A visible panel is refilled and slid in again when
		// isOneMore is true; otherwise only the count changes and is pulsed.
		if (getVisibility() != View.VISIBLE) {
			userImage.loadImage(currentMessage.getRoomImage(), R.drawable.k40_tongyong_hdfmmrt);
			senderName.setText(currentMessage.getRoomName());
			senderPub.setText(String.format(getContext().getResources().getString(R.string.send_static_gift_pub),
					currentMessage.getFromUserImage()));
			giftNumView.setGiftNum(currentMessage.getGiftCount());
			// The gift image, loaded from the message text as a URL, stays hidden until the panel
			// slide-in ends.
			giftImage.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(currentMessage.getText(), giftImage, displayOptions.build());
			this.setVisibility(View.VISIBLE);
			this.startAnimation(inAnimation);
		} else {
			if (isOneMore) {
				userImage.loadImage(currentMessage.getRoomImage(), R.drawable.k40_tongyong_hdfmmrt);
				senderName.setText(currentMessage.getRoomName());
				senderPub.setText(String.format(getContext().getResources().getString(R.string.send_static_gift_pub),
						currentMessage.getFromUserImage()));
				giftNumView.setGiftNum(currentMessage.getGiftCount());
				giftImage.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(currentMessage.getText(), giftImage, displayOptions.build());
				this.setVisibility(View.VISIBLE);
				this.startAnimation(inAnimation);

			} else {
				giftNumView.setGiftNum(currentMessage.getGiftCount());
				scaleAnimator.start();
			}
		}
		// Because showMessage cancels the earlier hide, only the latest show's 2 s timer takes
		// effect.
		handler.postDelayed(hideRunnable, 2000);
	}

	public ILiveMessageModel getData() {
		return currentMessage;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing pending polls first keeps repeated attaches from running two loops at once.
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops polling while detached. onAttachedToWindow starts it again.
		handler.removeMessages(2);
		super.onDetachedFromWindow();
	}

	/**
	 * Queues the model without replacing the current display.
	 */
	public void setData(ILiveMessageModel model) {
		addMessage(model, false);
	}

}
