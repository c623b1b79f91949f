package app.config

import javax.inject.Provider

/**
 * The SDK's address settings that [ApiConfig] reads: the API address and a second value, each
 * handed over as a provider, so a later change is seen on the next read.
 */
class DeviceConfig(
    val apiUrlProvider: Provider<String>,
    val secondaryProvider: Provider<*>
)
