/*
 * Item-content callback for a lazy list: for each index it fetches the AuditEntry from the
 * captured list and draws it in an iconRow whose content is a DelegatedLambda of kind 0.
 */
package app.verification;

import K5.Unit;

import app.audit.AuditEntry;

import app.dialogs.Composer;

import app.flow.LazyItemScope;

import app.ui3.UiComponentsKt;

import h0.ComposableLambdas;

import java.util.List;

import Y5.QuadFunction;

public final class ItemLambda implements QuadFunction {
    public final List items;

    public ItemLambda(List list) {
        this.items = list;
    }

    @Override // Y5.QuadFunction
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int flags = ((Number) obj4).intValue();
        // When the caller left these change bits unset, they are filled from the composer: 4 or 2
        // for the scope, 32 or 16 for the index.
        if ((flags & 6) == 0) {
            flags |= composer.changed(lazyItemScope) ? 4 : 2;
        }
        if ((flags & 48) == 0) {
            flags |= composer.changed(index) ? 32 : 16;
        }
        if (composer.shouldExecute(flags & 1, (flags & 147) != 146)) {
            AuditEntry auditEntry = (AuditEntry) this.items.get(index);
            composer.startReplaceableGroup(103100118);
            // With flags 36, ((36 & 126) >> 3) & 14 is 4, so 388 is passed.
            UiComponentsKt.iconRow(index, (((flags & 126) >> 3) & 14) | 384, composer, ComposableLambdas.composableLambda(-661688076, new DelegatedLambda(auditEntry, 0), composer), null);
            composer.endGroup(false);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
