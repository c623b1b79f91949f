package app.channels.preview;

/**
 * Re-invokes ChannelHeaderCell with the captured cell values, passing the color longs on
 * unchanged.
 */
public final class ValueLabelRenderer implements kotlin.jvm.functions.Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final String title;
    public final boolean bold;
    public final boolean italic;
    public final long color;
    public final long background;
    public final long border;
    public final int changedBits;

    public ValueLabelRenderer(androidx.compose.ui.Modifier modifier, String title, boolean bold, boolean italic, long color, long background, long border, int changedBits) {
        this.modifier = modifier;
        this.title = title;
        this.bold = bold;
        this.italic = italic;
        this.color = color;
        this.background = background;
        this.border = border;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object left, Object right) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) left;
        ((Integer) right).getClass();
        // Bit 0 is forced on, so changedBits 6 gives O(7).
        int changed = app.dialogs.StateFactory.updateChangedFlags(changedBits | 1);
        OnlineMonitoringUi.ChannelHeaderCell(modifier, title, bold, italic, color, background, border, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
