/*
 * Background task that discards a stream's pending DATA bytes and cancels the stream. It skips
 * byteCount bytes from the source, writes RST_STREAM with CANCEL, then removes the stream id from
 * the connection's map under the connection's monitor. An IOException at any step ends the task
 * quietly, and it returns -1L either way.
 */
package http2;

import java.io.IOException;

import x6.a_2;

import I6.f;

public final class DiscardDataTask extends a_2 {
    public final Http2Connection connection;
    public final int byteCount;
    public final int streamId;
    public final f source;

    public DiscardDataTask(String name, Http2Connection http2Connection, int streamId, f source, int byteCount, boolean inFinished) {
        super(name, true);
        this.connection = http2Connection;
        this.streamId = streamId;
        this.source = source;
        this.byteCount = byteCount;
    }

    @Override // x6.a_2
    public final long a() {
        try {
            this.connection.item.getClass();
            this.source.skip(this.byteCount);
            this.connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
            synchronized (this.connection) {
                this.connection.streams.remove(this.streamId);
            }
            return -1L;
        } catch (IOException ignored) {
            return -1L;
        }
    }
}
