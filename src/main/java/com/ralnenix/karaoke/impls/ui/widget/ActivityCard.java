/*
 * Shows one main-page entry as a full-width banner with a title, and opens a page when the banner
 * is tapped. setModel must run before any tap, because onClick reads the stored model through
 * getModel(). For TODAY_RANK models, setModel shows the rank image and a title. For every other
 * type it treats the first list element as a CommunityActivityModel and shows its image. onClick
 * picks the page to open from the same type split.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.CommunityActivityModel;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.TextStyler;

public class ActivityCard extends BaseListItemView<INewMainPageModel> implements IUIViewBase.OnClickListener, IUIListItem<INewMainPageModel> {

    private Context context;
    private IPageSwitcher pageSwitcher;
    private RemoteImageView bannerImage;
    private UITextView titleView;

    public ActivityCard(Context context) {
        super(context);
        this.context = context;
        // The cast needs the Context to be a MainActivity; any other Context throws
        // ClassCastException here.
        pageSwitcher = new ActivityPageSwitcher((MainActivity) this.context);
        setSize(1080, 476);
        setVisibility(Color.rgb(255, 255, 255));

        /**
         * 广场活动模块卡片
         * */
        bannerImage = new RemoteImageView(context);
        bannerImage.setSize(1080, 476);
        // This drawable shows until setModel loads a remote image, and it is also the fallback
        // passed to both loadImage calls.
        bannerImage.setImageResource(R.drawable.k40_lyb_jh_jz_wdj);
        // The banner is the only view given this listener, so every onClick call comes from it.
        bannerImage.setOnClickListener(this);
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addChild(bannerImage);
        titleView = new UITextView(context);
        titleView.setSize(360, 80);
        TextStyler.applyStyle(titleView,6);
        titleView.setRotation(13);
        addChild(titleView);
    }

    @Override
    public void onClick(IUIViewBase v) {
        if (AppConfig.debugMode)
            return;
        // TODAY_RANK opens the model's child list with argument 1. Every other type is handled
        // through the first element of getList().
        if (getModel().getType() == INewMainPageModel.MainPageType.TODAY_RANK) {
            pageSwitcher.showPageMapList(getModel().getChildList(), 1);
        } else {
            // -1 stays when there is no login switch model. Because -1 is not 0, a non-web
            // activity then goes to showPageWithNameRange3 with -1 as its fourth argument.
            int authorizeChange = -1;
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel() != null) {
                authorizeChange = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel().getH5ActivityOff();
            }
            // get(0) needs a non-empty list and a CommunityActivityModel element. The null check
            // only covers a null element.
            CommunityActivityModel activityModel = (CommunityActivityModel) getModel().getList().get(0);
            if (activityModel == null)
                return;
            if (activityModel.isWebShow()) {
                pageSwitcher.showPageIdStr(activityModel.getId(), activityModel.getName());
            } else {
                if (authorizeChange != 0) {
                    // This branch is reached only when isWebShow() is false, so the third argument
                    // is always 0 here.
                    pageSwitcher.showPageWithNameRange3(activityModel.getId(), activityModel.getName(), activityModel.isWebShow() ? 1 : 0,authorizeChange,activityModel.isOfficial()?1 : 0);
                } else {
                    pageSwitcher.showPageIdTwoStr(activityModel.getId(), activityModel.getName(), "");
                }
            }
        }
    }

    @Override
    public void setModel(INewMainPageModel model) {
        super.setModel(model);
        if (model.getType() == INewMainPageModel.MainPageType.TODAY_RANK) {
            setSize(1080, 476);
            bannerImage.setSize(1080, 476);
            bannerImage.loadImage(model.getTodayRankImage(), R.drawable.k40_lyb_jh_jz_wdj);
            String name = null;
            // A cached name stored in AppHelper.cache under the model id wins only when the user
            // is logged in and that entry is non-null and non-empty. Otherwise the model's own
            // name is used.
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn() && AppHelper.cache.containsKey(model.getId()) && (name = (String) AppHelper.cache.get(model.getId())) != null && !"".equals(name)) {
                titleView.setText(name);
            } else {
                titleView.setText(model.getName());
            }
        } else {
            // Non-rank cards are 692 high (476 + 216), which is taller than the 476 used for
            // TODAY_RANK.
            setSize(1080, 476+216);
            bannerImage.setSize(1080, 476+216);
            CommunityActivityModel temp = (CommunityActivityModel) model.getList().get(0);
            bannerImage.loadImage(temp.getImage(), R.drawable.k40_lyb_jh_jz_wdj);
            // This branch never sets the title text, so titleView keeps any text it already had.
            titleView.setLayoutWeight(8);
        }
    }
}
