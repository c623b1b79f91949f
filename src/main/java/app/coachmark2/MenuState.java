package app.coachmark2;

import L5.EmptyList;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.core2.UiHelpers;
import m6.Channel;

import java.util.List;

/**
 * Menu UI state. The filter starts off and the items start empty, so getItems() returns an empty
 * list until they are set.
 */
public final class MenuState {
    public final MutableState filterEnabled;
    public final MutableIntState listState;
    public final MutableState items;
    public final Channel events;

    public MenuState() {
        this.filterEnabled = Z.i_2.D(Boolean.FALSE);
        this.listState = new MutableIntState(0);
        this.items = Z.i_2.D(EmptyList.a);
        this.events = UiHelpers.createChannel(-1, 6, null);
    }

    public final List getItems() {
        return (List) this.items.getValue();
    }
}
