/*
 * Hosts the React Native screen "ecrn" and stops the layout from padding for the top system window
 * inset. While the activity is alive it listens for broadcasts from handheld barcode scanners. It
 * forwards app-shortcut intents to JavaScript as a device event. The scan receiver is registered
 * in onCreate and unregistered in onDestroy, so those two steps must stay paired. The delegate
 * that the framework asks for is kept in a field so releaseDelegate can reach it later.
 */
package com.cyrano;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;

import com.cyrano.receiver.ScanResultReceiver;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class MainActivity extends ReactActivity {

  private MainActivityDelegate delegate;
  private ScanResultReceiver scanReceiver;

  /**
   * Builds one filter covering ten scanner broadcast actions and keeps the receiver in
   * scanReceiver so onDestroy can unregister that same instance. The field holds only the latest
   * receiver, so this should run once per activity lifetime.
   */
  private void registerScanReceiver() {
    IntentFilter filter = new IntentFilter();

    // Broadcast actions sent by various handheld barcode scanners
    filter.addAction("ACTION_BAR_SCAN");
    filter.addAction("android.intent.ACTION_DECODE_DATA");
    filter.addAction("android.intent.action.SCANRESULT");
    filter.addAction("android.intent.action.RECEIVE_SCANDATA_BROADCAST");
    filter.addAction("nlscan.action.SCANNER_RESULT");
    filter.addAction("com.android.server.scannerservice.broadcast");
    filter.addAction("com.barcode.sendBroadcast");
    filter.addAction("com.jb.action.GET_SCANDATA");
    filter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
    filter.addAction("com.zsscan.ACTION");

    scanReceiver = new ScanResultReceiver();
    registerReceiver(scanReceiver, filter);
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    // Called by ReactActivity; until then delegate is null, which is why releaseDelegate checks
    // for null.
    delegate = new MainActivityDelegate(this, getMainComponentName());
    return delegate;
  }

  public void releaseDelegate() {
    if(delegate != null) {
      delegate.release();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null instead of savedInstanceState discards any saved state, so the activity always
    // starts fresh after being recreated.
    super.onCreate(null);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      View decorView = getWindow().getDecorView();
      decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
          // Lets the view do its default inset handling first, then returns a copy with only the
          // top inset zeroed; e.g. left 0, top 63, right 0, bottom 48 becomes 0, 0, 0, 48.
          WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
          return defaultInsets.replaceSystemWindowInsets(
                  defaultInsets.getSystemWindowInsetLeft(),
                  0,
                  defaultInsets.getSystemWindowInsetRight(),
                  defaultInsets.getSystemWindowInsetBottom());
        }
      });
      // Asks for a new inset pass so the listener takes effect now rather than on the next layout
      // change.
      ViewCompat.requestApplyInsets(decorView);
    }

    registerScanReceiver();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Clearing the field after unregistering keeps unregisterReceiver from running twice for the
    // same instance.
    if (scanReceiver != null) {
      unregisterReceiver(scanReceiver);
      scanReceiver = null;
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // A shortcut launch carries the extra "ShortcutItemKey", and its string value is emitted to JS
    // as "global_commander". If the React context is not ready yet, the event is dropped, not
    // queued.
    if(intent != null && intent.hasExtra("ShortcutItemKey")) {
      ReactContext reactContext = this.getReactInstanceManager().getCurrentReactContext();
      if (reactContext == null) {
        return;
      }

      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("global_commander", intent.getStringExtra("ShortcutItemKey"));
    }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    // Must match the component name registered on the JavaScript side, or nothing renders.
    return "ecrn";
  }
}
