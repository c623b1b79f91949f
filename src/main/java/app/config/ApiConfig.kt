/*
 * Wraps a DeviceConfig's two providers and re-resolves apiUrl from its provider on every read.
 */
package app.config

import javax.inject.Provider

class ApiConfig(config: DeviceConfig) {
    val apiUrlProvider: Provider<String> = config.apiUrlProvider
    val secondaryProvider: Provider<*> = config.secondaryProvider
    val apiUrl: String get() = apiUrlProvider.get()
}
