package com.ralnenix.karaoke.phone.me.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.autoviewpager.AutoScrollViewPager;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.controller.chat.MessageControllerImpl;
import com.ralnenix.karaoke.impls.model.ActionRecord;
import com.ralnenix.karaoke.impls.model.IconTitleModel;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.widget.AdBannerPager;
import com.ralnenix.karaoke.impls.ui.widget.MessageItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IAdBusinessResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.chat.ISystemMessageController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

import java.util.ArrayList;

public class SystemMessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AutoScrollViewPager.OnPageClickListener {
    private TitleBarView titleBar;
    private RecyclerViewWithData<IconTitleModel> messageList;
    private NotificationListener notificationListener;
    ArrayList<IconTitleModel> messageItems = new ArrayList<>();
    int[] icons = {R.drawable.k40_w_xtxx_xf, R.drawable.k40_w_xtxx_pl, R.drawable.k40_w_xtxx_xh, R.drawable.k40_w_xtxx_yq, R.drawable.k40_w_xtxx_gf, R.drawable.k40_w_xtxx_xt};
    String[] titles;
    AdBannerPager adPager;
    UIImageView closeButton;
    IPageSwitcher pageSwitcher;
    UILinearLayout indicatorContainer;
    ArrayList<IAdvertModel> adverts;
    PageIndicator pageIndicator;
    private int pageIndicatorDotCount;
    ISystemMessageController messageController;

    private void buildItems(ArrayList<IconTitleModel> items, int[] icons, String[] titles) {
        for (int i = 0; i < icons.length; i++) {
            IconTitleModel model = new IconTitleModel();
            model.setIconId(icons[i]);
            model.setTitle(titles[i]);
            model.setType(i);
            if (NotificationListener.NotificationType.fans_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.fans_new));
            } else if (NotificationListener.NotificationType.comments_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.comments_new));
            } else if (NotificationListener.NotificationType.flowers_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.flowers_new));
            } else if (NotificationListener.NotificationType.invitations_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.invitations_new));
            } else if (NotificationListener.NotificationType.officials_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.officials_new));
            } else if (NotificationListener.NotificationType.systems_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.systems_new));
            }

            items.add(model);
        }
    }

    private void refreshFlags() {
        for (int i = 0; i < messageItems.size(); i++) {
            IconTitleModel model = messageItems.get(i);
            if (NotificationListener.NotificationType.fans_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.fans_new));
            } else if (NotificationListener.NotificationType.comments_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.comments_new));
            } else if (NotificationListener.NotificationType.flowers_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.flowers_new));
            } else if (NotificationListener.NotificationType.invitations_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.invitations_new));
            } else if (NotificationListener.NotificationType.officials_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.officials_new));
            } else if (NotificationListener.NotificationType.systems_new.getType() == i) {
                model.setFlags(MessageManager.getInstance().getFlags(NotificationListener.NotificationType.systems_new));
            }
        }
    }

    public void loadAds() {
        BusinessProvider.getMeBusiness().getAdList(2, new IBusinessListener() {
            @Override
            public void onLoading(Object param) {

            }

            @Override
            public void onLoadComplete(Object data, Object param) {
                handleAdResult((IAdBusinessResult) data, param);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object param) {
                messageList.notifyDataChanged();
            }
        }, "");
    }

    private void handleAdResult(IAdBusinessResult result, Object param) {
        if (result.getAdvertList() != null && result.getAdvertList().size() > 0) {
            adverts = result.getAdvertList();
            closeButton.setVisible(true);
            adPager.setVisible(true);
            adPager.setAdapter(new AdvertPagerAdapter(getActivityContext(), result.getAdvertList()));
            adPager.setScrollDurationFactor(10d);
            adPager.setInterval(4000);
            if (pageIndicator == null || pageIndicatorDotCount != adverts.size()) {
                ((LinearLayout) indicatorContainer.getView()).removeAllViews();
                pageIndicator = new PageIndicator((LinearLayout) indicatorContainer.getView(), adverts.size());
                pageIndicatorDotCount = adverts.size();
                pageIndicator.setDotColor(0, 0x26000000, 0x7F000000);
            }
        } else {
            adPager.setVisible(false);
            closeButton.setVisible(false);
        }
        messageList.notifyDataChanged();
    }

    @Override
    public void onPageClick(AutoScrollViewPager pager, int position) {
        ToViewParams.ToParse((Activity) getActivityContext(), adverts.get(position).getToViewJson());
    }

    void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(100);
        titleBar.setRightIcons(new int[]{});
        titleBar.setRightText(getResources().getString(R.string.system_title_qbyd));
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase base) {
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase base) {
                MessageManager.getInstance().markAllRead();
                refreshFlags();
                messageList.notifyDataChanged();
            }
        });
        titleBar.setTitle(getResources().getString(R.string.system_title_xtxx));
        root.addChild(titleBar);
    }

    void initViews() {
        adPager = new AdBannerPager(this);
        adPager.setSize(-1, 144);
        adPager.setViewId(200);
        adPager.setOnPageChangeListener(this);
        adPager.setOnPageClickListener(this);
        root.addChildWithMargins(adPager, 0, 3, titleBar.getLeft2());

        closeButton = new UIImageView(this);
        closeButton.setSize(48, 39);
        closeButton.setImage(R.drawable.k40_ggw_gb_wdj);
        closeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                adPager.setVisible(false);
                closeButton.setVisible(false);
            }
        });
        root.addChildWithMargins(closeButton, 11, 3, titleBar.getLeft2());
        indicatorContainer = new UILinearLayout(this);
        indicatorContainer.setPadding(0, 90, -2, -2);
        root.addChildWithMargins(indicatorContainer, 14, 3, titleBar.getLeft2());


        messageList = new RecyclerViewWithData<>(getActivityContext());
        messageList.setSize(-1, -1);
        root.addChildWithMargins(messageList, 0, 3, adPager.getLeft2());
        messageList.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false));
        LoadingViews.setupRefresh(messageList);
        messageList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IconTitleModel> getListItem() {
                return new MessageItemView(getActivityContext());
            }
        });
        messageList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                NotificationListener.NotificationType type = NotificationListener.NotificationType.fans_new.getType() == position ? NotificationListener.NotificationType.fans_new :
                        NotificationListener.NotificationType.comments_new.getType() == position ? NotificationListener.NotificationType.comments_new :
                                NotificationListener.NotificationType.flowers_new.getType() == position ? NotificationListener.NotificationType.flowers_new :
                                        NotificationListener.NotificationType.invitations_new.getType() == position ? NotificationListener.NotificationType.invitations_new :
                                                NotificationListener.NotificationType.officials_new.getType() == position ? NotificationListener.NotificationType.officials_new :
                                                        NotificationListener.NotificationType.systems_new.getType() == position ? NotificationListener.NotificationType.systems_new :
                                                                null;
                pageSwitcher.showPageIdStr(position, messageItems.get(position).getTitle());
                MessageManager.getInstance().markRead(type);
            }
        });
    }

    Context getActivityContext() {
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainThreadDispatcher.cancelTask(uploadTask);
        MainThreadDispatcher.postTask(uploadTask);
        pageSwitcher = new ActivityPageSwitcher(this);
        titles = new String[]{getResources().getString(R.string.system_item_xfs)
                , getResources().getString(R.string.system_item_pl)
                , getResources().getString(R.string.system_item_lw)
                , getResources().getString(R.string.system_item_yq)
                , getResources().getString(R.string.system_item_gf)
                , getResources().getString(R.string.system_item_xt)};
        buildItems(messageItems, icons, titles);
        initTitleBar();
        initViews();
        messageList.addItems(messageItems);

        messageController = new MessageControllerImpl();
        messageController.setListener(new ISystemMessageController.ISystemMessageListener() {
        });
        notificationListener = new NotificationListener() {
            @Override
            public void onNotificationType(NotificationType type) {
                if (type == NotificationType.all_new) {
                    messageItems.clear();
                    buildItems(messageItems, icons, titles);
                    messageList.addItems(messageItems);
                } else {
                    // Only the six message categories shown in the list are updated
                    if (type.getType() > 5) return;
                    messageList.getData().get(type.getType()).setFlags(MessageManager.getInstance().getFlags(type));
                    messageList.notifyItemChanged(type.getType());
                }
            }
        };
        MessageManager.getInstance().addListener(notificationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainThreadDispatcher.cancelTask(uploadTask);
        MessageManager.getInstance().removeListener(notificationListener);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageIndicator.setDotColor(position, 0x26000000, 0x7F000000);
        if (adverts.size() > 0) {
            IAdvertModel model = adverts.get(position);
            ActionRecord record = new ActionRecord();
            record.setId(model.getId());
            record.setIndex(position + 1);
            record.setType(4);
            pendingStats.add(record);
        }
    }

    private ArrayList<ActionRecord> pendingStats = new ArrayList<>();
    private long lastUploadTime = System.currentTimeMillis();
    // Sends the collected ad impressions at most every two minutes and reschedules itself
    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            long diff = System.currentTimeMillis() - lastUploadTime;
            if (diff > 120000) {
                synchronized (SystemMessageActivity.class) {
                    lastUploadTime = System.currentTimeMillis();
                    if (pendingStats.size() > 0) {
                        BusinessProvider.getVerifyBusiness().reportActions(pendingStats, null, null);
                        pendingStats.clear();
                    }
                }

            }
            MainThreadDispatcher.postTaskDelayed(uploadTask, 120000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        refreshFlags();
        loadAds();
    }
}
