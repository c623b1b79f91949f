/*
 * Maps a raw Integer sample to the absolute distance between element 1 of its converted reading
 * and a fixed target, converting with the stored time and axis.
 */
package app.report;

import app.device.SensorType;
import app.util.ProtocolUtils;

public final class AbsoluteDeviationFn implements kotlin.jvm.functions.Function1 {
    public final int $absoluteTime;
    public final SensorType $axis;
    public final double $target;

    public AbsoluteDeviationFn(int i, SensorType axis, double d) {
        this.$absoluteTime = i;
        this.$axis = axis;
        this.$target = d;
    }

    @Override
    public final Object invoke(Object obj) {
        double[] convertSensorReadings = ProtocolUtils.convertSensorReadings(this.$absoluteTime, (Integer) obj, this.$axis);
        // E.g. element 1 of 3.5 against a target of 5.0 gives 1.5, since the sign is dropped.
        return Double.valueOf(Math.abs(convertSensorReadings[1] - this.$target));
    }
}
