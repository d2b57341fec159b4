/*
 * Shows the signed-in user's sale money flow as a paged list with a total-cash header, loading
 * pages of 20 records through the me-business layer. onCreate builds the title bar, total-cash
 * line, empty-list hint and recycler list, then starts the first load. loadHistory is the single
 * entry for first load, pull-to-refresh, empty-view retry and load-more; each call passes a tag
 * string that handleResult uses to tell first-page results from later pages. showContent switches
 * between the list and the empty hint, and onDestroy cancels the business object fetched by the
 * last load.
 */
package com.ralnenix.karaoke.phone.me.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IMeBusiness;
import com.ralnenix.karaoke.interfaces.business.me.ISaleMoneyFlowResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ISaleMoneyFlowMode;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

/**
 * 交易记录
 */
public class TransactionHistoryActiivty extends BaseActivity {
    TitleBarView titleView;
    RecyclerViewWithData<ISaleMoneyFlowMode> recyclerView;

    /**
     * hintView is shown only when the first page comes back empty; totalCashView shows the earned
     * amount passed in by the launching screen.
     */
    UITextView hintView, totalCashView;
    IUIEmptyView emptyView;
    /**
     * Reassigned on every loadHistory call so onDestroy can cancel the most recently used business
     * object.
     */
    IMeBusiness business;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with a "userEarnedMoney" string, because
        // getExtras() is dereferenced directly below.
        intent = getIntent();

        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(getResources().getString(R.string.transaction_history));
        titleView.setViewId(16);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        // Only the left (back) button acts; it closes the screen. The right button has no action.
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase v) {

            }
        });

        root.addChild(titleView);

        totalCashView = new UITextView(this);
        totalCashView.setViewId(131);
        totalCashView.setSize(-1, 92);
        TextStyler.applyStyle(totalCashView, 13);
        totalCashView.setMargins(32, 0, 0, 0);
        // Kept hidden until a first-page result or a successful failure path decides what to show.
        totalCashView.setVisibility(View.GONE);
        // The amount string from the "userEarnedMoney" extra is inserted unchanged into the
        // total_cash_embodiment format string.
        totalCashView.setText(String.format(getResources().getString(R.string.total_cash_embodiment), intent.getExtras().getString("userEarnedMoney")));
        totalCashView.setGravity(16);
        root.addChildWithMargins(totalCashView, -1, 3, titleView.getLeft2());

        hintView = new UITextView(this);
        hintView.setViewId(1);
        hintView.setSize(-1, 92);
        TextStyler.applyStyle(hintView, 1);
        hintView.setMargins(32, 0, 0, 0);
        hintView.setText(getResources().getString(R.string.jyjlk));
        // Starts hidden; showContent(false) reveals it in place of the list when there are no
        // records.
        hintView.setVisibility(View.GONE);
        hintView.setGravity(17);
        root.addChildWithMargins(hintView, -1, 3, titleView.getLeft2());

        recyclerView = new RecyclerViewWithData<>(this);
        recyclerView.setSize(-1, -1);
        // BOTH enables pull-to-refresh and load-more, which map to onRefresh and onLoadMore in the
        // refresh listener below.
        recyclerView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LoadingViews.setupRefresh(recyclerView);
        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);

        recyclerView.setItemListener(new IListViewItemListener<ISaleMoneyFlowMode>() {
            @Override
            public IUIListItem<ISaleMoneyFlowMode> getListItem() {
                return new SaleMoneyFlowItem(TransactionHistoryActiivty.this);
            }
        });

        recyclerView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view retries from the first record with the "refresh" tag, so
                // the result is treated as a first page.
                loadHistory(0, 20, "refresh");
            }
        });

        recyclerView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory(0, 20, "refresh");
            }

            @Override
            public void onLoadMore() {
                // Load-more starts at the count already shown, e.g. with 40 items loaded it
                // requests records 40 to 59.
                loadHistory(recyclerView.getData().size(), 20, "loadMore");
            }
        });

        recyclerView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        recyclerView.clear();
        recyclerView.setEmptyView(emptyView);
        root.addChildWithMargins(recyclerView, -1, 3, totalCashView.getLeft2());
        // Clears any pending new-account notification, since the user is now viewing the records
        // it announced.
        MessageManager.getInstance().clearNotification(NotificationListener.NotificationType.account_new);
        // First request uses the "load" tag, which handleResult treats the same as "refresh".
        loadHistory(0, 20, "load");
    }

    /**
     * Fetches size records starting at start; tag is handed to getSaleMoneyFlow and comes back to
     * the callbacks to choose first-page or next-page handling.
     */
    private void loadHistory(int start, int size, String tag) {
        business = BusinessProvider.getMeBusiness();
        business.getSaleMoneyFlow(start, size, new IBusinessListener<ISaleMoneyFlowResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                // Stops the load-more indicator whether the request failed or succeeded, so the
                // list can request again.
                recyclerView.completeLoadMore();
                showContent(true);
                // A failed refresh hides the total and shows the empty view; any other failure
                // keeps the current list and only shows a network-error toast.
                if (recyclerView.isRefreshing()) {
                    totalCashView.setVisibility(View.GONE);
                    recyclerView.showEmptyView(emptyView);
                } else {
                    // The toast is placed 24 units below the title bar's height.
                    Toasts.showToast(TransactionHistoryActiivty.this, ResourceUtil.getString(R.string.ty_noNetError), titleView.getTitleHeight() + 24);
                }
            }

            // Not an interface override; onLoadComplete forwards here.
            public void handleResult(ISaleMoneyFlowResult loginResult, Object tag) {
                recyclerView.completeLoadMore();
                // "load" and "refresh" are first-page results: the total becomes visible and an
                // empty list switches to the hint view.
                if (tag.equals("load") || tag.equals("refresh")) {
                    totalCashView.setVisibility(View.VISIBLE);
                    if (loginResult.getMoneyFlowList().size() == 0) {
                        showContent(false);
                    } else {
                        recyclerView.addItems(loginResult.getMoneyFlowList());
                        showContent(true);
                    }
                } else {
                    recyclerView.setItems(loginResult.getMoneyFlowList());
                }
            }

            @Override
            public void onLoadComplete(ISaleMoneyFlowResult t, Object u) {
                handleResult(t, u);
            }
        }, tag);
    }

    /**
     * true shows the total and the list and hides the hint; false does the reverse.
     */
    private void showContent(boolean flag) {
        if (flag) {
            hintView.setVisible(false);
            totalCashView.setVisible(true);
            recyclerView.setVisible(true);
        } else {
            hintView.setVisible(true);
            totalCashView.setVisible(false);
            recyclerView.setVisible(false);
        }
    }

    /**
     * One row of the history list: title, type text, time and signed amount, created for the list
     * by getListItem.
     */
    public class SaleMoneyFlowItem extends BaseListItemView<ISaleMoneyFlowMode> {
        UIRelativeLayout rowLayout;
        UITextView titleView, typeView, timeView, moneyView;
        String moneyText = "";

        public SaleMoneyFlowItem(Context context) {
            super(context);

            rowLayout = new UIRelativeLayout(context);
            // The row is 208 units tall; the top area holding all four texts takes 174 of them.
            rowLayout.setSize(-1, 208);
            addChild(rowLayout);

            buildViews(context);
        }

        private void buildViews(Context context) {
            UIRelativeLayout topLayout = new UIRelativeLayout(context);
            topLayout.setSize(-1, 174);
            topLayout.setWidth(-1);
            rowLayout.addChild(topLayout);


            titleView = new UITextView(context);
            titleView.setViewId(272);
            titleView.setBounds(32, 32, -2, -2);
            TextStyler.applyStyle(titleView, 1);
            topLayout.addChild(titleView);


            typeView = new UITextView(context);
            typeView.setViewId(273);
            typeView.setSize(-2, -2);
            typeView.setLeftMargin(32);
            topLayout.addChildWithMargins(typeView, -1, 3, titleView.getLeft2());

            timeView = new UITextView(context);
            timeView.setViewId(274);
            timeView.setBounds(0, 24, -2, -2);
            TextStyler.applyStyle(timeView, 3);
            timeView.setMinWidth(32);
            topLayout.addChildAtRule(timeView, 11);

            moneyView = new UITextView(context);
            moneyView.setViewId(275);
            moneyView.setBounds(0, 24, -2, -2);
            moneyView.setHeight(52);
            moneyView.setTextColor(Color.DKGRAY);
            moneyView.setMinWidth(32);
            moneyView.setTextSize(20);
            topLayout.addChildAtOffset(moneyView, 12, 11);
        }

        @Override
        public void setModel(ISaleMoneyFlowMode model) {
            super.setModel(model);

            titleView.setText(model.getTitle());
            typeView.setText(model.getTypeText());
            timeView.setText(model.getCreateTime());
            int t = model.getType();

            // If formatting the amount throws, the exception is only printed and moneyView keeps
            // whatever text it had before.
            try {
                moneyText = AppHelper.formatAmount(String.valueOf(model.getMoney()));
                // Type 1 gets a minus sign: money 12.5 of type 1 shows "￥-" followed by the
                // formatted "12.5"; any other type shows "￥" and the same formatted amount.
                moneyView.setText(t == 1 ? "￥-" + moneyText : "￥" + moneyText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Type 2 uses style 11, type 3 style 40, and every other type, including 1, style 9.
            if (t == 2) {
                TextStyler.applyStyle(typeView, 11);
            } else if (t == 3) {
                TextStyler.applyStyle(typeView, 40);
            } else {
                TextStyler.applyStyle(typeView, 9);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before any loadHistory call assigned the field.
        if (business != null) {
            business.cancel();
        }
        super.onDestroy();
    }
}
