/*
 * Displays a community user's profile card and acts on that user from six tabs set in two rows of
 * three. loadUserInfo asks the RelationPresenter for the user, and the presenter's onUserLoaded
 * callback hands it to showUser. showUser stores it in the user field and fills the header, the
 * follow tab and the shield tab. Every tab ignores clicks while user is null. The follow, gift,
 * message and shield tabs fall back to actionHandler.showSuccessPage() when nobody is logged in.
 * Follow results come back through onRelationChanged or onRelationFailed, and room, gift and
 * message actions go to the tabClickListener.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.live.LiveRoomServiceImpl;
import com.ralnenix.karaoke.impls.controller.user.RelationPresenter;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AvatarImageView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.IUserInfoDialogListener;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

public class UserInfoDialog extends BaseDialog implements IUserInfoDialogListener {
    /**
     * Null until showUser runs. Every tab handler checks it, but updateRelation,
     * updateShieldButton and changeRelation read it without a check, so they must run only after a
     * user has been shown.
     */
    ICommunityUserModel user;
    /**
     * May stay null. The room, gift and message handlers test it before calling it, so without a
     * listener their last step is skipped.
     */
    IUserInfoDialogListener.IUserInfoTabClickListener tabClickListener;
    RelationPresenter relationPresenter;
    /**
     * Used for the invite action, and for showSuccessPage() on the tabs that need a login when
     * none is active.
     */
    ActivityPageSwitcher actionHandler;

    UIRelativeLayout headerLayout;
    AvatarImageView backgroundImage;
    AvatarImageView avatarImage;
    UITextView nameText;
    UITextView levelText;
    /**
     * Holds an image, not text. showUser fills it through AppHelper.setEraBsImage from the user's
     * birthday.
     */
    UIImageView birthdayText;
    /**
     * Also an image. showUser fills it from the sex index and from the constellation turned into a
     * string.
     */
    UIImageView constellationText;
    UIRelativeLayout buttonsLayout;
    UserInfoTab followButton;
    UserInfoTab roomButton;
    UserInfoTab inviteButton;
    UserInfoTab giftButton;
    UserInfoTab privateMessageButton;
    UserInfoTab shieldButton;

    /**
     * Entry i of both icon arrays and of the live_tags string array belongs to tab i: 0 follow, 1
     * room, 2 invite, 3 gift, 4 private message, 5 shield. All three need at least six entries in
     * the same order. updateRelation reuses entry 0 to bring back the plain follow look.
     */
    int[] tabIconsNormal = {R.drawable.k40_tongyong_zb_byzxx_jgz_wdj, R.drawable.k40_tongyong_zb_byzxx_zy_wdj, R.drawable.k40_tongyong_zb_byzxx_xc_wdj, R.drawable.k40_tongyong_zb_byzxx_qqh_wdj, R.drawable.k40_tongyong_zb_byzxx_lw_wdj, R.drawable.k40_tongyong_zb_byzxx_pb_wdj};
    int[] tabIconsSelected = {R.drawable.k40_tongyong_zb_byzxx_jgz_dj, R.drawable.k40_tongyong_zb_byzxx_zy_dj, R.drawable.k40_tongyong_zb_byzxx_xc_dj, R.drawable.k40_tongyong_zb_byzxx_qqh_dj, R.drawable.k40_tongyong_zb_byzxx_lw_dj, R.drawable.k40_tongyong_zb_byzxx_pb_dj};

    public UserInfoDialog(Activity context) {
        super(context);
        // showUser passes getOwnerActivity() to the blur helper, so the owner must be set here.
        this.setOwnerActivity(context);
        this.actionHandler = new ActivityPageSwitcher(context);
        // The presenter and its listener exist before any view is built, so loadUserInfo can be
        // called as soon as construction ends.
        this.initPresenter();
        // An alpha of 0x7f is 127 of 255, so the area around the card is black at about half
        // opacity.
        this.contentLayout.setBackgroundColor(0x7f000000);
        UIRelativeLayout userInfoLayout = new UIRelativeLayout(context);
        userInfoLayout.setSize(864, 584);
        userInfoLayout.setBackground(ResourceUtil.createBackground(context, 0xffffffff, 0, 0, 84));
        // Consume touches on the card so they do not reach the dismissing background
        userInfoLayout.getNativeView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        this.contentLayout.addView(userInfoLayout, 13);
        // Taps on the dimmed area outside the card close the dialog.
        this.contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                UserInfoDialog.this.dismiss();
            }
        });
        this.headerLayout = new UIRelativeLayout(context);
        this.headerLayout.setSize(-1, 372);
        this.headerLayout.setId(100);
        this.headerLayout.setBackground(ResourceUtil.createBackground(context, 0, 0, 0, 84, 84, 0, 0));
        userInfoLayout.addView(this.headerLayout);
        this.backgroundImage = new AvatarImageView(context);
        this.backgroundImage.setSize(-1, -1);
        this.headerLayout.addView(this.backgroundImage);
        this.avatarImage = new AvatarImageView(context);
        this.avatarImage.setPadding(44, 36, 216, 216);
        this.avatarImage.setId(101);
        this.headerLayout.addView(this.avatarImage);
        UIRelativeLayout nameLayout = new UIRelativeLayout(context);
        nameLayout.setPadding(36, 92, -2, -2);
        nameLayout.setId(102);
        // nameLayout is placed relative to the avatar through its id, so avatarImage.setId must
        // come before this line.
        this.headerLayout.addView(nameLayout, 0, 1, this.avatarImage.getId());
        this.nameText = new UITextView(context);
        this.nameText.setSize(-2, -2);
        this.nameText.setId(103);
        TextStyler.applyStyle(this.nameText, 5);
        this.nameText.setElevation(16);
        this.nameText.setBackgroundResource(0);
        nameLayout.addView(this.nameText);
        UIRelativeLayout levelLayout = new UIRelativeLayout(context);
        levelLayout.setSize(-2, -2);
        levelLayout.setId(105);
        levelLayout.setMinHeight(8);
        nameLayout.addView(levelLayout, 0, 3, this.nameText.getId());
        this.levelText = new UITextView(context);
        this.levelText.setSize(-2, 48);
        this.levelText.setId(104);
        this.levelText.setMargins(0, 0, 0, 0);
        this.levelText.setElevation(16);
        TextStyler.applyStyle(this.levelText, 7);
        levelLayout.addView(this.levelText, 15);
        this.birthdayText = new UIImageView(context);
        this.birthdayText.setSize(86, 30);
        this.birthdayText.setGravity(25);
        this.birthdayText.setId(106);
        // Inside levelLayout the images form a chain by id: the birthday image follows the level
        // text, and the constellation image follows the birthday image.
        levelLayout.addView(this.birthdayText, 15, 1, this.levelText.getId());
        this.constellationText = new UIImageView(context);
        this.constellationText.setSize(48, 44);
        this.constellationText.setGravity(25);
        this.constellationText.setId(107);
        levelLayout.addView(this.constellationText, 15, 1, this.birthdayText.getId());
        this.buttonsLayout = new UIRelativeLayout(context);
        this.buttonsLayout.setBackground(ResourceUtil.createBackground(context, 0xffffffff, 0, 0, 0, 0, 84, 84));
        this.buttonsLayout.setPadding(0, 288, -1, 296);
        userInfoLayout.addView(this.buttonsLayout);
        // row1 gets id 360 so that row2 can be placed relative to it further down. row2 needs no
        // id because nothing refers to it.
        UILinearLayout row1 = new UILinearLayout(context);
        row1.setPadding(24, 64, -1, -2);
        row1.setId(360);
        row1.setMinWidth(48);
        row1.setVertical(false);
        this.buttonsLayout.addView(row1);
        // Each tab reads its label from live_tags at its own index, and the array is fetched again
        // for every tab.
        this.followButton = new UserInfoTab(context, 0, this.tabIconsNormal[0], this.tabIconsSelected[0], (this.getContext().getResources().getStringArray(R.array.live_tags))[0]);
        this.followButton.setSize(240, 72);
        this.followButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                // Before a user is shown the tab does nothing. With a login active it changes the
                // relation; without one it calls showSuccessPage().
                if (UserInfoDialog.this.user == null) {
                    return;
                }
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    UserInfoDialog.this.changeRelation();
                } else {
                    UserInfoDialog.this.actionHandler.showSuccessPage();
                }
            }
        });
        // Every tab is 240 by 72 and is added to its row with the same arguments.
        row1.addView(this.followButton, 1, 16);
        this.roomButton = new UserInfoTab(context, 1, this.tabIconsNormal[1], this.tabIconsSelected[1], (this.getContext().getResources().getStringArray(R.array.live_tags))[1]);
        this.roomButton.setSize(240, 72);
        this.roomButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                // Needs both a user and a name, because the name is formatted into the
                // sure_leave_room text. Only the right button acts, and it reads user again at
                // that moment, so it forwards whichever user is stored then.
                if (UserInfoDialog.this.user != null && UserInfoDialog.this.user.getName() != null) {
                    DialogHelper.showConfirmDialog(UserInfoDialog.this.getContext(), String.format(ResourceUtil.getString(R.string.sure_leave_room), new Object[]{UserInfoDialog.this.user.getName()}), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase base) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase base) {
                            if (UserInfoDialog.this.tabClickListener != null) {
                                UserInfoDialog.this.tabClickListener.onTabClick(UserInfoDialog.this.user.getId(), UserInfoDialog.this.user.getName());
                            }

                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                }
            }
        });
        row1.addView(this.roomButton, 1, 16);
        this.inviteButton = new UserInfoTab(context, 2, this.tabIconsNormal[2], this.tabIconsSelected[2], (this.getContext().getResources().getStringArray(R.array.live_tags))[2]);
        this.inviteButton.setSize(240, 72);
        this.inviteButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                if (UserInfoDialog.this.user != null && UserInfoDialog.this.user.getName() != null) {
                    // No login check here, unlike the follow, gift, message and shield tabs. The
                    // id and name go to popPageStr and the dialog closes right after.
                    UserInfoDialog.this.actionHandler.popPageStr(UserInfoDialog.this.user.getId(), UserInfoDialog.this.user.getName());
                    UserInfoDialog.this.dismiss();
                }
            }
        });
        row1.addView(this.inviteButton, 1, 16);
        UILinearLayout row2 = new UILinearLayout(context);
        row2.setPadding(24, 24, -1, -2);
        row2.setMinWidth(48);
        row2.setVertical(false);
        this.buttonsLayout.addView(row2, 0, 3, row1.getId());
        this.giftButton = new UserInfoTab(context, 3, this.tabIconsNormal[3], this.tabIconsSelected[3], (this.getContext().getResources().getStringArray(R.array.live_tags))[3]);
        this.giftButton.setSize(240, 72);
        this.giftButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                if (UserInfoDialog.this.user != null && UserInfoDialog.this.user.getName() != null) {
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        if (UserInfoDialog.this.tabClickListener != null) {
                            // The arguments here are name, id, image. onTabSelect takes name, id,
                            // and onTabClick takes id, name.
                            UserInfoDialog.this.tabClickListener.onTabExtraClick(UserInfoDialog.this.user.getName(), UserInfoDialog.this.user.getId(), UserInfoDialog.this.user.getImage());
                        }
                    } else {
                        UserInfoDialog.this.actionHandler.showSuccessPage();
                    }

                }
            }
        });
        row2.addView(this.giftButton, 1, 16);
        this.privateMessageButton = new UserInfoTab(context, 4, this.tabIconsNormal[4], this.tabIconsSelected[4], (this.getContext().getResources().getStringArray(R.array.live_tags))[4]);
        this.privateMessageButton.setSize(240, 72);
        this.privateMessageButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                if (UserInfoDialog.this.user != null && UserInfoDialog.this.user.getName() != null) {
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        if (UserInfoDialog.this.tabClickListener != null) {
                            UserInfoDialog.this.tabClickListener.onTabSelect(UserInfoDialog.this.user.getName(), UserInfoDialog.this.user.getId());
                        }
                    } else {
                        UserInfoDialog.this.actionHandler.showSuccessPage();
                    }
                }
            }
        });
        row2.addView(this.privateMessageButton, 1, 16);
        this.shieldButton = new UserInfoTab(context, 5, this.tabIconsNormal[5], this.tabIconsSelected[5], (this.getContext().getResources().getStringArray(R.array.live_tags))[5]);
        this.shieldButton.setSize(240, 72);
        this.shieldButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase base) {
                // Unlike the other tabs, only a null user is rejected here; a missing name does
                // not block this action.
                if (UserInfoDialog.this.user == null) {
                    return;
                }
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    // Toggles the user's id among the live room service's manager ids: an id
                    // already there is removed, a missing one is added. updateShieldButton then
                    // relabels the tab from the new state.
                    if (LiveRoomServiceImpl.getInstance(KaraokeApplication.getAppContext()).isManagerId(UserInfoDialog.this.user.getId())) {
                        LiveRoomServiceImpl.getInstance(KaraokeApplication.getAppContext()).removeManagerId(UserInfoDialog.this.user.getId());
                    } else {
                        LiveRoomServiceImpl.getInstance(KaraokeApplication.getAppContext()).addManagerId(UserInfoDialog.this.user.getId());
                    }

                    UserInfoDialog.this.updateShieldButton();
                } else {
                    UserInfoDialog.this.actionHandler.showSuccessPage();
                }
            }
        });
        row2.addView(this.shieldButton, 1, 16);
    }

    /**
     * unkown gives 0 and man gives 1. Every other value, null included, gives 2, because both
     * tests use ==.
     */
    private int toSexIndex(ICommunityUserModel.CommunityUserSex sex) {
        return sex == ICommunityUserModel.CommunityUserSex.unkown ? 0 : (sex == ICommunityUserModel.CommunityUserSex.man ? 1 : 2);
    }

    /**
     * The label follows whether the user's id is currently a manager id in the live room service,
     * and user must be non-null. It is called from showUser and after every shield toggle.
     */
    public void updateShieldButton() {
        if (LiveRoomServiceImpl.getInstance(KaraokeApplication.getAppContext()).isManagerId(this.user.getId())) {
            this.shieldButton.setLabelText(ResourceUtil.getString(R.string.remove_shield));
        } else {
            this.shieldButton.setLabelText(ResourceUtil.getString(R.string.shield_ta));
        }
    }

    /**
     * This only starts the load. The views change when the presenter calls onUserLoaded, which
     * leads to showUser.
     */
    public void loadUserInfo(int userID) {
        this.relationPresenter.loadUserInfo(userID);
    }

    /**
     * Sets the follow tab's label and icon pair and writes the relation back into the user, where
     * changeRelation reads it next time. fans and any unlisted value fall to the last branch, so a
     * fans result is stored as none. For example, onRelationChanged("followFans") calls this with
     * fans; the tab then shows add_follow and the model holds none.
     */
    public void updateRelation(ICommunityUserModel.UserRelation relation) {
        if (relation == ICommunityUserModel.UserRelation.black) {
            this.followButton.setLabelText(ResourceUtil.getString(R.string.remove_ychmd));
            this.followButton.setBackgroundImages(this.getContext(), R.drawable.k40_tongyong_zb_byzxx_ychmd_wdj, R.drawable.k40_tongyong_zb_byzxx_ychmd_dj);
            this.user.setRelation(ICommunityUserModel.UserRelation.black);
        } else if (relation == ICommunityUserModel.UserRelation.follow) {
            this.followButton.setLabelText(ResourceUtil.getString(R.string.already_attention));
            this.followButton.setBackgroundImages(this.getContext(), R.drawable.k40_tongyong_zb_byzxx_ygz_wdj, R.drawable.k40_tongyong_zb_byzxx_ygz_dj);
            this.user.setRelation(ICommunityUserModel.UserRelation.follow);
        } else if (relation == ICommunityUserModel.UserRelation.followFans) {
            this.followButton.setLabelText(ResourceUtil.getString(R.string.mutual_concern));
            this.followButton.setBackgroundImages(this.getContext(), R.drawable.k40_tongyong_zb_byzxx_hxgz_wdj, R.drawable.k40_tongyong_zb_byzxx_hxgz_dj);
            this.user.setRelation(ICommunityUserModel.UserRelation.followFans);
        } else {
            this.followButton.setLabelText(ResourceUtil.getString(R.string.add_follow));
            this.followButton.setBackgroundImages(this.getContext(), this.tabIconsNormal[0], this.tabIconsSelected[0]);
            this.user.setRelation(ICommunityUserModel.UserRelation.none);
        }
    }

    /**
     * The user is stored first because updateRelation and updateShieldButton read this.user, not
     * the parameter. A level of 12 shows as "LV12".
     */
    public void showUser(ICommunityUserModel user) {
        this.user = user;
        AppHelper.setBlurBackground(this.getOwnerActivity(), user.getImage(), this.backgroundImage.getView(), 150);
        this.avatarImage.loadImage(user.getImage(), R.drawable.k40_tongyong_yhmrtx);
        this.nameText.setText(user.getName());
        this.levelText.setText("LV" + user.getLevel());
        AppHelper.setEraBsImage(this.birthdayText, user.getBirthday());
        AppHelper.setAvatarImage(this.constellationText, this.toSexIndex(user.getSex()), "" + user.getConstellation());
        this.updateRelation(user.getRelation());
        this.updateShieldButton();
    }

    public void setTabClickListener(IUserInfoDialogListener.IUserInfoTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Sends the current relation as the type string, and onRelationChanged turns that type into
     * the next relation. none or any unlisted value sends "none" and becomes follow. follow sends
     * "follow" and becomes none. followFans becomes fans, and fans sends "fans_new" and becomes
     * followFans. For a blacklisted user a confirmation comes first; only its right button calls
     * cancelBlack, and that "black" result becomes none.
     */
    public void changeRelation() {
        ICommunityUserModel.UserRelation relation = this.user.getRelation();
        if (relation == ICommunityUserModel.UserRelation.black) {
            DialogHelper.showConfirmDialog(this.getContext(), ResourceUtil.getString(R.string.userhome_cancle_black), new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase base) {
                }

                @Override
                public void onRightClicked(IUIViewBase base) {
                    UserInfoDialog.this.relationPresenter.cancelBlack(UserInfoDialog.this.user.getId(), "black");
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        } else if (relation == ICommunityUserModel.UserRelation.follow) {
            this.relationPresenter.followUser(this.user.getId(), "follow");
        } else if (relation == ICommunityUserModel.UserRelation.followFans) {
            this.relationPresenter.followUser(this.user.getId(), "followFans");
        } else if (relation == ICommunityUserModel.UserRelation.fans) {
            this.relationPresenter.updateRelation(this.user.getId(), "fans_new");
        } else {
            this.relationPresenter.updateRelation(this.user.getId(), "none");
        }

    }

    /**
     * Every callback updates this dialog: toasts use its context, a loaded user goes to showUser,
     * and relation results redraw the follow tab.
     */
    public void initPresenter() {
        this.relationPresenter = new RelationPresenter();
        this.relationPresenter.setListener(new RelationPresenter.Listener() {
            @Override
            public void onToast(String message) {
                Toasts.showToast(UserInfoDialog.this.getContext(), message);
            }

            @Override
            public void onUserLoaded(ICommunityUserModel user) {
                UserInfoDialog.this.showUser(user);
            }

            @Override
            public void onRelationChanged(String type) {
                // A "follow" or "black" result shows the user as no longer followed, "followFans"
                // maps to fans, "none" maps to follow and "fans_new" maps to followFans.
                if (type.equals("follow") || type.equals("black")) {
                    // A type that is not listed here matches no branch and leaves the tab as it
                    // was.
                    UserInfoDialog.this.updateRelation(ICommunityUserModel.UserRelation.none);
                } else if (type.equals("followFans")) {
                    UserInfoDialog.this.updateRelation(ICommunityUserModel.UserRelation.fans);
                } else if (type.equals("none")) {
                    UserInfoDialog.this.updateRelation(ICommunityUserModel.UserRelation.follow);
                } else if (type.equals("fans_new")) {
                    UserInfoDialog.this.updateRelation(ICommunityUserModel.UserRelation.followFans);
                }

            }

            @Override
            public void onRelationFailed(String type) {
                // Any failure redisplays the follow tab from the relation already in the model.
                UserInfoDialog.this.updateRelation(UserInfoDialog.this.user.getRelation());
            }
        });
    }

    /**
     * One tab: a layer holding a normal and a selected image, inset 104 from the left, with a
     * label inside it.
     */
    class UserInfoTab extends UIRelativeLayout {
        UIRelativeLayout backgroundLayer;
        UITextView labelText;

        public UserInfoTab(Context context, int tabIndex, int backgroundImageNormal, int backgroundImageSelected, String label) {
            super(context);
            this.backgroundLayer = new UIRelativeLayout(context);
            this.backgroundLayer.setSize(-1, -1);
            this.backgroundLayer.setGravity(24);
            // The drawable is built from the normal and selected image pair. setBackgroundImages
            // rebuilds it the same way when the relation changes.
            this.backgroundLayer.setBackground(ResourceUtil.createStateDrawable(backgroundImageNormal, backgroundImageSelected));
            this.backgroundLayer.setMargins(104, 0, 0, 0);
            this.addView(this.backgroundLayer);
            this.labelText = new UITextView(context);
            this.labelText.setSize(-2, -2);
            this.labelText.setMargins(0, 0, 0, 0);
            this.labelText.setElevation(16);
            this.labelText.setText(label);
            TextStyler.applyStyle(this.labelText, 15);
            this.backgroundLayer.addView(this.labelText, 15);
        }

        public void setBackgroundImages(Context context, int backgroundImageNormal, int backgroundImageSelected) {
            this.backgroundLayer.setBackground(ResourceUtil.createStateDrawable(backgroundImageNormal, backgroundImageSelected));
        }

        public void setLabelText(String label) {
            // The longer "remove from blacklist" label needs a smaller left inset
            if (label.equals(ResourceUtil.getString(R.string.remove_ychmd))) {
                this.backgroundLayer.setMargins(70, 0, 0, 0);
            } else {
                // Any other label brings back the constructor's 104 inset, so leaving the
                // blacklist label undoes the shift.
                this.backgroundLayer.setMargins(104, 0, 0, 0);
            }

            this.labelText.setText(label);
        }
    }

}
