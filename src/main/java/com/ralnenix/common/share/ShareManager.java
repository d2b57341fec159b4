/*
 * Sends share, login and friend-list requests to a separate helper app that exposes the ToShare
 * Binder service, and turns the helper's broadcast replies into PlatformActionListener callbacks.
 * The helper package is chosen from a map keyed by device model, and its installed versionCode is
 * checked against VERSION before any request. If the helper is missing or outdated, the
 * IShowInstallDialog is told, and install can launch a bundled copy from assets. Binding is
 * asynchronous: startService requests a bind, ShareServiceConnection fills service later, and
 * until then the request methods only trigger the bind and return false. Results arrive as
 * broadcasts to ShareBroadCast, which forwards them to the listener stored by the latest request.
 */
package com.ralnenix.common.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareManager {
    /**
     * Maps a lowercased model string to the helper package for that model. getPackage falls back
     * to a default package when the model is not a key.
     */
    private  HashMap<String,String> packages=new HashMap<>();
    private Context context;
    private ShareBroadCast share;
    private ToShare service;
    private ShareServiceConnection conn;
    private PlatformActionListener listener;
    /**
     * The single shared instance created lazily by defaultManager.
     */
    private static ShareManager THIS;
    /**
     * Minimum helper versionCode. An installed helper below this counts as outdated.
     */
    private static final int VERSION = 54;

    public static interface IShowInstallDialog {
        void show(boolean noinstall);
    }

    private IShowInstallDialog iShowInstallDialog;

    public IShowInstallDialog getiShowInstallDialog() {
        return iShowInstallDialog;
    }

    public void setiShowInstallDialog(IShowInstallDialog iShowInstallDialog) {
        this.iShowInstallDialog = iShowInstallDialog;
    }

    /**
     * Keeps the application context so the receiver registration and service binding can outlive
     * any one activity. The receiver stays registered until onDestroy.
     */
    public ShareManager(Context context) {
        packages.put("vivox5max","com.vivo.karaoke.shareX5Max");
        packages.put("vivox5l","com.vivo.karaoke");
        this.context = context.getApplicationContext();
        share = new ShareBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnenix.karaoke.share.response");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        this.context.registerReceiver(share, filter);
    }

    /**
     * Starts the chmod command and returns without waiting for it or checking its exit status. An
     * IOException is only printed.
     */
    public static void chmod(String permission, String path) {
        try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls create one instance. The context passed on later
     * calls is ignored, and every call made while the service is unbound retries the bind.
     */
    public static synchronized ShareManager defaultManager(Context context) {
        if (THIS == null) {
            THIS = new ShareManager(context);
        }
        if (THIS.service == null)
            THIS.startService();
        return THIS;
    }

    private String getPackage(){
        if(packages.containsKey(getVivoModel()))
        {
            return packages.get(getVivoModel());
        }
        else
            return "com.vivo.karaoke";
    }

    /**
     * A version string containing the first map key is cut down to exactly that key so it matches
     * the map. Other strings pass through lowercased.
     */
    private String getVivoModel(){
        String osVersion = DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).getOsVersion().toLowerCase();
        if(osVersion.contains("vivox5max"))osVersion="vivox5max";
        return osVersion;
    }

    /**
     * Returns -1 when getPackageInfo throws because the helper is not installed, 0 when its
     * versionCode is below VERSION, and 1 otherwise. For example, versionCode 53 gives 0 and 54
     * gives 1.
     */
    private int isInstallShareTool() {
        PackageManager packageinfo = context.getPackageManager();
        int vision = -1;
        try {
            PackageInfo info = packageinfo.getPackageInfo(getPackage(), PackageManager.GET_ACTIVITIES);
            vision = info.versionCode;
        } catch (Exception e) {
            return -1;
        }
        return vision < VERSION ? 0 : 1;
    }

    /**
     * Copies the stream to fileName in 1 KB chunks. It returns true only if the whole copy
     * finished without an IOException, and the finally block closes both streams on every path.
     */
    private boolean retrieveApkFromAssets(Context context, InputStream in, String fileName) {
        boolean bRet = false;
        FileOutputStream fout = null;
        try {
            File file = new File(fileName);
            file.createNewFile();
            fout = new FileOutputStream(file);
            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = in.read(buf)) > 0) {
                fout.write(buf, 0, len);
            }
            fout.close();
            in.close();
            bRet = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fout != null) fout.close();
            } catch (IOException e) {
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return bRet;
    }

    private void showInstallTip(int version) {
        if (iShowInstallDialog != null) {
            // Passes true only for an installed but outdated helper (0). A missing helper (-1)
            // passes false.
            iShowInstallDialog.show(version == 0 ? true : false);
        }
    }

    /**
     * Returns silently unless the helper is installed and current. After bindService, service
     * stays null until onServiceConnected runs.
     */
    private void startService() {
        int version = isInstallShareTool();
        if (version != 1) {
            return;
        }
        if (service == null) {
            conn = new ShareServiceConnection();
            Intent intent = new Intent();
            intent.setClassName(getPackage(), "com.ralnenix.common.share.ShareService");
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Returns true only when the request was handed to a bound service. False means the helper is
     * unusable, the remote call failed, or a bind was only just requested and the caller must
     * retry. The actual outcome arrives later through ShareBroadCast.
     */
    public boolean authorize(String platform, PlatformActionListener listener) {
        Logger.debug("QQcomeHere","here====2");
        // The listener is stored before any check, so even a refused request replaces the listener
        // that receives later broadcasts.
        this.listener = listener;
        int version = isInstallShareTool();
        if (version != 1) {
            showInstallTip(version);
            return false;
        }
        Logger.debug("QQcomeHere","here====3");
        if (service != null) {
            try {
                service.authorize(platform);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            startService();
        }
        Logger.debug("QQcomeHere","here====4");
        return false;
    }

    public boolean findFriends(String platform, PlatformActionListener listener) {
        this.listener = listener;
        int version = isInstallShareTool();
        if (version != 1) {
            showInstallTip(version);
            return false;
        }

        if (service != null) {
            try {
                service.friends(platform);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            startService();
        }
        return false;
    }

    /**
     * Unlike the request methods, this and removeAccount skip the version check and the install
     * tip. They only start a bind when unbound.
     */
    public boolean isVaild(String platform) {
        if (service != null) {
            try {
                return service.isVaild(platform);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            startService();
        }
        return false;
    }

    public void removeAccount(String platform) {
        if (service != null) {
            try {
                service.removeAccount(platform);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            startService();
        }
    }

    public boolean share(Bundle bundle, String platform, PlatformActionListener listener) {
        this.listener = listener;
        int version = isInstallShareTool();
        if (version != 1) {
            showInstallTip(version);
            return false;
        }
        if (service != null) {
            try {
                service.share(bundle, platform);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            startService();
        }
        return false;
    }

    /**
     * Exceptions are swallowed because unbinding a connection that was never bound, or
     * unregistering a receiver twice, throws.
     */
    public void onDestroy() {
        try {
            context.unbindService(conn);
        } catch (Exception e) {
        }
        try {
            context.unregisterReceiver(share);
        } catch (Exception e) {

        }
    }

    /**
     * Copies the bundled asset named after the helper package plus ".apk" to temp.apk in the cache
     * directory, replacing any old copy. It then opens the system installer on that file.
     */
    public void install() {
        String fileName = context.getCacheDir().getAbsolutePath() + "/temp.apk";
        File file = new File(fileName);
        if (file != null && file.exists()) {
            file.delete();
        }
        try {
            if (!retrieveApkFromAssets(context, context.getAssets().open(getPackage()+".apk"), fileName)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Makes the cached file world-readable so the installer, which runs as another app, can
        // open it.
        chmod("644", fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because starting an activity from the application context, rather than from an
        // activity, requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private class ShareServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Returns the service object itself when it runs in this process, and a Proxy
            // otherwise.
            ShareManager.this.service = ToShare.Stub.asInterface(service);
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared on disconnect so the next request or defaultManager call rebinds.
            ShareManager.this.service = null;
        }
    }

    private class ShareBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            // Installing the matching helper package triggers an immediate bind, so the next
            // request can succeed.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                Uri data = intent.getData();
                String packageName = data != null ? data.getSchemeSpecificPart() : null;
                if (getPackage().equals(packageName)) {
                    startService();
                }
            } else if ("com.ralnenix.karaoke.share.response".equals(action)) {
                // Replies are dropped when no request has stored a listener yet.
                if (listener == null) {
                    return;
                }
                // what is -1 when the extra is absent, and it is passed through to every callback
                // as the action code.
                int what = intent.getIntExtra("what", -1);
                String type = intent.getStringExtra("type");
                String name = intent.getStringExtra("name");
                Platform platform = ShareSDK.getPlatform(name);
                if ("onComplete".equals(type)) {
                    Object obj = null;
                    try {
                        // 1: authorization finished, 2: friend list received
                        if (what == 1) {
                            if (service != null) {
                                // Login params are fetched with a synchronous Binder call, and
                                // only while still bound. Otherwise data stays null.
                                obj = service.getLoginParams();
                            }
                        } else if (what == 2) {
                            try {
                                // A malformed friends extra leaves data null, but onComplete still
                                // fires.
                                JSONArray jsonArray = new JSONArray(intent.getStringExtra("friends"));
                                obj=jsonArray;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    Logger.info("xing===","obj="+obj);
                    // The listener gets a map with "data", which is a String[] for what 1, a
                    // JSONArray for what 2 and otherwise null, and "platform", which is the
                    // platform name.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", obj);
                    map.put("platform", platform.getName());
                    listener.onComplete(platform, what, map);
                } else if ("onError".equals(type)) {
                    String msg = intent.getStringExtra("msg");
                    listener.onError(platform, what, new Throwable(msg));
                } else if ("onCancel".equals(type)) {
                    listener.onCancel(platform, what);
                } else if ("onActionBefore".equals(type)) {

                }
            }
        }
    }

}
