package app.chart2;

import app.core.LayoutStateHolder;

public final class EmitCollector implements n6.f {
    public final int kind;
    public final LayoutStateHolder pager;

    public EmitCollector(LayoutStateHolder layoutStateHolder, int kind) {
        this.kind = kind;
        this.pager = layoutStateHolder;
    }

    /**
     * Every emission calls launchUpdate. Kind 0 accepts any value. Other kinds require a non-null
     * Boolean, whose value is ignored.
     */
    @Override
    public final Object emit(Object obj, O5.d_2 continuation) {
        switch (this.kind) {
            case 0:
                this.pager.launchUpdate();
                return K5.G_2.a;
            default:
                ((Boolean) obj).booleanValue();
                this.pager.launchUpdate();
                return K5.G_2.a;
        }
    }
}
