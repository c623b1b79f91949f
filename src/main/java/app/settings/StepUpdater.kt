/*
 * Applies a fixed, numbered batch of writes to two shared Compose MutableState holders, picked by
 * the step given at construction. Most steps put a boolean or null into state and a reset value
 * (false, null, a route, a tab or an empty set) into result. Steps 15 and 22 turn a list held in
 * state into a set of keys in result, and step 9 persists a banner state. Since step is fixed,
 * each call of the instance as a no-argument function repeats the same update.
 */
package app.settings

import alert2.AlertSettings
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import app.report2.SavedReportEntry
import app.ui.datatable.Destination
import app.ui.datatable.pendingDataWorkView
import ecl.library.EclLibraryEntry
import navigation.MainTab
import navigation.SettingsRoute
import usb.connection.BannerState

/**
 * Runs one of several state updates on [state] and [result], chosen by [step].
 *
 * Step 2 returns which quadrant (1 to 4) the offset held in [result] lies in, relative to
 * the position of the layout held in [state], or 0 when either is missing.
 * Every other step returns [Unit].
 */
class StepUpdater(
    private val state: MutableState<Any?>,
    private val result: MutableState<Any?>,
    private val step: Int
) : () -> Any? {
    /**
     * The when is used as a statement, so branch values are dropped and only step 2's early
     * returns give anything other than Unit.
     */
    override fun invoke(): Any? {
        when (step) {
            // The chain runs in order: state becomes true, the flag is persisted, then result is
            // cleared to false.
            0 -> state.also { it.value = true }
                .also { AlertSettings.setCachedBoolean("mobile.mail.legalAccepted", true) }
                .also { result.value = false }

            1 -> state.also { it.value = false }
                .also { result.value = null }

            2 -> {
                // This check must come before the non-null casts below, which would throw on a
                // missing value.
                if (state.value == null || result.value == null) return 0
                // localToRoot(Offset.Zero) gives the layout's top-left corner in root coordinates.
                val position = (state.value!! as LayoutCoordinates).localToRoot(Offset.Zero)
                val offset = result.value!! as Offset
                // With position (100, 200), offset (50, 150) gives 1 and offset (150, 250) gives
                // 4; an equal x counts as left (1 or 3), an equal y as lower (3 or 4).
                return if (offset.x <= position.x) {
                    if (offset.y < position.y) 1 else 3
                } else if (offset.y < position.y) 2 else 4
            }

            3 -> state.also { it.value = null }
                .also { result.value = SettingsRoute.Device }

            4 -> state.also { it.value = null }
                .also { result.value = false }

            5 -> state.also { it.value = true }
                .also { result.value = MainTab.Settings }

            6 -> state.also { it.value = null }
                .also { result.value = SettingsRoute.Data }
                .also { pendingDataWorkView = Destination.Report }

            7 -> state.also { it.value = null }
                .also { result.value = false }

            8 -> state.also { it.value = false }
                .also { result.value = true }

            // state must hold a BannerState, otherwise the cast throws; its name is both persisted
            // and copied into result.
            9 -> AlertSettings.let {
                it.settings.putString(
                    "mobile.usb.bannerDismissedState",
                    (state.value as BannerState).name
                )
            }.also { result.value = (state.value as BannerState).name }

            10 -> state.also { it.value = false }
                .also { result.value = true }

            11 -> state.also { it.value = false }
                .also { result.value = null }

            12 -> state.also { it.value = false }
                .also { result.value = null }

            13 -> state.also { it.value = false }
                .also { result.value = setOf<String>() }

            14 -> state.also { it.value = false }
                .also { result.value = setOf<String>() }

            15 -> state.value.let {
                // The list cast is unchecked, so a wrong element type only fails when record is
                // read; duplicate ids collapse in the set.
                val ids = (it as List<EclLibraryEntry>).map { entry ->
                    entry.record.id
                }
                result.value = ids.toSet()
            }

            16 -> state.also { it.value = null }
                .also { result.value = null }

            17 -> state.also { it.value = null }
                .also { result.value = null }

            18 -> state.also { it.value = null }
                .also { result.value = null }

            19 -> state.also { it.value = null }
                .also { result.value = null }

            20 -> state.also { it.value = false }
                .also { result.value = emptySet<String>() }

            21 -> state.also { it.value = false }
                .also { result.value = emptySet<String>() }

            22 -> state.value.let {
                // As in step 15, an empty list gives an empty set and equal absolute paths are
                // kept once.
                val filenames = (it as List<SavedReportEntry>).map { entry ->
                    entry.file.absolutePath
                }
                result.value = filenames.toSet()
            }

            23 -> state.also { it.value = true }
                .also { result.value = emptySet<String>() }

            24 -> state.also { it.value = false }
                .also { result.value = null }

            else -> state.also { it.value = false }
                .also { result.value = null }
        }
        return Unit
    }
}
