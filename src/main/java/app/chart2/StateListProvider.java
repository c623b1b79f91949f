package app.chart2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import C3.SessionComparator;

import kotlin.Pair;
import L5.CollectionUtils;
import L5.ListUtils;

import M4.SessionInfo;

import M5.IndexIterator;

import app.trace.AppUtils;

import androidx.compose.runtime.snapshots.SnapshotStateList;
/**
 * A Function0 that derives a value from DragState. Kind 0 gives the selected sessions. Other kinds
 * give a list of the settings and channel states.
 */
public final class StateListProvider implements Function0 {
    public final int kind;
    public final DragState state;

    public StateListProvider(DragState dragState, int kind) {
        this.kind = kind;
        this.state = dragState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                DragState dragState = this.state;
                // Selected indices are looked up in the current sessions list.
                List sessions = dragState.currentData().sessions;
                SnapshotStateList selectedIndices = dragState.selectedIndices;
                ArrayList arrayList = new ArrayList();
                Iterator iterator = selectedIndices.iterator();
                while (true) {
                    IndexIterator indexIterator = (IndexIterator) iterator;
                    if (!indexIterator.hasNext()) {
                        // The result is sorted with SessionComparator(3), so it does not follow
                        // selection order.
                        return ListUtils.sortedBy(arrayList, new SessionComparator(3));
                    }
                    // getOrNull drops indices past the end, so a stale selection yields fewer
                    // sessions instead of an exception.
                    SessionInfo sessionInfo = (SessionInfo) ListUtils.getOrNull(((Number) indexIterator.next()).intValue(), sessions);
                    if (sessionInfo != null) {
                        arrayList.add(sessionInfo);
                    }
                }
            default:
                DragState dragState2 = this.state;
                Boolean flagA = dragState2.getFlagA();
                Boolean flagB = dragState2.getFlagB();
                Boolean flagC = dragState2.getFlagC();
                Float rangeMin = dragState2.getRangeMin();
                Float rangeMax = dragState2.getRangeMax();
                Integer steps = dragState2.getSteps();
                Integer mode = dragState2.getMode();
                SeriesDisplayMode seriesMode = dragState2.getSeriesMode();
                Iterable channels = (Iterable) dragState2.channels;
                // Presized to the channel count when it is known, otherwise 10.
                ArrayList arrayList2 = new ArrayList(CollectionUtils.collectionSizeOrDefault(channels, 10));
                Iterator it = channels.iterator();
                while (it.hasNext()) {
                    Sample sample = (Sample) it.next();
                    // Each channel adds a (name, enabled) pair in iteration order.
                    arrayList2.add(new Pair(sample.getName(), sample.isEnabled()));
                }
                // Element order is fixed. A change in any flag, range, steps, mode, series mode or
                // channel pair gives a different list.
                return AppUtils.listOf(flagA, flagB, flagC, rangeMin, rangeMax, steps, mode, seriesMode, arrayList2);
        }
    }
}
