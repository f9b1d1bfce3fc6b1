package priledex.demo.com.virtualwaterdrinking.helper;

public class Constants {
    // Drawable resource ids
    public static int bgback=2131230827;

    /**
     * Same length as frontimgs (24 entries), and bgback matches entry 0, so an index chosen for
     * one array stays valid in the other.
     */
    public static int[] backimgs={
            2131230827,2131230838,2131230844,2131230845,2131230846,2131230847
    ,2131230848,2131230849,2131230850,2131230828,2131230829,2131230830,
            2131230831,2131230832,2131230833,2131230834,2131230835
    ,2131230836,2131230837,2131230839,2131230840,2131230841,2131230842
    ,2131230843};

    /**
     * Matches frontimgs entry 0.
     */
    public static int drinkimg=2131230918;
    public static int[] frontimgs={
            2131230918,2131230929, 2131230935, 2131230936, 2131230937, 2131230938
            ,2131230939, 2131230940, 2131230941, 2131230919, 2131230920
            , 2131230921, 2131230922, 2131230923, 2131230924, 2131230925
            , 2131230926, 2131230927, 2131230928, 2131230930, 2131230931
            , 2131230932, 2131230933, 2131230934
};
}
