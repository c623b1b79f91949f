package app.compose.support;

import Z.B_2;

public abstract class EmptyLocals {
    public static final B_2 empty = new B_2(new LambdaDispatcher(0));
}
