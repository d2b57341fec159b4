/*
 * Builds a "me" page fragment around a recycler list whose first row is a user header and whose
 * other rows are menu entries carrying new-item flags. onCreate fills the shared items list, then
 * builds the title bar, the list, the controller and the listeners, so every row's model type
 * equals its list position. Flags are computed from MessageManager counts when the rows are built,
 * again in onResume, and afterwards by registered callbacks that update and redraw single rows
 * only when a flag actually changes. A polling Handler waits for the login model's switch data to
 * load, then copies userSignOff, which decides whether row 8 is shown. Builds with isDebug on and
 * isUsePGY off get an extra row that stores a chosen server URL in preferences, and every listener
 * registered in onCreate is removed again in onDestroy.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.impls.controller.login.LoginFlow;
import com.ralnenix.karaoke.impls.controller.me.MyController;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.chatdb.DoneCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.model.IconTitleModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.UIMenuItemView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ISystemSwitchResult;
import com.ralnenix.karaoke.interfaces.controller.IMyController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.ILoginSwitchModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

public class NewMyActivity extends BaseFragment {
    TitleBarView titleBar;
    UIRelativeLayout headerLayout;
    UIRelativeLayout userInfoLayout;
    /**
     * Built in initIconList over the same items list; rows are redrawn through
     * notifyDataSetChanged or notifyItemChanged after their models change.
     */
    IUIRecyclerViewWithData<IconTitleModel> iconList;
    /**
     * Row models shared by the list and all flag updates. Index, model type and list position are
     * kept equal, so items.get(n) always refers to the row at position n.
     */
    ArrayList<IconTitleModel> items = new ArrayList<IconTitleModel>();
    IMyController controller;
    /**
     * Titles loaded from R.array.my_private_message in onCreate; they are matched to iconIds by
     * index in addMenuItems.
     */
    String[] menuTitles;
    /**
     * Assigned at the end of initIconList and read in onResume, so initIconList must run before
     * the first resume.
     */
    SharedPreferences prefs;

    /**
     * Mirrors the "isClickUserSign" preference read in onResume; while it is false, row 8 is
     * forced to show a flag.
     */
    boolean userSignClicked;
    /**
     * Copied from the switch model by refreshHandler. It stays 0 until the switch data loads, and
     * while it is 0 setModel hides row 8.
     */
    int userSignOff;
    /**
     * Created in onCreate; showLoading and hideLoading tolerate it being null.
     */
    LoadingDialog2 loadingDialog;

    AvatarImageView avatarView;
    RemoteImageView pendantView;
    UITextView loginButton;
    /**
     * Used by the row-8 click handler; the controller gets its own ActivityPageSwitcher from
     * getPageSwitcher instead.
     */
    ActivityPageSwitcher pageSwitcher;

    int userId;

    MenuListDialog serverDialog;
    /**
     * Entries for the server dialog. Index 0 is rewritten as a current-server label each time the
     * dialog opens and is ignored when picked, and the entry equal to "手动输入" opens a text input
     * instead of storing a URL.
     */
    String[] serverOptions = {"",
            "http://203.0.113.10:91",
            "http://203.0.113.20:80",
            "http://203.0.113.10:80",
            "http://test1.server.example",
            "http://test2.server.example",
            "http://test2.server.example:9090",
            "手动输入"};

    /**
     * Turns parallel icon and title arrays into row models and appends them to list, computing
     * each row's starting flag. menuTitles must hold at least iconIds.length entries, because
     * titles are read by the icon index.
     */
    private void addMenuItems(ArrayList<IconTitleModel> list, int[] iconIds, String[] menuTitles) {
        // Both flags come from build resources, so the extra server row appears or not for the
        // whole build, not per user.
        boolean isDebugVersion = getResources().getBoolean(R.bool.isDebug);
        boolean canUseUmeng = getResources().getBoolean(R.bool.isUsePGY);
        int[] iconIdsNew = iconIds;
        String[] menuTitlesNew = menuTitles;
        // Debug builds get an extra entry for switching the server
        if (isDebugVersion && !canUseUmeng) {
            // The extended arrays are one slot longer than iconIds, and that last slot receives
            // the server-switch entry. With the 11 entries of iconIds, the new row lands at index
            // 11 and gets type 11.
            iconIdsNew = new int[iconIds.length + 1];
            menuTitlesNew = new String[iconIds.length + 1];
            // If menuTitles is longer than iconIds.length + 1, this copy throws
            // IndexOutOfBoundsException. If it is exactly one longer, its last title is replaced
            // by the server-switch title.
            System.arraycopy(iconIds, 0, iconIdsNew, 0, iconIds.length);
            System.arraycopy(menuTitles, 0, menuTitlesNew, 0, menuTitles.length);
            iconIdsNew[iconIds.length] = R.drawable.k40_wo_zl;
            menuTitlesNew[iconIds.length] = "切换服务器";
        }
        // Each model's type is set to its index. This makes index 0 the header (type 0) and lets
        // setModel, the click handler and the flag listeners address rows by position.
        for (int i = 0; i < iconIdsNew.length; i++) {
            IconTitleModel model = new IconTitleModel();
            model.setIconId(iconIdsNew[i]);
            model.setTitle(menuTitlesNew[i]);
            model.setType(i);
            boolean needFlag = false;
            // Only indexes 2, 3, 6, 7 and 9 get a computed flag here; every other row keeps the
            // model's default flag.
            if (i == 2) {
                needFlag = MessageManager.getInstance().hasNewPrivateMessage();
                model.setIsFlag(needFlag);
            } else if (i == 3) {
                needFlag = MessageManager.getInstance().hasNewMessage();
                model.setIsFlag(needFlag);
            } else if (i == 7) {
                needFlag = (MessageManager.getInstance().getCount(NotificationListener.NotificationType.emojis_new) != 0);
                model.setIsFlag(needFlag);
            } else if (i == 9) {
                int num = MessageManager.getInstance().getCount(NotificationListener.NotificationType.account_new);
                Logger.debug("flag------", num + "    initPager");
                if (num > 0) {
                    needFlag = true;
                } else {
                    needFlag = false;
                }
                model.setIsFlag(needFlag);
            } else if (i == 6) {
                int num = MessageManager.getInstance().getCount(NotificationListener.NotificationType.gift_new);
                int num1 = MessageManager.getInstance().getCount(NotificationListener.NotificationType.pendant_new);
                if (num > 0 || num1 > 0) {
                    needFlag = true;
                } else {
                    needFlag = false;
                }
                model.setIsFlag(needFlag);
            }

            list.add(model);
        }
    }

    /**
     * Icons indexed by row. Index 0 is a placeholder for the header row, which draws no menu icon.
     */
    int[] iconIds = {
            0,
            R.drawable.k40_wo_zl,
            R.drawable.k40_wo_sx,
            R.drawable.k40_wo_xx,
            R.drawable.k40_w_bdzp,
            R.drawable.k40_w_sst,
            R.drawable.k40_wo_lw,
            R.drawable.k40_wo_bq,
            R.drawable.k40_wo_qdlj,
            R.drawable.k40_wo_wdzh,
            R.drawable.k40_wo_sz};

    /**
     * Registered with the login manager in onCreate and removed in onDestroy. It keeps the page in
     * step with the login state.
     */
    private ILoginManagerListener loginListener = new ILoginManagerListener() {
        @Override
        public void onLoginStateChange() {
            // The list refresh is posted to the main thread, so this callback can arrive on any
            // thread. A full refresh rebinds row 0, whose setModel rebuilds the header for the new
            // login state.
            userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    iconList.notifyDataSetChanged();
                }
            });

        }

        @Override
        public void onLogin() {
            // Starts a new login flow only when the login manager reports a logged-in user.
            if (LoginManager.getInstance().isLoggedIn()) {
                LoginFlow loginFlow = new LoginFlow();
                // The callback overrides nothing, so the flow runs without the page reacting to
                // its outcome.
                loginFlow.setCallback(new LoginFlow.Callback() {

                });
                loginFlow.start();
            }
        }

    };

    /**
     * Recomputes the flags of rows 2, 3, 7, 8 and 9 in place and skips the rest, including row 6.
     * It only updates the models; the list shows the new values when those rows are next bound.
     */
    private void refreshFlags() {
        for (int i = 0; i < items.size(); i++) {
            IconTitleModel model = items.get(i);
            boolean needFlag = false;
            if (i == 2) {
                needFlag = MessageManager.getInstance().hasNewPrivateMessage();
            } else if (i == 3) {
                needFlag = MessageManager.getInstance().hasNewMessage();
            } else if (i == 7) {
                needFlag = MessageManager.getInstance().getCount(NotificationListener.NotificationType.emojis_new) != 0;
            } else if (i == 9) {
                int num = MessageManager.getInstance().getCount(NotificationListener.NotificationType.account_new);
                Logger.debug("flag------", num + "     refreshFlag");
                if (num > 0) {
                    needFlag = true;
                } else {
                    needFlag = false;
                }
            } else if (i == 8) {
                needFlag = false;
            } else {
                continue;
            }
            model.setIsFlag(needFlag);
        }
    }

    /**
     * Fetches the system switch data once per login model. After it has loaded successfully, later
     * calls do nothing, and after a failure the next onResume tries again.
     */
    private void requestSwitchInfo() {
        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().isLoaded()) {
            IBusinessListener listener = new IBusinessListener() {
                // Helper reached only through onLoadComplete. It stores the switch model, marks
                // the login model as loaded so the fetch is not repeated, redraws the list and
                // closes the loading dialog.
                public void onSwitchLoaded(ISystemSwitchResult result, Object arg1) {
                    KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setSwitchModel(result.getSystemSwitch());
                    KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(true);
                    iconList.notifyDataSetChanged();
                    hideLoading();
                }

                @Override
                public void onLoadComplete(Object result, Object from) {
                    // Assumes the business layer delivers an ISystemSwitchResult; any other result
                    // type throws ClassCastException here.
                    onSwitchLoaded((ISystemSwitchResult) result, from);
                }

                @Override
                public void onLoading(Object from) {
                    showLoading();
                }

                @Override
                public void onLoadFailed(IDataSourceError resultCode, Object from) {
                    // The loaded flag is reset to false so the next requestSwitchInfo call and the
                    // refreshHandler poll both treat the data as missing.
                    hideLoading();
                    KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setLoaded(false);
                }
            };
            // The second argument is passed back as the "from" value of the listener callbacks;
            // this call passes null.
            BusinessFactory.getInstance().getLoginCorrelationBusiness().loadSystemSwitch(listener, null);
        }
    }

    /**
     * Shows the dialog only when it exists and is hidden, so repeated loading callbacks do not
     * stack show calls.
     */
    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Only dismisses a dialog that is showing, which lets onDestroy and the failure path call it
     * unconditionally.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The view id set here is the anchor that initIconList uses to place the list, so the title
     * bar must be added first.
     */
    void initTitleBar() {
        titleBar = new TitleBarView(getActivity(),
                IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(123);
        titleBar.setTitle(ResourceUtil.getStringById(R.string.myself));
        rootView.addView(titleBar);
    }

    /**
     * Needs items to be filled already (addMenuItems runs first in onCreate) and needs the title
     * bar's view id. It also loads prefs, which onResume relies on.
     */
    void initIconList() {
        iconList = new RecyclerViewWithData<IconTitleModel>(getActivity());
        // The top offset comes from headerLayout's height at the time of this call, since the
        // layout was only just created in onCreate.
        iconList.setLayout(0, headerLayout.getHeight(), -1, -1);
        iconList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        iconList.setLayoutManager(new LinearLayoutManager(getActivity()));
        iconList.setItemWithTypeListener(new IListViewItemWithTypeListener<IconTitleModel>() {

            @Override
            public IUIListItem<IconTitleModel> createItem(int type) {
                return new IconTitleItem(getActivity(), type);
            }

            @Override
            public int getItemTypeCount() {
                // There are two view types: 0 for the header row and 1 for every menu row,
                // matching getItemType below.
                return 2;
            }

            @Override
            public int getItemType(IconTitleModel model) {
                // Only the header model has type 0, so the header gets its own item layout and
                // every menu row shares view type 1.
                if (model.getType() == 0)
                    return 0;
                else
                    return 1;
            }
        });

        iconList.setItemClickListener(new IListViewOnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Row 8 is handled here instead of by the controller. Logged-in users get the sign
                // reward web page titled with R.string.day_award_title; anyone else is sent to
                // showSuccessPage.
                if (position == 8) {
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        pageSwitcher.openSinginTlkgWeb(getResources().getString(R.string.day_award_title), AppHelper.getSignRewardUrl(), 1);
                    } else {
                        pageSwitcher.showSuccessPage();
                    }
                } else {
                    controller.onItemClick(position);
                }
            }

        });
        // Placed relative to the title bar's view id, which initTitleBar set to 123.
        rootView.addView(iconList, -1, 3, titleBar.getViewId());

        // Adds the rows already built by addMenuItems; later flag changes update these same model
        // objects.
        iconList.addItems(items);
        prefs = AppHelper.getAppPrefs(getActivity());
    }


    /**
     * Login model captured by checkLoginState. The handler reads it on every message, so it must
     * be set before any message is sent.
     */
    private LoginModel loginState;
    /**
     * Polls for the switch data without blocking. The Handler binds to the looper of the thread
     * that constructs the fragment and reacts to two message codes.
     */
    Handler refreshHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Code 0 is the poll: it moves to code 1 once the login model is loaded and
                // otherwise checks again one second later. If loginState is null, polling stops.
                case 0: {
                    if (loginState != null) {
                        if (loginState.isLoaded()) {
                            refreshHandler.sendEmptyMessage(1);
                        } else {
                            // Each unloaded check schedules exactly one more, so at most one poll
                            // chain is active; checkLoginState clears queued polls before starting
                            // a new chain.
                            refreshHandler.sendEmptyMessageDelayed(0, 1 * 1000);
                        }
                    }
                    break;
                }
                // Code 1 copies userSignOff and redraws the list so setModel can show or hide row
                // 8. A missing switch model leaves the previous userSignOff in place.
                case 1:
                    if (loginState != null) {
                        ILoginSwitchModel loginSwitchModel = loginState.getSwitchModel();
                        if (loginSwitchModel != null) {
                            userSignOff = loginSwitchModel.getUserSignOff();
                            if (iconList != null) {
                                iconList.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Starts the poll, or applies the switch data right away when it has already loaded. It
     * removes pending code-0 messages first so that repeated resumes do not run parallel poll
     * chains.
     */
    public void checkLoginState() {
        loginState = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel();
        refreshHandler.removeMessages(0);
        if (loginState != null) {
            if (loginState.isLoaded()) {
                refreshHandler.sendEmptyMessage(1);
            } else {
                refreshHandler.sendEmptyMessageDelayed(0, 1 * 1000);
            }
        }
    }

    /**
     * Order is significant: items must be filled before initIconList adds them, the title bar must
     * exist before the list is placed under it, and the loading dialog must exist before
     * onResume's switch request can show it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        // rootView comes from BaseFragment and is used here as the container for the title bar and
        // the list.
        userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        rootView.setBackgroundColor(Color.rgb(235, 233, 238));
        menuTitles = getContext().getResources().getStringArray(R.array.my_private_message);
        addMenuItems(items, iconIds, menuTitles);
        loadingDialog = new LoadingDialog2(getActivity());
        initTitleBar();
        headerLayout = new UIRelativeLayout(getActivity());
        headerLayout.setSize(-1, -2);
        initIconList();

        controller = new MyController();
        // The controller calls onRefresh to open the server dialog and getPageSwitcher to
        // navigate.
        controller.setControlListener(new IMyController.IMyControlListener() {
            @Override
            public void onRefresh() {
                String server = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getString("server_url", "");
                // Builds the label row. If the stored "server_url" is empty, the label shows the
                // R.string.host value, so a fresh install reads "当前是:" followed by that host;
                // otherwise it shows the stored URL.
                serverOptions[0] = "当前是:".concat("".equals(server) ? getResources().getString(R.string.host) : server);
                // The dialog and its listener are created once and reused; later opens only update
                // the label entry, reset the selection and show the dialog again.
                if (serverDialog == null) {
                    serverDialog = new MenuListDialog(getActivity());
                    serverDialog.setItems(serverOptions);
                    serverDialog.setListener(new IListDialog.IListDialogListener() {
                        @Override
                        public void onItemSelected(int Id) {
                            // Index 0 is the label row, so picking it leaves the dialog open and
                            // changes nothing.
                            if (Id == 0)
                                return;
                            String server = serverOptions[Id];
                            // Manual entry stores the typed text as "server_url" only when it is
                            // submitted; the dialog hint asks the user to restart the app after
                            // setting it.
                            if (server.equals("手动输入")) {
                                DialogHelper.showInputDialog(getActivity(), "例如：http://203.0.113.10:80(不支持正式服务器)\n设置完需要手动重启软件", 1000, new ConfirmDialog.InputListener() {
                                    @Override
                                    public void onTextChanged(View view, String text) {
                                    }

                                    @Override
                                    public void onTextSubmitted(View view, String text) {
                                        // The text is stored exactly as typed, with no format
                                        // check in this code.
                                        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putString("server_url", text);
                                    }
                                }, "取消", "确定");
                            } else {
                                // A preset choice is stored immediately, and the dismiss listener
                                // set next restarts at the welcome activity once the dialog
                                // closes.
                                PreferenceUtils.getInstance(BaseApplication.getAppContext()).putString("server_url", server);
                                serverDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        AppHelper.startWelcomeActivity(KaraokeApplication.getAppContext());
                                    }
                                });
                            }
                            // Runs for both the manual and the preset branch. For a preset it also
                            // triggers the welcome activity through the dismiss listener.
                            serverDialog.dismiss();
                        }
                    });
                }
                // Resets the highlight to the label row before every show.
                serverDialog.setSelectedIndex(0);
                serverDialog.show();
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }
        });
        // Called after setControlListener so that the controller has its listener when it
        // initialises.
        controller.init();
        // Paired with removeListener in onDestroy.
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().addListener(loginListener);

        // Keeps row 2 in step with private messages. The flag is read in the callback and applied
        // on the main thread.
        flagListener = new DoneCallback() {
            @Override
            public void onDone() {
                final boolean isChange = MessageManager.getInstance().hasNewPrivateMessage();
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        // Row 2 is redrawn only when its flag actually changes, which avoids
                        // redundant rebinds.
                        if (items.get(2).isFlag() != isChange) {
                            items.get(2).setIsFlag(isChange);
                            iconList.notifyItemChanged(2);
                        }
                    }
                });
            }
        };

        MessageManager.getInstance().addCallback(flagListener);

        // Routes each notification to the rows it affects by its numeric type. Each branch
        // recounts from MessageManager and redraws a row only when its flag changes.
        flagChangeListener = new NotificationListener() {
            @Override
            public void onNotificationType(NotificationListener.NotificationType notificationType) {
                // Type 12 affects only the emoji row 7, which is flagged while the emojis_new
                // count is non-zero.
                if (notificationType.getType() == 12) {
                    int num = MessageManager.getInstance().getCount(NotificationListener.NotificationType.emojis_new);
                    if ((num != 0) != items.get(7).isFlag()) {
                        items.get(7).setIsFlag(num != 0);
                        iconList.notifyItemChanged(7);
                    }
                } else if (notificationType.getType() < 10 && notificationType.getType() >= 0) {
                    // Types 0 through 9 all map to row 3, which follows hasNewMessage.
                    boolean isChange = MessageManager.getInstance().hasNewMessage();
                    if(isChange == items.get(3).isFlag()){
                        return;
                    }
                    items.get(3).setIsFlag(isChange);
                    iconList.notifyItemChanged(3);
                } else if (notificationType.getType() == -1) {

                    // Type -1 recomputes rows 7, 6 and 3 together. Row 3 is handled last because
                    // its early return would otherwise skip the other rows.
                    int num = MessageManager.getInstance().getCount(NotificationListener.NotificationType.emojis_new);
                    if ((num != 0) != items.get(7).isFlag()) {
                        items.get(7).setIsFlag(num != 0);
                        iconList.notifyItemChanged(7);
                    }

                    // Row 6 is flagged while either the pendant count or the gift count is
                    // non-zero. For example, 0 pendants and 2 gifts gives true.
                    int num1 = MessageManager.getInstance().getCount(NotificationListener.NotificationType.pendant_new);
                    int num2 = MessageManager.getInstance().getCount(NotificationListener.NotificationType.gift_new);
                    boolean needFlag = false;
                    if (num1 != 0 || num2 != 0) {
                        needFlag = true;
                    } else {
                        needFlag = false;
                    }

                    // Comparing with the current flag before setting it keeps unchanged rows from
                    // being redrawn.
                    if (items.get(6).isFlag() != needFlag) {
                        items.get(6).setIsFlag(needFlag);
                        iconList.notifyItemChanged(6);
                    }
                    // This return ends only the type -1 branch; rows 7 and 6 have already been
                    // handled above.
                    if(MessageManager.getInstance().hasNewMessage() == items.get(3).isFlag()){
                        return;
                    }
                    items.get(3).setIsFlag(MessageManager.getInstance().hasNewMessage());
                    iconList.notifyItemChanged(3);

                } else if (notificationType.getType() == 53) {
                    // Type 53 reads account_new and writes the flag of row 8, the row that
                    // onResume also flags for the daily sign entry.
                    int num2 = MessageManager.getInstance().getCount(NotificationListener.NotificationType.account_new);
                    Logger.debug("flag------", num2 + "      account");
                    boolean needFlag = false;
                    if (num2 > 0) {
                        needFlag = true;
                    } else {
                        needFlag = false;
                    }
                    // Redraws row 8 only when a positive count changes its flag.
                    if (needFlag != items.get(8).isFlag()) {
                        items.get(8).setIsFlag(needFlag);  //是否有新签到的标记,每日签到
                        iconList.notifyItemChanged(8);
                    }
                } else if (notificationType.getType() == 97) {
                    // Type 97 sets row 6 from the pendant count alone, so here the row follows
                    // pendants without looking at gifts.
                    int num2 = MessageManager.getInstance().getCount(NotificationListener.NotificationType.pendant_new);
                    boolean needFlag = false;
                    if (num2 != 0) {
                        needFlag = true;
                    } else {
                        needFlag = false;
                    }
                    // An unchanged flag returns early and no redraw happens.
                    if (items.get(6).isFlag() == needFlag) {
                        return;
                    }
                    items.get(6).setIsFlag(needFlag);
                    iconList.notifyItemChanged(6);
                } else if (notificationType.getType() == 98) {
                    // Type 98 is the gift counterpart of type 97 and sets row 6 from the gift
                    // count alone.
                    int num2 = MessageManager.getInstance().getCount(NotificationListener.NotificationType.gift_new);
                    boolean needFlag = false;
                    if (num2 != 0) {
                        needFlag = true;
                    } else {
                        needFlag = false;
                    }
                    if (items.get(6).isFlag() == needFlag) {
                        return;
                    }
                    items.get(6).setIsFlag(needFlag);
                    iconList.notifyItemChanged(6);
                }
            }
        };

        // Paired with removeNotificationListener in onDestroy.
        MessageManager.getInstance().addNotificationListener(flagChangeListener);
    }

    /**
     * Assigned in onCreate and kept so onDestroy can unregister the same instances.
     */
    private DoneCallback flagListener;
    private NotificationListener flagChangeListener;

    /**
     * Undoes what onCreate and onResume set up, so MessageManager, the login manager and the
     * Handler hold no further references to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the page marker that onResume sets to "home_page".
        com.ralnenix.karaoke.config.AppConfig.userId = "";
        if (loginListener != null) {
            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().removeListener(loginListener);
        }
        MessageManager.getInstance().removeCallback(flagListener);
        MessageManager.getInstance().removeNotificationListener(flagChangeListener);
        // Stops any queued poll so that no code-0 or code-1 message runs after destroy.
        refreshHandler.removeCallbacksAndMessages(null);
        // Closes a loading dialog left open by an unfinished switch request.
        hideLoading();

    }

    /**
     * Order matters here. refreshFlags runs first, then row 8 is forced on if the sign entry was
     * never clicked. Row 6 is then recomputed, including the new-gift flag, which refreshFlags does
     * not cover.
     */
    @Override
    public void onResume() {
        // Each resume refreshes the flags, re-requests switch data if it has not loaded, and
        // restarts the userSignOff poll.
        super.onResume();
        // Marks this page in AppConfig; onDestroy resets the value to an empty string.
        com.ralnenix.karaoke.config.AppConfig.userId = "home_page";
        userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        refreshFlags();
        // Defaults to false, so the row 8 flag shows until that preference is stored as true.
        userSignClicked = prefs.getBoolean("isClickUserSign", false);
        if (!userSignClicked) {
            items.get(8).setIsFlag(true);  //是否有新签到的标记,每日签到
            iconList.notifyItemChanged(8);
        }

        // A new-gift flag from PreferenceUtil also counts here, unlike in the listeners, which use
        // only the counters.
        int num1 = MessageManager.getInstance().getCount(NotificationListener.NotificationType.pendant_new);
        int num2 = MessageManager.getInstance().getCount(NotificationListener.NotificationType.gift_new);
        boolean hasNewGift = PreferenceUtil.hasNewGiftFlag(getActivity());
        boolean needFlag = false;
        // Row 6 is flagged if the pendant count, the gift count or the new-gift flag reports
        // something new.
        if (num1 > 0 || num2 > 0 || hasNewGift) {
            needFlag = true;
        } else {
            needFlag = false;
        }
        if (items.get(6).isFlag() != needFlag) {
            items.get(6).setIsFlag(needFlag);
            iconList.notifyItemChanged(6);
        }

        // Does nothing once the switch data has loaded; otherwise it fetches the data and shows
        // the loading dialog while it runs.
        requestSwitchInfo();

        // Posted so that the login state check runs after the current resume pass on the main
        // thread.
        MainThreadDispatcher.postTask(new Runnable() {
            public void run() {
                checkLoginState();
            }
        });
    }

    /**
     * Non-static inner class so the row can set the fragment's header view fields and call its
     * controller. Type 0 builds the header, and any other type builds a single menu row view.
     */
    public class IconTitleItem extends BaseListItemView<IconTitleModel> {

        UIMenuItemView menuItemView;
        UITextView nameView;
        RemoteImageView badgeView;
        UITextView levelView;
        UITextView constellationView;
        UIImageView sexView;
        /**
         * Type passed in by createItem: 0 for the header, 1 for menu rows.
         */
        int viewType = 0;

        /**
         * The header is built once here for the current login state and rebuilt on every setModel,
         * so a later login or logout shows after the next rebind.
         */
        public IconTitleItem(Context context, int type) {
            super(context);
            viewType = type;
            if (viewType != 0) {
                menuItemView = new UIMenuItemView(context);
                addChild(menuItemView);
            } else {
                // Stored in the fragment field, so the fragment always refers to the header layout
                // of the most recently created header item.
                userInfoLayout = new UIRelativeLayout(NewMyActivity.this.getActivity());
                userInfoLayout.setSize(-1, 290);
                userInfoLayout.setBackgroundColor(Color.WHITE);
                addChild(userInfoLayout);

                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    initLoggedIn(userInfoLayout);
                } else {
                    initNotLoggedIn(userInfoLayout);
                }
            }
        }

        /**
         * Fills content with a default avatar, a "not logged" label and a login button. The button
         * also replaces the fragment's loginButton field.
         */
        private void initNotLoggedIn(UIRelativeLayout content) {
            AvatarImageView head = new AvatarImageView(NewMyActivity.this.getActivity());
            head.setLayout(36, 0, 200, 200);
            head.setViewId(51);
            head.setImageResource(R.drawable.k40_tongyong_yhmrtx);
            content.addView(head, 15);

            UITextView name = new UITextView(NewMyActivity.this.getActivity());
            name.setLayout(36, 0, -2, -2);
            name.setText(ResourceUtil.getStringById(R.string.not_logged));
            TextStyler.applyStyle(name, 17);
            content.addView(name, 15, 1, head.getViewId());

            loginButton = new UITextView(NewMyActivity.this.getActivity());
            loginButton.setSize(290, 104);
            loginButton.setMarginRight(36);
            loginButton.setTextPadding(0, 0, 0, 0);
            loginButton.setGravity(17);
            loginButton.setText(ResourceUtil.getStringById(R.string.login_immediately));
            TextStyler.applyStyle(loginButton, 4);

            loginButton.setBackgroundDrawable(ResourceUtil.createRoundDrawable(NewMyActivity.this.getActivity(), -13649668, 1, 0, 90));
            content.addView(loginButton, 11, 15);

            // A tap on the login button is forwarded as a click on position 0, the same index the
            // header row has.
            loginButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    controller.onItemClick(0);
                }
            });
        }

        /**
         * Builds the logged-in header and assigns the avatar, pendant, badge, name, level,
         * constellation and sex fields that setModel fills right after. The view ids set here are
         * the anchors for placing sibling views.
         */
        private void initLoggedIn(UIRelativeLayout content) {
            UIRelativeLayout head = new UIRelativeLayout(getItemContext());
            head.setLayout(36, 0, 240, 260);
            head.setViewId(150);
            content.addView(head, 15);

            // Sized 214 here; setModel shrinks it to 200 when a head pendant is shown in the same
            // container.
            avatarView = new AvatarImageView(getItemContext());
            avatarView.setSize(214, 214);
            avatarView.setViewId(51);
            avatarView.setImageResource(R.drawable.k40_tongyong_yhmrtx);
            head.addView(avatarView, 13);

            // Hidden until setModel finds a head pendant URL.
            pendantView = new RemoteImageView(getItemContext());
            pendantView.setSize(240, 260);
            pendantView.setVisible(false);
            head.addView(pendantView, 13);

            // Placed next to the head container; the name view is anchored to this badge's view
            // id.
            badgeView = new RemoteImageView(getItemContext());
            badgeView.setLayout(36, 80, 54, 54);
            badgeView.setViewId(54);
            badgeView.setVisible(false);
            badgeView.setPadding(10);
            content.addView(badgeView, -1, 1, head.getViewId());

            // Starts with no left margin beside the badge; setModel moves it by 36 when there is
            // no badge and narrows it to 450 when there is one.
            nameView = new UITextView(getItemContext());
            nameView.setViewId(4854);
            nameView.setLayout(0, 80, 500, -2);
            nameView.setSingleLine();
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            TextStyler.applyStyle(nameView, 22);
            content.addView(nameView, -1, 1, badgeView.getViewId());

            // Horizontal row below the name, holding the level, constellation and sex views.
            UILinearLayout bbContent = new UILinearLayout(getItemContext());
            bbContent.setViewId(4855);
            bbContent.setLayout(36, 20, -2, -2);
            bbContent.setVertical(false);
            bbContent.setGravity(16);
            content.addView(bbContent, -1, 1, head.getViewId(), 3, nameView.getViewId());

            levelView = new UITextView(getItemContext());
            levelView.setSize(116, 44);
            levelView.setGravity(17);
            TextStyler.applyStyle(levelView, 7);
            levelView.setBackgroundResource(R.drawable.k40_tongyong_dj_bj);
            bbContent.addView(levelView);

            constellationView = new UITextView(getItemContext());
            constellationView.setLayout(20, 0, 116, 44);
            constellationView.setGravity(17);
            constellationView.setBackgroundResource(R.drawable.k40_tongyong_xz_bj);
            TextStyler.applyStyle(constellationView, 7);
            bbContent.addView(constellationView);

            sexView = new UIImageView(getItemContext());
            sexView.setLayout(20, 0, 44, 44);
            bbContent.addView(sexView);

            // The arrow uses a two-state selector background built from two drawables.
            UIImageView more = new UIImageView(getItemContext());
            more.setViewId(4856);
            more.setSize(70, 70);
            more.setBackgroundDrawable(ResourceUtil.createSelector(
                    NewMyActivity.this.getResources().getDrawable(R.drawable.k40_tongyong_xyjths_wdj),
                    NewMyActivity.this.getResources().getDrawable(R.drawable.k40_tongyong_xyjths_dj)));
            more.setPadding(12);
            // Positioned against content's own view id and used as the anchor for the my_page
            // label placed next to it.
            content.addView(more, -1, 15, content.getViewId(), 11, content.getViewId());

            UITextView myPage = new UITextView(getItemContext());
            myPage.setSize(-2, -2);
            myPage.setText(ResourceUtil.getStringById(R.string.my_page));
            myPage.setTextPadding(0, 0, 0, 0);
            TextStyler.applyStyle(myPage, 20);
            content.addView(myPage, -1, 15, content.getViewId(), 0, more.getViewId());
        }

        /**
         * Rebinds a row. The header rebuilds its whole content from the current user, and menu
         * rows set icon, title, divider, spacing, visibility and flag from their type.
         */
        @Override
        public void setModel(IconTitleModel model) {
            super.setModel(model);
            if (model.getType() == 0) {
                // Clearing first keeps repeated binds from stacking duplicate header views.
                userInfoLayout.removeAllViews();
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    initLoggedIn(userInfoLayout);
                    ICommunityUserCompleteModel user = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
                    avatarView.setImageUrl(user.getImage(), R.drawable.k40_tongyong_yhmrtx);
                    nameView.setText(user.getName());
                    levelView.setText("LV" + user.getLevel());
                    if (!TextUtils.isEmpty(user.getHeadPendantUrl())) {
                        pendantView.setVisible(true);
                        pendantView.setImageUrl(user.getHeadPendantUrl(), 0);
                        // Shrinks the avatar so that it fits inside the pendant frame.
                        avatarView.setSize(200, 200);
                    } else {
                        pendantView.setVisible(false);
                    }
                    // Without a badge, the name moves to a left margin of 36 and keeps its styled
                    // color; with a badge, it narrows to 450 and may be recolored.
                    if (TextUtils.isEmpty(user.getBadgeUrl())) {
                        nameView.setLayout(36, 80, 500, -2);
                        badgeView.setVisible(false);
                    } else {
                        badgeView.setVisible(true);
                        nameView.setLayout(0, 80, 450, -2);
                        badgeView.setImageUrl(user.getBadgeUrl(), 0);
                        if(TextUtils.isEmpty(user.getNickNameColor())){
                            nameView.setTextColor(Color.DKGRAY);
                        }else {
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot parse, so the nickname color must be a valid color string.
                            nameView.setTextColor(Color.parseColor(user.getNickNameColor()));
                        }
                    }
                    // Only positive constellation values are shown, passed to AppHelper as a
                    // decimal string; 0 or less collapses the view.
                    if (user.getConstellation() > 0) {
                        constellationView.setVisibility(View.VISIBLE);
                        AppHelper.setConstellationText(constellationView, String.valueOf(user.getConstellation()));
                    } else {
                        constellationView.setVisibility(View.GONE);
                    }
                    sexView.setVisibility(View.VISIBLE);
                    // Ordinals 1 and 2 choose two distinct icons, and any other ordinal gets the
                    // fallback icon.
                    if (user.getSex().ordinal() == 1) {
                        sexView.setImageResource(R.drawable.k40_tongyong_nan);
                    } else if (user.getSex().ordinal() == 2) {
                        sexView.setImageResource(R.drawable.k40_tongyong_nv);
                    } else {
                        sexView.setImageResource(R.drawable.k40_tongyong_bq_bm);
                    }
                } else {
                    initNotLoggedIn(userInfoLayout);
                }
            } else {
                // Menu indexes start at 0 on list position 1. For example, position 4 has type 4
                // and menuId 3, so its divider is hidden, it gets the top gap and it is set
                // invisible.
                int menuId = model.getType() - 1;

                menuItemView.setIconAndTitle(model.getIconId(), model.getTitle());

                // Dividers are hidden for menuIds 2, 3, 4 and 9, which are list positions 3, 4, 5
                // and 10.
                if (menuId == 2 || menuId == 3 || menuId == 4 || menuId == 9) {
                    menuItemView.setLineVisible(false);
                } else {
                    menuItemView.setLineVisible(true);
                }

                // These menuIds get a top offset of 36 ahead of their 127-high row, which
                // separates groups; the others use the plain size.
                if (menuId == 0 || menuId == 3 || menuId == 5 || menuId == 7 || menuId == 9) {
                    menuItemView.setLayout(0, 36, -1, 127);
                } else {
                    menuItemView.setSize(-1, 127);
                }

                // menuIds 3, 4 and 6 (list positions 4, 5 and 7) are set invisible on every bind.
                if (menuId == 3 || menuId == 4 || menuId == 6) {
                    menuItemView.setVisible(false);
                } else {
                    menuItemView.setVisible(true);
                }
                // Shows the flag value kept in the model, which the flag listeners and onResume
                // update before calling notifyItemChanged.
                menuItemView.setFlagVisible(model.isFlag());
            }
            // Relies on type equalling position, so this is always a menu row. While userSignOff
            // is 0, including before the switch data loads, row 8 is hidden.
            if (getPosition() == 8) {
                if (userSignOff == 0) {
                    menuItemView.setVisible(false);
                } else {
                    menuItemView.setVisible(true);
                }
            }
            // Runs last so that positions 2 and 3 end up GONE whatever the menu rules above set.
            if (getPosition() == 2 || getPosition()==3) {
                menuItemView.setVisibility(View.GONE);
            }

        }

    }
}
