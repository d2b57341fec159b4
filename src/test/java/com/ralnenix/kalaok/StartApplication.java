package com.ralnenix.kalaok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.ralnenix.karaoke.KaraokeApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own application as the host runs it: before KaraokeApplication.onCreate binds its
 * services, the host grants the manifest's permissions (as a user who allows them) and hands each
 * manifest service's binder to bindService, which Robolectric otherwise answers with none, gives
 * the Wi-Fi its DHCP lease, which Robolectric leaves out, lets the media player prepare any source,
 * as a phone's does, and creates the bound services once the application is up.
 */
public class StartApplication extends KaraokeApplication {
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SERVICES | PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(this).grantPermissions(info.requestedPermissions);
            }
            if (info.services != null) {
                for (ServiceInfo s : info.services) {
                    Intent bind = new Intent().setClassName(this, s.name);
                    ServiceController<? extends Service> controller =
                            Robolectric.buildService(Class.forName(s.name).asSubclass(Service.class), bind);
                    services.add(controller);
                    Service service = controller.get();
                    shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind,
                            new ComponentName(this, s.name), service.onBind(bind));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // a phone's Wi-Fi holds the lease of its network (address, gateway, DNS): here this machine's loopback
        DhcpInfo lease = new DhcpInfo();
        lease.ipAddress = ByteBuffer.wrap(InetAddress.getLoopbackAddress().getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
        lease.gateway = lease.ipAddress;
        lease.dns1 = lease.ipAddress;
        shadowOf((WifiManager) getSystemService(WIFI_SERVICE)).setDhcpInfo(lease);
        // a phone's player plays any source: a WAV for the length its header gives, anything else for ten minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                length(ReflectionHelpers.getField(source, "dataSource")), 0));
        super.onCreate();
        // the host creates a bound service before the first call through its binder
        for (ServiceController<? extends Service> controller : services) {
            controller.create();
        }
    }

    /** The length in ms of the WAV at a path or URL, from its header; ten minutes for any other source. */
    private static int length(String source) {
        try (InputStream in = source.contains("://") ? open(source) : new FileInputStream(source)) {
            ByteBuffer head = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
            if (head.limit() == 44 && head.getInt(0) == 0x46464952 && head.getInt(8) == 0x45564157
                    && head.getInt(36) == 0x61746164) {
                return (int) (head.getInt(40) * 1000L / head.getInt(28));
            }
        } catch (IOException | RuntimeException e) {
            // not a file or URL this machine can read
        }
        return 600000;
    }

    private static InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(2000);
        return connection.getInputStream();
    }
}
