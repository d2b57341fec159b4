package com.ralnenix.kalaok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.ralnenix.karaoke.KaraokeApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own application as the host runs it: before KaraokeApplication.onCreate binds its
 * services, the host grants the manifest's permissions (as a user who allows them) and hands each
 * manifest service's binder to bindService, which Robolectric otherwise answers with none; after it,
 * each of those services is created, as a bind with BIND_AUTO_CREATE does.
 */
public class StartApplication extends KaraokeApplication {
    @Override
    public void onCreate() {
        List<ServiceController<? extends Service>> bound = new ArrayList<>();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SERVICES | PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(this).grantPermissions(info.requestedPermissions);
            }
            if (info.services != null) {
                for (ServiceInfo s : info.services) {
                    Intent bind = new Intent().setClassName(this, s.name);
                    ServiceController<? extends Service> controller = Robolectric.buildService(Class.forName(s.name).asSubclass(Service.class), bind);
                    bound.add(controller);
                    Service service = controller.get();
                    shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind,
                            new ComponentName(this, s.name), service.onBind(bind));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
        // a service bound with BIND_AUTO_CREATE is created once the binding app's main thread is free
        for (ServiceController<? extends Service> controller : bound) {
            controller.create();
        }
    }
}
