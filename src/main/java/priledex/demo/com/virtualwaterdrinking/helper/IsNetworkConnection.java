/*
 * Reports whether the mobile or Wi-Fi network is currently in the CONNECTED state.
 */
package priledex.demo.com.virtualwaterdrinking.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsNetworkConnection {

    public static boolean checkNetworkConnection(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        // An exception leaves the result false.
        try
        {
            // a device may lack either network
            NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Because && binds tighter than ||, this is true if either network is CONNECTED.
            // States such as CONNECTING count as not connected.
            connected = mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
                    || wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
        }
        catch(Exception e)
        {
            // The trace is printed and the method still returns false rather than throwing.
            e.printStackTrace();
        }

        return connected;
    }


}
