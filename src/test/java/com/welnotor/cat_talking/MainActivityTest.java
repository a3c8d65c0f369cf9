package com.welnotor.cat_talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.ads.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsFromLauncherEntryFullScreenKeptOnPortrait() throws Exception {
		MainActivity main = Screens.launchMain().get();
		assertNotNull(main.findViewById(R.id.adViewMain));
		assertFalse(main.getActionBar().isShowing());
		// The keep-screen-on flag is tested with a mask because other window flags may be set too.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
	}

	@Test
	public void eachScreenLoadsItsBanner() throws Exception {
		assertEquals("Ad", ((TextView) Screens.launchMain().get().findViewById(R.id.adViewMain)).getText().toString());
		assertEquals("Ad", ((TextView) Screens.openExtras().get().findViewById(R.id.adViewExtras)).getText().toString());
	}

	@Test
	public void interstitialIsShownWhenReceivedButNoOtherAd() throws Exception {
		MainActivity main = Screens.launchMain().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// A receive from any other ad must not put up a second dialog.
		main.onReceiveAd(new Ad() { });
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void rateButtonOpensTheStoreListing() throws Exception {
		MainActivity main = Screens.launchMain().get();
		Screens.click(main, "Rate this app");
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The store link names the app's own package.
		assertEquals("market://details?id=com.welnotor.cat_talking", rate.getDataString());
	}

	@Test
	public void talkButtonOpensTheTalkingScreen() throws Exception {
		MainActivity main = Screens.launchMain().get();
		Screens.click(main, "Talk to the cat");
		assertEquals(ExtrasActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachScreenReportsStartAndStop() throws Exception {
		ActivityController<MainActivity> main = Screens.launchMain();
		main.pause().stop();
		ActivityController<ExtrasActivity> extras = Screens.openExtras();
		extras.pause().stop();
		StringBuilder hits = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
			hits.append(item.msg).append(';');
		}
		// MainActivity starts twice because openExtras launches it again, and that second instance
		// is never stopped.
		assertEquals("activityStart MainActivity;activityStop MainActivity;activityStart MainActivity;"
				+ "activityStart ExtrasActivity;activityStop ExtrasActivity;", hits.toString());
	}

	@Test
	public void eachScreenInflatesItsMenu() throws Exception {
		Activity main = Screens.launchMain().get();
		Activity extras = Screens.openExtras().get();
		// A true result means each screen asks for its menu to be shown.
		assertTrue(main.onCreateOptionsMenu(new RoboMenu(main)));
		assertTrue(extras.onCreateOptionsMenu(new RoboMenu(extras)));
	}
}
