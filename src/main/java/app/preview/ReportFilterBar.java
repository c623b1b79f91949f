package app.preview;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.report2.DateFilter;

import java.time.LocalDate;
import java.util.Set;

/**
 * Re-runs ReportFilters.showFilterSheet with all captured filter values and callbacks. The
 * constructor only assigns fields, so the sets and dates are the instances the caller passed in.
 */
public final class ReportFilterBar implements Function2 {
    public final int count;
    public final Set tags;
    public final Function1 onTagsChanged;
    public final DateFilter filter;
    public final Function1 onFilterChange;
    public final LocalDate fromDate;
    public final Function1 onFromChange;
    public final LocalDate toDate;
    public final Function1 onToChange;
    public final boolean showDates;
    public final Function0 onReset;
    public final Function0 onApply;
    public final boolean enabled;
    public final boolean expanded;
    public final Set options;
    public final Function1 onOptionSelect;
    public final Function1 onSearch;
    public final Modifier modifier;
    public final int flags;

    /**
     * Only flags is stored, and invoke uses it as the default mask.
     */
    public ReportFilterBar(int count, Set tags, Function1 onTagsChanged, DateFilter filter, Function1 onFilterChange, LocalDate fromDate, Function1 onFromChange, LocalDate toDate, Function1 onToChange, boolean showDates, Function0 onReset, Function0 onApply, boolean enabled, boolean expanded, Set options, Function1 onOptionSelect, Function1 onSearch, Modifier modifier, int changed, int flags) {
        this.count = count;
        this.tags = tags;
        this.onTagsChanged = onTagsChanged;
        this.filter = filter;
        this.onFilterChange = onFilterChange;
        this.fromDate = fromDate;
        this.onFromChange = onFromChange;
        this.toDate = toDate;
        this.onToChange = onToChange;
        this.showDates = showDates;
        this.onReset = onReset;
        this.onApply = onApply;
        this.enabled = enabled;
        this.expanded = expanded;
        this.options = options;
        this.onOptionSelect = onOptionSelect;
        this.onSearch = onSearch;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ComposerImpl composer;
        int changedFlags;
        composer = (ComposerImpl) p0;
        ((Number) p1).intValue();
        // The changed mask is the fixed 102261121 (0x6186181, bit 0 set). Both masks pass through
        // app.dialogs.StateFactory.updateChangedFlags before the call.
        changedFlags = app.dialogs.StateFactory.updateChangedFlags(102261121);
        int defaultFlags = app.dialogs.StateFactory.updateChangedFlags(this.flags);
        ReportFilters.showFilterSheet(this.count, this.tags, this.onTagsChanged, this.filter, this.onFilterChange, this.fromDate, this.onFromChange, this.toDate, this.onToChange, this.showDates, this.onReset, this.onApply, this.enabled, this.expanded, this.options, this.onOptionSelect, this.onSearch, this.modifier, composer, changedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
