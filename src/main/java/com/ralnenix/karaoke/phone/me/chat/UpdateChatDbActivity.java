/*
 * Shows a progress screen while ChatDbUpdater works, then replaces itself with MainActivity. The
 * update listener is registered in onCreate and cleared in onDestroy. Progress updates the
 * percentage text and the bar. On finish it waits 500 ms, stores secondaryRank under "isDBUpdate",
 * and starts MainActivity with no transition. Every key press is swallowed so the user cannot
 * leave mid-update.
 */
package com.ralnenix.karaoke.phone.me.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ChatDbUpdater;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

/**
 * 数据库更新
 */
public class UpdateChatDbActivity extends BaseActivity {
	private UITextView progressText;
	private SeekBarView progressBar;

	/**
	 * The bar takes view id 100 and is centered; the text is laid out relative to that id.
	 */
	void initViews() {
		progressBar = new SeekBarView(this);
		progressBar.setSize(-1, 30);
		progressBar.setProgressStyle(30, false, true);
		progressBar.setLeftMargin(72);
		progressBar.setRightMargin(72);
		progressBar.setSeekEnabled(false);
		progressBar.setViewId(100);
		root.addView(progressBar, RelativeLayout.CENTER_IN_PARENT);

		progressText = new UITextView(this);
		progressText.setLayout(0, 30, -2, 100);
		progressText.setText("0%");
		progressText.setViewId(101);
		progressText.setGravity(Gravity.CENTER);
		root.addView(progressText, RelativeLayout.CENTER_HORIZONTAL, 3,
				progressBar.getViewId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root.setBgColor(-1);
		initViews();
		ChatDbUpdater.setListener(new ChatDbUpdater.UpdateListener() {
			@Override
			public void onFinished() {
				MainThreadDispatcher.postTaskDelayed(new Runnable() {
					@Override
					public void run() {
						PreferencesHelper.putInt(getBaseContext(), "isDBUpdate", KaraokeApplication.secondaryRank);
						PreferencesHelper.getIntWithDefault(getBaseContext(),"versionNew",0);
						// An intent that came from outside is reused so its extras reach
						// MainActivity; otherwise a fresh one is used.
						Intent i = AppHelper.isFromExternal(getIntent()) ? getIntent() : new Intent();
						i.setClass(UpdateChatDbActivity.this,MainActivity.class);
						
						startActivity(i);
						overridePendingTransition(0, 0);
						finish();
					}
				}, 500);
			}

			@Override
			public void onProgress(String name, int progress, int total) {
				// Integer percentage, for example progress 3 of total 8 gives 37; total must be
				// above zero or the division throws.
				progressText.setText(ResourceUtil.getString(R.string.synchronizing_information)+name + (progress * 100 / total) + "%");
				progressBar.setMax(total);
				progressBar.setProgress(progress);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so later updater callbacks no longer reach this finished
		// screen.
		ChatDbUpdater.setListener(null);
		super.onDestroy();
	}

	@Override
	protected void onKeyBack() {
	}

	/**
	 * Returns true for every key, so back and all other keys are consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
