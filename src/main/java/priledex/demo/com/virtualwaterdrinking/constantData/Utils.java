/*
 * Fills a set of ImageViews with tiles for the IMAGES entries that are not installed, starting at
 * a stored rotation index, and opens a store page when a tile is clicked. setViewIds stores the
 * view ids and the Constant instance, and showOtherApps then reads both. The rotation index and
 * the time it last advanced live in private SharedPreferences. Once more than 120000 ms pass, the
 * index advances and the time resets. Each call recomputes installed state into the shared IMAGES
 * entries and rebuilds gameImages.
 */
package priledex.demo.com.virtualwaterdrinking.constantData;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class Utils {
    /**
     * Set by setViewIds and used by every click listener that showOtherApps creates.
     */
    public static Constant constant;
    public static int[] viewIds;
    /**
     * Rebuilt on each showOtherApps call and holds the entries placed on views, in display order.
     */
    public static ArrayList<GameImage> gameImages;

    /**
     * Must run before showOtherApps, which reads viewIds and constant.
     */
    public static void setViewIds(Context context, int[] viewIds) {
        Utils.viewIds = viewIds;
        constant = Constant.newInstance(context);
    }

    /**
     * Array order is the rotation order. Every id needs an apps_ drawable and a case in
     * getPackageName and getTitlePackageName.
     */
    public static final GameImage IMAGES[] = {
            new GameImage(305), new GameImage(313), new GameImage(307), new GameImage(1),
            new GameImage(300), new GameImage(306), new GameImage(314), new GameImage(309),
            new GameImage(301), new GameImage(201), new GameImage(304), new GameImage(308),
    };


    public static final int getRotationIndex(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("beerinphone.shared.name", Activity.MODE_PRIVATE);
        // Defaults to 0, so the first call starts at the head of IMAGES.
        return preferences.getInt("cockroachesinphone.othergamesrotationindex", 0);
    }

    public static final long getRotationTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("beerinphone.shared.name", Activity.MODE_PRIVATE);
        // Long.MIN_VALUE marks a time never stored, which showOtherApps checks for.
        return preferences.getLong("cockroachesinphone.othergamesrotationtime", Long.MIN_VALUE);
    }

    public static final void putRotationIndex(Context context, int intValue) {
        SharedPreferences preferences = context.getSharedPreferences("beerinphone.shared.name", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("cockroachesinphone.othergamesrotationindex", intValue);
        editor.commit();
    }

    public static final void putRotationTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("beerinphone.shared.name", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("cockroachesinphone.othergamesrotationtime", System.currentTimeMillis());
        editor.commit();
    }

    public static void showOtherApps(Activity activity) {
        long time = getRotationTime(activity);

        // On the first call, now is stored as the rotation start and also used locally, so no
        // advance happens on this call.
        if (time == Long.MIN_VALUE) {
            time = System.currentTimeMillis();
            putRotationTime(activity);
        }

        int index = getRotationIndex(activity);

        // With 4 view ids and a stored index of 3, the index becomes 6. With an index of 10 it
        // becomes 13, which is past the last slot 11, so it wraps to 0.
        if ((System.currentTimeMillis() - time) > 120000) {
            index = index + viewIds.length - 1;
            if (index > IMAGES.length - 1) {
                index = 0;
            }
            putRotationIndex(activity, index);
            // Resetting the time means the next advance needs another full 120000 ms.
            putRotationTime(activity);
        }
        for (int i = 0; i < IMAGES.length; i++) {
            // An entry counts as installed if the check returns true for either of its package
            // names.
            IMAGES[i].installed = Constant.isAppInstalled(getPackageName(IMAGES[i].imageId), activity);
            if (!IMAGES[i].installed) {
                IMAGES[i].installed = Constant.isAppInstalled(getTitlePackageName(IMAGES[i].imageId), activity);
            }
        }
         /*==== placing the imagess on imageview ====*/
        gameImages = new ArrayList<>();
        // Every slot is hidden first, so any view that receives no entry stays invisible. Ids not
        // in this activity's layout give null and are passed over.
        for (int viewId : viewIds) {
            ImageView image = activity.findViewById(viewId);
            if (image != null) {
                image.setVisibility(View.INVISIBLE);
            }
        }
        // j counts the slots filled, and i caps the scan at IMAGES.length steps, so each entry is
        // checked at most once per call while index walks the array.
        int j = 0;
        for (int i = 0; i < IMAGES.length; i++) {
            if (j >= viewIds.length) {
                break;
            }
            // Wraps the cursor to the start, so with 12 entries a start at 10 visits 10, 11, 0, 1
            // and onward.
            if (index > IMAGES.length - 1) {
                index = 0;
            }


            GameImage gameImage = IMAGES[index];

            // Installed entries are skipped without using a slot.
            if (!(gameImage.installed)) {
                ImageView moregames = activity.findViewById(viewIds[j]);
                if (moregames != null) {
                    gameImages.add(gameImage);
                    moregames.setImageResource(gameImage.getDrawableId(activity));
                    moregames.setVisibility(View.VISIBLE);
                    moregames.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click passes both names of this entry to constant.openStorePage.
                            constant.openStorePage(activity, getPackageName(gameImage.imageId), getTitlePackageName(gameImage.imageId));

                        }
                    });
                }
                // The slot counts as used even when its view is missing, so that entry is not
                // moved into the next view.
                j++;
            }
            index++;
        }
    }

    /**
     * Maps an image id to its primary package name. Unknown ids return the literal text "null",
     * not a null reference.
     */
    public static final String getPackageName(int gameImageId) {
        switch (gameImageId) {
            case 201:
                return "com.just4funmobile.catwalksinphone";

            case 301:
                return "com.apps4you.spraycan";
            case 308:
                return "com.apps4you.virtualcoffee";
            case 314:
                return "com.apps4you.schoolbell";
            case 306:
                return "com.apps4you.stungun";
            case 309:
                return "com.apps4you.virtualmilk";
            case 304:
                return "com.apps4you.lasersword";
            case 300:
                return "com.apps4you.policesiren";
            case 305:
                return "com.apps4you.lighter";
            case 307:
                return "com.apps4you.electricshaver";

            case 1:
                return "com.just4fun.snakeonscreen";
            case 312:
                return "com.just4fun.virtualcola";
            case 313:
                return "com.just4fun.virtualwater";
            default:
                return "null";
        }
    }

    /**
     * Alternate name for each id. Some ids return the same value as getPackageName.
     */
    public static final String getTitlePackageName(int gameImageId) {
        // The result serves as the second installed check and as the second argument to
        // openStorePage.
        switch (gameImageId) {
            case 201:
                return "com.just4funmobile.catwalksinphone";

            case 301:
                return "com.sam.spraycan";
            case 308:
                return "com.sam.virtualcoffee";
            case 314:
                return "com.apps4you.schoolbell";
            case 306:
                return "com.sam.stungun";
            case 309:
                return "com.sam.virtualmilk";
            case 304:
                return "com.sam.lasersword";
            case 300:
                return "com.sam.policesiren";
            case 305:
                return "com.sam.lighter";
            case 307:
                return "com.sam.electricshaver";

            case 1:
                return "com.just4fun.snakeonscreen";
            case 312:
                return "com.sam.virtualcola";
            case 313:
                return "com.sam.virtualwater";
            default:
                return "null";
        }
    }

}
