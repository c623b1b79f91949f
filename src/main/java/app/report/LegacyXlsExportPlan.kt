/*
 * Holds the inputs for one legacy XLS export: header texts, device identity, channel columns,
 * session data, a point count, an optional time window, and a sheet name with a fixed default.
 */
package app.report

import app.device.DeviceType
import java.time.Instant

internal data class LegacyXlsExportPlan(
    val deviceTypeLabel: String,
    val deviceName: String?,
    val serialNumber: String?,
    val docName: String,
    val objectName: String,
    val organization: String,
    val executor: String,
    val channelColumns: List<LegacyXlsChannelColumn>,
    val sessions: List<LegacyXlsSessionSource>,
    val maxPointCount: Int,
    val timeFilterFrom: Instant?,
    val timeFilterTo: Instant?,
    val deviceType: DeviceType,
    val sheetName: String = "Страница 1",
) {

}
