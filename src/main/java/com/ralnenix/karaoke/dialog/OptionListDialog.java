/*
 * Bottom action sheet built once from a list of strings. Option rows sit above a grey divider and
 * a cancel row, all bottom-aligned in contentLayout. Tapping an option reports its position to the
 * ItemClickListener and dismisses. Tapping cancel or the backdrop only dismisses.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.List;

public class OptionListDialog extends BaseDialog {
	/**
	 * 初始化OptionListDialog(选项对话框)
	 * @param context
	 * @param items 对话框内容List集合
	 */
	public OptionListDialog(Context context, List<String> items) {
		super(context);
		this.context = context;
		this.items = items;
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
		contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase uiView) {
				OptionListDialog.this.dismiss();
			}
		});

		UITextView cancelTextView = new UITextView(getContext());

		// itemHeight already holds 142 here, because field initializers run right after super
		// returns.
		cancelTextView.setBounds(0, 20, ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		cancelTextView.setBackgroundColor(Color.WHITE);
		cancelTextView.setText(context.getResources().getString(R.string.ty_qx));
		TextStyler.applyStyle(cancelTextView, 1);
		cancelTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		cancelTextView.setViewId(100);
		cancelTextView.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase uiView) {
				//取消点击
				OptionListDialog.this.dismiss();
			}
		});
		contentLayout.addChildWithRule(cancelTextView, RelativeLayout
				.ALIGN_PARENT_BOTTOM);
		
		UIView divide = new UIView(getContext());
		divide.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 24);
		// Each view's top margin equals the height stacked beneath it; the divider's margin is one
		// 142 row.
		divide.setMarginTop(itemHeight);
		divide.setBackgroundColor(0x304b4b4b);
		
		contentLayout.addChildWithRule(divide, RelativeLayout
				.ALIGN_PARENT_BOTTOM);

		for (int i = 0; i < this.items.size(); i++) {
			UITextView itemView = new UITextView(context);
			itemView.setBackgroundColor(Color.WHITE);
			itemView.setText(items.get(i));
			TextStyler.applyStyle(itemView, 1);
			itemView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			itemView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
			// 166 is the cancel row (142) plus the 24-high divider. With 3 items, index 0 gets 166
			// + 2*142 = 450 and index 2 gets 166, so earlier items get larger margins.
			itemView.setMarginTop(166 + (items.size() - i - 1) * itemHeight);
			final int position = i;
			itemView.setOnClickListener(new IUIViewBase.OnClickListener() {
				@Override
				public void onClick(IUIViewBase uiView) {
					// With no listener set, an option tap does nothing, not even dismiss.
					if (listener != null) {
						listener.onItemSelected(position);
						OptionListDialog.this.dismiss();
					}
				}
			});
			contentLayout.addChildWithRule(itemView, RelativeLayout
					.ALIGN_PARENT_BOTTOM);
		}
	}

	/**
	 * Height of the cancel row and of each option row.
	 */
	private int itemHeight = 142;
	private Context context;
	private List<String> items;

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	private ItemClickListener listener;

	public interface ItemClickListener {
		void onItemSelected(int index);
	}
}
