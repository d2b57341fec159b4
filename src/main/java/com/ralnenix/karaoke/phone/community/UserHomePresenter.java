/*
 * Drives a user's home page: it calls the community business layer for that user's page data,
 * sign-in info, sign-in, follow, unfollow and unblock, and reports each outcome to the
 * UserHomeView. Two flags, isFollowed and isBanned, are shared by all callbacks. They are set from
 * the status that loadUserHome receives and read by handleMenuAction to decide what a menu action
 * does. Successful sign-in, follow, unfollow and unblock calls each end by calling
 * loadUserHome("refresh"), so the page and both flags are rebuilt from fresh server data. Image
 * uploads go through the upload business, and the returned URL is then passed to sendComment or
 * sendReply.
 */
package com.ralnenix.karaoke.phone.community;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseFriendResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionStatusResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserHomePageResult;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.business.user.IGetSignInResult;
import com.ralnenix.karaoke.interfaces.business.user.ISignInResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomePresenter {
    private Activity activity;
    /**
     * Last URL parsed from an upload response in uploadImage. It keeps its old value when a parse
     * fails.
     */
    String imageUrl;
    private UserHomeView view;
    private IPageSwitcher pageSwitcher;
    /**
     * Set true for status 2 or 6 and false for 0, 4 or 8; other statuses leave it as it was.
     * Action 2210 reads it to choose between hideLoading and followUser.
     */
    private boolean isFollowed = false;
    /**
     * True only when the last status seen was 8. Action 2210 checks it before isFollowed.
     */
    private boolean isBanned = false;
    /**
     * The user whose page is shown. Every business call here uses it except loadFriend, which
     * takes its own id.
     */
    private int userId;
    private String userName;
    /**
     * Header fields cached from the last loadUserHome with result 1. They stay null until then but
     * are still passed to the page switcher by actions 2220 and 8040.
     */
    private String headImage;
    private String badgeUrl;
    private String nickNameColor;
    private String headPendantUrl;


    /**
     * Keeps the activity, which loadBackground checks before its fallback image. Also builds the
     * page switcher used by the menu actions.
     */
    public UserHomePresenter(Activity activity, UserHomeView view, int userId, String userName) {
        this.activity = activity;
        this.view = view;
        this.userId = userId;
        this.userName = userName;
        pageSwitcher = new ActivityPageSwitcher(activity);

    }

    public void confirmFollow() {
        // Sends signIn for userId. On success it shows the server text, marks the user followed
        // and reloads the page. A failure only shows the error message.
        BusinessProvider.getCommunityBusiness().signIn(userId, new IBusinessListener<ISignInResult>() {

            @Override
            public void onLoading(Object ext) {

            }

            @Override
            public void onLoadComplete(ISignInResult data, Object ext) {
                if (view != null) {
                    view.showResult(true, data.getText());
                }
                isFollowed = true;
                // The reload brings the flags and tab index back in line with the server.
                loadUserHome("refresh");
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object ext) {
                if (view != null) {
                    view.showResult(true, dataSourceError.getErrorMessage());
                }
            }
        }, null);
    }

    // menu action codes
    public void handleMenuAction(int action) {
        // Codes not listed here fall through and do nothing.
        switch (action) {
            case 1111:
                // For a logged-out user, actions 1111, 2220 and 2210 only call showSuccessPage
                // instead of running.
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    pageSwitcher.showSuccessPage();
                } else {
                    // Passing true makes loadSignIn call confirmFollow once the sign-in info
                    // arrives, instead of updating the range view.
                    loadSignIn(true);
                }

                break;

            case 2220:

                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    pageSwitcher.showSuccessPage();

                } else {

                    // The page only opens when the viewed user is not the logged-in user, so on
                    // one's own page this action does nothing.
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin() && userId != KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                        pageSwitcher.showPageWithSixStrings(userId, userName, headImage, badgeUrl, nickNameColor, headPendantUrl);
                    }
                }
                break;
            case 2210:
                if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                    pageSwitcher.showSuccessPage();

                } else {
                    // Banned is checked first, so a banned user gets onEmpty even when isFollowed
                    // is true.
                    if (isBanned) {
                        if (view != null) {
                            view.onEmpty();
                        }
                    } else if (isFollowed) {
                        if (view != null) {
                            view.hideLoading();
                        }
                    } else {
                        // Reached only when the user is neither banned nor followed.
                        followUser();

                    }
                }
                break;
            // Codes 8020, 8010, 8030, 2230 and 8040 run whether or not anyone is logged in.
            case 8020:
                pageSwitcher.refreshPageStr(userId, userName);
                break;
            case 8010:
                pageSwitcher.closePageStr(userId, userName);
                break;
            case 8030:
                pageSwitcher.popPageStr(userId, userName);
                break;
            case 2230:
                pageSwitcher.showPageTriple(-1, userId,1);
                break;
            case 8040:
                pageSwitcher.closePageStrPair(userId, userName,headImage);
                break;

        }
    }

    // 加载背景
    public void loadBackground(String bgImage, final NetworkImageView iv_album_background) {
        // A null or empty URL loads nothing, and the view keeps its current background.
        if (!TextUtils.isEmpty(bgImage)) {
            ImageLoader.getInstance().loadImage(bgImage, AppHelper.getDisplayImageOptions(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                    // The fallback image, the first entry of AppHelper.smallIconIds as a drawable
                    // URI, is shown only while the activity is still alive.
                    if (activity != null && !activity.isFinishing()) {
                        ImageLoader.getInstance().displayImage("drawable://" + AppHelper.smallIconIds[0], iv_album_background);
                    }

                }

                @Override
                public void onLoadingComplete(String imgUri, View view, Bitmap loadedImage) {
                    int width = loadedImage.getWidth();

                    int height = loadedImage.getHeight();

                    Matrix matrix = new Matrix();
                    // scale the loaded image to 864 x 372
                    matrix.postScale(864.0F / width, 372.0F / height);
                    // Filtering is on, and the result is a new bitmap; loadedImage is not changed.
                    Bitmap resizeBmp = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);

                    // The resized bitmap becomes the view's background drawable, not its image
                    // content.
                    iv_album_background.setBackgroundDrawable(new BitmapDrawable(resizeBmp));
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }
            });
        }
    }

    /**
     * The where string is logged and passed as the last argument of getUserHomePage.
     */
    public void loadUserHome(final String where) {
        Logger.info("NewUserHomePageActivity", where);
        BusinessProvider.getCommunityBusiness().getUserHomePage(userId, new IBusinessListener<IGetUserHomePageResult>() {
            @Override
            public void onLoading(Object ext) {
                if (view != null) {
                    view.onLoadStart();
                }
            }

            @Override
            public void onLoadComplete(IGetUserHomePageResult bussinessResult, Object ext) {
                // Stays -1 when there is no page info, and showCount then receives -1.
                int status = -1;
                if (bussinessResult.getPageInfo() != null) {
                    status = bussinessResult.getPageInfo().getStatus();
                    // Example: status 6 sets isFollowed true and isBanned false. Status 8 sets
                    // isFollowed false and isBanned true. Status 3 leaves isFollowed unchanged and
                    // clears isBanned.
                    if (bussinessResult.getPageInfo().getStatus() == 2 || bussinessResult.getPageInfo().getStatus() == 6) {
                        isFollowed = true;
                    } else if (bussinessResult.getPageInfo().getStatus() == 0 || bussinessResult.getPageInfo().getStatus() == 8 || bussinessResult.getPageInfo().getStatus() == 4) {
                        isFollowed = false;

                    }
                    if (bussinessResult.getPageInfo().getStatus() == 8) {
                        isBanned = true;
                    } else {
                        isBanned = false;
                    }
                }

                // Only result 1 caches the header fields used by actions 2220 and 8040 and draws
                // the full page.
                if (bussinessResult.getResult() == 1) {
                    headImage = bussinessResult.getPageInfo().getHeadImage();
                    badgeUrl = bussinessResult.getPageInfo().getBadgeUrl();
                    nickNameColor = bussinessResult.getPageInfo().getNickNameColor();
                    headPendantUrl = bussinessResult.getPageInfo().getHeadPendantUrl();

                    if (view != null) {
                        view.onLoadEnd();
                        // The view's visibility follows isBanned, and the raw status picks the
                        // tab.
                        view.setVisible(isBanned);
                        view.setTabIndex(bussinessResult.getPageInfo().getStatus());

                        // Passing false makes the sign-in info go to view.setRange. The call is
                        // made before showHomePage.
                        loadSignIn(false);

                        view.showHomePage(bussinessResult, ext);
                    }
                } else {
                    if (view != null) {
                        view.onLoadEnd();
                        // Any other result shows the server text together with the status, which
                        // is -1 when page info was missing.
                        view.showCount(bussinessResult.getText(), status);
                    }
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object ext) {
                // With no view attached, nothing is parsed and the flags are not touched.
                if (view != null) {
                    view.onLoadEnd();

                    try {
                        // The error detail is expected to be a JSON body. Text that is not JSON,
                        // or has no "result" key, throws and the view gets the plain error message.
                        JSONObject json = new JSONObject(dataSourceError.getErrorDetail());
                        // optInt gives 0 for a missing status, so a body like {"result":0} counts
                        // as not followed and not banned.
                        int status = json.optInt("status");

                        if (status == 2 || status == 6) {
                            isFollowed = true;
                        } else if (status == 0 || status == 8 || status == 4) {
                            isFollowed = false;

                        }
                        if (status == 8) {
                            isBanned = true;
                        } else {
                            isBanned = false;
                        }
                        // The flags are already updated by this point, so they change even when a
                        // missing result makes the view fall back to the plain message.
                        int result = json.getInt("result");


                        if (result == 0) {
                            // Example: {"result":0,"errCode":5,"status":8} sets isBanned, calls
                            // setVisible(true) and setTabIndex(8), and sends the raw JSON text to
                            // showCount and showTitle. A missing or zero errCode shows the plain
                            // error message instead.
                            if (json.optInt("errCode") != 0) {
                                view.setVisible(isBanned);
                                view.setTabIndex(status);
                                view.showCount(dataSourceError.getErrorDetail(), status);
                                view.showTitle(dataSourceError.getErrorDetail());
                            } else {
                                view.showResult(true, dataSourceError.getErrorMessage());
                                view.showCount(dataSourceError.getErrorMessage(), status);
                            }
                        } else {
                            view.showResult(true, dataSourceError.getErrorMessage());
                            view.showCount(dataSourceError.getErrorMessage(), status);
                        }
                    } catch (JSONException e) {
                        // The parse failure is printed, and status -1 is passed because no status
                        // could be read.
                        e.printStackTrace();
                        view.showResult(true, dataSourceError.getErrorMessage());
                        view.showCount(dataSourceError.getErrorMessage(), -1);
                    }
                }
            }
        }, where);
    }

    /**
     * Callers pass true from action 1111 and false from loadUserHome. The value decides whether
     * the fetched info triggers confirmFollow or fills the range view.
     */
    public void loadSignIn(final Boolean showview) {
        BusinessProvider.getCommunityBusiness().getSignInInfo(userId, new IBusinessListener<IGetSignInResult>() {

            @Override
            public void onLoading(Object ext) {
            }

            @Override
            public void onLoadComplete(IGetSignInResult data, Object ext) {
                // Both values are read before the branch, but only the false path uses them.
                int signDay = data.getSignInModel().getSignNum();
                int status = data.getSignInModel().getStatus();
                if (showview == true) {
                    confirmFollow();
                } else {
                    if (view != null) {
                        view.setRange(signDay, status);
                    }
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object ext) {
                // A failure is only logged, and the view is not updated.
                Log.d("qianDaoerror===", dataSourceError.getErrorMessage() + "");
            }
        }, null);
    }


    /**
     * 发评论*
     */
    public void sendComment(final String content) {
        // Sends the content through updateHeadImage. On success the server text and the original
        // content both go to showDetail. uploadImage calls this with the URL of an upload of type
        // 1.
        BusinessProvider.getCommunityBusiness().updateHeadImage(content, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object ext) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object ext) {
                if (view != null) {
                    view.showDetail(data.getText(), content);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object ext) {
                if (view != null) {
                    view.showResult(true, dataSourceError.getErrorMessage());
                }
            }

        }, null);
    }

    /**
     * 关注*
     */
    private void followUser() {
        // Requests getAttentionStatus for userId. Success marks the user followed, shows the text
        // and reloads the page. Failure only shows the message, and isFollowed stays false.
        BusinessProvider.getCommunityBusiness().getAttentionStatus(userId, new IBusinessListener<IGetAttentionStatusResult>() {

            @Override
            public void onLoading(Object ext) {

            }

            @Override
            public void onLoadComplete(IGetAttentionStatusResult data, Object ext) {
                isFollowed = true;
                if (view != null) {
                    view.showResult(true, data.getText());
                }
                loadUserHome("refresh");
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object ext) {

                if (view != null) {
                    view.showResult(true, dataSourceError.getErrorMessage());
                }
            }
        }, null);
    }

    /**
     * 取消关注*
     */
    public void unfollowUser() {
        // Clears isFollowed and asks the view to refresh before the reload, so the view reacts
        // before the new page data arrives.
        BusinessProvider.getCommunityBusiness().cancelAttention(userId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object ext) {

            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object ext) {

                isFollowed = false;
                if (view != null) {
                    view.showResult(true, data.getText());
                    view.onRefresh();
                }
                loadUserHome("refresh");
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object ext) {
                if (view != null) {
                    view.showResult(true, dataSourceError.getErrorMessage());

                }
            }
        }, null);
    }

    /**
     * 取消屏蔽*
     */
    public void unblockUser() {
        // Calls disbandFamily for userId. On success isBanned is cleared and pushed to the view at
        // once, before the reload confirms it.
        BusinessProvider.getCommunityBusiness().disbandFamily(userId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object ext) {

            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object ext) {
                isBanned = false;
                if (view != null) {
                    view.setVisible(isBanned);
                    view.showResult(true, data.getText());

                }
                loadUserHome("refresh");
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object ext) {
                if (view != null) {
                    // isBanned is unchanged on failure, so this puts the view back to its banned
                    // state.
                    view.setVisible(isBanned);
                    view.showResult(true, dataSourceError.getErrorMessage());

                }
            }
        }, null);
    }

    public void loadFriend(int friendUserId) {
        // Uses friendUserId rather than userId and only updates the selected state. A failure is
        // ignored.
        BusinessProvider.getCommunityBusiness().getFriendInfo(friendUserId, new IBusinessListener<IBaseFriendResult>() {
            @Override
            public void onLoading(Object ext) {

            }

            @Override
            public void onLoadComplete(IBaseFriendResult data, Object ext) {
                if (view != null) {
                    view.setSelected(data.getFriendState());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object ext) {
            }
        }, null);
    }


    /**
     * 发回复*
     */
    public void sendReply(final String content) {
        // Sends the content through updateCover, and on success passes the server text and the
        // content to showPair. uploadImage calls this for any upload type other than 1.
        BusinessProvider.getCommunityBusiness().updateCover(content, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object ext) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object ext) {
                if (view != null) {
                    view.showPair(data.getText(), content);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object ext) {
                if (view != null) {
                    view.showResult(true, dataSourceError.getErrorMessage());
                }
            }

        }, null);
    }

    public void uploadImage(String path, String type, final int uploadType) {
        // Only the file's name is sent as a parameter; the file itself is handed to the upload
        // call, and its existence is not checked here.
        File file = new File(path);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("m_fileName", file.getName());
        param.put("uType", "image");
        param.put("imagetype", type);

        com.ralnenix.karaoke.data.KaraokeFactory.getInstance().getBusinessFactory().getUploadBusiness().upload(param, file, new IBusinessListener<IUploadFileResult>() {
            @Override
            public void onLoadComplete(IUploadFileResult data, Object ext) {

                try {
                    // This first parse stores "img_url" for every upload type. If the key is
                    // missing, getString throws before assigning, and imageUrl keeps its previous
                    // value.
                    JSONObject object = new JSONObject(data.getJson().toString());
                    imageUrl = object.getString("img_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Type 1 sends the "img_url" value to sendComment. Any other type reads
                // "albumimage" and sends it to sendReply. If that key is missing, the "img_url"
                // value from the first parse is sent instead.
                if (uploadType == 1) {
                    try {
                        JSONObject object = new JSONObject(data.getJson().toString());
                        imageUrl = object.getString("img_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendComment(imageUrl);
                } else {

                    try {
                        JSONObject object = new JSONObject(data.getJson().toString());
                        imageUrl = object.getString("albumimage");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendReply(imageUrl);
                }

            }

            @Override
            public void onLoadFailed(IDataSourceError dataSourceError, Object ext) {
                // A failed upload only shows the error message, and neither sendComment nor
                // sendReply is called.
                if (view != null) {
                    view.showResult(true, dataSourceError.getErrorMessage());
                }
            }

            @Override
            public void onLoading(Object ext) {

            }
        }, null);


    }
}
