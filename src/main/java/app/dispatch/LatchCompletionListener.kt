/*
 * Counts the latch down once for each success or completion callback, so a waiting thread is
 * released after as many callbacks as the latch's starting count.
 */
package app.dispatch

import ru.rustore.sdk.core.tasks.OnCompletionListener
import ru.rustore.sdk.core.tasks.OnSuccessListener
import ru.rustore.sdk.core.tasks.Task
import java.util.concurrent.CountDownLatch

internal class LatchCompletionListener(
    private val latch: CountDownLatch,
) : OnSuccessListener<Unit>, OnCompletionListener {
    override fun onComplete(throwable: Throwable?) {
        latch.countDown()
    }
    
    override fun onSuccess(result: Unit) {
        latch.countDown()
    }
}
