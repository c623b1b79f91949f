// Stand-in for the Tracer crash-reporting SDK's build manifest (the SDK is not served by any registry).
package ru.ok.tracer.base.manifest

/** What a build's Tracer manifest tells the crash uploader: the app token and the build's mapping id. */
interface TracerManifest {
    fun appToken(): String?

    fun buildUuid(): String?
}

/** The SDK's older manifest form; the app only looks for it to refuse it. */
interface LegacyTracerManifest
