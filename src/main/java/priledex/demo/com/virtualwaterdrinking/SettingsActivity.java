/*
 * Shows a settings screen where a slider sets the bubble interval and a checkbox toggles sound,
 * loading both from the "VirtualCola_shared" preferences in onCreate and writing them back through
 * SharePreferanceManager when Back or Done is pressed. The slider is inverted: full right gives
 * the base interval, full left the base plus the range. The activity also acts as a
 * BillingListener that shows or hides the remove-ads button, and callbacks that arrive while it is
 * paused set static pending flags checked in onResume.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;

import priledex.demo.com.virtualwaterdrinking.billing.BillingListener;
import priledex.demo.com.virtualwaterdrinking.constantData.Utils;

public class SettingsActivity extends Activity implements BillingListener {
	/**
	 * Holds the loaded interval and sound values; saveSettings overwrites both before persisting.
	 */
	public SharePreferanceManager settings;
	public Resources resources;
	public CheckBox soundCheckBox;
	public SeekBar bubblesSeekBar;
	public Button removeAdsButton;
	// flags kept while the screen is not visible, applied in onResume
	public static boolean pendingPrizeUpdate;
	public static boolean pendingHideAds;
	/**
	 * True between onResume and onPause; billing callbacks use it to choose between touching the
	 * button now and deferring.
	 */
	public boolean isVisible;
	
	public final void saveSettings() {
		int currentProgress;
		int maxProgress;
		SharedPreferences prefs;

		maxProgress = bubblesSeekBar.getMax();
		// Progress is reversed, so the slider at its maximum yields the base interval and at zero
		// yields base plus range.
		currentProgress = maxProgress - bubblesSeekBar.getProgress();
		// Integer arithmetic truncates, and it assumes a nonzero slider max. With max 100, range
		// 50 and progress 30: (100-30)*50/100 = 35, added to the base.
		settings.boobleIntervale = resources.getInteger(R.integer.virtualcola_bubbless_interval_base) + 
				currentProgress * resources.getInteger(R.integer.virtualcola_bubbles_interval_range) / maxProgress;
		
		settings.isSoundOnOff = soundCheckBox.isChecked();
		
		prefs = getSharedPreferences("VirtualCola_shared", Context.MODE_PRIVATE);
		// Writes to the same preferences file that onCreate reads, so the values round-trip.
		settings.setData(prefs.edit());
	}

	@Override
	public void onBackPressed() {
		saveSettings();
		super.onBackPressed();
	}

	public void onButtonDone(View v) {
		saveSettings();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs;
		int currentProgress;
		int maxProgress;

		resources = getResources();

		setContentView(R.layout.settings_view);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		bubblesSeekBar = findViewById(R.id.bubbles_count_seekBar);
		soundCheckBox = findViewById(R.id.soundenabled_checkBox);

			// load user's setting
		if (settings == null) {
			settings = new SharePreferanceManager(resources);
		}
		prefs = getSharedPreferences("VirtualCola_shared", Context.MODE_PRIVATE);
		// Fills boobleIntervale and isSoundOnOff before the slider and checkbox are set from them.
		settings.getData(prefs, getResources());
		
		// adjust bubbles slider
		maxProgress = bubblesSeekBar.getMax();
		// Inverse of the mapping in saveSettings: an interval of base+35 with range 50 and max 100
		// gives 100 - 100*35/50 = 30.
		currentProgress = maxProgress - 
				(maxProgress * (settings.boobleIntervale - resources.getInteger(R.integer.virtualcola_bubbless_interval_base))) / 
				resources.getInteger(R.integer.virtualcola_bubbles_interval_range);
		// Clamps a stored interval outside base..base+range to the slider's ends.
		if (currentProgress < 0) {
			currentProgress = 0;
		} else if (currentProgress > maxProgress) {
			currentProgress = maxProgress;
		}
		bubblesSeekBar.setProgress(currentProgress);
		// init sound
		soundCheckBox.setChecked(settings.isSoundOnOff);
		
		removeAdsButton = findViewById(R.id.button_removeAds);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isVisible = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isVisible = true;
		// populate the other games buttons
	    Utils.setViewIds(this, new int[] {
		        R.id.settings_othergames_button_0,
		        R.id.settings_othergames_button_1,
		        R.id.settings_othergames_button_2,
		        R.id.settings_othergames_button_3,
		        R.id.settings_othergames_button_4,
		        R.id.settings_othergames_button_5,
		        R.id.settings_othergames_button_6,
		        R.id.settings_othergames_button_7,
		      });
		// Runs after the eight button ids are handed to Utils.
		Utils.showOtherApps(this);
		  // Applies a hide that was requested while the screen was paused.
		  if (pendingHideAds) {
			  pendingHideAds = false;
			  removeAdsButton.setVisibility(View.GONE);
		  }
		if (pendingPrizeUpdate) {
			pendingPrizeUpdate = false;
		}
	}

	/* 
	 * BILLING STUFF ****************************************************************************
	 ****************************************************************************
	 ****************************************************************************
	 */

	public void onClickRemoveAds(View v) {
	}

	@Override
	public void onPrizeUpdate(String prize) {
		// A null prize is ignored. Otherwise the label is formatted at once if visible, or only
		// the pending flag is set.
		if (prize == null) {
			return;
		}
		  if (isVisible) {
			  removeAdsButton.setText(String.format(getResources().getString(R.string.removeads_title_withprize), prize));
		  } else {
			  pendingPrizeUpdate = true;
		  }
	}

	@Override
	public void onBillingDone() {
		
	}

	@Override
	public void onRemoveAdsFailed() {
		  // A failure and a success both hide the button, right away or on the next resume.
		  if (isVisible) {
			  removeAdsButton.setVisibility(View.GONE);
		  } else {
			  pendingHideAds = true;
		  }
	}

	@Override
	public void onPurchaseSuccess() {
		  new StringBuilder("onPurchaseSuccess. _isVisable=").append(isVisible).toString();
		  if (isVisible) {
			  removeAdsButton.setVisibility(View.GONE);
		  } else {
			  pendingHideAds = true;
		  }
	}

	@Override
	public void enableRemoveAds() {
		removeAdsButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void disableRemoveAds() {
		removeAdsButton.setVisibility(View.GONE);
	}

	@Override
	public void showRemoveAds() {
		removeAdsButton.setVisibility(View.VISIBLE);
	}


}
