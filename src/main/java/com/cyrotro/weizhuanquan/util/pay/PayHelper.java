/*
 * pay builds the order as quoted key=value pairs joined with &. When RsaSigner returns a
 * signature, it appends that signature URL-encoded, followed by its type. It then runs Alipay's
 * PayTask on a new thread, because that call blocks until the payment ends, and the result arrives
 * through the caller's Handler on that Handler's thread.
 */
package com.cyrotro.weizhuanquan.util.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Starts an Alipay payment and posts the SDK's result string to the handler as message 1.
 */
public class PayHelper {
    // No merchant account or key is configured here, so the order goes out unsigned.
    public static final String PARTNER = "";
    public static final String SELLER = "";
    public static final String RSA_PRIVATE = "";

    private static PayHelper instance;

    private PayHelper() {
    }

    /**
     * The instance is created on first use under the class lock, so concurrent first calls still
     * get a single instance.
     */
    public static synchronized PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    public void pay(final Activity activity, final Handler handler, String subject, String body,
                    String total_fee, String out_trade_no, String notify_url) {
        // The values are inserted without escaping, in this fixed order. The signature is computed
        // over exactly this string before sign and sign_type are added.
        String order = "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + out_trade_no + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + total_fee + "\""
                + "&notify_url=\"" + notify_url + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
        String sign = RsaSigner.sign(order, RSA_PRIVATE);
        if (sign != null) {
            try {
                // A Base64 signature can contain +, / and =, so it is URL-encoded before it goes
                // inside the quotes.
                order += "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        final String orderString = order;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderString);
                // The message has what 1 and the raw result string as obj; a receiver can read its
                // status with AliPayResult.
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }
}
