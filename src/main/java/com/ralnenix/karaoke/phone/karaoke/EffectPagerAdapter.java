/*
 * Splits a list of voice effects into pages of up to eight items and serves the pages to a
 * ViewPager. Each page is a four-column GridView backed by its own EffectGridAdapter. A page and
 * its adapter are built once per page index and then kept, so a longer list adds pages while a
 * shorter one only lowers pageCount. Every grid adapter reads the shared voiceModels list by
 * global index. In single-select mode a click clears the other selections, marks the clicked item
 * and refreshes every page before the ItemActionListener is told.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.widget.VoiceItemView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.libs.EffectMode;

import java.util.ArrayList;
import java.util.Arrays;


public class EffectPagerAdapter extends PagerAdapter {

    /**
     * Built page views, indexed by page number; entries are added but never removed, so ViewPager
     * callbacks can reuse them.
     */
    ArrayList<View> pages = new ArrayList<>();
    Context context;
    ArrayList<VoiceModel> voiceModels;
    boolean showDelete;
    boolean singleSelect = true;

    int pageCount;
    /**
     * Items per page; with four columns this gives two rows.
     */
    int pageSize = 8;
    ItemActionListener itemListener;
    /**
     * One adapter per built page, kept so every page can be refreshed after a selection changes.
     */
    EffectGridAdapter[] gridAdapters;

    public EffectPagerAdapter(Context context, ArrayList<VoiceModel> models, boolean showDelete) {

        this.context = context;
        voiceModels = models;
        this.showDelete = showDelete;

        if (models != null) {
            // Rounds up to whole pages: for example, 10 models give 10/8 = 1 plus 1 for the
            // remainder, so 2 pages, and 16 models give exactly 2.
            pageCount = models.size() / pageSize + (models.size() % pageSize == 0 ? 0 : 1);
            initPages();
        }
    }

    public void initPages() {
        // Grows the array while keeping the adapters already built; it never shrinks below its
        // earlier length.
        gridAdapters = gridAdapters == null ? new EffectGridAdapter[pageCount] : Arrays.copyOf(gridAdapters, Math.max(pageCount, gridAdapters.length));
        // Starts at the number of pages already built, so only the missing pages are created.
        for (int i = pages.size(); i < this.pageCount; i++) {
            GridView gridView = new GridView(this.context);
            gridView.setSelector(android.R.color.transparent);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setNumColumns(4);
            gridView.setHorizontalSpacing(DensityUtil.dipToPx(context, 20));
            EffectGridAdapter adapter = new EffectGridAdapter(i);
            gridAdapters[i] = adapter;
            gridView.setAdapter(gridAdapters[i]);
            pages.add(gridView);
        }
    }

    /**
     * Replaces the list and recomputes pageCount. Missing pages are built; pages built earlier
     * are kept because the ViewPager may still hold them.
     */
    public void setVoiceModels(ArrayList<VoiceModel> models) {
        voiceModels = models;
        // A null list gives zero pages.
        pageCount = models == null ? 0 : models.size() / pageSize + (models.size() % pageSize == 0 ? 0 : 1);
        initPages();
        notifyDataSetChanged();
    }

    /**
     * Redraws every page's grid, for use after models have been changed outside this adapter.
     */
    public void notifyPagesChanged() {
        if (gridAdapters != null && gridAdapters.length > 0) {
            for (EffectGridAdapter adapter : gridAdapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only detaches the view; the page stays in pages and is added again by instantiateItem.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), -1, -1);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so identity is the match test.
        return arg0 == arg1;
    }

    public void setItemClick(ItemActionListener listener) {
        itemListener = listener;
    }


    public interface ItemActionListener {
        void onItemSelected(VoiceModel model);

        boolean canSelect();
    }


    class EffectGridAdapter extends BaseAdapter {
        int pageIndex = 0;

        public EffectGridAdapter(int index) {
            pageIndex = index;
        }

        @Override
        public int getCount() {
            // Pages before the last are full; the last page holds the remainder, or a full eight
            // when the count divides evenly. For example, with 10 models page 1 shows 10 % 8 = 2
            // items.
            return pageIndex < pageCount - 1 ? pageSize : (voiceModels.size() % pageSize == 0 ? pageSize : voiceModels.size() % pageSize);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final VoiceItemView preview;
            if (convertView == null) {
                preview = new VoiceItemView(context, showDelete, singleSelect);
                // The new wrapper is stored as the tag so that a recycled convertView can be cast
                // back to it from getTag().
                preview.setTag2(preview);
            } else {
                preview = (VoiceItemView) convertView.getTag();
            }
            // Converts the page-local position into an index in the whole list: page 1, position 2
            // gives 1*8+2 = 10.
            final VoiceModel model = voiceModels.get(pageIndex * pageSize + position);

            // In single-select mode every item stays selectable; otherwise an already selected
            // item is shown as not selectable.
            preview.setSelectable(singleSelect ? true : !model.isSelect());
            preview.setVoiceModel(model);
            VoiceItemView itemView = preview;

            itemView.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    // Rapid repeat taps are ignored.
                    if (AppHelper.isRapidClick()) {
                        return;
                    }

                    // In single-select mode the listener can veto the selection before any model
                    // state changes.
                    if (itemListener != null && singleSelect) {
                        if (!itemListener.canSelect()) {
                            return;
                        }
                    }

                    // Tapping an item that is already selected does nothing.
                    if (model.isSelect()) {
                        return;
                    }

                    // Clears all selections only for ordinary items; custom modes and models
                    // flagged isClickSelfModel leave the current selection in place.
                    if (singleSelect && (model.getMode() != EffectMode.CUSTOM_SYSTEM_ITEM && model.getMode() != EffectMode.CUSTOM && !model.isClickSelfModel)) {
                        for (int i = 0; i < voiceModels.size(); i++) {
                            voiceModels.get(i).setIsSelect(false);
                        }
                    }
                    // Only ordinary items are marked here; custom items are only reported to the
                    // listener.
                    if ((model.getMode() != EffectMode.CUSTOM && model.getMode() != EffectMode.CUSTOM_SYSTEM_ITEM) && !model.isClickSelfModel) {
                        if (singleSelect) {
                            model.setIsSelect(true);
                            preview.setSelectable(true);
                        } else {
                            preview.setSelectable(false);
                        }
                    }
                    preview.setVoiceModel(model);
                    if (singleSelect) {
                        // Refreshes every page, because the item that was selected before may sit
                        // on another page.
                        for (EffectGridAdapter adapter : gridAdapters) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (itemListener != null) {
                        // Called last, after the model and view already show the new selection.
                        itemListener.onItemSelected(model);
                    }
                }
            });


            return itemView.getNativeView();
        }
    }
}
