/*
 * Shows a user's community home page: a collapsing header with avatar, cover, sign-in, follow
 * buttons and four counters, above a three-tab ViewPager of production, chorus and forward
 * fragments. onCreate reads "user_id", "userName" and "from" from the intent extras and builds a
 * UserHomePresenter. It then runs initViews, initListeners and initViewPager in that order,
 * because each later step uses the views, tabs and titles the first one creates. The first resume,
 * or any resume with AppHelper.isTipShown set, calls loadUserHome("refresh"). The UserHomeView
 * methods receive the results: showHomePage fills homeItems, worksItems and topWorks, then
 * bindHomePage paints the header. Throughout the class, comparing userId with the logged-in user's
 * id decides the title, tab wording, visible buttons and menus.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseTitleView;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.DownloadFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.NetworkUtils;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserHomePageResult;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IUserHomePageModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own app bar offset changes, pager page changes and header clicks; onClick dispatches
 * all ten header views by their id.
 */
public class NewUserHomePageActivity extends UIBaseActivity implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, View.OnClickListener, UserHomeView {
    /**
     * Sign-in day count stored by setRange; bindHomePage shows it only on another user's page and
     * only when it is above zero.
     */
    int signInDays;
    /**
     * Registered in onResume only while LiveRoomManager reports an order, and unregistered in
     * onStop if it was registered. It reacts to three actions: "successMic", "turntoMic" and "failmic".
     */
    private boolean micReceiverRegistered = false;
    /**
     * Each branch is chosen by calling equals on the received action, so only an exact,
     * case-sensitive match of one of the three action strings does anything.
     */
    private BroadcastReceiver micReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("successMic")) {
                Toasts.showToast(NewUserHomePageActivity.this, getResources().getString(R.string.mic_success), 252);
            } else if (action.equals("turntoMic")) {
                // A new dialog replaces playOrStopDialog on every "turntoMic" broadcast; onPause
                // dismisses whichever instance is stored at that moment.
                playOrStopDialog = new LivePlayOrStopDialog(NewUserHomePageActivity.this);
                playOrStopDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        // Accepting answers with an "okTurntoMic" broadcast and then calls
                        // AppHelper.finishAllActivities; onCreate added this activity to AppHelper
                        // only while LiveRoomManager reported an order.
                        Intent intent = new Intent();
                        intent.setAction("okTurntoMic");
                        sendBroadcast(intent);

                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        // Declining only sends the "cancelTurntoMic" broadcast; the page and its
                        // state stay as they are.
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        sendBroadcast(intent);
                    }
                });
                playOrStopDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                playOrStopDialog.show();

            } else if (action.equals("failmic")) {
                // The failure text comes from the sender's "msg" extra and is toasted without any
                // change.
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(NewUserHomePageActivity.this, msg, 252);
            }
        }
    };
    /**
     * The three tab fragments are created once in initViewPager. onOffsetChanged and
     * onPageSelected reach them through these fields by pager index: 0 is production, 1 is chorus
     * and 2 is forward.
     */
    LaunchChorusFragment launchChorusFragment;
    LivePlayOrStopDialog playOrStopDialog;
    ForwardProduFragment forwardFragment;
    int signInCount;
    /**
     * Created in onCreate. On another user's page the title's right button replaces it with a
     * fresh switcher before opening a page.
     */
    ActivityPageSwitcher homeMenu;
    /**
     * Set by setSelected; updateTitle uses a cached title for another user only when this is 2 or
     * 6.
     */
    int titleMode;
    TabLayout tabLayout;
    LinearLayout signInLayout;
    ImageView signInIcon;
    TextView signInButtonText;
    TextView signInNum;
    TextView signInUnit;
    TextView levelText;
    TextView constellationText;
    ImageView sexIcon;
    TextView signatureText;
    RelativeLayout attentionLayout;
    ImageView attentionIcon;
    TextView attentionText;
    RelativeLayout letterLayout;
    RelativeLayout messageLayout;
    LinearLayout attentionCtn;
    TextView attentionNum;
    LinearLayout fansCtn;
    TextView fansNum;
    LinearLayout albumCtn;
    TextView albumNum;
    LinearLayout giftCtn;
    TextView giftNum;
    /**
     * Made visible by showCount; the touch listener set in initViews returns true, so this layout
     * consumes every touch over the views it covers.
     */
    LinearLayout limitLayout;
    ProductionFragment productionFragment;
    /**
     * Optional "from" extra. When it is non-empty it overrides AppConfig.userId, both in onCreate
     * and again on every resume.
     */
    private String fromSource;
    IDownloadManager downloadManager;
    /**
     * The download listener returns early while this is null, so no download message is shown
     * until a song is set here.
     */
    IMvLibSongModel downloadingSong;
    private IDownloadManagerListener downloadListener;
    AppBarLayout appBar;
    //title
    BaseTitleView titleView;
    NetworkImageView coverImage;
    NetworkImageView topImage;
    CircleImageView avatarImage;


    /**
     * Optional observer, notified with new works in showHomePage and with the status text in
     * showCount; both calls are skipped while it is null.
     */
    private HomePageListener pageListener;

    /**
     * Maps a follow status code onto the follow button. Codes 0 and 4 share the attention text and
     * icon, 2 and 6 each get their own text and icon, and 8 shows the userhome_ychmd text with the
     * icon hidden. Visibility is set before the branches, so any other code leaves the old text
     * and icon in place but makes the icon visible.
     */
    private void updateAttentionState(int status) {
        attentionIcon.setVisibility(View.VISIBLE);
        if (status == 0 || status == 4) {
            attentionText.setText(ResourceUtil.getString(R.string.attention));
            attentionIcon.setImageResource(R.drawable.k40_grzy_gz_wdj_new);
        } else if (status == 2) {
            attentionText.setText(ResourceUtil.getString(R.string.already_attention));
            attentionIcon.setImageResource(R.drawable.k40_grzy_ygz_wdj);
        } else if (status == 6) {
            attentionIcon.setImageResource(R.drawable.k40_grzy_hxgz_wdj);
            attentionText.setText(ResourceUtil.getString(R.string.mutual_concern));
        } else if (status == 8) {
            attentionText.setText(ResourceUtil.getString(R.string.userhome_ychmd));
            attentionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the header views and builds the three tabs, each with 0 formatted into its title.
     * It must run before initListeners and initViewPager, which use these views, the tab fields
     * and tabTitles.
     */
    private void initViews() {
        toolbarLayout = (LinearLayout) findViewById(R.id.auhp_toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        titleView = (BaseTitleView) findViewById(R.id.home_title);

        coverImage = (NetworkImageView) findViewById(R.id.niv_head);
        topImage = (NetworkImageView) findViewById(R.id.top_image);
        avatarImage = (CircleImageView) findViewById(R.id.iv_head);

        signInLayout = (LinearLayout) findViewById(R.id.ll_sign);
        signInIcon = (ImageView) findViewById(R.id.iv_sign_in);
        signInButtonText = (TextView) findViewById(R.id.tv_qd);
        signInNum = (TextView) findViewById(R.id.tv_num);
        signInUnit = (TextView) findViewById(R.id.tv_ci);
        levelText = (TextView) findViewById(R.id.tv_level);
        constellationText = (TextView) findViewById(R.id.tv_const);

        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        attentionLayout = (RelativeLayout) findViewById(R.id.rl_attention);
        attentionIcon = (ImageView) findViewById(R.id.iv_attr);
        attentionText = (TextView) findViewById(R.id.tv_attention);
        letterLayout = (RelativeLayout) findViewById(R.id.rl_letter);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_msg);

        attentionCtn = (LinearLayout) findViewById(R.id.ll_atten_ctn);
        attentionNum = (TextView) findViewById(R.id.tv_attnum);

        fansCtn = (LinearLayout) findViewById(R.id.ll_fans_ctn);
        fansNum = (TextView) findViewById(R.id.tv_fansnum);

        albumCtn = (LinearLayout) findViewById(R.id.ll_album_ctn);
        albumNum = (TextView) findViewById(R.id.tv_albumnum);

        giftCtn = (LinearLayout) findViewById(R.id.ll_gift_ctn);
        giftNum = (TextView) findViewById(R.id.tv_giftmnum);

        appBar = (AppBarLayout) findViewById(R.id.auhp_appbar);
        // The activity receives collapse offsets so that onOffsetChanged can enable the current
        // fragment's pull-to-refresh only while the header is fully expanded.
        appBar.addOnOffsetChangedListener(this);

        tabLayout = (TabLayout) findViewById(R.id.auhp_tabs);
        // Fixed mode lays all three tabs out across the bar at once instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabTitles = new ArrayList<>();
        // tabTitles keeps these zero-count titles; initViewPager reuses entries 1 and 2 after
        // setupWithViewPager rebuilds the tabs.
        tabTitles.add(String.format(getResources().getString(R.string.my_production), 0));
        tabTitles.add(String.format(getResources().getString(R.string.launch_chorus), 0));
        tabTitles.add(String.format(getResources().getString(R.string.forward_production), 0));
        productionTab = tabLayout.newTab().setText(tabTitles.get(0));
        chorusTab = tabLayout.newTab().setText(tabTitles.get(1));
        forwardTab = tabLayout.newTab().setText(tabTitles.get(2));
        tabLayout.addTab(productionTab);
        tabLayout.addTab(chorusTab);
        tabLayout.addTab(forwardTab);
        // The first color is for unselected tab text and the second, label_bg0, is for the
        // selected tab.
        tabLayout.setTabTextColors(Color.DKGRAY, getResources().getColor(R.color.label_bg0));

        limitLayout = (LinearLayout) findViewById(R.id.auhp_limit_ll);
        // Returning true marks each touch as handled, so no touch reaches the views under
        // limitLayout while it is visible.
        limitLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Wires the title buttons, the header click targets, the long-press name copy and a download
     * listener. It needs the views from initViews and the userId read in onCreate.
     */
    private void initListeners() {
        titleView.setListener(new BaseTitleView.IBaseTitleListener() {
            @Override
            public void onLeftClick(View view) {
                NewUserHomePageActivity.this.homeMenu.showProfilePage();
            }

            @Override
            public void onRightClick(View view) {
                // Once limited is true, after a pending refresh reaches showTitle, the right
                // button does nothing.
                if (limited) {
                    return;
                }
                // On the own page the right button resets the page stack. On another user's page
                // it opens the block and report page only when the user is logged in and home data
                // has arrived; otherwise it calls showSuccessPage.
                if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                    homeMenu.resetPageStack();
                } else {
                    homeMenu = new ActivityPageSwitcher(NewUserHomePageActivity.this);
                    if (LoginManager.getInstance().isLogin() && homePageModel != null) {
                        // Passes the current isBlack and followStatus, which setVisible and
                        // setTabIndex keep up to date, together with the tlId of the loaded page
                        // model.
                        homeMenu.openUserBlackReport(userId, userName, isBlack, followStatus, homePageModel.getTlId());
                    } else {
                        homeMenu.showSuccessPage();
                    }
                }
            }
        });
        // Every header view below routes through this activity's onClick, which picks the action
        // by view id.
        coverImage.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        signInLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        letterLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        attentionCtn.setOnClickListener(this);
        fansCtn.setOnClickListener(this);
        albumCtn.setOnClickListener(this);
        giftCtn.setOnClickListener(this);

        titleView.setLongClickable(false);
        // Long-press name copying applies only to another user's page. The same rule is set again
        // in one step after the listener is attached.
        if (userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
            titleView.setLongClickable(true);
        }
        titleView.setLeftBtn(R.drawable.k40_tongyong_dbbt_fh_wdj);
        titleView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the remark when it is non-empty, otherwise the nickname, trimmed. For
                // example, remark "" and userName "abc " copies "abc". Returning false leaves the
                // long click unconsumed.
                String nickname = "".equals(remark) ? userName : remark;
                cmb.setText(nickname.trim());
                Toasts.showDefaultToast(NewUserHomePageActivity.this, getResources().getString(R.string.name_already_copy));
                return false;
            }
        });
        titleView.setLongClickable(userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
        // The listener is added with addListener2 here and removed with removeListener2 in
        // onDestroy; both calls use this one listener instance.
        downloadManager = KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager();
        downloadListener = new IDownloadManagerListener() {

            @Override
            public void onDownloadUpdated() {

            }

            @Override
            public void onDownloadStarted() {
                String status_info;
                if (downloadingSong == null) {
                    return;
                }
                // Calls removeDownload with the song before reading its position, duration and
                // status. Done, wait and connect states each toast a message through showResult,
                // while the downloading state only logs progress; for example, position 30 of
                // duration 120 logs 25%.
                DownloadFactory.getInstance().getDownloadManager().removeDownload(downloadingSong);
                float download = downloadingSong.getDownloadPosition();
                float total = downloadingSong.getDownloadDuration();
                if (downloadingSong.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
                    Log.i("status==", "download_status_done");
                    status_info = String.format(ResourceUtil.getString(R.string.down_works_complete), downloadingSong.getName());
                    showResult(true, status_info);
                } else if (downloadingSong.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
                    Log.i("status==", "download_status_download" + (int) (download / total * 100) + "%");
                } else if (downloadingSong.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                    Log.i("status==", "download_status_wait");
                    status_info = String.format(ResourceUtil.getString(R.string.down_works_add), downloadingSong.getName());
                    showResult(true, status_info);
                } else if (downloadingSong.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_connect) {
                    Log.i("status==", "download_status_connect");
                    status_info = ResourceUtil.getString(R.string.downing_works);
                    showResult(true, status_info);
                }

            }

            @Override
            public void onDownloadFinished() {

            }
        };
        downloadManager.addListener2(downloadListener);
    }

    TabLayout.Tab productionTab;
    TabLayout.Tab chorusTab;
    TabLayout.Tab forwardTab;
    ViewPager viewPager;
    ArrayList<Fragment> fragments;
    ArrayList<String> tabTitles;
    /**
     * Id of the viewed user from the "user_id" extra, 0 until onCreate reads it. Comparing it with
     * the logged-in id picks own-page or other-page behavior across this class.
     */
    int userId = 0;
    String userName = "";
    ConfirmDialog confirmDialog;
    IMenuDialog actionDialog;
    int navHeight = 0;
    /**
     * Presenter created in onCreate with this activity as its view; getController and onClick
     * create a new one only if this is null.
     */
    UserHomePresenter controller;
    IMenuDialog menuDialog;
    CollapsingToolbarLayout collapsingToolbar;
    LinearLayout toolbarLayout;
    /**
     * Rebuilt on each "refresh" result: first the UGC model of the top liked work, if there is
     * one, then the model of each regular work in order.
     */
    ArrayList<ICommunityUgcModel> worksModels = new ArrayList<>();
    /**
     * Set by setTabIndex and passed to the report page; the follow button itself is painted from
     * the model status or from showTitle.
     */
    int followStatus;
    /**
     * Avatar menu items. showAvatarDialog acts on indices 1 to 3; selecting index 0 returns
     * without dismissing the dialog.
     */
    String[] avatarMenuItems = {
            ResourceUtil.getString(R.string.ty_ggtx),
            ResourceUtil.getString(R.string.ty_sjxc),
            ResourceUtil.getString(R.string.ty_tlxc),
            ResourceUtil.getString(R.string.ty_pz)
    };
    /**
     * Cover menu items, used by showCoverDialog with the same index rules as the avatar menu.
     */
    String[] otherTabNames = {
            ResourceUtil.getString(R.string.ty_ggbjfm),
            ResourceUtil.getString(R.string.ty_sjxc),
            ResourceUtil.getString(R.string.ty_tlxc),
            ResourceUtil.getString(R.string.ty_pz)
    };
    /**
     * Latest page info from showHomePage. It is null until the first result arrives, and the
     * title's right button checks for that.
     */
    IUserHomePageModel homePageModel = null;
    int attestLevel = 0;
    boolean isBlack;
    /**
     * Static, so every instance of this activity shares it. It holds the UGC id of the first liked
     * work from the latest result, or 0 when there is none.
     */
    public static int topUgcId = 0;
    /**
     * Last selected pager page; showHomePage replays onPageSelected with it so the visible
     * fragment refreshes after new data.
     */
    int pageIndex;
    boolean isMyPage = false;
    /**
     * The header model tagged "head", then the liked works, then the regular works, in that order.
     */
    ArrayList<IModel> homeItems = new ArrayList<>();
    ArrayList<IModel> worksItems = new ArrayList<>();
    /**
     * Starts empty; while it is empty, the title long-press copies userName instead.
     */
    String remark = "";
    /**
     * Set before a reload requested for request codes 212 or 213. The next showTitle call clears
     * it, marks the page limited and resets the header views.
     */
    boolean pendingRefresh = false;
    boolean limited = false;
    /**
     * Makes the first onResume load the home page even when AppHelper.isTipShown is false.
     */
    boolean firstLoad = true;
    /**
     * First liked work from the latest result, flagged as the pinned top item, or null;
     * getTopWorks returns it.
     */
    IWorksListModel topWorks = null;
    /**
     * The logged-in user's model, read at the end of onCreate. On the own page, bindHomePage
     * copies the pendant, badge and nickname color into it.
     */
    ICommunityUserCompleteModel communityUser;

    public void setTopWorks(IWorksListModel w) {
        topWorks = w;
    }

    public void setPageListener(HomePageListener l) {
        pageListener = l;
    }

    /**
     * Returns the header to its placeholder state. It hides sign-in, pendant, constellation,
     * level, sex icon and letter button, zeroes the four counters and the tab counts, and passes a
     * fixed string to loadBackground. An exception at any step silently skips the remaining steps.
     */
    private void resetViews() {
        try {
            signInLayout.setVisibility(View.GONE);
            topImage.setVisibility(View.GONE);
            constellationText.setVisibility(View.GONE);
            levelText.setVisibility(View.GONE);
            sexIcon.setVisibility(View.GONE);

            letterLayout.setVisibility(View.GONE);


            controller.loadBackground("aaaa", coverImage);
            attentionNum.setText("0");
            fansNum.setText("0");
            albumNum.setText("0");
            giftNum.setText("0");
            // The first tab uses the her_production wording here whichever page is shown;
            // bindHomePage restores the correct wording on the next result.
            productionTab.setText(String.format(getResources().getString(R.string.her_production), 0));
            chorusTab.setText(String.format(getResources().getString(R.string.launch_chorus), 0));
            forwardTab.setText(String.format(getResources().getString(R.string.forward_production), 0));
            // setListHeight(false) is skipped when initViewPager has not created the production
            // fragment.
            if (productionFragment != null) {
                productionFragment.setListHeight(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes any cached title for this user, shows the sign-in area with no count, and sets the
     * boolean "isChange" in the "userRelation" preferences to true.
     */
    @Override
    public void onRefresh() {
        if (AppHelper.cache.containsKey(userId)) {
            AppHelper.cache.remove(userId);
        }
        updateSignInCount(0);

        NetworkUtils.PreferenceUtil.putBoolean(this,
                "userRelation", "isChange",
                true);
    }

    /**
     * Stores the value as followStatus, which the title's right button passes to the report page.
     */
    @Override
    public void setTabIndex(int i) {
        followStatus = i;
    }

    /**
     * Stores the sign-in day count. Only when it is above zero does this show the count and pick
     * fontStyle30 for visibility 0, else fontStyle29; for example, setRange(3, 0) shows 3 in
     * fontStyle30. Zero or less leaves the display as it is.
     */
    @Override
    public void setRange(int value, int visibility) {
        signInDays = value;
        if (signInDays > 0) {
            updateSignInCount(signInDays);
            setNameTextStyle(visibility == 0 ? R.style.fontStyle30 : R.style.fontStyle29);
        }
    }

    @Override
    public void showHomePage(IGetUserHomePageResult pageData, Object type) {
        if (isFinishing()) {
            return;
        }
        homePageModel = pageData.getPageInfo();
        if (avatarImage != null) {
            avatarImage.setVisibility(View.VISIBLE);
        }
        if (type.equals("refresh")) {
            // The right button gets its icon here only for other users; updateTitle sets the own
            // page's icon.
            if (userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                titleView.setRightBtn(R.drawable.k40_tongyong_dbbt_gd_wdj);
            }
            attestLevel = pageData.getPageInfo().getAttest();
            worksModels.clear();
            homeItems.clear();
            homePageModel.setTag("head");
            homeItems.add(homePageModel);
            worksItems.clear();
            // The first liked work becomes the pinned top item: it is flagged with setIsUgctop,
            // kept as topWorks, and placed with the other liked works before the regular ones. For
            // example, 2 liked and 5 regular works give homeItems of head, 2 liked, 5 regular,
            // while worksModels gets 1 + 5 models.
            if (pageData.getLikedWorks().size() > 0) {
                pageData.getLikedWorks().get(0).setIsUgctop(true);
                worksItems.addAll(pageData.getLikedWorks());
                topWorks = pageData.getLikedWorks().get(0);
                homeItems.addAll(worksItems);
                worksModels.add(((IWorksListModel) worksItems.get(0)).getUgcModel());
            } else {
                topWorks = null;
            }
            for (int i = 0; i < pageData.getWorks().size(); i++) {
                worksModels.add(pageData.getWorks().get(i).getUgcModel());
            }
            homeItems.addAll(pageData.getWorks());
            // The listener receives only the regular works and the top work, not the combined
            // homeItems list.
            if (pageListener != null) {
                pageListener.onWorksChanged(pageData.getWorks(), topWorks);
            }
        } else {
            if (userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()
                    || remark == null || remark.trim().equals("")) {
                if (homePageModel != null && homePageModel.getNickName() != null) {
                    titleView.setTitle(homePageModel.getNickName());
                }
            }
        }
        // Runs for every result type, so topUgcId and the top work update even when the lists are
        // not rebuilt.
        if (pageData.getLikedWorks().size() > 0) {
            topUgcId = pageData.getLikedWorks().get(0).getUgcModel().getId();
            pageData.getLikedWorks().get(0).setIsUgctop(true);
            setTopWorks(pageData.getLikedWorks().get(0));
        } else {
            setTopWorks(null);
            topUgcId = 0;
        }
        bindHomePage(homePageModel);

        // Replays the current page so its fragment runs refreshTopWork with the updated data.
        onPageSelected(pageIndex);
    }

    /**
     * Paints the header from one page model: constellation, sex icon, title, signature, avatar and
     * pendant, level, four counters, follow state, cover and tab counts. It then shows or hides
     * buttons depending on whether the page is the user's own.
     */
    public void bindHomePage(final IUserHomePageModel model) {
        // The string "0" hides the constellation; any other value is passed to
        // AppHelper.setConstellationText.
        if (model.getConstellations().equals("0")) {
            constellationText.setVisibility(View.GONE);
        } else {
            constellationText.setVisibility(View.VISIBLE);
            AppHelper.setConstellationText(constellationText, model.getConstellations());
        }

        sexIcon.setVisibility(View.VISIBLE);
        if (model.getNickName() != null) {
            // A non-null nickname updates userName before updateTitle runs, so later titles and
            // long-press copies use the new name.
            this.userName = model.getNickName();
            updateTitle();
        }
        // Sex values 1 and 2 each pick their own icon; every other value falls back to the third
        // icon.
        if (model.getSex() == 1) {
            sexIcon.setImageResource(R.drawable.k40_tongyong_nan);
        } else if (model.getSex() == 2) {
            sexIcon.setImageResource(R.drawable.k40_tongyong_nv);
        } else {
            sexIcon.setImageResource(R.drawable.k40_tongyong_bq_bm);
        }
        signatureText.setText(" " + model.getIntroduction());
        avatarImage.loadImage(model.getHeadImage(), R.drawable.k40_tongyong_yhmrtx);


        // TextUtils.isEmpty is true for both null and "", so either case hides the pendant image.
        if (!TextUtils.isEmpty(model.getHeadPendantUrl())) {
            topImage.setVisibility(View.VISIBLE);
            topImage.loadImage(model.getHeadPendantUrl(), 0);
        } else {
            topImage.setVisibility(View.GONE);
        }
        // Only on the own page are pendant, badge and nickname color copied into communityUser, so
        // this needs onCreate to have set communityUser first.
        if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
            communityUser.setHeadPendantUrl(model.getHeadPendantUrl());
            communityUser.setBadgeUrl(model.getBadgeUrl());
            communityUser.setNickNameColor(model.getNickNameColor());
        }

        levelText.setVisibility(View.VISIBLE);
        levelText.setText("LV" + model.getLevel());

        attentionNum.setText(model.getAttentionNum() + "");
        fansNum.setText("" + model.getFansNum());
        albumNum.setText(model.getPicNum() + "");
        giftNum.setText(model.getGiftNum() + "");

        updateAttentionState(model.getStatus());
        if (controller != null) {
            controller.loadBackground(model.getCover(), coverImage);
        }

        Logger.info("num==1", model.getForwardNum() + "");
        // The first tab counts chorus MVs plus single MVs; for example, 3 + 4 shows 7. The chorus
        // tab shows getChorusresNum and the forward tab shows getForwardNum.
        int followProductionNum = (model.getChorusmvNum() + model.getSinglemvNum());
        int laundChorusNum = model.getChorusresNum();
        int forwardNum = model.getForwardNum();
        // The tab fields are fetched again from tabLayout because setupWithViewPager in
        // initViewPager replaced the tabs built in initViews. Each text is then set through both
        // the field and getTabAt, which refer to the same tab.
        chorusTab = tabLayout.getTabAt(1);
        chorusTab.setText(String.format(getResources().getString(R.string.launch_chorus), laundChorusNum));
        forwardTab = tabLayout.getTabAt(2);
        forwardTab.setText(String.format(getResources().getString(R.string.forward_production), forwardNum));
        tabLayout.getTabAt(1).setText(String.format(getResources().getString(R.string.launch_chorus), laundChorusNum));
        tabLayout.getTabAt(2).setText(String.format(getResources().getString(R.string.forward_production), forwardNum));
        // Own page: the follow and letter buttons are hidden, the message button appears only when
        // getHaveMessageBoard is 1, the first tab uses my_production, and sign-in is hidden.
        if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {

            if (model.getHaveMessageBoard() == 1) {
                messageLayout.setVisibility(View.VISIBLE);
                letterLayout.setVisibility(View.GONE);
                attentionLayout.setVisibility(View.GONE);
            } else {
                attentionLayout.setVisibility(View.GONE);
                letterLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
            }
            productionTab = tabLayout.getTabAt(0);
            productionTab.setText(String.format(getResources().getString(R.string.my_production), followProductionNum));
            tabLayout.getTabAt(0).setText(String.format(getResources().getString(R.string.my_production), followProductionNum));
            signInLayout.setVisibility(View.GONE);
        } else {
            // Other user's page: follow, letter and sign-in are shown and the first tab uses
            // her_production. Sign-in shows signInDays with its unit when above zero, otherwise
            // only the icon, matching the two layouts updateSignInCount produces.
            productionTab = tabLayout.getTabAt(0);
            productionTab.setText(String.format(getResources().getString(R.string.her_production), followProductionNum));
            tabLayout.getTabAt(0).setText(String.format(getResources().getString(R.string.her_production), followProductionNum));
            attentionLayout.setVisibility(View.VISIBLE);
            letterLayout.setVisibility(View.VISIBLE);
            signInLayout.setVisibility(View.VISIBLE);
            if (model.getHaveMessageBoard() == 1) {
                messageLayout.setVisibility(View.VISIBLE);
            } else {
                messageLayout.setVisibility(View.GONE);
            }
            if (signInDays > 0) {
                signInNum.setText("" + signInDays);
                signInNum.setVisibility(View.VISIBLE);
                signInButtonText.setText(ResourceUtil.getString(R.string.sign_in));
                signInUnit.setText(ResourceUtil.getString(R.string.time_second));
                signInUnit.setVisibility(View.VISIBLE);
                signInIcon.setVisibility(View.GONE);
            } else {
                signInIcon.setVisibility(View.VISIBLE);
                signInButtonText.setText(ResourceUtil.getString(R.string.sign_in));
                signInNum.setVisibility(View.GONE);
                signInUnit.setVisibility(View.GONE);
            }
            signInLayout.setGravity(Gravity.CENTER);
        }

        // Only on another user's page is the avatar listener replaced. Tapping the avatar then
        // opens the head image instead of the avatar menu from onClick, and it needs a network
        // connection first.
        if (userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
            avatarImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!AppHelper.isNetworkConnected(NewUserHomePageActivity.this)) {
                        Toasts.showDefaultToast(NewUserHomePageActivity.this, ResourceUtil.getString(R.string.the_network_isno_available));
                        return;
                    }
                    // ShowImageActivity receives a one-item list holding the head image URL, start
                    // position 0, image id 0, the viewed userId and isfromhead 1.
                    // overridePendingTransition(0, 0) removes the transition animation.
                    ArrayList<String> images = new ArrayList<String>(1);
                    images.add(model.getHeadImage());
                    Intent intent = new Intent();
                    intent.setClass(NewUserHomePageActivity.this, ShowImageActivity.class);
                    intent.putExtra("basePosition", 0);
                    intent.putExtra("userId", userId);
                    intent.putExtra("imageId", 0);
                    intent.putStringArrayListExtra("images", images);
                    intent.putExtra("isfromhead", 1);

                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            });
        }
    }

    /**
     * Reads an integer "status" from a JSON string and paints the follow button by the same code
     * rules as updateAttentionState; a missing key reads as 0 through optInt. It then shows the
     * follow button on other users' pages, clears the app bar's scroll flags and, if a reload was
     * pending, marks the page limited and resets the header. Malformed JSON only prints a stack
     * trace.
     */
    @Override
    public void showTitle(String status) {
        try {
            JSONObject json = new JSONObject(status);
            int isFollow = json.optInt("status");
            attentionIcon.setVisibility(View.VISIBLE);
            if (isFollow == 0 || isFollow == 4) {
                attentionText.setText(ResourceUtil.getString(R.string.attention));
                attentionIcon.setImageResource(R.drawable.k40_grzy_gz_wdj_new);
            } else if (isFollow == 2) {
                attentionText.setText(ResourceUtil.getString(R.string.already_attention));
                attentionIcon.setImageResource(R.drawable.k40_grzy_ygz_wdj);
            } else if (isFollow == 6) {
                attentionIcon.setImageResource(R.drawable.k40_grzy_hxgz_wdj);
                attentionText.setText(ResourceUtil.getString(R.string.mutual_concern));
            } else if (isFollow == 8) {
                attentionText.setText(ResourceUtil.getString(R.string.userhome_ychmd));
                attentionIcon.setVisibility(View.GONE);
            }
            if (userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                attentionLayout.setVisibility(View.VISIBLE);
            }
            if (appBar != null) {
                AppBarLayout.LayoutParams params =
                        (AppBarLayout.LayoutParams) appBar.getChildAt
                                (0).getLayoutParams();
                // With scroll flags 0, the app bar's first child no longer scrolls or collapses
                // with the content below it.
                params.setScrollFlags(0);
            }
            if (pendingRefresh) {
                pendingRefresh = false;
                limited = true;
                resetViews();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadStart() {

    }

    /**
     * Stores the argument as isBlack. When true, it also removes the cached title and shows the
     * sign-in area with no count. In every case it dismisses actionDialog if it is showing and
     * sets the relation preference flag.
     */
    @Override
    public void setVisible(boolean isShow) {

        isBlack = isShow;
        if (isShow) {
            if (AppHelper.cache.containsKey(userId)) {
                AppHelper.cache.remove(userId);
            }
            updateSignInCount(0);

        }


        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();

        }

        //设置用户关系变化的标志
        NetworkUtils.PreferenceUtil.putBoolean(this,
                "userRelation", "isChange",
                true);
    }

    /**
     * Locks the page. It hides the avatar, makes each tab view unclickable, shows limitLayout over
     * the content and disables the four counters, removing the listener only from the follow
     * count. It then forwards status to pageListener. A resId of -1 keeps the current follow
     * button; any other value is applied as a follow status code.
     */
    @Override
    public void showCount(String status, int resId) {
        avatarImage.setVisibility(View.GONE);
        if (tabLayout != null) {
            // The TabLayout's first child is cast to a LinearLayout and treated as holding one
            // view per tab, so disabling its children blocks tab taps.
            LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < ll.getChildCount(); i++) {
                View child = ll.getChildAt(i);
                if (child != null) {
                    child.setClickable(false);
                }
            }
        }
        if (limitLayout != null) {
            limitLayout.setVisibility(View.VISIBLE);
        }
        if (attentionCtn != null) {
            if (resId != -1) {
                updateAttentionState(resId);
            }
            // Only the follow-count container also loses its click listener; the other three are
            // disabled, so they do not fire clicks while they keep their listeners.
            attentionCtn.setEnabled(false);
            attentionCtn.setOnClickListener(null);
        }
        if (fansCtn != null) {
            fansCtn.setEnabled(false);
        }
        if (albumCtn != null) {
            albumCtn.setEnabled(false);
        }
        if (giftCtn != null) {
            giftCtn.setEnabled(false);
        }
        if (pageListener != null) {
            pageListener.onTitleChanged(status);
        }
    }

    /**
     * Shows a confirm dialog with the attention_cancle message. Its right button calls
     * unfollowUser and dismisses the dialog; the left button's handler has an empty body.
     */
    @Override
    public void hideLoading() {
        // confirmDialog is shared with onEmpty, and each call resets the message and listener, so
        // the most recent caller decides what the right button does.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(NewUserHomePageActivity.this);
        }
        confirmDialog.setMessage(ResourceUtil.getString(R.string.attention_cancle));
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase baseView) {
            }

            @Override
            public void onRightClicked(IUIViewBase baseView) {
                if (controller != null) {
                    controller.unfollowUser();
                }
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    @Override
    public void onLoadEnd() {

    }

    /**
     * Toasts the text only when isSucess is true and the text is non-empty; when isSucess is false
     * nothing is shown.
     */
    @Override
    public void showResult(boolean isSucess, String errorInfo) {
        if (isSucess && !TextUtils.isEmpty(errorInfo)) {
            Toasts.showDefaultToast(this, errorInfo);
        }

    }

    /**
     * Reloads the page, stores servers as the logged-in user's image, and toasts status when it is
     * non-empty.
     */
    @Override
    public void showPair(String status, String servers) {

        if (controller != null) {
            controller.loadUserHome("refresh");
        }
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().setImage(servers);
        showResult(true, status);
    }

    /**
     * Same reload and toast as showPair, but without touching the logged-in user's image.
     */
    @Override
    public void showDetail(String status, String servers) {
        if (controller != null) {
            controller.loadUserHome("refresh");
        }
        showResult(true, status);
    }

    /**
     * Stores the title mode and redraws the title, so modes 2 and 6 can switch another user's
     * title to a cached string.
     */
    @Override
    public void setSelected(int tab) {
        titleMode = tab;
        updateTitle();
    }

    /**
     * Uses the shared confirm dialog with the userhome_cancle_black message; its right button
     * calls unblockUser and dismisses the dialog.
     */
    @Override
    public void onEmpty() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(NewUserHomePageActivity.this);
        }
        confirmDialog.setMessage(ResourceUtil.getString(R.string.userhome_cancle_black));
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase baseView) {
            }

            @Override
            public void onRightClicked(IUIViewBase baseView) {
                if (controller != null) {
                    controller.unblockUser();
                }
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Zero or less shows only the sign-in icon and label. Above zero, the number and the
     * time_second unit replace the icon; for example, 5 shows "5" followed by the unit.
     * signInLayout is dereferenced, so initViews must have run first.
     */
    public void updateSignInCount(int count) {
        signInCount = count;
        if (count <= 0) {
            signInIcon.setVisibility(View.VISIBLE);
            signInButtonText.setText(ResourceUtil.getString(R.string.sign_in));
            signInNum.setVisibility(View.GONE);
            signInUnit.setVisibility(View.GONE);
        } else {
            signInNum.setText("" + count);
            signInNum.setVisibility(View.VISIBLE);
            signInButtonText.setText(ResourceUtil.getString(R.string.sign_in));
            signInUnit.setText(ResourceUtil.getString(R.string.time_second));
            signInUnit.setVisibility(View.VISIBLE);
            signInIcon.setVisibility(View.GONE);
        }
        signInLayout.setGravity(Gravity.CENTER);
    }

    /**
     * Applies a text appearance only to the sign-in number and does nothing before initViews has
     * found it.
     */
    public void setNameTextStyle(int style) {
        if (signInNum != null) {
            signInNum.setTextAppearance(this, style);
        }
    }

    /**
     * 显示/设置标题
     */
    private void updateTitle() {
        // Own page: a fixed my_page title, a visible right button padded by 25 scaled units on
        // each side with its own icon, and isMyPage set true. Other pages: if titleMode is 2 or 6
        // and AppHelper.cache holds a non-empty string for userId, that string is the title;
        // otherwise userName is.
        if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
            titleView.setTitle(ResourceUtil.getString(R.string.my_page));
            titleView.setRightButtonVisibile(View.VISIBLE);
            titleView.getRightIv().setPadding(me.lxw.dtl.scale.ScreenAdapter.scale(25), me.lxw.dtl.scale.ScreenAdapter.scale(25),
                    me.lxw.dtl.scale.ScreenAdapter.scale(25),
                    me.lxw.dtl.scale.ScreenAdapter.scale(25));
            titleView.setRightBtn(R.drawable.k40_w_wdzy_pf_wdj);
            isMyPage = true;
        } else {
            if ((titleMode == 2 || titleMode == 6)
                    && AppHelper.cache.containsKey(userId)) {
                // The cache entry is cast to String; a null or empty entry falls through to
                // userName.
                String str = (String) AppHelper.cache.get(userId);
                if (str != null && !"".equals(str)) {
                    titleView.setTitle(str);
                    return;
                }
            }
            titleView.setTitle(userName);
        }
    }

    /**
     * Reuses menuDialog with the avatar items and preselects index 0. Items 1 and 3 pass 1 or 0 to
     * startCrop and upload the cropped path as "headimage" with 1; item 2 passes 3 and sends the
     * path through sendComment. The dialog closes after items 1 to 3, while any other index
     * returns and leaves it open.
     */
    private void showAvatarDialog() {
        if (menuDialog == null) {
            menuDialog = new MenuListDialog(this);
        }
        menuDialog.setItems(avatarMenuItems);
        menuDialog.setSelectedIndex(0);
        menuDialog
                .setListener(new IListDialog.IListDialogListener() {

                    @Override
                    public void onItemSelected(int index) {
                        switch (index) {
                            case 1:
                                CropImageLauncher.getInstance().startCrop(NewUserHomePageActivity.this, 1, new CropImageLauncher.CropCallback() {
                                    @Override
                                    public void onCropResult(String path) {
                                        // A null crop path skips the upload, as does a missing
                                        // presenter.
                                        if (path != null) {
                                            if (controller != null) {
                                                controller.uploadImage(path, "headimage", 1);
                                            }
                                        }
                                    }
                                });
                                break;
                            case 2:
                                CropImageLauncher.getInstance().startCrop(NewUserHomePageActivity.this, 3, new CropImageLauncher.CropCallback() {
                                    @Override
                                    public void onCropResult(String path) {
                                        if (path != null) {
                                            if (controller != null) {
                                                controller.sendComment(path);
                                            }
                                        }
                                    }
                                });
                                break;
                            case 3:
                                CropImageLauncher.getInstance().startCrop(NewUserHomePageActivity.this, 0, new CropImageLauncher.CropCallback() {
                                    @Override
                                    public void onCropResult(String path) {
                                        if (path != null) {
                                            if (controller != null) {
                                                controller.uploadImage(path, "headimage", 1);

                                            }
                                        }
                                    }
                                });
                                break;
                            default:
                                return;
                        }
                        menuDialog.dismiss();
                    }
                });
        menuDialog.show();
    }

    /**
     * Only the page owner gets the cover menu; for other users this returns at once. It follows
     * the avatar menu's layout but uploads as "albumimage" with 2, and item 2 goes through
     * sendReply.
     */
    private void showCoverDialog() {
        if (userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
            return;
        }
        // menuDialog is shared with the avatar menu, so its items, selection and listener are
        // reset on each open.
        if (menuDialog == null) {
            menuDialog = new MenuListDialog(this);
        }
        menuDialog.setItems(otherTabNames);
        menuDialog.setSelectedIndex(0);
        menuDialog
                .setListener(new IListDialog.IListDialogListener() {

                    @Override
                    public void onItemSelected(int index) {
                        switch (index) {
                            case 1:
                                CropImageLauncher.getInstance().startCrop(NewUserHomePageActivity.this, 1, new CropImageLauncher.CropCallback() {
                                    @Override
                                    public void onCropResult(String path) {
                                        if (path != null) {
                                            if (controller != null) {
                                                controller.uploadImage(path, "albumimage", 2);
                                            }
                                        }
                                    }
                                });
                                break;
                            case 2:
                                CropImageLauncher.getInstance().startCrop(NewUserHomePageActivity.this, 3, new CropImageLauncher.CropCallback() {
                                    @Override
                                    public void onCropResult(String path) {
                                        if (path != null) {
                                            if (controller != null) {
                                                controller.sendReply(path);
                                            }
                                        }
                                    }
                                });
                                break;
                            case 3:
                                CropImageLauncher.getInstance().startCrop(NewUserHomePageActivity.this, 0, new CropImageLauncher.CropCallback() {
                                    @Override
                                    public void onCropResult(String path) {
                                        if (path != null) {
                                            if (controller != null) {
                                                controller.uploadImage(path, "albumimage", 2);
                                            }
                                        }
                                    }
                                });
                                break;
                            default:
                                return;
                        }
                        menuDialog.dismiss();
                    }
                });
        menuDialog.show();
    }

    /**
     * Creates the three fragments for this userId, userName and isMyPage in the order production,
     * chorus, forward; tab indices 0 to 2 and the switch statements elsewhere rely on that order.
     * Any exception is logged and stops the rest of the setup.
     */
    private void initViewPager() {
        try {
            viewPager = (ViewPager) findViewById(R.id.vp_body);
            fragments = new ArrayList<Fragment>();
            if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                isMyPage = true;
            } else {
                isMyPage = false;
            }
            productionFragment = ProductionFragment.newInstance(userId, 5, isMyPage, userName);
            launchChorusFragment = LaunchChorusFragment.newInstance(userId, 3, isMyPage, userName);
            forwardFragment = ForwardProduFragment.newInstance(userId, 4, isMyPage, userName);
            fragments.add(productionFragment);
            fragments.add(launchChorusFragment);
            fragments.add(forwardFragment);
            // The adapter keeps this same fragments list, so its page order matches the fragment
            // fields.
            HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
            // 选项卡关联viewpager
            tabLayout.setupWithViewPager(viewPager);
            // setupWithViewPager rebuilds the tabs from the adapter, which defines no page titles,
            // so each text is set again here: tab 0 with a zero count in own or other wording, and
            // tabs 1 and 2 from tabTitles.
            String hisproduStr = String.format(getResources().getString(R.string.her_production), 0);
            String myproduStr = String.format(getResources().getString(R.string.my_production), 0);
            if (userId == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                tabLayout.getTabAt(0).setText(myproduStr);
            } else {
                tabLayout.getTabAt(0).setText(hisproduStr);
            }
            tabLayout.getTabAt(1).setText(tabTitles.get(1));
            tabLayout.getTabAt(2).setText(tabTitles.get(2));
            viewPager.setCurrentItem(0);

        } catch (Exception e) {
            Logger.error("initViewPager", "initViewPager", e);
        }
    }

    /**
     * Creates the presenter on first use, with this activity as both context and view; onCreate
     * normally creates it already.
     */
    public UserHomePresenter getController() {
        if (controller == null) {
            controller = new UserHomePresenter(this, this, userId, userName);
        }
        return controller;
    }

    /**
     * Adds the three mic actions to the filter and records that the receiver is registered, so
     * onStop knows to unregister it. onResume calls this on each resume while an order exists.
     */
    public void registerMicReceiver() {
        IntentFilter filter = new IntentFilter();  // 创建一个广播过滤器对象用于接收广播
        filter.addAction("successMic");
        filter.addAction("turntoMic");
        filter.addAction("failmic");
        this.registerReceiver(micReceiver, filter);
        micReceiverRegistered = true;

    }

    public IWorksListModel getTopWorks() {
        return topWorks;
    }

    /**
     * The checks run one after another. Result 256 reads "isblack" and reloads. Request 4 with
     * result 5 reloads and sets the title. Result 100 updates the album count. Otherwise, request
     * 212 or 213 marks a pending refresh and reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 256) {
            isBlack = data.getBooleanExtra("isblack", false);

            if (controller != null) {
                controller.loadUserHome("refresh");
            }
        }
        if (requestCode == 4 && resultCode == 5) {

            if (controller != null) {
                controller.loadUserHome("refresh");
            }

            if (data != null) {
                String result = data.getStringExtra("result");
                // An empty "result" restores userName as the title; any other value becomes the
                // title.
                if (!"".equals(result)) {
                    titleView.setTitle(result);
                } else {
                    titleView.setTitle(userName);
                }
            } else {
                titleView.setTitle(userName);
            }
        }

        if (resultCode == 100) {// 100 --->在相册中添加照片了
            int imgSize = data.getIntExtra("imgSize", -1);
            // imgSize defaults to -1, so only a positive count replaces the album number.
            if (imgSize > 0) {
                albumNum.setText("" + imgSize);
            }
        }else if(requestCode == 212 || requestCode == 213){
            if( controller!= null ){
                // pendingRefresh makes the next showTitle call mark the page limited and reset the
                // header.
                pendingRefresh = true;
                controller.loadUserHome("refresh");
            }
        }
    }

    /**
     * Every header click first needs a network connection and a presenter. Sign-in, follow,
     * letter, message and the four counters go to handleMenuAction with a per-view code, while the
     * avatar and cover open local menus. After bindHomePage has run on another user's page, the
     * avatar has its own listener and no longer reaches this method.
     */
    @Override
    public void onClick(View v) {
        if (!AppHelper.isNetworkConnected(this)) {
            Toasts.showDefaultToast(this, ResourceUtil.getString(R.string.the_network_isno_available));
            return;
        }
        if (controller == null) {
            controller = new UserHomePresenter(this, this, userId, userName);
        }
        switch (v.getId()) {
            case R.id.iv_head:
                showAvatarDialog();
                break;
            case R.id.ll_sign:
                controller.handleMenuAction(1111);
                break;
            case R.id.rl_attention:
                controller.handleMenuAction(2210);
                break;
            case R.id.rl_letter:
                controller.handleMenuAction(2220);
                break;
            case R.id.rl_msg:
                controller.handleMenuAction(2230);
                break;
            case R.id.ll_atten_ctn:
                controller.handleMenuAction(8010);
                break;
            case R.id.ll_fans_ctn:
                controller.handleMenuAction(8020);
                break;
            case R.id.ll_album_ctn:
                controller.handleMenuAction(8030);
                break;
            case R.id.ll_gift_ctn:
                controller.handleMenuAction(8040);
                break;
            case R.id.niv_head:
                showCoverDialog();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds itself to AppHelper only while an order exists, then sets AppConfig.userId to
        // "home_page", or to the "from" extra when that is non-empty. The intent must carry an
        // extras bundle. The presenter is created before the init steps, loadFriend starts right
        // after them, and communityUser is read last.
        super.onCreate(savedInstanceState);
        if(LiveRoomManager.getInstance(this).isOrdered()){
            AppHelper.addActivity(this);
        }
        AppConfig.userId="home_page";
        AppHelper.setStatusBarTranslucent(this);
        setContentView(R.layout.activity_user_home_page);
        homeMenu = new ActivityPageSwitcher(this);

        ActivityRegistry.add(this);

        // Bundle.getInt returns 0 when "user_id" is missing.
        userId = getIntent().getExtras().getInt("user_id");
        userName = getIntent().getExtras().getString("userName");
        this.fromSource=getIntent().getExtras().getString("from");
        if(!TextUtils.isEmpty(this.fromSource))
        {
            AppConfig.userId=this.fromSource;
        }
        // navHeight holds the status bar height only on API 19 and above; otherwise it stays 0.
        if (Build.VERSION.SDK_INT >= 19) {
            navHeight = AppHelper.getStatusBarHeight();
        }
        controller = new UserHomePresenter(this, this, userId, userName);
        initViews();
        initListeners();
        initViewPager();

        controller.loadFriend(userId);
        communityUser = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
    }

    @Override
    protected void onDestroy() {
        // Clears AppConfig.userId, detaches the download listener, removes the activity from
        // ActivityRegistry while only printing any exception there, and calls startCrop with a
        // null activity and callback.
        super.onDestroy();
        AppConfig.userId="";
        if (downloadManager != null && downloadListener != null) {
            downloadManager.removeListener2(downloadListener);
        }
        try{
            ActivityRegistry.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CropImageLauncher.getInstance().startCrop(null, 3, null);
        downloadManager.removeListener2(downloadListener);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Logger.debug("verticalOffset", "offset" + verticalOffset);
        if (viewPager == null) {
            return;
        }
        if (verticalOffset == 0) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    if (productionFragment != null)
                        productionFragment.setRefreshMode(true);
                    break;
                case 1:
                    if (launchChorusFragment != null)
                        launchChorusFragment.setPullMode(true);
                    break;
                case 2:
                    if (forwardFragment != null)
                        forwardFragment.setRefreshMode(true);
                    break;
            }
        } else {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    if (productionFragment != null)
                        productionFragment.setRefreshMode(false);
                    break;
                case 1:
                    if (launchChorusFragment != null)
                        launchChorusFragment.setPullMode(false);
                    break;
                case 2:
                    if (forwardFragment != null)
                        forwardFragment.setRefreshMode(false);
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
        switch (position) {
            case 0:
                productionFragment.refreshTopWork();
                break;
            case 1:
                launchChorusFragment.refreshTopWork();
                break;
            case 2:
                forwardFragment.refreshTopWork();
                break;
        }
    }

    @Override
    protected void onPause() {
        if (playOrStopDialog != null) {
            playOrStopDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.userId="home_page";
        if(!TextUtils.isEmpty(this.fromSource))
        {
            AppConfig.userId=this.fromSource;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbarLayout.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = collapsingToolbar.getLayoutParams();

        if(LiveRoomManager.getInstance(getApplicationContext()).isOrdered()){
            layoutParams.topMargin = me.lxw.dtl.scale.ScreenAdapter.scale(160);
            layoutParams1.height = me.lxw.dtl.scale.ScreenAdapter.scale(1034);
        } else {
            layoutParams.topMargin = 0;
            layoutParams1.height = me.lxw.dtl.scale.ScreenAdapter.scale(874);
        }
        toolbarLayout.setLayoutParams(layoutParams);
        collapsingToolbar.setLayoutParams(layoutParams1);
        if(titleView != null){
            titleView.setIsShowLiveTitle(LiveRoomManager.getInstance(getApplicationContext()).isOrdered());
        }
        if(LiveRoomManager.getInstance(this).isOrdered()){
            registerMicReceiver();
        }
        // Loads the home page on the first resume, or when AppHelper.isTipShown is set, and clears
        // both flags so later resumes do not reload.
        if (AppHelper.isTipShown||firstLoad){
            controller.loadUserHome("refresh");
            AppHelper.isTipShown=false;
            firstLoad=false;
        }
        // A non-empty AppHelper.pendingText is toasted once and then cleared.
        if(!AppHelper.pendingText.equals("")){
            showResult(true,AppHelper.pendingText);
            AppHelper.pendingText="";
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters only if onResume registered the receiver.
        if(micReceiver!=null&& micReceiverRegistered){
            this.unregisterReceiver(micReceiver);
            micReceiverRegistered = false;
        }
    }

    /**
     * Serves the fragments in list order. destroyItem has an empty body, which replaces
     * FragmentPagerAdapter's default detach, so pages stay attached when the pager drops them.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public HomePagerAdapter(FragmentManager fm, ArrayList<Fragment>
                fragments) {
            super(fm);
            this.fragments = fragments;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Observer callbacks: onTitleChanged receives the status string from showCount, and
     * onWorksChanged receives the regular works and the top work after each "refresh" result.
     */
    public interface HomePageListener {
        public void onTitleChanged(String s);

        public void onWorksChanged(ArrayList<IWorksListModel> works, IWorksListModel topWork);
    }
}
