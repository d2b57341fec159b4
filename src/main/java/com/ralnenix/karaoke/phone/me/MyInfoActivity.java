/*
 * Shows the logged-in user's profile as a pull-to-refresh list and routes each row's tap to the
 * matching edit page or controller call. In onCreate the title bar and recycler view are built
 * first, and a MyInfoController is created last with a listener whose callbacks fill the fields
 * shared across the screen: userInfo, phone, email, mode, bindType and thirdType. Every onResume
 * calls controller.loadInfo. The showUserInfo callback stores userInfo and installs the items 0 to
 * 12, where item 0 is the avatar and items 1 to 12 are setting rows. Several callbacks register a
 * ShakeHelper listener that passes edited text to buildInfoParams and updateAvatar, then open a
 * page through pageSwitcher.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.MyInfoController;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IMyInfoController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity {
    /**
     * Built only in showUserInfo as the values 0 to 12. Each value is both the row's model and its
     * view type.
     */
    ArrayList<Integer> itemIds = null;
    IUIRecyclerViewWithData<Integer> recyclerView;
    /**
     * Read once in onCreate from the login manager and used for the "thirdparty_" preference key
     * in onFieldError. Row 11 builds its own key from the user model's id instead.
     */
    int userId = 0;
    AvatarImageView avatarView;
    IMyInfoController controller;
    IUserInfoModel userInfo;
    ICommunityUserCompleteModel userModel;
    String successTip;
    TitleBarView titleView;
    String[] itemNames;
    /**
     * mode, bindType and thirdType are written only by onInfoSaved. phone and email are also
     * written by showInfoMap when the map holds non-null values. Row 4 and row 6 read them both
     * when drawn and when tapped.
     */
    int mode;
    String phone;
    String email;
    private String[] albumClassNames;
    IPageSwitcher pageSwitcher;
    /**
     * Read once in onCreate with a default of 0 and used by showInfoMap. getItemTypeCount and the
     * row 4 click read the preference again rather than using this field.
     */
    int isThirdLogin;
    private int bindFlag = 0;
    int bindType;
    private String thirdType;
    /**
     * Compared against thirdType as constant.equals(thirdType), so a null thirdType simply yields
     * false.
     */
    String zeroValue = "0";
    String oneValue = "1";
    String twoValue = "2";
    String threeValue = "3";

    /**
     * Fills the dialog with the given names and preselects selectedIndex. It maps the chosen index
     * 0, 1 or 2 to CropImageLauncher.startCrop with the values 1, 3 and 0. A crop result reaches
     * the controller only when the returned path is non-null. Its only caller is onInfoLoaded,
     * which passes albumClassNames and -1.
     */
    private void showMenuDialog(final IMenuDialog dialog, String[] menuNames, final int selectedIndex) {
        dialog.setItems(menuNames);
        dialog.setSelectedIndex(selectedIndex);
        dialog.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int itemIndex) {

                switch (itemIndex) {
                    case 0:
                        CropImageLauncher.getInstance().startCrop(MyInfoActivity.this, 1, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String imagePath) {
                                if (imagePath != null) {
                                    controller.setNickName(imagePath);
                                }
                            }
                        });
                        break;
                    case 1:
                        CropImageLauncher.getInstance().startCrop(MyInfoActivity.this, 3, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String imagePath) {
                                if (imagePath != null) {
                                    controller.setSignature(imagePath);
                                }
                            }
                        });
                        break;
                    case 2:
                        CropImageLauncher.getInstance().startCrop(MyInfoActivity.this, 0, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String imagePath) {
                                if (imagePath != null) {
                                    controller.setNickName(imagePath);
                                }
                            }
                        });
                        break;

                    default:
                        break;
                }
                // Runs after the switch, so every selection closes the dialog, including an index
                // outside 0 to 2 that takes the default branch.
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 with RESULT_OK shows the password-changed toast. Like the other
        // toasts here, it is offset to the title bar height plus 24. super is called in every
        // case.
        if (resultCode == RESULT_OK && requestCode == 11) {
            Toasts.showToast(MyInfoActivity.this, ResourceUtil.getString(R.string.modify_password_success), titleView.getTitleHeight()+24);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arrays are loaded before any row exists. SettingItem reads itemNames[position - 1]
        // for positions 1 to 12, so my_info_list needs at least 12 entries.
        albumClassNames = this.getBaseContext().getResources().getStringArray(R.array.album_class);
        itemNames = this.getBaseContext().getResources().getStringArray(R.array.my_info_list);
        // A value of "success" makes onResume show the registration toast once.
        successTip = this.getIntent().getStringExtra("success");
        userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        userModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel();
        isThirdLogin = PreferencesHelper.getIntWithDefault(MyInfoActivity.this.getBaseContext(), "isThirdLogin", 0);

        pageSwitcher = new ActivityPageSwitcher(this);
        // The title bar is added to root before the recycler view, because the recycler view is
        // positioned by a rule that refers to titleView.getLeft2().
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        titleView.addTextButton(ResourceUtil.getString(R.string.my_information));
        titleView.setViewId(42);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});

        root.addChild(titleView);
        // The listener only fires after onCreate has returned, so controller, which is assigned
        // further down, is set by the time onLeftClick calls refreshInfo. The right click does
        // nothing.
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                controller.refreshInfo();
            }

            @Override
            public void onRightClick(IUIViewBase v) {

            }
        });


        recyclerView = new RecyclerViewWithData<>(this);
        recyclerView.setViewId(352);
        // -1 sizes follow Android's MATCH_PARENT convention, which fills the space under the title
        // bar.
        recyclerView.setSize(-1, -1);
        recyclerView.setMode(IUIRecyclerViewWithData.Mode.PULL_FROM_START);
        LoadingViews.setupRefresh(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        root.addChildWithRule(recyclerView, -1, 3, titleView.getLeft2());
        // Shown when the list has no items. A tap on it retries by calling controller.loadInfo.
        recyclerView.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.net_error_empty_text), true));
        recyclerView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.loadInfo();
            }
        });
        recyclerView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.loading_tip)));
        // The list starts empty. Rows appear only when showUserInfo calls setItems.
        recyclerView.clear();

        // Each item's Integer value is returned as its type, so every row gets a view type of its
        // own. The argument to createItem therefore equals the row's value as well, which is 0 to
        // 12.
        recyclerView.setItemWithTypeListener(new IListViewItemWithTypeListener<Integer>() {
            @Override
            public int getItemTypeCount() {
                // Returns 12 when the stored isThirdLogin preference is 1 and 13 otherwise.
                // showUserInfo always supplies 13 items.
                int isThirdLogin2 = PreferencesHelper.getIntWithDefault(MyInfoActivity.this.getBaseContext(), "isThirdLogin", 0);
                return isThirdLogin2 == 1 ? 12 : 13;
            }

            @Override
            public int getItemType(Integer object) {
                return object;
            }

            @Override
            public IUIListItem<Integer> createItem(final int position) {
                IUIListItem<Integer> item = null;

                // Value 0 builds the avatar header. Any other value builds a SettingItem that
                // stores value - 1 as its index into itemNames.
                if (position == 0) {
                    item = new AvatarItem(MyInfoActivity.this.getBaseContext());
                } else {
                    item = new SettingItem(MyInfoActivity.this.getBaseContext(), position);
                }

                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase v) {
                        // Dispatches on the captured row value. Rows 0 and 3 have no case, so a
                        // tap on them does nothing here; the avatar has its own listener on
                        // avatarView. Most cases read userInfo, which showUserInfo sets before any
                        // item exists.
                        switch (position) {
                            case 1: {

                                pageSwitcher.openNickName(ResourceUtil.getString(R.string.nickname), userInfo.getNickname());
                                break;
                            }
                            case 2: {
                                pageSwitcher.showAboutPage();
                                break;
                            }
                            case 7: {
                                controller.setGender(userInfo.getSex());
                                break;
                            }
                            case 10: {
                                controller.setEmail(userInfo.getIntroduction());
                                break;
                            }

                            // Acts only when mode is 1. This matches setModel, which hides row 6
                            // for any other mode.
                            case 6: {
                                if (mode == 1) {
                                    pageSwitcher.resumePageUrl(email);
                                }
                                break;
                            }
                            // The two checks below are independent. For example, thirdType "2"
                            // with bindType 0 first opens the page for phone, then also opens the
                            // binding or registration page. The binding branch resets bindFlag and
                            // reads isThirdLogin again from preferences. A value of 0 opens
                            // "binding" with the user's source, and anything else opens "regist".
                            case 4: {
                                LoginModel loginModel = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel();
                                if (twoValue.equals(thirdType) || threeValue.equals(thirdType)) {
                                    pageSwitcher.showPageUrlIdName(phone, 1, thirdType);
                                }
                                if (bindType == 0) {
                                    bindFlag = 0;
                                    int isThirdLogin = PreferencesHelper.getIntWithDefault(MyInfoActivity.this.getBaseContext(), "isThirdLogin", 0);
                                    if (isThirdLogin == 0) {
                                        pageSwitcher.showPageStrFlag("binding", loginModel.getUserModel().getName(), "", loginModel.getUserModel().getSource()+"", false);
                                    } else {
                                        pageSwitcher.showPageStrFlag("regist", loginModel.getUserModel().getName(), "", "isThridLogin", false);
                                    }
                                }
                                break;
                            }
                            case 12: {
                                controller.setUserField(11, userInfo.getTlId() + "");
                                break;
                            }
                            case 11: {
                                // The listener is installed before clearInfo is called. When it
                                // fires it only sets the list's page size to 10.
                                ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                                    @Override
                                    public void onClick(CharSequence text) {
                                        recyclerView.setPageSize(10);
                                    }
                                });

                                controller.clearInfo();
                                break;
                            }
                            case 9: {
                                // Integer.valueOf requires constellations to be a non-null decimal
                                // string. Otherwise it throws NumberFormatException inside the
                                // click handler.
                                controller.setBirthday2(userInfo.getSex(), Integer.valueOf(userInfo.getConstellations()));
                                break;
                            }
                            case 5: {
                                // Always passes the fixed value 11, whatever the user's current
                                // data.
                                controller.setAge(11);
                                break;
                            }

                            case 8: {
                                // Converts the stored birthday with AppHelper.getAgeRange before
                                // handing it to the controller, the same conversion row 8 uses for
                                // display.
                                controller.setPhone(AppHelper.getAgeRange(userInfo.getBirthday()));
                                break;
                            }
                        }
                    }
                });

                return item;
            }
        });

        // Pull-to-refresh reloads through loadInfo. Load-more is left empty because the list has
        // no further pages.
        recyclerView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.loadInfo();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Created after every view listener that uses it. Those listeners can only run once
        // onCreate has returned, and onResume calls loadInfo on this instance.
        controller = new MyInfoController();

        controller.setInfoListener(new IMyInfoController.IMyInfoControlListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void showInfoMap(HashMap<String, String> infoMap) {

                // Writes into userInfo, so showUserInfo must have run first. For a third-party
                // login, the stored JSON array "thirdUserInfo_" + userId supplies nickname and
                // avatar from its first object, with the map as fallback when parsing fails. When
                // nothing is stored, the avatar and nickname already in userInfo are left
                // unchanged.
                if (isThirdLogin == 1) {
                    // This local variable shadows the userId field but reads the same login
                    // manager value.
                    int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                    String personContent = PreferencesHelper.getStringWithDefault(MyInfoActivity.this.getBaseContext(), "thirdUserInfo_" + userId, (String) null);
                    // Third-party logins keep their own nickname and avatar when stored locally
                    if (personContent != null) {

                        try {
                            JSONArray array = new JSONArray(personContent);
                            JSONObject object = array.getJSONObject(0);
                            String nickName = object.getString("nickName");
                            String userIcon = object.getString("userIcon");
                            userInfo.setHeadImage(userIcon);
                            userInfo.setNickname(nickName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            userInfo.setHeadImage(infoMap.get("headImage"));
                            userInfo.setNickname(infoMap.get("nickname"));
                        }
                    }
                } else {
                    userInfo.setHeadImage(infoMap.get("headImage"));
                    userInfo.setNickname(infoMap.get("nickname"));
                }
                // Integer.valueOf requires the "sex" entry to be present and numeric. For example,
                // "1" sets 1, while a missing key or "" throws NumberFormatException.
                userInfo.setSex(Integer.valueOf(infoMap.get("sex")));
                userInfo.setBirthday(infoMap.get("birthday"));
                userInfo.setConstellations(infoMap.get("constellations"));
                userInfo.setIntroduction(infoMap.get("introduction"));
                // A missing phone or email keeps the value previously set by onInfoSaved or an
                // earlier map.
                if (infoMap.get("phone") != null) {
                    phone = infoMap.get("phone");
                }
                if (infoMap.get("email") != null) {
                    email = infoMap.get("email");
                }
                // Ends the pull-to-refresh indicator once the map has been copied into userInfo.
                recyclerView.completeRefresh();
            }

            @Override
            public void showError(String message) {
                // Load-more is always completed first. While a refresh is running the loading view
                // is shown. Otherwise a logged-in user sees the generic network toast, and then a
                // second toast with the message. A logged-out user sees no toast.
                recyclerView.completeLoadMore();
                if (recyclerView.isRefreshing()) {
                    recyclerView.showLoading();
                } else {
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        Toasts.showToast(MyInfoActivity.this, ResourceUtil.getString(R.string.ty_noNetError), titleView.getTitleHeight()+24);
                    }
                }

                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    Toasts.showToast(MyInfoActivity.this, message, titleView.getTitleHeight()+24);
                }
            }

            @Override
            public void onInfoLoaded() {
                // Opens the album-class menu with -1, so no entry starts selected.
                showMenuDialog(new MenuListDialog(MyInfoActivity.this), albumClassNames, -1);
            }

            @Override
            public void onInfoSaved(int mode, int bindType, String phone, String email, String thirdType) {
                // Stores the binding state that row 4 and row 6 read in setModel and in their
                // click handlers.
                MyInfoActivity.this.mode = mode;
                MyInfoActivity.this.bindType = bindType;
                MyInfoActivity.this.phone = phone;
                MyInfoActivity.this.email = email;
                MyInfoActivity.this.thirdType = thirdType;
            }

            @Override
            public void showMessage(String msg) {
                // Messages that are null, empty or whitespace only are dropped rather than shown
                // as an empty toast.
                if (msg != null && !msg.trim().equals("")) {
                    Toasts.showToast(MyInfoActivity.this, msg+"", titleView.getTitleHeight()+24);
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void showFieldValue(String filedName, String text) {
                // The listener is registered before the nickname page opens. Text it later
                // receives is saved under "nickname" through both controller calls, followed by a
                // success toast.
                ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                    @Override
                    public void onClick(CharSequence text) {
                        controller.buildInfoParams("nickname", text.toString());
                        controller.updateAvatar("nickname", text.toString());
                        Toasts.showToast(MyInfoActivity.this, ResourceUtil.getString(R.string.setting_success), titleView.getTitleHeight()+24);
                    }
                });
                // Opens the nickname editor seeded with text, using the flag true and the values
                // -1 and 2. The signature editor uses -2 and 3 instead.
                pageSwitcher.showPageStrBoolRange(ResourceUtil.getString(R.string.nickname), text, true, -1, 2);
            }

            @Override
            public void showUserInfo(IUserInfoModel userInfo) {
                MyInfoActivity.this.userInfo = userInfo;
                // Always rebuilds all 13 values 0 to 12 and replaces the list's items. userInfo is
                // assigned first because every row reads it while binding.
                itemIds = new ArrayList<Integer>();
                for (int i = 0; i < 13; i++) {
                    itemIds.add(i);
                }
                recyclerView.setItems(itemIds);
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void setAvatarUrl(String url) {
                // Text the listener later receives is converted with AppHelper.getAgeStartDate
                // before it is saved under "birthday". The age page then opens with url.
                ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                    @Override
                    public void onClick(CharSequence text) {
                        controller.buildInfoParams("birthday", AppHelper.getAgeStartDate(text.toString()));
                        controller.updateAvatar("birthday", AppHelper.getAgeStartDate(text.toString()));
                    }
                });
                pageSwitcher.replacePageUrlPair(ResourceUtil.getString(R.string.age), url);
            }

            @Override
            public void onGenderSet(int gender) {
                // Saves the listener's text under "sex", then opens the page chosen by the gender
                // value.
                ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                    @Override
                    public void onClick(CharSequence text) {
                        controller.buildInfoParams("sex", text.toString());
                        controller.updateAvatar("sex", text.toString());
                    }
                });
                pageSwitcher.showPageById(gender);
            }

            @Override
            public void onDateSet(int year, int month) {
                // Saves the listener's text under "constellations", then calls closePagePair with
                // year and month.
                ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                    @Override
                    public void onClick(CharSequence text) {
                        controller.buildInfoParams("constellations", text.toString());
                        controller.updateAvatar("constellations", text.toString());
                    }
                });
                pageSwitcher.closePagePair(year, month);
            }

            @Override
            public void onInfoError(String showText) {
                // Saves the listener's text under "introduction", then opens the signature editor
                // with showText.
                ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                    @Override
                    public void onClick(CharSequence text) {
                        controller.buildInfoParams("introduction", text.toString());
                        controller.updateAvatar("introduction", text.toString());
                    }
                });
                pageSwitcher.showPageStrBoolRange(ResourceUtil.getString(R.string.personalized_signature), showText, true, -2, 3);
            }

            // Keeps the stored "thirdparty_" + userId set in step with the argument. For example,
            // a stored {1, 2} with argument 0 becomes {2}, and an empty preference with argument 1
            // becomes {1}. The updated set is written back, and row 11 later draws one icon per
            // element.
            @Override
            public void onFieldError(int showText) {
                // Set of bound third-party account types for this user
                Set<Integer> birthdayFlag = PreferencesHelper.getStringSetWithDefault(MyInfoActivity.this.getBaseContext(), "thirdparty_" + userId, (Set) null);

                // A preference that has never been written yields null, so the code starts from an
                // empty set.
                if (birthdayFlag == null) {
                    birthdayFlag = new HashSet<Integer>();
                }

                if (showText == 1) {
                    birthdayFlag.add(1);
                } else if (birthdayFlag.contains(1)) {
                    birthdayFlag.remove(1);
                }
                PreferencesHelper.putStringSet(MyInfoActivity.this.getBaseContext(), "thirdparty_" + userId, birthdayFlag);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, both helpers are called with null in place of this activity's
        // context and callbacks.
        super.onDestroy();
        CropImageLauncher.getInstance().startCrop(null, 3, null);
        ShakeHelper.getInstance().setListener((ShakeHelper.ShakeClickListener) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user is not logged in the profile page opens, but the rest of onResume still
        // runs.
        if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
            pageSwitcher.showProfilePage();
        }
        // successTip is set to "" after the toast, so later resumes of this instance do not show
        // it again.
        if ("success".equals(successTip)) {
            Toasts.showToast(MyInfoActivity.this, ResourceUtil.getString(R.string.register_success), titleView.getTitleHeight()+24);
            successTip = "";
        }
        // Runs on every resume, so the rows reload after the user returns from any edit page
        // opened here.
        controller.loadInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A header row with a 232 by 232 avatar, an overlay of the same size and an edit label. A tap
     * on the avatar calls controller.submitInfo. The constructor assigns the outer avatarView
     * field, so the field refers to the most recently created header.
     */
    private class AvatarItem extends BaseListItemView<Integer> {

        public AvatarItem(Context context) {
            super(context);
            IUIRelativeLayout itemLayout = new UIRelativeLayout(context);
            itemLayout.setSize(-1, -2);
            itemLayout.setMargins(0, 0, 70, 70);
            // The row's content is built inside itemLayout, which is installed as the item's root
            // view.
            setRootView(itemLayout);

            avatarView = new AvatarImageView(context);
            avatarView.setSize(232, 232);
            avatarView.setViewId(70);
            itemLayout.addChildAtRule(avatarView, 14);
            avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase v) {
                    controller.submitInfo();
                }
            });

            UIRelativeLayout shadowLayout = new UIRelativeLayout(context);
            shadowLayout.setSize(232, 232);
            shadowLayout.setBackground(ShapeDrawables.createRoundedRect(232, 0x25000000));
            itemLayout.addChildAtRule(shadowLayout, 14);

            UITextView modifyText = new UITextView(context);
            modifyText.setSize(-2, -2);
            modifyText.setText(ResourceUtil.getString(R.string.edit_head));

            // Style 7 is the one the header label uses. The setting rows use styles 1 and 20.
            TextStyler.applyStyle(modifyText, 7);

            shadowLayout.addChildAtRule(modifyText, 13);
            shadowLayout.requestFocus();

        }

        @Override
        public void setModel(Integer object) {
            // Ignores the passed value and draws userInfo's head image, with the default avatar
            // drawable as fallback.
            avatarView.setAvatar(userInfo.getHeadImage(), R.drawable.k40_tongyong_yhmrtx);
        }
    }

    /**
     * A labelled setting row built for list positions 1 to 12. The constructor stores position - 1
     * as index, which selects the title and offsets each view id, while setModel dispatches on the
     * unshifted value. For example, position 4 gives index 3, title itemNames[3], root id 8008 and
     * the padded layout.
     */
    public class SettingItem extends BaseListItemView<Integer> {

        int index = 0;
        UIRelativeLayout layoutRoot;
        UITextView titleText;
        UITextView valueText;
        DividerView divider;
        UILinearLayout avatarFrame;
        UIImageView avatarImage;
        UIImageView arrowIcon;
        UITextView changeText;

        public SettingItem(Context context, int index) {
            super(context);
            this.index = index - 1;
            layoutRoot = new UIRelativeLayout(getItemContext());
            layoutRoot.setViewId(8005 + this.index);
            // -1 is passed here as the visibility argument.
            layoutRoot.setVisibility(-1);

            // Indexes 3, 6 and 11, which are positions 4, 7 and 12, get padding in place of the
            // fixed 130 height used by the other rows.
            if (this.index == 3 || this.index == 6 || this.index == 11) {
                layoutRoot.setPadding(0, 36, -1, 130);
            } else {
                layoutRoot.setSize(-1, 130);
            }

            setRootView(layoutRoot);
            titleText = new UITextView(context);
            titleText.setViewId(8015 + this.index);
            titleText.setSize(352, -2);
            titleText.setMargins(46, 0, 0, 0);
            TextStyler.applyStyle(titleText, 1);
            // The title is added before the value text and the avatar frame, because both of those
            // are placed by rules that refer to titleText's id.
            layoutRoot.addChildWithBounds(titleText, -1, 15, layoutRoot.getLeft2(), 9, layoutRoot.getLeft2());
            titleText.setText(itemNames[this.index]);
            valueText = new UITextView(getItemContext());
            valueText.setViewId(8025 + this.index);
            valueText.setSize(-2, 130);
            valueText.setSingleLine();
            valueText.setEllipsize();
            valueText.setBackgroundResource(0);
            valueText.setElevation(16);
            valueText.setMinWidth(108);
            TextStyler.applyStyle(valueText, 20);
            layoutRoot.addChildWithBounds(valueText, -1, 15, layoutRoot.getLeft2(), 1, titleText.getLeft2());

            // Holds a single 64 by 64 image in most rows. Row 11 replaces its children with
            // third-party icons.
            avatarFrame = new UILinearLayout(getItemContext());
            avatarFrame.setViewId(8065 + this.index);
            avatarFrame.setVisible(true);
            avatarFrame.setSize(-2, -2);
            avatarFrame.setEnabled(false);
            layoutRoot.addChildWithBounds(avatarFrame, -1, 15, layoutRoot.getLeft2(), 1, titleText.getLeft2());
            avatarImage = new UIImageView(context);
            avatarImage.setViewId(8035 + this.index);
            avatarImage.setSize(64, 64);
            avatarFrame.addChild(avatarImage);

            divider = new DividerView(getItemContext());
            divider.setPadding(36, 0, -1, 1);
            divider.setMinWidth(36);
            divider.setVisibility(0xffdddddd);
            // The divider is drawn at the row's edge. Rows 3, 5 and 11, and row 6 in either
            // branch, hide it in setModel.
            layoutRoot.addChildWithRule(divider, -1, 12, layoutRoot.getLeft2());
            UILinearLayout arrowFrame = new UILinearLayout(getItemContext());
            arrowFrame.setSize(-2, -2);

            arrowFrame.setElevation(16);
            arrowFrame.setOrientation(0);

            arrowIcon = new UIImageView(getItemContext());
            arrowIcon.setSize(72, 72);
            arrowIcon.setMinWidth(36);
            arrowIcon.setBackground(ResourceUtil.createSelector(context.getResources().getDrawable(R.drawable.k40_tongyong_xyjt_dj), context.getResources().getDrawable(R.drawable.k40_tongyong_xyjt_wdj)));

            changeText = new UITextView(getItemContext());
            changeText.setSize(-2, -2);
            changeText.setText(ResourceUtil.getString(R.string.ty_change));
            TextStyler.applyStyle(changeText, 20);
            // The change label and the arrow share arrowFrame, and their layout weights are
            // changed again in setModel for row 4.
            changeText.setLayoutWeight(4);
            arrowFrame.addChild(changeText);
            arrowFrame.addChild(arrowIcon);
            // Index 2 is position 3. That row's arrow gets weight 8, and every other row starts at
            // 0.
            if (this.index == 2) {
                arrowIcon.setLayoutWeight(8);
            } else {
                arrowIcon.setLayoutWeight(0);
            }

            layoutRoot.addChildWithBounds(arrowFrame, -1, 15, layoutRoot.getLeft2(), 11, layoutRoot.getLeft2());
        }

        @Override
        public void setModel(Integer object) {
            // The value here equals the list position. Cases 1 to 12 fill or adjust the views
            // built in the constructor, and value 0 never reaches this class.
            switch (object) {
                case 1: {
                    valueText.setText(userInfo.getNickname());
                    break;
                }
                case 2: {
                    // Replaces the value text with a fixed drawable in the avatar frame.
                    valueText.setVisible(false);
                    avatarImage.setImageDrawable(getItemContext().getResources().getDrawable(R.drawable.k40_jz_jzewm));
                    avatarImage.setVisible(true);
                    break;
                }
                case 3: {
                    valueText.setText(userInfo.getTlId() + "");
                    divider.setVisible(false);
                    break;
                }
                case 4: {

                    // Only bindType 1 fills the phone and adjusts the weights. For example,
                    // thirdType "1" sets the arrow weight to 8, while any other thirdType sets
                    // both the arrow and the change label to 0. With another bindType the row
                    // keeps its constructed state.
                    if (bindType == 1) {
                        valueText.setText(phone);
                        if (oneValue.equals(thirdType)) {
                            arrowIcon.setLayoutWeight(8);
                        } else {
                            arrowIcon.setLayoutWeight(0);
                            changeText.setLayoutWeight(0);
                        }
                    }
                    break;
                }
                case 5: {
                    divider.setVisible(false);
                    break;
                }

                // When mode is not 1 the row, its value and its divider are all hidden, and
                // no email is filled in.
                case 6: {
                    // mode stays 0 until onInfoSaved has run, so a first bind that happens before
                    // that callback takes the hidden branch.
                    if (mode == 1) {
                        valueText.setText(email);
                        divider.setVisible(false);
                    } else {
                        this.setVisible(false);
                        valueText.setVisible(false);
                        layoutRoot.setVisible(false);
                        divider.setVisible(false);
                    }
                    break;
                }
                case 7: {
                    valueText.setText(AppHelper.getSexSetting(userInfo.getSex()));
                    break;
                }
                case 8: {
                    valueText.setText(AppHelper.getAgeRange(userInfo.getBirthday()));
                    break;
                }
                case 9: {
                    // Integer.valueOf needs a numeric constellations value. It throws
                    // NumberFormatException on null or non-numeric text, just as the row 9 click
                    // does.
                    valueText.setText(AppHelper.getConstellationName(Integer.valueOf(userInfo.getConstellations())));
                    break;
                }
                case 10: {
                    valueText.setText(userInfo.getIntroduction());
                    break;
                }
                case 11: {
                    // Removes the icons from any earlier bind so that rebinding does not duplicate
                    // them.
                    avatarFrame.clearChildren();
                    // Takes the id from the user model, whereas onFieldError builds the same key
                    // from the userId field set in onCreate.
                    int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getId();
                    // One icon per bound third-party account type
                    Set<Integer> bindSet = PreferencesHelper.getStringSetWithDefault(MyInfoActivity.this.getBaseContext(), "thirdparty_" + userId, (Set) null);
                    if (bindSet != null) {
                        int i = 0;
                        Iterator iterator = bindSet.iterator();
                        // Each element is converted through string concatenation and
                        // Integer.valueOf, which accepts elements that are Integer or String. An
                        // element that cannot be parsed leaves type at 0 and is skipped. i
                        // advances for every element, so with the elements 2 then 5 the icons get
                        // ids 8085 and 8086 and offsets 0 and 24.
                        while (iterator.hasNext()) {
                            UIImageView imageView = new UIImageView(MyInfoActivity.this.getBaseContext());
                            imageView.setViewId(8085 + i);
                            int type = 0;
                            try {
                                type = Integer.valueOf(iterator.next() + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (type != 0) {
                                imageView.setPadding(i * 24, 0, 64, 64);
                                imageView.setImageDrawable(MyInfoActivity.this.getResources().getDrawable(AppHelper.shareIconForType(type)));
                                avatarFrame.addChild(imageView);
                            }
                            i++;
                        }
                    }
                    divider.setVisible(false);
                    break;
                }
                case 12: {
                    // Forces the row and all of its parts visible on every bind, with the divider
                    // included.
                    this.setVisible(true);
                    valueText.setVisible(true);
                    layoutRoot.setVisible(true);
                    divider.setVisible(true);
                    break;
                }
            }
        }
    }
}
