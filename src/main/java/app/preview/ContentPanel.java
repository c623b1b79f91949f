/*
 * Composable lambda that routes a file and a no-argument callback to a ReportComposables preview
 * chosen by kind. Kinds 0 to 2 show HTML, kinds 3 to 5 show CSV, and 6 or any other value shows
 * FilePreview. Kinds 0, 5 and 6 read the changed flags and may skip. The rest only null-check the
 * incoming flags and always call the preview with flags from StateFactory.updateChangedFlags(1).
 */
package app.preview;

import java.io.File;

import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
public final class ContentPanel implements Function2 {
    public final int kind;
    public final File file;
    public final Function0 content;

    /**
     * kind is fixed at construction, so one instance always renders the same preview type.
     */
    public ContentPanel(File file, Function0 content, int kind) {
        this.kind = kind;
        this.file = file;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        int kind = this.kind;
        Composer composer = (Composer) o1;
        Integer changedBoxed = (Integer) o2;
        switch (kind) {
            case 0: {
                // Unboxing here throws if the flags argument is null.
                int flags = changedBoxed;
                // When the low two bits equal 2 and shouldExecute agrees, the preview is not
                // called and skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    // On this path the preview receives 0 as its changed flags.
                    ReportComposables.showHtmlPreview(file, this.content, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // getClass only forces a NullPointerException for a null argument; the value
                // itself is not used.
                changedBoxed.getClass();
                int changedFlags = app.dialogs.StateFactory.updateChangedFlags(1);
                ReportComposables.showHtmlPreview(file, this.content, composer, changedFlags);
                break;
            }
            case 2: {
                changedBoxed.getClass();
                int changedFlags = app.dialogs.StateFactory.updateChangedFlags(1);
                ReportComposables.showHtmlPreview(file, this.content, composer, changedFlags);
                break;
            }
            case 3: {
                changedBoxed.getClass();
                int changedFlags = app.dialogs.StateFactory.updateChangedFlags(1);
                ReportComposables.showCsvPreview(file, this.content, composer, changedFlags);
                break;
            }
            case 4: {
                changedBoxed.getClass();
                int changedFlags = app.dialogs.StateFactory.updateChangedFlags(1);
                ReportComposables.showCsvPreview(file, this.content, composer, changedFlags);
                break;
            }
            case 5: {
                int flags = changedBoxed;
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    ReportComposables.showCsvPreview(file, this.content, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                int flags = changedBoxed;
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    ReportComposables.FilePreview(file, this.content, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                changedBoxed.getClass();
                int changedFlags = app.dialogs.StateFactory.updateChangedFlags(1);
                ReportComposables.FilePreview(file, this.content, composer, changedFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Behaves like the three-argument constructor; the int named unused is not stored.
     */
    public ContentPanel(File file, Function0 content, int unused, int kind) {
        this.kind = kind;
        this.file = file;
        this.content = content;
    }
}
