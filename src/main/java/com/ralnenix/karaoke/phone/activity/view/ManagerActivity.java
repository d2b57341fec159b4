/*
 * Shows the current live room's managers in a swipe-to-delete list, with a count shown against
 * five, and lets the user remove one after a confirmation. onCreate asks the room service for the
 * list and installs one listener whose callbacks fill the shared managers list, rebuild the
 * adapter and drop a removed row. removeIndex carries the tapped row position from the confirm
 * click to the removal callback. While the room is ordered, the activity is added to AppHelper,
 * and a receiver for mic broadcasts is registered in onResume and unregistered in onStop.
 */
package com.ralnenix.karaoke.phone.activity.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.phone.UIBaseActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.notification.tongzhilan.ChatNotifier;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.util.Toasts;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

public class ManagerActivity extends UIBaseActivity {

    private ListView managerList;
    private TextView managerNumText;
    private ImageView backButton;

    /**
     * Rows in display order; filled only by onManagerListLoaded, shrunk only by onManagerRemoved,
     * and read by the adapter for both the count and each row's data.
     */
    private ArrayList<ILiveUserModel> managers = new ArrayList<>();
    /**
     * Rows whose delete pane is open: onOpened adds one, onClosed removes one, and onStartOpen
     * closes and clears them all.
     */
    private ArrayList<SwipeDeletePager> swipeDeletePagers = new ArrayList<>();
    private ManagerAdapter adapter;
    private ILiveRoomService liveRoomService;

    private int removeIndex;//删除第几个管理员
    /**
     * Drawable ids indexed by constellation order 1 to 12; slot 0 is a placeholder so the order
     * number can be used as the index directly, and setConstellationIcon never reads it.
     */
    Integer[] maleAvatarIds = new Integer[]{
            0,
            R.drawable.k40_tongyong_xz_nan_1,
            R.drawable.k40_tongyong_xz_nan_2,
            R.drawable.k40_tongyong_xz_nan_3,
            R.drawable.k40_tongyong_xz_nan_4,
            R.drawable.k40_tongyong_xz_nan_5,
            R.drawable.k40_tongyong_xz_nan_6,
            R.drawable.k40_tongyong_xz_nan_7,
            R.drawable.k40_tongyong_xz_nan_8,
            R.drawable.k40_tongyong_xz_nan_9,
            R.drawable.k40_tongyong_xz_nan_10,
            R.drawable.k40_tongyong_xz_nan_11,
            R.drawable.k40_tongyong_xz_nan_12
    };
    /**
     * Same layout as maleAvatarIds, used when sex is 2 or 0.
     */
    Integer[] femaleAvatarIds = new Integer[]{
            0,
            R.drawable.k40_tongyong_xz_nv_1,
            R.drawable.k40_tongyong_xz_nv_2,
            R.drawable.k40_tongyong_xz_nv_3,
            R.drawable.k40_tongyong_xz_nv_4,
            R.drawable.k40_tongyong_xz_nv_5,
            R.drawable.k40_tongyong_xz_nv_6,
            R.drawable.k40_tongyong_xz_nv_7,
            R.drawable.k40_tongyong_xz_nv_8,
            R.drawable.k40_tongyong_xz_nv_9,
            R.drawable.k40_tongyong_xz_nv_10,
            R.drawable.k40_tongyong_xz_nv_11,
            R.drawable.k40_tongyong_xz_nv_12
    };

    /**
     * Sets imageView from the constellation order and sex, or leaves it untouched for a null or
     * blank order or for a sex other than 0, 1 or 2. The order is parsed with Integer.parseInt,
     * which throws NumberFormatException on non-numeric text. For example, sex 1 with "3" gives
     * maleAvatarIds[3]. Sex 1 with "0" or "13" fails the 1 to 12 range check and gives the
     * k40_tongyong_btb fallback, while the female branch falls back to k40_tongyong_gtb.
     */
    public void setConstellationIcon(ImageView imageView, int sex, String constellationOrder) {
        if (constellationOrder == null || constellationOrder.trim().equals("")) {
            return;
        }
        int idOrder = Integer.parseInt(constellationOrder);
        int resId = 0;
        if (sex == 1) {
            if (idOrder > 0 && idOrder < maleAvatarIds.length) {
                resId = maleAvatarIds[idOrder];
            } else {
                resId = R.drawable.k40_tongyong_btb;
            }

        } else if (sex == 2 || sex == 0) {
            if (idOrder > 0 && idOrder < femaleAvatarIds.length) {
                resId = femaleAvatarIds[idOrder];
            } else {
                resId = R.drawable.k40_tongyong_gtb;
            }

        } else {
            return;
        }
        imageView.setImageResource(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        managerList = (ListView) findViewById(R.id.managers_lv);
        managerNumText = (TextView) findViewById(R.id.manager_num_tv);
        backButton = (ImageView) findViewById(R.id.left_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManagerActivity.this.finish();
            }
        });
        // Shows zero until the list callback replaces it with the real size.
        managerNumText.setText(getResources().getString(R.string.manager_num) + "0/5");
        // The service is picked by the current room's proxy type, so CurrentRoom.roomEnterModel must be
        // set before this screen starts.
        liveRoomService = KaraokeFactory.getInstance().getBusinessFactory().createLiveRoomService(CurrentRoom.roomEnterModel.getProxyType());
        liveRoomService.loadManagerList();
        liveRoomService.setOnManagerListLoaded(new ILiveRoomService.OnManagerListLoaded() {
            @Override
            public void onManagerListLoaded(ArrayList<ILiveUserModel> liveUserModels) {
                // Each model is inserted at the front, so the loaded order is reversed and any
                // earlier rows stay after the new ones: loading A, B, C into an empty list gives
                // C, B, A.
                for (ILiveUserModel liveUserModel : liveUserModels) {
                    managers.add(0, liveUserModel);
                }
                if (managers.size() >= 0) {
                    // A new adapter is built on every load, and the counter reads as the size over
                    // five, so three managers show 3/5.
                    managerNumText.setText(getResources().getString(R.string.manager_num) + managers.size() + "/5");
                    adapter = new ManagerAdapter();
                    managerList.setAdapter(adapter);
                    // The ListView shows this view whenever the adapter's getCount returns 0.
                    managerList.setEmptyView(findViewById(R.id.empty_view));
                }
            }

            @Override
            public void onManagerListEmpty(boolean isEmpty, String msg) {

            }

            @Override
            public void onManagerListError(int errorCode, String errorInfo) {

            }

            @Override
            public void onManagerRemoved(int result, String roomName) {
                // Result 1 counts as success; removeIndex is the row position recorded when the
                // user confirmed the delete, so the list and the counter drop that row and the
                // adapter redraws.
                if (result == 1) {
                    managers.remove(removeIndex);
                    managerNumText.setText(getResources().getString(R.string.manager_num) + managers.size() + "/5");
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Added to AppHelper only while the room is ordered, the same condition under which
        // onResume registers the mic receiver.
        if (LiveRoomManager.getInstance(ManagerActivity.this).isOrdered()) {
            AppHelper.addActivity(this);
        }
    }

    /**
     * Handles the three actions added in registerReceivers: successMic and failmic show a toast,
     * with failmic taking its text from the msg extra, and turntoMic opens a play-or-stop dialog.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("successMic")) {
                Toasts.showToast(ManagerActivity.this, getResources().getString(R.string.mic_success), 252);
            } else if (action.equals("turntoMic")) {
                // Any dialog already showing is dismissed first, so a repeated turntoMic leaves
                // only one dialog on screen.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new LivePlayOrStopDialog(ManagerActivity.this);
                dialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onStopClick() {
                        // Declining is reported back by broadcasting cancelTurntoMic.
                        Intent i = new Intent();
                        i.setAction("cancelTurntoMic");
                        sendBroadcast(i);
                    }

                    @Override
                    public void onPlayClick() {
                        // Accepting broadcasts okTurntoMic and then calls
                        // AppHelper.finishAllActivities.
                        Intent i = new Intent();
                        i.setAction("okTurntoMic");

                        sendBroadcast(i);
                        AppHelper.finishAllActivities();
                    }
                });
                String text = ResourceUtil.getString(R.string.giveup_mic);
                dialog.setCountdownText(text);
                dialog.show();
            } else if (action.equals("failmic")) {
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(ManagerActivity.this, msg, 252);
            }
        }
    };

    /**
     * True from registerReceivers until the unregister in onStop; it stops a second onResume from
     * registering the receiver twice.
     */
    private boolean micReceiverRegistered;

    /**
     * Called from onResume while isOrdered is true, and undone in onStop if it was registered;
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    public void registerReceivers() {
        if (micReceiverRegistered) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("successMic");
        intentFilter.addAction("turntoMic");
        intentFilter.addAction("failmic");
        registerReceiver(receiver, intentFilter);
        micReceiverRegistered = true;
    }

    LivePlayOrStopDialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dismissed on pause so the dialog does not stay showing over a paused screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LiveRoomManager.getInstance(ManagerActivity.this).isOrdered()) {
            registerReceivers();
        }

        // Chat notifications are cleared and the notifier is disabled each time this screen
        // resumes.
        ChatNotifier.getInstance().clearNotifications();
        ChatNotifier.getInstance().setEnabled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiver != null && micReceiverRegistered) {
            unregisterReceiver(receiver);
            micReceiverRegistered = false;
        }
    }

    /**
     * Reads the activity's managers list directly; getItem and getItemId return fixed values, so
     * rows are addressed only by position.
     */
    public class ManagerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (managers != null && managers.size() > 0) {
                return managers.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int index, View view, ViewGroup viewGroup) {
            // The confirm callback captures this copy of the position and stores it in
            // removeIndex.
            final int i = index;
            // Each call inflates a new row. The layout's root must be a SwipeDeletePager, or the
            // cast below throws ClassCastException.
            View layoutView = ScreenAdapter.inflateView(R.layout.item_manager, (ViewGroup) null);
            ManagerViewHolder hold = new ManagerViewHolder();
            hold.avatar = (CircleImageView) layoutView.findViewById(R.id.manager_icon_iv);
            hold.constellationIcon = (ImageView) layoutView.findViewById(R.id.manager_constellation_iv);
            hold.nameText = (TextView) layoutView.findViewById(R.id.manager_name_tv);
            hold.deleteText = (TextView) layoutView.findViewById(R.id.manager_delete_tv);
            hold.deleteLayout = (LinearLayout) layoutView.findViewById(R.id.manager_delete_ll);
            layoutView.setTag(hold);

            // The list is typed as ILiveUserModel, but each entry is cast to CommunityUserModel,
            // so any other implementation throws ClassCastException here.
            final CommunityUserModel user = (CommunityUserModel) managers.get(index);
            hold.avatar.loadImage(user.getImage(), R.drawable.icon);
            hold.nameText.setText(user.getName());
            // Only man maps to 1; every other sex value maps to 2 and so takes the female icons.
            int sex = user.getSex() == ICommunityUserModel.CommunityUserSex.man ? 1 : 2;
            // The constellation is turned into text here, and setConstellationIcon parses it back
            // into a number.
            setConstellationIcon(hold.constellationIcon, sex, user.getConstellation() + "");

            ((SwipeDeletePager) layoutView).setOnSwipeListener(new SwipeDeletePager.OnSwipeListener() {

                @Override
                public void onItemClick() {

                }

                @Override
                public void onClosed(SwipeDeletePager layout) {
                    swipeDeletePagers.remove(layout);
                }

                @Override
                public void onOpened(SwipeDeletePager layout) {
                    swipeDeletePagers.add(layout);
                }

                @Override
                public void onStartClose(SwipeDeletePager layout) {

                }

                // Opening any row closes every row recorded as open, then clears the record.
                @Override
                public void onStartOpen(SwipeDeletePager layout) {
                    for (int i = 0; i < swipeDeletePagers.size(); i++) {
                        SwipeDeletePager deletePager = swipeDeletePagers.get(i);
                        deletePager.close(true);
                    }
                    swipeDeletePagers.clear();

                }
            });
            hold.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.showConfirmDialog(ManagerActivity.this, getResources().getString(R.string.delede_manager_msg), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase view) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase view) {
                            // The user id is sent with action code 1; the row is dropped only when
                            // onManagerRemoved later reports result 1.
                            liveRoomService.manageUser(user.getId(), (short) 1);
                            removeIndex = i;
                        }
                    }, new String[]{getResources().getString(R.string.ty_qx), getResources().getString(R.string.ty_qd)});
                }
            });
            return layoutView;
        }
    }

    /**
     * Holds a row's views; it is stored as the row's tag, but getView always builds a new one.
     */
    private class ManagerViewHolder {
        CircleImageView avatar;
        ImageView constellationIcon;
        TextView nameText;
        TextView deleteText;
        LinearLayout deleteLayout;
    }

}
