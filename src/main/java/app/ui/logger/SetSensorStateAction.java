/*
 * Writes a selection into target when invoked. caseIndex 0 stores a new Builtin built from
 * sensor.getId(), and any other index stores the threshold template itself. Either way the
 * previous value of target is replaced and Unit is returned.
 */
package app.ui.logger;

import app.report.SanpinThresholdTemplate;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetSensorStateAction implements Function0 {
    public final int caseIndex;
    public final SanpinThresholdTemplate sensor;
    public final MutableState target;

    public SetSensorStateAction(SanpinThresholdTemplate sanpinThresholdTemplate, MutableState mutableState, int i) {
        this.caseIndex = i;
        this.sensor = sanpinThresholdTemplate;
        this.target = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.target.setValue(new Builtin(this.sensor.getId()));
                break;
            default:
                this.target.setValue(this.sensor);
                break;
        }
        return Unit.INSTANCE;
    }
}
