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
        // A missing network type or any other exception leaves the result false.
        try
        {
            // network type 0 is mobile, 1 is wifi
            connected = connManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
                    || connManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return connected;
    }


}
