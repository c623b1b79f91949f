package app.chart2;

import V.M3_2;
import V.O3_2;

import java.util.Set;

import app.ui3.UiComponentsKt;

/**
 * One wrapper serves four composables, and the meaning of first, second and third depends on kind.
 * Kind 0 holds state, modifier and set. Kinds 1 and 2 hold a callback, modifier and style. Kind 3
 * holds a label, callback and description.
 */
public final class ComposableLambdaWrapper implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flagA;
    public final boolean flagB;
    public final int changedBits;
    public final int defaultBits;

    /**
     * Only this constructor produces kinds 1 and 2. The type of the third slot must match the
     * kind, or the cast during composition throws ClassCastException.
     */
    public ComposableLambdaWrapper(boolean flagA, kotlin.jvm.functions.Function1 onChange, androidx.compose.ui.Modifier modifier, boolean flagB, Object extra, int changedBits, int defaultBits, int kind) {
        this.kind = kind;
        this.flagA = flagA;
        this.first = onChange;
        this.second = modifier;
        this.flagB = flagB;
        this.third = extra;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                ChartState chartState = (ChartState) this.first;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.second;
                Set set = (Set) this.third;
                boolean firstFlag = this.flagA;
                boolean secondFlag = this.flagB;
                // Every kind sets the lowest changed bit before forwarding.
                int changed = app.dialogs.StateFactory.updateChangedFlags(this.changedBits | 1);
                int defaults = this.defaultBits;
                ChartScreen.renderChart(chartState, modifier, set, firstFlag, secondFlag, composer, changed, defaults);
                break;
            }
            case 1: {
                final kotlin.jvm.functions.Function1 onChange = (kotlin.jvm.functions.Function1) this.first;
                final androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.second;
                final V.G_2 style = (V.G_2) this.third;
                final boolean firstFlag = this.flagA;
                final boolean secondFlag = this.flagB;
                int changed = app.dialogs.StateFactory.updateChangedFlags(this.changedBits | 1);
                int defaults = this.defaultBits;
                V.L_2.a(firstFlag, onChange, modifier, secondFlag, style, (androidx.compose.runtime.Composer) obj, changed, defaults);
                break;
            }
            case 2: {
                final kotlin.jvm.functions.Function1 onChange = (kotlin.jvm.functions.Function1) this.first;
                final androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.second;
                final M3_2 style = (M3_2) this.third;
                final boolean firstFlag = this.flagA;
                final boolean secondFlag = this.flagB;
                int changed = app.dialogs.StateFactory.updateChangedFlags(this.changedBits | 1);
                int defaults = this.defaultBits;
                O3_2.a(firstFlag, onChange, modifier, secondFlag, style, (androidx.compose.runtime.Composer) obj, changed, defaults);
                break;
            }
            // Any kind other than 0, 1 or 2 renders the setting toggle.
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // In this kind second holds the callback rather than a modifier.
                UiComponentsKt.settingToggle((String) this.first, this.flagA, (kotlin.jvm.functions.Function1) this.second, this.flagB, (String) this.third, composer, app.dialogs.StateFactory.updateChangedFlags(this.changedBits | 1), this.defaultBits);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public ComposableLambdaWrapper(ChartState chartState, androidx.compose.ui.Modifier modifier, Set set, boolean flagA, boolean flagB, int changedBits, int defaultBits) {
        this.kind = 0;
        this.first = chartState;
        this.second = modifier;
        this.third = set;
        this.flagA = flagA;
        this.flagB = flagB;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    public ComposableLambdaWrapper(String label, boolean flagA, kotlin.jvm.functions.Function1 onChange, boolean flagB, String description, int changedBits, int defaultBits) {
        this.kind = 3;
        this.first = label;
        this.flagA = flagA;
        this.second = onChange;
        this.flagB = flagB;
        this.third = description;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }
}
