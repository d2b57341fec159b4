/*
 * A process-wide singleton that keeps one connectivity broadcast receiver on the application
 * context while it has at least one listener, and unregisters it when the last listener leaves. On
 * each broadcast it reads the active network and calls every listener with (connected, connected
 * and Wi-Fi).
 */
package com.ralnenix.karaoke.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the connection comes or goes, and whether it is Wi-Fi.
 */
public class NetworkStateMonitor {
    private static NetworkStateMonitor instance;

    private final Context context;
    private final List<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();
    private BroadcastReceiver receiver;

    public interface NetworkStateListener {
        void onNetworkStateChanged(boolean isNetworkAvailable, boolean isWifi);
    }

    private NetworkStateMonitor(Context context) {
        // Keeps the application context, so the singleton holds on to no activity; the context
        // passed to later getInstance calls is ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkStateMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStateMonitor(context);
        }
        return instance;
    }

    public synchronized void addListener(NetworkStateListener listener) {
        // Null and duplicate listeners are ignored, so a listener is called once per change
        // however often it is added.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // Only the first listener registers the receiver; later listeners share it.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    notifyListeners();
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
        // Removing an unknown listener changes nothing; the receiver is unregistered only once the
        // list is empty.
        if (listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void notifyListeners() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        boolean wifi = available && info.getType() == ConnectivityManager.TYPE_WIFI;
        // Listeners are called from a copy taken under the lock, so a callback may add or remove
        // listeners without disturbing the loop.
        List<NetworkStateListener> copy;
        synchronized (this) {
            copy = new ArrayList<NetworkStateListener>(listeners);
        }
        for (NetworkStateListener l : copy) {
            l.onNetworkStateChanged(available, wifi);
        }
    }
}
