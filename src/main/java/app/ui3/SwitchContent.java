/*
 * Replays one of two button composables with the same captured label, click callback, modifier,
 * enabled flag and size: variant 0 calls textButton and any other value calls tonalButton. invoke
 * takes a Composer first and ignores its second argument. The lowest bit of the changed mask is
 * set before updateChangedFlags, and defaults is passed on unchanged.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

public final class SwitchContent implements Function2 {
    /**
     * Any nonzero value gives a tonal button, not only 1.
     */
    public final int variant;
    public final String label;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final float size;
    public final int changed;
    public final int defaults;

    public SwitchContent(String label, Function0 onClick, Modifier modifier, boolean enabled, float size, int changed, int defaults, int variant) {
        this.variant = variant;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UiComponentsKt.textButton(this.label, this.onClick, this.modifier, this.enabled, this.size, (Composer) obj, flags, this.defaults);
                return Unit.INSTANCE;
            default:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UiComponentsKt.tonalButton(this.label, this.onClick, this.modifier, this.enabled, this.size, (Composer) obj, flags2, this.defaults);
                return Unit.INSTANCE;
        }
    }
}
