package app.coachmark2;

import androidx.compose.runtime.ProvidableCompositionLocal;
public abstract class MenuLocal {
    /**
     * Built once in the static initializer and shared by every reader.
     */
    public static final ProvidableCompositionLocal menuCache;

    static {
        d.h_2 defaultFactory = new d.h_2(24);
        menuCache = new ProvidableCompositionLocal(defaultFactory);
    }
}
