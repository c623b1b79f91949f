/*
 * Outbound body sink for one HTTP/2 stream. Writes collect in sendBuffer, and emitFrame passes
 * bytes to the connection's writeData only as far as the stream's flow-control window
 * (writeBytesMaximum minus writeBytesTotal) allows. flush drains the buffer and flushes the
 * connection after each frame. close drains with the end-of-stream flag set, or sends an empty
 * final DATA frame, then marks the sink closed. The window counters and the closed flag are read
 * and changed under the stream's monitor, which emitFrame also waits on.
 */
package http2;

import java.io.InterruptedIOException;

import okhttp3.internal.http2.Http2Stream;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class FramingSink implements Sink {
    public boolean closed;
    public final boolean finished;
    public final Buffer sendBuffer;
    public final Http2Stream stream;

    public FramingSink(Http2Stream http2Stream, boolean finished) {
        this.stream = http2Stream;
        this.finished = finished;
        this.sendBuffer = new Buffer();
    }

    @Override // Sink
    public final void write(Buffer source, long byteCount) {
        byte[] bytes = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;
        Buffer buffer = this.sendBuffer;
        buffer.write(source, byteCount);
        // send full frames while enough data is buffered
        while (buffer.size() >= 16384L) {
            // Each call sends min(window, buffered) bytes, not a fixed 16384. With 40000 bytes
            // buffered and 65535 of window, one call passes all 40000. With 10000 of window it
            // passes 10000, and the loop calls again, waiting for more window.
            emitFrame(false);
        }
    }

    public final void emitFrame(boolean outFinished) {
        try {
            Http2Stream http2Stream = this.stream;
            long min;
            boolean finishStream;
            synchronized (http2Stream) {
                http2Stream.getWriteTimeout$okhttp().enter();
                try {
                    // wait until the write window has room
                    while (http2Stream.getWriteBytesTotal() >= http2Stream.getWriteBytesMaximum() && !this.finished && !this.closed && http2Stream.getErrorCode$okhttp() == null) {
                        try {
                            // wait releases the stream's monitor until notified. The condition is
                            // checked again after each wake-up.
                            http2Stream.wait();
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored before the interruption becomes an
                            // InterruptedIOException, so callers further up can still see it.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                } finally {
                    // Runs even when waiting throws, so the write timeout is always exited. If the
                    // timeout expired, this throws instead of going on to send.
                    http2Stream.getWriteTimeout$okhttp().exitAndThrowIfTimedOut();
                }
                http2Stream.checkOutNotClosed$okhttp();
                // The bytes this frame may carry are the smaller of the remaining window and what
                // is buffered. They are added to writeBytesTotal before the monitor is released,
                // so the window is claimed while still locked.
                min = Math.min(http2Stream.getWriteBytesMaximum() - http2Stream.getWriteBytesTotal(), this.sendBuffer.size());
                http2Stream.setWriteBytesTotal$okhttp(http2Stream.getWriteBytesTotal() + min);
                // End-of-stream is flagged only when this call sends everything buffered. For
                // example, with 5000 bytes buffered and 3000 of window the flag stays false, and
                // close loops for the rest.
                finishStream = outFinished && min == this.sendBuffer.size();
            }
            this.stream.getWriteTimeout$okhttp().enter();
            try {
                Http2Stream http2Stream2 = this.stream;
                // The data write itself happens outside the stream's monitor, under a fresh write
                // timeout.
                http2Stream2.getConnection().writeData(http2Stream2.getId(), finishStream, this.sendBuffer, min);
            } finally {
                this.stream.getWriteTimeout$okhttp().exitAndThrowIfTimedOut();
            }
        } catch (Throwable throwable) {
            // Checked exceptions such as IOException pass through unchanged, even though emitFrame
            // declares none.
            throw sneakyThrow(throwable);
        }
    }

    @Override // Sink
    public final void close() throws java.io.IOException {
        Http2Stream http2Stream = this.stream;
        byte[] bytes = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;
        boolean noError;
        synchronized (http2Stream) {
            if (this.closed) {
                return;
            }
            noError = http2Stream.getErrorCode$okhttp() == null;
        }
        Http2Stream http2Stream2 = this.stream;
        // If the stream's sink is already finished, no final frames are written here.
        if (!http2Stream2.getSink$okhttp().getFinished()) {
            if (this.sendBuffer.size() > 0) {
                while (this.sendBuffer.size() > 0) {
                    emitFrame(true);
                }
            } else if (noError) {
                // With nothing buffered and no error, an empty DATA frame with the end flag still
                // ends the body for the peer.
                http2Stream2.getConnection().writeData(http2Stream2.getId(), true, null, 0L);
            }
        }
        synchronized (this.stream) {
            this.closed = true;
        }
        this.stream.getConnection().flush();
        this.stream.cancelStreamIfNecessary$okhttp();
    }

    @Override // Sink
    public final Timeout timeout() {
        return this.stream.getWriteTimeout$okhttp();
    }

    @Override // Sink
    public final void flush() throws java.io.IOException {
        Http2Stream http2Stream = this.stream;
        byte[] bytes = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;
        synchronized (http2Stream) {
            http2Stream.checkOutNotClosed$okhttp();
        }
        while (this.sendBuffer.size() > 0) {
            emitFrame(false);
            this.stream.getConnection().flush();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
