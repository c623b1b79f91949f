package app.device2

import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow

/** The legacy save inputs: the file to save and the flow holding it (the file side's pending file). */
class LegacyInputs(val host: DeviceManager) {
    class SaveConfig(val saveTarget: File?, val saveFlow: MutableStateFlow<Any?>)

    fun provideWindcfg(): SaveConfig = SaveConfig(host.fileState.pendingFlow.value as? File, host.fileState.pendingFlow)
}
