/*
 * Replays a ScrollbarKt.LazyListScrollbar call for a stored LazyListState and Modifier when
 * invoked with a Composer. Both variant values lead to the same call. The changed mask is rebuilt
 * from the constant 1 through the Compose runtime's updateChangedFlags, and the second invoke
 * argument is ignored.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ComposableBridge implements Function2 {
    public final int variant;
    public final LazyListState state;
    public final Modifier modifier;

    public ComposableBridge(LazyListState state, Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.state = state;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException if the first argument is not a Composer.
        Composer composer = (Composer) obj;
        switch (this.variant) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ScrollbarKt.LazyListScrollbar(this.state, this.modifier, composer, flags);
                break;
            default:
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                ScrollbarKt.LazyListScrollbar(this.state, this.modifier, composer, flags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
