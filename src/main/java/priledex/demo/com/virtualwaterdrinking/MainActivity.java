/*
 * Runs the main screen: a ColaSurfaceView, a list of 36 fruits and a drop animation. Tapping a
 * fruit plays a sound, drops its picture and swaps the surface's bubble images; unlocking one
 * loads an interstitial ad, and showAdThenNavigate(false) saves the fruit to a JSON list of
 * unlocked ids under the "Set" key of the USER preferences. Back goes through the same ad step
 * before opening SelectBgActivity. The surface listens to the accelerometer between onResume and
 * onPause, and its sounds are prepared on start and released on stop.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdsInitListener;
import unnamed.InterstitialLoadCallback;

import priledex.demo.com.virtualwaterdrinking.adapter.CustomAdapter;
import priledex.demo.com.virtualwaterdrinking.constantData.CustomProgressDialog;

public class MainActivity  extends AppCompatActivity 
		implements AddFruitsInterface {

	/**
	 * Filled in onCreate in a fixed order and indexed by the positions passed to fruitOnClick and
	 * fruitUnlock.
	 */
	public final ArrayList<FruitModel> fruits = new ArrayList<>();
	/**
	 * The surface's bubble images (ColaSurfaceView.bubbleBitmaps), set in onCreate. fruitOnClick
	 * writes indices 0 to 2.
	 */
	public static Bitmap bitmaps[];
	/**
	 * Set by fruitUnlock and read later by saveAndRefresh, after the ad step, to know which fruit
	 * to store.
	 */
	public int selectedFruitIndex;

	public RecyclerView recyclerView;
	public ColaSurfaceView surfaceView;
	public SensorManager sensorManager;
	public Sensor sensor;
	public DropAnimationView dropAnimationView;
	public SharePreferanceManager preferanceManager;
	public SharedPreferences prefs;
	/**
	 * Drawable ids of unlocked fruits as decimal strings, the same form that is stored as JSON.
	 */
	public List<String> unlockedFruits = new ArrayList<String>();
	/**
	 * Cleared as soon as the ad shows or is dismissed, so a later back press or unlock does not
	 * show it again.
	 */
	public InterstitialAd pendingAd;
	public static InterstitialAd interstitialAd;

	public final void saveAndRefresh() {
		// The id is appended without a membership check, so unlocking a fruit already listed
		// stores it twice; the whole list is rewritten each time.
		unlockedFruits.add(String.valueOf(fruits.get(selectedFruitIndex).getFruit()));
		Gson gson = new Gson();
		String json = gson.toJson(unlockedFruits);
		System.out.println("json==="+json);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Set", json);
		editor.commit();
		// Replacing the adapter rebuilds every row from the current list.
		CustomAdapter customAdapter =new CustomAdapter(fruits,this,getApplicationContext());
		recyclerView.setAdapter(customAdapter);
	}

	/**
	 * With a loaded ad, the follow-up runs only after the ad is dismissed or fails to show. Without
	 * one it runs at once. True leaves this screen; false saves the unlock.
	 */
	public final void showAdThenNavigate(boolean navigateToSelectBg) {
		if (pendingAd != null) {
			pendingAd.show(this);
			pendingAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					pendingAd = null;
					if (navigateToSelectBg) {
						surfaceView.stopRenderThread();
						getOnBackPressedDispatcher().onBackPressed();
					} else {
						saveAndRefresh();
					}
				}
				@Override
				public void onAdShowedFullScreenContent() {
					pendingAd = null;
				}
				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					// An ad that cannot show is passed over as if it had been dismissed.
					onAdDismissedFullScreenContent();
				}
			});
		} else {
			if (navigateToSelectBg) {
				surfaceView.stopRenderThread();
				// Without an ad, this screen opens SelectBgActivity directly and finishes itself,
				// passing the same extra key that LoadingActivity forwards.
				Intent nextActivity = new Intent(this, SelectBgActivity.class);
				nextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				nextActivity.putExtra("just4funmobile.removeadsdialog", true);
				startActivity(nextActivity);
				finish();
			} else {
				saveAndRefresh();
			}
		}
	}

	@Override
	public void fruitOnClick(int position) {
		MediaPlayer mp = MediaPlayer.create(this, R.raw.water_drop);
		// Each tap has its own player, released when its sound ends.
		mp.setOnCompletionListener(MediaPlayer::release);
		mp.start();
		DropAnimationView.isViewAdd = false;
		dropAnimationView.setDrawables(new int[]{fruits.get(position).getFruit()});
		dropAnimationView.startAnimation();
		// bitmaps refers to the surface's own bubbleBitmaps array, so these writes change that
		// array in place without any call to the surface.
		bitmaps[0] = ((BitmapDrawable) getResources().getDrawable
				(fruits.get(position).getBooble())).getBitmap();
		bitmaps[1] = ((BitmapDrawable) getResources().getDrawable
				(fruits.get(position).getBooble())).getBitmap();
		bitmaps[2] = ((BitmapDrawable) getResources().getDrawable
				(fruits.get(position).getBooble())).getBitmap();
	}

	@Override
	public void fruitUnlock(int position) {
		selectedFruitIndex = position;
		CustomProgressDialog customProgressDialog = new CustomProgressDialog();
		customProgressDialog.show(getSupportFragmentManager(), "");
		// The ads SDK is initialized on every unlock request before the load; the ad unit id comes
		// from the interad string resource.
		MobileAds.initialize(this, new AdsInitListener());
		AdRequest adRequest = new AdRequest.Builder().build();
		// The load outcome is handled by InterstitialLoadCallback, which receives this activity
		// and the progress dialog.
		InterstitialAd.load(this, getString(R.string.interad), adRequest,
				new InterstitialLoadCallback(this, customProgressDialog));
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("MissingPermission")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cola_bottle_view);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_IMMERSIVE
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		// The unlocked list lives in the USER preferences, while the surface's settings come from
		// the separate VirtualCola_shared file.
		prefs = getSharedPreferences("USER", Context.MODE_PRIVATE);
		String restoredText = prefs.getString("Set", "");
		preferanceManager = new SharePreferanceManager(getResources());
		preferanceManager.getData(getSharedPreferences("VirtualCola_shared",
				MODE_PRIVATE), getResources());

		// A first launch, or a missing key, seeds the first two fruits as unlocked and writes them
		// at once, so later launches take the else branch.
		if (restoredText.isEmpty()) {
			unlockedFruits.add(String.valueOf(R.drawable.f100_0));
			unlockedFruits.add(String.valueOf(R.drawable.f100_1));
			Gson gson = new Gson();
			String json = gson.toJson(unlockedFruits);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("Set", json);
			editor.commit();
		} else {
			// StringListTypeToken supplies the generic list type Gson needs to rebuild a list of
			// strings from the stored JSON.
			unlockedFruits = new Gson().fromJson(prefs.getString("Set", ""), new StringListTypeToken().getType());
			System.out.println("json====old " + unlockedFruits.size());
		}
		surfaceView = findViewById(R.id.mainview_champagne);
		recyclerView = findViewById(R.id.rvFruits);

		surfaceView.activity = this;
		bitmaps = surfaceView.bubbleBitmaps;
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Null on a device without an accelerometer; onPause and onResume check it before touching
		// the listener.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// Each fruit pairs its f100 drawable (getFruit, used for the drop and as the unlock id)
		// with its f30 drawable (getBooble, used for the bubbles); entries 0 and 1 match the
		// default unlocked ids.
		fruits.add(new FruitModel(R.drawable.f100_0,R.drawable.f30_0));
		fruits.add(new FruitModel(R.drawable.f100_1,R.drawable.f30_1));
		fruits.add(new FruitModel(R.drawable.f100_2,R.drawable.f30_2));
		fruits.add(new FruitModel(R.drawable.f100_3,R.drawable.f30_3));
		fruits.add(new FruitModel(R.drawable.f100_4,R.drawable.f30_4));
		fruits.add(new FruitModel(R.drawable.f100_5,R.drawable.f30_5));
		fruits.add(new FruitModel(R.drawable.f100_6,R.drawable.f30_6));
		fruits.add(new FruitModel(R.drawable.f100_7,R.drawable.f30_7));
		fruits.add(new FruitModel(R.drawable.f100_8,R.drawable.f30_8));
		fruits.add(new FruitModel(R.drawable.f100_9,R.drawable.f30_9));
		fruits.add(new FruitModel(R.drawable.f100_10,R.drawable.f30_10));
		fruits.add(new FruitModel(R.drawable.f100_11,R.drawable.f30_11));
		fruits.add(new FruitModel(R.drawable.f100_12,R.drawable.f30_12));
		fruits.add(new FruitModel(R.drawable.f100_13,R.drawable.f30_13));
		fruits.add(new FruitModel(R.drawable.f100_14,R.drawable.f30_14));
		fruits.add(new FruitModel(R.drawable.f100_15,R.drawable.f30_15));
		fruits.add(new FruitModel(R.drawable.f100_16,R.drawable.f30_16));
		fruits.add(new FruitModel(R.drawable.f100_17,R.drawable.f30_17));
		fruits.add(new FruitModel(R.drawable.f100_18,R.drawable.f30_18));
		fruits.add(new FruitModel(R.drawable.f100_19,R.drawable.f30_19));
		fruits.add(new FruitModel(R.drawable.f100_20,R.drawable.f30_20));
		fruits.add(new FruitModel(R.drawable.f100_21,R.drawable.f30_21));
		fruits.add(new FruitModel(R.drawable.f100_22,R.drawable.f30_22));
		fruits.add(new FruitModel(R.drawable.f100_23,R.drawable.f30_23));
		fruits.add(new FruitModel(R.drawable.f100_24,R.drawable.f30_24));
		fruits.add(new FruitModel(R.drawable.f100_25,R.drawable.f30_25));
		fruits.add(new FruitModel(R.drawable.f100_26,R.drawable.f30_26));
		fruits.add(new FruitModel(R.drawable.f100_27,R.drawable.f30_27));
		fruits.add(new FruitModel(R.drawable.f100_28,R.drawable.f30_28));
		fruits.add(new FruitModel(R.drawable.f100_29,R.drawable.f30_29));
		fruits.add(new FruitModel(R.drawable.f100_30,R.drawable.f30_30));
		fruits.add(new FruitModel(R.drawable.f100_31,R.drawable.f30_31));
		fruits.add(new FruitModel(R.drawable.f100_32,R.drawable.f30_32));
		fruits.add(new FruitModel(R.drawable.f100_33,R.drawable.f30_33));
		fruits.add(new FruitModel(R.drawable.f100_34,R.drawable.f30_34));
		fruits.add(new FruitModel(R.drawable.f100_35,R.drawable.f30_35));

		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		CustomAdapter customAdapter =new CustomAdapter(fruits,this,getApplicationContext());
		recyclerView.setAdapter(customAdapter);
		surfaceView.prepareSounds();
		dropAnimationView = findViewById(R.id.drop_animation_view);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (sensor != null) {
			// While paused, no sensor events reach the surface until onResume registers it again.
			sensorManager.unregisterListener(surfaceView);
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// The immersive flags are applied again on every resume, since the system may clear them
		// while the screen is away.
		getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_IMMERSIVE
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (sensor != null) {
			// SENSOR_DELAY_GAME sets the rate at which accelerometer events are delivered to the
			// surface.
			sensorManager.registerListener(surfaceView, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Settings loaded in onCreate are applied each time the screen becomes visible; the sound
		// setup here pairs with releaseSounds in onStop.
		surfaceView.applyState(preferanceManager);
		surfaceView.prepareSounds();
	}

	@Override
	public void onStop() {
		super.onStop();
		surfaceView.releaseSounds();
	}

	public void backPerform() {
		showAdThenNavigate(true);
	}

	/**
	 * Back never leaves directly; it always goes through the ad step first.
	 */
	@Override
	public void onBackPressed() {
		backPerform();
	}

	/**
	 * runOnUiThread lets any thread call this; the render thread is stopped before the activity
	 * finishes.
	 */
	public void reloadData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				surfaceView.stopRenderThread();
				finish();
			}
		});
	}
}
