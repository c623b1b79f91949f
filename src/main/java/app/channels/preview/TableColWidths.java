package app.channels.preview;

import java.util.ArrayList;

public final class TableColWidths {
    public final ArrayList channels;
    public final float number;
    public final float time;

    public TableColWidths(float number, float time, ArrayList channels) {
        this.number = number;
        this.time = time;
        this.channels = channels;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TableColWidths)) {
            return false;
        }
        TableColWidths tableColWidths = (TableColWidths) obj;
        // number and time are compared with androidx.compose.ui.unit.Dp.b and channels element by element.
        return androidx.compose.ui.unit.Dp.b(this.number, tableColWidths.number) && androidx.compose.ui.unit.Dp.b(this.time, tableColWidths.time) && this.channels.equals(tableColWidths.channels);
    }

    @Override
    public final int hashCode() {
        // This must stay consistent with equals. A field added to one belongs in the other, or
        // equal widths could hash apart.
        return this.channels.hashCode() + s.a_2.b(Float.hashCode(this.number) * 31, this.time, 31);
    }

    @Override
    public final String toString() {
        // Widths are shown through androidx.compose.ui.unit.Dp.c, not as raw floats.
        StringBuilder sbS = A0.G_2.s("TableColWidths(no=", androidx.compose.ui.unit.Dp.c(this.number), ", time=", androidx.compose.ui.unit.Dp.c(this.time), ", channels=");
        sbS.append(this.channels);
        sbS.append(")");
        return sbS.toString();
    }
}
