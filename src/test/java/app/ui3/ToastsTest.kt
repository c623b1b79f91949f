/*
 * Checks the message helpers through the shared toast queue, which next() reads without waiting.
 * Each test first drains anything left over from earlier tests.
 */
package app.ui3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ToastsTest {
    private fun next(): ToastEvent? = ToastQueue.events.tryReceive().getOrNull()

    @Test
    fun showMessageToastsSuccessOnlyForTheExpectedText() {
        while (next() != null) Unit
        showMessage("Saved", "Saved", null)
        showMessage("Write error", "Saved", null)
        // A toast counts as success only when its text equals the expected text and no error is
        // given; a given error replaces the text.
        showMessage("Write error", "Saved", "Logger busy")
        assertEquals(listOf("Saved" to Severity.Success, "Write error" to Severity.Error, "Logger busy" to Severity.Error),
            List(3) { next()!!.let { it.message to it.kind } })
    }

    @Test
    fun checkMarkIsStrippedAndBareMarkDropped() {
        while (next() != null) Unit
        ToastQueue.showSuccess("\u2713 Synced")
        ToastQueue.showToast(" \u2713 ", Severity.Info)
        assertEquals("Synced", next()!!.message)
        assertNull(next())
    }
}
