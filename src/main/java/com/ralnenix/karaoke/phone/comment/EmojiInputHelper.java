/*
 * Handles keyboard and emoji input for a comment host: static helpers hide or force-show the soft
 * keyboard for a view. The host must be set before init, because init reads its window and then
 * marks input hidden. After that, setInputVisible switches the window's input mode and the host's
 * duration. loadEmojiUrls asks the store business for emoji URLs and hands the outcome back to the
 * host.
 */
package com.ralnenix.karaoke.phone.comment;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IEmojisUrlResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

public class EmojiInputHelper implements CommentView{

    CommentViewHost host;
    Window window;
    boolean inputVisible;

    /**
     * Hides the keyboard for the window that holds view, using its window token.
     */
    public static void hideSoftInput(Context context,View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void closeHost() {
        if(host!=null) host.hideKeyboard();
    }

    /**
     * SHOW_FORCED asks the keyboard to appear even when the user did not request it.
     */
    public static void showSoftInput2(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public void setHost(CommentViewHost host) {
        this.host = host;
    }

    @Override
    public void init() {
        window = host.getWindow();
		setInputVisible(false);
    }

    @Override
    public void release() {
    }

    public void refreshHost() {
        host.dismiss();
    }

    /**
     * When visible, the host keeps its current duration and its keyboard is hidden. When hidden,
     * the duration drops to 0.
     */
    public void setInputVisible(boolean inputVisible) {
		this.inputVisible = inputVisible;
		if(inputVisible){
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			host.setDuration(host.getDuration());
			closeHost();
		}else{
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			host.setDuration(0);
		}
    }

    public boolean isInputVisible() {
        return inputVisible;
    }
    
    public void loadEmojiUrls(){
    	IBusinessListener<IEmojisUrlResult> listener = new IBusinessListener<IEmojisUrlResult>()
    	{
			@Override
			public void onLoadComplete(IEmojisUrlResult data, Object extra) {
				host.showToast(data.getEmojisUrl());
			}

			@Override
			public void onLoading(Object extra) {
			}

			@Override
			public void onLoadFailed(IDataSourceError error, Object extra) {
				host.setComment(error.getErrorMessage());
			}
    		
    	};
    	// The success callback passes the URL to host.showToast. The failure callback passes the
    	// error message to host.setComment.
    	BusinessProvider.getStoreBusiness().getStoreEmojisUrl(3, listener, "load");
    }
}
