/*
 * Holds a fixed width and height, an insertion-ordered map, a dirty flag and a names array that
 * stays null until assigned.
 */
package app.preview;

import java.util.LinkedHashMap;

public final class ReportConfig
{

    public final LinkedHashMap entries;
    public final int height;
    public boolean dirty;
    public String names[];
    public final int width;

    public ReportConfig(int i, int j)
    {
        width = i;
        height = j;
        entries = new LinkedHashMap();
    }
}
