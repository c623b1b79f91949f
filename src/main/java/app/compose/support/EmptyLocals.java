package app.compose.support;

import androidx.compose.runtime.ProvidableCompositionLocal;
public abstract class EmptyLocals {
    public static final ProvidableCompositionLocal empty = new ProvidableCompositionLocal(new LambdaDispatcher(0));
}
