package cn.sharesdk.framework;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (see {@link ShareSDK}). Callbacks arrive on the main thread.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;

    /** What a share hands to the platform. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setMusicUrl(String musicUrl) {
            params.put("musicUrl", musicUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return params;
        }
    }

    private final String name;
    private final int id;
    private final String clientPackage;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean authValid;
    private HashMap<String, Object> lastShare;

    protected Platform(String name, int id, String clientPackage) {
        this.name = name;
        this.id = id;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores disableSSO; ShareSDK uses it to choose between signing in through the
     * platform's client app and through a web page.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public boolean isAuthValid() {
        return authValid;
    }

    /** True when the platform's client app is installed on the device. */
    public boolean isClientValid() {
        if (clientPackage == null || ShareSDK.context == null) {
            return false;
        }
        try {
            ShareSDK.context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * removeCookie is ignored here, whereas ShareSDK can also clear the platform's web sign-in
     * cookies.
     */
    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.setUser(null, null, null);
    }

    public void share(ShareParams params) {
        lastShare = params.toMap();
        complete(ACTION_SHARE, params.toMap());
    }

    /** For tests only: what the last share handed to this platform (title, url, ...), or null. */
    public HashMap<String, Object> getLastShare() {
        return lastShare;
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    /**
     * account is ignored in this stub, which signs in and answers the own user, whereas ShareSDK
     * looks up the given account.
     */
    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    /**
     * count, page and account are ignored in this stub, which answers the whole list at once.
     */
    public void listFriend(int count, int page, String account) {
        if (!authValid) {
            complete(ACTION_GETTING_FRIEND_LIST, null);
            return;
        }
        // Sina Weibo's friendships API names its list "users" (id, name, profile_image_url);
        // Tencent Weibo's names it "info" (openid, nick, head)
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (String[] friend : ShareSDK.friends(name)) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", friend[0]);
            map.put("name", friend[1]);
            map.put("profile_image_url", friend[2]);
            map.put("openid", friend[0]);
            map.put("nick", friend[1]);
            map.put("head", friend[2]);
            list.add(map);
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("users", list);
        res.put("info", list);
        complete(ACTION_GETTING_FRIEND_LIST, res);
    }

    private void signIn(int action) {
        String[] user = ShareSDK.signInUser(name);
        if (user == null) {
            complete(action, null);
            return;
        }
        db.setUser(user[0], user[1], user[2]);
        authValid = true;
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", user[0]);
        res.put("nickname", user[1]);
        res.put("unionid", user[0]);
        complete(action, res);
    }

    /** Tells the listener, on the main thread, that the action completed with res (or, for null, was cancelled). */
    private void complete(final int action, final HashMap<String, Object> res) {
        // This stub never calls onError, which ShareSDK calls when an action fails; a failed
        // sign-in here reports as a cancel.
        final PlatformActionListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null && res != null) {
                    l.onComplete(Platform.this, action, res);
                } else if (l != null) {
                    l.onCancel(Platform.this, action);
                }
            }
        });
    }
}
