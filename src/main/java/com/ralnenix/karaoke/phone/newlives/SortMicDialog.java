package com.ralnenix.karaoke.phone.newlives;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnenix.log.Logger;
import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemWithTypeListener;
import com.ralnenix.common.zdyView.IListViewOnItemClickListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import me.lxw.dtl.scale.ScreenAdapter;

public class SortMicDialog {
    Dialog dialog;
    RecycleViewWithData<ILiveMicModel> micList;
    IUIEmptyView emptyView;
    IUIEmptyView errorView;
    TextView tipText;
    private Context context;
    private int micMode;
    private SortMicListener listener;

    public SortMicDialog(Context context, int micMode) {
        this.context = context;
        this.micMode = micMode;
        createDialog();
    }

    private void initViews(View view) {
        micList = (RecycleViewWithData<ILiveMicModel>) view.findViewById(R.id.sort_mic_list_view);
        tipText = (TextView) view.findViewById(R.id.tip_tv);
        String tip = String.format(context.getResources().getString(R.string.sortmic_list), "0");
        tipText.setText(tip);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        micList.setLayoutManager(layoutManager);
        micList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        LoadingViews.setupRefresh(micList);
        errorView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.net_error_empty_text), false);
        emptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.sort_mic_empty), false);
        micList.setEmptyView(emptyView);
        micList.setEmptyView(errorView);
        micList.setLoadingView(LoadingViews.createLoadingView(context, ResourceUtil.getString(R.string.loading_tip)));
        micList.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                listener.onEmptyRetry();
            }
        });
        micList.showLoadingView();
        micList.setItemListener(new IListViewItemWithTypeListener() {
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
                final SortMicItemView sortMicItemView = new SortMicItemView(context, micMode);
                sortMicItemView.setHeadClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onMicHeadClick(sortMicItemView);
                    }
                });
                sortMicItemView.setMicSortListener(new SortMicItemView.MicSortListener() {
                    @Override
                    public int getSortMode() {
                        return micMode;
                    }

                    @Override
                    public void onSortAction(int position, int key, int micNumber) {
                        listener.onMicSortChanged(micList, position, key, micNumber);
                    }
                });
                return sortMicItemView;
            }
        });
        micList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                listener.onMicItemClick(micList, position);
            }
        });
    }

    public void createDialog() {
        View view = ScreenAdapter.inflateView(R.layout.sort_mic_pop_layout, null);
        initViews(view);
        dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ScreenAdapter
                .getPortraitWidth(), ScreenAdapter.scale(1074)));
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popwindow_bg));
        //点击外边可消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.pw_anim_style);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    interface SortMicListener {

        void onMicSortChanged(RecycleViewWithData<ILiveMicModel> recycleViewWithData, int position, int key, int micNumber);

        void onMicHeadClick(SortMicItemView sortMicItemView);

        void onMicItemClick(RecycleViewWithData<ILiveMicModel> micList, int position);

        void onEmptyRetry();
    }

    public void setMicMode(int micMode) {
        this.micMode = micMode;
        if (micList != null) {
            micList.refresh();
            micList.invalidate();
        }
    }

    public void showDialog(View v) {
        Logger.e("debugTag", "111111111111111");
        if (dialog == null) {
            Logger.e("debugTag", "2222222222222222");
            createDialog();
        }
        dialog.show();
    }

    public void setListener(SortMicListener listener) {
        this.listener = listener;
    }

    public void setTipText(String tip) {
        String tipStr = String.format(context.getResources().getString(R.string.sortmic_list), tip);
        if (tipText != null) {
            tipText.setText(tipStr);
        }
    }

    public void showEmptyState() {
        if (micList == null) {
            createDialog();
        } else {
            micList.showEmptyView(emptyView);
        }
    }

    public void hideEmptyState() {
        if (micList != null) {
            micList.hideEmptyView();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public RecycleViewWithData<ILiveMicModel> getMicList() {
        return micList;
    }
}
