package unnamed;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;

import priledex.demo.com.virtualwaterdrinking.MenuActivity;

/**
 * Once ads may be requested, initialises Mobile Ads, at most once per menu.
 */
public final class ConsentSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final MenuActivity activity;

    public ConsentSuccessListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        if (activity.consentInfo.canRequestAds() && !activity.adsInitialized.getAndSet(true)) {
            MobileAds.initialize(activity);
        }
    }
}
