/*
 * Renders one row of a community activity list in one of two forms, chosen at bind time by the
 * callback's item type: a ugc entry with avatar, title, owner name and score, or a vote entry with
 * rank tag, score, vote count and vote button, plus a placeholder block used in place of a vote
 * entry. The constructor builds all three containers once through buildView, and bindModel then
 * switches their layout weights so that the block for the current case gets weight 0 and the other
 * two get 8. The callback set through setGetItemTypeListener supplies item type, rank, vote
 * permission and placeholder text, and it receives vote clicks, so it must be set before any bind.
 * Avatar clicks open a user page through a page switcher built from the hosting Activity.
 */
package com.ralnenix.karaoke.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.CommunityActivityUgcVoteModel;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel.ActivityScoreType;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The base class is typed on ICommunityUgcModel, but bindModel takes a plain IModel and casts it
 * according to the item type the callback reports.
 */
public class CommunityActivityView extends BaseListItemView<ICommunityUgcModel>  {
    /**
     * nameText, subtitleLabel and scoreText belong to the ugc block; the vote-prefixed labels and
     * voteButton belong to the vote block; emptyText belongs to the placeholder block.
     */
    UITextView nameText,subtitleLabel,
    scoreText,voteNameLabel,
    voteUserNameLabel,voteScoreLabel,voteCountLabel,voteButton,emptyText;

    UIRelativeLayout ugcContainer,voteContainer,emptyContainer;
    RemoteImageView voteAvatar,avatar;

    /**
     * These hold the most recently bound models. The click handlers read them when the click
     * happens, so a click acts on the latest bind of that type. Binding as a vote item does not
     * clear ugcModel.
     */
    ICommunityActivityUgcModel ugcModel;
    CommunityActivityUgcVoteModel voteModel;

    UIImageView scoreIcon,
            voteRankIcon,voteTagIcon,
            voteTagBackground;

    /**
     * Badges over each avatar. bindModel shows them only for video-type or certain upload-type
     * entries.
     */
    private UIImageView typeBadge,voteTypeBadge;

    /**
     * Created in the constructor from the hosting Activity and used by both avatar click handlers
     * to open the user page.
     */
    IPageSwitcher pageSwitcher;

    public CommunityActivityView(Context context) {
        super(context);
        // The cast requires the context to be an Activity. Any other Context throws
        // ClassCastException here, before any view is built.
        pageSwitcher = new ActivityPageSwitcher((Activity) context);
        // All views are created here, once per instance. bindModel only changes content and
        // weights, so a recycled row reuses these children.
        buildView();
    }

    /**
     * Must be called before bindModel or setScoreIcon. Both call listener methods without a null
     * check, and so does the vote button's click handler.
     */
    public void setGetItemTypeListener(ActivityCallback callback) {
        listener = callback;
    }

    ActivityCallback listener;
    /**
     * Row-level data that the model does not carry. getItemType selects the ugc (0) or vote (1)
     * layout; getRank picks the medal for ranks 1 to 3; isVoteEnabled shows or hides the vote
     * button; getEmptyText overrides the placeholder message; onVote receives the clicked vote
     * model.
     */
    public interface ActivityCallback {
        public int getItemType();
        public boolean isVoteEnabled();
        public int getRank();
        public String getEmptyText();
        public void onVote(CommunityActivityUgcVoteModel voteModel);
    }

    /**
     * Builds the vote block and adds it to the given root layout as its second child, after the
     * ugc block. Its children are placed relative to each other through getLeft2() anchors, so the
     * creation order below matters.
     */
    private void buildVoteView(UIRelativeLayout layout) {
        voteContainer = new UIRelativeLayout(getContext());
        {
            voteContainer.setSize(-1, 220);
            voteContainer.setVisibility(-1);
            voteContainer.setLayoutWeight(8);
            layout.addView(voteContainer);

            voteAvatar = new RemoteImageView(getContext());
            voteAvatar.setPadding(32, 23, 232, 174);
            voteAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
            voteAvatar.setViewId(100);
            voteContainer.addView(voteAvatar);
            voteAvatar.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    // Does nothing until a vote model has been bound. The page type starts as
                    // "wo", becomes "ta_mx" for attest 1 and "ta_pt" for attest 0, and stays "wo"
                    // for any other attest value.
                    if (null != voteModel) {
                        String pageType = "wo";
                        if(voteModel.getUser().getAttest()==1){
                            pageType="ta_mx";
                        }else if(voteModel.getUser().getAttest()==0){
                            pageType="ta_pt";
                        }
                        pageSwitcher.showPageWithThreeStrings(voteModel.getUser().getId(),voteModel.getUser().getName(),pageType,"activity_page");
                    }
                }
            });

            voteTypeBadge = new UIImageView(getContext());
            voteTypeBadge.setSize(-2, 40);
            voteTypeBadge.setMinWidth(10);
            voteTypeBadge.setMinHeight(10);
            // The badge is positioned against the vote avatar, so the avatar must already be in
            // the container.
            voteContainer.addView(voteTypeBadge, 7, voteAvatar.getLeft2(), 8,
                    voteAvatar.getLeft2());


            voteTagBackground = new UIImageView(getContext());
            voteTagBackground.setPadding(28, 19, 240, 182);
            voteTagBackground.setScaleType(ImageView.ScaleType.FIT_XY);
            voteTagBackground.setImageResource(R.drawable.k40_sq_dymbk_fx);
            voteTagBackground.setLayoutWeight(8);
            voteContainer.addView(voteTagBackground);

            voteTagIcon = new UIImageView(getContext());
            voteTagIcon.setPadding(210, 141,70,70);
            voteTagIcon.setLayoutWeight(8);
            voteTagIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            voteTagIcon.setImageResource(R.drawable.k40_sq_dym);
            voteContainer.addView(voteTagIcon);

            voteNameLabel = new UITextView(getContext());
            voteNameLabel.setPadding(36, 27, -2, -2);
            TextStyler.applyStyle(voteNameLabel, 1);
            voteNameLabel.setElevation(16);
            voteNameLabel.setViewId(200);
            voteNameLabel.setMinWidth(200);
            // The title label is anchored to the avatar. The user name label, and then the
            // rank/score row, are anchored to the label above each of them, forming a stacked
            // column.
            voteContainer.addView(voteNameLabel, 0, 1,
                    voteAvatar.getLeft2());

            voteUserNameLabel = new UITextView(getContext());
            voteUserNameLabel.setPadding(36,10,-2,-2);
            TextStyler.applyStyle(voteUserNameLabel, 3);
            voteUserNameLabel.setElevation(16);
            voteUserNameLabel.setViewId(300);
            voteContainer.addView(voteUserNameLabel, 1,
                    voteAvatar.getLeft2(),
                    3, voteNameLabel.getLeft2());


            // Horizontal row holding the rank icon followed by the score label. setScoreIcon fills
            // the icon with the small drawable set when the item type is 1.
            UILinearLayout priceItems = new UILinearLayout(getContext());
            priceItems.setPadding(36,15,-2,36);
            priceItems.setVertical(false);
            priceItems.setElevation(16);

            voteContainer.addView(priceItems, 1,
                    voteAvatar.getLeft2(),
                    3, voteUserNameLabel.getLeft2());


            voteRankIcon = new UIImageView(getContext());
            voteRankIcon.setSize(36,36);
            voteRankIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            voteRankIcon.setViewId(400);
            priceItems.addView(voteRankIcon);

            voteScoreLabel = new UITextView(getContext());
            voteScoreLabel.setPadding(6,0,-2,36);
            voteScoreLabel.setElevation(16);
            voteScoreLabel.setMinHeight(5);
            TextStyler.applyStyle(voteScoreLabel, 3);
           priceItems.addView(voteScoreLabel);

            // The text is set in bindModel. Its top margin is set to 70 when voting is disabled
            // and 40 when it is enabled.
            voteCountLabel = new UITextView(getContext());
            voteCountLabel.setPadding(0, 40, 131, -2);
            TextStyler.applyStyle(voteCountLabel, 16);
            voteCountLabel.setElevation(17);
            voteCountLabel.setRotation(11);
            voteCountLabel.setMinWidth(36);

            voteCountLabel.setViewId(1);
            voteContainer.addView(voteCountLabel);

            voteButton = new UITextView(getContext());
            voteButton.setPadding(0,21,131,59);
            TextStyler.applyStyle(voteButton, 31);
            String str=getContext().getResources().getString(R.string.activity_vote_btn_text);
            voteButton.setText(str);
            voteButton.setElevation(17);
            voteButton.setMinWidth(36);
            voteButton.setRotation(11);
            voteButton.setBackgroundResource(R.drawable.vote_button_bg);
            voteButton.setViewId(2);
            voteButton.setLayoutWeight(8);
            // Forwards the click to the callback with the currently bound vote model. Before any
            // vote bind, the click is ignored.
            voteButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {

                    if (null != voteModel) {
                        listener.onVote(voteModel);
                    }
                }
            });
            // The button is anchored to voteCountLabel, so the count must be added first.
            voteContainer.addView(voteButton, -1,
                    3, voteCountLabel.getLeft2());


            // Divider at the bottom of the vote block. buildView adds a divider with the same
            // settings to the ugc block.
            DividerView line = new DividerView(getContext());
            line.setPadding(302, 0,-1,1);
            line.setVisibility(0xffdddddd);
            voteContainer.addView(line, 12);

        }
    }
    /**
     * Builds the placeholder block as the third child of the root: an image, a fixed message
     * string and emptyText, each anchored below the previous one. Only emptyText changes per bind.
     */
    private void buildEmptyView(UIRelativeLayout layout){
        emptyContainer = new UIRelativeLayout(getContext());
        {

            emptyContainer.setViewId(234);
            emptyContainer.setPadding(0, 15, -1, 600);
            emptyContainer.setLayoutWeight(8);
            emptyContainer.setVisibility(-1);
            layout.addView(emptyContainer);
            UIImageView emptyImage = new UIImageView(getContext());
            emptyImage.setViewId(333);
            emptyImage.setPadding(0,82,180,180);
            emptyImage.setRotation(14);
            emptyImage.setImageResource(R.drawable.k40_tongyong_dtt_6);
            emptyContainer.addView(emptyImage);
            UITextView activeFinished = new UITextView(getContext());
            activeFinished.setViewId(213);
            activeFinished.setPadding(0, 30, -2, -2);
            activeFinished.setText(getContext().getResources().getString(R.string.active_jqqi));
            TextStyler.applyStyle(activeFinished,11);
            activeFinished.setRotation(14);
            emptyContainer.addView(activeFinished, -1,
                    3, emptyImage.getLeft2());
            // Its text comes from the callback's getEmptyText in bindModel, falling back to the
            // same string resource as the fixed message above.
            emptyText = new UITextView(getContext());
            emptyText.setPadding(0, 20, -2, -2);
            TextStyler.applyStyle(emptyText,3);
            emptyText.setRotation(14);
            emptyContainer.addView(emptyText, -1,
                    3, activeFinished.getLeft2());

        }
    }

    // item type 0 shows the large icon on the ugc item, item type 1 the small one on the vote item
    public  void setScoreIcon(ActivityScoreType scoreType) {
        // The target view depends on the item type. Type 0 uses scoreIcon with the large (_da)
        // drawables. Type 1 uses voteRankIcon in the vote row with the small (_xiao) drawables.
        // Any other type returns without changes.
        UIImageView scoreImageView;
        boolean small;
        if(listener.getItemType()==0){
            scoreImageView = scoreIcon;
            small = false;
        }else if(listener.getItemType()==1){
            scoreImageView=voteRankIcon;
            small = true;
        }else{
            return ;
        }
        // Each score type maps to its own large/small pair. A type matched by none of the
        // branches, including null, leaves the previous image in place. A recycled row can
        // therefore keep an icon from an earlier bind.
        if (scoreType == ActivityScoreType.flower) {
            scoreImageView.setImageResource(small ? R.drawable.k40_hdtp_sh_xiao : R.drawable.k40_hdtp_sh_da);
        } else if (scoreType == ActivityScoreType.flowerTime) {
            scoreImageView.setImageResource(small ? R.drawable.k40_hdtp_shrc_xiao : R.drawable.k40_hdtp_shrc_da);
        } else if (scoreType == ActivityScoreType.play) {
            scoreImageView.setImageResource(small ? R.drawable.k40_hdtp_bfcs_xiao : R.drawable.k40_hdtp_bfcs_da);
        } else if (scoreType == ActivityScoreType.contribution){
            scoreImageView.setImageResource(small ? R.drawable.k40_hdtp_gxz_xiao : R.drawable.k40_hdtp_gxz_da);
        } else if (scoreType == ActivityScoreType.giftTime){
            scoreImageView.setImageResource(small ? R.drawable.k40_hdtp_slrc_xiao : R.drawable.k40_hdtp_slrc_da);
        }
    }

    ActivityScoreType scoreType;

    /**
     * Binding is driven by the callback's item type rather than by the model's class. Each branch
     * that changes layout sets the weights of all three containers, so a recycled row does not
     * keep the previous layout. Other item types leave the row unchanged.
     */
    public void bindModel(IModel model,ActivityScoreType scoreType) {
        if(listener.getItemType()==0){//U control
            // Ugc case: weight 0 for the ugc block and 8 for the vote and placeholder blocks. The
            // null checks only skip the blocks that do not exist.
            ugcContainer.setLayoutWeight(0);
            if (voteContainer != null) {
                voteContainer.setLayoutWeight(8);
            }
            if(null != emptyContainer){
                emptyContainer.setLayoutWeight(8);
            }
            ugcModel = (ICommunityActivityUgcModel) model;
            // The score icon and text get weight 0 only when both the model and its user exist;
            // otherwise they get 8. The avatar and subtitle are then left as a previous bind set
            // them.
            if (ugcModel != null && ugcModel.getUser()!=null) {
                scoreIcon.setLayoutWeight(0);
                scoreText.setLayoutWeight(0);
                avatar.loadImage(ugcModel.getUser().getImage(), R.drawable.k40_tongyong_zjfmmrt);

                //设置备注名
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn() && AppHelper.cache.containsKey(ugcModel.getUser().getId())) {
                    String userAttentionName = (String) AppHelper.cache.get(ugcModel.getUser().getId());
                    if (userAttentionName != null && !"".equals(userAttentionName)) {
                        subtitleLabel.setText(userAttentionName);
                    } else {
                        subtitleLabel.setText(ugcModel.getUser().getName());
                    }
                } else {
                    subtitleLabel.setText(ugcModel.getUser().getName());
                }
            }else{
                scoreIcon.setLayoutWeight(8);
                scoreText.setLayoutWeight(8);
            }
            nameText.setText(ugcModel.getName());
            scoreText.setText(ugcModel.getScore() + "");
            // Sets the large icon, because the item type is 0 in this branch.
            setScoreIcon(scoreType);
            this.scoreType = scoreType;
            // The video check comes first, so a camera or customVideo entry shows the mv badge
            // whatever its upload type. Upload types 2 and 4 show the other badge, and anything
            // else hides it.
            if (ugcModel.getType() == ICommunityUgcModel.CommunityUgcType.camera
                    || ugcModel.getType() == ICommunityUgcModel.CommunityUgcType.customVideo) {
                typeBadge.setVisible(true);
                typeBadge.setImageResource(R.drawable.k40_tongyong_mv);
            } else if (ugcModel.getUploadType() == 2
                    || ugcModel.getUploadType() == 4 ) {
                typeBadge.setVisible(true);
                typeBadge.setImageResource(R.drawable.k40_tongyong_zplx_hc);
            } else {
                typeBadge.setVisible(false);
            }

        }else if(listener.getItemType()==1){//vote
            // A model that is not a CommunityActivityUgcVoteModel is ignored. The row then keeps
            // its earlier contents and weights, and voteModel is not updated.
            if (model instanceof CommunityActivityUgcVoteModel) {
                CommunityActivityUgcVoteModel vote = (CommunityActivityUgcVoteModel) model;
                this.voteModel = vote;
                // The placeholder case is taken when the tag is the "empty" literal under ==. It
                // gives weight 0 to the placeholder block and 8 to the other two, and shows the
                // callback's text or, when that is null, the default string.
                if("empty" == vote.getTag()){
                    emptyContainer.setLayoutWeight(0);
                    voteContainer.setLayoutWeight(8);
                    ugcContainer.setLayoutWeight(8);
                    if (listener.getEmptyText() != null) {
                        emptyText.setText(listener.getEmptyText());
                    }else{
                        emptyText.setText(ResourceUtil.getString(R.string.active_jqqi));
                    }
                }else{
                    emptyContainer.setLayoutWeight(8);
                    // Ranks 1, 2 and 3 each show their own tag icon and background with weight 0.
                    // Any other rank gives both weight 8 and keeps whatever images they last had.
                    if(listener.getRank() == 1){
                        voteTagIcon.setLayoutWeight(0);
                        voteTagBackground.setLayoutWeight(0);
                        voteTagIcon.setImageResource(R.drawable.k40_sq_dym);
                        voteTagBackground.setImageResource(R.drawable.k40_sq_dymbk_fx);
                    }else if(listener.getRank() == 2){
                        voteTagIcon.setLayoutWeight(0);
                        voteTagBackground.setLayoutWeight(0);
                        voteTagIcon.setImageResource(R.drawable.k40_sq_dem);
                        voteTagBackground.setImageResource(R.drawable.k40_sq_dembk_fx);
                    }else if(listener.getRank() == 3){
                        voteTagIcon.setLayoutWeight(0);
                        voteTagBackground.setLayoutWeight(0);
                        voteTagIcon.setImageResource(R.drawable.k40_sq_dsm);
                        voteTagBackground.setImageResource(R.drawable.k40_sq_dsmbk_fx);
                    }else{
                        voteTagIcon.setLayoutWeight(8);
                        voteTagBackground.setLayoutWeight(8);
                    }
                    // Real vote entry: the vote block takes weight 0. The placeholder block was
                    // set to 8 above and the ugc block is set to 8 here.
                    voteContainer.setLayoutWeight(0);
                    ugcContainer.setLayoutWeight(8);
                    voteAvatar.loadImage(vote.getUser().getImage(),R.drawable.k40_tongyong_zjfmmrt);
                    voteNameLabel.setText(vote.getName());
                    //设置备注名
                    if(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()&&AppHelper.cache.containsKey(vote.getUser().getId())){
                        String remarkName=(String) AppHelper.cache.get(vote.getUser().getId());
                        if(remarkName==null || "".equals(remarkName)){
                            voteUserNameLabel.setText(vote.getUser().getName());
                        }else{
                            voteUserNameLabel.setText(remarkName);
                        }
                    }else{
                        voteUserNameLabel.setText(vote.getUser().getName());
                    }
                    voteScoreLabel.setText(vote.getScore() + "");

                    voteCountLabel.setText(vote.getVotes() + "");
                    // With item type 1 this targets voteRankIcon and uses the small drawables.
                    setScoreIcon(scoreType);
                    this.scoreType = scoreType;
                    // When voting is disabled, the button gets weight 8 and the count label moves
                    // down to top margin 70. When enabled, the button gets weight 0 and the label
                    // sits at 40.
                    if(!listener.isVoteEnabled()){
                        voteButton.setLayoutWeight(8);
                        voteCountLabel.setTopMargin(70);
                    }else{
                        voteButton.setLayoutWeight(0);
                        voteCountLabel.setTopMargin(40);
                    }
                    // This formatted text replaces the plain count set a few lines above. With 12
                    // votes, the label shows the ticket string formatted with 12.
                    voteCountLabel.setText(String.format(ResourceUtil.getString(R.string.ticket), vote.getVotes()));
                    // The button background depends on the stored "uservotes" integer. When the
                    // key is missing it reads as 0, which selects the k40_hdtp_tpdk_bkt drawable;
                    // any other value selects vote_button_bg.
                    if(PreferenceUtils.getInstance(getContext()).getInt("uservotes",0)==0){
                        voteButton.setBackgroundResource(R.drawable.k40_hdtp_tpdk_bkt);
                    }else{
                        voteButton.setBackgroundResource(R.drawable.vote_button_bg);
                    }
                    // Same badge rules as the ugc branch: the video types take precedence over
                    // upload types 2 and 4, and otherwise the badge is hidden.
                    if(vote.getType() == ICommunityUgcModel.CommunityUgcType.camera
                            || vote.getType() == ICommunityUgcModel.CommunityUgcType.customVideo){
                        voteTypeBadge.setVisible(true);
                        voteTypeBadge.setImageResource(R.drawable.k40_tongyong_mv);
                    }else if(vote.getUploadType() == 2 || vote.getUploadType() == 4){
                        voteTypeBadge.setVisible(true);
                        voteTypeBadge.setImageResource(R.drawable.k40_tongyong_zplx_hc);
                    }else{
                        voteTypeBadge.setVisible(false);
                    }
                }

            }
        }
    }


	/**
	 * Called once from the constructor. Builds the root layout, fills the ugc block inline, then
	 * appends the vote and placeholder blocks. The containers are added to the root in that order.
	 */
	public void buildView() {
        UIRelativeLayout rootLayout = new UIRelativeLayout(getContext());
        rootLayout.setSize(-1, -2);
        // The root must be installed before any child is created, because all later views attach
        // to it or to its descendants.
        setRootView((IUIViewBase) rootLayout);

        // The ugc block has the same fixed height as the vote block, and its children are anchored
        // to the avatar in the same way.
        ugcContainer = new UIRelativeLayout(getContext());
        {
            ugcContainer.setSize(-1, 220);
            ugcContainer.setVisibility(-1);
            rootLayout.addView(ugcContainer);

            avatar = new RemoteImageView(getContext());
            avatar.setPadding(32, 23, 230, 176);
            avatar.setScaleType(ImageView.ScaleType.FIT_XY);
            avatar.setViewId(100);
            ugcContainer.addView(avatar);
            // Same page-type rule as the vote avatar, but it reads ugcModel and ignores clicks
            // before the first ugc bind.
            avatar.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    if (null != ugcModel) {
                        String pageType = "wo";
                        if(ugcModel.getUser().getAttest()==1){
                            pageType="ta_mx";
                        }else if(ugcModel.getUser().getAttest()==0){
                            pageType="ta_pt";
                        }
                        pageSwitcher.showPageWithThreeStrings(ugcModel.getUser().getId(),ugcModel.getUser().getName(),pageType,"activity_page");
                    }
                }
            });

            typeBadge = new UIImageView(getContext());
            typeBadge.setSize(-2, 40);
            ugcContainer.addView(typeBadge, 7, avatar.getLeft2(), 8,
                    avatar.getLeft2());
            typeBadge.setMinWidth(10);
            typeBadge.setMinHeight(10);

            nameText = new UITextView(getContext());
            nameText.setPadding(36, 52, -2, -2);
            TextStyler.applyStyle(nameText, 1);
            nameText.setElevation(16);
            nameText.setViewId(200);
            ugcContainer.addView(nameText, 0, 1,
                    avatar.getLeft2());

            subtitleLabel = new UITextView(getContext());
            subtitleLabel.setPadding(36, 10, -2, -2);
            TextStyler.applyStyle(subtitleLabel, 3);
            subtitleLabel.setElevation(16);
            subtitleLabel.setViewId(300);
            ugcContainer.addView(subtitleLabel, 1,
                    avatar.getLeft2(),
                    3, nameText.getLeft2());

            // Fixed-size box holding the score icon with the score text anchored beneath it. Both
            // start at weight 8 until a bind with a user sets them to 0.
            UIRelativeLayout scoreContainer = new UIRelativeLayout(getContext());
            scoreContainer.setSize(150, 120);
            scoreContainer.setRotation(15);
            scoreContainer.setMinWidth(32);
            ugcContainer.addView(scoreContainer, 11);

            scoreIcon = new UIImageView(getContext());
            scoreIcon.setSize(62, 58);
            scoreIcon.setViewId(400);
            scoreIcon.setRotation(14);
            scoreIcon.setLayoutWeight(8);
            scoreContainer.addView(scoreIcon);

            scoreText = new UITextView(getContext());
            scoreText.setPadding(0, 12, -1, -2);
            TextStyler.applyStyle(scoreText, 3);
            scoreText.setRotation(14);
            scoreText.setLayoutWeight(8);
            scoreText.setElevation(17);
            scoreContainer.addView(scoreText, -1,
                    3, scoreIcon.getLeft2());
        }
        // buildVoteView builds the vote layout after the ugc layout above.
        buildVoteView(rootLayout);
        // The placeholder block is built last. bindModel gives it weight 0 only for an "empty"
        // vote entry.
        buildEmptyView(rootLayout);
        // The ugc divider is added after the other blocks are built, using the same settings as
        // the divider in the vote block.
        DividerView line = new DividerView(getContext());
        line.setPadding(302, 0,-1,1);
        line.setVisibility(0xffdddddd);
        ugcContainer.addView(line, 12);
	}

}
