package priledex.demo.com.virtualwaterdrinking;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the host gives the app here: the media info of its raw sounds, which Robolectric does not
 * read from the files.
 */
public final class Host {

    public static void registerSounds(int pourMs) {
        Context context = RuntimeEnvironment.getApplication();
        int[][] sounds = {{R.raw.cola_glass_pour, pourMs}, {R.raw.cola_glass_drink, 1500}, {R.raw.water_drop, 300}};
        for (int[] sound : sounds) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound[0]),
                    new ShadowMediaPlayer.MediaInfo(sound[1], 0));
        }
    }
}
