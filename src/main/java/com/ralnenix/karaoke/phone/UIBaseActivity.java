package com.ralnenix.karaoke.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.lxw.dtl.scale.ScreenAdapter;

public class UIBaseActivity extends BaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void setContentView(int layoutResId) {
        View container = View.inflate(this, layoutResId, null);
        setContentView(container);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ScreenAdapter.adaptView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ScreenAdapter.adaptView(view);
    }
}
