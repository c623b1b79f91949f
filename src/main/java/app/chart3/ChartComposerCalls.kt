@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chart3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ScopeUpdateScope

/*
 * The composer calls of ChartScreenKt (lowered code) under the names and argument order it uses, handed on to the
 * Compose runtime's own members: `shouldExecute(changedBits, skipTest)`, `changedBoolean`/`changedInt`/`changedLong`
 * (the typed `changed` overloads), `end(isNode)` (endNode or endReplaceGroup), `currentLocalMap()`, and the restart
 * block set as `endRestartGroup()?.updateBlock = block` (the Java restart lambdas are Function2s of Object).
 */
internal fun Composer.shouldExecute(lowBit: Int, parametersChanged: Boolean): Boolean =
    shouldExecute(parametersChanged, lowBit)

internal fun Composer.changedBoolean(value: Boolean): Boolean = changed(value)

internal fun Composer.changedInt(value: Int): Boolean = changed(value)

internal fun Composer.changedLong(value: Long): Boolean = changed(value)

internal fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

internal fun Composer.currentLocalMap(): CompositionLocalMap = currentCompositionLocalMap

internal var ScopeUpdateScope.updateBlock: Function2<Composer, Int, *>
    get() = { _, _ -> }
    set(block) = updateScope { composer, changed -> block(composer, changed) }
