// Stand-in for the RuStore review SDK (ru.rustore.sdk:review), which no registry serves: there is
// no store to review in, so a review flow is never available.
package ru.rustore.sdk.review

import android.content.Context
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.review.model.ReviewInfo

class RuStoreReviewManager {
    fun requestReviewFlow(): Task<ReviewInfo> = Task.failure(IllegalStateException("Review is not available"))

    fun launchReviewFlow(info: ReviewInfo): Task<Unit> = Task.failure(IllegalStateException("Review is not available"))
}

object RuStoreReviewManagerFactory {
    fun create(context: Context): RuStoreReviewManager = RuStoreReviewManager()
}
