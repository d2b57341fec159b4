/*
 * Screen for editing an invitation message before sharing it. It reads a song index, an @-name and
 * a "from" marker from the intent, and prefills the input with the name and a fixed phrase. The
 * title bar's right button sends the current text to InviteEditController.share. The controller's
 * callbacks either rewrite the text with the song name and scene id, or post a message that
 * handleMessage turns into opening the profile page and the online-friends page.
 */
package com.ralnenix.karaoke.phone.mainpage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.controller.InviteEditController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IInviteEditController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * 邀请编辑界面的activity
 */
public class InviteEditActivity extends BaseActivity implements Handler.Callback {
	// 标题栏
	TitleBarView titleView;

	// 输入框
	EditTextView inputView;
	// 歌的index
	private int index;
	// 要@的名字
	private String name;
	// 场景ID
	private int sceneId;
	// 歌的名字
	private String songName;

	/**
	 * Holds this activity itself, and handleMessage casts it back to Activity for
	 * ActivityPageSwitcher.
	 */
	private Context context;

	/**
	 * A null or empty value means a save also opens the online-friends page, as handled in
	 * handleMessage.
	 */
	private String from;

	/**
	 * 邀请编辑
	 */
	InviteEditController inviteController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The controller is created and initialised before the views are built, but its listener
		// is attached only later in bindListeners, once inputView exists for the callbacks to use.
		inviteController = new InviteEditController();
		inviteController.init();
		// A missing "index" extra defaults to 0, while name and from may be null, and later code
		// checks for that.
		index = getIntent().getIntExtra("index", 0);
		name = getIntent().getStringExtra("name");
		from = getIntent().getStringExtra("from");
		// 初始化页面
		setupViews();
		// 绑定监听
		bindListeners();

	}

	/**
	 * 初始化视图
	 */
	private void setupViews() {
		// setupViews must run before bindListeners, because the listeners use titleView and
		// inputView.
		titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		String left = getIntent().getStringExtra("titleText");
		titleView.addTextButton(left);
		titleView.setViewId(231);
		titleView.setSize(-1, -2);
		titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
		titleView.addTextButton(ResourceUtil.getString(R.string.invite_friends));
		titleView.addImageButton(new int[] { R.drawable.k40_tongyong_dbbt_fh_wdj });
		root.addChild(titleView);

		inputView = new EditTextView(getBaseContext());
		inputView.setTextColor(0xFF444444);
		inputView.setPadding(36, 48, -1, -2);
		inputView.setMargins(0, 0, 12, 0);
		TextStyler.applyStyle(inputView, 1);
		inputView.setVisibility(0);
		KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName();
		// The "@" prefix is added only for a non-null, non-empty name: a name N gives "@N"
		// followed by the being_on_spot string, and otherwise the phrase stands alone.
		if (name != null && !name.equals("")) {
			inputView.setText("@" + name + ResourceUtil.getString(R.string.being_on_spot));
		} else {
			inputView.setText(ResourceUtil.getString(R.string.being_on_spot));
		}
		TextStyler.applyStyle(inputView, 1);
		// The input is placed using titleView.getLeft2(), so the title bar has to be added to root
		// first.
		root.addChildWithMargins(inputView, -1, 3, titleView.getLeft2());
		// The keyboard is toggled and the input focused as the page opens; onPause hides the
		// keyboard again.
		UtilsFactory.getInstance().getInputUtils().toggleSoftInput(this);
		inputView.requestFocus();

	}

	/**
	 * 绑定各类监听
	 */
	private void bindListeners() {
		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

			@Override
			public void onLeftClick(IUIViewBase viewBase) {
				finish();
			}

			@Override
			public void onRightClick(IUIViewBase viewBase) {
				// Sharing sends the song index from the intent and the text as currently edited,
				// with three empty strings for the remaining arguments.
				inviteController.share(index, inputView.getText().toString(), "", "", "");
			}
		});
		inviteController.setListener(new IInviteEditController.InviteEditListener() {

			@Override
			public void onSave() {
				// Each controller outcome becomes a Message with its own code (0 save, 1 cancel, 2
				// dismiss). The message is posted through MainThreadDispatcher with this activity
				// as the callback, so it arrives in handleMessage.
				Message msg = Message.obtain();
				msg.what = 0;
				MainThreadDispatcher.postWrappedMessage(msg, InviteEditActivity.this);

			}

			@Override
			public void onResultReceived(int sceneId, String songName) {
				// The scene id and song name are always stored, but the text is replaced only when
				// the song name is non-null and the scene id is non-zero; otherwise the earlier
				// text stays.
				InviteEditActivity.this.sceneId = sceneId;
				InviteEditActivity.this.songName = songName;

				if (songName != null && sceneId != 0) {
					if (name != null && !name.equals("")) {
						inputView.setText("@" + name + ResourceUtil.getString(R.string.i_am_doing_tlkg_song) + songName
								+ ResourceUtil.getString(R.string.scene_id) + sceneId + ResourceUtil.getString(R.string.come_on_high));
					} else {
						inputView.setText(ResourceUtil.getString(R.string.i_am_doing_tlkg_song) + songName
								+ ResourceUtil.getString(R.string.scene_id) + sceneId + ResourceUtil.getString(R.string.come_on_high));
					}
				}
			}

			@Override
			public void onCancel() {
				Message msg = Message.obtain();
				msg.what = 1;
				MainThreadDispatcher.postWrappedMessage(msg, InviteEditActivity.this);

			}

			@Override
			public void onDismiss() {
				Message msg = Message.obtain();
				msg.what = 2;
				MainThreadDispatcher.postWrappedMessage(msg, InviteEditActivity.this);

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard is hidden against the root view whenever the page loses focus, which undoes
		// the toggle made in setupViews.
		UtilsFactory.getInstance().getInputUtils().hideSoftInputFromView(this, root.getNativeView());
	}

	/**
	 * All three codes open the profile page. Codes 1 and 2 always go on to open online friends,
	 * while code 0 does so only when "from" is null or empty. Any other code does nothing, and
	 * false is returned in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		ActivityPageSwitcher switcher = null;
		if (msg.what == 0) {
			ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher((Activity) context);
			pageSwitcher.showProfilePage();
			if (from == null || from.equals("")) {
				switcher = pageSwitcher;
				switcher.openOnlineFriends();
			}
		} else if (msg.what == 1) {
			ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher((Activity) context);
			pageSwitcher.showProfilePage();
			switcher = pageSwitcher;
			switcher.openOnlineFriends();
		} else if (msg.what == 2) {
			ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher((Activity) context);
			pageSwitcher.showProfilePage();
			switcher = pageSwitcher;
			switcher.openOnlineFriends();
		}

		return false;
	}
}
