package app.channels.preview;

import app.ui.callbacks.CardMode;

import java.util.List;

/**
 * Re-invokes OnlineSettingsSheet with all ten captured values, in constructor order.
 */
public final class SectionRenderer implements kotlin.jvm.functions.Function2 {
    public final boolean expanded;
    public final kotlin.jvm.functions.Function0 onExpandedChange;
    public final boolean headerEnabled;
    public final kotlin.jvm.functions.Function1 header;
    public final boolean footerEnabled;
    public final kotlin.jvm.functions.Function1 footer;
    public final List rows;
    public final List labels;
    public final boolean visible;
    public final kotlin.jvm.functions.Function0 onClick;

    public SectionRenderer(boolean expanded, kotlin.jvm.functions.Function0 onExpandedChange, boolean headerEnabled, kotlin.jvm.functions.Function1 header,
            boolean footerEnabled, kotlin.jvm.functions.Function1 footer, List rows, List labels, boolean visible, kotlin.jvm.functions.Function0 onClick,
            int changedFlags) {
        CardMode mode = CardMode.COMBINED;
        this.expanded = expanded;
        this.onExpandedChange = onExpandedChange;
        this.headerEnabled = headerEnabled;
        this.header = header;
        this.footerEnabled = footerEnabled;
        this.footer = footer;
        this.rows = rows;
        this.labels = labels;
        this.visible = visible;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object left, Object right) {
        CardMode mode = CardMode.COMBINED;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) left;
        ((Integer) right).getClass();
        // The flag is the fixed odd value 102261169, so bit 0 is set. The changedFlags passed to
        // the constructor is not stored and plays no part.
        int changed = app.dialogs.StateFactory.updateChangedFlags(102261169);
        OnlineMonitoringUi.OnlineSettingsSheet(expanded, onExpandedChange, headerEnabled, header, footerEnabled, footer, rows, labels, visible, onClick, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
