/*
 * Wraps a binder and its descriptor, passing both unchanged to k3.a_2.
 */
package telemetry;

import android.os.IBinder;

public final class TelemetryServiceProxy extends k3.a_2 {
    public TelemetryServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
