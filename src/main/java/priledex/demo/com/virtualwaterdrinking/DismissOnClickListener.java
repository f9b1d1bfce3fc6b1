/*
 * Click handler that closes the dialog it was built with; MenuActivity uses it for the exit
 * dialog's cancel button.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DismissOnClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    public final Dialog dialog;
}
