/*
 * Holds at most one RFCOMM socket to a printer and writes ESC/POS bytes to it. create wraps the
 * React context. connect opens a socket to the device and keeps it only once it is connected, then
 * records the device in PrinterPrefs. printText and printImage write to that socket's output
 * stream, and disconnect closes and drops it. The print methods use the socket without a null
 * check, so they must only be called after connect has succeeded.
 */
package com.cyrano.modules.bleprinter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.io.IOException;
import java.util.UUID;

/** An ESC/POS receipt printer on a Bluetooth Serial Port Profile (RFCOMM) socket. */
public class PrinterManager {
    /**
     * The standard Serial Port Profile service UUID, which the printer's service record must offer
     * for the socket to connect.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private BluetoothSocket socket;

    private PrinterManager(Context context) {
        this.context = context;
    }

    public static PrinterManager create(ReactContext reactContext) {
        return new PrinterManager(reactContext);
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public void connect(BluetoothDevice device) throws IOException {
        BluetoothSocket connecting = device.createRfcommSocketToServiceRecord(SPP_UUID);
        // connect blocks until the link is up or throws IOException. Because socket is assigned
        // only afterwards, a failed attempt leaves any earlier socket and the saved printer as
        // they were.
        connecting.connect();
        socket = connecting;
        PrinterPrefs.save(context, device.getName(), device.getAddress());
    }

    public void disconnect() throws IOException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public void printText(ReadableMap map) throws IOException {
        // GBK gives Chinese characters two-byte codes the printer understands, and the trailing
        // line feed makes the printer print the line.
        socket.getOutputStream().write((map.getString("text") + "\n").getBytes("GBK"));
    }

    /** Prints the map's base64 {@code image} as a raster bit image (GS v 0), a dot for each dark pixel. */
    public void printImage(ReadableMap map) throws IOException {
        byte[] data = Base64.decode(map.getString("image"), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // rowBytes rounds the width up to whole bytes of eight dots each: a width of 10 gives (10
        // + 7) / 8 = 2.
        int width = bitmap.getWidth(), height = bitmap.getHeight(), rowBytes = (width + 7) / 8;
        byte[] command = new byte[8 + rowBytes * height];
        // GS v 0 in mode 0, followed by bytes per row and then row count, each as a low byte and
        // then a high byte. A 10 x 2 image gives 1D 76 30 00 02 00 02 00.
        byte[] header = {0x1D, 0x76, 0x30, 0, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)};
        System.arraycopy(header, 0, command, 0, 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // The weights 299, 587 and 114 add up to 1000, so white scores 255000 and the
                // 128000 cut sits near mid-grey.
                int luminance = Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114;
                // A dot is printed only for pixels that are more than half opaque and darker than
                // the cut, so transparent areas stay blank.
                if (Color.alpha(pixel) > 127 && luminance < 128000) {
                    // The high bit of each byte is its leftmost pixel. Pixel (9, 1) in a 2-byte
                    // row sets 0x80 >> 1 = 0x40 at index 8 + 1 * 2 + 1 = 11.
                    command[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        socket.getOutputStream().write(command);
    }
}
