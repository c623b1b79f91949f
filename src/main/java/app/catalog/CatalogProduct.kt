/*
 * Holds one catalog entry's text, image, spec rows and optional note for display.
 */
package app.catalog

import org.jetbrains.compose.resources.DrawableResource

data class CatalogProduct(
    val title: String,
    val description: String,
    val imageRes: DrawableResource,
    val specs: List<Pair<String, String>>,
    val note: String?
)
