package app.preview

import androidx.compose.runtime.mutableFloatStateOf

/** A report page's zoom (1 to 6, set by ZoomPanTransform) and its offset in pixels from the viewport's top left. */
class ZoomState {
    @JvmField val scale = mutableFloatStateOf(1f)
    @JvmField val offsetX = mutableFloatStateOf(0f)
    @JvmField val offsetY = mutableFloatStateOf(0f)
}
