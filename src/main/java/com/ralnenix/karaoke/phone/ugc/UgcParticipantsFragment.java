/*
 * Shows a paged, pull-to-refresh list of the users taking part in one piece of content, loaded
 * through a ParticipantsController. The controller's success callback replaces the list on a
 * "load" or "refresh" result and appends on any other. Loading more passes the number of rows
 * already shown as the offset, and tapping the empty view retries the first load. A tap on a user
 * hands the current login id and the tapped user's id, attest value and name to the controller's
 * selectParticipant.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ugc.play.ParticipantsController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.RelatedUserItem;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcParticipantsController;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class UgcParticipantsFragment extends BaseFragment {

    TitleBarView titleBar;
    RecyclerViewWithData<IRelatedUserModel> participantList;
    ParticipantsController participantsController;
    /**
     * Read from the "id" argument, which is 0 if it is absent.
     */
    int contentId;


    @Override
    public boolean isAudioFocusEnabled() {
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentId = getArguments().getInt("id");
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.participant));
        titleBar.setTitleFlags(131);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                goBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj,R.drawable.k40_tongyong_dbbt_fh_dj});
        rootView.addChild(titleBar);
        participantList = new RecyclerViewWithData<IRelatedUserModel>(getActivity());
        participantList.setSize(-1, -1);
        // BOTH mode lets the list trigger onRefresh from the top and onLoadMore from the bottom.
        participantList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(participantList);
        participantList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The empty view shows a network error text and is clickable, which the next listener uses
        // to retry.
        participantList.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true));
        participantList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                participantsController.loadParticipants();
            }
        });
        participantList.setLoadingView(LoadingViews.createLoadingView(getActivity(), ResourceUtil.getString(R.string.loading_tip)));
        // Clears the list before the controller is attached so the loading view shows until the
        // first result arrives.
        participantList.clear();
        participantList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                participantsController.refreshParticipants();
            }

            @Override
            public void onLoadMore() {
                // The offset is the number of rows already shown: with 20 participants listed this
                // calls loadMoreParticipants(20).
                participantsController.loadMoreParticipants(participantList.getData().size());
            }
        });
        participantList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IRelatedUserModel> getListItem() {
                final IUIListItem<IRelatedUserModel> listItem = new RelatedUserItem(getActivity());
                listItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // Passes the logged-in user's id alongside the tapped user so the
                        // controller can tell whether the tap is on the user themselves.
                        int curId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                        int userId = listItem.getModel().getId();
                        int attest = listItem.getModel().getAttest();
                        String name = listItem.getModel().getName();
                        participantsController.selectParticipant(curId, userId, attest, name);
                    }
                });
                return listItem;
            }
        });
        rootView.addChildWithRule(participantList, -1, 3, titleBar.getLeft2());
        // Created after the list listeners that reference it; those fire only on user action or
        // load events, after this assignment.
        participantsController = new ParticipantsController();
        participantsController.setListener(new IUgcParticipantsController.IUgcParticipantsControllerListeren() {

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public int getParticipantCount() {
                // Returns contentId, so the controller receives the content id through this
                // callback.
                return contentId;
            }
        });
        participantsController.setParticipantsListener(new ParticipantsController.ParticipantsListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onToast(String message) {
                Toasts.showToast(getActivity(), message, titleBar.getTitleHeight() + 24);
            }

            @Override
            public void onSuccess(ArrayList<IRelatedUserModel> result, Object extra) {
                // "load" and "refresh" replace all rows; any other extra appends the page to the
                // existing rows.
                if (extra.equals("load") || extra.equals("refresh")) {
                    participantList.setItems(result);
                } else
                    participantList.addItems(result);
            }
        });

        // Starts the first load once every listener is attached.
        participantsController.loadParticipants();
    }
}
