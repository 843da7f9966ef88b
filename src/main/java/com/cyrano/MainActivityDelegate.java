package com.cyrano;

import android.app.Activity;

import com.facebook.react.ReactActivityDelegate;

/**
 * The main activity's React delegate: {@link #release()} frees the React instance that it started.
 */
public class MainActivityDelegate extends ReactActivityDelegate {

  public MainActivityDelegate(Activity activity, String mainComponentName) {
    super(activity, mainComponentName);
  }

  public void release() {
    getReactNativeHost().clear();
  }
}
