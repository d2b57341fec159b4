/*
 * Builds three cover slots once and reuses them for every bound model, so binding changes only
 * text, images and weights. setModel fills one slot per entry, up to three, and hides the rest.
 * The three lists hold each slot's image, title and singer view at the same index. onClick finds
 * the tapped slot by the image's position in itemImages and opens the player on the model's whole
 * list from there.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

/**
 * Home-page card for works (show type 2): the card's name over up to three work covers, each with
 * the work's name and singer. A cover opens the work player on the card's works at that index.
 */
public class ShortVideoCard extends BaseListItemView<INewMainPageModel> implements IUIViewBase.OnClickListener, IUIListItem<INewMainPageModel> {

    private ActivityPageSwitcher pageSwitcher;
    private UITextView headerTitle;
    private ArrayList<RemoteImageView> itemImages = new ArrayList<RemoteImageView>();
    private ArrayList<UITextView> itemTitles = new ArrayList<UITextView>();
    private ArrayList<UITextView> itemSingers = new ArrayList<UITextView>();

    public ShortVideoCard(Context context) {
        super(context);
        // The context is cast to Activity for the page switcher, so this card must be created with
        // an Activity.
        pageSwitcher = new ActivityPageSwitcher((Activity) context);
        setSize(1080, -2);

        headerTitle = new UITextView(context);
        headerTitle.setSize(-2, 60);
        TextStyler.applyStyle(headerTitle, 22);
        addChild(headerTitle);

        UILinearLayout listView = new UILinearLayout(context);
        listView.setSize(1080, -2);
        listView.setPosition(3, headerTitle.getLeft2());
        addChild(listView);

        // Exactly three slots are made; setModel and onClick use the same fixed count of three.
        for (int i = 0; i < 3; i++) {
            UILinearLayout item = new UILinearLayout(context);
            item.setSize(-2, -2);
            item.setElevation(3);
            RemoteImageView image = new RemoteImageView(context);
            image.setSize(308, 232);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only the cover image is clickable, and the card itself handles clicks for all three.
            image.setOnClickListener(this);
            UITextView title = new UITextView(context);
            TextStyler.applyStyle(title, 3);
            title.setEllipsize();
            UITextView singer = new UITextView(context);
            TextStyler.applyStyle(singer, 12);
            singer.setEllipsize();
            item.addChild(image);
            item.addChild(title);
            item.addChild(singer);
            listView.addChild(item);
            itemImages.add(image);
            itemTitles.add(title);
            itemSingers.add(singer);
        }
    }

    @Override
    public void setModel(INewMainPageModel model) {
        super.setModel(model);
        headerTitle.setText(model.getName());
        // Capped at three because only three slots exist: a list of five shows its first three,
        // and a list of one fills slot 0 and hides slots 1 and 2.
        int count = Math.min(3, model.getList().size());
        for (int i = 0; i < 3; i++) {
            // Slots past the model's works are hidden (weight 4), as in LiveRankCard.
            int weight = i < count ? 0 : 4;
            itemImages.get(i).setLayoutWeight(weight);
            itemTitles.get(i).setLayoutWeight(weight);
            itemSingers.get(i).setLayoutWeight(weight);
            if (i < count) {
                // Each entry is cast to ICommunityUgcModel, so the list must hold only that type.
                ICommunityUgcModel ugc = (ICommunityUgcModel) model.getList().get(i);
                itemImages.get(i).loadImage(ugc.getImage(), R.drawable.k40_lyb_sy4_default);
                itemTitles.get(i).setText(ugc.getName());
                // A work with no user shows an empty singer line.
                itemSingers.get(i).setText(ugc.getUser() != null ? ugc.getUser().getName() : "");
            }
        }
    }

    @Override
    public void onClick(IUIViewBase v) {
        // In debug mode a tap opens nothing.
        if (AppConfig.debugMode)
            return;
        // Any view that is not one of the three stored images gives -1 and is ignored.
        int index = itemImages.indexOf(v);
        // Also ignores taps on slots past the end of the model's list, which setModel has hidden.
        if (index < 0 || index >= getModel().getList().size())
            return;
        // The whole list is copied, not just the three shown, so the player can go past the third
        // work; the index sets where it starts.
        ArrayList<ICommunityUgcModel> ugcList = new ArrayList<ICommunityUgcModel>();
        for (IModel item : getModel().getList()) {
            ugcList.add((ICommunityUgcModel) item);
        }
        pageSwitcher.showPageListRange(ugcList, index, 0);
    }
}
