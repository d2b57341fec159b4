/*
 * Shows a gift locker screen: a pull-to-refresh grid of gifts, four per row, under a header
 * ViewPager that pages through gifts eight at a time with a dot indicator. Two requests feed it.
 * requestGiftList loads the grid through getLiveGiftsByType, and loadGifts loads the header pager
 * and reports a box count through SizeChangeListener. Both run on resume, on pull-to-refresh and
 * on a tap of the empty view. Tapping a gift in either area opens one shared GiftInfoDialog with
 * this fragment as its buy listener, and purchase outcomes show dialogs or toasts and reload the
 * header. Pending requests are cancelled in onDestroy.
 */
package com.ralnenix.karaoke.phone.community;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.GiftInfoDialog;
import com.ralnenix.karaoke.impls.ui.RecyclerViewEmptySupport;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.GiftCountTimerView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.gift.IBuyGiftResult;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetGiftListResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserALockerGiftFragment extends BaseFragment implements GiftInfoDialog.GiftBuyListener {

    /**
     * Layout inflated in onCreate and added into the base fragment's rootView; initViews and
     * initHeadPager look up their views from it.
     */
    private View rootView3;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerViewEmptySupport recyclerView;
    private GiftAdapter adapter;
    private ViewPager headPager;
    /**
     * Kept as a builder rather than built options, so convert calls build() for each image it
     * displays.
     */
    DisplayImageOptions.Builder imageOptions;
    private TextView emptyTipText;
    /**
     * Optional receiver of the box count from each header load; without it the count is dropped.
     */
    SizeChangeListener boxCallback;
    private GiftPagerAdapter headAdapter;
    private LinearLayout circleLayout;
    private PageIndicator pageIndicator;
    /**
     * Backing list handed to GiftAdapter at construction; requestGiftList later replaces the
     * adapter's data through setNewData.
     */
    private ArrayList<ILiveGiftModel> gifts = new ArrayList<>();
    private ArrayList<ILiveGiftModel> pendingGifts = new ArrayList<>();
    IUIEmptyView emptyView;
    TextView refreshHeadText;
    /**
     * Business objects from the latest loadGifts and requestGiftList calls, kept only so onDestroy
     * can cancel them. A later call overwrites the field, so only the newest request of each kind
     * is cancelled.
     */
    IGiftBusiness giftBusiness;
    IGiftBusiness refreshBusiness;
    /**
     * Read from the "type" fragment argument. In this class it is only passed to boxCallback, not
     * to the gift requests, which always use 2.
     */
    private int type;
    private GiftInfoDialog giftDialog;
    private ActivityPageSwitcher purchaser;
    /**
     * Header page the user last selected. loadGifts restores it after a reload when the new page
     * count still covers it, and onBuyResult resets it to 0.
     */
    private int selectedPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with a Bundle holding
        // "type".
        purchaser = new ActivityPageSwitcher(getActivity());
        type = getArguments().getInt("type");
        imageOptions = new DisplayImageOptions.Builder();
        imageOptions.cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true);

        rootView3 = ScreenAdapter.inflateView(R.layout.user_alocker_fragment, null);
        // onCreate inflates and attaches the layout itself, so views exist before any request
        // completes and the listeners can touch them.
        rootView.addNativeView(rootView3);
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
        initViews();

    }

    private void initViews() {
        swipeLayout = (SwipeToLoadLayout) rootView3.findViewById(R.id.swipeToLoadLayout);
        refreshHeadText = (TextView) rootView3.findViewById(R.id.refresh_head_text);
        refreshHeadText.setTextSize(0, ScreenAdapter.scale(32));
        // Only pull-down refresh is used; load-more stays off, so stopRefreshing normally clears
        // the refreshing state.
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setOnRefreshListener(new com.aspsine.swipetoloadlayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh reloads both areas: the grid through the "refresh" tag and the header
                // through loadGifts.
                requestGiftList(2, "refresh");
                loadGifts(2);
            }
        });

        recyclerView = (RecyclerViewEmptySupport) rootView3.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));
        adapter = new GiftAdapter(R.layout.activity_gift_shop_item, gifts);

        emptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // Pushes the empty view below the header area so the header stays visible above it.
        layoutParams.topMargin = ScreenAdapter.scale(480);
        emptyView.getNativeView().setLayoutParams(layoutParams);
        adapter.setEmptyView(emptyView.getNativeView());
        // Starts hidden; only a failed loadGifts shows it.
        emptyView.setVisible(false);
        emptyView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                requestGiftList(2, "refresh");
                loadGifts(2);
            }
        });

        initHeadPager();
    }

    /**
     * The type parameter shadows the field of the same name, so the value passed here goes to the
     * request. obj travels as the request tag, and the completion handler only applies results
     * whose tag equals "refresh".
     */
    private void requestGiftList(int type, String obj) {
        refreshBusiness = KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness();
        refreshBusiness.getLiveGiftsByType(type, new IBusinessListener<ILiveGetGiftListResult>() {

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                // On failure the grid keeps its previous data; only the refresh spinner is
                // stopped.
                stopRefreshing();
            }

            @Override
            public void onLoading(Object p) {

            }

            @Override
            public void onLoadComplete(ILiveGetGiftListResult result, Object sign) {
                handleGiftList(result, sign);
            }

            void handleGiftList(ILiveGetGiftListResult result, Object sign) {
                stopRefreshing();
                if (sign.equals("refresh")) {
                    // setNewData replaces the grid's whole list with the returned one rather than
                    // appending.
                    adapter.setNewData(result.getList());
                }
            }
        }, obj);
    }

    /**
     * The dialog is created once and reused. type 0 comes from grid items and binds with
     * bindGiftInfo, type 1 from header items and binds with bindGift. Any other type shows the
     * dialog with whatever it was last bound to. The listener is set again on each show.
     */
    private void showGiftDialog(ILiveGiftModel model, int type) {
        if (giftDialog == null) {
            giftDialog = new GiftInfoDialog(getActivity());
        }
        if (type == 0) {
            giftDialog.bindGiftInfo(model, type);
        } else if (type == 1) {
            giftDialog.bindGift(model, type);
        }
        giftDialog.setListener(this);
        giftDialog.show();
    }

    private void initHeadPager() {
        View headView = ScreenAdapter.inflateView(R.layout.user_alocker_gift_head, null);
        circleLayout = (LinearLayout) headView.findViewById(R.id.alocker_gift_head_viewpager_circle_layout);
        headPager = (ViewPager) headView.findViewById(R.id.alocker_gift_head_viewpager);
        emptyTipText = (TextView) headView.findViewById(R.id.gift_empty_tip_tv);
        headPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so a later loadGifts can return the pager to this page after rebuilding
                // its adapter.
                selectedPage = position;
                pageIndicator.setDotColor(position, 0x4cffffff, 0xffffffff);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The header must be added before setAdapter; it then occupies adapter position 0, which
        // the separator logic in convert relies on.
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Renders one grid cell per gift. The second argument of setGone is true where a view should
     * show, as with the icon when an image URL exists. Each branch sets both states because
     * recycled cells keep whatever the previous gift left.
     */
    private class GiftAdapter extends BaseQuickAdapter<ILiveGiftModel, BaseViewHolder> {
        public GiftAdapter(int layoutResId, List<ILiveGiftModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected View getItemView(int res, ViewGroup parent) {
            View view = ScreenAdapter.inflateView(res, null);
            return view;
        }

        @Override
        protected void convert(BaseViewHolder helper, final ILiveGiftModel model) {

            // Grid separator lines: position 0 is the header, items fill rows of 4
            if (helper.getPosition() <= 4) {
                // Top line is shown only on the first row, positions 1 to 4.
                helper.setGone(R.id.top_line, true);
            } else {
                helper.setGone(R.id.top_line, false);
            }

            // Position p holds data index p-1, so p%4==0 is the rightmost column. The right line
            // shows everywhere except that column.
            if (helper.getPosition() == 0 || helper.getPosition() % 4 != 0) {
                helper.setGone(R.id.right_line, true);
            } else {
                helper.setGone(R.id.right_line, false);
            }

            // Bottom line is hidden on the last row. With 8 gifts, positions 5 to 8 lose it. With
            // 10 gifts, 10 - 10%4 = 8, so only positions 9 and 10 lose it.
            if (getData().size() % 4 == 0) {
                if (helper.getPosition() <= getData().size() - 4) {
                    helper.setGone(R.id.bottom_line, true);
                } else {
                    helper.setGone(R.id.bottom_line, false);
                }
            } else {
                if (helper.getPosition() <= getData().size() - getData().size() % 4) {
                    helper.setGone(R.id.bottom_line, true);
                } else {
                    helper.setGone(R.id.bottom_line, false);
                }
            }
            helper.setBackgroundRes(R.id.gift_shop_item_gift_shop_item, model.getIsSelected() ? R.drawable.gift_single_layout_focus : R.drawable.transparent_drawable);
            if (!TextUtils.isEmpty(model.getImage())) {
                helper.setGone(R.id.gift_shop_item_image_icon, true);
                ImageLoader.getInstance().displayImage(model.getImage(), (ImageView) helper.getView(R.id.gift_shop_item_image_icon), imageOptions.build());
            } else {
                helper.setGone(R.id.gift_shop_item_image_icon, false);
            }
            if (!TextUtils.isEmpty(model.getGiftLable())) {
                helper.setGone(R.id.gift_shop_item_gift_sales_img, true);
                ImageLoader.getInstance().displayImage(model.getGiftLable(), (ImageView) helper.getView(R.id.gift_shop_item_gift_sales_img), imageOptions.build());
            } else {
                helper.setGone(R.id.gift_shop_item_gift_sales_img, false);
            }
            helper.setText(R.id.gift_shop_item_textview_name, model.getName());
            // Limit type 2 shows the discount price; every other type shows the normal price.
            if (model.getLimitType() == 2) {
                helper.setText(R.id.gift_shop_item_gift_price, String.valueOf(model.getDiscountPrice()));
            } else {
                helper.setText(R.id.gift_shop_item_gift_price, String.valueOf(model.getPrice()));
            }

            GiftCountTimerView timerView = helper.getView(R.id.count_down_time_view);
            timerView.setType(0);
            // The countdown shows for limit types 1 and 2 and gets the gift's end time; other
            // types hide it.
            if (model.getLimitType() == 2 || model.getLimitType() == 1) {
                helper.setGone(R.id.count_down_time_view, true);
                ((GiftCountTimerView) helper.getView(R.id.count_down_time_view)).updateEndTime(model.getEndTime());
            } else {
                helper.setGone(R.id.count_down_time_view, false);
            }

            // Pay types 0 and 4 share one currency icon; all other pay types use the other.
            helper.setImageResource(R.id.gift_shop_item_image_type, (model.getPayType() == 0 || model.getPayType() == 4) ? R.drawable.k40_zb_lw_kb_xiao : R.drawable.k40_zb_lw_zs_xiao);

            if (model.getNum() > 0) {
                TextView giftNumText = helper.getView(R.id.gift_shop_item_gift_num);
                ViewGroup.LayoutParams layoutParams = giftNumText.getLayoutParams();
                // Counts above 99 get a wider badge (118 scaled, padding 10, large background);
                // smaller counts get 90 scaled with padding 15.
                if (model.getNum() > 99) {
                    layoutParams.width = ScreenAdapter.scale(118);
                    giftNumText.setPadding(ScreenAdapter.scale(10), 0, 0, 0);
                    giftNumText.setBackgroundResource(R.drawable.k40_lwx_sygs_da);
                } else {
                    layoutParams.width = ScreenAdapter.scale(90);
                    giftNumText.setPadding(ScreenAdapter.scale(15), 0, 0, 0);
                    giftNumText.setBackgroundResource(R.drawable.k40_lwx_sygs_xiao);
                }
                giftNumText.setLayoutParams(layoutParams);
                giftNumText.setGravity(Gravity.CENTER);
                giftNumText.setVisibility(View.VISIBLE);
                giftNumText.setText("x" + AppHelper.formatCount(model.getNum()));
                // The continue marker is hidden whenever a count badge shows. Without a count, it
                // shows only when getContinuity() is 0.
                helper.setGone(R.id.gift_shop_item_gift_continue_img, false);
            } else {
                helper.setGone(R.id.gift_shop_item_gift_num, false);
                if (model.getContinuity() == 0) {
                    helper.setGone(R.id.gift_shop_item_gift_continue_img, true);
                } else {
                    helper.setGone(R.id.gift_shop_item_gift_continue_img, false);
                }
            }
            helper.getView(R.id.gift_shop_item_gift_shop_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGiftDialog(model, 0);
                }
            });
        }
    }

    /**
     * Safe to call before views exist or when nothing is spinning. Whichever of refreshing or
     * load-more is active gets cleared, checking refreshing first.
     */
    private void stopRefreshing() {
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        } else if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    /**
     * headHeight is in dp and converted to pixels. The pager's parent must give it
     * RelativeLayout.LayoutParams, or the cast fails.
     */
    private void setHeadHeight(int headHeight) {
        if (headPager != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headPager.getLayoutParams();
            int height = DensityUtil.dpToPx(getActivity(), headHeight);
            lp.height = height;
            headPager.setLayoutParams(lp);
        }
    }

    @Override
    public void onBuySuccess(int result) {

    }

    @Override
    public void onBuyResult(IBuyGiftResult result) {
        // After a purchase the header returns to its first page on the next reload.
        selectedPage = 0;
        // Shows the order id when the result has one, otherwise the generic success text.
        String message = TextUtils.isEmpty(result.getOrderId()) ? getResources().getString(R.string.buy_gift_success) : result.getOrderId();
        DialogHelper.showConfirmDialog(getActivity(), message, new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onRightClicked(IUIViewBase view) {
                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                }
                // Both buttons close the gift dialog and reload the header. The right button also
                // scrolls the grid back to the header.
                loadGifts(2);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onLeftClicked(IUIViewBase view) {
                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                }
                loadGifts(2);
            }
        }, new String[]{getResources().getString(R.string.gift_continue_buy), getResources().getString(R.string.gift_to_see)});
    }

    public void setBoxCallback(SizeChangeListener boxCallback) {
        this.boxCallback = boxCallback;
    }

    @Override
    public void onBuyError(String message, int status) {
        // The gift dialog is closed before any error is shown, so the error never appears behind
        // it.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        // This status gets a confirm dialog whose right button opens the page from
        // showTimeoutPage. All other statuses only show a toast with the message.
        if (status == 10000005) {
            DialogHelper.showConfirmDialog(getActivity(), message, new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onRightClicked(IUIViewBase view) {
                    purchaser.showTimeoutPage();
                }

                @Override
                public void onLeftClicked(IUIViewBase view) {

                }
            }, new String[]{getResources().getString(R.string.ty_qx), getResources().getString(R.string.emojis_text_qxz)});
        } else {
            Toasts.showToast(getActivity(), message, 172);
        }
    }

    /**
     * Loads the header pager. The type parameter selects the gifts requested, while the box count
     * is reported with the fragment's own type field. The request carries no tag.
     */
    public void loadGifts(int type) {
        giftBusiness = KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness();
        giftBusiness.getLiveGifts(type, 0, new IBusinessListener<ILiveGetGiftListResult>() {
            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                // Shows the error message from the data source; the empty view is only made
                // visible when it is not enabled.
                Toasts.showDefaultToast(getActivity(), error.getErrorMessage());
                if (emptyView != null && !emptyView.isEnabled()) {
                    emptyView.setVisible(true);
                }
            }

            @Override
            public void onLoading(Object p) {

            }

            @Override
            public void onLoadComplete(ILiveGetGiftListResult result, Object sign) {
                handleGiftList(result, sign);
            }

            void handleGiftList(ILiveGetGiftListResult result, Object sign) {
                int size = result.getList().size();
                if (boxCallback != null) {
                    boxCallback.onSizeChanged(UserALockerGiftFragment.this.type, result.getBoxNum());
                }
                // An empty result hides the pager and shows the no-gift tip instead. The page
                // indicator is left as it was.
                if (size == 0) {
                    headPager.setVisibility(View.GONE);
                    emptyTipText.setVisibility(View.VISIBLE);
                    emptyTipText.setText(getContext().getResources().getString(R.string.no_gift_tip));
                } else {
                    // More than 4 gifts need the taller header (850 dp); up to 4 fit in 450 dp.
                    if (size > 4) {
                        setHeadHeight(850);
                    } else {
                        setHeadHeight(450);
                    }
                    headPager.setVisibility(View.VISIBLE);
                    emptyTipText.setVisibility(View.GONE);
                    emptyTipText.setText("");
                    // A new pager adapter is built from each result, so the pager position resets
                    // unless it is set again below.
                    headAdapter = new GiftPagerAdapter(getContext(), result.getList());
                    headAdapter.setHeadOnItemClickListener(new GiftPagerAdapter.OnGiftClickListener() {
                        @Override
                        public void onGiftClick(ILiveGiftModel gift) {
                            showGiftDialog(gift, 1);
                        }
                    });
                    headPager.setAdapter(headAdapter);
                    // Old dots are removed before PageIndicator adds one per page. With 10 gifts
                    // that gives 10/8 + 1 = 2 dots; with 8 gifts, exactly 1.
                    circleLayout.removeAllViews();
                    // Each head page holds 8 gifts
                    pageIndicator = new PageIndicator(circleLayout, size % 8 == 0 ? size / 8 : size / 8 + 1);
                    // selectedPage is restored only if it still exists. For example, page 2 after
                    // the list shrinks to 9 gifts (2 pages) falls back to highlighting dot 0.
                    if ((size % 8 == 0 ? size / 8 : size / 8 + 1) > selectedPage) {
                        headPager.setCurrentItem(selectedPage);
                        pageIndicator.setDotColor(selectedPage, 0x4cffffff, 0xffffffff);
                    } else {
                        pageIndicator.setDotColor(0, 0x4cffffff, 0xffffffff);
                    }
                }
                if (emptyView != null && emptyView.isEnabled()) {
                    emptyView.setVisible(false);
                }
            }
        }, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each field holds the last request of its kind; cancelling here keeps callbacks from
        // reaching a destroyed fragment's views.
        if (giftBusiness != null) {
            giftBusiness.cancel();
        }
        if (refreshBusiness != null) {
            refreshBusiness.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads both the grid and the header, including the first one after
        // onCreate.
        requestGiftList(2, "refresh");
        loadGifts(2);
    }
}
