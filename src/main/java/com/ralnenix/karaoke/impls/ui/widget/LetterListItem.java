package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;

/**
 * A row of the private letters: the other side's picture and name, the last line, the time and
 * the unread count; in edit mode a mark shows whether the letter is checked.
 */
public class LetterListItem extends ChatRowItem<ILetterModel> {

    public LetterListItem(Context context) {
        super(context);
    }

    @Override
    public void setModel(ILetterModel model) {
        super.setModel(model);
        if (model == null) {
            return;
        }
        showChoice(model.isEdit(), model.isChecked());
        iconView.loadImage(model.getImg(), R.drawable.k40_tongyong_yhmrtx);
        showTexts(model.getName(), model.getContent(), model.getTime(), model.getUnread());
    }
}
