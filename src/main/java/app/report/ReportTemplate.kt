/*
 * Serializable report settings made up of header texts, section toggles, derived-value toggles and
 * a PDF layout name.
 */
package app.report

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that lacks any key still decodes into a complete template.
 */
@Serializable
data class ReportTemplate(@JvmField val name: String = "", @JvmField val docName: String = "", @JvmField val objectName: String = "", @JvmField val organization: String = "", @JvmField val executor: String = "", @JvmField val includeSummary: Boolean = true, @JvmField val includeChart: Boolean = true, @JvmField val includeTable: Boolean = true, @JvmField val includeViolations: Boolean = true, @JvmField val includeDerivedDewPoint: Boolean = false, @JvmField val includeDerivedAbsoluteHumidity: Boolean = false, @JvmField val pdfLayout: String = "A4") {

}
