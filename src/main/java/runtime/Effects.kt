package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState as collectFlow
import androidx.compose.runtime.mutableStateOf as newState
import androidx.compose.runtime.rememberUpdatedState as updatedState
import app.dialogs.StateFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Facade for the Compose runtime calls that ChartScreenKt's lowered code makes with an explicit composer (effects,
 * state holders, flow collection, the node updaters), each handed on to the real runtime inside the caller's
 * composition.
 */
@Suppress("UNCHECKED_CAST")
object Effects {
    @JvmStatic fun <T> mutableStateOf(value: T): MutableState<T> = newState(value)

    @JvmStatic fun launchedEffect(block: Function2<*, *, *>, composer: Composer, key: Any?) =
        StateFactory.launchedEffect(key, block as (Any?, Any?) -> Any?, composer)

    @JvmStatic fun launchedEffect2(key1: Any?, key2: Any?, block: Function2<*, *, *>, composer: Composer) =
        StateFactory.launchedEffect(key1, key2, block as (Any?, Any?) -> Any?, composer)

    @JvmStatic fun launchedEffect3(key1: Any?, key2: Any?, key3: Any?, block: Function2<*, *, *>, composer: Composer) =
        show(composer) { LaunchedEffect(key1, key2, key3, block as suspend CoroutineScope.() -> Unit) }

    @JvmStatic fun launchedEffectKeys(keys: Array<*>, block: Function2<*, *, *>, composer: Composer) =
        show(composer) { LaunchedEffect(*keys, block = block as suspend CoroutineScope.() -> Unit) }

    @JvmStatic fun sideEffect(effect: () -> Unit, composer: Composer) = show(composer) { SideEffect(effect) }

    @JvmStatic fun disposableEffect3(key1: Any?, key2: Any?, key3: Any?, effect: Function1<*, *>, composer: Composer) =
        show(composer) { DisposableEffect(key1, key2, key3, effect as DisposableEffectScope.() -> DisposableEffectResult) }

    /**
     * collectAsState as its callers hold the result: a MutableState (ChartPanelContent and FlagSetter keep it in
     * MutableState fields), the flow's value, updated while the flow is collected in the caller's composition.
     */
    @JvmStatic fun <T> collectAsState(flow: StateFlow<T>, composer: Composer): MutableState<T> {
        val body: @Composable () -> MutableState<T> = {
            val state = remember(flow) { newState(flow.value) }
            LaunchedEffect(flow) { flow.collect { state.value = it } }
            state
        }
        return (body as Function2<Composer, Int, MutableState<T>>)(composer, 1)
    }

    /** collectAsState(initial, context) of a plain flow; bit 0 of [defaults]/bit 1: the context takes its default. */
    @JvmStatic fun <T> collectAsStateInitial(flow: Flow<T>, initial: T, context: CoroutineContext?, composer: Composer, changed: Int, defaults: Int): State<T> {
        val body: @Composable () -> State<T> = { flow.collectFlow(initial, if (defaults and 2 != 0 || context == null) EmptyCoroutineContext else context) }
        return (body as Function2<Composer, Int, State<T>>)(composer, 1)
    }

    @JvmStatic fun <T> rememberUpdatedState(value: T, composer: Composer): State<T> {
        val body: @Composable () -> State<T> = { updatedState(value) }
        return (body as Function2<Composer, Int, State<T>>)(composer, 1)
    }

    /** The scope rememberCoroutineScope makes: the composition's effect context with a job of its own. */
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    @JvmStatic fun createCompositionScope(composer: Composer): CoroutineScope =
        CoroutineScope(composer.applyCoroutineContext + SupervisorJob(composer.applyCoroutineContext[kotlinx.coroutines.Job]))

    @JvmStatic fun <T, V> updateNode(setter: (T, V) -> Unit, composer: Composer, value: V) = StateFactory.set(setter, composer, value)

    @JvmStatic fun <T> setKeyHash(composer: Composer, hash: Int, setter: (T, Int) -> Unit) =
        StateFactory.setCompositeKeyHash(composer, hash, setter)

    @JvmStatic fun <T> applyNodeCallback(block: (T) -> Unit, composer: Composer) = StateFactory.initNode(block, composer)

    private fun show(composer: Composer, body: @Composable () -> Unit) = (body as Function2<Composer, Int, Unit>)(composer, 1)
}
