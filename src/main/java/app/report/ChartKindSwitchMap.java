/*
 * Builds an int table with one slot per ChartKind constant; if HUMIDITY is absent at run time the
 * NoSuchFieldError is swallowed and that slot stays 0.
 */
package app.report;

import app.chart.ChartKind;

public abstract class ChartKindSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[ChartKind.values().length];
        try {
            Object unused = ChartKind.HUMIDITY;
            iArr[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
