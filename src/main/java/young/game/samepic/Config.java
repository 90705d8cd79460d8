/*
 * Keeps app settings in the setting table of an SQLite file named setting.sqlite. The constructor
 * compares the installed package version code with the one stored in that table. On any difference
 * it overwrites the file with the copy bundled in assets and records the new code. It then reads
 * the first row and stamps a first-run time. The version-code and high-score methods each open
 * their own database through DatabaseHelper, run one statement and close it, so after construction
 * they can be called in any order.
 */
package young.game.samepic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Config {
	Activity activity;
	Context context;
	String packegeName;
	String version;
	int countExecuted; /* app 사용 회수 */
	String language;
	int versionCode;
	/**
	 * Seconds since the epoch, as written by the constructor; 0 in the row means not yet set.
	 */
	long firstExecutedDate;
	long lastExecutedDate;

	Resources resources;
	private SQLiteDatabase db = null;

	Cursor c;

	Config(Activity act) {
		activity = act;
		context = activity.getApplicationContext();
		resources = activity.getResources();
		packegeName = context.getPackageName();

		// Both codes must be known before the database is opened below, because a mismatch
		// replaces the file that DatabaseHelper then opens.
		versionCode = getVersionCode();
		versionCodeSaved = getVersionCodeSaved();

		// A saved code of 0 (no file yet, or an unreadable table) differs from any nonzero package
		// code, so the first launch also gets the bundled database.
		if (versionCode != versionCodeSaved) {
			copyDB(); /* 버전이 업데이트되면 DB도 업데이트한다. */
			saveVersionCode();
		}// if
		db = new DatabaseHelper(activity).getWritableDatabase();
		c = db.rawQuery("SELECT * FROM setting", null);

		c.moveToFirst();
		// Columns are read by position (0 first date, 1 last date, 2 count, 3 version), so this
		// depends on the column order of the bundled table.
		version = c.getString(3);
		countExecuted = c.getInt(2);
		firstExecutedDate = c.getInt(0);
		lastExecutedDate = c.getInt(1);
		Log.e("db", "firstExecutedDate : " + firstExecutedDate);
		Log.e("db", "lastExecutedDate : " + lastExecutedDate);

		c.close();

		/* firstExecutedDate 설정 */
		if (firstExecutedDate == 0) {
			// Because the value is written back once, later launches read it as nonzero and keep
			// the original time.
			firstExecutedDate = System.currentTimeMillis() / 1000;
			db.execSQL("update setting set firstExecutedDate = "
					+ firstExecutedDate + ";");
		}//

		db.close();

		Log.e("db", "version : " + version);
		Log.e("db", "countExecuted : " + countExecuted);
	}//

	/**
	 * Returns 0 if the package manager cannot find this package.
	 */
	int getVersionCode() {

		int versionNumber = 0;

		try {
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			versionNumber = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} // try

		return versionNumber;
	}// ----------------------------------------------------------

	int versionCodeSaved;

	/**
	 * Opens the database only if the file already exists, so a first launch does not create an
	 * empty one; returns 0 if the file is missing or the query throws.
	 */
	int getVersionCodeSaved() {

		int i = 0;
		File outfile;

		outfile = context.getDatabasePath("setting.sqlite");

		if (outfile.exists()) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = new DatabaseHelper(activity).getWritableDatabase();
				c = db.rawQuery("SELECT versionCode FROM setting;", null);
				c.moveToFirst();
				i = c.getInt(0);
			} catch (Exception e) {
			} // try

			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}//

		return i;
	}// ----------------------------------------------------------

	/**
	 * Replaces the whole database file with the asset copy, so every stored value, including
	 * highScore, becomes the bundled value; returns true on success, false if any step throws.
	 */
	boolean copyDB() {
		boolean result;
		File outfile;

		try {
			outfile = context.getDatabasePath("setting.sqlite");
			File dir = outfile.getParentFile();
			// mkdir creates only the last directory level, not any missing ancestors.
			if (!dir.exists())
				dir.mkdir();

			Log.e("db", "DB updaing");
			InputStream is = resources.getAssets().open(
					"database/setting.sqlite", AssetManager.ACCESS_BUFFER);
			// available() is taken as the full asset size, and a single read fills the buffer.
			long filesize = is.available();

			byte[] tmpdata = new byte[(int) filesize];

			is.read(tmpdata);
			is.close();

			outfile.createNewFile();

			FileOutputStream fo = new FileOutputStream(outfile);

			fo.write(tmpdata);
			fo.close();

			Log.e("db", "copy OK");

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "copy Fail");
			result = false;
		}
		return result;
	}// ----------------------------------------------------------

	void saveVersionCode() {
		Log.e("db", "saving versionCode");

		SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
		db.execSQL("update setting set versionCode = " + versionCode + ";");
		db.close();
	}// ----------------------------------------------------------

	/**
	 * The UPDATE has no WHERE clause, so every row of setting gets the value.
	 */
	void saveHighScore(int time) {
		Log.e("db", "saving highScore " + time);

		SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
		db.execSQL("update setting set highScore = " + time + ";");
		db.close();
	}// ----------------------------------------------------------

	int getHighScore() {
		SQLiteDatabase db = null;
		Cursor c = null;
		int rtv = Integer.MAX_VALUE;

		try {
			db = new DatabaseHelper(activity).getWritableDatabase();
			c = db.rawQuery("SELECT highScore FROM setting;", null);
			c.moveToFirst();
			rtv = c.getInt(0);
		} catch (Exception e) {
		} // try

		// A stored 0 means no score yet; mapping it and any read failure to Integer.MAX_VALUE
		// makes the first finished time always count as a new record.
		if (rtv == 0)
			rtv = Integer.MAX_VALUE;

		if (c != null)
			c.close();
		if (db != null)
			db.close();

		return rtv;
	}// ----------------------------------------------------------
}// class
