/*
 * Closes the progress dialog of a glass choice once the interstitial load has an outcome, then
 * opens the drink screen through SelectBgActivity.startDrinkActivity. It waits for the loaded ad
 * to be dismissed or to fail to show; if loading fails, the screen opens straight away. Both load
 * outcomes dismiss the dialog first, so it is gone before the next screen opens.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import priledex.demo.com.virtualwaterdrinking.SelectBgActivity;
import priledex.demo.com.virtualwaterdrinking.constantData.CustomProgressDialog;

/**
 * Ends the progress dialog of a glass choice; the drink screen opens when the loaded ad is
 * dismissed or fails to show, or at once when none loads.
 */
public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final SelectBgActivity activity;
    public final CustomProgressDialog dialog;

    public InterstitialLoadListener(SelectBgActivity activity, CustomProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        dialog.dismiss();
        // The callback is set before show, so that dismissing the ad and failing to show it both
        // lead to the drink screen.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                SelectBgActivity.startDrinkActivity(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                SelectBgActivity.startDrinkActivity(activity);
            }
        });
        interstitialAd.show(activity);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        dialog.dismiss();
        SelectBgActivity.startDrinkActivity(activity);
    }
}
