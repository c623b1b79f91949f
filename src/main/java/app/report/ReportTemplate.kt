package app.report

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing any key still decodes; derived humidity columns are
 * off unless set.
 */
@Serializable
data class ReportTemplate(val name: String = "", val docName: String = "", val objectName: String = "", val organization: String = "", val executor: String = "", val includeSummary: Boolean = true, val includeChart: Boolean = true, val includeTable: Boolean = true, val includeViolations: Boolean = true, val includeDerivedDewPoint: Boolean = false, val includeDerivedAbsoluteHumidity: Boolean = false, val pdfLayout: String = "A4") {

}
