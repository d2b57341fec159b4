/*
 * Splits a list of gift models into pages of six, each a three-column GridView, and serves those
 * pages to a ViewPager. The constructor marks the first model selected, computes the page count
 * and builds every page up front. instantiateItem and destroyItem only add and remove those
 * prebuilt views. Tapping a gift moves the single selection to it, collapses the dialog, informs
 * the listener and refreshes every page.
 */
package com.ralnenix.karaoke.phone.yy;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ralnenix.kalaoke.interfaces.model.yy.GiftModel2;
import com.ralnenix.karaoke.dialog.GiftDialog;
import com.ralnenix.karaoke.impls.ui.widget.GiftItemView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

import java.util.ArrayList;

public class GridPagerAdapter extends PagerAdapter {
    ArrayList<View> views = new ArrayList<View>();
    int pageSize = 6;
    int pageCount;
    ArrayList<GiftModel2> models;
    ArrayList<GridPagerAdapter.ItemGridAdapter> pageAdapters = new ArrayList<GridPagerAdapter.ItemGridAdapter>();
    Context context;
    /**
     * The one model currently marked selected. It stays null when the list is empty, and then no
     * items exist to tap.
     */
    GiftModel2 selectedModel = null;

    public static interface OnModelSelectedListener {
        void onModelSelected(GiftModel2 gift);
    }

    OnModelSelectedListener tabView;
    GiftDialog dialog;

    public GridPagerAdapter(Context context, ArrayList<GiftModel2> models, OnModelSelectedListener tabView, GiftDialog dialog) {
        // Clears any earlier flags so that only the first model starts selected.
        for (int i = 0; i < models.size(); i++) {
            if (i == 0) {
                models.get(i).setSelected(true);
                selectedModel = models.get(i);
            } else {
                models.get(i).setSelected(false);
            }
        }
        this.context = context;
        this.tabView = tabView;
        this.models = models;
        this.dialog = dialog;
        // Rounds up. 13 models give 13 / 6 = 2 full pages plus 1 for the remainder, so 3 pages; 12
        // give exactly 2, and 0 give 0.
        pageCount = models.size() / pageSize + ((models.size() % pageSize != 0) ? 1 : 0);
        initPages();
    }

    public void refreshPages() {
        for (GridPagerAdapter.ItemGridAdapter adapter : pageAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public void initPages() {
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = new GridView(context);
            gridView.setSelector(android.R.color.transparent);
            gridView.setNumColumns(3);
            GridPagerAdapter.ItemGridAdapter adapter = new GridPagerAdapter.ItemGridAdapter(i);
            gridView.setAdapter(adapter);
            views.add(gridView);
            pageAdapters.add(adapter);
        }
    }

    class ItemGridAdapter extends BaseAdapter {
        int page = 0;

        public ItemGridAdapter(int page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            // Every page but the last holds six items; the last holds the remainder unless it is
            // zero. With 13 models, pages 0 and 1 hold 6 and page 2 holds 1.
            return page < pageCount - 1 || models.size() % pageSize == 0 ? pageSize : models.size() % pageSize;
        }

        @Override
        public Object getItem(int argl) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftItemView itemView;
            if (convertView == null) {
                itemView = new GiftItemView(GridPagerAdapter.this.context);
                itemView.setTag2(itemView);
            } else {
                itemView = (GiftItemView) convertView.getTag();
            }
            // Maps the page-relative position to the flat list, so position 2 on page 1 is model
            // 8.
            final GiftModel2 model = models.get(page * pageSize + position);
            itemView.setModel(model);
            itemView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    // The previous model is cleared before the new one is set. refreshPages runs
                    // last so every grid, not only this page, redraws the change.
                    dialog.collapseGiftList();
                    selectedModel.setSelected(false);
                    tabView.onModelSelected(model);
                    model.setSelected(true);
                    selectedModel = model;
                    refreshPages();
                }
            });
            return itemView.getNativeView();
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Returns the view itself as the page key, which isViewFromObject then compares by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return views.get(position);
    }

    @Override
    @SuppressWarnings("EqualsBetweenInconvertibleTypes")
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


}
