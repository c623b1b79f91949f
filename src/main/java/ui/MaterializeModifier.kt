package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Facade for Compose's Composer.materializeModifier (internal to Kotlin code) as an extension, as lowered Kotlin calls it. */
fun Composer.materializeModifier(modifier: Modifier): Modifier = ModifierMaterializer.materialize(this, modifier)
