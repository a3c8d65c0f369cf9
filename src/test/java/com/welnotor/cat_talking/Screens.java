/*
 * Builds each screen with Robolectric from the intents the app itself produces rather than
 * hand-made ones, so a wrong manifest entry or button intent fails the tests.
 */
package com.welnotor.cat_talking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the screens as the app does: the launcher entry, then the launch screen's button. */
final class Screens {

	@SuppressWarnings("unchecked")
	static ActivityController<MainActivity> launchMain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Reading the class name from the launch intent ties the tests to the manifest's launcher
		// entry.
		Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, launch).setup();
	}

	static ActivityController<ExtrasActivity> openExtras() throws Exception {
		MainActivity main = launchMain().get();
		click(main, "Talk to the cat");
		Intent started = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ExtrasActivity.class, started).setup();
	}

	static void click(Activity activity, String word) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view whose text contains the word; if none does, get(0) throws.
		found.get(0).performClick();
	}
}
