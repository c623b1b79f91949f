package app.chart2;

import app.callback.SharedUtils;

import components.DeviceStatusContent;

import app.device.DeviceStatus;

/**
 * The kind picks the content: 0 shows a toggle row and 1 shows the recording dialog. The two
 * constructors take onClick and enabled in opposite order.
 */
public final class ButtonContentComposable implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final DeviceStatus onClick;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 first;
    public final kotlin.jvm.functions.Function0 second;

    public ButtonContentComposable(DeviceStatus onClick, boolean enabled, kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function0 second, int unused) {
        this.kind = 1;
        this.onClick = onClick;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = ((Integer) obj2).intValue();
                // The row is emitted only when this check on the changed bits passes.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    SharedUtils.showToggleRow(this.enabled, B.M0_2.r(androidx.compose.ui.Modifier.Companion, 560, 600), 0.0f, lambdas.ComposableLambdas.remember(-632682084, new DeviceStatusContent(this.onClick, this.enabled, this.first, this.second, 2), composer), composer, 3120);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // Kind 1 forwards a fixed changed value, whatever the caller passed.
                ChartScreen.renderRecordingDialog(this.onClick, this.enabled, this.first, this.second, composer2, app.dialogs.StateFactory.updateChangedFlags(385));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    public ButtonContentComposable(boolean enabled, DeviceStatus deviceStatus, kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function0 second) {
        this.kind = 0;
        this.enabled = enabled;
        this.onClick = deviceStatus;
        this.first = first;
        this.second = second;
    }
}
