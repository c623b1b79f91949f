package app.overlay2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.overlay.OverlayAction
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import tooltip.TooltipConfig

internal class CoachMarkController(
    val onOverlayClicked: (Any) -> OverlayAction,
    private val density: Density,
    private val layoutDirection: LayoutDirection,
) {

    private val _current: MutableState<TooltipConfig?> = mutableStateOf<TooltipConfig?>(null)
    private val _exiting: MutableState<TooltipConfig?> = mutableStateOf<TooltipConfig?>(null)
    private val definitions = mutableMapOf<Any?, TooltipConfig>()
    internal var visibleKeys: List<TooltipConfig?> = emptyList()
    internal var index = 0

    val current: TooltipConfig? get() = _current.value

    /** The data view a tour step asks the Data tab to show (DataScreen switches to it). */
    val requestedDataWorkView: MutableState<app.ui.datatable.Destination?> = mutableStateOf(null)

    /** The device page a tour step asks the Device tab to show (ConfigScreens switches to it). */
    val requestedDeviceSection: MutableState<app.ui.config.ConfigSection?> = mutableStateOf(null)

    /** Registers (or moves) the coach mark [key]'s anchor and tooltip (Modifier.enableCoachMark). */
    fun define(key: Any?, config: TooltipConfig) {
        definitions[key] = config
    }

    /**
     * Every key is resolved before any state changes, so a missing definition throws and leaves
     * the current mark untouched.
     */
    fun show(vararg keys: Any?) {
        val targets = keys.map {
            definitions[it] ?: throw IllegalStateException("definition for key $it not found, please provide key by using [Modifier.enableCoachMark]")
        }
        visibleKeys = emptyList()
        // The first call clears current. The second then leaves exiting null and shows the first
        // target with alphas 0f, 1f.
        animateTo(0, emptyList())
        index = 0
        animateTo(0, targets)
        visibleKeys = targets
    }

    fun animateTo(newIndex: Int, configs: List<TooltipConfig?>) {
        val initialConfig = _current.value?.let {
            it.copy(animationState =
                it.animationState.copy(initialAlpha = 1f, targetAlpha = 0f)
            )
        }
        _exiting.value = initialConfig
        // An index outside configs yields null, which clears current.
        val targetConfig = configs.getOrNull(newIndex)?.let {
            it.copy(animationState =
                it.animationState.copy(initialAlpha = 0f, targetAlpha = 1f)
            )
        }
        _current.value = targetConfig
    }
}
