/*
 * Replays one of two labeled composables with a captured text, modifier and content slot: variant
 * 0 calls sectionHeader and any other value calls uppercaseLabel. The stored ComposableLambda is
 * cast to Function3 before it is handed on. The lowest bit of the changed mask is set before
 * updateChangedFlags, and defaults is passed on unchanged.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.internal.ComposableLambda;

import androidx.compose.ui.Modifier;

public final class TextContent implements Function2 {
    public final int variant;
    public final String text;
    public final Modifier modifier;
    public final ComposableLambda content;
    public final int changed;
    public final int defaults;

    public TextContent(String text, Modifier modifier, ComposableLambda content, int changed, int defaults, int variant) {
        this.variant = variant;
        this.text = text;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Both branches pass the arguments in the same order; only the callee differs.
                UiComponentsKt.sectionHeader(this.text, this.modifier, (Function3) this.content, (Composer) obj, flags, this.defaults);
                return Unit.INSTANCE;
            default:
                UiComponentsKt.uppercaseLabel(this.text, this.modifier, (Function3) this.content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
