// Stand-in for the Alipay SDK's class of this name, for this app's tests and runs; not the SDK.
package com.alipay.sdk.j;

import android.content.Context;

/**
 * App key (the package name) and a fixed sub id.
 */
public class c {
	private final String a;

	private c(String a) {
		this.a = a;
	}

	public static c a(Context context) {
		return new c(context.getPackageName());
	}

	public String a() {
		return a;
	}

	public String b() {
		return "standin";
	}
}
