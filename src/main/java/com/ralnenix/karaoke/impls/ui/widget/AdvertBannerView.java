/*
 * Shows a list item made of an auto-scrolling advert pager, a row of page dots under it and a grey
 * divider strip. setModel stores the model, copies its list into advert models, rebuilds the dot
 * indicator and the pager adapter from that copy, then starts auto-scrolling. Page selections
 * recolour the dots and report an ActionRecord of type 5 to the listener; page clicks pass the
 * advert's view JSON to ToViewParams. setModel must run before any page event, because indicator
 * is created there and getData is read, and setListener must run before a selection is reported.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.ralnenix.karaoke.autoviewpager.AutoScrollViewPager;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.model.ActionRecord;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;
import com.ralnenix.karaoke.interfaces.model.INewMainPageModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.me.chat.AdvertPagerAdapter;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;

import java.util.ArrayList;

public class AdvertBannerView extends BaseListItemView<INewMainPageModel> implements ViewPager.OnPageChangeListener,
    AutoScrollViewPager.OnPageClickListener, IUIViewBase.OnClickListener,
    IUIListItem<INewMainPageModel> {

  AdBannerPager adPager;

  UILinearLayout indicatorContainer;

  DividerView titleView;

  AdvertPagerAdapter chatAdapter;

  PageIndicator indicator;

  public AdvertBannerView(Context context) {
    super(context);

    setTopMargin(50);

    adPager = new AdBannerPager(context);
    adPager.setSize(-1, 520);
    adPager.setOnPageClickListener(this);
    adPager.setOnPageChangeListener(this);
    addView(adPager);

    indicatorContainer = new UILinearLayout(context);
    indicatorContainer.setSize(-2, -2);
    indicatorContainer.setMargins(0, 0, 0, 40);
    addView(indicatorContainer, 12, 14);

    titleView = new DividerView(context);
    titleView.setSize(-1, 32);
    titleView.setBackgroundColor(0xFFF3F3F3);
    addView(titleView, 12);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    if (AppConfig.debugMode) {
      return;
    }

    // Recolours the dots for the newly shown page; indicator is null until setModel has run, so a
    // page event before that would fail.
    indicator.setDotColor(position, 0x26000000, 0x7f000000);

    int adCount = getData().getList().size();

    // Guards get(position) below, which would throw on an empty list.
    if (adCount > 0) {
      IAdvertModel bar = (IAdvertModel) getData().getList().get(position);

      ActionRecord actionRecord = new ActionRecord();
      actionRecord.setId(bar.getId());
      // The reported index is one-based: page 0 is recorded as 1, page 2 as 3.
      actionRecord.setIndex(position + 1);
      actionRecord.setType(5);

      // listener is only assigned by setListener, so it must be set before pages start changing.
      listener.onStat(actionRecord);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onClick(IUIViewBase view) {

  }

  @Override
  public void onPageClick(AutoScrollViewPager autoScrollViewPager, int position) {
    if (AppConfig.debugMode) {
      return;
    }

    // getData returns the model stored by super.setModel.
    IAdvertModel m = (IAdvertModel) getData().getList().get(position);
    // getContext is cast to Activity, so this view must be built with an Activity context.
    ToViewParams.ToParse((Activity) getContext(), m.getToViewJson());
  }

  @Override
  public void setModel(INewMainPageModel type) {
    super.setModel(type);

    ArrayList<IAdvertModel> adv = new ArrayList<IAdvertModel>();
    // Every element is cast to IAdvertModel; any other model type in the list throws
    // ClassCastException here.
    for (int i = 0; i < type.getList().size(); i++) {
      adv.add((IAdvertModel) type.getList().get(i));
    }

    // Rebuilt on every call so the dot count follows the current list.
    LinearLayout dots = (LinearLayout) indicatorContainer.getNativeView();
    dots.removeAllViews();
    indicator = new PageIndicator(dots, adv.size());
    indicator.setDotColor(0, 0x26000000, 0x7f000000);

    // Likewise rebuilt, so the pages show the same list that getData returns.
    chatAdapter = new AdvertPagerAdapter(getContext(), adv);
    adPager.setAdapter(chatAdapter);

    // Set again on every setModel, right after the new adapter is attached, then auto-scroll is
    // started with an argument of 4000.
    adPager.setScrollDurationFactor(10.0);

    adPager.startAutoScroll(4000);


  }

  AdStatListener listener;

  public void setListener(AdStatListener listener) {
    this.listener = listener;
  }
}
