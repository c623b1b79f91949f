package app.pool2;

import factories.PresetFactory;
import app.dialogs.LocalKey;

public abstract class SharedPools {
    /**
     * Created once when SharedPools is initialized and shared by every caller.
     */
    public static final LocalKey pool = new LocalKey(new PresetFactory(6));
}
