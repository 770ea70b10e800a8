/*
 * Runs either as a plain program, whose main runs the one JUnit test and exits with its outcome,
 * or as a Robolectric test. launch resolves the launcher activity from the manifest and builds
 * each activity the current one starts, letting the main looper run two seconds of posted work
 * every time. describe then lists the visible texts of the last screen.
 */
package com.cyrotro.weizhuanquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

/**
 * Starts the app in Robolectric as Android does: MyApplication from the manifest, then the
 * launcher activity and each screen it hands over to; prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exit code 0 or 1 lets a caller tell a failed run from a passing one; traces are printed
		// to stderr first.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		BackendStandIn.start();
		System.out.println(describe(launch()));
	}

	/** Starts the manifest's launcher and follows the screens it starts; returns the last one. */
	static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
		intent.setClassName(app, launcher.name);
		Activity screen = null;
		// Only the first activity each screen starts is followed, and the loop ends when a screen
		// starts none.
		while (intent != null) {
			try {
				screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// Advancing the looper two seconds runs delayed messages before the next started
			// activity is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			intent = shadowOf(screen).getNextStartedActivity();
		}
		return screen;
	}

	/** The screen's name and the texts a person sees on it. */
	static String describe(Activity screen) {
		StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName() + "\n");
		collectTexts(screen.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collectTexts(View view, StringBuilder out) {
		// isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint, so empty input fields still list their prompt.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), out);
			}
		}
	}
}
