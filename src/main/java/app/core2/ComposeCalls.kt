/*
 * Lets code that holds a Composer explicitly call four Compose runtime APIs. Each method wraps the
 * library call in a no-argument @Composable lambda, casts it to a function of (Composer, Int) and
 * invokes it with the caller's composer and 1. The library call therefore runs inside the caller's
 * composition, and its result comes back as the lambda's return value.
 */
package app.core2

import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState as updatedState
import androidx.compose.runtime.saveable.rememberSaveable as saveable

/**
 * Facade for the library composables that UiHelpers' lowered launcher code calls with an explicit composer
 * (rememberUpdatedState, rememberSaveable, DisposableEffect with three keys, LocalActivityResultRegistryOwner),
 * each handed on to the real composable inside the caller's composition.
 */
internal object ComposeCalls {
    @Suppress("UNCHECKED_CAST")
    fun <T> rememberUpdatedState(value: T, composer: Composer): State<T> {
        val body: @Composable () -> State<T> = { updatedState(value) }
        // The cast works because a no-argument @Composable lambda is a function of (Composer, Int)
        // at run time. Without the composer argument, the remembered state would have no
        // composition to live in.
        return (body as Function2<Composer, Int, State<T>>).invoke(composer, 1)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> rememberSaveable(inputs: Array<Any>, init: () -> T, composer: Composer): T {
        // The inputs array is spread as the keys. init runs only when no saved value can be
        // restored for these keys.
        val body: @Composable () -> T = { saveable(*inputs) { init() } }
        return (body as Function2<Composer, Int, T>).invoke(composer, 1)
    }

    @Suppress("UNCHECKED_CAST")
    fun disposableEffect(
        key1: Any?, key2: Any?, key3: Any?,
        effect: (DisposableEffectScope) -> DisposableEffectResult, composer: Composer,
    ) {
        // Compose disposes and re-runs the effect whenever any one of the three keys changes
        // between compositions.
        val body: @Composable () -> Unit = { DisposableEffect(key1, key2, key3) { effect(this) } }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    @Suppress("UNCHECKED_CAST")
    fun registryOwner(composer: Composer): ActivityResultRegistryOwner? {
        // Reads the owner provided at this point of the composition, as seen through the caller's
        // composer.
        val body: @Composable () -> ActivityResultRegistryOwner? = { LocalActivityResultRegistryOwner.current }
        return (body as Function2<Composer, Int, ActivityResultRegistryOwner?>).invoke(composer, 1)
    }
}
