package com.cyrano.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrano.MainApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/** Hands the code that a handheld barcode scanner broadcasts to JS as a {@code scan_result} event. */
public class ScanResultReceiver extends BroadcastReceiver {

    // The extras in which the scanners' makers put the code
    private static final String[] CODE_EXTRAS = {
            "EXTRA_SCAN_DATA", "barcode_string", "value", "android.intent.extra.SCAN_BROADCAST_DATA",
            "SCAN_BARCODE1", "scannerdata", "BARCODE", "data"};

    @Override
    public void onReceive(Context context, Intent intent) {
        for (String extra : CODE_EXTRAS) {
            String code = intent.getStringExtra(extra);
            if (code != null && !code.isEmpty()) {
                ReactContext reactContext = MainApplication.getInstance().getReactNativeHost()
                        .getReactInstanceManager().getCurrentReactContext();
                if (reactContext != null) {
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("scan_result", code);
                }
                return;
            }
        }
    }
}
