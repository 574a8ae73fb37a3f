package com.ly.app.scenerycheck;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.ly.app.scenerycheck.app_global.SCAppConfig;
import com.ly.app.scenerycheck.printer.SCWorkService;
import com.ly.app.scenerycheck.react_module.SCModule;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches the app as Android would and takes SCModule from its React context, as JS does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> activity;
    protected ServiceController<SCWorkService> service;
    protected SCModule module;

    /** The user has allowed location, which Bluetooth discovery needs. */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Launches MainActivity and waits for the USB printer to open in the background. */
    protected void launch() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        module = ((ReactApplication) activity.get().getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(SCModule.class);
        for (int i = 0; i < 200 && !MainActivity.CanUsePos; i++) {
            Thread.sleep(10);
        }
    }

    /** Android's part: creates the service that MainActivity started. */
    protected void createService() {
        service = Robolectric.buildService(SCWorkService.class).create();
    }

    /** Lets the work thread finish, then delivers its results on the main thread. */
    protected void idle() {
        shadowOf(SCWorkService.SCWorkThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under tag: events sent to JS, the POS printer's lines, analytics. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> events() {
        return logs("RCTDeviceEventEmitter");
    }

    @After
    public void tearDown() {
        if (activity != null) {
            activity.destroy();
        }
        if (SCWorkService.SCWorkThread != null) {
            service.destroy();
        }
        SCAppConfig.Bluetooth.clear();
        SCAppConfig.blueToothAddress = "";
        SCAppConfig.isConnect = false;
        SCAppConfig.connected = false;
        MainActivity.CanUsePos = false;
    }
}
