// Stand-in for the Alipay SDK's class of this name, for this app's tests and runs; not the SDK.
package com.alipay.sdk.i;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores two values per app key and sub id in SharedPreferences.
 */
public class a_2 {
	private SharedPreferences a;

	public a_2(Context context) {
		a = context.getSharedPreferences("alipay_standin_store", Context.MODE_PRIVATE);
	}

	public String b(String key, String sub) {
		return a.getString(key + "|" + sub + "|1", null);
	}

	public String c(String key, String sub) {
		return a.getString(key + "|" + sub + "|2", null);
	}

	public void a(String key, String sub, String v1, String v2) {
		a.edit().putString(key + "|" + sub + "|1", v1).putString(key + "|" + sub + "|2", v2).commit();
	}

	public void a(String key, String sub) {
		a.edit().remove(key + "|" + sub + "|1").remove(key + "|" + sub + "|2").commit();
	}

	public void close() {
		a = null;
	}
}
