/*
 * Full-window search screen: a 132-high search bar at the top and a refreshable, vertically
 * scrolling list filling the rest, under a status-bar spacer tinted 0xff2fb8fc. Subclasses reach
 * the bar, empty view and list through protected fields. Taps on the list or on the white backdrop
 * send focus back to the search bar. show decides how the soft keyboard comes up.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SearchBarView2;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class SearchListDialog extends BaseDialog {
	protected SearchBarView2 searchInput;
    protected IUIEmptyView emptyView;
	protected RecyclerViewWithData recyclerList;
	/**
	 * Read only in show. False toggles the soft input after a 50 ms delay; true focuses the input
	 * view and asks the input method to show the keyboard at once.
	 */
	public boolean showKeyboard = false;

	public SearchListDialog(Context context, String hint) {
		// USE_NOTIFICATION makes the base create the status-bar spacer that setStatusBarColor
		// tints. Without it, that call does nothing.
		super(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		setStatusBarColor(0xff2fb8fc);
		contentLayout.setBackgroundColor(Color.WHITE);

		searchInput = new SearchBarView2(context, hint);
		searchInput.setViewId(0x14f);
		searchInput.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 132);
		contentLayout.addChildWithRule(searchInput, 0,
				RelativeLayout.ALIGN_PARENT_TOP);

		recyclerList = new RecyclerViewWithData(context);
		recyclerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		recyclerList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
		LoadingViews.setupRefresh(recyclerList);
		recyclerList.setLoadingView(LoadingViews.createLoadingView(context, context.getResources().getString(R.string.activity_loading_data_tip)));
		recyclerList.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		recyclerList.setBackgroundColor(Color.WHITE);
		recyclerList.setBackgroundColor(Color.WHITE);
		recyclerList.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase uiView) {
				searchInput.requestFocus();
			}
		});
		// Placed below the search bar, so the list does not cover it.
		contentLayout.addChildWithRule(recyclerList, -1, RelativeLayout.BELOW, searchInput.getLeft2());

		contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
			@Override
			public void onClick(IUIViewBase uiView) {
				searchInput.requestFocus();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// Both branches run after super.show(), so the views are attached; the input view must be
		// attached before the keyboard can be shown for it.
		if (!showKeyboard) {
			MainThreadDispatcher.postTaskDelayed(new Runnable() {
				@Override
				public void run() {
					UtilsFactory.getInstance().getInputUtils().toggleSoftInput(getContext());
				}
			}, 50L);
		} else {
			// Focus is set both ways before showSoftInput, which acts on a focused view.
			searchInput.getInputView().requestFocus();
			searchInput.getInputView().setFocused(true);
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchInput.getInputView().getNativeView(), 0);
		}
	}



}
