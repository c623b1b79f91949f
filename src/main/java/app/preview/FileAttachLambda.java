package app.preview;

import java.io.File;

/**
 * Variant 0 shows the share dialog. Any other value shows the spreadsheet preview. Both get the
 * same file, the four callbacks in the same order, and flags with bit 0 set.
 */
public final class FileAttachLambda implements Y5.e_2 {
    public final Y5.a_2 onView;
    public final Y5.a_2 onRemove;
    public final int flags;
    public final File file;
    public final int variant;
    public final Y5.a_2 onAttach;
    public final Y5.a_2 onPick;

    public FileAttachLambda(File file, Y5.a_2 onAttach, Y5.a_2 onRemove, Y5.a_2 onPick, Y5.a_2 onView, int flags, int variant) {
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
        switch (variant) {
            case 0: {
                Z.s_2 composer = (Z.s_2) arg1;
                ReportComposables.ShowShareDialog(this.file, this.onAttach, this.onRemove, this.onPick, this.onView, composer, Z.i_2.O(this.flags | 1));
                break;
            }
            default: {
                Z.s_2 composer = (Z.s_2) arg1;
                ReportComposables.showSpreadsheetPreview(this.file, this.onAttach, this.onRemove, this.onPick, this.onView, composer, Z.i_2.O(this.flags | 1));
                break;
            }
        }
        return K5.G_2.a;
    }
}
