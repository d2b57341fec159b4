/*
 * Shows the user's private-letter conversations under an auto-scrolling advert banner, with an
 * edit mode whose bottom bar checks all, inverts, marks read or deletes letters. onResume asks
 * MyLetterActivityController to load. Its listener fills the letters list from MessageManager and
 * pushes it into letterList, and the MessageManager listener repeats that whenever the manager
 * reports a change. The letters list, editMode and each model's edit and checked flags are shared
 * by every handler, so each reload reapplies the edit flag from editMode. Advert page views become
 * ActionRecord entries in pendingReports, which a self-reposting task sends in batches every two
 * minutes.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.autoviewpager.AutoScrollViewPager;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.chatdb.DoneCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationCallback;
import com.ralnenix.karaoke.impls.controller.chat.MyLetterActivityController;
import com.ralnenix.karaoke.impls.model.ActionRecord;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AdBannerPager;
import com.ralnenix.karaoke.impls.ui.widget.LetterListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.chat.IMyLetterActivityController;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements the pager callbacks itself so adViewPager can report page changes and clicks straight
 * to this activity; all top-level views are added to the inherited root.
 */
public class MyLetterActivity extends BaseActivity implements ViewPager.OnPageChangeListener,AutoScrollViewPager.OnPageClickListener
{
    TitleBarView titleView;
    /**
     * Created in onCreate, but the controller listener hands out a new switcher instead of this
     * one.
     */
    IPageSwitcher pageSwitcher;
    /**
     * Backing list for the screen: every reload clears it and refills it from
     * MessageManager.getLetters() before handing it to letterList.addItems, and the edit-bar
     * handlers iterate it directly.
     */
    ArrayList<ILetterModel>letters = new ArrayList<>();
    RecyclerViewWithData<ILetterModel>letterList;

    /**
     * Builds one bottom-bar button: a 54 by 54 icon with its label placed relative to the icon.
     * Each instance gives its icon view id 200, which only needs to be unique inside its own
     * container because the label anchors to it there.
     */
    class LetterAdItem
    {
        UIRelativeLayout container;
        UIImageView icon;
        UITextView titleText;

        public LetterAdItem(Context context,int imageId,String text)
        {
            container = new UIRelativeLayout(context);
            container.setSize(270, -2);

            icon = new UIImageView(context);
            icon.setSize(54, 54);
            icon.setImageResource(imageId);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setViewId(200);

            container.addChildAtRule(icon, 14);

            titleText = new UITextView(context);
            titleText.setSize(-2, -2);
            titleText.setText(text);
            titleText.setTopMargin(6);
            TextStyler.applyStyle(titleText, 13);

            container.addChildWithMargins(titleText, 14, 3, icon.getViewId());
        }

        public UIRelativeLayout getContainer() {
            return container;
        }
    }

    //AdBannerPager + indicatorContainer
    AdBannerPager adViewPager;
    UILinearLayout indicatorContainer;
    PageIndicator pageIndicator;
    /**
     * Number of dots in the current pageIndicator, compared with the advert count to decide
     * whether the indicator must be rebuilt.
     */
    private int pageIndicatorDotCount;
    /**
     * Set only by a non-empty advert load; the pager callbacks index into it by page position.
     */
    ArrayList<IAdvertModel>adverts;

    /**
     * True while the bottom bar is shown; decides whether a row tap toggles selection or opens a
     * chat, and whether reloaded letters get the edit flag.
     */
    boolean editMode = false;
    UIRelativeLayout bottomBar;
    UIRelativeLayout cancelButton, shareButton, markReadButton, deleteButton;

    /**
     * Shown by onLoadFailed; noLetterEmptyView is the one shown when the list is empty after a
     * successful load.
     */
    IUIEmptyView loadingEmptyView;
    IUIEmptyView noLetterEmptyView;//没有私信时的空View

    MyLetterActivityController controller;
    LoadingDialog2 progressDialog;

    /**
     * Starts at construction, so the first run of refreshTask from onCreate finds far less than
     * two minutes elapsed and sends nothing.
     */
    private long lastRefreshTime = System.currentTimeMillis();
    /**
     * Advert impressions waiting to be sent; onPageSelected appends to it and refreshTask sends
     * and empties it.
     */
    private ArrayList<ActionRecord> pendingReports = new ArrayList<>();

    /**
     * Runs on the main thread and always reposts itself 120000 ms later (2 * 60 * 1000), so it
     * keeps running until onDestroy cancels it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // The test is strictly greater than, so a run exactly 120000 ms after the last send
            // waits for the next cycle; a send restarts the window from now.
            if (now - lastRefreshTime > 2 * 60 * 1000) {//超过2分钟，上报一次
                // The lock is on the class object, so it is shared by every instance of this
                // activity; reportActions gets null for its other two arguments.
                synchronized (MyLetterActivity.class) {
                    lastRefreshTime = System.currentTimeMillis();
                    if (pendingReports.size() > 0) {
                        BusinessProvider.getVerifyBusiness().reportActions(pendingReports,null,null);
                        pendingReports.clear();
                    }
                }
            }
            MainThreadDispatcher.postTaskDelayed(this, 2 * 60 * 1000);
        }
    };
    @Override
    public void onPageScrolled(int i, float v, int i1)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Recolours the dots for the new position with two translucent black ARGB values, the same
        // pair used for page 0 when the indicator is built.
        pageIndicator.setDotColor(position, 0x26000000, 0x7F000000);
        // Only when adverts exist, one record per page view is queued: selecting the first page
        // (position 0) queues an ActionRecord with that advert's id, index 1 and type 3.
        if(adverts.size()>0)
        {
            IAdvertModel advert = adverts.get(position);
            ActionRecord record = new ActionRecord();
            record.setId(advert.getId());
            record.setIndex(position + 1);
            record.setType(3);
            pendingReports.add(record);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i)
    {

    }

    /**
     * Does nothing until both letterList and noLetterEmptyView exist; then an empty or null
     * letters list swaps in and shows noLetterEmptyView, and any letters hide the empty view.
     */
    private void updateEmptyView() {
        if (letterList != null && noLetterEmptyView != null) {
            if (letters == null || letters.size() == 0) {
                letterList.setEmptyView(noLetterEmptyView);
                letterList.showEmptyView();
            } else {
                letterList.hideEmptyView();
            }
        }
    }

    /**
     * Set while a long-press delete dialog is open so further long presses do not stack more
     * dialogs; either dialog button resets it.
     */
    boolean deleteDialogShowing = false;

    /**
     * Looks up the advert at the clicked page index and hands this activity and the advert's
     * target JSON to ToViewParams.ToParse.
     */
    @Override
    public void onPageClick(AutoScrollViewPager autoScrollViewPager, int index)
    {
        IAdvertModel advert = adverts.get(index);
        ToViewParams.ToParse(((Activity)getContext()), advert.getToViewJson());
    }

    /**
     * Builds the views in order: title bar, banner with its indicator and close button, bottom
     * bar, then the list, which is placed by the view ids of the banner and the bottom bar, so
     * those must exist first. Ends by starting the list's refresh indicator, which stays on until
     * a controller callback calls stopRefresh.
     */
    void initViews()
    {
        titleView = new TitleBarView(this,IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(100);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightTextButton(ResourceUtil.getString(R.string.letter_title_bj));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                controller.goBack();

            }

            // Toggles edit mode. Leaving hides the bar and clears every letter's edit flag;
            // entering is refused while the list is loading and clears all checked flags so each
            // session starts with nothing selected. The same button's text switches between the
            // edit and cancel strings.
            @Override
            public void onRightClick(IUIViewBase view) {
                if (editMode) {
                    bottomBar.setVisible(false);
                    editMode = false;
                    titleView.addRightTextButton(ResourceUtil.getString(R.string.letter_title_bj));
                    for (ILetterModel letter : letters) {
                        letter.setIsEdit(false);
                    }
                } else {
                    if (letterList.isLoading()){
                        return;
                    }
                    bottomBar.setVisible(true);
                    editMode = true;
                    titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_qx));
                    for (ILetterModel letter : letters) {
                        letter.setIsEdit(true);
                        letter.setIsChecked(false);
                    }
                }
                // Both branches only change model flags, so the adapter has to be told to redraw.
                letterList.notifyDataSetChanged();

            }
        });
        titleView.addTextButton(ResourceUtil.getString(R.string.letter_title_wdsx));
        root.addChild(titleView);

        //广告
        // -- AdBannerPager + indicatorContainer
        adViewPager = new AdBannerPager(getContext());
        adViewPager.setSize(-1, 144);
        adViewPager.setViewId(1001);
        adViewPager.setVisible(false);
        adViewPager.setOnPageChangeListener(this);
        adViewPager.setOnPageClickListener(this);
        // Starts hidden; onAdvertsLoaded shows it only when at least one advert arrives, and this
        // activity receives its page changes and clicks.
        root.addChildWithMargins(adViewPager, 0, 3, titleView.getViewId());

        indicatorContainer = new UILinearLayout(this);
        indicatorContainer.setLayout(0, 90, -2, -2);
        root.addChildWithMargins(indicatorContainer, 14, 3, titleView.getViewId());

        closeAdButton = new UIImageView(this);
        closeAdButton.setSize(48, 39);
        closeAdButton.setVisible(false);
        closeAdButton.setImageResource(R.drawable.k40_ggw_gb_wdj);
        // Hides only the banner and this button; the next onAdvertsLoaded with adverts, which
        // follows each onResume, shows both again.
        closeAdButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v)
            {
                adViewPager.setVisible(false);
                closeAdButton.setVisible(false);
            }
        });

        root.addChildWithMargins(closeAdButton, 11, 3, titleView.getViewId());

        //底部操作栏
        bottomBar = new UIRelativeLayout(this);
        bottomBar.setSize(-1, 140);
        bottomBar.setViewId(101);
        bottomBar.setPadding(0, 0, 2, 0);
        // Hidden until edit mode is entered from the title bar.
        bottomBar.setVisible(false);
        root.addChildAtRule(bottomBar, 12);

        DividerView divider = new DividerView(this);
        divider.setSize(-1, 2);
        divider.setBackgroundColor(0xffdddddd);
        bottomBar.addChild(divider);

        // Each button is a LetterAdItem container; ids 300 to 303 let each one be placed beside
        // the previous one inside bottomBar.
        cancelButton = new LetterAdItem(this,R.drawable.k40_w_wdsx_qx_wdj,ResourceUtil.getString(R.string.letter_bottom_qx)).getContainer();
        shareButton = new LetterAdItem(this,R.drawable.k40_tongyong_fxuan_wdj,ResourceUtil.getString(R.string.letter_bottom_fx)).getContainer();
        markReadButton = new LetterAdItem(this,R.drawable.k40_w_wdsx_yd_wdj,ResourceUtil.getString(R.string.letter_bottom_yd)).getContainer();
        deleteButton = new LetterAdItem(this,R.drawable.k40_xc_sc_wdj,ResourceUtil.getString(R.string.letter_bottom_sc)).getContainer();
        cancelButton.setViewId(300);
        shareButton.setViewId(301);
        markReadButton.setViewId(302);
        deleteButton.setViewId(303);
        bottomBar.addChildAtRule(cancelButton, 15);
        bottomBar.addChildWithMargins(shareButton, 15, 1, cancelButton.getViewId());
        bottomBar.addChildWithMargins(markReadButton, 15, 1, shareButton.getViewId());
        bottomBar.addChildWithMargins(deleteButton, 15, 1, markReadButton.getViewId());

        // cancelButton checks every letter, then the list is reloaded from letters so the new
        // checked flags are drawn.
        cancelButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                //全选
                for (ILetterModel letter : letters){
                    letter.setIsChecked(true);
                }
                letterList.addItems(letters);
                //没有数据时，有空View显示
                updateEmptyView();

            }
        });
        // shareButton inverts each letter's checked flag: with three letters where only the first
        // is checked, afterwards only the second and third are checked.
        shareButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                //反选
                for (ILetterModel letter : letters) {
                    letter.setIsChecked(!letter.isChecked());
                }
                letterList.addItems(letters);
                //没有数据时，有空View显示
                updateEmptyView();

            }
        });
        // Clears the local unread count and asks MessageManager to mark each checked letter read.
        // If nothing was checked, markCounter stays 0 and edit mode is left the same way as from
        // the title bar; with any checked letter edit mode stays on.
        markReadButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                //标为已读
                int markCounter = 0;
                for (ILetterModel letter : letters) {
                    if (letter.isChecked()) {
                        markCounter++;
                        letter.setUnread(0);
                        MessageManager.getInstance().markRead(letter.getChatId());
                    }
                }
                if (markCounter <= 0) {
                    //没有选中的消息，则退出编辑模式
                    bottomBar.setVisible(false);
                    editMode = false;
                    titleView.addRightTextButton(ResourceUtil.getString(R.string.letter_title_bj));
                    for (ILetterModel letter : letters) {
                        letter.setIsEdit(false);
                    }
                }
                letterList.notifyDataSetChanged();

            }
        });

        // Collects the chat ids of checked letters. With none, a toast appears at the title bar's
        // height plus 24; otherwise a confirm dialog asks before deleting.
        deleteButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                ArrayList<Integer> ids = new ArrayList<>();
                Iterator iterator = letters.iterator();
                while (iterator.hasNext()){
                    ILetterModel letter = (ILetterModel) iterator.next();
                    if (letter.isChecked()){
                        ids.add(letter.getChatId());
                    }
                }

                if (ids.isEmpty()){
                    Toasts.showToast((Activity) getContext(), ResourceUtil.getString(R.string.letter_wxzyscdsx), titleView.getTitleHeight() + 24);

                }else {
                    //提示是否确定删除选中的私信

                    DialogHelper.showConfirmDialog(getContext(), ResourceUtil.getString(R.string.letter_dialog_djqdscsx), new ConfirmDialog
                            .ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase v)
                                {

                                }

                                // Only the right button, labelled with the second string in the
                                // array passed below, deletes; the left one does nothing here.
                                @Override
                                public void onRightClicked(IUIViewBase v) {
                                    //删除
                                    if (!ids.isEmpty()) {
                                        // On success the list is rebuilt from MessageManager and
                                        // the edit flag is reapplied if edit mode is still on;
                                        // failure only dismisses the progress dialog.
                                        MessageManager.getInstance().deleteLetters(ids, new NotificationCallback() {
                                            @Override
                                            public void onSuccess() {
                                                dismissProgress();
                                                letters.clear();
                                                letters.addAll(MessageManager.getInstance().getLetters());
                                                if (editMode) {
                                                    for (ILetterModel letter : letters)
                                                        letter.setIsEdit(true);
                                                }
                                                letterList.addItems(letters);
                                                updateEmptyView();
                                            }

                                            @Override
                                            public void onFailure() {
                                                dismissProgress();

                                            }
                                        });

                                        // Redraws from the current letters as soon as the delete
                                        // request is issued; the success callback reloads again
                                        // from MessageManager.
                                        letterList.addItems(letters);
                                        updateEmptyView();
                                    }
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});

                }

            }
        });


        //List数据显示
        letterList = new RecyclerViewWithData<>(this);
        letterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        letterList.setSize(-1, -1);
        root.addChildWithRules(letterList, 3, adViewPager.getViewId(), 2, bottomBar.getViewId());
        LoadingViews.setupRefresh(letterList);

        // Two empty views: loadingEmptyView is the one onLoadFailed shows, noLetterEmptyView marks
        // a list with no letters after loading.
        loadingEmptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        noLetterEmptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.letter_nhmysdsx), false);
        // Shows the list's current empty view and starts the refresh animation, which runs until a
        // controller callback stops it.
        letterList.showEmptyView();
        letterList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        letterList.startRefresh();
        // Called to create each row view; every row gets its own long-press handler that confirms
        // and deletes that single letter.
        letterList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem()
            {
                final LetterListItem item = new LetterListItem(MyLetterActivity.this);
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //长按删除
                        if (deleteDialogShowing) {
                            return true;
                        }
                        // Set before the dialog opens, so a second long press while it is up
                        // returns at once while still consuming the event.
                        deleteDialogShowing = true;
                        final ILetterModel pressedLetter = letterList.getData().get(item.getPosition());
                        DialogHelper.showConfirmDialog((Activity) getContext(), ResourceUtil.getString(R.string.letter_dialog_djqdscsx), new
                                ConfirmDialog.ButtonClickListener() {
                                    @Override
                                    public void onLeftClicked(IUIViewBase v) {
                                        deleteDialogShowing = false;

                                    }

                                    @Override
                                    public void onRightClicked(IUIViewBase v) {
                                        deleteDialogShowing = false;

                                        ArrayList<Integer> ids = new ArrayList<Integer>();
                                        // The row is looked up from the item's position when the
                                        // long press happened, not when the user confirms.
                                        ids.add(pressedLetter.getChatId());
                                        // Same success and failure handling as the bottom bar's
                                        // delete: reload from MessageManager and reapply the edit
                                        // flag in edit mode.
                                        MessageManager.getInstance().deleteLetters(ids, new NotificationCallback() {
                                            @Override
                                            public void onSuccess() {
                                                dismissProgress();
                                                letters.clear();
                                                letters.addAll(MessageManager.getInstance().getLetters());
                                                if (editMode) {
                                                    for (ILetterModel letter : letters)
                                                        letter.setIsEdit(true);
                                                }
                                                letterList.addItems(letters);
                                                updateEmptyView();
                                            }

                                            @Override
                                            public void onFailure() {
                                                dismissProgress();

                                            }
                                        });
                                    }
                                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});

                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });

                return item;
            }
        });
        letterList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                //编辑模式下切换选中状态，否则进入聊天窗口
                ILetterModel letter = letterList.getData().get(i);
                // In edit mode a tap flips that letter's checked flag; otherwise its unread count
                // is cleared locally and the controller opens the chat with the letter's id, name,
                // image and chat type.
                if (editMode) {
                    letter.setIsChecked(!letter.isChecked());
                    letterList.setPageSize(i);
                } else {
                    letter.setUnread(0);
                    controller.openChat(letter.getChatId(), letter.getName(),letter.getImg(),letter.getChatType());
                }
            }
        });


    }


    /**
     * Returns this activity so anonymous listeners can use it as a Context or, cast, as an
     * Activity.
     */
    Context getContext()
    {
        return this;
    }

    /**
     * Shows the loading dialog only if it exists and is not already showing.
     */
    void showProgress(){
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Called by the delete callbacks; only guards against a null dialog.
     */
    void dismissProgress(){
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Registered with MessageManager in onCreate and removed in onDestroy; each onDone reloads
     * letters the same way as after a delete.
     */
    DoneCallback notificationListener;
    /**
     * Shown and hidden together with adViewPager.
     */
    UIImageView closeAdButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Cancelling first keeps a second copy of refreshTask from being queued next to one
        // already posted; the task then runs at once and reposts itself.
        MainThreadDispatcher.cancelTask(refreshTask);
        MainThreadDispatcher.postTask(refreshTask);

        pageSwitcher = new ActivityPageSwitcher(this);
        // Created before initViews because the delete callbacks built there call dismissProgress.
        progressDialog = new LoadingDialog2(getContext());
        initViews();

        // Created after initViews; the view handlers use controller only when clicked, and
        // onResume calls loadData after this listener is set.
        controller = new MyLetterActivityController();
        controller.setListener(new IMyLetterActivityController.IMyLetterActivityListener()
        {
            @Override
            public IPageSwitcher getPageSwitcher()
            {
                // Returns a fresh switcher on each call rather than the pageSwitcher field.
                return createPageSwitcher();
            }

            @Override
            public void onAdvertsLoaded(ArrayList<IAdvertModel> as)
            {
                // Ends the refresh started in initViews whether or not adverts came back.
                letterList.stopRefresh();
                if (as != null && as.size() > 0) {
                    adverts = as;
                    closeAdButton.setVisible(true);
                    adViewPager.setVisible(true);
                    adViewPager.setAdapter(new AdvertPagerAdapter(getContext(),adverts));
                    // Banner scrolling is slowed by a factor of 10.0, and auto-scroll starts with
                    // 4000 passed as its interval.
                    adViewPager.setScrollDurationFactor(10.0);
                    adViewPager.startAutoScroll(4000);
                    // The indicator is built on the first non-empty advert load, sized to
                    // that list, and rebuilt on later loads whose advert count differs.
                    if(pageIndicator==null || pageIndicatorDotCount != adverts.size())
                    {
                        ((LinearLayout) indicatorContainer.getNativeView()).removeAllViews();
                        pageIndicator = new PageIndicator((LinearLayout) indicatorContainer.getNativeView(),adverts.size());
                        pageIndicatorDotCount = adverts.size();
                        pageIndicator.setDotColor(0, 0x26000000, 0x7F000000);
                    }
                } else {
                    // With no adverts the banner and close button are hidden and the no-letter
                    // empty view is shown first; updateEmptyView at the end hides it again if
                    // letters exist.
                    closeAdButton.setVisible(false);
                    adViewPager.setVisible(false);
                    letterList.setEmptyView(noLetterEmptyView);
                    letterList.showEmptyView();
                }
                // Letters come from MessageManager's store rather than from this load, and every
                // edit flag is cleared.
                letters.clear();
                letters.addAll(MessageManager.getInstance().getLetters());
                for (ILetterModel letter : letters) {
                    letter.setIsEdit(false);
                }
                letterList.addItems(letters);
                updateEmptyView();
            }

            @Override
            public void onLoadFailed() {
                // Shows the failure empty view but still lists whatever letters MessageManager
                // holds.
                letterList.stopRefresh();

                letterList.setEmptyView(loadingEmptyView);
                letterList.showEmptyView();

                letters.clear();
                letters.addAll(MessageManager.getInstance().getLetters());
                for (ILetterModel letter : letters)
                {
                    letter.setIsEdit(false);
                }
                letterList.addItems(letters);
            }

            public ActivityPageSwitcher createPageSwitcher() {
                return new ActivityPageSwitcher(MyLetterActivity.this);
            }
        });

        notificationListener = new DoneCallback() {
            @Override
            public void onDone() {
                letters.clear();
                letters.addAll(MessageManager.getInstance().getLetters());
                if (editMode) {
                    for (ILetterModel letter : letters)
                        letter.setIsEdit(true);
                }
                letterList.addItems(letters);
                updateEmptyView();

            }
        };
        // Registered only after notificationListener is built; onDestroy removes it again.
        MessageManager.getInstance().addListener(notificationListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the two-minute chain and unregisters from MessageManager so neither calls back
        // into this destroyed activity.
        MainThreadDispatcher.cancelTask(refreshTask);
        MessageManager.getInstance().removeListener(notificationListener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, so adverts and letters are reloaded each time;
        // each load ends through onAdvertsLoaded or onLoadFailed.
        controller.loadData();
    }
}
