/*
 * Runs a timed pair-matching game on a 5-by-4 grid of 20 image buttons. Question deals which of
 * the 40 loaded pictures sits under each button. onClick reveals cards two at a time, hides a
 * matching pair after a short delay and, when all 20 are gone, shows the elapsed time and the high
 * score kept by Config. A Timer refreshes the clock label every 100 ms from startTime, which
 * setQuestion resets on each deal. Ad banners and a SoundPool click with an adjustable volume run
 * alongside the game.
 */
package young.game.samepic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

public class MainActivity extends Activity implements View.OnClickListener,
		AdListener {

	/**
	 * How many cards are face up in the current turn, 0 to 2; the third click resets it.
	 */
	int cntOpened;
	int nOpened0, nOpened1;
	/**
	 * nCards counts cards still on the board and starts at 20 each deal.
	 */
	int nCards, screenHeight, screenWidth;

	TextView tvTime;
	ImageButton bOpened0, bOpened1;
	ImageButton[] btns;
	Bitmap[] img;
	Question qst;
	Random rand;
	float scale;
	LinearLayout adLayout, adamLayout;

	Timer mTimer;
	TimerTask task;

	long startTime, time;

	boolean isAdamReady, isAdmobReady;

	Config conf;

	private SoundPool sound_pool;
	private int[] sound_beep;
	float volume;
	boolean isSoundOn;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// initUI must run before initData, because setQuestion starts the timer that writes to
		// tvTime.
		conf = new Config(this);

		initUI();
		initData();
		initAd();
		initSound();
	}// -----------------------------------------------------

	@Override
	protected void onDestroy() {
		// The clock's timer thread and the sound pool would otherwise outlive the activity.
		mTimer.cancel();
		sound_pool.release();
		super.onDestroy();
	}

	void initSound() {
		// Up to 5 simultaneous streams, so rapid clicks can overlap.
		sound_pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		sound_beep = new int[1];

		sound_beep[0] = sound_pool.load(this.getApplicationContext(),
				R.raw.click, 1);
		isSoundOn = true;
		volume = 0.5F;

		// The volume dialog is shown once at every start, as well as from the Sound menu item.
		showVolumeControl();
	}

	void initData() {
		rand = new Random();
		setQuestion();
	}

	/**
	 * Turns every button face down, visible and enabled, undoing the hidden pairs of the last
	 * game, before dealing again.
	 */
	void newGame() {
		for (int i = 0; i < Constant.numOfCard / 2; i++) {
			btns[i].setImageResource(R.drawable.card_question);
			btns[i].setVisibility(View.VISIBLE);
			btns[i].setEnabled(true);
		}// for
		setQuestion();
	}

	void setQuestion() {
		startTime = System.currentTimeMillis();
		initTimer();

		qst = new Question();
		cntOpened = 0;
		// 20 cards, matching the button count and the 20 entries Question deals.
		nCards = Constant.numOfCard / 2;
	}// ----------------------------------------------------------

	void initUI() {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// Buttons are filled row by row from ids b<row><col>, so index = row*4 + col; for example
		// b21 is 2*4+1 = 9.
		btns = new ImageButton[Constant.numOfCard / 2];

		btns[0] = (ImageButton) findViewById(R.id.b00);
		btns[1] = (ImageButton) findViewById(R.id.b01);
		btns[2] = (ImageButton) findViewById(R.id.b02);
		btns[3] = (ImageButton) findViewById(R.id.b03);

		btns[4] = (ImageButton) findViewById(R.id.b10);
		btns[5] = (ImageButton) findViewById(R.id.b11);
		btns[6] = (ImageButton) findViewById(R.id.b12);
		btns[7] = (ImageButton) findViewById(R.id.b13);

		btns[8] = (ImageButton) findViewById(R.id.b20);
		btns[9] = (ImageButton) findViewById(R.id.b21);
		btns[10] = (ImageButton) findViewById(R.id.b22);
		btns[11] = (ImageButton) findViewById(R.id.b23);

		btns[12] = (ImageButton) findViewById(R.id.b30);
		btns[13] = (ImageButton) findViewById(R.id.b31);
		btns[14] = (ImageButton) findViewById(R.id.b32);
		btns[15] = (ImageButton) findViewById(R.id.b33);

		btns[16] = (ImageButton) findViewById(R.id.b40);
		btns[17] = (ImageButton) findViewById(R.id.b41);
		btns[18] = (ImageButton) findViewById(R.id.b42);
		btns[19] = (ImageButton) findViewById(R.id.b43);

		// Scale is relative to a 480-pixel-wide screen, with extra shrinking for the two smallest
		// widths: 240 gives 0.5/1.2 ≈ 0.417, 320 gives about 0.606, and 720 gives 1.5, making
		// buttons (int)(110*1.5) = 165 px.
		if (screenWidth == 240)
			scale = (float) (screenWidth / 480.0 / 1.2);
		else if (screenWidth == 320)
			scale = (float) (screenWidth / 480.0 / 1.1);
		else
			scale = (float) (screenWidth / 480.0);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (110F * scale),
				(int) (110F* scale));
		
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTime.getTextSize() * scale);

		for (int i = 0; i < Constant.numOfCard / 2; i++) {
			btns[i].setLayoutParams(lp);
			btns[i].setOnClickListener(this);
			// The tag holds the grid index that onClick passes to qst.get.
			btns[i].setTag(i);
			btns[i].setScaleType(ImageView.ScaleType.FIT_START);
		}// for

		TextView[] vSpacer = { (TextView) findViewById(R.id.vSpacer0),
				(TextView) findViewById(R.id.vSpacer1),
				(TextView) findViewById(R.id.vSpacer2),
				(TextView) findViewById(R.id.vSpacer3),
				(TextView) findViewById(R.id.vSpacer4),
				(TextView) findViewById(R.id.vSpacer5), };

		// On screens narrower than 480 px the first spacer is removed to save height.
		if (scale < 1) {
			LinearLayout l = (LinearLayout) findViewById(R.id.mainLayout);
			l.removeView(vSpacer[0]);
		}

		// Spacers are square, 40/3*scale px, e.g. 13 px at scale 1.
		lp = new LinearLayout.LayoutParams((int) (40.0 / 3 * scale),
				(int) (40.0 / 3 * scale));
		for (int i = 0; i < 6; i++)
			vSpacer[i].setLayoutParams(lp);

		img = new Bitmap[Constant.numOfCard];

		AssetManager assetManager = getResources().getAssets();

		// Assets p1.png to p40.png land in img[0] to img[39], the range Question picks from; an
		// asset that fails to open leaves its entry null.
		for (int i = 0; i < img.length; i++) {
			String name = "p" + (i + 1) + ".png";
			try {
				InputStream is;
				is = assetManager.open("card/" + name,
						AssetManager.ACCESS_BUFFER);
				img[i] = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}// for
	}

	@Override
	public void onClick(View view) {

		if (isSoundOn)
			sound_pool.play(sound_beep[0], volume, volume, 1, 0, 1f);

		// Two cards still face up from the last turn are only flipped back on the next click, so a
		// mismatched pair stays visible until the player clicks again.
		if (cntOpened == 2) {
			for (int i = 0; i < Constant.numOfCard / 2; i++)
				btns[i].setImageResource(R.drawable.card_question);
			cntOpened = 0;
			setAllBtnEnable();
		}// if

		ImageButton btn = (ImageButton) view;

		int index = (Integer) btn.getTag();

		btn.setImageBitmap(img[qst.get(index)]);
		// Disabling the revealed card stops one card from being clicked twice and counted as its
		// own pair.
		btn.setEnabled(false);

		cntOpened++;

		if (cntOpened == 1) {
			nOpened0 = qst.get(index);
			bOpened0 = btn;
		} else if (cntOpened == 2) {
			bOpened1 = btn;

			if (nOpened0 == qst.get(index)) {
				// All buttons stay disabled during the 300 ms delay, so no third card can be
				// opened before the pair disappears.
				setAllBtnDisable();
				bOpened1 = btn;

				Handler mHandler = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
						bOpened0.setEnabled(false);
						bOpened0.setVisibility(View.INVISIBLE);
						bOpened1.setEnabled(false);
						bOpened1.setVisibility(View.INVISIBLE);
						// When this reaches 0 every pair is cleared, which ends the game.
						nCards -= 2;
						setAllBtnEnable();

						if (nCards == 0) {
							showGameResult();
						}
					}
				};
				mHandler.postDelayed(runnable, 300);
			}// if
		}// if
	}// ---------------------------------------------------------------------

	void setAllBtnDisable() {
		for (int i = 0; i < Constant.numOfCard / 2; i++)
			btns[i].setEnabled(false);
	}

	void setAllBtnEnable() {
		for (int i = 0; i < Constant.numOfCard / 2; i++)
			btns[i].setEnabled(true);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so each deal cancels the old one and creates a
	 * new Timer and task.
	 */
	void initTimer() {
		task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer thread, and views must be updated on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						time = System.currentTimeMillis() - startTime;
						String sTime = formatTime(time);
						tvTime.setText(sTime);
					}
				});
			}
		};

		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}

		mTimer = new Timer();
		mTimer.schedule(task, 0, 100);
	}// ----------------------------------------------------------

	/**
	 * Example: 3725000 ms gives 3725 s, 62 min, then 5 s, 1 h and 2 min, so "01:02:05"; hours are
	 * not wrapped.
	 */
	String formatTime(long msec) {
		String sTime;
		int sec = (int) (msec / 1000);
		int min = sec / 60;

		sec %= 60;

		int hour = min / 60;
		min %= 60;

		DecimalFormat df = new DecimalFormat("00");
		sTime = df.format(hour) + ":" + df.format(min) + ":" + df.format(sec);

		return sTime;

	}

	void showGameResult() {

		time = System.currentTimeMillis() - startTime;
		// Whole seconds, truncated, so 59.9 s counts as 59.
		time /= 1000;

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		int highScore = conf.getHighScore();

		// A lower time is better; the first finish always wins against the Integer.MAX_VALUE
		// default.
		if (highScore > time) {
			highScore = (int) time;
			conf.saveHighScore(highScore);
		}//

		alert.setTitle("Conguration");
		String msg = "Time : " + time + " sec.    High Score : " + highScore
				+ " sec.";

		// The clock keeps running while this dialog is open; newGame restarts it through
		// setQuestion.
		alert.setPositiveButton("New Game", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						newGame();
					}
				});

		alert.setMessage(msg);

		alert.show();

	}

	void initAd() {
		String locale = getResources().getConfiguration().locale.toString();

		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adamLayout = (LinearLayout) findViewById(R.id.adamLayout);

		// The locale string must match ko_KR exactly. In that case the Adam banner is added
		// alongside AdMob, which is set up for every locale.
		if (locale.equals("ko_KR")) {
			initAdam();
		}
		
		initAdmob();
	}//----------------------------------------------------------------------

	void initAdam() {
		adamLayout = (LinearLayout) findViewById(R.id.adamLayout);

		AdView adamView = new AdView(this);

		adamView.setOnAdClickedListener(new AdView.OnAdClickedListener() {
			public void OnAdClicked() {
				Log.e("Adam", "광고를 클릭했습니다.");
			}
		});

		adamView.setOnAdFailedListener(new AdView.OnAdFailedListener() {
			public void OnAdFailed(AdError arg0, String arg1) {
				isAdamReady = false;
				changeAd();
				Log.e("Adam", "fail");
			}
		});

		adamView.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
			public void OnAdLoaded() {
				isAdamReady = true;
				changeAd();
				Log.e("Adam", "success");
			}
		});

		adamView.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() {
			public void OnAdWillLoad(String url) {
				Log.e("Adam", "광고를 불러옵니다. : " + url);
			}
		});

		adamView.setClientId("YOUR_ADAM_CLIENT_ID");
		adamView.setRequestInterval(60);
		adamView.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);
		adamView.setVisibility(View.VISIBLE);

		adamLayout.addView(adamView);

	}// --------------------------------------------------------------

	void initAdmob() {
		com.google.ads.AdView adView = new com.google.ads.AdView(this, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		adView.setAdListener(this);

		AdRequest request = new AdRequest();
		adView.loadAd(request);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		adView.setLayoutParams(param);

		adLayout.addView(adView);
	}// --------------------------------------------------------------

	/**
	 * Adam is preferred whenever it has loaded; AdMob shows only if Adam is not ready; if neither
	 * is ready, both banners are hidden.
	 */
	void changeAd() {
		Log.e("AD", "change");
		if (isAdamReady) {
			adLayout.setVisibility(View.INVISIBLE);
			adamLayout.setVisibility(View.VISIBLE);
		} else if (isAdmobReady) {
			adamLayout.setVisibility(View.INVISIBLE);
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.INVISIBLE);
			adamLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		isAdmobReady = false;
		changeAd();
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		isAdmobReady = true;
		changeAd();
	}

	public static final int MENU_SOUND = 2;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SOUND, 0, "Sound");
		return true;
	}// onCreateOptionsMenu

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == MENU_SOUND) {
			showVolumeControl();
		}

		return false;
	}

	void showVolumeControl() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = inflater.inflate(R.layout.volume_control, null);

		Button btn = (Button) popupView.findViewById(R.id.btnTest);

		final SeekBar seek = (SeekBar) popupView.findViewById(R.id.seekBar1);
		// The seek bar runs 0 to 100; a volume of 0.5 starts it at 50.
		seek.setMax(100);
		seek.setProgress((int) (this.volume * 100));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays at the slider position without storing it, so Cancel leaves the volume
				// unchanged.
				float v1 = (float) seek.getProgress() / seek.getMax();
				sound_pool.play(sound_beep[0], v1, v1, 0, 0, 1f);

			}// onClick
		});

		alert.setView(popupView);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Example: progress 35 stores 0.35. A value of 0 turns the click sound off in
				// onClick rather than playing it silently.
				volume = (float) seek.getProgress() / seek.getMax();
				if (volume == 0)
					isSoundOn = false;
				else
					isSoundOn = true;

			}
		});

		alert.setNegativeButton("Cancel", null);

		alert.show();

	}// showVolumeControl
}
