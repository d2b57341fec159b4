/*
 * Shows the list of activities with refresh and paging, and sends taps either to a user's home
 * page or to that activity's page along with its type fields. Unlike the other screens, it reads
 * no Intent extras and builds no root of its own; the title and the list are added to the
 * inherited root field. The controller is created after the views, gets a listener that replaces
 * or appends rows, and is then asked to load. onResume calls completeRefresh on the list whenever
 * the list exists.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.community.ActivityChampionController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.ChampionItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IActivityChampionController;
import com.ralnenix.karaoke.interfaces.model.IActivityChampionModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIChampionItem;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivityChampionMainActivity extends BaseActivity {
    IUIBaseTitleView titleView;
    IUIRecyclerViewWithData<IActivityChampionModel> listView;

    IActivityChampionController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupTitle must run before setupList, because the list is positioned with
        // titleView.getLeft2().
        setupTitle();
        setupList();
        controller = new ActivityChampionController();
        controller.setListener(new IActivityChampionController.IActivityChampionControllerlistener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onDataLoaded(int type, ArrayList<IActivityChampionModel> datas) {
                // type 0 replaces the rows; any other value appends them.
                if (type == 0) {
                    listView.setItems(datas);
                } else {
                    listView.addItems(datas);
                }
            }

            @Override
            public void onError(String str) {
                // The message goes to the toast as is, without the "" concatenation used on the
                // other screens.
                Toasts.showToast(ActivityChampionMainActivity.this, str);
            }

            @Override
            public void onLoadEnd() {

            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(ActivityChampionMainActivity.this);
            }
        });
        controller.load();
    }

    public void setupTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(ResourceUtil.getString(R.string.activity_gjb_title));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleView.setId(8035);
        root.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                controller.back();
            }

            // No right button is added on this screen, so this callback has nothing to do.
            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
    }

    public void setupList() {
        listView = new RecyclerViewWithData<IActivityChampionModel>(this);
        // The list fills the width and wraps its content height.
        listView.setSize(-1, -2);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        listView.setLayoutManager(new LinearLayoutManager(this));
        root.addChildWithMargins(listView, -1, 3, titleView.getLeft2());
        LoadingViews.setupRefresh(listView);
        listView.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true));
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.load();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        listView.clear();
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                // Each row gets two handlers: the user part opens a home page, and the whole row
                // opens the activity page.
                final IUIChampionItem item = new ChampionItemView(ActivityChampionMainActivity.this);
                item.setChampionItemListener(new IUIChampionItem.IUIChampionItemListener() {
                    @Override
                    public void onUserClick(IUserInfoModel model) {
                        // Picks the from tag: "wo" for the logged-in user, "ta_pt" for attest 0,
                        // "ta_mx" for attest 1, and "" otherwise. The name passed on is the
                        // nickname.
                        String from = "";
                        if(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == model.getId()){
                          from = "wo";
                        }else{
                            if(model.getAttest() == 0)
                                from = "ta_pt";
                            else if(model.getAttest() == 1)
                                from = "ta_mx";
                        }
                        controller.openUserHome(model.getId(), model.getNickname(),from);
                    }
                });
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // Forwards the row's id, activity name, activityType, showType and type,
                        // all read from the same model on each access.
                        controller.openActivity(((IActivityChampionModel) item.getModel()).getId(), ((IActivityChampionModel) item.getModel()).getActivityName(), ((IActivityChampionModel) item.getModel()).getActivityType(), ((IActivityChampionModel) item.getModel()).getShowType(),((IActivityChampionModel) item.getModel()).getType());
                    }
                });
                return item;
            }
        });

        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {

            @Override
            public void onRefresh() {
                controller.refresh();
            }

            @Override
            public void onLoadMore() {
                // The current row count is the offset of the next page.
                controller.loadMore(listView.getData().size());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the call when the list was never built.
        if(listView != null)
            listView.completeRefresh();
    }
}
