package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.DownloadFactory;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarWidget;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.widget.UIProgressButton;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.controller.IDownLoadMVController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.log.Logger;

public class SongDownloadUi {
    /**
     * 多人合唱标识
     */
    public static int chorusFlag = 0;

    /**
     * 设置多人合唱标识
     */
    public static void setChorusFlag(int flag) {
        chorusFlag = flag;
    }

    /**
     * 处理多人合唱的歌曲列表Item的按钮状态
     */

    public static void updateSongItemViews(Context context, IMvLibSongModel model, TextView iv_status_single_btn, UIProgressButton mBtn, RelativeLayout bg, TextView iv_size, boolean flag) {
        String btnTxt = "";

        if (!model.getIsLocalAccompany()) {
            DownloadFactory.getInstance().getDownloadManager().removeDownload(model);
        }
        bg.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(30, Color.WHITE, 2, 0xff2fb8fc));
        iv_status_single_btn.setTextColor(context.getResources().getColor(R.color.font11_color));
        iv_size.setText(Math.round(Float.valueOf(model.getDownloadDuration()) / 1024 / 1024 * 10) / 10.0f + "");
        if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
            if (flag) {
                if (!LiveRoomManager.getInstance(context).isOwnMic()) {
                    btnTxt = ResourceUtil.getString(R.string.order_song_sort_mic);
                } else {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yc);
                }
            } else {
                if (model.getUpType() != 0) {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yqc);
                } else {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yc);
                }
            }
            iv_status_single_btn.setText(btnTxt);
            mBtn.setVisibility(View.INVISIBLE);
            iv_size.setVisibility(View.INVISIBLE);
            bg.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(30, 0xff2fb8fc, 2, 0xff2fb8fc));
            iv_status_single_btn.setTextColor(context.getResources().getColor(R.color.font04_color));

        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_none ||
                model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_error ||
                model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_stop) {
            if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_error) {
                btnTxt = ResourceUtil.getString(R.string.do_try);
            } else {
                if (model.getUpType() != 0) {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yqc);
                } else {
                    btnTxt = ResourceUtil.getString(R.string.order_song);
                }
            }
            iv_status_single_btn.setText(btnTxt);
            mBtn.setVisibility(View.INVISIBLE);
            iv_size.setVisibility(View.INVISIBLE);
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
            float basePosition = model.getDownloadPosition();
            float duration = model.getDownloadDuration();
            mBtn.setVisibility(View.VISIBLE);
            iv_size.setVisibility(View.VISIBLE);
            int percent = 0;
            if (basePosition >= duration) {
                model.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_done);
                percent = 100;
            } else {
                percent = (int) (basePosition / (duration) * 100);
            }
            iv_status_single_btn.setText(percent + "%");
            mBtn.setTotal(model.getDownloadDuration());
            mBtn.setProgress(model.getDownloadPosition());
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
            iv_status_single_btn.setText(ResourceUtil.getString(R.string.wait));
            mBtn.setVisibility(View.INVISIBLE);
            iv_size.setVisibility(View.INVISIBLE);
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_connect) {
            iv_status_single_btn.setText(ResourceUtil.getString(R.string.ugc_ljz));
            mBtn.setVisibility(View.INVISIBLE);
            iv_size.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 处理多人合唱的伴唱标签列表Item的按钮状态
     */

    public static void updateSongDownloadItem(Context context, IMvLibSongModel model, UITextView tv_status_btn, UIProgressButton progress_btn, UIRelativeLayout songsRl, UITextView songSizeTv, boolean flag) {
        String btnTxt = "";

        if (!model.getIsLocalAccompany()) {
            DownloadFactory.getInstance().getDownloadManager().removeDownload(model);
        }
        songsRl.setBackground(ShapeDrawables.createStrokedRoundRect(30, Color.WHITE, 2, 0xff2fb8fc));
        TextStyler.applyStyle(tv_status_btn, 11);
        songSizeTv.setText(Math.round(Float.valueOf(model.getDownloadDuration()) / 1024 / 1024 * 10) / 10.0f + "");
        if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
            if (flag) {
                if (!LiveRoomManager.getInstance(context).isOwnMic()) {
                    btnTxt = ResourceUtil.getString(R.string.order_song_sort_mic);
                } else {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yc);
                }
            } else {
                if (model.getUpType() != 0) {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yqc);
                } else {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yc);
                }
            }
            tv_status_btn.setText(btnTxt);
            progress_btn.setVisibility(View.INVISIBLE);
            songSizeTv.setVisibility(View.INVISIBLE);
            songsRl.setBackground(ShapeDrawables.createStrokedRoundRect(30, 0xff2fb8fc, 2, 0xff2fb8fc));
            TextStyler.applyStyle(tv_status_btn, 4);

        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_none ||
                model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_error ||
                model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_stop) {
            if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_error) {
                btnTxt = ResourceUtil.getString(R.string.do_try);
            } else {
                if (model.getUpType() != 0) {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yqc);
                } else {
                    btnTxt = ResourceUtil.getString(R.string.order_song);
                }
            }
            tv_status_btn.setText(btnTxt);
            progress_btn.setVisibility(View.INVISIBLE);
            songSizeTv.setVisibility(View.INVISIBLE);
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
            float basePosition = model.getDownloadPosition();
            float duration = model.getDownloadDuration();
            progress_btn.setVisibility(View.VISIBLE);
            songSizeTv.setVisibility(View.VISIBLE);
            int percent = 0;
            if (basePosition >= duration) {
                model.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_done);
                percent = 100;
            } else {
                percent = (int) (basePosition / (duration) * 100);
            }
            tv_status_btn.setText(percent + "%");
            progress_btn.setTotal(model.getDownloadDuration());
            progress_btn.setProgress(model.getDownloadPosition());
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
            tv_status_btn.setText(ResourceUtil.getString(R.string.wait));
            progress_btn.setVisibility(View.INVISIBLE);
            songSizeTv.setVisibility(View.INVISIBLE);
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_connect) {
            tv_status_btn.setText(ResourceUtil.getString(R.string.ugc_ljz));
            progress_btn.setVisibility(View.INVISIBLE);
            songSizeTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 已下载歌曲对话框提示多人合唱
     */

    public static void showDownloadedSongDialog(final MenuListDialog menu, final Context context, final IDownLoadMVController.IDownedListener listener) {
        String[] items = new String[]{"", ""};
        if (chorusFlag != 0) {
            items = new String[]{"", "发起多人合唱"};
        }
        menu.setItems(items);
        menu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        listener.onPlay();
                        break;
                    case 1:
                        listener.onDelete();
                        break;
                }
                menu.dismiss();
            }
        });
        menu.show();
    }


    /**
     * 更新社区发现下载信息
     */
    public static void updateWorkDownloadStatus(WorkModel model, UITextView downloadTitleTxt, UITextView downloadStatusTxt, SeekBarWidget progress_bar) {
        WorkManager.getInstance().syncWithCached(model);
        if (downloadStatusTxt != null) {
            downloadStatusTxt.setVisible(false);
        }
        if (model.getStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
            downloadTitleTxt.setVisible(false);
            progress_bar.setVisible(false);
            if (downloadStatusTxt != null) {
                downloadStatusTxt.setVisible(true);
            }
        } else if (model.getStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
            downloadTitleTxt.setText(ResourceUtil.getString(R.string.emojis_text_xzz));
            float basePosition = model.getPosition();
            Logger.i("setDownloadRecordsChorusTextAndProgressBar", "basePosition=" + basePosition);
            float duration = model.getDuration();
            downloadTitleTxt.setText(String.format("", basePosition / 1024 / 1024, duration / 1024 / 1024));
            progress_bar.setVisible(true);
            progress_bar.setTotal((int) (model.getDuration()));
            progress_bar.setProgress((int) (model.getPosition()));
        } else {
            if (model.getStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                downloadTitleTxt.setText(ResourceUtil.getString(R.string.ugc_dlz));
            } else if (model.getStatus() == IMvLibSongModel.DownloadStatus.download_status_connect) {
                downloadTitleTxt.setText(ResourceUtil.getString(R.string.ugc_ljz));
            } else {
                TextStyler.applyStyle(downloadTitleTxt, 15);
                downloadTitleTxt.setText(ResourceUtil.getString(R.string.load_reLoad));
            }
            progress_bar.setVisible(false);
        }
    }

    /**
     * 更新社区作品下载状态
     */
    public static void updateCommunityWorkStatus(ICommunityUgcModel communityUgcModel, UITextView uiTitleTextView, UIImageView uiImageView, SeekBarWidget progress_bar) {
        WorkModel model = new WorkModel();
        model.setFromCommunity(communityUgcModel);
        WorkManager.getInstance().syncWithCached(model);
        if (model.getStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
            uiTitleTextView.setVisible(false);
            uiImageView.setVisible(false);
        } else {
            if (model.getStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
                uiTitleTextView.setText(ResourceUtil.getString(R.string.emojis_text_xzz));
                float basePosition = model.getPosition();
                Logger.i("setDownloadRecordsChorusTextAndProgressBar", "basePosition=" + basePosition);
                float duration = model.getDuration();
                uiTitleTextView.setText(String.format("", basePosition / 1024 / 1024, duration / 1024 / 1024));
                progress_bar.setVisible(true);
                progress_bar.setTotal((int) model.getDuration());
                progress_bar.setProgress((int) model.getPosition());
                return;
            } else if (model.getStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                uiTitleTextView.setText(ResourceUtil.getString(R.string.ugc_dlz));
                uiImageView.setImageResource(R.drawable.k40_tongyong_xzls_wdj);
            } else if (model.getStatus() == IMvLibSongModel.DownloadStatus.download_status_connect) {
                uiTitleTextView.setText(ResourceUtil.getString(R.string.ugc_ljz));
            } else {
                TextStyler.applyStyle(uiTitleTextView, 15);
                uiTitleTextView.setText(ResourceUtil.getString(R.string.load_reLoad));
                uiImageView.setImageResource(R.drawable.k40_tongyong_xzls_dj);
            }
        }
        progress_bar.setVisible(false);
    }

    /**
     * 专门控制View显示状态
     */

    public static void updateSongViews(IMvLibSongModel model, TextView iv_status_single_btn, UIProgressButton mBtn, RelativeLayout bg, TextView iv_size, boolean flag) {
        String btnTxt = "";

        if (!model.getIsLocalAccompany()) {
            DownloadFactory.getInstance().getDownloadManager().removeDownload(model);
        }
        bg.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(30, Color.WHITE, 2, 0xff2fb8fc));
        TextStyler.applyStyle(iv_status_single_btn, 11);

        iv_size.setText(Math.round(Float.valueOf(model.getDownloadDuration()) / 1024 / 1024 * 10) / 10.0f + "");
        if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
            if (flag) {
                btnTxt = ResourceUtil.getString(R.string.order_song_sort_mic);
            } else {
                if (model.getUpType() != 0) {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yqc);
                } else {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yc);
                }
            }
            iv_status_single_btn.setText(btnTxt);
            mBtn.setVisibility(View.INVISIBLE);
            iv_size.setVisibility(View.INVISIBLE);
            bg.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(30, 0xff2fb8fc, 2, 0xff2fb8fc));
            TextStyler.applyStyle(iv_status_single_btn, 4);


        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_none ||
                model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_error ||
                model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_stop) {
            if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_error) {
                btnTxt = ResourceUtil.getString(R.string.do_try);
            } else {
                if (model.getUpType() != 0) {
                    btnTxt = ResourceUtil.getString(R.string.ugc_yqc);
                } else {
                    btnTxt = ResourceUtil.getString(R.string.order_song);
                }
            }
            iv_status_single_btn.setText(btnTxt);
            mBtn.setVisibility(View.INVISIBLE);
            iv_size.setVisibility(View.INVISIBLE);
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
            float basePosition = model.getDownloadPosition();
            float duration = model.getDownloadDuration();
            mBtn.setVisibility(View.VISIBLE);
            iv_size.setVisibility(View.VISIBLE);
            int percent = 0;
            if (basePosition >= duration) {
                model.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_done);
                percent = 100;
            } else {
                percent = (int) (basePosition / (duration) * 100);
            }
            iv_status_single_btn.setText(percent + "%");
            mBtn.setTotal(model.getDownloadDuration());
            mBtn.setProgress(model.getDownloadPosition());
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
            iv_status_single_btn.setText(ResourceUtil.getString(R.string.wait));
            mBtn.setVisibility(View.INVISIBLE);
            iv_size.setVisibility(View.INVISIBLE);
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_connect) {
            iv_status_single_btn.setText(ResourceUtil.getString(R.string.ugc_ljz));
            mBtn.setVisibility(View.INVISIBLE);
            iv_size.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 音频下载完成时或者已存在本地时的选项对话框
     */

    public static void showAudioDoneChorusDialog(IMvLibSongModel model, final MenuListDialog menu, final Context context, final IDownLoadMVController.IAudioDoneListener listener) {
        String[] items;
        if (!model.hasMV() || model.isMVCopyright() == 0) {
            items = new String[]{"", ""};
        } else {
            items = new String[]{"", "", ""};
        }
        if (chorusFlag != 0) {
            if (!model.hasMV() || model.isMVCopyright() == 0) {
                items = new String[]{"", "发起多人合唱"};
            } else {
                items = new String[]{"", "发起多人合唱", "升级到视频伴奏"};
            }
        }
        menu.setItems(items);
        menu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        listener.onAudioReady();
                        break;
                    case 1:
                        listener.onAudioFinished();
                        break;
                    case 2:
                        listener.onAudioCancelled();
                        break;
                }
                menu.dismiss();
            }
        });
        menu.show();
    }

    /**
     * 直播伴唱列表点击歌曲后回调（没有下载视频伴奏时）
     */

    public static void showLiveNoDownloadDialog(IMvLibSongModel model, MenuListDialog menu, Context context, final IDownLoadMVController.ILiveNoDownLoadListener listener) {
        menu.setItems(new String[]{"下载视频伴奏", "下载音频伴奏"});
        menu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0://下载视频伴奏
                        listener.onLiveCancel();
                        break;
                    case 1://下载音频伴奏
                        listener.onLivePlay();
                        break;
                }
                menu.dismiss();
            }
        });
        menu.show();
    }

    /**
     * 点歌列表点击未下载歌曲弹dialog
     */
    public static void showMvLibNoDownloadDialog(IMvLibSongModel model, MenuListDialog menu, Context context, final IDownLoadMVController.INoDownLoadListener listener) {
        menu.setItems(new String[]{"下载视频伴奏", "下载音频伴奏"});
        menu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0://下载视频伴奏
                        listener.onCancelWithoutDownload();
                        break;
                    case 1://下载音频伴奏
                        listener.onPlayWithoutDownload();
                        break;
                }
                menu.dismiss();
            }
        });
        menu.show();
    }

    /**
     * 点歌列表点击已下载音频歌曲弹dialog
     */
    public static void showMvLibAudioDoneDialog(IMvLibSongModel model, MenuListDialog menu, Context context, final com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController.IAudioDoneListener listener) {
        menu.setItems(new String[]{chorusFlag != 0 ? "" : "", ""});
        menu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        listener.onAudioDownloaded();
                        break;
                    case 1:
                        listener.onAudioError();
                        break;
                }
                menu.dismiss();
            }
        });
        menu.show();
    }

    /**
     * 直播间点歌列表点击没有下载的伴奏弹dialog
     */
    public static void showMvLibLiveDialog(IMvLibSongModel model, MenuListDialog menu, Context context, final com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController.ILiveNoDownLoadListener listener) {
        menu.setItems(new String[]{"下载视频伴奏", "下载音频伴奏"});
        menu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0://下载视频伴奏
                        listener.onLiveStop();
                        break;
                    case 1://下载音频伴奏
                        listener.onLiveStart();
                        break;
                }
                menu.dismiss();
            }
        });
        menu.show();
    }


    /**
     * 点歌屏歌曲item中更新演唱方式
     */
    public static void showAccompanimentChoiceDialog(IMvLibSongModel model, MenuListDialog menu, Context context, final com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController.INoDownLoadListener listener) {
        String[] items = new String[]{"", "", "", ""};

        if (!model.hasAudio()) {
            items = new String[]{"", "", ""};
        }
        menu.setItems(items);
        menu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        listener.onPlayStop();
                        break;
                    case 1:
                        if (model.hasAudio()) {
                            listener.onPlayPause();
                        } else {
                            listener.onPlayEnd();
                        }
                        break;
                    case 2:
                        if (model.hasAudio()) {
                            listener.onPlayEnd();
                        } else {
                            listener.onPlayStart();
                        }
                        break;
                    case 3:
                        listener.onPlayStart();
                        break;
                }
                menu.dismiss();
            }
        });
        menu.show();
    }

    /**
     * 歌曲item中更新余IMvLibSongModel的歌曲状态
     */
    public static void updateSongStatusIcon(IMvLibSongModel model, UITextView downloadTitleTxt, UIImageView downloadStatusTxt, SeekBarWidget progress_bar) {
        DownloadFactory.getInstance().getDownloadManager().removeDownload(model);
        if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
            if (model.getUpType() == 0) {
                downloadTitleTxt.setText(ResourceUtil.getString(R.string.ugc_yc));
                TextStyler.applyStyle(downloadTitleTxt, 15);
                downloadStatusTxt.setImageResource(R.drawable.k40_tongyong_ycls_wdj);
            } else {
                downloadTitleTxt.setText(ResourceUtil.getString(R.string.ugc_yqc));
                TextStyler.applyStyle(downloadTitleTxt, 15);
                downloadStatusTxt.setImageResource(R.drawable.k40_tongyong_yqc_wdj);
            }
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_download) {
            downloadTitleTxt.setText(ResourceUtil.getString(R.string.emojis_text_xzz));
            float basePosition = model.getDownloadPosition();
            Logger.i("setDownloadRecordsTextAndProgressBar", "basePosition=" + basePosition);
            float duration = model.getDownloadDuration();
            downloadTitleTxt.setText(String.format("", basePosition / (1024 * 1024), duration / (1024 * 1024)));
            progress_bar.setVisible(true);
            progress_bar.setTotal(model.getDownloadDuration());
            progress_bar.setProgress(model.getDownloadPosition());
            return;
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
            downloadTitleTxt.setText(ResourceUtil.getString(R.string.ugc_dlz));
            downloadStatusTxt.setImageResource(R.drawable.k40_tongyong_xzls_wdj);
        } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_connect) {
            downloadTitleTxt.setText(ResourceUtil.getString(R.string.ugc_ljz));
        } else {
            TextStyler.applyStyle(downloadTitleTxt, 15);
            downloadTitleTxt.setText(ResourceUtil.getString(R.string.load_reLoad));
            downloadStatusTxt.setImageResource(R.drawable.k40_tongyong_xzls_dj);
        }
        progress_bar.setVisible(false);
    }

    /**
     * 点歌下载的歌曲点击dialog弹窗
     */
    public static void showDownloadAccompanimentDialog(IMvLibSongModel model, MenuListDialog menu, Context context, final com.ralnenix.karaoke.interfaces.controller.mvlib.IDownLoadMVController.INoDownLoadListener listener) {
        menu.setItems(new String[]{"下载视频伴奏", "下载音频伴奏"});
        menu.setListener(new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        listener.onPlayStop();
                        break;
                    case 1:
                        listener.onPlayPause();
                        break;
                }
                menu.dismiss();
            }
        });
        menu.show();
    }
}
