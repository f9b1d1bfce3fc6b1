/*
 * LoadingActivity, once set up, must have started MenuActivity. The menu is built from that same
 * intent and checked for its play button and first other-apps entry. Its visible view tree is then
 * printed, with two more spaces of indent per level.
 */
package priledex.demo.com.virtualwaterdrinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher activity, as the README says: the loading screen opens the
 * menu, whose views this prints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launcherOpensTheMenu() {
        Host.registerSounds(3000);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The intent is taken straight after setup, with no looper idle or clock advance in
        // between.
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, menu.btnplay.getVisibility());
        assertTrue(menu.findViewById(R.id.otherapps_1).getVisibility() == View.VISIBLE);
        System.out.println("Menu of " + menu.getString(R.string.app_name) + ":");
        print(menu.laymain, "  ");
    }

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree, so gone and invisible
     * parts of the menu never print.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print no name, since looking up the entry name of NO_ID would throw.
        String name = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        // Buttons print their text too, because they are TextViews.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + name + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
