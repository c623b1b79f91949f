/*
 * Routes an enable toggle's new state into shared Compose state held by the caller. Every
 * parameter is captured at construction, and the handler holds no state of its own. Kind 0 hands
 * every captured value to setUpperEnabled. Any other kind edits the lower-toggle states directly
 * and, on disable, may call resetAndApply with the device and config references.
 */
package app.ui.config

import androidx.compose.runtime.MutableState
import app.device.Device
import app.device.DeviceRecord as DeviceConfig
import app.device.DeviceType
import app.device2.DeviceManager

/**
 * Callback behind the hazard card's enable toggles.
 *
 * [kind] `0` forwards to [setUpperEnabled]. Any other value handles the lower toggle: it clears
 * [lowerText] and stores the new state; when switched on, blank limits are seeded with defaults
 * (a blank or `0` [defaultValue] becomes `20`); when switched off while [busyState] is false,
 * the configuration is reset and applied.
 */
class HazardToggleHandler(
    private val deviceType: DeviceType,
    private val zeroLowerOnEmpty: Boolean,
    private val lowerText: MutableState<String>,
    private val enabledState: MutableState<Boolean>,
    private val lowerLimit: MutableState<String>,
    private val upperLimit: MutableState<String>,
    private val defaultValue: MutableState<String>,
    private val busyState: MutableState<Boolean>,
    private val config: DeviceConfig,
    private val deviceId: String,
    private val deviceManager: DeviceManager,
    private val device: Device,
    private val typeName: String,
    private val lowerText2: String,
    private val upperText: String,
    private val kind: Int,
) : (Boolean) -> Unit {
    /**
     * Because the class is a (Boolean) -> Unit, an instance can be passed directly wherever a
     * toggle callback is expected. The argument is the toggle's new state.
     */
    override fun invoke(value: Boolean) {
        when (kind) {
            // Kind 0 passes every captured value and the new state to setUpperEnabled, and none of
            // the else branch runs.
            0 -> setUpperEnabled(
                deviceType = deviceType,
                zeroLowerOnEmpty = zeroLowerOnEmpty,
                lowerText = lowerText,
                enabledState = enabledState,
                lowerLimit = lowerLimit,
                upperLimit = upperLimit,
                defaultValue = defaultValue,
                busyState = busyState,
                config = config,
                deviceId = deviceId,
                deviceManager = deviceManager,
                device = device,
                typeName = typeName,
                lowerText2 = lowerText2,
                upperText = upperText,
                value = value,
            )

            else -> {
                // The text is cleared on both enable and disable, before the new state is stored.
                lowerText.value = ""
                enabledState.value = value
                if (value) {
                    if (lowerLimit.value.isBlank()) {
                        lowerLimit.value = defaultThresholdString(deviceType, true)
                    }
                    // Only when zeroLowerOnEmpty is set is a blank upperLimit seeded, and then
                    // with "0". Non-blank values are kept.
                    if (zeroLowerOnEmpty) {
                        if (upperLimit.value.isBlank()) {
                            upperLimit.value = "0"
                        }
                    }
                    // For example, "" and "0" both become "20", while "00" and "15" are kept
                    // unchanged.
                    if (defaultValue.value.isBlank() || defaultValue.value == "0") {
                        defaultValue.value = "20"
                    }
                    // Enabling returns here, so the reset below runs only when the toggle is
                    // switched off.
                    return
                }
                // While busyState is true, switching off only clears the text and stores false,
                // and resetAndApply is not called.
                if (!busyState.value) {
                    resetAndApply(
                        config = config,
                        deviceType = deviceType,
                        deviceId = deviceId,
                        deviceManager = deviceManager,
                        text = lowerText,
                        device = device,
                        typeName = typeName,
                        lowerText2 = lowerText2,
                        upperText = upperText,
                    )
                }
            }
        }
    }
}
