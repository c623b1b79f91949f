/*
 * Exposes the FcmRecipient serializer by delegating to that type's companion object.
 */
package alert2;

import kotlinx.serialization.KSerializer;

public final class ModelCompanion {
    public final KSerializer<FcmRecipient> serializer() {
        return FcmRecipient.Companion.serializer();
    }
}
