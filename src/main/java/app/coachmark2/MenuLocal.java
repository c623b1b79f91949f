package app.coachmark2;

import Z.W0_2;

public abstract class MenuLocal {
    /**
     * Built once in the static initializer and shared by every reader.
     */
    public static final W0_2 menuCache;

    static {
        d.h_2 defaultFactory = new d.h_2(24);
        menuCache = new W0_2(defaultFactory);
    }
}
