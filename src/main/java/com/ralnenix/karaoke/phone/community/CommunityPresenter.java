/*
 * Turns community screen actions into calls on the community, upload, more-UGC and download
 * services, and sends each outcome back to the CommunityCallback held in view. Each request method
 * builds an anonymous IBusinessListener. Its onLoadComplete forwards to a local onResult, which
 * passes the reply text or data to one view method, and its onLoadFailed passes the error message
 * to another. Every IBusinessListener callback checks view for null first, but requestSong and
 * workDownloadListener use it directly, so those need a non-null callback. Song downloads pick a
 * download type from the media the song has, while community works go through the WorkManager
 * singleton and report through workDownloadListener.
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

public class CommunityPresenter {
    /**
     * Set only by the constructor; it receives every result and message produced here.
     */
    private CommunityCallback view;
    /**
     * Assigned only by loadWorksList; the other community calls fetch the business object from
     * BusinessProvider on each call.
     */
    private ICommunityBusiness communityBusiness;

    public CommunityPresenter(CommunityCallback callback) {
        view = callback;
    }

    /**
     * Sends workId through familyManageCancelAppointment; both the reply text and a failure
     * message go to showFailure, so the view gets success and failure the same way.
     */
    public void sendPraise(int workId) {
        BusinessProvider.getCommunityBusiness().familyManageCancelAppointment(workId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object e) {
            }

            public void onResult(IBaseBusinessResult r, Object e) {
                if (view != null) {
                    view.showFailure(r.getText());
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object userData) {
                onResult(data, userData);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object userData) {
                if (view != null) {
                    view.showFailure(error.getErrorMessage());
                }
            }
        }, null);
    }

    /**
     * Reply text goes to showError, while a failure goes to showStatus with true as its first
     * argument.
     */
    public void deleteForward(int workId) {
        BusinessProvider.getCommunityBusiness().deleteForwardUgc(workId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object e) {
            }

            public void onResult(IBaseBusinessResult r, Object e) {
                if (view != null) {
                    view.showError(r.getText());
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object userData) {
                onResult(data, userData);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object userData) {
                if (view != null) {
                    view.showStatus(true, error.getErrorMessage());
                }
            }
        }, null);
    }

    /**
     * Sends workId to ugcAbuse; the reply and any error message both reach the view through
     * showFailure.
     */
    public void setTop(int workId) {
        BusinessProvider.getCommunityBusiness().ugcAbuse(workId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object e) {

            }

            public void onResult(IBaseBusinessResult r, Object e) {
                if (view != null) {
                    view.showFailure(r.getText());
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object userData) {
                onResult(data, userData);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object userData) {
                if (view != null) {
                    view.showFailure(error.getErrorMessage());
                }
            }
        }, null);
    }

    /**
     * 获取作品列表
     *
     * @param cityId
     * @param sortType
     * @param userId
     * @param page
     * @param searchWord
     */
    public void loadWorksList(int cityId, int sortType, final int userId, int page, final String searchWord) {
        // The business object is kept in the field before the request is issued.
        communityBusiness = BusinessProvider.getCommunityBusiness();
        // searchWord is passed as the userData argument and is also captured for showWorks, so the
        // view gets it back together with the list.
        communityBusiness.getWorksList(cityId, sortType, userId, page, new IBusinessListener<IGetWorksListResult>() {
            @Override
            public void onLoading(Object e) {
                // This is the only listener in the class that reacts to onLoading, so the view can
                // show its refresh state before the list arrives.
                if (view != null) {
                    view.onRefresh2();
                }
            }

            public void onResult(IGetWorksListResult r, Object e) {
                if (view != null) {
                    view.showWorks(r.getWorks(), searchWord);
                }
            }

            @Override
            public void onLoadComplete(IGetWorksListResult data, Object userData) {
                onResult(data, userData);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object userData) {
                if (view != null) {
                    // A failure sends both the message and onEmpty, so the list is told it has
                    // nothing to show as well as why.
                    view.showTip(error.getErrorMessage());
                    view.onEmpty();
                }
            }
        }, searchWord);
    }

    public void setWorkCover(int workId, String comment) {
        // The comment string is sent to setImageInfo along with workId, and the reply text is
        // shown as a warning.
        BusinessProvider.getCommunityBusiness().setImageInfo(workId, comment, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object e) {

            }

            public void onResult(IBaseBusinessResult r, Object e) {
                if (view != null) {
                    view.showWarning(r.getText());
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object userData) {
                onResult(data, userData);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object userData) {
                if (view != null) {
                    view.showStatus(true, error.getErrorMessage());
                }
            }
        }, null);
    }

    /**
     * 下载作品
     *
     * @param communityUgcModel
     */
    public void requestSong(ICommunityUgcModel communityUgcModel) {
        // Wraps the community work in a new WorkModel so the WorkManager can track it.
        WorkModel model = new WorkModel();
        model.setCommunityUgcModel(communityUgcModel);
        // If addWork returns false, the down_works_already text is shown. If the work is accepted
        // but its status is anything other than download_status_wait, downing_works is shown. A
        // waiting work gets its message from onWorkAdded instead.
        if (!WorkManager.getInstance().addWork(model)) {
            view.showStatus(true, ResourceUtil.getString(R.string.down_works_already));
        } else if (model.getDownloadStatus() != IMvLibSongModel.DownloadStatus.download_status_wait) {
            view.showStatus(true, ResourceUtil.getString(R.string.downing_works));
        }
        // The listener is added on every call, after addWork has already run.
        WorkManager.getInstance().addListener(workDownloadListener);
    }

    /**
     * Reports WorkManager events through showStatus, putting the work's name into the
     * down_works_add and down_works_complete format strings.
     */
    private WorkManager.WorkListener workDownloadListener = new WorkManager.WorkListener() {
        @Override
        public void onWorkAdded(WorkModel work) {
            // A work announces that it was added only while it is still waiting.
            if (work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
                view.showStatus(true, String.format(ResourceUtil.getString(R.string.down_works_add), work.getName()));
            }
        }

        @Override
        public void onWorkChanged(WorkModel work) {
            // Every change is reported with the down_works_complete text, whatever the work's new
            // status is.
            view.showStatus(true, String.format(ResourceUtil.getString(R.string.down_works_complete), work.getName()));
        }

        @Override
        public void onWorkRemoved(WorkModel work) {
            // Any removal shows the ty_noNetError text.
            view.showStatus(true, ResourceUtil.getString(R.string.ty_noNetError));
        }
    };

    /**
     * 添加下载
     *
     * @param model
     * @param type
     */
    public void downloadSong(IMvLibSongModel model, int type) {
        // The status is read only after removeDownload fills it in from the download records.
        DownloadFactory.getInstance().getDownloadManager().removeDownload(model);
        // Only download_status_none leads to choosing a type and starting a download. Any other
        // status can at most trigger onDone.
        if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_none) {//尚未下载
            // type selects the rule. Case 1 prefers any MV form and falls back to audio. Case 2
            // prefers audio and falls back to MV. Case 3 defers to the view when both exist. Any
            // other value picks normal for MV or a non-zero upType.
            switch (type) {
                case 1:
                    if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                    } else {
                        if (view != null) {
                            view.showStatus(true, ResourceUtil.getString(R.string.down_have_voice));
                        }
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                    }
                    break;
                case 2:
                    if (model.hasAudio()) {
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                    } else {
                        if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                            if (view != null) {
                                view.showStatus(true, ResourceUtil.getString(R.string.down_have_video));
                            }
                            model.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                        } else {
                            // With neither audio nor any MV form there is nothing to fetch, so the
                            // method returns without starting a download.
                            return;
                        }
                    }
                    break;
                case 3:
                    if (model.hasMV() || model.hasHDMV() || model.hasSDMV()) {
                        // For example, hasSDMV and hasAudio both true hands the model to
                        // onSongUpdated and returns with no download. hasSDMV true without audio
                        // downloads normal with the down_have_video notice.
                        if (model.hasAudio()) {
                            if (view != null) {
                                view.onSongUpdated(model);
                            }
                            return;
                        }
                        if (view != null) {
                            view.showStatus(true, ResourceUtil.getString(R.string.down_have_video));
                        }
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                    } else {
                        if (view != null) {
                            view.showStatus(true, ResourceUtil.getString(R.string.down_have_voice));
                        }
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                    }
                    break;
                default:
                    // The non-short-circuit | evaluates all three MV checks. Any of them true, or
                    // an upType other than 0, selects download_type_normal.
                    if ((model.hasHDMV() | model.hasMV() | model.hasSDMV()) || model.getUpType() != 0) {
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_normal);
                    } else {
                        model.setDownloadType(IMvLibSongModel.DownloadType.download_type_audio);
                    }
                    break;
            }
            // The download starts through KaraokeFactory's download factory, while the removal
            // above went through DownloadFactory.getInstance().
            KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(model);
        } else {
            // A finished model triggers onDone only when its type is audio or normal; any other
            // status or type produces no callback.
            if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done && model.getDownloadType() == IMvLibSongModel.DownloadType.download_type_audio) {
                if (view != null) {
                    view.onDone();
                }
            } else if (model.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done && model.getDownloadType() == IMvLibSongModel.DownloadType.download_type_normal) {
                if (view != null) {
                    view.onDone();
                }
            }
        }
    }

    /**
     * 专辑上传图片
     *
     * @param imageUrl
     */
    public void uploadImage(String imageUrl) {
        // imageUrl is used as a local file path, and only its file name goes into the form. For
        // example, /sdcard/a.jpg sends m_fileName "a.jpg".
        File file = new File(imageUrl);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("m_fileName", "" + file.getName());
        map.put("uType", "image");
        map.put("imagetype", "albumimage");
        KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(map, file, new IBusinessListener<IUploadFileResult>() {
            @Override
            public void onLoading(Object e) {

            }

            public void onResult(IUploadFileResult r, Object e) {
                if (view != null) {
                    // On success, the raw JSON of the upload reply is shown through showInfo.
                    view.showInfo(r.getJson().toString());
                }
            }

            @Override
            public void onLoadComplete(IUploadFileResult data, Object userData) {
                onResult(data, userData);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object userData) {
                if (view != null) {
                    view.showStatus(true, error.getErrorMessage());
                }
            }
        }, null);
    }

    /**
     * 获取个人主页信息
     *
     * @param fromUserId
     */
    public void loadTopWorks(int fromUserId, final String userName) {
        // userName is both the userData and the value captured for appendWorks. The liked works
        // from the home page result are what get appended.
        BusinessProvider.getCommunityBusiness().getUserHomePage(fromUserId, new IBusinessListener<IGetUserHomePageResult>() {
            @Override
            public void onLoading(Object e) {

            }

            public void onResult(IGetUserHomePageResult r, Object e) {
                if (view != null) {
                    view.appendWorks(r.getLikedWorks(), userName);
                }
            }

            @Override
            public void onLoadComplete(IGetUserHomePageResult data, Object userData) {
                onResult(data, userData);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object userData) {
                if (view != null) {
                    view.showNotice(error.getErrorMessage());
                }
            }
        }, userName);
    }

    public void deleteWork(int commentId) {
        // The commentId is passed to deleteUgc, and success text goes to showSuccess.
        BusinessProvider.getCommunityBusiness().deleteUgc(commentId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object e) {

            }

            public void onResult(IBaseBusinessResult r, Object e) {
                if (view != null) {
                    view.showSuccess(r.getText());
                }
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object userData) {
                onResult(data, userData);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object userData) {
                if (view != null) {
                    // A failed delete is reported through showStatus with true, as most other
                    // requests in this class do.
                    view.showStatus(true, error.getErrorMessage());
                }

            }
        }, null);
    }

    public void downloadById(int userId) {
        // userId is sent as the first argument of getChorusSongInfo with 0 as the second, and the
        // view receives the original and chorus songs together.
        BusinessProvider.getMoreUgcBusiness().getChorusSongInfo(userId, 0, new IBusinessListener<IChorusSongInfoResult>() {
            @Override
            public void onLoading(Object e) {

            }

            public void onResult(IChorusSongInfoResult r, Object e) {

                if (view != null) {
                    view.onSongsSwapped(r.getOriginalSong(), r.getChorusSong());
                }

            }

            @Override
            public void onLoadComplete(IChorusSongInfoResult data, Object userData) {
                onResult(data, userData);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object userData) {
                if (view != null) {
                    view.showStatus(true, error.getErrorMessage());
                }
            }
        }, null);
    }
}
