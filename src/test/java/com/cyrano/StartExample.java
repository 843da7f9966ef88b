package com.cyrano;

import android.content.Intent;

import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The start (not in the default test run): the app launched from its manifest, with a scan and a shortcut. */
public class StartExample extends AppTestBase {

  @Test
  public void start() {
    System.out.println(ShadowLog.getLogsForTag("ReactNative").get(0).msg);
    for (NativeModule module : reactContext.getNativeModules()) {
      System.out.println("Native module: " + module.getName());
    }
    ShadowLog.stream = System.out;
    send(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", "6901234567892"));
    controller.newIntent(new Intent().putExtra("ShortcutItemKey", "scan"));
  }
}
