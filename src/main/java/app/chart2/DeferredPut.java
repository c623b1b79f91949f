/*
 * Zero-argument action built in one of two forms: kind 0 writes a value into a snapshot state map,
 * and kind 1 runs a callback under a condition; both return Unit.
 */
package app.chart2;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
public final class DeferredPut implements Function0 {
    public final int kind;
    public final Object target;
    public final int index;
    public final boolean checked;

    public DeferredPut(boolean checked, int index, Function0 callback) {
        this.kind = 1;
        this.index = index;
        this.checked = checked;
        this.target = callback;
    }

    public DeferredPut(androidx.compose.runtime.snapshots.SnapshotStateMap store, int index, boolean checked) {
        this.kind = 0;
        this.target = store;
        this.index = index;
        this.checked = checked;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((androidx.compose.runtime.snapshots.SnapshotStateMap) this.target).put(this.index, !this.checked);
                return Unit.INSTANCE;
            default:
                Function0 callback = (Function0) this.target;
                // Runs the callback only when index is positive and checked is true; index 0 or
                // checked false does nothing.
                if (this.index > 0 && this.checked) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
