/*
 * Shows a share sheet: a header image with a vertical panel over it that holds a grid of platform
 * buttons and a cancel button. The constructor stores the platforms, builds the grid with four
 * columns through setupItems, and then adds the cancel button below it. Tapping a grid item
 * dismisses the dialog and reports that item's position in the platforms array to the
 * ShareItemListener. Tapping cancel, tapping the background, or any unconsumed touch just
 * dismisses. SharePlatform pairs each platform with its icon and label, and most also with a
 * ShareSDK platform name.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.ShareItemView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;

public class ShareDialog2 extends BaseDialog implements IUIViewBase.OnClickListener {

	private ShareItemView[] shareItems;
	private ShareItemListener listener;
	private SharePlatform[] platforms;
	private PlatformActionListener platformListener;
	WorkModel work;
	private Context context;
	private UITextView cancelButton;
	private int count = 0;
	private BaseFragment fragment;
	private UIImageView headerImage;

	public ShareDialog2(BaseFragment fragment, Context context, SharePlatform[] platforms, PlatformActionListener platformListener) {
		super(context, R.style.sharedialog, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
		this.cancelButton = new UITextView(getContext());
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		this.fragment = fragment;

		this.context = context;
		this.platforms = platforms;
		this.platformListener = platformListener;
		contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase uiViewBase) {
				dismiss();
			}
		});
		headerImage = new RemoteImageView(context);
		headerImage.setSize(-1, 1424);
		headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headerImage.setOnClickListener(null);
		headerImage.setImageResource(R.drawable.k40_scfx_dt);
		contentLayout.addChildAtRule(headerImage, 12);
		// Must exist before setupItems runs, because the grid container is added to it.
		contentLayout5 = new UILinearLayout(context);
		contentLayout5.setSize(-1, 1424);

		contentLayout5.setVertical(true);
		contentLayout.addChildAtRule(contentLayout5, 12);
		// The context must be an Activity, or this cast throws.
		setOwnerActivity((Activity) context);

		// Builds one grid cell per platform, four per row. The cancel button is added afterwards,
		// so it comes after the grid in the vertical panel.
		setupItems(platforms.length, 4);
		cancelButton = new UITextView(context);
		cancelButton.setPadding(0, 150, 692, 108);
		cancelButton.setText(ResourceUtil.getString(R.string.ty_qx));
		TextStyler.applyStyle(cancelButton, 5);
		cancelButton.setElevation(17);
		cancelButton.setBackground(ShapeDrawables.createStrokedRoundRect(45, 0, 3, -1));

		cancelButton.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase v) {
				dismiss();
			}
		});
		contentLayout5.addChildAtOffset(cancelButton, 0, 1);
	}

	UILinearLayout contentLayout5;

	public void setupItems(int size, int columnCount) {
		UIRelativeLayout container = new UIRelativeLayout(context);
		container.setPadding(0, 120, -1, -2);
		contentLayout5.addChild(container);

		int col = 0;
		int raw = 0;
		// count and shareItems are sized to size, and each index also reads platforms[i], so size
		// must not exceed platforms.length.
		count = size;
		shareItems = new ShareItemView[count];
		for (int i = 0; i < count; i++) {
			shareItems[i] = new ShareItemView(getContext());
			// Wraps to the next row once a row holds columnCount items; with four columns, item 4
			// starts row 1 at column 0 and item 5 sits at column 1.
			if (col == columnCount) {
				col = 0;
				raw++;
			}

			// Items are offset 270 units per column and 280 per row, so item 5 with four columns
			// lands at 270 across and 280 down.
			shareItems[i].setPadding(270 * col, 280 * raw, 270, -2);
			shareItems[i].setItem(platforms[i].getImgid(), platforms[i].getDes());
			final int index = i;
			shareItems[i].setOnClickListener(new IUIViewBase.OnClickListener() {
				@Override
				public void onClick(IUIViewBase v) {
					// Dismisses first, then reports the index; the listener must be set by then,
					// since it is called without a null check.
					dismiss();
					listener.onItemSelected(index);
				}
			});
			col++;
			container.addChild(shareItems[i]);
		}
	}

	public void setListener(ShareItemListener listener) {
		this.listener = listener;
	}

	public interface ShareItemListener {
		void onItemSelected(int position);
	}

	@Override
	public void onClick(IUIViewBase v) {
		dismiss();

		for (int i = 0; i < platforms.length; i++) {
			ShareItemView item = shareItems[i];
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 如果不是点在对话框内,可以点外部消失
		if (isShowing()) {
			// Any touch that reaches the dialog itself while it is showing dismisses it, and
			// default handling still runs afterwards.
			dismiss();
		}
		return super.onTouchEvent(event);
	}

	public void setWork(WorkModel work) {
		this.work = work;

	}

	public enum SharePlatform {
		天籁K歌(R.drawable.k40_tongyong_fxqd_tlkg), 天籁歌友(R.drawable.k40_tongyong_fxqd_tlsl), 天籁活动(R.drawable.k40_tongyong_fxqd_tlhd), 微信好友(R.drawable.k40_tongyong_fxqd_wx, Wechat.NAME), 微信朋友圈(R.drawable.k40_tongyong_fxqd_pyq, WechatMoments.NAME), qq("QQ", R.drawable.k40_tongyong_fxqd_qq, QQ.NAME), QQ空间(R.drawable.k40_tongyong_fxqd_qqkj, QZone.NAME), 新浪微博(R.drawable.k40_tongyong_fxqd_xlwb, SinaWeibo.NAME), 腾讯微博(R.drawable.k40_tongyong_fxqd_txwb, TencentWeibo.NAME), fackbook("Facebook", R.drawable.k40_tongyong_fxqd_facebook, Facebook.NAME), twitter("Twitter", R.drawable.k40_tongyong_fxqd_twitter, Twitter.NAME), 手机通讯录(R.drawable.k40_tongyong_fxqd_sjtxl, ShortMessage.NAME),;
		private String des;
		private int Imgid;
		private String platname;

		/**
		 * Constants built with this form or the two-argument form use their own enum name as the
		 * label, while the three-argument form supplies its own label, as qq does with "QQ".
		 * Constants built with only an image have no platform name, so getPlatname returns null
		 * for them.
		 */
		SharePlatform(int Imgid) {
			des = this.name();
			this.Imgid = Imgid;
		}

		SharePlatform(String ch_name, int Imgid, String platname) {
			des = ch_name;
			this.Imgid = Imgid;
			this.platname = platname;
		}

		SharePlatform(int Imgid, String platname) {
			des = this.name();
			this.Imgid = Imgid;
			this.platname = platname;
		}

		public String getDes() {
			return des;
		}

		public int getImgid() {
			return Imgid;
		}

		public String getPlatname() {
			return platname;
		}
	};
}
