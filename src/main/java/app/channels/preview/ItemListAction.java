/*
 * Runs one of two actions on a snapshot list, chosen by kind: kind 0 joins the items into a string
 * and any other value empties the list.
 */
package app.channels.preview;

import app.ui.datatable.DispatchFunction;

public final class ItemListAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.compose.runtime.snapshots.SnapshotStateList items;

    public ItemListAction(androidx.compose.runtime.snapshots.SnapshotStateList items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                DispatchFunction transform = new DispatchFunction(18);
                // Items are separated by "|" with no prefix or suffix, each passing through
                // DispatchFunction(18). A limit of -1 means no truncation, so "..." is not added.
                return kotlin.collections.CollectionsKt.joinToString(items, "|", "", "", -1, "...", (kotlin.jvm.functions.Function1) transform);
            default:
                items.clear();
                return kotlin.Unit.INSTANCE;
        }
    }
}
