/*
 * Pairs a numeric image id with an installed flag, and looks up the drawable named apps_ followed
 * by that id.
 */
package priledex.demo.com.virtualwaterdrinking.constantData;

import android.content.Context;

public class GameImage {
    public final int imageId;

    public GameImage(int imageId) {
        this.imageId = imageId;
    }

    public boolean installed = false;

    public int getDrawableId(Context context) {
        return context.getResources().getIdentifier("apps_" + imageId, "drawable", context.getPackageName());
    }
}
