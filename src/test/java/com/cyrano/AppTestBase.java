/*
 * Gives each Robolectric test a started app, plus helpers for seeing what reaches JS. Before each
 * test, launch gets the launcher intent from the package manager, drives MainActivity through its
 * start-up from that intent, and keeps the activity and its current React context. events returns
 * the messages logged under the ReactNativeJS tag, oldest first. send delivers a broadcast. Answer
 * stands in for a JS promise and lets a test wait for the result.
 */
package com.cyrano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the app as its launcher does, and reads what reaches JS. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  protected Intent launchIntent;
  protected ActivityController<MainActivity> controller;
  protected MainActivity activity;
  protected ReactContext reactContext;

  @Before
  public void launch() {
    launchIntent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cyrano");
    // setup runs create, start, postCreate, resume and visible in turn, so onCreate has already
    // started React by the time the context is read below.
    controller = Robolectric.buildActivity(MainActivity.class, launchIntent).setup();
    activity = controller.get();
    reactContext = activity.getReactInstanceManager().getCurrentReactContext();
  }

  protected static List<String> events() {
    List<String> events = new ArrayList<>();
    // Each call rereads the whole log for the tag, so the list holds every message since the test
    // began, not just those since the last call.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
      events.add(item.msg);
    }
    return events;
  }

  protected static void send(Intent broadcast) {
    RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
    // sendBroadcast only queues delivery on the main looper. Idling the looper runs the receivers
    // before send returns, so events can be checked straight away.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A JS call's promise. */
  public static class Answer implements Promise {
    /**
     * resolve and reject each count this down once, so get waits for whichever of the two comes
     * first.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    public Object value;
    public String code;

    public void resolve(Object value) {
      this.value = value;
      done.countDown();
    }

    public void reject(String code, String message) {
      this.code = code;
      done.countDown();
    }

    public Object get(String key) throws InterruptedException {
      // After at most five seconds it reads value regardless. If the promise was rejected or never
      // answered, value is null and calling get on it throws NullPointerException.
      done.await(5, TimeUnit.SECONDS);
      return ((Map<?, ?>) value).get(key);
    }
  }
}
