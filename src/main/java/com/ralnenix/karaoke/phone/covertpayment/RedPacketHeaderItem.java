/*
 * Header row for a red-packet list that fills its child views from a GetRedPackageModel. Each
 * constructor calls initViews, which inflates the layout and looks up the children once. setData
 * later refreshes them: the sender's avatar, name with an optional colour, pendant and badge, then
 * the message, the amount this user received, and a summary line. The text of that summary line
 * depends on showPriceOnly and the packet status.
 */
package com.ralnenix.karaoke.phone.covertpayment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.GetRedPackageModel;
import com.ralnenix.views.EmojiTextView;
import me.lxw.dtl.scale.ScreenAdapter;

public class RedPacketHeaderItem extends BaseListItem<GetRedPackageModel> {

    CircleImageView headerIcon;//头像
    /**
     * Pendant image over the avatar; it is hidden when the owner has no pendant URL.
     */
    NetworkImageView pendantView;
    /**
     * Badge beside the name; it is hidden when the owner has no badge URL.
     */
    NetworkImageView badgeView;
    EmojiTextView nameView;//昵称
    TextView msgView;//消息
    TextView numView;//我领取的金额
    /**
     * Shown and hidden together with numView.
     */
    ImageView typeIcon;
    TextView infoView;//红包信息

    public RedPacketHeaderItem(Context context) {
        super(context);
        initViews();
    }

    public RedPacketHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RedPacketHeaderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated through ScreenAdapter with no parent and then added as a child,
        // so the findViewById calls below find its views.
        addView(ScreenAdapter.inflateView(R.layout.item_covertpaymentheader, (ViewGroup) null));
        headerIcon = (CircleImageView) findViewById(R.id.ac_headerIv);
        pendantView = (NetworkImageView) findViewById(R.id.ac_headerIv_guajian);
        badgeView = (NetworkImageView) findViewById(R.id.ac_name_iv);
        nameView = (EmojiTextView) findViewById(R.id.ac_name);
        msgView = (TextView) findViewById(R.id.ac_tstv);
        numView = (TextView)findViewById(R.id.ac_cpnum_tv);
        typeIcon = (ImageView)findViewById(R.id.ac_cptype_iv);
        infoView = (TextView)findViewById(R.id.ac_cpinfo_tv);
    }

    @Override
    public void setData(GetRedPackageModel object) {
        // A null model or a null redPackage returns before super.setData, so the item keeps its
        // previous data and views.
        if (object == null) {
            return;
        }
        if (object.redPackage == null) {
            return;
        }
        super.setData(object);

        // Owner fields are applied only when an owner exists. Otherwise the avatar, name, pendant
        // and badge keep whatever an earlier setData left in them.
        if(null != object.redPackage.getOwner()){
            headerIcon.setImageUrl(object.redPackage.getOwner().getImage(), R.drawable.k40_tongyong_yhmrtx);
            nameView.setText(object.redPackage.getOwner().getName());

            String guajian = object.redPackage.getOwner().getHeadPendantUrl();//挂件
            String name_color = object.redPackage.getOwner().getNickNameColor();//昵称颜色
            String tubiao = object.redPackage.getOwner().getBadgeUrl();//徽章图标

            if (TextUtils.isEmpty(guajian)) {
                pendantView.setVisibility(View.GONE);
            }else{
                pendantView.setVisibility(View.VISIBLE);
                pendantView.loadUrl(guajian, 0);
            }

            if (TextUtils.isEmpty(name_color)) {
                nameView.setTextColor(Color.DKGRAY);
            }else{
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a
                // null or empty value uses dark grey instead.
                nameView.setTextColor(Color.parseColor(name_color));
            }

            if (TextUtils.isEmpty(tubiao)) {
                badgeView.setVisibility(View.GONE);
            }else{
                badgeView.setVisibility(View.VISIBLE);
                badgeView.loadUrl(tubiao, 0);
            }
        }

        // A null message leaves the previous text in place, and the "" + prefix turns the value
        // into a String.
        if(null != object.redPackage.getMsg()){
            msgView.setText("" + object.redPackage.getMsg());
        }

        // Example: a received amount of 0 hides both the amount and its icon, while 5 shows "5"
        // with the icon.
        if(object.redPackage.getMyReceivePrice() > 0){
            numView.setVisibility(VISIBLE);
            typeIcon.setVisibility(VISIBLE);
            numView.setText("" + object.redPackage.getMyReceivePrice());
        }else{
            numView.setVisibility(GONE);
            typeIcon.setVisibility(GONE);
        }

        // A negative price hides the summary with INVISIBLE, so the line keeps its space in the
        // layout.
        if(object.redPackage.getPrice() < 0){
            infoView.setVisibility(View.INVISIBLE);
        }else{
            infoView.setVisibility(View.VISIBLE);
            // With showPriceOnly, status 1 uses red_num_wait and status 2 uses red_num_price_tip,
            // each filled with the price only. Every other case fills red_num_info with the
            // received count, the total count, the received amount and the price.
            if(object.showPriceOnly && object.redPackage.getStatus() == 1){
                infoView.setText(String.format(getContext().getString(R.string.red_num_wait), object.redPackage.getPrice()));
            }else if(object.showPriceOnly && object.redPackage.getStatus() == 2){
                infoView.setText(String.format(getContext().getString(R.string.red_num_price_tip), object.redPackage.getPrice()));
            }else{
                infoView.setText(String.format(getContext().getString(R.string.red_num_info), object.redPackage.getReceivedNum(), object.redPackage.getNum(),
                        object.redPackage.getReceivedPrice(), object.redPackage.getPrice()));
            }
        }
    }

}
