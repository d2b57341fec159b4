/*
 * Connects a CommunityView to the community, upload and download services: each public method
 * starts one asynchronous request or download and forwards its result or error text to the view.
 * The request callbacks check the view for null before using it. downloadUgc and its listener call
 * the view directly, so they need a non-null view. The view given to the constructor is the only
 * state the callbacks share, and loadWorks also stores the community business it fetched.
 */
package com.ralnenix.karaoke.phone.community;

import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.DownloadFactory;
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

public class ForwardProduPresenter {

    /**
     * Set once by the constructor and never replaced, so callbacks that arrive late still reach
     * this same view object.
     */
    private CommunityView view;
    /**
     * Assigned only by loadWorks, which fetches the business afresh on each call; the other
     * methods call BusinessProvider directly and leave this field alone.
     */
    private ICommunityBusiness business;
    public ForwardProduPresenter(CommunityView view) {
        this.view = view;
    }

    /**********************************************
     ** Sets the work on top
     *
     * @param workId
     ***********************************************/
    public void setTop(int workId) {
        // Both failure and success go to showWorkActionMessage, the same channel cancelTop uses. No
        // callback tag is passed.
        BusinessProvider.getCommunityBusiness().ugcAbuse(workId, new IBusinessListener<IBaseBusinessResult>() {
            // No loading indicator is shown for this request, unlike in loadWorks.
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (null != view) {
                    view.showWorkActionMessage(error.getErrorMessage());
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (null != view) {
                    view.showWorkActionMessage(result.getText());
                }
            }
        }, null);
    }

    /**********************************************
     ** 获取作品列表
     *
     * @param type
     * @param userId
     * @param numPerPage
     * @param currPage
     ***********************************************/
    public void loadWorks(int type, int userId, int currPage, int numPerPage, final String tag) {
            business = BusinessProvider.getCommunityBusiness();
            // The caller's tag goes to the business as the callback tag and, through the captured
            // final parameter, to appendWorksList; the listener ignores callbackTag itself.
            // Arguments pass in the order type, userId, currPage, numPerPage.
            business.getWorksList(type, userId, currPage, numPerPage, new IBusinessListener<IGetWorksListResult>() {
                @Override
                public void onLoading(Object callbackTag) {
                    if (null != view) {
                        view.showLoading();
                    }
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object callbackTag) {
                    if (null != view) {
                        view.onWorksListFailed(error.getErrorMessage());
                        // hideLoading follows the failure report, so the indicator raised in
                        // onLoading is cleared on both outcomes.
                        view.hideLoading();
                    }
                }

                @Override
                public void onLoadComplete(IGetWorksListResult result, Object callbackTag) {
                    if (null != view) {
                        // Pages reach the view through appendWorksList, while loadTopWorks uses
                        // showWorksList instead.
                        view.appendWorksList(result.getWorks(), tag);
                        view.hideLoading();
                    }
                }
            }, tag);
    }

    /***********************************************
     ** 提交评论
     *
     * @param workId
     * @param content
     ***********************************************/
    public void setWorkCover(int workId, String content) {
        // Sends workId and content to setImageInfo; the success text goes to onCommentSubmitted.
        BusinessProvider.getCommunityBusiness().setImageInfo(workId, content, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (null != view) {
                    // Failures go through showResult with the flag set to true, as in every
                    // showResult call in this class.
                    view.showResult(true, error.getErrorMessage());
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (null != view) {
                    view.onCommentSubmitted(result.getText());
                }
            }
        }, null);
    }

    /**
     * Wraps the community work in a new WorkModel and queues it with the shared WorkManager.
     */
    public void downloadUgc(ICommunityUgcModel model) {
        WorkModel workModel = new WorkModel();
        workModel.setUgcModel(model);
        // When addWork returns false, the view is told the work is already present; the listener
        // below is still registered either way.
        if (!WorkManager.getInstance().addWork(workModel)) {
            view.showResult(true, ResourceUtil.getString(R.string.down_works_already));
        }
        // Registered on every call, and this class never removes it; its messages cover any work
        // WorkManager reports, because it does no filtering by work.
        WorkManager.getInstance().addListener(worksDownloadListener);
    }

    /**
     * Turns WorkManager events into showResult messages that include the work's name; none of its
     * callbacks checks the view for null.
     */
    private WorkManager.WorkListener worksDownloadListener = new WorkManager.WorkListener() {
        @Override
        public void onWorkAdded(WorkModel workModel) {
            // Only works added in the waiting state produce the queued message; works added with
            // any other status are silent.
            if (workModel.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                view.showResult(true, String.format(ResourceUtil.getString(R.string.down_works_add), workModel.getName()));                }
        }

        @Override
        public void onWorkRemoved(WorkModel workModel) {
            String tips = null;
            // A removed work shows its own errorMessage when it has one; a null or empty message
            // falls back to the no-network string.
            if (!TextUtils.isEmpty(workModel.errorMessage)) {
                tips = workModel.errorMessage;
            } else {
                tips = ResourceUtil.getString(R.string.ty_noNetError);
            }
            view.showResult(true, tips);
        }

        @Override
        public void onWorkChanged(WorkModel workModel) {
            // Every change event shows the completion message, whatever the change was.
            view.showResult(true, String.format(ResourceUtil.getString(R.string.down_works_complete), workModel.getName()));
        }

    };

    // status 1 优先下载视频, 2 优先下载音频, 3 视频和音频都有时交给界面选择
    public void downloadSong(IMvLibSongModel model , int status) {
        // Any existing download of this model is removed before its status is read, on every path,
        // including those that then return without starting anything.
        DownloadFactory.getInstance().getDownloadManager().removeDownload(model);
        IMvLibSongModel.DownloadType downloadType ;
        // Only a model whose status is none starts a download; the chosen type is stored on the
        // model before the start call goes through KaraokeFactory's download manager.
        if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_none) {
            switch (status) {
                case 1 :
                    // Any of the three video flags counts as video; without one, the song is
                    // fetched as audio and the view is told that only voice is available.
                    if (model.hasMV() || model.hasHDMV() || model.hasSDMV() ) {
                        downloadType = IMvLibSongModel.DownloadType.download_type_normal;
                    } else {
                        //只有声音的情况
                        if (view != null) {
                            view.showResult(true,ResourceUtil.getString(R.string.down_have_voice));
                        }
                        downloadType = IMvLibSongModel.DownloadType.download_type_audio;
                    }
                    break;
                case 2 :
                    // Audio is preferred. With only video, the view is told so; with neither, the
                    // method returns after the removal above and starts nothing.
                    if (model.hasAudio()) {
                        downloadType = IMvLibSongModel.DownloadType.download_type_audio;
                    } else if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                        downloadType = IMvLibSongModel.DownloadType.download_type_normal;
                        if (view != null) {
                            view.showResult(true,  ResourceUtil.getString(R.string.down_have_video));
                        }
                    } else {
                        return;
                    }
                    break;
                case 3 :
                    if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                        // With both kinds present, the choice goes to the view through onSongReady
                        // and no download starts here; with only one kind, the view is told which
                        // and that kind is fetched.
                        if (model.hasAudio()) {
                            if (view != null) {
                                view.onSongReady(model);
                            }
                            return;
                        } else {
                            if (view != null) {
                                view.showResult(true,  ResourceUtil.getString(R.string.down_have_video));
                            }
                            downloadType = IMvLibSongModel.DownloadType.download_type_normal;
                        }
                    } else {
                        if (view != null) {
                            view.showResult(true,ResourceUtil.getString(R.string.down_have_voice));
                        }
                        downloadType = IMvLibSongModel.DownloadType.download_type_audio;
                    }
                    break;
                default:
                    // Any status other than 1 to 3 lands here. The non-short-circuit | evaluates
                    // all three video flags before ||. For example, status 0 with no video but a
                    // getUpType() of 1 still picks the normal type.
                    if (model.hasMV() | model.hasHDMV() | model.hasSDMV() || model.getUpType() != 0) {
                        downloadType = IMvLibSongModel.DownloadType.download_type_normal;
                        break;
                    }
                    downloadType = IMvLibSongModel.DownloadType.download_type_audio;
                    break;
            }
            model.setDownloadType(downloadType);
            KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
            return;
        }
        // A finished download of either type only reports onComplete. The audio branch returns
        // early and the normal branch falls off the end; any other status and type pair gets only
        // the removal above.
        if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done && model.getDownloadType() == IMvLibSongModel.DownloadType.download_type_audio) {
            if (view != null) {  view.onComplete(); }
            return;
        }
        if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done && model.getDownloadType() == IMvLibSongModel.DownloadType.download_type_normal) {
            if (view != null) {  view.onComplete(); }
        }

    }

    public void uploadImage(String path) {
        // Only the file's name is read from the path, for m_fileName; the File itself goes to the
        // upload call with the fixed image and albumimage type parameters.
        File file = new File(path);
        HashMap<String, String> param = new HashMap<>();
        param.put("m_fileName", file.getName());
        param.put("uType", "image");
        param.put("imagetype", "albumimage");
        KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(param, file, new IBusinessListener<IUploadFileResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if(null != view) {
                    view.showResult(true, error.getErrorMessage());
                }
            }

            @Override
            public void onLoadComplete(IUploadFileResult result, Object tag) {
                if(null != view) {
                    // The view receives the whole JSON result as text, not a single field taken
                    // from it.
                    view.onAlbumImageUploaded(result.getJson().toString());
                }
            }
        }, null);
    }

    /**************************************************
     ** Deletes a work
     ** @param workId
     **************************************************/
    public void deleteWork(int workId) {
        // Success text from deleteUgc is delivered through onWorkDetailLoaded, and failures
        // through showResult.
        BusinessProvider.getCommunityBusiness().deleteUgc(workId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if(null != view) {
                    view.showResult(true, error.getErrorMessage());
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if(null != view) {
                    view.onWorkDetailLoaded(result.getText());
                }
            }
        }, null);
    }

    /**************************************************
     ** 用户主页
     ** @param userId
     **************************************************/
    public void loadTopWorks(int userId, final String tag) {
        // The same tag goes to the business call and to showWorksList, which gets the home page's
        // liked works rather than the appended pages of loadWorks.
        BusinessProvider.getCommunityBusiness().getUserHomePage(userId, new IBusinessListener<IGetUserHomePageResult>() {
            @Override
            public void onLoading(Object callbackTag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object callbackTag) {
                if (null != view) {
                    view.onUserHomePageFailed(error.getErrorMessage());
                }
            }

            @Override
            public void onLoadComplete(IGetUserHomePageResult result, Object callbackTag) {
                if (null != view) {
                    view.showWorksList(result.getLikedWorks(), tag);
                }
            }
        }, tag);
    }

    /* **************************************************
     ** Deletes a forwarded work
     ** @param workId
     **************************************************/
    public void deleteForward(int workId) {
        // Success text from deleteForwardUgc goes to onWorkPraised.
        BusinessProvider.getCommunityBusiness().deleteForwardUgc(workId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (null != view) {
                    view.showResult(true, error.getErrorMessage());
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (null != view) {
                    view.onWorkPraised(result.getText());
                }
            }
        }, null);
    }

    /**********************************************
     ** 获取合唱歌曲信息
     **
     * @param workId*
     ***********************************************/
    public void loadChorusSong(int workId) {
        // On success, the original song and the chorus song reach onSongsChanged as previous and
        // current.
        BusinessProvider.getMoreUgcBusiness().getChorusSongInfo(workId, 0, new IBusinessListener<IChorusSongInfoResult>() {

            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (null != view) {
                    view.showResult(true, error.getErrorMessage());
                }
            }

            @Override
            public void onLoadComplete(IChorusSongInfoResult result, Object tag) {
                if (null != view) {
                    view.onSongsChanged(result.getOriginalSong(), result.getChorusSong());
                }
            }
        }, null);
    }

    /**********************************************
     ** Cancels the work's top
     ** @param workId*
     **************************************************/
    public void cancelTop(int workId) {
        // Calls familyManageCancelAppointment for the work and reports both outcomes through
        // showWorkActionMessage, as setTop does.
        BusinessProvider.getCommunityBusiness().familyManageCancelAppointment(workId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (null != view) {
                    view.showWorkActionMessage(error.getErrorMessage());
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (null != view) {
                    view.showWorkActionMessage(result.getText());
                }
            }
        }, null);
    }
}
