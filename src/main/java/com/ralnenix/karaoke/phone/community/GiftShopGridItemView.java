/*
 * Binds one gift model to an inflated grid cell and reports taps on that cell. setData uses the
 * cell's index and the column count to draw grid lines only where neighbouring cells need them. It
 * also highlights selected gifts and picks the price and currency icon from the model's limit and
 * pay types. onClick forwards the same index to the listener if one is set.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.lxw.dtl.scale.ScreenAdapter;

/**
 * One cell of the gift shop grid: icon, name, price (the discount price for limit type 2) and the
 * pay-type icon; a tap reports the cell's position to the GiftItemClickListener.
 */
public class GiftShopGridItemView extends BaseListItem<ILiveGiftModel> implements View.OnClickListener {

    public interface GiftItemClickListener {
        void onGiftItemClick(View v, int position);
    }

    /**
     * Cells per row; the grid-line rules divide by it, so it must be above zero.
     */
    private final int columns;
    private final View itemView;
    private GiftItemClickListener giftItemClickListener;

    public GiftShopGridItemView(Context context, int columns) {
        super(context);
        this.columns = columns;
        itemView = ScreenAdapter.inflateView(R.layout.activity_gift_shop_item, (ViewGroup) null);
        addView(itemView);
        itemView.findViewById(R.id.gift_shop_item_gift_shop_item).setOnClickListener(this);
    }

    public void setGiftItemClickListener(GiftItemClickListener listener) {
        giftItemClickListener = listener;
    }

    @Override
    public void setData(ILiveGiftModel model) {
        super.setData(model);
        // Only the first row gets a top line: with 4 columns, that means indexes 0 to 3.
        itemView.findViewById(R.id.top_line).setVisibility(getIndex() < columns ? View.VISIBLE : View.GONE);
        // The right line is hidden on the last column: with 4 columns, index 3 gives 4 % 4 = 0 and
        // hides it, while index 2 gives 3 and keeps it.
        itemView.findViewById(R.id.right_line).setVisibility((getIndex() + 1) % columns != 0 ? View.VISIBLE : View.GONE);
        itemView.findViewById(R.id.gift_shop_item_gift_shop_item).setBackgroundResource(
                model.getIsSelected() ? R.drawable.gift_single_layout_focus : R.drawable.transparent_drawable);
        ImageView icon = (ImageView) itemView.findViewById(R.id.gift_shop_item_image_icon);
        icon.setVisibility(TextUtils.isEmpty(model.getImage()) ? View.GONE : View.VISIBLE);
        // An empty image URL hides the icon and skips loading.
        if (!TextUtils.isEmpty(model.getImage()))
            ImageLoader.getInstance().displayImage(model.getImage(), icon);
        ((TextView) itemView.findViewById(R.id.gift_shop_item_textview_name)).setText(model.getName());
        ((TextView) itemView.findViewById(R.id.gift_shop_item_gift_price)).setText(
                model.getLimitType() == 2 ? model.getDiscountPrice() : String.valueOf(model.getPrice()));
        ((ImageView) itemView.findViewById(R.id.gift_shop_item_image_type)).setImageResource(
                (model.getPayType() == 0 || model.getPayType() == 4) ? R.drawable.k40_zb_lw_kb_xiao : R.drawable.k40_zb_lw_zs_xiao);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored.
        if (giftItemClickListener != null)
            giftItemClickListener.onGiftItemClick(v, getIndex());
    }
}
