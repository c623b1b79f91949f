/*
 * Callback that hands a stored File and string to FileUtils, choosing the FileUtils call by mode.
 * It does no writing of its own.
 */
package app.preview;

import app.files2.FileUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;

public final class ReportFileWriter implements Function0 {
    public final int mode;
    public final File file;
    /**
     * Passed as the second argument of both FileUtils calls. ReportFileAction fills that slot with
     * a MIME type.
     */
    public final String content;

    public ReportFileWriter(File file, String content, int mode) {
        this.mode = mode;
        this.file = file;
        this.content = content;
    }

    @Override
    public final Object invoke() {
        // Mode 0 shares the file, any other mode opens it.
        switch (mode) {
            case 0:
                FileUtils.shareFile(this.file, this.content, null);
                return Unit.INSTANCE;
            case 1:
                FileUtils.openFile(this.file, this.content);
                return Unit.INSTANCE;
            default:
                FileUtils.openFile(this.file, this.content);
                return Unit.INSTANCE;
        }
    }
}
