package com.ralnenix.karaoke.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.UserFollowListController;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.CommunityUserItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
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
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.UUID;

public class AddBlackActivity extends BaseActivity {
    private EditTextView searchInput;
    private UserFollowListController dataSource;
    private TitleBarView titleBar;
    boolean searching;
    private RecyclerViewWithData userList;
    private UIRelativeLayout searchBarContainer;
    private UIRelativeLayout searchInputRow;
    private UIImageView clearButton;
    private IUIViewBase searchBar;
    private IUIEmptyView emptyView;
    private IUIEmptyView errorView;
    private String mode;
    private String extraValue;
    private ArrayList<String> selectedIds = new ArrayList<String>();
    private ArrayList<String> excludedIds = new ArrayList<String>();
    private ArrayList<ICommunityUserModel> users = new ArrayList<ICommunityUserModel>();
    private ArrayList<ICommunityUserModel> blackList;

    private void setupListeners() {
        dataSource = new UserFollowListController();
        dataSource.setListener(new UserFollowListController.UserFollowListener() {
            @Override
            public ActivityPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(AddBlackActivity.this);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(IDataSourceError data) {
                userList.completeLoadMore();
                if (data.getErrorType() == DataSourceErrorType.network_error) {
                    userList.showEmptyView(errorView);
                } else {
                    Toasts.showToast(AddBlackActivity.this, data.getErrorMessage(), titleBar.getTitleHeight() + 24);
                }
            }

            @Override
            public void onUsersLoaded(ArrayList<ICommunityUserModel> items, String loadType) {
                userList.completeLoadMore();

                if ("more".equals(loadType)) {
                    users.addAll(items);
                } else {
                    users = items;
                }
                mode.equalsIgnoreCase("black");
                if (loadType.equals("more")) {
                    userList.addItems(items);
                } else {
                    userList.setItems(items);
                }

                if (items.isEmpty() && userList.isRefreshing()) {
                    userList.showEmptyView(emptyView);
                }
            }
        });

        dataSource.init();

        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase self) {
                dataSource.goBack();
            }

            @Override
            public void onRightClick(IUIViewBase self) {
                if (mode != null && mode.equals("UploadRecordType")) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("", selectedIds);
                    setResult(2, intent);
                } else if (mode != null && mode.equals("black")) {
                    blackList = getSelectedUsers();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("blackinfo", blackList);
                    Intent intent = new Intent(AddBlackActivity.this, ShieldActivity.class);
                    intent.putExtras(bundle);
                    setResult(9, intent);

                } else if (mode != null && mode.equals("uploadWorkLimitType")) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("upinfo", selectedIds);
                    setResult(16, intent);
                } else {
                    return;
                }
                finish();
            }
        });


        userList.setItemClickListener(new IListViewOnItemClickListener() {
            String id;

            @Override
            public void onItemClick(int position) {
                id = "" + users.get(position).getId();
                if (!excludedIds.contains("" + id) && !id.equals("0")) {
                    if (!selectedIds.contains("" + id))
                        selectedIds.add("" + id);
                    else
                        selectedIds.remove("" + id);
                    userList.completeRefresh();
                }

            }
        });
    }

    private ArrayList<ICommunityUserModel> getSelectedUsers() {
        ArrayList<ICommunityUserModel> temp = new ArrayList<ICommunityUserModel>();
        for (int i = 0; i < users.size(); i++) {
            for (int j = 0; j < selectedIds.size(); j++) {
                if (users.get(i).getId() == Integer.parseInt(selectedIds.get(j))) {
                    temp.add(users.get(i));
                    break;
                }
            }
        }
        return temp;
    }


    private void initViews() {

        titleBar = new TitleBarView(this);
        titleBar.setViewId(UUID.randomUUID().hashCode());
        titleBar.addImageButton(new int[]{});
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        titleBar.addTextButton(ResourceUtil.getString(R.string.addBlackActivity_title));
        root.addChild(titleBar);

        searchBar = createSearchBar();
        searchBar.setViewId(404);

        root.addChild(searchBar, -1, 3, titleBar.getLeft2());

        DividerView divider = new DividerView(this);
        divider.setSize(-1, 1);
        divider.setVisibility(0xffdddddd);
        divider.setViewId(1990);
        root.addChild(divider, 0, 3, searchBarContainer.getLeft2());

        userList = new RecyclerViewWithData<>(this);
        userList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userList.setSize(-1, -1);
        userList.setViewId(5);
        userList.setEmptyView(errorView);
        userList.setEmptyView(emptyView);
        userList.setVisibility(-1);

        userList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.ty_loading)));
        userList.clear();

        userList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(userList);

        userList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                if (searching)
                    dataSource.loadAttention(searchInput.getText().toString().trim(), 0, "refresh");
                else
                    dataSource.init();
            }
        });
        userList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                if (searching)
                    dataSource.loadAttention(searchInput.getText().toString().trim(), 0, "refresh");
                else
                    dataSource.init();
            }

            @Override
            public void onLoadMore() {
                if (searching)
                    dataSource.loadAttention(searchInput.getText().toString().trim(), userList.getData().size(), "more");
                else
                    dataSource.loadFollows(userList.getData().size(), "more");
            }
        });
        userList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                return new CommunityUserItem(AddBlackActivity.this, selectedIds, excludedIds);
            }
        });
        userList.setLoadingView(LoadingViews.createLoadingView(this, getResources().getString(R.string.ty_loading)));
        userList.clear();
        root.addChild(userList, -1, 3, divider.getLeft2());
    }

    public IUIViewBase createSearchBar() {

        searchBarContainer = new UIRelativeLayout(this);
        searchBarContainer.setSize(-1, 130);
        searchBarContainer.setVisibility(getResources().getColor(R.color.color_FBF9FE));

        searchInputRow = new UIRelativeLayout(this);
        searchInputRow.setPadding(36, 21, -1, 86);
        searchInputRow.setRightMargin(36);
        searchInputRow.setViewId(21);
        searchInputRow.setBackground(ResourceUtil.createRoundRect(this, getResources().getColor(R.color.family_search_bg), 0, 0, 90));
      searchInputRow.setViewId(200);
        searchBarContainer.addChild(searchInputRow, 15);


        UIImageView imageView = new UIImageView(this);
        imageView.setPadding(300, 0, 43, 43);
        imageView.setViewId(1990);
        imageView.setImageResource(R.drawable.k40_tongyong_ssk_sstb);
        searchInputRow.addChild(imageView, 15);

        searchInput = new EditTextView(this);
        searchInput.setPadding(10, 0, 500, 56);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.setSingleLine();
        searchInput.setElevation(16);
        searchInput.setTextPadding(0, 72, 0, 0);
        searchInput.setHint(ResourceUtil.getString(R.string.addBlackActivity_zqbgzzss));
        searchInput.setHintColor(getResources().getColor(R.color.passWord_hint));

        TextStyler.applyStyle(searchInput, 3);
        searchInput.setViewId(300);
        searchInputRow.addChild(searchInput, 13, 1, imageView.getLeft2());

        // Setup the actual search listener
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View searchField, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                userList.clear();
                dataSource.loadAttention(searchInput.getText().toString().trim(), 0, "load");
                KaraokeFactory.getInstance().getUtilsFactory().getInputUtils().showSoftInput(AddBlackActivity.this, searchInput.getNativeView());
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchInput.getText().toString().length() > 0) {
                    clearButton.setVisible(true);
                    searching = true;
                } else {
                    userList.clear();
                    clearButton.setVisible(false);
                    searching = false;
                    dataSource.loadFollows(0, "load");
                }
            }
        });
        clearButton = new UIImageView(this);
        clearButton.setViewId(454);
        clearButton.setSize(-2, -2);
        clearButton.setImageDrawable(ResourceUtil.createSelector(getResources().getDrawable(R.drawable.k40_tongyong_srkqk_wdj), getResources().getDrawable(R.drawable.k40_tongyong_srkqk_dj)));
        searchInputRow.addChild(clearButton, 15, 1, searchInput.getLeft2());
        clearButton.setVisible(false);
        clearButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase self) {
                searchInput.setText("");
            }
        });

        return searchBarContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = this.getIntent().getStringExtra("type");
        extraValue = this.getIntent().getExtras().getString("");
        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.addBlackActivity_myzdfhtjdrqcxsr), false);
        errorView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.ty_empty_noNetError), true);
        initViews();
        excludedIds.addAll(getIntent().getStringArrayListExtra(""));
        setupListeners();
    }

}
