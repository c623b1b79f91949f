@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.dialogs

/* left out of the build: an import of the kinds left out (README)
import B.b_2
*/
import androidx.compose.runtime.Composer
import app.audit.AuditEntry
import app.chart2.StringKey
import app.chart2.StringResources
/* left out of the build: an import of the kinds left out (README)
import app.ui.config.DeviceComposables
*/

/**
 * Several small Compose lambdas sharing one class; [kind] selects which one runs.
 * Composable kinds receive the composer and the changed flags as their two arguments.
 */
class DialogActionHandler(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Any kind above 28, or below 0, falls to the HH:mm:ss label.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Kinds 0 and 1 run the skip check but draw nothing.
        0 -> content(p1, p2) {}
        1 -> content(p1, p2) {}
        2 -> content(p1, p2) { label(StringResources.t("Очистить все сообщения?", "Clear all messages?", it), it) }
        3 -> content(p1, p2) { label(StringResources.t("Удалить?", "Delete?", it), it) }
        4 -> content(p1, p2) { label(StringResources.t("С/Н", "S/N", it), it) }
        5 -> content(p1, p2) { label(StringResources.t("Объект", "Object", it), it) }
        // Only p2 is used; an entry with entryId 7 and checksum 42 yields "7-42".
        6 -> run { val e = p2 as AuditEntry; "${e.id}-${e.checksum}" }
        7 -> content(p1, p2) { label(StringResources.get(StringKey.AUDIT_CLEAR_TITLE, arrayOf<Any>(), it), it) }
        8 -> content(p1, p2) { label(StringResources.get(StringKey.AUDIT_CLEAR_TEXT, arrayOf<Any>(), it), it) }
        9 -> content(p1, p2) { label(StringResources.t("С даты", "From date", it), it) }
        // The pattern is shown literally, not translated, and passes 6 rather than the default 0.
        10 -> content(p1, p2) { label("yyyy-MM-dd", it, 6) }
        11 -> content(p1, p2) { label(StringResources.t("По дату", "To date", it), it) }
        12 -> content(p1, p2) { label("yyyy-MM-dd", it, 6) }
        13 -> content(p1, p2) { label(StringResources.t("Все", "All", it), it) }
        // Returns p2 unchanged; a non-Int argument throws ClassCastException.
        14 -> run { val i = p2 as Int; i }
        /* left out of the build: kinds 15 (a filled box: B.q_2.a), 16 (window insets: B.b_2) and 17 (DeviceComposables.DeviceInfoBar, out) (README)
        15 -> content(p1, p2) { B.q_2.a(layout.Sizes.FillWholeMaxSize, it, 6) }
        16 -> run {
            // Reads the insets inside its own replace group
            val composer = p1 as Composer
            composer.startReplaceGroup(1551246078)
            val insets = b_2.e(composer).l
            // This must stay paired with c0 above so the group is closed before the insets are
            // returned.
            composer.endReplaceGroup()
            insets
        }
        17 -> content(p1, p2) { DeviceComposables.DeviceInfoBar(null, it, 0) }
        */
        18 -> content(p1, p2) { label(StringResources.get(StringKey.CONFIG_DEVICE_NAME, arrayOf<Any>(), it), it) }
        19 -> content(p1, p2) { label(StringResources.t("Свой интервал (сек)", "Custom interval (sec)", it), it) }
        20 -> content(p1, p2) { label(StringResources.get(StringKey.CONFIG_START_DELAY_MIN, arrayOf<Any>(), it), it) }
        21 -> content(p1, p2) { label(StringResources.get(StringKey.CONFIG_NO_TEMPLATES, arrayOf<Any>(), it), it) }
        22 -> content(p1, p2) { label(StringResources.get(StringKey.HAZARD_HUMIDITY_PCT, arrayOf<Any>(), it), it) }
        23 -> content(p1, p2) { label(StringResources.get(StringKey.HAZARD_MAX_TIME_SEC, arrayOf<Any>(), it), it) }
        24 -> content(p1, p2) { label(StringResources.t("Дата", "Date", it), it) }
        25 -> content(p1, p2) { label(StringResources.t("Дата", "Date", it), it) }
        26 -> content(p1, p2) { label(StringResources.t("Дата", "Date", it), it) }
        27 -> content(p1, p2) { label(StringResources.t("Дата", "Date", it), it) }
        28 -> content(p1, p2) { label(StringResources.t("Время", "Time", it), it) }
        else -> content(p1, p2) { label(StringResources.t("ЧЧ:мм:сс", "HH:mm:ss", it), it) }
    }

    // Runs the body unless the composer lets this group be skipped
    private inline fun content(p1: Any?, p2: Any?, body: (Composer) -> Unit) {
        val composer = p1 as Composer
        val changed = p2 as Int
        // Bit 0 of changed is the first argument; the second is false only when the low two bits
        // are 2. For example, changed = 2 gives (0, false) and changed = 3 gives (1, true).
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            body(composer)
        } else {
            composer.skipToGroupEnd()
        }
    }

    // Text with every optional parameter left at its default
    private fun label(text: String, composer: Composer, textChanged: Int = 0) {
        material.Texts.text(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, textChanged, 0, 262142)
    }
}
