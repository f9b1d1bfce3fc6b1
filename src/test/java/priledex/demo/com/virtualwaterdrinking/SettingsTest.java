/*
 * Tests the settings screen against the VirtualCola_shared preferences. The bubble slider and
 * sound checkbox are loaded from them during setup and written back on Done or Back, and the
 * remove-ads button follows billing callbacks. The slider maps intervals 50 to 500 onto progress
 * 100 down to 0. The two static pending flags survive from one test to the next, so close clears
 * them.
 */
package priledex.demo.com.virtualwaterdrinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import priledex.demo.com.virtualwaterdrinking.constantData.Utils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<SettingsActivity> screen;

    @After
    public void close() {
        SettingsActivity.pendingHideAds = false;
        SettingsActivity.pendingPrizeUpdate = false;
    }

    private SharedPreferences prefs() {
        return Ui.prefs("VirtualCola_shared");
    }

    private SettingsActivity open(int interval) {
        // commit writes at once, so the value is stored before setup reads it.
        prefs().edit().putInt("VirtualCola.buubleInterval", interval).commit();
        screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        return screen.get();
    }

    @Test
    public void menuOpensSettingsThatLoadAndSaveOnDone() {
        prefs().edit().putInt("VirtualCola.buubleInterval", 275).putBoolean("VirtualCola.soundOff", true).commit();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        Ui.clickText(menu.get(), R.string.settings);
        screen = Robolectric.buildActivity(SettingsActivity.class, Ui.next(menu.get())).setup();
        menu.pause().stop().destroy();
        SettingsActivity settings = screen.get();

        // 275 lies halfway between 500 and 50, so the slider starts at 50.
        assertEquals(50, settings.bubblesSeekBar.getProgress());
        assertTrue(settings.soundCheckBox.isChecked());
        // The eight other-games buttons are found by their numbered id names, and each must show
        // the matching Utils.IMAGES entry.
        for (int i = 0; i < 8; i++) {
            int id = settings.getResources().getIdentifier("settings_othergames_button_" + i, "id", settings.getPackageName());
            assertEquals(View.VISIBLE, settings.findViewById(id).getVisibility());
            assertEquals(Utils.IMAGES[i].getDrawableId(settings), Ui.imageOf(settings, id));
        }

        settings.bubblesSeekBar.setProgress(25);
        // Unchecks the box that the stored soundOff had checked.
        settings.soundCheckBox.performClick();
        Ui.clickText(settings, R.string.done);
        // Progress 25 saves 50 + 75 * 450 / 100 = 387.
        assertEquals(50 + 75 * 450 / 100, prefs().getInt("VirtualCola.buubleInterval", -1));
        assertFalse(prefs().getBoolean("VirtualCola.soundOff", true));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backSavesTheSettings() {
        SettingsActivity settings = open(275);
        settings.bubblesSeekBar.setProgress(0);
        settings.soundCheckBox.performClick();
        settings.onBackPressed();
        // Progress 0 gives the top of the range, 500. The box started unchecked here, so one click
        // stores soundOff as true.
        assertEquals(500, prefs().getInt("VirtualCola.buubleInterval", -1));
        assertTrue(prefs().getBoolean("VirtualCola.soundOff", false));
    }

    @Test
    public void sliderClampsIntervalsOutsideItsRange() {
        // 1000 lies above 500 and 10 below 50, so progress stops at 0 and at 100.
        assertEquals(0, open(1000).bubblesSeekBar.getProgress());
        assertEquals(100, open(10).bubblesSeekBar.getProgress());
    }

    @Test
    public void billingCallbacksChangeRemoveAdsButtonWhileVisible() {
        SettingsActivity settings = open(200);
        settings.onPrizeUpdate("1 $");
        // The price string goes into the button label inside parentheses.
        assertEquals("Remove ads (1 $)", settings.removeAdsButton.getText().toString());
        settings.onPurchaseSuccess();
        assertEquals(View.GONE, settings.removeAdsButton.getVisibility());
        // While the screen is resumed, each callback changes the button at once, whatever the one
        // before it did.
        settings.enableRemoveAds();
        assertEquals(View.VISIBLE, settings.removeAdsButton.getVisibility());
        settings.onRemoveAdsFailed();
        assertEquals(View.GONE, settings.removeAdsButton.getVisibility());
        settings.showRemoveAds();
        assertEquals(View.VISIBLE, settings.removeAdsButton.getVisibility());
        settings.disableRemoveAds();
        assertEquals(View.GONE, settings.removeAdsButton.getVisibility());
    }

    @Test
    public void hideWhileNotVisibleIsAppliedOnResume() {
        SettingsActivity settings = open(200);
        screen.pause();
        // While paused, the hide is not applied; it waits until resume.
        settings.onPurchaseSuccess();
        assertEquals(View.VISIBLE, settings.removeAdsButton.getVisibility());
        screen.resume();
        assertEquals(View.GONE, settings.removeAdsButton.getVisibility());

        settings.showRemoveAds();
        screen.pause();
        settings.onRemoveAdsFailed();
        assertEquals(View.VISIBLE, settings.removeAdsButton.getVisibility());
        screen.resume();
        assertEquals(View.GONE, settings.removeAdsButton.getVisibility());
        // Once the hide has been applied on resume, the pending flag is cleared.
        assertFalse(SettingsActivity.pendingHideAds);
    }
}
