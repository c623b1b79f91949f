/*
 * Runs the application's stop sequence at most once: writes an audit entry and an info log line,
 * stops the background log file writer, then closes the shared device session. Every step sits in
 * its own catch-all block, so one failing step does not stop the later ones from running.
 */
package app.chart2;

import java.util.concurrent.atomic.AtomicBoolean;

import app.audit.AuditAction;
import app.audit.AuditLog;
import app.datetime.Platform;
import app.device2.SessionRegistry;
import app.logging.LogFileWriter;
import app.logging.LogKind;
import app.logging.LogQueueItem;
import app.logging.Logger2;
import kotlin.ResultKt;

public abstract class AppShutdown {
    public static final AtomicBoolean shuttingDown = new AtomicBoolean(false);

    public static final void shutdown() {
        // Only the call that flips the flag from false to true does the work; repeated or
        // concurrent calls return at once.
        if (shuttingDown.compareAndSet(false, true)) {
            try {
                AuditLog.log(AuditAction.APP_STOP, "Application shutdown");
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
            try {
                Logger2.info("App", "Application shutdown");
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
            // Stop the background log writer once: signal it, wait for its thread, then close it.
            if (Logger2.closed.compareAndSet(false, true)) {
                try {
                    AtomicBoolean running = LogFileWriter.started;
                    // When the writer was never started, nothing is queued, joined or closed.
                    if (running.get()) {
                        LogFileWriter.queue.offer(new LogQueueItem(LogKind.SHUTDOWN, null, null));
                        Thread thread = LogFileWriter.writerThread;
                        if (thread != null) {
                            // Waits at most 3000 ms; if the writer thread has not ended by then,
                            // the writer is closed anyway.
                            thread.join(3000L);
                        }
                        LogFileWriter.writerThread = null;
                        LogFileWriter.closeWriter();
                        running.set(false);
                    }
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
            }
            Platform platform = Platform.WINDOWS;
            try {
                SessionRegistry.session.close();
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
        }
    }
}
