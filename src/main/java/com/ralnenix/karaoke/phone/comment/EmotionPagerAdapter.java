package com.ralnenix.karaoke.phone.comment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.EmojiItem;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;

import java.util.ArrayList;

import me.lxw.dtl.scale.ScreenAdapter;

public class EmotionPagerAdapter extends PagerAdapter {

	private ArrayList<EmojiItem> emotions;
	private ArrayList<View> pages = new ArrayList<View>();
	private int pageCount;
	private int pageSize = 8;
	private EmotionClickListener clickListener;
	private Context context;
	private int columns;
	private boolean showFree;

	public EmotionPagerAdapter(Context context, ArrayList<EmojiItem> emotions, int pageSize, int columns, boolean showFreeEmoji, EmotionClickListener clickListener) {
		this.context = context;
		this.emotions = emotions;
		this.clickListener = clickListener;
		this.pageSize = pageSize;
		this.columns = columns;
		this.showFree = showFreeEmoji;
		if (this.emotions != null) {

			/**
			 * 未填满的页用null补位，页末位置放删除按钮
			 */

			if (this.emotions.size() % pageSize != 0) {
				for (int i = 0; i < this.emotions.size() % pageSize; i++) {
					this.emotions.add(null);
					if ((this.emotions.size() + 1) % pageSize == 0) {
						EmojiItem ei = new EmojiItem();
						ei.setIconRes(R.drawable.ic_delete_selector);
						ei.setName(ResourceUtil.getString(R.string.delete_emoj));
						this.emotions.add(ei);
					}
				}
			}
			/**
			 * 结束强行EMOJI排序
			 */
			int emojSize = this.emotions.size();
			pageCount = emojSize / pageSize + (emojSize % pageSize == 0 ? 0 : 1);
			adapters = new EmotionGridAdapter[pageCount];
			createPages();
		}
	}

	public void createPages() {
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new GridView(context);
			gridView.setGravity(Gravity.CENTER);
			gridView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
			gridView.setSelector(android.R.color.transparent);
			if (showFree) {
				gridView.setColumnWidth(ScreenAdapter.scale(80));
				gridView.setVerticalSpacing(ScreenAdapter.scale(64));
				gridView.setHorizontalSpacing(ScreenAdapter.scale(32));
				gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridView.setPadding(ScreenAdapter.scale(44), ScreenAdapter.scale(0), ScreenAdapter.scale(44), ScreenAdapter.scale(0));
			}
			gridView.setNumColumns(this.columns);
			adapters[i] = new EmotionGridAdapter(i, this.showFree);
			gridView.setAdapter(adapters[i]);
			pages.add(gridView);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	EmotionGridAdapter[] adapters;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		((ViewPager) container).addView(page, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
		return page;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * 每页表情网格的Adapter，空位为null
	 * */
	class EmotionGridAdapter extends BaseAdapter {

		private int pageIndex = 0;
		private boolean freeStyle;

		public EmotionGridAdapter(int pageIndex, boolean freeStyle) {
			this.pageIndex = pageIndex;
			this.freeStyle = freeStyle;
		}

		@Override
		public int getCount() {
			if (pageIndex < (pageCount - 1)) {
				return pageSize;
			}
			if (emotions.size() % pageSize == 0)
				return pageSize;
			else
				return emotions.size() % pageSize;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class SpendEmotionViewHolder {
			TextView priceText;
			ImageView icon;
		}

		class FreeEmotionViewHolder {
			ImageView icon;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				if (freeStyle) {
					convertView = ScreenAdapter.inflateView(R.layout.emotion_item_free, null);
					FreeEmotionViewHolder holder = new FreeEmotionViewHolder();
					holder.icon = (ImageView) convertView.findViewById(R.id.iv_emotion_free);
					convertView.setTag(holder);
				} else {
					convertView = ScreenAdapter.inflateView(R.layout.emotion_item_spend, null);
					SpendEmotionViewHolder holder = new SpendEmotionViewHolder();
					holder.icon = (ImageView) convertView.findViewById(R.id.iv_emotion_buy);
					holder.priceText = (TextView) convertView.findViewById(R.id.tv_desc);
					convertView.setTag(holder);
				}
			}
			final EmojiItem item = emotions.get(pageIndex * pageSize + position);
			if (freeStyle) {
				FreeEmotionViewHolder holder = (FreeEmotionViewHolder) convertView.getTag();
				if (item == null) {
					return convertView;
				}
				holder.icon.setImageResource(item.getIconRes());
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						clickListener.onEmotionClick(item, position);

					}
				});
				convertView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						clickListener.onEmotionLongClick(item, position);
						return true;
					}
				});
			} else {
				SpendEmotionViewHolder holder = (SpendEmotionViewHolder) convertView.getTag();
				if (item == null) {
					return convertView;
				}
				holder.icon.setImageResource(item.getIconRes());
				holder.priceText.setText("[" + position + "]");
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						clickListener.onEmotionClick(item, position);

					}
				});
				convertView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						clickListener.onEmotionLongClick(item, position);
						return true;
					}
				});
			}
			return convertView;
		}

	}

	public interface EmotionClickListener {

		public void onEmotionClick(EmojiItem item, int index);

		public void onEmotionLongClick(EmojiItem item, int index);

	}

}
