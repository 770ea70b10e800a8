/*
 * Installs itself as the process-wide handler for uncaught exceptions while keeping the previous
 * handler as a fallback. When a throwable arrives, uncaughtException calls handleException, which
 * fills deviceInfo with the app version and the Build fields and then starts a CrashReportThread.
 * That thread later calls buildCrashReport to turn deviceInfo and the stack traces into text. init
 * must run before any crash so that context and defaultHandler are set. After the hand-off, the
 * crashing thread waits three seconds and then kills the process.
 */
package com.cyrotro.weizhuanquan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	Context context;

	/**
	 * Created eagerly and returned by getInstance, so init and every crash share one deviceInfo
	 * map.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Filled by collectDeviceInfo and read by buildCrashReport; a later collection overwrites
	 * entries with the same key and never clears the map.
	 */
	private Map deviceInfo = new HashMap();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Saved before the replacement so uncaughtException can still delegate to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		boolean handled = handleException(throwable);
		// Delegates only when nothing was handled, which here means a null throwable; otherwise
		// the report thread is already running.
		if (!handled && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			// The three-second sleep gives the report thread time to show its toast and write the
			// log file before the process ends.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 处理异常
	 * 
	 * @param throwable
	 */
	private boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return false;
		} else {
			collectDeviceInfo(context);
			new CrashReportThread(this, throwable).start();
			return true;
		}
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the literal text "null".
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info",
					e);
		}
		// Stores every static field declared on Build by name; a field whose value is null throws
		// on toString and is logged and skipped without ending the loop.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info",
						e);
			}
		}
	}

	String buildCrashReport(Throwable throwable) {
		StringBuffer sb = new StringBuffer();
		// One key=value line per entry, in HashMap iteration order, comes before the stack traces.
		for (Map.Entry entry : (Set<Map.Entry>) deviceInfo.entrySet()) {
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		throwable.printStackTrace(pw);
		// The top-level printStackTrace already lists the causes, so this loop prints each cause's
		// trace a second time.
		Throwable cause = throwable.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		sb.append(writer.toString());
		return sb.toString();
	}
}
