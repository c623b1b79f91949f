package http2;

import java.io.IOException;

import x6.a_2;

public final class ResetStreamTask extends a_2 {
    public final Http2Connection connection;
    public final ErrorCode errorCode;
    public final int streamId;

    public ResetStreamTask(String name, Http2Connection http2Connection, int streamId, ErrorCode errorCode) {
        super(name, true);
        this.connection = http2Connection;
        this.streamId = streamId;
        this.errorCode = errorCode;
    }

    @Override // x6.a_2
    public final long a() {
        Http2Connection http2Connection = this.connection;
        try {
            // rstStream does not declare IOException; this lets the catch below compile
            if (false) {
                throw new IOException();
            }
            // Unlike the cancel tasks, the stream stays in streams; a failed write fails the whole
            // connection.
            http2Connection.writer.rstStream(this.streamId, this.errorCode);
            return -1L;
        } catch (IOException e) {
            http2Connection.failConnection(e);
            return -1L;
        }
    }
}
