/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent, starting at
 * a given base position, with a page counter in a top bar and save and delete buttons in a bottom
 * bar. onCreate builds one RemoteImageView per path, hands them to a PagerAdapter, and posts a
 * task that jumps to the base page once the pager is attached. Page changes update the counter,
 * currentImageUrl and, for the owner, currentImageId, which the save menu and the delete
 * confirmation then read. ShowImageController does the saving and deleting; its callback removes
 * the deleted entry from the parallel lists and rebuilds the adapter. A broadcast receiver listens
 * from onResume until onStop and shows a dialog when a turntoMic broadcast arrives.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.community.ShowImageController;
import com.ralnenix.karaoke.impls.prefs.PreferenceStore;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IShowImageController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity {
	ShowImageController imageController;
	PagerView viewPager;
	ArrayList<String> imagePaths;
	/**
	 * Image ids parallel to imagePaths; they are read only when the viewer is the owner, and the
	 * delete callback removes entries from this list by value.
	 */
	ArrayList<Integer> imageIds;
	/**
	 * Index in imagePaths of the image to show first; the startup task pages to it and the counter
	 * starts at basePosition + 1.
	 */
	int basePosition;
	/**
	 * Id sent by the delete confirmation; it is assigned only on the paths where ownerUserId
	 * equals currentUserId, and after a delete.
	 */
	int currentImageId;
	int ownerUserId;
	int currentUserId;
	LoadingDialog2 loadingDialog;
	Context context;
	TitleBarView titleBar, actionBar;
	/**
	 * One view per image path, created in onCreate; pager positions index into it, and the delete
	 * callback removes from it in step with imagePaths.
	 */
	List<RemoteImageView> itemViews = new ArrayList<RemoteImageView>();
	RemoteImageView currentItemView;
	/**
	 * URL the save menu downloads; set at startup for the base page and again on each page
	 * selection.
	 */
	String currentImageUrl;
	IMenuDialog menuDialog;
	/**
	 * These three are filled in onWindowFocusChanged, so they stay 0 until the window first gains
	 * focus.
	 */
	int screenWidth;
	int titleBarHeight;
	int scaledTitleHeight;
	/**
	 * 0 makes a tap toggle the bars or open the save menu; any other value makes a tap close the
	 * screen, and exactly 1 also hides both bars at startup.
	 */
	private int isFromHead = 0;
	/**
	 * Touch-down and touch-up x coordinates and ss preference readings, compared on ACTION_UP to
	 * decide whether the gesture was a tap.
	 */
	int touchDownX;
	int touchUpX;
	String touchUpValue;
	String touchDownValue;
	LivePlayOrStopDialog micDialog;
	private BroadcastReceiver micReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("turntoMic")) {
				// A new dialog is built for each broadcast; the field keeps only the latest one so
				// onStop can dismiss it.
				micDialog = new LivePlayOrStopDialog(ShowImageActivity.this);
				micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
					@Override
					public void onPlayClick() {
						// Accepting answers with an okTurntoMic broadcast, then calls
						// AppHelper.finishAllActivities; this activity registers itself with
						// AppHelper in onCreate.
						Intent intent2 = new Intent();
						intent2.setAction("okTurntoMic");
						sendBroadcast(intent2);
						AppHelper.finishAllActivities();
					}

					@Override
					public void onStopClick() {
						// Declining only answers with cancelTurntoMic, and this screen stays open.
						Intent intent2 = new Intent();
						intent2.setAction("cancelTurntoMic");
						sendBroadcast(intent2);
					}
				});
				micDialog.show();
				// The countdown text is set after show(), on the dialog already on screen.
				micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
			}
		}
	};

	/**
	 * Single entry, so index 0 in showSaveMenu is the only selection that starts a save.
	 */
	String[] menuItemsDefault = {ResourceUtil.getString(R.string.ty_pic_save_phone)};

	/**
	 * Installs a fresh adapter over itemViews; the delete callback calls this again so the pager
	 * rereads the shortened list.
	 */
	private void setupPagerAdapter(PagerView pagerView) {
		pagerView.setAdapter(new PagerAdapter() {
			@Override
			public void destroyItem(View container, int position, Object object) {
				// Positions are mapped onto itemViews with modulo, and the size check avoids the
				// ArithmeticException that % 0 would throw once every view is gone.
				if (itemViews.size() > 0) {
					((ViewPager) container).removeView(itemViews.get(position % itemViews.size()).getNativeView());
				}
			}

			@Override
			public int getCount() {
				// Page count follows itemViews rather than imagePaths; the code keeps the two
				// lists the same length.
				return itemViews.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page reuses the pre-built view for its position, adds its native view to
				// the container and starts loading the URL with a placeholder drawable; the native
				// view is returned as the page key, which isViewFromObject compares by identity.
				RemoteImageView view = itemViews.get(position % itemViews.size());
				container.addView(view.getNativeView(), view.getNativeView().getLayoutParams());
				view.setImageUrl(imagePaths.get(position), R.drawable.k40_tongyong_zjfmmrt);
				if (view.getNativeView() == null) {
					view.setImageResource(R.drawable.k40_tongyong_zjfmmrt);
				}
				return view.getNativeView();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}

	/**
	 * Flips each bar between GONE and VISIBLE depending on whether it is enabled; reached from a
	 * short tap when isFromHead is 0.
	 */
	private void toggleBars() {
		if (titleBar.isEnabled()) {
			titleBar.setVisibility(View.GONE);
		} else {
			titleBar.setVisibility(View.VISIBLE);
		}
		if (actionBar.isEnabled()) {
			actionBar.setVisibility(View.GONE);
		} else {
			actionBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reuses one menu dialog and resets its items and listener each time. The save entry downloads
	 * currentImageUrl through the image loader; only on success is the bitmap handed to the
	 * controller and a saved toast shown, and a failed download shows an error toast. Any choice
	 * dismisses the menu, and toasts sit below the title bar by its height plus 24.
	 */
	private void showSaveMenu() {
		if (menuDialog == null) {
			menuDialog = new MenuListDialog(this);
		}
		menuDialog.setItems(menuItemsDefault);
		menuDialog.setListener(new IListDialog.IListDialogListener() {

			@Override
			public void onItemSelected(int index) {
				if (index == 0) {
					ImageLoader.getInstance().loadImage(currentImageUrl, AppHelper.getDisplayImageOptions(), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							Toasts.showToast(ShowImageActivity.this, ResourceUtil.getString(R.string.ty_pic_save_error), titleBar.getTitleHeight() + 24);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							imageController.saveBitmap(context, loadedImage);
							Toasts.showToast(ShowImageActivity.this, ResourceUtil.getString(R.string.ty_pic_save_system), titleBar.getTitleHeight() + 24);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
				menuDialog.dismiss();
			}
		});
		menuDialog.show();
	}

	/**
	 * finish() comes first because overridePendingTransition applies to the transition just
	 * started, here the exit: no enter animation (0) and a zoom-out for the closing screen.
	 */
	private void exitWithAnimation() {
		finish();
		overridePendingTransition(0, R.anim.zoom_center_out);
	}

	/**
	 * Shows the dialog only if it exists and is not already showing, so repeated onStart callbacks
	 * do not stack dialogs.
	 */
	protected void showLoadingDialog() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Called from onResume and balanced by unregisterReceiver in onStop.
	 */
	public void registerMicReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("turntoMic");
		registerReceiver(micReceiver, intentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		root.setBackgroundColor(context.getResources().getColor(R.color.color_333333));
		// Compared with ownerUserId below to decide whether delete is offered and whether image
		// ids are tracked.
		currentUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
		loadingDialog = new LoadingDialog2(this);
		// Expected extras are the images and imageId lists, basePosition, userId and isfromhead;
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		imagePaths = getIntent().getStringArrayListExtra("images");
		imageIds = getIntent().getIntegerArrayListExtra("imageId");
		basePosition = getIntent().getExtras().getInt("basePosition");
		ownerUserId = getIntent().getExtras().getInt("userId");
		isFromHead = getIntent().getExtras().getInt("isfromhead");
		imageController = new ShowImageController();
		imageController.setListener(new IShowImageController.IShowImageControllerListener() {
			@Override
			public IPageSwitcher getPageSwitcher() {
				return new ActivityPageSwitcher(ShowImageActivity.this);
			}

		});
		imageController.init();
		viewPager = new PagerView(context);
		viewPager.setPadding(0, titleBarHeight, -1, -1);

		// A gesture counts as a tap when the finger moves at most 10 pixels horizontally: down at
		// x=300 and up at x=305 gives differences 5 and -5, both within 10, while up at x=320
		// gives 20 and is left to the pager as a swipe. Returning true consumes the event so the
		// pager's own handling skips it; moves and non-tap ups return false.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The ss preference string is read at down and again at up; both readings are
					// parsed as integers.
					touchDownValue = PreferenceStore.getInstance().get("ss");
					touchDownX = (int) event.getX();
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUpX = (int) event.getX();
					if ((touchDownX - touchUpX) <= 10 && (touchUpX - touchDownX) <= 10) {
						if (isFromHead == 0) {
							touchUpValue = PreferenceStore.getInstance().get("ss");
							// A change of more than 1 between the two readings opens the save
							// menu, otherwise the bars toggle: readings 5 and 8 differ by 3 and
							// open the menu, 5 and 6 differ by 1 and toggle.
							if (Math.abs((Integer.parseInt(touchUpValue)) - (Integer.parseInt(touchDownValue))) > 1) {
								showSaveMenu();
							} else {
								toggleBars();
							}
						} else {
							// With isFromHead set, any tap closes the screen with the zoom-out
							// animation.
							exitWithAnimation();
						}
						return true;
					}
				}
				return false;
			}
		});
		root.addChild(viewPager);
		titleBar = new TitleBarView(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
		titleBar.setViewId(131);
		titleBar.setBackgroundColor(0);
		if (ownerUserId == currentUserId) {
			// One-based counter over the total, e.g. basePosition 0 with 4 paths gives 1/4.
			titleBar.addTextButton(basePosition + 1 + "/" + imagePaths.size());
		} else {
			titleBar.addTextButton(basePosition + 1 + "/" + imagePaths.size());
		}
		titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
			@Override
			public void onLeftClick(IUIViewBase v) {
				imageController.back();
			}

			@Override
			public void onRightClick(IUIViewBase v) {

			}
		});
		root.addChildAtRule(titleBar, 10);

		actionBar = new TitleBarView(context);
		actionBar.addImageButton(new int[]{R.drawable.k40_xcyl_xz_wdj});
		// The delete button is added only when the userId extra matches the logged-in user.
		if (ownerUserId == currentUserId) {
			actionBar.addRightButtons(new int[]{R.drawable.k40_xcyl_sc_wdj});
		}
		actionBar.setTopMargin(0);
		actionBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
			@Override
			public void onLeftClick(IUIViewBase v) {
				showSaveMenu();
			}

			@Override
			public void onRightClick(IUIViewBase v) {
				// Deletion runs only after the confirm dialog's right button; the id is sent as a
				// string and the controller callback handles the result.
				DialogHelper.showConfirmDialog(context, ResourceUtil.getString(R.string.ty_pic_dialog_delete), new ConfirmDialog.ButtonClickListener() {
					@Override
					public void onLeftClicked(IUIViewBase button) {
					}

					@Override
					public void onRightClicked(IUIViewBase button) {
						imageController.deleteImage("" + currentImageId);
					}
				}, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
			}
		});
		root.addChildAtRule(actionBar, 12);

		// The counter and image update are posted through MainThreadDispatcher, while
		// currentImageUrl is set at once, so a save chosen right after a swipe already targets the
		// new page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(final int position) {
				MainThreadDispatcher.postTask(new Runnable() {
					@Override
					public void run() {
						if (ownerUserId == currentUserId) {
							currentImageId = imageIds.get(position);
							// Rebuilt from the zero-based position, e.g. position 2 of 5 shows
							// 3/5.
							titleBar.addTextButton(1 + position + "/" + imagePaths.size());
						} else {
							titleBar.addTextButton(position + 1 + "/" + imagePaths.size());
						}
						itemViews.get(position).setImageUrl(imagePaths.get(position), R.drawable.k40_tongyong_zjfmmrt);
					}
				});
				currentImageUrl = imagePaths.get(position);
			}
		});
		// One view per path is created up front; the adapter reuses these instead of building
		// pages on demand.
		for (int i = 0; i < imagePaths.size(); i++) {
			currentItemView = new RemoteImageView(context);
			currentItemView.setSize(-1, -1);
			currentItemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			itemViews.add(currentItemView);
		}
		setupPagerAdapter(viewPager);
		// Runs after onCreate has attached the pager and its adapter; it finds basePosition,
		// records its URL and view, and jumps the pager there.
		MainThreadDispatcher.postTask(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < imagePaths.size(); i++) {
					if (i == basePosition) {
						currentImageUrl = imagePaths.get(i);
						currentItemView = itemViews.get(i);
						if (ownerUserId == currentUserId) {
							// Owner path: record the image id, then fall through to the
							// placeholder load below.
							currentImageId = imageIds.get(i);
						} else if(isFromHead !=0){
							// Non-owner opened with isFromHead set: loads straight into the native
							// NetworkImageView without memory or disk caching and plays a zoom-in
							// once the bitmap arrives.
							final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
							options.cacheInMemory(false).cacheOnDisk(false);
							ImageLoader.getInstance().displayImage(imagePaths.get(i), (NetworkImageView) currentItemView.getNativeView(), options.build(), new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									currentItemView.setImageBitmap(loadedImage);
									Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_center_enter);
									currentItemView.setAnimation(scaleAnimation);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {

								}
							});
							// The pager moves to the base item; continue skips the placeholder
							// load below.
							viewPager.setCurrentItem(i);
							continue;
						}
						// This load uses a different placeholder drawable than the adapter's.
						currentItemView.setImageUrl(imagePaths.get(i), R.drawable.k40_tongyong_bf_dj);
						viewPager.setCurrentItem(i);
					}
				}
			}
		});
		// onStart shows the loading dialog; onDeleted and onFailure both hide it.
		imageController.setCallback(new ShowImageController.Callback() {
			@Override
			public void onStart() {
				showLoadingDialog();
			}

			@Override
			public void onDeleted(String message, Object t) {
				Toasts.showToast(ShowImageActivity.this, message, titleBar.getTitleHeight() + 24);
				// The current page is removed from itemViews and imagePaths by index, but from
				// imageIds by value; Integer.valueOf selects List.remove(Object) instead of
				// remove(int).
				int currentPosition = viewPager.getCurrentItem();
				itemViews.remove(currentPosition);
				imagePaths.remove(currentPosition);
				imageIds.remove(Integer.valueOf(currentImageId));
				// Steps back to the previous page, clamped at 0: deleting index 2 of 3 lands on
				// index 1, deleting index 0 lands on the new first image.
				int reflectPosition = currentPosition - 1;
				if (reflectPosition < 0) {
					reflectPosition = 0;
				}
				// While ids remain, the adapter is replaced so the pager drops the removed page,
				// and the message variable is reused for the counter, e.g. landing on index 1 with
				// 2 views left gives 2/2. With no ids left the screen finishes.
				if (imageIds.size() != 0) {
					currentImageId = imageIds.get(reflectPosition);
					setupPagerAdapter(viewPager);
					viewPager.setCurrentItem(reflectPosition);
					if (itemViews.size() > 0) {
						message = viewPager.getCurrentItem() + 1 + "/" + itemViews.size();
					} else {
						actionBar.setVisibility(View.GONE);
					}
					titleBar.addTextButton(message);
				} else {
					finish();
				}
				AppHelper.lastFlag = true;
				hideLoadingDialog();
			}

			@Override
			public void onFailure(String errorMessage) {
				hideLoadingDialog();
				Toasts.showToast(ShowImageActivity.this, errorMessage, titleBar.getTitleHeight() + 24);
			}
		});
		// Balanced by removeActivity in onDestroy.
		AppHelper.addActivity(this);
		// Only a value of exactly 1 starts with both bars invisible.
		if (isFromHead == 1) {
			titleBar.setVisibility(View.INVISIBLE);
			actionBar.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppHelper.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerMicReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the registration from onResume, and any open mic dialog is dismissed with it.
		if (micReceiver != null) {
			unregisterReceiver(micReceiver);
		}
		if (micDialog != null) {
			micDialog.dismiss();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		screenWidth = AppHelper.getScreenWidth(context);
		titleBarHeight = 132;
		scaledTitleHeight = titleBarHeight * screenWidth / 1080;
	}
}
