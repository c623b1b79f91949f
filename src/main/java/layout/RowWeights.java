package layout;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Modifier;

/**
 * Facade for lowered RowScope.weight(modifier, weight, fill) calls made outside a Row lambda (the row's
 * LayoutWeightElement): the row scope's own instance builds the modifier.
 */
public final class RowWeights {
    private RowWeights() {
    }

    public static Modifier weight(Modifier modifier, float weight, boolean fill) {
        return RowScopeInstance.INSTANCE.weight(modifier, weight, fill);
    }
}
