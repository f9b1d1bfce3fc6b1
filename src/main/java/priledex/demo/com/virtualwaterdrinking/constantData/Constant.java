package priledex.demo.com.virtualwaterdrinking.constantData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Screen size, installed-app checks and the store and social links of the menu and settings.
 */
public class Constant {

    public static Constant newInstance(Context context) {
        return new Constant();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when the package is installed on this phone.
     */
    public static boolean isAppInstalled(String packageName, Activity activity) {
        return isInstalled(activity.getPackageManager(), packageName);
    }

    /**
     * Opens the store page of the tapped app; the second name is the same app's other package.
     */
    public void openStorePage(Activity activity, String packageName, String titlePackageName) {
        view(activity, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * Opens the store's list of the developer's apps.
     */
    public void openDeveloperPage(Activity activity, String developer) {
        view(activity, "https://play.google.com/store/apps/developer?id=" + developer);
    }

    public static void openTwitter(Activity activity) {
        view(activity, "https://twitter.com/SampleStudio");
    }

    /**
     * The Facebook app's page when that app is installed, else the page in a browser.
     */
    public static Intent createFacebookIntent(PackageManager packageManager, String url, String pageId) {
        if (isInstalled(packageManager, "com.facebook.katana")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void view(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
