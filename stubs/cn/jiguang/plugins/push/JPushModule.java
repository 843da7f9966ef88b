// Stand-in for JPush's React Native module, a push service that can't be had here: nothing is pushed.
package cn.jiguang.plugins.push;

import android.app.Application;

public class JPushModule {
  public static void registerActivityLifecycle(Application application) {
  }
}
