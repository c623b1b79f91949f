package app.channels.preview;

import java.util.ArrayList;
import java.util.Collection;

public final class TableColWidthsHolder {
    public TableColWidths colWidths;
    public int endRow;
    public int startRow;

    /**
     * Number width comes before time width, and both before the channel widths. colWidths must be
     * set before this call.
     */
    public final ArrayList getWidths() {
        androidx.compose.ui.unit.Dp[] widths = new androidx.compose.ui.unit.Dp[2];
        TableColWidths tableColWidths = this.colWidths;
        widths[0] = new androidx.compose.ui.unit.Dp(tableColWidths.number);
        widths[1] = new androidx.compose.ui.unit.Dp(tableColWidths.time);
        return L5.n_2.W0((Collection) a.a_2.T(widths), tableColWidths.channels);
    }
}
