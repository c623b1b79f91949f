/*
 * Replays UiComponentsKt.errorMessage with a captured visibility flag, title, message and defaults
 * mask. Both variant values make the same call, with the changed mask built from the constant 1
 * through updateChangedFlags; the second invoke argument is ignored.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TitleContent implements Function2 {
    public final int variant;
    public final boolean visible;
    public final String title;
    public final String message;
    public final int defaults;

    /**
     * The constructor takes its parameters in a different order from the errorMessage call:
     * visible comes last here but is passed first.
     */
    public TitleContent(int changed, int defaults, int variant, String title, String message, boolean visible) {
        this.variant = variant;
        this.visible = visible;
        this.title = title;
        this.message = message;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                UiComponentsKt.errorMessage(this.visible, this.title, this.message, (Composer) obj, flags, this.defaults);
                return Unit.INSTANCE;
            default:
                UiComponentsKt.errorMessage(this.visible, this.title, this.message, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
