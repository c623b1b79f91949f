package app.labels

import app.chart2.StringResources
import app.report.DateTimeFormats
import app.session.SessionInfo

/**
 * Title and subtitle of one session in a selection list: "Session N" (1-based) and its time span
 * with the number of measurements.
 */
fun measurementLabels(index: Int, session: SessionInfo): Pair<String, String> {
    val title = StringResources.localized("Сеанс ${index + 1}", "Session ${index + 1}")
    val span = DateTimeFormats.format2(session.startInstant) + " – " + DateTimeFormats.format2(session.endInstant)
    return title to "$span · ${session.measuresCount}"
}
