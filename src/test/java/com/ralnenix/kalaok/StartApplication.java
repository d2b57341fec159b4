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

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own application as the host runs it: before KaraokeApplication.onCreate binds its
 * services, the host grants the manifest's permissions (as a user who allows them) and hands each
 * manifest service's binder to bindService, which Robolectric otherwise answers with none, gives
 * the Wi-Fi its DHCP lease, which Robolectric leaves out, and creates the bound services once the
 * application is up.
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
        super.onCreate();
        // the host creates a bound service before the first call through its binder
        for (ServiceController<? extends Service> controller : services) {
            controller.create();
        }
    }
}
