/*
 * Shows a pageable list of community items for one song, titled by a ranking type. onCreate reads
 * the song id, the type and a chorus flag from the intent, builds the title bar and then the list,
 * and only then creates the controller, registers its listener and calls init. Refresh and a tap
 * on the empty view both re-run init, while load-more passes the current item count and the tag
 * "more". Results come back through onDataLoaded and onDataError, which fill the list or switch it
 * to the no-data or error view.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ugc.play.TipUgcController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TipUgcItem;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ugc.ITipActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class TipUgcActivity extends BaseActivity {
    private RecyclerViewWithData listView;
    /**
     * Created in onCreate after initList, so the list callbacks that use it must only fire after
     * onCreate has finished.
     */
    ITipActivityController controller;
    IPageSwitcher pageSwitcher;
    private TitleBarView titleView;
    /**
     * Both views are built in initList. The data and error callbacks choose between them with
     * showEmptyView.
     */
    IUIEmptyView errorView, noDataView;
    /**
     * Comes from the "songId" intent extra and defaults to 0. It is passed unchanged to every
     * load-more request.
     */
    int songId;
    private boolean isChorus;

    /**
     * Must run before initList, because initList positions the list using titleView.getLeft2().
     */
    void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(100);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        // The left and right title buttons do the same thing: both open the profile page.
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                pageSwitcher.showProfilePage();
            }
        });
        // Type 1 gets the charm-ranking title, 2 the recommend title and 3 the flower-ranking
        // title. Any other value adds no text button.
        if(type==charmRankingType){
            titleView.addTextButton(ResourceUtil.getString(R.string.charm_ranking));
        }
        else if(type==xiaobianRecommendType){
            titleView.addTextButton(ResourceUtil.getString(R.string.xiaobian_recommend));
        }
        else if(type==flowerRankingType){
            titleView.addTextButton(ResourceUtil.getString(R.string.flower_ranking));
        }
        titleView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
            }
        });

        root.addChild(titleView);
    }

    /**
     * These are compile-time constants, so the initialiser of type below can read charmRankingType
     * even though it comes first in source order.
     */
    private final int xiaobianRecommendType=2;
    private final int charmRankingType=1;
    private final int flowerRankingType=3;
    /**
     * Replaced in onCreate by the "type" extra. Its default of 1 there matches this charm-ranking
     * value.
     */
    int type = charmRankingType;

    void initList() {
        listView = new RecyclerViewWithData(getBaseContext());
        listView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        listView.setSize(-1, -2);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);

        errorView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        noDataView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.no_ranking_info), false);
        listView.setEmptyView(noDataView);
        listView.setEmptyView(errorView);
        // A tap on either empty view restarts loading from the beginning through controller.init.
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.init();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        listView.clear();
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.init();
            }

            @Override
            public void onLoadMore() {
                // The loaded item count is the offset for the next page. With 20 items shown, the
                // request asks from index 20. isChorus, set from the "isChours" extra, picks which
                // controller method is called.
                if (!isChorus)
                    controller.loadActivityTips(songId, listView.getData().size(), "more");
                else
                    controller.loadMoreTips(songId, listView.getData().size(), "more");
            }
        });

        // The list sits below the title bar, using the title's getLeft2() value as its margin.
        root.addChildWithMargins(listView, -1, 3, titleView.getLeft2());
        listView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The whole loaded list is handed over with the tapped position, so the next page
                // can move through neighbouring items.
                pageSwitcher.showPageListRange(listView.getData(), position, 0);
            }
        });

        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // A new item is built per call. Each one gets recommend mode only when the page
                // type is 2.
                final TipUgcItem item = new TipUgcItem(getActivityContext(), 1, 1);
                item.setListener(new TipUgcItem.TipUgcItemListener() {
                    @Override
                    public void onItemAction(int type, String action,String avatar) {
                        // Item actions are forwarded to the page switcher with an empty fourth
                        // string.
                        pageSwitcher.showPageWithThreeStrings(type, action,avatar,"");
                    }
                });
                item.setRecommendMode(type == xiaobianRecommendType);
                return item;
            }
        });
    }

    /**
     * Inside the anonymous listeners, `this` means the listener, so this method gives them the
     * activity. onDataError relies on that when it casts the result to Activity.
     */
    Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);
        songId = getIntent().getIntExtra("songId", 0);
        type = getIntent().getIntExtra("type",1);
        isChorus =getIntent().getBooleanExtra("isChours",false);
        initTitleBar();
        initList();
        controller = new TipUgcController();
        controller.setTipListener(new ITipActivityController.ITipActivityListener() {

            @Override
            public void onLoadingStart() {

            }

            // The controller reads the page type, the chorus flag and the song id through these
            // three callbacks, under the names getPageSize, hasMore and getStartIndex.
            @Override
            public int getPageSize() {
                return type;
            }

            @Override
            public boolean hasMore() {
                return isChorus;
            }

            @Override
            public int getStartIndex() {
                return songId;
            }

            @Override
            public void onDataLoaded(ArrayList<ICommunityUgcModel> datas, Object tag) {
                // An empty result switches to noDataView only during a pull-to-refresh. The empty
                // list is still passed on below.
                if (datas.isEmpty()) {
                    if (listView.isRefreshing()) {
                        listView.showEmptyView(noDataView);
                    }
                }
                // tag must be non-null. A "more" tag replaces the list contents with the new
                // batch, and any other tag appends to it.
                if (tag.equals("more")) {
                    listView.setItems(datas);
                } else {
                    listView.addItems(datas);
                }
            }

            @Override
            public void onDataError(IDataSourceError error) {
                // During a refresh the error replaces the list content. Otherwise a toast appears
                // 24 units below the title bar, so items already shown stay visible.
                if (listView.isRefreshing()) {
                    listView.showEmptyView(errorView);
                } else {
                    Toasts.showToast((Activity) getActivityContext(), error.getErrorMessage(), titleView.getTitleHeight() + 24);
                }
            }
        });
        // Runs only after the listener is registered, so the first results have somewhere to go.
        controller.init();
    }
}
