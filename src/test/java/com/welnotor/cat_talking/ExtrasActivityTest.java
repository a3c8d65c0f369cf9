/*
 * Drives ExtrasActivity under Robolectric, with shadows standing in for the microphone and the
 * sound pool, and steps the main looper's fake clock to check the cycle of listening, stopping on
 * quiet, talking back and listening again. Each test starts with a recorder already recording to
 * CLIP. A test tells when a new recorder has been made by comparing the instances it reads from
 * the activity. The shadows' static switches are shared by all tests, so they are reset before
 * every test.
 */
package com.welnotor.cat_talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ExtrasActivityTest.Microphone.class, ExtrasActivityTest.LoadingSoundPool.class})
public class ExtrasActivityTest {

	// Path the recorder writes to and the pool loads from; clipLasts gives it a duration.
	static final String CLIP = "/mnt/sdcard/dogbark.mp3";

	/**
	 * The microphone: its level is what the test says, read only while recording as on a phone; start
	 * can fail as with a busy microphone, stop as with nothing recorded.
	 */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		static int level;
		static boolean startFails, stopFails;

		@Implementation
		protected int getMaxAmplitude() {
			// Throwing here makes any poll of a recorder that never started fail the test, which
			// aMicrophoneThatFailsToStartIsNotPolled relies on.
			if (getState() != STATE_RECORDING) {
				throw new IllegalStateException("not recording");
			}
			return level;
		}

		@Override
		@Implementation
		protected void start() {
			if (startFails) {
				throw new RuntimeException("start failed");
			}
			super.start();
		}

		@Override
		@Implementation
		protected void stop() {
			if (stopFails) {
				throw new IllegalStateException("nothing recorded");
			}
			super.stop();
		}
	}

	/** Keeps the last sound pool so that the test can tell it the clip has loaded, and notes its release. */
	@Implements(SoundPool.class)
	public static class LoadingSoundPool extends ShadowSoundPool {
		/**
		 * Null until the activity sets a load listener, so a test can tell that no pool was used.
		 */
		static LoadingSoundPool last;
		boolean released;

		@Implementation
		protected void release() {
			released = true;
		}

		@Override
		@Implementation
		protected void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
			super.setOnLoadCompleteListener(listener);
			last = this;
		}
	}

	private ActivityController<ExtrasActivity> controller;
	private ExtrasActivity extras;

	@Before
	public void openTalkingScreen() throws Exception {
		// Reset before opening, since opening the screen already starts the recorder.
		Microphone.level = 0;
		Microphone.startFails = false;
		Microphone.stopFails = false;
		LoadingSoundPool.last = null;
		controller = Screens.openExtras();
		extras = controller.get();
	}

	private MediaRecorder recorder() {
		// Reads the private field named recorder, so renaming it in ExtrasActivity breaks every
		// test here.
		return ReflectionHelpers.getField(extras, "recorder");
	}

	private int recorderState() {
		return shadowOf(recorder()).getState();
	}

	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void clipLasts(int millis) {
		// A MediaPlayer given CLIP then reports this duration in milliseconds, with no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(millis, 0));
	}

	private boolean shown(int id) {
		return extras.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void talksBackALongClipAfterQuietThenListensAgain() {
		clipLasts(1500);
		MediaRecorder first = recorder();
		assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(first).getAudioSource());
		assertEquals(CLIP, shadowOf(first).getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorderState());
		assertTrue(shown(R.id.try13));
		assertFalse(shown(R.id.try12));

		idle(700);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorderState());
		// Nothing plays until the pool reports the clip loaded.
		LoadingSoundPool.last.notifyPathLoaded(CLIP, true);
		assertEquals(1.5f, LoadingSoundPool.last.getPathPlaybacks(CLIP).get(0).rate, 0f);
		assertFalse(shown(R.id.try13));
		assertTrue(shown(R.id.try12));
		AnimationDrawable talking = (AnimationDrawable) extras.findViewById(R.id.try12).getBackground();
		assertTrue(talking.isRunning());
		assertSame(talking.getFrame(0), talking.getCurrent());

		// Listening resumes only once the clip's 1500 ms have passed from the start of playback,
		// and the pool is released at that point.
		idle(1400);
		assertSame(first, recorder());
		assertFalse(LoadingSoundPool.last.released);
		idle(100);
		assertNotSame(first, recorder());
		assertTrue(LoadingSoundPool.last.released);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorderState());
		assertTrue(shown(R.id.try13));
		assertFalse(shown(R.id.try12));
	}

	@Test
	public void aShortClipIsNotPlayedAndListeningStartsAtOnce() {
		// A 1000 ms clip is not played: no pool is set up and recording restarts right after the
		// quiet stop.
		clipLasts(1000);
		MediaRecorder first = recorder();
		idle(700);
		assertNotSame(first, recorder());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorderState());
		assertNull(LoadingSoundPool.last);
	}

	@Test
	public void aMicrophoneThatFailsToStartIsNotPolled() {
		clipLasts(1000);
		Microphone.startFails = true;
		idle(2000);
		// The failed start leaves the recorder prepared, and since polling it would throw, a pass
		// shows the activity gave up on it.
		assertEquals(ShadowMediaRecorder.STATE_PREPARED, recorderState());
	}

	@Test
	public void comingBackListensAsLongAsBefore() {
		// Restart and resume must start a new recorder with the same quiet timing: still recording
		// after 500 ms, replaced by 800 ms.
		controller.pause().stop().restart().resume();
		MediaRecorder again = recorder();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorderState());
		clipLasts(1000);
		idle(500);
		assertSame(again, recorder());
		idle(300);
		assertNotSame(again, recorder());
	}

	@Test
	public void aLoudLevelResetsTheQuietCount() {
		clipLasts(1000);
		MediaRecorder first = recorder();
		idle(500);
		// 6800 counts as loud and 6799 as quiet, so the quiet count restarts after the loud poll;
		// 600 ms more is not enough, 800 ms is.
		Microphone.level = 6800;
		idle(50);
		Microphone.level = 6799;
		idle(600);
		assertSame(first, recorder());
		idle(200);
		assertNotSame(first, recorder());
	}

	@Test
	public void backReleasesTheRecorderEvenWhenStoppingFailsAndFinishes() {
		Microphone.stopFails = true;
		// Stop throws, yet the recorder must still be released and the screen must finish.
		extras.onBackPressed();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorderState());
		assertTrue(extras.isFinishing());
		controller.pause().stop().destroy();
		idle(0);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void leavingDuringPlaybackStopsThePoolAndListensNoMore() {
		clipLasts(1500);
		idle(700);
		LoadingSoundPool.last.notifyPathLoaded(CLIP, true);
		// Pausing mid-playback releases the pool at once; the later idles show that no new
		// recorder starts after the clip would have ended.
		controller.pause();
		assertTrue(LoadingSoundPool.last.released);
		idle(1500);
		controller.stop();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorderState());
		idle(2000);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorderState());
	}

	@Test
	public void pauseReleasesTheRecorderAndTheTimersRecordNothing() {
		MediaRecorder first = recorder();
		controller.pause();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorderState());
		// Timers still pending after pause must not replace the released recorder.
		idle(2000);
		assertSame(first, recorder());
	}
}
