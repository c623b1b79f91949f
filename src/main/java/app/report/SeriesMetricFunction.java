/*
 * Computes derived humidity metrics for chart rows, with a device type fixed at construction.
 * invoke takes a row index into series and reads temperature and relative humidity from that
 * DataRow at the columns held in indices. Variants 1 and 3 return absolute humidity; every other
 * variant returns dew point. Each branch returns NaN when a reading is missing or not finite, or
 * out of range for the device type. Dew point is also NaN when no pressure can be resolved.
 */
package app.report;

import app.device.DeviceType;
import app.util.CompatHelper;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class SeriesMetricFunction implements Function1<Object, Double> {
    public final int variant;
    public final List series;
    public final DerivedHygroConfig indices;
    /**
     * Device type passed to every isOutOfRange call; it stays fixed for the life of this function.
     */
    public final DeviceType threshold;

    public SeriesMetricFunction(List list, DerivedHygroConfig derivedHygroConfig, DeviceType deviceType, int variant) {
        this.variant = variant;
        this.series = list;
        this.indices = derivedHygroConfig;
        this.threshold = deviceType;
    }

    public final Double invoke(Object obj) {
        int variant = this.variant;
        // The argument must be a Number; it is truncated to an int row index, and an index outside
        // series throws from List.get rather than yielding NaN.
        int intValue = ((Number) obj).intValue();
        switch (variant) {
            case 0: {
                DataRow dataRow = (DataRow) this.series.get(intValue);
                List<Number> list = (List) dataRow.getVals();
                DerivedHygroConfig derivedHygroConfig = this.indices;
                int tempIdx = derivedHygroConfig.tempRawIdx;
                // A column index that is negative, past the row's end, or pointing at null gives
                // NaN for that reading; for example vals [21.5] with rhRawIdx 1 gives a NaN
                // humidity.
                Number number = (tempIdx < 0 || tempIdx >= list.size() || list.get(tempIdx) == null) ? Double.valueOf(Double.NaN) : list.get(tempIdx);
                List<Number> rhList = (List) dataRow.getVals();
                int rhIdx = derivedHygroConfig.rhRawIdx;
                Number rhNumber = (rhIdx < 0 || rhIdx >= rhList.size() || rhList.get(rhIdx) == null) ? Double.valueOf(Double.NaN) : rhList.get(rhIdx);
                double doubleValue = number.doubleValue();
                double rhValue = rhNumber.doubleValue();
                // The <= tests are false for infinities and for NaN, so a missing or non-finite
                // reading falls through to the NaN at the end before CompatHelper is consulted.
                if (Math.abs(doubleValue) <= Double.MAX_VALUE && Math.abs(rhValue) <= Double.MAX_VALUE) {
                    DeviceType deviceType = this.threshold;
                    // Both readings are checked against the device type with precision 0; if
                    // either one is out of range, the metric is skipped.
                    if (!CompatHelper.isOutOfRange(doubleValue, deviceType, 0) && !CompatHelper.isOutOfRange(rhValue, deviceType, 0)) {
                        // resolvePressure gets indices plus a SeriesValueAt that reads values from
                        // this row; null means no pressure, so dew point is NaN.
                        Double resolvePressure = ChartRenderer.resolvePressure(derivedHygroConfig, new SeriesValueAt(dataRow, 1));
                        return resolvePressure != null ? Double.valueOf(ChartRenderer.dewPoint(number.doubleValue(), rhNumber.doubleValue(), resolvePressure.doubleValue())) : Double.valueOf(Double.NaN);
                    }
                }
                return Double.valueOf(Double.NaN);
            }
            case 1: {
                DataRow dataRow = (DataRow) this.series.get(intValue);
                List<Number> list = (List) dataRow.getVals();
                DerivedHygroConfig derivedHygroConfig = this.indices;
                int tempIdx = derivedHygroConfig.tempRawIdx;
                Number number = (tempIdx < 0 || tempIdx >= list.size() || list.get(tempIdx) == null) ? Double.valueOf(Double.NaN) : list.get(tempIdx);
                List<Number> rhList = (List) dataRow.getVals();
                int rhIdx = derivedHygroConfig.rhRawIdx;
                Number rhNumber = (rhIdx < 0 || rhIdx >= rhList.size() || rhList.get(rhIdx) == null) ? Double.valueOf(Double.NaN) : rhList.get(rhIdx);
                double doubleValue = number.doubleValue();
                double rhValue = rhNumber.doubleValue();
                if (Math.abs(doubleValue) <= Double.MAX_VALUE && Math.abs(rhValue) <= Double.MAX_VALUE) {
                    DeviceType deviceType = this.threshold;
                    if (!CompatHelper.isOutOfRange(doubleValue, deviceType, 0) && !CompatHelper.isOutOfRange(rhValue, deviceType, 0)) {
                        // Absolute humidity uses only temperature and humidity, so no pressure
                        // lookup is made; with vals [21.5, 40.0], tempRawIdx 0 and rhRawIdx 1 the
                        // result is absoluteHumidity(21.5, 40.0).
                        return Double.valueOf(ChartRenderer.absoluteHumidity(number.doubleValue(), rhNumber.doubleValue()));
                    }
                }
                return Double.valueOf(Double.NaN);
            }
            case 2: {
                DataRow dataRow = (DataRow) this.series.get(intValue);
                List<Number> list = (List) dataRow.getVals();
                DerivedHygroConfig derivedHygroConfig = this.indices;
                int tempIdx = derivedHygroConfig.tempRawIdx;
                Number number = (tempIdx < 0 || tempIdx >= list.size() || list.get(tempIdx) == null) ? Double.valueOf(Double.NaN) : list.get(tempIdx);
                List<Number> rhList = (List) dataRow.getVals();
                int rhIdx = derivedHygroConfig.rhRawIdx;
                Number rhNumber = (rhIdx < 0 || rhIdx >= rhList.size() || rhList.get(rhIdx) == null) ? Double.valueOf(Double.NaN) : rhList.get(rhIdx);
                double doubleValue = number.doubleValue();
                double rhValue = rhNumber.doubleValue();
                if (Math.abs(doubleValue) <= Double.MAX_VALUE && Math.abs(rhValue) <= Double.MAX_VALUE) {
                    DeviceType deviceType = this.threshold;
                    if (!CompatHelper.isOutOfRange(doubleValue, deviceType, 0) && !CompatHelper.isOutOfRange(rhValue, deviceType, 0)) {
                        // Same dew point path as case 0. The SeriesValueAt variant differs, but
                        // every SeriesValueAt branch reads the row the same way, so the lookup
                        // gives the same values.
                        Double resolvePressure = ChartRenderer.resolvePressure(derivedHygroConfig, new SeriesValueAt(dataRow, 0));
                        return resolvePressure != null ? Double.valueOf(ChartRenderer.dewPoint(number.doubleValue(), rhNumber.doubleValue(), resolvePressure.doubleValue())) : Double.valueOf(Double.NaN);
                    }
                }
                return Double.valueOf(Double.NaN);
            }
            case 3: {
                DataRow dataRow = (DataRow) this.series.get(intValue);
                List<Number> list = (List) dataRow.getVals();
                DerivedHygroConfig derivedHygroConfig = this.indices;
                int tempIdx = derivedHygroConfig.tempRawIdx;
                Number number = (tempIdx < 0 || tempIdx >= list.size() || list.get(tempIdx) == null) ? Double.valueOf(Double.NaN) : list.get(tempIdx);
                List<Number> rhList = (List) dataRow.getVals();
                int rhIdx = derivedHygroConfig.rhRawIdx;
                Number rhNumber = (rhIdx < 0 || rhIdx >= rhList.size() || rhList.get(rhIdx) == null) ? Double.valueOf(Double.NaN) : rhList.get(rhIdx);
                double doubleValue = number.doubleValue();
                double rhValue = rhNumber.doubleValue();
                if (Math.abs(doubleValue) <= Double.MAX_VALUE && Math.abs(rhValue) <= Double.MAX_VALUE) {
                    DeviceType deviceType = this.threshold;
                    if (!CompatHelper.isOutOfRange(doubleValue, deviceType, 0) && !CompatHelper.isOutOfRange(rhValue, deviceType, 0)) {
                        // Same absolute humidity path as case 1, giving the same result for the
                        // same row and indices.
                        return Double.valueOf(ChartRenderer.absoluteHumidity(number.doubleValue(), rhNumber.doubleValue()));
                    }
                }
                return Double.valueOf(Double.NaN);
            }
            default: {
                DataRow dataRow = (DataRow) this.series.get(intValue);
                List<Number> list = (List) dataRow.getVals();
                DerivedHygroConfig derivedHygroConfig = this.indices;
                int tempIdx = derivedHygroConfig.tempRawIdx;
                Number number = (tempIdx < 0 || tempIdx >= list.size() || list.get(tempIdx) == null) ? Double.valueOf(Double.NaN) : list.get(tempIdx);
                List<Number> rhList = (List) dataRow.getVals();
                int rhIdx = derivedHygroConfig.rhRawIdx;
                Number rhNumber = (rhIdx < 0 || rhIdx >= rhList.size() || rhList.get(rhIdx) == null) ? Double.valueOf(Double.NaN) : rhList.get(rhIdx);
                double doubleValue = number.doubleValue();
                double rhValue = rhNumber.doubleValue();
                if (Math.abs(doubleValue) <= Double.MAX_VALUE && Math.abs(rhValue) <= Double.MAX_VALUE) {
                    DeviceType deviceType = this.threshold;
                    if (!CompatHelper.isOutOfRange(doubleValue, deviceType, 0) && !CompatHelper.isOutOfRange(rhValue, deviceType, 0)) {
                        // Any variant other than 0 to 3 lands here and gives dew point, as cases 0
                        // and 2 do; a new absolute-humidity variant would need its own case.
                        Double resolvePressure = ChartRenderer.resolvePressure(derivedHygroConfig, new SeriesValueAt(dataRow, 3));
                        return resolvePressure != null ? Double.valueOf(ChartRenderer.dewPoint(number.doubleValue(), rhNumber.doubleValue(), resolvePressure.doubleValue())) : Double.valueOf(Double.NaN);
                    }
                }
                // Reached for a missing, non-finite or out-of-range reading; NaN marks the row as
                // having no value for this metric.
                return Double.valueOf(Double.NaN);
            }
        }
    }
}
