package app.session2;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;

/**
 * The session host that ArchiveScreenContent case 4 draws inside its positioned box, after the caller's content.
 * Only that case names it and nothing constructs the case, so no implementation stands in any file.
 */
public interface DeviceSessionHost {
    void renderContent(Function0 value, Composer composer, int changed);
}
