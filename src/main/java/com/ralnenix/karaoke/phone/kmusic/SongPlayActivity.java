package com.ralnenix.karaoke.phone.kmusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.kmusic.play.SongPlayController;
import com.ralnenix.karaoke.impls.controller.mvlib.MvDownloadController;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.HeaderItemView;
import com.ralnenix.karaoke.impls.ui.widget.PreviewItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.SongListItemModel;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.TrcPlayView;
import com.ralnenix.karaoke.impls.ui.widget.UINetworkImageSwitcher;
import com.ralnenix.karaoke.impls.ui.widget.ViewAlignment;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCoverListResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.play.ISongPlayActivityController;
import com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngineListener;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.ITrcPlayView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.kmusic.play.KMusicMvPlayer;
import com.ralnenix.karaoke.phone.kmusic.play.MvLibSongPlayEngine;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.newlives.widget.PlayProgressPopup;
import com.ralnenix.karaoke.phone.ugc.view.GestureGuideView;
import com.ralnenix.karaoke.phone.ugc.view.PlayProgressToastView;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.SongDownloadUi;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import me.lxw.dtl.scale.ScreenAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

public class SongPlayActivity extends BaseActivity
{

    ISongPlayActivityController songController;

    PlayProgressToastView progressToastView;

    RecyclerViewWithData<SongListItemModel> songRecyclerView;

    UIRelativeLayout touchLayer;

    PlayProgressPopup progressPopup;

    UINetworkImageSwitcher mvSwitcher;

    BaseSeekBar2 progressSeekBar;

    UITextView elapsedLabel;

    IUIEmptyView emptyTipView;

    private ITrcPlayView trcPlayView;

    UITextView totalLabel;
    UIRelativeLayout contentLayout;
    UIRelativeLayout rootLayout;
    private UIImageView backgroundView;

    IUIRelativeLayout controlLayout;
    IUIImageView playButton;
    IUIImageView restartButton;

    MenuListDialog downloadDialog;// mv下载窗口
    IUIEmptyView footerView;

    int playMode = 1;
    // 播放模式 1:顺序 2:随机 3:单曲 默认为顺序

    private boolean isFromKMusic;

    int currentSongId = 0;
    // 当前播放歌曲id

    IPageSwitcher pageSwitcher;
    protected MvLibSongPlayEngine playEngine;

    TitleBarView titleView;

    IMvLibSongModel currentSong;

    IDownLoadMVController downloadMvController;
    // mv下载管理

    ArrayList<IMvLibSongModel> songList;

    ArrayList<IMvLibSongModel> shuffleList;

    /**
     * 当前播放索引值
     */
    int songIndex;

    PreviewItemView previewItem;

    ArrayList<ICommunityUgcModel> ugcList = new ArrayList<ICommunityUgcModel>();
    // ugc列表
    ArrayList<ICommunityUgcModel> ugcHistory = new ArrayList<ICommunityUgcModel>();
    // 存放滚动加载前数据

    IUIEmptyView emptyView;

    private int ugcCount;

    private int otherCount;

    final int contentHeight = 810;

    @Override
    public void onAudioFouceChange(boolean bGain)
    {
        if (bGain)
        {
            if (playEngine != null && playEngine.getPlayStatus() == PlayStatus.play)
            {
                playEngine.play();
            }
        }
    }

    @Override
    public boolean shouldObserverVoiceFouceChange()
    {
        return true;
    }

    GestureGuideView gestureGuideView;// 手势引导
    float downX;
    float downY;
    float moveX;
    float moveY;
    boolean seekForward;// 快进，快退
    AudioManager audioManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        pageSwitcher = new ActivityPageSwitcher(this);

        rootLayout = new UIRelativeLayout(this);
        rootLayout.setSize(1080, -1);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.labeldialog_bg));
        root.addView(rootLayout);

        contentLayout = new UIRelativeLayout(this);
        contentLayout.setSize(-1, contentHeight);
        contentLayout.setId(4568);
        rootLayout.addView(contentLayout);

        touchLayer = new UIRelativeLayout(this);
        touchLayer.setSize(-1, contentHeight);
        touchLayer.setId(1080);
        touchLayer.setBackgroundColor(Color.BLACK);
        touchLayer.setOnTouchListener(touchListener);
        contentLayout.addChildAtRule(touchLayer, 14);

        backgroundView = new UIImageView(this);
        backgroundView.setSize(-1, contentHeight);
        backgroundView.setVisible(true);
        Random ran = new Random();
        int index = ran.nextInt(AppHelper.smallIconIds.length);
        backgroundView.setImageResource(AppHelper.smallIconIds[index]);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        contentLayout.addChildAtRule(backgroundView, 14);

        initControls();

        initSongList();

        // 初始化播放器
        initPlayEngine();

        readIntent();
        if (currentSong == null)
        {
            return;
        }

        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addImageButton(new int[]
        {});
        titleView.setId(131);
        titleView.getView().getBackground().setAlpha(0);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener()
        {

            @Override
            public void onLeftClick(IUIViewBase view)
            {
                songController.play();
            }

            @Override
            public void onRightClick(IUIViewBase view)
            {

            }
        });
        root.addView(titleView);

        songController = new SongPlayController();
        songController.setPlayControllerListener(new ISongPlayActivityController.IKmPlayControllerListerener()
        {

            @Override
            public int getSongId()
            {
                if (currentSong == null)
                {
                    return 0;
                }
                return currentSong.getId();
            }

            @Override
            public void showCoverList(IUgcCoverListResult result, int offset)
            {
                ArrayList<SongListItemModel> list = new ArrayList<SongListItemModel>();
                songRecyclerView.completeLoadMore();
                if (result.getCoverSong() == null)
                {
                    return;
                }
                currentSongId = result.getCoverSong().getId();
                if (offset == 0)
                {
                    ugcHistory.clear();
                    ugcList.clear();

                    emptyView.setVisibility(View.GONE);

                    if (songRecyclerView.isRefreshing() == false)
                    {
                        songRecyclerView.removeAllItems();
                    }

                    ugcCount = result.getCoverUgcs().size();
                    otherCount = result.getHotCoverUgcs().size();
                    int specialCount = result.getLatestCoverUgcs().size();

                    if (result.getCoverSong() != null)
                    {
                        SongListItemModel songItem = new SongListItemModel();
                        songItem.setType(-2);
                        songItem.setSong(result.getCoverSong());
                        list.add(0, songItem);
                    }

                    if (result.getCoverUgcs() != null && ugcCount > 0)
                    {
                        for (int i = 0; i < ugcCount; i++)
                        {
                            SongListItemModel model = new SongListItemModel();
                            model.setType(0);
                            model.setUgcCount(ugcCount);
                            model.setOtherCount(otherCount);
                            model.setUgc(result.getCoverUgcs().get(i));
                            list.add(model);
                        }
                        ugcHistory.addAll(result.getCoverUgcs());
                        ugcList.addAll(result.getCoverUgcs());
                    }

                    if (result.getHotCoverUgcs() != null && otherCount > 0)
                    {
                        for (int i = 0; i < otherCount; i++)
                        {
                            SongListItemModel model = new SongListItemModel();
                            model.setUgcCount(ugcCount);
                            model.setOtherCount(otherCount);
                            if (i < 3)
                            {
                                model.setType(i + 1);
                            } else
                            {
                                model.setType(-1);
                            }
                            model.setUgc(result.getHotCoverUgcs().get(i));
                            list.add(model);
                        }
                        ugcList.addAll(result.getHotCoverUgcs());
                    }

                    if (result.getLatestCoverUgcs() != null && specialCount > 0)
                    {
                        for (int i = 0; i < specialCount; i++)
                        {
                            SongListItemModel model = new SongListItemModel();
                            model.setUgcCount(ugcCount);
                            model.setOtherCount(otherCount);
                            if (i < 3)
                            {
                                model.setType(i + 4);
                            } else
                            {
                                model.setType(-1);
                            }
                            model.setUgc(result.getLatestCoverUgcs().get(i));
                            list.add(model);
                        }
                        ugcList.addAll(result.getLatestCoverUgcs());
                    }

                    if (list.size() == 0)
                    {
                        emptyView.setVisibility(View.VISIBLE);
                    } else
                    {
                        songRecyclerView.addItems(list);
                    }
                } else
                {
                    emptyView.setVisibility(View.GONE);
                    if (result.getLatestCoverUgcs() != null)
                    {
                        if (result.getLatestCoverUgcs().size() > 1)
                        {
                            ugcList.addAll(result.getLatestCoverUgcs());
                            for (int i = 0; i < result.getLatestCoverUgcs().size(); i++)
                            {
                                SongListItemModel model = new SongListItemModel();
                                model.setUgcCount(ugcCount);
                                model.setType(-1);
                                model.setUgc(result.getLatestCoverUgcs().get(i));
                                list.add(model);
                            }
                            songRecyclerView.setItems(list);
                        }
                    }
                }
                if (songRecyclerView.isRefreshing())
                {
                    songRecyclerView.showEmptyView(footerView);
                }
            }

            @Override
            public void showMessage(String message)
            {
                songRecyclerView.completeLoadMore();
                if (songRecyclerView.isRefreshing())
                {
                    songRecyclerView.showEmptyView(emptyTipView);
                } else
                {
                    Toasts.showToast(SongPlayActivity.this, ResourceUtil.getString(R.string.friendcircle_network_isNoUse), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher()
            {
                return pageSwitcher;
            }

            @Override
            public IMvLibSongModel getSongModel()
            {
                return currentSong;
            }

            @Override
            public void showResult(Object result)
            {
                if(result.equals("refresh"))
                {
                    songRecyclerView.clear();
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public ITrcPlayView getPlayView()
            {
                try
                {
                    if (trcPlayView == null)
                    {
                        trcPlayView = new TrcPlayView(SongPlayActivity.this);
                        contentLayout.addChildAtRule(trcPlayView, 12);
                        return trcPlayView;
                    } else
                    {
                        if (trcPlayView != null)
                        {
                            trcPlayView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPlayFinished()
            {
                if (trcPlayView != null)
                {
                    trcPlayView.setVisibility(View.VISIBLE);
                    trcPlayView.bringToFront();
                }
            }
        });

        downloadMvController = new MvDownloadController();
        downloadMvController.setDownLoadMVListener(new IDownLoadMVController.IDownLoadMVListener()
        {

            @Override
            public void showSongDetail(IMvLibSongModel model)
            {

            }

            @Override
            public void setDownloadListener(IDownLoadMVController.IDownLoadListener listener)
            {
                listener.onDownloadFinished();
                if (AppHelper.isNetworkConnected(SongPlayActivity.this) == false)
                {
                    Toasts.showToast(SongPlayActivity.this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), titleView.getTitleHeight()+32);
                }
            }

            @Override
            public void onSongSelected(final IMvLibSongModel song)
            {
                DialogHelper.showConfirm(SongPlayActivity.this, ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener()
                {

                    @Override
                    public void onLeftClicked(IUIViewBase view)
                    {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase view)
                    {
                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                    }
                }, new String[]
                        {ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }

            @Override
            public void onSongRemoved(final IMvLibSongModel song)
            {
                DialogHelper.showConfirm(SongPlayActivity.this, ResourceUtil.getString(R.string.selected_reload_tip), new ConfirmDialog.ButtonClickListener()
                {

                    @Override
                    public void onLeftClicked(IUIViewBase view)
                    {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase view)
                    {
                        song.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
                    }
                }, new String[]
                        {ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }

            @Override
            public void showToast(String message)
            {

            }

            @Override
            public void playSongAudio(IMvLibSongModel model, IDownLoadMVController.IAudioDoneListener listener)
            {
                if (downloadDialog == null)
                {
                    downloadDialog = new MenuListDialog(SongPlayActivity.this);
                }
                SongDownloadUi.setChorusFlag(listener.getRetryCount());
                SongDownloadUi.showMvLibAudioDoneDialog(model, downloadDialog, SongPlayActivity.this, listener);
            }

            @Override
            public void playWithoutDownload(IMvLibSongModel model, IDownLoadMVController.INoDownLoadListener listener)
            {
                int a = AppHelper.getAppPrefs(SongPlayActivity.this).getInt("downloadSetting", 1);
                switch (a)
                {
                    case 1:
                        if (model.hasMV())
                        {// 有mv弹出提示
                            if (model.hasMV())
                            {
                                listener.onPlayStop();
                            }
                        } else
                        {
                            Toasts.showToast(SongPlayActivity.this, getResources().getString(R.string.down_no_vedio), titleView.getTitleHeight() + 24);
                            listener.onPlayPause();
                        }
                        break;
                    case 2:
                        if (model.hasAudio())
                        {
                            listener.onPlayPause();
                        } else if (model.hasMV())
                        {// 弹出提示
                            Toasts.showToast(SongPlayActivity.this, getResources().getString(R.string.down_no_audio), titleView.getTitleHeight() + 24);
                            listener.onPlayStop();
                        }
                        break;
                    case 3:
                        if (model.hasMV())
                        {
                            if (model.hasAudio())
                            {
                                if (downloadDialog == null)
                                {
                                    downloadDialog = new MenuListDialog(SongPlayActivity.this);
                                }
                                SongDownloadUi.setChorusFlag(listener.getPlayPosition());
                                SongDownloadUi.showAccompanimentChoiceDialog(model, downloadDialog, SongPlayActivity.this, listener);
                            } else
                            {
                                Toasts.showToast(SongPlayActivity.this, getResources().getString(R.string.down_no_audio), titleView.getTitleHeight() + 24);
                                listener.onPlayStop();
                            }
                        } else
                        {
                            Toasts.showToast(SongPlayActivity.this, getResources().getString(R.string.down_no_vedio), titleView.getTitleHeight() + 24);
                            listener.onPlayPause();
                        }
                        break;

                }
                if (AppHelper.isNetworkConnected(SongPlayActivity.this) == false)
                {
                    Toasts.showToast(SongPlayActivity.this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), titleView.getTitleHeight()+32);
                }
            }

            @Override
            public void playLiveSong(IMvLibSongModel model, IDownLoadMVController.ILiveNoDownLoadListener listener)
            {

                int a = AppHelper.getAppPrefs(SongPlayActivity.this).getInt("downloadSetting", 1);
                switch (a)
                {
                    case 1:
                        if (model.hasMV())
                        {// 有mv弹出提示
                            if (model.hasMV())
                            {
                                listener.onLiveStop();
                            }
                        } else
                        {
                            Toasts.showToast(SongPlayActivity.this, getResources().getString(R.string.down_no_vedio), titleView.getTitleHeight() + 24);
                            listener.onLiveStart();
                        }
                        break;
                    case 2:
                        if (model.hasAudio())
                        {
                            listener.onLiveStart();
                        } else if (model.hasMV())
                        {// 弹出提示
                            Toasts.showToast(SongPlayActivity.this, getResources().getString(R.string.down_no_audio), titleView.getTitleHeight() + 24);
                            listener.onLiveStop();
                        }
                        break;
                    case 3:
                        if (model.hasMV())
                        {
                            if (model.hasAudio())
                            {
                                if (downloadDialog == null)
                                {
                                    downloadDialog = new MenuListDialog(SongPlayActivity.this);
                                }
                                SongDownloadUi.setChorusFlag(listener.getLiveState());
                                SongDownloadUi.showMvLibLiveDialog(model, downloadDialog, SongPlayActivity.this, listener);
                            } else
                            {
                                Toasts.showToast(SongPlayActivity.this, getResources().getString(R.string.down_no_audio), titleView.getTitleHeight() + 24);
                                listener.onLiveStop();
                            }
                        } else
                        {
                            Toasts.showToast(SongPlayActivity.this, getResources().getString(R.string.down_no_vedio), titleView.getTitleHeight() + 24);
                            listener.onLiveStart();
                        }
                        break;

                }
                if (AppHelper.isNetworkConnected(SongPlayActivity.this) == false)
                {
                    Toasts.showToast(SongPlayActivity.this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), titleView.getTitleHeight()+32);
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher()
            {
                return pageSwitcher;
            }

            public Activity getActivity()
            {
                return SongPlayActivity.this;
            }

            @Override
            public Context getHostContext()
            {
                return getActivity();
            }
        });
        downloadMvController.setRecyclerView(songRecyclerView);

        playCurrentSong();

        MainThreadDispatcher.postTaskDelayed(hideRunnable, 5000);
    }

    View.OnTouchListener touchListener = new View.OnTouchListener()
    {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    MainThreadDispatcher.cancelTask(toggleRunnable);
                    toggleControls();

                } else
                {
                    MainThreadDispatcher.cancelTask(autoHideRunnable);
                    showControls();
                }

                MainThreadDispatcher.postTaskDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if (SongPlayActivity.this.progressPopup != null && SongPlayActivity.this.progressPopup.isShowing())
                        {
                            SongPlayActivity.this.progressPopup.dismiss();
                        }
                    }
                }, 3000);

            }
            // 屏蔽pad上滑动快退
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                moveY = event.getY();
                moveX = event.getX();

                if (playEngine != null)
                {

                    if (downX - moveX > 50 && Math.abs(downX - moveX) > Math.abs(downY - moveY))
                    {

                        int i = playEngine.getPosition() - 1000;
                        if (i > 0)
                        {
                            playEngine.seekTo(i);
                        } else
                        {
                            playEngine.seekTo(0);
                        }

                        showPlayProgress(playEngine.getPosition(), playEngine.getDuration(), true);

                    } else if (moveX - downX > 50 && Math.abs(downX - moveX) > Math.abs(downY - moveY))
                    {

                        int i = playEngine.getPosition() + 1000;
                        if (i < playEngine.getDuration())
                        {
                            playEngine.seekTo(i);
                        } else
                        {
                            playEngine.seekTo(playEngine.getDuration());
                        }

                        showPlayProgress(playEngine.getPosition(), playEngine.getDuration(), false);

                    }

                }

                // 获取最大音量
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // 获取当前音量
                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (downY - moveY > 100 && Math.abs(downX - moveX) < Math.abs(downY - moveY))
                {// 音量增大

                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                } else if (moveY - downY > 100 && Math.abs(downX - moveX) < Math.abs(downY - moveY))
                {// 音量减小
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                downY = event.getY();
                downX = event.getX();
            }
            return true;
        }
    };

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public void onAudioFocusChange(int focusChange)
        {
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (playEngine != null && playEngine.getPlayStatus() == PlayStatus.play)
                    {
                        playEngine.play();
                    }
                    break;
            }
        }
    };

    private void requestAudioFocus13()
    {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ret = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        {
            Logger.i("SongPlayActivity", "");
        }
    }

    private void showPlayProgress(int elapse, int max, boolean bforward)
    {
        seekForward = bforward;

        SimpleDateFormat df1 = new SimpleDateFormat("");
        String elapseStr = df1.format(new Integer(elapse));
        String maxStr = df1.format(new Integer(max));

        if (progressToastView == null)
        {
            progressToastView = new PlayProgressToastView(this, bforward);
        }

        if (progressPopup == null)
        {
            progressPopup = new PlayProgressPopup(progressToastView, DensityUtil.dp2px(this, 318), DensityUtil.dp2px(this, 286));
        }

        if (progressPopup != null && progressPopup.isShowing())
        {
            progressPopup.updateText(elapseStr, maxStr);
            progressPopup.update();
        } else
        {
            progressPopup.setFocusable(true);
            progressPopup.setTouchable(true);
            progressPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            progressPopup.setOutsideTouchable(true);
            progressPopup.update();
            progressPopup.showAtLocation(root.getView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenAdapter.scale(276));
        }

    }

    private void initSongList()
    {
        // 设置歌曲列表
        songRecyclerView = new RecyclerViewWithData<>(this);
        songRecyclerView.setBackgroundColor(0xfff5f5f5);
        songRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        songRecyclerView.setFrame(0, 8, -1, -2);
        songRecyclerView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        LoadingViews.setupRefresh(songRecyclerView);

        emptyTipView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        footerView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.rank_myfcpm), false);
        songRecyclerView.setEmptyView(footerView);
        songRecyclerView.setEmptyView(emptyTipView);
        songRecyclerView.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        songRecyclerView.clear();

        songRecyclerView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener()
        {
            @Override
            public void onRefresh()
            {

            }

            @Override
            public void onLoadMore()
            {
                songController.setProgress(currentSongId, ugcList.size() < 20 ? ugcList.size() - 1 : ugcList.size() - 2);
            }
        });
        rootLayout.addChildWithMargins(songRecyclerView, -1, 3, contentLayout.getViewId());

        songRecyclerView.setItemClickListener(new IListViewOnItemClickListener()
        {

            @Override
            public void onItemClick(int position)
            {
                if (position == 0)
                {
                    return;
                }
                pageSwitcher.showPageListRange(ugcList, position - 1, 0);
            }
        });

        songRecyclerView.setItemWithTypeListener(new IListViewItemWithTypeListener<SongListItemModel>()
        {
            @Override
            public int getItemTypeCount()
            {
                return 2;
            }

            @Override
            public int getItemType(SongListItemModel model)
            {
                return model.getType();
            }

            @Override
            public IUIListItem<SongListItemModel> createItem(int itemType)
            {
                BaseListItemView<SongListItemModel> itemView = null;

                if (itemType == -2)
                {
                    itemView = new HeaderItemView(SongPlayActivity.this);
                    ((HeaderItemView) itemView).setHeaderActionListener(new HeaderItemView.HeaderActionListener()
                    {

                        @Override
                        public void onDownloadClick()
                        {
                            downloadMvController.downloadSong(currentSong, LiveRoomManager.getInstance(getApplicationContext()).isOrdered());
                        }

                        @Override
                        public void onSingerClick(int position, String id)
                        {
                            pageSwitcher.popPageStrPair(position, id, "");
                        }
                    });
                } else
                {
                    itemView = new PreviewItemView(SongPlayActivity.this, 0, PreviewItemView.ItemType.预览);
                    previewItem = (PreviewItemView) itemView;
                    previewItem.setItemActionListener(new PreviewItemView.ItemActionListener()
                    {

                        @Override
                        public void onAvatarClick(int type, String userId, String ugcId)
                        {
                            pageSwitcher.showPageWithThreeStrings(type, userId, ugcId, "");
                        }

                        @Override
                        public void onItemActionClick(int position)
                        {
                            int mode = 1;
                            int actiontype = songRecyclerView.getData().get(position).getType();
                            if (actiontype == 0)
                            {
                                mode = 2;
                            } else if (actiontype != 1 && actiontype == 4)
                            {
                                mode = 3;
                            }
                            pageSwitcher.showPageWithFlag(songRecyclerView.getData().get(previewItem.getPosition()).getUgc().getMvLibSongId(), mode, false);

                        }
                    });
                }

                return itemView;
            }
        });

        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.rank_myfcpm), false);
        emptyView.setFrame(0, 1410, -1, -2);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new IUIViewBase.OnClickListener()
        {

            @Override
            public void onClick(IUIViewBase view)
            {
                songController.selectSong(currentSongId);
            }
        });
        rootLayout.addChildAtRule(emptyView, 14);

        progressSeekBar = new BaseSeekBar2(this);
        progressSeekBar.setFrame(0, 794, -1, 40);
        progressSeekBar.setId(801);
        progressSeekBar.setThumbResource(R.drawable.k40_ugc_jdan);
        progressSeekBar.setAlignment(ViewAlignment.Position.center);
        progressSeekBar.setBarStyle(8, false, false);
        progressSeekBar.setBackgroundColor(0xff);
        progressSeekBar.setBufferColor(0x802fb8fc);
        progressSeekBar.setProgressColor(0xff2fb8fc);
        progressSeekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener()
        {

            @Override
            public void onSeekFinished(SeekBarView seekBarView, int progress)
            {
                playEngine.seekTo(progress);
            }
        });
        rootLayout.addView(progressSeekBar);


    }

    private void initControls()
    {
        elapsedLabel = new UITextView(this);
        elapsedLabel.setFrame(28, 0, 200, 50);
        elapsedLabel.setText("00:00");
        elapsedLabel.setId(802);
        TextStyler.applyStyle(elapsedLabel, 18);
        contentLayout.addChildAtRule(elapsedLabel, 12);

        totalLabel = new UITextView(this);
        totalLabel.setSize(100, 50);
        totalLabel.setGravity(Gravity.END);
        totalLabel.setPaddingRight(28);
        totalLabel.setText("00:00");
        totalLabel.setId(803);
        TextStyler.applyStyle(totalLabel, 18);
        contentLayout.addChildAtOffset(totalLabel, 11, 12);

        controlLayout = new UIRelativeLayout(this);
        controlLayout.setFrame(0, 0, -1, 240);
        controlLayout.setId(260);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]
                {0x7f000000, 0x00000000});
        controlLayout.setBackgroundDrawable(gradientDrawable);
        controlLayout.bringToFront();

        contentLayout.addChildWithBounds(controlLayout, -1, 14, contentLayout.getViewId(), 12, contentLayout.getViewId());

        playButton = new UIImageView(this);
        playButton.setId(432);
        playButton.setSize(173, 173);
        playButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_ugcbf_zt_wdj, R.drawable.k40_ugcbf_zt_dj));
        playButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {

            @Override
            public void onClick(IUIViewBase view)
            {
                if (playEngine.getPlayStatus() == PlayStatus.prepare)
                {
                    return;
                } else if (playEngine.getPlayStatus() == PlayStatus.play)
                {
                    pausePlay();
                } else if (playEngine.getPlayStatus() == PlayStatus.stop)
                {
                    playEngine.pause();
                } else
                {
                    playEngine.stop();
                }
            }
        });

        controlLayout.addChildAtRule(playButton, 13);

        UIImageView nextButton = new UIImageView(this);
        nextButton.setSize(64, 64);
        nextButton.setId(163);
        nextButton.setLeftMargin(108);
        nextButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_ugcbf_xys, R.drawable.k40_ugcbf_xys_dj));

        controlLayout.addChildWithMargins(nextButton, 15, 1, playButton.getViewId());
        nextButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {

            @Override
            public void onClick(IUIViewBase view)
            {
                if (playMode == 2)
                {
                    playRandom();
                } else
                {
                    playNext();
                }
            }
        });

        UIImageView prevButton = new UIImageView(this);
        prevButton.setSize(64, 64);
        prevButton.setId(162);
        prevButton.setRightMargin(108);
        prevButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_ugcbf_sys, R.drawable.k40_ugcbf_sys_dj));
        controlLayout.addChildWithMargins(prevButton, 15, 0, playButton.getViewId());
        prevButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {

            @Override
            public void onClick(IUIViewBase view)
            {
                if (playMode == 2)
                {
                    playRandom();
                } else
                {
                    playPrevious();
                }

            }
        });

        restartButton = new UIImageView(this);
        restartButton.setId(433);
        restartButton.setSize(64, 64);
        restartButton.setRightMargin(108);
        restartButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_ugcbf_tz, R.drawable.k40_ugcbf_tz_dj));
        restartButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {

            @Override
            public void onClick(IUIViewBase view)
            {

                Logger.debug("acme playEngine====" + "acme playEngine51");
                playEngine.release();

                progressSeekBar.setProgress(0);
                elapsedLabel.setText("00:00");
            }
        });
        controlLayout.addChildWithMargins(restartButton, 15, 0, prevButton.getViewId());

        final UIImageView playModeButton = new UIImageView(this);

        playModeButton.setSize(64, 76);
        playModeButton.setId(164);
        playModeButton.setLeftMargin(108);

        int j = AppHelper.getAppPrefs(this).getInt("playType", 1);
        if (j == 3)
        {
            playModeButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_ugcbf_dqxh_wdj, R.drawable.k40_ugcbf_dqxh_dj));
            playMode = 3;
        } else if (j == 2)
        {
            playModeButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_ugcbf_sj_wdj, R.drawable.k40_ugcbf_sj_dj));
            playMode = 2;
        } else
        {
            playModeButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_ugcbf_xh_wdj, R.drawable.k40_ugcbf_xh_dj));
            playMode = 1;
        }

        controlLayout.addChildWithMargins(playModeButton, 15, 1, nextButton.getViewId());
        playModeButton.setOnClickListener(new IUIViewBase.OnClickListener()
        {

            @Override
            public void onClick(IUIViewBase view)
            {
                if (playMode == 1)
                {
                    playMode = 2;
                    Toasts.showToast(SongPlayActivity.this, "");
                    playModeButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_ugcbf_sj_wdj, R.drawable.k40_ugcbf_sj_dj));
                } else if (playMode == 3)
                {
                    playMode = 1;
                    Toasts.showToast(SongPlayActivity.this, "");
                    playModeButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_ugcbf_xh_wdj, R.drawable.k40_ugcbf_xh_dj));
                } else if (playMode == 2)
                {
                    playMode = 3;
                    Toasts.showToast(SongPlayActivity.this, "");
                    playModeButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_ugcbf_dqxh_wdj, R.drawable.k40_ugcbf_dqxh_dj));
                }
                AppHelper.getAppPrefs(SongPlayActivity.this).edit().putInt("playType", playMode).commit();
            }
        });
    }

    private void releaseMvSwitcher()
    {
        if (mvSwitcher == null)
        {
            return;
        }
        mvSwitcher.stopAutoPlay();
        touchLayer.addNativeView(mvSwitcher.getView());
        mvSwitcher = null;
    }

    private void stopPlayback()
    {
        if (playEngine != null)
        {
            Logger.debug("acme playEngine=====" + "acme playEngine52");
            playEngine.release();
        }
        elapsedLabel.setText("00:00");
        progressSeekBar.setProgress(0);
    }

    private void pausePlay()
    {
        if (playEngine != null)
        {
            playEngine.play();
        }
    }

    private Runnable toggleRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            toggleControls();
        }
    };

    private Runnable autoHideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            showControls();
        }
    };

    private void toggleControls()
    {
        if (titleView.isVisible())
        {
            titleView.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
        } else
        {
            titleView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showControls()
    {
        if (titleView.isVisible())
        {
            titleView.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
        } else
        {
            titleView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            MainThreadDispatcher.postTaskDelayed(autoHideRunnable, 5000);
        }
    }

    protected void initPlayEngine()
    {
        playEngine = new KMusicMvPlayer(this);
        playEngine.setEngineListener(new IUgcPlayEngineListener()
        {

            @Override
            public void onPause()
            {

            }

            @Override
            public void onBack()
            {

            }

            @Override
            public void onStart()
            {
                if (playEngine.getPlayStatus() == PlayStatus.stop)
                {
                    if (mvSwitcher != null)
                    {
                        releaseMvSwitcher();
                    }
                }

                if (playEngine.getPlayStatus() == PlayStatus.stop || playEngine.getPlayStatus() == PlayStatus.pause)
                {
                    playButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_tongyong_bf_wdj, R.drawable.k40_tongyong_bf_dj));
                } else if (playEngine.getPlayStatus() == PlayStatus.play)
                {
                    requestAudioFocus13();
                    showGestureGuide(false);
                    playButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_tongyong_zt_wdj, R.drawable.k40_tongyong_zt_dj));
                }

            }

            @Override
            public void onPageSelected(int percent)
            {
                progressSeekBar.setBufferProgress(percent);
            }

            @Override
            public void onComplete()
            {
                if (playMode == 3)
                {
                    releaseMvSwitcher();
                    playEngine.pause();
                } else if (playMode == 2)
                {
                    playRandom();
                } else
                {
                    playNext();
                }
                elapsedLabel.setText("00:00");
                if (playEngine.getDuration() >= 0)
                {
                    progressSeekBar.setProgress(0);
                }
            }

            @Override
            public void onRefresh()
            {
                if (playEngine.getPosition() > 0)
                {
                    elapsedLabel.setText("00:01");
                }

                progressSeekBar.setMax(playEngine.getDuration());
                if (playEngine.getDuration() >= 0)
                {
                    progressSeekBar.setProgress(playEngine.getPosition());
                }
                elapsedLabel.setText(AppHelper.formatDuration(playEngine.getPosition()));
                if (trcPlayView != null && trcPlayView.isShown())
                {
                    trcPlayView.seekTo(playEngine.getPosition());
                }
            }

            @Override
            public void onStop()
            {
                totalLabel.setText(AppHelper.formatDuration(playEngine.getDuration()));
            }

            @Override
            public BaseVideoView getUiContainer()
            {
                return null;
            }

            @Override
            public void onTitleChanged(final String text)
            {
                Toasts.showToast(SongPlayActivity.this, text, titleView.getTitleHeight() + 24);
            }

            @Override
            public void onTagsLoaded(ArrayList<String> camearList)
            {

            }

            @Override
            public void onViewLayout(View videoView, int width, int height, int videoSarNum, int videoSarDen)
            {
                if (width > 0)
                {
                    backgroundView.setVisible(false);

                } else
                {
                    backgroundView.setVisible(true);
                }
                int screenWidth = AppHelper.getScreenWidth(SongPlayActivity.this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.width = screenWidth;
                params.height = height > width ? screenWidth * 3 / 4 : screenWidth * 4 / 3;
                videoView.setLayoutParams(params);
            }

            @Override
            public void onViewClick(View view)
            {
                touchLayer.clearChildren();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                touchLayer.addNativeView(view, params);
                backgroundView.setVisible(true);
            }

            @Override
            public void onViewAttached(View view)
            {
                touchLayer.clearChildren();
            }

        });
    }

    public void showGestureGuide(boolean isFirst)
    {
        if (isFirst)
        {
            if (!PreferenceUtil.getBoolean(this, "isFirstUseGestureGuide", "", true))
                return;
        } else
        {
            if (!PreferenceUtil.getBoolean(this, "isFirstUseGestureGuide", "isFirst_small", true))
                return;
        }

        if (gestureGuideView != null && gestureGuideView.getVisibility() == View.VISIBLE)
        {
            root.removeView(gestureGuideView);
            gestureGuideView = null;
        }

        gestureGuideView = new GestureGuideView(this, isFirst);
        gestureGuideView.setOnGestuerGuideListener(new GestureGuideView.OnGestureGuideListener()
        {

            @Override
            public void onClose()
            {
                if (gestureGuideView != null)
                {
                    root.removeView(gestureGuideView);
                    gestureGuideView = null;
                }
            }
        });
        gestureGuideView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                gestureGuideView.close();
                return true;
            }
        });

        root.addView(gestureGuideView);
        if (isFirst)
        {
            PreferenceUtil.putBoolean(this, "isFirstUseGestureGuide", "", false);
        } else
        {
            PreferenceUtil.putBoolean(this, "isFirstUseGestureGuide", "isFirst_small", false);
        }
    }

    protected void readIntent()
    {
        Intent intent = getIntent();
        currentSong = intent.getParcelableExtra("model");
        isFromKMusic = intent.getExtras().getBoolean("isFromKMusic");

        if (currentSong == null)
        {
            pageSwitcher.back();
            return;
        }

        currentSongId = currentSong.getId();

        songList = new ArrayList<>();
        ArrayList list = (ArrayList) intent.getParcelableArrayListExtra("list");
        if (list != null)
        {
            songList = intent.getParcelableArrayListExtra("list");
            songIndex = songList.indexOf(currentSong);
        } else
        {
            songList.add(currentSong);
        }
    }

    public void playCurrentSong()
    {

        releaseMvSwitcher();
        stopPlayback();
        currentSong = songList.get(songIndex);
        if (currentSong != null)
        {
            titleView.addTextButton(currentSong.getName());
            playEngine.setMedia(currentSong);
            playEngine.pause();
        }
        songController.init();

        backgroundView.setVisible(true);
    }

    protected void playNext()
    {
        songIndex++;
        if (songIndex >= songList.size())
        {
            songIndex = isFromKMusic ? 1 : 0;
        }
        playCurrentSong();
    }

    protected void playPrevious()
    {
        songIndex--;
        if (songIndex <= 0)
        {
            songIndex = songList.size() - 1;
        }
        playCurrentSong();
    }

    protected void playRandom()
    {
        shuffleList = songList;
        shuffleList.remove(Integer.valueOf(songIndex));
        songIndex = (int) (Math.random() * shuffleList.size());
        if (songIndex == 0 && isFromKMusic)
        {
            songIndex = 1;
        }
        playCurrentSong();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        requestAudioFocus13();
        if (titleView.isVisible() == false)
        {
            titleView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            MainThreadDispatcher.postTaskDelayed(autoHideRunnable, 5000);
        }
    }

    @Override
    public void onDestroy()
    {
        if (songController != null)
        {
            songController.release();
        }
        if (downloadMvController != null)
        {
            downloadMvController.release();
        }
        if (audioManager != null && audioFocusListener != null)
        {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        stopPlayback();
        MainThreadDispatcher.cancelTask(hideRunnable);
        MainThreadDispatcher.cancelTask(autoHideRunnable);
        MainThreadDispatcher.cancelTask(toggleRunnable);

        // activity退出时abandonAudioFocus
        abandonAudioFocus();
        super.onDestroy();
    }

    private Runnable hideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            titleView.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onKeyBack()
    {
        pausePlay();
        super.onKeyBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (79 == keyCode)
        {
            if (event.getRepeatCount() == 0)
            {
                if (playEngine.getPlayStatus() == PlayStatus.prepare)
                {
                    return true;
                } else if (playEngine.getPlayStatus() == PlayStatus.play)
                {
                    pausePlay();
                } else if (playEngine.getPlayStatus() == PlayStatus.stop)
                {
                    playEngine.pause();
                } else
                {
                    playEngine.stop();
                }
                return true;
            } else
            {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
