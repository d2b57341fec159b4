package com.ralnenix.karaoke.phone.newlives;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel.CommunityUserSex;
import com.ralnenix.karaoke.interfaces.model.IOfferUserModel;
import com.ralnenix.karaoke.phone.util.AppHelper;
import me.lxw.dtl.scale.ScreenAdapter;

public class OfferUserItemView  extends BaseListItem<IOfferUserModel>{

	CircleImageView headIcon;//头像
	
	TextView nameText;//昵称
	
	TextView levelText;//等级
	
	ImageView birthdayIcon;//生日等级图片
	ImageView constellationIcon;//星座
	
	ImageView identityIcon;//身份图片
	TextView offerText;
	ImageView leaderIcon1;
	ImageView leaderIcon2;
	
	
	
	
	
	public OfferUserItemView(Context context) {
		super(context);
		initViews(context);
	}
	
	private int sexCode(CommunityUserSex sex){
		int code = 0;
		if(sex == CommunityUserSex.unkown){
			code = 0;
		}else if(sex == CommunityUserSex.man){
			code = 1;
		}else{
			code = 2;
		}
		return code;
	}

	private void initViews(Context context) {
		View view = ScreenAdapter.inflateView(R.layout.offer_list_item,
				null);
		addView(view);
		
		headIcon = (CircleImageView) view
				.findViewById(R.id.audience_icon_iv);
		nameText = (TextView) view.findViewById(R.id.name_tv);
		levelText = (TextView) view.findViewById(R.id.level_tv);
		birthdayIcon = (ImageView) view.findViewById(R.id.nian_dai_iv);
		constellationIcon = (ImageView) view.findViewById(R.id.xing_zuo_iv);
		identityIcon = (ImageView) view.findViewById(R.id.shen_fen_iv);
		offerText = (TextView) view.findViewById(R.id.offer_tv);
		offerText.setVisibility(View.VISIBLE);
		leaderIcon1 = (ImageView) view.findViewById(R.id.offer_leader_iv1);
		leaderIcon2 = (ImageView) view.findViewById(R.id.offer_leader_iv2);
		
	}
	
	@Override
	public void setData(IOfferUserModel data) {
		super.setData(data);
		
		if (headIcon != null) {
			headIcon.setImageUrl(data.getImage(), R.drawable.k40_tongyong_yhmrtx);		
		}
		
		if(nameText!=null){
			nameText.setText(data.getName());
		}
		
		if(levelText !=null){
			levelText.setText(data.getLevel()+"");
		}
		
		if(birthdayIcon != null){
			AppHelper.setEraImage(birthdayIcon, data.getBirthday());
		}
		
		if(constellationIcon !=null ){
			AppHelper.setAvatarImage(constellationIcon, sexCode(data.getSex()), data.getConstellation()+"");
		}
		
		if(identityIcon !=null){
			
			if(data.getAuthorityid() == 2){
				identityIcon.setVisibility(View.VISIBLE);
				identityIcon.setImageResource(R.drawable.k40_tongyong_fz);
			}else if(data.getAuthorityid() == 3){
				identityIcon.setVisibility(View.VISIBLE);
				identityIcon.setImageResource(R.drawable.k40_tongyong_glytb);
			}else if(data.getAuthorityid() == 1){
				identityIcon.setVisibility(View.GONE);
			}
			
		}
		
		offerText.setVisibility(View.VISIBLE);
		if(offerText !=null){
			String string=String.format(getContext().getResources().getString(R.string.offer_sum),AppHelper.formatCountWan(data.getNum())+"");
			offerText.setText(string);
		}
		
		if(getIndex() == 0){
			leaderIcon1.setVisibility(View.VISIBLE);
			leaderIcon1.setImageResource(R.drawable.k40_sq_dymbk_yx);
			leaderIcon2.setVisibility(View.VISIBLE);
			leaderIcon2.setImageResource(R.drawable.k40_sq_dym);
		}else if(getIndex() == 1){
			leaderIcon1.setVisibility(View.VISIBLE);
			leaderIcon1.setImageResource(R.drawable.k40_sq_dembk_yx);
			leaderIcon2.setVisibility(View.VISIBLE);
			leaderIcon2.setImageResource(R.drawable.k40_sq_dem);
		}else if(getIndex() == 2){
			leaderIcon1.setVisibility(View.VISIBLE);
			leaderIcon1.setImageResource(R.drawable.k40_sq_dsmbk_yx);
			leaderIcon2.setVisibility(View.VISIBLE);
			leaderIcon2.setImageResource(R.drawable.k40_sq_dsm);
		}else{
			leaderIcon1.setVisibility(View.GONE);
			leaderIcon2.setVisibility(View.GONE);
		}
		
	}
	
	public void setHeadClickListener(OnClickListener l) {
		if (headIcon != null) {
			headIcon.setOnClickListener(l);
		}
	}
}
