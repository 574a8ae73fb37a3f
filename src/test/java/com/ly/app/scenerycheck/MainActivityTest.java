/*
 * Checks MainActivity's lifecycle under Robolectric: what launching shows and starts, how a denied
 * location permission moves the service start to the permission result, and what destroying one or
 * two activities does to the service, the POS printer and the registered handlers. Handler removal
 * is checked indirectly: after destroy, a connect with both loopers idled must produce no event.
 */
package com.ly.app.scenerycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.ly.app.scenerycheck.app_global.SCAppConfig;
import com.ly.app.scenerycheck.printer.SCWorkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void launchShowsSplashOpensPosAndStartsService() throws Exception {
        launch();
        // The splash screen shows as a dialog over a white window background.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Color.WHITE,
                ((ColorDrawable) activity.get().getWindow().getDecorView().getBackground()).getColor());
        // Location was granted in AppTest's @Before, so launch starts the service directly.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SCWorkService.class.getName(), started.getComponent().getClassName());
        final Object[] result = new Object[1];
        module.canUsePos(args -> result[0] = args[0]);
        // true because launch waited for the POS printer to open.
        assertEquals(true, result[0]);
    }

    @Test
    public void firstLaunchAsksPermissionAndItsResultStartsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Overrides the @Before grant, so MainActivity asks for the permission, with request code
        // 1, instead of starting the service.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        launch();
        assertEquals(1, shadowOf(activity.get()).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(app).getNextStartedService());

        activity.get().onRequestPermissionsResult(1,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1});
        assertEquals(SCWorkService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void destroyRemovesHandlerStopsServiceAndClosesPrinter() throws Exception {
        launch();
        activity.pause().resume();
        createService();
        activity.destroy();
        // Nulled so AppTest.tearDown does not destroy it a second time.
        activity = null;
        assertEquals(SCWorkService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());
        // The POS printer logs "stop" when it is closed.
        assertTrue(logs("UsbThermalPrinter").contains("stop"));

        // stopService left the service object alive, so idle() still has a worker looper; the
        // missing event shows MainActivity's handler is gone.
        module.connectBlueTooth("P1", "00:11:22:33:44:55");
        idle();
        assertTrue(events().isEmpty());
        assertFalse(SCAppConfig.isConnect);
    }

    @Test
    public void secondActivityDestroyLeavesServiceAndEachRemovesItsHandler() throws Exception {
        launch();
        createService();
        // A second activity created and destroyed must not stop the service while the first is
        // still alive.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        activity.destroy();
        activity = null;
        module.connectBlueTooth("P1", "00:11:22:33:44:55");
        idle();
        // With both activities destroyed, no handler is left to turn the connect result into an
        // event.
        assertTrue(events().isEmpty());
    }
}
