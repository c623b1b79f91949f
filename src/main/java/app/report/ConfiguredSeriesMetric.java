/*
 * Computes a derived humidity metric for one chart row. Given a row index into series, invoke
 * reads temperature and relative humidity from that DataRow at the columns held in indices. It
 * returns dew point for variant 0 and absolute humidity for any other variant. The device type is
 * read from config on every call. Bad readings and a missing pressure give NaN; only a non-Number
 * argument or a row index outside series makes it throw.
 */
package app.report;

import app.device.DeviceType;
import app.session.SessionSummary;
import app.util.CompatHelper;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class ConfiguredSeriesMetric implements Function1 {
    public final int variant;
    public final List series;
    public final DerivedHygroConfig indices;
    public final SessionSummary config;

    public ConfiguredSeriesMetric(List list, DerivedHygroConfig derivedHygroConfig, SessionSummary sessionSummary, int variant) {
        this.variant = variant;
        this.series = list;
        this.indices = derivedHygroConfig;
        this.config = sessionSummary;
    }

    /**
     * Takes the row index as a Number; a column index that is negative, past the end of the row,
     * or pointing at null yields a NaN reading.
     */
    public final Object invoke(Object obj) {
        DeviceType deviceType;
        switch (this.variant) {
            case 0: {
                deviceType = this.config.getDeviceType();
                DataRow dataRow = (DataRow) this.series.get(((Number) obj).intValue());
                List<Number> list = (List) dataRow.getVals();
                DerivedHygroConfig derivedHygroConfig = this.indices;
                int tempIdx = derivedHygroConfig.tempRawIdx;
                Number number = (tempIdx < 0 || tempIdx >= list.size() || list.get(tempIdx) == null) ? Double.valueOf(Double.NaN) : list.get(tempIdx);
                List<Number> rhList = (List) dataRow.getVals();
                int rhIdx = derivedHygroConfig.rhRawIdx;
                Number rhNumber = (rhIdx < 0 || rhIdx >= rhList.size() || rhList.get(rhIdx) == null) ? Double.valueOf(Double.NaN) : rhList.get(rhIdx);
                double doubleValue = number.doubleValue();
                double rhValue = rhNumber.doubleValue();
                // The > tests reject only infinities, because any comparison with NaN is false; a
                // missing reading therefore gets past them and reaches isOutOfRange, which judges
                // it against the device type with precision 0.
                if (Math.abs(doubleValue) > Double.MAX_VALUE || Math.abs(rhValue) > Double.MAX_VALUE || CompatHelper.isOutOfRange(doubleValue, deviceType, 0) || CompatHelper.isOutOfRange(rhValue, deviceType, 0)) {
                    return Double.valueOf(Double.NaN);
                }
                // Pressure is resolved from indices with a SeriesValueAt over the same row; a null
                // result means no pressure is available, so the metric becomes NaN.
                Double resolvePressure = ChartRenderer.resolvePressure(derivedHygroConfig, new SeriesValueAt(dataRow, 2));
                return resolvePressure != null ? Double.valueOf(ChartRenderer.dewPoint(number.doubleValue(), rhNumber.doubleValue(), resolvePressure.doubleValue())) : Double.valueOf(Double.NaN);
            }
            default: {
                deviceType = this.config.getDeviceType();
                DataRow dataRow = (DataRow) this.series.get(((Number) obj).intValue());
                List<Number> list = (List) dataRow.getVals();
                DerivedHygroConfig derivedHygroConfig = this.indices;
                int tempIdx = derivedHygroConfig.tempRawIdx;
                Number number = (tempIdx < 0 || tempIdx >= list.size() || list.get(tempIdx) == null) ? Double.valueOf(Double.NaN) : list.get(tempIdx);
                List<Number> rhList = (List) dataRow.getVals();
                int rhIdx = derivedHygroConfig.rhRawIdx;
                Number rhNumber = (rhIdx < 0 || rhIdx >= rhList.size() || rhList.get(rhIdx) == null) ? Double.valueOf(Double.NaN) : rhList.get(rhIdx);
                double doubleValue = number.doubleValue();
                double rhValue = rhNumber.doubleValue();
                if (Math.abs(doubleValue) > Double.MAX_VALUE || Math.abs(rhValue) > Double.MAX_VALUE || CompatHelper.isOutOfRange(doubleValue, deviceType, 0) || CompatHelper.isOutOfRange(rhValue, deviceType, 0)) {
                    return Double.valueOf(Double.NaN);
                }
                // Absolute humidity needs no pressure, so this branch never calls resolvePressure.
                return Double.valueOf(ChartRenderer.absoluteHumidity(number.doubleValue(), rhNumber.doubleValue()));
            }
        }
    }
}
