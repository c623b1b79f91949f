/*
 * Replays one of three composables, picked by variant, with arguments captured at construction.
 * Each constructor fixes the variant and stores its arguments in the shared untyped fields
 * primary, secondary and tertiary. invoke casts them back to the types that variant's constructor
 * took. Variant 0 draws TouchVerticalScrollRail's scroll rail, 1 draws labeledValue and 2 shows
 * DeviceDialogsKt.ShowReportResult.
 */
package app.ui3;

import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.lazy.LazyListState;
import app.ui.logger.DeviceDialogsKt;
import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import androidx.compose.ui.Modifier;
public final class DialogContent implements Function2 {
    // Selects which composable this instance calls.
    public final int variant;
    /**
     * LazyListState for variant 0, label String for 1, Integer count for 2; a mismatched cast in
     * invoke throws ClassCastException.
     */
    public final Object primary;
    /**
     * Modifier for variants 0 and 1, onConfirm callback for variant 2.
     */
    public final Object secondary;
    public final long color;
    public final boolean enabled;
    /**
     * ComposableLambda content for variant 0, value String for 1, onDismiss for 2; variant 0 casts
     * it to Function3.
     */
    public final Object tertiary;
    /**
     * A Compose changed mask for variants 0 and 1; variant 2 passes it to ShowReportResult as an
     * ordinary argument.
     */
    public final int changed;
    public final int defaults;

    public DialogContent(String label, String value, Modifier modifier, long color, boolean enabled, int changed, int defaults) {
        this.variant = 1;
        this.primary = label;
        this.tertiary = value;
        this.secondary = modifier;
        this.color = color;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    public DialogContent(LazyListState owner, Modifier modifier, long color, boolean enabled, ComposableLambda content, int changed, int defaults) {
        this.variant = 0;
        this.primary = owner;
        this.secondary = modifier;
        this.color = color;
        this.enabled = enabled;
        this.tertiary = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    public DialogContent(boolean enabled, int changed, int defaults, long color, Integer count, Function0 onConfirm, Function0 onDismiss, int flags) {
        this.variant = 2;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
        this.color = color;
        this.primary = count;
        this.secondary = onConfirm;
        this.tertiary = onDismiss;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                TouchVerticalScrollRail.INSTANCE.scrollRail((LazyListState) this.primary, (Modifier) this.secondary, this.color, this.enabled, (kotlin.jvm.functions.Function3) this.tertiary, (Composer) obj, app.dialogs.StateFactory.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            case 1:
                UiComponentsKt.labeledValue((String) this.primary, (String) this.tertiary, (Modifier) this.secondary, this.color, this.enabled, (Composer) obj, app.dialogs.StateFactory.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                // Unlike the other branches, this mask is built from 1 alone, and the stored
                // changed value goes in as a plain parameter.
                int flags = app.dialogs.StateFactory.updateChangedFlags(1);
                DeviceDialogsKt.ShowReportResult(this.enabled, this.changed, this.defaults, this.color, (Integer) this.primary, (Function0) this.secondary, (Function0) this.tertiary, (Composer) obj, flags);
                return Unit.INSTANCE;
        }
    }
}
