package app.common

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/** The item sets of the Compose resources in app.resources: one file each, no qualifiers. */
@OptIn(InternalResourceApi::class)
object ResourceItemSets {
    /** One item for the whole file at [path] (offset and size -1: read the file entire). */
    @JvmStatic
    fun forPath(path: String): Set<ResourceItem> = setOf(ResourceItem(emptySet(), path, -1, -1))
}
