/*
 * Drives a user's home page. loadPage fetches the page from the community business, sets relation
 * and title on the controller listener, tracks changes in block state, and passes the result to
 * the HomePageListener with the action it was asked with. Unfollow and unblock share
 * RelationListener, which on success shows a toast and reloads the header. Image changes take two
 * steps: an upload whose JSON reply gives the url, then updateHeadImage or updateCover, with the
 * result going to the HomeActionListener. setListener must come before any call, because the
 * controller listener is used unchecked.
 */
package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserHomePageResult;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.controller.community.IUserHomePageController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.community.UserHomePageActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * Loads a user's home page and runs its header actions: unfollow, unblock, head and album images,
 * the works tab. Results go to the page listener, image uploads to the action listener.
 */
public class UserHomeController implements IUserHomePageController {

    public interface HomePageListener {
        void onPageLoaded(IGetUserHomePageResult result, Object action);

        void onPageStart();

        void onPageError(String error);
    }

    public interface HomeActionListener {
        void onHeadImageUploaded(String message, String imgSrc);

        void onAlbumImageUploaded(String message, String imgSrc);
    }

    /** Works list types of the header tabs 0, 1 and 2: all works, chorus works, forwarded works. */
    private static final int[] TAB_LIST_TYPES = {5, 3, 4};

    /**
     * Source of the user id, activity, page switcher and title height; release does not clear it.
     */
    private IUserHomePageControllerListener listener;
    private HomePageListener pageListener;
    private HomeActionListener actionListener;
    /**
     * Once true it stays true; each handler checks it so that nothing reaches the page after
     * release.
     */
    private boolean released = false;
    /** Block state of the last loaded page; null before the first load. */
    private Boolean black;

    @Override
    public void setListener(IUserHomePageControllerListener listener) {
        this.listener = listener;
    }

    public void setPageListener(HomePageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setActionListener(HomeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void load() {
        loadPage("load");
    }

    /** action "load" rebuilds the page; any other action only refreshes the header. */
    @Override
    public void loadPage(final String action) {
        // The user id is read from the listener on each call, and action goes out as the request
        // tag, though the handlers pass on the captured action rather than the tag they receive.
        BusinessProvider.getCommunityBusiness().getUserHomePage(listener.getUserId(),
                new IBusinessListener<IGetUserHomePageResult>() {
                    @Override
                    public void onLoading(Object ext) {
                        if (!released && pageListener != null) {
                            pageListener.onPageStart();
                        }
                    }

                    @Override
                    public void onLoadComplete(IGetUserHomePageResult result, Object ext) {
                        if (released) {
                            return;
                        }
                        // An answer without page info is treated as an error, and the result's
                        // text is shown instead of the page being built.
                        if (result.getPageInfo() == null) {
                            if (pageListener != null) {
                                pageListener.onPageError(result.getText());
                            }
                            return;
                        }
                        // Status 8 means the user is blocked; the title and relation follow the status.
                        int status = result.getPageInfo().getStatus();
                        // Relation and title are set from the status before the page listener is
                        // checked, so they update even when no page listener is set.
                        listener.setRelationType(status);
                        listener.setTitleType(status);
                        // onRelationChanged fires only when the block state differs from the last
                        // load, or on the first load when the user is blocked. Example: a first
                        // load with status 8 finds black null and fires with true; a later load
                        // with status 2 finds black true and fires with false; two status 8 loads
                        // in a row fire only once.
                        if (black == null ? status == 8 : black != (status == 8)) {
                            listener.onRelationChanged(status == 8);
                        }
                        // Stored after the comparison, so the next load is compared with this one.
                        black = status == 8;
                        if (pageListener != null) {
                            pageListener.onPageLoaded(result, action);
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object ext) {
                        if (!released && pageListener != null) {
                            pageListener.onPageError(error.getErrorMessage());
                        }
                    }
                }, action);
    }

    @Override
    public void back() {
        listener.getPageSwitcher().back();
    }

    public void openSettings() {
        listener.getPageSwitcher().resumeAllPages();
    }

    public void unfollow() {
        // Success goes to RelationListener(false), which resets the relation and reloads the
        // header.
        BusinessProvider.getCommunityBusiness().cancelAttention(listener.getUserId(),
                new RelationListener(false), null);
    }

    public void removeBlack() {
        // The unblock goes through the community business's disbandFamily with the page's user id;
        // RelationListener(true) handles success.
        BusinessProvider.getCommunityBusiness().disbandFamily(listener.getUserId(),
                new RelationListener(true), null);
    }

    /** Header tab i shows the works list of TAB_LIST_TYPES[i]. */
    public void switchTab(int i) {
        ((UserHomePageActivity) listener.getActivity()).setWorkListType(TAB_LIST_TYPES[i]);
    }

    /**
     * Uploads the image file at path as field type; kind 1 then makes it the head image, kind 2 the
     * album image.
     */
    public void uploadImage(String path, final String type, final int kind) {
        // The file's name and the given type become upload fields; uType is always image.
        File file = new File(path);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("m_fileName", file.getName());
        param.put("uType", "image");
        param.put("imagetype", type);
        KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(param, file,
                new IBusinessListener<IUploadFileResult>() {
                    @Override
                    public void onLoading(Object ext) {
                    }

                    @Override
                    public void onLoadComplete(IUploadFileResult data, Object ext) {
                        try {
                            JSONObject object = new JSONObject(data.getJson().toString());
                            // Any kind other than 1, not only 2, takes the album path and reads
                            // the albumimage field.
                            if (kind == 1) {
                                uploadHeadImage(object.getString("img_url"));
                            } else {
                                uploadAlbumImage(object.getString("albumimage"));
                            }
                        } catch (JSONException e) {
                            // A reply that lacks the expected field or is not JSON ends here with
                            // only a stack trace, so neither listener hears of it.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object ext) {
                        showToast(error.getErrorMessage());
                    }
                }, null);
    }

    /** Makes the image at url the user's head image. */
    public void uploadHeadImage(String url) {
        setImage(true, url);
    }

    /** Makes the image at url the user's album (background) image. */
    public void uploadAlbumImage(String url) {
        setImage(false, url);
    }

    private void setImage(final boolean head, final String url) {
        // One listener serves both image kinds; head chooses both the request and which action
        // callback gets the server's text along with the url that was sent.
        IBusinessListener<IBaseBusinessResult> resultListener = new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object ext) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object ext) {
                // Answers after release, or with no action listener set, are dropped.
                if (released || actionListener == null) {
                    return;
                }
                if (head) {
                    actionListener.onHeadImageUploaded(data.getText(), url);
                } else {
                    actionListener.onAlbumImageUploaded(data.getText(), url);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object ext) {
                showToast(error.getErrorMessage());
            }
        };
        if (head) {
            BusinessProvider.getCommunityBusiness().updateHeadImage(url, resultListener, null);
        } else {
            BusinessProvider.getCommunityBusiness().updateCover(url, resultListener, null);
        }
    }

    @Override
    public void release() {
        // listener is kept; the released flag alone stops the handlers and showToast from using
        // it.
        released = true;
        pageListener = null;
        actionListener = null;
    }

    private void showToast(String tip) {
        if (!released) {
            // The tip is shown with the listener's title height plus 24 passed alongside it.
            com.ralnenix.karaoke.util.Toasts.showToast(listener.getActivity(), tip,
                    listener.getTitleHeight() + 24);
        }
    }

    /** Unfollow (unblock false) or unblock (true): on success the relation resets and the header reloads. */
    private class RelationListener implements IBusinessListener<IBaseBusinessResult> {
        private final boolean unblock;

        RelationListener(boolean unblock) {
            this.unblock = unblock;
        }

        @Override
        public void onLoading(Object ext) {
        }

        @Override
        public void onLoadComplete(IBaseBusinessResult data, Object ext) {
            if (released) {
                return;
            }
            // Unblocking clears black before the reload, so if the status is no longer 8, the
            // reload's own comparison does not report the same change a second time.
            if (unblock) {
                black = false;
                listener.onRelationChanged(false);
            } else {
                listener.onRelationReset();
            }
            showToast(data.getText());
            // The reload fetches the new status, which sets the relation and title again.
            loadPage("refresh");
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object ext) {
            // Failures only show a toast; the relation and header stay as they were.
            showToast(error.getErrorMessage());
        }
    }
}
