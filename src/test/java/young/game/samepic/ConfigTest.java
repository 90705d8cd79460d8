/*
 * Checks through Robolectric when the settings database is copied into place: on a first start,
 * and again when the saved versionCode differs, but not on a later start whose saved code matches.
 * Each start clears the captured log first, so copies() counts only the "copy OK" lines that start
 * wrote under the "db" tag.
 */
package young.game.samepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	static Config start() {
		ShadowLog.clear();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Stops the activity's clock so its thread posts nothing after the start.
		activity.mTimer.cancel();
		return activity.conf;
	}

	static long copies() {
		return ShadowLog.getLogsForTag("db").stream().filter(l -> l.msg.equals("copy OK")).count();
	}

	@Test
	public void firstStartCopiesDatabaseAndLaterStartKeepsIt() {
		long now = System.currentTimeMillis() / 1000;
		Config conf = start();
		assertEquals(1, copies());
		assertEquals(1, conf.getVersionCodeSaved());
		// firstExecutedDate is in seconds, like now, and the 60-second margin covers a slow start.
		assertTrue(Math.abs(conf.firstExecutedDate - now) < 60);
		assertEquals(Integer.MAX_VALUE, conf.getHighScore());
		conf.saveHighScore(42);

		Config again = start();
		assertEquals(0, copies());
		assertEquals(42, again.getHighScore());
		assertEquals(conf.firstExecutedDate, again.firstExecutedDate);
	}

	@Test
	public void otherSavedVersionCodeBringsBundledCopyBack() {
		Config conf = start();
		conf.saveHighScore(42);
		SQLiteDatabase db = new DatabaseHelper(conf.activity).getWritableDatabase();
		// A versionCode other than the expected 1 makes the next start copy the bundled file over
		// this one, so the saved score of 42 is lost.
		db.execSQL("update setting set versionCode = ?", new Object[] { 7 });
		db.close();

		conf = start();
		assertEquals(1, copies());
		assertEquals(1, conf.getVersionCodeSaved());
		assertEquals(Integer.MAX_VALUE, conf.getHighScore());
	}
}
