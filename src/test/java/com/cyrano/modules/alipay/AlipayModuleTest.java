/*
 * Drives the AlipayModule from the launched app's React context against the stubbed Alipay SDK,
 * whose pay, sign-in and web-pay calls all answer 6001. The module answers an empty order itself,
 * with status -100 and a memo, and otherwise passes the SDK's result through the promise. The
 * sandbox test checks that setAlipaySandbox switches the SDK's environment both ways.
 */
package com.cyrano.modules.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.EnvUtils;
import com.cyrano.AppTestBase;

import org.junit.Before;
import org.junit.Test;

public class AlipayModuleTest extends AppTestBase {
    private AlipayModule alipay;

    @Before
    public void module() {
        alipay = reactContext.getNativeModule(AlipayModule.class);
    }

    @Test
    public void payAnswersEmptyOrdersItselfAndOthersFromAlipay() throws Exception {
        Answer empty = new Answer();
        alipay.pay("", empty);
        assertEquals("支付信息为空，请检查支付参数", empty.get("memo"));
        assertEquals("-100", empty.get("resultStatus"));

        Answer order = new Answer();
        alipay.pay("app_id=2021&biz_content=%7B%7D&sign=x", order);
        assertEquals("6001", order.get("resultStatus"));
    }

    @Test
    public void authH5PayAndVersionAnswer() throws Exception {
        Answer auth = new Answer();
        alipay.authWithInfo("apiname=com.alipay.account.auth&app_id=2021", auth);
        assertEquals("6001", auth.get("resultStatus"));

        Answer h5 = new Answer();
        alipay.payInterceptorWithUrl("https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assigned_trade_no=1", h5);
        assertEquals("6001", h5.get("resultCode"));
        // The stub's web-pay result carries an empty return URL, which arrives as returnUrl
        // alongside resultCode.
        assertEquals("", h5.get("returnUrl"));

        Answer version = new Answer();
        alipay.getVersion(version);
        // value is read at once without waiting, so getVersion must resolve before it returns.
        assertEquals("0.0-stand-in", version.value);
    }

    @Test
    public void sandboxSwitches() {
        alipay.setAlipaySandbox(true);
        assertTrue(EnvUtils.isSandBox());
        // Switching back leaves the SDK's static environment on ONLINE, so later tests are not
        // left in sandbox mode.
        alipay.setAlipaySandbox(false);
        assertFalse(EnvUtils.isSandBox());
    }
}
