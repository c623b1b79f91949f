/*
 * Asks the layout state holder to refresh the given ids, paginated, with the stored delay.
 */
package app.ui.datatable

import app.core.LayoutStateHolder

class RefreshCoroutine(
    private val repository: LayoutStateHolder,
    private val ids: Set<String>,
    private val timeoutMs: Long
) {
    suspend operator fun invoke() {
        repository.refreshAsync(ids, paginated = true, delayMs = timeoutMs)
    }
}
