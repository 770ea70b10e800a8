/*
 * Tests the global crash handler without letting it end the test process. It calls the private
 * handleException by reflection, then waits for the toast and the logged report. It then checks
 * that the single file in the logs folder holds that same report: device fields first, then the
 * trace and its cause.
 */
package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.cyrotro.weizhuanquan.util.FileCache;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 18: an uncaught exception writes a crash report under FileCache's logs folder and shows a toast. */
public class CrashReportTest extends AppTestBase {

	static String loggedReport() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashHandler")) {
			// The full report is logged at DEBUG under tag CrashHandler; the "Caused by: " text
			// picks it out from other entries with that tag.
			if (item.type == Log.DEBUG && item.msg.contains("Caused by: ")) {
				return item.msg;
			}
		}
		return null;
	}

	@Test
	public void uncaughtExceptionWritesReportAndToasts() throws Exception {
		CrashHandler handler = CrashHandler.getInstance();
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler()); // installed by MyApplication
		// uncaughtException runs handleException, then sleeps 3 s and kills the process: stop before that.
		Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
		handle.setAccessible(true);
		// handleException returns true when it has taken the exception. The nested IOException
		// forces the report to contain a Caused by section.
		assertEquals(true, handle.invoke(handler, new IllegalStateException("boom", new IOException("disk full"))));
		waitForToast("很抱歉，程序出现异常，即将退出。");
		waitUntil(() -> loggedReport() != null); // logged after the file is written

		// getLogPath("x") is used only to find the logs folder, through its parent; exactly one
		// report is expected there.
		File[] logs = new File(FileCache.getLogPath("x")).getParentFile().listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().matches("temp_log_\\d+\\.txt"));
		String report = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertEquals(loggedReport(), report);
		int fields = report.indexOf("versionCode="), trace = report.indexOf("java.lang.IllegalStateException: boom");
		// Device fields such as versionCode and MODEL must come before the stack trace.
		assertTrue(fields >= 0 && report.contains("\nMODEL=robolectric\n") && fields < trace);
		int cause = report.indexOf("Caused by: java.io.IOException: disk full");
		assertTrue(cause > trace && report.lastIndexOf("java.io.IOException: disk full") > cause); // then the cause's own trace
	}
}
