/*
 * Zero-argument provider over a ChartState with two kinds. Kind 0 turns the selected indices into
 * the matching sessions from the data's session order. The other kind gathers the current cursor,
 * curve, text size, grid, layout and per-channel settings into one list.
 */
package app.chart2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import java.util.Comparator;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import app.session.SessionInfo;


import app.trace.AppUtils;

import androidx.compose.runtime.snapshots.SnapshotStateList;
public final class StateListProvider implements Function0 {
    public final int kind;
    public final ChartState state;

    public StateListProvider(ChartState dragState, int kind) {
        this.kind = kind;
        this.state = dragState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChartState dragState = this.state;
                List sessions = dragState.getData().getSessionOrder();
                SnapshotStateList selectedIndices = dragState.getSelectedIndices();
                ArrayList arrayList = new ArrayList();
                Iterator iterator = selectedIndices.iterator();
                while (true) {
                    Iterator indexIterator = iterator;
                    if (!indexIterator.hasNext()) {
                        // The result is sorted by session start time, so it does not follow
                        // selection order.
                        return CollectionsKt.sortedWith(arrayList, Comparator.comparingLong(SessionInfo::getStartTime));
                    }
                    // getOrNull returns null for an index outside the list, so such an index is
                    // dropped: with three sessions and selected indices [5, 1], only session 1 is
                    // kept. A duplicate index adds its session twice.
                    SessionInfo sessionInfo = (SessionInfo) CollectionsKt.getOrNull(sessions, ((Number) indexIterator.next()).intValue());
                    if (sessionInfo != null) {
                        arrayList.add(sessionInfo);
                    }
                }
            default:
                ChartState dragState2 = this.state;
                Boolean flagA = dragState2.getShowCursor();
                Boolean flagB = dragState2.getCursorSnapToPoint();
                Boolean flagC = dragState2.getSmoothCurves();
                // rangeMin and rangeMax hold the axis and cursor text sizes, and steps and mode
                // hold the X and Y grid line counts.
                Float rangeMin = dragState2.getAxisTextSize();
                Float rangeMax = dragState2.getCursorTextSize();
                Integer steps = dragState2.getXGridLines();
                Integer mode = dragState2.getYGridLines();
                ChartLayout seriesMode = dragState2.getLayoutMode();
                Iterable channels = (Iterable) dragState2.getChannels();
                // Sized to the channel count when channels is a Collection, otherwise to 10.
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(channels, 10));
                Iterator it = channels.iterator();
                while (it.hasNext()) {
                    ChartSeries sample = (ChartSeries) it.next();
                    arrayList2.add(new Pair(sample.getName(), sample.isEnabled()));
                }
                // The nine values keep a fixed order: three booleans, two text sizes, two grid
                // counts, the layout mode and then the channel pairs.
                return AppUtils.listOf(flagA, flagB, flagC, rangeMin, rangeMax, steps, mode, seriesMode, arrayList2);
        }
    }
}
