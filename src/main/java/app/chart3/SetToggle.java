/*
 * A Function1 callback that removes or adds a fixed integer in the repository's logger list,
 * treated as a SnapshotStateList, so Compose readers of that list see the change.
 */
package app.chart3;

import kotlin.Unit;
import config.ecl.EclConfigRepository;

public final class SetToggle implements kotlin.jvm.functions.Function1 {
    public final boolean removeFlag;
    public final EclConfigRepository stateHolder;
    public final int value;

    public SetToggle(boolean z, EclConfigRepository eclConfigRepository, int i) {
        this.removeFlag = z;
        this.stateHolder = eclConfigRepository;
        this.value = i;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        // Integer.valueOf selects remove(Object), which drops the first equal element rather than
        // the element at that index; add appends, so repeats can build up.
        if (this.removeFlag) {
            ((androidx.compose.runtime.snapshots.SnapshotStateList) this.stateHolder.logger).remove(Integer.valueOf(this.value));
        } else {
            ((androidx.compose.runtime.snapshots.SnapshotStateList) this.stateHolder.logger).add(Integer.valueOf(this.value));
        }
        return Unit.INSTANCE;
    }
}
