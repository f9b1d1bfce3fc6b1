/*
 * Robolectric tests of the glass picker. Setup opens the picker from the menu's Glasses button and
 * idles the main looper for 200 ms, since the grid has no adapter before that. Tapping a glass
 * stores its pair in the static Constants.bgback and Constants.drinkimg and shows a progress
 * dialog. Once the looper runs, the interstitial load and show finish and the drink screen is
 * started. Those statics outlive a test, so close restores the values read when the test object
 * was built.
 */
package priledex.demo.com.virtualwaterdrinking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import priledex.demo.com.virtualwaterdrinking.constantData.CustomProgressDialog;
import priledex.demo.com.virtualwaterdrinking.helper.AppData;
import priledex.demo.com.virtualwaterdrinking.helper.Constants;
import unnamed.InterstitialLoadListener;

@RunWith(RobolectricTestRunner.class)
public class SelectBgTest {
    private final int bgback = Constants.bgback;
    private final int drinkimg = Constants.drinkimg;
    private ActivityController<SelectBgActivity> screen;
    private SelectBgActivity select;

    /** Opens the screen from the menu's "Glasses" button and lets its list fill. */
    @Before
    public void openFromMenu() {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        Ui.clickText(menu.get(), R.string.glasses);
        // Ui.next hands over the intent the menu click started, so the picker is built with
        // whatever that click put in it.
        screen = Robolectric.buildActivity(SelectBgActivity.class, Ui.next(menu.get())).setup();
        menu.pause().stop().destroy();
        select = screen.get();
        assertNull(select.gridWallPaper.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
        Constants.bgback = bgback;
        Constants.drinkimg = drinkimg;
    }

    /** Taps the first glass and returns its progress dialog. */
    private CustomProgressDialog tapFirstGlass() {
        // Row 0 must already have been bound by the idle in setup, or the view holder is null. The
        // click goes to the row's image view, not the row itself.
        select.gridWallPaper.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivWallpaper).performClick();
        select.getSupportFragmentManager().executePendingTransactions();
        CustomProgressDialog dialog = (CustomProgressDialog) select.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void showsTwentyFourShuffledGlassesInThreeColumnsUnderScreenWideBanner() {
        DisplayMetrics metrics = select.getResources().getDisplayMetrics();
        assertEquals(select.bannerAd, select.adContainer.getChildAt(0));
        // The banner is as wide as the screen in dp, truncated: 480 px at density 1.5 gives 320.
        assertEquals((int) (metrics.widthPixels / metrics.density), select.bannerAd.getAdSize().getWidth());
        assertEquals(3, ((GridLayoutManager) select.gridWallPaper.getLayoutManager()).getSpanCount());
        assertEquals(24, select.gridWallPaper.getAdapter().getItemCount());

        int[] shown = new int[24];
        for (int i = 0; i < 24; i++) {
            AppData glass = select.wallpapers.get(i);
            shown[i] = glass.url;
            // Each drink image's entry name is drink plus a number, and its paired background must
            // carry the same number after bg, as drink7 with bg7.
            String number = select.getResources().getResourceEntryName(glass.url).substring("drink".length());
            assertEquals("bg" + number, select.getResources().getResourceEntryName(glass.wallpaper));
        }
        int[] inOrder = SelectBgActivity.Image.clone();
        // Fails if the shuffle left the declared order unchanged. The sorted comparison after it
        // proves the same images appear, each as often as in Image.
        assertFalse(Arrays.equals(inOrder, shown));
        Arrays.sort(shown);
        Arrays.sort(inOrder);
        assertArrayEquals(inOrder, shown);
    }

    /** Lays the grid out tall enough to bind all 24 rows and returns the drink images marked done. */
    private List<Integer> markedGlasses() {
        // An exact 480 by 20000 px size lets all 8 rows of 3 be laid out, so every one of the 24
        // positions has a bound view holder instead of null.
        select.gridWallPaper.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        select.gridWallPaper.layout(0, 0, 480, 20000);
        List<Integer> marked = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (select.gridWallPaper.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layDone).getVisibility() == View.VISIBLE) {
                marked.add(select.wallpapers.get(i).url);
            }
        }
        return marked;
    }

    @Test
    public void doneMarkerShowsOnTheChosenGlass() {
        // Before any tap, only drink1 is marked, wherever the shuffle placed it.
        assertEquals(Arrays.asList(R.drawable.drink1), markedGlasses());
        int chosen = select.wallpapers.get(0).url;
        tapFirstGlass();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        // This builds a new screen with a new shuffle, so the mark must follow the chosen image,
        // not position 0.
        openFromMenu();
        assertEquals(Arrays.asList(chosen), markedGlasses());
    }

    @Test
    public void tappingGlassSetsItsPairAndOpensDrinkScreenAfterTheAd() {
        CustomProgressDialog dialog = tapFirstGlass();
        AppData glass = select.wallpapers.get(0);
        // The tap stores the glass's pair in the statics at once, before any ad step runs, and
        // nothing is started while the dialog is up.
        assertEquals(glass.wallpaper, Constants.bgback);
        assertEquals(glass.url, Constants.drinkimg);
        assertNull(Ui.next(select));

        // Running the looper lets the ad load, show and be dismissed, which closes the dialog and
        // starts the drink screen; after that getDialog may be null, so null also counts as
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        Intent drink = Ui.next(select);
        assertEquals(MainActivity.class.getName(), drink.getComponent().getClassName());

        Host.registerSounds(1000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, drink).setup().get();
        // The drink screen's background bitmap must equal the chosen glass's wallpaper decoded
        // from resources.
        assertTrue(activity.surfaceView.background.sameAs(BitmapFactory.decodeResource(activity.getResources(), glass.wallpaper)));
    }

    @Test
    public void drinkScreenOpensAtOnceWhenNoAdLoads() {
        CustomProgressDialog dialog = tapFirstGlass();
        // The failure path is called directly with a null error, and no looper idle follows, so
        // the dialog must close and the drink screen start right away.
        new InterstitialLoadListener(select, dialog).onAdFailedToLoad(null);
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertEquals(MainActivity.class.getName(), Ui.nextClass(select));
    }

    @Test
    public void drinkScreenOpensWhenTheAdFailsToShow() {
        // There is no tap here, so the dialog the listener closes is shown by hand.
        CustomProgressDialog dialog = new CustomProgressDialog();
        dialog.show(select.getSupportFragmentManager(), "");
        new InterstitialLoadListener(select, dialog).onAdLoaded(new DrinkScreenTest.FailingAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), Ui.nextClass(select));
    }
}
