/*
 * Builds a home screen: a title bar above a vertical list whose rows pair each string of a title
 * array with the icon at the same index. A tap on a row is mapped by its position to a call on
 * FindHomeControllerImpl, to an event page or to a capture screen, and that mapping depends on
 * whether the list has five or six rows. A NotificationListener is registered with MessageManager
 * in onCreate and removed in onDestroy. It keeps the badges on rows 0 and 4 in step with the
 * friend-circle and shop badge counts. onResume recomputes the same badges and rereads the switch
 * that decides whether row 3 is shown.
 */
package com.ralnenix.karaoke.phone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.controller.find.FindHomeControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.find.IFindHomeController;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.me.CaptureActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.RightClickNotifier;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class FindHomeFragment extends BaseFragment
{
    /**
     * Assigned in onCreate after the row click listener is installed, which works because row
     * clicks only arrive once rows are on screen.
     */
    IFindHomeController findController;

    RecyclerViewWithData<FindItem> listView;
    TitleBarView titleBar;
    /**
     * The same list is built by buildItems, handed to the list view, and changed in place by the
     * badge code, and its size picks the click mapping.
     */
    ArrayList<FindItem> items = new ArrayList<FindItem>();
    /**
     * Row i gets icons[i], so the title array may hold at most six entries or buildItems goes out
     * of bounds.
     */
    int[] icons = {R.drawable.k40_fx_gyq, R.drawable.k40_fx_fjdr, R.drawable.k40_fx_zpy, R.drawable.k40_w_tldsj, R.drawable.k40_fx_sys, R.drawable.k40_fx_sc};
    String[] titles;
    private NotificationListener badgeListener;
    /**
     * 0 hides row 3 in FindItemView.setModel. onResume overwrites it from the login switch model,
     * and any non-zero value shows the row.
     */
    int bigEventOff = 0;

    /**
     * Recomputes badges from the current counts rather than from notifications. Row 0 follows
     * friendCircle_new and row 4 follows shop_new, and row 4 is handled only when at least five
     * rows exist; after each change the index of the row just changed is passed to setPageSize,
     * the same as the badge listener does.
     */
    private void refreshBadges()
    {
        if (items != null)
        {
            if (items.size() > 0) {
                boolean b = MessageManager.getInstance().getBadgeCount(NotificationListener.NotificationType.friendCircle_new) > 0;
                items.get(0).setBadge(b);
                listView.setPageSize(0);
            }
            if (items.size() > 4) {
                items.get(4).setBadge(MessageManager.getInstance().getBadgeCount(NotificationListener.NotificationType.shop_new) > 0);
                listView.setPageSize(4);
            }
        }
    }

    private void buildItems()
    {
        // The title array length sets the row count; rows are appended without clearing, so this
        // must run once per instance, as onCreate does.
        for (int i = 0; i < titles.length; i++)
        {
            FindItem item = new FindItem();
            item.setTitle(titles[i]);
            item.setIconRes(icons[i]);
            items.add(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the result returned by the scan page
        if(requestCode==7&&resultCode==294){
            if(data!=null){
                String scanData=data.getStringExtra("result");
                Toasts.showToast(getActivity(),scanData,titleBar.getTitleHeight()+24);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Titles must be loaded before buildItems reads them.
        titles= getContext().getResources().getStringArray(R.array.find_home);
        rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.findhome_bg));
        // The title bar is created and added before the list, because the list's margin is
        // computed from titleBar.getLeft2().
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.find));
        titleBar.setViewId(131);
        rootView.addChild(titleBar);
        buildItems();

        listView = new RecyclerViewWithData<FindItem>(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.setSize(-1, -1);
        rootView.addChildWithMargins(listView, -1, 3, titleBar.getLeft2());

        listView.setItemListener(new IListViewItemListener()
        {
            @Override
            public IUIListItem<FindItem> getListItem()
            {
                FindItemView item = new FindItemView(getActivity());
                item.setOnClickListener(new IUIViewBase.OnClickListener()
                {
                    @Override
                    public void onClick(IUIViewBase view)
                    {
                        int position = ((FindItemView) view).getPosition();
                        // With five rows: 0 refresh, 1 release, 2 refreshView, 3 capture, 4
                        // switchTab. With six rows the event page is inserted at 3, which moves
                        // capture to 4 and switchTab to 5; any other row count makes taps do
                        // nothing.
                        if(items.size()==5){
                            switch (position)
                            {
                                case 0:
                                    findController.refresh();
                                    break;
                                case 1:
                                    findController.release();
                                    break;
                                case 2:
                                    findController.refreshView();
                                    break;
                                case 3:
                                    // Below API 23 the fragment starts CaptureActivity itself,
                                    // passing pageType 3 and request code 7, which
                                    // onActivityResult checks. From 23 up it hands off to the
                                    // host, which must be a MainActivity or the cast throws
                                    // ClassCastException.
                                    if (Build.VERSION.SDK_INT < 23)
                                    {
                                        Intent intent1 = new Intent(getActivity(), CaptureActivity.class);
                                        intent1.putExtra("pageType",3);
                                        getActivity().startActivityForResult(intent1,7);
                                    }
                                    else
                                    {
                                        ((MainActivity) getActivity()).startCameraCapture();
                                    }

                                    break;
                                case 4:
                                    findController.switchTab();
                                    break;
                                default:
                                    break;
                            }
                        }else if(items.size()==6){
                            switch (position)
                            {
                                case 0:
                                    findController.refresh();
                                    break;
                                case 1:
                                    findController.release();
                                    break;
                                case 2:
                                    findController.refreshView();
                                    break;
                                case 3:
                                    // A fixed title and address are handed to ActivityPageSwitcher
                                    // to open the event page.
                                    String url="http://event.karaoke.example";
                                    String title="天籁大事件";
                                    new ActivityPageSwitcher(getActivity()).showPageTwoStr(title,url);
                                    break;
                                case 4:
                                    if (Build.VERSION.SDK_INT < 23)
                                    {
                                        Intent intent1 = new Intent(getActivity(), CaptureActivity.class);
                                        intent1.putExtra("pageType",3);
                                        getActivity().startActivityForResult(intent1,7);
                                    }
                                    else
                                    {
                                        ((MainActivity) getActivity()).startCameraCapture();
                                    }
                                    break;
                                case 5:
                                    findController.switchTab();
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                });
                return item;
            }
        });
        listView.setItems(items);
        // The controller is created only after the list is populated, but before any row can be
        // tapped.
        findController = new FindHomeControllerImpl();
        findController.setListener(new IFindHomeController.IFindHomeControllerListener()
        {
            @Override
            public IPageSwitcher getPageSwitcher()
            {
                // A new switcher is built on each call, bound to whatever activity hosts the
                // fragment at that moment.
                return new ActivityPageSwitcher(getActivity());
            }
        });
        // init runs after setListener, so the controller already has its page switcher source when
        // it starts.
        findController.init();
        badgeListener = new NotificationListener()
        {
            @Override
            public void onNotificationType(NotificationType type)
            {
                // Type 10 updates row 0 from friendCircle_new. Type 11 updates row 4 from
                // shop_new. Type -1 does both, and any other type is ignored.
                if(type.getType()==10){
                    int count = MessageManager.getInstance().getBadgeCount(NotificationType.friendCircle_new);
                    boolean badge=count>0;
                    listView.getData().get(0).setBadge(badge);
                    listView.setPageSize(0);
                }else if(type.getType()==11){
                    // This guards get(4) when the list has four rows or fewer; for a six-row list,
                    // row 4 is the capture row.
                    if (listView.getData().size()<=4){
                        return;
                    }

                    boolean b =MessageManager.getInstance().getBadgeCount(NotificationType.shop_new)>0;
                    FindItem item = listView.getData().get(4);
                    item.setBadge(b);
                    listView.setPageSize(4);
                }
                else if(type.getType()==-1){
                    int count = MessageManager.getInstance().getBadgeCount(NotificationType.friendCircle_new);
                    boolean badge=count>0;
                    listView.getData().get(0).setBadge(badge);
                    listView.setPageSize(0);
                    if (listView.getData().size()<=4){
                        return;
                    }

                    boolean b =MessageManager.getInstance().getBadgeCount(NotificationType.shop_new)>0;
                    FindItem item = listView.getData().get(4);
                    item.setBadge(b);
                    listView.setPageSize(4);
                }

            }
        };
        // Stays registered for the fragment's lifetime, and onDestroy removes this same instance.
        MessageManager.getInstance().addMessageHandler(badgeListener);

        // Right-click names are shown as a toast, with the same title bar height plus 24 offset
        // used for scan results; onDestroy clears this listener by passing null.
        RightClickNotifier.getInstance().setListener(new RightClickNotifier.RightClickListener()
        {
            @Override
            public void onRightClick(CharSequence typeName)
            {
                String toastString = typeName.toString();
                Toasts.showToast(getActivity(), toastString, titleBar.getTitleHeight()+24);
            }
        });
    }

    /**
     * Plain row model. setModel reads it, and the badge flag is changed in place by refreshBadges
     * and the notification listener.
     */
    class FindItem
    {
        private int iconRes;
        private String title;
        private boolean badge;

        public void setIconRes(int id)
        {
            this.iconRes = id;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setBadge(boolean b)
        {
            badge = b;
        }

        public boolean isBadge()
        {
            return badge;
        }

        public int getIconRes()
        {
            return iconRes;
        }

        public String getTitle()
        {
            return title;
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the handler and the right-click listener added in onCreate.
        MessageManager.getInstance().removeMessageHandler(badgeListener);
        RightClickNotifier.getInstance().setListener(null);
    }

    /**
     * Row view: a 129-high container holding a 168-wide left block with the icon, an arrow, the
     * title placed after that block, a badge placed from the title, and a divider.
     */
    class FindItemView extends BaseListItemView<FindItem>
    {
        UIRelativeLayout container;
        UIImageView iconView;
        UITextView titleView;
        UITextView badgeView;
        DividerView dividerView;
        UIImageView arrowView;

        public FindItemView(Context context)
        {
            super(context);
            container = new UIRelativeLayout(context);
            // Container visibility is set on construction and then switched per position in
            // setModel.
            container.setVisibility(-1);
            container.setSize(-1, 129);
            addChild(container);
            UIRelativeLayout layout = new UIRelativeLayout(context);
            layout.setSize(168, -1);
            layout.setViewId(1681);
            container.addChild(layout);
            iconView = new UIImageView(context);
            iconView.setSize(72, 72);
            layout.addChildAtRule(iconView, 13);

            arrowView = new UIImageView(context);
            arrowView.setSize(72, 72);
            arrowView.setViewId(1990);
            arrowView.setMinWidth(32);
            arrowView.setRotation(11);
            arrowView.setImageResource(R.drawable.k40_tongyong_xyjt_dj);
            container.addChildAtRule(arrowView, 15);

            titleView = new UITextView(context);
            titleView.setSize(-2, -2);
            titleView.setBackgroundResource(0);
            titleView.setViewId(1990);
            TextStyler.applyStyle(titleView, 1);
            container.addChildWithMargins(titleView, 15, 1, layout.getLeft2());

            badgeView = new UITextView(context);
            badgeView.setSize(16, 16);
            badgeView.setSingleLine();
            badgeView.setVisible(false);
            badgeView.setElevation(17);
            badgeView.setBackground(ResourceUtil.createBackground(context, Color.RED, 0, 0, 360));
            // The badge is positioned from titleView.getLeft2(), so the title must be added to the
            // container first.
            container.addChildWithRule(badgeView, 6, titleView.getLeft2(), 1, titleView.getLeft2());
            dividerView = new DividerView(getContext());
            dividerView.setPadding(168,126,-1,1);
            dividerView.setVisibility(0xFFDDDDDD);
            container.addChildAtRule(dividerView,12);
        }

        /**
         * Styling depends on row position, and each rule sets a value in both branches. This means
         * a reused row view never keeps settings from the position it showed before.
         */
        @Override
        public void setModel(FindItem model)
        {
            super.setModel(model);
            titleView.setText(model.getTitle());
            iconView.setImageResource(model.getIconRes());
            // Row 1 gets a taller icon, 64 by 78, and every other row gets 64 by 64.
            if (getPosition()==1){
                iconView.setSize(64,78);
            }else {
                iconView.setSize(64,64);
            }
            // Example: while bigEventOff is 0, row 3 is hidden. After onResume reads 1, the row is
            // shown the next time it is bound.
            if (getPosition()==3&&bigEventOff==0){
             container.setVisible(false);
            }else {
            container.setVisible(true);
            }
            // Rows 1 and 4 get a minimum container height of 36; the others reset it to 0.
            if (getPosition()==4||getPosition()==1){
                container.setMinHeight(36);
            }else {
                container.setMinHeight(0);
            }
            // Dividers are hidden on rows 0, 3 and 5 and shown on rows 1, 2 and 4.
            if (getPosition()==0||getPosition()==3||getPosition()==5){
                dividerView.setVisible(false);
            }else {
                dividerView.setVisible(true);
            }
            badgeView.setVisible(model.isBadge());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Recomputing here picks up counts that changed while no notification reached this
        // fragment's listener.
        refreshBadges();
        // If the switch model is null, bigEventOff keeps its previous value, which is 0 on a fresh
        // instance.
        ILoginSwitchModel loginSwitch = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getSwitchModel();
        if (loginSwitch!=null){
            bigEventOff = loginSwitch.getBigEvent_off();
        }
        // This runs after bigEventOff is updated, so rows bound from here on see the new value.
        listView.completeRefresh();
    }
}
