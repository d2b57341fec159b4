/*
 * Configures and drives third-party sharing through ShareSDK. fetchDevInfo downloads an encrypted
 * per-platform configuration, decrypts it, caches it as devinfo.xml in the app cache directory,
 * and passes each platform element's attributes to ShareSDK.setPlatformDevInfo. When the download
 * or parse fails, it falls back to the bundled asset copy. parseXml turns that XML into XmlNode
 * trees. The other static methods show the share dialog (remembered in currentDialog), authorize
 * or deauthorize platforms, and fill Platform.ShareParams for the chosen platform before calling
 * share, sometimes after loading a cover image asynchronously. All state is static and shared:
 * cacheDir is set by fetchDevInfo's task before the cache helpers run, and imagePath and musicUrl,
 * once set through their setters, act as fallbacks for later shares.
 */
package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnenix.common.share.ShareManager;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.dialog.ShareDialog;
import com.ralnenix.karaoke.impls.crypto.cipher.ConfigCipher;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShareHelper {

    /**
     * Most recently created share dialog. Every showShareDialog overload ends up storing its
     * dialog here, so isDialogShowing and dismissDialog act on it.
     */
    public static ShareDialog currentDialog;
    /**
     * Fallback local image, used by the String-image shareToPlatform default branch when no image
     * URL is given. A QQ or QZone share clears it.
     */
    private static String imagePath;
    /**
     * Fallback music URL. Wechat music shares use it when the caller's URL is empty; WechatMoments
     * music shares in the Bitmap variant always use it.
     */
    private static String musicUrl = "";
    /**
     * Directory that holds the cached devinfo.xml. fetchDevInfo's task assigns it before any cache
     * helper runs.
     */
    private static String cacheDir = "";

    static ShareHelper.ShareScene shareScene = ShareHelper.ShareScene.NONE;
    /**
     * Logs only full focus loss and gain; every other focus change returns without logging. The
     * same instance is handed to abandonAudioFocus in releaseAudioFocus.
     */
    static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            String blance = "";
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    blance = "AUDIOFOCUS_LOSS";
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    blance = "AUDIOFOCUS_GAIN";
                    break;
                default:
                    return;
            }
            Log.i("onAudioFocusChange==", blance);
        }
    };
    static AudioManager audioManager = null;

    /**
     * Returns at once; the download runs on TaskExecutor.executor so the network read never blocks
     * the caller. Main path: download, decrypt, write the cache file, then apply it to ShareSDK.
     * Any exception switches to the bundled asset instead.
     */
    public static void fetchDevInfo(final Context context) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                InputStream is = null;
                ByteArrayInputStream bais = null;
                // Assigned on the worker thread before the other helpers use it, because each of
                // them builds the devinfo.xml path from this field.
                cacheDir = context.getCacheDir().getAbsolutePath();
                File devinfo = new File(cacheDir + "/devinfo.xml");

                try {
                    // Formatting to the hour gives a 10-digit value for the t query parameter, so
                    // the request URL changes at most once per hour.
                    String time = DateFormat.format("yyyyMMddHH", System.currentTimeMillis()).toString();
                    // the share configuration's host is a setting (R.string.share_config_host)
                    String host = context.getString(R.string.share_config_host);
                    // The same key placed in this path is the one used to decrypt the response
                    // below.
                    url = new URL(host + "/config/devinfo/android/YOUR_APP_KEY/devinfo.xml?t=" + time);
                    Log.e("WECHAT fetchOrderForm", host + "/config/devinfo/android/YOUR_APP_KEY/devinfo.xml");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    is = connection.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);
                    StringBuilder sb = new StringBuilder();
                    byte[] buff = new byte[1024];
                    int c = -1;
                    // Reads 1024-byte chunks until read returns -1, decoding each chunk as UTF-8
                    // and appending it to the ciphertext text.
                    while ((c = bis.read(buff)) > 0) {
                        sb.append(new String(buff, 0, c, "UTF-8"));
                    }

                    // The response body is ciphertext; decrypting it with the app key gives the
                    // XML text. A failure here falls into the generic catch and triggers the asset
                    // fallback.
                    String pkg = ConfigCipher.decrypt(sb.toString(), "YOUR_APP_KEY");
                    bais = new ByteArrayInputStream(pkg.getBytes());

                    // saveDevInfoFile reads this stream to the end, so a second stream over the
                    // same bytes is built below for applyDevInfo to parse from the start.
                    saveDevInfoFile(bais);
                    bais.close();

                    bais = new ByteArrayInputStream(pkg.getBytes());
                    applyDevInfo(bais);
                    bais.close();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    copyDefaultDevInfo(context, devinfo);
                    loadDevInfo(context);
                } catch (IOException e) {
                    e.printStackTrace();
                    copyDefaultDevInfo(context, devinfo);
                    loadDevInfo(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    copyDefaultDevInfo(context, devinfo);
                    loadDevInfo(context);
                } finally {
                    // Closes the connection stream and whichever byte stream is left. Closing a
                    // ByteArrayInputStream a second time has no effect.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (bais != null) {
                        try {
                            bais.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Prefers the cached devinfo.xml when it exists, is writable and is non-empty; otherwise it
     * opens the bundled ShareSDK.devinfo.xml. If the asset cannot be opened, it returns without
     * applying anything. A RuntimeException from applyDevInfo on malformed XML propagates to the
     * caller.
     */
    private static void loadDevInfo(Context context) {
        File devinfo = new File(cacheDir + "/devinfo.xml");
        InputStream is = null;
        if (!devinfo.exists() || !devinfo.canWrite() || devinfo.length() <= 0) {
            try {
                is = context.getAssets().open("ShareSDK.devinfo.xml");
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        } else {
            try {
                is = new FileInputStream(devinfo);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The file passed the existence checks but could not be opened, so the asset is used
            // instead.
            if (is == null) {
                try {
                    is = context.getAssets().open("ShareSDK.devinfo.xml");
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        if (is != null) {
            applyDevInfo(is);

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the old cache file first so saveDevInfoFile recreates it from the asset. Errors are
     * only printed; if the copy fails, the file may be missing, and loadDevInfo then reads the
     * asset directly.
     */
    private static void copyDefaultDevInfo(Context context, File out) {
        if (out.exists()) {
            out.delete();
        }

        InputStream is = null;
        try {
            is = context.getAssets().open("ShareSDK.devinfo.xml");
            saveDevInfoFile(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Copies the whole stream into devinfo.xml, creating the file if needed and truncating any
     * earlier content. If the file cannot be created, it returns without writing. Read and write
     * errors are rethrown. The input stream is left open, since the caller owns it.
     */
    private static void saveDevInfoFile(InputStream is) throws Exception {
        File devinfo = new File(cacheDir + "/devinfo.xml");
        if (!devinfo.exists()) {
            try {
                devinfo.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(devinfo);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = bis.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            // Flushed before the finally block closes the file, so the full content is on disk
            // when the method returns.
            os.flush();
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The root returned by parseXml is the document element. Its children, keyed by tag name, are
     * the platforms: an element <X a="1" b="2"/> leads to setPlatformDevInfo("X", {a=1, b=2}).
     * Elements sharing a tag are registered in document order; the order across different tags
     * follows HashMap iteration.
     */
    private static void applyDevInfo(InputStream inputStream) {
        if (inputStream != null) {
            try {
                XmlNode nodes = parseXml(inputStream);
                if (nodes == null) {
                    return;
                }

                Set<String> platformKeys = nodes.children.keySet();
                for (String platformKey : platformKeys) {
                    ArrayList<XmlNode> platformNodes = nodes.children.get(platformKey);
                    for (XmlNode platformNode : platformNodes) {
                        HashMap<String, Object> aPlatform = new HashMap<String, Object>();
                        aPlatform.putAll(platformNode.attributes);
                        // Each key and value is logged only when Switches.logEnabled is on.
                        if (Switches.logEnabled) {
                            Logger.debug("ShareSDK ", "ShareSDK init for " + platformKey);
                            Set<String> keys = aPlatform.keySet();
                            for (String key : keys) {
                                Logger.debug("ShareSDK ", "ShareSDK init for key[" + key + " : " + aPlatform.get(key) + "]");
                            }
                        }
                        ShareSDK.setPlatformDevInfo(platformKey, aPlatform);
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                // Rethrown unchecked so fetchDevInfo's generic catch switches to the bundled
                // asset.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 分享入口，显示分享对话框并返回该对话框
     */
    public static Dialog showShareDialog(Context context, ShareDialog.SharePlatform[] platforms, boolean isMusic,
                                         String title, String descOrComment, Bitmap titleUrl, String imageUrl,
                                         String shareUrl, String musicUrl, ShareDialog.ShareCallback shareCallback,
                                         PlatformActionListener listener, ShareHelper.ShareScene shareScene) {
        // The dialog is stored before show() so isDialogShowing sees it while it is open. The
        // scene applies to this dialog only, and the returned object is the same dialog.
        ShareDialog dlg = new ShareDialog(context, platforms, isMusic, title, descOrComment, titleUrl,
                imageUrl, shareUrl, musicUrl, listener);
        currentDialog = dlg;
        dlg.setListener(shareCallback);
        dlg.setScene(shareScene);
        dlg.show();
        return currentDialog;
    }

    public static void showShareDialog(Context context, ShareDialog.SharePlatform[] platforms, boolean isMusic,
                                       String title, String descOrComment, Bitmap titleUrl, String imageUrl,
                                       String shareUrl, ShareDialog.ShareCallback shareCallback,
                                       PlatformActionListener listener, ShareScene shareScene) {
        // Passes a null music URL so ShareDialog receives none.
        showShareDialog(context, platforms, isMusic, title, descOrComment, titleUrl,
                imageUrl, shareUrl, null, shareCallback, listener, shareScene);
    }

    public static void showShareDialog(Context context, ShareDialog.SharePlatform[] platforms, boolean isMusic,
                                       String title, String descOrComment, Bitmap titleUrl, String imageUrl,
                                       String shareUrl, String musicUrl, ShareDialog.ShareCallback shareCallback,
                                       PlatformActionListener listener) {
        // Unlike the scene-taking variant, setScene is never called here.
        ShareDialog dlg = new ShareDialog(context, platforms, isMusic, title, descOrComment, titleUrl,
                imageUrl, shareUrl, musicUrl, listener);
        currentDialog = dlg;
        dlg.setListener(shareCallback);
        dlg.show();
    }

    public static void showShareDialog(Context context, ShareDialog.SharePlatform[] platforms, boolean isMusic,
                                       String title, String descOrComment, Bitmap titleUrl, String imageUrl,
                                       String shareUrl, ShareDialog.ShareCallback shareCallback,
                                       PlatformActionListener listener) {
        // Delegates with a null music URL to the overload that sets no scene.
        showShareDialog(context, platforms, isMusic, title, descOrComment, titleUrl,
                imageUrl, shareUrl, null, shareCallback, listener);
    }

    /**
     * Sends the prepared parameters through the ShortMessage platform; the result arrives on the
     * given listener.
     */
    public static void shareBySms(Platform.ShareParams sp, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(ShortMessage.NAME);
        platform.setPlatformActionListener(listener); // 设置分享事件回调
        // 执行图文分享
        platform.share(sp);
    }

    /**
     * Leaves any existing authorization in place, unlike the three-argument overload, which
     * removes it first.
     */
    public static void authorizePlatform(String platform, PlatformActionListener listener) {
        Platform plat = ShareSDK.getPlatform(platform);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(listener);
        plat.authorize();
    }

    /**
     * Starts authorization without setting a listener in this method.
     */
    public static void authorizeWithoutListener(String platform) {
        Platform plat = ShareSDK.getPlatform(platform);
        plat.SSOSetting(false);
        plat.authorize();
    }

    /**
     * When the platform is not authorized, this call only starts authorization and lists nothing;
     * the caller must call again once authorization is done. Otherwise it requests page 0 with 200
     * entries and no specific account.
     */
    public static void listFriends(String platform, PlatformActionListener listener) {
        Platform plat = ShareSDK.getPlatform(platform);

        if (!plat.isAuthValid()) {
            authorizeWithoutListener(platform);
        } else {

            plat.setPlatformActionListener(listener); // 设置分享事件回调

            plat.listFriend(200, 0, null);
        }
    }

    /**
     * A special case comes first. In the com.ralnenix.kalaok package, on a device where
     * isNceDevice is true and isGenericDevice is false, a QQ request is redirected to
     * ShareManager's QZone authorization and the method returns. For every other case, a valid
     * existing authorization is removed so the user authorizes again, and Wechat goes through
     * showUser(null) rather than authorize().
     */
    public static void authorizePlatform(String platform, Context context, PlatformActionListener listener) {
        Platform plat = ShareSDK.getPlatform(platform);

        if (context.getPackageName().equals("com.ralnenix.kalaok")) {
            Logger.info("QQcomeHere", "com.ralnenix.kalaok");
            if (DeviceUtilsImpl.getInstance(context).isNceDevice() && !DeviceUtilsImpl.getInstance(context).isGenericDevice() && QQ.NAME.equals(plat.getName())) {
                Logger.info("QQcomeHere", "here====1");
                ShareManager.defaultManager(context).authorize(QZone.NAME, listener);
                return;
            }
        }

        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }

        plat.SSOSetting(false);
        plat.setPlatformActionListener(listener);

        if (Wechat.NAME.equals(plat.getName())) {
            plat.showUser(null);
        } else {
            plat.authorize();
        }

    }

    /**
     * True only while ShareSDK holds a valid authorization for the named platform.
     */
    public static boolean isAuthorized(String platform) {
        Platform plat = ShareSDK.getPlatform(platform);
        return plat.isAuthValid();
    }

    /**
     * Groups children by tag name in insertion order, creating the map and each list on first use.
     * A null parent (no open element) drops the node.
     */
    private static void addChild(XmlNode node, XmlNode parent, String tag) {
        if (parent == null) {
            return;
        }

        if (parent.children == null) {
            parent.children = new HashMap<String, ArrayList<XmlNode>>();
        }

        if (parent.children.get(tag) == null) {
            ArrayList<XmlNode> tagNode = new ArrayList<XmlNode>();
            tagNode.add(node);
            parent.children.put(tag, tagNode);
        } else {
            parent.children.get(tag).add(node);
        }
    }

    /**
     * Fills sp by platform and shares at once, without loading an image. Wechat keeps the plain
     * title and chooses the music or webpage type. WechatMoments merges title and text, e.g. title
     * "Song" and text "Live" give "【Song】 Live", and its music shares always take the static
     * musicUrl, ignoring the argument. Other platforms get only the title. Every platform then
     * gets the Bitmap as image data and the text.
     */
    public static void shareToPlatform(boolean isMusic, String platform,
                                       Platform.ShareParams sp, String title, String shareUrl, Bitmap titleUrl,
                                       String text, String musicUrl, PlatformActionListener listener) {

        Platform plat = ShareSDK.getPlatform(platform);
        if (Wechat.NAME.equals(platform)) {
            sp.setTitle(title);
            if (isMusic) {
                // An empty or null argument falls back to the URL stored through setMusicUrl.
                sp.setMusicUrl(TextUtils.isEmpty(musicUrl) ? ShareHelper.musicUrl : musicUrl);
                sp.setShareType(Platform.SHARE_MUSIC);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
            sp.setUrl(shareUrl);
        } else if (WechatMoments.NAME.equals(platform)) {
            sp.setUrl(shareUrl);
            sp.setTitle("【" + title + "】 " + text);
            if (isMusic) {
                sp.setMusicUrl(ShareHelper.musicUrl);
                sp.setShareType(Platform.SHARE_MUSIC);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
        } else {
            sp.setTitle(title);
        }

        sp.setImageData(titleUrl);
        sp.setText(text);
        plat.setPlatformActionListener(listener); // 设置分享事件回调
        // 执行分享
        plat.share(sp);
    }

    public static void shareToPlatform(boolean isMusic, String platform,
                                       Platform.ShareParams sp, String title, String shareUrl, String titleUrl,
                                       String text, PlatformActionListener listener) {
        // titleUrl is a String, so this resolves to the String-image overload below with a null
        // videoUrl, not to the Bitmap overload.
        shareToPlatform(isMusic, platform, sp, title, shareUrl, titleUrl, text, null, listener);

    }

    /**
     * 取地址路径的第5段，拼成100尺寸的头像地址
     */
    public static String toAvatarUrl(String headImgUrl) {
        String smallImgUrl = headImgUrl;
        if (headImgUrl != null && headImgUrl.length() > 0) {
            String[] arr = smallImgUrl.split("\\/");
            if (arr.length > 4) {
                smallImgUrl = "http://t3.qlogo.cn/mbloghead/" + arr[4] + "/100";
            }
        }
        return smallImgUrl;
    }

    public static void shareToPlatform(boolean isMusic, final String platform,
                                       final Platform.ShareParams sp, String title, final String shareUrl, String titleUrl,
                                       final String text, String videoUrl, final PlatformActionListener listener) {
        if (!TextUtils.isEmpty(titleUrl)) {
            final int paramSet = titleUrl.indexOf("?");
            if (paramSet > 0) {
                String params = titleUrl.substring(paramSet, titleUrl.length()).replace("/", "%2F");
                titleUrl = titleUrl.substring(0, paramSet) + params;
            }
        }
        final Platform plat = ShareSDK.getPlatform(platform);
        if (Wechat.NAME.equals(platform)) {
            sp.setTitle(title);
            // For Wechat, the video type is chosen only when isMusic is set and videoUrl is empty;
            // every other combination shares as a webpage.
            if (isMusic && TextUtils.isEmpty(videoUrl)) {
                sp.setShareType(Platform.SHARE_VIDEO);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
            sp.setUrl(shareUrl);
        } else if (WechatMoments.NAME.equals(platform)) {
            sp.setUrl(shareUrl);
            sp.setTitle("【" + title + "】 " + text);
            if (isMusic) {
                sp.setShareType(Platform.SHARE_VIDEO);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
        } else if (Facebook.NAME.equals(platform)) {
            sp.setText(title);
            sp.setUrl(shareUrl);

        } else if (SinaWeibo.NAME.equals(platform)) {
            sp.setTitle(title);
            sp.setUrl(shareUrl);

        } else {
            // Default branch: a non-empty image URL wins, otherwise the static imagePath if one
            // was set.
            sp.setTitle(title);
            sp.setUrl(shareUrl);
            if (titleUrl != null && !titleUrl.equals("")) {
                sp.setImageUrl(titleUrl);
            } else if (imagePath != null) {
                sp.setImagePath(imagePath);
            }
        }

        // QQ and QZone share immediately with the URL or path already set. imagePath is cleared so
        // a later share does not reuse it.
        if (QQ.NAME.equals(platform) || (QZone.NAME.equals(platform))) {
            sp.setTitleUrl(shareUrl);
            imagePath = null;
            sp.setText(text);
            plat.setPlatformActionListener(listener); // 设置分享事件回调
            // 执行分享
            plat.share(sp);
        } else {
            // All other platforms share from inside the image callbacks: with the loaded bitmap on
            // success, or the bundled icon.jpg on failure. A cancelled load shares nothing.
            // Facebook receives no image data in either case.
            ImageLoader.getInstance().loadImage(titleUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // If icon.jpg cannot be opened, defBitmap stays null and the share still goes
                    // ahead with a null image.
                    AssetManager assetManager = KaraokeApplication.getAppContext().getResources().getAssets();
                    Bitmap defBitmap = null;
                    InputStream is = null;
                    try {
                        is = assetManager.open("icon.jpg");
                        defBitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    sp.setTitleUrl(shareUrl);
                    if (!Facebook.NAME.equals(platform))
                        sp.setImageData(defBitmap);
                    sp.setText(text);
                    // Twitter gets the link appended to the text, e.g. text "Listen" and shareUrl
                    // "u" give "Listen u".
                    if (Twitter.NAME.equals(platform)) {
                        sp.setText(text + " " + shareUrl);
                    }
                    plat.setPlatformActionListener(listener); // 设置分享事件回调
                    // 执行分享
                    plat.share(sp);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    sp.setTitleUrl(shareUrl);
                    if (!Facebook.NAME.equals(platform))
                        sp.setImageData(bitmap);

                    sp.setText(text);
                    if (Twitter.NAME.equals(platform)) {
                        sp.setText(text + " " + shareUrl);
                    }
                    plat.setPlatformActionListener(listener); // 设置分享事件回调
                    // 执行分享
                    plat.share(sp);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }

    }

    /**
     * Removes the stored account only when the authorization is still valid; otherwise nothing
     * happens.
     */
    public static void removeAuthorization(String platform) {
        Platform plat = ShareSDK.getPlatform(platform);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
    }

    /**
     * Delegates to the platform's isClientValid check.
     */
    public static boolean isClientInstalled(String platform) {
        Platform plat = ShareSDK.getPlatform(platform);
        return plat.isClientValid();
    }

    /**
     * Kept across calls until replaced; the String-image shareToPlatform reads it and clears it
     * after a QQ or QZone share.
     */
    public static void setImagePath(String imagePath) {
        ShareHelper.imagePath = imagePath;
    }

    /**
     * Kept across calls; read by the Bitmap shareToPlatform for Wechat and WechatMoments music
     * shares.
     */
    public static void setMusicUrl(String musicUrl) {
        ShareHelper.musicUrl = musicUrl;
    }

    /**
     * Builds a tree under a synthetic root, using parentNodes as a stack of open elements with the
     * innermost at the head. START_TAG attaches the new node to the head, then pushes it. END_TAG
     * pops it, so text after a closing tag goes to the enclosing element. Each TEXT event
     * overwrites node.text, so the last text segment wins. Example: <A><B x="1"/></A> gives A
     * holding B with attributes {x=1}, and A is returned.
     */
    public static XmlNode parseXml(InputStream is) throws XmlPullParserException {
        XmlNode root = null;
        XmlNode node = null;
        XmlNode parent = null;
        String rootTag = null;
        try {
            // 获取一个XmlPullParserFactory的实例
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // In namespace-aware mode, getName returns the local name without a prefix, so the
            // children map keys are unprefixed.
            factory.setNamespaceAware(true);
            XmlPullParser xmlParser = factory.newPullParser();
            // The reader uses the platform default charset.
            xmlParser.setInput(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            int eventType = xmlParser.getEventType();
            LinkedList<XmlNode> parentNodes = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    root = new XmlNode();
                    parentNodes = new LinkedList<XmlNode>();
                    parentNodes.addFirst(root);
                } else if (eventType == XmlPullParser.START_TAG) {
                    node = new XmlNode();
                    node.name = xmlParser.getName();
                    // The first start tag is the document element; its name is kept to pick it out
                    // of the synthetic root at the end.
                    if (rootTag == null) {
                        rootTag = node.name;
                    }

                    parent = parentNodes.peekFirst();
                    parentNodes.addFirst(node);
                    addChild(node, parent, xmlParser.getName());
                    int attributeCount = xmlParser.getAttributeCount();
                    if (attributeCount > 0) {
                        node.attributes = new HashMap<String, String>();
                        for (int i = 0; i < attributeCount; i++) {
                            node.attributes.put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    parentNodes.removeFirst();
                    // After the pop, the head is the enclosing element, which becomes the target
                    // for any following text.
                    node = parentNodes.getFirst();
                } else if (eventType == XmlPullParser.TEXT) {
                    if (node != null) {
                        node.text = xmlParser.getText();
                    }
                }

                try {
                    eventType = xmlParser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw e;
        }

        // The synthetic root has a single child, the document element, which is returned in place
        // of the root itself.
        return root.findFirstChild(rootTag);
    }

    /**
     * Plain tree node. attributes is created only for elements that have attributes, and children
     * only when addChild attaches a child.
     */
    static class XmlNode {

        public String name = null;
        public String text = null;
        public HashMap<String, String> attributes = null;
        public HashMap<String, ArrayList<XmlNode>> children = null;

        /**
         * Returns the first child with the given tag, or null when there is none. It expects
         * children to have been created.
         */
        public XmlNode findFirstChild(String tag) {
            ArrayList<XmlNode> tagNode = children.get(tag);
            if (tagNode != null && tagNode.size() != 0) {
                return tagNode.get(0);
            }

            return null;
        }
    }

    /**
     * Posts the error through MainThreadDispatcher so the toast is shown on the main thread. The
     * exception travels in obj and is matched in the callback.
     */
    public static void showShareError(final Activity activity, final int action, final Throwable t) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        MainThreadDispatcher.postWrappedMessage(msg, new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 2) {
                    // Matching is by simple class name, so any exception class with one of these
                    // names counts, whatever its package. Unmatched errors show no toast.
                    String resId = msg.obj.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(resId)
                            || "WechatTimelineNotSupportedException".equals(resId)
                            || "WechatFavoriteNotSupportedException".equals(resId)) {
                        Toast.makeText(activity, ResourceUtil.getString(R.string.not_been_installed), Toast.LENGTH_SHORT).show();
                    } else if ("QQClientNotExistException".equals(resId)) {
                        Toast.makeText(activity, ResourceUtil.getString(R.string.ssdk_Qqone_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
    }



    /**
     * True only while the remembered dialog is on screen; a dismissed dialog stays referenced but
     * reports false.
     */
    public static boolean isDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    public static void dismissDialog() {
        // Dismisses only a showing dialog; currentDialog keeps pointing to it afterwards.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * 音频焦点
     */
    public static void releaseAudioFocus() {
        // Does nothing while audioManager is null; otherwise it releases focus held under
        // audioFocusListener.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * 分享场景
     */
    public enum ShareScene {
        LiveRoom,        //直播间分享
        Ugc,             //作品分享
        NONE,            //其它
        Plans,
        FriendsCircle    //朋友圈分享
    }

}
