/*
 * Shows a live-room ranking card: a header with a title and icon, above a row of three fixed
 * slots, each holding an image, a title and a subtitle. The constructor builds all three slots up
 * front and registers their views at the same index in three parallel lists. setModel fills up to
 * three slots from the model list, reading the fields of one of two room types. It gives weight 4
 * to the slots that get no room. setModel also stores the page type that onClick uses, so it must
 * run before taps are handled. onClick routes a header tap to a list page and an image tap to the
 * room at that slot's index.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.LiveRoomModel;
import com.ralnenix.karaoke.impls.model.YYRoomModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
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

public class LiveRankCard extends BaseListItemView<INewMainPageModel> implements IUIViewBase.OnClickListener, IUIListItem<INewMainPageModel> {

    private Context context;
    private IPageSwitcher pageSwitcher;

    private UILinearLayout  headerLayout;
    private  UITextView     headerTitle;
    private  UIImageView    headerIcon;
    DividerView dividerView;
    /**
     * Holds null until setModel runs. While it is null, neither type branch in onClick matches, so
     * taps do nothing.
     */
    private INewMainPageModel.MainPageType pageType;

    /**
     * The three lists run in parallel: index i in each belongs to slot i, in the order of the adds
     * below. Both setModel and onClick assume each list holds exactly three entries.
     */
    private ArrayList<RemoteImageView> itemImages = new ArrayList<RemoteImageView>();
    private ArrayList<UITextView> itemTitles = new ArrayList<UITextView>();
    private ArrayList<UITextView> itemSubtitles = new ArrayList<UITextView>();

    public LiveRankCard(Context context) {
        super(context);
        this.context = context;
        // The cast needs the Context to be a MainActivity, or construction throws
        // ClassCastException.
        pageSwitcher = new ActivityPageSwitcher((MainActivity) this.context);
        // A minimum of 672 dp converted to pixels, which matches the 140 + 532 passed to setSize.
        getNativeView().setMinimumHeight(DensityUtil.dip2px(this.context, 672));
        setSize(1080, 140 + 532);
        setVisibility((Color.rgb(255, 255, 255)));

        headerLayout = new UILinearLayout(context);
        headerLayout.setViewId(1);
        headerLayout.setSize(-2, -2);
        headerLayout.setMinHeight(60);
        headerLayout.setElevation(16);
        headerLayout.setRotation(14);

        headerTitle = new UITextView(context);
        headerTitle.setSize(-2, 60);
        TextStyler.applyStyle(headerTitle, 22);

        headerIcon = new UIImageView(context);
        headerIcon.setPadding(0, 7, 50, 50);
        headerIcon.setGravity(28);
        headerIcon.setImageResource(R.drawable.k40_sy_gd);

        headerLayout.addChild(headerTitle);
        headerLayout.addChild(headerIcon);
        addChild(headerLayout);

        UILinearLayout listView = new UILinearLayout(context);
        listView.setViewId(2);
        listView.setSize(1080, -2);
        listView.setGravity(48);
        listView.setMinWidth(44);
        listView.setMinHeight(66);
        listView.setClickEnabled(false);
        // listView is positioned from headerLayout.getLeft2(), so headerLayout must be built and
        // configured before this line.
        listView.setPosition(3, headerLayout.getLeft2());

        addChild(listView);

        // All three slots share one structure. Each has a 308x232 relative layout that stacks the
        // remote image under a 64x64 overlay icon, then a bold, ellipsized title, then a row
        // holding a 48x48 icon and the subtitle. Only item2 and item3 also call setGravity(36).
        UILinearLayout item1 = new UILinearLayout(context);
        item1.setSize(-2, -2);
        item1.setClickEnabled(true);
        item1.setElevation(3);

        UIRelativeLayout item1Layout = new UIRelativeLayout(context);
        item1Layout.setSize(308, 232);
        RemoteImageView item1Image = new RemoteImageView(context);
        item1Image.setSize(308, 232);
        // This placeholder shows until setModel calls loadImage, which passes a different fallback
        // drawable.
        item1Image.setImageResource(R.drawable.k40_lyb_jh_sjxc_wdj);
        item1Image.setScaleType(ImageView.ScaleType.FIT_XY);
        UIImageView item1Icon = new UIImageView(context);
        item1Icon.setSize(64,64);
        item1Icon.setImageResource(R.drawable.k40_sy_bf_wdj);
        item1Icon.setRotation(13);
        item1Layout.addChild(item1Image);
        item1Layout.addChild(item1Icon);

        UITextView item1Title = new UITextView(context);
        TextStyler.applyStyle(item1Title, 3);
        item1Title.setMinHeight(44);
        item1Title.setBold();
        item1Title.setEllipsize();

        UILinearLayout layout = new UILinearLayout(context);
        layout.setClickEnabled(false);
        layout.setSize(-2, -2);
        layout.setMinHeight(29);
        layout.setElevation(16);
        UIImageView icon = new UIImageView(context);
        icon.setSize(48, 48);
        icon.setImageResource(R.drawable.k40_sy_ys6_rs);
        // Despite its name, this view is slot 0's subtitle; it is stored in itemSubtitles, not
        // itemTitles.
        UITextView titleView = new UITextView(context);
        titleView.setGravity(20);
        TextStyler.applyStyle(titleView, 12);
        layout.addChild(icon);
        layout.addChild(titleView);

        item1.addChild(item1Layout);
        item1.addChild(item1Title);
        item1.addChild(layout);
        listView.addChild(item1);

        UILinearLayout item2 = new UILinearLayout(context);
        item2.setSize(-2, -2);
        item2.setClickEnabled(true);
        item2.setElevation(3);
        item2.setGravity(36);

        UIRelativeLayout item2Layout = new UIRelativeLayout(context);
        item2Layout.setSize(308, 232);
        RemoteImageView item2Image = new RemoteImageView(context);
        item2Image.setSize(308, 232);
        item2Image.setImageResource(R.drawable.k40_lyb_jh_sjxc_wdj);
        item2Image.setScaleType(ImageView.ScaleType.FIT_XY);
        UIImageView item2Icon = new UIImageView(context);
        item2Icon.setSize(64,64);
        item2Icon.setRotation(13);
        item2Icon.setImageResource(R.drawable.k40_sy_bf_wdj);
        item2Layout.addChild(item2Image);
        item2Layout.addChild(item2Icon);

        UITextView item2Title = new UITextView(context);
        TextStyler.applyStyle(item2Title, 3);
        item2Title.setMinHeight(44);
        item2Title.setBold();
        item2Title.setEllipsize();

        UILinearLayout layout2 = new UILinearLayout(context);
        layout2.setClickEnabled(false);
        layout2.setSize(-2, -2);
        layout2.setMinHeight(29);
        layout2.setElevation(16);
        UIImageView icon2 = new UIImageView(context);
        icon2.setSize(48, 48);
        icon2.setImageResource(R.drawable.k40_sy_ys6_rs);
        UITextView titleView2 = new UITextView(context);
        titleView2.setGravity(20);
        TextStyler.applyStyle(titleView2, 12);
        layout2.addChild(icon2);
        layout2.addChild(titleView2);

        item2.addChild(item2Layout);
        item2.addChild(item2Title);
        item2.addChild(layout2);
        listView.addChild(item2);

        UILinearLayout item3 = new UILinearLayout(context);
        item3.setSize(-2, -2);
        item3.setClickEnabled(true);
        item3.setElevation(3);
        item3.setGravity(36);

        UIRelativeLayout item3Layout = new UIRelativeLayout(context);
        item3Layout.setSize(308, 232);
        RemoteImageView item3Image = new RemoteImageView(context);
        item3Image.setSize(308, 232);
        item3Image.setImageResource(R.drawable.k40_lyb_jh_sjxc_wdj);
        item3Image.setScaleType(ImageView.ScaleType.FIT_XY);
        UIImageView item3Icon = new UIImageView(context);
        item3Icon.setImageResource(R.drawable.k40_sy_bf_wdj);
        item3Icon.setSize(64,64);
        item3Icon.setRotation(13);
        item3Layout.addChild(item3Image);
        item3Layout.addChild(item3Icon);

        UITextView item3Title = new UITextView(context);
        TextStyler.applyStyle(item3Title, 3);
        item3Title.setMinHeight(44);
        item3Title.setBold();
        item3Title.setEllipsize();

        UILinearLayout layout3 = new UILinearLayout(context);
        layout3.setClickEnabled(false);
        layout3.setSize(-2, -2);
        layout3.setMinHeight(29);
        layout3.setElevation(16);
        UIImageView icon3 = new UIImageView(context);
        icon3.setSize(48, 48);
        icon3.setImageResource(R.drawable.k40_sy_ys6_rs);
        UITextView titleView3 = new UITextView(context);
        titleView3.setGravity(20);
        TextStyler.applyStyle(titleView3, 12);
        layout3.addChild(icon3);
        layout3.addChild(titleView3);

        item3.addChild(item3Layout);
        item3.addChild(item3Title);
        item3.addChild(layout3);
        listView.addChild(item3);

        // onClick tells these four sources apart by reference: the header through a direct ==
        // test, and each image through its position in itemImages.
        item1Image.setOnClickListener(this);
        item2Image.setOnClickListener(this);
        item3Image.setOnClickListener(this);
        headerLayout.setOnClickListener(this);

        itemImages.add(item1Image);
        itemTitles.add(item1Title);
        itemSubtitles.add(titleView);

        itemImages.add(item2Image);
        itemTitles.add(item2Title);
        itemSubtitles.add(titleView2);

        itemImages.add(item3Image);
        itemTitles.add(item3Title);
        itemSubtitles.add(titleView3);

        dividerView = new DividerView(this.context);
        dividerView.setSize(-1, 32);
        dividerView.setVisibility(-789517);
        // The divider is 32 high and spans the width given by -1.
        addChildAtRule(dividerView, 12);
    }

    @Override
    public void setModel(INewMainPageModel model) {
        super.setModel(model);
        headerTitle.setText(model.getName());
        pageType = model.getType();



        // All weights go back to 0 first, so slots that got weight 4 in an earlier call are shown
        // normally again once they are filled.
        for (int i = 0; i < 3; i++) {
            itemImages.get(i).setLayoutWeight(0);
            itemTitles.get(i).setLayoutWeight(0);
            itemSubtitles.get(i).setLayoutWeight(0);
        }


    // The slot count is the smaller of the list size and 3. For example, 5 rooms give 3, 2 rooms
    // give 2 and an empty list gives 0.
    int itemLengthGapCount = 0;
    if(model.getList().size()>3){
        itemLengthGapCount=3;
    }else{
        itemLengthGapCount=model.getList().size();
    }
        // Types other than these two leave every slot at weight 0 with its previous content.
        if (pageType == INewMainPageModel.MainPageType.YY_LIVE_RANK) {
            int i = 0;

            for ( i = 0; i < itemLengthGapCount; i++) {
                // Each element must be a YYRoomModel, or the cast throws.
                YYRoomModel yyRoomModel = (YYRoomModel) model.getList().get(i);
                itemImages.get(i).loadImage(yyRoomModel.getLoad_url(), R.drawable.k40_lyb_sy4_default);
                itemTitles.get(i).setText(yyRoomModel.getSinger_nick());
                // The subtitle is the user count followed by the people_ty string resource.
                itemSubtitles.get(i).setText(yyRoomModel.getUsers()+ ResourceUtil.getString(R.string.people_ty));
            }


            // After the loop, i equals the number of filled slots. The remaining 3 - i slots,
            // starting at index i, get weight 4. For example, 2 rooms leave i = 2, so only slot 2
            // changes, while 0 rooms change all three.
            if(i<3){

              // ii starts at the first unfilled slot and takes 3 - i steps, so it ends at index 2.
              int ii=i;
                for (int j = 0; j < (3-i); j++) {
                    itemImages.get(ii).setLayoutWeight(4);
                    itemTitles.get(ii).setLayoutWeight(4);
                    itemSubtitles.get(ii).setLayoutWeight(4);
                    ii=ii+1;
                }
            }
        } else if (pageType == INewMainPageModel.MainPageType.TIANLAI_LIVE_RANK) {
            int u =0;

            for ( u = 0; u < itemLengthGapCount; u++) {
                // Here each element must be a LiveRoomModel, despite the variable's name.
                LiveRoomModel yyRoomModel = (LiveRoomModel) model.getList().get(u);
                itemImages.get(u).loadImage(yyRoomModel.getImage(), R.drawable.k40_lyb_sy4_default);

                //已登录且缓存中有该用户的名称时优先显示
                String name = null;
                // The cache is keyed by the room user's id, so getUser() must not return null. The
                // cached name is used only when the user is logged in and the cached string is
                // non-null and non-empty.
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn() && AppHelper.cache.containsKey(yyRoomModel.getUser().getId()) && (name = (String) AppHelper.cache.get(yyRoomModel.getUser().getId())) != null && !"".equals(name)) {
                    itemTitles.get(u).setText(name);
                } else {
                    itemTitles.get(u).setText(yyRoomModel.getUser().getName());
                }
                // The subtitle uses getNumber() plus the same people_ty suffix as the YY branch.
                itemSubtitles.get(u).setText(yyRoomModel.getNumber()+ ResourceUtil.getString(R.string.people_ty));
            }

            // Unfilled slots are padded the same way as in the YY branch.
            if(u<3){

                int uu=u;
                for (int i = 0; i < (3-u); i++) {
                    itemImages.get(uu).setLayoutWeight(4);
                    itemTitles.get(uu).setLayoutWeight(4);
                    itemSubtitles.get(uu).setLayoutWeight(4);
                    uu=uu+1;
                }
            }
        }
    }

    @Override
    public void onClick(IUIViewBase v) {
        if (AppConfig.debugMode)
            return;
        // Header taps are handled first and return early, so they never reach the image search
        // below. YY opens replacePage and TIANLAI opens the fans page.
        if(v==headerLayout){
            if (pageType == INewMainPageModel.MainPageType.YY_LIVE_RANK) {
                pageSwitcher.replacePage();
            } else if (pageType == INewMainPageModel.MainPageType.TIANLAI_LIVE_RANK) {
                pageSwitcher.showFansPage();
            }
            return;
        }

        // The tapped image is found by reference, and its index picks the model entry that
        // setModel put into that slot. For example, tapping the second image gives i = 1 and reads
        // getList().get(1).
        int i = 0;
        while(i<itemImages.size() && v!=itemImages.get(i)) {
            i = i + 1;
        }

        if (pageType == INewMainPageModel.MainPageType.YY_LIVE_RANK) {
            IYYRoomModel yyRoomModel = (IYYRoomModel) getModel().getList().get(i);
            // Opens the YY room using its sub-channel id followed by its channel id.
            pageSwitcher.showPageTwoStr2(yyRoomModel.getLivingSubChid(), yyRoomModel.getLivingChid());
        } else if (pageType == INewMainPageModel.MainPageType.TIANLAI_LIVE_RANK) {
            ILiveRoomModel yyRoomModel = (ILiveRoomModel) getModel().getList().get(i);
            // Opens the live room with its id, name and number, followed by the fixed flags true,
            // -1 and -1.
            pageSwitcher.showPageWithNameFlags(yyRoomModel.getId(), yyRoomModel.getName(), yyRoomModel.getNumber(), true, -1, -1);
        }
    }
}
