/*
 * Runs off the crashing thread to show a toast, write the report built by CrashHandler to a log
 * file and log it.
 */
package com.cyrotro.weizhuanquan;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cyrotro.weizhuanquan.util.FileCache;

import java.util.Date;

class CrashReportThread extends Thread {
	final CrashHandler crashHandler;
	private final Throwable throwable;

	CrashReportThread(CrashHandler crashHandler, Throwable throwable) {
		this.crashHandler = crashHandler;
		this.throwable = throwable;
	}

	@Override
	public void run() {
		// Toast needs a Looper on this thread, and loop keeps the thread alive until the process
		// is killed.
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
		String crashReport = crashHandler.buildCrashReport(throwable);
		// The file name ends in the current time in milliseconds.
		FileCache.writeText(crashReport, FileCache.getLogPath("temp_log_"
				+ (new Date()).getTime()));
		Log.d("CrashHandler", crashHandler.buildCrashReport(throwable));
		Looper.loop();
	}
}
