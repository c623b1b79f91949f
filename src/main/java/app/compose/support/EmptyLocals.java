/*
 * Exposes a static composition local whose default factory, LambdaDispatcher kind 0, yields null.
 */
package app.compose.support;

import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class EmptyLocals {
    public static final ProvidableCompositionLocal empty = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(new LambdaDispatcher(0));
}
