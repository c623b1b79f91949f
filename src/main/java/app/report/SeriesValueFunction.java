/*
 * Maps a row index to one column's display value. It reads the column at index from that DataRow
 * in series. If isOutOfRange rejects the reading for the device type and precision, it returns
 * NaN; otherwise it returns convertForDisplay of the reading.
 */
package app.report;

import app.device.DeviceType;
import app.util.CompatHelper;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class SeriesValueFunction implements Function1 {
    public final List series;
    public final int index;
    public final DeviceType threshold;
    public final int precision;

    public SeriesValueFunction(List list, int index, DeviceType deviceType, int precision) {
        this.series = list;
        this.index = index;
        this.threshold = deviceType;
        this.precision = precision;
    }

    public final Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        List<Number> list = (List) ((DataRow) this.series.get(intValue)).getVals();
        int i = this.index;
        // A negative, past-the-end or null column gives NaN here, which then goes to isOutOfRange
        // like any other reading.
        Number number = (i < 0 || i >= list.size() || list.get(i) == null) ? Double.valueOf(Double.NaN) : list.get(i);
        double doubleValue = number.doubleValue();
        DeviceType deviceType = this.threshold;
        return !CompatHelper.isOutOfRange(doubleValue, deviceType, this.precision) ? Double.valueOf(CompatHelper.convertForDisplay(number.doubleValue(), deviceType, this.precision)) : Double.valueOf(Double.NaN);
    }
}
