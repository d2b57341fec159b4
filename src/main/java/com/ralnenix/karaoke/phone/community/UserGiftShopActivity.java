/*
 * Shows a grid of gifts for sale next to the user's diamond and coin balances, and sends
 * purchases, top-up and gift-box navigation through an ActivityPageSwitcher. onCreate inflates the
 * layout and calls initView, which wires the grid and buttons and then starts the gift-list
 * request and the balance load. Tapping a gift opens a reused GiftInfoDialog whose buy callbacks
 * come back to this activity, and a successful buy refreshes the balances and the red badge.
 * onResume also recomputes the badge from unread notification counts and a stored new-gift flag,
 * and a login listener kept from onCreate to onDestroy reloads balances after login.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.GiftInfoDialog;
import com.ralnenix.karaoke.impls.controller.LiveSendGiftDialogImpl;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener.NotificationType;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.gift.IBuyGiftResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetGiftListResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.IUserAmountModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILiveSendGiftDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.GridDividerDecoration;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class UserGiftShopActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnLayoutChangeListener, GiftInfoDialog.GiftBuyListener,
		GiftShopGridItemView.GiftItemClickListener {
	private TextView rightTextView;
	private ImageView leftImageView;
	private TextView diamondTextView, kbiTextView, topUpTextView, redIconView;
	private RecycleViewWithData<ILiveGiftModel> giftGridView;
	private ActivityPageSwitcher userNavigator;
	private IUIEmptyView emptyView;
	private LiveSendGiftDialogImpl userAmountPresenter;// loads the user's diamond
														// and coin amounts
	private int diamondCount;
	private int coinCount;
	private View rootView;
	private GiftInfoDialog giftDialog;
	/**
	 * Index of the highlighted gift; it is -1 until showGifts receives a non-empty list, then 0.
	 */
	private int selectedIndex = -1;
	private int columnWidth = 0;
	/**
	 * Set by pull-to-refresh so the next successful load replaces the grid's current data; cleared
	 * once that replacement is done.
	 */
	boolean isRefreshing;
	boolean isResumed;
	private final int maxCount = 99;

	private void initView() {
		rightTextView = (TextView) rootView
				.findViewById(R.id.gift_shop_right_text);
		leftImageView = (ImageView) rootView
				.findViewById(R.id.gift_shop_left_image);
		redIconView = (TextView) rootView.findViewById(R.id.gift_red_icon);
		redIconView.setBackgroundDrawable(ResourceUtil.createRoundDrawable(this,0xFFFF0000, 0, 0, 360));
		giftGridView = (RecycleViewWithData<ILiveGiftModel>) rootView
				.findViewById(R.id.gift_shop_gridView);

		// Four columns, matching the column count passed to each GiftShopGridItemView that the
		// item listener creates.
		GridLayoutManager mag = new GridLayoutManager(this, 4,
				GridLayoutManager.VERTICAL, false);
		giftGridView.setLayoutManager(mag);
		giftGridView.addItemDecoration(new GridDividerDecoration(this));
		giftGridView.setMode(IUIRecyclerViewWithData.Mode.PULL_FROM_START);
		LoadingViews.setupRefresh(giftGridView);

		emptyView = LoadingViews.createDefaultEmptyView(this,
				ResourceUtil.getString(R.string.net_error_empty_text), true);
		giftGridView.setEmptyView(emptyView);
		giftGridView
				.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {

					@Override
					public void onEmptyClicked() {
						// Retry from the empty view reloads the list (category 2, the only
						// category used here) and, if the presenter already exists, the balances.
						loadGiftList(2);

						if (userAmountPresenter != null)
							userAmountPresenter.loadAmount();
					}
				});

		giftGridView.setLoadingView(LoadingViews.createLoadingView(this,
				ResourceUtil.getString(R.string.loading_tip)));

		// The loading view stays until loadGiftList's callback calls onComplete and then either
		// fills the grid or shows the empty view.
		giftGridView.showLoadingView();

		giftGridView.setItemListener(new IListViewItemListener() {

			@Override
			public BaseListItem<?> getListItem() {
				GiftShopGridItemView itemview = new GiftShopGridItemView(
						getBaseContext(), 4);
				itemview.setGiftItemClickListener(UserGiftShopActivity.this);
				return itemview;
			}
		});

		giftGridView
				.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {

					@Override
					public void onLoadMore() {

					}

					@Override
					public void onRefresh() {
						// Marks the load as a refresh so onLoadComplete clears the current items
						// instead of ignoring the result.
						isRefreshing = true;
						loadGiftList(2);
					}
				});

		diamondTextView = (TextView) rootView
				.findViewById(R.id.gift_shop_diamond_text);
		kbiTextView = (TextView) rootView.findViewById(R.id.gift_shop_kbi_text);
		topUpTextView = (TextView) rootView
				.findViewById(R.id.gift_shop_top_up);

		rightTextView.setOnClickListener(this);
		leftImageView.setOnClickListener(this);
		topUpTextView.setOnClickListener(this);

		// Started last, after every view and listener is bound, because the callbacks write to
		// giftGridView, emptyView and the balance text views.
		loadGiftList(2);
		refreshAmount();
	}

	/**
	 * An empty list shows the empty view with a placeholder text; otherwise the first gift is
	 * flagged selected before the list goes to the grid, so the grid opens with item 0
	 * highlighted.
	 */
	private void showGifts(ArrayList<ILiveGiftModel> giftModel) {
		if (giftModel.size() <= 0) {
			emptyView.setLoadingText("空空如也~");
			giftGridView.showEmptyView(emptyView);
		} else {
			selectedIndex = 0;
			giftModel.get(selectedIndex).setIsSelected(true);
			giftGridView.setData(giftModel);
		}
	}

	/**
	 * The first call creates the presenter through loadUserAmount; later calls reuse it and call
	 * onShow again to request the amounts anew.
	 */
	private void refreshAmount() {
		if (userAmountPresenter != null) {
			userAmountPresenter.onShow();
		} else {
			loadUserAmount();
		}
	}

	private void loadGiftList(int giftCategory) {
		KaraokeFactory
				.getInstance()
				.getBusinessFactory()
				.getGiftBusiness()
				.getLiveGiftsByType(giftCategory, new IBusinessListener<ILiveGetGiftListResult>() {

					@Override
					public void onLoading(Object cookie) {
					}

					@Override
					public void onLoadComplete(ILiveGetGiftListResult result,
							Object cookie) {
						// Ends the pull-to-refresh or loading state before the result is examined.
						giftGridView.onComplete();
						// When items are already shown, a result is applied only for a refresh: a
						// refresh returning 12 gifts clears the old ones and shows the 12, while
						// any other load arriving over existing data leaves the grid unchanged. An
						// empty grid takes the result directly.
						if (giftGridView.getData().size() > 0) {
							if (isRefreshing) {
								giftGridView.clearData();
								showGifts(result.getList());
								isRefreshing = false;
							}
						} else {
							showGifts(result.getList());
						}
					}

					@Override
					public void onLoadFailed(IDataSourceError error,
							Object cookie) {
						giftGridView.onComplete();
						// On failure the network-error text is restored, since showGifts may have
						// replaced it with the placeholder, and then the empty view is shown.
						emptyView.setLoadingText(ResourceUtil
								.getString(R.string.net_error_empty_text));
						giftGridView.showEmptyView();
					}

				}, null);
	}

	/**
	 * Amounts arrive through onGiftSent; a null result leaves the cached counts and the text
	 * untouched. onGiftSendByName is handled as a failure and only shows a toast.
	 */
	private void loadUserAmount() {
		userAmountPresenter = new LiveSendGiftDialogImpl();
		userAmountPresenter
				.setListener(new ILiveSendGiftDialog.ILiveSendGiftDialogListener() {
					@Override
					public void onGiftSent(IUserAmountModel amountResult) {
						if (amountResult != null) {
							diamondCount = amountResult.getDiamond();
							coinCount = amountResult.getCoin();
							diamondTextView.setText(String.valueOf(diamondCount));
							kbiTextView.setText(String.valueOf(coinCount));
						}
					}

					@Override
					public void onGiftSendByName(String errorMessage) {
						Toasts.showToast(UserGiftShopActivity.this,
								getResources().getString(
										R.string.get_user_info_erro),
								172);
					}
				});

		userAmountPresenter.onShow();
	}

	/**
	 * Returns true when logged in; otherwise it calls showSuccessPage on the page switcher and
	 * returns false, so the caller skips its own navigation.
	 */
	private boolean ensureLoggedIn() {
		if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn())
			return true;

		userNavigator.showSuccessPage();
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_shop_right_text:
			if (ensureLoggedIn()) {
				userNavigator.showGiftBoxPage();
			}
			break;
		case R.id.gift_shop_left_image:
			ActivityRegistry.finishActivity(UserGiftShopActivity.this);
			break;
		case R.id.gift_shop_top_up:
			// Posting with zero delay runs the check on this thread's looper after the click
			// handling returns, not inside it. When logged in it calls closePageAt(4), otherwise
			// showSuccessPage.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
							.isLoggedIn()) {
						userNavigator.closePageAt(4);
					} else
						userNavigator.showSuccessPage();
				}
			}, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
	}

	@Override
	public void onBuySuccess(int count) {
		if (count > 0) {
			PreferenceUtil.setNewGiftFlag(this, true);
			redIconView.setVisibility(View.VISIBLE);
		} else
			redIconView.setVisibility(View.INVISIBLE);
		refreshAmount();
	}

	/**
	 * Registered in onCreate and removed in onDestroy; onLogin reloads balances only when the
	 * login manager reports a logged-in state.
	 */
	ILoginManagerListener loginListener = new ILoginManagerListener() {

		@Override
		public void onLoginStateChange() {

		}

		@Override
		public void onLogin() {
			if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
				refreshAmount();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = ScreenAdapter.inflateView(R.layout.activity_gift_shop, (ViewGroup) null);
		setContentView(rootView);
		rootView.addOnLayoutChangeListener(this);
		userNavigator = new ActivityPageSwitcher(this);

		columnWidth = AppHelper.getScreenHeight((Context) this) / 3;

		initView();
		// Registration errors are printed and swallowed, so a failure here does not abort creation
		// after the views are already set up.
		try {
			LoginManager.getInstance().addListener(loginListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			LoginManager.getInstance().removeListener(loginListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		int gift = MessageManager.getInstance().getUnreadCount(
				NotificationType.gift_new);// 未领取礼物
		int pendant = MessageManager.getInstance().getUnreadCount(
				NotificationType.pendant_new);// 头像挂件
		boolean isNew = PreferenceUtil.hasNewGiftFlag(this);
		// The badge shows when any of three sources is set: unread gift notifications, unread
		// pendant notifications, or the stored new-gift flag written by onBuySuccess.
		if (gift > 0 || pendant > 0 || isNew) {
			redIconView.setVisibility(View.VISIBLE);
		} else {
			redIconView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onGiftItemClick(View v, int position) {
		// One dialog is created lazily and reused; each tap rebinds it to the tapped model, with 0
		// as the second argument, and sets this activity as its buy listener again.
		if (giftDialog == null) {
			giftDialog = new GiftInfoDialog(this);
		}
		giftDialog.bindGiftInfo(this.giftGridView.getData().get(position),
				0);
		giftDialog.setListener(this);
		giftDialog.show();
	}

	@Override
	public void onBuyResult(IBuyGiftResult result) {
		// The message is the order id when the result carries one, otherwise the generic success
		// string. The right button dismisses the gift dialog and opens the gift box, or calls
		// showSuccessPage when logged out; the left button only dismisses the gift dialog.
		DialogHelper.showConfirmDialog(
				this,
				TextUtils.isEmpty(result.getOrderId()) ? getResources()
						.getString(R.string.buy_gift_success) : result
						.getOrderId(), new ConfirmDialog.ButtonClickListener() {

					@Override
					public void onRightClicked(IUIViewBase dialog) {
						if (giftDialog != null && giftDialog.isShowing()) {
							giftDialog.dismiss();
						}
						if (KaraokeFactory.getInstance().getLoginFactory()
								.getLoginManager().isLoggedIn()) {
							userNavigator.showGiftBoxPage();
						} else
							userNavigator.showSuccessPage();
					}

					@Override
					public void onLeftClicked(IUIViewBase dialog) {
						if (giftDialog != null && giftDialog.isShowing()) {
							giftDialog.dismiss();
						}
					}
				},
				new String[] {
						getResources().getString(R.string.gift_continue_buy),
						getResources().getString(R.string.gift_to_see) });
	}

	@Override
	public void onBuyError(String msg, int errorCode) {
		// The gift dialog is closed first on every error, before either the confirm dialog or the
		// toast appears.
		if (giftDialog != null && giftDialog.isShowing()) {
			giftDialog.dismiss();
		}
		// not enough balance: offer to recharge
		if (errorCode == 10000005) {
			// Its right button calls showTimeoutPage on the page switcher; its left button does
			// nothing in this listener.
			DialogHelper.showConfirmDialog(this, msg, new ConfirmDialog.ButtonClickListener() {

				@Override
				public void onRightClicked(IUIViewBase dialog) {
					userNavigator.showTimeoutPage();
				}

				@Override
				public void onLeftClicked(IUIViewBase dialog) {
				}
			}, new String[] {
					getResources().getString(R.string.choose_back),
					getResources().getString(R.string.live_to_recharge) });
		} else {
			// Any other error code shows the received message as a toast.
			Toasts.showToast(this, msg, 172);
		}
	}
}
