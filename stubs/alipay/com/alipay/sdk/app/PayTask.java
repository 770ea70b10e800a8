// Stand-in for the Alipay SDK's class of this name, for this app's tests and runs; not the SDK.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Answers every payment as cancelled by the user, unless a test has called setPayForTest(true):
 * then it reports the order paid to its notify_url, as the payment service does, and answers
 * success.
 */
public class PayTask {
	private static volatile boolean payForTest;

	public static void setPayForTest(boolean pay) {
		payForTest = pay;
	}

	public PayTask(Activity activity) {
		com.alipay.sdk.h.a_2.a().a(activity.getApplicationContext());
	}

	public String pay(String orderInfo) {
		if (!payForTest) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		try {
			String body = "out_trade_no=" + URLEncoder.encode(value(orderInfo, "out_trade_no"), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS";
			HttpURLConnection conn = (HttpURLConnection) new URL(value(orderInfo, "notify_url")).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			conn.disconnect();
			if (code / 100 != 2) {
				return "resultStatus={4000};memo={通知失败 " + code + "};result={}";
			}
		} catch (IOException e) {
			return "resultStatus={4000};memo={" + e + "};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	/**
	 * The quoted value of key in the order string, e.g. notify_url="http://..." gives http://...
	 */
	private static String value(String order, String key) {
		int start = order.indexOf(key + "=\"") + key.length() + 2;
		return order.substring(start, order.indexOf('"', start));
	}
}
