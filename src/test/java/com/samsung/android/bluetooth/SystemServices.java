package com.samsung.android.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** Does the system's part for the proxies: installs a service, turns Bluetooth on or off. */
public final class SystemServices {
    private SystemServices() {
    }

    /**
     * Installs binder as the system service that the interface's name resolves to, bound for that
     * name and component only. As on the platform, an app's unbinding tells its connection nothing.
     */
    public static void install(Class<?> serviceInterface, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "android";
        info.serviceInfo.name = serviceInterface.getName() + "Service";
        info.serviceInfo.applicationInfo = new ApplicationInfo();
        info.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(serviceInterface.getName()), info);
        ComponentName component = new ComponentName("android", info.serviceInfo.name);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(serviceInterface.getName()).setComponent(component), component, binder);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Sends the platform's Bluetooth state broadcast and lets the main looper deliver it. */
    public static void setBluetooth(boolean on) {
        deliverBluetooth(on);
        idle();
    }

    /** Delivers only the state broadcast, so a bind that it starts has not connected yet. */
    public static void deliverBluetooth(boolean on) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
