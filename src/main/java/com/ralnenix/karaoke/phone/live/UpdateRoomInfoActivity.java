/*
 * Shows a single-field editor whose title, hint, sizing and extras are chosen from the titleText
 * intent extra, prefilled from the optional content extra. onCreate builds a title bar and an
 * input field in the inherited root layout. It then branches on which known resource string the
 * title contains: family name, family bulletin, or nickname or activity name, the last adding a
 * live 0/10 counter and a 10-character limit. Finally it creates an EditControllerImpl, registers
 * this activity as its listener and initializes it, while setTitle and the edit callbacks do
 * nothing here.
 */
package com.ralnenix.karaoke.phone.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.EditControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IEditController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.TextStyler;

public class UpdateRoomInfoActivity extends BaseActivity implements IEditController.IEditControlListener{
    TitleBarView titleView;
    EditTextView inputView;
    EditControllerImpl presenter;
    UITextView countView;

    @Override
    public void setTitle(String title) {

    }

    @Override
    public IUIBaseTitleView getTitleView() {
        return this.titleView;
    }
    @Override
    public IPageSwitcher getPageSwitcher() {
        // Returns a new switcher on every call.
        return new ActivityPageSwitcher(this);
    }

    @Override
    public void showEditInfo(String title, String content, String hint) {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TitleBarView(getBaseContext(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        Intent intent = getIntent();
        // titleText has no default and is used with contains below, so a launch without it throws
        // NullPointerException.
        String titleText = intent.getStringExtra("titleText");
        String content ="";
        // A missing content extra leaves content empty, which the check at the end treats as
        // nothing to prefill.
        if(intent.getStringExtra("content")!=null){
            content = intent.getStringExtra("content");
        }

        titleView.addTextButton(titleText);
        titleView.setViewId(231);
        titleView.setSize(-1, -2);
        titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        root.addView(titleView);
        inputView = new EditTextView(getBaseContext());
        inputView.setTextColor(Color.DKGRAY);
        inputView.setPadding(36,36,-1,-2);
        inputView.setMargins(0,0,12,0);
        TextStyler.applyStyle( inputView, 9);
        inputView.setVisibility(0);
        TextStyler.applyStyle( inputView, 1);
        root.addView(inputView,-1,3,titleView.getLeft2());
        // Branches are tested in order, so a title containing both the family name and nickname
        // strings takes only the first branch.
        if (titleText.contains(ResourceUtil.getString(R.string.family_name))){
            inputView.setSize(-1,130);
            inputView.setHint(ResourceUtil.getString(R.string.input_family_name));
            inputView.setVisibility(this.getResources().getColor(R.color.createfamily_bg));
            // The family-name branch toggles the soft keyboard through the input field's window
            // token as soon as the screen is built.
            InputMethodManager inputManager = (InputMethodManager) inputView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInputFromWindow(inputView.getNativeView().getWindowToken(),0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else if(titleText.contains(ResourceUtil.getString(R.string.family_bulletin))){

            TextStyler.applyStyle( inputView, 1);
        }else if(titleText.contains(ResourceUtil.getString(R.string.nickname))
                || titleText.contains(ResourceUtil.getString(R.string.activity_create_item_hdmc))){
            // Nickname and activity-name titles share this layout; the inner check only picks the
            // hint.
            inputView.setPadding(0,36
                    ,-1,130);
           inputView.setMargins(36,0,0,0);

            if(titleText.contains(ResourceUtil.getString(R.string.nickname))){
                inputView.setHint(ResourceUtil.getString(R.string.input_nickname));
            }else  if(titleText.contains(ResourceUtil.getString(R.string.activity_create_item_hdmc))){
                inputView.setHint(ResourceUtil.getString(R.string.activity_search_tip));

            }


            TextStyler.applyStyle( inputView, 9);


            inputView.setVisibility(this.getResources().getColor(R.color.createfamily_bg));
            // A separate relative layout is added with the same placement arguments as the input
            // field to hold the counter.
            UIRelativeLayout relativeLayout = new UIRelativeLayout(this);
            relativeLayout.setPadding(0,36
                    ,-1,130);

            root.addView(relativeLayout,-1,3,titleView.getLeft2());
            countView = new UITextView(this);
            countView.setSize(-2,-2);
            countView.setMinWidth(36);
            TextStyler.applyStyle( countView, 10);
            countView.setText("0/10");
            relativeLayout.addChild(countView,15,11);

            // The filter caps the field at 10 characters, matching the counter's denominator.
            InputFilter[] filters = {new InputFilter.LengthFilter(10)};
            ((EditText)inputView.getNativeView()).setFilters(filters);

            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Length is read from the field after each change; at 10 characters the
                    // counter switches to style 19 and below that uses style 9, so 7 characters
                    // shows 7/10 in style 9.
                    int length = inputView.getText().length();
                    if(length>=10){
                        TextStyler.applyStyle( countView, 19);
                    }else {
                        TextStyler.applyStyle( countView, 9);
                    }
                    countView.setText(length+"/"+"10");

                }
            });


        }


        // Prefill runs after the watcher is attached, so in the counter branch the counter shows
        // the prefilled length; blank or whitespace-only content is skipped.
        if (content != null && !content.trim().equals("")) {
            inputView.setText(content);
        }
        inputView.isShown();
        // setListener is called before init, so this activity is already registered when the
        // controller starts.
        presenter = new EditControllerImpl();
        presenter.setListener(this);
        presenter.init();
    }
}
