/*
 * Shares one Json configuration that omits default-valued properties when encoding and ignores
 * unknown keys when decoding.
 */
package app.report

import kotlinx.serialization.json.Json

internal abstract class ReportJson {
    companion object {
        @JvmField
        val json = Json {
            encodeDefaults = false
            ignoreUnknownKeys = true
        }
    }
}
