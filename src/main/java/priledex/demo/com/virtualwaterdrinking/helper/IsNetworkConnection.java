package priledex.demo.com.virtualwaterdrinking.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsNetworkConnection {

    /**
     * Only the CONNECTED state counts, so a network that is still connecting reports false.
     */
    public static boolean checkNetworkConnection(Context context) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        // An exception leaves the result false.
        try
        {
            // network type 0 is mobile, 1 is wifi; a device may lack either
            NetworkInfo mobile = connManager.getNetworkInfo(0);
            NetworkInfo wifi = connManager.getNetworkInfo(1);
            connected = mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
                    || wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return connected;
    }


}
