/*
 * Shows one on/off row per notification type, lets the user flip them, and saves the choices to
 * the server and then to local settings. loadItems builds the SettingItem list from a string
 * array, taking each row's type and starting state from NoticeTypeManager by index. The row views
 * flip an item's enabled flag and set the activity's modified flag. saveSettings turns the first
 * six items into flags, where 1 means off, and sends them through the login business object; on
 * success it writes the same switches to NoticeTypeManager and opens the profile page a second
 * later. The title bar's back button and the back key both go through confirmExit, which asks
 * about saving only when something was changed.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIButton;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.ILoginCorrelationBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.NoticeTypeManager;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class NotificationTypeActivity extends BaseActivity {
    /**
     * Vertical list that draws items through SettingItemView rows.
     */
    private RecyclerViewWithData<SettingItem> listView;
    private TitleBarView titleView;
    private ActivityPageSwitcher presenter;
    private LoadingDialog2 progressDialog;
    /**
     * Row labels from a resource array; their order decides which index maps to which notification
     * type in loadItems and which flag in saveSettings.
     */
    String[] titles;
    /**
     * Set by refreshIcon whenever a row is toggled; confirmExit reads it to decide whether to ask
     * before leaving.
     */
    private boolean modified;
    private UIButton saveButton;
    /**
     * Each of these six flags is 1 when its row is off and 0 when it is on, as saveSettings
     * computes them; the save callback reads them again to write the local switches.
     */
    int fansFlag;
    int letterFlag;
    int commentFlag;
    int flowerFlag;
    int friendFlag;
    int friendWorksFlag;
    /**
     * The last save request, kept so onDestroy can cancel it; saveBusiness points to the same
     * object.
     */
    ILoginCorrelationBusiness pendingBusiness;
    ILoginCorrelationBusiness saveBusiness;

    ArrayList<SettingItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must be loaded before loadItems below, which loops over it.
        titles = getResources().getStringArray(R.array.notificationTypeActivity_type);
        presenter = new ActivityPageSwitcher(NotificationTypeActivity.this);
        progressDialog = new LoadingDialog2(this);

        root.setBgColor(Color.rgb(235, 233, 238));
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        titleView.addTextButton(ResourceUtil.getString(R.string.notificationTypeActivity_titleName));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleView.setViewId(43);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                confirmExit();
            }

            @Override
            public void onRightClick(IUIViewBase v) {

            }
        });
        root.addChild(titleView);


        // Fills items before the list exists; the list gets them at the end of onCreate through
        // setItems.
        loadItems();
        listView = new RecyclerViewWithData<SettingItem>(this);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setViewId(1122);
        listView.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true));
        listView.clear();
        root.addChild(listView, -1, 3, titleView.getLeft2());
        listView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<?> getListItem() {
                final SettingItemView itemView = new SettingItemView(NotificationTypeActivity.this);
                itemView.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // XOR with true inverts the flag, as the icon's own click handler does;
                        // refreshIcon then redraws the row and marks the page modified.
                        itemView.getModel().enabled = itemView.getModel().enabled ^ true;
                        itemView.refreshIcon();
                    }
                });
                return itemView;
            }
        });

        saveButton = new UIButton(this);
        saveButton.setBounds(0, 1313, 720, 126);
        TextStyler.applyStyle(saveButton, 5);
        saveButton.setContentText(ResourceUtil.getString(R.string.ty_save));
        saveButton.setBackground(ShapeDrawables.createRoundedRect(63, -13649668));
        saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                saveSettings();
            }
        });
        root.addChild(saveButton, 14);

        listView.setItems(items);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cancel on the last save request, if one was started, when the activity is
        // destroyed.
        if (pendingBusiness != null) {
            pendingBusiness.cancel();
        }
    }

    /**
     * Row view for one SettingItem: a switch icon, a label and a bottom divider inside a white
     * layout 128 high.
     */
    class SettingItemView extends BaseListItemView<SettingItem> {
        UIRelativeLayout layout;
        UIImageView iconView;
        UITextView labelView;
        DividerView badgeView;
        /**
         * Copied from the model in setModel; the click handlers and refreshIcon read model.enabled
         * instead.
         */
        boolean selected = false;// 开关按钮 true——开状态；  false是关状态

        public SettingItemView(Context context) {
            super(context);
            layout = new UIRelativeLayout(context);
            layout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 128);
            layout.setBgColor(-1);
            addChild(layout);

            //开关按钮
            iconView = new UIImageView(context);
            iconView.setBounds(36, 29, 72, 72);
            iconView.setTag2(getPosition());
            layout.addChild(iconView, 15);
            iconView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase v) {
                    // Clicking the icon flips the bound model's flag directly; refreshIcon then
                    // picks the image and sets modified.
                    getModel().enabled = !getModel().enabled;
                    refreshIcon();
                }
            });

            //开关说明标签
            labelView = new UITextView(context);
            labelView.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelView.setMargins(172, 0, 0, 0);
            TextStyler.applyStyle(labelView, 1);
            layout.addChild(labelView, 15);

            //下方分割线
            badgeView = new DividerView(getItemContext());
            badgeView.setBounds(170, 126, -1, 1);
            badgeView.setBgColor(0xffdddddd);
            layout.addChild(badgeView, 12);

        }

        @Override
        public void setModel(SettingItem model) {
            // Binding draws the icon from the stored state without touching modified, so only user
            // toggles through refreshIcon count as changes.
            super.setModel(model);
            labelView.setContentText(model.getTitle());
            selected = model.enabled;
            if (!model.enabled) {
                iconView.setImageResId(R.drawable.k40_tongyong_gxtb_wdj);
            } else {
                iconView.setImageResId(R.drawable.k40_tongyong_gxtb_dj);
            }
            // The sixth row gets a different layout weight on its divider.
            if (getPosition() == 5) {
                badgeView.setLayoutWeight(4);
            }

        }

        /**
         * Uses the same off and on images as setModel, and also records that the user changed
         * something.
         */
        public void refreshIcon() {
            modified = true;
            if (!getModel().enabled) {
                iconView.setImageResId(R.drawable.k40_tongyong_gxtb_wdj);
            } else {
                iconView.setImageResId(R.drawable.k40_tongyong_gxtb_dj);
            }
        }
    }

    /**
     * Guarded only by a non-empty list, yet indexes 0 to 5 are read, so at least six items are
     * expected.
     */
    private void saveSettings() {

        if (items != null && items.size() > 0) {
            // A row that is off yields 1 and one that is on yields 0. Example: fans on and letters
            // off give fansFlag 0 and letterFlag 1.
            fansFlag = items.get(0) != null && !items.get(0).enabled ? 1 : 0;
            letterFlag = items.get(1) != null && !items.get(1).enabled ? 1 : 0;
            commentFlag = items.get(2) != null && !items.get(2).enabled ? 1 : 0;
            flowerFlag = items.get(3) != null && !items.get(3).enabled ? 1 : 0;
            friendFlag = items.get(4) != null && !items.get(4).enabled ? 1 : 0;
            friendWorksFlag = items.get(5) != null && !items.get(5).enabled ? 1 : 0;

            saveBusiness = KaraokeFactory.getInstance().getBusinessFactory().getLoginCorrelationBusiness();
            pendingBusiness = saveBusiness;
            // Flags are passed in the order fans, comment, letter, flower, friend, friend works;
            // the listener reports loading, success and failure.
            saveBusiness.saveNoticeSettings(fansFlag, commentFlag, letterFlag, flowerFlag, friendFlag, friendWorksFlag, new IBusinessListener() {
                // Success path: the toast shows the server's text, the progress is hidden, and
                // each local switch is saved as on when its flag is not 1, matching what was sent.
                // Example: letterFlag 1 stores onLetter as off.
                public void handleResult(IBaseBusinessResult result, Object userData) {
                    Toasts.showToast(NotificationTypeActivity.this, result.getText(), titleView.getTitleHeight() + 24);
                    hideProgress();
                    NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onFans, fansFlag != 1);
                    NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onLetter, letterFlag != 1);
                    NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onComments, commentFlag != 1);
                    NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onFlowers, flowerFlag != 1);
                    NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onFriend, friendFlag != 1);
                    NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onFriendUpWorks, friendWorksFlag != 1);

                    // The one-second delay keeps the toast visible before the profile page opens.
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.showProfilePage();
                        }
                    }, 1000L);
                }

                @Override
                public void onLoadComplete(Object model, Object userData) {
                    // Completion hands the result to handleResult, which casts the model to
                    // IBaseBusinessResult.
                    handleResult((IBaseBusinessResult) model, userData);
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object userData) {
                    // Failure only hides the progress and shows the error; the local switches stay
                    // as they were and the page stays open.
                    hideProgress();
                    Toasts.showToast(NotificationTypeActivity.this, error.getErrorMessage(), titleView.getTitleHeight() + 24);
                }

                @Override
                public void onLoading(Object userData) {
                    showProgress();
                }
            }, null);

        }
    }

    /**
     * Skips when the activity is finishing, and shows the dialog only if it is not already up, so
     * repeated onLoading calls do not stack.
     */
    private void showProgress() {
        if (isFinishing()) {
            return;
        }

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Mirror of showProgress: no dismiss while finishing or when the dialog is not showing.
     */
    private void hideProgress() {
        if (isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * With changes, the first dialog button leaves without saving and the second saves, which then
     * leaves the page on success. Without changes it goes straight to the profile page.
     */
    private void confirmExit() {
        if (modified) {
            DialogHelper.showConfirmDialog(NotificationTypeActivity.this, ResourceUtil.getString(R.string.save_hint), new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase v) {
                    presenter.showProfilePage();
                }

                @Override
                public void onRightClicked(IUIViewBase v) {
                    saveSettings();
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});

        } else {
            presenter.showProfilePage();
        }
    }

    /**
     * Adds one item per title, so a second call would append duplicates to items. Each item's type
     * comes from fromType(i), and its enabled state from the saved switch for that type.
     */
    public void loadItems() {


        for (int i = 0; i < titles.length; i++) {

            SettingItem item = new SettingItem();
            item.setTitle(titles[i]);
            item.setType(NoticeTypeManager.getInstance().fromType(i));
            item.enabled = NoticeTypeManager.getInstance().isSwitchOn(item.getType());
            items.add(item);
        }

    }


    /**
     * The back key takes the same confirm path as the title's back button.
     */
    @Override
    protected void onKeyBack() {
        confirmExit();
    }


    /**
     * Plain holder; the row views and saveSettings read and write enabled directly.
     */
    class SettingItem {
        NoticeTypeManager.NoticeType type;
        String title;
        boolean enabled;

        public NoticeTypeManager.NoticeType getType() {
            return type;
        }

        public void setType(NoticeTypeManager.NoticeType type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
