/*
 * Draws one row of a lazy list inside a composition. a(scope, index, composer, changed) reads the
 * LivePoint at that index from rows, builds its OnlineTableDisplayRow through ChannelRowsBuilder,
 * and passes it to OnlineMonitoringUi.ChannelHeaders with the stored entries, palette colours and
 * flags. The built row is cached in the composer slot and rebuilt only when one of its keys
 * changes. The constructor's fields are fixed inputs shared by every row.
 */
package app.channels.preview;

import app.device.DeviceType;
import app.feedback.FeedbackHelper;
import app.report.DerivedHygroConfig;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

public final class ChartRowsRenderer implements Y5.g_2 {
    public final C4.f palette;
    public final List rows;
    public final DateTimeFormatter dateFormat;
    public final int width;
    public final List headers;
    public final boolean showHeader;
    public final List keys;
    public final DerivedHygroConfig style;
    public final List entries;
    public final long startTime;
    public final String label;
    public final int height;
    public final long endTime;
    public final DeviceType mode;

    public ChartRowsRenderer(List rows, List keys, DerivedHygroConfig style, DeviceType mode, int width, int height, String label, List entries, boolean showHeader, long startTime, long endTime, C4.f palette, List headers, DateTimeFormatter dateFormat) {
        this.rows = rows;
        this.keys = keys;
        this.style = style;
        this.mode = mode;
        this.width = width;
        this.height = height;
        this.label = label;
        this.entries = entries;
        this.showHeader = showHeader;
        this.startTime = startTime;
        this.endTime = endTime;
        this.palette = palette;
        this.headers = headers;
        this.dateFormat = dateFormat;
    }

    @Override
    public final Object a(Object obj, Object obj2, Object obj3, Object obj4) {
        D.d_2 lazyItemScope = (D.d_2) obj;
        int index = ((Number) obj2).intValue();
        Z.s_2 composer = (Z.s_2) obj3;
        int changed = ((Number) obj4).intValue();
        // Bits 6 and 48 of changed tell whether the caller already knows if the scope and index
        // changed. Where that is unknown, the composer compares them itself and sets 4 or 2 for
        // the scope and 32 or 16 for the index.
        int dirty = changed;
        if ((changed & 6) == 0) {
            dirty = changed | (composer.f(lazyItemScope) ? 4 : 2);
        }
        if ((changed & 48) == 0) {
            dirty |= composer.d(index) ? 32 : 16;
        }
        // Work is skipped only when dirty masked with 147 equals 146. For example, changed = 146
        // (bits 2, 16 and 128 set) leaves dirty at 146, so the else branch calls W() and the
        // earlier output stays in place.
        if (composer.T(dirty & 1, (dirty & 147) != 146)) {
            LivePoint livePoint = (LivePoint) this.rows.get(index);
            composer.c0(-547981645);
            // Point values are keyed by Arrays.hashCode, so the contents count, not the array
            // identity. Headers and dateFormat are keys as well, so changing either rebuilds the
            // row.
            boolean zD = composer.d(livePoint.index) | composer.e(livePoint.time) | composer.d(Arrays.hashCode(livePoint.values)) | composer.f(this.keys) | composer.f(this.style) | composer.d(this.mode.ordinal()) | composer.d(this.width) | composer.d(this.height) | composer.f(this.label) | composer.f(this.headers) | composer.f(this.dateFormat);
            Object objQ = composer.Q();
            // Q() returns the cached slot value. The n_2.a sentinel marks a first composition,
            // where the row must be built even if no key changed.
            if (zD || objQ == Z.n_2.a) {
                objQ = (OnlineTableDisplayRow) FeedbackHelper.traceSection("ec.online.tableRows", new ChannelRowsBuilder(livePoint, this.keys, this.style, this.mode, this.width, this.height, this.headers, this.dateFormat));
                composer.m0(objQ);
            }
            OnlineTableDisplayRow onlineTableDisplayRow = (OnlineTableDisplayRow) objQ;
            // even rows use the fixed value, odd rows the configured one
            long rowColor = index % 2 == 0 ? u0.s_2.g : this.startTime;
            long firstColor = this.palette.i;
            long secondColor = this.palette.v;
            long thirdColor = this.palette.f_2;
            OnlineMonitoringUi.ChannelHeaders(onlineTableDisplayRow, this.entries, this.showHeader, rowColor, this.endTime, firstColor, secondColor, thirdColor, composer, 0);
            composer.p(false);
        } else {
            composer.W();
        }
        return K5.G_2.a;
    }
}
