package app.compose.support;

import V.z0_2;

import Z.B_2;

public abstract class DefaultLocals {

    public static final B_2 defaults;

    static {
        z0_2 defaultFactory = new z0_2(29);
        defaults = new B_2(defaultFactory);
    }
}
