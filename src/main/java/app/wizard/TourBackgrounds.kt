package app.wizard

import androidx.graphics.shapes.CornerRounding
import androidx.graphics.shapes.RoundedPolygon
import androidx.graphics.shapes.star

/** Shapes drawn behind the tour cards. */
object TourBackgrounds {
    /** The standard one: a softly rounded eight-pointed star. */
    @JvmField
    val standard: RoundedPolygon = RoundedPolygon.star(8, 1.0f, 0.8f, CornerRounding(0.15f))
}
