package app.connection.effects

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.device2.DeviceManager
import com.garvimex.androidApp.ServiceCoordinator
import com.russhwolf.settings.Settings

/**
 * The tour's end in the root screen (ScreenContent hands it to the tour runner as its finish): the first-run
 * tour ([firstRun]) stores the onboarding as done; the tour flag [tourRun] and the section tour [sectionTour]
 * are cleared. The manager, counter, demo flag, welcome flag and destination are the root's and stay as they are.
 */
class Tone(
    private val firstRun: Boolean,
    private val manager: DeviceManager,
    private val counter: MutableIntState,
    private val tourRun: MutableState<Any?>,
    private val sectionTour: MutableState<Any?>,
    private val demoFlag: MutableState<Any?>,
    private val welcome: MutableState<Any?>,
    private val destination: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        if (firstRun) Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        tourRun.value = false
        sectionTour.value = null
    }
}
