/*
 * Reads display-unit choices from a Settings store and maps the stored strings to unit enums, with
 * a fallback for unknown values. revisionFlow is a counter that getPressureUnit bumps when it
 * rewrites the stored pressure unit, so collectors of revision can refresh.
 */
package app.datetime

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object UnitSettings {
    val revisionFlow = MutableStateFlow(0L)
    val revision = revisionFlow.asStateFlow()

    fun bumpRevision() { revisionFlow.value = revisionFlow.value + 1 }

    fun getPressureUnit(): PressureUnit {
        val s = com.russhwolf.settings.Settings()
        val raw = s.getString("displayUnits.pressureHpa", "")
        // Default to mmHg for new installations and if value was corrupted/empty/legacy hPa.
        if (!s.getBoolean("displayUnits.pressureHpa.mmHgDefaultMigrated", false) && (raw.isBlank() || raw == "HPA")) {
            s.putString("displayUnits.pressureHpa", "MMHG")
            s.putBoolean("displayUnits.pressureHpa.mmHgDefaultMigrated", true)
            bumpRevision()
            return PressureUnit.MMHG
        }
        // Any value other than KPA or HPA, including a blank one after migration, maps to MMHG.
        return when (s.getString("displayUnits.pressureHpa", "MMHG")) {
            "KPA" -> PressureUnit.KPA
            "HPA" -> PressureUnit.HPA
            else -> PressureUnit.MMHG
        }
    }

    fun getKgfPressureUnit(): KgfPressureUnit {
        val raw = com.russhwolf.settings.Settings()
            .getString("displayUnits.pressureKgf", "KGF_PER_CM2")
        return when (raw) {
            "MPA" -> KgfPressureUnit.MPA
            "BAR" -> KgfPressureUnit.BAR
            "PSI" -> KgfPressureUnit.PSI
            else -> KgfPressureUnit.KGF_PER_CM2
        }
    }

    fun getTemperatureUnit(): TemperatureUnit = when (
        com.russhwolf.settings.Settings().getString("displayUnits.temperature", "CELSIUS")
    ) {
        "FAHRENHEIT" -> TemperatureUnit.FAHRENHEIT
        else -> TemperatureUnit.CELSIUS
    }

    fun getValueDecimals(): Int {
        val d = com.russhwolf.settings.Settings().getInt("displayUnits.valueDecimals", 1)
        // A stored 0 reads as 1 and a stored 5 as 2.
        return d.coerceIn(1, 2)
    }
}
