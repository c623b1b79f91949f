package app.focus

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.ui.Modifier

/** Lowered Modifier.bringIntoViewRequester: the tour's highlighted targets register their requester. */
object FocusRequesterModifiers {
    @JvmStatic
    fun register(modifier: Modifier, requester: BringIntoViewRequester): Modifier = modifier.bringIntoViewRequester(requester)
}
