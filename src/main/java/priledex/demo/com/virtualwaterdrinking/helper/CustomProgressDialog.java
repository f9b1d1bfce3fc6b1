/*
 * A dialog fragment that inflates the progress layout, gives its window a drawable background and
 * drops the title bar. It blocks cancelling by Back and by an outside tap, so the user cannot
 * dismiss it.
 */
package priledex.demo.com.virtualwaterdrinking.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public class CustomProgressDialog extends DialogFragment {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mRoot = inflater.inflate(priledex.demo.com.virtualwaterdrinking.R.layout.progresslayout, container);
        getDialog().getWindow().setBackgroundDrawableResource(priledex.demo.com.virtualwaterdrinking.R.drawable.ads_back);
        setCancelable(false);
        // Requested here because window features must be set before content is added to the
        // dialog's window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().setCanceledOnTouchOutside(false);

        return mRoot;
    }



}
