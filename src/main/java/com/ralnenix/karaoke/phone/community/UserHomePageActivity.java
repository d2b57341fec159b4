/*
 * Shows one user's profile screen: a header row followed by that user's works in a recycler list
 * that loads more from the end, under a title bar that turns opaque as the list scrolls. Two
 * controllers feed it: homeController returns page info and the first works through onPageLoaded,
 * and worksController loads, pages, pins, deletes and downloads works for the tab held in
 * workListType. Their callbacks share activity fields: allItems, topWorks, the per-tab lists,
 * ugcModels (kept in step with list rows for playback) and selectedUgcId (the target of the open
 * menu or dialog). onCreate builds the list and worksController first, then the title bar and
 * homeController, and finally calls homeController.load(); onResume loads both again. onDestroy
 * releases both controllers and removes the download listener.
 */
package com.ralnenix.karaoke.phone.community;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.data.DownloadFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.community.UserHomeController;
import com.ralnenix.karaoke.impls.controller.community.UserHomeWorksController;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.UserHomeHeaderView;
import com.ralnenix.karaoke.impls.ui.widget.UserHomeWorksItem;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserHomePageResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IUserHomePageController;
import com.ralnenix.karaoke.interfaces.controller.community.IUserHomeWorksListController;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IUserHomePageModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIUserHomeItem;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIUserHomeWorksListItem;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view is attached through root, which comes from BaseActivity. The screen's state lives in
 * package-private fields that the anonymous listeners below read and write directly.
 */
public class UserHomePageActivity extends BaseActivity {
    /**
     * Filled from the "user_id" extra. Each check for "my own page" compares it with the logged-in
     * user id from the login manager.
     */
    int userId = 0;
    /**
     * Filled from the "userName" extra. It is the title fallback whenever no nickname is
     * available, and it is passed to the report page.
     */
    String userName = "";
    /**
     * Stays 0 below API 19. initLoadingViews and the header view both receive it for their
     * vertical offsets.
     */
    int statusBarHeight = 0;

    // UI 组件
    RecyclerViewWithData<IModel> listView;
    /**
     * Assigned only when the list creates its type-1 header row in createItem, so it is null until
     * that row exists. Each new header row replaces the reference.
     */
    UserHomeHeaderView headerView;
    /**
     * Its background alpha is driven by scrollY, from 0 (transparent) to 255 (opaque).
     */
    TitleBarView titleView;
    /**
     * Overlay for the loading spinner and the empty or error tips. Load callbacks toggle it
     * between VISIBLE and GONE.
     */
    UIRelativeLayout loadingLayout;
    /**
     * Shows either the running loadingAnimation or a static tip image.
     */
    UIImageView loadingImage;
    /**
     * Text under loadingImage: the loading message, an empty-list message or an error message.
     */
    UITextView tipView;
    /**
     * Holds the running spinner so stopLoadingAnimation can stop it. It is null whenever no
     * animation is running.
     */
    AnimationDrawable loadingAnimation;

    // Controllers
    UserHomeController homeController;
    /**
     * Created inside initListItems rather than in onCreate proper. It must exist before any
     * load-more or item click reaches it.
     */
    UserHomeWorksController worksController;

    // 状态相关
    ActivityPageSwitcher pageSwitcher;
    /**
     * Set by onPositionChanged. Only values above 0 are forwarded to headerView.setFollowState.
     */
    int tabPosition; // Header中Tab的位置
    /**
     * Stored from the controller callback and later passed to the report page opened from the
     * title bar's right button.
     */
    int relationType; // 用户关系
    /**
     * A value of 2 or 6 lets updateTitle use the nickname cached in AppHelper.cache for this user.
     */
    int titleType; // 用户标题类型

    // 数据列表
    ArrayList<IModel> allItems = new ArrayList<>();
    /**
     * On a load or refresh of tab type 5, this becomes the result list object itself. On
     * load-more, the works' ugc models are appended to it. onLoadError tests whether it is empty.
     */
    ArrayList<IModel> myWorks = new ArrayList<>(); // 我的作品列表
    /**
     * Filled from result.getLikedWorks() on a page "load". Only its first element is used as the
     * pinned row, which sits at list position 1 right after the header. Whether it is empty
     * decides many menu and delete branches.
     */
    ArrayList<IModel> topWorks = new ArrayList<>(); // 置顶作品列表
    /**
     * Filled like myWorks, but for tab type 3.
     */
    ArrayList<IModel> chorusWorks = new ArrayList<>(); // 合唱作品列表
    /**
     * Filled like myWorks, but for tab type 4.
     */
    ArrayList<IModel> friendWorks = new ArrayList<>(); // 朋友作品列表
    /**
     * Playback list handed to playWorks. It is rebuilt in row order (pinned work first, then the
     * loaded works), so the row at adapter position p maps to index p - 1 because position 0 is
     * the header.
     */
    ArrayList<ICommunityUgcModel> ugcModels = new ArrayList<>();

    // 作品操作相关
    int workListType = 5; // 作品列表的类型：5 全部作品，3 合唱作品，4 朋友作品
    /**
     * In the friend tab this usually holds a forward id instead of a work id. Confirm dialogs and
     * crop callbacks read it when they fire, not when they were opened.
     */
    int selectedUgcId = 0; // 当前操作的作品ID
    /**
     * Set to true just before setTop or cancelTop. onWorksError shows its tip only while this is
     * true, and onTopSuccess clears it.
     */
    boolean isTopOperating = false;
    /**
     * Set by onWorksError. The next "load" page result then selects the header tab matching
     * workListType instead of adding rows, and clears the flag.
     */
    boolean isReloadPending = false;
    /**
     * The song model built for a download. The download listener returns early while this is null.
     */
    IMvLibSongModel selectedSong;
    /**
     * Read from the app preference "downloadSetting", defaulting to 1. It is passed to
     * downloadSong only in the chorus tab.
     */
    int downloadSetting; // 下载歌曲选择标识
    /**
     * Taken from KaraokeFactory's download factory. The listener is registered on it at the end of
     * initListItems.
     */
    IDownloadManager downloadManager;
    /**
     * Kept in a field so onDestroy can remove exactly the instance that was added.
     */
    private IDownloadManagerListener downloadListener;

    /**
     * Null until the first page result arrives. onPageError uses this null to choose between an
     * empty view and a toast. The report button does nothing while it is null.
     */
    IUserHomePageModel homeModel = null;
    /**
     * Created once and reused. Each show installs a new button listener, so the last listener set
     * decides what the right button does.
     */
    ConfirmDialog confirmDialog, attentionDialog;
    /**
     * photoMenuDialog is shared by the cover, avatar and album menus. Each caller resets its items
     * and listener before showing it.
     */
    IMenuDialog workMenuDialog, photoMenuDialog, downloadMenuDialog;
    /**
     * Running sum of scroll dy values, not read back from the view. It is reset to 0 on a title
     * touch and after each load or refresh.
     */
    int scrollY = 0;
    /**
     * Copied from the page info on each "load" result.
     */
    int attestStatus = 0;
    /**
     * Set to true by updateTitle on the user's own page. Each UserHomeWorksItem receives the value
     * when it is created, so items built earlier keep the value they got then.
     */
    boolean isMyHomePage = false;

    /**
     * Five-entry work menu, used for works whose type is audio. Positions 0 to 4 match the switch
     * cases in the listeners. Entry 0 is rewritten before each show to either the ty_zd or the
     * activity_reply_qxzd string.
     */
    String[] workMenuItemsWithTop = {
            ResourceUtil.getString(R.string.ty_zd),
            ResourceUtil.getString(R.string.ty_szzpfm),
            ResourceUtil.getString(R.string.ty_zpbfsx),
            ResourceUtil.getString(R.string.emojis_text_xz),
            ResourceUtil.getString(R.string.letter_bottom_sc)
    };

    /**
     * Four-entry work menu for works that are not audio. It lacks the ty_zpbfsx entry, so download
     * is at position 2 and delete at 3. Entry 0 is rewritten like in the five-entry menu.
     */
    String[] workMenuItemsTop = {
            ResourceUtil.getString(R.string.ty_zd),
            ResourceUtil.getString(R.string.ty_szzpfm),
            ResourceUtil.getString(R.string.emojis_text_xz),
            ResourceUtil.getString(R.string.letter_bottom_sc)
    };
    /**
     * Two entries used in the friend tab for rows other than the pinned one. Position 0 downloads
     * the work and position 1 deletes the forward.
     */
    String[] deleteMenuItems = {
            ResourceUtil.getString(R.string.emojis_text_xz),
            ResourceUtil.getString(R.string.letter_bottom_sc)
    };
    /**
     * Avatar menu. Position 0 hits the default branch and leaves the menu open; positions 1 to 3
     * start image crops.
     */
    String[] avatarMenuItems = {
            ResourceUtil.getString(R.string.ty_ggtx),
            ResourceUtil.getString(R.string.ty_sjxc),
            ResourceUtil.getString(R.string.ty_tlxc),
            ResourceUtil.getString(R.string.ty_pz)
    };
    /**
     * Cover menu used by showPhotoMenu. All three positions start a crop with a different mode
     * argument.
     */
    String[] photoMenuItems = {
            ResourceUtil.getString(R.string.ty_sjxc),
            ResourceUtil.getString(R.string.ty_tlxc),
            ResourceUtil.getString(R.string.ty_pz)
    };
    /**
     * Album menu with the same layout as the avatar menu: position 0 leaves the menu open and 1 to
     * 3 start crops.
     */
    String[] albumMenuItems = {
            ResourceUtil.getString(R.string.ty_ggbjfm),
            ResourceUtil.getString(R.string.ty_sjxc),
            ResourceUtil.getString(R.string.ty_tlxc),
            ResourceUtil.getString(R.string.ty_pz)
    };
    /**
     * Updated by onRelationChanged and by the report page result. When true, a newly created
     * header row starts with follow state 0.
     */
    boolean isBlack; // 用户是否被拉黑

    // 昵称
    String nickName = "";

    /**
     * Builds the screen in a fixed order: list setup, item factory and worksController, loading
     * overlay, title bar, then homeController and its listeners, and lastly homeController.load().
     * The list listeners refer to titleView and homeController, which are assigned later, so they
     * only work because they run on later user or scroll events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the controller listeners have a switcher. onRightClick replaces it on
        // each press on another user's page.
        pageSwitcher = new ActivityPageSwitcher(this);

        // Paired with ActivityRegistry.unregister in onDestroy.
        ActivityRegistry.register(this);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when "user_id" is absent, and every own-page comparison then
        // runs against 0.
        userId = bundle.getInt("user_id");
        userName = getIntent().getExtras().getString("userName");

        // The status bar height is only measured from API 19 up. Older devices keep an offset of
        // 0.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarHeight = AppHelper.getStatusBarHeight();
        }

        // 初始化ListView
        listView = new RecyclerViewWithData<>(this);
        listView.setSize(-1, -1);
        // Only pulling from the end is enabled. onRefresh just completes, and new data comes
        // through onLoadMore.
        listView.setMode(IUIRecyclerViewWithData.Mode.PULL_FROM_END);
        LoadingViews.setupRefresh(listView);
        // Default loading view of the list, separate from the custom loadingLayout overlay built
        // in initLoadingViews.
        listView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts the list empty. Rows arrive later through addItems or setItems.
        listView.clear();
        // Maps scroll distance to title background alpha over 405 pixels. Example: scrollY 202
        // gives 202 / 405 * 255 = 127.2, so alpha 127.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int maxY = 405;
                // dy is negative when scrolling back up, so scrollY can drop to 0 or below.
                scrollY += dy;
                int s = (int) (scrollY / (maxY * 1.f) * 255);
                // Past 405 the value exceeds 255 and this branch is skipped; a negative scrollY
                // gives a negative value, which passes here but is overridden below.
                if (s <= 255) {
                    titleView.getNativeView().getBackground().setAlpha(s);
                }
                // Clamps the alpha to fully opaque once scrolled at least 405 pixels.
                if (scrollY >= maxY) {
                    titleView.getNativeView().getBackground().setAlpha(255);
                }
                // At or above the top, the background is reset to fully transparent.
                if (scrollY <= 0) {

                    titleView.getNativeView().getBackground().setAlpha(0);
                }
            }
        });
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {

                // Retries the whole page with the "load" action, which rebuilds allItems in
                // onPageLoaded.
                homeController.loadPage("load");
            }
        });
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull from the top has nothing to fetch, so it completes at once.
                listView.onRefreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Uses the last row as the paging cursor. It is cast to IWorksListModel, so the
                // last row must be a work and not the header.
                IWorksListModel modelItem = (IWorksListModel) listView.getData().get(listView.getData().size() - 1);
                // The friend tab (4) pages by forward id, and every other tab pages by the work's
                // own id.
                worksController
                        .loadMore(workListType == 4 ? modelItem.getForwardId()
                                : modelItem.getUgcModel().getId());
            }
        });

        // Must run before any load callback, because it creates worksController and its listeners.
        initListItems();
        root.addChild(listView);

        // Runs after statusBarHeight is known, since the overlay's frame depends on it.
        initLoadingViews();

        // 初始化TitleBar
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(5688);
        // The right button is shown only when viewing someone else. On the own page, updateTitle
        // adds right buttons instead.
        if (userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId())
            titleView.setShowRightButton(true);

        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});

        // A long press copies the shown name: nickName if it is non-empty, otherwise userName. A
        // null result copies "", and other values are trimmed first.
        titleView.setLongClickListener(new IUIBaseTitleView.ILongClickTextIsSelectableListener() {
            @Override
            public void onLongClick() {
                ClipboardManager temp = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String name = "".equals(nickName) ? userName : nickName;
                temp.setText(name == null ? "" : name.trim());
                // Toasts in this class are offset by the bar height plus 24 so they appear below
                // the title bar.
                Toasts.showToast(UserHomePageActivity.this, getResources().getString(R.string.name_already_copy),
                        titleView.getBarHeight() + 24);
            }
        });

        titleView.setTitleSelectable(true);

        // Touching the title jumps the list back to item 0 and makes the bar transparent to match.
        titleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Resetting scrollY keeps the alpha math in line with the jump back to the
                    // top.
                    scrollY = 0;
                    listView.scrollToItem(scrollY);
                    titleView.getNativeView().getBackground().setAlpha(0);
                }
                // Returning false leaves the touch unconsumed, so the title's long-click copy
                // still works.
                return false;
            }
        });

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                // Back navigation is delegated to the controller.
                homeController.back();
            }

            // On the own page this opens settings. Otherwise, a logged-in user with a loaded
            // homeModel gets the report page, a logged-out user gets showSuccessPage, and a
            // logged-in user without a model gets no response.
            @Override
            public void onRightClick(IUIViewBase v) {
                if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                    homeController.openSettings();
                } else {
                    pageSwitcher = new ActivityPageSwitcher(UserHomePageActivity.this);
                    if (LoginManager.getInstance().isLoggedIn()) {
                        if (homeModel != null)
                            pageSwitcher.openUserBlackReport(userId, userName, isBlack,
                                    relationType, homeModel.getTlId());
                    } else
                        pageSwitcher.showSuccessPage();
                }
            }
        });
        root.addChild(titleView);

        // 首页Controller的初始化
        homeController = new UserHomeController();
        // The controller pulls the user id, name, title height, switcher and activity through this
        // listener, and pushes relation and title changes back through it.
        homeController.setListener(new IUserHomePageController.IUserHomePageControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void setTitleType(int titleType) {
                // Stores the type before updateTitle reads it.
                UserHomePageActivity.this.titleType = titleType;
                updateTitle();
            }

            @Override
            public void onPositionChanged(int position, int loadMode) {
                tabPosition = position;
                if (tabPosition > 0) {
                    headerView.setFollowState(tabPosition);
                    // A loadMode of 0 selects style 30 and any other value selects style 29.
                    headerView.setFollowStyle(loadMode == 0 ? 30 : 29);
                }
            }

            // Called when the black-list relation changes.
            @Override
            public void onRelationChanged(boolean black) {
                isBlack = black;
                // When blacked, the cached nickname for this user is dropped, so updateTitle falls
                // back to userName, and the header's follow state is reset to 0.
                if (black && headerView != null) {
                    if (AppHelper.cache.containsKey(userId)) {
                        AppHelper.cache.remove(userId);
                    }
                    headerView.setFollowState(0);
                }
                // An open work menu is always closed, because its options may no longer apply.
                if (workMenuDialog != null && workMenuDialog.isShowing()) {
                    workMenuDialog.dismiss();
                }
                // Sets the "isChange" flag under "userRelation" to true for other screens to read.
                PreferenceUtil.putBoolean(UserHomePageActivity.this, "userRelation",
                        "isChange", true);
            }

            @Override
            public int getUserId() {
                return userId;
            }

            @Override
            public void setRelationType(int relationType) {
                UserHomePageActivity.this.relationType = relationType;
            }

            @Override
            public String getUserName() {
                return userName;
            }

            // Does the same cache removal and flag write as a black change, but always resets the
            // header follow state.
            @Override
            public void onRelationReset() {
                if (AppHelper.cache.containsKey(userId)) {
                    AppHelper.cache.remove(userId);
                }
                headerView.setFollowState(0);
                PreferenceUtil.putBoolean(UserHomePageActivity.this, "userRelation",
                        "isChange", true);
            }

            @Override
            public void onUnfollowConfirm() {
                // Reuses the shared attentionDialog. The listener is replaced here, so the right
                // button unfollows until onBlackConfirm installs its own listener.
                if (attentionDialog == null)
                    attentionDialog = new ConfirmDialog(UserHomePageActivity.this);
                attentionDialog
                        .setMessage(ResourceUtil.getString(R.string.attention_cancle));
                attentionDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onRightClicked(IUIViewBase v) {
                        // Unfollows first, then closes the dialog.
                        homeController.unfollow();
                        attentionDialog.dismiss();
                    }

                    @Override
                    public void onLeftClicked(IUIViewBase v) {

                    }
                });
                attentionDialog.show();
            }

            // Shares attentionDialog with onUnfollowConfirm. Here the right button removes the
            // user from the black list.
            @Override
            public void onBlackConfirm() {
                if (attentionDialog == null)
                    attentionDialog = new ConfirmDialog(UserHomePageActivity.this);
                attentionDialog
                        .setMessage(ResourceUtil.getString(R.string.userhome_cancle_black));
                attentionDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onRightClicked(IUIViewBase v) {
                        homeController.removeBlack();
                        attentionDialog.dismiss();
                    }

                    @Override
                    public void onLeftClicked(IUIViewBase v) {

                    }
                });
                attentionDialog.show();
            }

            @Override
            public int getTitleHeight() {
                // Lets the controller position its own views under the title bar.
                return titleView.getBarHeight();
            }

            @Override
            public Activity getActivity() {
                return UserHomePageActivity.this;
            }
        });

        homeController.setPageListener(new UserHomeController.HomePageListener() {
            @Override
            public void onPageLoaded(IGetUserHomePageResult result, Object action) {

                // Results arriving after the activity started finishing are dropped, so no views
                // are touched.
                if (isFinishing())
                    return;
                // homeModel is set before any branch, so later errors show a toast instead of an
                // empty view.
                homeModel = result.getPageInfo();
                Log.d("modelHead", "=======modelHead" + homeModel.getSignNum());
                // With no works, the overlay is shown. Its image and tip are set only for tab type
                // 5, so other tabs keep whatever the overlay last showed.
                if (result.getWorks().size() == 0) {
                    loadingLayout.setViewVisibility(View.VISIBLE);
                    // The own page and a visitor's page get different empty messages.
                    if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                        if (workListType == 5) {
                            loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                            tipView.setTextContent(ResourceUtil.getString(R.string.work_you_isNull));
                        }
                    } else {
                        if (workListType == 5) {
                            loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                            tipView.setTextContent(ResourceUtil.getString(R.string.work_ta_isNull));
                        }
                    }
                } else {
                    loadingLayout.setViewVisibility(View.GONE);
                }
                if (action.equals("load")) {
                    // Visitors get two right-button drawables (presumably normal and pressed; only
                    // the two resources are visible here).
                    if (userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                        int buttons[] = new int[2];
                        buttons[0] = R.drawable.k40_tongyong_dbbt_gd_wdj;
                        buttons[1] = R.drawable.k40_tongyong_dbbt_gd_dj;
                        titleView.setRightButtons(buttons);
                    }
                    // The list is rebuilt from the top, so the title goes back to transparent.
                    titleView.getNativeView().getBackground().setAlpha(0);
                    attestStatus = result.getPageInfo().getAttest();

                    // With no works no load-more will follow, so the refresh indicator is ended
                    // here.
                    if (result.getWorks().size() == 0)
                        listView.onRefreshComplete();
                    // ugcModels is rebuilt in the same order as the rows below (pinned first, then
                    // works), keeping index p - 1 equal to row p.
                    ugcModels.clear();

                    allItems.clear();
                    // The tag makes getItemType return 1 for this model, so it becomes the header
                    // row.
                    homeModel.setTag("head");
                    allItems.add(homeModel);

                    topWorks.clear();
                    // The first liked work is marked as the pinned work. A pinned row hides the
                    // empty overlay even when the works list is empty.
                    if (result.getLikedWorks().size() > 0) {
                        ((IWorksListModel) result.getLikedWorks().get(0)).setIsUgctop(true);
                        topWorks.addAll(result.getLikedWorks());
                        allItems.addAll(topWorks);
                        loadingLayout.setViewVisibility(View.GONE);
                        ugcModels.add(((IWorksListModel) topWorks.get(0)).getUgcModel());
                    }

                    for (int i = 0; i < result.getWorks().size(); i++) {
                        ugcModels.add(((IWorksListModel) result.getWorks().get(i)).getUgcModel());
                    }
                    allItems.addAll(result.getWorks());
                    // After a works error, the header tab matching workListType is selected (type
                    // 3 to tab 1, type 4 to tab 2, else tab 0) instead of adding the rows built
                    // above.
                    if (isReloadPending) {
                        if (workListType == 3) {
                            headerView.selectTab(1);
                        } else if (workListType == 4) {
                            headerView.selectTab(2);
                        } else {
                            headerView.selectTab(0);
                        }
                        isReloadPending = false;
                    } else
                        listView.addItems(allItems);
                } else {
                    // A "refresh" or any other action only rebinds the header, leaving the work
                    // rows as they are.
                    headerView.setModel(homeModel);
                }
            }

            @Override
            public void onPageStart() {
            }

            // Ends the refresh in either case. Before any page has loaded, the list shows an empty
            // view carrying the error text; after that, only a toast is shown.
            @Override
            public void onPageError(String error) {
                listView.onRefreshComplete();

                if (homeModel == null) {
                    // The boolean passed to createDefaultEmptyView is true; its meaning belongs to
                    // LoadingViews.
                    listView.setEmptyView(LoadingViews.createDefaultEmptyView(
                            UserHomePageActivity.this, error, true));
                    listView.showLoading();
                } else {
                    titleView.getNativeView().getBackground().setAlpha(0);
                    Toasts.showToast(UserHomePageActivity.this, ResourceUtil.getString(R.string.ty_noNetError),
                            titleView.getBarHeight() + 24);
                }
            }
        });

        homeController.setActionListener(new UserHomeController.HomeActionListener() {
            @Override
            public void onHeadImageUploaded(String message, String imgSrc) {

                homeController.loadPage("refresh");
                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().setImage(imgSrc);
                Toasts.showToast(UserHomePageActivity.this, message, titleView.getBarHeight() + 24);
            }

            @Override
            public void onAlbumImageUploaded(String message, String imgSrc) {
                // Same as the head image case, without updating the login model.
                homeController.loadPage("refresh");
                Toasts.showToast(UserHomePageActivity.this, message, titleView.getBarHeight() + 24);
            }
        });

        // Starts the first page load. onResume asks again right after.
        homeController.load();
    }

    /**
     * Shared delete confirmation. flag true deletes a forward by id (friend tab), and false
     * deletes a work. The listener is replaced on every call, so the most recent id wins. The
     * caller must call show().
     */
    private ConfirmDialog confirmDelete(final boolean flag, final int id) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog.setMessage(ResourceUtil.getString(R.string.work_isDelete_tip));
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onRightClicked(IUIViewBase v) {

                if (flag) {
                    // id is captured when the dialog is built, unlike the confirm dialogs that
                    // read selectedUgcId later.
                    worksController.deleteForward(id);
                } else {
                    worksController.deleteWork(id);
                }
            }

            @Override
            public void onLeftClicked(IUIViewBase v) {

            }
        });
        return confirmDialog;
    }

    /**
     * Cover menu on the shared photoMenuDialog. Positions 0 and 2 crop with arguments 1 and 0 and
     * upload through uploadCover. Position 1 crops with argument 3 and sets the cover of
     * selectedUgcId directly.
     */
    private void showPhotoMenu() {
        if (photoMenuDialog == null) {
            photoMenuDialog = new MenuListDialog(this);
        }
        // Items and listener are reset because the avatar and album menus reuse this dialog.
        photoMenuDialog.setItems(photoMenuItems);
        photoMenuDialog.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int pos) {

                switch (pos) {
                case 0:
                    CropImageLauncher.getInstance().startCrop(
                            UserHomePageActivity.this, 1,
                            new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String url) {
                                    // A null URL means the crop produced no image, so nothing is
                                    // uploaded.
                                    if (url != null) {
                                        worksController.uploadCover(url);
                                    }
                                }
                            });
                    break;
                case 1:
                    CropImageLauncher.getInstance().startCrop(
                            UserHomePageActivity.this, 3,
                            new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String url) {
                                    if (url != null) {
                                        // selectedUgcId is read when the crop returns, so it
                                        // targets the work chosen when the menu was opened, unless
                                        // another menu changed it meanwhile.
                                        worksController.setWorkCover(
                                                selectedUgcId, url);
                                    }
                                }
                            });
                    break;
                case 2:
                    CropImageLauncher.getInstance().startCrop(
                            UserHomePageActivity.this, 0,
                            new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String url) {
                                    if (url != null) {
                                        worksController.uploadCover(url);
                                    }
                                }
                            });
                    break;
                }
                // Every choice closes the menu, including a position not in the switch.
                photoMenuDialog.dismiss();
            }
        });
        photoMenuDialog.show();
    }

    /**
     * On the own page, sets the fixed my_page title, adds two right buttons sized 60 by 60 and
     * marks isMyHomePage. For visitors, the cached nickname is used only when titleType is 2 or 6,
     * the cache has this user and the name is non-empty; otherwise userName is used.
     */
    private void updateTitle() {
        if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
            titleView
                    .setTitle(ResourceUtil.getString(R.string.my_page));
            // Runs on every setTitleType callback, so each call adds the right buttons again.
            titleView.addRightButtons(
                    new int[] { R.drawable.k40_w_wdzy_pf_wdj,
                            R.drawable.k40_w_wdzy_pf_wdj }).setSize(
                    60, 60);
            isMyHomePage = true;
        } else {
            if ((titleType == 2 || titleType == 6)
                    && AppHelper.cache.containsKey(userId)) {
                // A local variable, separate from the nickName field used by the long-press copy.
                String nickName = (String) AppHelper.cache.get(userId);
                if (nickName != null && !"".equals(nickName)) {
                    titleView.setTitle(nickName);
                } else {
                    titleView.setTitle(userName);
                }
            } else {
                titleView.setTitle(userName);
            }
        }
    }

    /**
     * Safe to call repeatedly: the reference is cleared after stopping, so a second call does
     * nothing.
     */
    private void stopLoadingAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * Builds the hidden overlay below a fixed top of 938 plus one and a half status bar heights,
     * filling the rest of a 1920-tall frame. Example: statusBarHeight 60 gives top 938 + 90 = 1028
     * and height 892; for 25, integer division gives 37.
     */
    public void initLoadingViews() {
        loadingLayout = new UIRelativeLayout(this);
        loadingLayout.setFrame(0, 938 + statusBarHeight * 3 / 2, -1, 1920 - (938 + statusBarHeight * 3 / 2));
        // Hidden until a load starts or a list turns out empty.
        loadingLayout.setViewVisibility(View.GONE);
        loadingLayout.setBgColor(0xffececec);
        root.addChild(loadingLayout);

        UIRelativeLayout layout = new UIRelativeLayout(this);
        layout.setSize(-2, -2);
        // The inner wrap-sized layout holds the image and tip together so they move as one unit.
        loadingLayout.addChildAtRule(layout, 13);

        loadingImage = new UIImageView(this);
        loadingImage.setSize(180, 180);
        // The image gets a view id before the tip is placed with margins relative to it.
        loadingImage.setViewId(180);
        loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
        layout.addChild(loadingImage);

        tipView = new UITextView(this);
        tipView.setSize(-2, -2);
        // Text style 3 from TextStyler.
        TextStyler.applyStyle(tipView, 3);
        layout.addChildWithMargins(tipView, 15, 1, loadingImage.getLeft2());
    }

    /**
     * Installs the row factory (header and work items) and creates worksController with its
     * listeners and callbacks, then registers the download listener. onCreate calls this before
     * any data can arrive.
     */
    private void initListItems() {
        listView.setItemWithTypeListener(new IListViewItemWithTypeListener<IModel>() {

            @Override
            public int getItemTypeCount() {
                return 2; // 列表中不同项的类型总数量。
            }

            // A null tag or any tag other than "head" yields type 2, a work row.
            @Override
            public int getItemType(IModel t) {
                if (t.getTag() != null && t.getTag().equals("head")) {
                    return 1;
                } else {
                    return 2;
                }
            }

            // Type 2 builds a work item with its click, long-click and menu handlers; type 1
            // builds the header. Any other type returns null.
            @Override
            public IUIListItem<IModel> createItem(final int type) {
                if (type == 2) {
                    // isMyHomePage is read now, so the item keeps the value it had at creation.
                    final IUIListItem<IModel> item = new UserHomeWorksItem(
                            UserHomePageActivity.this, isMyHomePage);
                    // A tap plays from ugcModels at adapter position minus 1, with 0 as the last
                    // argument. Example: position 3 plays index 2.
                    item.setOnClickListener(new IUIViewBase.OnClickListener() {

                        @Override
                        public void onClick(IUIViewBase v) {
                            worksController
                                    .playWorks(ugcModels,
                                            item.getPosition() - 1, 0);
                        }
                    });
                    int currentUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager()
                            .getUserId();
                    // Long-press delete is offered only on the viewer's own page.
                    if (currentUserId == userId) {
                        item.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View paramView) {

                                // With a pinned row: the pinned copy at position 1 gets a
                                // pinned-work delete confirmation; the friend tab deletes the
                                // forward; and a lower row holding the same work as the pinned one
                                // gets the delete_top_homeworkdelete confirmation. All other rows
                                // fall through to the plain confirmDelete below.
                                if (topWorks.size() > 0) {
                                    if (item.getPosition() == 1) {
                                        // The pinned row always deletes by work id, even in the
                                        // friend tab.
                                        selectedUgcId = ((IWorksListModel) item
                                                .getModel()).getUgcModel()
                                                .getId();
                                        String topTip = ResourceUtil
                                                .getString(R.string.delete_top_workdelete);
                                        // Buttons are ordered ty_qx then ty_qd, and only the right
                                        // one deletes. selectedUgcId is read when it is pressed.
                                        DialogHelper
                                                .showConfirm(UserHomePageActivity.this,
                                                        topTip,
                                                        new ConfirmDialog.ButtonClickListener() {
                                                            @Override
                                                            public void onLeftClicked(IUIViewBase v) {}

                                                            @Override
                                                            public void onRightClicked(IUIViewBase v) {
                                                                worksController
                                                                        .deleteWork(selectedUgcId);
                                                            }
                                                        },
                                                        new String[] {
                                                                getString(R.string.ty_qx),
                                                                getString(R.string.ty_qd) });
                                        // Returning true consumes the long click, so no plain
                                        // click follows.
                                        return true;
                                    } else if (workListType == 4) {
                                        // In the friend tab the forward id is deleted, not the
                                        // work id.
                                        selectedUgcId = ((IWorksListModel) item
                                                .getModel()).getForwardId();
                                        confirmDelete(true, selectedUgcId).show();
                                        return true;
                                    } else {
                                        selectedUgcId = ((IWorksListModel) item
                                                .getModel()).getUgcModel()
                                                .getId();
                                        // The same work can appear twice: as the pinned row and in
                                        // the regular list.
                                        if (selectedUgcId == ((IWorksListModel) topWorks.get(0))
                                                .getUgcModel().getId()) {
                                            String topHomeTip = ResourceUtil
                                                    .getString(R.string.delete_top_homeworkdelete);

                                            DialogHelper
                                                    .showConfirm(UserHomePageActivity.this,
                                                            topHomeTip,
                                                            new ConfirmDialog.ButtonClickListener() {
                                                                @Override
                                                                public void onLeftClicked(IUIViewBase v) {}

                                                                @Override
                                                                public void onRightClicked(IUIViewBase v) {
                                                                    worksController
                                                                            .deleteWork(selectedUgcId);
                                                                }
                                                            }, new String[] {
                                                                    getString(R.string.ty_qx),
                                                                    getString(R.string.ty_qd) });
                                            return true;
                                        }
                                    }
                                } else {
                                    // Without a pinned row, only the tab decides between deleting
                                    // a forward and deleting a work.
                                    if (workListType == 4) {
                                        selectedUgcId = ((IWorksListModel) item
                                                .getModel()).getForwardId();
                                        confirmDelete(true, selectedUgcId).show();
                                        return true;
                                    } else {
                                        selectedUgcId = ((IWorksListModel) item
                                                .getModel()).getUgcModel()
                                                .getId();
                                    }
                                }
                                // Plain work delete for rows not handled by an earlier return.
                                confirmDelete(false, selectedUgcId).show();
                                return true;
                            }
                        });
                    }

                    ((UserHomeWorksItem) item)
                            .setWorksListener(new IUIUserHomeWorksListItem.IUIUserHomeWorksListItemListener() {
                                // Builds the work menu anew on each tap, from the tab, whether a
                                // pinned row exists, the row position and whether the work is
                                // audio. selectedUgcId is set here, and the menu listeners read it
                                // when an entry is chosen.
                                @Override
                                public void onWorkClick() {
                                    // Created once and reused. setItems and setListener run on
                                    // every tap.
                                    if (workMenuDialog == null) {
                                        workMenuDialog = new MenuListDialog(
                                                UserHomePageActivity.this);
                                    }
                                    // Friend tab: selectedUgcId starts as the forward id. Only the
                                    // pinned row at position 1 switches to the work id and gets
                                    // the full pin menus.
                                    if (workListType == 4) {
                                        selectedUgcId = ((IWorksListModel) item
                                                .getModel()).getForwardId();
                                        if (topWorks.size() > 0) {
                                            if (item.getPosition() == 1) {
                                                selectedUgcId = ((IWorksListModel) item
                                                        .getModel())
                                                        .getUgcModel().getId();
                                                // In this branch, case 0 only cancels the pin, so
                                                // entry 0 of both menus gets the activity_reply_qxzd
                                                // string.
                                                workMenuItemsTop[0] = ResourceUtil
                                                        .getString(R.string.activity_reply_qxzd);
                                                workMenuItemsWithTop[0] = ResourceUtil
                                                        .getString(R.string.activity_reply_qxzd);
                                                // Non-audio works get the four-entry menu: 0 cancel
                                                // pin, 1 cover, 2 download, 3 delete.
                                                if (((IWorksListModel) item
                                                        .getModel()).getUgcModel().getType() != ICommunityUgcModel.CommunityUgcType.audio) {
                                                    workMenuDialog
                                                            .setItems(workMenuItemsTop);
                                                    workMenuDialog
                                                            .setListener(new IListDialog.IListDialogListener() {
                                                                @Override
                                                                public void onItemSelected(
                                                                        int pos) {
                                                                    switch (pos) {
                                                                    case 0:
                                                                        isTopOperating = true;
                                                                        worksController
                                                                                .cancelTop(selectedUgcId);
                                                                        break;
                                                                    case 1:
                                                                        showPhotoMenu();
                                                                        break;
                                                                    case 2:
                                                                        // Downloads are ignored while the controller reports
                                                                        // busy.
                                                                        if (!worksController
                                                                                .isBusy()) {
                                                                            ICommunityUgcModel ugcModel = ((IWorksListModel) item
                                                                                    .getModel())
                                                                                    .getUgcModel();
                                                                            // Upload types 1 and 3 download a song built from
                                                                            // the chorus model; types 2 and 4 download an
                                                                            // accompaniment; anything else downloads the work
                                                                            // itself.
                                                                            if (ugcModel.getUploadType() == 1
                                                                                    || ugcModel.getUploadType() == 3) {
                                                                                selectedSong = new MvLibSongModel();
                                                                                selectedSong
                                                                                        .parseChorusModel(ugcModel);
                                                                                worksController
                                                                                        .downloadSong(selectedSong,
                                                                                                -1);
                                                                            } else if (ugcModel.getUploadType() == 2
                                                                                    || ugcModel.getUploadType() == 4) {
                                                                                // A chorus accompaniment id of 0 falls back to the
                                                                                // work's own id. Example: accompany id 0 and work id
                                                                                // 77 download accompaniment 77.
                                                                                worksController
                                                                                        .downloadAccompany(ugcModel
                                                                                                .getChorusAccompanyId() == 0 ? ugcModel
                                                                                                .getId()
                                                                                                : ugcModel
                                                                                                        .getChorusAccompanyId());
                                                                            } else {
                                                                                worksController
                                                                                        .downloadWork(((IWorksListModel) item
                                                                                                .getModel())
                                                                                                .getUgcModel());
                                                                            }
                                                                        }
                                                                        break;
                                                                    case 3:
                                                                        String tip;
                                                                        // Deleting the pinned work asks first with
                                                                        // delete_top_workdelete; the right button deletes
                                                                        // selectedUgcId.
                                                                        tip = ResourceUtil
                                                                                .getString(R.string.delete_top_workdelete);
                                                                        DialogHelper
                                                                                .showConfirm(UserHomePageActivity.this,
                                                                                        tip,
                                                                                        new ConfirmDialog.ButtonClickListener() {
                                                                                            @Override
                                                                                            public void onLeftClicked(IUIViewBase v) {

                                                                                            }

                                                                                            @Override
                                                                                            public void onRightClicked(IUIViewBase v) {
                                                                                                worksController
                                                                                                        .deleteWork(selectedUgcId);
                                                                                            }
                                                                                        },
                                                                                        new String[] {
                                                                                                getString(R.string.ty_qx),
                                                                                                getString(R.string.ty_qd) });
                                                                        break;
                                                                    }
                                                                    // The menu closes after any position, even while a
                                                                    // confirm dialog opens from it.
                                                                    workMenuDialog
                                                                            .dismiss();
                                                                }
                                                            });
                                                } else {
                                                    // Audio works get the five-entry menu, which adds
                                                    // the play setting at 2 and shifts download to 3 and
                                                    // delete to 4.
                                                    workMenuDialog
                                                            .setItems(workMenuItemsWithTop);
                                                    workMenuDialog
                                                            .setListener(new IListDialog.IListDialogListener() {
                                                                @Override
                                                                public void onItemSelected(
                                                                        int pos) {
                                                                    switch (pos) {
                                                                    case 0:
                                                                        isTopOperating = true;
                                                                        worksController
                                                                                .cancelTop(selectedUgcId);
                                                                        break;
                                                                    case 1:
                                                                        showPhotoMenu();
                                                                        break;
                                                                    case 2:
                                                                        // Sends the play-setting update for selectedUgcId
                                                                        // with no confirmation.
                                                                        worksController
                                                                                .updatePlaySetting(selectedUgcId);
                                                                        break;
                                                                    case 3:
                                                                        if (!worksController
                                                                                .isBusy()) {
                                                                            ICommunityUgcModel ugcModel = ((IWorksListModel) item
                                                                                    .getModel())
                                                                                    .getUgcModel();
                                                                            if (ugcModel.getUploadType() == 1
                                                                                    || ugcModel.getUploadType() == 3) {
                                                                                selectedSong = new MvLibSongModel();
                                                                                selectedSong
                                                                                        .parseChorusModel(ugcModel);
                                                                                if (workListType == 3) {
                                                                                    worksController
                                                                                            .downloadAccompany(selectedSong
                                                                                                    .getId());
                                                                                } else {
                                                                                    worksController
                                                                                            .downloadSong(selectedSong,
                                                                                                    -1);
                                                                                }
                                                                            } else if (ugcModel.getUploadType() == 2
                                                                                    || ugcModel.getUploadType() == 4) {
                                                                                worksController
                                                                                        .downloadAccompany(ugcModel
                                                                                                .getChorusAccompanyId() == 0 ? ugcModel
                                                                                                .getId()
                                                                                                : ugcModel
                                                                                                        .getChorusAccompanyId());
                                                                            } else {
                                                                                worksController
                                                                                        .downloadWork(((IWorksListModel) item
                                                                                                .getModel())
                                                                                                .getUgcModel());
                                                                            }
                                                                        }
                                                                        break;
                                                                    case 4:
                                                                        String tip;
                                                                        tip = ResourceUtil
                                                                                .getString(R.string.delete_top_workdelete);
                                                                        DialogHelper
                                                                                .showConfirm(UserHomePageActivity.this,
                                                                                        tip,
                                                                                        new ConfirmDialog.ButtonClickListener() {
                                                                                            @Override
                                                                                            public void onLeftClicked(IUIViewBase v) {

                                                                                            }

                                                                                            @Override
                                                                                            public void onRightClicked(IUIViewBase v) {
                                                                                                worksController
                                                                                                        .deleteWork(selectedUgcId);
                                                                                            }
                                                                                        },
                                                                                        new String[] {
                                                                                                getString(R.string.ty_qx),
                                                                                                getString(R.string.ty_qd) });
                                                                        break;
                                                                    }
                                                                    workMenuDialog
                                                                            .dismiss();
                                                                }
                                                            });
                                                }
                                            } else {
                                                // Friend rows other than the pinned one: position 0
                                                // downloads the work, and position 1 deletes the
                                                // forward held in selectedUgcId.
                                                workMenuDialog
                                                        .setItems(deleteMenuItems);
                                                workMenuDialog
                                                        .setListener(new IListDialog.IListDialogListener() {
                                                            @Override
                                                            public void onItemSelected(
                                                                    int pos) {
                                                                switch (pos) {
                                                                case 0:
                                                                    if (!worksController
                                                                            .isBusy()) {
                                                                        worksController
                                                                                .downloadWork(((IWorksListModel) item
                                                                                        .getModel())
                                                                                        .getUgcModel());
                                                                    }
                                                                    break;
                                                                case 1:
                                                                    confirmDelete(true, selectedUgcId).show();
                                                                    break;
                                                                }
                                                                workMenuDialog
                                                                        .dismiss();
                                                            }
                                                        });
                                            }
                                        } else {
                                            // Friend tab with no pinned row: same two-entry menu
                                            // and actions as the branch above.
                                            workMenuDialog
                                                    .setItems(deleteMenuItems);
                                            workMenuDialog
                                                    .setListener(new IListDialog.IListDialogListener() {
                                                        @Override
                                                        public void onItemSelected(
                                                                int pos) {
                                                            switch (pos) {
                                                            case 0:
                                                                if (!worksController
                                                                        .isBusy()) {
                                                                    worksController
                                                                            .downloadWork(((IWorksListModel) item
                                                                                    .getModel())
                                                                                    .getUgcModel());
                                                                }
                                                                break;
                                                            case 1:
                                                                confirmDelete(true, selectedUgcId).show();
                                                                break;
                                                            }
                                                            workMenuDialog
                                                                    .dismiss();
                                                        }
                                                    });
                                        }
                                    } else {
                                        // Other tabs always work with the work id.
                                        selectedUgcId = ((IWorksListModel) item
                                                .getModel()).getUgcModel()
                                                .getId();
                                        // Entry 0 shows the activity_reply_qxzd string when this
                                        // row is the pinned copy or the same work as the pinned
                                        // one; otherwise it shows ty_zd.
                                        if (topWorks.size() > 0) {

                                            if (item.getPosition() == 1) {
                                                workMenuItemsTop[0] = ResourceUtil
                                                        .getString(R.string.activity_reply_qxzd);
                                                workMenuItemsWithTop[0] = ResourceUtil
                                                        .getString(R.string.activity_reply_qxzd);
                                            } else if (selectedUgcId == ((IWorksListModel) topWorks
                                                    .get(0)).getUgcModel()
                                                    .getId()) {
                                                workMenuItemsTop[0] = ResourceUtil
                                                        .getString(R.string.activity_reply_qxzd);
                                                workMenuItemsWithTop[0] = ResourceUtil
                                                        .getString(R.string.activity_reply_qxzd);
                                            } else {
                                                workMenuItemsTop[0] = ResourceUtil
                                                        .getString(R.string.ty_zd);
                                                workMenuItemsWithTop[0] = ResourceUtil
                                                        .getString(R.string.ty_zd);
                                            }
                                        } else {
                                            // Without a pinned row, every work offers the ty_zd
                                            // entry.
                                            workMenuItemsTop[0] = ResourceUtil
                                                    .getString(R.string.ty_zd);
                                            workMenuItemsWithTop[0] = ResourceUtil
                                                    .getString(R.string.ty_zd);
                                        }
                                        // Four-entry menu for works that are not audio: 0 pin or
                                        // unpin, 1 cover, 2 download, 3 delete.
                                        if (((IWorksListModel) item.getModel())
                                                .getUgcModel().getType() != ICommunityUgcModel.CommunityUgcType.audio) {
                                            workMenuDialog
                                                    .setItems(workMenuItemsTop);
                                            workMenuDialog
                                                    .setListener(new IListDialog.IListDialogListener() {
                                                        @Override
                                                        public void onItemSelected(
                                                                int pos) {
                                                            switch (pos) {
                                                            case 0:
                                                                // Case 0 has three paths: unpin when this work is
                                                                // already the pinned one; replace the pin after a
                                                                // just_one_top_replase confirmation when another
                                                                // work is pinned; pin at once when nothing is
                                                                // pinned.
                                                                if (topWorks
                                                                        .size() > 0) {
                                                                    // 置顶作品就是自己，取消置顶
                                                                    if (((IWorksListModel) topWorks
                                                                            .get(0))
                                                                            .getUgcModel()
                                                                            .getId() == selectedUgcId) {
                                                                        isTopOperating = true;
                                                                        worksController
                                                                                .cancelTop(selectedUgcId);
                                                                    } else {
                                                                        DialogHelper
                                                                                .showConfirm(UserHomePageActivity.this,
                                                                                        ResourceUtil.getString(R.string.just_one_top_replase),
                                                                                        new ConfirmDialog.ButtonClickListener() {
                                                                                            @Override
                                                                                            public void onLeftClicked(IUIViewBase v) {

                                                                                            }

                                                                                            @Override
                                                                                            public void onRightClicked(IUIViewBase v) {
                                                                                                // The flag is set only once the user confirms the
                                                                                                // replacement.
                                                                                                isTopOperating = true;
                                                                                                worksController
                                                                                                        .setTop(selectedUgcId);
                                                                                            }
                                                                                        },
                                                                                        new String[] {
                                                                                                getString(R.string.ty_qx),
                                                                                                getString(R.string.ty_qd) });
                                                                    }
                                                                } else {
                                                                    isTopOperating = true;
                                                                    worksController
                                                                            .setTop(selectedUgcId);
                                                                }
                                                                break;
                                                            case 1:
                                                                showPhotoMenu();
                                                                break;
                                                            case 2:
                                                                if (!worksController
                                                                        .isBusy()) {
                                                                    ICommunityUgcModel ugcModel = ((IWorksListModel) item
                                                                            .getModel())
                                                                            .getUgcModel();
                                                                    // Here only upload types 1 and 3 take the song path;
                                                                    // every other type downloads the work.
                                                                    if (ugcModel.getUploadType() == 1
                                                                            || ugcModel.getUploadType() == 3) {
                                                                        selectedSong = new MvLibSongModel();
                                                                        selectedSong
                                                                                .parseChorusModel(ugcModel);
                                                                        worksController
                                                                                .downloadSong(selectedSong,
                                                                                        -1);
                                                                    } else {
                                                                        worksController
                                                                                .downloadWork(((IWorksListModel) item
                                                                                        .getModel())
                                                                                        .getUgcModel());
                                                                    }
                                                                }
                                                                break;
                                                            case 3:
                                                                // Deleting the pinned work asks with a tip that
                                                                // depends on the row: delete_top_workdelete at
                                                                // position 1, delete_top_homeworkdelete for its
                                                                // lower copy. Other works use confirmDelete.
                                                                if (topWorks
                                                                        .size() > 0
                                                                        && selectedUgcId == ((IWorksListModel) topWorks
                                                                                .get(0))
                                                                                .getUgcModel()
                                                                                .getId()) {
                                                                    String topHomeTip = ResourceUtil
                                                                            .getString(item.getPosition() == 1 ? R.string.delete_top_workdelete
                                                                                    : R.string.delete_top_homeworkdelete);
                                                                    DialogHelper
                                                                            .showConfirm(UserHomePageActivity.this,
                                                                                    topHomeTip,
                                                                                    new ConfirmDialog.ButtonClickListener() {
                                                                                        @Override
                                                                                        public void onLeftClicked(IUIViewBase v) {

                                                                                        }

                                                                                        @Override
                                                                                        public void onRightClicked(IUIViewBase v) {
                                                                                            worksController
                                                                                                    .deleteWork(selectedUgcId);
                                                                                        }
                                                                                    },
                                                                                    new String[] {
                                                                                            getString(R.string.ty_qx),
                                                                                            getString(R.string.ty_qd) });
                                                                } else {
                                                                    confirmDelete(
                                                                            false,
                                                                            selectedUgcId)
                                                                            .show();
                                                                }
                                                                break;
                                                            }
                                                            workMenuDialog
                                                                    .dismiss();
                                                        }
                                                    });
                                        } else {
                                            // Five-entry menu for audio works: the same pin logic
                                            // at 0 and cover at 1, plus the play setting at 2,
                                            // download at 3 and delete at 4.
                                            workMenuDialog
                                                    .setItems(workMenuItemsWithTop);
                                            workMenuDialog
                                                    .setListener(new IListDialog.IListDialogListener() {
                                                        @Override
                                                        public void onItemSelected(
                                                                int pos) {
                                                            switch (pos) {
                                                            case 0:
                                                                if (topWorks
                                                                        .size() > 0) {
                                                                    // 置顶作品就是自己，取消置顶
                                                                    if (((IWorksListModel) topWorks
                                                                            .get(0))
                                                                            .getUgcModel()
                                                                            .getId() == selectedUgcId) {
                                                                        // Unlike the other pin branches, the flag is set
                                                                        // after cancelTop is called.
                                                                        worksController
                                                                                .cancelTop(selectedUgcId);
                                                                        isTopOperating = true;
                                                                    } else {
                                                                        DialogHelper
                                                                                .showConfirm(UserHomePageActivity.this,
                                                                                        ResourceUtil.getString(R.string.just_one_top_replase),
                                                                                        new ConfirmDialog.ButtonClickListener() {
                                                                                            @Override
                                                                                            public void onLeftClicked(IUIViewBase v) {

                                                                                            }

                                                                                            @Override
                                                                                            public void onRightClicked(IUIViewBase v) {
                                                                                                isTopOperating = true;
                                                                                                worksController
                                                                                                        .setTop(selectedUgcId);
                                                                                            }
                                                                                        },
                                                                                        new String[] {
                                                                                                getString(R.string.ty_qx),
                                                                                                getString(R.string.ty_qd) });
                                                                    }
                                                                } else {
                                                                    isTopOperating = true;
                                                                    worksController
                                                                            .setTop(selectedUgcId);
                                                                }
                                                                break;
                                                            case 1:
                                                                showPhotoMenu();
                                                                break;
                                                            case 2:
                                                                worksController
                                                                        .updatePlaySetting(selectedUgcId);
                                                                break;
                                                            case 3:
                                                                if (!worksController
                                                                        .isBusy()) {
                                                                    ICommunityUgcModel ugcModel = ((IWorksListModel) item
                                                                            .getModel())
                                                                            .getUgcModel();
                                                                    // Upload types 1 and 3 download the accompaniment by
                                                                    // the parsed song's id here, unlike the song
                                                                    // download in the non-audio menu.
                                                                    if (ugcModel.getUploadType() == 1
                                                                            || ugcModel.getUploadType() == 3) {
                                                                        selectedSong = new MvLibSongModel();
                                                                        selectedSong
                                                                                .parseChorusModel(ugcModel);
                                                                        worksController
                                                                                .downloadAccompany(selectedSong
                                                                                        .getId());
                                                                    } else {
                                                                        worksController
                                                                                .downloadWork(((IWorksListModel) item
                                                                                        .getModel())
                                                                                        .getUgcModel());
                                                                    }
                                                                }
                                                                break;
                                                            case 4:
                                                                if (topWorks
                                                                        .size() > 0
                                                                        && selectedUgcId == ((IWorksListModel) topWorks
                                                                                .get(0))
                                                                                .getUgcModel()
                                                                                .getId()) {
                                                                    String topHomeTip = ResourceUtil
                                                                            .getString(item.getPosition() == 1 ? R.string.delete_top_workdelete
                                                                                    : R.string.delete_top_homeworkdelete);
                                                                    DialogHelper
                                                                            .showConfirm(UserHomePageActivity.this,
                                                                                    topHomeTip,
                                                                                    new ConfirmDialog.ButtonClickListener() {
                                                                                        @Override
                                                                                        public void onLeftClicked(IUIViewBase v) {

                                                                                        }

                                                                                        @Override
                                                                                        public void onRightClicked(IUIViewBase v) {
                                                                                            worksController
                                                                                                    .deleteWork(selectedUgcId);
                                                                                        }
                                                                                    },
                                                                                    new String[] {
                                                                                            getString(R.string.ty_qx),
                                                                                            getString(R.string.ty_qd) });
                                                                } else {
                                                                    confirmDelete(
                                                                            false,
                                                                            selectedUgcId)
                                                                            .show();
                                                                }
                                                                break;
                                                            }
                                                            workMenuDialog
                                                                    .dismiss();
                                                        }
                                                    });
                                        }
                                    }
                                    // Shown after the matching items and listener are installed
                                    // above.
                                    workMenuDialog.show();
                                }
                            });
                    return item;
                } else if (type == 1) {
                    // Each header creation replaces the headerView field, which later callbacks
                    // then use.
                    headerView = new UserHomeHeaderView(
                            UserHomePageActivity.this, statusBarHeight, userId);
                    headerView.setSize(-1, -2);
                    headerView.setViewId(459);
                    // A black-listed user's header starts with follow state 0.
                    if (isBlack) {
                        headerView.setFollowState(0);
                    }
                    headerView
                            .setListener(new IUIUserHomeItem.IUIUserHomeItemListener() {
                                // Avatar menu on the shared dialog with entry 0 preselected.
                                // Positions 1 and 3 crop with arguments 1 and 0 and call
                                // uploadImage with "headimage" and 1; position 2 crops with
                                // argument 3 and calls uploadHeadImage. The result comes back
                                // through onHeadImageUploaded.
                                @Override
                                public void onEditClick() {
                                    if (photoMenuDialog == null) {
                                        photoMenuDialog = new MenuListDialog(
                                                UserHomePageActivity.this);
                                    }
                                    photoMenuDialog.setItems(avatarMenuItems);
                                    // Entry 0 is only preselected. Choosing it hits the default
                                    // branch and returns without closing the menu.
                                    photoMenuDialog.setSelectedIndex(0);
                                    photoMenuDialog
                                            .setListener(new IListDialog.IListDialogListener() {
                                                @Override
                                                public void onItemSelected(
                                                        int pos) {
                                                    switch (pos) {
                                                    case 1:
                                                        CropImageLauncher.getInstance().startCrop(
                                                                UserHomePageActivity.this, 1,
                                                                new CropImageLauncher.CropCallback() {
                                                                    @Override
                                                                    public void onCropResult(String url) {
                                                                        if (url != null) {
                                                                            homeController
                                                                                    .uploadImage(url, "headimage", 1);
                                                                        }
                                                                    }
                                                                });
                                                        break;
                                                    case 2:
                                                        CropImageLauncher.getInstance()
                                                                .startCrop(
                                                                        UserHomePageActivity.this, 3,
                                                                        new CropImageLauncher.CropCallback() {
                                                                            @Override
                                                                            public void onCropResult(String url) {
                                                                                if (url != null) {
                                                                                    homeController
                                                                                            .uploadHeadImage(url);
                                                                                }
                                                                            }
                                                                        });
                                                        break;
                                                    case 3:
                                                        CropImageLauncher.getInstance()
                                                                .startCrop(
                                                                        UserHomePageActivity.this, 0,
                                                                        new CropImageLauncher.CropCallback() {
                                                                            @Override
                                                                            public void onCropResult(String url) {
                                                                                if (url != null) {
                                                                                    homeController
                                                                                            .uploadImage(url, "headimage", 1);
                                                                                }
                                                                            }
                                                                        });
                                                        break;
                                                    default:
                                                        // 标题项不关闭菜单
                                                        return;
                                                    }
                                                    photoMenuDialog.dismiss();
                                                }
                                            });
                                    photoMenuDialog.show();
                                }

                                @Override
                                public void onTabSelect(int i) {
                                    // Tab indices 0, 1 and 2 follow the same order that
                                    // onPageLoaded uses for types 5, 3 and 4.
                                    homeController
                                            .switchTab(i);
                                }

                                // Opens the album menu on the shared dialog. Positions 1 and 3
                                // call uploadImage with "albumimage" and 2; position 2 calls
                                // uploadAlbumImage. The result comes back through
                                // onAlbumImageUploaded.
                                @Override
                                public void onFollowClick() {
                                    if (photoMenuDialog == null) {
                                        photoMenuDialog = new MenuListDialog(
                                                UserHomePageActivity.this);
                                    }
                                    photoMenuDialog.setItems(albumMenuItems);
                                    photoMenuDialog.setSelectedIndex(0);
                                    photoMenuDialog
                                            .setListener(new IListDialog.IListDialogListener() {
                                                @Override
                                                public void onItemSelected(
                                                        int pos) {
                                                    switch (pos) {
                                                    case 1:
                                                        CropImageLauncher.getInstance().startCrop(
                                                                UserHomePageActivity.this, 1,
                                                                new CropImageLauncher.CropCallback() {
                                                                    @Override
                                                                    public void onCropResult(String url) {
                                                                        if (url != null) {
                                                                            homeController
                                                                                    .uploadImage(url, "albumimage", 2);
                                                                        }
                                                                    }
                                                                });
                                                        break;
                                                    case 2:
                                                        CropImageLauncher.getInstance()
                                                                .startCrop(
                                                                        UserHomePageActivity.this, 3,
                                                                        new CropImageLauncher.CropCallback() {
                                                                            @Override
                                                                            public void onCropResult(String url) {
                                                                                if (url != null) {
                                                                                    homeController
                                                                                            .uploadAlbumImage(url);
                                                                                }
                                                                            }
                                                                        });
                                                        break;
                                                    case 3:
                                                        CropImageLauncher.getInstance()
                                                                .startCrop(
                                                                        UserHomePageActivity.this, 0,
                                                                        new CropImageLauncher.CropCallback() {
                                                                            @Override
                                                                            public void onCropResult(String url) {
                                                                                if (url != null) {
                                                                                    homeController
                                                                                            .uploadImage(url, "albumimage", 2);
                                                                                }
                                                                            }
                                                                        });
                                                        break;
                                                    default:
                                                        // 标题项不关闭菜单
                                                        return;
                                                    }
                                                    photoMenuDialog.dismiss();
                                                }
                                            });
                                    photoMenuDialog.show();
                                }
                            });
                    return headerView;
                }
                // No row type other than 1 and 2 is built.
                return null;
            }
        });

        worksController = new UserHomeWorksController();
        // The controller pulls context, switcher, tab, user and title height from here, and pushes
        // toasts, download choices and errors back.
        worksController.setListener(new IUserHomeWorksListController.IUserHomeWorksListControllerListener() {
            @Override
            public Activity getActivity() {
                return UserHomePageActivity.this;
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void showToast(String tip) {
                Toasts.showToast(UserHomePageActivity.this, tip, titleView.getBarHeight() + 24);
            }

            @Override
            public int getWorkListType() {
                // Read at call time, so a change made through setWorkListType takes effect on the
                // next request.
                return workListType;
            }

            @Override
            public int getUserId() {
                return userId;
            }

            @Override
            public int getTitleHeight() {
                return titleView.getBarHeight();
            }

            // Offers two download kinds for songModel: position 0 sets the normal download type
            // and position 1 the audio type, then both start the download. Any other position only
            // closes the menu.
            @Override
            public void showDownloadChoice(final IMvLibSongModel songModel) {
                if (downloadMenuDialog == null) {
                    downloadMenuDialog = new MenuListDialog(getActivity());
                }
                String[] items = {
                        ResourceUtil.getString(R.string.ugc_dialog_xzspbz),
                        ResourceUtil.getString(R.string.ugc_dialog_xzypbz) };
                downloadMenuDialog.setItems(items);
                downloadMenuDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int pos) {
                        switch (pos) {
                        case 0:
                            songModel
                                    .setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                            // Uses the factory's download manager directly instead of the
                            // downloadManager field.
                            KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager()
                                    .startDownload(songModel);
                            break;
                        case 1:
                            songModel
                                    .setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                            KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager()
                                    .startDownload(songModel);
                            break;
                        default:
                            break;
                        }
                        downloadMenuDialog.dismiss();
                    }
                });
                downloadMenuDialog.show();
            }

            // A works error triggers a full page "load". Because isReloadPending is set first,
            // that result selects the tab instead of adding rows.
            @Override
            public void onWorksError(String tip) {
                isReloadPending = true;
                homeController.loadPage("load");
                // The tip is shown only during a pin operation. The flag is not cleared here.
                if (isTopOperating) {
                    Toasts.showToast(UserHomePageActivity.this, tip, titleView.getBarHeight() + 24);
                }
            }
        });

        worksController
                .setActionListener(new UserHomeWorksController.WorksActionListener() {
                    @Override
                    public void onOrderLimitReached() {
                        Toasts.showToast(
                                UserHomePageActivity.this,
                                ResourceUtil
                                        .getString(R.string.search_ordered_tip),
                                titleView.getBarHeight() + 24);
                    }

                    @Override
                    public void onLocalSongFound(final IMvLibSongModel selected,
                            final IMvLibSongModel local) {
                        downloadSetting = AppHelper
                                .getAppPrefs(UserHomePageActivity.this).getInt(
                                        "downloadSetting", 1);
                        selectedSong = selected;
                        selectedSong.setMusic(local.hasAudio() ? 1 : 0);
                        selectedSong.setMv(local.hasMV() ? 1 : 0);
                        if (workListType == 3) {
                            worksController.downloadSong(selectedSong, downloadSetting);
                        } else {
                            worksController.downloadSong(selectedSong, -1);
                        }
                    }

                    @Override
                    public void onLoadStart(Object action) {

                        if (action.equals("load")
                                || action.equals("refresh")) {
                            loadingLayout.setViewVisibility(View.VISIBLE);
                            loadingImage.setImage(startLoadingAnimation());
                            tipView.setTextContent(ResourceUtil.getString(R.string.activity_loading_data_tip));
                        }
                    }

                    @Override
                    public void onLoadError(String tip) {
                        loadingLayout.setViewVisibility(View.VISIBLE);
                        stopLoadingAnimation();
                        listView.onRefreshComplete();
                        if (workListType == 5) {
                            if (myWorks.isEmpty()) {
                                loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                                tipView.setTextContent(ResourceUtil
                                        .getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd));
                                return;
                            }
                        } else if (workListType == 3) {
                            if (!chorusWorks.isEmpty()) {
                                loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                                tipView.setTextContent(ResourceUtil
                                        .getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd));
                                return;
                            }
                        } else if (workListType == 4) {
                            if (!friendWorks.isEmpty()) {
                                loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                                tipView.setTextContent(ResourceUtil
                                        .getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd));
                                return;
                            }
                        } else {
                            // Unknown tab types leave the overlay visible with its current
                            // content.
                            return;
                        }
                        loadingLayout.setViewVisibility(View.GONE);
                        Toasts.showToast(UserHomePageActivity.this, ResourceUtil
                                .getString(R.string.ty_noNetError), titleView.getBarHeight() + 24);
                    }

                    @Override
                    public void onLoadSuccess(ArrayList<IModel> result, Object action) {
                        // The spinner and refresh indicator end for every action before any
                        // branching.
                        stopLoadingAnimation();
                        listView.onRefreshComplete();

                        if (action.equals("load")
                                || action.equals("refresh")) {
                            if (result.size() == 0) {
                                loadingLayout.setViewVisibility(View.VISIBLE);
                                if (userId == KaraokeFactory.getInstance()
                                        .getLoginFactory().getLoginManager().getUserId()) {
                                    if (workListType == 5) {
                                        // An existing pinned row hides the empty overlay, since
                                        // that row still shows under the header.
                                        if (topWorks.size() > 0) {

                                            loadingLayout.setViewVisibility(View.GONE);
                                        } else {

                                            loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                                            tipView.setTextContent(ResourceUtil
                                                    .getString(R.string.work_you_isNull));
                                        }
                                    } else if (workListType == 3) {
                                        if (topWorks.size() > 0) {
                                            loadingLayout.setViewVisibility(View.GONE);
                                        } else {

                                            loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                                            tipView.setTextContent(ResourceUtil
                                                    .getString(R.string.work_you_hasno_chrous));
                                        }
                                    } else if (workListType == 4) {
                                        if (topWorks.size() > 0) {
                                            loadingLayout.setViewVisibility(View.GONE);
                                        } else {

                                            loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                                            tipView.setTextContent(ResourceUtil
                                                    .getString(R.string.work_you_hasno_friend_work));
                                        }
                                    }
                                } else {
                                    if (workListType == 5) {
                                        if (topWorks.size() > 0) {
                                            loadingLayout.setViewVisibility(View.GONE);
                                        } else {

                                            loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                                            tipView.setTextContent(ResourceUtil
                                                    .getString(R.string.work_ta_isNull));
                                        }
                                    } else if (workListType == 3) {
                                        if (topWorks.size() > 0) {
                                            loadingLayout.setViewVisibility(View.GONE);
                                        } else {

                                            loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                                            tipView.setTextContent(ResourceUtil
                                                    .getString(R.string.work_ta_hasno_chrous));
                                        }
                                    } else if (workListType == 4) {
                                        if (topWorks.size() > 0) {
                                            loadingLayout.setViewVisibility(View.GONE);
                                        } else {

                                            loadingImage.setImageRes(R.drawable.k40_tongyong_tstp_wlbt);
                                            tipView.setTextContent(ResourceUtil
                                                    .getString(R.string.work_ta_hasno_friend_work));
                                        }
                                    }
                                }
                            } else {
                                loadingLayout.setViewVisibility(View.GONE);
                            }

                            // Keeps the result list object itself, not a copy, for the current
                            // tab.
                            if (workListType == 5) {
                                myWorks = result;
                            } else if (workListType == 3) {
                                chorusWorks = result;
                            } else if (workListType == 4) {
                                friendWorks = result;
                            }
                            // Rebuilt so index p - 1 maps to row p. Example: pinned P and result
                            // [X, Y] give rows [head, P, X, Y] and ugcModels [P, X, Y].
                            ugcModels.clear();
                            if (topWorks.size() > 0) {
                                ugcModels.add(((IWorksListModel) topWorks.get(0))
                                        .getUgcModel());
                            }
                            for (int i = 0; i < result.size(); i++) {
                                ugcModels.add(((IWorksListModel) result.get(i))
                                        .getUgcModel());
                            }

                            // The header goes in only after a page result has set homeModel; the
                            // pinned row then goes to index 1.
                            if (homeModel != null) {
                                homeModel.setTag("head");
                                result.add(0, homeModel);
                            }

                            if (null != topWorks && topWorks.size() > 0) {
                                result.add(1, topWorks.get(0));
                            }
                            // After the rows are added, the scroll sum and title alpha are reset
                            // to match the top.
                            listView.addItems(result);
                            scrollY = 0;
                            listView.scrollToItem(scrollY);
                            titleView.getNativeView().getBackground().setAlpha(0);
                        } else {
                            loadingLayout.setViewVisibility(View.GONE);
                            // Each loaded work's ugc model is appended to ugcModels in result
                            // order.
                            listView.setItems(result);
                            for (int i = 0; i < result.size(); i++) {
                                ugcModels.add(((IWorksListModel) result.get(i))
                                        .getUgcModel());
                                if (workListType == 5) {
                                    // The per-tab lists receive ugc models here, unlike the row
                                    // models stored on load.
                                    myWorks.add(((IWorksListModel) result.get(i))
                                            .getUgcModel());
                                } else if (workListType == 3) {
                                    chorusWorks.add(((IWorksListModel) result.get(i))
                                            .getUgcModel());
                                } else if (workListType == 4) {
                                    friendWorks.add(((IWorksListModel) result.get(i))
                                            .getUgcModel());
                                }
                            }

                        }
                    }
                });

        worksController
                .setActionCallback(new UserHomeWorksController.WorksActionCallback() {
                    @Override
                    public void onTopSuccess(String tip) {
                        worksController
                                .cancelTop(selectedUgcId);
                        isTopOperating = false;
                        Toasts.showToast(UserHomePageActivity.this, tip, titleView.getBarHeight() + 24);
                        homeController.loadPage("refresh");
                        worksController.reload();
                    }

                    @Override
                    public void onTopError(String tip) {
                        Toasts.showToast(UserHomePageActivity.this, tip, titleView.getBarHeight() + 24);
                        if (topWorks.size() > 0
                                && selectedUgcId == ((IWorksListModel) topWorks.get(0))
                                        .getUgcModel().getId()) {
                            worksController
                                    .setTop(selectedUgcId);
                            isTopOperating = false;
                        }
                        worksController.reload();
                    }

                    @Override
                    public void onDeleteError(String tip) {
                        Toasts.showToast(UserHomePageActivity.this, tip, titleView.getBarHeight() + 24);
                        homeController.loadPage("refresh");
                        worksController.reload();
                    }

                    @Override
                    public void onAlbumUploaded(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String albumUrl = obj.getString("albumimage");
                            worksController.setWorkCover(selectedUgcId,
                                    albumUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // The same instance is used to add and to remove the listener.
        downloadManager = KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager();
        downloadListener = new IDownloadManagerListener() {
            // Ignored while no song is selected. The song is removed from the manager, then its
            // status picks the toast: done, waiting and connecting toast; downloading only logs
            // the percentage.
            @Override
            public void onDownloadStarted() {

                if (selectedSong == null) {
                    return;
                }
                DownloadFactory.getInstance().getDownloadManager()
                        .removeDownload(selectedSong);
                float postion = selectedSong.getDownloadPosition();
                float duration = selectedSong.getDownloadDuration();
                IMvLibSongModel.DownloadStatus m = selectedSong
                        .getDownloadStatus();
                if (m == IMvLibSongModel.DownloadStatus.download_status_done) {
                    Log.i("status==", "download_status_done");
                    Toasts.showToast(
                            UserHomePageActivity.this,
                            String.format(
                                    ResourceUtil
                                            .getString(R.string.down_works_complete),
                                    selectedSong.getName()),
                            titleView.getBarHeight() + 24);
                } else if (m == IMvLibSongModel.DownloadStatus.download_status_download) {
                    // Example: position 30 of duration 120 logs 25%. A duration of 0 gives
                    // Infinity (or NaN for 0/0), which the int cast turns into Integer.MAX_VALUE
                    // (or 0).
                    Log.i("status==", "download_status_download"
                            + (int) (postion / duration * 100) + "%");
                } else if (m == IMvLibSongModel.DownloadStatus.download_status_wait) {
                    Log.i("status==", "download_status_wait");
                    Toasts.showToast(UserHomePageActivity.this,
                            String.format(
                                    ResourceUtil.getString(R.string.down_works_add),
                                    selectedSong.getName()),
                            titleView.getBarHeight() + 24);
                } else if (m == IMvLibSongModel.DownloadStatus.download_status_connect) {
                    Log.i("status==", "download_status_connect");
                    Toasts.showToast(UserHomePageActivity.this,
                            ResourceUtil.getString(R.string.downing_works),
                            titleView.getBarHeight() + 24);
                }
            }

            @Override
            public void onDownloadUpdated() {

            }

            @Override
            public void onDownloadFinished() {

            }
        };
        // Removed again with removeListener2 in onDestroy.
        downloadManager.addListener2(downloadListener);
    }

    /**
     * Builds a looping spinner of eight frames at 100 ms each (800 ms per cycle), starts it and
     * returns it for the image view. The field keeps it so stopLoadingAnimation can end it.
     */
    public AnimationDrawable startLoadingAnimation() {
        loadingAnimation = new AnimationDrawable();
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_dtt_1), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_dtt_2), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_dtt_3), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_dtt_4), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_dtt_5), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_dtt_6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_dtt_7), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.k40_tongyong_dtt_8), 100);


        // setOneShot(false) makes it loop until stopLoadingAnimation is called.
        loadingAnimation.setOneShot(false);
        loadingAnimation.start();
        return loadingAnimation;
    }

    /**
     * Changes the tab type and reloads. The controller reads the new value through
     * getWorkListType.
     */
    public void setWorkListType(int type) {
        workListType = type;
        worksController.reload();
    }

    /**
     * Three independent checks on the result. Code 256 updates isBlack from "isblack" and
     * refreshes. Request 4 with result 5 refreshes and sets the title from "result". Code 100
     * updates the header picture count from "imgSize".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 256) {
            isBlack = data.getBooleanExtra("isblack", false);
            homeController
                    .loadPage("refresh");
        }
        if (requestCode == 4 && resultCode == 5) {
            homeController
                    .loadPage("refresh");
            if (data != null) {
                String nickName = data.getStringExtra("result");
                // Only the empty string falls back to userName; a null extra goes to setTitle as
                // it is.
                if (!"".equals(nickName)) {
                    titleView.setTitle(nickName);
                } else {
                    titleView.setTitle(userName);
                }
            } else {
                titleView.setTitle(userName);
            }
        }
        if (resultCode == 100) {
            // A missing extra gives -1, so only a positive count updates the header and rebinds
            // row 1.
            int size = data.getIntExtra("imgSize", -1);
            if (size > 0) {
                headerView.setPicNum(size);
                listView.notifyItemChanged(1);
            }
        }
    }

    /**
     * Releases both controllers and the download listener before unregistering. Any exception from
     * unregister is only printed. The last call passes null for both the activity and the
     * callback.
     */
    @Override
    protected void onDestroy() {
        if (homeController != null) {
            homeController.release();
        }
        if (worksController != null) {
            worksController.release();
        }
        if (downloadManager != null && downloadListener != null) {
            downloadManager.removeListener2(downloadListener);
        }
        try {
            ActivityRegistry.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CropImageLauncher.getInstance().startCrop(null, 3, null);
        super.onDestroy();
    }

    /**
     * Also runs right after onCreate, so on first start homeController.load() is called by both
     * methods.
     */
    @Override
    protected void onResume() {
        super.onResume();
        homeController.load();
        worksController.reload();

        // A pending text left in AppHelper is shown once, then cleared so it does not repeat.
        if (!AppHelper.pendingText.equals("")) {
            Toasts.showToast(UserHomePageActivity.this, AppHelper.pendingText, titleView.getBarHeight() + 24);
            AppHelper.pendingText = "";
        }
    }
}
