/*
 * Lays out a list of gifts as pages of eight cells in a ViewPager, each page a four-column
 * GridView backed by its own inner grid adapter. The gift list is padded with nulls to a full
 * page, and each cell reads it at page times page size plus position; null cells render blank and
 * unclickable. Selection lives on the gift models: a click clears every other gift's selected
 * flag, sets its own, reports to the GiftSelectListener and redraws all pages. Callers set mode,
 * label mode, countdown, luck mode and flower count, which change how prices and badges are drawn
 * on the next bind.
 */
package com.ralnenix.karaoke.phone.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.widget.GiftCountTimerView;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class GiftPagerAdapter extends PagerAdapter {
    /**
     * One GridView per page, rebuilt by rebuildPages and handed to the pager by instantiateItem.
     */
    ArrayList<View> pageViews = new ArrayList<View>();
    Context context;
    /**
     * pageSize is the number of cells per page; selectedPage and selectedIndex drive the highlight
     * check in getView, and in mode 3 countdown replaces the price text of zero-price gifts.
     */
    int pageSize = 8, selectedPage = 0, selectedIndex = 0, countdown = 0;
    int labelMode = 0, mode = 0;
    boolean luckMode = false;
    /**
     * One grid adapter per page, indexed like pageViews and replaced whenever fillGifts builds
     * pages.
     */
    GiftGridAdapter[] gridAdapters;
    GiftSelectListener listener;
    int flowerCount;
    /**
     * Flat list shared by every grid adapter, with null entries padding the last page.
     */
    ArrayList<ILiveGiftModel> gifts = new ArrayList<ILiveGiftModel>();
    /**
     * Page count, taken from the input list's size in fillGifts before padding.
     */
    int pageCount;

    /**
     * Stores the countdown and, in mode 3 only, writes it as the limit time of the first gift
     * priced 0, then redraws just that gift's page; e.g. with that gift at index 9 and pageSize 8,
     * page 9 / 8 = 1 is redrawn.
     */
    public void setCountdown(int countdown) {
        this.countdown = countdown;
        if (mode == 3) {
            if (gifts == null || gifts.size() <= 0)
                return;
            int gifInex = 0;
            for (int i = 0; i < gifts.size(); i++) {
                if (gifts.get(i) != null && gifts.get(i).getPrice() == 0) {
                    gifts.get(i).setLimitTime(countdown);
                    gifInex = i / pageSize;
                    break;
                }
            }
            // gridAdapters is still null when the adapter was built with a null list, so each
            // index is checked before use.
            if (gridAdapters != null && gridAdapters.length > gifInex && gridAdapters[gifInex] != null)
                gridAdapters[gifInex].notifyDataSetChanged();
        }
    }

    /**
     * Records the highlighted cell and redraws only the given page's grid.
     */
    public void setSelection(int page, int selectedIndex) {
        this.selectedPage = page;
        this.selectedIndex = selectedIndex;
        if (gridAdapters != null && gridAdapters.length > page && gridAdapters[page] != null)
            gridAdapters[page].notifyDataSetChanged();
    }

    /**
     * Replaces the contents: the current list is cleared, then fillGifts appends, pads and
     * rebuilds every page.
     */
    public void setGifts(ArrayList<ILiveGiftModel> gifts) {
        if (this.gifts != null && this.gifts.size() > 0) {
            this.gifts.clear();
        }
        fillGifts(gifts);
    }

    public void setLuckMode(boolean mode) {
        this.luckMode = mode;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public interface GiftSelectListener {
        void onItemSelected(int page, int index);

        void onGiftSelected(ILiveGiftModel gift);
    }

    /**
     * mode is read by getView and setCountdown; values 1 and 3 change how a zero-price gift's
     * label is drawn.
     */
    public GiftPagerAdapter(Context context, ArrayList<ILiveGiftModel> gifts, int mode, GiftSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        fillGifts(gifts);
    }

    /**
     * Appends the given gifts, pads the list with nulls to a multiple of pageSize, sets pageCount
     * and rebuilds the pages; a null list skips padding and rebuilding, leaving the old pages in
     * place.
     */
    private void fillGifts(ArrayList<ILiveGiftModel> gifts) {
        if (gifts != null && gifts.size() > 0) {
            for (int i = 0; i < gifts.size(); i++) {
                this.gifts.add(gifts.get(i));
            }

        }
        if (gifts != null) {
            if (gifts.size() % pageSize != 0) {
                // the bound is re-read after each add, so this pads the list up to a full page
                for (int i = 0; i < this.gifts.size() % pageSize; i++) {
                    ILiveGiftModel gift = null;
                    this.gifts.add(gift);
                }
            }
            // Rounds up: 10 gifts give 10 / 8 = 1 plus 1 for the remainder, so 2 pages over 16
            // padded entries.
            pageCount = gifts.size() / pageSize + (gifts.size() % pageSize != 0 ? 1 : 0);
            gridAdapters = new GiftGridAdapter[pageCount];
            rebuildPages();
        }
    }

    /**
     * Builds a fresh four-column GridView and grid adapter for each page, then notifies the pager
     * so it swaps in the new views.
     */
    public void rebuildPages() {
        pageViews.clear();
        for (int i = 0; i < pageCount; i++) {
            GridView grid = new GridView(context);
            // A transparent selector hides the grid's own press highlight, leaving the cell
            // backgrounds set in getView as the only highlight.
            grid.setSelector(android.R.color.transparent);
            grid.setNumColumns(4);
            gridAdapters[i] = new GiftGridAdapter(i);
            grid.setAdapter(gridAdapters[i]);
            gridAdapters[i].notifyDataSetChanged();
            pageViews.add(grid);
        }
        notifyDataSetChanged();
    }

    /**
     * Reporting every page as gone makes the pager destroy and re-create all pages on
     * notifyDataSetChanged, which is how rebuilt GridViews reach the screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removes the view the pager holds for this position, which may predate a rebuild.
        if (object instanceof View)
            ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public void setLabelMode(int labelMode) {
        this.labelMode = labelMode;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Adds the prebuilt page with width and height -1, which is MATCH_PARENT, and returns the
        // view itself as the key isViewFromObject compares; an out-of-range position adds nothing
        // and returns null.
        if (pageViews.size() > 0 && position < pageViews.size()) {
            ((ViewPager) container).addView(pageViews.get(position), -1, -1);
            return pageViews.get(position);
        } else {
            return null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Binds one page's slice of the shared gift list and acts as the click handler for every cell
     * it binds.
     */
    class GiftGridAdapter extends BaseAdapter implements android.view.View.OnClickListener {
        int pageIndex = 0;

        public GiftGridAdapter(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {

            // Every page reports pageSize cells: full pages directly, and the last page because
            // padding leaves a remainder of 0; e.g. 16 padded entries, 16 % 8 == 0, so page 1 also
            // shows 8.
            return pageIndex < pageCount - 1 ? pageSize : gifts.size() % pageSize == 0 ? pageSize : gifts.size() % pageSize;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            GiftViewHolder holder;
            View convertView = view;
            if (convertView == null) {
                // New cells get a fixed scaled size of 254 by 366 and a holder caching their child
                // views; holder.position records the position only at inflation.
                convertView = ScreenAdapter.inflateView(R.layout.live_gift_single_layout, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ScreenAdapter.scale(254), ScreenAdapter.scale(366)));
                holder = new GiftViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.gift_img);
                holder.nameView = (TextView) convertView.findViewById(R.id.gift_name);
                holder.priceView = (TextView) convertView.findViewById(R.id.gift_price);
                holder.continueImg = (ImageView) convertView.findViewById(R.id.gift_continue_img);
                holder.moneyImg = (ImageView) convertView.findViewById(R.id.gift_money_img);
                holder.styleImg = (ImageView) convertView.findViewById(R.id.gift_style_img);
                holder.numView = (TextView) convertView.findViewById(R.id.gift_num);
                holder.timerView = (GiftCountTimerView) convertView.findViewById(R.id.gift_count_timer_view);
                holder.timerView.setType(0);
                holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
                holder.rightLine = (TextView) convertView.findViewById(R.id.right_line);
                holder.position = position;
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }
            convertView.setClickable(true);
            convertView.setFocusable(false);
            convertView.setFocusableInTouchMode(false);
            // Divider lines assume four columns and two rows: positions 4 to 7 form the bottom row
            // and lose the bottom line, and positions 3 and 7 end a row and lose the right line.
            if (position >= 4)
                holder.bottomLine.setVisibility(View.GONE);
            else
                holder.bottomLine.setVisibility(View.VISIBLE);
            if ((position == 3) || (position == 7))
                holder.rightLine.setVisibility(View.GONE);
            else
                holder.rightLine.setVisibility(View.VISIBLE);

            // For non-null gifts this background is replaced further down by the gift's own
            // isSelected flag.
            if (pageIndex == selectedPage && position == selectedIndex) {
                convertView.setBackgroundResource(R.drawable.gift_single_layout_focus);
            } else {
                convertView.setBackgroundResource(R.color.transparent);
            }

            // Flat index into the padded list; e.g. page 1, position 2 reads entry 10.
            final ILiveGiftModel gift = gifts.get(pageIndex * pageSize + position);
            // Padding entries render as an empty, unclickable, transparent cell and get no click
            // listener in this bind.
            if (gift == null) {
                holder.continueImg.setVisibility(View.GONE);
                convertView.setClickable(false);
                convertView.setFocusable(false);
                convertView.setFocusableInTouchMode(false);
                convertView.setBackgroundColor(0);
                return convertView;
            }
            holder.priceView.setFocusable(false);
            holder.priceView.setFocusableInTouchMode(false);
            // payType 3 shows a text label instead of the money icon, with wording chosen by
            // luckMode.
            if (gift.getPayType() == 3) {
                holder.moneyImg.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.VISIBLE);
                if (!luckMode)
                    holder.priceView.setText(context.getResources().getString(R.string.redpacket_normal));
                else
                    holder.priceView.setText(context.getResources().getString(R.string.redpacket_spell_luck));
            } else {
                holder.moneyImg.setVisibility(View.VISIBLE);
                holder.priceView.setVisibility(View.VISIBLE);
            }
            // Zero-price gifts never show the money icon; mode 3 shows the countdown number, or
            // the one-flower text when it is 0, mode 1 shows the flower count, and other modes
            // show nothing.
            if (gift.getPrice() == 0) {             //小花
                holder.moneyImg.setVisibility(View.GONE);
                if (mode == 3) {
                    holder.priceView.setTextColor(0xff2fb8fc);
                    holder.priceView.setText(countdown == 0 ? context.getResources().getString(R.string.one_flower) : String.valueOf(countdown));
                } else if (mode == 1) {
                    holder.priceView.setText(String.valueOf(flowerCount) + context.getResources().getString(R.string.flower));
                } else
                    holder.priceView.setText("");
            } else if (gift.getPrice() != 0) {
                // A priced payType 3 gift keeps the label set above; other priced gifts show the
                // discount price when limitType is 2, else the list price.
                if (gift.getPayType() == 3) {
                    holder.moneyImg.setVisibility(View.GONE);
                } else {
                    holder.moneyImg.setVisibility(View.VISIBLE);
                    holder.priceView.setTextColor(0xff999999);
                    holder.priceView.setText(gift.getLimitType() == 2 ? String.valueOf(gift.getDiscountPrice()) :
                            String.valueOf(gift.getPrice()));
                }
            }
            // Images are requested only for freshly inflated cells; a recycled cell being rebound
            // keeps the images it already shows.
            if (view == null) {
                holder.loadIcon(gift.getImage());
                if (!TextUtils.isEmpty(gift.getGiftLable()) && labelMode == 1) {
                    holder.styleImg.setVisibility(View.VISIBLE);
                    holder.loadStyleIcon(gift.getGiftLable());
                } else {
                    holder.styleImg.setVisibility(View.GONE);
                }
            }

            holder.nameView.setText(gift.getName());

            // Counts above 99 use the wider 118-unit badge and smaller counts the 90-unit one; a
            // count of 0 or less hides the badge.
            if (gift.getNum() > 0) {
                ViewGroup.LayoutParams params = holder.numView.getLayoutParams();
                if (gift.getNum() > 99) {
                    params.width = ScreenAdapter.scale(118);
                    params.height = ScreenAdapter.scale(40);
                    holder.numView.setBackgroundResource(R.drawable.k40_lwx_sygs_da);
                } else {
                    params.width = ScreenAdapter.scale(90);
                    params.height = ScreenAdapter.scale(40);
                    holder.numView.setBackgroundResource(R.drawable.k40_lwx_sygs_xiao);
                }
                holder.numView.setVisibility(View.VISIBLE);
                holder.numView.setLayoutParams(params);
                holder.numView.setPadding(ScreenAdapter.scale(20), 0, 0, 0);
                holder.numView.setGravity(Gravity.CENTER);
                holder.numView.setText(gift.getNum() + "");
            } else {
                holder.numView.setVisibility(View.GONE);
            }

            if (gift.getContinuity() == 0 && mode == 3 && labelMode == 1)  //表示可以连击
            {
                holder.continueImg.setVisibility(View.VISIBLE);
            } else {
                holder.continueImg.setVisibility(View.GONE);
            }
            if (gift.getPayType() == 0) {
                holder.moneyImg.setImageResource(R.drawable.k40_zb_lw_kb_xiao);
            } else {
                holder.moneyImg.setImageResource(R.drawable.k40_zb_lw_zs_xiao);
            }
            if (gift.getIsSelected()) {
                convertView.setBackgroundResource(R.drawable.gift_single_layout_focus);
            } else
                convertView.setBackgroundResource(R.color.transparent);
            // Stores the flat gift index that onClick reads; it multiplies by 8 rather than
            // pageSize, so it matches the list only while pageSize is 8.
            convertView.setTag(R.id.gift_adapter_position, pageIndex * 8 + position);

            if (labelMode == 1) {
                holder.timerView.setCountDownType(0);
            } else {
                holder.timerView.setCountDownType(1);
            }
            // Limit types 1 and 2 show the timer counting toward the gift's end time; other types
            // use INVISIBLE, so the cell keeps the timer's layout space.
            if (gift.getLimitType() == 2 || gift.getLimitType() == 1) {
                holder.timerView.setVisibility(View.VISIBLE);
                holder.timerView.updateEndTime(gift.getEndTime());
            } else {
                holder.timerView.setVisibility(View.INVISIBLE);
            }
            convertView.setOnClickListener(this);
            return convertView;
        }

        /**
         * Caches a cell's child views together with its image options and a handler that can
         * refresh the price label.
         */
        public class GiftViewHolder {
            ImageView icon;
            TextView nameView;
            TextView priceView;
            ImageView continueImg;
            ImageView moneyImg;
            ImageView styleImg;
            TextView numView;
            GiftCountTimerView timerView;
            TextView bottomLine, rightLine;
            int position;


            /**
             * Message 0 rewrites the price from the adapter's countdown; once the countdown is 0
             * it shows the one-flower text and stops re-posting.
             */
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 0) {
                        priceView.setText(countdown == 0 ? context.getResources().getString(R.string.one_flower) :
                                String.valueOf(countdown) + context.getResources().getString(R.string.miao));
                        if (countdown != 0 && countdown < 120) {  //倒计时小于两分钟时每秒刷新
                            handler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                    return true;
                }
            });
            /**
             * Each load builds options from this builder, caching in memory and on disk, decoding
             * as RGB_565 and honouring EXIF orientation.
             */
            DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();

            public GiftViewHolder() {
                displayOptions.cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true);
            }

            public void loadIcon(String path) {
                ImageLoader.getInstance().displayImage(path, icon, displayOptions.build());
            }

            public void loadStyleIcon(String path) {
                ImageLoader.getInstance().displayImage(path, styleImg, displayOptions.build());
            }
        }

        /**
         * Reads the flat index from the clicked cell's tag, clears every other non-null gift's
         * selection, selects this one, reports the page with the holder's stored position and then
         * the gift, and redraws every page so the old highlight disappears; any exception, such as
         * a missing tag, is caught and printed.
         */
        @Override
        public void onClick(View view) {

            try {
                int preSelected = (Integer) view.getTag(R.id.gift_adapter_position);
                // An index past the end of the list skips selection and the listener, but the
                // redraw below still runs.
                if (gifts != null && gifts.size() > 0 && gifts.size() > preSelected) {
                    for (int i = 0; i < gifts.size(); i++) {
                        if (i == preSelected || gifts.get(i) == null) continue;
                        gifts.get(i).setIsSelected(false);
                    }
                    gifts.get(preSelected).setIsSelected(true);
                    listener.onItemSelected(pageIndex, ((GiftViewHolder) view.getTag()).position);
                    listener.onGiftSelected(gifts.get(preSelected));
                }
                for (int i = 0; i < gridAdapters.length; i++) {
                    gridAdapters[i].notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
