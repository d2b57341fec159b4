/*
 * Shows the replies under one message, lets the user post a reply to the message or to a tapped
 * reply, and lets a reply's author or the message owner delete that reply. onCreate builds a
 * hidden, centered empty view, then the title bar, then the paged comment list, then the reply
 * controller. The controller's listener feeds loaded pages, errors and menu requests back into the
 * list and into option dialogs. Refresh, load-more, send and delete all go through
 * replyController, keyed by targetId and replyToId. A zero reply count, a like or a deletion sets
 * the static needsRefresh flag, which onCreate clears.
 */
package com.ralnenix.karaoke.phone.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.messageBoard.ActivityMessageReplyController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.CommentItemBase;
import com.ralnenix.karaoke.impls.ui.widget.EmojiCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.OtherCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.TextCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.VoiceCommentItem;
import com.ralnenix.karaoke.interfaces.controller.IMessageBoardItemController;
import com.ralnenix.karaoke.interfaces.controller.messageBoard.IActivityMessageReplyController;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.comment.CommentEmojiView;
import com.ralnenix.karaoke.phone.comment.CommentPanel;
import com.ralnenix.karaoke.phone.comment.CommentPanel2;
import com.ralnenix.karaoke.phone.comment.CommentPopup;
import com.ralnenix.karaoke.phone.comment.PagedListPanel;
import com.ralnenix.karaoke.phone.comment.VoiceCommentRecorder;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.StatusBarHelper;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivityMessageReplyActivity extends BaseActivity implements IListDialog.IListDialogListener {
    /**
     * Static, so it outlives this instance and can still be read after finish; onCreate resets it
     * to false, and the controller callbacks for a zero reply count, a like or a deletion set it
     * to true.
     */
    public static boolean needsRefresh;
    TitleBarView titleBar;
    ActivityPageSwitcher actionHelper;
    ActivityMessageReplyController replyController;
    /**
     * Message id from the "id" intent extra, -1 when the extra is absent; it keys the reply
     * controller.
     */
    int targetId;
    PagedListPanel<ICommunityCommentModel> commentList;
    /**
     * Id that the next sent reply is addressed to; it starts as targetId and becomes a reply's id
     * once that row is tapped.
     */
    int replyToId;
    InputMethodManager inputMethodManager;
    IUIEmptyView emptyView;
    /**
     * Latest menu built by a controller callback; each callback replaces this reference, and
     * onItemSelected dismisses whichever dialog it holds.
     */
    MenuListDialog optionDialog;

    /**
     * Must run before initCommentList, whose list and popup are placed with margins taken from
     * titleBar.getLeft2().
     */
    public void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setTitle(getResources().getString(R.string.activity_reply_title));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.addRightButtons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase viewBase) {
                // Closes anything the comment list has open first, then hides the keyboard both
                // through the focused view's window token and through AppHelper before finishing.
                commentList.onBackPressed();
                View focus = getCurrentFocus();
                if (focus != null) {
                    inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                AppHelper.hideKeyboardForActivity(ActivityMessageReplyActivity.this);
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    actionHelper.showSuccessPage();
                } else {
                    replyController.reloadReplies();
                }
            }
        });
        titleBar.setTitleBarHeight(100);
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View focus = getCurrentFocus();
                // Consumes the touch only when a view has focus and hiding the keyboard reports a
                // change; otherwise the title bar handles the touch as usual.
                return focus != null && inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        });
        root.addChild(titleBar);
    }

    public void initCommentList() {
        // The binder places the input and emoji panels on root, and places the popup menu below
        // the title bar with the same margins as the list.
        commentList = new PagedListPanel<ICommunityCommentModel>(this, this.getWindow(), true, true, true, new CommentPanel2.PanelBinder() {
            @Override
            public void onPanelsCreated(CommentPanel panel, CommentEmojiView emojiPanel, CommentPopup popupMenu, VoiceCommentRecorder voicePanel) {
                root.addChildAtRule(panel, 12);
                root.addChildAtRule(emojiPanel, 12);
                root.addChildWithMargins(popupMenu, 0, 3, titleBar.getLeft2());
            }
        });

        commentList.setSendListener(new CommentPanel2.SendListener() {
            @Override
            public void onDismissed() {

            }

            @Override
            public void onSend(int contentType, Object content) {

            }

            @Override
            public void onSendText(int type, String text, Object extra) {
                // Sends to whatever id replyToId holds now, so after a row is tapped the reply
                // goes to that row's comment; the input is cleared afterwards.
                replyController.sendReply(replyToId, text, type);
                commentList.setText("");
            }
        });
        commentList.setSize(-1, -1);
        root.addChildWithMargins(commentList, 0, 3, titleBar.getLeft2());
        commentList.list.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for the first page, with 0 as the cursor.
                replyController.loadReplies(0, "refresh");
            }

            @Override
            public void onLoadMore() {
                // The cursor is the id of the last loaded item: with 20 items shown, index is 20
                // and the id of item 19 is passed, so the list must already hold at least one
                // item.
                int index = commentList.list.getData().size();
                //从最后一条之后获取下一页
                replyController.loadReplies(commentList.list.getData().get(index - 1).getId(), "loadMore");
            }
        });

        this.commentList.getList().setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view restarts loading from the beginning through init.
                replyController.init();
            }
        });
        commentList.getList().setItemWithTypeListener(new IListViewItemWithTypeListener<ICommunityCommentModel>() {
            @Override
            public int getItemTypeCount() {
                // Must match the four values that getItemType returns and createItem handles.
                return 4;
            }

            @Override
            public int getItemType(ICommunityCommentModel item) {
                // Maps text to 0, emoji to 1, voice to 2, and every other content type, null
                // included, to 3.
                ICommunityCommentModel.CommunityCommentType type = item.getContentType();

                if (type == ICommunityCommentModel.CommunityCommentType.text)
                    return 0;

                if (type == ICommunityCommentModel.CommunityCommentType.emoji)
                    return 1;

                if (type == ICommunityCommentModel.CommunityCommentType.voice)
                    return 2;
                return 3;
            }

            @Override
            public IUIListItem createItem(int itemType) {
                // Each item type gets its own row class, and 3 falls back to OtherCommentItem; all
                // four are cast to CommentItemBase below, so each must extend it.
                IMessageBoardItemController controller = null;
                if (itemType == 0) {
                    controller = new TextCommentItem(ActivityMessageReplyActivity.this);
                } else if (itemType == 1) {
                    controller = new EmojiCommentItem(ActivityMessageReplyActivity.this);
                } else if (itemType == 2) {
                    controller = new VoiceCommentItem(ActivityMessageReplyActivity.this);
                } else {
                    controller = new OtherCommentItem(ActivityMessageReplyActivity.this);
                }

                //回复菜单
                ((CommentItemBase) controller).setMenuEnabled(true);
                final IMessageBoardItemController itemController = controller;
                controller.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is read when the long press happens, so it matches the data
                        // the row is bound to at that moment.
                        final int position = itemController.getPosition();
                        final ICommunityCommentModel model = commentList.getList().getData().get(position);
                        int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                        //自己与主贴主可删除留言
                        if (userId == model.getUser().getId() || userId == replyController.getOwnerId()) {
                            DialogHelper.showConfirmDialog(ActivityMessageReplyActivity.this, ResourceUtil.getString(R.string.activity_delete_ly), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase confirmDialog) {

                                }

                                // Passes the reply id together with the list position captured at
                                // the long press.
                                @Override
                                public void onRightClicked(IUIViewBase confirmDialog) {
                                    //删除留言
                                    replyController.deleteReply(model.getId(), position);
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                        }
                        // The long press is consumed even when the user may not delete, so no
                        // other long-press handling runs.
                        return true;
                    }
                });

                return controller;
            }
        });

        commentList.getList().setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Redirects the next reply to the tapped comment and sets the input hint to the
                // title string followed by its author's name; replyToId stays on that comment
                // until another row is tapped.
                replyToId = commentList.getList().getData().get(index).getId();
                commentList.setHint(ResourceUtil.getString(R.string.activity_reply_title) +
                        commentList.getList().getData().get(index).getUser().getName());
            }
        });
    }

    /**
     * Must run after initCommentList and after emptyView exists, because the listener callbacks
     * use commentList, emptyView and titleBar.
     */
    public void initReplyController() {
        replyController = new ActivityMessageReplyController(targetId);
        replyController.setControlListener(new IActivityMessageReplyController.IActivityMessageReplyControlListener() {
            @Override
            public void showLoading() {
            }

            @Override
            public void onReplyCountChanged(int result) {
                // A count of 0 raises needsRefresh and closes the screen; any other count reruns
                // init to reload.
                if (result == 0) {
                    needsRefresh = true;
                    finish();
                    return;
                }
                replyController.init();
            }

            @Override
            public void setRefreshing(boolean refreshing) {
                // Shows the centered view built in onCreate while refreshing and hides it once
                // refreshing ends.
                emptyView.setVisible(refreshing);
            }

            @Override
            public void showErrorMessage(final String message) {
                // Posted to the main thread because it changes list views. It ends any load-more
                // state, then installs and shows an empty view that carries the error message.
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {
                        commentList.getList().completeLoadMore();
                        IUIEmptyView emptyViews = LoadingViews.createDefaultEmptyView(ActivityMessageReplyActivity.this, message, true);
                        commentList.getList().setEmptyView(emptyViews);
                        commentList.getList().showEmptyView(emptyViews);

                    }
                });


            }

            @Override
            public void onRepliesLoaded(ArrayList<ICommunityCommentModel> replies) {
                // Replaces the loaded data, whereas onMoreRepliesLoaded below appends to it with
                // addItems.
                commentList.getList().setItems(replies);
            }

            @Override
            public void showError(String message) {
                // Ends the load-more state so that the list can ask for another page later.
                commentList.getList().completeLoadMore();
            }

            @Override
            public void hideLoading() {
                commentList.getList().completeLoadMore();
            }

            @Override
            public void onMoreRepliesLoaded(ArrayList<ICommunityCommentModel> replies) {
                commentList.getList().addItems(replies);
            }

            @Override
            public void onReplyLiked() {
                needsRefresh = true;
            }

            @Override
            public void showEmptyView() {
                // Reruns init, the same reload used after a reply-count change and by the
                // empty-view tap.
                replyController.init();
            }

            @Override
            public void onReplySent(final String responseMessage) {
                //目前不刷新列表，不调用接口
                Toasts.showToast(ActivityMessageReplyActivity.this, responseMessage, titleBar.getTitleHeight() + 24);

            }

            @Override
            public void onReplyListEnd() {
                // Three callbacks each build a fresh menu with this activity as its listener; this
                // one has two entries, so onItemSelected can receive index 0 or 1.
                optionDialog = new MenuListDialog(ActivityMessageReplyActivity.this);
                String[] itemStrings2 = {ResourceUtil.getString(R.string.activity_reply_qxzd), ResourceUtil.getString(R.string.activity_reply_jubao)};
                optionDialog.setItems(itemStrings2);
                optionDialog.setListener(ActivityMessageReplyActivity.this);
                optionDialog.show();
            }

            @Override
            public void onListRefreshed() {
                // This menu has a single entry, so only index 0 can reach onItemSelected.
                optionDialog = new MenuListDialog(ActivityMessageReplyActivity.this);
                String[] itemStrings = {ResourceUtil.getString(R.string.activity_reply_jubao)};
                optionDialog.setItems(itemStrings);
                optionDialog.setListener(ActivityMessageReplyActivity.this);
                optionDialog.show();
            }

            @Override
            public void onCommentReported() {
                // Two entries again; it differs from the onReplyListEnd menu only in the first
                // entry.
                optionDialog = new MenuListDialog(ActivityMessageReplyActivity.this);
                String[] itemStrings1 = {ResourceUtil.getString(R.string.activity_reply_lyzd), ResourceUtil.getString(R.string.activity_reply_jubao)};
                optionDialog.setItems(itemStrings1);
                optionDialog.setListener(ActivityMessageReplyActivity.this);
                optionDialog.show();
            }

            @Override
            public void onReplyDeleted() {
                needsRefresh = true;
            }

            @Override
            public ILoginManager getLoginManager() {
                return null;
            }

        });


        // Starts loading only after the listener is attached, so every callback has a listener to
        // reach.
        replyController.init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionHelper = new ActivityPageSwitcher(this);
        // Cleared on each creation so that a value left by an earlier instance does not carry
        // over.
        needsRefresh = false;
        targetId = getIntent().getIntExtra("id", -1);
        // Replies go to the message itself until a row is tapped.
        replyToId = targetId;
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        UIRelativeLayout container = new UIRelativeLayout(this);
        container.setSize(-1, -1);
        root.addChild(container);
        //emptyView
        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.no_content), false);
        emptyView.setSize(-2, -2);
        emptyView.setVisible(false);
        container.addChildAtRule(emptyView, 13);

        StatusBarHelper.applyTitleMode(this, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);

        // Order matters: initCommentList uses titleBar, and initReplyController starts loading
        // into commentList.
        initTitleBar();
        initCommentList();
        initReplyController();
    }

    @Override
    protected void onKeyBack() {
        // The activity's own back handling runs only when the comment list reports that it did not
        // consume the key.
        if (!commentList.onBackPressed()) {
            super.onKeyBack();
        }
    }

    @Override
    public void onItemSelected(int index) {
        // Only the message owner gets the mute toggle on index 0. For the owner, index 1 goes to
        // actionHelper.showLoginRequired, and for anyone else every index does.
        int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        if (replyController.getOwnerId() == userId) {
            if (index == 0) {
                // Muting asks for confirmation first, while unmuting happens at once.
                if (!replyController.isUserMuted()) {
                    DialogHelper.showConfirmDialog(ActivityMessageReplyActivity.this, ResourceUtil.getString(R.string.activity_reply_zdtx), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase confirmDialog) {

                        }

                        @Override
                        public void onRightClicked(IUIViewBase confirmDialog) {
                            replyController.setUserMuted(true, "load");
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    replyController.setUserMuted(false, "load");
                }

            } else {
                if (index == 1) {
                    actionHelper.showLoginRequired();
                }
            }
        } else {
            actionHelper.showLoginRequired();
        }
        // Dismisses the latest menu whichever branch ran, including after a confirm dialog has
        // opened.
        optionDialog.dismiss();
    }
}
