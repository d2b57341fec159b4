/*
 * Demo screen that fills a RecycleViewWithData with generated user models and sets up its pull
 * modes, empty views, loading view, row factory, and click and refresh callbacks. onCreate
 * configures the view, shows the loading view and then loads the first batch. Pull-down calls
 * getdata(true) and pull-up calls getdata(); both build a fresh batch in memory without any
 * network access.
 */
package com.ralnenix.common.zdyView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

import me.lxw.dtl.scale.ScreenAdapter;

public class RecyclerViewActivity extends Activity {

    /**
     * Assigned in onCreate; getdata dereferences it, so getdata must not run before that.
     */
    RecycleViewWithData<ICommunityUserModel> recycleView;

    /**
     * Entry point for the first load and for load more; it never forces a replace.
     */
    public void getdata() {
        getdata(false);
    }

    private void getdata(boolean refresh) {
        ArrayList<ICommunityUserModel> list = new ArrayList<>();

        // Each batch has ten models with ids and values 0 to 9, so appended batches repeat the
        // same ids.
        for (int i = 0; i < 10; i++) {
            ICommunityUserModel model = new CommunityUserModel();
            model.setName("name-------" + i);
            model.setId(i);
            model.setLevel(12);
            model.setValue(i);
            model.setBirthday("2020-2-22");
            model.setSex(ICommunityUserModel.CommunityUserSex.man);
            model.setFollowed(true);
            model.setImage("http://images.example/web/images/demo/15.jpg");
            list.add(model);
        }
        // Both refresh and load more go through here. Once data exists load more appends,
        // while pull-down replaces the list.
        if (!refresh && recycleView.getData() != null && recycleView.getData().size() > 0) {
            recycleView.appendData(list);
        } else {
            recycleView.setData(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_activity);

        // Raw cast of the inflated view; only the field declaration fixes the element type.
        recycleView = (RecycleViewWithData) findViewById(R.id.recyclerView);

        // Vertical, non-reversed linear layout.
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recycleView.setMode(IUIRecyclerViewWithData.Mode.BOTH);

        LoadingViews.setupRefresh(recycleView);

        recycleView.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.net_error_empty_text), true));
        recycleView.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.no_concern_friends), false));
        recycleView.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                Toasts.showToast(RecyclerViewActivity.this, "click empty");
            }
        });
        recycleView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
        // The loading view is shown before the first getdata call at the end of onCreate.
        recycleView.showLoadingView();
        recycleView.setItemListener(new IListViewItemListener() {
            @Override
            public BaseListItem<?> getListItem() {
                // Each call builds a new row view with full width and a height of
                // ScreenAdapter.scale(200).
                BaseListItem<ICommunityUserModel> itemView = new BaseListItemView(RecyclerViewActivity.this);

                itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.scale(200)));
                return itemView;
            }
        });

        recycleView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                Toasts.showToast(RecyclerViewActivity.this, "click-----" + position);
            }
        });

        recycleView.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onLoadMore() {
                Toasts.showToast(RecyclerViewActivity.this, "load more");

                getdata();
            }

            @Override
            public void onRefresh() {
                Toasts.showToast(RecyclerViewActivity.this, "refresh top");

                getdata(true);
            }
        });


        // Initial load, made after every listener is registered, so the first batch renders with
        // the row factory in place.
        getdata();
    }
}
