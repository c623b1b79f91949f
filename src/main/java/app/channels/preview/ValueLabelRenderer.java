/*
 * Replays OnlineMonitoringUi.ChannelHeaderCell with a captured modifier, title, bold and italic
 * flags and three long values each time it is invoked with a composer and an Integer.
 */
package app.channels.preview;

public final class ValueLabelRenderer implements Y5.e_2 {
    public final n0.r_2 modifier;
    public final String title;
    public final boolean bold;
    public final boolean italic;
    public final long color;
    public final long background;
    public final long border;
    public final int changedBits;

    public ValueLabelRenderer(n0.r_2 modifier, String title, boolean bold, boolean italic, long color, long background, long border, int changedBits) {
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
        Z.s_2 composer = (Z.s_2) left;
        ((Integer) right).getClass();
        // changedBits gets its lowest bit set before Z.i_2.O, so 4 becomes 5; the second argument
        // only has to be a non-null Integer.
        int changed = Z.i_2.O(changedBits | 1);
        OnlineMonitoringUi.ChannelHeaderCell(modifier, title, bold, italic, color, background, border, composer, changed);
        return K5.G_2.a;
    }
}
