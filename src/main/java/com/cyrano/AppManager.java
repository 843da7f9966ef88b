package com.cyrano;

import android.app.Application;

/** Keeps the running application for the app's services. */
public class AppManager {

  private static final AppManager INSTANCE = new AppManager();

  private Application application;

  public static AppManager getInstance() {
    return INSTANCE;
  }

  public void init(Application application) {
    this.application = application;
  }
}
