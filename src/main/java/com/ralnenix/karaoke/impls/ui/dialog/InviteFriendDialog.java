/*
 * Builds a bottom share sheet in code: a full-window relative root, a white vertical sheet pinned
 * to its bottom, one row of equally wide icon-and-name items, and a cancel row. Item taps pass
 * their index to the listener; cancel and taps on the root outside the sheet go through close,
 * which leaves closing to the listener when one is set and dismisses the dialog otherwise.
 */
package com.ralnenix.karaoke.impls.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.IInviteFriendDialog;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The sheet at the bottom that invites friends through a share channel: one icon with its name per
 * channel and a cancel row. A tap on a channel tells the listener its position; cancel and a tap
 * outside the sheet tell it the sheet closes.
 */
public class InviteFriendDialog extends Dialog implements IInviteFriendDialog {
    private IInviteFriendDialogListener listener;

    public InviteFriendDialog(Context context, String[] names, int[] icons) {
        super(context, R.style.sharedialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        UIRelativeLayout root = new UIRelativeLayout(context);
        // The root fills the window, so any tap outside the sheet lands here.
        root.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                close();
            }
        });
        UILinearLayout sheet = new UILinearLayout(context);
        sheet.setVertical(true);
        sheet.setSize(-1, -2);
        sheet.setBackgroundColor(0xFFFFFFFF);
        // Being clickable, the sheet takes taps on its own blank area, so they do not reach the
        // root and close the sheet.
        sheet.setClickable(true);
        // A lone anchorless rule pins the sheet to the root's bottom edge.
        root.addChild(sheet, RelativeLayout.ALIGN_PARENT_BOTTOM);

        UILinearLayout row = new UILinearLayout(context);
        row.setSize(-1, 300);
        sheet.addChild(row);
        // Items stop at the shorter array: 4 names and 3 icons give 3 items.
        int count = Math.min(names.length, icons.length);
        for (int i = 0; i < count; i++) {
            // Each item keeps its own copy of the index for its listener.
            final int position = i;
            UILinearLayout item = new UILinearLayout(context);
            item.setVertical(true);
            item.setGravity(Gravity.CENTER);
            // Zero width plus weight 1 in addChild below splits the row evenly, so 3 items each
            // take a third.
            item.setSize(0, -1);
            UIImageView icon = new UIImageView(context);
            icon.setSize(120, 120);
            icon.setImageResource(icons[i]);
            item.addChild(icon);
            UITextView name = new UITextView(context);
            name.setText(names[i]);
            name.setMargins(0, 20, 0, 0);
            TextStyler.applyStyle(name, 14);
            item.addChild(name);
            item.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    if (listener != null) {
                        listener.onInviteClick(position);
                    }
                }
            });
            row.addChild(item, 1, Gravity.CENTER);
        }

        UITextView cancel = new UITextView(context);
        cancel.setSize(-1, 150);
        cancel.setGravity(Gravity.CENTER);
        cancel.setText(ResourceUtil.getString(R.string.ty_qx));
        cancel.setBackgroundColor(0xFFF2F2F2);
        TextStyler.applyStyle(cancel, 1);
        cancel.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                close();
            }
        });
        sheet.addChild(cancel);

        // MATCH_PARENT both ways makes the root cover the whole window.
        setContentView(root.getNativeView(), new ViewGroup.LayoutParams(-1, -1));
    }

    private void close() {
        // With a listener set, the dialog does not dismiss itself; the listener decides.
        if (listener != null) {
            listener.onClose();
        } else {
            dismiss();
        }
    }

    @Override
    public void setInviteFriendDialogListener(IInviteFriendDialogListener listener) {
        this.listener = listener;
    }
}
