package app.ui3

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier

/** The press feedback of a row clicked through [interactionSource] (in no file of the tree): material3's ripple. */
fun Modifier.interactionFeedback(interactionSource: MutableInteractionSource): Modifier =
    indication(interactionSource, ripple())
