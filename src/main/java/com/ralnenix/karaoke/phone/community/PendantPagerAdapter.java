/*
 * Splits up to 40 pendant models into pages of eight and shows each page as a four-column
 * RecyclerView grid inside a ViewPager. The constructor copies at most 40 items and computes
 * pageCount by ceiling division. buildPages then creates every page view and its grid adapter up
 * front, so instantiateItem and destroyItem only add and remove prebuilt views. Each grid cell
 * hides dividers at the grid edges, reloads its icon only when the URL changes, runs a countdown
 * to the end time, and reports clicks and status-2 items to the HeadItemClickListener.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.widget.GiftCountTimerView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.IPendantIsHaveModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class PendantPagerAdapter extends PagerAdapter {

    /**
     * Prebuilt page views, indexed by pager position.
     */
    ArrayList<View> pageViews = new ArrayList<View>();
    ArrayList<IPendantIsHaveModel> pendants = new ArrayList<IPendantIsHaveModel>();
    int pageCount;
    Context context;
    /**
     * Eight items per page, shown as two rows of four.
     */
    int pageSize = 4 * 2;//分页显示，每页显示的个数
    PendantGridAdapter[] pageAdapters;
    HeadItemClickListener headItemClickListener;

    public PendantPagerAdapter(Context context, ArrayList<IPendantIsHaveModel> pendants) {
        this.context = context;
        // Caps the copy at 40 items; for example, 45 pendants keep the first 40, which makes five
        // full pages.
        int count = pendants.size() <= 40 ? pendants.size() : 40;
        for (int i = 0; i < count; i++) {
            this.pendants.add(pendants.get(i));
        }
        if (this.pendants != null) {
            int total = this.pendants.size();
            // Ceiling division: 20 items give 20/8 = 2, plus 1 for the remainder of 4, so 3 pages.
            // An empty list gives 0 pages and no views.
            pageCount = total / pageSize + (total % pageSize != 0 ? 1 : 0);
            buildPages();
        }

    }

    private void notifyHeadItemClick(IPendantIsHaveModel pendantIsHaveModel) {
        if (headItemClickListener != null) {
            headItemClickListener.onHeadItemClick(pendantIsHaveModel);
        }
    }

    /**
     * Relies on pendants and pageCount already being set, as the constructor does before calling
     * it.
     */
    public void buildPages() {
        pageAdapters = new PendantGridAdapter[pageCount];
        for (int i = 0; i < pageCount; i++) {
            RecyclerView gridView = new RecyclerView(context);
            gridView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));

            int countInPage;

            //每页中的item
            List<IPendantIsHaveModel> pageDatas = new ArrayList<>();
            // Only the last page takes the remainder. With 20 items, pages 0 and 1 hold 8 each and
            // page 2 holds 20 % 8 = 4.
            if ((i >= (pageCount - 1)) && ((pendants.size() % pageSize) != 0)) {
                countInPage = pendants.size() % pageSize;
            } else {
                countInPage = pageSize;
            }
            // Page i reads indexes i*8 through i*8+countInPage-1; for example, page 2 of 20 items
            // reads indexes 16 to 19.
            for (int index = i * pageSize; index < countInPage + pageSize * i; index++) {
                pageDatas.add(pendants.get(index));
            }

            PendantGridAdapter pendantGridAdapter = new PendantGridAdapter(R.layout.user_alocket_pendant_header_item, pageDatas);
            pageAdapters[i] = pendantGridAdapter;

            gridView.setAdapter(pendantGridAdapter);
            pageViews.add(gridView);
        }
    }


    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(pageViews.get(arg1));
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(pageViews.get(arg1), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The page view itself serves as the key object, which matches the identity check in
        // isViewFromObject.
        return pageViews.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Clicks that happen before a listener is set are dropped by the null check in
     * notifyHeadItemClick.
     */
    public void setHeadOnItemClickListener(HeadItemClickListener headItemClickListener) {
        this.headItemClickListener = headItemClickListener;
    }

    public interface HeadItemClickListener {
        public void onHeadItemClick(IPendantIsHaveModel pendantIsHaveModel);
    }

    class PendantGridAdapter extends BaseQuickAdapter<IPendantIsHaveModel, BaseViewHolder> {
        public PendantGridAdapter(int layoutResId, List<IPendantIsHaveModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Inflates the cell through ScreenAdapter with no parent, replacing the default
            // inflation.
            return ScreenAdapter.inflateView(layoutResId, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final IPendantIsHaveModel item) {

            // Hides the right divider on the last column, that is, at positions 3, 7 and so on,
            // where position+1 is a multiple of 4.
            if (helper.getPosition() != 0 && ((helper.getPosition() + 1) % 4 == 0)) {
                helper.setGone(R.id.right_line, false);
            } else {
                helper.setGone(R.id.right_line, true);
            }

            // Hides the bottom divider only on the last row. With 8 items, positions 4 to 7 lose
            // it. With 6 items the limit is 6 - 2 = 4, so positions 4 and 5 lose it. A single row
            // keeps it because position < 4 wins.
            if (getData().size() % 4 == 0) {
                if (helper.getPosition() < 4 || (helper.getPosition() + 1 <= (getData().size() - 4))) {
                    helper.setGone(R.id.bottom_line, true);
                } else {
                    helper.setGone(R.id.bottom_line, false);
                }
            } else {
                if (helper.getPosition() < 4 || (helper.getPosition() + 1 <= (getData().size() - getData().size() % 4))) {
                    helper.setGone(R.id.bottom_line, true);
                } else {
                    helper.setGone(R.id.bottom_line, false);
                }
            }

            // An empty URL leaves the icon and its tag unchanged.
            if (!TextUtils.isEmpty(item.getUrl())) {

                // The tag stores the last URL loaded, so a rebound cell with the same URL skips
                // loading the image again.
                String obj = (String) helper.getView(R.id.alocker_pendant_item_icon).getTag();

                if (obj == null || !obj.equals(item.getUrl())) {
                    NetworkImageView imageView = (NetworkImageView) helper.getView(R.id.alocker_pendant_item_icon);
                    imageView.setImageUrl(item.getUrl(), 0);
                    imageView.setTag(item.getUrl());
                }
            }

            ((GiftCountTimerView) helper.getView(R.id.count_time_view)).setCountDownType(1);
            ((GiftCountTimerView) helper.getView(R.id.count_time_view)).updateEndTime(item.getEndTime());

            // Binding an item with status 2 reports it to the listener as if it had been clicked,
            // and this happens each time such a cell is bound.
            if (item.getStatus() == 2) {
                notifyHeadItemClick(item);
            }

            // A new click listener is attached on every bind, carrying the item currently shown in
            // the cell.
            helper.getView(R.id.alocker_pendant_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyHeadItemClick(item);
                }
            });
        }
    }
}
