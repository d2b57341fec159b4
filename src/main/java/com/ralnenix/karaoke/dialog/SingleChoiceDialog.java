/*
 * Shows a vertical list of text choices, styles the selected one differently, and reports taps to
 * a listener. initViews adds the empty container, setItems rebuilds one ChoiceItem per string, and
 * setSelectedIndex restyles the existing rows. Tapping a row only reports its index; tapping the
 * surrounding content layout dismisses the dialog and notifies the cancel listener.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialogCancelListener;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

public class SingleChoiceDialog extends BaseDialog implements IMenuDialog<String> {
	String[] items;
	private UILinearLayout itemContainer;

	public SingleChoiceDialog(Context context) {
		super(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase uiViewBase) {
				dismiss();
				// cancelListener must be set through setCancelListener before this tap, as it is
				// called without a null check.
				cancelListener.onCancel();
			}
		});

		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	int selectedIndex = -1;
	IListDialog.IListDialogListener listener;
	IDialogCancelListener cancelListener;

	@Override
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		// Rows are restyled only when there are more rows than the index. With three rows, index 2
		// refreshes them, index 3 only stores the value, and -1 refreshes all of them to the
		// unselected style.
		if (itemViews.size() > selectedIndex) {
			for (int i = 0; i < itemViews.size(); i++) {
				ChoiceItem item = itemViews.get(i);
				item.refreshState();
			}
		}
	}

	@Override
	protected void initViews(Context context) {
		super.initViews(context);
		itemContainer = new UILinearLayout(context);
		itemContainer.setPadding(0, 132, -2, -2);
		itemContainer.setVertical(true);
		itemContainer.setVisibility(0xffececec);
		// The container must exist before setItems, which clears and refills it.
		contentLayout.addChildAtRule(itemContainer, 10);
	}

	private class ChoiceItem extends UILinearLayout {
		private UITextView titleText;
		private int index;

		public ChoiceItem(Context context, int index) {
			super(context);
			this.index = index;
			setSize(-1, 150);
			setVisibility(0xffffffff);
			setVertical(true);

			titleText = new UITextView(getContext());
			titleText.setSize(-1, 149);
			titleText.setElevation(17);
			addChild(titleText);


			DividerView dividerView = new DividerView(getContext());
			dividerView.setSize(-1, 2);
			dividerView.setVisibility(0xffececec);
			addChild(dividerView);
			setOnClickListener(new IUIViewBase.OnClickListener() {
				@Override
				public void onClick(IUIViewBase view) {
					listener.onItemSelected(index);
				}
			});

		}

		public void setTitleText(String text) {
			titleText.setText(text);
			refreshState();
		}

		public void refreshState() {
			Logger.i("isDefault", "defaultIndex=" + selectedIndex + ",index=" + index);
			// Style 11 marks the row whose index equals selectedIndex; the rest get style 1.
			TextStyler.applyStyle(titleText, selectedIndex == index ? 11 : 1);

		}
	}

	@Override
	public void setListener(IListDialog.IListDialogListener listener) {
		this.listener = listener;
	}

	public void setCancelListener(IDialogCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	@Override
	public void setItems(String[] items) {
		this.items = items;
		rebuildItems();
	}

	private ArrayList<ChoiceItem> itemViews = new ArrayList<ChoiceItem>();

	private void rebuildItems() {
		// Both the view list and the container are emptied first, so repeated setItems calls
		// replace rows rather than append them; items must not be null.
		itemViews.clear();
		itemContainer.clearChildren();
		for (int i = 0; i < items.length; i++) {
			ChoiceItem item = new ChoiceItem(getContext(), i);
			itemContainer.addChild(item);
			// setTitleText applies the current selectedIndex, so an index set before setItems
			// still styles the new rows.
			item.setTitleText(items[i]);
			itemViews.add(item);
		}
	}

}
