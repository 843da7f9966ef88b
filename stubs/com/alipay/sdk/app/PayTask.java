// Stand-in for the Alipay SDK's PayTask. Alipay is a payment service that can't be had here: every
// payment answers unpaid, with Alipay's code 6001 (left before paying), and none is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
  public PayTask(Activity activity) {
  }

  static Map<String, String> cancelled() {
    Map<String, String> result = new HashMap<>();
    result.put("resultStatus", "6001");
    result.put("result", "");
    result.put("memo", "用户中途取消");
    return result;
  }

  public Map<String, String> payV2(String orderInfo, boolean showLoading) {
    return cancelled();
  }

  public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
    String host = Uri.parse(url).getHost();
    if (host == null || !host.endsWith("alipay.com")) return false;
    callback.onPayResult(new H5PayResultModel("6001", ""));
    return true;
  }

  public String getVersion() {
    return "0.0-stand-in";
  }
}
