package view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.datetime.Language
import app.device.DeviceType
import app.report.ChartRenderer
import app.report.DerivedHygroConfig
import app.ui.datatable.DataWorkViewTabBar
import app.ui.datatable.Destination
import app.util.label

/** The data views' parts that ChartScreenKt calls. */
@Suppress("UNCHECKED_CAST")
object DataWorkViews {
    /** The views' switcher (DataScreenKt's DataWorkViewTabBar). */
    @JvmStatic
    fun switcher(view: Destination, onChange: (Destination) -> Unit, modifier: Modifier, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { DataWorkViewTabBar(view, onChange, modifier) }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /**
     * The chart's threshold rows: each device channel's label with its index, then the derived channels (dew point,
     * absolute humidity) with none, as UiHelpers.buildThresholdMap takes them.
     */
    @JvmStatic
    fun thresholdRows(type: DeviceType, lang: Language, derived: DerivedHygroConfig?): ArrayList<Pair<String, Int?>> {
        val rows = ArrayList<Pair<String, Int?>>()
        for ((index, channel) in type.channels()) rows.add(channel.label(lang) to index)
        if (derived != null) {
            val (td, ah) = ChartRenderer.derivedColumnTitles(lang)
            rows.add(td to null)
            rows.add(ah to null)
        }
        return rows
    }
}
