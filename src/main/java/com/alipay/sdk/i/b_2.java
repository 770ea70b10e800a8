/*
 * Lazily builds one shared instance that holds two strings, b and c_2, read through an a_2 object
 * keyed by two values from c.a(context). When c_2 comes back empty it is filled from the current
 * time, and both values are written back through the same object before it is closed. d() and
 * a(Context) each open their own a_2 object.
 */
package com.alipay.sdk.i;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.j.c;

public class b_2 {
	private static b_2 a;
	private String b;
	private String c_2;
	private b_2() {
	}

	/**
	 * Synchronized, so concurrent first calls build and fill only one instance; later calls return
	 * the cached one without opening an a_2 object.
	 */
	public static synchronized b_2 c() {
		if (a == null) {
			a = new b_2();
			Context context = com.alipay.sdk.h.a_2.a().b();
			a_2 storage = new a_2(context);
			
			String appkey = c.a(context).a();
			String subid = c.a(context).b();
			a.b = storage.b(appkey, subid);
			a.c_2 = storage.c(appkey, subid);
			
			if(TextUtils.isEmpty(a.c_2)) {
				// 没有则取当前时间十六进制的后10位
				a.c_2 = Long.toHexString(System.currentTimeMillis());
				// Example: an 11-character hex string such as 123456789ab keeps its last 10
				// characters, 23456789ab; shorter strings are kept whole.
				if(a.c_2.length() > 10) {
					a.c_2 = a.c_2.substring(a.c_2.length() - 10);
				}
			}	
			
			storage.a(appkey, subid, a.b, a.c_2);
			storage.close();
		}
		return a;
	}

	public static void d() {
		Context context = com.alipay.sdk.h.a_2.a().b();
		String appkey = c.a(context).a();
		String subid = c.a(context).b();
		a_2 storage = new a_2(context);
		// Works on its own a_2 object, so the b and c_2 held by the cached instance keep their
		// values.
		storage.a(appkey, subid);
		storage.close();
	}

	public final String a() {
		return b;
	}
	/**
	 * Writes the in-memory b and c_2 through a fresh a_2 object; failures are printed, and close
	 * runs in finally even then.
	 */
	public final void a(Context context) {
		a_2 storage = new a_2(context);
		try {
			String appkey = c.a(context).a();
			String subid = c.a(context).b();
			storage.a(appkey, subid, b, c_2);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			storage.close();
		}
	}
	
	public final void a(String b) {
		// Changes memory only; a(Context) must be called for the value to go through a_2.
		this.b = b;
	}

	public final String b() {
		return c_2;
	}
	
	public final void b(String c_2) {
		this.c_2 = c_2;
	}
	
}
