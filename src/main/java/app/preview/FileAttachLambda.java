/*
 * Lets a composable be re-run as a two-argument function by keeping the file, four callbacks,
 * flags and a variant. invoke reads only the first argument, as a Composer. By variant it calls
 * ShowShareDialog or showSpreadsheetPreview in ReportComposables, passing the same stored values
 * to either one.
 */
package app.preview;

import java.io.File;

public final class FileAttachLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 onView;
    public final kotlin.jvm.functions.Function0 onRemove;
    public final int flags;
    public final File file;
    public final int variant;
    public final kotlin.jvm.functions.Function0 onAttach;
    public final kotlin.jvm.functions.Function0 onPick;

    public FileAttachLambda(File file, kotlin.jvm.functions.Function0 onAttach, kotlin.jvm.functions.Function0 onRemove, kotlin.jvm.functions.Function0 onPick, kotlin.jvm.functions.Function0 onView, int flags, int variant) {
        this.variant = variant;
        this.file = file;
        this.onAttach = onAttach;
        this.onRemove = onRemove;
        this.onPick = onPick;
        this.onView = onView;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Variant 0 selects ShowShareDialog. Every other value, including a negative one, falls
        // into default and shows the spreadsheet preview.
        switch (variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
                // The stored flags are ORed with 1 before StateFactory.updateChangedFlags, so bit
                // 0 is always set. For example, flags 4 reach the composable as
                // updateChangedFlags(5).
                ReportComposables.ShowShareDialog(this.file, this.onAttach, this.onRemove, this.onPick, this.onView, composer, app.dialogs.StateFactory.updateChangedFlags(this.flags | 1));
                break;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
                ReportComposables.showSpreadsheetPreview(this.file, this.onAttach, this.onRemove, this.onPick, this.onView, composer, app.dialogs.StateFactory.updateChangedFlags(this.flags | 1));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
