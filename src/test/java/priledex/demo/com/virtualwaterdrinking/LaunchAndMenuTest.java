/*
 * Exercises LoadingActivity and MenuActivity under Robolectric: the launch hop and tip counter,
 * the rotating slots of other apps, the rating gate on Play, the social and store links, the exit
 * dialog and the consent-gated banner. Helpers store the needed preferences before building the
 * screen and keep its controller in screen. close then tears that screen down and undoes the
 * installed flags, which live in static state and would otherwise carry over to later tests.
 */
package priledex.demo.com.virtualwaterdrinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import priledex.demo.com.virtualwaterdrinking.constantData.GameImage;
import priledex.demo.com.virtualwaterdrinking.constantData.Utils;
import priledex.demo.com.virtualwaterdrinking.helper.IsNetworkConnection;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndMenuTest {
    /**
     * The same prefix Constant.openStorePage puts before a package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Assigned in every test, through launch, menu, play or directly, so close always has a screen
     * to tear down.
     */
    private ActivityController<?> screen;

    @After
    public void close() {
        screen.pause().stop().destroy();
        // Utils.IMAGES is static and survives from test to test. Without this reset, the installs
        // of one test would hide apps in the next.
        for (GameImage image : Utils.IMAGES) {
            image.installed = false;
        }
    }

    private LoadingActivity launch() {
        screen = Robolectric.buildActivity(LoadingActivity.class).setup();
        return (LoadingActivity) screen.get();
    }

    private MenuActivity menu() {
        screen = Robolectric.buildActivity(MenuActivity.class).setup();
        return (MenuActivity) screen.get();
    }

    private int tipIndex() {
        // -1 when no counter has been stored.
        return Ui.prefs("virtualbeer.shared.name").getInt("virtualbeer.tip.counter", -1);
    }

    private void rotation(int index, long time) {
        // Both values are committed before the menu is built, so the menu reads them when it fills
        // its slots.
        Ui.prefs("beerinphone.shared.name").edit().putInt("cockroachesinphone.othergamesrotationindex", index)
                .putLong("cockroachesinphone.othergamesrotationtime", time).commit();
    }

    /** The drawables of the four slots are those of IMAGES at the given indexes. */
    private void assertSlots(MenuActivity menu, int... images) {
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, menu.findViewById(menu.intImageId[i]).getVisibility());
            // Compares the drawable id each slot shows with the one its image gives for this
            // context.
            assertEquals(Utils.IMAGES[images[i]].getDrawableId(menu), Ui.imageOf(menu, menu.intImageId[i]));
        }
    }

    /** Taps Play with the given rating and stamp stored; returns the screen it opened, or null. */
    private Intent play(boolean rated, long rateTime) {
        // Written before the menu is built and tapped, so the tap sees them.
        Ui.prefs("VirtualCola_shared").edit().putBoolean("VirtualCola.rated", rated)
                .putLong("VirtualCola.rateTime", rateTime).commit();
        MenuActivity menu = menu();
        menu.btnplay.performClick();
        return Ui.next(menu);
    }

    private long storedStamp() {
        return Ui.prefs("VirtualCola_shared").getLong("VirtualCola.rateTime", -1);
    }

    @Test
    public void launchOpensMenuShowsStoredTipAndBackupAdOpensMenu() {
        LoadingActivity loading = launch();
        assertEquals(MenuActivity.class.getName(), Ui.nextClass(loading));
        assertEquals(loading.tips[0], ((TextView) loading.findViewById(R.id.txt_tip)).getText().toString());
        // The stored counter is the index of the next tip: tip 0 is shown and 1 is saved.
        assertEquals(1, tipIndex());

        loading.findViewById(R.id.view_backUp).performClick();
        assertEquals(MenuActivity.class.getName(), Ui.nextClass(loading));
    }

    @Test
    public void wifiCountsAsConnectedWithoutAMobileNetwork() {
        launch();
        ConnectivityManager connections = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the mobile network entry removed, only the connected wifi entry can make the check
        // true.
        shadowOf(connections).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connections).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(IsNetworkConnection.checkNetworkConnection(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void tipIndexWrapsAfterLastTip() {
        Ui.prefs("virtualbeer.shared.name").edit().putInt("virtualbeer.tip.counter", 3).commit();
        LoadingActivity loading = launch();
        // Index 3 is the last tip, so after showing it the saved next index wraps to 0.
        assertEquals(loading.tips[3], ((TextView) loading.findViewById(R.id.txt_tip)).getText().toString());
        assertEquals(0, tipIndex());
    }

    @Test
    public void otherAppsFillSlotsAndOpenTheirStorePages() {
        MenuActivity menu = menu();
        // With no rotation stored, the slots show images 0 to 3.
        assertSlots(menu, 0, 1, 2, 3);
        menu.findViewById(R.id.otherapps_2).performClick();
        // The second slot shows image 1, so it opens that app's store page.
        assertEquals(STORE + Utils.getPackageName(Utils.IMAGES[1].imageId), Ui.nextUrl(menu));
    }

    @Test
    public void rotationMovesStartOnAfterTwoMinutesAndSlotsWrapAround() {
        long now = System.currentTimeMillis();
        // The stamp is 121 s old, just over two minutes. Index 8 then moves to 11, the stamp is
        // refreshed to now or later, and the slots wrap as 11, 0, 1, 2.
        rotation(8, now - 121000);
        MenuActivity menu = menu();
        assertEquals(11, Utils.getRotationIndex(menu));
        assertTrue(Utils.getRotationTime(menu) >= now);
        assertSlots(menu, 11, 0, 1, 2);
    }

    @Test
    public void rotationPastTheLastAppWrapsToZero() {
        // 9 plus the same step of 3 would be 12, which wraps to 0, so the slots start from the
        // first image again.
        rotation(9, System.currentTimeMillis() - 121000);
        MenuActivity menu = menu();
        assertEquals(0, Utils.getRotationIndex(menu));
        assertSlots(menu, 0, 1, 2, 3);
    }

    @Test
    public void slotMissingFromTheLayoutIsPassedOver() {
        MenuActivity menu = menu();
        // R.id.ivLock is not in the menu layout. That missing view still takes image 0, so slot 2
        // gets image 1.
        Utils.setViewIds(menu, new int[]{R.id.ivLock, menu.intImageId[2]});
        Utils.showOtherApps(menu);
        assertEquals(Utils.IMAGES[1].getDrawableId(menu), Ui.imageOf(menu, menu.intImageId[2]));
    }

    @Test
    public void installedAppsAreLeftOutByEitherName() {
        // Image 1 is installed under its package name and image 2 under its title package name.
        // Both are left out, so the slots show 0, 3, 4, 5.
        Ui.install(Utils.getPackageName(Utils.IMAGES[1].imageId));
        Ui.install(Utils.getTitlePackageName(Utils.IMAGES[2].imageId));
        assertSlots(menu(), 0, 3, 4, 5);
    }

    @Test
    public void shakeThreadAnimatesAVisibleSlot() throws InterruptedException {
        MenuActivity menu = menu();
        // Real sleep for the shake thread to post its animation.
        Thread.sleep(5500);
        // Only the thread's post: a full idle also runs the short animation to its end, which
        // clears it from the view.
        shadowOf(Looper.getMainLooper()).runOneTask();
        int animated = 0;
        for (int id : menu.intImageId) {
            animated += menu.findViewById(id).getAnimation() != null ? 1 : 0;
        }
        // Exactly one slot is animated.
        assertEquals(1, animated);
    }

    @Test
    public void firstPlayStampsOneAndOpensDrinkScreen() {
        // A stored stamp of 0 counts as a first play: the drink screen opens and the stamp becomes
        // 1.
        assertEquals(MainActivity.class.getName(), play(false, 0).getComponent().getClassName());
        assertEquals(1, storedStamp());
    }

    @Test
    public void playAfterADayWithoutRatingRestampsAndStays() {
        long now = System.currentTimeMillis();
        // Unrated with a stamp a day and 1 ms old (86400001 ms): nothing opens and the stamp is
        // set to now.
        assertNull(play(false, now - 86400001));
        assertTrue(storedStamp() >= now);
    }

    @Test
    public void playWhenRatedOrWithinADayOpensDrinkScreenAndKeepsStamp() {
        long old = System.currentTimeMillis() - 86400001;
        assertEquals(MainActivity.class.getName(), play(true, old).getComponent().getClassName());
        assertEquals(old, storedStamp());
        // play reassigns screen, so the first menu is destroyed here. close then tears down only
        // the second.
        screen.pause().stop().destroy();

        long recent = System.currentTimeMillis() - 1000;
        assertEquals(MainActivity.class.getName(), play(false, recent).getComponent().getClassName());
        assertEquals(recent, storedStamp());
    }

    @Test
    public void facebookOpensAppPageWhenFacebookIsInstalled() {
        Ui.install("com.facebook.katana");
        MenuActivity menu = menu();
        Ui.clickText(menu, R.string.facebook);
        assertEquals("fb://page/" + menu.getString(R.string.facebook_pageID), Ui.nextUrl(menu));
    }

    @Test
    public void facebookOpensPageUrlWithoutFacebook() {
        MenuActivity menu = menu();
        Ui.clickText(menu, R.string.facebook);
        assertEquals(menu.getString(R.string.facebook_www), Ui.nextUrl(menu));
    }

    @Test
    public void facebookFallsBackToBrowserWhenNothingTakesAppPage() {
        Ui.install("com.facebook.katana");
        String url = RuntimeEnvironment.getApplication().getString(R.string.facebook_www);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MenuActivity menu = menu();
        Ui.clickText(menu, R.string.facebook);
        assertEquals(url, Ui.nextUrl(menu));
    }

    @Test
    public void twitterAndBothMoreAppsOpenTheirPages() {
        MenuActivity menu = menu();
        Ui.clickText(menu, R.string.twitter);
        assertEquals("https://twitter.com/SampleStudio", Ui.nextUrl(menu));
        // The two more-apps controls open different developer pages.
        menu.btnmoreapps.performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDev", Ui.nextUrl(menu));
        Ui.clickText(menu, R.string.more_apps);
        assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", Ui.nextUrl(menu));
    }

    @Test
    public void backOpensExitDialogWhoseButtonsExitCancelAndRate() {
        MenuActivity menu = menu();
        // Cancel closes the dialog and leaves the task in front. Rate closes it and opens this
        // app's own store page. Exit closes it and moves the task to the back.
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(menu).isTaskMovedToBack());

        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnrate).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(STORE + menu.getPackageName(), Ui.nextUrl(menu));

        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnexit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(menu).isTaskMovedToBack());
    }

    @Test
    public void bannerWaitsForConsentThenAdsInitialiseAndItLoads() {
        // Only onCreate runs, so no request reaches the banner until the consent update is handled
        // on the main looper.
        screen = Robolectric.buildActivity(MenuActivity.class).create();
        MenuActivity menu = (MenuActivity) screen.get();
        AdView banner = menu.findViewById(R.id.adView);
        assertNull(banner.request);
        // Idling delivers the consent success, which sets adsInitialized and loads the banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.consentInfo.canRequestAds());
        assertTrue(menu.adsInitialized.get());
        assertNotNull(banner.request);
    }
}
