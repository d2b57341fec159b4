package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.HashMap;

/**
 * A row of the country code picker: the country's name on the left and its calling code, with a
 * plus sign, on the right. The model holds the keys "country" and "code".
 */
public class CountryListItem extends BaseListItemView<HashMap<String, String>> {
    private final UITextView nameView;
    private final UITextView codeView;

    public CountryListItem(Context context) {
        super(context);
        setSize(-1, 96);
        nameView = new UITextView(context);
        nameView.setMarginLeft(24);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setSingleLine();
        TextStyler.applyStyle(nameView, 17);
        addChild(nameView, RelativeLayout.CENTER_VERTICAL);
        codeView = new UITextView(context);
        codeView.setMarginRight(24);
        codeView.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(codeView, 17);
        addChild(codeView, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    @Override
    public void setModel(HashMap<String, String> model) {
        super.setModel(model);
        nameView.setText(model.get("country"));
        codeView.setText("+" + model.get("code"));
    }
}
