package app.wizard;

import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class WizardSteps {
    public static final ProvidableCompositionLocal steps;

    static {
        // Built once when the class loads and then shared by every reader.
        // LambdaDispatcher kind 22 (out): the default is null.
        kotlin.jvm.functions.Function0 lambdaDispatcher = () -> null;
        steps = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(lambdaDispatcher);
    }
}
