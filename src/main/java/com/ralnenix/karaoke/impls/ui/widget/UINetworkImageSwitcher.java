/*
 * Runs a looping slideshow of remote images on top of TlcyImageSwitcher. UINetworkImageSwitcher's
 * public methods cast its view to NetworkImageSwitcher and forward to it. setUrls starts a task
 * that reposts itself every 60 ms. That task shows the next image and preloads the list one URL at
 * a time through Universal Image Loader. The task, the loader callbacks and showBitmap share the
 * index, counter and load-state fields.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.karaoke.impls.ui.base.BaseView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class UINetworkImageSwitcher extends BaseView {
	public UINetworkImageSwitcher(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new NetworkImageSwitcher(getContext());
	}

	public void setImageScaleType(ImageView.ScaleType type) {
		((NetworkImageSwitcher) getView()).setScaleType(type);
	}

	public void setImageUrls(ArrayList<String> urls) {
		((NetworkImageSwitcher) getView()).setUrls(urls);
	}

	public void resetImages() {
		((NetworkImageSwitcher) getView()).reset();
	}

	/**
	 * Clears running through setupFactory; a run already posted still executes once, possibly
	 * showing one more image, and then does not repost.
	 */
	public void stopAutoPlay() {
		((NetworkImageSwitcher) getView()).setupFactory();
	}

	class NetworkImageSwitcher extends TlcyImageSwitcher implements ImageLoadingListener {
		private boolean loadFinished;
		private boolean running;
		private int currentIndex;
		private int preloadIndex;
		private ArrayList<String> urls = new ArrayList<>();
		/**
		 * Runs since the last image was shown; 50 means show now, which is why setUrls sets it to
		 * 50 so the first image comes up on the first run.
		 */
		public int elapsedTicks = 50;
		Runnable autoPlayTask = new Runnable() {
			@Override
			public void run() {
				String url = (String) NetworkImageSwitcher.this.urls.get(NetworkImageSwitcher.this.currentIndex);
				if (NetworkImageSwitcher.this.elapsedTicks == 50) {
					boolean result = NetworkImageSwitcher.this.showImage(url);
					if (result)
						NetworkImageSwitcher.this.elapsedTicks = 0;
				} else {
					NetworkImageSwitcher.this.elapsedTicks += 1;
				}

				// A preload starts only after the previous one ended and URLs remain; loadUrl
				// clears loadFinished, so at most one preload is pending at a time.
				if ((NetworkImageSwitcher.this.loadFinished)
						&& (NetworkImageSwitcher.this.preloadIndex <= NetworkImageSwitcher.this.urls.size() - 1)) {
					String uri = (String) NetworkImageSwitcher.this.urls.get(NetworkImageSwitcher.this.preloadIndex);
					NetworkImageSwitcher.this.loadUrl(uri);
				}

				if (NetworkImageSwitcher.this.running) {
					NetworkImageSwitcher.this.postDelayed(NetworkImageSwitcher.this.autoPlayTask, 60L);
				}
			}
		};
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

		public NetworkImageSwitcher(Context context) {
			this(context, null);
		}

		public NetworkImageSwitcher(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Moves currentIndex on with wraparound only once a bitmap is actually shown, so with
		 * three URLs the order is 0, 1, 2, 0.
		 */
		private void showBitmap(Bitmap bitmap) {
			setBitmap(bitmap);
			this.currentIndex += 1;
			if (this.currentIndex >= this.urls.size())
				this.currentIndex = 0;
		}

		public void setUrls(ArrayList<String> urls) {
			// An empty list is ignored, leaving the previous list and any running loop as they
			// were.
			if (urls.size() <= 0) {
				return;
			}
			this.currentIndex = 0;
			// Removes a pending run before posting again so only one chain of autoPlayTask is
			// active.
			removeCallbacks(this.autoPlayTask);
			this.preloadIndex = 0;
			this.urls = urls;
			this.elapsedTicks = 50;
			loadUrl(urls.get(0));
			this.running = true;
			this.elapsedTicks = 50;

			post(this.autoPlayTask);
		}

		/**
		 * A memory-cache hit is shown at once; otherwise an asynchronous load at half the view's
		 * size is started and its listener shows the result, so currentIndex only advances when
		 * that load completes.
		 */
		public boolean showImage(final String url) {
			Bitmap btp = null;
			// Keys are matched with contains, so any cached entry whose key includes the URL
			// counts as a hit.
			for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
				if (key.contains(url)) {
					btp = ImageLoader.getInstance().getMemoryCache().get(key);
					showBitmap(btp);
					break;
				}

			}

			if (btp == null) {
				if (ImageLoader.getInstance().getDiskCache().get(url).exists()) {
					ImageLoader.getInstance().loadImage(url, new ImageSize(getWidth() / 2, getHeight() / 2),
							this.displayOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									Bitmap img = null;
									for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
										if (key.contains(url)) {
											img = ImageLoader.getInstance().getMemoryCache().get(key);
											NetworkImageSwitcher.this.showBitmap(img);
											break;
										}
									}
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									NetworkImageSwitcher.this.showBitmap(loadedImage);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason reason) {
								}

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}
							});
				} else if ((this.urls != null) && (this.urls.size() > 0)) {
					ImageLoader.getInstance().loadImage(url,
							new ImageSize(getWidth() / 2, getHeight() / 2),
							this.displayOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									Bitmap img = null;
									for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
										if (key.contains(url)) {
											img = ImageLoader.getInstance().getMemoryCache().get(key);
											NetworkImageSwitcher.this.showBitmap(img);
											break;
										}
									}

								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									NetworkImageSwitcher.this.showBitmap(loadedImage);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason reason) {
								}

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}
							});
				}

				return true;
			}
			return true;
		}

		public void setupFactory() {
			reset();
			this.running = false;
		}

		/**
		 * Fetches at half the view's width and height so the image is already cached when its turn
		 * comes; results arrive at this object's listener methods.
		 */
		public void loadUrl(String url) {
			this.loadFinished = false;
			ImageLoader.getInstance().loadImage(url, new ImageSize(getWidth() / 2, getHeight() / 2),
					this.displayOptions, this);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			this.loadFinished = true;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			this.loadFinished = true;
			// Only a non-null bitmap moves preloadIndex on; failures and cancellations leave it in
			// place, so the same URL is requested again on a later run.
			if (loadedImage != null)
				this.preloadIndex += 1;
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason reason) {
			this.loadFinished = true;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
	}
}
