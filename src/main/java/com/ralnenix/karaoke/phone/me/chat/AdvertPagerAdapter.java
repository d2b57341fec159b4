/*
 * Supplies a ViewPager with one full-size picture page per advert. The page's native view is both
 * added to the container and returned as the page's key, so isViewFromObject compares identity and
 * destroyItem removes that same view. A null list gives an empty pager.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.karaoke.impls.ui.widget.AdItemView;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;

import java.util.List;

/**
 * One picture page per advert, in list order. A tap is reported by the pager itself, with the
 * page's position in the same list.
 */
public class AdvertPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<IAdvertModel> adverts;

    public AdvertPagerAdapter(Context context, List<IAdvertModel> adverts) {
        this.context = context;
        this.adverts = adverts;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never asked for a position.
        return adverts == null ? 0 : adverts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdItemView page = new AdItemView(context);
        page.setSize(-1, -1);
        page.setScaleType(ImageView.ScaleType.FIT_XY);
        page.loadImage(adverts.get(position).getUrl(), 0);
        container.addView(page.getNativeView());
        // Returning the added view makes it its own key object for isViewFromObject.
        return page.getNativeView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the native view returned by instantiateItem, hence the cast.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
