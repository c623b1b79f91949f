@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import material.Texts

/*
 * The composer calls of the settings files (lowered code) under the one-letter names they use, handed on to the
 * Compose runtime's own members (NAMES "Compose and Kotlin library names": `.T(flags, changed)` is shouldExecute
 * with its arguments swapped, also under the name shouldExecute), and material3 Text's facade under its lowered
 * name `b`.
 */
internal fun Composer.T(lowBit: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, lowBit)

internal fun Composer.shouldExecute(lowBit: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, lowBit)

/** `Composer.Empty` under the name the settings files read it by (`ComposerDefaults.empty`). */
internal val Composer.Companion.empty: Any get() = Empty

internal val Composer.T: Long get() = compositeKeyHashCode

internal val Composer.S: Boolean get() = inserting

internal fun Composer.W() = skipToGroupEnd()

internal fun Composer.Q(): Any? = rememberedValue()

internal fun Composer.m0(value: Any?) = updateRememberedValue(value)

internal fun Composer.f(value: Any?): Boolean = changed(value)

internal fun Composer.h(value: Any?): Boolean = changedInstance(value)

internal fun Composer.d(value: Int): Boolean = changed(value)

internal fun Composer.c0(key: Int) = startReplaceGroup(key)

internal fun Composer.f0() = startReusableNode()

internal fun <T> Composer.k(factory: () -> T) = createNode(factory)

internal fun Composer.p0() = useNode()

internal fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

internal fun Composer.l(): CompositionLocalMap = currentCompositionLocalMap

internal fun <T> Composer.j(local: CompositionLocal<T>): T = consume(local)

internal fun Texts.b(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?,
    letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long, overflow: Int,
    softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int,
    defaults: Int,
) = text(
    text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight,
    overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, defaults,
)
