// Stand-in for React Native's ReactInstanceManager. No JS engine runs on a JVM: starting the
// application makes the React context with every package's native modules, and logs the bundle.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
  private final Application application;
  private final List<ReactPackage> packages;
  private final String jsBundleFile;
  private ReactApplicationContext currentReactContext;

  ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile) {
    this.application = application;
    this.packages = packages;
    this.jsBundleFile = jsBundleFile;
  }

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  void startReactApplication(String moduleName) {
    Log.i("ReactNative", "Running \"" + moduleName + "\" from " + jsBundleFile);
    currentReactContext = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      currentReactContext.getNativeModules().addAll(reactPackage.createNativeModules(currentReactContext));
    }
  }

  void onHostResume(Activity activity) {
    if (currentReactContext != null) currentReactContext.onHostResume(activity);
  }

  /**
   * Resumes with a null activity instead of sending a destroy event, unlike React Native, whose
   * manager tells the context's listeners that the host was destroyed.
   */
  void onHostDestroy() {
    onHostResume(null);
  }

  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (currentReactContext != null) currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
  }

  void destroy() {
    onHostDestroy();
    currentReactContext = null;
  }
}
