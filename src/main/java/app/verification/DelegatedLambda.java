/*
 * Composable callback that draws its captured target either as an audit entry card (kind 0) or as
 * a file row (any other kind), skipping when the composer says no work is needed.
 */
package app.verification;

import kotlin.Unit;

import app.audit.AuditEntry;

import app.ecl.ui.EclFilesScreen;

import ecl.library.EclLibraryEntry;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class DelegatedLambda implements Function2 {
    public final int kind;
    public final Object target;

    public DelegatedLambda(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // Y5.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        int flags = ((Number) obj2).intValue();
        switch (kind) {
            case 0:
                // The card is drawn unless the low two flag bits equal exactly 2; on a skip,
                // skipToGroupEnd keeps the composer's group structure in step.
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    AuditScreenKt.AuditEntryCard((AuditEntry) this.target, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            default:
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    // The target must be an EclLibraryEntry here, or the cast throws.
                    EclFilesScreen.INSTANCE.FileItemRow((EclLibraryEntry) this.target, false, false, composer, 432);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
