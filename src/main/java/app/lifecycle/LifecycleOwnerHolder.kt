/*
 * Supplies the CompositionLocal for LifecycleOwner. It is found by reflection on the Compose UI
 * platform class, so providers and readers share the same local when it exists.
 */
package app.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LifecycleOwnerHolder {
    // Reuses the UI module's LocalLifecycleOwner unless it is missing or deprecated there.
    val localLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> = runCatching {
        // Any failure, such as a missing class or getter, a null class loader or an invoke error,
        // is caught by runCatching and leads to the fallback local, which throws when it is read
        // without a provider.
        val clazz = LifecycleOwner::class.java.classLoader!!.loadClass(
            "androidx.compose.ui.platform.AndroidCompositionLocals_androidKt"
        )
        val getterMethod = clazz.getMethod("getLocalLifecycleOwner")
        val annotations = getterMethod.annotations
        // A deprecated getter, or a result of the wrong type, yields null, and null also selects
        // the fallback.
        if (annotations.none { it is Deprecated }) {
            @Suppress("UNCHECKED_CAST")
            (getterMethod.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>)
        } else {
            null
        }
    }.getOrNull() ?: staticCompositionLocalOf { error("CompositionLocal LocalLifecycleOwner not present") }
}
