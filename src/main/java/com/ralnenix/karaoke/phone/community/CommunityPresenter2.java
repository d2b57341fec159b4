/*
 * Connects a community works screen (CommunityWorksView) to the community, upload, chorus and
 * download services. Each request method hands a service an anonymous listener, and that listener
 * reports the reply or the error back to the view. Most of these callbacks check view for null
 * before using it. loadWorksList and loadTopWork pass the caller's tag as the request cookie and
 * also hand it to the view, so a result can be matched to the list that asked for it. downloadWork
 * queues a work in the WorkManager singleton and then registers downloadListener, which turns
 * later queue events into showResult messages. startDownload instead picks an audio or video
 * download type for a song and hands the song to the song download manager.
 */
package com.ralnenix.karaoke.phone.community;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.DownloadFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserHomePageResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IChorusSongInfoResult;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.io.File;
import java.util.HashMap;

public class CommunityPresenter2 {

    /**
     * Set by the constructor and never reassigned in this class, so every callback reports to the
     * view that was passed in when the presenter was built.
     */
    private CommunityWorksView view;

    /**
     * Only loadWorksList assigns this field; the other requests fetch the community business from
     * BusinessProvider each time they run.
     */
    private ICommunityBusiness business;

    /**
     * A single instance is reused, so every downloadWork call registers this same object, and its
     * callbacks see only the WorkModel the manager passes in.
     */
    private WorkManager.WorkListener downloadListener = new WorkManager.WorkListener() {

        @Override
        public void onWorkAdded(WorkModel works) {
            // Only a work that is still waiting gets the added message; a work reported in any
            // other status produces no message here.
            if (works.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                view.showResult(true, String.format(ResourceUtil.getString(R.string.down_works_add), works.getName()));
            }
        }

        @Override
        public void onWorkChanged(WorkModel works) {
            // Any change event shows the down_works_complete text with the work's name, and the
            // new status is not checked.
            view.showResult(true, String.format(ResourceUtil.getString(R.string.down_works_complete), works.getName()));
        }

        @Override
        public void onWorkRemoved(WorkModel works) {
            // A removal is reported with the ty_noNetError string.
            view.showResult(true, ResourceUtil.getString(R.string.ty_noNetError));
        }
    };

    public CommunityPresenter2(CommunityWorksView view) {
        this.view = view;
    }


    /**
     * Sends the cancel-top call for workId. On success the server text goes to showErrorMessage; on failure
     * the error message goes to showResult.
     */
    public void cancelTop(int workId) {
        BusinessProvider.getCommunityBusiness().familyManageCancelAppointment(workId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object cookie) {
                if (view != null) {
                    view.showErrorMessage(result.getText());
                }
            }

            @Override
            public void onLoading(Object cookie) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object cookie) {
                if (view != null) {
                    view.showResult(true, error.getErrorMessage());
                }
            }
        }, null);
    }

    /**
     * Passes type, sort, currentSize and pageSize through unchanged. tag is the request cookie and
     * is also given to showWorksList, so the view knows which list the page is for.
     */
    public void loadWorksList(int type, int sort, int currentSize, int pageSize, final String tag) {
        // The business is stored in the field on each call, before it is used.
        business = BusinessProvider.getCommunityBusiness();
        business.getWorksList(type, sort, currentSize, pageSize, new IBusinessListener<IGetWorksListResult>() {

            @Override
            public void onLoadComplete(IGetWorksListResult result, Object cookie) {
                if (view != null) {
                    view.showWorksList(result.getWorks(), tag);
                }
            }

            @Override
            public void onLoading(Object cookie) {
                if (view != null) {
                    // The view hears that loading has started through onRefresh3; only the failure
                    // path below calls hideLoading.
                    view.onRefresh3();
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object cookie) {
                if (view != null) {
                    view.showMessage(error.getErrorMessage());
                    // On failure the error is shown and the loading state that began in onLoading
                    // is cleared.
                    view.hideLoading();
                }
            }

        }, tag);

    }

    /**
     * Sends comment as the image info for workId through setImageInfo. On success the server's
     * reply text is shown as a warning; on failure the error goes to showResult.
     */
    public void setWorkCover(int workId, String comment) {
        BusinessProvider.getCommunityBusiness().setImageInfo(workId, comment, new IBusinessListener<IBaseBusinessResult>() {


            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object cookie) {
                if (view != null) {
                    view.showWarningMessage(result.getText());
                }
            }

            @Override
            public void onLoading(Object cookie) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object cookie) {
                if (view != null) {
                    view.showResult(true, error.getErrorMessage());
                }
            }
        }, null);
    }

    /**
     * Wraps the community model in a new WorkModel and offers it to the WorkManager singleton.
     */
    public void downloadWork(ICommunityUgcModel worksModel) {
        WorkModel work = new WorkModel();
        work.setUgcModel(worksModel);
        // When addWork returns false, the down_works_already text is shown. When it is accepted
        // and the work is not waiting, downing_works is shown; a waiting work gets its message
        // from downloadListener.onWorkAdded instead.
        if (!WorkManager.getInstance().addWork(work)) {
            view.showResult(true, ResourceUtil.getString(R.string.down_works_already));
        } else {
            if (work.getDownloadStatus() != IMvLibSongModel.DownloadStatus.download_status_wait) {
                view.showResult(true, ResourceUtil.getString(R.string.downing_works));
            }
        }
        // The listener is added after addWork on both branches, even when the work was rejected,
        // so any event fired inside addWork on the first call happens before this registration.
        WorkManager.getInstance().addListener(downloadListener);
    }

    /**
     * Picks audio or video for a song that is not downloaded yet, then queues it. A song that is
     * already done only triggers onComplete. Any other status does nothing.
     */
    public void startDownload(IMvLibSongModel song, int type) {
        // Any existing entry for the song is removed first, on every path, and the status checks
        // below read the song after this removal.
        DownloadFactory.getInstance().getDownloadManager().removeDownload(song);
        // Only a song whose status is none gets a new download; the value of type then decides how
        // audio and video are weighed.
        if (song.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_none) {
            // Audio is the default, so type 1 with no MV of any quality still downloads audio.
            IMvLibSongModel.DownloadType downloadType = IMvLibSongModel.DownloadType.download_type_audio;
            // 下载的是Mv
            if (type == 1) {
                // Example: with type 1, if hasMV, hasHDMV and hasSDMV are all false,
                // down_have_voice is shown and audio is kept; if any one of them is true, the type
                // becomes normal.
                if (!song.hasMV() && !song.hasHDMV() && !song.hasSDMV()) {
                    if (view != null) {
                        view.showResult(true, ResourceUtil.getString(R.string.down_have_voice));
                    }
                } else {
                    downloadType = IMvLibSongModel.DownloadType.download_type_normal;
                }
            } else if (type == 3) {
                // For type 3 with no video, the song falls back to audio and says so. With video
                // and audio both present, nothing is downloaded. With video only, it downloads as
                // normal and shows down_have_video.
                if (!song.hasMV() && !song.hasHDMV() && !song.hasSDMV()) {
                    downloadType = IMvLibSongModel.DownloadType.download_type_audio;
                    if (view != null) {
                        view.showResult(true, ResourceUtil.getString(R.string.down_have_voice));
                    }
                } else {
                    if (song.hasAudio()) {
                        if (view != null) {
                            view.onSongReady(song);
                        }
                        // Returning here skips setDownloadType and startDownload, so the song is
                        // handed to onSongReady still in status none.
                        return;
                    } else {
                        downloadType = IMvLibSongModel.DownloadType.download_type_normal;
                        if (view != null) {
                            view.showResult(true, ResourceUtil.getString(R.string.down_have_video));
                        }
                    }
                }
            } else if (type == 2) {
                // For type 2, audio wins when it is present. Otherwise video is used and
                // down_have_video is shown, and a song with neither returns with no download and
                // no message.
                if (song.hasAudio()) {
                    downloadType = IMvLibSongModel.DownloadType.download_type_audio;
                } else {
                    if (song.hasMV() || song.hasHDMV() || song.hasSDMV()) {
                        downloadType = IMvLibSongModel.DownloadType.download_type_normal;
                        if (view != null) {
                            view.showResult(true, ResourceUtil.getString(R.string.down_have_video));
                        }
                    } else {
                        return;
                    }
                }
            } else {
                // For any other type, any MV quality picks normal. Without one, getUpType 0 picks
                // audio and any other value picks normal. The single | evaluates all three checks.
                if (song.hasHDMV() | song.hasMV() | song.hasSDMV()) {
                    downloadType = IMvLibSongModel.DownloadType.download_type_normal;
                } else {
                    if (song.getUpType() == 0) {
                        downloadType = IMvLibSongModel.DownloadType.download_type_audio;
                    } else {
                        downloadType = IMvLibSongModel.DownloadType.download_type_normal;
                    }
                }
            }
            // The chosen type is stored on the song itself, since startDownload receives only the
            // song.
            song.setDownloadType(downloadType);
            // This reaches the manager through KaraokeFactory, while the removal above went
            // through DownloadFactory.getInstance().
            KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(song);
        } else if (song.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done
                && song.getDownloadType() == IMvLibSongModel.DownloadType.download_type_audio) {
            // Both done branches do the same thing. A done song whose type is neither audio nor
            // normal matches neither branch and gets no callback.
            if (view == null) {
                return;
            }
            view.onComplete();
        } else if (song.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done
                && song.getDownloadType() == IMvLibSongModel.DownloadType.download_type_normal) {
            if (view == null) {
                return;
            }
            view.onComplete();
        }

    }

    /**
     * Uploads the file with three form fields: its bare name as m_fileName, plus the fixed values
     * uType image and imagetype albumimage.
     */
    public void uploadCover(String filePath) {
        File file = new File(filePath);
        HashMap<String, String> params = new HashMap<String, String>();
        // getName drops the directory part; for example, /sdcard/a/cover.jpg gives cover.jpg.
        String fieldName = file.getName();
        params.put("m_fileName", fieldName);
        params.put("uType", "image");
        params.put("imagetype", "albumimage");

        KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(params, file, new IBusinessListener<IUploadFileResult>() {
            @Override
            public void onLoadComplete(IUploadFileResult object, Object cookie) {
                if (view != null) {
                    // The whole JSON reply is shown as text, not a field parsed out of it.
                    view.showInfoMessage(object.getJson().toString());
                }
            }

            @Override
            public void onLoading(Object cookie) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object cookie) {
                if (view != null) {
                    view.showResult(true, error.getErrorMessage());
                }
            }
        }, null);
    }

    //删评论
    public void deleteWork(int commentid) {
        // commentid is passed to deleteUgc as the id of the item to delete; success text goes to
        // showSuccessMessage.
        BusinessProvider.getCommunityBusiness().deleteUgc(commentid, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object cookie) {
                if (view != null) {
                    view.showSuccessMessage(result.getText());
                }
            }

            @Override
            public void onLoading(Object cookie) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object cookie) {
                if (view != null) {
                    view.showResult(true, error.getErrorMessage());
                }
            }
        }, null);
    }

    //用户个人主页
    public void loadTopWork(int usrid, final String tag) {
        // Fetches the user's home page but passes only its liked works to appendWorksList, which
        // adds to the list instead of replacing it. tag is both the request cookie and the list
        // key. Failures go to showNoticeMessage.
        BusinessProvider.getCommunityBusiness().getUserHomePage(usrid, new IBusinessListener<IGetUserHomePageResult>() {
            @Override
            public void onLoadComplete(IGetUserHomePageResult result, Object cookie) {
                if (view != null) {
                    view.appendWorksList(result.getLikedWorks(), tag);
                }
            }

            @Override
            public void onLoading(Object cookie) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object cookie) {
                if (view != null) {
                    view.showNoticeMessage(error.getErrorMessage());
                }
            }
        }, tag);
    }

    public void deleteForward(int workId) {
        // Sends deleteForwardUgc for workId. Success text goes to showFailMessage.
        BusinessProvider.getCommunityBusiness().deleteForwardUgc(workId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object cookie) {
                if (view != null) {
                    view.showFailMessage(result.getText());
                }
            }

            @Override
            public void onLoading(Object cookie) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object cookie) {
                if (view != null) {
                    view.showResult(true, error.getErrorMessage());
                }
            }
        }, null);
    }

    public void loadSong(int ugcId) {
        // Asks for chorus info for ugcId with the second argument fixed at 0, then hands the
        // original song and the chorus song together to onSongsChanged.
        BusinessProvider.getMoreUgcBusiness().getChorusSongInfo(ugcId, 0, new IBusinessListener<IChorusSongInfoResult>() {
            @Override
            public void onLoadComplete(IChorusSongInfoResult result, Object cookie) {
                if (view != null) {
                    view.onSongsChanged(result.getOriginalSong(), result.getChorusSong());
                }
            }

            @Override
            public void onLoading(Object cookie) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object cookie) {
                if (view != null) {
                    view.showResult(true, error.getErrorMessage());
                }
            }
        }, null);
    }

    public void setTop(int userId) {
        // Passes userId to ugcAbuse; both the success text and the failure message are shown
        // through showErrorMessage.
        BusinessProvider.getCommunityBusiness().ugcAbuse(userId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object cookie) {

            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object cookie) {
                if (view != null) {
                    view.showErrorMessage(result.getText());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object cookie) {
                if (view != null) {
                    view.showErrorMessage(error.getErrorMessage());
                }
            }
        }, null);
    }
}
