/*
 * Disposes a ScopeHolder by passing false to its handler's e, then to its holder's f, in that
 * order.
 */
package app.compose.support;

public final class PairReleaser {

    public final ScopeHolder owner;

    public PairReleaser(e2.c_2 pair, ScopeHolder owner) {
        this.owner = owner;
    }

    public final void dispose() {
        ScopeHolder scopeHolder = this.owner;
        scopeHolder.handler.e(false);
        scopeHolder.holder.f(false);
    }
}
