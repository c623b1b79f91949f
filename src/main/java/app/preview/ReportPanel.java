package app.preview;

import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.report2.DateFilter;

import java.time.LocalDate;
import java.util.Set;

/**
 * Re-runs ReportFilters.filterContent with the captured panel state, callbacks and masks.
 */
public final class ReportPanel implements Function2 {
    public final int mode;
    public final boolean visible;
    public final Function0 onDismiss;
    public final String title;
    public final String subtitle;
    public final int iconRes;
    public final DateFilter item;
    public final Set tags;
    public final LocalDate startDate;
    public final LocalDate endDate;
    public final Function1 onStart;
    public final Function1 onEnd;
    public final Function1 onTag;
    public final Function1 onItem;
    public final Function0 onClick;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * mode is the last constructor argument. Its only use is to pick the branch in invoke.
     */
    public ReportPanel(boolean visible, Function0 onDismiss, String title, String subtitle, int iconRes, DateFilter item, Set tags, LocalDate startDate, LocalDate endDate, Function1 onStart, Function1 onEnd, Function1 onTag, Function1 onItem, Function0 onClick, int changedFlags, int defaultFlags, int mode) {
        this.mode = mode;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.item = item;
        this.tags = tags;
        this.startDate = startDate;
        this.endDate = endDate;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onTag = onTag;
        this.onItem = onItem;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ComposerImpl composer;
        int flags;
        int defaults;
        // Both branches make the same call with the same arguments, so mode does not change what
        // is drawn.
        switch (this.mode) {
            case 0:
                composer = (ComposerImpl) p0;
                ((Number) p1).intValue();
                // Bit 0 is set on the stored changed mask. The default mask is passed on without
                // it.
                flags = app.dialogs.StateFactory.updateChangedFlags(this.changedFlags | 1);
                defaults = app.dialogs.StateFactory.updateChangedFlags(this.defaultFlags);
                ReportFilters.filterContent(this.visible, this.onDismiss, this.title, this.subtitle, this.iconRes, this.item, this.tags, this.startDate, this.endDate, this.onStart, this.onEnd, this.onTag, this.onItem, this.onClick, composer, flags, defaults);
                return Unit.INSTANCE;
            default:
                composer = (ComposerImpl) p0;
                ((Number) p1).intValue();
                flags = app.dialogs.StateFactory.updateChangedFlags(this.changedFlags | 1);
                defaults = app.dialogs.StateFactory.updateChangedFlags(this.defaultFlags);
                ReportFilters.filterContent(this.visible, this.onDismiss, this.title, this.subtitle, this.iconRes, this.item, this.tags, this.startDate, this.endDate, this.onStart, this.onEnd, this.onTag, this.onItem, this.onClick, composer, flags, defaults);
                return Unit.INSTANCE;
        }
    }
}
