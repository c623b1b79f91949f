package layout;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

/**
 * Facades for lowered Box code (`B.v_2.a`, `B.q_2.a`): a child's `align` in a Box (foundation's BoxScope instance,
 * which Kotlin callers cannot name) and the content-less `Box(modifier)`.
 */
public final class BoxScopes {
    private BoxScopes() {
    }

    public static Modifier align(Modifier modifier, Alignment alignment) {
        return BoxScopeInstance.INSTANCE.align(modifier, alignment);
    }

    public static void box(Modifier modifier, Composer composer, int changed) {
        BoxKt.Box(modifier, composer, changed);
    }
}
