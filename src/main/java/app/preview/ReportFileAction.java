/*
 * Callback bound to one saved report. On each call it reads the report's File and derives a MIME
 * type from the file's extension through FileUtils. It then passes the file and that type to the
 * FileUtils call chosen by mode.
 */
package app.preview;

import app.files2.FileUtils;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import app.report2.SavedReportEntry;

import java.io.File;

public final class ReportFileAction implements Function0 {
    public final int mode;
    public final SavedReportEntry reportRef;

    public ReportFileAction(SavedReportEntry reportRef, int mode) {
        this.mode = mode;
        this.reportRef = reportRef;
    }

    @Override
    public final Object invoke() {
        // Mode 0 opens the report file, any other mode shares it.
        switch (mode) {
            case 0: {
                File file = this.reportRef.file;
                FileUtils.openFile(file, FileUtils.getMimeType(FilesKt.getExtension(file)));
                return Unit.INSTANCE;
            }
            default: {
                File file = this.reportRef.file;
                // The MIME type is recomputed on every call from the current extension. Null is
                // passed as the third shareFile argument.
                FileUtils.shareFile(file, FileUtils.getMimeType(FilesKt.getExtension(file)), null);
                return Unit.INSTANCE;
            }
        }
    }
}
