package eclerkmp.common.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

/** The module's Compose resources; the drawables and fonts are app.resources.DrawableResources/FontResources. */
@OptIn(InternalResourceApi::class)
object Res {
    /** Reads a file under composeResources/eclerkmp.common.generated.resources/, e.g. "files/DejaVuSans.ttf". */
    suspend fun readBytes(path: String): ByteArray =
        readResourceBytes("composeResources/eclerkmp.common.generated.resources/$path")
}
