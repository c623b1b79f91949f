/*
 * Gives short extension names to members of the Compose runtime's Composer, each a one-line
 * pass-through that adds no logic of its own. The call sites use these names in place of the
 * runtime's. The file-wide opt-in is there because the runtime marks some of these members as
 * internal API.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui.datatable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

/*
 * The composer calls of AnalysisScreen (lowered code) under the one-letter names it uses, handed on to the Compose
 * runtime's own members (NAMES "Compose and Kotlin library names").
 */
internal fun Composer.T(lowBit: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, lowBit)

/**
 * T is both a function with two arguments and a property with the same name. A call picks the
 * function and a bare access picks the property.
 */
internal val Composer.T: Long get() = compositeKeyHashCode

internal val Composer.S: Boolean get() = inserting

internal fun Composer.W() = skipToGroupEnd()

internal fun Composer.Q(): Any? = rememberedValue()

internal fun Composer.m0(value: Any?) = updateRememberedValue(value)

internal fun Composer.f(value: Any?): Boolean = changed(value)

internal fun Composer.h(value: Any?): Boolean = changedInstance(value)

internal fun Composer.d(value: Int): Boolean = changed(value)

internal fun Composer.e(value: Long): Boolean = changed(value)

internal fun Composer.g(value: Boolean): Boolean = changed(value)

internal fun Composer.c0(key: Int) = startReplaceGroup(key)

internal fun Composer.s() = endReplaceGroup()

internal fun Composer.f0() = startReusableNode()

/**
 * In the Compose runtime, a node begins with f0, then either k builds it or p0 reuses it, and r or
 * p(true) closes it.
 */
internal fun <T> Composer.k(factory: () -> T) = createNode(factory)

internal fun Composer.p0() = useNode()

/**
 * p closes either a node or a replace group, so the caller has to pass true exactly when it opened
 * a node.
 */
internal fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

internal fun Composer.r() = endNode()

internal fun Composer.l(): CompositionLocalMap = currentCompositionLocalMap
