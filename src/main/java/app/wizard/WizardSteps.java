/*
 * Provides steps, a static composition local whose default value, used when no provider is
 * present, comes from a LambdaDispatcher built with argument 22.
 */
package app.wizard;

import androidx.compose.runtime.ProvidableCompositionLocal;

import app.compose.support.LambdaDispatcher;

public abstract class WizardSteps {
    public static final ProvidableCompositionLocal steps;

    static {
        LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(22);
        steps = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(lambdaDispatcher);
    }
}
