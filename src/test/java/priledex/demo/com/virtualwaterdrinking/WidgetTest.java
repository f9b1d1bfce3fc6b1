/*
 * Checks the home-screen widget. Each widget Robolectric creates for WidgetProvider must open the
 * menu when its image is tapped. The manifest must hold one receiver for the widget update
 * broadcast, and it must point to the provider's info XML.
 */
package priledex.demo.com.virtualwaterdrinking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyWidgetOpensTheMenuOnTap() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Two widgets are made, so the loop checks that each one, not only the first, carries the
        // tap intent.
        for (int id : widgets.createWidgets(WidgetProvider.class, R.layout.cola_widget, 2)) {
            widgets.getViewFor(id).findViewById(R.id.iv_widget).performClick();
            // The tap starts the menu from the application, so the app's shadow records it.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MenuActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void receiverIsRegisteredWithItsProviderInfo() {
        // setPackage keeps receivers of other packages out of the count.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals(WidgetProvider.class.getName(), found.get(0).activityInfo.name);
        assertEquals(R.xml.widget_info, found.get(0).activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
    }
}
