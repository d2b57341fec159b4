/*
 * Bottom sheet of text menu rows plus a trailing cancel row, shown over a full-window backdrop.
 * setItems rebuilds all rows. setSelectedIndex restyles them so the row whose index matches
 * selectedIndex gets style 16 and the rest get style 22. A row tap reports its index to the
 * IListDialogListener without dismissing. The cancel row and the backdrop both dismiss and call
 * the optional cancel listener.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialogCancelListener;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.ArrayList;

public class MenuListDialog extends BaseDialog implements IMenuDialog<String> {
    /**
     * Assigned in initViews, which runs during BaseDialog's constructor. It has no initializer, so
     * nothing overwrites that assignment afterwards.
     */
    private UILinearLayout itemContainer;
    String[] items;
    /**
     * -1 highlights no row, since no row has that index.
     */
    int selectedIndex = -1;
    private ArrayList<MenuItemView> itemViews = new ArrayList<MenuItemView>();

    IListDialog.IListDialogListener listener;
    IDialogCancelListener cancelListener;

    private void buildItems() {
        // Clearing both the view list and the container stops repeated setItems calls from
        // duplicating rows. items must be non-null.
        itemViews.clear();
        itemContainer.clearChildren();

        for (int i = 0; i < items.length; i++) {
            MenuItemView itemView = new MenuItemView(getContext(), i);
            itemContainer.addChild(itemView);
            itemView.setTitle(items[i]);

            itemViews.add(itemView);
        }
        // The cancel row is rebuilt on each call and is always appended after the item rows.
        UITextView cancelButton = new UITextView(getContext());
        cancelButton.setBounds(0, 16, ViewGroup.LayoutParams.MATCH_PARENT, 150);
        cancelButton.setBackgroundColor(Color.WHITE);
        cancelButton.setText(getContext().getResources().getString(R.string.ty_qx));
        TextStyler.applyStyle(cancelButton, 22);
        cancelButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        cancelButton.setViewId(100);
        cancelButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase uiView) {
                MenuListDialog.this.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        itemContainer.addChild(cancelButton);
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        // Restyles only when the new index is below the row count. With 3 rows, index 5 leaves
        // every row's old style, while -1 or 0 to 2 restyle all three.
        if (itemViews.size() > this.selectedIndex) {
            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).updateStyle();
            }
        }

    }

    public void setCancelListener(IDialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void setItems(String[] items) {
        this.items = items;
        // The constructor creates no rows; this call is what fills the sheet.
        buildItems();
    }

    @Override
    public void setListener(IListDialog.IListDialogListener listener) {
        this.listener = listener;
    }

    public MenuListDialog(Context context) {
        super(context, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase uiView) {
                MenuListDialog.this.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        // A system cancel just dismisses. The cancel listener is not called on that path.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
    }

    @Override
    protected void initViews(Context context) {
        // The base layout must exist first, because the container is added to contentLayout.
        super.initViews(context);

        itemContainer = new UILinearLayout(context);
        itemContainer.setVertical(true);
        itemContainer.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemContainer.setClickable(true);
        itemContainer.setBackgroundColor(0xffececec);
        contentLayout.addChildWithRule(itemContainer, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    private class MenuItemView extends UILinearLayout {
        private UITextView titleView;
        private int index;

        public MenuItemView(Context context, final int index) {
            super(context);
            this.index = index;

            // Each row is 151 high: a 149-high title above a 2-high divider.
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, 151);
            setBackgroundColor(Color.WHITE);
            setClickable(true);
            titleView = new UITextView(getContext());
            titleView.setSize(-1, 149);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            addChild(titleView);

            UIView divide = new UIView(getContext());
            divide.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            divide.setBackgroundColor(0xffececec);
            addChild(divide);
            this.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase uiView) {
                    // Reports the index captured at construction and does not dismiss.
                    listener.onItemSelected(index);
                }
            });
        }

        public void setTitle(String title) {
            titleView.setText(title);
            updateStyle();
        }

        public void updateStyle() {
            // Reads the dialog's selectedIndex at call time, so it must run again after the index
            // changes, as setSelectedIndex does.
            TextStyler.applyStyle(titleView, selectedIndex == index ? 16 : 22);
        }
    }
}
