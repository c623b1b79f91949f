package app.device

import java.io.File
import org.json.JSONObject

/**
 * A config template file read back (TemplateSaveAction kind 0 writes it): the names TemplateApplier
 * reads for its keys (NAMES.md, s4Q).
 */
class LoggerTemplate(json: JSONObject) {
    val component: String = json.optString("name")
    val randomizeCode: Int = json.optInt("period")
    val isSelected: String = json.optString("recordType")
    val onSelected: String = json.optString("startType")
    val size: Boolean = json.optBoolean("isBlinking")

    companion object {
        fun read(file: File): LoggerTemplate = LoggerTemplate(JSONObject(file.readText()))
    }
}
