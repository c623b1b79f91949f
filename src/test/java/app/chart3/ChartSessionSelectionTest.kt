/*
 * Runs SelectionSyncCoroutine on ChartSelectionModel to check how a saved session selection comes
 * back. A saved selection is cut down to the indices in the session list. A non-empty current
 * selection is kept as it is. Without a choice, every index is selected and the state stays not
 * enabled. A selection set on one model is read by a model built later, so it outlives the
 * instance.
 */
package app.chart3

import androidx.compose.runtime.mutableStateOf
import app.chart2.ChartSelectionModel
import app.device2.DeviceManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The chart's session selection: the choice is saved, restored within the session list, else all sessions are taken. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChartSessionSelectionTest {
    @Before
    fun startSettings() {
        // As in the other tests, this provider gives Settings() its context before any model is
        // built.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    /**
     * Five entries, indices 0 to 4, so a saved index of 5 or more is outside the list.
     */
    private val fiveSessions = mutableStateOf(List<Any?>(5) { it })

    @Test
    fun aSavedSelectionIsRestoredWithinTheSessionList() {
        // Index 7 is out of range and is dropped when the selection is restored.
        ChartSelectionModel(DeviceManager()).setSelection(setOf(0, 3, 7))
        val restored = ChartSelectionModel(DeviceManager())
        runBlocking { SelectionSyncCoroutine(restored, fiveSessions, 1).invoke() }
        assertEquals(listOf(0, 3), restored.selectionState.selection.toList())
        // A restored selection leaves the state enabled, unlike the all-sessions fallback below.
        assertTrue(restored.selectionState.isEnabled())

        // A selection already made is not replaced by the saved one.
        val chosen = ChartSelectionModel(DeviceManager())
        // The index is added straight to the set, with no setSelection call.
        chosen.selectionState.selection.add(4)
        runBlocking { SelectionSyncCoroutine(chosen, fiveSessions, 1).invoke() }
        assertEquals(listOf(4), chosen.selectionState.selection.toList())
    }

    @Test
    fun withNothingChosenEverySessionIsSelected() {
        val model = ChartSelectionModel(DeviceManager())
        // With no saved or current choice, every one of the five indices is taken.
        runBlocking { SelectionSyncCoroutine(model, fiveSessions, 0).invoke() }
        assertEquals(listOf(0, 1, 2, 3, 4), model.selectionState.selection.toList())
        // The fallback selection leaves the state not enabled.
        assertFalse(model.selectionState.isEnabled())

        // Once the user's choice is in force, an emptied selection stays empty.
        val chosen = ChartSelectionModel(DeviceManager())
        // An empty set saved through setSelection counts as a choice, so no fallback fills it.
        chosen.setSelection(emptySet())
        runBlocking { SelectionSyncCoroutine(chosen, fiveSessions, 0).invoke() }
        assertEquals(emptyList<Int>(), chosen.selectionState.selection.toList())
    }
}
