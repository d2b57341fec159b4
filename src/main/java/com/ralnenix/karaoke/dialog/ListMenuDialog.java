/*
 * Shows a title bar over a full-width list of text rows in a dialog and reports which row is
 * tapped. The caller fills it through setItems, setSelectedIndex, setListener and optionally
 * setCallback. The inner adapter reads those fields each time the list asks for a count or a row,
 * so values set after construction take effect on the next layout. Tapping a row resets the
 * callback if one was given and passes the position to the listener without closing the dialog.
 * Tapping the root layout resets the callback and dismisses.
 */
package com.ralnenix.karaoke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UIListView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBar;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class ListMenuDialog extends Dialog implements IMenuDialog {

	IListDialog.IListDialogListener listener;
	ArrayList items;
	Object[] objects;
	UIRelativeLayout rootLayout;
	UIListView<?> listView;
	int selectedIndex = -1;
	private TitleBar callback;
	/**
	 * Becomes true in setCallback, which also stores the callback that both click handlers reset.
	 */
	private boolean hasCallback;

	public ListMenuDialog(Context context) {
		super(context, R.style.dialog1);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootLayout = new UIRelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.getNativeView().setLayoutParams(params);
		rootLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase uiViewBase) {
				if (hasCallback) callback.reset();
				ListMenuDialog.this.dismiss();
			}
		});


		TitleBarView titleBar = new TitleBarView(context);
		titleBar.setViewId(100);
		titleBar.setVisibility(0);
		rootLayout.addChild(titleBar);

		listView = new UIListView<>(context);
		((ListView) listView.getNativeView()).setDivider(new ColorDrawable());
		listView.setSize(-1, -2);
		ItemAdapter adapter = new ItemAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setVisibility(0xffffffff);
		rootLayout.addChildWithMargins(listView, 0, 3, titleBar.getLeft2());
		setContentView(rootLayout.getNativeView());

	}

	@Override
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setCallback(TitleBar callback) {
		hasCallback = true;
		this.callback = callback;
	}

	@Override
	public void setListener(IListDialog.IListDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void setItems(Object[] items) {
		this.objects = items;
	}


	public class ItemAdapter extends BaseAdapter {
		Context context;

		public ItemAdapter(Context context) {
			this.context = context;
		}

		/**
		 * The list field, when non-empty, takes priority over the array from setItems; with
		 * neither present the list shows no rows.
		 */
		@Override
		public int getCount() {
			if (items == null || items.size() == 0) {
				if (objects == null || objects.length == 0) {
					return 0;
				} else {
					return objects.length;
				}
			} else {
				return items.size();
			}
		}

		/**
		 * Returns the position itself rather than the stored entry.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row layout is built on each call; convertView is not reused.
			UIRelativeLayout itemLayout = new UIRelativeLayout(getContext());
			itemLayout.setSize(-1, 132);

			final UITextView textName = new UITextView(getContext());
			textName.setSize(-1, 149);
			textName.setElevation(17);
			// The row at selectedIndex gets style 16 and every other row gets style 17.
			// setSelectedIndex only stores the index, so rows already built keep their style until
			// the list rebuilds them.
			TextStyler.applyStyle(textName, selectedIndex == position ? 16 : 17);
			if (items == null || items.size() == 0) {
				if (objects != null && objects.length != 0) {
					Object item = objects[position];
					// Text comes from toString() with surrounding whitespace trimmed.
					textName.setText(item.toString().trim());
				}
			} else {
				Object item = items.get(position);
				textName.setText(item.toString().trim());
			}

			itemLayout.addChild(textName);

			DividerView dividerView = new DividerView(getContext());
			dividerView.setSize(-1, 1);
			dividerView.setVisibility(0x304b4b4b);
			itemLayout.addChildAtRule(dividerView, 12);
			itemLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
				@Override
				public void onClick(IUIViewBase uiViewBase) {
					if (hasCallback) callback.reset();
					// The listener must have been set by then, since it is called without a null
					// check.
					listener.onItemSelected(position);
				}
			});
			return itemLayout.getNativeView();
		}
	}


}
