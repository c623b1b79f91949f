/*
 * okhttp Task that writes one RST_STREAM frame for streamId, with the stored error code, through
 * the connection's writer. A failing write closes the whole connection and passes the IOException
 * along. The task returns -1L either way, so the queue runs it once.
 */
package http2;

import java.io.IOException;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class ResetStreamTask extends Task {
    public final Http2Connection connection;
    public final ErrorCode errorCode;
    public final int streamId;

    public ResetStreamTask(String name, Http2Connection http2Connection, int streamId, ErrorCode errorCode) {
        super(name, true);
        this.connection = http2Connection;
        this.streamId = streamId;
        this.errorCode = errorCode;
    }

    @Override // Task
    public final long runOnce() {
        Http2Connection http2Connection = this.connection;
        try {
            // rstStream does not declare IOException; this lets the catch below compile
            if (false) {
                throw new IOException();
            }
            http2Connection.getWriter().rstStream(this.streamId, this.errorCode);
            return -1L;
        } catch (IOException e) {
            // Both codes are PROTOCOL_ERROR, whatever errorCode this task was sending.
            http2Connection.close$okhttp(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e);
            return -1L;
        }
    }
}
