/*
 * Shared Json configuration that writes default-valued fields and skips input keys it does not
 * recognise.
 */
package layout

import kotlinx.serialization.json.Json

internal object LayoutJson {
    val json = Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
    }
}
