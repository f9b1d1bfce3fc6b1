/*
 * Holds the app's saved flags, rate time and bubble interval in memory, and copies them to and
 * from SharedPreferences under fixed keys. getData reads every field and falls back to a default
 * when a key is missing. setData writes every field and commits synchronously, so a following
 * getData sees the values.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.content.SharedPreferences;
import android.content.res.Resources;

public class SharePreferanceManager {
    public boolean isVirtualCoco = false;
    public boolean isSoundOnOff = false;
  public long rateTime;
    public int boobleIntervale;
    public boolean isFirstTime;

    public SharePreferanceManager(Resources resources) {
        this.boobleIntervale = resources.getInteger(R.integer.virtualcola_bubbles_interval_default);
    }

    public boolean getData(SharedPreferences prefs, Resources resources) {
        this.isVirtualCoco = prefs.getBoolean("VirtualCola.rated", false);
        this.isSoundOnOff = prefs.getBoolean("VirtualCola.soundOff", false);
        // A missing key counts as the first run, so a fresh install reads true.
        this.isFirstTime = prefs.getBoolean("VirtualCola.firstTime", true);
        this.rateTime = prefs.getLong("VirtualCola.rateTime", 0);
        this.boobleIntervale = prefs.getInt("VirtualCola.buubleInterval", resources.getInteger(R.integer.virtualcola_bubbles_interval_default));
        return true;
    }

    public void setData(SharedPreferences.Editor editor) {
        editor.putBoolean("VirtualCola.rated", this.isVirtualCoco);
        editor.putBoolean("VirtualCola.soundOff", this.isSoundOnOff);
        editor.putBoolean("VirtualCola.firstTime", this.isFirstTime);
        editor.putLong("VirtualCola.rateTime", this.rateTime);
        editor.putInt("VirtualCola.buubleInterval", this.boobleIntervale);
        editor.commit();
    }
}
