/*
 * Supplies a UISideBar, built with the view's own context, as this BaseView's native view when
 * createView runs.
 */
package com.ralnenix.karaoke.impls.ui;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.BaseView;
import com.ralnenix.karaoke.impls.ui.widget.UISideBar;

public class SideBarView extends BaseView {
	public SideBarView(Context context) {
		super(context);
	}
	
	@Override
	protected View createView() {
		return new UISideBar(getContext());
	}
}
