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
        // number and time are compared with k1.f.b and channels element by element.
        return k1.f.b(this.number, tableColWidths.number) && k1.f.b(this.time, tableColWidths.time) && this.channels.equals(tableColWidths.channels);
    }

    @Override
    public final int hashCode() {
        // This must stay consistent with equals. A field added to one belongs in the other, or
        // equal widths could hash apart.
        return this.channels.hashCode() + s.a_2.b(Float.hashCode(this.number) * 31, this.time, 31);
    }

    @Override
    public final String toString() {
        // Widths are shown through k1.f.c, not as raw floats.
        StringBuilder sbS = A0.G_2.s("TableColWidths(no=", k1.f.c(this.number), ", time=", k1.f.c(this.time), ", channels=");
        sbS.append(this.channels);
        sbS.append(")");
        return sbS.toString();
    }
}
