/*
 * Covers SCModule's calls other than Bluetooth: device info, the IMEI with and without the
 * phone-state permission, the home intent, TalkingData event mapping and POS printing. Printer
 * output is read from log messages under UsbThermalPrinter and perr. POS printing runs on another
 * thread, so those checks poll the log with waitForLogs instead of idling a looper.
 */
package com.ly.app.scenerycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SCModuleTest extends AppTest {
    private final Object[] result = new Object[1];

    @Test
    public void deviceInfoAndBackToHome() throws Exception {
        launch();
        module.getDevice(args -> result[0] = args[0]);
        assertEquals("15", result[0]);

        module.getImei(args -> result[0] = args[0]);
        // Without READ_PHONE_STATE the IMEI comes back empty rather than failing.
        assertEquals("", result[0]);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Set on the shadow TelephonyManager and read back once the permission is granted.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        module.getImei(args -> result[0] = args[0]);
        assertEquals("861234567890123", result[0]);

        module.backToHome();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void talkingDataGetsEachSimpleValue() throws Exception {
        launch();
        // The list checks that values other than simple ones are skipped; the null value is kept
        // as "null".
        module.addTalkingData("check", "label", JavaOnlyMap.of(
                "ok", true, "count", 3, "name", "门票", "none", null, "list", JavaOnlyArray.of("x")));
        String event = logs("TCAgent").get(0);
        assertTrue(event, event.startsWith("check label {"));
        // count=3.0 shows numbers are passed on as doubles.
        assertTrue(event, event.contains("ok=true") && event.contains("count=3.0")
                && event.contains("name=门票") && event.contains("none=null"));
        assertFalse(event, event.contains("list"));
    }

    @Test
    public void printPosPrintsTitleBoldFirstLineRestAndFoot() throws Exception {
        launch();
        module.printPos("景区", "成人票\n2张", "NO.123", true, args -> result[0] = args[0]);
        assertEquals(true, result[0]);
        // Index 0 is not checked; 1 to 4 are the name, the bold title, the remaining lines and the
        // number.
        List<String> lines = waitForLogs("UsbThermalPrinter", 5);
        assertEquals("algin 1 size 2 bold false: 景区", lines.get(1));
        assertEquals("algin 1 size 2 bold true: 成人票（补打）", lines.get(2));
        // The body keeps the newline that split it from the title, e.g. "成人票\n2张" gives "\n2张",
        // left aligned.
        assertEquals("algin 0 size 2 bold false: \n2张", lines.get(3));
        assertEquals("algin 1 size 2 bold false: NO.123", lines.get(4));
    }

    @Test
    public void printPosWithoutNewlineEndsAfterTitle() throws Exception {
        launch();
        // No newline in the body: only the name and the title print, then an error is logged under
        // perr.
        module.printPos("景区", "成人票", "NO.123", false, args -> result[0] = args[0]);
        assertEquals("打印出错", waitForLogs("perr", 1).get(0));
        assertEquals(2, logs("UsbThermalPrinter").size());
    }

    /** The POS prints on its own thread: waits up to 2 s for count messages under tag. */
    private static List<String> waitForLogs(String tag, int count) throws InterruptedException {
        // Returns the log even if fewer than count messages arrived, leaving the shortfall to the
        // caller's asserts and index lookups.
        for (int i = 0; i < 200 && logs(tag).size() < count; i++) {
            Thread.sleep(10);
        }
        return logs(tag);
    }
}
