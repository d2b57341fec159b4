/*
 * Shows a pager of works with one playing at a time, and routes callbacks from three sources into
 * it: the play engine through engineListener, UgcPlayControllerImpl through this fragment as both
 * its listeners, and each page's item view. playIndex is the one cursor they all share.
 * playCurrent moves itemView, barrageList and commentList to the page at that index, so controller
 * results that arrive afterwards are drawn on that page. pages caches each WorkPage by position
 * and is emptied when a work is deleted, because positions then shift. onCreate builds the views,
 * engine and controller before the first playCurrent, which uses all three.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.gift.GiftSender;
import com.ralnenix.karaoke.impls.ugc.play.UgcPlayControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TextCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.UgcPlayItemView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.impls.business.base.BusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetDmListResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcPlayController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityDmModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRelatedUserModel;
import com.ralnenix.karaoke.interfaces.model.ISongShelfStateModel;
import com.ralnenix.karaoke.interfaces.model.ISoundModel;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngine;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngineListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIUgcPlayItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import me.lxw.dtl.scale.ScreenAdapter;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * The work (ugc) playback page hosted by UgcPlayActivity. Its pager holds a page for each of the
 * works it was given (playList models or playIdList ids): a UgcPlayItemView, the work's barrage
 * lines, its actions and its comments. It plays the work at playIndex through the ugc play engine
 * (from curPosition, when given, once it plays), loads its info and comments through
 * UgcPlayControllerImpl and its barrage lines, and, when one finishes, logs the play and moves on to
 * the next work; a swipe plays the work swiped to. A tap on a comment opens its replies; the actions
 * comment, send a flower, give a gift (the VIP ranking page, where gifts are given) and download the
 * work; the operation given opens the comments or gifts at once.
 */
public class UgcPlayFragmentPage extends BaseFragment implements IUgcPlayController.IUgcPlayControllerListeren,
        UgcPlayControllerImpl.PlayListener, IUIUgcPlayItem.IUIUgcPlayItemListener {

    /**
     * Told by the page when it needs the microphone, so the activity can ask for it.
     */
    public interface Callback {
        /**
         * Called from onShelfStateLoaded only on Android M or later, and only while RECORD_AUDIO
         * is not granted.
         */
        void onComplete2();
    }

    Callback pageListener;
    /**
     * Works given as models. When non-null it wins over playIdList in workCount and getUgcId, and
     * currentUgc is taken straight from it.
     */
    ArrayList<ICommunityUgcModel> playList;
    /**
     * Works given only by id, used when playList is null; the model of such a work arrives later
     * in onUgcInfoLoaded.
     */
    ArrayList<Integer> playIdList;
    /**
     * Cursor into whichever list is in use. It is changed by a swipe, by onPlayFinished and by
     * onDeleted, and each change is followed by playCurrent.
     */
    int playIndex;
    int activityCreatorId;
    /**
     * Position handed in through the arguments. It is applied once in the engine listener's onStop
     * and then reset to 0, so later works start from the beginning.
     */
    int curPosition;
    /**
     * Compared by identity with ToViewParams.PageOperation constants in onCreate; null opens
     * nothing.
     */
    Object operation;
    UgcPlayControllerImpl controller;
    IUgcPlayEngine playEngine;
    IPageSwitcher pageSwitcher;
    /**
     * This and the next three fields point at views of the page at playIndex; playCurrent repoints
     * them, and callbacks write through them.
     */
    UgcPlayItemView itemView;
    UITextView numberView;
    UILinearLayout commentList;
    UILinearLayout barrageList;
    PagerView pager;
    /**
     * Pages keyed by pager position and built lazily by page(position). onDeleted clears it
     * because a removal shifts every later position.
     */
    final SparseArray<WorkPage> pages = new SparseArray<>();
    GiftSender flowerSender;
    /**
     * Model of the work now playing; null while a work given only by id waits for its info.
     */
    ICommunityUgcModel currentUgc;
    /**
     * This and vipUsers are kept from the last onUgcInfoLoaded, so clicks on the item view can map
     * a position to a user.
     */
    ArrayList<IRelatedUserModel> relatedUsers;
    ArrayList<IUgcVipModel> vipUsers;

    public void setPageListener(Callback listener) {
        pageListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both lists stay null, workCount is 0 and playCurrent returns at once.
        Bundle args = getArguments();
        if (args != null) {
            playList = args.getParcelableArrayList("playList");
            playIdList = args.getIntegerArrayList("playIdList");
            // getInt gives 0 for a missing key, so the first work is played by default.
            playIndex = args.getInt("playIndex");
            activityCreatorId = args.getInt("activityCreatorId");
            curPosition = args.getInt("curPosition");
            operation = args.getSerializable("operation");
        }
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        // Must run before playCurrent, which writes to numberView and pager.
        initView();
        playEngine = KaraokeFactory.getInstance().getPlayFactory().getUgcPlayEngine();
        // The listener is set before anything plays, so the first onStop can apply curPosition.
        playEngine.setListener(engineListener);
        controller = new UgcPlayControllerImpl();
        controller.setControllerListener(this);
        controller.setPlayListener(this);
        flowerSender = new GiftSender();
        flowerSender.setCallback(new GiftSender.GiftSendCallback() {
            @Override
            public void onSendConfirm(int giftId, int from, int type, String workId, int num, int isPublic) {
            }

            @Override
            public void onSendError(String message) {
                showMessageText(message);
            }

            @Override
            public void onSendResult(boolean quiet) {
                // A flower that was sent reloads the work's info, so bindUgcData shows the new
                // flower count.
                controller.loadUgcInfo();
            }
        });
        // Runs before the operation check, so currentUgc is already set for a work given as a
        // model. For a work given by id it is still null, and the owner is passed as 0.
        playCurrent();
        if (operation == ToViewParams.PageOperation.UGC弹出评论) {
            openComments();
        } else if (operation == ToViewParams.PageOperation.打开礼物) {
            openGifts();
        }
    }

    /** The pager holds a page for each work given; a swipe to another page plays its work. */
    private void initView() {
        pager = new PagerView(getActivity());
        pager.setPagerAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read from the lists each time, so the count follows removals made in onDeleted.
                return workCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view comes from the cache. destroyItem only detaches it, so a page swiped
                // back to reuses the same view and keeps its loaded content.
                View page = page(position).view;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged in onDeleted drop and re-instantiate
                // every page, instead of keeping views for positions that moved.
                return POSITION_NONE;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // playCurrent calls setCurrentItem with playIndex already updated, so this check
                // stops that call from playing the work a second time.
                if (position != playIndex) {
                    playIndex = position;
                    playCurrent();
                }
            }
        });
        ((ViewGroup) rootView.getNativeView()).addView(pager.getNativeView());
        // Shows the one-based position over the total, set in playCurrent.
        numberView = new UITextView(getActivity());
        numberView.setTextColor(0xFFFFFFFF);
        rootView.addChild(numberView, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /** One work's page: its item view, barrage lines and comments, in a ScrollView over the bar of actions. */
    class WorkPage {
        final LinearLayout view = new LinearLayout(getActivity());
        final ScrollView scroll = new ScrollView(getActivity());
        final UgcPlayItemView item = new UgcPlayItemView(getActivity());
        final UILinearLayout barrage = new UILinearLayout(getActivity());
        final UILinearLayout comments = new UILinearLayout(getActivity());
    }

    /** The page of the work at position, made when first asked for. */
    private WorkPage page(int position) {
        // Cache hit: the page's views already exist.
        WorkPage page = pages.get(position);
        if (page != null) {
            return page;
        }
        page = new WorkPage();
        // Stored before it is filled, so this position is always answered with the same page.
        pages.put(position, page);
        UILinearLayout pageLayout = new UILinearLayout(getActivity());
        pageLayout.setVertical(true);
        // the item view's texts are white: it lies on a dark ground
        page.item.setBackgroundColor(0xFF333333);
        page.item.setPlayItemListener(this);
        pageLayout.addChild(page.item);
        page.barrage.setVertical(true);
        pageLayout.addChild(page.barrage);
        UILinearLayout actionRow = new UILinearLayout(getActivity());
        actionRow.setVertical(false);
        actionRow.setBackgroundColor(0xFFFFFFFF);
        // Four actions are added in this order to a row under the scrolling content.
        addAction(actionRow, R.string.speak_something, new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                openComments();
            }
        });
        addAction(actionRow, R.string.ugc_bottom_sh, new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // getUgcId reads playIndex at click time, so the flower goes to the work that is
                // selected then.
                flowerSender.sendFlowers(getUgcId(), 1, 1);
            }
        });
        addAction(actionRow, R.string.friend_circle_send_gift, new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                openGifts();
            }
        });
        addAction(actionRow, R.string.emojis_text_xz, new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Does nothing while the model of a work given by id has not arrived.
                if (currentUgc != null) {
                    controller.downloadWork(currentUgc);
                }
            }
        });
        page.comments.setVertical(true);
        pageLayout.addChild(page.comments);
        page.scroll.addView(pageLayout.getNativeView());
        // the page: its content scrolls above the bar of actions, which stays at the bottom
        page.view.setOrientation(LinearLayout.VERTICAL);
        // Full width, zero height and weight 1, so the scroll takes all the height the action row
        // leaves.
        page.view.addView(page.scroll, new LinearLayout.LayoutParams(-1, 0, 1));
        // The action row has a fixed height of 140, scaled to the screen by ScreenAdapter.
        page.view.addView(actionRow.getNativeView(), new LinearLayout.LayoutParams(-1, ScreenAdapter.scale(140)));
        return page;
    }

    private void addAction(UILinearLayout row, int text, IUIViewBase.OnClickListener listener) {
        UITextView action = new UITextView(getActivity());
        action.setText(ResourceUtil.getString(text));
        // 17 is Gravity.CENTER.
        action.setGravity(17);
        action.setTextSize(42);
        action.setTextColor(0xFF444444);
        action.setSize(0, -1);
        action.setOnClickListener(listener);
        row.addChild(action, 1, 17);
    }

    /** The work's comment page, where comments are written. */
    private void openComments() {
        // With no works, getUgcId would index an empty list.
        if (workCount() > 0) {
            // The owner id is 0 while the model or its user is not known.
            pageSwitcher.showPageTriple(getUgcId(), currentUgc == null || currentUgc.getUser() == null ? 0
                    : currentUgc.getUser().getId(), 0);
        }
    }

    /** The work's VIP ranking, where gifts are given to it. */
    private void openGifts() {
        if (workCount() > 0) {
            // As in openComments, a missing model or user gives owner id 0 and an empty name.
            ICommunityUserModel owner = currentUgc == null ? null : currentUgc.getUser();
            pageSwitcher.showPageWithTitleAndCount(getUgcId(), owner == null ? 0 : owner.getId(),
                    owner == null ? "" : owner.getName(), 0);
        }
    }

    private int workCount() {
        // playList takes precedence even when both lists were given.
        if (playList != null) {
            return playList.size();
        }
        return playIdList == null ? 0 : playIdList.size();
    }

    /**
     * Starts the work at playIndex: the engine plays a given model at once, and the controller
     * loads the info (which also carries the model of a work given only by id) and comments.
     */
    private void playCurrent() {
        int count = workCount();
        // An index out of range, including any index into an empty list, plays nothing.
        if (playIndex < 0 || playIndex >= count) {
            return;
        }
        // For example, playIndex 2 of 5 works shows "3/5".
        numberView.setText((playIndex + 1) + "/" + count);
        WorkPage page = page(playIndex);
        itemView = page.item;
        barrageList = page.barrage;
        commentList = page.comments;
        // This fires onPageSelected with position equal to playIndex, so no second playCurrent
        // follows.
        pager.setCurrentItem(playIndex);
        // A work given by id has no model yet. The engine is started later from onUgcInfoLoaded.
        currentUgc = playList != null ? playList.get(playIndex) : null;
        if (currentUgc != null) {
            startEngine(currentUgc);
        }
        // The controller is restarted only after the current views are repointed, so the results
        // of this init are drawn on this page.
        controller.release();
        controller.init();
        loadBarrage();
    }

    /** The work's barrage, shown line by line under it. */
    private void loadBarrage() {
        // Captured now, so a reply that arrives after a swipe still fills the page it was asked
        // for, not the newly current one.
        final UILinearLayout list = barrageList;
        list.removeAllChildren();
        KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().getUgcDmList(getUgcId(), 0, 20,
                new BusinessListener<IUgcGetDmListResult>() {
                    @Override
                    public void onLoadComplete(IUgcGetDmListResult result, Object tag) {
                        for (ICommunityDmModel dm : result.getDmList()) {
                            UITextView line = new UITextView(getActivity());
                            // The name and a full-width colon come before the content, and the
                            // content stands alone when there is no user. For example, user "Ann"
                            // with content "hi" gives "Ann：hi".
                            line.setText((dm.getUser() == null ? "" : dm.getUser().getName() + "：") + dm.getContent());
                            list.addChild(line);
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                    }
                }, null);
    }

    /** Tells the server that the work was played to its end, which counts the play. */
    private void uploadPlayLog() {
        // A work given by id whose info has not arrived is not logged.
        if (currentUgc == null) {
            return;
        }
        // Sends the play URL, the current time, 0, the engine's duration, the work id as text, and
        // 1 for an audio work or 0 otherwise; both results are ignored.
        KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().uploadUgcFileInfo(currentUgc.getPlayUrl(),
                System.currentTimeMillis(), 0, playEngine.getDuration(), String.valueOf(currentUgc.getId()),
                currentUgc.getType() == ICommunityUgcModel.CommunityUgcType.audio ? 1 : 0, "",
                new BusinessListener<IBaseBusinessResult>() {
                    @Override
                    public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                    }
                });
    }

    private void startEngine(ICommunityUgcModel ugc) {
        playEngine.setMedia(ugc);
        playEngine.play();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A user home page opened from here (request 3) may have changed the follow state, so
        // the work's info is loaded again.
        if (requestCode == 3 && controller != null && workCount() > 0) {
            controller.loadUgcInfo();
        }
    }

    public void hideNumberView() {
        // numberView is null until initView runs in onCreate.
        if (numberView != null) {
            numberView.setVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is stopped before it is released. The null checks cover a destroy that comes
        // before onCreate set these fields.
        if (playEngine != null) {
            playEngine.stop();
            playEngine.release();
        }
        if (controller != null) {
            controller.release();
        }
    }

    private void showMessageText(String message) {
        // Messages are ignored when they are null or when the fragment has no activity.
        if (message != null && getActivity() != null) {
            Toasts.showDefaultToast(getActivity(), message);
        }
    }

    /**
     * Created with the fragment and attached to the engine in onCreate.
     */
    final IUgcPlayEngineListener engineListener = new IUgcPlayEngineListener() {
        @Override
        public void onViewAttached(View view) {
            // A video work's surface goes behind the work's page.
            if (view.getParent() == null) {
                ((ViewGroup) rootView.getNativeView()).addView(view, 0);
            }
        }

        @Override
        public void onViewClick(View view) {
        }

        @Override
        public void onTitleChanged(String title) {
        }

        @Override
        public void onTagsLoaded(ArrayList<String> list) {
        }

        @Override
        public void onBack() {
            // The engine's back request closes this page through BaseFragment.goBack.
            goBack();
        }

        @Override
        public BaseVideoView getUiContainer() {
            // No UI container is supplied to the engine.
            return null;
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onViewLayout(View view, int left, int top, int right, int bottom) {
        }

        /** The engine's player is prepared and playing: a work handed over playing goes on from its place. */
        @Override
        public void onStop() {
            // For example, curPosition 30000 seeks once to 30000 and becomes 0, so the next start
            // of any work plays from its beginning.
            if (curPosition > 0) {
                playEngine.setPosition(curPosition);
                curPosition = 0;
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onComplete() {
            // The log is sent first because it reads currentUgc and the engine's duration, and
            // onPlayFinished would switch both to the next work.
            uploadPlayLog();
            onPlayFinished();
        }
    };

    // IUgcPlayControllerListeren

    @Override
    public int getDuration() {
        // Duration, position and pause are delegated to the engine for the controller.
        return playEngine.getDuration();
    }

    @Override
    public void onPlayPaused() {
        playEngine.pause();
    }

    @Override
    public int getPlayPosition() {
        return playEngine.getPosition();
    }

    @Override
    public IPageSwitcher getPageSwitcher() {
        return pageSwitcher;
    }

    @Override
    public IMessageManager getMessageManager() {
        return MessageManager.getInstance();
    }

    @Override
    public void onShelfStateLoaded(ISongShelfStateModel shelfState, UgcPlayControllerImpl.UgcPlayAction playAction) {
        // Singing along opens the record page, which needs the microphone.
        if (pageListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            pageListener.onComplete2();
        }
    }

    @Override
    public void onPlayFailed(String erroInfo) {
        showMessageText(erroInfo);
    }

    @Override
    public void onPlayFinished() {
        // The last work stops the sequence without wrapping. For example, with 3 works and
        // playIndex 2, 3 < 3 fails and nothing more plays.
        if (playIndex + 1 < workCount()) {
            playIndex++;
            playCurrent();
        }
    }

    @Override
    public void onDataError(IDataSourceError error) {
        showMessageText(error.getErrorMessage());
    }

    @Override
    public void onSongSelected(String id) {
        showMessageText(id);
    }

    @Override
    public int getUgcId() {
        if (playList != null) {
            // Same precedence as workCount: playList first, then playIdList.
            return playList.get(playIndex).getId();
        }
        return playIdList.get(playIndex);
    }

    @Override
    public void onDeleted() {
        if (playList != null) {
            // This and the next remove call take an int index, so the Integer list is shortened by
            // position, not by value.
            playList.remove(playIndex);
        } else {
            playIdList.remove(playIndex);
        }
        // Playback stops before the lists are examined, so the removed work never keeps playing.
        playEngine.stop();
        if (workCount() == 0) {
            // Removing the last remaining work closes the activity.
            finishActivity();
            return;
        }
        // For example, deleting index 2 of 3 works leaves 2, so playIndex becomes 1; otherwise the
        // next work slides into the same index.
        if (playIndex >= workCount()) {
            playIndex = workCount() - 1;
        }
        // Cached pages belong to old positions. Clearing them and notifying with POSITION_NONE
        // makes the pager rebuild every page.
        pages.clear();
        pager.getAdapter().notifyDataSetChanged();
        playCurrent();
    }

    @Override
    public ViewGroup getToastAnchor() {
        return (ViewGroup) rootView.getNativeView();
    }

    // UgcPlayControllerImpl.PlayListener

    @Override
    public void onSongLoaded(IMvLibSongModel song) {
        // A song loaded by the controller is handed back to it to play.
        controller.playMvLibSong(song);
    }

    @Override
    public void onUgcDeleteSuccess(String message) {
        showMessageText(message);
        // A confirmed delete takes the same path as onDeleted.
        onDeleted();
    }

    @Override
    public void onFollowSuccess(String message) {
        showMessageText(message);
    }

    @Override
    public void showMessage(String message) {
        showMessageText(message);
    }

    @Override
    public void onCommentsFailed(String message) {
        showMessageText(message);
    }

    @Override
    public void onGiftFailed(String message) {
        showMessageText(message);
    }

    @Override
    public void onDownloadUrlLoaded() {
    }

    @Override
    public void onGiftSent(boolean flag, String model) {
    }

    @Override
    public void onCommentsLoaded(ArrayList<ICommunityCommentModel> arraylist, Object loadCondition) {
        // The "no comments" prompt shows for both a null and an empty list.
        itemView.setCommentPromptVisible(arraylist == null || arraylist.isEmpty());
        // Cleared first, so a reload replaces the old rows instead of adding to them.
        commentList.removeAllChildren();
        if (arraylist == null) {
            return;
        }
        for (final ICommunityCommentModel comment : arraylist) {
            TextCommentItem item = new TextCommentItem(getActivity());
            item.setModel(comment);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the comment's replies with the comment id and the current work id.
                    pageSwitcher.showPageWithTab(comment.getId(), getUgcId());
                }
            });
            commentList.addChild(item);
        }
    }

    @Override
    public void onUgcInfoLoaded(ArrayList<IRelatedUserModel> relatedUserModels, ArrayList<IUgcVipModel> ugcVipModels,
                                ICommunityUgcModel model, ISoundModel soundModel, int ugcUserAttentionStatus, int totalPrice) {
        relatedUsers = relatedUserModels;
        vipUsers = ugcVipModels;
        // Only the first info for a work given by id starts the engine. Later reloads, such as
        // after flowers or a follow, find currentUgc set and do not restart playback.
        if (currentUgc == null && model != null) {
            // A work given only by id gets its model here, and starts playing now.
            currentUgc = model;
            startEngine(model);
        }
        // The flower count is 0 when no model came with the info.
        itemView.bindUgcData(relatedUserModels, ugcVipModels, model, soundModel, totalPrice,
                model == null ? 0 : model.getFlowerNumber());
        // the work's header is the first row of its comment list, shown with an empty comment
        itemView.bindData(ModelFactory.getInstance().createCommunityCommentModel());
    }

    @Override
    public void onChorusSongInfoLoaded(IMvLibSongModel originalSong, IMvLibSongModel songModel) {
    }

    @Override
    public void onSendLiveGift(int uid, int liveGiftLocal, int roomId, String giftJson, int einBuy, int price) {
    }

    @Override
    public void onUgcInfoFailed(String message) {
        showMessageText(message);
    }

    @Override
    public void onAttentionStatusLoaded(String message, int attentionStatus) {
    }

    // IUIUgcPlayItem.IUIUgcPlayItemListener

    @Override
    public void onPlayClick() {
        // Toggles playback: playing pauses, and any other status plays.
        if (playEngine.getPlayStatus() == com.ralnenix.karaoke.interfaces.play.base.PlayStatus.play) {
            playEngine.pause();
        } else {
            playEngine.play();
        }
    }

    @Override
    public void onLikeClick() {
        controller.likeMv(getUgcId());
    }

    @Override
    public void onItemClick(int position) {
        // A related user opens that user's home page.
        if (relatedUsers != null && position < relatedUsers.size()) {
            IRelatedUserModel user = relatedUsers.get(position);
            pageSwitcher.showPageWithThreeStrings(user.getId(), user.getName(), "", "");
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // the VIP box opens the work's VIP ranking
        if (position == 2) {
            openGifts();
        }
    }

    @Override
    public void onReportClick(int position) {
        // A gift giver (vip) opens that user's home page.
        if (vipUsers != null && position < vipUsers.size() && vipUsers.get(position).getUser() != null) {
            ICommunityUserModel user = vipUsers.get(position).getUser();
            pageSwitcher.showPageWithThreeStrings(user.getId(), user.getName(), "", "");
        }
    }
}
