/*
 * Opens PaymentActivity the way the bridge's toPay starts it and checks what a pay click hands to
 * the WeChat SDK. A Robolectric shadow replaces WXAPIFactory.createWXAPI with a proxy that records
 * the PayReq given to sendReq in a static field, which each test reads afterwards. The pay order
 * itself comes from the ShopServer started by StandIn.start, so that server must run before the
 * pay button is clicked.
 */
package xolo.com.jinchengxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/** Pay, from the bridge's toPay, with WeChat's side of the SDK taken by a shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentActivityTest.ShadowWXApi.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
public class PaymentActivityTest {

    /** Stands for WeChat: the SDK's api takes the request that it would hand to the WeChat app. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
    public static class ShadowWXApi {
        /**
         * Holds the latest request passed to sendReq. It is static and shared between tests, so a
         * test that expects no request resets it first.
         */
        static PayReq sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // Methods that return boolean answer true and all others answer null, so the SDK calls
            // the activity makes report success with no WeChat app present.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (api, method, args) -> {
                        // Only sendReq is recorded, and its single argument is cast to PayReq.
                        if (method.getName().equals("sendReq")) {
                            sent = (PayReq) args[0];
                        }
                        return method.getReturnType() == boolean.class ? true : null;
                    });
        }
    }

    @Test
    public void payShowsTheOrderAndHandsTheServersPayOrderToWeChat() throws Exception {
        // The server has to be running before the pay click asks it for the order.
        StandIn.start();
        PaymentActivity payment = startedByToPay("NO0001", "100", "1", "u1");
        assertEquals("NO0001", ((TextView) payment.findViewById(R.id.tv_number)).getText().toString());
        // The amount is shown as the money argument with 元 appended.
        assertEquals("100元", ((TextView) payment.findViewById(R.id.tv_money)).getText().toString());

        payment.findViewById(R.id.btn_pay).performClick();
        // The activity finishes after handing the request to WeChat, so waiting for isFinishing
        // also waits for the server's answer.
        StandIn.waitFor(payment::isFinishing);
        PayReq req = ShadowWXApi.sent;
        // All fields come from the server's pay order: timeStamp is ten digits, nonceStr 32
        // characters, sign 32 uppercase hex digits, and packageValue the fixed Sign=WXPay.
        assertEquals("wx00stand0in00app", req.appId);
        assertEquals("1900000001", req.partnerId);
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals(32, req.nonceStr.length());
        assertTrue(req.timeStamp.matches("\\d{10}"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.sign.matches("[0-9A-F]{32}"));
    }

    @Test
    public void anUnknownAmountRecordHandsNothingToWeChat() throws Exception {
        StandIn.start();
        ShadowWXApi.sent = null;
        // ensureId 99 names an amount record the server does not know.
        PaymentActivity payment = startedByToPay("NO0002", "5", "99", "u1");
        payment.findViewById(R.id.btn_pay).performClick();
        // There is nothing positive to wait for, so the test sleeps to let the request come back
        // and then runs whatever it posted to the main looper.
        Thread.sleep(500);
        shadowOf(payment.getMainLooper()).idle();
        assertEquals(null, ShadowWXApi.sent);
        // On this failure the activity stays open, so the user can try again.
        assertFalse(payment.isFinishing());
    }

    /**
     * Builds MainActivity, calls toPay on its bridge, and then builds PaymentActivity from the
     * intent that toPay started.
     */
    private static PaymentActivity startedByToPay(String number, String money, String ensureId, String userId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.bridge(main).toPay(number, money, ensureId, userId);
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
    }
}
