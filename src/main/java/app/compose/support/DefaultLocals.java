package app.compose.support;

import V.z0_2;

import androidx.compose.runtime.ProvidableCompositionLocal;
public abstract class DefaultLocals {

    public static final ProvidableCompositionLocal defaults;

    static {
        z0_2 defaultFactory = new z0_2(29);
        defaults = new ProvidableCompositionLocal(defaultFactory);
    }
}
