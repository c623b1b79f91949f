package app.settings

import androidx.compose.runtime.MutableState
import app.chart2.ChartScreen
import app.chart2.StringKey
import app.chart2.StringResources
/* left out of the build with kind 1 (README)
import app.components.ComponentBundle
import app.coroutines.AppScope
*/
import app.datetime.Language
import app.device2.DeviceConnection
import app.device2.DeviceSelection
import app.device2.DeviceManager as DeviceViewModel
import app.device2.EraseTask
/* left out of the build with kind 1 (README)
import app.device2.RunningCheck
import app.di.ComponentsProvider
*/
import app.logging.Logger2
/* left out of the build with kind 1 (README)
import app.session3.NormalizeOperations
*/
import app.session3.SessionComponents
import app.trace.AppUtils
/* left out of the build with kind 1 and the last kind (README)
import app.ui2.ActionItem
import app.ui2.ActionItemStyle
*/
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handler shared by several settings actions; [kind] selects the action and
 * decides how the captured values are interpreted.
 */
class SettingsActionLambda(
    val kind: Int,
    val lang: Any?,
    val viewModel: Any?,
    val busyState: Any?,
    val messageState: Any?,
    val connected: Boolean,
) : Function0<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Each kind reads the four captured slots as different types, so a handler must be built
        // with the values its kind expects or the casts below throw. Kinds 0 and 1 return Unit;
        // any other kind returns an ActionItem.
        when (kind) {
            0 -> {
                val language = lang as Language
                val vm = viewModel as DeviceViewModel
                val setBusy = busyState as MutableState<Boolean>
                val setMessage = messageState as MutableState<String?>

                // Busy is cleared before any branch, so it is reset even when not connected.
                setBusy.value = false
                // The event is reported before the connection check, so failed attempts are
                // counted too.
                AppUtils.reportAnalyticsEvent("settings_device_erase", emptyMap())
                if (!connected) {
                    val key = StringKey.SETTINGS_ERASE_ERR_NOT_CONNECTED
                    // English table first, then the default table, then the key's name
                    setMessage.value = (if (language == Language.EN) StringResources.englishStrings[key] else null)
                        ?: StringResources.defaultStrings[key]
                        ?: "SETTINGS_ERASE_ERR_NOT_CONNECTED"
                } else {
                    val eraseAction = vm.eraseAction
                    val components = eraseAction.components.invoke() as SessionComponents
                    val scope = eraseAction.scope
                    val selection = components.selection as DeviceSelection
                    val eraseTask = components.eraseTask as EraseTask
                    if (selection.selectedDevice.current() != null) {
                        // Erase starts only when a device is selected; without one the
                        // not-connected message is shown.
                        scope.launch(Dispatchers.IO) { eraseTask.erase() }
                    }
                    val key = if (selection.selectedDevice.current() != null) StringKey.SETTINGS_ERASE_STARTED else StringKey.SETTINGS_ERASE_ERR_NOT_CONNECTED
                    setMessage.value = (if (language == Language.EN) StringResources.englishStrings[key] else null)
                        ?: StringResources.defaultStrings[key]
                        ?: "SETTINGS_ERASE_STARTED"
                }
                return Unit
            }
            /* left out of the build: kind 1 (the legacy normalization: its runner, components and operations are in no file) and the last kind (ActionItem, in no file); nothing constructs them (README)
            1 -> {
                val language = lang as Language
                val vm = viewModel as DeviceViewModel
                val setBusy = busyState as MutableState<Boolean>
                val setMessage = messageState as MutableState<String?>

                setBusy.value = false
                if (!connected) {
                    val key = StringKey.SETTINGS_ERASE_ERR_NOT_CONNECTED
                    setMessage.value = (if (language == Language.EN) StringResources.englishStrings[key] else null)
                        ?: StringResources.defaultStrings[key]
                        ?: "SETTINGS_ERASE_ERR_NOT_CONNECTED"
                } else {
                    val runner = vm.legacyMrYesRunner
                    val onMessage: (String) -> Unit = { message -> setMessage.value = message }
                    val scope = runner.scope as AppScope
                    val bundle = (runner.componentsProvider as ComponentsProvider).invoke() as ComponentBundle
                    val operations = bundle.operations as NormalizeOperations
                    // An already-running normalize is checked before device selection, so it wins
                    // when both apply.
                    if ((operations.running as RunningCheck).invoke() as Boolean) {
                        val message = ChartScreen.defaultText(StringKey.OPS_NORMALIZE_ALREADY_RUNNING)
                        Logger2.log("LegacyMrYes", message)
                        // These messages are posted through the runner's scope, so they may run
                        // after the started message below is set and replace it.
                        scope.launch { onMessage(message) }
                    } else if ((operations.connection as DeviceConnection).selectedDevice.current() == null) {
                        val message = ChartScreen.defaultText(StringKey.OPS_DEVICE_NOT_SELECTED)
                        Logger2.log("LegacyMrYes", message)
                        scope.launch { onMessage(message) }
                    } else {
                        // The same scope and onMessage are handed on, so messages from the run
                        // also land in messageState.
                        scope.launch(Dispatchers.IO) { operations.runLegacyMrYes(scope, onMessage) }
                    }
                    setMessage.value = ChartScreen.formatLocalized(language, StringKey.SETTINGS_LEGACY_MR_YES_STARTED)
                }
                return Unit
            }
            else -> {
                // Here the slots carry ActionItem arguments, and connected is passed as its first
                // argument.
                val onFirst = lang as () -> Unit
                val onSecond = viewModel as () -> Unit
                val style = busyState as ActionItemStyle
                val content = messageState as Function2<*, *, *>
                return ActionItem(connected, onFirst, onSecond, style, content)
            }
            */
            else -> return Unit
        }
    }
}
