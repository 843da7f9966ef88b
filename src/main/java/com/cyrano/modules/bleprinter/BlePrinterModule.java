/*
 * Bridges a Bluetooth printer to JavaScript as "BlePrinter". Discovery results reach JS as
 * "ble_scan" events through mReceiver, and location problems are reported as "ble_connect" events.
 * checkState and startScan may send the user to enable Bluetooth or location; onActivityResult
 * picks up each flow again by its request code and settles the shared statePromise for checkState.
 * PrinterManager is created on a background looper thread about two seconds after construction, so
 * connect and print calls made earlier find it null. Connections use a MAC address that is either
 * passed in or read from PrinterPrefs.
 */
package com.cyrano.modules.bleprinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import com.cyrano.utils.DeviceScreenUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class BlePrinterModule extends ReactContextBaseJavaModule {
    /**
     * Request codes tell onActivityResult which flow started the activity: 1001 Bluetooth enable
     * and 1002 location settings come from checkState; 1003 Bluetooth enable and 1004 location
     * settings come from startScan.
     */
    private static int REQUEST_ENABLE_START = 1001;
    private static int REQUEST_ENABLE_LOCATION = 1002;
    private static int REQUEST_ENABLE_SCAN = 1003;
    private static int REQUEST_ENABLE_SCAN_LOCATION = 1004;
    /**
     * Holds the promise from the latest checkState call; a new call replaces it, and it is not
     * cleared after being resolved.
     */
    private static Promise statePromise;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Stays null until the background thread in the constructor creates it.
     */
    private PrinterManager printfManager = null;

    private final ReactApplicationContext reactContext;
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Bluetooth-enable result from checkState: if granted and location is on, resolve
            // true; if granted but location is off, show the GPS dialog and continue under 1002;
            // if refused, resolve false.
            if (requestCode == REQUEST_ENABLE_START) {
                if (resultCode == Activity.RESULT_OK) {
                    if(DeviceScreenUtils.isLocationEnabled(reactContext)) {
                        if(statePromise != null) {
                            statePromise.resolve(true);
                        }
                    } else {
                        // 提示GPS定位
                        openGPSSetting(REQUEST_ENABLE_LOCATION);
                    }
                } else if(statePromise != null) {
                    statePromise.resolve(false);
                }
            } else if (requestCode == REQUEST_ENABLE_SCAN) {
                if (resultCode == Activity.RESULT_OK) {
                    // Discovery starts only when the user enables Bluetooth. startScan has already
                    // resolved its promise, so a refusal sends nothing further to JS.
                    mBluetoothAdapter.startDiscovery();
                }
            } else if (requestCode == REQUEST_ENABLE_LOCATION) {
                // Back from location settings: the settings result code is ignored and location is
                // re-checked directly. If it is still off, a "ble_connect" event with code 0 is
                // sent and the promise resolves false.
                if(DeviceScreenUtils.isLocationEnabled(reactContext)) {
                    if(statePromise != null) {
                        statePromise.resolve(true);
                    }
                } else {
                    WritableMap rst = Arguments.createMap();
                    rst.putInt("code", 0);
                    rst.putString("message", "需要开启GPS定位才可以搜索到蓝牙设备");
                    sendEvent(reactContext, "ble_connect", rst);
                    if(statePromise != null) {
                        statePromise.resolve(false);
                    }
                }
            } else if (requestCode == REQUEST_ENABLE_SCAN_LOCATION) {
                // Same re-check for the scan flow; there is no promise to settle here, only the
                // discovery start or the "ble_connect" event.
                if(DeviceScreenUtils.isLocationEnabled(reactContext)) {
                    mBluetoothAdapter.startDiscovery();
                } else {
                    WritableMap rst = Arguments.createMap();
                    rst.putInt("code", 0);
                    rst.putString("message", "需要开启GPS定位才可以搜索到蓝牙设备");
                    sendEvent(reactContext, "ble_connect", rst);
                }
            }
        }
    };

    /**
     * Needs a current activity to show the dialog. Confirming opens the location settings with the
     * same request code, so onActivityResult continues the right flow. Cancelling resolves false
     * only for the checkState flow (1002); the scan flow gets no reply.
     */
    private void openGPSSetting(final int requestCode) {
        new AlertDialog.Builder(getCurrentActivity()).setMessage("需要开启GPS定位才可以搜索到蓝牙设备").setPositiveButton("去打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                reactContext.startActivityForResult(i, requestCode, null);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(requestCode == REQUEST_ENABLE_LOCATION && statePromise != null) {
                    statePromise.resolve(false);
                }
            }
        }).setTitle("提示").show();
    }

    /**
     * Tracks whether mReceiver is registered so stopScan unregisters only once.
     */
    private boolean isRegister;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices with no name or an empty name are not reported to JS.
                if(device != null && device.getName() != null && !device.getName().isEmpty()) {
                    WritableMap rst = Arguments.createMap();
                    rst.putInt("type", 0); // 0：搜索到设备 1：搜索完成
                    rst.putString("name", device.getName());
                    rst.putString("address", device.getAddress());
                    sendEvent(reactContext, "ble_scan", rst);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The finished event carries only type 1, with no name or address.
                WritableMap rst = Arguments.createMap();
                rst.putInt("type", 1); // 0：搜索到设备 1：搜索完成
                sendEvent(reactContext, "ble_scan", rst);
            }
        }
    };

    /**
     * Emits through the device event emitter, so it needs the JS side of the React context to be
     * loaded.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public BlePrinterModule(ReactApplicationContext context) {
        super(context);

        reactContext = context;
        // getDefaultAdapter returns null on hardware without Bluetooth; most methods check for
        // this, but connect and the activity-result handlers do not.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        reactContext.addActivityEventListener(mActivityEventListener);

        // After a 2 s delay the thread prepares a Looper, creates PrinterManager on it, then
        // loop() blocks forever so that thread keeps processing messages. If the sleep is
        // interrupted, the manager is never created.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    Looper.prepare();
                    printfManager = PrinterManager.create(reactContext);
                    Looper.loop();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public String getName() {
        return "BlePrinter";
    }

    @ReactMethod
    public void autoConnect(Promise promise) {
        // Resolves {name, address} only when Bluetooth is on, the manager exists, it is not yet
        // connected and a saved address is present. Every other case rejects "-1001", including an
        // already connected printer and a malformed address that makes getRemoteDevice throw.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if (printfManager != null && !printfManager.isConnected()) {
                String address = PrinterPrefs.getAddress(reactContext);
                if(address != null && !address.isEmpty()) {
                    try {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                        printfManager.connect(device);
                        WritableMap rst = Arguments.createMap();
                        rst.putString("name", device.getName());
                        rst.putString("address", device.getAddress());
                        promise.resolve(rst);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        promise.reject("-1001", "连接失败");
    }

    @ReactMethod
    public void checkState(Promise promise) {
        // Stored before any branch so the activity-result and dialog paths can settle it later; a
        // still-pending earlier promise is dropped.
        statePromise = promise;
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if(!DeviceScreenUtils.isLocationEnabled(reactContext)) {
                openGPSSetting(REQUEST_ENABLE_LOCATION);
                return;
            }
            statePromise.resolve(true);
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            reactContext.startActivityForResult(enableBtIntent, REQUEST_ENABLE_START, null);
        }
    }

    @ReactMethod
    public void connect(String address, Promise promise) {
        // Resolves with the address as passed in. Any exception, including one from a null adapter
        // or manager, becomes "-1001".
        if (address == null || address.isEmpty()) {
            promise.reject("-1000", "地址为空");
            return;
        }

        try {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            printfManager.connect(device);
            promise.resolve(address);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("-1001", "连接失败");
        }
    }

    @ReactMethod
    public void disconnect(String address, Promise promise) {
        try {
            // Resolves with whatever address the caller passed, whichever printer was connected.
            printfManager.disconnect();
            promise.resolve(address);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("-1002", "断开连接失败");
        }
    }

    @ReactMethod
    public void getConnected(Promise promise) {
        // Reports the name and address saved in PrinterPrefs, not values read from the live
        // device. If not connected, it falls through to autoConnect.
        if (printfManager != null && printfManager.isConnected()) {
            WritableMap rst = Arguments.createMap();
            rst.putString("name", PrinterPrefs.getName(reactContext));
            rst.putString("address", PrinterPrefs.getAddress(reactContext));
            promise.resolve(rst);
        } else {
            autoConnect(promise);
        }
    }

    @ReactMethod
    public void printf(ReadableMap map, Promise promise) {
        try {
            if (printfManager.isConnected()) {
                // type 0 prints text and any other value prints an image; a missing "type" key
                // throws and is reported as "-1004".
                int type = map.getInt("type");
                if (type == 0) {
                    printfManager.printText(map);
                } else {
                    printfManager.printImage(map);
                }
                promise.resolve(true);
            } else {
                promise.reject("-1003", "请先连接打印机");
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("-1004", "打印失败");
        }
    }

    @ReactMethod
    public void startScan(Promise promise) {
        // Registers the receiver before the Bluetooth and location checks, and resolves true at
        // once whichever path runs; results arrive only as "ble_scan" events.
        isRegister = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        reactContext.registerReceiver(mReceiver, filter);

        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if(!DeviceScreenUtils.isLocationEnabled(reactContext)) {
                openGPSSetting(REQUEST_ENABLE_SCAN_LOCATION);
            } else {
                mBluetoothAdapter.startDiscovery();
            }
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            reactContext.startActivityForResult(enableBtIntent, REQUEST_ENABLE_SCAN, null);
        }

        promise.resolve(true);
    }

    @ReactMethod
    public void stopScan(Promise promise) {
        // Errors from unregistering are ignored, and cancelDiscovery runs either way.
        if(mReceiver != null && isRegister) {
            try {
                isRegister = false;
                reactContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
        }

        if(mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }

        promise.resolve(true);
    }
}
