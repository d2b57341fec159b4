/*
 * Activity base whose setContentView overloads scale the content view tree with ScreenAdapter
 * right after handing it to the framework.
 */
package me.lxw.dtl.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import me.lxw.dtl.scale.ScreenAdapter;

public class UIBaseFragmentActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        // Inflates without a parent and delegates to the View overload, so scaling happens once
        // there.
        View localView = View.inflate(this, layoutResID, null);
        setContentView(localView);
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
