/*
 * Shows an advert row on the main page. setModel casts the model to MainPageAdModel and clears the
 * row. It then moves the model's advert container into the row, adds a grey bottom divider, and
 * asks the model to show its advert using the adapter passed to the constructor. closeAd empties
 * the row and hides it.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.model.MainPageAdModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.homerecyclerview.RecyclerListAdapter;

public class MainPageAdHolder
        extends BaseListItemView<INewMainPageModel>
        implements IUIViewBase.OnClickListener, IUIListItem<INewMainPageModel> {

    private Context context;

    MainPageAdModel adModel;

    DividerView adView;

    RecyclerListAdapter adSlot;

    public MainPageAdHolder(Context context, RecyclerListAdapter adSlot) {
        super(context);

        this.context = context;
        this.adSlot = adSlot;

    }

    @Override
    public void setModel(INewMainPageModel model) {

        // Only MainPageAdModel can be bound here. Any other INewMainPageModel throws
        // ClassCastException before the row changes.
        adModel = (MainPageAdModel) model;

        super.setModel(model);


        ((RelativeLayout) getAndroidView()).removeAllViews();
        RelativeLayout adContainer = adModel.getAdContainer();
        RelativeLayout.LayoutParams adContainerParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
        // A container with no layout params yet fills the row's width and wraps its content
        // height.
        if (adContainerParams == null) {
            adContainerParams = new RelativeLayout.LayoutParams(-1, -2);
        }

        // Any exception while re-parenting is printed and swallowed. The divider is still added
        // and showAd still runs.
        try {

            // 广告容器已有父布局时先从中移除
            ViewParent parent = adContainer.getParent();
            // A view can have only one parent, so the container is removed from its previous
            // parent before it is added here.
            if (parent != null) {
                ((ViewGroup) parent).removeView(adContainer);
            }
            getViewGroup().addView(adContainer, adContainerParams);

        }catch (Exception e){
            e.printStackTrace();
        }

        adView = new DividerView(context);
        adView.setSize(-1, 32);
        adView.setBgColor(0xfff4f2f2);
        addChild(adView, 12);

        // This runs only after the container and divider are in place, and passes this holder and
        // the constructor's adapter.
        adModel.showAd(this, adSlot);

    }


    @Override
    public void onClick(IUIViewBase v) {
        if (AppConfig.debugMode) {
            return;
        }
    }

    /**
     * Takes the closed advert out of the row and hides the row.
     */
    public void closeAd() {
        ((RelativeLayout) getAndroidView()).removeAllViews();
        // removeAllViews also drops the container and divider added in setModel, and
        // setVisible(false) then hides the now-empty row.
        setVisible(false);
    }
}
