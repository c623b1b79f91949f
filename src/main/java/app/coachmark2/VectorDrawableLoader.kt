/*
 * Turns vector-drawable XML bytes into an ImageVector: a namespace-aware DOM is built, the root
 * attributes give the default size and viewport, and walk fills the builder from the tree before
 * build.
 */
package app.coachmark2

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Density
import app.util.getAttribute
import app.util.toDp
import app.util.walk
import app.vector.VectorWrapper
import app.xml.DomNode
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlin.jvm.internal.I_2
import org.xml.sax.InputSource

/** Graphics-layer block: applies 8 converted through [density] to the layer. */
fun configureLayer(layer: GraphicsLayerScope, density: Density) {
    layer.l(density.Z(8f))
}

fun parseVectorDrawable(xml: ByteArray, density: Density): VectorWrapper {
    val factory = DocumentBuilderFactory.newInstance().apply {
        isNamespaceAware = true
    }
    try {
        // With this feature set, any DOCTYPE makes the parse fail; a parser lacking the feature
        // throws ParserConfigurationException, which is caught so parsing still goes ahead.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
    } catch (e: ParserConfigurationException) {
        // The platform parser does not support this feature; it does not expand external entities.
    }
    val builder = factory.newDocumentBuilder()
    val document = builder.parse(InputSource(ByteArrayInputStream(xml)))
    val root = DomNode(document.documentElement)
    val state = I_2(3, false)
    // Missing viewport attributes fall back to 0f, a non-numeric one throws NumberFormatException,
    // and autoMirror is set only by the exact text true; e.g. viewportWidth 24 gives 24f.
    return VectorWrapper(
        ImageVector.Builder(
            defaultWidth = toDp(getAttribute(root, "width"), density),
            defaultHeight = toDp(getAttribute(root, "height"), density),
            viewportWidth = getAttribute(root, "viewportWidth")?.toFloat() ?: 0f,
            viewportHeight = getAttribute(root, "viewportHeight")?.toFloat() ?: 0f,
            autoMirror = getAttribute(root, "autoMirrored") == "true",
        ).apply {
            walk(root, this, state)
        }.build()
    )
}
