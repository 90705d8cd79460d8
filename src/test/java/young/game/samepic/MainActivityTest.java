/*
 * Drives the memory game's activity under Robolectric: a 20-card board in five rows of four, the
 * clock, the sound dialog, pair matching, the finish dialog with its high score, and the ad
 * banners. Each test gets a freshly set-up activity from the field initialisers, and stopClock
 * cancels its clock afterwards. Delayed work runs only when the main looper is idled, so idle()
 * moves virtual time forward, while tick() also waits in real time for the clock's own thread. The
 * helpers read the board through btns, qst and img.
 */
package young.game.samepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new instance for each test method, so every test starts from a new activity.
	 */
	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	MainActivity activity = controller.get();

	@After
	public void stopClock() {
		activity.mTimer.cancel();
	}

	/**
	 * Runs the main-looper tasks due within millis of virtual time; with 0 it runs only those
	 * already due.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The clock posts from its own thread: waits for that post, then runs it. */
	static void tick() throws InterruptedException {
		// This is real time, not looper time: the clock thread runs on wall time, so the sleep
		// lets its next post arrive before idle(0) runs it.
		Thread.sleep(300);
		idle(0);
	}

	/**
	 * Reads the playbacks of the click sound recorded by the shadow of the activity's private
	 * sound_pool; each playback carries the volume it was played at.
	 */
	List<ShadowSoundPool.Playback> clicks() {
		return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "sound_pool"))
				.getResourcePlaybacks(R.raw.click);
	}

	/**
	 * Compares bitmap identity: the card's drawable must wrap the very Bitmap in img that qst
	 * assigns to that position.
	 */
	boolean isFaceUp(int i) {
		return activity.btns[i].getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) activity.btns[i].getDrawable()).getBitmap() == activity.img[activity.qst.get(i)];
	}

	boolean isFaceDown(int i) {
		return shadowOf(activity.btns[i].getDrawable()).getCreatedFromResId() == R.drawable.card_question;
	}

	/** The board position holding the same picture as position i, or a different one. */
	int partner(int i, boolean same) {
		// Only visible cards count, so pairs already hidden are skipped; the method returns -1
		// when no card fits.
		for (int j = 0; j < 20; j++)
			if (j != i && activity.btns[j].getVisibility() == View.VISIBLE
					&& (activity.qst.get(j) == activity.qst.get(i)) == same)
				return j;
		return -1;
	}

	@Test
	public void startShowsFaceDownBoardClockAndVolumeDialog() throws InterruptedException {
		LinearLayout main = (LinearLayout) activity.findViewById(R.id.mainLayout);
		for (int row = 0; row < 5; row++) {
			View parent = (View) activity.btns[row * 4].getParent();
			assertSame(main, parent.getParent());
			for (int i = row * 4; i < row * 4 + 4; i++) {
				assertSame(parent, activity.btns[i].getParent());
				assertTrue(activity.btns[i].isEnabled());
				assertTrue(isFaceDown(i));
				assertEquals(View.VISIBLE, activity.btns[i].getVisibility());
			}
			// Each row of four has its own parent view, distinct from the previous row's.
			if (row > 0)
				assertNotSame(parent, activity.btns[row * 4 - 4].getParent());
		}
		// The default screen is 320 px wide: smaller cards and no top spacer.
		assertEquals((int) (110F * 320 / 480 / 1.1), activity.btns[0].getLayoutParams().width);
		assertNull(activity.findViewById(R.id.vSpacer0));

		// Moving startTime back 2 s makes the next tick show at least two seconds; the pattern
		// accepts up to nine for a slow run.
		activity.startTime -= 2000;
		tick();
		TextView tvTime = (TextView) activity.findViewById(R.id.tvTime);
		assertTrue(tvTime.getText().toString().matches("00:00:0[2-9]"));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(50, ((SeekBar) dialog.findViewById(R.id.seekBar1)).getProgress());

		// Once the activity is destroyed the clock stops: ticks posted before then run, no later.
		controller.pause().stop().destroy();
		tick();
		String shown = tvTime.getText().toString();
		// If any tick still ran after destroy, this shift would change the shown text.
		activity.startTime -= 5000;
		tick();
		assertEquals(shown, tvTime.getText().toString());
	}

	@Test
	@Config(qualifiers = "w320dp-h533dp-hdpi")
	public void startOn480pxScreenKeepsFullCardsAndTopSpacer() {
		assertEquals(110, activity.btns[19].getLayoutParams().width);
		assertNotNull(activity.findViewById(R.id.vSpacer0));
		// At a scale of 1 the clock's text keeps the size of the title's, whatever the density.
		assertEquals(((TextView) activity.findViewById(R.id.tvTitle)).getTextSize(), activity.tvTime.getTextSize(), 0.01);
	}

	@Test
	public void soundMenuSetsVolume() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Sound", menu.getItem(0).getTitle());

		// Test plays at the slider's volume, Cancel keeps the old one.
		activity.onOptionsItemSelected(menu.getItem(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(30);
		// Test plays the click at the slider's progress over 100, so 30 gives 0.3.
		dialog.findViewById(R.id.btnTest).performClick();
		assertEquals(0.3f, clicks().get(0).leftVolume, 0.001);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs whatever the Cancel click posted to the main looper before the volume is read.
		idle(0);
		assertEquals(0.5f, activity.volume, 0.001);

		activity.btns[0].performClick();
		// The card click plays at the kept 0.5, not at the 0.3 that was only tried.
		assertEquals(0.5f, clicks().get(1).leftVolume, 0.001);

		// OK with the slider at 0 turns the click off.
		activity.onOptionsItemSelected(menu.getItem(0));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		activity.btns[1].performClick();
		// There are still two playbacks, the test play and card 0's click; at volume 0 card 1
		// plays nothing.
		assertEquals(2, clicks().size());
	}

	@Test
	public void matchingPairIsHiddenAfter300ms() {
		int other = partner(0, true);
		activity.btns[0].performClick();
		assertTrue(isFaceUp(0));
		assertNotNull(activity.img[activity.qst.get(0)]);
		assertFalse(activity.btns[0].isEnabled());
		assertEquals(1, clicks().size());

		activity.btns[other].performClick();
		// At 299 ms the pair is still showing; the hide fires at exactly 300.
		idle(299);
		assertEquals(View.VISIBLE, activity.btns[0].getVisibility());
		idle(1);
		assertEquals(View.INVISIBLE, activity.btns[0].getVisibility());
		assertEquals(View.INVISIBLE, activity.btns[other].getVisibility());
		// Two of the 20 cards are gone.
		assertEquals(18, activity.nCards);
	}

	@Test
	public void mismatchedPairStaysUpUntilNextClick() {
		int other = partner(0, false);
		activity.btns[0].performClick();
		activity.btns[other].performClick();
		idle(1000);
		assertTrue(isFaceUp(0));
		assertTrue(isFaceUp(other));

		// Opening a third card while a mismatched pair is face up turns that pair back down and
		// leaves only the new card open.
		int third = partner(0, true);
		activity.btns[third].performClick();
		assertTrue(isFaceDown(0));
		assertTrue(isFaceDown(other));
		assertTrue(activity.btns[0].isEnabled());
		assertTrue(isFaceUp(third));
		assertEquals(1, activity.cntOpened);
	}

	/**
	 * Opens each remaining card with its partner and lets each 300 ms hide run, clearing the
	 * board; cards already hidden earlier in the loop are skipped.
	 */
	void playAllPairs() {
		for (int i = 0; i < 20; i++) {
			if (activity.btns[i].getVisibility() != View.VISIBLE)
				continue;
			int other = partner(i, true);
			activity.btns[i].performClick();
			activity.btns[other].performClick();
			idle(300);
		}
	}

	/**
	 * The time is the message's third word: "Time : 12 sec. ..." splits into "Time", ":", "12",
	 * giving 12.
	 */
	static int seconds(AlertDialog result) {
		return Integer.parseInt(shadowOf(result).getMessage().toString().split(" ")[2]);
	}

	@Test
	public void finishingSavesBetterTimeAndNewGameDealsAgain() throws InterruptedException {
		// Moving the start back three seconds makes the finish time at least 3.
		activity.startTime -= 3000;
		playAllPairs();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		int best = seconds(result);
		assertTrue(best >= 3);
		assertEquals("Time : " + best + " sec.    High Score : " + best + " sec.",
				shadowOf(result).getMessage().toString());
		assertEquals(best, activity.conf.getHighScore());

		Question before = activity.qst;
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		// A new deal puts a different Question object in qst.
		assertNotSame(before, activity.qst);
		for (int i = 0; i < 20; i++) {
			assertEquals(View.VISIBLE, activity.btns[i].getVisibility());
			assertTrue(activity.btns[i].isEnabled());
			assertTrue(isFaceDown(i));
		}
		tick();
		// The clock restarts with the new deal, so it shows at most a couple of seconds.
		assertTrue(((TextView) activity.findViewById(R.id.tvTime)).getText().toString().matches("00:00:0[0-2]"));

		// A slower game keeps the saved score.
		activity.startTime -= (best + 5) * 1000;
		playAllPairs();
		result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(seconds(result) > best);
		assertEquals("Time : " + seconds(result) + " sec.    High Score : " + best + " sec.",
				shadowOf(result).getMessage().toString());
		assertEquals(best, activity.conf.getHighScore());
	}

	@Test
	public void adsAreHiddenWhenNoneLoadsAndAdMobShowsWhenReceived() {
		// The AdMob banner is added in every locale, while the Adam layout stays empty outside the
		// Korean locale.
		assertEquals(1, activity.adLayout.getChildCount());
		assertTrue(activity.adLayout.getChildAt(0) instanceof com.google.ads.AdView);
		assertEquals(0, activity.adamLayout.getChildCount());
		// Both layouts start hidden because the banner's load reports that no ad is available.
		assertEquals(View.INVISIBLE, activity.adLayout.getVisibility());
		assertEquals(View.INVISIBLE, activity.adamLayout.getVisibility());

		// Reporting a received ad shows only the AdMob layout.
		activity.onReceiveAd(null);
		assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
		assertEquals(View.INVISIBLE, activity.adamLayout.getVisibility());

		// A loaded Adam banner comes first.
		activity.isAdamReady = true;
		activity.changeAd();
		assertEquals(View.INVISIBLE, activity.adLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.adamLayout.getVisibility());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void koreanLocaleAddsAdamBanner() {
		// In the Korean locale an Adam banner is added too, but it reports no ad once attached, so
		// both layouts stay hidden.
		assertEquals(1, activity.adamLayout.getChildCount());
		assertTrue(activity.adamLayout.getChildAt(0) instanceof net.daum.adam.publisher.AdView);
		assertEquals(View.INVISIBLE, activity.adamLayout.getVisibility());
		assertEquals(View.INVISIBLE, activity.adLayout.getVisibility());
	}
}
