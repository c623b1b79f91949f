/*
 * Drives a RuStore review in two stages. A kind-0 listener receives the ReviewInfo and launches
 * the review flow, attaching kind-2 and kind-3 listeners to it. Every other success and every
 * failure clears the holder's reviewInProgress flag, then invokes callback.
 */
package app.dispatch

import app.logging.Logger2 as AppLogger
import ru.rustore.sdk.core.tasks.OnFailureListener
import ru.rustore.sdk.core.tasks.OnSuccessListener
import ru.rustore.sdk.review.RuStoreReviewManager
import ru.rustore.sdk.review.model.ReviewInfo
import java.util.concurrent.atomic.AtomicBoolean
import app.support2.TypedHolder

internal class ReviewListener<T>(
    private val holder: TypedHolder,
    private val callback: () -> Unit,
    private val kind: Int,
) : OnSuccessListener<T>, OnFailureListener {
    override fun onSuccess(result: T) {
        // The holder's fields are cast directly, so they must hold a RuStoreReviewManager and an
        // AtomicBoolean.
        if (kind == 0) {
            (holder.reviewManager as RuStoreReviewManager).launchReviewFlow(result as ReviewInfo)
                .addOnSuccessListener(ReviewListener(holder, callback, 2))
                .addOnFailureListener(ReviewListener<Unit>(holder, callback, 3))
        } else {
            (holder.reviewInProgress as AtomicBoolean).set(false)
            callback()
        }
    }
    
    override fun onFailure(throwable: Throwable) {
        if (kind == 1) {
            // Only kind 1 gets the request message; every other kind logs the flow wording.
            AppLogger.warn("Review", "RuStore review request unavailable", throwable)
        } else {
            AppLogger.warn("Review", "RuStore review flow failed", throwable)
        }
        (holder.reviewInProgress as AtomicBoolean).set(false)
        callback()
    }
}
