package app.channels.preview;

import app.device.DeviceType;
import app.feedback.FeedbackHelper;
import app.report.DerivedHygroConfig;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/**
 * Renders one lazy-list item per index, caching the built row so it is rebuilt only when its
 * inputs change.
 */
public final class ChartRowsRenderer implements kotlin.jvm.functions.Function4 {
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
        androidx.compose.foundation.lazy.LazyItemScope lazyItemScope = (androidx.compose.foundation.lazy.LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj3;
        int changed = ((Number) obj4).intValue();
        int dirty = changed;
        // When the mask 6 bits are clear, the scope's change state is computed here: 4 if changed,
        // 2 if not.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(lazyItemScope) ? 4 : 2);
        }
        // The same for the index in mask 48: 32 if changed, 16 if not.
        if ((changed & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The second argument is false only when dirty & 147 equals 146, meaning bits 2, 16 and
        // 128 are set and bit 1 is clear.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            // The index must be within rows.
            LivePoint livePoint = (LivePoint) this.rows.get(index);
            // The group opened here is closed by p(false) below; both must run on this path.
            composer.startReplaceGroup(-547981645);
            // Point values are keyed by Arrays.hashCode, so the contents count, not the array
            // identity. Headers and dateFormat are not keys, so changing only those keeps the
            // cached row.
            boolean zD = composer.changed(livePoint.index) | composer.changed(livePoint.time) | composer.changed(Arrays.hashCode(livePoint.values)) | composer.changed(this.keys) | composer.changed(this.style) | composer.changed(this.mode.ordinal()) | composer.changed(this.width) | composer.changed(this.height) | composer.changed(this.label);
            Object objQ = composer.rememberedValue();
            // Build when any key changed or the slot holds androidx.compose.runtime.Composer.Companion.getEmpty(); m0 stores the result for the
            // next pass.
            if (zD || objQ == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                objQ = (OnlineTableDisplayRow) FeedbackHelper.traceSection("ec.online.tableRows", new ChannelRowsBuilder(livePoint, this.keys, this.style, this.mode, this.width, this.height, this.headers, this.dateFormat));
                composer.updateRememberedValue(objQ);
            }
            OnlineTableDisplayRow onlineTableDisplayRow = (OnlineTableDisplayRow) objQ;
            // even rows use the fixed value, odd rows the configured one
            long rowColor = index % 2 == 0 ? androidx.compose.ui.graphics.Color.g : this.startTime;
            long firstColor = this.palette.i;
            long secondColor = this.palette.v;
            long thirdColor = this.palette.f_2;
            OnlineMonitoringUi.ChannelHeaders(onlineTableDisplayRow, this.entries, this.showHeader, rowColor, this.endTime, firstColor, secondColor, thirdColor, composer, 0);
            composer.endReplaceGroup();
        } else {
            // Reached when the call is skipped; nothing is built.
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
