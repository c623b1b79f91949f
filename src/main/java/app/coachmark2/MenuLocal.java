/*
 * Declares menuCache, a static composition local whose default value comes from a LambdaDispatcher
 * built with 24.
 */
package app.coachmark2;

import androidx.compose.runtime.ProvidableCompositionLocal;
public abstract class MenuLocal {
    public static final ProvidableCompositionLocal menuCache;

    static {
        app.compose.support.LambdaDispatcher defaultFactory = new app.compose.support.LambdaDispatcher(24);
        menuCache = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(defaultFactory);
    }
}
