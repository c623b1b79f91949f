package app.labels

import androidx.compose.runtime.Composable
import app.chart2.StringKey
import app.chart2.asString
import app.chart2.localized
import app.device.RecordType
import app.device.StartType

/** The configuration form's name of a recording mode (the record-type menu's field and items). */
@Composable
fun deviceTypeLabel(type: RecordType): String = when (type) {
    RecordType.UNTIL_FULL -> localized("До заполнения памяти", "Until memory is full")
    RecordType.CYCLIC -> localized("Циклическая запись", "Cyclic")
    RecordType.UNKNOWN -> localized("Неизвестно", "Unknown")
}

/** The configuration form's name of a start mode (the start-type menu's field and items). */
@Composable
fun deviceCategoryLabel(type: StartType): String = when (type) {
    StartType.DEFAULT -> localized("Сразу", "Immediately")
    StartType.TIME -> localized("По времени", "At a set time")
    StartType.BUTTON -> StringKey.CONFIG_BUTTON_LABEL.asString()
    StartType.UNKNOWN -> localized("Неизвестно", "Unknown")
}
