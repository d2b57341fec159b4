/*
 * Shows the replies to one piece of content, lets the user post a text reply to that content or to
 * a chosen reply, and lets the reply's author or the content owner delete a reply. A
 * ReplyController fetches pages of replies and reports back through a ReplyListener, which fills
 * the paged list and the shared replies buffer. The field replyTargetId is written by a tap on an
 * item or by a successful load, and is read when text is sent, so it decides where each reply
 * goes. Voice playback and panel events send "stopUgc" and "resumeUgc" broadcasts to the hosting
 * activity. onCreate wires every listener before the first loadReplies call, so callbacks find
 * their views in place.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ugc.play.ReplyController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CommentItemBase;
import com.ralnenix.karaoke.impls.ui.widget.EmojiCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.OtherCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.TextCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.VoiceCommentItem;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcMessageReplyController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.comment.AudioPlayer;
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
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.dialog.ConfirmDialog;

import java.util.ArrayList;

public class UgcMessageReply extends BaseFragment {

    TitleBarView titleBar;
    PagedListPanel<ICommunityCommentModel> commentList;
    ReplyController replyController;
    int contentId;
    int contentType;
    ArrayList<ICommunityCommentModel> replies;
    //回复的评论ID
    int replyTargetId = 0;
    IUIEmptyView emptyView;
    /**
     * Optional; null is allowed and onVoiceStop checks for it before calling onReplyDone.
     */
    ReplyDoneListener listener;

    public void setListener(ReplyDoneListener listener){
        this.listener=listener;
    }

    @Override
    public boolean isAudioFocusEnabled() {
        // Stops the shared AudioPlayer if it is playing before returning the base class's answer,
        // so a reply clip does not keep sounding.
        if (AudioPlayer.getInstance(getActivity()).isPlaying) {
            AudioPlayer.getInstance(getActivity()).stop();
        }
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning true marks every touch that reaches the root as handled.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Bundle.getInt yields 0 for a missing key, so a fragment built without "id" or "type"
        // gets content id 0 and type 0.
        contentId = getArguments().getInt("id");
        contentType = getArguments().getInt("type");
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleBar.addTextButton(getResources().getString(R.string.activity_reply_title));
        titleBar.setTitleFlags(131);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj,R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                if (AudioPlayer.getInstance(getActivity()).isPlaying) {
                    AudioPlayer.getInstance(getActivity()).stop();
                }
                AppHelper.hideKeyboardForActivity(getActivity());
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        rootView.addChild(titleBar);
        emptyView = LoadingViews.createDefaultEmptyView(getActivity(), ResourceUtil.getString(R.string.no_content), false);
        emptyView.setSize(-1, -2);
        emptyView.setLayoutWeight(8);
        rootView.addChildAtRule(emptyView, 13);
        // The binder callback adds the input panel and emoji panel to the root, and places the
        // popup below the title bar with the same rule used for the list.
        commentList = new PagedListPanel<ICommunityCommentModel>(getActivity(), getActivity().getWindow(), true, true, true, new CommentPanel2.PanelBinder() {
            @Override
            public void onPanelsCreated(CommentPanel panel, CommentEmojiView emojiPanel, CommentPopup popup, VoiceCommentRecorder voiceRecorder) {
                rootView.addChildAtRule(panel, 12);
                rootView.addChildAtRule(emojiPanel, 12);
                rootView.addChildWithRule(popup, -1, 3, titleBar.getLeft2());
            }
        });
        commentList.setSize(-1, -1);
        commentList.setSendListener(new CommentPanel2.SendListener() {
            @Override
            public void onDismissed() {
                // Reloads replies when the input panel is dismissed, so anything sent while it was
                // open is shown.
                replyController.loadReplies();
                AppHelper.hideKeyboardForActivity(getActivity());
            }

            @Override
            public void onSendText(int type, String content, Object obj) {
                // Example: with contentId 10 and replyTargetId 0 or 10, the text goes to
                // replyToContent(10, ...); with replyTargetId 55 it goes to replyToReply(55, ...).
                // replyTargetId stays set after sending, so later sends keep that target until a
                // tap or a load changes it.
                if (replyTargetId != contentId && replyTargetId != 0)
                    replyController.replyToReply(replyTargetId, content, type);
                else
                    replyController.replyToContent(contentId, content, type);
                // Clears the input after handing the text to the controller; the "@name:" prefix
                // from a tap is cleared along with it.
                commentList.setText("");
            }

            @Override
            public void onSend(int type, Object obj) {

            }
        });
        commentList.getList().setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Restores the empty view's weight before reloading, because a short or empty
                // result sets it to 0.
                emptyView.setLayoutWeight(8);
                replyController.refreshReplies();
            }

            @Override
            public void onLoadMore() {
                // The id of the last loaded reply is the paging cursor: with replies whose ids are
                // 30, 29, 28 this calls loadMoreReplies(28).
                replyController.loadMoreReplies(commentList.getList().getData().get(commentList.getList().getData().size() - 1).getId());
            }
        });
        commentList.setActionListener(new CommentPanel2.ActionListener() {
            @Override
            public void onVoiceStart() {
                Log.e("voice","录音错误");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().sendBroadcast(new Intent("resumeUgc"));
                }
            }

            @Override
            public void onPanelOpened() {
                Log.e("voice","录音成功");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().sendBroadcast(new Intent("resumeUgc"));
                }



            }
            @Override
            public void onVoiceStop() {
                if (listener != null)
                    listener.onReplyDone();
            }
            @Override
            public void onEmojiClosed() {
                Log.e("voice","开始录音");
                //跳转到其他地方停止ugc播放
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Stop broadcast so UGC playback pauses when the user leaves for other input.
                    getActivity().sendBroadcast(new Intent("stopUgc"));
                }
            }


        });
        commentList.getList().setItemWithTypeListener(new IListViewItemWithTypeListener<ICommunityCommentModel>() {
            @Override
            public int getItemTypeCount() {
                // Must match the number of distinct values getItemType returns, 0 through 3.
                return 4;
            }

            @Override
            public int getItemType(ICommunityCommentModel item) {
                // Text is 0, emoji 1, voice 2, and any other comment type falls through to 3,
                // which createItem builds as OtherCommentItem.
                if (item.getContentType() == ICommunityCommentModel.CommunityCommentType.text)
                    return 0;
                if (item.getContentType() == ICommunityCommentModel.CommunityCommentType.emoji)
                    return 1;
                if (item.getContentType() == ICommunityCommentModel.CommunityCommentType.voice)
                    return 2;
                return 3;
            }

            @Override
            public IUIListItem<ICommunityCommentModel> createItem(int type) {
                final IUIListItem<ICommunityCommentModel> listItem;
                if (type == 0)
                    listItem = new TextCommentItem(getActivity());
                else if (type == 1)
                    listItem = new EmojiCommentItem(getActivity());
                else if (type == 2) {
                    listItem = new VoiceCommentItem(getActivity());
                    ((VoiceCommentItem) listItem).setVoiceListener(new VoiceCommentItem.VoiceCommentListener() {
                        @Override
                        public void onPlayStart() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().sendBroadcast(new Intent("stopUgc"));
                            }
                        }

                        @Override
                        public void onPlayComplete() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().sendBroadcast(new Intent("resumeUgc"));
                            }
                        }

                        @Override
                        public void onPlayError() {
                        }

                        @Override
                        public void onPlayAbort() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().sendBroadcast(new Intent("resumeUgc"));
                            }
                        }
                    });
                } else
                    listItem = new OtherCommentItem(getActivity());
                ((CommentItemBase) listItem).setShowAvatar(true);
                // A tap makes the tapped reply the target and fills the input with "@name:" so the
                // user sees who will be answered.
                listItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        replyTargetId = listItem.getModel().getId();
                        commentList.setInputText("@" + listItem.getModel().getUser().getName() + ":");
                    }
                });
                listItem.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The comment is read from the list data at the item's current position
                        // rather than from the item's model.
                        int curIndex = listItem.getPosition();
                        final ICommunityCommentModel comment = commentList.getList().getData().get(curIndex);
                        int curId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                        // Only the reply's author or the content owner is asked to confirm
                        // deletion; for other users the long press does nothing visible.
                        if (curId == comment.getUser().getId() || curId == replyController.getContentOwner().getId()) {
                            DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.sure_delete_reply), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase iuiViewBase) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase iuiViewBase) {
                                    // The right button, the second label in the array, deletes the
                                    // reply; the left button just closes the dialog.
                                    replyController.deleteReply(comment.getId());
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                        }
                        // Returns true in every case so the long press never also fires the click
                        // that sets a reply target.
                        return true;
                    }
                });
                return listItem;
            }
        });
        rootView.addChildWithRule(commentList, -1, 3, titleBar.getLeft2());

        // Created after the list listeners that call it; those run only on later user or load
        // events, by which time this field is set.
        replyController = new ReplyController();
        replyController.setListener(new IUgcMessageReplyController.IUgcMessageReplyControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }

            @Override
            public void showReplyAt(int position) {
                // Stores the value the controller passes into contentId, which is also what
                // getMessageCount and later sends use.
                contentId = position;
            }

            @Override
            public int getMessageCount() {
                // Gives the controller the current contentId; getReplyLimit likewise gives it
                // contentType.
                return contentId;
            }

            @Override
            public void clearReplies() {
                emptyView.setLayoutWeight(8);
                replies.clear();
                commentList.getList().removeAllItems();
                // After clearing, the list shows its delete view as the empty state.
                commentList.getList().showEmptyView(commentList.deleteView);
            }

            @Override
            public int getReplyLimit() {
                return contentType;
            }
        });
        replyController.setReplyListener(new ReplyController.ReplyListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(IDataSourceError error) {
                emptyView.setLayoutWeight(8);
                commentList.getList().completeLoadMore();
                // During a refresh the error replaces the list: a network error shows the network
                // error view, and any other error puts its message on the blank view. Outside a
                // refresh the list is kept and the message is shown as a toast.
                if (commentList.list.isRefreshing()) {
                    if (error.getErrorType() == DataSourceErrorType.network_error)
                        commentList.getList().showEmptyView(commentList.netErrorView);
                    else {
                        commentList.blankView.setLoadingText(error.getErrorMessage());
                        commentList.getList().showEmptyView(commentList.blankView);
                    }
                } else {
                    // When the list holds exactly one reply, the empty view's weight drops to 0,
                    // matching the weight onSuccess uses for short results.
                    if(commentList.getList().getData().size()==1){
                        emptyView.setLayoutWeight(0);
                    }
                    Toasts.showToast(getActivity(), error.getErrorMessage(), titleBar.getTitleHeight() + 24);
                }
            }

            @Override
            public void onToast(String message) {
                Toasts.showToast(getActivity(), message, titleBar.getTitleHeight() + 24);
            }

            @Override
            public void onSuccess(ArrayList<ICommunityCommentModel> result, Object extra) {
                emptyView.setLayoutWeight(8);
                // The buffer is created on the first successful load.
                if (replies == null)
                    replies = new ArrayList<ICommunityCommentModel>();
                commentList.getList().completeLoadMore();
                // An empty page stops the loading indicator, collapses the empty view and leaves
                // the list as it was.
                if (result.size() == 0)
                {
                    commentList.getList().hideLoading();
                    emptyView.setLayoutWeight(0);
                    return;
                }
                if (result.size() <= 0)
                    return;
                // The buffer is cleared before each page is added, so it holds only the latest
                // result, and the append branch below adds just that page.
                replies.clear();
                replies.addAll(result);
                // The input is prefilled with the controller's reply target when it has one, which
                // also sets replyTargetId; otherwise the author of the first reply in the page is
                // shown but replyTargetId is left unchanged.
                if (replyController.getReplyTarget() != null) {
                    commentList.setInputText("@" + replyController.getReplyTarget().getUser().getName() + ":");
                    replyTargetId = replyController.getReplyTarget().getId();
                } else
                    commentList.setInputText("@" + replies.get(0).getUser().getName() + ":");
                // "load" and "refresh" replace the list contents; any other extra appends. A
                // replacing page of at most one reply also hides loading and collapses the empty
                // view.
                if (extra.equals("load") || extra.equals("refresh")) {
                    commentList.getList().setItems(replies);
                    if(result.size()<=1){
                        commentList.getList().hideLoading();
                        emptyView.setLayoutWeight(0);
                    }
                }
                else
                    commentList.getList().addItems(replies);
            }
        });
        replyController.loadReplies();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open voice recording dialog when the fragment is destroyed.
        commentList.dismissRecordDialog();
    }

    /**
     * Implemented by the host to learn when a reply action has finished.
     */
    public interface ReplyDoneListener {
        void onReplyDone();
    }


}
