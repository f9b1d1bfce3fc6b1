package priledex.demo.com.virtualwaterdrinking.billing;

/**
 * Callbacks of the remove-ads purchase, received by the settings screen.
 */
public interface BillingListener {
    void onPrizeUpdate(String prize);

    void onBillingDone();

    void onRemoveAdsFailed();

    void onPurchaseSuccess();

    void enableRemoveAds();

    void disableRemoveAds();

    void showRemoveAds();
}
