/*
 * Composable callback that holds three Function0 callbacks and hands them, with a fixed group key,
 * to either AuditActions (kind 0) or SelectionBar.show (any other kind).
 */
package app.verification;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;

import app.selection.SelectionBar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
public final class FeatureFlag implements Function2 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;
    public final Function0 third;

    public FeatureFlag(Function0 function0, Function0 function02, Function0 function03, int i, int kind) {
        this.kind = kind;
        this.first = function0;
        this.second = function02;
        this.third = function03;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0: {
                int groupKey = StateFactory.groupKey(391);
                AuditScreenKt.AuditActions(this.first, this.second, this.third, composer, groupKey);
                break;
            }
            default: {
                // Each branch passes its own constant to groupKey, 391 for kind 0 and 385 here.
                int groupKey = StateFactory.groupKey(385);
                SelectionBar.show(this.first, this.second, this.third, composer, groupKey);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
