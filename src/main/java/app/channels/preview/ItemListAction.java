package app.channels.preview;

import app.ui.datatable.DispatchFunction;

public final class ItemListAction implements Y5.a_2 {
    public final int kind;
    public final l0.q_2 items;

    public ItemListAction(l0.q_2 items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns P0's result over items, "|" and DispatchFunction(18). Any other kind
        // clears items in place.
        switch (kind) {
            case 0:
                DispatchFunction transform = new DispatchFunction(18);
                return L5.n_2.P0(items, "|", null, null, transform, 30);
            default:
                items.clear();
                return K5.G_2.a;
        }
    }
}
