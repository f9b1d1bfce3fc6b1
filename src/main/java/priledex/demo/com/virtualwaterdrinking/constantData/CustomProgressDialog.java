/*
 * Shows a modal progress dialog built from the progresslayout view, with no title bar and the
 * ads_back drawable as its window background, which the user cannot dismiss with the back key or
 * by tapping outside.
 */
package priledex.demo.com.virtualwaterdrinking.constantData;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import priledex.demo.com.virtualwaterdrinking.R;

public class CustomProgressDialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progresslayout, container);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.ads_back);
        // setCancelable(false) on the fragment blocks back-key dismissal, while
        // setCanceledOnTouchOutside below separately blocks outside taps.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
