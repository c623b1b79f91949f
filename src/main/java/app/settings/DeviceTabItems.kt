package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.datetime.Language
import app.device.Device
import app.device2.DeviceManager
import app.device2.requestDeviceClock
import app.language.LanguageState
import app.ui.config.showConfigSummary
import app.ui.config.showHazardSummary
import app.ui.config.showTimeSection
import app.verification.meterVerificationSection
import java.time.Instant

/**
 * LazyListBuilder's one-card items of the Device tab pages (NAMES.md, s4Q): kind 7 the FGIS
 * verification card of a logger with a serial number, 8 the read-only configuration, 9 the alarm
 * thresholds' summary.
 */
class ChannelIndexLambda private constructor(
    private val device: Device,
    private val kind: Int,
    private val language: Language?,
    private val manager: DeviceManager?,
) {
    constructor(device: Device, kind: Int, verification: LanguageState) : this(device, kind, verification.appLang, null)
    constructor(device: Device, readOnly: Boolean, language: Language, kind: Int) : this(device, kind, language, null)
    constructor(device: Device, kind: Int, manager: DeviceManager) : this(device, kind, null, manager)

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            7 -> meterVerificationSection()
            8 -> showConfigSummary(device, language!!)
            else -> showHazardSummary(device, manager!!)
        }
    }
}

/** The page's "Logger time" card (ConfigScreens' showTimeSection): the logger's clock, its sync, and a clock read when shown. */
class ComposeContentLambda(
    private val instant: Instant?,
    private val device: Device,
    private val onSync: () -> Unit,
    private val manager: DeviceManager,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        showTimeSection(instant, device.status, onSync) { manager.requestDeviceClock() }
    }
}
