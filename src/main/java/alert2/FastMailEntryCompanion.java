/*
 * Exposes the StoredPushMessage serializer by delegating to that type's own companion.
 */
package alert2;

import kotlinx.serialization.KSerializer;

public final class FastMailEntryCompanion {
    public final KSerializer<StoredPushMessage> serializer() {
        return StoredPushMessage.Companion.serializer();
    }
}
