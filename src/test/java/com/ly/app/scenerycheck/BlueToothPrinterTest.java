/*
 * Drives SCModule's Bluetooth calls end to end under Robolectric. Each test launches the app,
 * starts the worker service where needed, then checks the events sent to JS (logged under
 * RCTDeviceEventEmitter), the global SCAppConfig state and the bytes written to the socket. Work
 * posted to the worker thread runs only when idle() drains its looper and then the main looper, so
 * every check after a connect or print follows idle(). Broadcasts are handled the same way, by
 * idling the main looper after sending.
 */
package com.ly.app.scenerycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.ly.app.scenerycheck.app_global.SCAppConfig;
import com.ly.app.scenerycheck.printer.SCWorkService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class BlueToothPrinterTest extends AppTest {
    /**
     * Well formed, so getRemoteDevice accepts it and the socket connects.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * One-slot holder that the lambda callbacks write into, reused across calls in a test.
     */
    private final Object[] result = new Object[1];

    private void connect(String mac) throws Exception {
        launch();
        // The service comes first so the worker thread exists; idle() then runs the connect and
        // delivers its result.
        createService();
        module.connectBlueTooth("P1", mac);
        idle();
    }

    @Test
    public void connectListsDeviceOnceAndLinks() throws Exception {
        connect(MAC);
        // Exactly one event, type 1003, for the link, with an empty device field.
        assertEquals(Arrays.asList("emit [BLE_MSG, {type=1003, device=}]"), events());
        assertTrue(SCAppConfig.isConnect && SCAppConfig.connected);
        assertEquals(MAC, SCAppConfig.blueToothAddress);
        assertEquals(MAC, SCAppConfig.Bluetooth.get(0).get("address"));

        // A second connect while linked changes nothing: no new device entry, no new event, same
        // address.
        module.connectBlueTooth("P2", "00:11:22:33:44:66");
        idle();
        assertEquals(1, SCAppConfig.Bluetooth.size());
        assertEquals(1, events().size());
        assertEquals(MAC, SCAppConfig.blueToothAddress);
    }

    @Test
    public void failedConnectClearsAddressAndDropsDevice() throws Exception {
        // An address getRemoteDevice rejects, so the connect fails and the state is rolled back.
        connect("not a mac");
        assertEquals(Arrays.asList("emit [BLE_MSG, {type=1007, device=}]"), events());
        assertEquals("", SCAppConfig.blueToothAddress);
        assertTrue(SCAppConfig.Bluetooth.isEmpty());
        assertFalse(SCAppConfig.isConnect || SCAppConfig.connected);
    }

    @Test
    public void isConnectedFollowsTheLink() throws Exception {
        launch();
        createService();
        module.isConnected(args -> result[0] = args[0]);
        // The callback fires before the call returns, so result[0] is already set here.
        assertEquals(false, result[0]);
        module.connectBlueTooth("P1", MAC);
        idle();
        module.isConnected(args -> result[0] = args[0]);
        assertEquals(true, result[0]);
        // No idle() is needed: the next isConnected already reports false.
        module.disconnectBT();
        module.isConnected(args -> result[0] = args[0]);
        assertEquals(false, result[0]);
    }

    @Test
    public void printSendsTicketToPrinterSocket() throws Exception {
        connect(MAC);
        // true as the fourth argument makes the title print as "成人票（补打）", as the assertions below
        // show.
        module.print("景区", JavaOnlyArray.of("成人票", "2张", "合计"), "NO.123", true, args -> result[0] = args[0]);
        idle();
        assertEquals(true, result[0]);
        // Reads back, through Robolectric's shadow, the bytes written to this device's socket.
        InputStream sink = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        // Decoded as GBK; the Chinese text must have been written in that encoding for the indexOf
        // checks to match.
        String sent = new String(bytes, "GBK");
        // The ticket must open with ESC followed by @.
        assertTrue(sent.startsWith("\u001B@"));
        int name = sent.indexOf("景区\n");
        int title = sent.indexOf("成人票（补打）\n");
        int lines = sent.indexOf("2张\n合计\n");
        // Name, then title, then the remaining lines, each after the opening bytes; the sent text
        // is the failure message.
        assertTrue(sent, 0 < name && name < title && title < lines);
        // Ends with the number and a blank line, and no ESC byte comes after the number.
        assertTrue(sent, sent.endsWith("\nNO.123\n\n") && sent.lastIndexOf('\u001B') < sent.indexOf("\nNO.123"));
    }

    @Test
    public void printWithoutLinkSendsNothingAndReportsFalse() throws Exception {
        launch();
        createService();
        // No connect, so there is no socket and print reports false even after idle().
        module.print("景区", JavaOnlyArray.of("成人票"), "NO.123", false, args -> result[0] = args[0]);
        idle();
        assertEquals(false, result[0]);
    }

    @Test
    public void searchForgetsDevicesEnablesAdapterDropsLinkAndDiscovers() throws Exception {
        connect(MAC);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Turned off first, to check that searchBlueTooth turns it back on.
        shadowOf(adapter).setEnabled(false);
        module.searchBlueTooth();
        assertTrue(SCAppConfig.Bluetooth.isEmpty());
        assertTrue(adapter.isEnabled());
        assertFalse(SCWorkService.SCWorkThread.isConnected());
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void searchResultsReachJs() throws Exception {
        launch();
        createService();
        module.searchBlueTooth();
        found("00:11:22:33:44:01", "P1");
        found("00:11:22:33:44:02", "P2");
        // A repeat of the first device: no third 1005 event and still two entries.
        found("00:11:22:33:44:01", "P1");
        // The end of discovery is reported as type 1006.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals(Arrays.asList(
                "emit [BLE_MSG, {type=1005, device={\"address\":\"00:11:22:33:44:01\",\"name\":\"P1\"}}]",
                "emit [BLE_MSG, {type=1005, device={\"address\":\"00:11:22:33:44:02\",\"name\":\"P2\"}}]",
                "emit [BLE_MSG, {type=1006, device=}]"), events());
        assertEquals(2, SCAppConfig.Bluetooth.size());

        module.connectBlueTooth("P2", "00:11:22:33:44:02");
        // Connecting to a device already found does not add it a second time.
        assertEquals(2, SCAppConfig.Bluetooth.size());
    }

    @Test
    public void receiverReportsAdapterAndLinkChanges() throws Exception {
        launch();
        // ON maps to type 1002 and OFF to 1001, as the expected events show.
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // ACL connect sets isConnect without an event; only the disconnect emits one, type 1004.
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        assertTrue(SCAppConfig.isConnect);
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        assertFalse(SCAppConfig.isConnect);
        assertEquals(Arrays.asList("emit [BLE_MSG, {type=1002, device=}]",
                "emit [BLE_MSG, {type=1001, device=}]", "emit [BLE_MSG, {type=1004, device=}]"), events());
    }

    private void found(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // The name set on the shadow travels with the device in the ACTION_FOUND extra.
        shadowOf(device).setName(name);
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
