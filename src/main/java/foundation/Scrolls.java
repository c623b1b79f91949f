package foundation;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;

/** Facade for lowered rememberScrollState(), which Kotlin code cannot call with a composer. */
public final class Scrolls {
    private Scrolls() {}

    public static ScrollState rememberScrollState(Composer composer) {
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }
}
