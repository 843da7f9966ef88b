/*
 * Checks the launched app end to end on the stubbed React classes. startsFromTheManifest covers
 * the application and launcher classes, the executor, the native modules and their order, the
 * bundle logged at start, the window insets the activity applies, and that a scan sent after the
 * activity is destroyed emits nothing. releaseDelegateFreesTheReactInstance checks that releasing
 * the delegate drops the React context. scannedCodesReachJs sends three scanner broadcasts, and
 * shortcutEmitsGlobalCommander checks that shortcut intents reach JS only while React is running.
 */
package com.cyrano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Insets;
import android.view.WindowInsets;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.microsoft.codepush.react.CodePush;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTestBase {

  @Test
  public void startsFromTheManifest() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    assertEquals(MainActivity.class.getName(), launchIntent.getComponent().getClassName());
    assertNotNull(MainApplication.getInstance().getExecutor());
    List<String> modules = new ArrayList<>();
    for (NativeModule module : reactContext.getNativeModules()) {
      modules.add(module.getName());
    }
    // Exactly these two modules, in this order, must be made; any package that adds no modules
    // leaves no name in this list.
    assertEquals(Arrays.asList("BlePrinter", "Alipay"), modules);
    // The first ReactNative log line is the one the stubbed ReactInstanceManager writes on start,
    // so it shows the main component name and that the bundle path comes from CodePush.
    assertEquals("Running \"ecrn\" from " + CodePush.getJSBundleFile(),
        ShadowLog.getLogsForTag("ReactNative").get(0).msg);

    WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build();
    WindowInsets applied = activity.getWindow().getDecorView().dispatchApplyWindowInsets(insets);
    // Only the top inset is consumed: insets of 1, 2, 3, 4 come back as 1, 0, 3, 4.
    assertEquals(Insets.of(1, 0, 3, 4), applied.getSystemWindowInsets());

    controller.pause().stop().destroy();
    // BARCODE is one of the extras the receiver reads, so the empty log is due to the destroyed
    // activity rather than an unread extra.
    send(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", "123"));
    assertTrue(events().isEmpty());
  }

  @Test
  public void releaseDelegateFreesTheReactInstance() {
    ReactInstanceManager manager = activity.getReactInstanceManager();
    activity.releaseDelegate();
    assertNull(manager.getCurrentReactContext());
    // The context captured before the release must also have lost its activity.
    assertNull(reactContext.getCurrentActivity());
  }

  @Test
  public void scannedCodesReachJs() {
    send(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", "6901234567892"));
    send(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode_string", "A-1"));
    // This broadcast carries no code extra, so it emits nothing and only two events are logged.
    send(new Intent("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED"));
    assertEquals(Arrays.asList("scan_result 6901234567892", "scan_result A-1"), events());
  }

  @Test
  public void shortcutEmitsGlobalCommander() {
    // An intent without ShortcutItemKey emits nothing, so only the second intent logs
    // global_commander with the key's value.
    controller.newIntent(new Intent());
    controller.newIntent(new Intent().putExtra("ShortcutItemKey", "scan"));
    assertEquals(Arrays.asList("global_commander scan"), events());
    activity.releaseDelegate();
    // Once the delegate is released, a shortcut adds no event, so the count stays at one.
    controller.newIntent(new Intent().putExtra("ShortcutItemKey", "scan"));
    assertEquals(1, events().size());
  }
}
