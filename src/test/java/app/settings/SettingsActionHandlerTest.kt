/*
 * Calls SettingsActionHandler directly with MutableState holders, with the third argument choosing
 * the rule, and checks the state each call leaves behind.
 */
package app.settings

import androidx.compose.runtime.mutableStateOf
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** The state rules of the settings forms' handler (SMTP port toggle, six-digit code, time fields). */
class SettingsActionHandlerTest {
    @Test
    fun theSecurityToggleMovesTheDefaultPortButKeepsAChosenOne() {
        val on = mutableStateOf<Any?>(false)
        val port = mutableStateOf<Any?>("465")
        val toggle = SettingsActionHandler(on, port, 0)
        toggle(true)
        // Turning security on moves the default 465 to 587.
        assertEquals(true to "587", on.value to port.value)
        toggle(false)
        assertEquals("465", port.value)
        port.value = "2525"
        // 2525 is not a default port, so the toggle leaves it alone.
        toggle(true)
        assertEquals("2525", port.value)
    }

    @Test
    fun theCodeKeepsSixDigitsOnlyWhileEncryptionIsOn() {
        val encryption = mutableStateOf<Any?>(true)
        val code = mutableStateOf<Any?>("")
        val edit = SettingsActionHandler(encryption, code, 10)
        // Non-digits are dropped and the digits are cut at six: "12 34-56a78" gives 12345678, then
        // 123456.
        edit("12 34-56a78")
        assertEquals("123456", code.value)
        encryption.value = false
        edit("999")
        // With encryption off, the edit is ignored and the old code stays.
        assertEquals("123456", code.value)
    }

    @Test
    fun aChosenTimeIsStoredWithSecondsAndClosesThePicker() {
        val time = mutableStateOf<Any?>(null)
        val pickerOpen = mutableStateOf<Any?>(true)
        // 9:05 is stored as "09:05:00" and the picker flag becomes false.
        SettingsActionHandler(time, pickerOpen, 11)(LocalTime.of(9, 5))
        assertEquals("09:05:00" to false, time.value to pickerOpen.value)
    }
}
