/*
 * Starts the menu screen and finishes itself as soon as onCreate begins, then lays out a loading
 * screen: it reads texts, tips and three timings from resources, shows the next tip from a counter
 * kept in shared preferences, and schedules timers. A repeating text timer lives from onStart to
 * onStop, while one-shot min and max timers fire on timer threads and act only while the activity
 * is resumed. firstRun links these to the lifecycle: if a pause comes before a timer has cleared
 * it, the menu is opened again on the next resume.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import priledex.demo.com.virtualwaterdrinking.constantData.Constant;
import priledex.demo.com.virtualwaterdrinking.helper.IsNetworkConnection;

public class LoadingActivity extends Activity {
	/**
	 * Interval in ms for the repeating text timer, used both as its first delay and as its period.
	 */
	public int dotsChangeTimeInMs;
	public int maxDisplayTimeInMs;
	public int minDisplayTimeInMs;
	public Resources resources;
	public View backupAdView;
	public TextView textView;
	public String[] loadingTexts;
	public String[] tips;
	/**
	 * Set after a failed setup pass; the retry then leaves maxTimeTimer unscheduled, so onDestroy
	 * may find it null.
	 */
	public boolean tipFailed = false;
	public Timer textTimer;
	public Timer maxTimeTimer;
	public Timer minTimeTimer;
	/**
	 * Set by onPause while firstRun is still true; onResume opens the menu whenever it is set.
	 */
	public boolean shouldOpenMenuOnResume;
	public boolean isResumed;
	public boolean firstRun = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openMenu();
		finish();
		setContentView(R.layout.activity_loading);

		resources = getResources();

		Constant.newInstance(this);
		final int screenWidth = Constant.getScreenWidth(this);
		if (screenWidth >= 600) {
			IsNetworkConnection.checkNetworkConnection(this);
		}

		// On failure the setup is retried without the max-time timer
		while (true) {
			try {
				backupAdView = findViewById(R.id.view_backUp);

				loadingTexts = resources.getStringArray(R.array.loading_txt);
				tips = resources.getStringArray(R.array.loading_tips);

				dotsChangeTimeInMs = resources
						.getInteger(R.integer.loadingScreen_DotsChangeTimeInMs);
				maxDisplayTimeInMs = resources
						.getInteger(R.integer.loadingScreen_MaxTimeToDiplayLoading);
				minDisplayTimeInMs = resources
						.getInteger(R.integer.loadingScreen_MinTimeToDiplayLoading);

				textView = findViewById(R.id.txt_loading);
				TextView tip = findViewById(R.id.txt_tip);
				// getTipIndex also advances the stored index, so each launch shows the next tip.
				int value =getTipIndex(this,tips.length);
				
				tip.setText(tips[value]);

				if (!tipFailed) {
					maxTimeTimer = new Timer();
					maxTimeTimer.schedule(new MaxTimeTask(), maxDisplayTimeInMs);
				}

				minTimeTimer = new Timer();
				minTimeTimer.schedule(new MinTimeTask(), minDisplayTimeInMs);
				firstRun = true;
				return;
			} catch (Throwable t) {
				tipFailed = true;
			}
		}
	}
	// Returns the stored tip index and stores the next one, wrapping at tipCount
	public static final int getTipIndex(Context context,int tipCount) {
		String key = "virtualbeer.tip.counter";
		String sharedName ="virtualbeer.shared.name";
		SharedPreferences prefs = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		int counter = prefs.getInt(key, 0);
		
		// Example with tipCount 3: stored 1 returns 1 and stores 2; stored 2 gives next 3, which
		// is past index 2, so 0 is stored and 2 is returned.
		int next = counter + 1;
		if (next > tipCount-1) {
			next = 0;
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, next);
		// commit writes synchronously, so the next launch reads the advanced value.
		editor.commit();

		return counter;
	}
	@Override
	public void onDestroy() {
		// Either timer may be null if setup threw before creating it.
		if (maxTimeTimer != null) {
			maxTimeTimer.cancel();
		}
		if (minTimeTimer != null) {
			minTimeTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// nothing
	}

	/**
	 * Shows the next loading text on each tick. textIndex starts at -1 so the first tick shows
	 * index 0, and it wraps back to 0 after the last text.
	 */
	public class LoadingTextTask extends TimerTask {
		public int textIndex = -1;

		@Override
		public void run() {
			// The timer thread must not touch the view, so the text change is posted to the UI
			// thread.
			Runnable action = new Runnable() {
				@Override
				public void run() {
					textIndex++;

					if (textIndex > loadingTexts.length - 1) {
						textIndex = 0;
					}
					textView.setText(loadingTexts[textIndex]);
				}
			};
			runOnUiThread(action);
		}
	};

	public final class MinTimeTask extends TimerTask {
		@Override
		public final void run() {
			if (isResumed)
				runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						perform();
					}
				});
		}
	}

	public final class MaxTimeTask extends TimerTask {
		@Override
		public final void run() {
			if (isResumed)
				runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						perform();
					}
				});
		}
	}

	public void perform() {
		// Clearing firstRun means a later pause no longer queues a menu open.
		firstRun = false;
	}

	@Override
	public void onPause() {
		isResumed = false;

		if (firstRun) {
			shouldOpenMenuOnResume = true;
			firstRun = false;
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
		if (shouldOpenMenuOnResume) {
			openMenu();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// A new Timer is needed on each start because onStop cancels the old one and a cancelled
		// Timer cannot schedule again; the new task also starts over at the first text.
		textTimer = new Timer();
		textTimer.schedule(new LoadingTextTask(), dotsChangeTimeInMs,
				dotsChangeTimeInMs);
	}

	@Override
	public void onStop() {
		if (textTimer != null) {
			textTimer.cancel();
		}
		super.onStop();
	}

	public void onClickExitBackUpAd(View view) {
		openMenu();
	}

	public final void openMenu() {
		Intent nextActivity = new Intent(this, MenuActivity.class);
		nextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only the presence of the key is passed on, always as true, whatever value it held.
		if (getIntent().getExtras() != null) {
			if (this.getIntent()
					.getExtras()
					.containsKey("just4funmobile.removeadsdialog")) {
				nextActivity.putExtra("just4funmobile.removeadsdialog",
						true);
			}
		}
		startActivity(nextActivity);
	}
}
