/*
 * Shows a paged list of contribution entries for one work, loaded by a UgcContriButionPresenter,
 * and lets the user expand one entry at a time to see its gift details. Pull-to-refresh, load-more
 * and the empty-view retry all go back to the presenter, whose Listener callbacks update both the
 * list widget and the fragment's own contributionModels list. That list holds the expansion state.
 * For type 1, tapping an entry asks the presenter for gift details, which come back through
 * onGiftDetailsLoaded. Other types build the detail locally from the entry's own gift. setWorkId
 * and setType must be called before onCreate, because the presenter is built with those values
 * there. The first load waits for the first onResume.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.model.UgcVipModel;
import com.ralnenix.karaoke.impls.ugc.play.UgcContriButionPresenter;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.UgcContriButionItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.IUgcContriButionModel;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;

import java.util.ArrayList;

public class UgcContriButionListFragment extends BaseFragment {

    RecyclerViewWithData<IUgcContriButionModel> listView;
    /**
     * Holds the same entries the list shows and is the list whose items are expanded and
     * collapsed. A load or refresh replaces it with the incoming list, and a load-more appends to
     * it.
     */
    ArrayList<IUgcContriButionModel> contributionModels = new ArrayList<>();
    UgcContriButionPresenter presenter;
    IPageSwitcher pageSwitcher;

    /**
     * Read together with type when the presenter is constructed in onCreate, so later changes do
     * not reach the presenter.
     */
    int workId;
    int type;

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Makes sure onResume triggers presenter.load only once. Returning to the fragment later keeps
     * the current list instead of reloading it.
     */
    boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(getActivity());

        listView = new RecyclerViewWithData<>(getActivity());
        listView.setLayoutSize(-1, -1);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        //空视图
        listView.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(),
                ResourceUtil.getString(R.string.net_error_empty_text),true));
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty or error view retries a full first-page load.
                presenter.load();
            }
        });
        //加载视图
        listView.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.loading_tip)));
        listView.clear();
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                // The offset for the next page is the number of items already shown; with 20 rows
                // loaded this calls loadMore(20).
                presenter.loadMore(listView.getData().size());
            }
        });

        // Captured once at creation and used by onAvatarClick to tell the user's own profile apart
        // from other users'.
        final int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IUgcContriButionModel> getListItem() {
                final UgcContriButionItem item = new UgcContriButionItem(getActivity(), type);
                item.setItemActionListener(new UgcContriButionItem.ItemActionListener() {
                    @Override
                    public void onItemClick(int i, ICommunityUserModel model) {
                        // Rejects a missing user or a position outside the list widget's current
                        // data before any work is done.
                        if (model == null || i < 0 || i >= listView.getData().size()) {
                            return;
                        }

                        if (type == 1) {
                            // Type 1 fetches the details remotely. The position is passed through
                            // so onGiftDetailsLoaded knows which entry to toggle, and the result
                            // is tagged "load".
                            presenter.loadGiftDetails(i, model.getId(), workId, type, 0, "load");
                        } else {
                            // Checked again against contributionModels because the expansion state
                            // lives in that list, not in the widget's data.
                            if (contributionModels == null || contributionModels.size() <= i) {
                                return;
                            }
                            IUgcContriButionModel model1 = contributionModels.get(i);
                            // A second tap on an expanded entry just collapses it and redraws.
                            if (model1.isExpanded()) {
                                model1.setExpanded(false);
                                listView.completeRefresh();
                            } else {
                                // Collapses every other entry first, so at most one entry is
                                // expanded at a time.
                                for (int j = 0; j < contributionModels.size(); j++) {
                                    IUgcContriButionModel model2 = contributionModels.get(j);
                                    if (j != i) {
                                        model2.setExpanded(false);
                                    }
                                }

                                ILiveGiftModel giftModel = contributionModels.get(i).getGift();

                                // Without a gift, the tapped entry stays collapsed, but the others
                                // have already been collapsed and the list still redraws.
                                if (giftModel != null) {
                                    // The detail list has a single element built from the entry's
                                    // own count and gift, so no request is needed for non-type-1
                                    // lists.
                                    final ArrayList<IUgcVipModel> models = new ArrayList<>();
                                    IUgcVipModel ugcVipModel = new UgcVipModel();
                                    ugcVipModel.setNum(contributionModels.get(i).getNum());
                                    ugcVipModel.setGift(giftModel);
                                    models.add(ugcVipModel);

                                    contributionModels.get(i).setVipList(models);
                                    contributionModels.get(i).setExpanded(true);
                                }

                                listView.completeRefresh();
                            }

                        }
                    }

                    @Override
                    public void onTipClick(int i) {
                        // The tip dialog appears only for type 2 entries whose user id is 0 and
                        // that fall inside the list. Both button callbacks are empty, so the
                        // dialog only informs.
                        if (contributionModels != null && contributionModels.size() > i) {
                            if (type == 2&&contributionModels.get(i).getUser().getId()==0) {
                                DialogHelper.showTipDialog(getContext(), getContext().getResources().getString(R.string.quietly_giving_away_tip), new ConfirmDialog.ButtonClickListener() {
                                    @Override
                                    public void onLeftClicked(IUIViewBase segmentView) {

                                    }
                                    @Override
                                    public void onRightClicked(IUIViewBase segmentView) {

                                    }
                                }, getContext().getResources().getString(R.string.know_button));
                            }
                        }

                    }

                    @Override
                    public void onAvatarClick(int i, ICommunityUserModel model) {
                        if (model == null) {
                            return;
                        }

                        int id = model.getId();
                        int isAttest = model.getAttest();
                        String name = model.getName();

                        // Picks the profile source tag. The user's own id gives "wo". Another user
                        // with attest 0 gives "ta_pt", and attest 1 or 2 gives "ta_mx". Any other
                        // attest value leaves the tag empty; for example, attest 2 on someone else
                        // yields "ta_mx".
                        String source = "";
                        if (userId == id) {
                            source = "wo";
                        } else {
                            if (isAttest == 0) {
                                source = "ta_pt";
                            } else if (isAttest == 1 || isAttest == 2) {
                                source = "ta_mx";
                            }
                        }

                        // Opens the profile page with the id, name, derived source and an empty
                        // fourth string.
                        pageSwitcher.showPageWithThreeStrings(id, name, source, "");
                    }
                });
                return item;
            }
        });

        // Built after the item listener is set, using workId and type as they stand at this
        // moment.
        presenter = new UgcContriButionPresenter(workId, type);
        presenter.setListener(new UgcContriButionPresenter.Listener() {
            @Override
            public void onFailed(String msg) {
                // Ends any load-more spinner. If a pull-to-refresh was running, it falls back to
                // the loading view instead.
                listView.completeLoadMore();
                if (listView.isRefreshing()) {
                    listView.showLoading();
                }
            }

            @Override
            public void onLoaded(ArrayList<IUgcContriButionModel> models, Object obj) {
                listView.completeLoadMore();
                // A null tag, "load" or "refresh" replaces the list and the contributionModels
                // reference. Any other tag is treated as a further page and appended to both.
                if (obj == null || obj.equals("load") || obj.equals("refresh")) {
                    contributionModels = models;
                    listView.setItems(models);
                } else {
                    listView.addItems(models);
                    contributionModels.addAll(models);
                }
            }

            @Override
            public void onStart() {

            }


            @Override
            public void onGiftDetailsLoaded(ArrayList<IUgcVipModel> models, Object obj, int position) {
                // Ignores results for a position that no longer exists, for example after a
                // refresh shrank the list.
                if (contributionModels == null || contributionModels.size() <= position) {
                    return;
                }
                IUgcContriButionModel model1 = contributionModels.get(position);
                // Uses the same toggle as the local branch. If the entry is already expanded, the
                // fetched models are discarded and the entry collapses.
                if (model1.isExpanded()) {
                    model1.setExpanded(false);
                    listView.completeRefresh();
                } else {
                    // The vip list is stored before expansion, so the redraw shows the fetched
                    // details.
                    model1.setVipList(models);
                    for (int i = 0; i < contributionModels.size(); i++) {
                        if (i != position) {
                            contributionModels.get(i).setExpanded(false);
                        }
                    }
                    model1.setExpanded(true);
                    listView.completeRefresh();
                }
            }

        });

        this.rootView.addView(listView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            presenter.load();
            firstLoad = false;
        }
    }
}
