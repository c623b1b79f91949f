package runtime

import androidx.compose.runtime.Composer

/** Facade for Composer.Empty, the marker of a remembered slot never written (ChartScreenKt's lowered code). */
object Composers {
    @JvmField val EMPTY: Any = Composer.Empty
}
