package app.pool2;

import factories.PresetFactory;
import androidx.compose.runtime.ProvidableCompositionLocal;
public abstract class SharedPools {
    /**
     * Created once when SharedPools is initialized and shared by every caller.
     */
    public static final ProvidableCompositionLocal pool = new ProvidableCompositionLocal(new PresetFactory(6));
}
