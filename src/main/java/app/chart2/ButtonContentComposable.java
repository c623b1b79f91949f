/*
 * Packs one of two screen pieces into a single two-argument callable, picked by kind: the
 * four-argument constructor sets kind 0 and the five-argument one sets kind 1. For kind 0, invoke
 * shows SharedUtils.showToggleRow gated by enabled, with a DeviceStatusContent built from the same
 * four stored values as its content; for kind 1 it passes those values to
 * ChartScreen.renderRecordingDialog.
 */
package app.chart2;

import B.M0_2;

import app.callback.SharedUtils;

import components.DeviceStatusContent;

import app.device.DeviceStatus;

public final class ButtonContentComposable implements Y5.e_2 {
    public final int kind;
    public final DeviceStatus onClick;
    public final boolean enabled;
    public final Y5.a_2 first;
    public final Y5.a_2 second;

    public ButtonContentComposable(DeviceStatus onClick, boolean enabled, Y5.a_2 first, Y5.a_2 second, int unused) {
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
                Z.s_2 composer = (Z.s_2) obj;
                int changed = ((Integer) obj2).intValue();
                // T gets the lowest bit of changed and a flag that is false only when the low two
                // bits are exactly 2 (changed 6 gives false, 7 gives true); when T returns false,
                // W runs instead of the toggle row.
                if (composer.T(changed & 1, (changed & 3) != 2)) {
                    SharedUtils.showToggleRow(this.enabled, M0_2.r(n0.o_2.a, 560, 600), 0.0f, h0.j_2.c(-632682084, new DeviceStatusContent(this.onClick, this.enabled, this.first, this.second, 2), composer), composer, 3120);
                } else {
                    composer.W();
                }
                break;
            default:
                Z.s_2 composer2 = (Z.s_2) obj;
                ((Integer) obj2).getClass();
                // The Integer argument is cast but its value is not read here, so a null or
                // non-Integer second argument throws before the dialog call.
                ChartScreen.renderRecordingDialog(this.onClick, this.enabled, this.first, this.second, composer2, Z.i_2.O(385));
                break;
        }
        return K5.G_2.a;
    }

    public ButtonContentComposable(boolean enabled, DeviceStatus deviceStatus, Y5.a_2 first, Y5.a_2 second) {
        this.kind = 0;
        this.enabled = enabled;
        this.onClick = deviceStatus;
        this.first = first;
        this.second = second;
    }
}
