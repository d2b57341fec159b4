package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.phone.BaseActivity;

public class SearchFriendActivity extends BaseActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        addSearchBar();
        initListeners();
        initViews();
    }

    private void initViews() {

    }

    private void initListeners() {

    }

    private void addSearchBar() {
        UITextView searchFrientTitle = new UITextView(context);
        searchFrientTitle.setText(ResourceUtil.getString(R.string.search_friends));
        root.addView(searchFrientTitle);
    }
}
