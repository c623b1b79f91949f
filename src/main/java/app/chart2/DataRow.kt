/*
 * Holds one table row as device name, event type and timestamp text.
 */
package app.chart2

internal data class DataRow(
    val deviceName: String,
    val eventType: String,
    val timestamp: String,
)
