package app.callback

/** Wraps the one callback port DeviceEnvFactory kind 3 hands it (a SyncCallbackLambda). */
class ActionCallback(@JvmField val callback: Any?)
