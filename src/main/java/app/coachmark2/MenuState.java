package app.coachmark2;

import L5.EmptyList;
import Z.d0_2;
import Z.g0_2;
import app.core2.UiHelpers;
import m6.Channel;

import java.util.List;

/**
 * Menu UI state. The filter starts off and the items start empty, so getItems() returns an empty
 * list until they are set.
 */
public final class MenuState {
    public final g0_2 filterEnabled;
    public final d0_2 listState;
    public final g0_2 items;
    public final Channel events;

    public MenuState() {
        this.filterEnabled = Z.i_2.D(Boolean.FALSE);
        this.listState = new d0_2(0);
        this.items = Z.i_2.D(EmptyList.a);
        this.events = UiHelpers.createChannel(-1, 6, null);
    }

    public final List getItems() {
        return (List) this.items.getValue();
    }
}
