/*
 * Flow collector whose emit asks the LayoutStateHolder to launch an update and then returns Unit.
 * Kind 0 ignores the emitted value; any other kind first unboxes it as Boolean, so a null or
 * non-Boolean value throws before the update is launched.
 */
package app.chart2;

import app.core.LayoutStateHolder;

public final class EmitCollector implements kotlinx.coroutines.flow.FlowCollector<Object> {
    public final int kind;
    public final LayoutStateHolder pager;

    public EmitCollector(LayoutStateHolder layoutStateHolder, int kind) {
        this.kind = kind;
        this.pager = layoutStateHolder;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        switch (this.kind) {
            case 0:
                this.pager.launchUpdate();
                return kotlin.Unit.INSTANCE;
            default:
                ((Boolean) obj).booleanValue();
                this.pager.launchUpdate();
                return kotlin.Unit.INSTANCE;
        }
    }
}
