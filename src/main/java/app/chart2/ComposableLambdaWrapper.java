/*
 * Wraps four screen calls behind one two-argument callable whose kind picks the target: 0 calls
 * ChartScreen.renderChart, 1 calls V.L_2.a, 2 calls O3_2.a, and any other value calls
 * UiComponentsKt.settingToggle. The three Object fields change meaning with kind and are cast back
 * in invoke, so the stored types must match what that branch expects. Each branch forwards both
 * booleans, changedBits with its lowest bit set, and defaultBits unchanged.
 */
package app.chart2;

import V.M3_2;
import V.O3_2;

import java.util.Set;

import app.ui3.UiComponentsKt;

public final class ComposableLambdaWrapper implements Y5.e_2 {
    public final int kind;
    /**
     * Holds the ChartState for kind 0, the onChange callback for kinds 1 and 2, and the label
     * String for kind 3.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flagA;
    public final boolean flagB;
    public final int changedBits;
    public final int defaultBits;

    /**
     * Stores kind as given rather than fixing it; with 1 or 2 the casts in invoke line up, while 0
     * would cast onChange to ChartState and 3 would cast it to String, and either cast would fail.
     */
    public ComposableLambdaWrapper(boolean flagA, Y5.c_2 onChange, n0.r_2 modifier, boolean flagB, Object extra, int changedBits, int defaultBits, int kind) {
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
                Z.s_2 composer = (Z.s_2) obj;
                ((Integer) obj2).getClass();
                ChartState chartState = (ChartState) this.first;
                n0.r_2 modifier = (n0.r_2) this.second;
                Set set = (Set) this.third;
                boolean firstFlag = this.flagA;
                boolean secondFlag = this.flagB;
                // OR-ing 1 sets the lowest bit before O sees it, e.g. changedBits 4 becomes 5 and
                // 5 stays 5.
                int changed = Z.i_2.O(this.changedBits | 1);
                int defaults = this.defaultBits;
                ChartScreen.renderChart(chartState, modifier, set, firstFlag, secondFlag, composer, changed, defaults);
                break;
            }
            case 1: {
                final Y5.c_2 onChange = (Y5.c_2) this.first;
                final n0.r_2 modifier = (n0.r_2) this.second;
                final V.G_2 style = (V.G_2) this.third;
                final boolean firstFlag = this.flagA;
                final boolean secondFlag = this.flagB;
                int changed = Z.i_2.O(this.changedBits | 1);
                int defaults = this.defaultBits;
                // Kinds 1 and 2 differ only in casting third to V.G_2 or M3_2 and in the function
                // they call; the argument order is the same.
                V.L_2.a(firstFlag, onChange, modifier, secondFlag, style, (Z.s_2) obj, changed, defaults);
                break;
            }
            case 2: {
                final Y5.c_2 onChange = (Y5.c_2) this.first;
                final n0.r_2 modifier = (n0.r_2) this.second;
                final M3_2 style = (M3_2) this.third;
                final boolean firstFlag = this.flagA;
                final boolean secondFlag = this.flagB;
                int changed = Z.i_2.O(this.changedBits | 1);
                int defaults = this.defaultBits;
                O3_2.a(firstFlag, onChange, modifier, secondFlag, style, (Z.s_2) obj, changed, defaults);
                break;
            }
            default: {
                Z.s_2 composer = (Z.s_2) obj;
                ((Integer) obj2).getClass();
                // Here second is read as the callback and first as the label, matching the kind-3
                // constructor, which stores onChange in second, unlike the eight-argument
                // constructor that stores it in first.
                UiComponentsKt.settingToggle((String) this.first, this.flagA, (Y5.c_2) this.second, this.flagB, (String) this.third, composer, Z.i_2.O(this.changedBits | 1), this.defaultBits);
                break;
            }
        }
        return K5.G_2.a;
    }

    public ComposableLambdaWrapper(ChartState chartState, n0.r_2 modifier, Set set, boolean flagA, boolean flagB, int changedBits, int defaultBits) {
        this.kind = 0;
        this.first = chartState;
        this.second = modifier;
        this.third = set;
        this.flagA = flagA;
        this.flagB = flagB;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    public ComposableLambdaWrapper(String label, boolean flagA, Y5.c_2 onChange, boolean flagB, String description, int changedBits, int defaultBits) {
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
