/*
 * Reads one numeric column from a DataRow as a double, and serves as the row lookup passed to
 * resolvePressure. The argument is a column index; a negative index, an index past the row's end,
 * or a null entry gives NaN. All six branches perform the same lookup, so variant only chooses
 * which identical branch runs.
 */
package app.report;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class SeriesValueAt implements Function1 {
    /**
     * Branch selector: values 0 to 4 have their own case and any other value uses the default, and
     * every branch reads the row identically.
     */
    public final int variant;
    public final DataRow series;

    public SeriesValueAt(DataRow dataRow, int variant) {
        this.variant = variant;
        this.series = dataRow;
    }

    public final Object invoke(Object obj) {
        int index;
        switch (this.variant) {
            case 0: {
                index = ((Number) obj).intValue();
                List<Number> list = (List) this.series.getVals();
                // Example: with vals [1013.2, null], index 0 gives 1013.2 and index 1 gives NaN,
                // as do index 2 and index -1; integer entries are widened with doubleValue before
                // boxing.
                return Double.valueOf(((index < 0 || index >= list.size() || list.get(index) == null) ? Double.valueOf(Double.NaN) : list.get(index)).doubleValue());
            }
            case 1: {
                index = ((Number) obj).intValue();
                List<Number> list = (List) this.series.getVals();
                return Double.valueOf(((index < 0 || index >= list.size() || list.get(index) == null) ? Double.valueOf(Double.NaN) : list.get(index)).doubleValue());
            }
            case 2: {
                index = ((Number) obj).intValue();
                List<Number> list = (List) this.series.getVals();
                return Double.valueOf(((index < 0 || index >= list.size() || list.get(index) == null) ? Double.valueOf(Double.NaN) : list.get(index)).doubleValue());
            }
            case 3: {
                index = ((Number) obj).intValue();
                List<Number> list = (List) this.series.getVals();
                return Double.valueOf(((index < 0 || index >= list.size() || list.get(index) == null) ? Double.valueOf(Double.NaN) : list.get(index)).doubleValue());
            }
            case 4: {
                index = ((Number) obj).intValue();
                List<Number> list = (List) this.series.getVals();
                return Double.valueOf(((index < 0 || index >= list.size() || list.get(index) == null) ? Double.valueOf(Double.NaN) : list.get(index)).doubleValue());
            }
            default: {
                index = ((Number) obj).intValue();
                List<Number> list = (List) this.series.getVals();
                return Double.valueOf(((index < 0 || index >= list.size() || list.get(index) == null) ? Double.valueOf(Double.NaN) : list.get(index)).doubleValue());
            }
        }
    }
}
