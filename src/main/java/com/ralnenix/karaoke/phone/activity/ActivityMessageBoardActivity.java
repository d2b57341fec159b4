/*
 * Shows the message board for one activity: a title bar with a back button sits above a paged,
 * refreshable list of community comments that has a comment input panel attached. onCreate reads
 * the activity id and the activity owner's id from the launching intent, builds the title and the
 * list, then creates a MessageBoardController. The controller's listener callbacks push loaded
 * comments, errors and row removals back into the list. The list's refresh and load-more, the send
 * panel and long-click deletion all call the same controller. Audio recording permission is
 * requested when voice input stops, and onRequestPermissionsResult handles the answer.
 */
package com.ralnenix.karaoke.phone.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.controller.messageBoard.MessageBoardController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CommentItemBase;
import com.ralnenix.karaoke.impls.ui.widget.EmojiCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.OtherCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.TextCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.VoiceCommentItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.messageBoard.IActivityMessageBoardController;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.comment.AudioPlayer;
import com.ralnenix.karaoke.phone.comment.CommentEmojiView;
import com.ralnenix.karaoke.phone.comment.CommentPanel;
import com.ralnenix.karaoke.phone.comment.CommentPanel2;
import com.ralnenix.karaoke.phone.comment.CommentPopup;
import com.ralnenix.karaoke.phone.comment.PagedListPanel;
import com.ralnenix.karaoke.phone.comment.VoiceCommentRecorder;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class ActivityMessageBoardActivity extends BaseActivity {
    /**
     * Used by the item click handler to open a page for the clicked comment's id.
     */
    IPageSwitcher pageSwitcher = new ActivityPageSwitcher(this);

    TitleBarView titleView;
    /**
     * Holds both the comment list and the comment input panels; it is assigned in initCommentView,
     * so anything touching it must run after that.
     */
    PagedListPanel<ICommunityCommentModel> commentView;

    /**
     * Both ids come from intent extras and stay -1 when an extra is absent; activityUserId is
     * compared with the logged-in user's id to allow deletion.
     */
    int activityId;
    int activityUserId;

    /**
     * Must run before initCommentView, because the list and popup use titleView.getLeft2() as
     * their top margin.
     */
    public void initTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addTextButton(ResourceUtil.getString(R.string.activity_lyb_title));
        titleView.setHeight(100);
        root.addChild(titleView);

        // Tapping anywhere on the root hides the soft keyboard.
        root.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiView) {
                AppHelper.hideKeyboardForActivity(ActivityMessageBoardActivity.this);
            }
        });

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase v) {
                AppHelper.hideKeyboardForActivity(ActivityMessageBoardActivity.this);
                AudioPlayer.getInstance(ActivityMessageBoardActivity.this);
                // isPlaying is read as a static flag, and playback is stopped only when it is set
                // before the screen finishes.
                if (AudioPlayer.isPlaying) {
                    AudioPlayer.getInstance(ActivityMessageBoardActivity.this).stop();
                }
                finish();
            }

            @Override
            public void onRightClick(IUIViewBase v) {
            }
        });
    }

    public void initCommentView() {
        // The binder places the input panel and emoji view at layout rule 12, and gives the popup
        // the same margins as the list so it sits below the title bar.
        commentView = new PagedListPanel<ICommunityCommentModel>(this, getWindow(), true, true, true, new CommentPanel2.PanelBinder() {
            @Override
            public void onPanelsCreated(CommentPanel panel, CommentEmojiView emojiView, CommentPopup popup, VoiceCommentRecorder recorder) {
                root.addChildAtRule(panel, 12);
                root.addChildAtRule(emojiView, 12);
                root.addChildWithMargins(popup, 0, 3, titleView.getLeft2());
            }
        });
        commentView.setActionListener(new CommentPanel2.ActionListener() {
            @Override
            public void onEmojiClosed() {
            }

            @Override
            public void onPanelOpened() {
            }

            @Override
            public void onVoiceStart() {
            }

            @Override
            public void onVoiceStop() {
                // The request code 4375 is matched in onRequestPermissionsResult; this call needs
                // API 23 or later.
                ActivityMessageBoardActivity.this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 4375);
            }
        });
        commentView.setSendListener(new CommentPanel2.SendListener() {
            @Override
            public void onDismissed() {
                // Dismissing the input panel re-runs controller init, reloading the board.
                messageBoardController.init();
            }

            @Override
            public void onSend(int typeId, Object userData) {
            }

            @Override
            public void onSendText(int typeId, String commentText, Object userData) {
                // Forwards the type id and text to the controller, then refreshes the host panel
                // right after handing the message off.
                messageBoardController.sendMessage(typeId, commentText);
                commentView.helper.refreshHost();
            }
        });
        commentView.setSize(-1, -1);
        root.addChildWithMargins(commentView, 0, 3, titleView.getLeft2());

        commentView.getList().setItemWithTypeListener(new IListViewItemWithTypeListener<ICommunityCommentModel>() {

            @Override
            public int getItemTypeCount() {
                // Must equal the number of distinct values getItemType can return, which are 0 to
                // 3.
                return 4;
            }

            @Override
            public int getItemType(ICommunityCommentModel data) {
                // Text maps to 0, emoji to 1 and voice to 2; any other content type falls through
                // to 3, which createItem renders as an OtherCommentItem.
                if (data.getContentType() == ICommunityCommentModel.CommunityCommentType.text) {
                    return 0;
                } else if (data.getContentType() == ICommunityCommentModel.CommunityCommentType.emoji) {
                    return 1;
                } else if (data.getContentType() == ICommunityCommentModel.CommunityCommentType.voice) {
                    return 2;
                }
                return 3;
            }

            @Override
            public IUIListItem<ICommunityCommentModel> createItem(int type) {
                final CommentItemBase item;
                if (type == 0) {
                    item = new TextCommentItem(ActivityMessageBoardActivity.this);
                } else if (type == 1) {
                    item = new EmojiCommentItem(ActivityMessageBoardActivity.this);
                } else if (type == 2) {
                    item = new VoiceCommentItem(ActivityMessageBoardActivity.this);
                } else {
                    item = new OtherCommentItem(ActivityMessageBoardActivity.this);
                }
                // only the comment's author or the activity's owner may delete it
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is read at click time, so the data looked up is whatever
                        // row this item currently shows.
                        final int position = item.getPosition();
                        final ICommunityCommentModel data = commentView.getList().getData().get(position);
                        int id = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId();
                        if (id == data.getUser().getId() || id == activityUserId) {
                            DialogHelper.showConfirm(ActivityMessageBoardActivity.this, ResourceUtil.getString(R.string.activity_delete_ly), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase uiView) {
                                }

                                @Override
                                public void onRightClicked(IUIViewBase uiView) {
                                    // Passes both the list position and the comment id; the
                                    // position lets the row be removed locally through
                                    // onPageChanged.
                                    messageBoardController.deleteMessage(position, data.getId());
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                        }
                        // The long click is consumed whether or not the dialog was shown.
                        return true;
                    }
                });
                return item;
            }
        });
        commentView.getList().setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // The string argument selects the mode: "load" reloads from the start and
                // "loadMore" appends the next page.
                messageBoardController.loadComments("load");
            }

            @Override
            public void onLoadMore() {
                messageBoardController.loadComments("loadMore");
            }
        });
        commentView.getList().setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppHelper.hideKeyboardForActivity(ActivityMessageBoardActivity.this);

                ICommunityCommentModel data = commentView.getList().getData().get(position);
                // The panel's back handling runs first, so any open input closes before the page
                // switch.
                commentView.onBackPressed();
                pageSwitcher.showEmptyPageAt(data.getId());
            }
        });
    }

    MessageBoardController messageBoardController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityId = getIntent().getIntExtra("activityId", -1);
        activityUserId = getIntent().getIntExtra("activityUserId", -1);

        initTitle();
        initCommentView();
        // Created after both views; the listeners set up in initCommentView read this field only
        // when they fire.
        messageBoardController = new MessageBoardController(activityId, activityUserId);
        messageBoardController.setControlListener(new IActivityMessageBoardController.IActivityMessageBoardControlListener() {
            @Override
            public void onCommentsLoaded(ArrayList<ICommunityCommentModel> list) {
                // An empty first page shows noBoardView instead of items; a non-empty one replaces
                // the items and scrolls back to the top.
                if (list.size() == 0) {
                    commentView.getList().showEmptyView(commentView.noBoardView);
                } else {
                    commentView.getList().setItems(list);
                    commentView.getList().scrollToPosition2(0);
                }
            }

            @Override
            public void onMoreCommentsLoaded(ArrayList<ICommunityCommentModel> list) {
                // An empty extra page triggers a toast offset 24 below the title height.
                // completeLoadMore runs in both branches so the load-more state always ends.
                if (list.size() > 0) {
                    commentView.getList().addItems(list);
                } else {
                    Toasts.showToast(ActivityMessageBoardActivity.this, getResources().getString(R.string.load_more_no), titleView.getTitleHeight() + 24);
                }
                commentView.getList().completeLoadMore();
            }

            @Override
            public void onMessageSent(String activityText) {
                Toasts.showToast(ActivityMessageBoardActivity.this, activityText);
            }

            @Override
            public void showError(String resultInfo) {
                // Any error shows the network error view; resultInfo is not displayed.
                commentView.list.showEmptyView(commentView.netErrorView);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onPageChanged(int position) {
                // Removes the row at position from the backing data, then completeRefresh ends the
                // list's refresh state.
                commentView.getList().getData().remove(position);
                commentView.getList().completeRefresh();
            }

            // id of the last comment in the list
            @Override
            public int getCommentCount() {
                // Precondition: the list holds at least one comment. For example, with 20 items
                // lastIndex is 19 and the id of the item at index 19 is returned.
                int lastIndex = commentView.getList().getData().size() - 1;
                return commentView.getList().getData().get(lastIndex).getId();
            }
        });
        messageBoardController.init();
    }

    @Override
    protected void onKeyBack() {
        // Back goes to the comment panel first, for example to close the input or emoji view; the
        // activity handles it only when the panel does not consume it.
        if (!commentView.onBackPressed()) {
            super.onKeyBack();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 4375 is the request code used by both recording-permission requests in this class.
        if (requestCode == 4375) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityRegistry.register(getWindow());
                registerFinish();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // On denial, a dialog explains why recording is needed. Cancel finishes the
                // screen, while confirm asks again, which comes back into this method.
                DialogHelper.showConfirm(ActivityMessageBoardActivity.this, ResourceUtil.getString(R.string.record_authorization), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase uiView) {
                        finish();
                    }

                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onRightClicked(IUIViewBase uiView) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 4375);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is a static field of the reply screen. When it is set, returning here reloads
        // the board, and the flag is not cleared in this class.
        if (ActivityMessageReplyActivity.needsRefresh)
            messageBoardController.init();

    }
}
