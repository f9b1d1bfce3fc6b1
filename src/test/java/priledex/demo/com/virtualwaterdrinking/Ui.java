/*
 * Static helpers for the screen tests, each a thin wrapper over Robolectric's application or a
 * shadow. They let tests press views by their shown text and read back what a screen started,
 * stored or displayed.
 */
package priledex.demo.com.virtualwaterdrinking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/** Small helpers shared by the screen tests. */
final class Ui {

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Clicks the view that shows the given text. */
    static void clickText(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the string, ignoring case. The first match in tree
        // order is clicked, and no match throws on get(0).
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static Intent next(Activity activity) {
        // Each call removes the intent it returns from the shadow's record, and returns null once
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextClass(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    static String nextUrl(Activity activity) {
        return next(activity).getDataString();
    }

    static int imageOf(Activity activity, int viewId) {
        // Gives the id of the drawable resource the image was loaded from.
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
