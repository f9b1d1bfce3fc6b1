package unnamed;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;

import priledex.demo.com.virtualwaterdrinking.MenuActivity;
import priledex.demo.com.virtualwaterdrinking.R;

/**
 * Once ads may be requested, initialises Mobile Ads and loads the banner, unless the menu already
 * did so when it was created.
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
            ((AdView) activity.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        }
    }
}
