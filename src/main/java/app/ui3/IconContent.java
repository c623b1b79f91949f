/*
 * Replays a UiComponentsKt.filterChip call with a stored label, click callback, modifier,
 * selection flag and size. invoke takes the Composer as its first argument and ignores the second.
 * The lowest bit of the stored changed mask is set before updateChangedFlags, so changed 4 becomes
 * 5.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

public final class IconContent implements Function2 {
    public final String label;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean selected;
    public final float size;
    public final int changed;

    public IconContent(String label, Function0 onClick, Modifier modifier, boolean selected, float size, int changed) {
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.selected = selected;
        this.size = size;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        UiComponentsKt.filterChip(this.label, this.onClick, this.modifier, this.selected, this.size, (Composer) obj, flags);
        return Unit.INSTANCE;
    }
}
