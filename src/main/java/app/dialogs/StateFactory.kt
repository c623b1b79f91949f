package app.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater

/**
 * Facade for the Compose runtime helpers that lowered code calls: the node updaters are inline/mangled
 * in the library and updateChangedFlags is @PublishedApi internal, so neither Java nor Kotlin can name them.
 */
object StateFactory {
    /** Updater.set: the setter runs when the node is inserted or the value changed. */
    @JvmStatic
    fun <T, V> set(setter: (T, V) -> Unit, composer: Composer, value: V) {
        Updater<T>(composer).set(value, setter)
    }

    /** Updater.set(Int): the composite key hash is written when inserting or when it differs from the stored one. */
    @JvmStatic
    fun <T> setCompositeKeyHash(composer: Composer, hash: Int, setter: (T, Int) -> Unit) {
        Updater<T>(composer).set(hash, setter)
    }

    /** Updater.init: the block runs once, when the node is inserted. */
    @JvmStatic
    fun <T> initNode(block: (T) -> Unit, composer: Composer) {
        Updater<T>(composer).init(block)
    }

    /** The runtime's updateChangedFlags: moves the "changed" bits of a recompose call into their stable form. */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /** CompositionLocalProvider(values, content) as lowered code calls it (runtime.StateUtils.provideLocals). */
    @JvmStatic
    fun provideLocals(values: Array<out ProvidedValue<*>>, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { CompositionLocalProvider(*values) { content(androidx.compose.runtime.currentComposer, 0) } }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** LaunchedEffect(key1) { block } as lowered code calls it: the block is the suspend lambda (scope, continuation). */
    @JvmStatic
    fun launchedEffect(key1: Any?, block: (Any?, Any?) -> Any?, composer: Composer) {
        val task: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = unchecked(block)
        val body: @Composable () -> Unit = { LaunchedEffect(key1, task) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** LaunchedEffect(key1, key2) { block } as lowered code calls it. */
    @JvmStatic
    fun launchedEffect(key1: Any?, key2: Any?, block: (Any?, Any?) -> Any?, composer: Composer) {
        val task: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = unchecked(block)
        val body: @Composable () -> Unit = { LaunchedEffect(key1, key2, task) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** LaunchedEffect(key1, key2, key3) { block } as lowered code calls it. */
    @JvmStatic
    fun launchedEffect(key1: Any?, key2: Any?, key3: Any?, block: (Any?, Any?) -> Any?, composer: Composer) {
        val task: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = unchecked(block)
        val body: @Composable () -> Unit = { LaunchedEffect(key1, key2, key3, task) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** LaunchedEffect(*keys) { block } as lowered code calls it. */
    @JvmStatic
    fun launchedEffect(keys: Array<out Any?>, block: (Any?, Any?) -> Any?, composer: Composer) {
        val task: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = unchecked(block)
        val body: @Composable () -> Unit = { LaunchedEffect(*keys, block = task) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** produceState(null, key) { producer } as lowered code calls it: the producer is the suspend lambda (scope, continuation). */
    @JvmStatic
    fun produceState(producer: (Any?, Any?) -> Any?, composer: Composer, key1: Any?): androidx.compose.runtime.State<Any?> {
        val task: suspend androidx.compose.runtime.ProduceStateScope<Any?>.() -> Unit = unchecked(producer)
        var state: androidx.compose.runtime.State<Any?>? = null
        val body: @Composable () -> Unit = { state = androidx.compose.runtime.produceState<Any?>(null, key1, task) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
        return state!!
    }

    /** An unchecked cast (no function-arity check), for lowered suspend lambdas handed on as suspend function types. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unchecked(value: Any): T = value as T
}
