/*
 * Holds fixed int arrays of resource ids, built once when the class initializes and read through
 * public static fields. Every array is in strictly ascending numeric order. Many ids recur across
 * several arrays, so each array is its own list and none is a slice of another.
 */
package app.styleable;

public abstract class StyleableIds {
    /**
     * final fixes only the array reference; any reader can still overwrite elements, and every
     * other reader of the field would see that change.
     */
    public static final int[] colorAttrs;
    public static final int[] textAttrs;
    public static final int[] buttonAttrs;
    public static final int[] chipAttrs;
    public static final int[] dialogAttrs;
    public static final int[] colorAttrs2;
    public static final int[] iconAttrs;
    public static final int[] switchAttrs;
    public static final int[] sliderAttrs;
    public static final int[] tabAttrs;
    public static final int[] toolbarAttrs;
    public static final int[] cardAttrs;
    public static final int[] searchAttrs;
    public static final int[] menuAttrs;
    public static final int[] pickerAttrs;
    public static final int[] stateAttrs;
    public static final int[] rangeAttrs;
    public static final int[] listAttrs;
    public static final int[] rippleAttrs;
    public static final int[] badgeAttrs;
    public static final int[] gridAttrs;
    public static final int[] chainAttrs;
    public static final int[] spinnerAttrs;
    public static final int[] snackbarAttrs;
    public static final int[] headerAttrs;
    public static final int[] layoutAttrs;
    public static final int[] motionAttrs;

    static {
        // 22 ids, with its three smaller values first and the larger ones after them, which keeps
        // the ascending order.
        colorAttrs = new int[]{16843039, 16843040, 16843840, 2130903113, 2130903127, 2130903128, 2130903129,
                2130903130, 2130903131, 2130903133, 2130903134, 2130903135, 2130903488, 2130903666, 2130903667, 2130903668,
                2130903771, 2130903773, 2130903774, 2130903777, 2130903844, 2130903847};
        // 42 ids; 2130903844 and 2130903847 in it also appear in colorAttrs, cardAttrs, stateAttrs
        // and layoutAttrs.
        textAttrs = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903185,
                2130903186, 2130903190, 2130903191, 2130903193, 2130903194, 2130903195, 2130903197, 2130903198, 2130903199,
                2130903200, 2130903201, 2130903202, 2130903203, 2130903208, 2130903209, 2130903210, 2130903212, 2130903222,
                2130903223, 2130903224, 2130903225, 2130903226, 2130903227, 2130903228, 2130903400, 2130903499, 2130903512,
                2130903516, 2130903826, 2130903844, 2130903847, 2130903854, 2130903997, 2130904007};
        buttonAttrs = new int[]{2130903184, 2130903204, 2130903205, 2130903206, 2130903842, 2130903862, 2130903863};
        chipAttrs = new int[]{2130903218, 2130903221};
        dialogAttrs = new int[]{2130903219, 2130903697, 2130903843};
        colorAttrs2 = new int[]{2130903125, 2130903126};
        // Repeats the first id of colorAttrs2 as a one-element array.
        iconAttrs = new int[]{2130903125};
        switchAttrs = new int[]{2130903557, 2130903644};
        sliderAttrs = new int[]{16843017, 16843264, 2130903485};
        tabAttrs = new int[]{2130903106, 2130903107, 2130903108, 2130903109};
        toolbarAttrs = new int[]{16843296, 2130903859, 2130903860};
        // 21 ids; 2130903113 and 2130903114 are shared with spinnerAttrs.
        cardAttrs = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903113, 2130903114,
                2130903312, 2130903383, 2130903511, 2130903513, 2130903514, 2130903515, 2130903517, 2130903518, 2130903826,
                2130903844, 2130903847, 2130903903, 2130903904};
        searchAttrs = new int[]{2130903183, 2130903842, 2130903863};
        menuAttrs = new int[]{2130903167, 2130903177, 2130904073};
        // Equals menuAttrs with its middle id 2130903177 left out.
        pickerAttrs = new int[]{2130903167, 2130904073};
        // Holds just the two ids that colorAttrs, textAttrs, cardAttrs and layoutAttrs all
        // contain.
        stateAttrs = new int[]{2130903844, 2130903847};
        rangeAttrs = new int[]{16843958, 16844159, 2130903643};
        // Differs from rangeAttrs only in its first id; both end with 16844159 and 2130903643.
        listAttrs = new int[]{16842804, 16844159, 2130903643};
        rippleAttrs = new int[]{2130903662, 2130903664, 2130903753, 2130903912, 2130904029};
        badgeAttrs = new int[]{2130903697};
        gridAttrs = new int[]{2130903132};
        // 10 ids running from 2130903307 to 2130903317, skipping 2130903312, which appears in
        // cardAttrs.
        chainAttrs = new int[]{2130903307, 2130903308, 2130903309, 2130903310, 2130903311, 2130903313, 2130903314,
                2130903315, 2130903316, 2130903317};
        spinnerAttrs = new int[]{16843039, 2130903074, 2130903090, 2130903110, 2130903113, 2130903114, 2130903383,
                2130903707};
        // 16 ids: twelve small values followed by four large ones.
        snackbarAttrs = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130903472, 2130903482, 2130903957, 2130904006};
        headerAttrs = new int[]{2130904001};
        // 67 ids, the longest array here, made mostly of runs of consecutive ids such as
        // 2130903143 through 2130903153.
        layoutAttrs = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903143,
                2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152,
                2130903153, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322, 2130903323, 2130903392, 2130903393,
                2130903394, 2130903395, 2130903396, 2130903397, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405,
                2130903406, 2130903407, 2130903410, 2130903494, 2130903495, 2130903496, 2130903497, 2130903502, 2130903503,
                2130903504, 2130903505, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903795, 2130903796,
                2130903797, 2130903804, 2130903805, 2130903806, 2130903844, 2130903847, 2130903888, 2130903889, 2130903890,
                2130903891, 2130903892, 2130903916, 2130903917, 2130903918};
        // Starts with 16842804, the same first id as textAttrs and listAttrs.
        motionAttrs = new int[]{16842804, 2130903398, 2130903399};
    }
}
