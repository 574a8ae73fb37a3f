package com.ly.app.scenerycheck;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.ly.app.scenerycheck.printer.SCWorkService;
import com.ly.app.scenerycheck.react_module.SCModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: Robolectric launches MainActivity as Android would, and this does JS's part,
 * calling SCModule from the running React context as the app's screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user allows location when the app asks for it on first launch.
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Android's part: it creates the service that MainActivity started.
        Robolectric.buildService(SCWorkService.class).create();
        SCModule sc = ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(SCModule.class);

        sc.getDevice(print("getDevice"));
        sc.getImei(print("getImei"));
        Thread.sleep(200); // the USB printer opens in the background
        sc.canUsePos(print("canUsePos"));

        sc.connectBlueTooth("Printer", "00:11:22:33:44:55");
        shadowOf(SCWorkService.SCWorkThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        sc.isConnected(print("isConnected"));
        sc.print("景区", JavaOnlyArray.of("成人票", "2张"), "NO.123", false, print("print"));

        sc.printPos("景区", "成人票\n2张", "NO.123", false, print("printPos"));
        Thread.sleep(200);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("RCTDeviceEventEmitter") || item.tag.equals("UsbThermalPrinter")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }

    private static Callback print(final String method) {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                System.out.println(method + " -> " + args[0]);
            }
        };
    }
}
