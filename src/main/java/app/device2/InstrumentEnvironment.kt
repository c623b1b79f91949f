package app.device2

/**
 * What DeviceManager.deviceInstrumentFacadeEnvironment hands out: the connect hooks that
 * onDeviceConnected runs (prepare, configure, load and sync once, complete on every connect).
 */
class InstrumentEnvironment(val hooks: ConnectHooks)

interface ConnectHooks {
    fun isPrepared(): Boolean
    fun prepare()
    fun configure()
    fun load()
    fun sync()
    fun complete()
}
