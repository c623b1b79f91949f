package app.channels.preview;

import app.ui.callbacks.CardMode;

import java.util.List;

/**
 * Re-invokes OnlineSettingsSheet with all ten captured values, in constructor order.
 */
public final class SectionRenderer implements Y5.e_2 {
    public final boolean expanded;
    public final Y5.a_2 onExpandedChange;
    public final boolean headerEnabled;
    public final Y5.c_2 header;
    public final boolean footerEnabled;
    public final Y5.c_2 footer;
    public final List rows;
    public final List labels;
    public final boolean visible;
    public final Y5.a_2 onClick;

    public SectionRenderer(boolean expanded, Y5.a_2 onExpandedChange, boolean headerEnabled, Y5.c_2 header,
            boolean footerEnabled, Y5.c_2 footer, List rows, List labels, boolean visible, Y5.a_2 onClick,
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
        Z.s_2 composer = (Z.s_2) left;
        ((Integer) right).getClass();
        // The flag is the fixed odd value 102261169, so bit 0 is set. The changedFlags passed to
        // the constructor is not stored and plays no part.
        int changed = Z.i_2.O(102261169);
        OnlineMonitoringUi.OnlineSettingsSheet(expanded, onExpandedChange, headerEnabled, header, footerEnabled, footer, rows, labels, visible, onClick, composer, changed);
        return K5.G_2.a;
    }
}
