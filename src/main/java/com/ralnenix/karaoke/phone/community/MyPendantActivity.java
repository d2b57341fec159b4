/*
 * Shows the logged-in user's pendants in a four-column grid under a header that previews one
 * selected pendant and offers a button to wear it or take it off. Each time the screen resumes,
 * and on pull-to-refresh, swipe-up or a tap on the error view, the list is requested through
 * loadPendants 40 items at a time. Binding a row whose status is 2 pushes that model into the
 * header through showPendant, and tapping a row does the same. The header button then calls
 * applyPendant or removePendant, each of which reloads the list on success and updates the cached
 * login user model.
 */
package com.ralnenix.karaoke.phone.community;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.PendantDialog;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.ui.RecyclerViewEmptySupport;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.GiftCountTimerView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IPendantIsHaveListResult;
import com.ralnenix.karaoke.interfaces.model.IPendantIsHaveModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的挂件页面
 */

public class MyPendantActivity extends UIBaseActivity implements View.OnClickListener{
    /**
     * Both load types are also passed to checkPendantOwned as the tag, so the callbacks compare
     * against these strings to tell a refresh from a page append.
     */
    private static final String LOAD_TYPE_REFRESH = "refresh";
    private static final String LOAD_TYPE_LOAD_MORE = "loadmore";

    /**
     * Created in onCreate; onClick uses it to open the profile page.
     */
    ActivityPageSwitcher presenter =  null;
    /**
     * Kept as a builder so every image load can call build() with the same memory, disk, RGB_565
     * and EXIF settings.
     */
    DisplayImageOptions.Builder imageOptions;
    ImageView layoutImage;
    private CircleImageView headImage;
    private NetworkImageView pendantImage;
    private ImageView medalImage;
    private TextView userNameText;
    private TextView pendantNameText;
    private TextView pendantTimeText;
    private TextView useButton;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerViewEmptySupport recyclerView;
    private MyPendantActivity.PendantAdapter adapter;
    TextView refreshHeadText, loadFooterText;
    private TextView emptyTipText;
    /**
     * Compared against IPendantIsHaveModel.getStatus(): 1 lets the button wear the pendant, 2 lets
     * it remove it, and 3 makes showPendant open a dialog instead of filling the header.
     */
    private final int statusOne = 1;
    private final int statusTwo = 2;
    private final int statusThree = 3;
    List<IPendantIsHaveModel> pendantList = new ArrayList<>();
    /**
     * The pendant the header button acts on; it is null until a row is bound or tapped, and after
     * a removal.
     */
    private IPendantIsHaveModel currentPendant;
    /**
     * Number of items held by the adapter after the last non-empty load, used as the offset for
     * the next page; empty results leave it unchanged.
     */
    int nextOffset = 0;
    IUIEmptyView emptyView;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_image)
            presenter.showProfilePage();
    }

    /**
     * imageOptions and emptyTipText have to be set before initViews, because initHeader builds
     * image options and loadPendants callbacks toggle the tip text.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new DisplayImageOptions.Builder();
        imageOptions.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);
        presenter = new ActivityPageSwitcher(this);
        setContentView(R.layout.activity_my_pendant);
        layoutImage = (ImageView)findViewById(R.id.layout_image);
        layoutImage.setOnClickListener(this);
        emptyTipText = (TextView)findViewById(R.id.empty_tip_tv);
        initViews();
    }

    /**
     * Reloading from offset 0 on every resume means pendants changed on other screens show up when
     * the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPendants(LOAD_TYPE_REFRESH);
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        swipeLayout  = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);

        refreshHeadText = (TextView) findViewById(R.id.refresh_head_text);
        refreshHeadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scale(32));

        loadFooterText = (TextView) findViewById(R.id.load_footer_text);
        loadFooterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scale(32));

        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);

        swipeLayout.setOnRefreshListener(new com.aspsine.swipetoloadlayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPendants(LOAD_TYPE_REFRESH);
            }
        });

        swipeLayout.setOnLoadMoreListener(new com.aspsine.swipetoloadlayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPendants(LOAD_TYPE_LOAD_MORE);
            }
        });

        recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false));
        // The adapter must exist before initHeader, which attaches the header view to it and only
        // then sets it on the RecyclerView.
        adapter = new MyPendantActivity.PendantAdapter(R.layout.user_alocket_pendant_header_item, pendantList);

        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.net_error_empty_text), true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The top margin pushes the error view below the header area, so it shows under the
        // pendant preview instead of covering it.
        layoutParams.topMargin = ScreenAdapter.scale(760);
        emptyView.getView().setLayoutParams(layoutParams);
        // Hidden at first; only onLoadFailed shows it, and the next successful load hides it
        // again.
        emptyView.setVisible(false);
        adapter.setEmptyView(emptyView.getView());

        emptyView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                loadPendants(LOAD_TYPE_REFRESH);
            }
        });

        initHeader();
    }

    /**
     * 移除挂件
     */
    private void removePendant(int pendantId) {
        // On success the header is cleared before the reload, so no stale pendant remains if the
        // list comes back without a worn item.
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().removePendant(pendantId ,new IBusinessListener() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadComplete(Object data, Object tag) {
                showPendant(null);
                loadPendants(LOAD_TYPE_REFRESH);
                // The user model is checked for null before both URLs are set to empty strings.
                ICommunityUserCompleteModel userModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
                if (userModel != null) {
                    userModel.setBadgeUrl("");
                    userModel.setHeadPendantUrl("");
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                Toasts.showToast(MyPendantActivity.this, error.getErrorMessage(), 164);
            }
        }, null);
    }

    /**
     * 设置挂件
     */
    private void applyPendant(int pendantId, String medalUrl1, String pendantUrl1) {
        // The two URL parameters come from the model's badge URL and main URL, in that order, and
        // are stored on the logged-in user model only after the server call succeeds.
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().setPendant(pendantId ,new IBusinessListener() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadComplete(Object data, Object tag) {
                loadPendants(LOAD_TYPE_REFRESH);
                // The reload is started first; the user model's pendant and badge URLs are then
                // set from the arguments.
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().setHeadPendantUrl(pendantUrl1);
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().setBadgeUrl(medalUrl1);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                Toasts.showToast(MyPendantActivity.this, error.getErrorMessage(), 164);
            }
        }, null);
    }

    /**
     * 展示挂件详情
     * @param model 要展示的挂件，为null时清空
     */
    private void showPendant(IPendantIsHaveModel model) {
        // A status 3 model only opens a dialog; currentPendant and the header keep their previous
        // state, so the button still acts on the earlier selection.
        if (model != null && model.getStatus() == statusThree) {
            new PendantDialog.Builder(this)
                    .setMode(1)
                    .setBigImageUrl(model.getUrl())
                    .setSmallImageUrl(model.getBadgeUrl())
                    .setName(model.getName())
                    .setContent(model.getContent())
                    .setTimeTip(1, -1)
                    .setButtonText(getResources().getString(R.string.know_button))
                    .build();
        } else {
            currentPendant = model;
            if (currentPendant == null) {
                // Passing null hides the pendant, badge, name and time views and resets the button
                // to the adorn text with its default stroke style, the same style initHeader sets.
                currentPendant = null;
                pendantImage.setVisibility(View.GONE);
                medalImage.setVisibility(View.GONE);
                pendantNameText.setVisibility(View.GONE);
                pendantTimeText.setVisibility(View.GONE);
                useButton.setText(getResources().getString(R.string.adorn));
                useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xff4d4a55, 2, 0xff4d4a55));
                return;
            }

            pendantNameText.setVisibility(View.VISIBLE);
            pendantTimeText.setVisibility(View.VISIBLE);
            // An empty URL hides the pendant image instead of loading, and for status 1 it also
            // gives the button the default style.
            if (TextUtils.isEmpty(model.getUrl())) {
                pendantImage.setVisibility(View.GONE);
            } else {
                pendantImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getUrl(), pendantImage, imageOptions.build());
            }
            if (TextUtils.isEmpty(model.getBadgeUrl())) {
                medalImage.setVisibility(View.GONE);
            } else {
                medalImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getBadgeUrl(), medalImage, imageOptions.build());
            }
            pendantNameText.setText(model.getName());
            pendantTimeText.setText(AppHelper.getValidTimeText(this, model.getEndTime()));
            // Statuses other than 1 and 2 leave the button text and background as the previous
            // call set them.
            if (model.getStatus() == statusTwo) {
                useButton.setText(getResources().getString(R.string.cancle_adorn));
                useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xff2fb8fc,
                        2, 0xff2fb8fc));
            } else if (model.getStatus() == statusOne) {
                useButton.setText(getResources().getString(R.string.adorn));
                if (TextUtils.isEmpty(model.getUrl())) {
                    useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xff4d4a55, 2, 0xff4d4a55));
                } else {
                    useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xff2fb8fc,
                            2, 0xff2fb8fc));
                }
            }
        }
    }

    /**
     * 加载挂件列表
     */
    private void loadPendants(String type) {
        // A refresh always asks for offset 0. A load-more uses nextOffset, e.g. after a refresh
        // returning 40 items it asks from 40, appends, and nextOffset becomes 80.
        int offset = 0;
        if (type.equals(LOAD_TYPE_LOAD_MORE))
            offset = nextOffset;
        KaraokeFactory.getInstance().getBusinessFactory().getGiftBusiness().checkPendantOwned(offset ,40 ,new IBusinessListener() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadComplete(Object data, Object tag) {
                IPendantIsHaveListResult result = (IPendantIsHaveListResult) data;
                // Any successful load hides the error view left by an earlier failure.
                if (emptyView != null && emptyView.isShown()) {
                    emptyView.setVisible(false);
                }
                stopRefreshing();
                // An empty page on load-more only shows a toast and keeps the current items. An
                // empty refresh replaces the data with the empty list and shows the tip text.
                if (result.getList().size() == 0) {
                    if (tag.equals(LOAD_TYPE_LOAD_MORE))
                        Toasts.showToast(MyPendantActivity.this, getResources().getString(R.string.nomore_adorn), 179);
                    else {
                        adapter.setNewData(result.getList());
                        emptyTipText.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyTipText.setVisibility(View.GONE);
                    if (tag.equals(LOAD_TYPE_LOAD_MORE))
                        adapter.addData(result.getList());
                    else
                        adapter.setNewData(result.getList());

                    // The offset is taken from the adapter's size after setting or appending, so
                    // it equals the count of items already shown.
                    nextOffset = adapter.getData().size();
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                // Both spinners are stopped on failure too, otherwise the swipe layout would stay
                // in its loading state.
                stopRefreshing();
                if (emptyView != null) {
                    emptyView.setVisible(true);
                }
            }
        }, type);
    }

    /**
     * 初始化头部数据
     */
    private void initHeader() {
        // The header is inflated with no parent and added to the adapter, so it becomes the first
        // row of the grid and takes adapter position 0.
        View header = ScreenAdapter.inflateView(R.layout.activity_my_pendant_header, null);
        headImage = (CircleImageView) header.findViewById(R.id.alocker_pendant_head_user_img);
        pendantImage = (NetworkImageView) header.findViewById(R.id.alocker_pendant_head_user_pendant);
        medalImage = (ImageView) header.findViewById(R.id.alocker_pendant_head_user_medal);
        userNameText = (TextView) header.findViewById(R.id.alocker_pendant_head_user_name);
        pendantNameText = (TextView) header.findViewById(R.id.alocker_pendant_head_user_pendant_name);
        pendantTimeText = (TextView) header.findViewById(R.id.alocker_pendant_head_user_pendant_time);
        useButton = (TextView) header.findViewById(R.id.alocker_pendant_head_user_pendant_use);
        useButton.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(50, 0xff4d4a55, 2, 0xff4d4a55));
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a pendant has been selected; statuses other than 1 and 2 are
                // also ignored.
                if (currentPendant == null) return;
                int pendantId = currentPendant.getID();
                int status = currentPendant.getStatus();
                if (status == statusTwo) {
                    removePendant(pendantId);
                } else if (status == statusOne) {
                    applyPendant(pendantId, currentPendant.getBadgeUrl(), currentPendant.getUrl());
                }
            }
        });
        // Name and avatar come from the login model once, when the header is built, and are not
        // refreshed on resume.
        userNameText.setText(LoginManager.getInstance().getLoginModel().getUserModel().getName());
        ImageLoader.getInstance().displayImage(LoginManager.getInstance().getLoginModel().getUserModel().getImage(), headImage, imageOptions.build());
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 结束刷新
     */
    private void stopRefreshing() {
        // Only one state is ended per call: refreshing is checked first, and load-more is stopped
        // only when no refresh is running.
        if (swipeLayout == null)
            return;
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        } else if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    /**
     * 内部类，给RecyclerView填充数据
     */
    class PendantAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<IPendantIsHaveModel, com.chad.library.adapter.base.BaseViewHolder> {

        public PendantAdapter(int layoutResId, List<IPendantIsHaveModel> data) {
            super(layoutResId,data);
        }

        /**
         * Inflates through ScreenAdapter with no parent so item sizes follow the screen scaling
         * used for the rest of the page.
         */
        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            return ScreenAdapter.inflateView(layoutResId, null);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final IPendantIsHaveModel model) {
            // Uses the holder position, which counts the header row, so positions 4, 8, 12 and so
            // on get false for the right line and all others get true.
            if (helper.getPosition() != 0 && helper.getPosition() % 4 == 0) {
                // 最后一列不需要画线
                helper.setGone(R.id.right_line, false);
            } else {
                helper.setGone(R.id.right_line, true);
            }

            // The cutoff is size minus 4 when the size divides by 4, otherwise size minus size %
            // 4. For 10 items the cutoff is 8, so positions up to 8 get true and positions 9 and
            // 10 get false; for 8 items positions up to 4 get true and 5 to 8 get false.
            if (getData().size() % 4 == 0 ? helper.getPosition() <= 4 || helper.getPosition() <= getData().size() - 4
                    : helper.getPosition() <= 4 || helper.getPosition() <= getData().size() - getData().size() % 4) {
                helper.setGone(R.id.bottom_line, true);
            } else {
                helper.setGone(R.id.bottom_line, false);
            }
            ((GiftCountTimerView) helper.getView(R.id.count_time_view)).setCountDownType(1);
            ((GiftCountTimerView)helper.getView(R.id.count_time_view)).updateEndTime(model.getEndTime());
            // When there is no URL, any pending load for the recycled view is cancelled and the
            // image cleared, so a view reused from another row keeps no old picture.
            if (!TextUtils.isEmpty(model.getUrl())) {
                ImageLoader.getInstance().displayImage(model.getUrl(),(ImageView)helper.getView(R.id.alocker_pendant_item_icon),imageOptions.build());
            } else {
                ImageLoader.getInstance().cancelDisplayTask((ImageView)helper.getView(R.id.alocker_pendant_item_icon));
                ((ImageView)helper.getView(R.id.alocker_pendant_item_icon)).setImageDrawable(null);
            }
            //如果当前为装戴状态，显示头像
            if (model.getStatus() == 2) {
                // Runs on every bind, so whenever a status 2 row is bound, including after
                // scrolling, the header shows that pendant and makes it the button's target.
                showPendant(model);
            }
            // The listener captures this row's model, so a tap shows exactly the bound pendant in
            // the header, or its dialog when the status is 3.
            helper.getView(R.id.alocker_pendant_item).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showPendant(model);
                }
            });
        }
    }
}
