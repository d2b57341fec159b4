package com.ralnenix.karaoke.phone.newlives;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.GroupRedPacketDialog;
import com.ralnenix.karaoke.dialog.RedPacketGrabDialog;
import com.ralnenix.karaoke.impls.model.CreateRedPacketModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.UserActionInfo;
import com.ralnenix.karaoke.interfaces.controller.IActivitySkipListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IOfferUserModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;
import com.ralnenix.karaoke.phone.LiveBaseActivity;
import com.ralnenix.karaoke.phone.activity.view.EndLiveActivity;
import com.ralnenix.karaoke.phone.activity.view.RoomSettingActivity;
import com.ralnenix.karaoke.phone.activity.view.UserInfoDialog;
import com.ralnenix.karaoke.phone.live.AudienceActivity;
import com.ralnenix.karaoke.phone.live.FlowerCharmActivity;
import com.ralnenix.karaoke.phone.newlives.presenter.LiveRoomPresenter;
import com.ralnenix.karaoke.phone.newlives.privatesay.PrivateChatListener;
import com.ralnenix.karaoke.impls.model.PrivateChatModel;
import com.ralnenix.karaoke.phone.newlives.privatesay.PrivateSayListener;
import com.ralnenix.karaoke.phone.newlives.privatesay.PrivateSayView;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import java.util.ArrayList;

/**
 * 直播房间: the live room screen. It reads the room keys that ActivityPageSwitcher puts in the
 * intent, hands the video view to LiveRoomPresenter, loads the room and shows what the presenter
 * reports: title, notices, online count, mic user and the room's message stream; a member's card
 * or a private line from them opens the private chat with them (PrivateSayView). The audience page
 * (AudienceActivity) and the room's info (RoomSettingActivity) open from it.
 */
public class NewLiveRoomActivity extends LiveBaseActivity implements LiveRoomView, RedPacketViewCallback {

    LiveRoomPresenter presenter;
    int roomId;
    String roomName;
    boolean isFromFamily;
    int familyUserType;
    int familyId;

    private TextView titleView;
    private TextView noticeView;
    private TextView countView;
    private ProgressBar progress;
    private GLSurfaceView videoView;
    private final ArrayList<Object> messages = new ArrayList<Object>();
    private ArrayAdapter<Object> messageAdapter;
    private ListView messageList;
    private LinearLayout giftRow;
    private ILiveMicMediaModel onMic;
    private int roomOwner;
    private boolean sameSong;
    private boolean lrcLoaded;
    private SortMicDialog sortMicDialog;
    private AudienceListPopup audienceListPopup;
    private BarrageController barrageController;
    private OfferListPopup offerListPopup;
    private RedPacketPresenter redPacketPresenter;
    private GroupRedPacketDialog redPacketDialog;
    private ILiveRoomInfoModel roomInfo;
    private ILiveRoomEnterModel enterModel;
    private int audienceCount;
    private boolean sang;
    private PrivateSayView privateSay;
    private final ArrayList<ILiveMessageModel> privateChats = new ArrayList<ILiveMessageModel>();
    private int privateTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getIntExtra("roomId", 0);
        roomName = getIntent().getStringExtra("roomName");
        isFromFamily = getIntent().getBooleanExtra("isFromFamily", false);
        familyUserType = getIntent().getIntExtra("familyUserType", 0);
        familyId = getIntent().getIntExtra("familyId", 0);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(roomName);
        content.addView(titleView);
        noticeView = new TextView(this);
        content.addView(noticeView);
        countView = new TextView(this);
        content.addView(countView);
        AspectFrameLayout videoFrame = new AspectFrameLayout(this);
        videoView = new GLSurfaceView(this);
        videoFrame.addView(videoView);
        content.addView(videoFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        messageList = new ListView(this);
        messageAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, messages);
        messageList.setAdapter(messageAdapter);
        // a room packet's line opens the packet (RedPacketGrabDialog, through onRedPacketInfo)
        messageList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (messages.get(position) instanceof PacketLine) {
                    redPacketPresenter.fetchRedPacketInfo(((PacketLine) messages.get(position)).id);
                }
            }
        });
        content.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout chatRow = new LinearLayout(this);
        final EditText chatInput = new EditText(this);
        final CheckBox barrage = new CheckBox(this);
        barrage.setText(com.ralnenix.kalaok.R.string.speak_danmu);
        // a barrage line flies over the room (BarrageController) instead of joining the chat
        barrage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                chatInput.setHint(checked ? getString(com.ralnenix.kalaok.R.string.speak_danmu_edit_hint) : null);
            }
        });
        chatRow.addView(barrage);
        chatRow.addView(chatInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // a line to the room's public chat, which comes back to this list through the room service
        addButton(chatRow, com.ralnenix.kalaok.R.string.live_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = chatInput.getText().toString().trim();
                if (text.length() > 0) {
                    presenter.sendTypedRoomCommand(0, text, barrage.isChecked()
                            ? ILiveRoomService.MessageType.Barrage : ILiveRoomService.MessageType.EverySay);
                    chatInput.setText("");
                }
            }
        });
        // the room's actions and its gifts, each in a row of its own that scrolls sideways
        LinearLayout actions = new LinearLayout(this);
        // the song pages in ordered mode: the song picked there is ordered for this room's mic
        addButton(actions, com.ralnenix.kalaok.R.string.order_song, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.registerMicListener();
                new ActivityPageSwitcher(NewLiveRoomActivity.this).openTakeSong();
            }
        });
        // the room's gift list, shown in the gift row below by updateGiftList
        addButton(actions, com.ralnenix.kalaok.R.string.gift, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadGiftList(true);
            }
        });
        // the room's mic queue in SortMicDialog, filled by updateMicList
        addButton(actions, com.ralnenix.kalaok.R.string.order_song_sort_mic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMicDialog().showDialog(v);
                presenter.refreshMicList();
            }
        });
        // the users in the room in AudienceListPopup, filled by updateUserList; a tap opens one's card
        addButton(actions, com.ralnenix.kalaok.R.string.audience_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audienceListPopup().show(v);
                presenter.loadMembers();
            }
        });
        // the room's wealth rank in OfferListPopup, filled by showOfferUsers
        addButton(actions, com.ralnenix.kalaok.R.string.phb_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerListPopup().show(v);
                loadWealthRank();
            }
        });
        // a diamond red packet to the room, sent through RedPacketPresenter
        addButton(actions, com.ralnenix.kalaok.R.string.red_packet, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedPacketDialog();
            }
        });
        // the room's flower and charm lists (tag 0 and 1), as LiveRoomFragment's menu opens them
        final int[] rankLists = {com.ralnenix.kalaok.R.string.flowers_list, com.ralnenix.kalaok.R.string.charm_list};
        for (int i = 0; i < rankLists.length; i++) {
            final int tag = i;
            addButton(actions, rankLists[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(NewLiveRoomActivity.this, FlowerCharmActivity.class)
                            .putExtra("roomId", roomId).putExtra("tag", tag));
                }
            });
        }
        // the audience page, as LiveRoomFragment's audience button opens it; the room hands it its users
        addButton(actions, com.ralnenix.kalaok.R.string.audience_page, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudienceActivity.isActive = true;
                AudienceActivity.setSkipListener(audienceSkips);
                startActivity(new Intent(NewLiveRoomActivity.this, AudienceActivity.class).putExtra("userType",
                        (roomOwner == myId() ? ILiveUserModel.LiveUserType.creator : ILiveUserModel.LiveUserType.normal).ordinal()));
            }
        });
        // the room's info (RoomInfoFragment), which its owner edits; a change (result 10) reloads the room
        addButton(actions, com.ralnenix.kalaok.R.string.live_title_fjxx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(NewLiveRoomActivity.this, RoomSettingActivity.class)
                        .putExtra("roomId", roomId).putExtra("isFromFamily", isFromFamily), 10);
            }
        });
        content.addView(chatRow);
        giftRow = new LinearLayout(this);
        for (View row : new View[] {actions, giftRow}) {
            HorizontalScrollView scroll = new HorizontalScrollView(this);
            scroll.addView(row);
            content.addView(scroll);
        }
        ((ViewGroup) rootView.getNativeView()).addView(content,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        ((ViewGroup) rootView.getNativeView()).addView(progress);

        privateSay = new PrivateSayView(this);
        privateSay.setVisibility(View.GONE);
        privateSay.setPrivateMessageList(privateChats);
        // a line typed in the private chat goes to the member it is with
        privateSay.setILivePrivateChatListener(new PrivateSayListener() {
            @Override
            public void onViewToggled(View view, boolean isExpandable) {
                privateSay.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int index, String content) {
                presenter.sendPrivateMessage(privateTo, content);
            }
        });
        privateSay.setOnSayChatListener(new PrivateChatListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onClear() {
            }

            @Override
            public void onChatSelected(PrivateChatModel privateChatModel) {
            }

            @Override
            public void onMessage(String msg) {
                showToast(msg);
            }

            @Override
            public void onClose() {
                privateSay.setVisibility(View.GONE);
            }

            @Override
            public void onPopupShown(android.widget.PopupWindow pw, View anchor, boolean isShowRedPoint) {
            }

            @Override
            public void onStateChanged(boolean empty, boolean newlyCreated) {
            }

            @Override
            public void onJsonResult(com.ralnenix.karaoke.interfaces.json.IJson json) {
            }

            @Override
            public void onLoadFinished() {
            }
        });
        ((ViewGroup) rootView.getNativeView()).addView(privateSay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        barrageController = new BarrageController(this, rootView);
        redPacketPresenter = new RedPacketPresenter(this, this);
        presenter = new LiveRoomPresenter(this, roomId, this, getIntent().getIntExtra("roomNumber", 0));
        getApplication().registerActivityLifecycleCallbacks(audienceWatcher);
        presenter.setQiniuView(videoFrame, videoView);
        presenter.loadRoomInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10 && data != null && data.getIntExtra("change", 0) == 1) {
            onRefresh();
        }
    }

    /** The audience page, once up, is handed the room's users (updateUserList). */
    private final Application.ActivityLifecycleCallbacks audienceWatcher = new Application.ActivityLifecycleCallbacks() {
        public void onActivityResumed(Activity activity) {
            if (activity instanceof AudienceActivity) {
                presenter.loadMembers();
            }
        }

        public void onActivityCreated(Activity activity, Bundle state) { }
        public void onActivityStarted(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        public void onActivityDestroyed(Activity activity) { }
    };

    /** What the audience page's user card asks of the room. */
    private final IActivitySkipListener.ISkipListener audienceSkips = new IActivitySkipListener.ISkipListener() {
        @Override
        public void onSkipped() {
            presenter.loadMembers();
        }

        @Override
        public void onSkipCancelled() {
            hideKeyboard();
        }

        @Override
        public void onSkipWithResult(int userId, int status, String name, String image) {
            // the card's gift tab: the room's gifts
            presenter.loadGiftList(true);
        }

        @Override
        public void onSkipWithMessage(int userId, String name) {
            // the card's room tab: the user's home page
            new ActivityPageSwitcher(NewLiveRoomActivity.this).showPageWithThreeStrings(userId, name, "ta", "");
        }

        @Override
        public void onSkipWithCode(String name, int userId) {
            // the card's message tab: the private chat with the user
            showPrivateChat(userId, name);
        }
    };

    /** The private chat with a member (the user card's 悄悄话): their lines so far, and the box to type more. */
    public void showPrivateChat(int userId, String name) {
        privateTo = userId;
        privateSay.setVisibility(View.VISIBLE);
        privateSay.showChat(true, privateChat(userId, name));
    }

    /** The private chat with a member, a new one if there is none yet. */
    private ILiveMessageModel privateChat(int userId, String name) {
        ILiveMessageModel chat = null;
        for (ILiveMessageModel each : privateChats) {
            if (each.getUserId() == userId) {
                chat = each;
            }
        }
        if (chat == null) {
            chat = new LiveMessageModel();
            chat.setUserId(userId);
            chat.setUserName(name);
            chat.setPrivateChats(new ArrayList<PrivateChatModel>());
            privateChats.add(chat);
        }
        return chat;
    }

    /** Called by the presenter when the pulled stream switches song; the lyric is kept for the same song. */
    public void setSameSong(boolean sameSong) {
        this.sameSong = sameSong;
        if (!sameSong) {
            lrcLoaded = false;
        }
    }

    /** The lyric state goes back to unloaded before the own mic starts again. */
    public void resetLrcState() {
        sameSong = false;
        lrcLoaded = false;
    }

    @Override
    protected void handleBackKey() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        exitRoom();
    }

    @Override
    protected void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(audienceWatcher);
        if (presenter != null) {
            presenter.leaveRoom();
            presenter.releasePlayer();
        }
        super.onDestroy();
    }

    private void addLine(Object line) {
        if (line == null || line.toString().length() == 0) {
            return;
        }
        messages.add(line);
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private void scrollToBottom() {
        messageList.setSelection(messages.size() - 1);
    }

    /** The room's lines carry their sender's name in their text ("name:text", as CurrentRoom sends them). */
    private static String line(ILiveMessageModel msg) {
        return msg == null ? null : msg.getText();
    }

    private AudienceListPopup audienceListPopup() {
        if (audienceListPopup == null) {
            audienceListPopup = new AudienceListPopup(this);
            audienceListPopup.setListener(new AudienceListPopup.AudienceListener() {
                @Override
                public void onUserSelected(ILiveUserModel user) {
                    presenter.loadUserInfo(user.getId(), roomId);
                }

                @Override
                public void onTouristClicked() {
                }

                @Override
                public void onRefresh() {
                    presenter.loadMembers();
                }

                @Override
                public void onLoadMore() {
                    presenter.loadMembers();
                }

                @Override
                public void onItemSelected(int position) {
                }

                @Override
                public void onEmptyRetry(boolean refreshing) {
                    presenter.loadMembers();
                }
            });
        }
        return audienceListPopup;
    }

    /** The room's packet (hbSource 1, the room as its source), shared among number of its users. */
    private void showRedPacketDialog() {
        redPacketDialog = new GroupRedPacketDialog(this, audienceCount,
                getString(com.ralnenix.kalaok.R.string.diamond_red_packet_title), false);
        redPacketDialog.setOnSendRedRacketListener(new GroupRedPacketDialog.OnSendRedPacketListener() {
            @Override
            public void onSendRedPacket(int price, int number, String message) {
                CreateRedPacketModel packet = new CreateRedPacketModel();
                packet.setHbSource(1);
                packet.setSourceId(roomId);
                packet.setPrice(price);
                packet.setNumber(number);
                packet.setMessage(message);
                redPacketDialog.setSendButtonEnabled(false);
                redPacketPresenter.sendRedPacket(packet, true);
            }
        });
        redPacketDialog.show();
    }

    @Override
    public void onRedPacketInfo(IRedPacketInfoModel redPacket, boolean success, String message, boolean withRequestDiamond) {
        if (success) {
            new RedPacketGrabDialog(this, redPacket).show();
        } else {
            showToast(message);
        }
    }

    @Override
    public void onRedPacketError(boolean success, String message, boolean withRequestDiamond) {
        showToast(message);
        if (redPacketDialog != null) {
            redPacketDialog.setSendButtonEnabled(true);
            if (success) {
                redPacketDialog.dismiss();
            }
        }
    }

    /** The room's first twenty givers (topWealthAll: room, user, start, length). */
    private void loadWealthRank() {
        presenter.loadWealthRank(roomId, 0, 0, 20, null);
    }

    private OfferListPopup offerListPopup() {
        if (offerListPopup == null) {
            offerListPopup = new OfferListPopup(this);
            offerListPopup.setListener(new OfferListPopup.OfferListener() {
                @Override
                public void onItemSelected(RecycleViewWithData<IOfferUserModel> listView, int position) {
                    presenter.loadUserInfo(listView.getData().get(position).getId(), roomId);
                }

                @Override
                public void onRetry() {
                    loadWealthRank();
                }

                @Override
                public void onHeadClicked(OfferUserItemView itemView) {
                    presenter.loadUserInfo(itemView.getData().getId(), roomId);
                }

                @Override
                public void onRefresh() {
                    loadWealthRank();
                }

                @Override
                public void onLoadMore(RecycleViewWithData listView) {
                    listView.onComplete();
                }
            });
        }
        return offerListPopup;
    }

    /** The mic queue; the own mic, or any for the room's owner, can be taken off by a tap. */
    private SortMicDialog sortMicDialog() {
        if (sortMicDialog == null) {
            final boolean isOwner = roomOwner == myId();
            sortMicDialog = new SortMicDialog(this, isOwner ? 2 : 1);
            sortMicDialog.setListener(new SortMicDialog.SortMicListener() {
                @Override
                public void onMicSortChanged(RecycleViewWithData<ILiveMicModel> micList, int position, int key, int micNumber) {
                    onMicItemClick(micList, position);
                }

                @Override
                public void onMicHeadClick(SortMicItemView sortMicItemView) {
                    presenter.loadUserInfo(sortMicItemView.getData().getUser().getId(), 0);
                }

                @Override
                public void onMicItemClick(RecycleViewWithData<ILiveMicModel> micList, int position) {
                    ILiveMicModel mic = micList.getData().get(position);
                    if (isOwner || mic.getUser().getId() == myId()) {
                        presenter.showMicMenu(0, micList, null, mic.getMicIndex(), position, isOwner && position > 0 ? 2 : 1);
                    }
                }

                @Override
                public void onEmptyRetry() {
                    presenter.refreshMicList();
                }
            });
        }
        return sortMicDialog;
    }

    @Override
    public void onRoomEntered(ILiveRoomEnterModel enterModel) {
        dismissLoading();
        this.enterModel = enterModel;
        if (enterModel != null) {
            updateGiftCount(enterModel.getNumber());
        }
    }

    @Override
    public void onPlay() {
        presenter.resumePlay();
    }

    @Override
    public void onRetry() {
        presenter.preparePlay();
    }

    @Override
    public void showPlayerUrl(String url) {
        addLine(url);
    }

    @Override
    public void onLiveClosed() {
        presenter.stopLive(false);
    }

    @Override
    public void onStartLive(ILiveMicMediaModel media) {
        onMic = media;
        if (media != null && media.getUser() != null) {
            noticeView.setText(media.getUser().getName());
            sang |= media.getUser().getId() == myId();
        }
    }

    @Override
    public void onUserKicked(int userId) {
        // the room listener's call when a gift to this user arrives (at most every 5 s): the room's
        // gifts are loaded again
        presenter.loadGiftList(false);
    }

    /** Back from the flower or charm lists with a user picked there: their card in the room. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("userId")) {
            presenter.loadUserInfo(intent.getIntExtra("userId", 0), roomId);
        }
    }

    @Override
    public void showUserInfo(UserActionInfo user, boolean isPrivate) {
        if (user == null) {
            return;
        }
        // the user's card; the room's owner (role 1) manages them from it
        UserInfoDialog card = new UserInfoDialog(this, roomId, user.userId, roomInfo, enterModel,
                roomOwner == myId() ? 1 : 0, 0, 1);
        card.setInfoListener(new UserInfoDialog.InfoListener() {
            @Override
            public void onDismiss4() {
            }

            @Override
            public void onFollowChanged(int userId, boolean followed) {
            }
        });
        card.show2();
    }

    @Override
    public void showPrompt(boolean success, int type, String message) {
        showToast(message);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String message) {
        hideProgress();
        showToast(message);
    }

    @Override
    public void showResultMessage(boolean success, String message) {
        showToast(message);
    }

    @Override
    public void showRankingState(boolean isAdmin, int ranking) {
        countView.setText(String.valueOf(ranking));
    }

    @Override
    public void setControlsEnabled(boolean camera, boolean mic) {
        videoView.setVisibility(camera ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setMicOn(boolean on) {
        presenter.setMute(!on);
    }

    @Override
    public void setScreenOn(boolean on) {
        // the live's summary is in (loadEndLiveInfo): the end page shows it in this room's place
        Intent end = new Intent(this, EndLiveActivity.class);
        end.putExtra("roomId", roomId);
        end.putExtra("mAudiences", audienceCount);
        startActivity(end);
        finish();
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getNativeView().getWindowToken(), 0);
        }
    }

    @Override
    public void dismissLoading() {
        hideProgress();
    }

    @Override
    public void onSettingsChanged() {
    }

    @Override
    public void onReconnect() {
        presenter.loadRoomInfo();
    }

    @Override
    public void onRefresh() {
        presenter.loadRoomInfo();
    }

    @Override
    public void updateRoomInfo(ILiveRoomInfoModel roomInfo) {
        this.roomInfo = roomInfo;
        if (roomInfo != null && roomInfo.getName() != null) {
            titleView.setText(roomInfo.getName());
        }
        if (roomInfo != null && roomInfo.getUser() != null) {
            roomOwner = roomInfo.getUser().getId();
        }
    }

    @Override
    public void showTitle(String title) {
        showToast(title);
    }

    @Override
    public void showUserName(String userName) {
        noticeView.setText(userName);
    }

    @Override
    public void showNotice(int type, String notice) {
        showNotice(notice);
    }

    @Override
    public void showMessage(String message, int type) {
        addLine(message);
    }

    @Override
    public void setOnlineCount(int count) {
        // the room's entry price (enterRoom's result 3): paying it lets the user in
        ConfirmDialog pay = new ConfirmDialog(this);
        pay.setMessage(getString(com.ralnenix.kalaok.R.string.room_entry_price, count));
        pay.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase button) {
                finish();
            }

            @Override
            public void onRightClicked(IUIViewBase button) {
                presenter.enterRoomPay("", roomId);
            }
        });
        pay.show();
    }

    @Override
    public void updateGiftCount(int giftCount) {
        audienceCount = giftCount;
        countView.setText(String.valueOf(giftCount));
    }

    @Override
    public void updateDuration(long duration, long total) {
    }

    @Override
    public void updateMicList(ArrayList<ILiveMicModel> list) {
        sortMicDialog().getMicList().setData(list);
        sortMicDialog().setTipText(String.valueOf(list.size()));
        if (list.isEmpty()) {
            sortMicDialog().showEmptyState();
        } else {
            sortMicDialog().hideEmptyState();
        }
    }

    @Override
    public void updateMicMedia(ILiveMicMediaModel data) {
        onStartLive(data);
    }

    @Override
    public void updateUserList(ArrayList<ILiveUserModel> list, boolean isRefresh) {
        audienceListPopup().setAudienceList(list);
        if (AudienceActivity.getInstance() != null && AudienceActivity.isActive) {
            AudienceActivity.getInstance().updateAudienceList(list);
        }
    }

    @Override
    public void appendUsers(ArrayList<ILiveUserModel> list) {
        audienceListPopup().appendAudienceList(list);
    }

    @Override
    public void showSongList(String kId, ArrayList<IMvLibSongModel> list) {
    }

    @Override
    public void showSearchResult(String kId, ArrayList<IMvLibSongModel> list) {
    }

    @Override
    public void showImageList(ArrayList<String> urls) {
    }

    @Override
    public void showOfferUsers(String number, ArrayList<IOfferUserModel> users, String keyword) {
        offerListPopup().getListView().setData(users);
        if (users.isEmpty()) {
            offerListPopup().showEmptyMessage(keyword);
        }
    }

    private void addButton(ViewGroup row, int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button);
    }

    @Override
    public void updateGiftList(ArrayList<ILiveGiftModel> list) {
        giftRow.removeAllViews();
        for (final ILiveGiftModel gift : list) {
            Button button = new Button(this);
            button.setText(gift.getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGift(gift);
                }
            });
            giftRow.addView(button);
        }
    }

    /** One of the gift to the singer on the mic, or, with nobody on it, to the room's owner. */
    private void sendGift(ILiveGiftModel gift) {
        boolean toSinger = onMic != null && onMic.getUser() != null;
        int receiver = toSinger ? onMic.getUser().getId() : roomOwner;
        presenter.sendGift(receiver, gift, 1, 0, 0, 1, false, 1, !toSinger);
    }

    @Override
    public void hideGiftPanel(int type) {
    }

    @Override
    public void addChatMessage(ILiveMessageModel msg) {
        addLine(line(msg));
    }

    @Override
    public void addMessageAt(int pos, ILiveMessageModel msg) {
        String text = line(msg);
        if (text == null) {
            return;
        }
        messages.add(Math.max(0, Math.min(pos, messages.size())), text);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSystemMessage(ILiveMessageModel msg) {
        addLine(line(msg));
    }

    @Override
    public void showGiftMessage(ILiveMessageModel msg) {
        addLine(line(msg));
    }

    @Override
    public void showLikeMessage(ILiveMessageModel msg) {
        addLine(line(msg));
    }

    @Override
    public void showWelcomeMessage(ILiveMessageModel msg) {
        // the room's barrages (onReceiveBarrage)
        barrageController.appendMessage(msg);
    }

    @Override
    public void showRedPacketMessage(ILiveMessageModel msg) {
        // a room's packet (SEND_RED_PACKAGE) names its sender and the words left with it
        if (msg.getRedPacket() != null && msg.getRedPacket().user != null) {
            addLine(new PacketLine(msg.getRedPacket().dhbid, getString(com.ralnenix.kalaok.R.string.red_packet_rec_first_tip,
                    msg.getRedPacket().user.getName()) + " " + msg.getRedPacket().getLeaveMsg()));
            return;
        }
        addLine(line(msg));
    }

    @Override
    public void showPrivateMessage(ILiveMessageModel msg) {
        if (msg.getUserId() == myId()) {
            addLine(line(msg));
            return;
        }
        // a member's line goes to the private chat with them, the other side of the own lines
        PrivateChatModel row = new PrivateChatModel();
        row.setChatType(PrivateChatModel.ChatType.SENTTEXT);
        row.setData(msg.getUserId(), msg.getUserName(), msg.getImage(), msg.getText());
        privateChat(msg.getUserId(), msg.getUserName()).getPrivateChats().add(row);
        showPrivateChat(msg.getUserId(), msg.getUserName());
    }

    @Override
    public void showGiftAnimation(int position, ILiveGiftModel gift, int count, int type, int id, boolean isSelfSend) {
        if (gift != null) {
            addLine(gift.getName() + " x" + count);
        }
    }

    @Override
    public void showBanner(String url) {
    }

    @Override
    public void onShare() {
    }

    @Override
    public void onMute() {
        presenter.setMute(true);
    }

    @Override
    public void onUnmute() {
        presenter.setMute(false);
    }

    @Override
    public void onPause2() {
        presenter.pausePlay();
    }

    @Override
    public void onResume2() {
        presenter.resumePlay();
    }

    @Override
    public void onStop2() {
        // the presenter's call when a mic that sings no song (清唱) starts: it has no lyric
        resetLrcState();
    }

    @Override
    public void onFinish2() {
        finish();
    }

    @Override
    public void showNotice(String notice) {
        if (notice != null) {
            noticeView.setText(notice);
        }
    }

    @Override
    public void showError() {
        hideProgress();
        noticeView.setText(com.ralnenix.kalaok.R.string.play_error);
    }

    @Override
    public void showToast(String text) {
        if (text != null && text.length() > 0) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideGiftPanel() {
        hideGiftPanel(0);
    }

    @Override
    public void showMessageWithCode(String message, int code) {
        showToast(message);
    }

    @Override
    public void addMessage(ILiveMessageModel msg) {
        addChatMessage(msg);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void exitRoom() {
        // one who owns the room or sang in it leaves through the live's summary
        if (sang || roomOwner == myId()) {
            presenter.loadEndLiveInfo(roomId);
        } else {
            finish();
        }
    }

    private static int myId() {
        return KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
    }

    /** The presenter's call once the mic's player is let go (the mic ended): nobody sings until the next starts. */
    @Override
    public void onHideProgressSafe() {
        if (!isFinishing()) {
            hideProgress();
            onMic = null;
            noticeView.setText("");
        }
    }

    /** A room packet's line in the room's chat, with the packet's id. */
    private static final class PacketLine {
        final int id;
        final String text;

        PacketLine(int id, String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    @Override
    public void showFreeAction(boolean isSelf, int count) {
    }
}
