/*
 * Sets up the process: it builds the React Native host and the services that other code reaches
 * through the static instance. onCreate first stores the static instance, then initialises
 * AppManager, then runs initServices, which creates a shared cached thread pool and initialises
 * DeviceScreenUtils with the printer preferences. It then hooks push into activity lifecycles. The
 * host always loads its JS bundle from CodePush with developer support off. It adds the app's own
 * native-module packages to the autolinked list.
 */
package com.cyrano;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import cn.jiguang.plugins.push.JPushModule;

import com.cyrano.modules.alipay.AlipayPackage;
import com.cyrano.modules.bleprinter.BlePrinterPackage;
import com.cyrano.modules.bleprinter.PrinterPrefs;
import com.cyrano.modules.deviceinfo.DeviceInfoPackage;
import com.cyrano.modules.exitapp.ExitAppPackage;
import com.cyrano.modules.fileopener.FileOpenerPackage;
import com.cyrano.modules.httpdns.HttpDnsPackage;
import com.cyrano.modules.imagemarker.ImageMarkerPackage;
import com.cyrano.modules.kuaishang.KuaishangPackage;
import com.cyrano.modules.pictures.PicturesPackage;
import com.cyrano.modules.rngrp.RngrpPackage;
import com.cyrano.modules.screen.ScreenPackage;
import com.cyrano.modules.shortcut.ShortcutPackage;
import com.cyrano.modules.tencent.TencentPackage;
import com.cyrano.modules.unicorn.UnicornPackage;
import com.cyrano.modules.unionpay.UnionPayPackage;
import com.cyrano.modules.wechat.WechatPackage;
import com.cyrano.utils.DeviceScreenUtils;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.microsoft.codepush.react.CodePush;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Set in onCreate, so getInstance returns null for any code that runs before
   * Application.onCreate.
   */
  private static MainApplication instance;

  public static MainApplication getInstance() {
      return instance;
  }

  /**
   * Null until initServices runs; callers of getExecutor before onCreate get null.
   */
  private ExecutorService executor = null;

  private void initServices() {
      // A cached pool starts threads on demand and reuses idle ones, with no upper limit on thread
      // count.
      executor = Executors.newCachedThreadPool();
      // Uses the static instance, which is why onCreate assigns instance before calling
      // initServices.
      DeviceScreenUtils.init(instance, PrinterPrefs.getPrefs(instance));
  }

  public ExecutorService getExecutor() {
      return executor;
  }

  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, no packager is contacted and the bundle is always read from a
      // file.
      return false;
    }

    @Override
    protected String getJSBundleFile() {
      // CodePush returns the path of the most recently installed update, or the bundle shipped
      // with the app if there is none.
      return CodePush.getJSBundleFile();
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Starts from the autolinked packages and appends sixteen manually registered ones; each
      // module class must be listed here to be visible to JS.
      List<ReactPackage> packages = new PackageList(this).getPackages();
      packages.add(new ExitAppPackage());
      packages.add(new BlePrinterPackage());
      packages.add(new DeviceInfoPackage());
      packages.add(new RngrpPackage());
      packages.add(new PicturesPackage());
      packages.add(new UnicornPackage());
      packages.add(new KuaishangPackage());
      packages.add(new HttpDnsPackage());
      packages.add(new WechatPackage());
      packages.add(new TencentPackage());
      packages.add(new AlipayPackage());
      packages.add(new UnionPayPackage());
      packages.add(new ScreenPackage());
      packages.add(new FileOpenerPackage());
      packages.add(new ImageMarkerPackage());
      packages.add(new ShortcutPackage());

      return packages;
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // 分包处理
      MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();

      // Must come before initServices, which passes this instance on to DeviceScreenUtils.
      instance = this;

      AppManager.getInstance().init(this);
      initServices();

    initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    JPushModule.registerActivityLifecycle(this);

    // setVmPolicy receives a policy built from an empty builder, which replaces the default VM
    // checks. The later detectFileUriExposure call only changes the builder after build() has been
    // taken, so the installed policy stays empty.
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        builder.detectFileUriExposure();
    }
  }

    private static void initializeFlipper(
            Context context, ReactInstanceManager reactInstanceManager) {
    }
}
