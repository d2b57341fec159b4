package com.ralnenix.karaoke.phone.comment;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.app.prefs.RecentStickerStore;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.EmojiItem;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.phone.util.EmojiDownloader;
import com.ralnenix.karaoke.phone.util.FileUtils;

import java.util.ArrayList;

/**
 * 贴纸的每页的Adapter
 */
public class StickerPagerAdapter extends PagerAdapter {

	ArrayList<View> views = new ArrayList<View>();
	ArrayList<EmojiItem> emotions;
	int pageCount = 0;

	private int pageSize = 8;
	Activity activity;
	private CommentPanel.CommentPanelListener selectListener;
	EmojiDownloader downloader;

	public StickerPagerAdapter(Activity activity, EmojiDownloader downloader, ArrayList<EmojiItem> models, CommentPanel.CommentPanelListener listener) {
		super();
		this.activity = activity;
		this.downloader = downloader;
		this.selectListener = listener;
		this.emotions = models;
		pageCount = models.size() / pageSize + ((models.size() % pageSize != 0) ? 1 : 0);
		createPages();
	}

	private void createPages() {
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new GridView(this.activity);
			gridView.setSelector(android.R.color.transparent);
			gridView.setNumColumns(4);
			gridView.setAdapter(new StickerGridAdapter(i));
			views.add(gridView);
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	class StickerGridAdapter extends BaseAdapter {

		int page = 0;

		public StickerGridAdapter(int pageIndex) {
			this.page = pageIndex;
		}

		@Override
		public int getCount() {
			if (page < pageCount - 1 || emotions.size() % pageSize == 0) {
				return pageSize;
			}
			return emotions.size() % pageSize;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			EmojiImageView emojiIV;
			if (convertView == null) {
				emojiIV = new EmojiImageView(activity);
				emojiIV.setTag(emojiIV);
			} else {
				emojiIV = (EmojiImageView) convertView.getTag();
			}

			EmojiItem emotion = emotions.get(page * pageSize + position);

			if (!FileUtils.isFileExists(emotion.getPngPath())) {
				downloader.downloadEmojiFiles(emotion);
			}

			emojiIV.bindModel(emotion);
			emojiIV.loadImage("file:///" + emotion.getPngPath());

			emojiIV.setOnImgClickListener(new IUIViewBase.OnClickListener() {

				@Override
				public void onClick(IUIViewBase view) {
					EmojiItem item = (EmojiItem) view.getTag2();
					RequestParams result = new RequestParams();
					result.put("", item.getPackageId());
					result.put("index", item.getIndex());
					result.put("file", item.getFilePath());
					result.put("pngfile", item.getPngPath());

					selectListener.onStickerSelected(result, 5);
					int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
					String stiStr = RecentStickerStore.getRecent(activity, String.valueOf(userId));
					if (stiStr.contains(item.getPackageId() + ":" + item.getIndex() + ",")) {
						RecentStickerStore.saveRecent(activity, stiStr.replaceAll(item.getPackageId() + ":" + item.getIndex() + ",", ""), String.valueOf(userId));
					}
					RecentStickerStore.saveRecent(activity, "" + item.getPackageId() + "" + item.getIndex() + "" + RecentStickerStore.getRecent(activity, String.valueOf(userId)), String.valueOf(userId));
				}
			});

			emojiIV.setOnImgLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					listener.showNear(view);
					view.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent motionEvent) {
							int action = motionEvent.getAction();
							if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
								listener.hide(view);
								view.setOnTouchListener(null);
							}
							return false;
						}
					});
					return true;
				}
			});
			return emojiIV.getNativeView();
		}

	}

	private CommentPopup listener;

	public void setListener(CommentPopup listener) {
		this.listener = listener;
	}

}
