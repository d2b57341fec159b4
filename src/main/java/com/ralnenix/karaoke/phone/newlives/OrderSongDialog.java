package com.ralnenix.karaoke.phone.newlives;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemWithTypeListener;
import com.ralnenix.common.zdyView.IListViewOnItemClickListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.DownloadFactory;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.MvLibSongComparator;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class OrderSongDialog {
    private Activity activity;
    Dialog dialog;
    RadioGroup selectRg;
    ViewPager viewPager;
    ArrayList<View> pages;
    TextView moreTv;
    RecycleViewWithData<IMvLibSongModel> hotList;
    RecycleViewWithData<IMvLibSongModel> selectedList;
    MvLibSongComparator helper;
    LinearLayout tabContainer;
    LinearLayout searchContainer;
    RecycleViewWithData<IMvLibSongModel> searchList;
    EditText searchEdt;
    ImageView clearIv;
    RelativeLayout emptyLayout;

    IUIEmptyView searchEmptyView;
    IUIEmptyView selectedEmptyView;
    IUIEmptyView hotEmptyView;
    IUIEmptyView searchErrorView;
    IUIEmptyView selectedErrorView;
    IUIEmptyView hotErrorView;


    private int index = 0;
    int listType;
    private String searchKeyword;
    private OrderSongListener listener;

    ArrayList<IMvLibSongModel> selectedSongs = new ArrayList<>();

    public OrderSongDialog(Activity activity) {
        this.activity = activity;
        createDialog();
    }

    private void initViews(View view) {
        selectRg = (RadioGroup) view.findViewById(R.id.select_rg);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        pages = new ArrayList<View>();
        helper = new MvLibSongComparator();
        moreTv = (TextView) view.findViewById(R.id.more_tv);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalytics.reportEvent(activity, "");
                listener.onMoreClick();
            }
        });

        View listLayout = ScreenAdapter.inflateView(R.layout.list_layout, null);
        RelativeLayout qingCHangRl = (RelativeLayout) listLayout.findViewById(R.id.qing_chang_rl);
        qingCHangRl.setVisibility(View.GONE);
        hotList = (RecycleViewWithData<IMvLibSongModel>) listLayout.findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotList.setLayoutManager(layoutManager);
        hotList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(hotList);
        hotEmptyView = LoadingViews.createDefaultEmptyView(activity, ResourceUtil.getString(R.string.net_error_empty_text), false);
        hotErrorView = LoadingViews.createDefaultEmptyView(activity, ResourceUtil.getString(R.string.net_error_empty_text), false);
        hotList.setEmptyView(hotEmptyView);
        hotList.setEmptyView(hotErrorView);
        hotList.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                listener.onHotEmpty();
            }
        });
        hotList.setLoadingView(LoadingViews.createLoadingView(activity, ResourceUtil.getString(R.string.loading_tip)));
        hotList.showLoadingView();
        hotList.setItemListener(new IListViewItemWithTypeListener() {
            @Override
            public int getItemViewType(Object o) {
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                return 0;
            }

            @Override
            public BaseListItem getListItem(int viewType) {
                final OrderSongListItemView itemView = new OrderSongListItemView(activity, 2);
                itemView.setHeadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onHotHead();
                    }
                });
                itemView.setDownloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onHotDownload(hotList, itemView);
                    }
                });
                return itemView;
            }
        });
        hotList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                listener.onHotItemClick();
            }
        });
        hotList.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onHotRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onHotLoadMore(hotList);
            }
        });

        pages.add(listLayout);

        View selectListLayout = ScreenAdapter.inflateView(R.layout.list_layout, null);
        emptyLayout = (RelativeLayout) selectListLayout.findViewById(R.id.qing_chang_rl);
        emptyLayout.setVisibility(View.GONE);
        selectedList = (RecycleViewWithData<IMvLibSongModel>) selectListLayout.findViewById(R.id.list_view);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        selectedList.setLayoutManager(layoutManager2);
        selectedList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        LoadingViews.setupRefresh(selectedList);
        selectedEmptyView = LoadingViews.createDefaultEmptyView(activity, ResourceUtil.getString(R.string.order_choose_empty_text), false);
        selectedErrorView = LoadingViews.createDefaultEmptyView(activity, ResourceUtil.getString(R.string.net_error_empty_text), false);
        selectedList.setEmptyView(selectedEmptyView);
        selectedList.setEmptyView(selectedErrorView);
        selectedList.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                refreshSongList();
                selectedList.setData(selectedSongs);
                selectedList.refresh();
                listener.onSelectedEmpty();
            }
        });
        selectedList.setLoadingView(LoadingViews.createLoadingView(activity, ResourceUtil.getString(R.string.loading_tip)));
        selectedList.showLoadingView();
        selectedList.setItemListener(new IListViewItemWithTypeListener() {
            @Override
            public int getItemViewType(Object o) {
                IMvLibSongModel model = (IMvLibSongModel) o;
                if (model.getId() == 0) {
                    return 0;
                } else if (model.getId() == -1) {
                    return -1;
                } else {
                    return 1;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public BaseListItem getListItem(final int viewType) {
                if (viewType == 0 || viewType == -1) {
                    final OrderSongListItemView itemView = new OrderSongListItemView(activity, viewType);
                    itemView.setDownloadClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LiveRoomManager.getInstance(activity).isOwnMic()) {
                                return;
                            }
                            listener.onDownloadAt(viewType);
                        }
                    });
                    return itemView;
                } else {
                    OrderSongListItemView itemView = new OrderSongListItemView(activity, viewType);
                    itemView.setHeadClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSelectedHead();
                        }
                    });
                    final OrderSongListItemView finalItemView = itemView;
                    itemView.setDownloadClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSelectedDownload(selectedList, finalItemView);
                        }
                    });
                    return itemView;
                }
            }
        });
        selectedList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                listener.onSelectedItemClick();
            }
        });
        pages.add(selectListLayout);
        MusicPagerAdapter musicPagerAdapter = new MusicPagerAdapter(pages);
        viewPager.setAdapter(musicPagerAdapter);

        //选择监听
        selectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.hot_music_rb:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.selected_rb:
                        UmengAnalytics.reportEvent(activity, "");
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        //翻页监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                RadioButton rb = (RadioButton) selectRg.getChildAt(position);
                rb.setChecked(true);
                if (selectedList != null) {
                    refreshSongList();
                    selectedList.setData(selectedSongs);
                    selectedList.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(0);

        tabContainer = (LinearLayout) view.findViewById(R.id.tab_container);
        searchContainer = (LinearLayout) view.findViewById(R.id.search_container);
        searchList = (RecycleViewWithData<IMvLibSongModel>) view.findViewById(R.id.search_list);
        searchList.setVisibility(View.GONE);
        clearIv = (ImageView) view.findViewById(R.id.clear_iv);
        searchEdt = (EditText) view.findViewById(R.id.search_edt);
        TextView titleTv = (TextView) view.findViewById(R.id.search_list_tv);
        ImageView clearSearchListIv = (ImageView) view.findViewById(R.id.clear_search_list_iv);
        titleTv.setText(ResourceUtil.getString(R.string.order_song_search_list));
        searchEmptyView = LoadingViews.createDefaultEmptyView(activity, ResourceUtil.getString(R.string.search_no_data), false);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(activity);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        searchList.setLayoutManager(layoutManager3);
        searchList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(searchList);
        searchErrorView = LoadingViews.createDefaultEmptyView(activity, ResourceUtil.getString(R.string.net_error_empty_text), false);
        searchList.setEmptyView(searchEmptyView);
        searchList.setEmptyView(searchErrorView);
        searchList.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                listener.onSearchEmptyClick(searchList, searchKeyword);
            }
        });
        searchList.setLoadingView(LoadingViews.createLoadingView(activity, ResourceUtil.getString(R.string.loading_tip)));
        searchList.showLoadingView();
        searchList.setItemListener(new IListViewItemWithTypeListener() {
            @Override
            public int getItemViewType(Object o) {
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                return 0;
            }

            @Override
            public BaseListItem getListItem(int viewType) {
                final OrderSongListItemView itemView = new OrderSongListItemView(activity, 2);
                itemView.setHeadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSearchHead();
                    }
                });
                itemView.setDownloadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IMvLibSongModel songModel = (IMvLibSongModel) itemView.getData();
                        ArrayList<IMvLibSongModel> itemData = new ArrayList<>();
                        itemData.add(songModel);
                        listener.onSearchDownload(itemData, songModel);
                    }
                });
                return itemView;
            }
        });
        searchList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                listener.onSearchItemClick();
            }
        });
        searchList.setOnRefreshListener(new RecycleViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onSearchRefresh(searchList, searchKeyword);
            }

            @Override
            public void onLoadMore() {
                listener.onSearchLoadMore(searchList, searchKeyword);
            }
        });
        searchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabContainer.getVisibility() == View.VISIBLE) {
                    showSearchBar();
                    showKeyboard(searchEdt);
                }
            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchList.setVisibility(View.VISIBLE);
                searchKeyword = searchEdt.getText().toString().trim();
                listener.onSearchSubmit(searchKeyword);
                searchList.showLoadingView();
                searchList.hideEmptyView();
                AppHelper.toggleKeyboard(activity, searchList);
                return true;
            }
        });

        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdt.setText("");
                searchList.setVisibility(View.GONE);
            }
        });

        clearSearchListIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalytics.reportEvent(activity, "");
                hideSearchBar();
                searchList.setVisibility(View.GONE);
                hideKeyboard(searchEdt, activity);
                setListType(listType);
            }
        });
    }

    private void createDialog() {
        View view = ScreenAdapter.inflateView(R.layout.order_song_pop_layout, null);
        initViews(view);
        dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ScreenAdapter.getPortraitWidth(), ScreenAdapter.scale(1074)));
        view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popwindow_bg));
        //点击外边可消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.pw_anim_style);
        dialog.getWindow().setWindowAnimations(0);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSearchBar();
                searchList.setVisibility(View.GONE);
                hideKeyboard(searchEdt, activity);
            }
        });
    }

    private void showSearchBar() {
        searchEdt.setFocusable(true);
        searchEdt.setFocusableInTouchMode(true);
        searchEdt.requestFocus();
        tabContainer.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
    }

    private void hideSearchBar() {
        searchEdt.clearFocus();
        searchContainer.setVisibility(View.GONE);
        tabContainer.setVisibility(View.VISIBLE);
    }

    public void refreshSongList() {
        ArrayList<IMvLibSongModel> downloadList = DownloadFactory.getInstance().getDownloadManager().getDownloadedSongs();
        selectedSongs.clear();
        if (!LiveRoomManager.getInstance(activity).isOwnMic()) {
            if (listType == 2 || listType == 3) {
                IMvLibSongModel songModel = new MvLibSongModel();
                songModel.setId(-1);
                selectedSongs.add(songModel);
            }
            IMvLibSongModel addModel = new MvLibSongModel();
            addModel.setId(0);
            selectedSongs.add(addModel);
        }
        if (downloadList != null && downloadList.size() > 0) {
            Iterator iterator = downloadList.iterator();
            while (iterator.hasNext()) {
                IMvLibSongModel song = (IMvLibSongModel) iterator.next();
                if (song.getId() == -1 || song.getId() == 0) {
                    iterator.remove();
                }
            }
        }


        if (downloadList != null && downloadList.size() > 0) {
            selectedList.hideEmptyView();
            selectedSongs.addAll(downloadList);
        }
        if (selectedSongs == null || selectedSongs.size() == 0) {
            if (selectedList != null) {
                selectedList.showEmptyView(selectedEmptyView);
            }
        }
    }

    public void setListType(int listType) {
        this.listType = listType;
        if (selectedList != null) {
            refreshSongList();
            selectedList.setData(selectedSongs);
        }
    }

    public void showDialog(View v) {
        try {
            if (dialog == null) {
                createDialog();
            }
            dialog.show();
            if (hotList != null) {
                hotList.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard(View v, Activity act) {
        InputMethodManager imm = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void setListener(OrderSongListener listener) {
        this.listener = listener;
    }

    interface OrderSongListener {
        void onDownloadAt(int index);

        void onSearchRefresh(RecycleViewWithData<IMvLibSongModel> songs, String keyword);

        void onSearchLoadMore(RecycleViewWithData<IMvLibSongModel> songs, String keyword);

        void onHotRefresh();

        void onHotLoadMore(RecycleViewWithData<IMvLibSongModel> hot);

        void onHotDownload(RecycleViewWithData<IMvLibSongModel> hot, OrderSongListItemView itemView);

        void onSearchDownload(ArrayList<IMvLibSongModel> itemData, IMvLibSongModel model);

        void onSelectedDownload(RecycleViewWithData<IMvLibSongModel> recycleViewWithData, OrderSongListItemView itemView);

        void onHotItemClick();

        void onSearchItemClick();

        void onSelectedItemClick();

        void onHotHead();

        void onSearchHead();

        void onSelectedHead();

        void onSearchEmptyClick(RecycleViewWithData<IMvLibSongModel> searchList, String searchKeyword);

        void onSelectedEmpty();

        void onHotEmpty();

        void onMoreClick();

        void onSearchSubmit(String key);

    }

    public Dialog getDialog() {
        return dialog;
    }

    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }

    public RecycleViewWithData<IMvLibSongModel> getSearchList() {
        return searchList;
    }

    public RecycleViewWithData<IMvLibSongModel> getSelectedList() {
        return selectedList;
    }

    public RecycleViewWithData<IMvLibSongModel> getHotList() {
        return hotList;
    }

    public void showHotEmptyView() {
        if (hotList != null) {
            hotList.showEmptyView(hotEmptyView);
            hotList.onComplete();
        }
    }

    public void showSearchEmptyView() {
        if (searchList != null) {
            searchList.showEmptyView(searchEmptyView);
            searchList.onComplete();
        }
    }

    public void showHotErrorView() {
        if (hotList != null) {
            hotList.showEmptyView(hotErrorView);
            hotList.onComplete();
        }
    }

    class MusicPagerAdapter extends PagerAdapter {
        private ArrayList<View> pages;

        public MusicPagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup con, int position, Object obj) {
            ((ViewPager) con).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup con, int position) {
            View v = pages.get(position);
            ((ViewPager) con).addView(v);
            return v;
        }
    }
}
