/*
 * Runs GL2JNIActivity under Robolectric with its timer cancelled, so each test calls the
 * activity's update task by hand as one tick. Between ticks a test sets the ad and review action
 * values in GL2JNILib and reads back what the tick did: the value left behind, the market intent
 * started, or whether the activity is finishing. The values set in GL2JNILib are zeroed before
 * each test, and the network is switched off through the ConnectivityManager shadow.
 */
package com.brivobex.paperballnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GL2JNIActivityTest {
	ActivityController<GL2JNIActivity> controller;
	GL2JNIActivity activity;

	/**
	 * Zeroes the ad and review actions before each test, so no test sees values left by an earlier
	 * one.
	 */
	@Before public void clearEngine() {
		GL2JNILib.adActionSet(0);
		GL2JNILib.reviewActionSet(0);
		GL2JNILib.backKeyAction();
	}

	/** Starts the game from the manifest's launcher intent; the test drives the ticks itself. */
	void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws unless the manifest's launcher activity is a GL2JNIActivity.
		Class<?> launched = Class.forName(intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(launched.asSubclass(GL2JNIActivity.class), intent);
		activity = controller.setup().get();
		// With the timer stopped, the only ticks are the test's calls to tick().
		activity.timer.cancel();
	}

	void tick() {
		activity.updateTask.run();
	}

	void disconnect() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network reads as no connection for the activity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	String nextMarketUri() {
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Null means the tick started no activity.
		return started == null ? null : started.getDataString();
	}

	@Test public void launch_showsTheGameViewUnderItsName() throws Exception {
		launch();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof GL2JNIView);
		assertEquals("3D Paperball", activity.getString(R.string.game_activity));
		assertEquals("3D Paperball", activity.getTitle().toString());
	}

	@Test public void consent_outsideTheRegionTellsTheEngine255() throws Exception {
		launch();
		assertFalse(activity.euConsent);
		// Outside the region the engine gets 255 at launch; inside it the action stays 0.
		assertEquals(255, GL2JNILib.adAction());
	}

	/**
	 * The de-rDE qualifier runs the test under a German locale.
	 */
	@Config(qualifiers = "de-rDE")
	@Test public void consent_insideTheRegionLeavesTheEngineAlone() throws Exception {
		launch();
		assertTrue(activity.euConsent);
		assertEquals(0, GL2JNILib.adAction());
	}

	@Test public void pause_stopsTheTickUntilResume() throws Exception {
		launch();
		controller.pause();
		GL2JNILib.reviewActionSet(1);
		// While paused the tick leaves the review request of 1 untouched; after resume one tick
		// handles it and resets it to 0.
		tick();
		assertEquals(1, GL2JNILib.reviewAction());
		controller.resume();
		tick();
		assertEquals(0, GL2JNILib.reviewAction());
	}

	@Test public void backKey_finishesTheActivity() throws Exception {
		launch();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// The back press finishes nothing by itself; the next tick does.
		tick();
		assertTrue(activity.isFinishing());
	}

	@Test public void network_noConnectionDropsTheRequests() throws Exception {
		// Disconnecting before launch means the first network read already finds no connection.
		disconnect();
		launch();
		GL2JNILib.adActionSet(3);
		GL2JNILib.reviewActionSet(1);
		tick();
		assertNull(nextMarketUri());
		GL2JNILib.adActionSet(1);
		tick();
		// An interstitial request of 1 is reset to 0 instead of being kept while it loads.
		assertEquals(0, GL2JNILib.adAction());
	}

	@Test public void network_isReadAgainOnlyEvery40Ticks() throws Exception {
		launch();
		// Starting from 0 makes the next tick read the network, which is still connected.
		activity.networkAvailableCheckCountdown = 0; // the timer may have ticked before it was cancelled
		tick();
		disconnect();
		GL2JNILib.reviewActionSet(1);
		// The second tick reuses the connected reading, so the review still opens the market page.
		tick();
		assertEquals("market://details?id=com.brivobex.paperballnew", nextMarketUri());
		for(int i = 0; i < 38; i++)
			tick();
		GL2JNILib.reviewActionSet(1);
		// This is the 41st tick since the reset: 1 + 1 + 38 + 1; the test expects the network to
		// be read again here, now finding no connection.
		tick();
		assertNull(nextMarketUri());
	}

	@Test public void interstitial_loadsThenShows() throws Exception {
		launch();
		GL2JNILib.adActionSet(1);
		tick();
		// Action 1 stays 1 after the tick; action 2 becomes 3 after the next one.
		assertEquals(1, GL2JNILib.adAction());
		GL2JNILib.adActionSet(2);
		tick();
		assertEquals(3, GL2JNILib.adAction());
	}

	@Test public void moreApps_opensThePublishersMarketSearch() throws Exception {
		launch();
		GL2JNILib.adActionSet(3);
		tick();
		assertEquals("market://search?q=pub:Example Studio", nextMarketUri());
	}

	@Test public void review_opensThisGamesMarketPage() throws Exception {
		launch();
		GL2JNILib.reviewActionSet(1);
		tick();
		assertEquals(0, GL2JNILib.reviewAction());
		assertEquals("market://details?id=com.brivobex.paperballnew", nextMarketUri());
	}
}
