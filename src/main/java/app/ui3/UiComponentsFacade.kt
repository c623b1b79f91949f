package app.ui3

import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import app.report.screen.AccountInfo

/**
 * Facade for lowered Kotlin callers of the UI kit (UiComponents.kt): they pass the composer, the changed
 * word and the default mask (bit i set = argument i takes its default), which Kotlin cannot hand to a
 * @Composable; each member hands on to the kit's composable with the given composer.
 */
object UiComponents {
    /** The current palette ([currentTheme]). */
    @JvmStatic
    fun currentColors(composer: Composer): AccountInfo {
        var colors: AccountInfo? = null
        val content: @Composable () -> Unit = { colors = currentTheme() }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
        return colors!!
    }

    /** [iconButton]: painter, contentDescription, onClick, modifier, enabled, filled, tint. */
    @JvmStatic
    fun iconButton(
        painter: Painter, contentDescription: String, onClick: () -> Unit, modifier: Modifier?,
        enabled: Boolean, filled: Boolean, tint: Color?, composer: Composer, changed: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val content: @Composable () -> Unit = {
            iconButton(
                painter, contentDescription, onClick,
                modifier = if (given(3) && modifier != null) modifier else Modifier,
                enabled = if (given(4)) enabled else true,
                filled = if (given(5)) filled else false,
                tint = if (given(6)) tint else null,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** [EmptyState]: title, hint, modifier, icon, actionLabel, onAction, contentPadding, compact. */
    @JvmStatic
    fun emptyState(
        title: String, hint: String, modifier: Modifier?, icon: Painter?, actionLabel: String?, onAction: (() -> Unit)?,
        contentPadding: androidx.compose.foundation.layout.PaddingValues?, compact: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val content: @Composable () -> Unit = {
            if (given(6) && contentPadding != null) {
                EmptyState(title, hint, if (given(2) && modifier != null) modifier else Modifier, icon, actionLabel, onAction, contentPadding, given(7) && compact)
            } else {
                EmptyState(title, hint, if (given(2) && modifier != null) modifier else Modifier, icon, actionLabel, onAction, compact = given(7) && compact)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** [bottomSheet] under the callers' name: visible, onDismiss, title, modifier, skipPartiallyExpanded, scrollable, buttons, content. */
    @JvmStatic
    fun dialog(
        visible: Boolean, onDismissRequest: () -> Any?, title: String?, modifier: Modifier?,
        skipPartiallyExpanded: Boolean, scrollable: Boolean, buttons: Function2<Composer, Int, Any?>?,
        content: Function3<Any?, Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        @Suppress("UNCHECKED_CAST")
        val sheet: @Composable () -> Unit = {
            bottomSheet(
                visible, { onDismissRequest() },
                title = if (given(2)) title else null,
                modifier = if (given(3) && modifier != null) modifier else Modifier,
                skipPartiallyExpanded = if (given(4)) skipPartiallyExpanded else false,
                scrollable = if (given(5)) scrollable else false,
                buttons = if (given(6)) buttons as (@Composable () -> Unit)? else null,
                content = unchecked<@Composable ColumnScope.() -> Unit>(content),
            )
        }
        @Suppress("UNCHECKED_CAST")
        (sheet as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** [infoPanel] under the callers' name: a full-width card around [content]. */
    @JvmStatic
    fun card(modifier: Modifier, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { infoPanel(modifier) { content(androidx.compose.runtime.currentComposer, 0) } }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** [SecondaryButton]: text, onClick, modifier, enabled, height (0 = default). */
    @JvmStatic
    fun secondaryButton(
        text: String, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, height: Float,
        composer: Composer, changed: Int, defaults: Int,
    ) = button(false, text, onClick, modifier, enabled, height, composer, defaults)

    /** [PrimaryButton]: text, onClick, modifier, enabled, height (0 = default). */
    @JvmStatic
    fun primaryButton(
        text: String, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, height: Float,
        composer: Composer, changed: Int, defaults: Int,
    ) = button(true, text, onClick, modifier, enabled, height, composer, defaults)

    private fun button(
        primary: Boolean, text: String, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, height: Float,
        composer: Composer, defaults: Int,
    ) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val content: @Composable () -> Unit = {
            val m = if (given(2) && modifier != null) modifier else Modifier
            val on = if (given(3)) enabled else true
            val h = if (given(4)) androidx.compose.ui.unit.Dp(height) else app.theme.Dimens.buttonHeight
            if (primary) PrimaryButton(text, onClick, m, on, h) else SecondaryButton(text, onClick, m, on, h)
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** AnalysisScreen's table colours: the current theme. */
    fun appColors(composer: Composer): AccountInfo = currentColors(composer)

    /** AnalysisScreen's placeholder while the first load runs: a progress circle in the middle. */
    fun LoadingPlaceholder(modifier: Modifier, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            androidx.compose.foundation.layout.Box(modifier, contentAlignment = androidx.compose.ui.Alignment.Center) {
                androidx.compose.material3.CircularProgressIndicator()
            }
        }
        unchecked<Function2<Composer, Int, Unit>>(content).invoke(composer, 0)
    }

    /** EmptyState as lowered code calls it (title, hint, modifier, icon, action label, action, padding, compact). */
    fun EmptyState(
        title: String, hint: String, modifier: Modifier, icon: Painter?, actionLabel: String?, onAction: (() -> Unit)?,
        contentPadding: androidx.compose.foundation.layout.PaddingValues?, compact: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) {
        val content: @Composable () -> Unit = {
            if (contentPadding != null) EmptyState(title, hint, modifier, icon, actionLabel, onAction, contentPadding, compact)
            else EmptyState(title, hint, modifier, icon, actionLabel, onAction, compact = compact)
        }
        unchecked<Function2<Composer, Int, Unit>>(content).invoke(composer, 0)
    }

    /** An unchecked cast: Kotlin's `as` on a composable lambda with parameters fails its function-arity check. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unchecked(value: Any): T = value as T
}
