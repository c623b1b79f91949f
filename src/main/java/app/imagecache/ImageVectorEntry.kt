package app.imagecache

import app.resource.SeriesData

/**
 * Equality covers both the vector and configFlags.
 */
data class ImageVectorEntry(
    val imageVector: SeriesData,
    val configFlags: Int,
)
