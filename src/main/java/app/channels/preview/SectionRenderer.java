/*
 * Holds the ten inputs of OnlineMonitoringUi.OnlineSettingsSheet: the expanded state with its
 * change callback, two pairs of an enabled flag with a Function1, two lists, and a visibility flag
 * with a click callback. It replays the sheet each time it is invoked with a Composer and an
 * Integer.
 */
package app.channels.preview;

import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.chart2.ChartLayout;

import java.util.List;

public final class SectionRenderer implements Function2 {
    public final boolean expanded;
    public final Function0 onExpandedChange;
    public final boolean headerEnabled;
    public final Function1 header;
    public final boolean footerEnabled;
    public final Function1 footer;
    public final List rows;
    public final List labels;
    public final boolean visible;
    public final Function0 onClick;

    public SectionRenderer(boolean expanded, Function0 onExpandedChange, boolean headerEnabled, Function1 header,
            boolean footerEnabled, Function1 footer, List rows, List labels, boolean visible, Function0 onClick,
            int changedFlags) {
        ChartLayout mode = ChartLayout.COMBINED;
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

    /**
     * The flags are a fixed constant passed through StateFactory.updateChangedFlags. The Integer
     * only has to be non-null, or getClass() throws NullPointerException; a non-Integer fails the
     * cast.
     */
    @Override
    public final Object invoke(Object left, Object right) {
        ChartLayout mode = ChartLayout.COMBINED;
        Composer composer = (Composer) left;
        ((Integer) right).getClass();
        int changed = StateFactory.updateChangedFlags(102261169);
        // Arguments reach the sheet in the same order the constructor received them.
        OnlineMonitoringUi.OnlineSettingsSheet(expanded, onExpandedChange, headerEnabled, header, footerEnabled, footer, rows, labels, visible, onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
