/*
 * Writes a selection into target when invoked. caseIndex 0 stores a new Custom built from
 * device.getFileId(), and any other index stores the device meta object itself. Either way the
 * previous value of target is replaced and Unit is returned.
 */
package app.ui.logger;

import app.report.SanpinCustomTemplateMeta;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetDeviceStateAction implements Function0 {
    public final int caseIndex;
    public final SanpinCustomTemplateMeta device;
    public final MutableState target;

    public SetDeviceStateAction(SanpinCustomTemplateMeta sanpinCustomTemplateMeta, MutableState mutableState, int i) {
        this.caseIndex = i;
        this.device = sanpinCustomTemplateMeta;
        this.target = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.target.setValue(new Custom(this.device.getFileId()));
                break;
            default:
                this.target.setValue(this.device);
                break;
        }
        return Unit.INSTANCE;
    }
}
