// Stand-in for the Alipay SDK's class of this name, for this app's tests and runs; not the SDK.
package com.alipay.sdk.h;

import android.content.Context;

/**
 * Holds the application Context; PayTask sets it when a payment starts.
 */
public class a_2 {
	private static final a_2 a = new a_2();
	private Context b;

	public static a_2 a() {
		return a;
	}

	public void a(Context context) {
		b = context;
	}

	public Context b() {
		return b;
	}
}
