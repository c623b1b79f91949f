/*
 * Maps the callers' positional arguments onto LazyColumn's named parameters. Each argument whose
 * mask bit is set, or each object argument passed as null, is replaced with a default, and the
 * column is composed under the caller's composer.
 */
package foundation

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Facade for lowered LazyColumn calls: the callers' nine arguments, the composer, the changed word and the default
 * mask (bit i set = argument i of LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement,
 * horizontalAlignment, flingBehavior, userScrollEnabled, overscrollEffect, content) takes its default).
 */
object LazyColumns {
    @JvmStatic
    fun lazyColumn(
        modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues?, verticalArrangement: Arrangement.Vertical?,
        horizontalAlignment: Alignment.Horizontal?, flingBehavior: FlingBehavior?, userScrollEnabled: Boolean,
        overscrollEffect: OverscrollEffect?, content: (LazyListScope) -> Unit, composer: Composer, changed: Int, defaults: Int,
    ) {
        // given(bit) is true when the mask bit is clear, meaning the caller supplied that
        // argument. For example, defaults = 3 sets bits 0 and 1, so modifier becomes Modifier and
        // state becomes a fresh rememberLazyListState().
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        // Bit 3 is never read: reverseLayout has no argument here, so it keeps LazyColumn's
        // default. Unlike the other object arguments, a supplied overscrollEffect is passed
        // through even when null.
        val body: @Composable () -> Unit = {
            LazyColumn(
                modifier = if (given(0) && modifier != null) modifier else Modifier,
                state = if (given(1) && state != null) state else rememberLazyListState(),
                contentPadding = if (given(2) && contentPadding != null) contentPadding else PaddingValues(0.dp),
                verticalArrangement = if (given(4) && verticalArrangement != null) verticalArrangement else Arrangement.Top,
                horizontalAlignment = if (given(5) && horizontalAlignment != null) horizontalAlignment else Alignment.Start,
                flingBehavior = if (given(6) && flingBehavior != null) flingBehavior else ScrollableDefaults.flingBehavior(),
                userScrollEnabled = if (given(7)) userScrollEnabled else true,
                overscrollEffect = if (given(8)) overscrollEffect else rememberOverscrollEffect(),
                content = content,
            )
        }
        // Invoking the body with the caller's composer makes the remember calls inside the
        // defaults part of the caller's composition.
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
