/*
 * Item content for a lazy list. For each index it takes that row's cell list from items and draws
 * it with ReportComposables.drawThresholdTable, using the shared titles, the three stored colors
 * and the palette's primary and secondary text colors. It then makes one more call that receives
 * the accent color and 0.35F. The dirty-bit checks let the composer reuse a row whose scope and
 * index are unchanged.
 */
package app.preview;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import theme.AppColors;

import java.util.List;

public final class ReportItemsContent implements kotlin.jvm.functions.Function4 {
    public final List items;
    public final List titles;
    public final long tint;
    public final long highlight;
    public final long accent;
    public final AppColors palette;

    public ReportItemsContent(List items, List titles, long tint, long highlight, long accent, AppColors palette) {
        this.items = items;
        this.titles = titles;
        this.tint = tint;
        this.highlight = highlight;
        this.accent = accent;
        this.palette = palette;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        LazyItemScope scope = (LazyItemScope) p0;
        int index = ((Number) p1).intValue();
        Composer composer = (Composer) p2;
        int changed = ((Number) p3).intValue();
        int dirty;
        // Bits 1–2 record whether the scope changed: 4 if it did, 2 if not. Bits the caller
        // already set are kept unchanged.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bits 4–5 do the same for the index: 32 if changed, 16 if unchanged.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // The body is skipped only when dirty & 0x93 equals 146. For example, changed = 128 with
        // scope and index unchanged gives 128|2|16 = 146, which skips unless bit 0 forces
        // execution.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            // Each element of items must itself be a List, and index must be within items.
            List row = (List) this.items.get(index);
            composer.startReplaceGroup(640068335);
            // Odd rows are drawn striped.
            boolean odd = index % 2 == 1;
            AppColors colors = this.palette;
            long textPrimary = colors.textPrimary;
            long textSecondary = colors.textSecondary;
            ReportComposables.drawThresholdTable(row, this.titles, false, odd, this.tint, this.highlight, this.accent, textPrimary, textSecondary, composer, 384);
            V.o_2.f(null, 0.0F, androidx.compose.ui.graphics.Color.b(this.accent, 0.35F), composer, 0, 3);
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
