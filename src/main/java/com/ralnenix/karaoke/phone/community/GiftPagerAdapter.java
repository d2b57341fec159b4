/*
 * Splits a list of gifts into pages of eight and shows each page in a ViewPager as a four-column
 * RecyclerView grid. The constructor works out the page count and calls buildPages. buildPages
 * slices giftList into one list per page, wraps each list in a GiftItemAdapter and keeps the
 * finished RecyclerViews in pageViews. Every page view is therefore created once, up front, and
 * instantiateItem and destroyItem only attach or detach it. GiftItemAdapter.convert binds each
 * cell: divider lines, selection, price, badges and countdown. It sends taps to the one
 * OnGiftClickListener that all pages share.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.widget.GiftCountTimerView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.chad.library.adapter.base.BaseQuickAdapter;
import me.lxw.dtl.scale.ScreenAdapter;

public class GiftPagerAdapter extends PagerAdapter{

    /**
     * Items are copied by reference into per-page lists, so adding or removing entries afterwards
     * does not change the built pages, while changes inside a model show on that cell's next bind.
     */
    ArrayList<ILiveGiftModel> giftList;
    /**
     * One RecyclerView per page, stored so that the index equals the ViewPager position.
     */
    ArrayList<View> pageViews = new ArrayList<>();
    /**
     * With the four-column grid set up in buildPages, eight cells fill exactly two rows per page.
     */
    int pageSize = 8;
    int pageCount;
    GiftPagerAdapter.OnGiftClickListener headClickListener;
    Context context;
    /**
     * Stays null when the constructor gets a null list, because buildPages is then never run.
     */
    GiftPagerAdapter.GiftItemAdapter[] pageAdapters;

    public GiftPagerAdapter(Context context,ArrayList<ILiveGiftModel> giftList){
        this.context = context;
        this.giftList = giftList;

        // A null list leaves pageCount at 0 and builds nothing, so getCount reports an empty
        // pager.
        if(giftList != null){
            int count = giftList.size();
            // Ceiling division: 19 gifts give 19/8 = 2 plus 1 for the remainder 3, so 3 pages; 16
            // gifts give exactly 2; 0 gifts give 0.
            pageCount = (count/pageSize) + (count%pageSize==0?0:1);
            buildPages();
        }
    }

    public void buildPages(){

        pageAdapters = new GiftPagerAdapter.GiftItemAdapter[pageCount];

        for(int i = 0;i < pageCount;i++){
            RecyclerView page = new RecyclerView(context);
            GridLayoutManager manager = new GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false);
            page.setLayoutManager(manager);

            List list = new ArrayList();
            int beginIdx = i * pageSize;
            int count = pageSize;
            // Only the last page can be short. With 19 gifts, page 2 begins at 16 and count
            // becomes 19 % 8 = 3, so it takes indices 16 to 18. With 16 gifts the remainder is 0
            // and count stays 8.
            if(i >= pageCount - 1 ){
                //最后一页
                if(giftList.size() % pageSize != 0){
                    count = giftList.size()%pageSize ;
                }
            }

            int endIdx = i * pageSize + count;
            for(int j = beginIdx; j < endIdx;j++){
                list.add(giftList.get(j));
            }

            // Each page gets its own adapter over its own sublist; all of them report clicks
            // through the outer headClickListener field.
            pageAdapters[i] = new GiftPagerAdapter.GiftItemAdapter(R.layout.activity_gift_shop_item,list);

            page.setAdapter(pageAdapters[i]);
            pageViews.add(page);
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position), -1, -1);
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Must be set before any cell can be tapped, because the click handler in convert calls it
     * without a null check.
     */
    public void setHeadOnItemClickListener(GiftPagerAdapter.OnGiftClickListener onGiftClickListener){
        headClickListener = onGiftClickListener;
    }

    public interface OnGiftClickListener{
        void onGiftClick(ILiveGiftModel giftModel);
    }

    class GiftItemAdapter extends BaseQuickAdapter<ILiveGiftModel,BaseViewHolder> {

        public GiftItemAdapter(int layoutResId, List<ILiveGiftModel> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper,final ILiveGiftModel model) {

            // In BaseViewHolder.setGone, true means VISIBLE and false means GONE. The right
            // divider is hidden on every fourth cell (positions 3, 7) and shown on all others.
            if(helper.getPosition() == 0 || (helper.getPosition()+1) % 4 !=0 ) {
                helper.setGone(R.id.right_line, true);
            } else {
                helper.setGone(R.id.right_line, false);
            }


            // Hides the bottom divider on the last row, unless the last row is also the first.
            // With 8 items, positions 0 to 3 pass the first test, and 4 to 7 fail 5 <= 4, so they
            // are hidden. With 6 items the cutoff is 6 - 2 = 4, so 4 and 5 are hidden. With 3
            // items every cell is below 4 and shown.
            if(getData().size() % 4 == 0) {
                if (helper.getPosition() < 4 || helper.getPosition()+1 <= getData().size()-4) {
                    helper.setGone(R.id.bottom_line, true);
                } else {
                    helper.setGone(R.id.bottom_line, false);
                }

            } else {
                if (helper.getPosition() < 4 || helper.getPosition()+1 <= getData().size()-getData().size()%4) {
                    helper.setGone(R.id.bottom_line, true);
                } else {
                    helper.setGone(R.id.bottom_line, false);
                }
            }


            // The highlight is set on both branches from the model flag, so a recycled cell never
            // keeps a previous gift's selection.
            if(model.getIsSelected()){
                helper.setBackgroundRes(R.id.gift_shop_item_gift_shop_item, R.drawable.gift_single_layout_focus);
            }else{
                helper.setBackgroundRes(R.id.gift_shop_item_gift_shop_item, R.drawable.transparent_drawable);
            }

            //设置背景
            if(!TextUtils.isEmpty(model.getImage())){
                NetworkImageView image = (NetworkImageView) helper.getView(R.id.gift_shop_item_image_icon);
                image.loadImage(model.getImage(),R.drawable.transparent_drawable);
            }else{
                // With no image URL the icon is hidden (false means GONE).
                helper.setGone(R.id.gift_shop_item_image_icon,false);
            }

            if(!TextUtils.isEmpty(model.getGiftLable())){
                ImageLoader.getInstance().displayImage(model.getGiftLable(),(ImageView)helper.getView(R.id.gift_shop_item_gift_sales_img));
            }

            helper.setGone(R.id.gift_shop_item_gift_sales_img,false);//默认

            // Limit type 1 shows the countdown to the model's end time. Any other type hides it
            // and stops the timer, so a recycled cell does not keep counting for the gift it
            // showed before.
            if(model.getLimitType() == 1){
                //限时；
                helper.setGone(R.id.count_down_time_view,true);
                ((GiftCountTimerView)helper.getView(R.id.count_down_time_view)).setCountDownType(1);
                ((GiftCountTimerView)helper.getView(R.id.count_down_time_view)).updateEndTime(model.getEndTime());
            } else {
                helper.setGone(R.id.count_down_time_view,false);
                ((GiftCountTimerView)helper.getView(R.id.count_down_time_view)).setCountDownType(1);
                ((GiftCountTimerView)helper.getView(R.id.count_down_time_view)).stopTimer();
            }


            helper.setText(R.id.gift_shop_item_textview_name,model.getName());
            // Limit type 2 shows the discount price; every other type shows the regular price.
            if(model.getLimitType() == 2){
                helper.setText(R.id.gift_shop_item_gift_price,(String.valueOf(model.getDiscountPrice())));
            }else{
                helper.setText(R.id.gift_shop_item_gift_price,(String.valueOf(model.getPrice())));
            }

            if(model.getPayType() == 0){
                helper.setImageResource(R.id.gift_shop_item_image_type,R.drawable.k40_zb_lw_kb_xiao);
            }else{
                helper.setImageResource(R.id.gift_shop_item_image_type,R.drawable.k40_zb_lw_zs_xiao);
            }

            // For counts above 99 the badge gets a wider background and less left padding, all
            // scaled by ScreenAdapter. For example, 150 gives width scale(118) and padding
            // scale(10), while 50 gives scale(90) and scale(15).
            if( model.getNum() > 0 ) {
                final TextView textView = (TextView) helper.getView(R.id.gift_shop_item_gift_num);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

                if (model.getNum() > 99) {
                    layoutParams.width = ScreenAdapter.scale(118);
                    textView.setPadding(ScreenAdapter.scale(10), 0, 0, 0);
                    textView.setBackgroundResource(R.drawable.k40_lwx_sygs_da);
                } else {
                    layoutParams.width = ScreenAdapter.scale(90);
                    textView.setPadding(ScreenAdapter.scale(15), 0, 0, 0);
                    textView.setBackgroundResource(R.drawable.k40_lwx_sygs_xiao);
                }
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setVisibility(View.VISIBLE);

                textView.setText("x" + AppHelper.formatCount(model.getNum()));
            } else {
                // With no count, continuity 0 shows the continue image and any other value hides
                // it.
                if (model.getContinuity() == 0) {
                    helper.setGone(R.id.gift_shop_item_gift_continue_img, true);
                } else {
                    helper.setGone(R.id.gift_shop_item_gift_continue_img, false);
                }
            }

            // model is final so that the anonymous listener reports the gift bound in this call;
            // each bind replaces the listener on the reused cell.
            helper.getView(R.id.gift_shop_item_gift_shop_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headClickListener.onGiftClick(model);
                }
            });

        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Inflates through ScreenAdapter with no parent, in place of the library's own
            // inflation.
            View view = ScreenAdapter.inflateView(layoutResId, (ViewGroup) null);
            return view;
        }
    }

}
