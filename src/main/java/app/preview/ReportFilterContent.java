/*
 * Function2 that re-runs ReportScreens.SessionSelector with the captured report type, entries,
 * selected ids, callbacks, permission flags and row limit. It adds the composer it is invoked with
 * and an int built from a fixed constant.
 */
package app.preview;

import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.session.SessionSummary;

import java.util.List;
import java.util.Set;

public final class ReportFilterContent implements Function2 {
    public final SessionSummary reportType;
    public final List entries;
    public final Set selectedIds;
    public final Function1 onSelect;
    public final Function0 onOpen;
    public final Function0 onDelete;
    public final Function0 onExport;
    public final boolean canEdit;
    public final boolean canDelete;
    public final boolean isFiltered;
    public final int maxRows;

    /**
     * The defaultFlags argument is not stored and plays no part in invoke.
     */
    public ReportFilterContent(SessionSummary reportType, List entries, Set selectedIds, Function1 onSelect, Function0 onOpen, Function0 onDelete, Function0 onExport, boolean canEdit, boolean canDelete, boolean isFiltered, int maxRows, int defaultFlags) {
        ReportListMode[] values = ReportListMode.$VALUES;
        this.reportType = reportType;
        this.entries = entries;
        this.selectedIds = selectedIds;
        this.onSelect = onSelect;
        this.onOpen = onOpen;
        this.onDelete = onDelete;
        this.onExport = onExport;
        this.canEdit = canEdit;
        this.canDelete = canDelete;
        this.isFiltered = isFiltered;
        this.maxRows = maxRows;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ReportListMode[] values = ReportListMode.$VALUES;
        ComposerImpl composer;
        int flags;
        // The first argument must be a ComposerImpl, not just any Composer, or this cast throws
        // ClassCastException.
        composer = (ComposerImpl) p0;
        ((Number) p1).intValue();
        // This value comes from a fixed constant, independent of the incoming int, and is
        // SessionSelector's last argument.
        flags = Z.i_2.O(199681);
        ReportScreens.SessionSelector(this.reportType, this.entries, this.selectedIds, this.onSelect, this.onOpen, this.onDelete, this.onExport, this.canEdit, this.canDelete, this.isFiltered, this.maxRows, composer, flags);
        return Unit.INSTANCE;
    }
}
