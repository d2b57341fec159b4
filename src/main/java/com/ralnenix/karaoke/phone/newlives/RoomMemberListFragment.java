package com.ralnenix.karaoke.phone.newlives;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.model.LiveMemberUserModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.MemberListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SearchBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.live.MemberListListener;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class RoomMemberListFragment extends BaseFragment implements IUIViewBase.OnClickListener, MemberListListener {
    TitleBarView titleBar;
    SearchBarView searchBar;
    RecyclerViewWithData<LiveMemberUserModel> memberListView;
    UITextView gradeButton;
    private void initTitleBar() {
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setViewId(10011111);
        titleBar.addTextButton(getString(R.string.select_judge));
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiFactoryBase) {
                getActivity().finish();
            }

            @Override
            public void onRightClick(IUIViewBase iuiFactoryBase) {
            }
        });
    }

    private void initSearchBar() {
        searchBar = new SearchBarView(getActivity(), true);
        searchBar.setSize(-1, 90);
        searchBar.setMinHeight(20);
        searchBar.setViewId(20);
        searchBar.setViewId(10001112);
        searchBar.addTextButton(getString(R.string.search_judge));
        searchBar.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiFactoryBase) {
                liveController.startLoadingAt(0);
            }
        });
    }

    private void initMemberList() {
        memberListView = new RecyclerViewWithData<LiveMemberUserModel>(getActivity());
        memberListView.setSize(-1, -1);
        memberListView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(memberListView);
        memberListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        memberListView.setEmptyView(LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.net_error_empty_text), true));
        memberListView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                return new MemberListItemView(getContext());
            }
        });
        memberListView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {

            @Override
            public void onEmptyClick() {
            }
        });
        memberListView.setLoadingView(LoadingViews.createLoadingView(getActivity(),
                ResourceUtil.getString(R.string.loading_tip)));
        memberListView.clear();

        memberListView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                memberPresenter.refreshMembers(0, false);
            }

            @Override
            public void onLoadMore() {
                memberPresenter.refreshMembers(0, true);
            }
        });
    }

    private void showGradeDialog() {
        DialogHelper.showConfirm(getActivity(), getString(R.string.select_grade_mode),
                new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {

            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {

            }
        },
                new String[]{getString(R.string.ten_mode), getString(R.string.hund_mode)});
    }

    LiveMemberLoader2 memberPresenter;
    ActivityPageSwitcher liveController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.setBackgroundColor(-1);
        initTitleBar();
        rootView.addChild(titleBar);
        initSearchBar();
        rootView.addChildWithMargins(searchBar, 0, 3, titleBar.getViewId());
        initMemberList();
        rootView.addChildWithMargins(memberListView, 0, 3, searchBar.getViewId());
        UITextView line = new UITextView(getContext());
        line.setSize(-1, 3);
        line.setBackgroundColor(-1118482);
        rootView.addChildWithMargins(line, 0, 3, searchBar.getViewId());
        gradeButton = new UITextView(getContext());
        gradeButton.setSize(-1, 132);
        gradeButton.setBackgroundColor(-13649668);
        TextStyler.applyStyle(gradeButton, 5);
        gradeButton.setElevation(17);
        gradeButton.setText(getContext().getString(R.string.start_grade));
        rootView.addChildAtRule(gradeButton, RelativeLayout.ALIGN_PARENT_BOTTOM);
        gradeButton.setOnClickListener(this);
        liveController = new ActivityPageSwitcher(getActivity());
        memberPresenter = new LiveMemberLoader2(getActivity(), this);
        memberPresenter.refreshMembers(0, false);
    }

    @Override
    public void onMembersChanged(ArrayList<LiveMemberUserModel> list, boolean more) {
        if (!more) {
            if (memberListView != null) {
                memberListView.setItems(list);
            }

        } else {
            if (memberListView != null) {
                memberListView.addItems(list);
            }
        }
    }

    @Override
    public void onClick(IUIViewBase iuiFactoryBase) {
        if (iuiFactoryBase == gradeButton) {
            showGradeDialog();
        }
    }
}
