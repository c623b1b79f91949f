/*
 * Background task that cancels one stream on an HTTP/2 connection. When run, it writes RST_STREAM
 * with CANCEL through the connection's writer, then removes the stream id from the connection's
 * streams map while holding the connection's monitor. The variant field picks the path: 0 and 1 do
 * the same reset-and-remove, and any other value only removes the id. The task returns -1L on
 * every path.
 */
package http2;

import java.io.IOException;
import java.util.List;

import x6.a_2;

public final class CancelStreamTask extends a_2 {
    public final int variant;
    public final Http2Connection connection;
    public final int streamId;

    public CancelStreamTask(String name, Http2Connection http2Connection, int streamId, Object argument, int variant) {
        super(name, true);
        this.variant = variant;
        this.connection = http2Connection;
        this.streamId = streamId;
    }

    @Override // x6.a_2
    public final long a() {
        switch (this.variant) {
            case 0:
                // Calling getClass on the connection's item field makes a null there fail with
                // NullPointerException before any frame is written.
                this.connection.item.getClass();
                try {
                    // rstStream does not declare IOException; this lets the catch below compile
                    if (false) {
                        throw new IOException();
                    }
                    this.connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
                    // The streams map is changed only while holding the connection's monitor, as
                    // in the other tasks here.
                    synchronized (this.connection) {
                        this.connection.streams.remove(this.streamId);
                    }
                } catch (IOException ignored) {
                }
                return -1L;
            case 1:
                this.connection.item.getClass();
                try {
                    if (false) {
                        throw new IOException();
                    }
                    this.connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
                    synchronized (this.connection) {
                        this.connection.streams.remove(this.streamId);
                    }
                } catch (IOException ignored) {
                }
                return -1L;
            // Any variant other than 0 or 1 sends no frame and only drops the stream from the map.
            default:
                this.connection.item.getClass();
                synchronized (this.connection) {
                    this.connection.streams.remove(this.streamId);
                }
                return -1L;
        }
    }

    /**
     * This constructor always sets variant 0, the reset-and-remove path.
     */
    public CancelStreamTask(String name, Http2Connection http2Connection, int streamId, List items, boolean flag) {
        super(name, true);
        this.variant = 0;
        this.connection = http2Connection;
        this.streamId = streamId;
    }
}
