package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import priledex.demo.com.virtualwaterdrinking.MainActivity;
import priledex.demo.com.virtualwaterdrinking.constantData.CustomProgressDialog;

/**
 * Ends the progress dialog of a fruit unlock; the fruit is unlocked after the loaded ad, or at
 * once when none loads.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;
    public final CustomProgressDialog dialog;

    public InterstitialLoadCallback(MainActivity activity, CustomProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        dialog.dismiss();
        activity.pendingAd = interstitialAd;
        activity.showAdThenNavigate(false);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        dialog.dismiss();
        activity.showAdThenNavigate(false);
    }
}
