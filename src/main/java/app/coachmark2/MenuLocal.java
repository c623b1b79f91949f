package app.coachmark2;

import androidx.compose.runtime.ProvidableCompositionLocal;
public abstract class MenuLocal {
    /**
     * Built once in the static initializer and shared by every reader.
     */
    public static final ProvidableCompositionLocal menuCache;

    static {
        kotlin.jvm.functions.Function0 defaultFactory = MenuState::new;
        menuCache = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(defaultFactory);
    }
}
