package app.ui.config

import alert2.AlertSettings
import app.core2.SettingsItem
import app.dispatch.ReviewListener
import ru.rustore.sdk.review.RuStoreReviewManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Rate-app action.
 *
 * Variant 0 just calls onComplete().
 * Other variants mark the rate prompt as dismissed and start the RuStore review
 * flow once; when no review manager is available or a flow was already started,
 * onComplete() is called directly.
 */
class RateAppAction(
    private val onComplete: () -> Unit,
    private val variant: Int
) : () -> Unit {

    /**
     * Variant 0 leaves the dismissed flag and the review flow untouched.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                onComplete()
            }
            else -> {
                // The dismissed flag is written before any check, so it is recorded even when no
                // review flow starts.
                AlertSettings.setCachedBoolean("mobile.rate.dismissed", true)
                val holder = SettingsItem.reviewHolder
                if (holder == null) {
                    onComplete()
                    return
                }
                val clicked = holder.requestStarted as AtomicBoolean
                // compareAndSet lets only the first caller start the flow. Later or concurrent
                // calls finish at once while the flag stays set.
                if (!clicked.compareAndSet(false, true)) {
                    onComplete()
                    return
                }
                // Success and failure listeners both carry onComplete, so the action completes
                // either way.
                val manager = holder.reviewManager as RuStoreReviewManager
                manager.requestReviewFlow()
                    .addOnSuccessListener(ReviewListener(holder, onComplete, 0))
                    .addOnFailureListener(ReviewListener<Unit>(holder, onComplete, 1))
            }
        }
    }
}
