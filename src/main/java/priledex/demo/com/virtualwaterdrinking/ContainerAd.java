package priledex.demo.com.virtualwaterdrinking;

/**
 * Holds the callback that runs once a shown ad has finished.
 */
public class ContainerAd {

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
