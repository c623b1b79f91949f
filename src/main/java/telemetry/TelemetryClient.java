/*
 * Holds a static k named "ClientTelemetry.API", built once from a TelemetryClientBuilder and a
 * fresh e_2; the constructor forwards its arguments to f.
 */
package telemetry;

import H3.e_2;

import R.k;

import Z2.f;

import android.content.Context;

public final class TelemetryClient extends f {
    public static final k API;

    static {
        e_2 clientKey = new e_2();
        k api = new k("ClientTelemetry.API", new TelemetryClientBuilder(0), clientKey);
        API = api;
    }

    public TelemetryClient(Context context, k api, Z2.b_2 options, Z2.e_2 settings) {
        super(context, api, options, settings);
    }
}
