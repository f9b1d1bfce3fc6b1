/*
 * Ad-completion callback that does nothing when an ad finishes showing.
 */
package priledex.demo.com.virtualwaterdrinking;

public final class AdCompleteListener implements ContainerAd.OnShowAdCompleteListener {

    @Override
    public final void onShowAdComplete() {
    }

}
