/*
 * Builds one row of a user search or choose list. The constructor inflates a fixed-height layout
 * once and caches its child views. setData then fills them from an ICommunityUserModel. Taps on
 * the avatar are passed to a HeadClickListener with that row's model. Click and long-click
 * listeners set on the row are attached to the inflated content view rather than to the row
 * itself.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.common.zdyView.BaseListItem;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.util.AppHelper;
import me.lxw.dtl.scale.ScreenAdapter;

/**
 * 根据参数好友，搜索的ITEM
 * 
 * 
 */
public class SearchContantsItem extends
		BaseListItem<ICommunityUserModel> {

	/**
	 * Selection marker whose icon is picked from the model's tag in setData.
	 */
	private ImageView chooseView;// 选中
	private CircleImageView headView;// 头像
	private TextView nameTextView;// 名字
	TextView nameView;// ID
	private TextView levelView;// 等级
	private TextView birthdayView;// 生日
	/**
	 * Although labelled otherwise, setData loads the sex icon into this view.
	 */
	private NetworkImageView constellationView;// 性别
	/**
	 * Shows the constellation text, or is hidden when the model has none.
	 */
	TextView collectView;// 星座
	private View contentView;// view
	private HeadClickListener headClickListener;
	private Context context;// 上下文

	public SearchContantsItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// The layout is inflated through ScreenAdapter, and its height is ScreenAdapter.scale(200)
		// so it follows the screen scaling used elsewhere.
		contentView = ScreenAdapter.inflateView( R.layout.choose_contants_layout, (ViewGroup) null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (ScreenAdapter
						.scale(200)));
		contentView.setLayoutParams(params);
		addView(contentView);
		chooseView = (ImageView) contentView.findViewById(R.id.iv_choose);
		headView = (CircleImageView) contentView.findViewById(R.id.iv_head);
		nameTextView = (TextView) contentView.findViewById(R.id.tv_name);
		// This lookup goes through the row rather than contentView. It only finds the view because
		// addView has already put contentView under this row.
		nameView = (TextView) this.findViewById(R.id.tv_tlid);
		levelView = (TextView) contentView.findViewById(R.id.tv_level);
		birthdayView = (TextView) contentView.findViewById(R.id.tv_niandai);
		constellationView = (NetworkImageView) contentView
				.findViewById(R.id.tv_xingzuo);
		collectView = (TextView) contentView.findViewById(R.id.tv_collen);
	}

	@Override
	public void setData(final ICommunityUserModel model) {
		super.setData(model);
		if (model != null) {
			// The avatar loads the model's image, with a default drawable as the fallback.
			headView.loadImage(model.getImage(),
					R.drawable.k40_tongyong_yhmrtx);
			if (headView != null) {
				// The listener captures this call's model, and each setData replaces it.
				// headClickListener is read at tap time, so the listener may be set before or
				// after binding.
				headView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (headClickListener != null) {
							headClickListener.onHeadClick(model);
						}
					}
				});
			}
			nameTextView.setText(model.getName());
			levelView.setText("LV" + model.getLevel());
			// Birthdays longer than three characters are shown as era text; shorter ones hide the
			// view. getBirthday must not return null here.
			if (model.getBirthday().length() > 3) {
				birthdayView.setVisibility(View.VISIBLE);
				AppHelper.setEraText(birthdayView, model.getBirthday());
			} else {
				birthdayView.setVisibility(View.GONE);
			}
			// A man gets one icon, a woman another, and any other value, including null, gets a
			// third.
			if (model.getSex() == ICommunityUserModel.CommunityUserSex.man) {
				constellationView
						.setImageResource(R.drawable.k40_tongyong_nan);
			} else if (model.getSex() == ICommunityUserModel.CommunityUserSex.woman) {
				constellationView
						.setImageResource(R.drawable.k40_tongyong_nv);
			} else {
				constellationView
						.setImageResource(R.drawable.k40_tongyong_bq_bm);
			}
			// A constellation number of zero or less hides the view. A positive value is passed to
			// AppHelper as its decimal string.
			if (model.getConstellation() > 0) {
				collectView.setVisibility(View.VISIBLE);
				AppHelper.setConstellationText(collectView,
						String.valueOf(model.getConstellation()));
			} else {
				collectView.setVisibility(View.GONE);
			}
			nameView.setVisibility(View.VISIBLE);
			nameView.setText("(" + ResourceUtil.getString(R.string.tl_id)
					+ model.getTlId() + ")");

			// The tag string "un_do" selects one marker and any other non-null tag selects a
			// second. A null tag selects a third.
			if (model.getTag() != null) {
				if (model.getTag().toString().equals("un_do")) {
					chooseView
							.setImageResource(R.drawable.k40_tongyong_gxtb_yx);
				} else {
					chooseView
							.setImageResource(R.drawable.k40_tongyong_gxtb_dj);
				}
			} else {
				chooseView
						.setImageResource(R.drawable.k40_xzhy_wdj);
			}
		}
	}

	public void setHeadClickListener(HeadClickListener headClickListener) {
		this.headClickListener = headClickListener;
	}

	/**
	 * Redirects row clicks to the inflated content. A listener set before initViews runs finds
	 * contentView null and is dropped.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		if (contentView != null) {
			contentView.setOnClickListener(l);
		}
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		if (contentView != null) {
			contentView.setOnLongClickListener(l);
		}
	}

	public interface HeadClickListener {
		public void onHeadClick(ICommunityUserModel model);
	}

}
