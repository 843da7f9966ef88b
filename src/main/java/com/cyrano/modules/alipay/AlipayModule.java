/*
 * Exposes the Alipay SDK to JavaScript as "Alipay": a sandbox switch, account authorisation, app
 * payment, H5 payment-URL interception and the SDK version. authV2 and payV2 block until the user
 * finishes, so each runs on a new thread and resolves its promise with the SDK's result map copied
 * into a JS object. H5 interception reports back through an SDK callback instead. Every call
 * builds its SDK task from whatever activity is current at that moment.
 */
package com.cyrano.modules.alipay;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class AlipayModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public AlipayModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "Alipay";
    }

    private String getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    /**
     * Copies each entry as a string pair; an empty map gives an empty JS object.
     */
    private WritableMap getWritableMap(Map<String, String> maps) {
        WritableMap map = Arguments.createMap();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            map.putString(entry.getKey(), entry.getValue());
        }
        return map;
    }

    @ReactMethod
    public void setAlipaySandbox(Boolean enabled) { if(enabled) { EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX); } else { EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE); } }

    @ReactMethod
    public void authWithInfo(String info, Promise promise) {
        // authV2 blocks while the user authorises, so it runs on a fresh thread to keep the JS
        // thread free. The second argument true asks the SDK to show its loading UI.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(getCurrentActivity());
                Map<String, String> result = authTask.authV2(info, true);
                promise.resolve(getWritableMap(result));
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @ReactMethod
    public void payInterceptorWithUrl(String url, Promise promise) {
        // The callback resolves with resultCode and returnUrl; if the SDK never calls it, the
        // promise stays pending.
        final PayTask task = new PayTask(getCurrentActivity());
        H5PayCallback callback = new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                WritableMap rst = Arguments.createMap();
                rst.putString("resultCode", result.getResultCode());
                rst.putString("returnUrl", result.getReturnUrl());
                promise.resolve(rst);
            }
        };
        task.payInterceptorWithUrl(url, true, callback);
    }

    @ReactMethod
    public void pay(String orderInfo, Promise promise) {
        // A null or empty order is resolved, not rejected, with resultStatus "-100", so JS can
        // handle it the same way as an SDK result.
        if(orderInfo == null || orderInfo.isEmpty()) {
            WritableMap rst = Arguments.createMap();
            rst.putString("resultStatus", "-100");
            rst.putString("result", "");
            rst.putString("memo", "支付信息为空，请检查支付参数");
            promise.resolve(rst);
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, hence the separate thread; true shows
                // the SDK loading UI.
                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                promise.resolve(getWritableMap(result));
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @ReactMethod
    public void getVersion(Promise promise) {
        // Runs synchronously on the thread that invoked the method, with no background thread.
        PayTask task = new PayTask(getCurrentActivity());
        String version = task.getVersion();
        promise.resolve(version);
    }
}
