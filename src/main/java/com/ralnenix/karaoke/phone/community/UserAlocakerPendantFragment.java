/*
 * Shows the logged-in user's head pendants or badges in two parts: a header holding the user's
 * avatar, the selected item and a paged strip of owned items, and below it a four-column grid of
 * all items loaded page by page. onCreate inflates the layout and calls initViews, which builds
 * the grid adapter before initHeaderView attaches the header to it. Every onResume reloads both
 * the owned list and the first grid page. Tapping an owned item goes through updatePendantHead
 * into selectedPendant, and the use button then calls usePendant or cancelPendant, whose results
 * are written into the login user model that later resumes read back.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.PendantDialog;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.ui.RecyclerViewEmptySupport;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IPendantIsHaveListResult;
import com.ralnenix.karaoke.interfaces.model.IPendantIsHaveModel;
import com.ralnenix.karaoke.interfaces.model.IPendantListResult;
import com.ralnenix.karaoke.interfaces.model.IPendantModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Project: Karaoke
 * <p>
 * fragment 头饰或徽章
 * <p>
 */

public class UserAlocakerPendantFragment extends BaseFragment implements View.OnClickListener {
    private ImageView toPendantButton;
    private TextView emptyTipText;
    private SwipeToLoadLayout swipeLayout;
    TextView refreshHeadText;
    TextView loadFooterText;
    private RecyclerViewEmptySupport recyclerView;
    private View rootView4;
    private CircleImageView userAvatarImage; //用户头像
    private NetworkImageView pendantImage; //头饰
    private NetworkImageView medalImage;// 徽章
    private TextView userNameText;// 用户名称
    private TextView pendantNameText; // 头饰或徽章名字
    private TextView pendantTimeText; // 头饰或徽章有效期
    private TextView useButton;// 使用按钮
    private ViewPager headViewPager;
    /**
     * Built once in onCreate and turned into options in initHeaderView for the avatar; it caches
     * in memory and on disk and decodes as RGB_565.
     */
    DisplayImageOptions.Builder imageOptions;
    private PendantPagerAdapter headPagerAdapter;
    private LinearLayout circleIndicatorLayout;
    private PageIndicator pageIndicator;
    /**
     * Status codes of an owned item: 1 means it can be worn, 2 means it is being worn and can be
     * taken off, 3 means it only opens an information dialog.
     */
    private final int STATE_ONE = 1, STATE_TWO = 2, STATE_THREE = 3;
    /**
     * Set only by updatePendantHead; the use button reads its id, status and URLs, and does
     * nothing while it is null.
     */
    private IPendantIsHaveModel selectedPendant; //用户选中的头饰

    private PendantGridAdapter pendantAdapter;
    /**
     * Shared with pendantAdapter, which is built on this list, so setNewData and addData in
     * loadPendants change what the grid shows.
     */
    List<IPendantModel> pendantList = new ArrayList<>();
    /**
     * Number of grid items loaded so far, used as the offset of the next load-more request; a
     * refresh resets it to 0.
     */
    private int pageOffset = 0;

    /**
     * Read from the "type" argument, so the fragment must be created with arguments; it is passed
     * back through pendantCountListener to tell the caller which tab's count changed.
     */
    private int type; //头饰或徽章标识
    /**
     * Lets onResume skip syncing the header from the user model on the first resume, when nothing
     * has been worn or removed yet.
     */
    boolean isFirstResume = true;

    /**
     * Told the full size of the owned list after each header load, before the 40-item cap is
     * applied.
     */
    SizeChangeListener pendantCountListener; //头饰数量回调

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here, or this line throws.
        type = getArguments().getInt("type");

        // Must be set before initViews, because initHeaderView calls imageOptions.build() for the
        // avatar.
        imageOptions = new DisplayImageOptions.Builder();
        imageOptions
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true);

        rootView4 = ScreenAdapter.inflateView(R.layout.user_alocker_fragment, null);
        // -1 is MATCH_PARENT, so the inflated layout fills the container provided by BaseFragment.
        rootView.addChildWithParams(rootView4, new ViewGroup.LayoutParams(-1, -1));
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Called last so that every view it looks up already belongs to rootView4.
        initViews();
    }

    private void initViews() {
        swipeLayout = (SwipeToLoadLayout) rootView4.findViewById(R.id.swipeToLoadLayout);
        refreshHeadText = (TextView) rootView4.findViewById(R.id.refresh_head_text);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is a raw pixel count scaled for the
        // screen.
        refreshHeadText.setTextSize(0, ScreenAdapter.scale(32));
        loadFooterText = (TextView) rootView4.findViewById(R.id.load_footer_text);
        loadFooterText.setTextSize(0, ScreenAdapter.scale(32));
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        // Pull-to-refresh reloads both the owned strip and the first grid page; the grid call
        // resets pageOffset to 0.
        swipeLayout.setOnRefreshListener(new com.aspsine.swipetoloadlayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHeaderPendants();
                loadPendants("refresh");
            }
        });
        // Load-more only asks for the next grid page, starting at pageOffset.
        swipeLayout.setOnLoadMoreListener(new com.aspsine.swipetoloadlayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPendants("loadmore");
            }
        });
        recyclerView = (RecyclerViewEmptySupport) rootView4.findViewById(R.id.swipe_target);
        // Four columns, which matches the position % 4 divider logic in
        // PendantGridAdapter.convert.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        // The adapter must exist before initHeaderView runs, because that method adds the header
        // view to it and installs it on the recycler view.
        pendantAdapter = new PendantGridAdapter(R.layout.user_alocker_pendant_item, pendantList);
        IUIEmptyView empty = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The scaled top margin pushes the empty view down so it sits below the header rather than
        // over it.
        params.topMargin = ScreenAdapter.scale(480);
        empty.getView().setLayoutParams(params);
        pendantAdapter.setEmptyView(empty.getView());
        // Tapping the empty view retries exactly like a pull-to-refresh.
        empty.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase uiViewBase) {
                loadHeaderPendants();
                loadPendants("refresh");
            }
        });
        // Runs after the adapter is created and the recycler view is bound, since it finishes the
        // setup by calling setAdapter.
        initHeaderView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are reloaded on every resume, the first one included, so returning from
        // another screen shows fresh data.
        loadHeaderPendants();
        loadPendants("refresh");
        /***
         * 当头饰或徽章使用后用户返回fragment时，对hearview默认显示头饰或徽章做修改
         */
        if (!isFirstResume) {
            // Reads back the URLs that usePendant or cancelPendant stored, so the header matches
            // what the user is now wearing.
            ICommunityUserCompleteModel detailModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
            if (detailModel != null) {
                String url = detailModel.getHeadPendantUrl();
                pendantImage.setVisibility(View.VISIBLE);
                // The pendant image is shown even when url is empty; the case where both URLs are
                // empty is handled below.
                pendantImage.loadImage(url, 0);
                String badgeUrl = detailModel.getBadgeUrl();
                if (TextUtils.isEmpty(badgeUrl)) {
                    medalImage.setVisibility(View.GONE);
                } else {
                    medalImage.setVisibility(View.VISIBLE);
                    medalImage.loadImage(badgeUrl, 0);
                }

                // With neither a pendant nor a badge worn, the name and time are hidden and the
                // button falls back to the grey "wear" style.
                if (TextUtils.isEmpty(url) && TextUtils.isEmpty(badgeUrl)) {
                    pendantNameText.setVisibility(View.GONE);
                    pendantTimeText.setVisibility(View.GONE);
                    useButton.setText("佩戴");
                    useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xFF4D4A55, 2, 0xFF4D4A55));
                }
            }
        }
        isFirstResume = false;
    }

    /**
     * Asks the gift business to take off the item with this id; the use button was disabled before
     * this call and each callback turns it back on.
     */
    private void cancelPendant(int id) {
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().removePendant(id, new IBusinessListener() {
            @Override
            public void onLoading(Object o) {

            }

            @Override
            public void onLoadComplete(Object o, Object o1) {
                handleResult((IBaseBusinessResult) o, o1);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                useButton.setClickable(true);
                // Shows the data source's error message; the trailing number is passed through
                // unchanged.
                Toasts.showToast(getActivity(),
                        iDataSourceError.getErrorMessage(),
                        149);
            }

            // On success the owned strip is reloaded, the header is cleared to its
            // nothing-selected state, and both URLs on the stored user model are blanked so the
            // next onResume shows nothing worn.
            public void handleResult(IBaseBusinessResult result, Object o1) {
                useButton.setClickable(true);
                loadHeaderPendants();
                updatePendantHead(null);
                ICommunityUserCompleteModel detailModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
                if (detailModel != null) {
                    detailModel.setBadgeUrl("");
                    detailModel.setHeadPendantUrl("");
                }
            }
        }, null);
    }

    /**
     * Asks the gift business to wear the item with this id; the two URLs are captured so they can
     * be written into the user model only after the request succeeds.
     */
    private void usePendant(int id, final String badgeUrl, final String headPendantUrl) {
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().setPendant(id, new IBusinessListener() {
            @Override
            public void onLoading(Object o) {

            }

            @Override
            public void onLoadComplete(Object o, Object o1) {
                handleResult((IBaseBusinessResult) o, o1);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                Logger.e("yzg", " setPendant  onLoadFailed " + iDataSourceError.getErrorMessage());
                useButton.setClickable(true);
                Toasts.showToast(getActivity(),
                        iDataSourceError.getErrorMessage(),
                        149);
            }

            // On success the owned strip is reloaded and the user model gets the new URLs, which
            // onResume uses to draw the header; the header views themselves are not touched here.
            public void handleResult(IBaseBusinessResult result, Object o1) {
                loadHeaderPendants();
                useButton.setClickable(true);
                ICommunityUserCompleteModel detailModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
                detailModel.setHeadPendantUrl(headPendantUrl);
                detailModel.setBadgeUrl(badgeUrl);
            }
        }, null);
    }


    /**
     * Handles a tap on an owned item: status 3 only opens a dialog, null clears the header, and
     * any other item becomes selectedPendant and is drawn in the header.
     */
    private void updatePendantHead(IPendantIsHaveModel model) {
        /**
         * 状态为3时只显示弹窗
         */
        if (model != null && model.getStatus() == STATE_THREE) {
            // Mode 1 dialog showing the item's images, name and content; returning afterwards
            // leaves selectedPendant and the header as they were.
            new PendantDialog.Builder(getActivity())
                    .setMode(1)
                    .setBigImageUrl(model.getUrl())
                    .setSmallImageUrl(model.getBadgeUrl())
                    .setName(model.getName())
                    .setContent(model.getContent())
                    .setTimeTip(1,-1)
                    .setButtonText("我知道了")
                    .build();
            return;
        }
        selectedPendant = model;
        // Clearing hides the images and texts and resets the button to the grey "wear" style, so
        // the button click does nothing until a new item is picked.
        if (selectedPendant == null) {
            selectedPendant = null;
            pendantImage.setVisibility(View.INVISIBLE);
            medalImage.setVisibility(View.GONE);
            pendantNameText.setVisibility(View.INVISIBLE);
            pendantTimeText.setVisibility(View.INVISIBLE);

            useButton.setText("佩戴");
            useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xFF4D4A55, 2, 0xFF4D4A55));

        } else {
            pendantImage.setVisibility(View.VISIBLE);
            // A missing badge URL hides the medal view instead of leaving an earlier badge on
            // screen.
            pendantImage.loadImage(model.getUrl(), 0);
            if (TextUtils.isEmpty(model.getBadgeUrl())) {
                medalImage.setVisibility(View.GONE);
            } else {
                medalImage.setVisibility(View.VISIBLE);
                medalImage.loadImage(model.getBadgeUrl(), 0);
            }
            pendantNameText.setVisibility(View.VISIBLE);
            pendantTimeText.setVisibility(View.VISIBLE);
            pendantNameText.setText(model.getName());
            // The end time is formatted into a validity text by AppHelper.
            pendantTimeText.setText(AppHelper.getValidTimeText(getActivity(), model.getEndTime()));

            //根据状态设置文字及颜色
            /**
             * 头饰或勋章状态切换
             */
            if (model.getStatus() == STATE_TWO) { // 取消佩戴头饰
                useButton.setText(getActivity().getResources().getString(R.string.cancle_adorn));
                useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xFF2FB8FC, 2, 0xFF2FB8FC));
            } else if (model.getStatus() == STATE_ONE) { // 佩戴头饰
                useButton.setText(getActivity().getResources().getString(R.string.adorn));
                if (TextUtils.isEmpty(model.getUrl())) {
                    useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xFF4D4A55, 2, 0xFF4D4A55));
                } else {
                    useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xFF2FB8FC, 2, 0xFF2FB8FC));
                }
            }
        }
    }

    /**
     * Grid adapter for all items; it inflates rows through ScreenAdapter so their sizes are scaled
     * like the rest of the screen.
     */
    class PendantGridAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<IPendantModel, com.chad.library.adapter.base.BaseViewHolder> {

        public PendantGridAdapter(int layoutResId, List<IPendantModel> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            return ScreenAdapter.inflateView(layoutResId, null);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final IPendantModel item) {
            // Positions count the header view added in initHeaderView as well, and divider
            // visibility is switched by position so the grid lines join up across the four
            // columns.
            if (helper.getPosition() <= 4) {
                helper.setGone(R.id.top_line, true);
            } else {
                helper.setGone(R.id.top_line, false);
            }
            if (helper.getPosition() == 0) {
                helper.setGone(R.id.right_line, true);
            } else {
                // Only positions that are a multiple of 4 get a different right-divider setting
                // from the rest; for example positions 4 and 8 differ from 5, 6 and 7.
                if (helper.getPosition() % 4 == 0) {
                    helper.setGone(R.id.right_line, false);
                } else {
                    helper.setGone(R.id.right_line, true);
                }
            }
            helper.setGone(R.id.bottom_line, true);

            // With no URL the icon is not loaded, so a recycled view may still hold an earlier
            // image.
            if (!TextUtils.isEmpty(item.getUrl())) {
                ((NetworkImageView) helper.getView(R.id.alocker_pendant_item_icon)).loadImage(item.getUrl(), 0);
            }

            // The owned marker's visibility depends on whether the status is 1.
            if (item.getStatus() == 1) {
                helper.setGone(R.id.alocker_pendant_item_ishave_img, true);
            } else {
                helper.setGone(R.id.alocker_pendant_item_ishave_img, false);
            }

            helper.getView(R.id.alocker_pendant_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 0 dialog built from the item itself, including the expiry tip from
                    // getOverdue and status and the button text and target the server supplies.
                    new PendantDialog.Builder(getActivity())
                            .setMode(0)
                            .setTimeTip(item.getOverdue(), item.getStatus())
                            .setBigImageUrl(item.getUrl())
                            .setSmallImageUrl(item.getBadgeUrl())
                            .setName(item.getName())
                            .setContent(item.getContent())
                            .setButtonText(item.getBtnTitle())
                            .setData(item.getBtnToView())
                            .build();
                }
            });
        }
    }

    /**
     * Requests up to 32 grid items starting at pageOffset; flag is "refresh" or "loadmore" and is
     * also passed as the request's last argument.
     */
    private void loadPendants(final String flag) {
        if (flag.equals("refresh")) {
            pageOffset = 0;
        }
        IBusinessListener businessListener = new IBusinessListener() {
            @Override
            public void onLoading(Object o) {
            }

            @Override
            public void onLoadComplete(Object o, Object o1) {
                IPendantListResult listResult = (IPendantListResult) o;
                handleListResult(listResult, o1);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                // A failure only stops the spinner; pageOffset is unchanged, so the next load-more
                // asks for the same page again.
                finishRefreshing();
            }

            private void handleListResult(IPendantListResult result, Object o) {
                finishRefreshing();
                // The second callback argument is compared with the flag: "refresh" replaces the
                // grid contents, anything else appends to them.
                if (o.equals("refresh")) {
                    pendantAdapter.setNewData(result.getList());
                } else {
                    pendantAdapter.addData(result.getList());
                }
                // Advances by the number actually returned; for example after a refresh returning
                // 32 items and a load-more returning 10, the next request starts at 42.
                pageOffset += result.getList().size();
            }
        };
        int offset = pageOffset;
        int limit = 32;
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().getPendantList(offset, limit, businessListener, flag);
    }

    @Override
    public void onClick(View v) {
        /*
          跳转到我的头饰页面
         */
        switch (v.getId()) {
            // Only the to-pendant button is registered with this listener, in initHeaderView.
            case R.id.to_pendant_btn:
                startActivity(new Intent(getActivity(), MyPendantActivity.class));
                break;
            default:
                break;
        }

    }

    private void initHeaderView() {
        // Inflates the header that becomes the grid's header view, so it scrolls with the grid.
        View linearlayout = ScreenAdapter.inflateView(R.layout.user_alocker_pendant_head, null);
        userAvatarImage = (CircleImageView) linearlayout.findViewById(R.id.alocker_pendant_head_user_img);
        pendantImage = (NetworkImageView) linearlayout.findViewById(R.id.alocker_pendant_head_user_pendant);
        medalImage = (NetworkImageView) linearlayout.findViewById(R.id.alocker_pendant_head_user_medal);
        userNameText = (TextView) linearlayout.findViewById(R.id.alocker_pendant_head_user_name);

        pendantNameText = (TextView) linearlayout.findViewById(R.id.alocker_pendant_head_user_pendant_name);
        pendantTimeText = (TextView) linearlayout.findViewById(R.id.alocker_pendant_head_user_pendant_time);
        useButton = (TextView) linearlayout.findViewById(R.id.alocker_pendant_head_user_pendant_use);
        // Starts in the grey style because nothing is selected yet.
        useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xFF4D4A55, 2, 0xFF4D4A55));
        toPendantButton = (ImageView) linearlayout.findViewById(R.id.to_pendant_btn);
        toPendantButton.setOnClickListener(this);
        circleIndicatorLayout = (LinearLayout) linearlayout.findViewById(R.id.alocker_pendant_head_viewpager_circle_layout);

        emptyTipText = (TextView) linearlayout.findViewById(R.id.header_view_empty_tip_tv);
        headViewPager = (ViewPager) linearlayout.findViewById(R.id.alocker_pendant_head_viewpager);
        headViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot for the page just selected, using translucent white and
                // opaque white.
                pageIndicator.setDotColor(position, 0x4CFFFFFF, 0xFFFFFFFF);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPendant == null) {
                    return;
                }
                // The button stays disabled until the use or cancel request calls back, which
                // blocks duplicate requests from repeated taps.
                useButton.setClickable(false);
                int id = selectedPendant.getID();
                int status = selectedPendant.getStatus();
                String badgeUrl = selectedPendant.getBadgeUrl();
                String url = selectedPendant.getUrl();
                // Status 2 means the item is worn, so the button takes it off; status 1 means it
                // can be worn.
                if (status == STATE_TWO) { //取消
                    cancelPendant(id);
                } else if (status == STATE_ONE) { //使用
                    usePendant(id, badgeUrl, url);
                }
            }
        });

        // Assumes a logged-in user, since getUserModel() is used without a null check.
        ICommunityUserCompleteModel user = LoginManager.getInstance().getLoginModel().getUserModel();
        userNameText.setText(user.getName());
        ImageLoader.getInstance().displayImage(user.getImage(), userAvatarImage, imageOptions.build());

        // Adding the header before setAdapter puts it at position 0 of the grid.
        pendantAdapter.addHeaderView(linearlayout);
        recyclerView.setAdapter(pendantAdapter);
    }

    private void loadHeaderPendants() {
        IBusinessListener businessListener = new IBusinessListener() {
            @Override
            public void onLoading(Object o) {
            }

            @Override
            public void onLoadComplete(Object o, Object o1) {
                IPendantIsHaveListResult listResult = (IPendantIsHaveListResult) o;
                handleHeaderResult(listResult, o1);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
            }

            private void handleHeaderResult(IPendantIsHaveListResult result, Object o) {
                // Caps the count at 40 for layout only: height and dot count use total, while the
                // pager adapter still receives the full list.
                int total = result.getList().size() > 40 ? 40 : result.getList().size();
                if (pendantCountListener != null) {
                    pendantCountListener.onSizeChanged(type, result.getList().size());
                }
                // With no owned items the pager and the to-pendant button are hidden and a tip
                // text is shown in their place.
                if (total == 0) {
                    toPendantButton.setVisibility(View.INVISIBLE);
                    headViewPager.setVisibility(View.GONE);
                    emptyTipText.setVisibility(View.VISIBLE);
                    emptyTipText.setText(getResources().getString(R.string.no_header_view_tip));
                } else {
                    toPendantButton.setVisibility(View.VISIBLE);
                    headViewPager.setVisibility(View.VISIBLE);
                    emptyTipText.setVisibility(View.GONE);
                    emptyTipText.setText("");
                    ViewGroup.LayoutParams headViewPagerLayoutParam;
                    // Up to 4 items get a 300 scaled-pixel pager and more get 700, for example 3
                    // items give 300 and 5 give 700.
                    if (total <= 4) {
                        headViewPagerLayoutParam = headViewPager.getLayoutParams();
                        headViewPagerLayoutParam.height = ScreenAdapter.scale(300);
                    } else {
                        headViewPagerLayoutParam = headViewPager.getLayoutParams();
                        headViewPagerLayoutParam.height = ScreenAdapter.scale(700);
                    }
                    headViewPager.setLayoutParams(headViewPagerLayoutParam);
                    // Old dots are removed before a new PageIndicator is built, so repeated
                    // reloads do not stack dots.
                    circleIndicatorLayout.removeAllViews();
                    // A new adapter is created on every load, and its click listener sends the
                    // tapped item to updatePendantHead.
                    headPagerAdapter = new PendantPagerAdapter(getContext(), result.getList());
                    headPagerAdapter.setHeadOnItemClickListener(new PendantPagerAdapter.HeadItemClickListener() {
                        @Override
                        public void onHeadItemClick(IPendantIsHaveModel pendantModel) {
                            updatePendantHead(pendantModel);
                        }
                    });
                    headViewPager.setAdapter(headPagerAdapter);
                    // One dot for each started group of eight: 10 items give 1 + 1 = 2 dots, 8
                    // give 1, 5 give 1.
                    pageIndicator = new PageIndicator(circleIndicatorLayout, total % 8 == 0 ? total / 8 : (total / 8) + 1);
                    pageIndicator.setDotColor(0, 0x4CFFFFFF, 0xFFFFFFFF);
                    // The dot row is hidden when there are fewer than 8 items; exactly 8 give a
                    // single visible dot.
                    if (total / 8 == 0) {
                        circleIndicatorLayout.setVisibility(View.GONE);
                    } else {
                        circleIndicatorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // Offset 0 with limit Integer.MAX_VALUE asks for every owned item in one request; a
        // failure leaves the header as it was.
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().checkPendantOwned(0, Integer.MAX_VALUE, businessListener, null);
    }

    /**
     * Stops whichever indicator is running, refresh or load-more, and returns early if the views
     * are not bound yet.
     */
    private void finishRefreshing() {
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
     * The listener is read on each header load, so it can be set at any time before or after the
     * fragment starts.
     */
    public void setPendantCountListener(SizeChangeListener listener) {
        this.pendantCountListener = listener;
    }
}
