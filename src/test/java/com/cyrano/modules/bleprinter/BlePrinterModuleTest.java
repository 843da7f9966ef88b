/*
 * Exercises BlePrinterModule from the launched app on Robolectric's shadow Bluetooth adapter and
 * location manager. Before each test the adapter and both location providers are turned on, and
 * the device at ADDRESS is named P58. The tests cover checkState's prompts for location and
 * Bluetooth, discovery results reported as ble_scan events, connecting and the exact bytes written
 * for text and for an image, and getConnected reconnecting the printer saved in PrinterPrefs. Two
 * tests wait 2.5 s so that the PrinterManager, which the module makes 2 s after it is created,
 * exists.
 */
package com.cyrano.modules.bleprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.cyrano.AppTestBase;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class BlePrinterModuleTest extends AppTestBase {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private BlePrinterModule printer;
    private BluetoothAdapter adapter;

    @Before
    public void module() {
        printer = reactContext.getNativeModule(BlePrinterModule.class);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        setLocation(true);
        // The name matters because the scan test expects a ble_scan event only for a device that
        // has one.
        shadowOf(adapter.getRemoteDevice(ADDRESS)).setName("P58");
    }

    /**
     * Sets GPS and network together, so no single provider leaves location on.
     */
    private void setLocation(boolean enabled) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    @Test
    public void checkStateAsksForLocationOrBluetooth() {
        Answer ready = new Answer();
        printer.checkState(ready);
        // With Bluetooth and location both on, checkState resolves true without the test having to
        // answer anything.
        assertEquals(true, ready.value);

        setLocation(false);
        Answer declined = new Answer();
        printer.checkState(declined);
        // With location off, a dialog appears, and its positive button starts the location
        // settings screen for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Cancelling the settings screen logs one ble_connect event starting with code=0 and
        // resolves the promise with false.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(1, events().size());
        assertTrue(events().get(0).startsWith("ble_connect {code=0"));
        assertEquals(false, declined.value);

        printer.checkState(declined = new Answer());
        // Choosing the negative button in the same dialog also resolves false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(false, declined.value);

        shadowOf(adapter).setEnabled(false);
        // Location is still off here, yet with Bluetooth off checkState starts the Bluetooth
        // enable request, and refusing it resolves false.
        printer.checkState(declined = new Answer());
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(activity).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertEquals(false, declined.value);
    }

    @Test
    public void scanSendsNamedDevicesAndTheEnd() {
        Answer started = new Answer();
        printer.startScan(started);
        assertTrue(adapter.isDiscovering());
        for (String address : new String[] {ADDRESS, "66:55:44:33:22:11"}) {
            // Only ADDRESS has a name, so the unnamed second device produces no event.
            send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address)));
        }
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        printer.stopScan(started);
        // A second DISCOVERY_FINISHED sent after stopScan adds no event, so only one end event is
        // logged.
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        assertFalse(adapter.isDiscovering());
        // Found devices are reported as type 0 with their address and name, and the end of the
        // scan as type 1 with no other fields.
        assertEquals(Arrays.asList("ble_scan {address=" + ADDRESS + ", name=P58, type=0}", "ble_scan {type=1}"), events());
    }

    @Test
    public void connectPrintAndDisconnect() throws Exception {
        Thread.sleep(2500); // the module makes its PrinterManager 2 s after it is created
        Answer empty = new Answer();
        printer.connect("", empty);
        // An empty address is rejected with -1000, while a string that is not an address is
        // rejected with -1001.
        assertEquals("-1000", empty.code);
        Answer bad = new Answer();
        printer.connect("not an address", bad);
        assertEquals("-1001", bad.code);

        printer.connect(ADDRESS, new Answer());
        // The test reads what the module sends to the printer from this socket's output stream
        // sink.
        InputStream sink = shadowOf(adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(null)).getOutputStreamSink();
        WritableMap text = Arguments.createMap();
        text.putInt("type", 0);
        text.putString("text", "小票");
        printer.printf(text, new Answer());
        // readNBytes(available()) takes exactly what is buffered, so each assertion sees only the
        // bytes of one print.
        assertArrayEquals("小票\n".getBytes("GBK"), sink.readNBytes(sink.available()));

        WritableMap image = Arguments.createMap();
        image.putInt("type", 1);
        // a 10 x 2 PNG, white but for black pixels at (0, 0) and (9, 1)
        image.putString("image", "iVBORw0KGgoAAAANSUhEUgAAAAoAAAACCAAAAABEChIMAAAADklEQVR42mNg+A8DSCwAxVAR79Hd5EMAAAAASUVORK5CYII=");
        printer.printf(image, new Answer());
        // The expected bytes are the header 1D 76 30 00, then 2 bytes per row and 2 rows as
        // low-high pairs, then 0x80 in row 0 for pixel (0, 0) and 0x40 in row 1's second byte for
        // pixel (9, 1).
        assertArrayEquals(new byte[] {0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, (byte) 0x80, 0, 0, 0x40}, sink.readNBytes(sink.available()));

        printer.disconnect(ADDRESS, new Answer());
        Answer disconnected = new Answer();
        printer.printf(text, disconnected);
        // Once disconnected, printing is rejected with -1003.
        assertEquals("-1003", disconnected.code);
    }

    @Test
    public void getConnectedConnectsTheSavedPrinter() throws Exception {
        // Saving the printer first gives getConnected a device to reconnect without any scan.
        PrinterPrefs.save(activity, "P58", ADDRESS);
        Answer early = new Answer();
        printer.getConnected(early);
        // Called before the 2 s delay has passed, getConnected rejects with -1001.
        assertEquals("-1001", early.code);
        Thread.sleep(2500);
        for (int i = 0; i < 2; i++) { // first through autoConnect, then as connected
            Answer connected = new Answer();
            printer.getConnected(connected);
            assertEquals(ADDRESS, connected.get("address"));
            assertEquals("P58", connected.get("name"));
        }
    }
}
