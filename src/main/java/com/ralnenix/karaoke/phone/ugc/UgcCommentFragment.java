/*
 * Shows the comments on one piece of content, or a message board when the "from" argument is 1,
 * with an input panel for text, emoji and voice comments. onCreate reads the id, userId and from
 * arguments, then builds the title bar and the PagedListPanel. It then wires sending, panel
 * actions, four comment item types, empty views and refresh, then creates the
 * UgcCommentController, calls init and attaches the data listener. Voice recording and playback
 * pause and resume other playback by broadcasting "stopUgc" and "resumeUgc", and the isRecording
 * flag stops a finished clip from resuming playback mid-recording. onDestroy releases the
 * controller and dismisses the record dialog.
 */
package com.ralnenix.karaoke.phone.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.ugc.play.UgcCommentController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.CommentItemBase;
import com.ralnenix.karaoke.impls.ui.widget.EmojiCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.OtherCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.TextCommentItem;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.VoiceCommentItem;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcCommentController;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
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
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class UgcCommentFragment extends BaseFragment {
    IUIBaseTitleView titleView;
    PagedListPanel<ICommunityCommentModel> commentPanel;
    UgcCommentController commentController;
    /**
     * The "id" argument. When it is -1, a sent text becomes a new comment for userId instead of a
     * reply on this content.
     */
    int contentId;
    /**
     * userId is the owner the comments belong to, and it also grants delete rights on long-press.
     * source is the "from" argument, where 1 selects the message-board title and empty view.
     */
    int userId,source;

    /**
     * Stops any voice comment that is playing through the shared AudioPlayer, then answers as the
     * base fragment does.
     */
    @Override
    public boolean isAudioFocusEnabled() {
        if(AudioPlayer.getInstance(getActivity()).isPlaying){
            AudioPlayer.getInstance(getActivity()).stop();
        }
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning true consumes every touch on the root view, so none of them is handled as
        // unconsumed by parent views.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        contentId = getArguments().getInt("id");
        userId = getArguments().getInt("userId");
        source = getArguments().getInt("from");
        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        if(source==1){
            titleView.addTextButton("留言板");
        }else {
            titleView.addTextButton(ResourceUtil.getString(R.string.ugc_bottom_pl));
        }

        titleView.setViewId(123);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // Playback is stopped before finishing, so a voice comment does not keep playing
                // after the page closes.
                if(AudioPlayer.getInstance(getActivity()).isPlaying){
                    AudioPlayer.getInstance(getActivity()).stop();
                }
                getActivity().finish();
                AppHelper.hideKeyboardForActivity(getActivity());
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });

        rootView.addChild(titleView);

        commentPanel = new PagedListPanel<>(getActivity(), getActivity().getWindow(), true, true, true,
                new CommentPanel2.PanelBinder() {
                    @Override
                    public void onPanelsCreated(CommentPanel commentPanel, CommentEmojiView emojiView, CommentPopup popup, VoiceCommentRecorder vcr) {
                        rootView.addChildAtRule(commentPanel, 12);
                        rootView.addChildAtRule(emojiView, 12);
                        // The popup gets the same top margin as the comment list, placing it below
                        // the title bar.
                        rootView.addChildWithMargins(popup, -1, 3, titleView.getLeft2());
                    }
                }
        );
        commentPanel.setSize(-1, -1);
        commentPanel.setSendListener(new CommentPanel2.SendListener() {
            @Override
            public void onDismissed() {
                commentController.init();
                AppHelper.hideKeyboardForActivity(getActivity());
            }

            @Override
            public void onSend(int type, Object data) {

            }



            @Override
            public void onSendText(int overId, String content, Object data) {
                // contentId -1 posts a new comment addressed to userId, and any other value
                // replies on contentId. The input is cleared after either call.
                if(contentId==-1)
                    commentController.sendComment(userId, content, overId);
                else
                    commentController.replyComment(contentId, content, overId);
                commentPanel.setText("");
            }
        });
        commentPanel.setActionListener(new CommentPanel2.ActionListener() {
            // Sets isRecording and pauses other playback with "stopUgc". The activity check skips
            // the broadcast once the fragment is detached or its activity is finishing.
            @Override
            public void onEmojiClosed() {
                Log.e("voice", "开始录音");
                if (getActivity()!=null&&!getActivity().isFinishing()){
                    isRecording=true;
                    getActivity().sendBroadcast(new Intent("stopUgc"));
                }
            }

            @Override
            public void onPanelOpened() {
                Log.e("voice", "录音成功");
                if (getActivity()!=null&&!getActivity().isFinishing()){
                    isRecording=false;
                    getActivity().sendBroadcast(new Intent("resumeUgc"));
                }
            }

            @Override
            public void onVoiceStart() {
                Log.e("voice", "录音错误");
                if (getActivity()!=null&&!getActivity().isFinishing()){
                    getActivity().sendBroadcast(new Intent("resumeUgc"));
                }
            }

            @Override
            public void onVoiceStop() {
                // callback is optional. With none set, the end of a voice action is not reported.
                if(callback!=null){
                  callback.onVoiceEnded();
                }
            }


        });
        commentPanel.getList().setItemWithTypeListener(new IListViewItemWithTypeListener<ICommunityCommentModel>() {
            @Override
            public int getItemTypeCount() {
                return 4;
            }

            @Override
            public int getItemType(ICommunityCommentModel model) {
                // Text maps to 0, emoji to 1 and voice to 2. Every other content type shares 3,
                // which createItem turns into an OtherCommentItem.
                if (model.getContentType() == ICommunityCommentModel.CommunityCommentType.text) return 0;
                else if (model.getContentType() == ICommunityCommentModel.CommunityCommentType.emoji) return 1;
                else if (model.getContentType() == ICommunityCommentModel.CommunityCommentType.voice) return 2;
                else return 3;
            }

            @Override
            public IUIListItem<ICommunityCommentModel> createItem(int type) {
                final CommentItemBase item;
                if (type == 0) {
                    item = new TextCommentItem(getActivity());
                } else if (type == 1) {
                    item = new EmojiCommentItem(getActivity());
                } else if (type == 2) {
                    item = new VoiceCommentItem(getActivity());
                    ((VoiceCommentItem)item).setVoiceListener(new VoiceCommentItem.VoiceCommentListener() {
                        @Override
                        public void onPlayStart() {
                          if (getActivity()!=null&&!getActivity().isFinishing()){

                              getActivity().sendBroadcast(new Intent("stopUgc"));
                          }
                        }

                        @Override
                        public void onPlayAbort() {
                            if (getActivity()!=null&&!getActivity().isFinishing()){
                                getActivity().sendBroadcast(new Intent("resumeUgc"));
                            }
                        }

                        @Override
                        public void onPlayError() {

                        }

                        @Override
                        public void onPlayComplete() {
                            // Completion resumes other playback only when no voice comment is
                            // being recorded, so the recording is not interrupted.
                            if (getActivity()!=null&&!getActivity().isFinishing()&&!isRecording){
                                getActivity().sendBroadcast(new Intent("resumeUgc"));
                            }
                        }
                    });
                } else {
                    item = new OtherCommentItem(getActivity());
                }
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        // Opens a page for the tapped comment's id together with this content id,
                        // then hides the keyboard.
                        new ActivityPageSwitcher(getActivity()).showPageWithTab(((ICommunityCommentModel) item.getModel()).getId(),contentId);
                        AppHelper.hideKeyboardForActivity(getActivity());
                    }
                });
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                    // The model is looked up by the item's current position in the list data, not
                    // kept on the item.
                    int position = item.getPosition();
                    final   ICommunityCommentModel model = (ICommunityCommentModel) commentPanel.getList().getData().get(position);
                    int myId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                        // Deletion is offered only to the comment's author or to the owner userId.
                        // Other users get no dialog.
                        if (myId == model.getUser().getId() || myId==userId) {
                            DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.sure_delete_comment), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase v) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase v) {
                                    // Only the right-hand button deletes. The left one just closes
                                    // the dialog.
                                    commentController.deleteComment(model.getId());
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                        }
                        // Returning true consumes the long-press even when no dialog was shown.
                        return true;
                    }
                });
                return item;
            }
        });
        // Both empty views are registered. Later code picks the one to show with showEmptyView,
        // depending on whether the result was empty or failed.
        if (source==1){
            commentPanel.list.setEmptyView(commentPanel.noBoardView);
        }else {
            commentPanel.list.setEmptyView(commentPanel.noCommentView);
        }
        commentPanel.list.setEmptyView(commentPanel.netErrorView);
        commentPanel.getList().setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                commentController.refresh();
            }

            @Override
            public void onLoadMore() {
                // The last loaded comment's id is the cursor for the next page. With 10 comments,
                // index 9 is used. This assumes at least one comment is loaded.
                int lastIndex = commentPanel.getList().getData().size() - 1;
                commentController.loadMore(((ICommunityCommentModel) commentPanel.getList().getData().get(lastIndex)).getId());
            }
        });
        rootView.addChildWithMargins(commentPanel, -1, 3, titleView.getLeft2());
        commentController = new UgcCommentController();
        // The controller reads contentId through getCommentCount and userId through getReplyCount.
        commentController.setListener(new IUgcCommentController.IUgcCommentControllersetListener() {
            @Override
            public int getCommentCount() {
                return contentId;
            }

            @Override
            public int getReplyCount() {
                return userId;
            }
        });
        // init is called before setCommentListener below, so results only reach the list once that
        // listener is attached.
        commentController.init();

        commentController.setCommentListener(new UgcCommentController.CommentListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadError(String msg) {
                // Ends any load-more state first. A refresh error then replaces the list with
                // netErrorView, while other errors only show a toast below the title bar.
                commentPanel.list.completeLoadMore();
                if (commentPanel.list.isRefreshing()) {
                    commentPanel.list.showEmptyView(commentPanel.netErrorView);
                } else {
                    Toasts.showToast(getActivity(), msg, titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void onDataLoaded(ArrayList<ICommunityCommentModel> datas, Object tag) {
                // "load" and "refresh" replace the list, and an empty result then shows the board
                // or comment empty view by source. Any other tag appends the batch.
                if (tag.equals("load") || tag.equals("refresh")) {
                    commentPanel.getList().setItems(datas);
                    if (datas.size() == 0) {
                        if (source==1){
                            commentPanel.list.showEmptyView(commentPanel.noBoardView);
                        }else {
                            commentPanel.list.showEmptyView(commentPanel.noCommentView);
                        }

                    }

                } else {
                    commentPanel.getList().addItems(datas);
                }
            }

            @Override
            public void onSendError(String msg) {
                Toasts.showToast(getActivity(), msg, titleView.getTitleHeight() + 24);
            }

            @Override
            public void onSendFailed(String msg) {
                Toasts.showToast(getActivity(), msg, titleView.getTitleHeight() + 24);
            }
        });
    }
    /**
     * Set when the emoji panel closes and cleared when the panel opens. Read by voice playback
     * completion.
     */
    boolean isRecording=false;//是否在录音评论中
    @Override
    public void onDestroy() {
        // commentController is checked because onDestroy may run before onCreate has assigned it.
        // dismissRecordDialog closes the panel's recording dialog if it is still open.
        if (commentController != null) {
            commentController.release();
        }
        commentPanel.dismissRecordDialog();
        super.onDestroy();
    }

    /**
     * Set by the host through setCallback. It may stay null.
     */
    CommentCallback callback;

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

   /**
    * The host implements this to hear, through onVoiceEnded, when the panel reports that voice
    * input has stopped.
    */
   public   interface CommentCallback {
        void onVoiceEnded();
    }
}
