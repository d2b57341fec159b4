package com.ralnenix.karaoke.phone.newlives.privatesay;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.common.zdyView.IListViewItemListener;
import com.ralnenix.common.zdyView.IListViewOnItemClickListener;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.activity.view.SwipeDeletePager;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class PrivateSay_Message_View extends LinearLayout{

    Context context;
    TextView titleText;
    RecycleViewWithData recycleView;
    private ArrayList<ILiveMessageModel> messages = new ArrayList<>();
    private MessageViewListener listener;
    private IUIEmptyView emptyView;
    public static ArrayList<SwipeDeletePager> swipePagers = new ArrayList<>();

    public PrivateSay_Message_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrivateSay_Message_View(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setBackgroundColor(Color.WHITE);
        View contentView = (View) ScreenAdapter.inflateView(R.layout.view_private_message, PrivateSay_Message_View.this);
        titleText = (TextView) contentView.findViewById(R.id.vpm_title_tv);
        recycleView = (RecycleViewWithData) contentView.findViewById(R.id.vpm_recycleview);

        initList();
    }

    private void initList() {
        recycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recycleView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        //设置空时显示图片
        emptyView = LoadingViews.createRetryEmptyView(context, ResourceUtil.getString(R.string.msg_list_no_data), false, "");
        recycleView.setEmptyView(emptyView);
        recycleView.showEmptyView();
        recycleView.setEmptyClickListener(new RecycleViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClicked() {
                recycleView.hideLoadingView();
                recycleView.showEmptyView();
            }
        });
        //设置loading
        recycleView.setLoadingView(LoadingViews.createLoadingView(context, ResourceUtil.getString(R.string.loading_tip)));

        recycleView.setItemListener(new IListViewItemListener() {

            @Override
            public BaseListItem getListItem() {
                PrivateSay_Message_Item item = new PrivateSay_Message_Item(context);
                item.setItemClickListener(new PrivateSay_Message_Item.ItemClickListener() {

                    @Override
                    public void onItemClicked(int index) {
                        if (listener != null) {
                            messages.get(index).setType(0);
                            listener.onMessageClicked(messages.get(index), index);
                            recycleView.setData(messages);
                            if (item.getData().getDuration() == 0 || item.getData().getDuration() == 3) {
                                listener.onMessageRead();
                            } else
                                listener.onMessageHandled();
                        }
                    }

                    @Override
                    public void onItemSwipeDelete(int index) {
                        if (index >= 0 && index < messages.size()) {
                            messages.remove(index);
                            recycleView.setData(messages);
                            listener.onMessageDeleted();
                        }
                    }
                });
                return item;
            }
        });

        recycleView.setItemClickListener(new IListViewOnItemClickListener() {

            @Override
            public void onItemClicked(int index) {
                if (listener != null) {
                    messages.get(index).setType(0);
                    listener.onMessageClicked(messages.get(index), index);
                    recycleView.setData(messages);
                    if (((ILiveMessageModel) messages.get(index)).getDuration() == 0) {
                        listener.onMessageRead();
                    } else
                        listener.onMessageHandled();
                }
            }
        });

    }

    public void addMessage(ILiveMessageModel model) {

        if (recycleView.getData() == null) {
            if (messages.size() > 0) {
                messages.add(1, model);
            } else {
                messages.add(0, model);
            }
            recycleView.setData(messages);
        } else if (recycleView.getData().contains(model)) {
            int index = recycleView.getData().indexOf(model);
            ((ILiveMessageModel) (recycleView.getData().get(index))).setTime(model.getExtra());
            recycleView.refresh();
        } else {
            if (messages.size() > 0) {
                messages.add(1, model);
            } else {
                messages.add(0, model);
            }
            recycleView.appendItem(model);
        }
    }

    public ArrayList<ILiveMessageModel> getData() {
        return messages;
    }

    public void setData(ArrayList<ILiveMessageModel> messages) {
        this.messages = messages;
        recycleView.setData(messages);
        if (messages != null && messages.size() > 0) {
            recycleView.hideEmptyView();
        } else {
            recycleView.showEmptyView();
        }
    }

    public interface MessageViewListener {
        void onMessageRead();

        void onMessageClicked(ILiveMessageModel model, int index);

        void onMessageHandled();

        void onMessageDeleted();
    }

    public void setPsmViewListener(MessageViewListener listener) {
        this.listener = listener;
    }

    public MessageViewListener getPsmViewListener() {
        return this.listener;
    }
}
