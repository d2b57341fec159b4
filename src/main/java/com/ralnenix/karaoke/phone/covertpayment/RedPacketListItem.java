/*
 * Renders one receiver record in the red packet list: avatar, head pendant, badge, coloured name,
 * received amount, time, and a luckiest marker. Each constructor inflates item_covertpayment and
 * caches its child views, and setData fills them from a GetRedPackageModel.
 */
package com.ralnenix.karaoke.phone.covertpayment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.model.GetRedPackageModel;
import com.ralnenix.views.EmojiTextView;
import me.lxw.dtl.scale.ScreenAdapter;

public class RedPacketListItem extends BaseListItem<GetRedPackageModel> {
	
	CircleImageView avatar;
	EmojiTextView nameView;
	TextView cpNumView;
	TextView luckView;
	ImageView luckIcon;
	NetworkImageView headPendantView;
	NetworkImageView badgeView;
	TextView timeView;
	
	public RedPacketListItem(Context context) {
		super(context);
		
		initViews();
	}

	public RedPacketListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public RedPacketListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}
	
	private void initViews(){
		View contentView = ScreenAdapter.inflateView(R.layout.item_covertpayment, null);
		addView(contentView);
		avatar = (CircleImageView)contentView.findViewById(R.id.headerIv);
		headPendantView = (NetworkImageView)contentView.findViewById(R.id.headerIvGuanjian);
		badgeView = (NetworkImageView)contentView.findViewById(R.id.name_Iv_Biaoshi);
		nameView = (EmojiTextView)contentView.findViewById(R.id.nameTv);
		cpNumView = (TextView)contentView.findViewById(R.id.cpnumTv);
		luckView = (TextView)contentView.findViewById(R.id.luckTv);
		luckIcon = (ImageView)contentView.findViewById(R.id.luckIv);
		timeView = (TextView)contentView.findViewById(R.id.tv_time);
	}
	
	@Override
	public void setData(GetRedPackageModel data) {
		// A null model is ignored, and the row keeps whatever it showed before.
		if (data == null) {
			return;
		}
		super.setData(data);
		// With no user, the avatar, name, badge and pendant keep their previous content, and only
		// the amount, time and luck views are refreshed.
		if(data.user != null) {
			String icon = data.user.getBadgeUrl();
			String nickNameColor = data.user.getNickNameColor();
			String head = data.user.getHeadPendantUrl();
			if (TextUtils.isEmpty(icon)) {
				badgeView.setVisibility(View.GONE);
			} else {
				badgeView.setVisibility(View.VISIBLE);
				badgeView.loadImage(icon, 0);
			}
			if (TextUtils.isEmpty(nickNameColor)) {
				// Default dark grey name colour when the user has no nickname colour.
				nameView.setTextColor(0xff444444);
			} else {
				nameView.setTextColor(Color.parseColor(nickNameColor));
			}
			if (TextUtils.isEmpty(head)) {
				// With no pendant URL, the view is invisible and transparent, so it keeps its
				// space in the layout.
				headPendantView.setVisibility(View.INVISIBLE);
				headPendantView.setBackgroundColor(0x00000000);
			} else {
				headPendantView.setVisibility(View.VISIBLE);
				headPendantView.loadImage(head, 0);
			}
			if (data.user.getImage() != null) {
				avatar.loadImage(data.user.getImage(), R.drawable.k40_tongyong_yhmrtx);
			}
			String nameText = data.user.getName() + "";
			nameView.setText(nameText);
		}
        // The price is shown as its plain decimal string, with no unit or formatting.
        String num = data.price + "";
        cpNumView.setText(num);
        
        if (data.time == null) {
        	timeView.setVisibility(View.GONE);
        } else {
        	timeView.setVisibility(View.VISIBLE);
			timeView.setText(data.time);
        }

        // The presenter flags isLuckiest only on the first record of a fully claimed fresh load,
        // and the marker also needs getIndex() to be 1.
        if (getIndex() == 1 && data.isLuckiest) {
			luckView.setVisibility(View.VISIBLE);
			luckIcon.setVisibility(View.VISIBLE);
		} else {
			luckView.setVisibility(View.GONE);
			luckIcon.setVisibility(View.GONE);
		}
	}
}
