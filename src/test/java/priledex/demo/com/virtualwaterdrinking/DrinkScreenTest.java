/*
 * Drives MainActivity and its ColaSurfaceView under Robolectric through filling, drinking,
 * settings, fruit unlocking and the back button. setUp registers the sound durations and an
 * accelerometer before any activity is built. startSurface hands the surface a holder with a real
 * canvas and fires the surface callbacks, so the render thread starts. tilt feeds accelerometer
 * readings to every registered listener. waitFor polls the fill state, because a separate thread
 * changes it while the main looper must keep being idled.
 */
package priledex.demo.com.virtualwaterdrinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;

import priledex.demo.com.virtualwaterdrinking.ColaSurfaceView.FillState;
import priledex.demo.com.virtualwaterdrinking.adapter.CustomAdapter;
import priledex.demo.com.virtualwaterdrinking.constantData.CustomProgressDialog;
import priledex.demo.com.virtualwaterdrinking.helper.Constants;
import unnamed.InterstitialLoadCallback;

/**
 * The drink screen as the program builds it: the surface fills, tilting drinks it, and when it is
 * drunk the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DrinkScreenTest {
    /**
     * The same sensor object is registered in setUp and set on every event in tilt, so the
     * listeners receive readings for the accelerometer they registered.
     */
    private Sensor accelerometer;

    @Before
    public void setUp() {
        // The pour lasts 1000 ms in the simulated player, which is how long the FILLING state is
        // expected to keep its sound playing.
        Host.registerSounds(1000);
        Context context = RuntimeEnvironment.getApplication();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // Added before any activity is created, so the activity finds an accelerometer when it
        // asks the sensor manager.
        sensors.addSensor(accelerometer);
    }

    /** A surface holder with a canvas, so that the render thread runs as on a phone. */
    static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Each lockCanvas returns a fresh Canvas over this one 1x1 bitmap. The drawn pixels are
         * never checked.
         */
        final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return new Canvas(bitmap);
        }
    }

    /**
     * The holder is replaced before the callbacks run, so every canvas the render code locks comes
     * from BitmapHolder. Each callback registered on the shadow's fake holder then gets
     * surfaceCreated and surfaceChanged, as on a phone. The 50 ms idle advances the main looper
     * clock so posted start-up work runs.
     */
    private MainActivity startSurface() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ColaSurfaceView view = activity.surfaceView;
        SurfaceHolder holder = new BitmapHolder();
        view.holder = holder;
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity;
    }

    /**
     * Sends the reading (x, y, 0) times times. With 9.8 on x the phone lies on its side; with 9.8
     * on y it stands upright.
     */
    private void tilt(float x, float y, int times) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < times; i++) {
            shadowOf(manager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, 0}).build());
        }
    }

    /** An ad that reports that it could not be shown. */
    static class FailingAd extends InterstitialAd {
        @Override
        public void show(Activity activity) {
            // Posted rather than called, so the failure reaches the callback only when the test
            // idles the main looper.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown")));
        }
    }

    /**
     * Gives up after 10 s of wall time and idles the looper every 10 ms. The final assertEquals
     * then reports the state the surface got stuck in.
     */
    private static void waitFor(ColaSurfaceView view, FillState state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (view.fillState != state && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(state, view.fillState);
    }

    @Test
    public void fillsThenTiltingDrinksItAndClosesTheScreen() throws Exception {
        MainActivity activity = startSurface();
        ColaSurfaceView view = activity.surfaceView;
        waitFor(view, FillState.FILLING);
        assertTrue(view.fillSound.isPlaying());
        assertTrue(view.background.sameAs(BitmapFactory.decodeResource(activity.getResources(), Constants.bgback)));
        waitFor(view, FillState.IDLE);
        // A delta of 0 requires the level to stop exactly at the bottle height.
        assertEquals(view.bottleHeight, view.fillLevel, 0);
        assertFalse(view.fillSound.isPlaying());
        assertNotNull(view.currentFrame);
        assertFalse(view.bubbles.isEmpty());

        // One sideways reading is enough to start drinking.
        tilt(9.8f, 0, 1);
        waitFor(view, FillState.DRINKING);
        // waitFor returns as soon as the state matches, possibly before the looper has run what is
        // queued. This idle drains it before the drink sound is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.drinkSound.isPlaying());
        // 8 s of wall time for the glass to empty. At the end the level is below zero, the
        // activity is finishing and the render thread is gone.
        long end = System.currentTimeMillis() + 8000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertTrue(view.fillLevel < 0);
        assertNull(view.renderThread);
    }

    @Test
    public void soundsAreReadyOnceCreatedAndReleasedOnStop() {
        // Only onCreate runs here, so both players must already be prepared. They are kept in
        // locals so that the same objects are checked after stop.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create();
        ColaSurfaceView view = screen.get().surfaceView;
        assertTrue(view.fillSoundReady && view.drinkSoundReady);
        MediaPlayer fill = view.fillSound;
        MediaPlayer drink = view.drinkSound;
        screen.start().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fill).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(drink).getState());
    }

    @Test
    public void levellingWhileDrinkingGoesBackToIdle() throws Exception {
        MainActivity activity = startSurface();
        ColaSurfaceView view = activity.surfaceView;
        waitFor(view, FillState.IDLE);
        tilt(9.8f, 0, 1);
        waitFor(view, FillState.DRINKING);
        // Forty upright readings end drinking. Going back to IDLE keeps the partly drunk level
        // instead of refilling.
        tilt(0, 9.8f, 40);
        waitFor(view, FillState.IDLE);
        assertTrue(view.fillLevel < view.bottleHeight);
        // Stops the render thread so it does not keep running after the test.
        view.stopRenderThread();
    }

    @Test
    public void savedSettingsAreWhatTheSurfaceUses() throws Exception {
        // The settings screen saves the sound checkbox and the bubbles seek bar through
        // onButtonDone. The next MainActivity reads them.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.soundCheckBox.setChecked(true);
        settings.bubblesSeekBar.setProgress(settings.bubblesSeekBar.getMax());
        settings.onButtonDone(null);

        MainActivity activity = startSurface();
        ColaSurfaceView view = activity.surfaceView;
        assertTrue(view.muted);
        // With the seek bar at its maximum, the bubble interval equals the base integer resource.
        assertEquals(activity.getResources().getInteger(R.integer.virtualcola_bubbless_interval_base), view.bubbleInterval);
        waitFor(view, FillState.IDLE);
        tilt(9.8f, 0, 1);
        waitFor(view, FillState.DRINKING);
        // When muted, both players stay PREPARED even while drinking, so neither was started.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(view.fillSound).getState());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(view.drinkSound).getState());
        view.stopRenderThread();
    }

    private static View fruit(MainActivity activity, int position) {
        // Works only for positions the RecyclerView has already bound; any other gives no holder.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void unlockedFruitDropsIntoTheGlassAndBecomesItsBubbles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(36, activity.recyclerView.getAdapter().getItemCount());
        // By default position 1 is unlocked and position 2 is locked.
        assertEquals(View.GONE, fruit(activity, 1).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, fruit(activity, 2).findViewById(R.id.ivLock).getVisibility());

        List<ShadowMediaPlayer> drops = new ArrayList<>();
        // Registered before the click, so the player created by the tap is captured at index 0.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> drops.add(shadow));
        fruit(activity, 1).performClick();
        assertTrue(activity.dropAnimationView.animator.isRunning());
        Bitmap bubble = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f30_1);
        for (Bitmap bitmap : activity.surfaceView.bubbleBitmaps) {
            assertTrue(bitmap.sameAs(bubble));
        }
        // One second is longer than the 800 ms drop, so the end listener has run and the drop
        // sound has been released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(DropAnimationView.isViewAdd);
        assertEquals(ShadowMediaPlayer.State.END, drops.get(0).getState());
    }

    @Test
    public void fruitsShowLockedWhenNoUnlockedListIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<FruitModel> fruits = new ArrayList<>();
        fruits.add(new FruitModel(R.drawable.f100_0, R.drawable.f30_0));
        // Built directly with a null listener and no saved list, so binding alone decides the lock
        // icon.
        CustomAdapter adapter = new CustomAdapter(fruits, null, context);
        CustomAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.lockImage.getVisibility());
    }

    @Test
    public void lockedFruitIsUnlockedAfterTheAdAndStaysUnlocked() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fruit(activity, 2).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The dialog is still shown under the tag "" until the ad load finishes.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") instanceof CustomProgressDialog);
        // Idling completes the load: the dialog goes away and the fruit at position 2 is unlocked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        assertEquals(View.GONE, fruit(activity, 2).findViewById(R.id.ivLock).getVisibility());

        // A fresh activity reads the saved list: position 2 stays unlocked and position 3 stays
        // locked.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, fruit(again, 2).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, fruit(again, 3).findViewById(R.id.ivLock).getVisibility());
    }

    @Test
    public void fruitIsUnlockedWhenNoAdLoads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set directly, so the callback unlocks position 5 without a tap.
        activity.selectedFruitIndex = 5;
        CustomProgressDialog dialog = new CustomProgressDialog();
        // Shown first, so the callback's dismiss has a dialog to close.
        dialog.show(activity.getSupportFragmentManager(), "");
        new InterstitialLoadCallback(activity, dialog).onAdFailedToLoad(new LoadAdError(3, "no fill"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fruit(activity, 5).findViewById(R.id.ivLock).getVisibility());
        // The unlocked fruits are saved as a string under "Set" in the "USER" preferences. That
        // string contains the list drawable id of the fruit.
        assertTrue(activity.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("Set", "")
                .contains(String.valueOf(R.drawable.f100_5)));
    }

    @Test
    public void backOpensTheGlassSelection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a pending ad, back starts the glass selection and finishes this screen at once.
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectBgActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAPendingAdClosesAfterTheAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pendingAd = new InterstitialAd();
        // With a pending ad, back waits for the ad, finishes only after the looper is idled, and
        // starts no other screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWithAnAdThatFailsToShowStillCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.pendingAd = new FailingAd();
        activity.onBackPressed();
        // The posted failure is handled as a close: the screen finishes and the pending ad is
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(activity.pendingAd);
    }
}
