package http2;

import java.io.IOException;

import x6.a_2;

public final class WindowUpdateTask extends a_2 {
    public final Http2Connection connection;
    public final long increment;
    public final int streamId;

    public WindowUpdateTask(String name, Http2Connection http2Connection, int streamId, long increment) {
        super(name, true);
        this.connection = http2Connection;
        this.streamId = streamId;
        this.increment = increment;
    }

    @Override // x6.a_2
    public final long a() {
        Http2Connection http2Connection = this.connection;
        try {
            // A failed write fails the whole connection; the task returns -1 either way.
            http2Connection.writer.windowUpdate(this.streamId, this.increment);
            return -1L;
        } catch (IOException e) {
            http2Connection.failConnection(e);
            return -1L;
        }
    }
}
