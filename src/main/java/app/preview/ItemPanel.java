package app.preview;

import java.util.List;

import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.modifier.Modifier;
import kotlin.Unit;
/**
 * Recompose lambda for showColumnTable. Every kind makes the same call with the same captured
 * arguments.
 */
public final class ItemPanel implements Function2 {
    public final int kind;
    public final List items;
    public final List itemIds;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean selected;
    public final Function0 onClick;

    /**
     * The int before kind is ignored.
     */
    public ItemPanel(List items, List itemIds, Modifier modifier, boolean enabled, boolean selected, Function0 onClick, int unused, int kind) {
        this.kind = kind;
        this.items = items;
        this.itemIds = itemIds;
        this.modifier = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                // The incoming changed value is only null-checked. The fixed value 385 goes
                // through updateChangedFlags instead.
                int changedFlags = app.dialogs.StateFactory.updateChangedFlags(385);
                ReportComposables.showColumnTable(this.items, this.itemIds, this.modifier, this.enabled, this.selected, this.onClick, composer, changedFlags);
                break;
            }
            default: {
                Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                int changedFlags = app.dialogs.StateFactory.updateChangedFlags(385);
                ReportComposables.showColumnTable(this.items, this.itemIds, this.modifier, this.enabled, this.selected, this.onClick, composer, changedFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
