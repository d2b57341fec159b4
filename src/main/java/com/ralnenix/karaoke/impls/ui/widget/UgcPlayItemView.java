package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;
import com.ralnenix.karaoke.interfaces.model.ISoundModel;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIUgcPlayItem;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.util.TypecChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Ugc播放界面的列表Item
 */
public class UgcPlayItemView extends BaseListItemView<ICommunityCommentModel> implements IUIUgcPlayItem {
    AvatarImageView[] relatedUserAvatars;
    UITextView[] relatedUserTypeIcons;
    UIRelativeLayout[] relatedUserItems;
    UIRelativeLayout relatedUsersSection;
    UIRelativeLayout vipSection;
    AvatarImageView[] vipAvatars;
    UIImageView[] vipBadges;
    UITextView[] relatedUserNames;
    UITextView[] vipContributionTexts;
    UIRelativeLayout[] vipItems;
    IUIUgcPlayItem.IUIUgcPlayItemListener playItemListener;
    UIRelativeLayout soundSection;
    UILinearLayout leftInfoColumn;
    UILinearLayout rightInfoColumn;
    UILinearLayout saveColumn;
    UITextView saveButton;
    UITextView unsaveText;
    UITextView soundModeText;
    UITextView accompanimentText;
    UITextView voiceText;
    UITextView fineTuneText;
    UITextView equipmentText;
    UITextView headsetText;
    ISoundModel soundModel;
    int contributionCount;
    int flowerCount;
    ILoginManager loginManager;
    DividerView soundDivider;
    boolean dataCleared;
    VoiceModel.EffectDeviceType voiceType;
    String effectName;
    TypecChecker headsetDetector;
    int gender;
    ArrayList<IRelatedUserModel> relatedUsers = null;
    ArrayList<IUgcVipModel> vipUsers = null;
    ICommunityUgcModel ugcModel = null;
    Context context;
    DividerView topDivider;
    UIRelativeLayout cardLayout;
    AvatarImageView avatarView;
    RemoteImageView headPendantView;
    private RemoteImageView badgeView;
    UITextView nicknameText;
    UIRelativeLayout nameRow;
    UITextView levelText;
    UITextView ageText;
    UITextView constellationText;
    UIImageView genderIcon;
    UIRelativeLayout followButton;
    UIImageView followIcon;
    UITextView followText;
    UIRelativeLayout contentRow;
    UITextView contentText;
    UITextView uploadDateText;
    UITextView playNumText;
    UITextView contributionText;
    UITextView flowerText;
    UITextView commentText;
    UITextView forwardText;
    UITextView bottomDivider;
    UITextView commentPromote;

    public UgcPlayItemView(Context context) {
        super(context);
        this.context = context;
        getNativeView().setPadding(0, 0, 0, 20);

        //顶部分割线
        topDivider = new DividerView(getViewContext());
        topDivider.setSize(-1, 1);
        topDivider.setViewId(11);
        topDivider.setBackgroundColor(0x33ffffff);
        addChild(topDivider);

        //布局一
        //大容器
        cardLayout = new UIRelativeLayout(getViewContext());
        cardLayout.setFrame(0, 12, -1, 200);
        cardLayout.setViewId(172);
        cardLayout.setPadding(36, 36, 0, 0);
        cardLayout.setTopMargin(26);
        addChild(cardLayout);

        //头像
        UIRelativeLayout avatarLayout = new UIRelativeLayout(getViewContext());
        avatarLayout.setSize(170, 170);
        avatarLayout.setViewId(150);
        cardLayout.addChild(avatarLayout, RelativeLayout.CENTER_VERTICAL);

        avatarView = new AvatarImageView(getViewContext());
        avatarView.setSize(150, 150);
        avatarView.setViewId(150);
        avatarView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (playItemListener != null) {
                    playItemListener.onLikeClick();
                }
            }
        });

        avatarLayout.addChild(avatarView, RelativeLayout.CENTER_IN_PARENT);
        headPendantView = new RemoteImageView(getViewContext());
        headPendantView.setSize(170, 170);
        headPendantView.setVisible(false);
        avatarLayout.addChild(headPendantView, RelativeLayout.CENTER_IN_PARENT);
        //头像挂件默认隐藏，当有头像挂件时再显示
        //父容器中部信息区域
        UIRelativeLayout detailsLayout = new UIRelativeLayout(getViewContext());
        detailsLayout.setFrame(24, 30, -1, -2);
        cardLayout.addChild(detailsLayout, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, avatarLayout.getViewId());

        //badge,昵称
        badgeView = new RemoteImageView(getViewContext());
        badgeView.setSize(54, 54);
        badgeView.setViewId(145);
        badgeView.setRightMargin(15);
        badgeView.setVisible(false);
        //这里放badge到昵称左边
        detailsLayout.addChild(badgeView, RelativeLayout.ALIGN_PARENT_LEFT);

        nicknameText = new UITextView(getViewContext());
        nicknameText.setSize(-1, 65);
        nicknameText.setViewId(54);
        TextStyler.applyStyle(nicknameText, 4);
        detailsLayout.addChild(nicknameText, -1, RelativeLayout.RIGHT_OF, badgeView.getViewId());

        //等级，年龄，性别，星座容器
        nameRow = new UIRelativeLayout(getViewContext());
        nameRow.setSize(-2, 44);
        nameRow.setViewId(2400);
        nameRow.setTopMargin(16);
        detailsLayout.addChild(nameRow, -1, RelativeLayout.BELOW, nicknameText.getViewId());

        //等级
        levelText = new UITextView(getViewContext());
        levelText.setSize(-2, 44);
        levelText.setPadding(10, 10, 0, 0);
        levelText.setViewId(1504);
        levelText.setGravity(16);
        levelText.setBackgroundResource(R.drawable.usergrade_bg);
        levelText.addRule(RelativeLayout.BELOW, nicknameText.getViewId());
        TextStyler.applyStyle(levelText, 7);

        nameRow.addChild(levelText);

        //年龄
        ageText = new UITextView(getViewContext());
        ageText.setSize(-2, 44);
        ageText.setLeftMargin(20);
        ageText.setViewId(8640);
        ageText.setPadding(10, 10, 0, 0);
        ageText.setGravity(16);
        ageText.setBackgroundResource(R.drawable.userage_bg);
        TextStyler.applyStyle(ageText, 7);
        ageText.addRule(RelativeLayout.BELOW, nicknameText.getViewId());
        ageText.addRule(RelativeLayout.RIGHT_OF, levelText.getViewId());

        nameRow.addChild(ageText);

        //星座
        constellationText = new UITextView(getViewContext());
        constellationText.setSize(-2, 44);
        constellationText.setPadding(10, 10, 0, 0);
        constellationText.setLeftMargin(20);
        constellationText.setViewId(86401);
        TextStyler.applyStyle(constellationText, 7);
        constellationText.setBackgroundResource(R.drawable.userconstellation_bg);
        constellationText.addRule(RelativeLayout.BELOW, nicknameText.getViewId());
        constellationText.addRule(RelativeLayout.RIGHT_OF, ageText.getViewId());

        nameRow.addChild(constellationText);

        //性别图标
        genderIcon = new UIImageView(getViewContext());
        genderIcon.setSize(44, 44);
        genderIcon.setLeftMargin(20);
        genderIcon.addRule(RelativeLayout.BELOW, nicknameText.getViewId());
        genderIcon.addRule(RelativeLayout.RIGHT_OF, constellationText.getViewId());

        nameRow.addChild(genderIcon);

        genderIcon.setBackgroundResource(R.drawable.k40_tongyong_bq_nan);
        //布局一结束

        //右边部分跟随按钮
        followButton = new UIRelativeLayout(getViewContext());

        followButton.setSize(-2, 70);
        ((RelativeLayout) followButton.getNativeView()).setMinimumWidth(DensityUtil.scale(getViewContext(), 221));

        followButton.setViewId(2210);
        followButton.setPaddingAll(0);
        followButton.setGravity(16);
        followButton.setBackgroundDrawable(getViewContext().getResources().getDrawable(R.drawable.zb_gz_bg));
        followButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (playItemListener != null) {
                    playItemListener.onPlayClick();
                }
            }
        });
        detailsLayout.addChild(followButton, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);

        //这里把跟随图标和文字放到一个容器中
        UILinearLayout followLayout = new UILinearLayout(getViewContext());

        followLayout.setSize(-2, -2);
        followLayout.setPaddingAll(0);
        followLayout.setVertical(false);
        followButton.addChild(followLayout, RelativeLayout.CENTER_IN_PARENT);

        followIcon = new UIImageView(getViewContext());
        followIcon.setSize(38, 38);
        followLayout.addWeightedChild(followIcon, 0, 16);

        followText = new UITextView(getViewContext());
        followText.setFrame(13, 0, -2, 46);
        followText.setSingleLine(true);
        followText.setPaddingAll(0);
        TextStyler.applyStyle(followText, 15);

        followLayout.addWeightedChild(followText, 0, 16);

        //中部内容区
        contentRow = new UIRelativeLayout(getViewContext());
        contentRow.setSize(-1, -2);
        contentRow.setPadding(36, 0, 0, 0);
        contentRow.setLeftMargin(36);
        contentRow.setRightMargin(36);
        contentRow.setViewId(9248);
        contentRow.setGravity(16);
        contentRow.setBackgroundResource(R.drawable.k40_ugcbf_qp);
        addChild(contentRow, -1, RelativeLayout.BELOW, cardLayout.getViewId());

        contentText = new UITextView(getViewContext());
        contentText.setSize(-1, -2);
        contentText.setPadding(0, 0, 15, 0);
        TextStyler.applyStyle(contentText, 30);
        contentRow.addChild(contentText, RelativeLayout.CENTER_VERTICAL);

        //布局二
        UIRelativeLayout bottomInfoRow = new UIRelativeLayout(getViewContext());
        bottomInfoRow.setSize(-1, 48);
        bottomInfoRow.setRightMargin(36);
        bottomInfoRow.setLeftMargin(36);
        bottomInfoRow.setTopMargin(34);
        bottomInfoRow.setViewId(1236);
        addChild(bottomInfoRow, -1, RelativeLayout.BELOW, contentRow.getViewId());

        //播放、礼物、鲜花、评论、转发统计
        UILinearLayout linearLayout = new UILinearLayout(getViewContext());
        linearLayout.setSize(-2, -2);
        linearLayout.setVertical(false);
        linearLayout.setGravity(16);
        bottomInfoRow.addChild(linearLayout, RelativeLayout.ALIGN_PARENT_RIGHT);

        //发布时间
        uploadDateText = new UITextView(getViewContext());
        uploadDateText.setFrame(0, 0, -2, -2);
        uploadDateText.setGravity(16);
        uploadDateText.setMaxLines(1);
        TextStyler.applyStyle(uploadDateText, 18);
        bottomInfoRow.addChild(uploadDateText);
        //播放
        UIImageView playIcon = new UIImageView(getViewContext());
        playIcon.setSize(32, 32);
        playIcon.setImageResource(R.drawable.k40_ugc_st);
        linearLayout.addChild(playIcon);

        playNumText = new UITextView(getViewContext());

        playNumText.setFrame(12, 0, -2, -2);
        TextStyler.applyStyle(playNumText, 18);
        linearLayout.addChild(playNumText);
        //礼物
        UIImageView contributionIcon = new UIImageView(getViewContext());
        contributionIcon.setSize(32, 32);
        contributionIcon.setLeftMargin(20);
        contributionIcon.setImageResource(R.drawable.k40_ugc_lw);
        linearLayout.addChild(contributionIcon);

        contributionText = new UITextView(getViewContext());
        contributionText.setFrame(12, 0, -2, -2);

        TextStyler.applyStyle(contributionText, 18);
        linearLayout.addChild(contributionText);
        //鲜花
        UIImageView flowerIcon = new UIImageView(getViewContext());
        flowerIcon.setSize(32, 32);
        flowerIcon.setLeftMargin(20);
        flowerIcon.setImageResource(R.drawable.k40_ugc_xh);
        linearLayout.addChild(flowerIcon);

        flowerText = new UITextView(getViewContext());
        flowerText.setFrame(12, 0, -2, -2);
        TextStyler.applyStyle(flowerText, 18);
        linearLayout.addChild(flowerText);
        //评论
        UIImageView commentIcon = new UIImageView(getViewContext());
        commentIcon.setSize(32, 32);
        commentIcon.setLeftMargin(20);
        commentIcon.setImageResource(R.drawable.k40_ugc_pl);
        linearLayout.addChild(commentIcon);

        commentText = new UITextView(getViewContext());
        commentText.setFrame(12, 0, -2, -2);
        TextStyler.applyStyle(commentText, 18);
        linearLayout.addChild(commentText);
        //转发
        UIImageView forwardIcon = new UIImageView(getViewContext());
        forwardIcon.setSize(32, 32);
        forwardIcon.setLeftMargin(-2);
        forwardIcon.setLeftMargin(20);
        forwardIcon.setImageResource(R.drawable.k40_ugc_fx);
        linearLayout.addChild(forwardIcon);

        forwardText = new UITextView(getViewContext());
        forwardText.setFrame(12, 0, -2, -2);
        TextStyler.applyStyle(forwardText, 18);
        linearLayout.addChild(forwardText);
        //布局二结束
        //底部分割线
        bottomDivider = new UITextView(getViewContext());
        bottomDivider.setFrame(0, 23, -1, 1);
        bottomDivider.setViewId(4812);
        bottomDivider.setLeftMargin(36);
        bottomDivider.setRightMargin(36);
        bottomDivider.setBackgroundColor(0x33ffffff);

        addChild(bottomDivider, -1, RelativeLayout.BELOW, bottomInfoRow.getViewId());
        //参与用户
        buildRelatedUsersSection();

        //VIP box
        buildVipSection();

        //录音配置
        buildSoundSection();

        //底部评论标题
        commentPromote = new UITextView(getViewContext());
        commentPromote.setFrame(36, 0, -1, 45);
        commentPromote.setText(ResourceUtil.getString(R.string.system_item_pl));
        commentPromote.setViewId(145);
        TextStyler.applyStyle(commentPromote, 31);
        addChild(commentPromote, -1, RelativeLayout.BELOW, soundSection.getViewId());
    }

    private void refreshSoundLabel() {
        //音效信息
        if (soundModel != null && soundModel.getSoundTips() != null && soundModel.getSoundTips().soundLabel != null) {
            soundModeText.setText(String.format(ResourceUtil.getString(R.string.yx_mode_1), soundModel.getSoundTips().soundLabel));
        } else {
            soundModeText.setText(getViewContext().getResources().getString(R.string.typec_efftc));
        }
    }

    private void saveEffectParams(final String effectJson, final boolean typec) {
        BusinessFactory.getInstance().getUgcBusiness().fetchUgcInfo(soundModel.getSid(), new IBusinessListener() {
            public void onSaved(IBaseBusinessResult result, Object extra) {
                //这里保存特效文件到本机
                if (typec) {
                    EffectManager.addEffect(context, effectJson);
                } else {
                    EffectHelper.addCustomEffect(context, effectJson);
                }
                unsaveText.setVisible(true);
                unsaveText.setText(String.format(getViewContext().getResources().getString(R.string.yx_save_num),
                        Integer.valueOf(soundModel.getEffectNums() + 1)));
                saveButton.setVisibility(0);
                saveButton.setBackgroundDrawable(getViewContext().getResources().getDrawable(R.drawable.yx_wbc_bg));
                TextStyler.applyStyle(saveButton, 3);
                saveButton.setText(getViewContext().getResources().getString(R.string.has_save));
                saveButton.setEnabled(false);
                showSoundTipsDialog(typec);
            }

            @Override
            public void onLoadComplete(Object business, Object extra) {
                onSaved((IBaseBusinessResult) business, extra);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                Toasts.showToast(context, error.getErrorMessage());
            }

            @Override
            public void onLoading(Object extra) {

            }
        }, "saveEffect");
    }

    private void updateFollowState(ICommunityUserModel.UserRelation data) {
        if (data == ICommunityUserModel.UserRelation.self) {
            //如果是自己的ugc，隐藏按钮
            followButton.setVisibility(View.INVISIBLE);
        } else if (data == ICommunityUserModel.UserRelation.black) {
            followText.setText(ResourceUtil.getString(R.string.userhome_ychmd));
            followIcon.setImageResource(R.drawable.k40_zb_gzxx_hmd_wdj);
        } else if (data == ICommunityUserModel.UserRelation.followFans) {
            followText.setText(ResourceUtil.getString(R.string.mutual_concern));
            followIcon.setImageResource(R.drawable.k40_zb_gzxx_hxgz_wdj);
        } else if (data == ICommunityUserModel.UserRelation.none) {
            UmengAnalytics.reportEvent(getViewContext(), "");
            followText.setText(ResourceUtil.getString(R.string.add_follow));
            followIcon.setImageResource(R.drawable.k40_zb_gzxx_gz_wdj);
        } else if (data == ICommunityUserModel.UserRelation.follow) {
            followText.setText(ResourceUtil.getString(R.string.already_attention));
            followIcon.setImageResource(R.drawable.k40_zb_gzxx_ygz_wdj);
        } else if (data == ICommunityUserModel.UserRelation.fans) {
            followText.setText(ResourceUtil.getString(R.string.add_follow));
            followIcon.setImageResource(R.drawable.k40_zb_gzxx_gz_wdj);
        }
    }

    private void showSoundTipsDialog(boolean can_create_tips) {
        if (can_create_tips && soundModel.getSoundTips() != null) {
            if (soundModel.getSoundTips().buttons != null && soundModel.getSoundTips().buttons.length > 0) {
                String[] temp = new String[soundModel.getSoundTips().buttons.length];
                for (int i = 0; i < soundModel.getSoundTips().buttons.length; i++) {
                    temp[i] = soundModel.getSoundTips().buttons[i].text + "";
                }
                DialogHelper.showDialog(context, soundModel.getSoundTips().text + "", new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        if (soundModel.getSoundTips().buttons.length > 1) {
                            if (soundModel.getSoundTips().buttons[1].toView != null) {
                                ToViewParams.ToParse((Activity) context, soundModel.getSoundTips().buttons[1].toView);
                            }
                        }
                    }
                }, temp);
            }

        } else {
            String playBtn = getViewContext().getResources().getString(R.string.yx_play);
            String newTips = getViewContext().getResources().getString(R.string.yx_ds_title);

            String[] buttons = new String[]{getViewContext().getResources().getString(R.string.know_button), playBtn};


            DialogHelper.showDialog(context, newTips, new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase view) {

                }

                @Override
                public void onRightClicked(IUIViewBase view) {

                    playItemListener.onDeleteClick(3);
                }
            }, buttons);
        }
    }

    private void buildRelatedUsersSection() {
        //参与用户区域
        relatedUsersSection = new UIRelativeLayout(getViewContext());
        relatedUsersSection.setFrame(0, 5, -1, -2);
        relatedUsersSection.setViewId(13123);
        addChild(relatedUsersSection, -1, RelativeLayout.BELOW, bottomDivider.getViewId());

        //“相关用户”行
        UIRelativeLayout relatedUsersRow = new UIRelativeLayout(getViewContext());
        relatedUsersRow.setSize(-1, 92);
        relatedUsersRow.setViewId(1104);
        relatedUsersRow.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (playItemListener != null) {
                    playItemListener.onDeleteClick(1);
                }
            }
        });

        relatedUsersRow.setPadding(36, 36, 0, 0);
        relatedUsersSection.addChild(relatedUsersRow);

        //行一列一
        UITextView relatedUsersLabel = new UITextView(getViewContext());
        relatedUsersLabel.setSize(150, -2);
        relatedUsersLabel.setText(ResourceUtil.getString(R.string.participant));
        relatedUsersLabel.setPaddingAll(0);
        relatedUsersLabel.setGravity(16);
        TextStyler.applyStyle(relatedUsersLabel, 31);

        relatedUsersRow.addChild(relatedUsersLabel, RelativeLayout.CENTER_VERTICAL);

        //行一列二
        UIImageView relatedRightArrow = new UIImageView(getViewContext());
        relatedRightArrow.setSize(72, 72);
        relatedRightArrow.setImageResource(R.drawable.k40_tongyong_xyjtbs_wdj);
        relatedUsersRow.addChild(relatedRightArrow, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);

        //“相关用户”横向数据区
        UILinearLayout relatedUsersItems = new UILinearLayout(getViewContext());
        relatedUsersItems.setSize(-1, -2);
        relatedUsersItems.setOrientation(0);//水平
        relatedUsersItems.setViewId(3100);
        relatedUsersItems.setLeftMargin(36);
        relatedUsersItems.setBottomMargin(28);
        relatedUsersSection.addChild(relatedUsersItems, -1, RelativeLayout.BELOW, relatedUsersRow.getViewId());

        //itemUser
        relatedUserAvatars = new AvatarImageView[3];
        relatedUserTypeIcons = new UITextView[3];
        relatedUserItems = new UIRelativeLayout[3];
        relatedUserNames = new UITextView[3];
        for (int i = 0; i < 3; i++) {
            relatedUserItems[i] = new UIRelativeLayout(getViewContext());
            relatedUserItems[i].setSize(0, -2);
            relatedUserItems[i].setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    for (int index = 0; index < relatedUserItems.length; index++) {
                        if (relatedUserItems[index] == iuiViewBase && playItemListener != null) {
                            playItemListener.onItemClick(index);
                        }
                    }
                }
            });
            relatedUserItems[i].setViewId(180);
            relatedUsersItems.addWeightedChild(relatedUserItems[i], 1, 1);

            //行二列一
            relatedUserAvatars[i] = new AvatarImageView(getViewContext());
            relatedUserAvatars[i].setSize(118, 118);

            relatedUserAvatars[i].setViewId(i + 11111);
            relatedUserItems[i].addChild(relatedUserAvatars[i], RelativeLayout.CENTER_VERTICAL);

            //行二列二
            UILinearLayout relatedUserNamesContainer = new UILinearLayout(getViewContext());
            relatedUserNamesContainer.setSize(-2, -1);
            relatedUserNamesContainer.setLeftMargin(14);
            relatedUserNamesContainer.setGravity(16);
            relatedUserNamesContainer.setOrientation(1);
            relatedUserItems[i].addChild(relatedUserNamesContainer, -1, RelativeLayout.RIGHT_OF, relatedUserAvatars[i].getViewId());

            //参与用户昵称
            relatedUserNames[i] = new UITextView(getViewContext());
            relatedUserNames[i].setSize(-2, -2);
            relatedUserNames[i].setMaxLines(1);
            TextStyler.applyStyle(relatedUserNames[i], 31);
            relatedUserNames[i].setSingleLine(true);
            relatedUserNames[i].setEllipsize();
            relatedUserNames[i].setTopMargin(4);
            relatedUserNamesContainer.addChild(relatedUserNames[i]);

            relatedUserTypeIcons[i] = new UITextView(getViewContext());
            relatedUserTypeIcons[i].setSize(-2, -2);
            relatedUserTypeIcons[i].setGravity(1);
            relatedUserTypeIcons[i].setTopMargin(12);

            TextStyler.applyStyle(relatedUserTypeIcons[i], 12);
            relatedUserNamesContainer.addChild(relatedUserTypeIcons[i]);
        }

        //底部分隔线
        UITextView bottomDivider = new UITextView(getViewContext());
        bottomDivider.setFrame(0, 34, -1, 1);
        bottomDivider.setLeftMargin(36);
        bottomDivider.setRightMargin(36);
        bottomDivider.setBackgroundColor(0xff646464);
        relatedUsersSection.addChild(bottomDivider, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    private void buildVipSection() {
        //VIP box区域
        vipSection = new UIRelativeLayout(getViewContext());
        vipSection.setFrame(0, 5, -1, -2);
        vipSection.setViewId(12224);
        addChild(vipSection, -1, RelativeLayout.BELOW, relatedUsersSection.getViewId());

        //“Vipbox”行
        UIRelativeLayout vipBoxRow = new UIRelativeLayout(getViewContext());
        vipBoxRow.setSize(-1, 92);

        vipBoxRow.setViewId(1104);
        vipBoxRow.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (playItemListener != null) {
                    playItemListener.onDeleteClick(2);
                }
            }
        });

        vipBoxRow.setPadding(36, 36, 0, 0);
        vipSection.addChild(vipBoxRow);

        UITextView vipBoxText = new UITextView(getViewContext());
        vipBoxText.setSize(200, -1);
        vipBoxText.setText(ResourceUtil.getString(R.string.vip_box));
        vipBoxText.setGravity(16);
        TextStyler.applyStyle(vipBoxText, 31);
        vipBoxRow.addChild(vipBoxText);

        UIImageView vipBoxRightArrow = new UIImageView(getViewContext());
        vipBoxRightArrow.setSize(72, 72);
        vipBoxRightArrow.setImageResource(R.drawable.k40_tongyong_xyjtbs_wdj);

        vipBoxRow.addChild(vipBoxRightArrow, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
        //VIPBOX横向数据区
        UILinearLayout vipBoxRow1 = new UILinearLayout(getViewContext());
        vipBoxRow1.setSize(-1, 254);
        vipBoxRow1.setOrientation(0);
        vipBoxRow1.setLeftMargin(15);
        vipBoxRow1.setViewId(3100);

        vipSection.addChild(vipBoxRow1, -1, RelativeLayout.BELOW, vipBoxRow.getViewId());

        //item VIP数据行二
        vipAvatars = new AvatarImageView[6];
        vipBadges = new UIImageView[6];
        vipContributionTexts = new UITextView[6];
        vipItems = new UIRelativeLayout[6];


        for (int i = 0; i < 6; i++) {
            vipItems[i] = new UIRelativeLayout(getViewContext());
            vipItems[i].setSize(0, 254);
            vipItems[i].setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    //-1 表示礼物/鲜花汇总项
                    Integer p = (Integer) iuiViewBase.getTag();
                    if (p == null) return;
                    if (p < -1) return;
                    if (p == -1 && playItemListener != null) {
                        playItemListener.onDeleteClick(2);
                        return;
                    }
                    if (playItemListener != null) {
                        UmengAnalytics.reportEvent(getViewContext(), "");
                        playItemListener.onReportClick(p);
                    }
                }
            });
            vipItems[i].setViewId(180);
            vipBoxRow1.addWeightedChild(vipItems[i], 1, 1);

            vipAvatars[i] = new AvatarImageView(getViewContext());
            vipAvatars[i].setSize(110, 110);
            vipAvatars[i].setTopMargin(48);
            vipAvatars[i].setLeftMargin(3);
            vipItems[i].addChild(vipAvatars[i], RelativeLayout.CENTER_HORIZONTAL);

            vipBadges[i] = new UIImageView(getViewContext());
            vipBadges[i].setSize(142, 139);
            vipBadges[i].setTopMargin(37);
            vipBadges[i].getNativeView().setMinimumWidth(DensityUtil.scale(getViewContext(), 128));
            vipBadges[i].getNativeView().setMinimumHeight(DensityUtil.scale(getViewContext(), 128));
            vipItems[i].addChild(vipBadges[i], RelativeLayout.CENTER_HORIZONTAL);

            vipContributionTexts[i] = new UITextView(getViewContext());
            vipContributionTexts[i].setSize(-2, 40);
            vipContributionTexts[i].setEllipsize();
            vipContributionTexts[i].setGravity(17);
            vipContributionTexts[i].setTopMargin(190);
            TextStyler.applyStyle(vipContributionTexts[i], 61);
            vipItems[i].addChild(vipContributionTexts[i], RelativeLayout.CENTER_HORIZONTAL);

        }

        //分隔线
        DividerView separator = new DividerView(getViewContext());
        separator.setSize(-1, 1);
        separator.setBackgroundColor(0x33ffffff);
        separator.setLeftMargin(36);
        separator.setViewId(5858);
        separator.setRightMargin(36);
        vipSection.addChild(separator, -1, RelativeLayout.BELOW, vipBoxRow1.getViewId());
    }

    private void buildSoundSection() {
        //录音配置区域
        soundSection = new UIRelativeLayout(getViewContext());
        soundSection.setSize(-1, -2);
        soundSection.setViewId(1228);
        soundSection.setPadding(36, 36, 28, 28);
        addChild(soundSection, -1, RelativeLayout.BELOW, (vipSection.isVisible() ? vipSection.getViewId() : bottomDivider.getViewId()));

        //音效配置区域标题
        UITextView soundLabel = new UITextView(getViewContext());
        soundLabel.setSize(-1, 45);
        soundLabel.setViewId(1148);
        TextStyler.applyStyle(soundLabel, 31);
        soundLabel.setText(ResourceUtil.getString(R.string.sound_recording_configuration));
        soundSection.addChild(soundLabel);

        //音效
        soundModeText = new UITextView(getViewContext());
        soundModeText.setSize(-1, 55);
        soundModeText.setViewId(9766);
        soundModeText.setTopMargin(28);
        soundModeText.setGravity(16);
        TextStyler.applyStyle(soundModeText, 62);
        soundSection.addChild(soundModeText, -1, RelativeLayout.BELOW, soundLabel.getViewId());

        //设备型号
        equipmentText = new UITextView(getViewContext());
        equipmentText.setSize(-1, 45);
        equipmentText.setViewId(7865);
        equipmentText.setTopMargin(28);
        TextStyler.applyStyle(equipmentText, 62);
        soundSection.addChild(equipmentText, -1, RelativeLayout.BELOW, soundModeText.getViewId());


        UILinearLayout soundRow1 = new UILinearLayout(getViewContext());
        soundRow1.setSize(-2, -2);
        soundRow1.setVertical(false);
        soundRow1.setViewId(1228);
        soundRow1.setTopMargin(28);
        soundSection.addChild(soundRow1, -1, RelativeLayout.BELOW, equipmentText.getViewId());

        //左信息柱状
        leftInfoColumn = new UILinearLayout(getViewContext());
        leftInfoColumn.setSize(-2, -2);
        leftInfoColumn.setVertical(true);
        soundRow1.addChild(leftInfoColumn);

        //右信息柱状
        rightInfoColumn = new UILinearLayout(getViewContext());
        rightInfoColumn.setSize(-2, -2);
        rightInfoColumn.setVertical(true);
        rightInfoColumn.getNativeView().setMinimumWidth(200);
        rightInfoColumn.setLeftMargin(60);
        soundRow1.addChild(rightInfoColumn);


        //耳机
        headsetText = new UITextView(getViewContext());
        headsetText.setSize(-1, 45);
        TextStyler.applyStyle(headsetText, 62);
        leftInfoColumn.addChild(headsetText);

        voiceText = new UITextView(getViewContext());
        voiceText.setSize(-1, 45);
        voiceText.setTopMargin(28);
        TextStyler.applyStyle(voiceText, 62);
        leftInfoColumn.addChild(voiceText);


        fineTuneText = new UITextView(getViewContext());
        fineTuneText.setSize(-1, 45);
        fineTuneText.setSingleLine(true);
        TextStyler.applyStyle(fineTuneText, 62);
        rightInfoColumn.addChild(fineTuneText);


        accompanimentText = new UITextView(getViewContext());
        accompanimentText.setSize(-2, 45);
        accompanimentText.setTopMargin(28);
        TextStyler.applyStyle(accompanimentText, 62);
        rightInfoColumn.addChild(accompanimentText);


        saveColumn = new UILinearLayout(getViewContext());
        saveColumn.setSize(-2, -2);
        saveColumn.setVertical(true);
        saveColumn.setGravity(5);
        saveColumn.setTopMargin(72);
        saveColumn.setVisible(false);

        soundSection.addChild(saveColumn, -1, RelativeLayout.ALIGN_PARENT_RIGHT);


        saveButton = new UITextView(getViewContext());
        saveButton.setSize(220, 70);

        saveButton.setViewId(1149);
        TextStyler.applyStyle(saveButton, 15);
        saveButton.setGravity(17);
        saveButton.setBackgroundResource(R.drawable.sy_ychmd_selector);
        saveButton.setText(getViewContext().getResources().getString(R.string.yx_save));
        saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                //保存音效
                if (voiceType != null && voiceType == VoiceModel.EffectDeviceType.typec) {
                    saveTypecEffect();
                } else {
                    saveCustomEffect();
                }

            }
        });
        saveColumn.addChild(saveButton);

        unsaveText = new UITextView(getViewContext());
        unsaveText.setSize(-2, -2);
        unsaveText.setTopMargin(118);
        unsaveText.setRightMargin(5);
        TextStyler.applyStyle(unsaveText, 3);
        unsaveText.setText(getViewContext().getResources().getString(R.string.yx_nosave));
        unsaveText.setVisible(false);//默认隐藏
        unsaveText.addRule(RelativeLayout.ALIGN_RIGHT, saveButton.getViewId());

        saveColumn.addChild(unsaveText);
        //分割线
        soundDivider = new DividerView(getViewContext());
        soundDivider.setSize(-1, 1);
        soundDivider.setBackgroundColor(0x33ffffff);
        soundDivider.setTopMargin(38);

        soundSection.addChild(soundDivider, -1, RelativeLayout.BELOW, soundRow1.getViewId());
    }

    private void saveTypecEffect() {
        //保存typec音效
        if (soundModel != null && soundModel.getNewType() != 2) {
            Toasts.showToast(getViewContext(), getViewContext().getResources().getString(R.string.old_yx_save));
            return;
        }
        if (soundModel != null && soundModel.getEffectParamas() != null) {

            String json = soundModel.getEffectParamas();

            TKE_EffectModel param = new TKE_EffectModel();

            param.parseJson(json);
            if (EffectManager.getEffectCount(getViewContext()) >= 15) {
                Toasts.showToast(context, getViewContext().getResources().getString(R.string.yx_limite));
                return;
            }
            //是否已保存
            boolean is = EffectHelper.isSidExists(getViewContext(), soundModel.getSid(), true);
            if (is) {
                saveButton.setBackgroundDrawable(getViewContext().getResources().getDrawable(R.drawable.yx_wbc_bg));
                TextStyler.applyStyle(saveButton, 3);
                saveButton.setText(getViewContext().getResources().getString(R.string.has_save));
                saveButton.setClickable(false);
                unsaveText.setVisible(true);
                unsaveText.setText(String.format(getViewContext().getResources().getString(R.string.yx_save_num), soundModel.getEffectNums()));
            } else {
                TextStyler.applyStyle(saveButton, 15);
                saveButton.setBackgroundResource(R.drawable.sy_ychmd_selector);
                param.typecId = "";
                param.sid = soundModel.getSid() + System.currentTimeMillis();
                param.serverId = 0;
                param.osid = soundModel.getSid();
                param.name = param.creater + getViewContext().getResources().getString(R.string.yx_d);
                param.index = EffectManager.getMaxIndex(context) + 1;
                saveEffectParams(param.buildJsonString(), true);
                saveButton.setClickable(true);
            }
        }
    }

    private void saveCustomEffect() {
        //保存自定义音效
        if (soundModel != null && soundModel.getNewType() != 2) {
            Toasts.showToast(getViewContext(), getViewContext().getResources().getString(R.string.old_yx_save));
            return;
        }
        try {
            //已保存音效的数量
            String json = EffectHelper.getEffectJson(context);
            int cout = 0;
            if (json != null && !json.equals("")) {

                JSONArray array = new JSONArray(json);

                cout = array.length();
            }

            if (cout > 0 && cout >= 15) {
                Toasts.showToast(getViewContext(), getViewContext().getResources().getString(R.string.yx_limite));
                return;
            }
            String desc = null;
            String desc1 = null;
            if (soundModel != null && soundModel.getSid() != null && soundModel.getEffectParamas() != null) {

                String json1 = soundModel.getEffectParamas();
                RequestParams jsonobj = new RequestParams(json1);

                int createrid = jsonobj.getInt("createrid");
                if (loginManager != null && loginManager.getLoginModel() != null && loginManager.getLoginModel().getUserModel() != null)
                    if (loginManager.getLoginModel().getUserModel().getId() != createrid) {
                        desc = soundModel.getEffectName() + getViewContext().getResources().getString(R.string.yx_user);
                    }

                if (desc != null) {
                    RequestParams je = new RequestParams(soundModel.getEffectParamas());

                    je.put("effectName", desc);
                    desc1 = je.toString();

                } else {
                    boolean is = EffectHelper.isSidExists(getViewContext(), soundModel.getSid(), false);
                    if (is) {
                        return;
                    } else {
                        RequestParams jjj = new RequestParams(soundModel.getEffectParamas());
                        desc1 = jjj.toString();
                    }
                }
                //保存
                saveEffectParams(desc1, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshSaveState(boolean ischec) {
        //显示音效保存数量
        saveColumn.setVisible(true);
        if (soundModel.getEffectNums() > 0) {
            unsaveText.setVisible(true);
            unsaveText.setText(String.format(getViewContext().getResources().getString(R.string.yx_save_num), soundModel.getEffectNums()));
        }
        saveButton.setVisibility(0);
        if (soundModel.getSid() != null) {
            //是否已保存
            boolean is = EffectHelper.isSidExists(getViewContext(), soundModel.getSid(), ischec);
            if (is) {
                saveButton.setBackgroundDrawable(getViewContext().getResources().getDrawable(R.drawable.yx_wbc_bg));
                TextStyler.applyStyle(saveButton, 3);
                saveButton.setText(getViewContext().getResources().getString(R.string.has_save));
                saveButton.setEnabled(false);
            }
        }
    }

    public void setUserRelation(ICommunityUserModel.UserRelation UserRelation) {
        updateFollowState(UserRelation);
    }

    public void setPlayItemListener(IUIUgcPlayItem.IUIUgcPlayItemListener listener) {
        playItemListener = listener;
    }


    @Override
    public void bindData(ICommunityCommentModel data) {
        //设置内容等数据
        if (data == null) return;
        //恢复保存按钮的初始状态
        saveColumn.setVisible(false);
        saveButton.setBackgroundDrawable(getViewContext().getResources().getDrawable(R.drawable.sy_ychmd_selector));
        saveButton.setText(getViewContext().getResources().getString(R.string.yx_save));
        saveButton.setEnabled(true);
        TextStyler.applyStyle(saveButton, 15);
        if (ugcModel != null) {
            avatarView.loadImage(ugcModel.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
            // 在这一步决定是否显示用户头像挂件
            if (TextUtils.isEmpty(ugcModel.getUser().getHeadPendantUrl())) {
                headPendantView.setVisible(false);//不显示
            } else {
                headPendantView.setVisible(true);//显示
                headPendantView.loadImage(ugcModel.getUser().getHeadPendantUrl(), 0);
                //缩小头像以适配挂件
                avatarView.setSize(130, 130);
            }
            //如果badgeUrl不为空，显示Badge并加载图片
            if (TextUtils.isEmpty(ugcModel.getUser().getBadgeUrl())) {
                //不存在则隐藏badge
                TextStyler.applyStyle(nicknameText, 4);
                badgeView.setVisible(false);
            } else {
                badgeView.loadImage(ugcModel.getUser().getBadgeUrl(), 0);
                badgeView.setVisible(true);
                nicknameText.setLeftMargin(42);
                //昵称颜色
                if (!TextUtils.isEmpty(ugcModel.getUser().getNickNameColor())) {
                    nicknameText.setTextColor(Color.parseColor(ugcModel.getUser().getNickNameColor()));
                } else {
                    //不存在昵称颜色则使用默认样式
                    TextStyler.applyStyle(nicknameText, 4);
                }
            }
            if (ugcModel.getUser() != null) {
                //判断是否为关注的人，关注的人优先显示备注名
                String disCode;
                if ((ugcModel.getUser().getRelation() == ICommunityUserModel.UserRelation.follow || ugcModel.getUser().getRelation() == ICommunityUserModel.UserRelation.followFans)
                        && KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()
                        && AppHelper.cache.containsKey(ugcModel.getUser().getId())) {
                    disCode = (String) AppHelper.cache.get(ugcModel.getUser().getId());
                    if (disCode != null && !"".equals(disCode)) {
                        nicknameText.setText(disCode);
                    } else {
                        nicknameText.setText(ugcModel.getUser().getName());
                    }
                } else {
                    nicknameText.setText(ugcModel.getUser().getName());
                }
            }

            levelText.setText("" + ugcModel.getUser().getLevel());
            ageText.setText("" + AppHelper.getAgeRange(ugcModel.getUser().getBirthday()));
            uploadDateText.setText("" + ugcModel.getUploadDate());
            if (ugcModel.getContent().equals("")) {
                contentRow.setVisibility(View.GONE);
            } else {
                contentText.setText(ugcModel.getContent().trim());
            }
            //这里约定0表示未知，1表示男，2表示女
            if (ugcModel.getUser().getSex() == ICommunityUserModel.CommunityUserSex.man) {
                gender = 1;
            } else if (ugcModel.getUser().getSex() == ICommunityUserModel.CommunityUserSex.woman) {
                gender = 2;
            } else {
                gender = 0;
            }


            genderIcon.setVisibility(View.VISIBLE);
            if (gender == 1) {
                genderIcon.setImageResource(R.drawable.k40_tongyong_nan);
            } else if (gender == 2) {
                genderIcon.setImageResource(R.drawable.k40_tongyong_nv);
            } else {
                genderIcon.setImageResource(R.drawable.k40_tongyong_bq_bm);
            }
            if (ugcModel.getUser().getConstellation() > 0) {   //如果星座不为空，则显示出来
                constellationText.setVisibility(View.VISIBLE);
                AppHelper.setConstellationText(constellationText, "" + ugcModel.getUser().getConstellation());
            } else {                                           //如果星座为空，则隐藏
                constellationText.setVisibility(View.GONE);
            }

            playNumText.setText(AppHelper.formatCount(ugcModel.getPlayNumber()));
            contributionText.setText(AppHelper.formatCount(ugcModel.getContribution()));
            commentText.setText(AppHelper.formatCount(ugcModel.getCommentNumber()));
            forwardText.setText(AppHelper.formatCount(ugcModel.getForwardNumber()));
            flowerText.setText(AppHelper.formatCount(ugcModel.getFlowerNumber()));
            //根据UserRelation动态显示关注操作
            updateFollowState(ugcModel.getUser().getRelation());
        }
        relatedUsersSection.setVisibility(View.GONE);
        vipSection.setVisibility(View.GONE);
        if (soundModel != null) {
            soundSection.setVisibility(View.VISIBLE);
            switch (soundModel.getSound()) {
                case 0:
                    soundSection.setVisibility(View.GONE);
                    break;
                case 1:
                    soundModeText.setText(ResourceUtil.getString(R.string.original_sound));
                    break;
                case 2:
                    soundModeText.setText(ResourceUtil.getString(R.string.eecording_studio));
                    break;
                case 3:
                    soundModeText.setText(ResourceUtil.getString(R.string.vocal_concert));
                    break;
                case 4:
                    soundModeText.setText(ResourceUtil.getString(R.string.well_well));
                    break;
                case 5:
                    soundModeText.setText(ResourceUtil.getString(R.string.classic));
                    break;
                case 6:
                    soundModeText.setText(ResourceUtil.getString(R.string.ktv_sound));
                    break;
                case 7:
                    soundModeText.setText(ResourceUtil.getString(R.string.deserted_valley));
                    break;
                case 8:
                    soundModeText.setText(ResourceUtil.getString(R.string.phonograph));
                    break;
                case 9:
                    soundModeText.setText(ResourceUtil.getString(R.string.theatre));
                    break;
                case 11:
                    soundModeText.setText(ResourceUtil.getString(R.string.jiuba));
                    break;
                case 100:
                    soundModeText.setText(ResourceUtil.getString(R.string.custom));
                    break;
                default:
                    break;
            }

            accompanimentText.setText(String.format(ResourceUtil.getString(R.string.accompaniment), soundModel.getAccompany()));
            voiceText.setText(String.format(ResourceUtil.getString(R.string.Voice), soundModel.getVocal()));
            fineTuneText.setText(String.format(ResourceUtil.getString(R.string.fine_tune), soundModel.getTune()));
            equipmentText.setText(String.format(ResourceUtil.getString(R.string.equipment), soundModel.getModeltype()));

            if (!soundModel.getHeadphone()) {
                headsetText.setText(ResourceUtil.getString(R.string.headset_not_used));
            } else {
                headsetText.setText(ResourceUtil.getString(R.string.headset_used));
            }
            String string = soundModel.getEffectParamas();
            if (string == null || string.trim().equals("")) {
                saveColumn.setVisible(false);
            } else {
                RequestParams jsonObject = new RequestParams(string);
                if (!jsonObject.has("clienttype") || jsonObject.getInt("clienttype") != 0) {
                    if (jsonObject.has("")) {
                        soundModeText.setText(ResourceUtil.getString(R.string.custom));
                        if (jsonObject.has("device")) {
                            int d = jsonObject.getInt("device");
                            //判断是否自己的
                            if (jsonObject.has("createrid") && jsonObject.has("creater")) {
                                int cr = jsonObject.getInt("createrid");
                                if (ugcModel != null && ugcModel.getUser() != null) {
                                    if ((ugcModel.getUser().getId() != cr)) {
                                        effectName = soundModel.getEffectName();
                                        soundModeText.setText(String.format(ResourceUtil.getString(R.string.yx_mode), effectName));
                                    } else {
                                        soundModeText.setText(ResourceUtil.getString(R.string.custom));
                                    }
                                }
                            }

                            if (d == VoiceModel.EffectDeviceType.typec.ordinal()) {
                                //判断是否自己的音效
                                int create_id = jsonObject.getInt("createrid");

                                if (loginManager == null || loginManager.getLoginInfo() == null || loginManager.getLoginInfo().getUser() == null || ugcModel.getUser() == null || (loginManager.getUserId() != create_id && loginManager.getUserId() != ugcModel.getUser().getId())) {
                                    refreshSoundLabel();
                                } else {
                                    if (jsonObject.has("customeOrdinal") && jsonObject.has("name")) {
                                        soundModeText.setText(String.format(ResourceUtil.getString(R.string.yx_mode_1), jsonObject.getString("name") + ""));
                                    } else if (jsonObject.has("")) {

                                        String name = EffectManager.getEffectNameBySid(context, jsonObject.getString(""));

                                        if (name != null) {
                                            soundModeText.setText(String.format(ResourceUtil.getString(R.string.yx_mode_1), name + ""));
                                        } else if (jsonObject.has("name")) {
                                            soundModeText.setText(String.format(ResourceUtil.getString(R.string.yx_mode_1), jsonObject.getString("name") + ""));
                                        }
                                    } else if (jsonObject.has("name")) {
                                        soundModeText.setText(String.format(ResourceUtil.getString(R.string.yx_mode_1), jsonObject.getString("name") + ""));
                                    } else {
                                        refreshSoundLabel();
                                    }
                                }

                                headsetText.setText(ResourceUtil.getString(R.string.headset_used));
                                voiceType = VoiceModel.EffectDeviceType.typec;

                                if (jsonObject.has("customeOrdinal")) {
                                    saveColumn.setVisibility(View.INVISIBLE);
                                } else {
                                    if (!EffectManager.isTypecSupported(getViewContext())) {
                                        //检测耳机
                                        if (headsetDetector == null) {
                                            headsetDetector = new TypecChecker();
                                            headsetDetector.setListener(new TypecChecker.TypecCallback() {
                                                @Override
                                                public void onResult(boolean connected) {
                                                    if (connected) {
                                                        if (soundModel.getSoundTips() != null) {
                                                            saveColumn.setVisibility(View.VISIBLE);
                                                            refreshSaveState(true);
                                                        } else {
                                                            saveColumn.setVisibility(View.INVISIBLE);
                                                        }
                                                    }

                                                    headsetDetector.setListener((TypecChecker.TypecCallback) null);
                                                }
                                            });
                                            headsetDetector.checkTypecSupport(getViewContext());
                                        }
                                    } else {
                                        if (soundModel.getSoundTips() != null) {
                                            saveColumn.setVisibility(View.VISIBLE);
                                            //显示保存状态
                                            refreshSaveState(true);
                                        } else {
                                            saveColumn.setVisibility(View.INVISIBLE);

                                        }
                                    }
                                }
                            } else {
                                if (((VivoAudioManager.isSupported() && VivoAudioManager.isVivoEnabled() && d == VoiceModel.EffectDeviceType.vivox5.ordinal())
                                        || (!VivoAudioManager.isSupported() && d == VoiceModel.EffectDeviceType.normal.ordinal()))) {
                                    //显示保存状态
                                    refreshSaveState(false);

                                }
                            }
                        } else {
                            saveColumn.setVisible(false);
                        }
                    } else {
                        saveColumn.setVisible(false);
                    }
                } else {
                    if (ugcModel != null && ugcModel.getUser() != null && soundModel.getUserId() == ugcModel.getUser().getId()) {
                        soundModeText.setText(ResourceUtil.getString(R.string.custom));
                    } else {
                        soundModeText.setText(String.format(ResourceUtil.getString(R.string.yx_mode), "" + soundModel.getEffectName()));
                    }
                    saveColumn.setVisible(false);
                }
            }
        } else {
            soundSection.setVisibility(View.GONE);
        }

        if (relatedUsers != null && relatedUsers.size() != 0) {
            relatedUsersSection.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                relatedUserItems[i].setVisibility(View.INVISIBLE);
                if (i < relatedUsers.size()) {
                    relatedUserItems[i].setVisibility(View.VISIBLE);
                    IRelatedUserModel user = relatedUsers.get(i);
                    relatedUserAvatars[i].loadImage(user.getImage(), R.drawable.k40_tongyong_yhmrtx);
                    relatedUserNames[i].setText(user.getName() + "");
                    relatedUserTypeIcons[i].setText(user.getText());
                }
            }
        }
        if (vipUsers != null && vipUsers.size() != 0) {
            vipSection.setVisibility(View.VISIBLE);
            //插入礼物/鲜花汇总项后，后续用户向后偏移的位数
            int _ProxyIndex = 0;
            boolean isShowContribution = false;
            boolean isShowFlower = false;
            boolean isShowEmpty = false;
            for (int i = 0; i < 6; i++) {
                vipItems[i + _ProxyIndex].setVisibility(View.INVISIBLE);
                if (i < vipUsers.size()) {
                    IUgcVipModel user = vipUsers.get(i);
                    //如果礼物不为0
                    if (user.getContributionNum() > 0) {
                        if (!isShowContribution) {
                            vipBadges[i].setTopMargin(0);
                            vipBadges[i].setVisibility(View.GONE);
                            vipAvatars[i].setImageResource(R.drawable.k40_ugc_lwtb);
                            vipContributionTexts[i].setText(AppHelper.formatCount(contributionCount));
                            vipItems[i].setVisibility(View.VISIBLE);
                            vipItems[i].setTag(Integer.valueOf(-1));
                            ++_ProxyIndex;
                            isShowContribution = true;
                        }
                        if (i == 0) {
                            vipBadges[i + _ProxyIndex].setSize(142, 176);
                            vipAvatars[i + _ProxyIndex].setTopMargin(51);
                            vipBadges[i + _ProxyIndex].setBackgroundResource(R.drawable.k40_tongyong_gxb_1);
                        } else if (i == 1) {
                            vipBadges[i + _ProxyIndex].setBackgroundResource(R.drawable.k40_tongyong_gxb_2);
                        } else if (i == 2) {
                            vipBadges[i + _ProxyIndex].setBackgroundResource(R.drawable.k40_tongyong_gxb_3);
                        } else {
                            vipBadges[i + _ProxyIndex].setSize(138, 144);
                            vipBadges[i + _ProxyIndex].setTopMargin(32);
                            vipBadges[i + _ProxyIndex].setBackgroundResource(R.drawable.k40_tongyong_gxb_lw);
                        }

                        vipBadges[i + _ProxyIndex].setVisibility(View.VISIBLE);
                        vipContributionTexts[i + _ProxyIndex].setText(AppHelper.formatCount(user.getContributionNum()));
                    } else if ((i + _ProxyIndex) == 5) {
                        //最后一位留给鲜花汇总项时不再显示用户
                        if (!isShowFlower) {
                            isShowEmpty = true;
                        }
                    } else {
                        vipBadges[i + _ProxyIndex].setVisibility(View.VISIBLE);
                        if (!isShowFlower) {
                            vipBadges[i + _ProxyIndex].setVisibility(View.GONE);
                            vipAvatars[i + _ProxyIndex].setImageResource(R.drawable.k40_ugc_xhtb);
                            vipContributionTexts[i + _ProxyIndex].setText(AppHelper.formatCount(flowerCount));
                            vipItems[i + _ProxyIndex].setVisibility(View.VISIBLE);
                            vipItems[i + _ProxyIndex].setTag(Integer.valueOf(-1));
                            ++_ProxyIndex;
                            isShowFlower = true;
                        }
                        vipBadges[i + _ProxyIndex].setBackgroundResource(R.drawable.k40_tongyong_gxb_xh);
                        vipContributionTexts[i + _ProxyIndex].setText(AppHelper.formatCount(user.getFlowerNum()));
                    }
                    if (!isShowEmpty) {
                        vipAvatars[i + _ProxyIndex].loadImage(user.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
                        vipItems[i + _ProxyIndex].setVisibility(View.VISIBLE);
                        vipItems[i + _ProxyIndex].setTag(Integer.valueOf(i));
                        if (isShowFlower) {
                            vipBadges[i + _ProxyIndex].setSize(138, 138);
                            vipBadges[i + _ProxyIndex].setTopMargin(35);
                            vipBadges[i + _ProxyIndex].setVisibility(View.VISIBLE);
                            vipBadges[i + _ProxyIndex].setBackgroundResource(R.drawable.k40_tongyong_gxb_xh);
                            vipContributionTexts[i + _ProxyIndex].setText(AppHelper.formatCount(user.getFlowerNum()));
                        }
                    }
                }
                if ((i + _ProxyIndex) >= 5) {
                    break;
                }

            }
        }

    }

    /**
     * 设置评论提示是否显示
     *
     * @param visible 是否显示
     */
    public void setCommentPromptVisible(boolean visible) {
        commentPromote.setVisible(visible);
    }

    public void bindUgcData(ArrayList<IRelatedUserModel> dataRelated, ArrayList<IUgcVipModel> dataVip,
                            ICommunityUgcModel ugcModel, ISoundModel soundModel, int totalContribution, int totalFlower) {
        dataCleared = false;
        this.contributionCount = totalContribution;
        this.flowerCount = totalFlower;
        this.relatedUsers = dataRelated;
        this.vipUsers = dataVip;
        this.ugcModel = ugcModel;
        this.soundModel = soundModel;
        loginManager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
    }
}
