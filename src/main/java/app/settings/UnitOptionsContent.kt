package app.settings

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.StringResources
import app.chart2.localizedString
import app.datetime.KgfPressureUnit
import app.datetime.Language
import app.datetime.PressureUnit
import app.ui3.filterChip

/**
 * The option chips of a unit row of the units card (SettingsCardContent kind 0): [kind] 0 temperature, 1 pressure
 * (hPa row), 2 gauge pressure (kgf row); [current] is the stored unit, shown selected. A chip stores its unit:
 * temperature through PreferenceAndResourceAction 0/1, pressure through TaskDispatcher kinds 2 and 1.
 */
class UnitOptionsContent(private val current: Enum<*>, private val kind: Int) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            val en = StringResources.LocalLanguage.current == Language.EN
            val labels = when (kind) {
                0 -> listOf(localizedString(StringKey.SETTINGS_UNITS_TEMP_C), localizedString(StringKey.SETTINGS_UNITS_TEMP_F))
                1 -> listOf("hPa", "kPa", if (en) "mmHg" else "мм рт. ст.")
                else -> listOf(if (en) "kgf/cm²" else "кгс/см²", "MPa", "bar", "psi")
            }
            labels.forEachIndexed { index, label ->
                filterChip(label, { choose(index) }, Modifier, index == current.ordinal, 32.dp)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    private fun choose(index: Int) {
        when (kind) {
            0 -> PreferenceAndResourceAction(index).invoke()
            1 -> TaskDispatcher(PressureUnit.entries[index], 2).invoke()
            else -> TaskDispatcher(KgfPressureUnit.entries[index], 1).invoke()
        }
    }
}
