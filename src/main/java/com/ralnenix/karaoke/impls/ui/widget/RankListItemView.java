/*
 * Builds and fills one list row that shows a header and up to three ranked entries side by side,
 * and turns taps on them into page navigation. The constructor creates every child view once in
 * initViews and collects the per-card views into parallel lists indexed 0 to 2. setModel then
 * refills those same views from an INewMainPageModel, choosing how to read each list element by
 * the model's type, and hides the card slots the list does not fill. The type and model that
 * setModel stores are what onClick later uses to pick a destination through the
 * ActivityPageSwitcher, so setModel must run before a tap is handled.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.LiveRoomModel;
import com.ralnenix.karaoke.impls.model.YYRoomModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.model.IYYRoomModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

/**
 * Acts as both the list item view and the click listener for its own header and three cards, so
 * one onClick handles every tap registered in bindClicks.
 */
public class RankListItemView extends BaseListItemView<INewMainPageModel> implements IUIViewBase.OnClickListener, IUIListItem<INewMainPageModel> {
    /**
     * Header row holding the title and icon; its view id is the anchor every card is placed BELOW,
     * and a tap on it opens a list page rather than a single entry.
     */
    private UIRelativeLayout headerLayout;
    /**
     * The three fixed card containers, left to right; setModel changes their visibility and
     * onClick compares the tapped view against them by identity to get position 0, 1 or 2.
     */
    UIRelativeLayout firstCard;
    UIRelativeLayout secondCard;
    UIRelativeLayout thirdCard;
    /**
     * These share icons are the same objects later added to scoreIcons, so per-item visibility
     * changes through the list and direct changes through these fields act on the same views.
     */
    RemoteImageView firstShareIcon;
    RemoteImageView secondShareIcon;
    RemoteImageView thirdShareIcon;
    /**
     * Model from the last setModel call; onClick dereferences it before anything else, so setModel
     * must have run before a tap is handled outside debug mode.
     */
    INewMainPageModel pageModel;
    DividerView divider;
    private UITextView titleView;
    private UIImageView coverImage;
    /**
     * Type of the last model; the same value selects the fill branch in setModel and the
     * destination in onClick, so both rely on the same element class for a given type.
     */
    private INewMainPageModel.MainPageType pageType;
    /**
     * The per-card lists below are parallel: position i in every list belongs to card i, filled in
     * initViews in first, second, third order, and setModel indexes them directly with 0 to 2.
     */
    private ArrayList<RemoteImageView> coverImages = new ArrayList<RemoteImageView>();
    private ArrayList<UITextView> titleViews = new ArrayList<UITextView>();
    private ArrayList<UITextView> nameViews = new ArrayList<UITextView>();
    private ArrayList<RemoteImageView> badgeViews = new ArrayList<RemoteImageView>();
    /**
     * Score text and its icon per card; only the OPUS_RANK branch makes them visible, while the
     * two live branches set them INVISIBLE so the card keeps its size.
     */
    private ArrayList<UITextView> scoreViews = new ArrayList<UITextView>();
    private ArrayList<RemoteImageView> scoreIcons = new ArrayList<RemoteImageView>();
    private Context context;
    /**
     * Performs every page switch for this row; it is bound to the activity given to the
     * constructor.
     */
    private ActivityPageSwitcher navigator;

    /**
     * Builds all child views before binding clicks, because bindClicks dereferences the card and
     * header fields that initViews assigns; reversing the two calls would throw a
     * NullPointerException.
     */
    public RankListItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
        bindClicks();
        // The context must be a MainActivity; any other Context makes this cast throw a
        // ClassCastException, after the views are already built.
        navigator = new ActivityPageSwitcher((MainActivity) this.context);
    }

    /**
     * Registers this view as the listener on the header and the three card containers only; the
     * titles and user rows under the cards are separate children of this row and are not routed
     * here.
     */
    private void bindClicks() {
        firstCard.setOnClickListener(this);
        secondCard.setOnClickListener(this);
        thirdCard.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
    }

    /**
     * Creates the whole fixed hierarchy once: header at the top, three 306-wide cards in a row
     * below it, a title and a user row under each card, and a divider, then records the per-card
     * views in the parallel lists.
     */
    private void initViews() {
        // The same 684 value is given both as a minimum height in converted pixels and as the
        // layout height, so hiding card contents does not shrink the row below it.
        getNativeView().setMinimumHeight(DensityUtil.toPixels(context, 684));
        this.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 684);
        setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));

        // header: title with an icon to its right
        headerLayout = new UIRelativeLayout(context);
        headerLayout.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayout.setMarginTop(72);
        headerLayout.setViewId(1);


        titleView = new UITextView(context);
        titleView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setViewId(1027);
        titleView.addRule(RelativeLayout.CENTER_VERTICAL);
        TextStyler.applyStyle(titleView, 36);
        titleView.setTextStyle(0);
        titleView.setGravity(Gravity.CENTER);

        coverImage = new UIImageView(context);
        coverImage.setFrame(0, 12, 50, 50);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.addRuleWithAnchor(RelativeLayout.RIGHT_OF, titleView.getViewId());
        coverImage.setImageResource(R.drawable.k40_sy_gd);
        coverImage.setMarginLeft(28);


        headerLayout.addView(titleView);
        headerLayout.addView(coverImage);
        // Header is attached with addViewWithRule rather than plain addView; every card below
        // anchors to its id 1.
        this.addViewWithRule(headerLayout, 14);

        // first card: cover, play icon, score icon and score

        firstCard = new UIRelativeLayout(context);
        // Fixed view ids are what the RIGHT_OF and BELOW rules refer to, so any id used as an
        // anchor must stay unique among the children of this layout; cards use 3, 5 and 7 and
        // their titles 4, 6 and 8.
        firstCard.setViewId(3);
        // Row width worked through: left margin 36, then three cards of 306 separated by margins
        // of 48, gives 36 + 306 + 48 + 306 + 48 + 306 = 1050 units across.
        firstCard.setLayoutSize(306, 230);
        firstCard.setMarginLeft(36);
        firstCard.setMarginTop(66);
        firstCard.addRuleWithAnchor(RelativeLayout.BELOW, headerLayout.getViewId());

        RemoteImageView firstCoverImageView = new RemoteImageView(context);
        firstCoverImageView.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placeholder cover shown until setModel loads a remote image into this view.
        firstCoverImageView.setImageResource(R.drawable.k40_lyb_jh_sjxc_wdj);
        firstCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        UIImageView iamgeView01 = new UIImageView(context);
        iamgeView01.setLayoutSize(64, 64);
        iamgeView01.setImageResource(R.drawable.k40_sy_bf_wdj);
        iamgeView01.addRule(RelativeLayout.CENTER_IN_PARENT);

        firstShareIcon = new RemoteImageView(context);
        // Id 292 lets the share count beside it anchor RIGHT_OF this icon; the second and third
        // icons use 293 and 295 for the same purpose.
        firstShareIcon.setViewId(292);
        firstShareIcon.setLayoutSize(44, 44);
        firstShareIcon.setMarginLeft(10);
        firstShareIcon.setMarginTop(8);
        firstShareIcon.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        firstShareIcon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        firstShareIcon.setImageResource(R.drawable.k40_sy_shrs);

        UITextView firstShareNum = new UITextView(context);
        firstShareNum.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstShareNum.addRuleWithAnchor(RelativeLayout.RIGHT_OF, firstShareIcon.getViewId());
        firstShareNum.setMarginLeft(12);
        firstShareNum.setMarginTop(8);
        TextStyler.applyStyle(firstShareNum, 7);



        // The cover is added first so the play icon, share icon and count are drawn on top of the
        // full-size cover image.
        firstCard.addView(firstCoverImageView);
        firstCard.addView(iamgeView01);
        firstCard.addView(firstShareNum);
        firstCard.addView(firstShareIcon);
        this.addView(firstCard);

        UITextView firstTitleView = new UITextView(context);
        firstTitleView.setViewId(4);
        firstTitleView.setLayoutSize(306, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(firstTitleView, 37);
        firstTitleView.setMarginLeft(36);
        firstTitleView.setMarginTop(24);
        firstTitleView.setSingleLine();
        firstTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Title sits BELOW the card through the card's id; with the same left margin as the card
        // it lines up under the card's left edge.
        firstTitleView.addRuleWithAnchor(RelativeLayout.BELOW, firstCard.getViewId());
        this.addView(firstTitleView);

        // user row: badge and nick name

        UILinearLayout firstUserLayout = new UILinearLayout(context);
        firstUserLayout.setLayoutSize(306, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstUserLayout.setMarginTop(12);
        // The user row is anchored BELOW the title through id 4, so title and row stay stacked
        // under the card.
        firstUserLayout.addRuleWithAnchor(RelativeLayout.BELOW, firstTitleView.getViewId());
        firstUserLayout.setMarginLeft(36);
        this.addView(firstUserLayout);

        RemoteImageView firstUserIconImageView = new RemoteImageView(context);
        firstUserIconImageView.setLayoutSize(44, 44);
        // Badge starts GONE; setModel sets it VISIBLE on every call and then hides it again when
        // an entry has no badge URL.
        firstUserIconImageView.setVisibility(8);

        UITextView firstUserNameTextView = new UITextView(context);
        firstUserNameTextView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(firstUserNameTextView, 34);
        firstUserNameTextView.setSingleLine();
        firstUserNameTextView.setEllipsize(TextUtils.TruncateAt.END);


        firstUserLayout.addView(firstUserIconImageView);
        firstUserLayout.addView(firstUserNameTextView);


        // second card
        secondCard = new UIRelativeLayout(context);
        secondCard.setViewId(5);
        secondCard.setLayoutSize(306, 230);
        secondCard.setMarginLeft(48);
        secondCard.setMarginTop(66);
        // Second card carries two rules, RIGHT_OF the first card and BELOW the header, so it
        // shares the first card's top edge; its 48 left margin is the gap between cards.
        secondCard.addRuleWithAnchor(RelativeLayout.RIGHT_OF, firstCard.getViewId());
        secondCard.addRuleWithAnchor(RelativeLayout.BELOW, headerLayout.getViewId());

        RemoteImageView secondCoverImageView = new RemoteImageView(context);
        secondCoverImageView.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        secondCoverImageView.setImageResource(R.drawable.k40_lyb_jh_sjxc_wdj);
        secondCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        UIImageView iamgeView11 = new UIImageView(context);
        iamgeView11.setLayoutSize(64, 64);
        iamgeView11.setImageResource(R.drawable.k40_sy_bf_wdj);
        iamgeView11.addRule(RelativeLayout.CENTER_IN_PARENT);


        secondShareIcon = new RemoteImageView(context);
        secondShareIcon.setViewId(293);
        secondShareIcon.setLayoutSize(44, 44);
        secondShareIcon.setMarginLeft(10);
        secondShareIcon.setMarginTop(8);
        secondShareIcon.setImageResource(R.drawable.k40_sy_shrs);

        UITextView secondShareNum = new UITextView(context);
        secondShareNum.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondShareNum.addRuleWithAnchor(RelativeLayout.RIGHT_OF, secondShareIcon.getViewId());
        secondShareNum.setMarginLeft(12);
        secondShareNum.setMarginTop(8);
        TextStyler.applyStyle(secondShareNum, 7);

        secondCard.addView(secondCoverImageView);
        secondCard.addView(iamgeView11);
        secondCard.addView(secondShareIcon);
        secondCard.addView(secondShareNum);
        this.addView(secondCard);


        UITextView secondTitleView = new UITextView(context);
        secondTitleView.setViewId(6);
        secondTitleView.setLayoutSize(306, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondTitleView.setSingleLine();
        secondTitleView.setEllipsize(TextUtils.TruncateAt.END);
        TextStyler.applyStyle(secondTitleView, 37);
        secondTitleView.setMarginLeft(48);
        secondTitleView.setMarginTop(24);
        // Columns are built by anchoring to the previous card, not the previous title: RIGHT_OF
        // firstCard plus the same 48 margin puts this title under the second card.
        secondTitleView.addRuleWithAnchor(RelativeLayout.RIGHT_OF, firstCard.getViewId());
        secondTitleView.addRuleWithAnchor(RelativeLayout.BELOW, secondCard.getViewId());

        this.addView(secondTitleView);


        UILinearLayout secondUserLayout = new UILinearLayout(context);
        secondUserLayout.setLayoutSize(306, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondUserLayout.setMarginTop(12);
        secondUserLayout.addRuleWithAnchor(RelativeLayout.BELOW, secondTitleView.getViewId());
        secondUserLayout.addRuleWithAnchor(RelativeLayout.RIGHT_OF, firstCard.getViewId());
        secondUserLayout.setMarginLeft(48);
        this.addView(secondUserLayout);

        RemoteImageView secondUserIconImageView = new RemoteImageView(context);
        secondUserIconImageView.setLayoutSize(44, 44);
        secondUserIconImageView.setVisibility(8);

        UITextView secondUserNameTextView = new UITextView(context);
        secondUserNameTextView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(secondUserNameTextView, 34);
        secondUserNameTextView.setSingleLine();
        secondUserNameTextView.setEllipsize(TextUtils.TruncateAt.END);


        secondUserLayout.addView(secondUserIconImageView);
        secondUserLayout.addView(secondUserNameTextView);


        // third card
        thirdCard = new UIRelativeLayout(context);
        thirdCard.setViewId(7);
        thirdCard.setLayoutSize(306, 230);
        thirdCard.setMarginLeft(48);
        thirdCard.setMarginTop(66);
        thirdCard.addRuleWithAnchor(RelativeLayout.BELOW, headerLayout.getViewId());
        // Third card follows the same two-rule pattern, placed RIGHT_OF the second card.
        thirdCard.addRuleWithAnchor(RelativeLayout.RIGHT_OF, secondCard.getViewId());

        RemoteImageView thirdCoverImageView = new RemoteImageView(context);
        thirdCoverImageView.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        thirdCoverImageView.setImageResource(R.drawable.k40_lyb_jh_sjxc_wdj);
        thirdCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        UIImageView iamgeView21 = new UIImageView(context);
        iamgeView21.setLayoutSize(64, 64);
        iamgeView21.setImageResource(R.drawable.k40_sy_bf_wdj);
        iamgeView21.addRule(RelativeLayout.CENTER_IN_PARENT);


        thirdShareIcon = new RemoteImageView(context);
        thirdShareIcon.setViewId(295);
        thirdShareIcon.setLayoutSize(44, 44);
        thirdShareIcon.setMarginLeft(10);
        thirdShareIcon.setMarginTop(8);
        thirdShareIcon.setImageResource(R.drawable.k40_sy_shrs);

        UITextView thirdShareNum = new UITextView(context);
        thirdShareNum.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thirdShareNum.addRuleWithAnchor(RelativeLayout.RIGHT_OF, thirdShareIcon.getViewId());
        thirdShareNum.setMarginTop(8);
        thirdShareNum.setMarginLeft(14);
        TextStyler.applyStyle(thirdShareNum, 7);

        thirdCard.addView(thirdCoverImageView);
        thirdCard.addView(iamgeView21);
        thirdCard.addView(thirdShareNum);
        thirdCard.addView(thirdShareIcon);
        this.addView(thirdCard);


        UITextView thirdTitleView = new UITextView(context);
        thirdTitleView.setViewId(8);
        thirdTitleView.setLayoutSize(306, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(thirdTitleView, 37);
        thirdTitleView.setMarginLeft(48);
        thirdTitleView.setMarginTop(24);
        thirdTitleView.setSingleLine();
        thirdTitleView.setEllipsize(TextUtils.TruncateAt.END);
        thirdTitleView.addRuleWithAnchor(RelativeLayout.BELOW, thirdCard.getViewId());
        thirdTitleView.addRuleWithAnchor(RelativeLayout.RIGHT_OF, secondCard.getViewId());

        this.addView(thirdTitleView);


        UILinearLayout thirdUserLayout = new UILinearLayout(context);
        thirdUserLayout.setLayoutSize(306, ViewGroup.LayoutParams.WRAP_CONTENT);
        thirdUserLayout.setMarginTop(12);
        thirdUserLayout.addRuleWithAnchor(RelativeLayout.BELOW, thirdTitleView.getViewId());
        thirdUserLayout.addRuleWithAnchor(RelativeLayout.RIGHT_OF, secondCard.getViewId());
        thirdUserLayout.setMarginLeft(48);
        this.addView(thirdUserLayout);

        RemoteImageView thirdUserIconImageView = new RemoteImageView(context);
        thirdUserIconImageView.setLayoutSize(44, 44);
        thirdUserIconImageView.setVisibility(8);

        UITextView thirdUserNameTextView = new UITextView(context);
        thirdUserNameTextView.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(thirdUserNameTextView, 34);
        thirdUserNameTextView.setSingleLine();
        thirdUserNameTextView.setEllipsize(TextUtils.TruncateAt.END);


        thirdUserLayout.addView(thirdUserIconImageView);
        thirdUserLayout.addView(thirdUserNameTextView);


        // The add order here fixes which views setModel fills for list element i: element 0 goes
        // to the first card, 1 to the second, 2 to the third.
        coverImages.add(firstCoverImageView);
        titleViews.add(firstTitleView);
        nameViews.add(firstUserNameTextView);
        badgeViews.add(firstUserIconImageView);

        coverImages.add(secondCoverImageView);
        titleViews.add(secondTitleView);
        nameViews.add(secondUserNameTextView);
        badgeViews.add(secondUserIconImageView);

        coverImages.add(thirdCoverImageView);
        titleViews.add(thirdTitleView);
        nameViews.add(thirdUserNameTextView);
        badgeViews.add(thirdUserIconImageView);

        // The score lists also get exactly three entries each, so every list indexed in setModel
        // has positions 0 to 2.
        scoreViews.add(firstShareNum);
        scoreViews.add(secondShareNum);
        scoreViews.add(thirdShareNum);

        scoreIcons.add(firstShareIcon);
        scoreIcons.add(secondShareIcon);
        scoreIcons.add(thirdShareIcon);

        // Divider is a 32-high full-width band in the light grey 0xfff4f2f2.
        divider = new DividerView(context);
        divider.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 32);
        divider.setBackgroundColor(0xfff4f2f2);

        this.addViewWithRule(divider, 12);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setModel(INewMainPageModel pageModel) {
        // Passes the model to the base class first; onClick reads the list, child list and id back
        // through getModel().
        super.setModel(pageModel);

        titleView.setText(pageModel.getName());
        pageType = pageModel.getType();
        this.pageModel = pageModel;

        // A null name falls back to white like any other name; only names containing the marker
        // substring get the gradient, and the white reset is needed because an earlier setModel
        // call may have left the gradient in place.
        if(pageModel.getName()!=null){
            if(pageModel.getName().contains("今日自拍MV")){
                // A GradientDrawable given only colors uses its default top-to-bottom orientation,
                // here fading from light grey 0xfff4f4f4 to white.
                GradientDrawable gradientDrawable = new GradientDrawable();
                //默认设置的便是GradientDrawable.LINEAR_GRADIENT  指定线性渐变
                int[] colors=new int[]{0xfff4f4f4,0xffffffff};
                gradientDrawable.setColors(colors);
                getNativeView().setBackgroundDrawable(gradientDrawable);
            }else {
                setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
            }
        }else {
            setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        }



        // number of cards filled from the list; the rest are hidden below
        int index = 0;

        for (int i = 0; i < 3; i++) {
            // Every call first makes all card content and the three cards VISIBLE (0) again,
            // undoing any INVISIBLE or GONE left by the previous model, so a shorter list after a
            // longer one is handled by the hiding steps below.
            coverImages.get(i).setVisibility(0);
            titleViews.get(i).setVisibility(0);
            nameViews.get(i).setVisibility(0);
            badgeViews.get(i).setVisibility(0);
        }
        firstCard.setVisibility(0);
        secondCard.setVisibility(0);
        thirdCard.setVisibility(0);
        // Share icons start INVISIBLE (4) and only the OPUS_RANK branch turns them back on; the
        // live branches keep them hidden on filled cards as well.
        firstShareIcon.setVisibility(4);
        secondShareIcon.setVisibility(4);
        thirdShareIcon.setVisibility(4);

        // Each branch fills at most three cards and leaves i at the number filled, min(list size,
        // 3); a type matching none of the three branches fills nothing and leaves index at 0.
        if (pageType == INewMainPageModel.MainPageType.OPUS_RANK) {
            int i;
            for (i = 0; i < pageModel.getList().size() && i < 3; ++i) {
                // Elements must be CommunityUgcModel instances for this type; any other element
                // class throws ClassCastException here.
                CommunityUgcModel model = (CommunityUgcModel) pageModel.getList().get(i);
                coverImages.get(i).loadImage(model.getImage(), R.drawable.k40_zpmv_wjz_wdj);
                // Name colour rule: without a badge URL the badge is GONE and the name is grey
                // 0xff999999; with one, the badge loads and the name takes the user's nickname
                // colour, or grey when that colour is empty. The nickname colour is never used
                // without a badge.
                if (TextUtils.isEmpty(model.getUser().getBadgeUrl())) {
                    nameViews.get(i).setTextColor(0xff999999);
                    badgeViews.get(i).setVisibility(8);
                } else {
                    badgeViews.get(i).setVisibility(0);
                    badgeViews.get(i).loadImage(model.getUser().getBadgeUrl(), 0);
                    if (TextUtils.isEmpty(model.getUser().getNickNameColor())) {
                        nameViews.get(i).setTextColor(0xff999999);
                    } else {
                        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and a set of
                        // named colours; any other non-empty string throws
                        // IllegalArgumentException out of setModel.
                        nameViews.get(i).setTextColor(Color.parseColor(model.getUser().getNickNameColor()));
                    }
                }

                titleViews.get(i).setText(model.getName());
                nameViews.get(i).setText(model.getUser().getName());

                scoreViews.get(i).setVisibility(0);
                // The raw value is shown through AppHelper.formatCount, and its icon is loaded
                // from the element's own value-icon URL over the fixed share drawable.
                scoreViews.get(i).setText(AppHelper.formatCount(((CommunityUgcModel) pageModel.getList().get(i)).getValue()));

                scoreIcons.get(i).setVisibility(0);
                scoreIcons.get(i).loadImage(((CommunityUgcModel) pageModel.getList().get(i)).getValueIcon(), 0);
            }
            // Example: a list of 5 leaves i at 3 and fills all cards; a list of 2 leaves i at 2.
            index = i;

            // All three icons are made visible after the loop, including on slots the loop did not
            // fill; for lists of 1 or 2 the switch below then removes those unfilled cards with
            // GONE.
            firstShareIcon.setVisibility(0);
            secondShareIcon.setVisibility(0);
            thirdShareIcon.setVisibility(0);

            // Only this branch hides cards. A list of 0 items, or more than 3, matches
            // no case and leaves all three cards visible.
            switch (pageModel.getList().size()) {
                case 0:
                    break;
                case 1:
                    firstCard.setVisibility(0);
                    secondCard.setVisibility(8);
                    thirdCard.setVisibility(8);
                    break;
                case 2:
                    firstCard.setVisibility(0);
                    secondCard.setVisibility(0);
                    thirdCard.setVisibility(8);
                    break;
                case 3:
                    firstCard.setVisibility(0);
                    secondCard.setVisibility(0);
                    thirdCard.setVisibility(0);
                    break;
            }

        }

        else if (pageType == INewMainPageModel.MainPageType.YY_LIVE_RANK) {
            int i;
            // Each element must be a YYRoomModel. The score and its icon are only made invisible
            // here, so the card layout does not shift. Badges are hidden and names use grey
            // 0xff999999 in this branch.
            for (i = 0; i < pageModel.getList().size() && i < 3; ++i) {
                YYRoomModel model = (YYRoomModel) pageModel.getList().get(i);
                // The cover URL comes from getLoad_url, the title from getTag1 and the name from
                // getSinger_nick; no login cache lookup is made for this type.
                coverImages.get(i).loadImage(model.getLoad_url(), R.drawable.k40_zpmv_wjz_wdj);
                titleViews.get(i).setText(model.getTag1());
                nameViews.get(i).setText(model.getSinger_nick());
                badgeViews.get(i).setVisibility(8);
                nameViews.get(i).setTextColor(0xff999999);
                scoreViews.get(i).setVisibility(4);
                scoreIcons.get(i).setVisibility(4);
            }
            index = i;

        }
        else if (pageType == INewMainPageModel.MainPageType.TIANLAI_LIVE_RANK) {
            int i;
            // Elements must be LiveRoomModel instances; the badge and name-colour rule matches the
            // OPUS_RANK branch, with the condition written the other way round.
            for (i = 0; i < pageModel.getList().size() && i < 3; ++i) {
                LiveRoomModel model = (LiveRoomModel) pageModel.getList().get(i);
                coverImages.get(i).loadImage(model.getImage(), R.drawable.k40_zpmv_wjz_wdj);
                if (TextUtils.isEmpty(model.getUser().getBadgeUrl())) {
                    badgeViews.get(i).setVisibility(8);
                    nameViews.get(i).setTextColor(0xff999999);
                } else {
                    badgeViews.get(i).setVisibility(0);
                    badgeViews.get(i).loadImage(model.getUser().getBadgeUrl(), 0);
                    if (!TextUtils.isEmpty(model.getUser().getNickNameColor())) {
                        nameViews.get(i).setTextColor(Color.parseColor(model.getUser().getNickNameColor()));
                    }else{
                        nameViews.get(i).setTextColor(0xff999999);
                    }
                }

                titleViews.get(i).setText(model.getName());

                // Live rooms show no score, so the score and its icon are made INVISIBLE per
                // filled card rather than GONE.
                scoreViews.get(i).setVisibility(4);
                scoreIcons.get(i).setVisibility(4);
                // prefer the cached name for this user when one is set
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                    // A cached name is used only when logged in and the cache holds
                    // a non-null, non-empty string for this user id. Otherwise the model's own
                    // user name is shown.
                    if (AppHelper.cache.containsKey(model.getUser().getId())) {
                        // The cached value is cast to String, so the cache must hold strings for
                        // user ids.
                        String name = (String) AppHelper.cache.get(model.getUser().getId());
                        if (name != null && !"".equals(name)) {
                            nameViews.get(i).setText(name);
                        } else {
                            nameViews.get(i).setText(model.getUser().getName());
                        }
                    } else {
                        nameViews.get(i).setText(model.getUser().getName());
                    }
                } else {
                    nameViews.get(i).setText(model.getUser().getName());
                }
            }
            index = i;

        }

        // Hides the slots not filled above with INVISIBLE, keeping their space; temp walks from
        // the first unfilled slot to slot 2. Example: index 1 gives 3 - 1 = 2 passes, hiding slots
        // 1 and 2; index 3 skips the block. Score views are left as the branch set them.
        if (index < 3) {
            int temp = index;
            for (int i = 0; i < 3 - index; ++i) {
                coverImages.get(temp).setVisibility(4);
                nameViews.get(temp).setVisibility(4);
                titleViews.get(temp).setVisibility(4);
                badgeViews.get(temp).setVisibility(4);
                ++temp;
            }
        }

    }


    @Override
    public void onClick(IUIViewBase v) {
        // In debug mode every tap is swallowed before any model access, so nothing navigates.
        if (AppConfig.debugMode)
            return;
        pageModel.getId();
        // Header taps return before card handling whatever the type; YY_LIVE_RANK and
        // TIANLAI_LIVE_RANK each open their own page, while OPUS_RANK opens the child list only
        // for the listed row ids.
        if (v == headerLayout) {
            if (pageType == INewMainPageModel.MainPageType.YY_LIVE_RANK) {
                navigator.replacePage();
            }else if(pageType == INewMainPageModel.MainPageType.TIANLAI_LIVE_RANK){
                navigator.showFansPage();
            } else if(pageType == INewMainPageModel.MainPageType.ACTIVITY ||
                    pageType == INewMainPageModel.MainPageType.ADVERT ||
                    pageType == INewMainPageModel.MainPageType.ADVERTISE ||
                    pageType == INewMainPageModel.MainPageType.TODAY_RANK ||
                    pageType == INewMainPageModel.MainPageType.UGC_DETAIL){

            }else if(pageType == INewMainPageModel.MainPageType.USER_RANK||
                    pageType == INewMainPageModel.MainPageType.USER){

            }
            // The child list opens at position 0; an OPUS_RANK row whose id is not in the listed
            // set does nothing on a header tap.
            if(pageType == INewMainPageModel.MainPageType.OPUS_RANK){
                if(getModel().getId()==1||getModel().getId()==3||getModel().getId()==32||getModel().getId()==58||getModel().getId()==56||getModel().getId()==57){
                    navigator.showPageMapList(getModel().getChildList(),0);
                }
            }
            return;
        }

        // Only the three cards reach this point from the listeners set in bindClicks, so index
        // becomes 0, 1 or 2, in the same left-to-right order as the parallel lists in setModel.
        int index = -1;
        if (v == firstCard) {
            index = 0;
        } else if (v == secondCard) {
            index = 1;
        } else if (v == thirdCard) {
            index = 2;
        }

        if (pageType == INewMainPageModel.MainPageType.OPUS_RANK) {
            // The whole list is copied, not just the three shown, so the opened page receives
            // every entry and starts at the tapped one; with 10 entries a tap on the second card
            // passes index 1 with all 10.
            ArrayList<ICommunityUgcModel> mvList = new ArrayList<ICommunityUgcModel>();
            for (int i = 0; i < getModel().getList().size(); i++) {
                ICommunityUgcModel mvModel = (ICommunityUgcModel) getModel().getList().get(i);
                mvList.add(mvModel);
            }
            // A tap on a card with no backing element returns quietly; with an empty list the
            // cards stay visible, so all three taps end here.
            if(index>=mvList.size()){
                return;
            }
            navigator.showPageListRange(mvList, index, 0);
        }else if(pageType == INewMainPageModel.MainPageType.YY_LIVE_RANK) {
            if(index>=getModel().getList().size()){
                return;
            }
            IYYRoomModel ugcModel = (IYYRoomModel) getModel().getList().get(index);
            // The sub-channel id is passed before the channel id.
            navigator.showPageTwoStr2(ugcModel.getLivingSubChid(), ugcModel.getLivingChid());
        }

        else if(pageType == INewMainPageModel.MainPageType.TIANLAI_LIVE_RANK) {
            // Same bounds check as above: a card past the end of the list opens nothing.
            if(index>=getModel().getList().size()){
                return;
            }
            ILiveRoomModel ugcModel = (ILiveRoomModel) getModel().getList().get(index);
            // The room's id, name and number are passed along with the fixed values true, -1 and
            // -1.
            navigator.showPageWithNameFlags(ugcModel.getId(), ugcModel.getName(), ugcModel.getNumber(), true, -1, -1);
        }

    }

}
