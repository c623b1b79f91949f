/*
 * Holds the observable state of the coach-mark menu: a filter flag, an integer list position, the
 * current item list, an event channel that NavigationAction posts to, and the unplaced step.
 * Snapshot states let composables that read them recompose when they change.
 */
package app.coachmark2;

import kotlin.collections.EmptyList;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.core2.UiHelpers;
import kotlinx.coroutines.channels.Channel;

import java.util.List;

public final class MenuState {
    public final MutableState filterEnabled;
    public final MutableIntState listState;
    public final MutableState items;
    public final Channel events;
    /** The step whose mark found no anchor on screen when it came (OnboardingCoroutine); the tour host shows it. */
    public final MutableState unplaced = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

    public MenuState() {
        this.filterEnabled = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        this.listState = androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);
        // Items start as the empty list, so getItems().size() is 0 until a list is set.
        this.items = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(EmptyList.INSTANCE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        this.events = UiHelpers.createChannel(-1, 6, null);
    }

    public final List getItems() {
        return (List) this.items.getValue();
    }
}
