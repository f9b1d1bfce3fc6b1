/*
 * Shared store of drawable resource ids for background and drink images. Each of the two arrays
 * lists 24 ids.
 */
package priledex.demo.com.virtualwaterdrinking.helper;

import priledex.demo.com.virtualwaterdrinking.R;

public class Constants {
    /**
     * Starts as the first entry of backimgs. It is a non-final static, so any code may reassign
     * it, and the new value is then seen app-wide for the life of the process.
     */
    public static int bgback=R.drawable.bg1;

    /**
     * Valid indices run from 0 to 23; an index of 24 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] backimgs={
            R.drawable.bg1,R.drawable.bg2,R.drawable.bg3,R.drawable.bg4,R.drawable.bg5,R.drawable.bg6
    ,R.drawable.bg7,R.drawable.bg8,R.drawable.bg9,R.drawable.bg10,R.drawable.bg11,R.drawable.bg12,
            R.drawable.bg13,R.drawable.bg14,R.drawable.bg15,R.drawable.bg16,R.drawable.bg17
    ,R.drawable.bg18,R.drawable.bg19,R.drawable.bg20,R.drawable.bg21,R.drawable.bg22,R.drawable.bg23
    ,R.drawable.bg24};

    /**
     * Same pattern as bgback: it defaults to frontimgs[0] and is freely reassignable.
     */
    public static int drinkimg=R.drawable.drink1;
    /**
     * Holds 24 entries, the same count as backimgs, so one index in the range 0 to 23 is valid in
     * both arrays.
     */
    public static int[] frontimgs={
            R.drawable.drink1,R.drawable.drink2, R.drawable.drink3, R.drawable.drink4, R.drawable.drink5, R.drawable.drink6
            ,R.drawable.drink7, R.drawable.drink8, R.drawable.drink9, R.drawable.drink10, R.drawable.drink11
            , R.drawable.drink12, R.drawable.drink13, R.drawable.drink14, R.drawable.drink15, R.drawable.drink16
            , R.drawable.drink17, R.drawable.drink18, R.drawable.drink19, R.drawable.drink20, R.drawable.drink21
            , R.drawable.drink22, R.drawable.drink23, R.drawable.drink24
};
}
