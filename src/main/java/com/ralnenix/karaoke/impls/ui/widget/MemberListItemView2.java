/*
 * Lays out a vertical, horizontally centered cell with a 150-unit picture over a one-line name
 * that is cut with an ellipsis at its end; all sizes are scaled by ScreenAdapter. setModel always
 * sets the name, then shows the button drawable for the add and del cells and otherwise loads the
 * member's picture. Clicks go to a plain Android listener on the native view.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;

import me.lxw.dtl.scale.ScreenAdapter;

/**
 * A cell of the group's member grid: the member's picture over the name the group knows them by.
 * The cells tagged "add" and "del" are the invite and remove buttons.
 */
public class MemberListItemView2 extends BaseListItemView<IDiscussMemberModel> {
    private final CircleImageView avatarView;
    private final TextView nameView;

    public MemberListItemView2(Context context) {
        super(context);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // The top and bottom padding of 20 is scaled like the picture size and spaces the cells
        // apart vertically.
        cell.setPadding(0, ScreenAdapter.scale(20), 0, ScreenAdapter.scale(20));

        avatarView = new CircleImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(avatarView, new LinearLayout.LayoutParams(ScreenAdapter.scale(150), ScreenAdapter.scale(150)));

        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(0xff666666);
        cell.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cell fills the item's width, so the centered picture and name stay in the middle of
        // the item.
        addChildWithParams(cell, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setModel(IDiscussMemberModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        nameView.setText(model.getRemarkName());
        // The tag checks come before the user check, so a button cell never loads a user picture;
        // calling equals on the literal also handles a null tag.
        if ("add".equals(model.getTag())) {
            avatarView.setImageResource(R.drawable.k40_tongyongy_titleadd_wdj);
        } else if ("del".equals(model.getTag())) {
            avatarView.setImageResource(R.drawable.ic_delete_selector);
        } else if (model.getUser() != null) {
            avatarView.loadImage(model.getUser().getImage(), R.drawable.k40_tongyong_yhmrtx);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        // The listener goes on the whole native view, so a tap anywhere in the cell reaches it.
        getNativeView().setOnClickListener(listener);
    }
}
