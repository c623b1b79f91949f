package http2;

import java.io.InterruptedIOException;

import I6.f;
import I6.t_2;
import I6.w_2;

public final class FramingSink implements t_2 {
    public boolean closed;
    public final boolean finished;
    public final f sendBuffer;
    public final Http2Stream stream;

    public FramingSink(Http2Stream http2Stream, boolean finished) {
        this.stream = http2Stream;
        this.finished = finished;
        this.sendBuffer = new f();
    }

    @Override // I6.t_2
    public final void J(long byteCount, f source) {
        byte[] bytes = v6.b_2.a_4;
        f buffer = this.sendBuffer;
        buffer.J(byteCount, source);
        // send full frames while enough data is buffered
        while (buffer.b >= 16384L) {
            // Data under 16384 bytes stays in sendBuffer until flush or close sends it.
            emitFrame(false);
        }
    }

    public final void emitFrame(boolean outFinished) {
        try {
            Http2Stream http2Stream = this.stream;
            long min;
            boolean finishStream;
            synchronized (http2Stream) {
                http2Stream.writeTimeout.h();
                try {
                    // wait until the write window has room
                    while (http2Stream.bytesWritten >= http2Stream.writeWindow && !this.finished && !this.closed && http2Stream.errorCode() == null) {
                        try {
                            http2Stream.wait();
                        } catch (InterruptedException e) {
                            // The interrupt flag is set again so callers still see it after the
                            // InterruptedIOException.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                } finally {
                    // The timeout is exited in finally so an interrupt or a timeout cannot leave
                    // it running.
                    http2Stream.writeTimeout.k();
                }
                // The wait also ends on close, finish or an error, so the stream is checked before
                // any window is reserved.
                http2Stream.checkOutNotClosed();
                // Example: window 65535, 60000 already written and 16384 buffered gives min 5535,
                // and bytesWritten becomes 65535.
                min = Math.min(http2Stream.writeWindow - http2Stream.bytesWritten, this.sendBuffer.b);
                http2Stream.bytesWritten += min;
                // The finishing flag goes only on the frame that empties the buffer; earlier
                // frames leave the stream open.
                finishStream = outFinished && min == this.sendBuffer.b;
            }
            this.stream.writeTimeout.h();
            try {
                Http2Stream http2Stream2 = this.stream;
                // The write runs outside the stream lock under its own timeout span.
                http2Stream2.connection.writeData(http2Stream2.id, finishStream, this.sendBuffer, min);
            } finally {
                this.stream.writeTimeout.k();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override // I6.t_2
    public final void close() {
        Http2Stream http2Stream = this.stream;
        byte[] bytes = v6.b_2.a_4;
        boolean noError;
        synchronized (http2Stream) {
            // A second close returns here and sends nothing.
            if (this.closed) {
                return;
            }
            noError = http2Stream.errorCode() == null;
        }
        Http2Stream http2Stream2 = this.stream;
        // Data left in the buffer goes out as finishing frames; with an empty buffer and no error,
        // a single empty finishing frame is sent instead.
        if (!http2Stream2.sink.finished) {
            if (this.sendBuffer.b > 0) {
                while (this.sendBuffer.b > 0) {
                    emitFrame(true);
                }
            } else if (noError) {
                http2Stream2.connection.writeData(http2Stream2.id, true, null, 0L);
            }
        }
        synchronized (this.stream) {
            // closed is written under the stream lock, the same lock emitFrame reads it under.
            this.closed = true;
        }
        this.stream.connection.flush();
        this.stream.cleanUp();
    }

    @Override // I6.t_2
    public final w_2 e() {
        return this.stream.writeTimeout;
    }

    @Override // I6.t_2
    public final void flush() {
        Http2Stream http2Stream = this.stream;
        byte[] bytes = v6.b_2.a_4;
        synchronized (http2Stream) {
            http2Stream.checkOutNotClosed();
        }
        // The connection is flushed after each frame rather than once at the end.
        while (this.sendBuffer.b > 0) {
            emitFrame(false);
            this.stream.connection.flush();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
