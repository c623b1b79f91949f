/*
 * okhttp Task that sends one WINDOW_UPDATE frame, granting increment more bytes of flow-control
 * window for streamId; in HTTP/2, stream 0 is the connection-level window. An IOException closes
 * the connection with PROTOCOL_ERROR. The task returns -1L in both cases, so it is not
 * rescheduled.
 */
package http2;

import java.io.IOException;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class WindowUpdateTask extends Task {
    public final Http2Connection connection;
    public final long increment;
    public final int streamId;

    public WindowUpdateTask(String name, Http2Connection http2Connection, int streamId, long increment) {
        super(name, true);
        this.connection = http2Connection;
        this.streamId = streamId;
        this.increment = increment;
    }

    @Override // Task
    public final long runOnce() {
        Http2Connection http2Connection = this.connection;
        try {
            http2Connection.getWriter().windowUpdate(this.streamId, this.increment);
            return -1L;
        } catch (IOException e) {
            http2Connection.close$okhttp(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e);
            return -1L;
        }
    }
}
