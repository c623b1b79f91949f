package alert2

import android.content.res.Configuration
import android.content.res.Resources
import app.catalog.CatalogProduct
import app.core2.DataTableRangeInput
import app.datetime.UnitSettings
import app.report2.FileMeta
import app.report2.FileRegistry
import app.report2.SavedReportEntry
import app.trace.AppUtils
/* left out of the build with kinds 22, 23 and the else branch's bare read (README)
import app.ui.DirectionalOffset
import app.ui.datatable.RowHeight
*/
import com.russhwolf.settings.Settings
import java.io.File
import kotlinx.serialization.json.JsonBuilder
/* left out of the build with kinds 22 and 23 (README)
import s.c0_2
import s.e0_2
*/

// Bundles several small lambdas; kind selects the one that invoke runs.
class ActionDispatcher(val kind: Int) : (Any?) -> Any? {

    /**
     * Each kind casts o unchecked; an argument of the wrong type throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val entry = o as Map.Entry<*, *>
                "${entry.key}: ${entry.value}"
            }
            1 -> {
                val line = o as String
                "• $line"
            }
            2 -> {
                val line = o as String
                "• $line"
            }
/* left out of the build: kind 3, a library internal under an obfuscated name (README)
            3 -> {
                val pending = o as Z.Z_2
                pending.a?.invoke()
                Unit
            }
*/
            4 -> {
                val file = o as File
                // The extension is lowercased first, so mixed-case names match lowercase entries;
                // directories fail isFile.
                file.isFile && file.extension.lowercase() in FileRegistry.supportedExtensions
            }
            5 -> {
                val file = o as File
                // Unknown or missing extensions map to FileMeta.OTHER instead of failing.
                val meta = when (file.extension.lowercase()) {
                    "csv" -> FileMeta.CSV
                    "htm", "html" -> FileMeta.HTML
                    "pdf" -> FileMeta.PDF
                    "xls", "xlsx" -> FileMeta.XLSX
                    else -> FileMeta.OTHER
                }
                SavedReportEntry(
                    file,
                    meta,
                    file.length(),
                    file.lastModified()
                )
            }
            6 -> {
                val resources = o as Resources
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES
            }
/* left out of the build: kind 7, a library type under an obfuscated name (README)
            7 -> {
                val value = o as c2.b_2
                "[$value]"
            }
*/
            8 -> (o as StoredPushMessage).id
            9 -> {
                o as String
                Unit
            }
            10 -> (o as CatalogProduct).title
            11 -> {
                val enabled = o as Boolean
                val current = UnitSettings.revisionFlow
                Settings().putBoolean("displayUnits.chartDerivedAbsoluteHumidity", enabled)
                UnitSettings.bumpRevision()
                // Kinds 11 and 12 log the same event name; the "derived" value "ah" or "td" tells
                // them apart.
                AppUtils.reportAnalyticsEvent(
                    "chart_derived_toggle",
                    mapOf(
                        "derived" to "ah",
                        "enabled" to enabled
                    )
                )
                Unit
            }
            12 -> {
                val enabled = o as Boolean
                val current = UnitSettings.revisionFlow
                Settings().putBoolean("displayUnits.chartDerivedDewPoint", enabled)
                UnitSettings.bumpRevision()
                AppUtils.reportAnalyticsEvent(
                    "chart_derived_toggle",
                    mapOf(
                        "derived" to "td",
                        "enabled" to enabled
                    )
                )
                Unit
            }
            13 -> {
                val scrollable = o as Boolean
                val current = UnitSettings.revisionFlow
                // Stores the negation: passing true writes false.
                Settings().putBoolean("displayUnits.chartSplitScrollable", !scrollable)
                UnitSettings.bumpRevision()
                Unit
            }
            14 -> {
                val input = o as DataTableRangeInput
                // Builds "key:lo:hi", e.g. "t:1:5"; kind 28 builds the same string.
                input.key + ":" + input.loState + ":" + input.hiState
            }
            15 -> {
                val builder = o as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                Unit
            }
            // Returns null when the throwable has no cause.
            16 -> (o as Throwable).cause
            // Unary minus applies before the division, which truncates toward zero: 5 gives -2.
            17 -> -(o as Int) / 2
            18 -> -(o as Int) / 2
            19 -> o as Int
            20 -> (o as Int) / 3
            21 -> (o as Int) / 4
/* left out of the build: kinds 22 and 23 are Compose animation internals under obfuscated names (README)
            22 -> {
                val scope = o as s.t_2
                // Equal values count as forward.
                val forward = (scope.c() as Number).toInt() >= (scope.b() as Number).toInt()
                val offset = DirectionalOffset(forward)
                val enterBase = s.O_2.b(t.c_2.s(320, 6, null), 2)
                val enterSpec = t.c_2.s(320, 6, null)
                val enterOffset = s.N_2(0, offset)
                val enter = enterBase.a(s.U_2(e0_2(null, c0_2(enterOffset, enterSpec), null, null, null, 125)))
                val exitBase = s.O_2.c(t.c_2.s(160, 6, null), 2)
                val exitSpec = t.c_2.s(160, 6, null)
                val exitOffset = s.N_2(2, offset)
                val exit = exitBase.a(s.V_2(e0_2(null, c0_2(exitOffset, exitSpec), null, null, null, 125)))
                s.k.b
                s.E_2(enter, exit)
            }
            23 -> {
                o as s.t_2
                val enterBase = s.O_2.b(t.c_2.s(220, 6, null), 2)
                val enterSpec = t.c_2.s(220, 6, null)
                // Kinds 24 and 25 supply the enter and exit offsets.
                val enterOffset = s.N_2(0, ActionDispatcher(24))
                val enter = enterBase.a(s.U_2(e0_2(null, c0_2(enterOffset, enterSpec), null, null, null, 125)))
                val exitBase = s.O_2.c(t.c_2.s(110, 6, null), 2)
                val exitSpec = t.c_2.s(110, 6, null)
                val exitOffset = s.N_2(2, ActionDispatcher(25))
                val exit = exitBase.a(s.V_2(e0_2(null, c0_2(exitOffset, exitSpec), null, null, null, 125)))
                s.k.b
                s.E_2(enter, exit)
            }
*/
            24 -> (o as Int) / 14
            // 300 gives -16, since -300 / 18 is -16.67 truncated toward zero.
            25 -> -(o as Int) / 18
            26 -> (o as Int) / 6
            // True only for null.
            27 -> o == null
            28 -> {
                val input = o as DataTableRangeInput
                input.key + ":" + input.loState + ":" + input.hiState
            }
            else -> {
                // Any other kind, unknown ones included, needs an Int and returns "data_row".
                o as Int
/* left out of the build: RowHeight is in no file (README)
                RowHeight
*/
                "data_row"
            }
        }
    }
}
