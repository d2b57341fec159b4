package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A row of the local works lists: the work's cover, its song name and title, and on the right a
 * share button whose click the page takes. Type 0 rows (the user's own works) show the button;
 * setSelectable shows or hides it.
 */
public class WorkListItem extends AvatarNameRow<WorkModel> {
    private final UITextView titleView;
    private final UITextView rightButton;

    public WorkListItem(Context context, int type) {
        super(context, 144, 100);
        rightButton = addButton(150, 64, ResourceUtil.getString(R.string.upload_word_share), 0xff2fb8fc);
        titleView = addSubLine(28, 8, 3);

        setSelectable(type == 0);
    }

    public void setSelectable(boolean selectable) {
        rightButton.setVisible(selectable);
    }

    public void setRightBtnClickListener(IUIViewBase.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    @Override
    public void setModel(WorkModel model) {
        super.setModel(model);
        avatar.loadImage(model.getImageUrl(), 0);
        nameText.setText(model.getSongName());
        titleView.setText(model.getName());
    }
}
