/*
 * okhttp Task that sends one PING frame carrying the two payload ints, with the ack flag true,
 * through the connection's writer. If the write throws IOException, the whole connection is closed
 * with PROTOCOL_ERROR for both codes and the exception as cause. runOnce returns -1L in both
 * cases, so the task queue does not run it again.
 */
package http2;

import java.io.IOException;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class PingTask extends Task {
    public final Http2Connection connection;
    public final int payload1;
    public final int payload2;

    public PingTask(String name, Http2Connection http2Connection, int payload1, int payload2) {
        super(name, true);
        this.connection = http2Connection;
        this.payload1 = payload1;
        this.payload2 = payload2;
    }

    @Override // Task
    public final long runOnce() {
        Http2Connection http2Connection = this.connection;
        int first = this.payload1;
        int second = this.payload2;
        try {
            http2Connection.getWriter().ping(true, first, second);
            return -1L;
        } catch (IOException e) {
            http2Connection.close$okhttp(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e);
            return -1L;
        }
    }
}
