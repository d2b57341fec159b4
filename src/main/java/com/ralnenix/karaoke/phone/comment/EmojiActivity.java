/*
 * Emoji shop screen: a title bar with a back button above a one-page pager that holds
 * EmojisFragment. While the screen exists it listens for emoji notifications and keeps the emoji
 * unread count cleared. When LiveRoomManager reports isOrdered, a broadcast receiver handles
 * microphone queue events: toasts for success or failure, and a dialog offering to go on the
 * microphone now or give up. The receiver is registered in onResume and unregistered in onStop,
 * with a flag recording which state it is in.
 */
package com.ralnenix.karaoke.phone.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.me.shop.EmojisFragment;

public class EmojiActivity extends BaseActivity {
    TitleBarView titleBar;
	private NotificationListener notifyListener;
	LivePlayOrStopDialog playDialog;
	/**
	 * Handles only the three actions added in registerMicReceiver. Each reply is sent back as a
	 * new broadcast.
	 */
	private BroadcastReceiver micReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("successMic")){
				//已上麦
				Toasts.showToast(EmojiActivity.this, getResources().getString(R.string.mic_success),252);
			}else if(action.equals("turntoMic")){
				//轮到该用户上麦
				playDialog=new LivePlayOrStopDialog(EmojiActivity.this);
				playDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
					@Override
					public void onPlayClick() {
						//立即上麦
						Intent intent=new Intent();
						intent.setAction("okTurntoMic");
						sendBroadcast(intent);
						// Going on the microphone now also closes every activity tracked by
						// AppHelper, this one included.
						AppHelper.finishAllActivities();
					}

					@Override
					public void onStopClick() {
						//放弃上麦
						Intent intent=new Intent();
						intent.setAction("cancelTurntoMic");
						sendBroadcast(intent);
					}
				});
				playDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
				playDialog.show();
			}else if(action.equals("failmic")){
				String msg=intent.getStringExtra("msg");
				Toasts.showToast(EmojiActivity.this, msg,252);
			}
		}
	};

    /**
     * Must run before initPager, which places the pager using titleBar.getLeft2().
     */
    public void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.emoji_shop_title));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setTitleHeight(100);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
				new ActivityPageSwitcher(EmojiActivity.this).showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        root.addView(titleBar);
    }

    public void initPager() {
        PagerView pagerView = new PagerView(this);
        pagerView.setAlpha(255);
        pagerView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Always exactly one page, and a new EmojisFragment is created whenever the adapter asks
        // for its item.
        pagerView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Fragment getItem(int pos) {
				return new EmojisFragment();
            }
        });
        root.addView(pagerView, 0, 3, titleBar.getLeft2());
        pagerView.setCurrentItem(0);
    }

	/**
	 * True between a registerReceiver call and the matching unregister. It keeps repeated onResume
	 * calls from registering the receiver twice.
	 */
	private boolean micReceiverRegistered;

	public void registerMicReceiver(){
		if (micReceiverRegistered) return;
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("successMic");
		intentFilter.addAction("turntoMic");
		intentFilter.addAction("failmic");
		registerReceiver(micReceiver, intentFilter);
		micReceiverRegistered = true;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initPager();
        // Any emoji or all-types notification that arrives while the screen exists is cleared
        // right away, so no unread badge builds up for emojis here.
        notifyListener = new NotificationListener() {
            @Override
            public void onNotificationType(NotificationListener.NotificationType t) {
                if (t == NotificationListener.NotificationType.emojis_new || t == NotificationListener.NotificationType.all_new) {
                    MessageManager.getInstance().clearUnread(NotificationListener.NotificationType.emojis_new);
                }
            }
        };
        MessageManager.getInstance().addMessageHandler(notifyListener);
        // Also clears unread emojis that arrived before the screen opened.
        MessageManager.getInstance().clearUnread(NotificationListener.NotificationType.emojis_new);
    }

    @Override
    protected void onDestroy() {
        // The handler is removed in onDestroy so MessageManager stops calling into a finished
        // activity.
        if (notifyListener != null) {
            MessageManager.getInstance().removeMessageHandler(notifyListener);
        }
        super.onDestroy();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// onStop unregisters only a registered receiver: unregisterReceiver throws for a receiver
		// that was never registered.
		if(LiveRoomManager.getInstance(EmojiActivity.this).isOrdered()){
			registerMicReceiver();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is reset after unregistering so the next onResume can register again.
		if(micReceiver!=null){
			if(micReceiverRegistered){
				unregisterReceiver(micReceiver);
				micReceiverRegistered = false;
			}
		}
	}
	
}
