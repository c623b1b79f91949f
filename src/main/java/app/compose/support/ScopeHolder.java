/*
 * Holds a handler and a holder, both built around this instance, plus a replaceable callback.
 */
package app.compose.support;

public final class ScopeHolder {

    public final b2.f handler = new b2.f(this, 2);
    public final e.a_2 holder;
    public kotlin.jvm.functions.Function0 callback;

    public ScopeHolder(b_2 item) {
        this.holder = new e.a_2(this, item);
    }
}
