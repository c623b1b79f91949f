/*
 * Binder service client for the IClientTelemetryService interface. The constructor passes 270 and
 * the callbacks to the base class. The overrides supply the descriptor, the start action, a fixed
 * int, an empty bundle and a proxy for the bound binder.
 */
package telemetry;

import B6.h_2;

import app.http.k;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import b3.j_2;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a_2 {
    public final j_2 options;

    public TelemetryServiceClient(Context context, Looper looper, h_2 clientSettings, j_2 options, k connectionCallbacks, k connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    public final int i() {
        return 203400000;
    }

    @Override
    public final IInterface n(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A local interface is reused only when it is already a TelemetryServiceProxy. Otherwise
        // the binder is wrapped in a new proxy with the same descriptor that r returns.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return localInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) localInterface : new TelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override
    public final Y2.d_2[] o() {
        return k3.c_2.b;
    }

    @Override
    public final Bundle p() {
        // This dereferences options, so null options fail here; nothing from options goes into the
        // returned bundle.
        this.options.getClass();
        return new Bundle();
    }

    @Override
    public final String r() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String s() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean t() {
        return true;
    }
}
